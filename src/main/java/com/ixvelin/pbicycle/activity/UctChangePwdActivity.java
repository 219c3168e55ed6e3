/*
 * Lets a signed-in user change their password. The three entered fields are checked locally,
 * against each other and against the account cached in preferences, and then a UserAccountWorker
 * sends the request while a non-cancelable loading dialog is shown. The worker reports back
 * through OnChangePasswordCallback, which dismisses the dialog and hands any ChangePasswordResult
 * to changePasswordResult. On success the new password is written to both the preference store and
 * the in-memory cache map, a broadcast announces the change, and the user is sent to MainActivity.
 */
package com.ixvelin.pbicycle.activity;

import android.content.Context;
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
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.widget.FreshAlertDialog;
import com.ixvelin.pbicycle.widget.FreshEditTextView;
import com.ixvelin.pbicycle.worker.UserAccountWorker;

/**
 * Describe:个人中心修改密码界面
 */
public class UctChangePwdActivity extends BaseActivity {
    private ImageButton ibBack;
    private TextView tvHeaderTitle;
    private Button btnNext;
    private FreshEditTextView ftvOld, ftvNew, ftvNewConfirm;
    private FreshAlertDialog ftdLoading;
    private InputMethodManager mInputManager;
    private UserAccountWorker mWorker;
    /**
     * Created on the first valid submit and reused afterwards; mData also holds the last submitted
     * new password, which a success result writes back.
     */
    private RequestConfig.ChangePasswordConfig mConfig;
    private RequestData.ChangePasswordData mData;
    private UserAccount mAccount;
    private AppCache mCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uct_change_pwd_activity);
        initMainView();
    }

    private void initMainView() {
        // Views, dialog, worker and cached account are all set up in onCreate, so every field the
        // Next handler and the callback touch exists before any click.
        initInputMethod();
        initBackHeaderView();
        initNextButtonView();
        initEditTextView();
        initLoadingDialog();
        initWorker();
        initUserAccount();
    }

    private void initNextButtonView() {
        btnNext = (Button) findViewById(R.id.btn_next_action);
        btnNext.setOnClickListener(new OnNextListener());
    }

    private void initEditTextView() {
        ftvOld = (FreshEditTextView) findViewById(R.id.ftv_chpwdold);
        ftvNew = (FreshEditTextView) findViewById(R.id.ftv_chpwdnew);
        ftvNewConfirm = (FreshEditTextView) findViewById(R.id.ftv_chpwdnew_confirm);
    }

    private void initWorker() {
        mWorker = new UserAccountWorker((AppContext) getApplicationContext());
        // The worker reports results through this callback, which is the only place that dismisses
        // the loading dialog.
        mWorker.setCallback(new OnChangePasswordCallback());
    }

    private void initUserAccount() {
        mCache = ((AppContext) getApplication()).getAppCache();
        mAccount = new UserAccount();
        //从缓存读取账号信息，供修改密码使用
        mAccount.stringToAccount(mCache.getFromPrefs("user_account_key"));
    }

    private void initLoadingDialog() {
        ftdLoading = ActivityUtil.retrieveAccountDialog(this);
        // Because the dialog is not cancelable, the user cannot close it while the request is
        // outstanding; only the callback closes it.
        ftdLoading.setCancelable(false);

        Window dialogWindow = ftdLoading.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);

        // Both changes are relative to the attributes the dialog window already has: the vertical
        // offset drops by 150 and the width by 100.
        lp.y -= 150;
        lp.width -= 100;
        dialogWindow.setAttributes(lp);
    }

    private void initBackHeaderView() {
        ibBack = (ImageButton) findViewById(R.id.ib_back_header);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
        tvHeaderTitle.setText(R.string.uct_item_change_password);
        ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
    }

    private boolean checkPassword(String oldPwd, String newPwd, String confirm) {
        // Checks run in order and stop at the first failure, which alone gets a toast. Example:
        // the old password matches the cached one and the new one is "abc12", so the length check
        // (5 < 6) fails and login_chpwd_minlen is shown.
        boolean isLegal = true;

        if (TextUtils.isEmpty(oldPwd)) {
            isLegal = false;
            ActivityUtil.showToast(this, R.string.login_chpwd_old_empty);
        } else if (!oldPwd.equals(mAccount.getPassword())) {
            isLegal = false;
            ActivityUtil.showToast(this, R.string.login_chpwd_old_nequal_account);
        } else if (TextUtils.isEmpty(newPwd)) {
            isLegal = false;
            ActivityUtil.showToast(this, R.string.login_chpwd_new_empty);
        } else if (newPwd.length() < 6) {
            isLegal = false;
            ActivityUtil.showToast(this, R.string.login_chpwd_minlen);
        } else if (TextUtils.isEmpty(confirm)) {
            isLegal = false;
            ActivityUtil.showToast(this, R.string.login_chpwd_check_empty);
        } else if (!confirm.equals(newPwd)) {
            isLegal = false;
            ActivityUtil.showToast(this, R.string.login_chpwd_check_nequal_account);
        }

        return isLegal;
    }

    private void initInputMethod() {
        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void hideInputMethod(View v) {
        mInputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void changePasswordResult(UserAccountWorker.ChangePasswordResult result) {
        // Code -1 shows the failure toast and 1 shows the old-password error toast. Any other code
        // shows nothing, and the screen stays open with the dialog already dismissed.
        if (result.getCode() == -1) {
            ActivityUtil.showToast(this, R.string.login_chpwd_fail_code);
        } else if (result.getCode() == 1) {
            ActivityUtil.showToast(this, R.string.login_chpwd_old_error_code);
        } else if (result.getCode() == 0) {
            ActivityUtil.showToast(this, R.string.login_chpwd_success_code);
            // mData still holds the new password sent in this request, so the cached account now
            // matches what was just sent.
            mAccount.setPassword(mData.getNewPassword());//修改密码
            // Both the persisted string and the in-memory copy are written, so later readers of
            // either source see the new password.
            mCache.addToPrefs("user_account_key", mAccount.accountToString());
            mCache.addToCacheMap("user_account_key", mAccount);

            // 通知其他原来监听此密码的对象，密码更改了
            Intent intent = new Intent("com.ixvelin.pbicycle.update_account_action");
            // A receiver's intent filter must list this category as well as the action for the
            // broadcast to reach it.
            intent.addCategory("com.ixvelin.pbicycle.update_password_category");
            sendBroadcast(intent);

            // 返回主界面
            startActivity(new Intent(this, MainActivity.class));
            // Finishing removes the password screen, so pressing Back from MainActivity does not
            // return to it.
            this.finish();
        }
    }

    private class OnNextListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String oldPwd = ftvOld.getEditableText().toString();
            String newPwd = ftvNew.getEditableText().toString();
            String confirm = ftvNewConfirm.getEditableText().toString();

            if (checkPassword(oldPwd, newPwd, confirm)) {
                hideInputMethod(v);
                ftdLoading.show();

                // The config and data objects are built once. Later submits overwrite the data
                // fields and call addType and addData again on the same config.
                if (mConfig == null) {
                    mConfig = new RequestConfig.ChangePasswordConfig();
                    mData = new RequestData.ChangePasswordData();
                }

                mData.setPhoneNumber(mAccount.getPhoneNumber());
                mData.setOldPassword(oldPwd);
                mData.setNewPassword(newPwd);

                mConfig.addType();
                mConfig.addData(mData);
                mWorker.changePassword(mConfig);
            }
        }
    }


    private class OnChangePasswordCallback implements UserAccountWorker.RequestCallback {

        @Override
        public void onPreUpdate() {
        }

        @Override
        public void onPostResult(ResultBase result) {
            // The dialog is dismissed first so that it closes whatever the outcome.
            ftdLoading.dismiss();
            //对返回的结果进行判断
            if (result.isException()) {//是否发生异常
                // An exception and empty data both just show the result's message.
                ActivityUtil.showToast(UctChangePwdActivity.this, result.getExMsg());
            } else if (result.isDataEmpty()) {//返回的数据数据是否为空
                ActivityUtil.showToast(UctChangePwdActivity.this, result.getExMsg());
            } else {
                // Result types other than ChangePasswordResult are ignored.
                if (result instanceof UserAccountWorker.ChangePasswordResult) {
                    changePasswordResult((UserAccountWorker.ChangePasswordResult) result);
                }
            }
        }
    }

}
