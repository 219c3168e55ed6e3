/*
 * Collects a phone number, validates it and sends an SMS-code request through UserAccountWorker
 * behind a non-cancelable loading dialog. Only result code 1 moves on, starting
 * RetrieveSecondActivity with the number under SEND_PHONE_NUMBER and closing this screen. Every
 * other outcome shows a toast and lets the user try again. The two public keys are the extra names
 * RegisterFinalActivity reads its phone number and SMS code from.
 */
package com.ixvelin.pbicycle.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.utils.PTextUtil;
import com.ixvelin.pbicycle.widget.FreshAlertDialog;
import com.ixvelin.pbicycle.widget.FreshEditTextView;
import com.ixvelin.pbicycle.worker.UserAccountWorker;

public class RetrieveActivity extends BaseActivity {

	/**
	 * Intent extra key for the phone number; this class writes it and RegisterFinalActivity reads
	 * it.
	 */
	public final static String SEND_PHONE_NUMBER = "phone_number";

	/**
	 * Intent extra key for the SMS code; RegisterFinalActivity reads it, and this class never
	 * writes it.
	 */
	public final static String SEND_SMS_CODE = "sms_code";

	private TextView tvHeaderTitle;//标题
	private ImageButton ibBack;
	private InputMethodManager mInputManager;
	private Button btnNext;

	private FreshEditTextView ftvPhoneNumber;
	private FreshAlertDialog ftdLoading;

	private String mPhoneNumber;
	private UserAccountWorker mWorker;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrieve_first_activity);
		initRegisterView();
	}

	/**
	 * Runs once from onCreate; the callback is attached in initWorker before any click can send a
	 * request.
	 */
	private void initRegisterView() {
		initInputMethod();
		initBackHeaderView();
		initNextButtonView();
		initEditTextView();
		initLoadingDialog();
		initWorker();
	}

	private void initWorker() {
		mWorker = new UserAccountWorker((AppContext) getApplicationContext());
		mWorker.setCallback(new OnSendSmsCodeCallback());
	}

	private void initNextButtonView() {
		btnNext = (Button) findViewById(R.id.btn_next_action);
		btnNext.setOnClickListener(new OnNextListener());
	}

	private void initEditTextView() {
		ftvPhoneNumber = (FreshEditTextView) findViewById(R.id.ftv_phone_number);
	}

	/**
	 * Same geometry as RegisterFinalActivity's loading dialog: centered, y reduced by 150 and
	 * width by 100 from the current attributes.
	 */
	private void initLoadingDialog() {
		ftdLoading = ActivityUtil.smsCodeSendingDialog(this);
		ftdLoading.setCancelable(false);
		Window window = ftdLoading.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		attributes.y = attributes.y-150;
		attributes.width = attributes.width-100;
		window.setAttributes(attributes);
	}

	private void initBackHeaderView() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView)findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText(R.string.login_retrieve_title);
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
	}

	/**
	 * Empty is tested before format so only one toast appears; true means PTextUtil accepted the
	 * number.
	 */
	private boolean checkPhoneNumber(String number){
		boolean result = true;
		if (TextUtils.isEmpty(number)) {
			result = false;
			ActivityUtil.showToast(this, R.string.login_phoneNumber_empty);
		} else if (!PTextUtil.isPhoneNumber(number)) {
			result = false;
			ActivityUtil.showToast(this, R.string.login_phoneNumber_error);
		}
		return result;
	}

	private void initInputMethod() {
		mInputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	}

	private void hideInputMethod(View v){
		mInputManager.hideSoftInputFromWindow(v.getWindowToken(),0);
	}

	private class OnNextListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// The number is saved in a field because the callback needs it later to pass to the
			// next screen.
			mPhoneNumber = ftvPhoneNumber.getContentText().getEditableText().toString();
			if (checkPhoneNumber(mPhoneNumber)){
				hideInputMethod(v);
				ftdLoading.show();
				// A new config and data pair is built on every valid click, so no request state is
				// carried between attempts.
				RequestConfig.SmsCodeConfig config = new RequestConfig.SmsCodeConfig();
				config.addType();
				RequestData.SendSmsCodeData data = new RequestData.SendSmsCodeData();
				data.setPhoneNumber(mPhoneNumber);
				config.addData(data);
				mWorker.sendSmsCode(config);
			}
		}
	}

	private class OnSendSmsCodeCallback implements UserAccountWorker.RequestCallback{


		@Override
		public void onPreUpdate() {

		}

		@Override
		public void onPostResult(ResultBase result) {
			// Dismissed first so the loading dialog closes whatever the result.
			ftdLoading.dismiss();
			final UserAccountWorker.SendSmsCodeResults code = (UserAccountWorker.SendSmsCodeResults) result;
			if (result.isException()){
				ActivityUtil.showToast(RetrieveActivity.this,result.getExMsg());
			}else if (result.isDataEmpty()){
				ActivityUtil.showToast(RetrieveActivity.this,result.getExMsg());
			}else if (code.getCode() == -1){
				ActivityUtil.showToast(RetrieveActivity.this,R.string.register_smscode_system);
			}else if (code.getCode() == 2){
				ActivityUtil.showToast(RetrieveActivity.this,R.string.register_smscode_format_error);
			}else if (code.getCode() == 3){
				ActivityUtil.showToast(RetrieveActivity.this,R.string.register_smscode_register);
			}else if (code.getCode() == 4){
				ActivityUtil.showToast(RetrieveActivity.this,R.string.register_smscode_service_error);
			}else if (code.getCode() == 5){
				ActivityUtil.showToast(RetrieveActivity.this,R.string.register_smscode_message_limit);
			}else if (code.getCode() == 6){
				ActivityUtil.showToast(RetrieveActivity.this,R.string.register_smscode_has_send);
			}else if (code.getCode() == 7){
				ActivityUtil.showToast(RetrieveActivity.this,R.string.register_smscode_identify_code);
			}else if (code.getCode() == 8){
				ActivityUtil.showToast(RetrieveActivity.this,R.string.register_smscode_code_overdue);
			}else if (code.getCode() == 1){
				ActivityUtil.showToast(RetrieveActivity.this,R.string.register_smscode_success);
				Intent intent = new Intent(RetrieveActivity.this,RetrieveSecondActivity.class);
				intent.putExtra(SEND_PHONE_NUMBER,mPhoneNumber);
				startActivity(intent);
				finish();
			}
		}

	}



}
