/*
 * Collects a new password twice for a phone number and SMS code handed over in the launching
 * intent, then submits a retrieve-account request through UserAccountWorker. onCreate builds the
 * views, the loading dialog and the worker. The Next listener validates the input, shows the
 * non-cancelable dialog and sends the request. The worker reports back through
 * OnRetrieveAccountCallback, which closes the dialog and maps the result code to a toast,
 * finishing the screen only on success.
 */
package com.ixvelin.pbicycle.activity;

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

public class RetrieveFinalActivity extends BaseActivity {

    private ImageButton ibBack;
    private TextView tvHeaderTitle;
    private Button btnNext;
    
    private FreshEditTextView ftvPassword;
    private FreshEditTextView ftvCheckPassword;
    
    private FreshAlertDialog ftdLoading;
    private UserAccountWorker mWorker;
    
    private String mPhoneNumber;    // 手机号
    private String mSmsCode;        // 验证码
    
    /**
     * These request objects are created on the first valid Next click and reused on later clicks,
     * with their fields filled again each time.
     */
    private RequestConfig.RetrieveAccountConfig mConfig;
    private RequestData.RetrieveAccountData mData;
    
    private InputMethodManager mInputManager;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retrieve_final_activity);
        
        initRegisterView();
    }
    /**
     * initInputMethod runs first so mInputManager exists before any click can reach
     * hideInputMethod; the worker is set up last, and in the shown code no request starts before a
     * Next click.
     */
    private void initRegisterView() {
        initInputMethod();
        initBackHeaderView();
        initNextButtonView();
        initEditTextView();
        initLoadingDialog();
        initWorker();
    }
    
    private void initNextButtonView() {
        btnNext = (Button) findViewById(R.id.btn_next_action);
        btnNext.setOnClickListener(new OnNextListener());
    }
    private void initEditTextView() {
        ftvPassword = (FreshEditTextView) findViewById(R.id.ftv_add_password);
        ftvCheckPassword = (FreshEditTextView) findViewById(R.id.ftv_check_password);
        // Without extras both fields stay null; a Next click then fails checkPhoneNumber with the
        // empty-number toast, and no request is sent.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mPhoneNumber = getIntent().getExtras().getString("phone_number");
            mSmsCode = getIntent().getExtras().getString("sms_code");
        }
    }
    private void initWorker() {
        mWorker = new UserAccountWorker((AppContext) getApplicationContext());
        mWorker.setCallback(new OnRetrieveAccountCallback());
    }
    private void initLoadingDialog() {
        ftdLoading = ActivityUtil.retrieveAccountDialog(this);
        // The user cannot dismiss the dialog; only onPostResult closes it, so the screen stays
        // blocked until the worker reports back.
        ftdLoading.setCancelable(false);
        
        Window window = ftdLoading.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Shifts the centered dialog up by 150 and narrows it by 100 relative to whatever the
        // window attributes already hold; the changes take effect only through setAttributes.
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
     * Rejects null or empty numbers first, then anything PTextUtil.isPhoneNumber refuses, showing
     * one toast for the first rule that fails.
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
     * Rules are checked in order and only the first failure is reported: for "abc" with an empty
     * confirmation, the user sees only the minimum-length toast. A password of exactly six
     * characters passes the length rule, and the two entries must match exactly, case included.
     */
    private boolean checkPassword(String password, String checkPassword) {
        boolean result = true;
        if (TextUtils.isEmpty(password)) {
            result = false;
            ActivityUtil.showToast(this, R.string.login_retrieve_password_empty);
        } else if (password.length() < 6) {
            result = false;
            ActivityUtil.showToast(this, R.string.login_retrieve_password_minlen);
        } else if (TextUtils.isEmpty(checkPassword)) {
            result = false;
            ActivityUtil.showToast(this, R.string.login_retrieve_cpassword_empty);
        } else if (!password.equals(checkPassword)) {
            result = false;
            ActivityUtil.showToast(this, R.string.login_retrieve_password_nequal);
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
     * Maps the server code to feedback: -1, 1 and 2 each show their own toast and keep the screen
     * open for another try, 0 shows the success toast and closes the screen, and any other code
     * produces no feedback.
     */
    private void retrieveAccountResult(UserAccountWorker.RetrieveAccountResult result) {
        if (result.getCode() == -1)
            ActivityUtil.showToast(this, R.string.login_retrieve_fail_code);
        else if (result.getCode() == 1)
            ActivityUtil.showToast(this, R.string.login_retrieve_account_not_exist_code);
        else if (result.getCode() == 2)
            ActivityUtil.showToast(this, R.string.login_retrieve_limit_code);
        else if (result.getCode() == 0) {
            ActivityUtil.showToast(this, R.string.login_retrieve_success_code);
            finish();
        }
    }
    
    private class OnNextListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String password = ftvPassword.getEditableText().toString();
            String checkPassword = ftvCheckPassword.getEditableText().toString();
            // The phone number comes from the intent rather than the form, yet it is checked
            // first, so a missing number blocks submission before the passwords are examined.
            if (checkPhoneNumber(mPhoneNumber) && checkPassword(password, checkPassword)) {
                // The keyboard is hidden and the dialog shown only after both checks pass, so a
                // validation toast leaves the form editable.
                hideInputMethod(v);
                ftdLoading.show();
                if (mConfig == null) {
                    mConfig = new RequestConfig.RetrieveAccountConfig();
                    mData = new RequestData.RetrieveAccountData();
                }
                mData.setPhoneNumber(mPhoneNumber);
                mData.setPassword(password);
                mData.setSmsCode(mSmsCode);
                mConfig.addType();
                mConfig.addData(mData);
                mWorker.retrieveAccount(mConfig);
            }
        }
    }
    
    private class OnRetrieveAccountCallback implements UserAccountWorker.RequestCallback {
        
        @Override
        public void onPreUpdate() { }
        @Override
        public void onPostResult(ResultBase result) {
            // The dialog is closed before any branching, so every outcome, including exceptions
            // and empty data, unblocks the screen.
            ftdLoading.dismiss();
            // Exception and empty-data results both show the message from getExMsg and return
            // before the result type is inspected.
            if (result.isException()) {
                ActivityUtil.showToast(RetrieveFinalActivity.this, result.getExMsg());
                return;
            } else if (result.isDataEmpty()) {
                ActivityUtil.showToast(RetrieveFinalActivity.this, result.getExMsg());
                return;
            }
            // Results of any other type are dropped silently once the dialog has closed.
            if (result instanceof UserAccountWorker.RetrieveAccountResult)
                retrieveAccountResult((UserAccountWorker.RetrieveAccountResult) result);
        }
    }
}
