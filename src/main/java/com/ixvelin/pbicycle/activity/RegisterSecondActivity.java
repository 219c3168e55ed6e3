/*
 * Runs the second registration step: it takes the phone number passed in the "phone_number" intent
 * extra, shows it, and on creation starts a 60-second countdown that locks the resend button. The
 * resend button asks UserAccountWorker for a new code, and the next button checks the entered code
 * locally first, then sends it with the phone number for the server check. Each request first
 * shows a non-cancelable dialog, and the listener callbacks dismiss it. A check result of 0 opens
 * RegisterFinalActivity with both values, and other known codes show toasts. phoneNumber and
 * smsCode are the state shared between the click handlers and the result handlers.
 */
package com.ixvelin.pbicycle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.utils.AppUtils;
import com.ixvelin.pbicycle.utils.UiUtils;
import com.ixvelin.pbicycle.widget.CustomDialog;
import com.ixvelin.pbicycle.widget.FreshEditTextView;
import com.ixvelin.pbicycle.worker.UserAccountWorker;

public class RegisterSecondActivity extends BaseActivity {

	private ImageButton backButton;

	private TextView titleView;

	private InputMethodManager inputMethodManager;

	FreshEditTextView smsCodeInput;

	CustomDialog loadingDialog;

	CustomDialog waitDialog;

	private Button sendCodeButton;

	Button nextButton;

	UserAccountWorker accountWorker;

	RequestConfig.CheckSmsCodeConfig checkSmsCodeConfig;

	RequestData.CheckSmsCodeData checkSmsCodeData;

	RequestConfig.SmsCodeConfig sendSmsCodeConfig;

	RequestData.SendSmsCodeData sendSmsCodeData;

	private SmsCountDownTimer countDownTimer;

	private TextView phoneNumberView;

	/**
	 * Comes only from the intent extra, so it stays null when the activity was started without
	 * extras, and that null is what gets sent.
	 */
	String phoneNumber;

	/**
	 * Captured when the user taps next, and forwarded to RegisterFinalActivity only when the
	 * server check returns 0.
	 */
	String smsCode;

	/**
	 * 收起输入法面板
	 */
	private void hideKeyboard(View view) {
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Only code 0 leaves the screen, passing the same "phone_number" key this activity reads, and
	 * finish() removes this step from the back stack. A code outside -1, 0, 1, 2 shows nothing,
	 * though the wait dialog has already been dismissed.
	 */
	private void handleCheckSmsCodeResult(UserAccountWorker.CheckSmsCodeResult checkResult) {
		if (checkResult.getCode() == -1) {
			UiUtils.showToast(this, 2131296535);
		} else if (checkResult.getCode() == 1) {
			UiUtils.showToast(this, 2131296536);
		} else if (checkResult.getCode() == 2) {
			UiUtils.showToast(this, 2131296537);
		} else if (checkResult.getCode() == 0) {
			Intent intent = new Intent(this, RegisterFinalActivity.class);
			intent.putExtra("phone_number", phoneNumber);
			intent.putExtra("sms_code", smsCode);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Code 0 calls startCountDown again, which relocks the button for another 60 seconds. Codes -1
	 * through 6 other than 0 each show their own toast, and any other code is ignored.
	 */
	private void handleSendSmsCodeResult(UserAccountWorker.SendSmsCodeResult sendResult) {
		if (sendResult.getCode() == -1) {
			UiUtils.showToast(this, 2131296528);
		} else if (sendResult.getCode() == 6) {
			UiUtils.showToast(this, 2131296534);
		} else if (sendResult.getCode() == 3) {
			UiUtils.showToast(this, 2131296531);
		} else if (sendResult.getCode() == 2) {
			UiUtils.showToast(this, 2131296530);
		} else if (sendResult.getCode() == 4) {
			UiUtils.showToast(this, 2131296532);
		} else if (sendResult.getCode() == 1) {
			UiUtils.showToast(this, 2131296529);
		} else if (sendResult.getCode() == 5) {
			UiUtils.showToast(this, 2131296533);
		} else if (sendResult.getCode() == 0) {
			startCountDown();
		}
	}

	/**
	 * Each callback dismisses the dialog its request showed: loadingDialog for sending a code,
	 * waitDialog for checking one.
	 */
	private class AccountWorkerListener implements UserAccountWorker.AccountWorkerListener {

		@Override
		public void onAuthResult(UserAccountWorker.AuthResult authResult) {

		}

		@Override
		public void onSendSmsCodeResult(UserAccountWorker.SendSmsCodeResult sendResult) {
			loadingDialog.dismiss();
			handleSendSmsCodeResult(sendResult);
		}

		@Override
		public void onCheckSmsCodeResult(UserAccountWorker.CheckSmsCodeResult checkResult) {
			waitDialog.dismiss();
			handleCheckSmsCodeResult(checkResult);
		}

		@Override
		public void onSendCheckNetworkError(int type) {
			// Both dialogs are non-cancelable, so this dismissal is what gives control back after
			// a network failure; a type matching neither action dismisses nothing but still shows
			// the toast.
			if (type == Globals.WORKER_ACTION_SEND_SMS_CODE) {
				loadingDialog.dismiss();
			} else if (type == Globals.WORKER_ACTION_CHECK_SMS_CODE) {
				waitDialog.dismiss();
			}
			UiUtils.showToast(RegisterSecondActivity.this, R.string.toast_server_network_error);
		}
	}

	/**
	 * Checks presence and length only, not that the characters are digits: "12345" fails with a
	 * toast, while "123456" passes.
	 */
	final boolean checkSmsCode(String smsCode) {
		if (TextUtils.isEmpty(smsCode)) {
			UiUtils.showToast(this, 2131296524);
			return false;
		}
		if (smsCode.length() != 6) {
			UiUtils.showToast(this, 2131296525);
			return false;
		}
		return true;
	}

	final boolean checkPhoneNumber(String numberInput) {
		if (TextUtils.isEmpty(numberInput)) {
			UiUtils.showToast(this, 2131296575);
			return false;
		}
		if (!AppUtils.isPhoneNumber(numberInput)) {
			UiUtils.showToast(this, 2131296576);
			return false;
		}
		return true;
	}

	/**
	 * 倒计时类
	 *
	 */
	private class SmsCountDownTimer extends CountDownTimer {

		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			sendCodeButton.setClickable(true);
			// Resets the text size from the dimension resource so the label fits the restored send
			// text.
			sendCodeButton.setTextSize(AppUtils.pxToSp(getApplicationContext(), getResources().getDimension(2131230734)));
			sendCodeButton.setText(R.string.send_sms_code);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			sendCodeButton.setClickable(false);
			// Integer division truncates, so 59500 ms left shows "59" followed by the seconds
			// string.
			sendCodeButton.setText(millisUntilFinished / 1000 + getResources().getString(R.string.seconds));
		}
	}

	/**
	 * Order matters: startCountDown reads sendCodeButton and countDownTimer, so initButtons must come
	 * before it.
	 */
	private void initAll() {
		initInputMethod();
		initTitleBar();
		initButtons();
		initInputs();
		initDialogs();
		startCountDown();
		initWorker();
	}

	/**
	 * Called last in initAll, but the click handlers that use accountWorker can only run after
	 * onCreate returns, by which time it is set.
	 */
	private void initWorker() {
		accountWorker = new UserAccountWorker((AppContext)getApplicationContext());
		accountWorker.setAccountWorkerListener(new AccountWorkerListener());
	}

	private void initButtons() {
		sendCodeButton = (Button) findViewById(R.id.btn_ui_send_sms_code_register_second);
		sendCodeButton.setOnClickListener(new SendCodeClickListener());
		nextButton = (Button) findViewById(R.id.btn_ui_next_register_second);
		nextButton.setOnClickListener(new NextClickListener());
		// The timer runs 60000 ms in total and ticks every 1000 ms.
		countDownTimer = new SmsCountDownTimer(60 * 1000, 1000);
	}

	private class SendCodeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			hideKeyboard(view);
			// Shown before the request is made; only onSendSmsCodeResult or
			// onSendCheckNetworkError dismiss it.
			loadingDialog.show();
			sendSmsCodeConfig = RequestConfig.getDefaultSendSmsCodeConfig();
			sendSmsCodeData = new RequestData.SendSmsCodeData();
			sendSmsCodeData.setPhoneNumber(phoneNumber);
			accountWorker.sendSmsCode(sendSmsCodeConfig, sendSmsCodeData);
		}
	}

	private class NextClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			hideKeyboard(view);
			smsCode = smsCodeInput.getEditableText().toString();
			// Invalid input only produces a toast; no dialog is shown and no request is sent.
			if (checkSmsCode(smsCode)) {
				waitDialog.show();
				checkSmsCodeConfig = RequestConfig.getDefaultCheckSmsCodeConfig();
				checkSmsCodeData = new RequestData.CheckSmsCodeData();
				checkSmsCodeData.setSmsCode(smsCode);
				checkSmsCodeData.setPhoneNumber(phoneNumber);
				accountWorker.checkSmsCode(checkSmsCodeConfig, checkSmsCodeData);
			}
		}
	}

	private void initInputs() {
		smsCodeInput = (FreshEditTextView) findViewById(R.id.input_ui_sms_code_register_second);
		phoneNumberView = (TextView) findViewById(R.id.tv_ui_phone_number_register_second);
		// This guard keeps a launch without extras from crashing, at the cost of leaving
		// phoneNumber null.
		if (getIntent() != null && getIntent().getExtras() != null) {
			phoneNumber = getIntent().getExtras().getString("phone_number");
			phoneNumberView.setText(phoneNumber);
		}
	}

	private void startCountDown() {
		// This locks the send button; onFinish makes it clickable again when the countdown ends.
		sendCodeButton.setClickable(false);
		sendCodeButton.setTextSize(AppUtils.pxToSp(getApplicationContext(), getResources().getDimension(2131230734)));
		countDownTimer.start();
	}

	private void initDialogs() {
		loadingDialog = UiUtils.createLoadingDialog(this);
		loadingDialog.setCancelable(false);
		waitDialog = UiUtils.createWaitDialog(this);
		waitDialog.setCancelable(false);
		// Only the loading dialog is repositioned: 150 px higher than centered and 100 px narrower
		// than its current width attribute.
		Window window = loadingDialog.getWindow();
		WindowManager.LayoutParams attrs = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		attrs.y -= 150;
		attrs.width -= 100;
		window.setAttributes(attrs);
	}

	private void initTitleBar() {
		backButton = (ImageButton) findViewById(R.id.btn_ui_top_back);
		titleView = (TextView) findViewById(R.id.tv_ui_top_title);
		titleView.setText(2131296511);
		backButton.setOnClickListener(UiUtils.createBackClickListener(this));
	}

	private void initInputMethod() {
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initAll, because every init step uses findViewById.
		setContentView(2130903094);
		initAll();
	}
}
