/*
 * Second step of account retrieval: it shows the phone number passed in the intent, takes the SMS
 * code the user received, and can request a fresh code. A 60-second countdown starts as soon as
 * the screen is created and keeps the resend button unclickable until it ends. Next sends a check
 * request and Resend sends a new-code request, both through one UserAccountWorker whose single
 * callback dismisses both dialogs and dispatches by result type. A successful check opens
 * RetrieveFinalActivity with the phone number and entered code, then closes this screen.
 */
package com.ixvelin.pbicycle.activity;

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
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.utils.PTextUtil;
import com.ixvelin.pbicycle.widget.FreshAlertDialog;
import com.ixvelin.pbicycle.widget.FreshEditTextView;
import com.ixvelin.pbicycle.worker.UserAccountWorker;

public class RetrieveSecondActivity extends BaseActivity {

    private ImageButton ibBack;
    private TextView tvHeaderTitle;
    private Button btnNext;
    private Button btnResend;
    private TextView tvSendingNumber;
    
    /**
     * Created once in initButtonView and started again by startSendingCountDown after each
     * successful resend.
     */
    private SendCountDownTimer mCountDown;
    private FreshAlertDialog ftdLoading;
    private FreshAlertDialog ftdSending;
    private FreshEditTextView ftvSmsCheck;
    
    /**
     * mConfig and mData serve the resend request, while mCheckConfig and mCheckData serve the
     * check request; each pair is created on first use and refilled on later clicks.
     */
    private RequestConfig.SmsCodeConfig mConfig;
    private RequestData.SendSmsCodeData mData;
    private UserAccountWorker mWorker;
    
    private RequestConfig.CheckSmsCodeConfig mCheckConfig;
    private RequestData.CheckSmsCodeData mCheckData;
    
    private InputMethodManager mInputManager;
    private String mPhoneNumber;
    /**
     * Holds the code typed when Next was last pressed; a successful check forwards it to
     * RetrieveFinalActivity.
     */
    private String mSmsCode;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retrieve_second_activity);
        
        initRegisterView();
    }
    /**
     * Order matters: initButtonView creates btnResend and mCountDown, which startSendingCountDown
     * uses. setOnClickListener also makes a view clickable, so the countdown's setClickable(false)
     * must come after it to stick.
     */
    private void initRegisterView() {
        initInputMethod();
        initBackHeaderView();
        initButtonView();
        initEditTextView();
        initLoadingDialog();
        startSendingCountDown();
        initWorker();
    }
    
    private void initWorker() {
        mWorker = new UserAccountWorker((AppContext) getApplicationContext());
        mWorker.setCallback(new OnSendSmsCodeCallback());
    }
    private void initButtonView() {
        btnNext = (Button) findViewById(R.id.btn_next_action);
        btnNext.setOnClickListener(new OnNextListener());
        btnResend = (Button) findViewById(R.id.btn_smscode_resend);
        btnResend.setOnClickListener(new OnResendListener());
        mCountDown = new SendCountDownTimer(SendCountDownTimer.MAX_MILLIS, SendCountDownTimer.INTERVAL_MILLIS);
    }
    private void initEditTextView() {
        ftvSmsCheck = (FreshEditTextView) findViewById(R.id.ftv_sms_check);
        tvSendingNumber = (TextView) findViewById(R.id.tv_sending_number);
        if (getIntent() != null && getIntent().getExtras() != null) {
            mPhoneNumber = getIntent().getExtras().getString("phone_number");
            tvSendingNumber.setText(mPhoneNumber);
        }
    }
    /**
     * Start the CountDownTimer.
     */
    private void startSendingCountDown() {
        // Disabling clicks first means Resend cannot fire while the countdown runs; onFinish makes
        // the button clickable again.
        btnResend.setClickable(false);
        // While counting, the button shows bare digits at the 18-size dimension passed through
        // PTextUtil.px2dp; onFinish switches back to the 12 size for the resend label.
        btnResend.setTextSize(PTextUtil.px2dp(getApplicationContext(), getResources().getDimension(R.dimen.text_size_18)));
        mCountDown.start();
    }
    private void initLoadingDialog() {
        ftdLoading = ActivityUtil.smsCheckingDialog(this);
        // Both dialogs are non-cancelable, so the screen stays blocked until the worker callback
        // dismisses them.
        ftdLoading.setCancelable(false);
        
        ftdSending = ActivityUtil.smsCodeSendingDialog(this);
        ftdSending.setCancelable(false);
        
        // Only the checking dialog is repositioned, shifted up 150 and narrowed by 100; the
        // sending dialog keeps its default window placement.
        Window window = ftdLoading.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.y -= 150;
        params.width -= 100;
        window.setAttributes(params);
    }
    private void initBackHeaderView() {
        ibBack = (ImageButton) findViewById(R.id.ib_back_header);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
        
        tvHeaderTitle.setText(R.string.login_retrieve_title);
        ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
    }
    /**
     * Accepts any non-empty string of exactly six characters without checking what the characters
     * are: "12345" and "1234567" are rejected, while "abc123" passes.
     */
    private boolean checkSmsCodeFormat(String number) {
        boolean result = true;
        if (TextUtils.isEmpty(number)) {
            result = false;
            ActivityUtil.showToast(this, R.string.login_smscode_empty);
        } else if (number.length() != 6) {
            result = false;
            ActivityUtil.showToast(this, R.string.login_smscode_error);
        }
        return result;
    }
    
    private void initInputMethod(){
        mInputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
    }
    private void hideInputMethod(View v){
        mInputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    /**
     * Null or empty numbers fail with the empty-number toast; otherwise PTextUtil.isPhoneNumber
     * decides.
     */
    private boolean checkPhoneNumber(String number) {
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
    
    /**
     * For a resend, code 1 is the success case and restarts the countdown. Codes -1 and 2 through
     * 8 each show their own toast, and any other code shows nothing.
     */
    private void sendSmsCodeResult(UserAccountWorker.SendSmsCodeResults code) {
        if (code.getCode() == -1) {
            ActivityUtil.showToast(this, R.string.register_smscode_system);
        } else if (code.getCode() == 1) {
            startSendingCountDown();
        } else if (code.getCode() == 2) {
            ActivityUtil.showToast(this, R.string.register_smscode_format_error);
        } else if (code.getCode() == 3) {
            ActivityUtil.showToast(this, R.string.register_smscode_register);
        } else if (code.getCode() == 4) {
            ActivityUtil.showToast(this, R.string.register_smscode_service_error);
        } else if (code.getCode() == 5) {
            ActivityUtil.showToast(this, R.string.register_smscode_message_limit);
        } else if (code.getCode() == 6) {
            ActivityUtil.showToast(this, R.string.register_smscode_has_send);
        } else if (code.getCode() == 7) {
            ActivityUtil.showToast(this, R.string.register_smscode_identify_code);
        } else if (code.getCode() == 8) {
            ActivityUtil.showToast(this, R.string.register_smscode_code_overdue);
        }
    }
    
    /**
     * Uses the same code table as sendSmsCodeResult, but here code 1 means the code was accepted.
     * The number and entered code go to RetrieveFinalActivity under the keys it reads, and finish
     * drops this screen so Back does not return to it.
     */
    private void checkSmsCodeResult(UserAccountWorker.CheckSmsCodeResults code) {
        if (code.getCode() == -1) {
            ActivityUtil.showToast(this, R.string.register_smscode_system);
        } else if (code.getCode() == 1) {
            Intent intent = new Intent(this, RetrieveFinalActivity.class);
            intent.putExtra("phone_number", mPhoneNumber);
            intent.putExtra("sms_code", mSmsCode);
            startActivity(intent);
            finish();
        } else if (code.getCode() == 2) {
            ActivityUtil.showToast(this, R.string.register_smscode_format_error);
        } else if (code.getCode() == 3) {
            ActivityUtil.showToast(this, R.string.register_smscode_register);
        } else if (code.getCode() == 4) {
            ActivityUtil.showToast(this, R.string.register_smscode_service_error);
        } else if (code.getCode() == 5) {
            ActivityUtil.showToast(this, R.string.register_smscode_message_limit);
        } else if (code.getCode() == 6) {
            ActivityUtil.showToast(this, R.string.register_smscode_has_send);
        } else if (code.getCode() == 7) {
            ActivityUtil.showToast(this, R.string.register_smscode_identify_code);
        } else if (code.getCode() == 8) {
            ActivityUtil.showToast(this, R.string.register_smscode_code_overdue);
        }
    }
    
    private class OnNextListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The entered code is stored in the field before validation, and it is that value that
            // gets forwarded after a successful check.
            mSmsCode = ftvSmsCheck.getContentText().getEditableText().toString();
            // The code format is checked before the phone number, so a bad code is reported even
            // when the number is also missing.
            if (checkSmsCodeFormat(mSmsCode) && checkPhoneNumber(mPhoneNumber)) {
                hideInputMethod(v);
                if (mCheckConfig == null) {
                    mCheckConfig = new RequestConfig.CheckSmsCodeConfig();
                    mCheckData = new RequestData.CheckSmsCodeData();
                }
                // The checking dialog stays up until OnSendSmsCodeCallback dismisses it.
                ftdLoading.show();
                mCheckConfig.addType();
                mCheckData.setPhoneNumber(mPhoneNumber);
                mCheckData.setSmsCode(mSmsCode);
                mCheckConfig.addData(mCheckData);
                mWorker.checkSmsCode2(mCheckConfig);
            }
        }
    }
    
    private class OnResendListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Resend needs only a valid phone number. Clicks before the countdown ends do nothing,
            // because startSendingCountDown made the button unclickable.
            if (checkPhoneNumber(mPhoneNumber)) {
                hideInputMethod(v);
                if (mConfig == null) {
                    mConfig = new RequestConfig.SmsCodeConfig();
                    mData = new RequestData.SendSmsCodeData();
                }
                ftdSending.show();
                mConfig.addType();
                mData.setPhoneNumber(mPhoneNumber);
                mConfig.addData(mData);
                mWorker.sendSmsCode(mConfig);
            }
        }
    }
    
    /**
     * onTick shows the remaining whole seconds by integer division, so 42700 ms left displays
     * "42". onFinish restores the label, text size and clickability.
     */
    private class SendCountDownTimer extends CountDownTimer {

        /**
         * Total countdown length and tick spacing in milliseconds: 60 seconds, one update per
         * second.
         */
        public static final long MAX_MILLIS = 60000;
        public static final long INTERVAL_MILLIS = 1000;
        
        public SendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnResend.setText(String.valueOf(millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            btnResend.setText(R.string.login_smscode_resend);
            btnResend.setTextSize(PTextUtil.px2dp(getApplicationContext(),
                    getResources().getDimension(R.dimen.text_size_12)));
            btnResend.setClickable(true);
        }
    }
    /**
     * One callback serves both the check and the resend request, so it dismisses both dialogs
     * whichever one was showing.
     */
    private class OnSendSmsCodeCallback implements UserAccountWorker.RequestCallback {
        
        @Override
        public void onPreUpdate() { }
        @Override
        public void onPostResult(ResultBase result) {
            ftdSending.dismiss();
            ftdLoading.dismiss();
            // Exceptions and empty data show getExMsg and return before the result type is
            // examined.
            if (result.isException()) {
                ActivityUtil.showToast(RetrieveSecondActivity.this, result.getExMsg());
                return;
            } else if (result.isDataEmpty()) {
                ActivityUtil.showToast(RetrieveSecondActivity.this, result.getExMsg());
                return;
            }
            // The runtime type of the result decides which handler runs; results of other types
            // are ignored.
            if (result instanceof UserAccountWorker.SendSmsCodeResults)
                sendSmsCodeResult((UserAccountWorker.SendSmsCodeResults) result);
            else if (result instanceof UserAccountWorker.CheckSmsCodeResults)
                checkSmsCodeResult((UserAccountWorker.CheckSmsCodeResults) result);
        }
    }
}
