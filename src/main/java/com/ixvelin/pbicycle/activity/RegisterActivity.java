/*
 * Drives the first step of sign-up: the user enters a phone number, requests an SMS code and
 * submits that code for checking before moving to the final registration screen. Click listeners
 * read the two text fields, validate them locally, fill reusable request objects and hand them to
 * one UserAccountWorker. That worker reports both request kinds through one shared callback, which
 * closes the progress dialogs and dispatches on the result type. A 60-second countdown locks the
 * resend button between requests. An agreement toggle hides the next button while the terms are
 * not accepted.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.utils.PTextUtil;
import com.ixvelin.pbicycle.widget.FreshAlertDialog;
import com.ixvelin.pbicycle.worker.UserAccountWorker;

public class RegisterActivity extends BaseActivity{
	
	public static final String SEND_PHONE_NUMBER = "phone_number";
	public static final String SEND_SMS_CODE = "sms_code";
	
    private Button agreeToggleButton;
	private ImageButton ibBack;
	private TextView tvHeaderTitle;
    private TextView agreementLink;
	private Button btnNext;
	private EditText ftvPhoneNumber;
	private EditText ftvSmsCheck;
	private Button btnResend;
	private FreshAlertDialog ftdSending;
	private FreshAlertDialog ftdLoading;
	private InputMethodManager mInputManager;
	/**
	 * Built on the first resend click, then reused for every later send request.
	 */
	private RequestConfig.SmsCodeConfig mConfig;
	private RequestData.SendSmsCodeData mData;
	/**
	 * Built on the first next click, then reused for every later check request.
	 */
	private RequestConfig.CheckSmsCodeConfig mCheckConfig;
	private RequestData.CheckSmsCodeData mCheckData;
	private UserAccountWorker mWorker;
	private SendCountDownTimer mCountDown;
	private SendCountDownTimer mCountDown2;
	/**
	 * Captured when a listener is clicked, then forwarded to RegisterFinalActivity once the code
	 * check succeeds.
	 */
	private String mPhoneNumber;
	private String mSmsCode;
	// "0" = terms accepted, "1" = terms not accepted
	private String kaiguan="0";
	int ij = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.register_first_activity);
		// Must run before initAgreeToggle, whose listener uses btnNext, which is assigned inside
		// initRegisterView.
		this.initRegisterView();
        this.initAgreeToggle();
        this.initAgreementLink();
	}
    private LinearLayout bianse;
	private void initRegisterView() {
		this.initInputMethod();
		this.initBackHeaderView();
		this.initNextButtonView();
		this.initEditTextView();
		this.initLoadingDialog();
		this.initWorker();
		// initResendButton must come before startSendingCountDown, which dereferences btnResend.
		this.initResendButton();
		this.startSendingCountDown();
		// Runs after initBackHeaderView, so this fixed title replaces the string resource title
		// set there.
		biaoti();
	}

    private void  biaoti(){
    	ibBack=(ImageButton)findViewById(R.id.ib_back_header);
		tvHeaderTitle=(TextView)findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("注册");
		this.ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
    }

    private void initAgreementLink() {
        this.agreementLink = (TextView) this.findViewById(R.id.xieyi);
        this.agreementLink.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(RegisterActivity.this,xieyiActivity.class);
				startActivity(intent);
			}});
    }

	 /**
	  * Each click flips kaiguan and the backgrounds. Going from "0" to "1" hides btnNext (GONE),
	  * so the code cannot be submitted until the user toggles back to "0".
	  */
	 private void initAgreeToggle() {
			this.agreeToggleButton = (Button) this.findViewById(R.id.que123);
			this.bianse= (LinearLayout) this.findViewById(R.id.bianse);
			this.agreeToggleButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					switch(view.getId()){
					case R.id.que123:
						if(kaiguan=="0"){
							kaiguan="1";
							agreeToggleButton.setBackgroundResource(R.drawable.bz_b23636);
							bianse.setBackgroundResource(R.drawable.z_zhujie3);
							btnNext.setVisibility(View.GONE);
						}else{
							kaiguan="0";
							agreeToggleButton.setBackgroundResource(R.drawable.gou1);
							btnNext.setVisibility(View.VISIBLE);
							bianse.setBackgroundResource(R.drawable.bz_touming);
						}
						break;
					}
				}
			});
		}
	
	/**
	 * Despite its name, this starts no timer: it only re-enables the resend button and sets its
	 * text size. The size is the text_size_12 dimension, converted from pixels by PTextUtil.px2dp.
	 */
	private void startSendingCountDown() {
		this.btnResend.setClickable(true);
		this.btnResend.setTextSize(PTextUtil.px2dp(this.getApplicationContext(),this.getResources().getDimension(R.dimen.text_size_12)));
	}

	private void initResendButton() {
		this.ftvSmsCheck = (EditText) this.findViewById(R.id.ftv_sms_check);
		this.btnResend = (Button) this.findViewById(R.id.btn_smscode_resend);
		this.btnResend.setOnClickListener(new OnResendListener());
		// 60000 ms total with a tick every 1000 ms, as defined in SendCountDownTimer.
		this.mCountDown = new SendCountDownTimer(SendCountDownTimer.MAX_MILLIS,SendCountDownTimer.INTERVAL_MILLIS);
	}

	private void initWorker() {
		this.mWorker = new UserAccountWorker((AppContext)this.getApplicationContext());
		this.mWorker.setCallback(new OnSendSmsCodeCallback());
	}

	private void initNextButtonView() {
		this.btnNext = (Button) this.findViewById(R.id.btn_next_action);
		this.btnNext.setOnClickListener(new OnNextListener());
	}

	private void initEditTextView() {
		// Precondition: the launching intent must carry extras with a "number" string, or this
		// line fails before the field is filled.
		String number = this.getIntent().getExtras().getString("number");
		this.ftvPhoneNumber = (EditText) this.findViewById(R.id.ftv_phone_number);
		if(number.trim() != ""){
			this.ftvPhoneNumber.setText(number);
			// Puts the cursor after the prefilled number so typing continues at its end.
			this.ftvPhoneNumber.setSelection(number.length());
		}
	}

	private void initLoadingDialog() {
		// Both dialogs come from the same factory and are non-cancelable, so they stay up until
		// OnSendSmsCodeCallback dismisses them.
		this.ftdLoading = ActivityUtil.smsCodeSendingDialog(this);
		this.ftdLoading.setCancelable(false);
		this.ftdSending = ActivityUtil.smsCodeSendingDialog(this);
		this.ftdSending.setCancelable(false);
		Window window = this.ftdLoading.getWindow();
		WindowManager.LayoutParams attrs = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// Only the loading dialog is repositioned: it moves 150 px up from centre and becomes 100
		// px narrower than its current layout width.
		attrs.y -= 150;
		attrs.width -= 100;
		window.setAttributes(attrs);
	}

	private void initBackHeaderView() {
		this.ibBack = (ImageButton) this.findViewById(R.id.ib_back_header);
		this.tvHeaderTitle = (TextView) this.findViewById(R.id.tv_back_header_title);
		this.tvHeaderTitle.setText(R.string.login_register_title);
		this.ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
	}

	/**
	 * Shows a toast and returns false on the first failure: empty input first, then a format check
	 * by PTextUtil.isPhoneNumber.
	 */
	private boolean checkPhoneNumber(String phoneNumber) {
		boolean result = true;
		if(TextUtils.isEmpty(phoneNumber)){
			result = false;
			ActivityUtil.showToast(this, R.string.login_phoneNumber_empty);
		}else if(!PTextUtil.isPhoneNumber(phoneNumber)){
			result = false;
			ActivityUtil.showToast(this, R.string.login_phoneNumber_error);
		}
		return result;
	}
	
	private boolean checkSmsCodeFormat(String smsCode) {
		boolean result = true;
		if(TextUtils.isEmpty(smsCode)){
			result = false;
			ActivityUtil.showToast(this, R.string.login_smscode_empty);
		}else if(smsCode.length() != 6){
			result = false;
			ActivityUtil.showToast(this, R.string.login_smscode_error);
		}
		return result;
	}

	private void initInputMethod() {
		this.mInputManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void hideInputMethod(View view) {
		this.mInputManager.hideSoftInputFromWindow(view.getWindowToken(),0);
	}

	/**
	 * Maps the server code to a toast. Code 1 also re-enables the resend button. Codes outside -1
	 * to 8 produce no feedback.
	 */
	private void sendSmsCodeResult(UserAccountWorker.SendSmsCodeResults results) {
		if(results.getCode() == -1){
			ActivityUtil.showToast(this, R.string.register_smscode_system);
		}else if(results.getCode() == 1){
			this.startSendingCountDown();
			ActivityUtil.showToast(this, R.string.register_smscode_success);
		}else if(results.getCode() == 2){
			ActivityUtil.showToast(this, R.string.register_smscode_format_error);
		}else if(results.getCode() == 3){
			ActivityUtil.showToast(this, R.string.register_smscode_register);
		}else if(results.getCode() == 4){
			ActivityUtil.showToast(this, R.string.register_smscode_service_error);
		}else if(results.getCode() == 5){
			ActivityUtil.showToast(this, R.string.register_smscode_message_limit);
		}else if(results.getCode() == 6){
			ActivityUtil.showToast(this, R.string.register_smscode_has_send);
		}else if(results.getCode() == 7){
			ActivityUtil.showToast(this, R.string.register_smscode_identify_code);
		}else if(results.getCode() == 8){
			ActivityUtil.showToast(this, R.string.register_smscode_code_overdue);
		}
	}

	private void checkSmsCodeResult(UserAccountWorker.CheckSmsCodeResults results) {
		if(results.getCode() == -1){
			ActivityUtil.showToast(this, R.string.register_smscode_system);
		}else if(results.getCode() == 1){
			// Success forwards the validated phone number and code to the final step. Finishing
			// here keeps this screen off the back stack.
			Intent intent = new Intent(this,RegisterFinalActivity.class);
			intent.putExtra(RegisterActivity.SEND_PHONE_NUMBER,this.mPhoneNumber);
			intent.putExtra(RegisterActivity.SEND_SMS_CODE,this.mSmsCode);
			this.startActivity(intent);
			RegisterActivity.this.finish();
		}else if(results.getCode() == 2){
			ActivityUtil.showToast(this, R.string.register_smscode_format_error);
		}else if(results.getCode() == 3){
			ActivityUtil.showToast(this, R.string.register_smscode_register);
		}else if(results.getCode() == 4){
			ActivityUtil.showToast(this, R.string.register_smscode_service_error);
		}else if(results.getCode() == 5){
			ActivityUtil.showToast(this, R.string.register_smscode_message_limit);
		}else if(results.getCode() == 6){
			ActivityUtil.showToast(this, R.string.register_smscode_has_send);
		}else if(results.getCode() == 7){
			ActivityUtil.showToast(this, R.string.register_smscode_identify_code);
		}else if(results.getCode() == 8){
			ActivityUtil.showToast(this, R.string.register_smscode_code_overdue);
		}
	}
	
	private class OnResendListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			// Validates the phone number, then starts the countdown before the request result
			// arrives, so the 60 s lock applies even if sending fails.
			RegisterActivity.this.mPhoneNumber = RegisterActivity.this.ftvPhoneNumber.getEditableText().toString();
			if(!RegisterActivity.this.checkPhoneNumber(RegisterActivity.this.mPhoneNumber)){
				return;
			}
			RegisterActivity.this.mCountDown.start();
			RegisterActivity.this.btnResend.setClickable(true);
			RegisterActivity.this.hideInputMethod(view);
			if(RegisterActivity.this.mConfig == null){
				RegisterActivity.this.mConfig = new RequestConfig.SmsCodeConfig();
				RegisterActivity.this.mData = new RequestData.SendSmsCodeData();
			}
			RegisterActivity.this.ftdSending.show();
			// addType and addData are called on every click against the same reused config object.
			RegisterActivity.this.mConfig.addType();
			RegisterActivity.this.mData.setPhoneNumber(RegisterActivity.this.mPhoneNumber);
			RegisterActivity.this.mConfig.addData(mData);
			// The reply arrives through OnSendSmsCodeCallback, which dismisses ftdSending.
			RegisterActivity.this.mWorker.sendSmsCode2(mConfig);
		}
	}
	
	private class OnNextListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			RegisterActivity.this.mPhoneNumber = RegisterActivity.this.ftvPhoneNumber.getEditableText().toString();
			RegisterActivity.this.mSmsCode = RegisterActivity.this.ftvSmsCheck.getEditableText().toString();
			// The code format is checked before the phone number, so with both fields invalid only
			// the code toast appears.
			if(!RegisterActivity.this.checkSmsCodeFormat(RegisterActivity.this.mSmsCode)){
				return;
			}
			if(!RegisterActivity.this.checkPhoneNumber(RegisterActivity.this.mPhoneNumber)){
				return;
			}
			RegisterActivity.this.hideInputMethod(view);
			if(RegisterActivity.this.mCheckConfig == null){
				RegisterActivity.this.mCheckConfig = new RequestConfig.CheckSmsCodeConfig();
				RegisterActivity.this.mCheckData = new RequestData.CheckSmsCodeData();
			}
			RegisterActivity.this.ftdLoading.show();
			RegisterActivity.this.mCheckConfig.addType();
			RegisterActivity.this.mCheckData.setPhoneNumber(RegisterActivity.this.mPhoneNumber);
			RegisterActivity.this.mCheckData.setSmsCode(RegisterActivity.this.mSmsCode);
			RegisterActivity.this.mCheckConfig.addData(RegisterActivity.this.mCheckData);
			RegisterActivity.this.mWorker.checkSmsCode(RegisterActivity.this.mCheckConfig);
		}
	}
	
	/**
	 * Handles replies to both the send and the check requests. It dismisses both dialogs first,
	 * because it cannot tell which one is showing.
	 */
	private class OnSendSmsCodeCallback implements UserAccountWorker.RequestCallback{
		@Override
		public void onPreUpdate() {}
		@Override
		public void onPostResult(ResultBase result) {
			RegisterActivity.this.ftdSending.dismiss();
			RegisterActivity.this.ftdLoading.dismiss();
			if(result.isException()){
				ActivityUtil.showToast(RegisterActivity.this,result.getExMsg());
			}else if(result.isDataEmpty()){
				ActivityUtil.showToast(RegisterActivity.this, result.getExMsg());
			}else if(result instanceof UserAccountWorker.SendSmsCodeResults){
				RegisterActivity.this.sendSmsCodeResult((UserAccountWorker.SendSmsCodeResults)result);
			}else if(result instanceof UserAccountWorker.CheckSmsCodeResults){
				RegisterActivity.this.checkSmsCodeResult((UserAccountWorker.CheckSmsCodeResults)result);
			}
		}
	}
	private class SendCountDownTimer extends CountDownTimer{
		public static final long MAX_MILLIS = 60000;
		public static final long INTERVAL_MILLIS = 1000;
		public SendCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			// Restores the resend label and its text size, then re-enables the button once the 60
			// s have elapsed.
			RegisterActivity.this.btnResend.setText(R.string.login_smscode_resend);
			RegisterActivity.this.btnResend.setTextSize(PTextUtil.px2dp(RegisterActivity.this.getApplicationContext(),
				RegisterActivity.this.getResources().getDimension(R.dimen.text_size_12)));
			RegisterActivity.this.btnResend.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left, for example 59400 ms displays "59". The button stays
			// disabled while the displayed value is nonzero.
			RegisterActivity.this.btnResend.setText(millisUntilFinished/1000+"");
			if((millisUntilFinished/1000) != 0){
				RegisterActivity.this.btnResend.setClickable(false);
			}
			else
			{
				RegisterActivity.this.btnResend.setClickable(true);
			}
		}
	}
}
