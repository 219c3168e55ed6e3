/*
 * Runs the refund screen: the refund button opens a tuikuanWindow popup, and the chosen item sets
 * RefundType ("Amount" or "Deposit") and checks the cached account. The continue button of a
 * confirm dialog then shows a blocking loading dialog and hands a refund request to AlipayWorker.
 * The worker reports back through OnAlipayCallback, which closes the loading dialog and maps the
 * result code to a toast. Code 0 also broadcasts an account update, opens Chexiaotuikuan and
 * closes this screen. The checks use the account object from the cache map, while the request
 * takes the phone number and password from the account stored in preferences.
 */
package com.ixvelin.pbicycle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.ui.activity.tuikuanWindow;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.widget.FreshAlertDialog;
import com.ixvelin.pbicycle.worker.AlipayWorker;

public class UctRefundActivity  extends Activity {
    private ImageButton ibBack;
    private TextView tvHeaderTitle;
    private Button btnRefundAction;
    private AppCache mCache;
    private UserAccount mAccount;
    /**
     * Built once in initWorker and reused for every refund attempt; before each request,
     * startRefund fills the data object and adds it to the config.
     */
    private RequestConfig.UserRefundConfig mRefundConfig;
    private RequestData.UserRefundData mRefundData;
    private AlipayWorker mAlipayWorker;
    private FreshAlertDialog mLoadingDialog;
    private FreshAlertDialog mConfirmDialog;
    private FreshAlertDialog mConfirmDialog2;
    /**
     * Account object taken from the in-memory cache map under "user_account_key". Its status,
     * deposit and balance drive the checks in itemsOnClick, unlike mAccount, which is parsed from
     * the preferences string.
     */
    private UserAccount mAccountInfo;
    String phoneNumber = "";  //账号
    String password = "";//密码
    int requestCode = 111;
    private tuikuanWindow tuikuanWindow;
    /**
     * Default used until onCreate replaces it with the value held by AppContext; it is passed to
     * every tuikuanWindow popup this screen builds.
     */
    private String IsBinding = "traffic_no";

    private Context mContext = null;

    /**
     * Set only by the popup item listener, so it stays null until the user picks a refund item;
     * startRefund sends whatever value it holds at that moment.
     */
    String RefundType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext appContext = (AppContext) getApplication();
        IsBinding = appContext.getIsBinding();
        zhanghaocanshu();
        initWorker();
        mContext = this;

        // initView has to come after this call, because all of its findViewById lookups need the
        // inflated layout.
        setContentView(R.layout.uct_refund_activity);
        initView();
    }
    /**
     * Parses the account string stored in preferences under "user_account_key" and copies its
     * phone number and password into fields. It also sets mCache, which initUserAccount assigns
     * again later.
     */
    private void zhanghaocanshu() {

        mCache = ((AppContext) getApplication()).getAppCache();
        UserAccount account = new UserAccount();
        account.stringToAccount(mCache.getFromPrefs("user_account_key"));

        phoneNumber = account.getPhoneNumber();

        password =  account.getPassword();
    }

    private void initView() {
        initBackHeaderView();
        initUserAccount();
        initDialog();
        initRefundButton();
    }
    private void initWorker() {
        mAlipayWorker = new AlipayWorker(this);
        mAlipayWorker.setCallback(new OnAlipayCallback());
        mRefundConfig = new RequestConfig.UserRefundConfig();
        mRefundData = new RequestData.UserRefundData();
    }

    private void initRefundButton() {
        btnRefundAction = (Button)findViewById(R.id.btn_refund_action);
        btnRefundAction.setOnClickListener(new OnRefundAction());
    }

    private void initUserAccount() {
        mCache = ((AppContext)getApplication()).getAppCache();
        mAccount = new UserAccount();
        mAccount.stringToAccount(mCache.getFromPrefs("user_account_key"));
        mAccountInfo = (UserAccount)mCache.getFromCacheMap("user_account_key");
    }
    /**
     * Copies the credentials from the preferences account and the selected RefundType into the
     * request data, adds type and data to the shared config, and starts the worker. The outcome
     * arrives later in OnAlipayCallback.onPostResult.
     */
    private void startRefund() {
        Log.d("dd", RefundType);
        mRefundData.setPhoneNumber(mAccount.getPhoneNumber());
        mRefundData.setPassword(mAccount.getPassword());
        mRefundData.setRefundType(RefundType);
        mRefundConfig.addType();
        mRefundConfig.addData(mRefundData);
        mAlipayWorker.startRefund(mRefundConfig);
    }


    private void initDialog() {
        mLoadingDialog = ActivityUtil.refundLoadingDialog(this);
        // Not cancelable, so the user cannot close it while a request is pending; only
        // onPostResult dismisses it.
        mLoadingDialog.setCancelable(false);
        Window window = mLoadingDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Subtracts 150 from the vertical offset and 100 from the width value currently held in
        // the window attributes, after centering the dialog.
        layoutParams.y = layoutParams.y -150;
        layoutParams.width = layoutParams.width - 100;
        window.setAttributes(layoutParams);
        // Both confirm dialogs share the same listener types, so pressing continue on either one
        // starts a refund with the current RefundType.
        mConfirmDialog = ActivityUtil.refundConfirmDialog(this,
                new OnContinueDialogButton(), new OnCancelDialogButton());
        mConfirmDialog2 = ActivityUtil.refundConfirmDialog2(this,
                new OnContinueDialogButton(), new OnCancelDialogButton());
        Window window1 = mConfirmDialog.getWindow();
        WindowManager.LayoutParams layoutParams1 = window1.getAttributes();
        window1.setAttributes(layoutParams1);
    }

    private void initBackHeaderView() {
        ibBack = (ImageButton)findViewById(R.id.ib_back_header);
        tvHeaderTitle = (TextView)findViewById(R.id.tv_back_header_title);
        tvHeaderTitle.setText("我要退款");
        ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
    }


    private class OnCancelDialogButton implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }


    private class OnContinueDialogButton implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Closes the confirm dialog first, then shows the loading dialog, which stays up until
            // the worker's result arrives.
            dialog.dismiss();
            mLoadingDialog.show();
            // start to refund
            startRefund();
        }
    }

    private class OnAlipayCallback implements AlipayWorker.RequestCallback {
        @Override
        public void onPreUpdate() {

        }

        @Override
        public void onPostResult(ResultBase result) {
            // Dismissed on every result before any branch runs, so a failure does not leave the
            // screen blocked by the non-cancelable dialog.
            mLoadingDialog.dismiss();
            if (result.isException()) {  // 异常
                ActivityUtil.showToast(UctRefundActivity.this, result.getExMsg());
            } else if (result.isDataEmpty()) {  // data 为空
                ActivityUtil.showToast(UctRefundActivity.this, result.getExMsg());
            } else {
                // Reached only when the result is neither an exception nor empty, and the cast
                // expects the worker to deliver a UserRefundResult here. Codes -1 to 4 each map to
                // one message string; any other code shows nothing.
                AlipayWorker.UserRefundResult uresult = (AlipayWorker.UserRefundResult)result;
                if (uresult.getCode() == -1) {
                    ActivityUtil.showToast(UctRefundActivity.this,
                            R.string.uct_refund_error_code);
                } else if (uresult.getCode() == 1) {
                    ActivityUtil.showToast(UctRefundActivity.this,
                            R.string.uct_refund_password_error_code);
                } else if (uresult.getCode() == 2) {  // 账号已冻结
                    ActivityUtil.showToast(UctRefundActivity.this,
                            R.string.uct_refund_freeze_code);
                } else if (uresult.getCode() == 4) {
                    ActivityUtil.showToast(UctRefundActivity.this,
                            R.string.uct_refund_no_return_code);
                } else if (uresult.getCode() == 3) {  // 账号没有余额, 不能退款
                    ActivityUtil.showToast(UctRefundActivity.this,
                            R.string.uct_refund_empty_code);
                } else if (uresult.getCode() == 0) { // 成功开始进行退款
                    ActivityUtil.showToast(UctRefundActivity.this,
                            R.string.uct_refund_success_code);
                    // Announces the change with this action and category before leaving the
                    // screen; a receiver's filter must match the action and include the category
                    // to get it.
                    Intent intent = new Intent("com.ixvelin.pbicycle.update_account_action");
                    intent.addCategory("com.ixvelin.pbicycle.update_refund_category");
                    sendBroadcast(intent);
                    startActivity(new Intent(UctRefundActivity.this,Chexiaotuikuan.class));
                    finish();
                }
            }
        }
    }


    private class OnRefundAction implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Builds a new popup on each click with the current IsBinding and itemsOnClick, then
            // anchors it at the bottom center of the gundong view.
            tuikuanWindow = new tuikuanWindow(mContext,IsBinding,itemsOnClick);
            tuikuanWindow.showAtLocation((View) findViewById(R.id.gundong), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
    /**
     * Handles the popup items. Each refund item sets RefundType first, then stops frozen accounts
     * (status 2) with a toast and otherwise opens one of the two confirm dialogs.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.jian4:
                    RefundType = "Amount";
                    // status 2: account frozen
                    if (mAccountInfo.getStatus() == 2) {
                        ActivityUtil.showToast(UctRefundActivity.this,
                                R.string.uct_refund_freeze_code);
                    } else if (mAccountInfo.getDeposit() == 0 && mAccountInfo.getBalance() == 0) {

                        mConfirmDialog2.show();
                        mConfirmDialog2.setMessage(getString(R.string.no_refund_confirm_dialog_message));
                    } else {
                        mConfirmDialog.show();
                        mConfirmDialog.setMessage(getString(R.string.uct_refund_confirm_dialog_message,
                                mAccountInfo.getDeposit(), mAccountInfo.getBalance()));
                    }
                    break;
                case R.id.jian5: //保证金
                {
                    RefundType = "Deposit";
                    Log.d("123456789",String.valueOf(RefundType));
                    if (mAccountInfo.getStatus() == 2) {
                        ActivityUtil.showToast(UctRefundActivity.this,
                                R.string.uct_refund_freeze_code);
                    } else if (mAccountInfo.getDeposit() == 0) {
                        mConfirmDialog2.show();
                        mConfirmDialog2.setMessage(getString(R.string.no_refund_confirm_dialog_message));
                    } else {
                        mConfirmDialog.show();
                        mConfirmDialog.setMessage(getString(R.string.baozhengjintuikuan,mAccountInfo.getDeposit()));
                    }
                }
                break;
                case R.id.cancelBtn:
                    tuikuanWindow.dismiss();
                    break;
                default:
                    break;
            }

        }
    };
}
