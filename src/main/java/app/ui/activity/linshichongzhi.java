/*
 * Recharge screen: it reads the stored login and the cached account, asks the server for fresh
 * user details, and only when that succeeds builds the price choices, the recharge button, the
 * loading dialog and the payment workers. A pick from six buttons or six grid tabs sets
 * mChooseAmount, and each pick recomputes mTotalAmount as mDepositAmount plus that pick. Pressing
 * recharge sends a confirm request. A reply with a 24-digit trade number starts an Alipay payment
 * carrying all three amounts, and the Alipay status then either opens UserCenterActivity or shows
 * a toast.
 */
package app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.activity.BaseActivity;
import com.ixvelin.pbicycle.activity.UserCenterActivity;
import com.ixvelin.pbicycle.adapter.RechargeAdapter;
import com.ixvelin.pbicycle.alipay.PayResult;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.widget.FreshAlertDialog;
import com.ixvelin.pbicycle.worker.AlipayWorker;
import com.ixvelin.pbicycle.worker.UserAccountWorker;

import java.util.ArrayList;
import java.util.List;

/**
 * Most views, the dialog, mWorker and mAlipayWorker stay null until OnUserInfoCallback gets result
 * code 1, so any code that touches them must run after that callback.
 */
public class linshichongzhi extends BaseActivity implements View.OnClickListener {

    private ImageButton ibBack;
    private TextView tvHeaderTitle;

    // 通用组件
    private FrameLayout flCommonLoading;
    private FrameLayout flCommonEmpty;

    /**
     * Used only for the user-info request started from initView; recharge confirmation goes
     * through the separate mWorker, which has its own callback.
     */
    private UserAccountWorker mUserInfoWorker;
    // 账户信息
    private UserAccount mUserInfo;
    /**
     * Application-wide cache: the account detail sits in its in-memory map and the login string
     * sits in prefs, both under "user_account_key".
     */
    private AppCache mCache;

    /**
     * Grid tab titles, built once from priceValues, so grid position i matches priceValues[i].
     */
    private List<RechargeAdapter.Tab> mTabs;
    // 用于显示总的金额的
    private TextView tvTotalAmount;
    // 用于显示押金的
    private TextView tvDeposit;

    /**
     * Made visible only when the account has no deposit recorded, the same case in which the
     * deposit is added to the total.
     */
    private LinearLayout llDepositAlert;

    /**
     * Built from the prefs login string; only its phone number and password are read, and they go
     * into every request this screen sends.
     */
    private UserAccount mAccount;

    private Button btnRechargeAction;

    // 提示框，需要在获取用户信息成功后才能初始化
    private FreshAlertDialog mRechargeDialog;

    private UserAccountWorker mWorker;

    private AlipayWorker mAlipayWorker;
    /**
     * Each amount button carries a tag from 1 to 6, and tag n selects priceValues[n - 1] in
     * onClick.
     */
    private Button ten;
    private Button ten20;
    private Button ten30;
    private Button ten50;
    private Button ten80;
    private Button ten100;

    // 价格
    private double priceValues[] = new double[] { 20.0, 30.0, 50.0, 60.0, 80, 100 };
    /**
     * mTotalAmount always equals mDepositAmount + mChooseAmount once a choice is made; before any
     * choice it equals mDepositAmount, which the recharge button uses to detect "nothing chosen".
     */
    private double mTotalAmount = 0.0;
    private double mDepositAmount = 0.0;
    // 选择的金额
    private double mChooseAmount = 0.0;

    /**
     * The same data and config instances are reused on every recharge click instead of being
     * rebuilt per request.
     */
    private RequestData.ConfirmRechargeData data = new RequestData.ConfirmRechargeData();

    private RequestConfig.ConfirmRechargeConfig config = new RequestConfig.ConfirmRechargeConfig();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.linshichongzhi);
        // Must follow setContentView, because every findViewById call in the init methods needs
        // the inflated layout.
        initView();
    }

    private void initView() {
        initBackHeaderView();
        initCommonView();
        // Must run before getUserInfo, which reads the phone number and password from mAccount.
        initUserAccount();
        // The worker and its callback are set up before the request is sent, so the reply has a
        // handler.
        initUserInfoWorker();
        // 获取用户信息并初始化界面
        getUserInfo();
    }

    private void initCommonView() {
        flCommonLoading = (FrameLayout) findViewById(R.id.fl_user_info_loading);
        flCommonEmpty = (FrameLayout) findViewById(R.id.fl_user_info_empty);
    }

    private void initUserInfoWorker() {
        mUserInfoWorker = new UserAccountWorker((AppContext) getApplicationContext());
        mUserInfoWorker.setCallback(new OnUserInfoCallback());
    }

    private void getUserInfo() {
        RequestConfig.UserInfoConfig userConfig = new RequestConfig.UserInfoConfig();
        // The user-info request is made of a type entry plus the credentials data added to the
        // config.
        userConfig.addType();

        RequestData.UserInfoData userData = new RequestData.UserInfoData();
        userData.setPhoneNumber(mAccount.getPhoneNumber());
        userData.setPassword(mAccount.getPassword());

        userConfig.addData(userData);

        // The loading frame stays visible until OnUserInfoCallback hides it, whether the reply is
        // an error or a success.
        flCommonLoading.setVisibility(View.VISIBLE);
        mUserInfoWorker.getUserInfo(userConfig);
    }

    private void initPriceView() {
        // mTabs must exist before the adapter is built from it.
        initTabs();
        initAmountButtons();
        GridView grid = (GridView) findViewById(R.id.gv_recharge_price);
        RechargeAdapter adapter = new RechargeAdapter(this, mTabs);
        grid.setAdapter(adapter);
        // The grid and the six buttons both set mChooseAmount, so the last one used decides the
        // amount.
        grid.setOnItemClickListener(new OnTabClickListener());

        tvTotalAmount = (TextView) findViewById(R.id.tv_rcg_total_amount);
        tvDeposit = (TextView) findViewById(R.id.tv_rcg_deposit);

        llDepositAlert = (LinearLayout) findViewById(R.id.ll_rcg_deposit_alert);

        // 判断用户是否交了押金
        if (mUserInfo.getDepositNum() == 0) {
            // Deposit number 0 means no deposit yet, so the deposit amount is shown and used as
            // the base total; for example a deposit of 100.0 makes the total 100.0 before any
            // pick.
            tvTotalAmount.setText(mUserInfo.getDepositAmount() + "");
            tvDeposit.setText(getString(R.string.uct_rcg_deposit, mUserInfo.getDepositAmount()));
            tvDeposit.setVisibility(View.VISIBLE);
            llDepositAlert.setVisibility(View.VISIBLE);
            mDepositAmount = mUserInfo.getDepositAmount();
            mTotalAmount = mUserInfo.getDepositAmount();
        } else {
            // With a deposit already paid nothing extra is owed, so both the base and the starting
            // total are 0.0 and tvDeposit stays as the layout left it.
            tvTotalAmount.setText("0.0");
            mDepositAmount = 0.0;
            mTotalAmount = mDepositAmount;
        }
    }

    private void initAmountButtons() {
        ten = (Button) findViewById(R.id.ten);
        ten20 = (Button) findViewById(R.id.ten20);
        ten30 = (Button) findViewById(R.id.ten30);
        ten50 = (Button) findViewById(R.id.ten50);
        ten80 = (Button) findViewById(R.id.ten80);
        ten100 = (Button) findViewById(R.id.ten100);
        ten.setOnClickListener(this);
        // These tags are read back in onClick; each listener is set on exactly these buttons, so
        // every click there finds an Integer tag.
        ten.setTag(1);
        ten20.setOnClickListener(this);
        ten20.setTag(2);
        ten30.setOnClickListener(this);
        ten30.setTag(3);
        ten50.setOnClickListener(this);
        ten50.setTag(4);

        ten80.setOnClickListener(this);
        ten80.setTag(5);
        ten100.setOnClickListener(this);
        ten100.setTag(6);
    }

    @Override
    public void onClick(View v) {
        // Unboxes the tag set in initAmountButtons; a view without a tag would fail here.
        int tag = (Integer) v.getTag();

        switch (tag) {
            case 1: {
                // Example: deposit 100.0 and tag 1 give mChooseAmount priceValues[0] = 20.0 and
                // mTotalAmount 120.0.
                mChooseAmount = priceValues[0];
                mTotalAmount = mDepositAmount + mChooseAmount;
                // The pressed button gets its yi drawable and the other five get their wei
                // drawable, so exactly one button shows as chosen.
                ten.setBackgroundResource(R.drawable.yi20);
                ten20.setBackgroundResource(R.drawable.wei30);

                ten30.setBackgroundResource(R.drawable.wei50);
                ten50.setBackgroundResource(R.drawable.wei60);
                ten80.setBackgroundResource(R.drawable.wei80);
                ten100.setBackgroundResource(R.drawable.wei100);
                // Shown as a plain number, unlike the grid handler, which formats the total
                // through a string resource.
                tvTotalAmount.setText(mTotalAmount + "");

                break;
            }

            case 2: {
                mChooseAmount = priceValues[1];
                mTotalAmount = mDepositAmount + mChooseAmount;
                ten.setBackgroundResource(R.drawable.wei20);
                ten20.setBackgroundResource(R.drawable.yi30);

                ten30.setBackgroundResource(R.drawable.wei50);
                ten50.setBackgroundResource(R.drawable.wei60);
                ten80.setBackgroundResource(R.drawable.wei80);
                ten100.setBackgroundResource(R.drawable.wei100);
                tvTotalAmount.setText(mTotalAmount + "");
                break;
            }
            case 3: {
                mChooseAmount = priceValues[2];
                mTotalAmount = mDepositAmount + mChooseAmount;
                ten.setBackgroundResource(R.drawable.wei20);
                ten20.setBackgroundResource(R.drawable.wei30);

                ten30.setBackgroundResource(R.drawable.yi50);
                ten50.setBackgroundResource(R.drawable.wei60);
                ten80.setBackgroundResource(R.drawable.wei80);
                ten100.setBackgroundResource(R.drawable.wei100);
                tvTotalAmount.setText(mTotalAmount + "");
                break;
            }
            case 4: {
                mChooseAmount = priceValues[3];
                mTotalAmount = mDepositAmount + mChooseAmount;
                ten.setBackgroundResource(R.drawable.wei20);
                ten20.setBackgroundResource(R.drawable.wei30);

                ten30.setBackgroundResource(R.drawable.wei50);
                ten50.setBackgroundResource(R.drawable.yi60);
                ten80.setBackgroundResource(R.drawable.wei80);
                ten100.setBackgroundResource(R.drawable.wei100);
                tvTotalAmount.setText(mTotalAmount + "");
                break;
            }
            case 5: {
                mChooseAmount = priceValues[4];
                mTotalAmount = mDepositAmount + mChooseAmount;
                ten.setBackgroundResource(R.drawable.wei20);
                ten20.setBackgroundResource(R.drawable.wei30);

                ten30.setBackgroundResource(R.drawable.wei50);
                ten50.setBackgroundResource(R.drawable.wei60);
                ten80.setBackgroundResource(R.drawable.yi80);
                ten100.setBackgroundResource(R.drawable.wei100);
                tvTotalAmount.setText(mTotalAmount + "");

                break;
            }
            case 6: {
                mChooseAmount = priceValues[5];
                mTotalAmount = mDepositAmount + mChooseAmount;

                ten.setBackgroundResource(R.drawable.wei20);
                ten20.setBackgroundResource(R.drawable.wei30);

                ten30.setBackgroundResource(R.drawable.wei50);
                ten50.setBackgroundResource(R.drawable.wei60);
                ten80.setBackgroundResource(R.drawable.wei80);
                ten100.setBackgroundResource(R.drawable.yi100);
                tvTotalAmount.setText(mTotalAmount + "");
                break;
            }

            // Unknown tags change nothing.
            default:
                break;
        }

    }

    private void initUserAccountWorker() {
        mWorker = new UserAccountWorker((AppContext) getApplicationContext());
        // A second UserAccountWorker whose callback handles only the recharge confirmation reply.
        mWorker.setCallback(new OnRechargeConfirmCallback());
    }

    private void initAlipayWorker() {
        // Its callback receives the Alipay result and decides between leaving the screen and
        // showing a toast.
        mAlipayWorker = new AlipayWorker(linshichongzhi.this);
        mAlipayWorker.setCallback(new OnAlipayCallback());
    }

    private void initUserAccount() {
        // The application object must be an AppContext for this cast to work.
        mCache = ((AppContext) getApplication()).getAppCache();

        // 初始化用户信息
        mUserInfo = (UserAccount) mCache.getFromCacheMap("user_account_key");
        // mUserInfo above may be stale or missing; it is replaced by the server copy once the
        // user-info call succeeds.
        mAccount = new UserAccount();
        mAccount.stringToAccount(mCache.getFromPrefs("user_account_key"));
    }

    private void initRechargeButtonView() {
        btnRechargeAction = (Button) findViewById(R.id.btn_recharge_action);
        btnRechargeAction.setOnClickListener(new OnRechargeActionImp());
    }

    private void initRechargeDialog() {
        // Cannot be cancelled by the user, so it stays on screen until a callback dismisses it.
        mRechargeDialog = ActivityUtil.rechargeLoadingDialog(this);

        mRechargeDialog.setCancelable(false);

        Window window = mRechargeDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.CENTER);
        // Offsets and narrowing are applied to the dialog's existing layout params, so the final
        // position and width depend on what rechargeLoadingDialog set.
        lp.y -= 150;

        lp.width -= 100;

        window.setAttributes(lp);
    }

    private void initTabs() {
        // Lazy, so a later call reuses the same list instead of rebuilding it.
        if (mTabs == null) {
            mTabs = getTabs();
        }
    }

    /**
     * Builds six tabs in priceValues order, each title formatted from its amount.
     */
    private List<RechargeAdapter.Tab> getTabs() {
        List<RechargeAdapter.Tab> resultTabs = new ArrayList<RechargeAdapter.Tab>();

        RechargeAdapter.Tab t = new RechargeAdapter.Tab();
        t.setTitle(getString(R.string.uct_rcg_price, priceValues[0]));
        resultTabs.add(t);

        t = new RechargeAdapter.Tab();
        t.setTitle(getString(R.string.uct_rcg_price, priceValues[1]));
        resultTabs.add(t);

        t = new RechargeAdapter.Tab();
        t.setTitle(getString(R.string.uct_rcg_price, priceValues[2]));
        resultTabs.add(t);

        t = new RechargeAdapter.Tab();
        t.setTitle(getString(R.string.uct_rcg_price, priceValues[3]));
        resultTabs.add(t);

        t = new RechargeAdapter.Tab();
        t.setTitle(getString(R.string.uct_rcg_price, priceValues[4]));
        resultTabs.add(t);

        t = new RechargeAdapter.Tab();
        t.setTitle(getString(R.string.uct_rcg_price, priceValues[5]));
        resultTabs.add(t);

        return resultTabs;
    }

    private void initBackHeaderView() {
        ibBack = (ImageButton) findViewById(R.id.ib_back_header);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);

        tvHeaderTitle.setText(R.string.uct_item_pay);

        // The back button simply finishes this activity.
        ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
    }

    private class OnUserInfoCallback implements UserAccountWorker.RequestCallback {
        @Override
        public void onPreUpdate() {

        }

        @Override
        public void onPostResult(ResultBase result) {
            // Hidden first so it disappears whatever the outcome.
            flCommonLoading.setVisibility(View.GONE);
            // Exceptions and empty data both show the worker's message and the empty frame, and
            // stop setup.
            if (result.isException()) {
                ActivityUtil.showToast(linshichongzhi.this, result.getExMsg());
                flCommonEmpty.setVisibility(View.VISIBLE);
            } else if (result.isDataEmpty()) {
                ActivityUtil.showToast(linshichongzhi.this, result.getExMsg());
                flCommonEmpty.setVisibility(View.VISIBLE);
            } else if (result instanceof UserAccountWorker.UserAccountResult) {
                UserAccountWorker.UserAccountResult code = (UserAccountWorker.UserAccountResult) result;

                // Only code 1 completes setup: the fresh account is cached, then the price view
                // reads it, followed by the dialog, the button and both payment workers.
                if (1 == code.getCode()) {
                    mUserInfo = code.getUserDetail();
                    mCache.addToCacheMap("user_account_key", mUserInfo);

                    initPriceView();
                    initRechargeDialog();
                    initRechargeButtonView();
                    initUserAccountWorker();
                    initAlipayWorker();
                } else if (-1 == code.getCode()) {
                    ActivityUtil.showToast(linshichongzhi.this,
                            R.string.uct_uinfo_error_code);
                    flCommonEmpty.setVisibility(View.VISIBLE);
                } else if (2 == code.getCode()) {
                    ActivityUtil.showToast(linshichongzhi.this,
                            R.string.uct_uinfo_password_error_code);
                    flCommonEmpty.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    private class OnTabClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position i maps to priceValues[i]; a position outside 0 to 5 keeps the previous
            // choice.
            if (position == 0) {
                mChooseAmount = priceValues[0];
                
            } else if (position == 1) {
                mChooseAmount = priceValues[1];
               
                
            } else if (position == 2) {
                mChooseAmount = priceValues[2];
                
            }  else if (position == 3) {
                mChooseAmount = priceValues[3];
                
            } else if (position == 4) {
                mChooseAmount = priceValues[4];
                
            } else if (position == 5) {
                mChooseAmount = priceValues[5];
                
            }
            
            mTotalAmount = mDepositAmount + mChooseAmount;

            // Formatted through a string resource, unlike the button handler.
            tvTotalAmount.setText(getString(R.string.uct_rcg_total_amount, mTotalAmount));
        }
    }

    private class OnRechargeActionImp implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A total within 0.000001 of the deposit means no amount was picked, since each pick
            // adds at least 20.0; floating arithmetic rules out an exact compare.
            if (Math.abs(mTotalAmount - mDepositAmount) <= 0.000001) {
                ActivityUtil.showToast(linshichongzhi.this, R.string.uct_rcg_choose_alert);
            } else {
                // The dialog stays open across the confirm request and, on success, the Alipay
                // call; the callbacks dismiss it.
                mRechargeDialog.show();
                data.setPhoneNumber(mAccount.getPhoneNumber());
                data.setPassword(mAccount.getPassword());
                // The deposit number and deposit amount let the confirm request tell a
                // deposit-plus-recharge from a plain recharge.
                data.setDepositNum(mUserInfo.getDepositNum());
                data.setUserDepositAmount(mDepositAmount);

                config.addType();
                config.addData(data);

                // The reply arrives in OnRechargeConfirmCallback.
                mWorker.confirmRecharge(config);
            }

        }
    }

    private class OnRechargeConfirmCallback implements UserAccountWorker.RequestCallback {

        @Override
        public void onPreUpdate() {

        }

        @Override
        public void onPostResult(ResultBase result) {
            if (result.isException()) {
                mRechargeDialog.dismiss();
                ActivityUtil.showToast(linshichongzhi.this,
                        result.getExMsg());
            } else if (result.isDataEmpty()) {
                mRechargeDialog.dismiss();
                ActivityUtil.showToast(linshichongzhi.this,
                        result.getExMsg());
            } else {
                // Any reply that is neither an exception nor empty is cast directly to the confirm
                // result type.
                UserAccountWorker.ConFirmRechargeResult code = (UserAccountWorker.ConFirmRechargeResult) result;

                // Code 0 alone leads to payment, and only when the trade number is non-empty, all
                // digits and exactly 24 characters long; otherwise the dialog closes with a
                // trade-number error.
                if (0 == code.getCode()) {
                    if (!TextUtils.isEmpty(code.getOutTradeNo())
                            && TextUtils.isDigitsOnly(code.getOutTradeNo())
                            && code.getOutTradeNo().length() == 24) {
                        // The dialog is left open here; OnAlipayCallback dismisses it.
                        startAlipay(code.getOutTradeNo(), code.getPartner(), code.getSeller());
                    } else {
                        mRechargeDialog.dismiss();
                        ActivityUtil.showToast(linshichongzhi.this,
                                R.string.uct_rcg_outtradeno_error);
                    }
                } else if (-1 == code.getCode()) {
                    // Codes -1, 1, 2 and 3 each close the dialog with their own message; any other
                    // code leaves the dialog open.
                    mRechargeDialog.dismiss();
                    ActivityUtil.showToast(linshichongzhi.this,
                            R.string.uct_rcg_confirm_error);
                } else if (1 == code.getCode()) {
                    mRechargeDialog.dismiss();
                    ActivityUtil.showToast(linshichongzhi.this,
                            R.string.uct_rcg_confirm_password_error);
                } else if (2 == code.getCode()) {
                    mRechargeDialog.dismiss();
                    ActivityUtil.showToast(linshichongzhi.this,
                            R.string.uct_rcg_confim_account_syn_error);
                } else if (3 == code.getCode()) {
                    mRechargeDialog.dismiss();
                    ActivityUtil.showToast(linshichongzhi.this,
                            R.string.uct_rcg_confim_freeze_error);
                }
            }
        }

    }

    private class OnAlipayCallback implements AlipayWorker.RequestCallback {

        @Override
        public void onPreUpdate() {

        }

        @Override
        public void onPostResult(ResultBase result) {
            // The result is cast straight to AlipayResult and its status string is compared with
            // fixed codes.
            AlipayWorker.AlipayResult aliResult = (AlipayWorker.AlipayResult) result;

            PayResult pResult = aliResult.getPayResult();

            // Dismissed before the status check, so every Alipay outcome closes the dialog.
            mRechargeDialog.dismiss();
            if ("9000".equals(pResult.getResultStatus())) {
                // Only status "9000" leaves the screen, finishing it and opening
                // UserCenterActivity.
                finish();
                startActivity(new Intent(linshichongzhi.this,
                        UserCenterActivity.class));
            } else if ("8000".equals(pResult
                    .getResultStatus())) {
                // The other listed statuses each show their own toast and keep the user here; an
                // unlisted status shows nothing.
                ActivityUtil.showToast(linshichongzhi.this,
                        R.string.uct_rcg_alipay_process);
            } else if ("6002".equals(pResult.getResultStatus())) {
                ActivityUtil.showToast(linshichongzhi.this,
                        R.string.uct_rcg_alipay_network_error);
            } else if ("4000".equals(pResult
                    .getResultStatus())) {
                ActivityUtil.showToast(linshichongzhi.this,
                        R.string.uct_rcg_alipay_fail);
            } else if ("6001".equals(pResult
                    .getResultStatus())) {
                ActivityUtil.showToast(linshichongzhi.this,
                        R.string.uct_rcg_alipay_cancle);
            }
        }

    }

    /**
     * Sends the trade number, partner and seller from the confirm reply along with the amounts as
     * they stand at this moment.
     */
    private void startAlipay(String outTradeNo, String partner, String seller) {
        RequestData.AlipayData aliData = new RequestData.AlipayData();
        RequestConfig.AlipayRequestConfig aliConfig = new RequestConfig.AlipayRequestConfig();

        aliData.setPhoneNumber(mAccount.getPhoneNumber());
        // Total, deposit and chosen amounts travel separately; for example 150.0 = 100.0 deposit +
        // 50.0 chosen.
        aliData.setTotalAmount(mTotalAmount);
        aliData.setDepositAmount(mDepositAmount);
        aliData.setChooseAmount(mChooseAmount);
        aliData.setSubject("示例城市单车服务费");
        aliData.setBody("示例城市单车服务费");
        aliData.setOutTradeNo(outTradeNo);
        aliData.setPartner(partner);
        aliData.setSeller(seller);

        aliConfig.addData(aliData);
        // The payment result comes back through OnAlipayCallback.
        mAlipayWorker.rechargeByAlipay(aliConfig);
    }

}
