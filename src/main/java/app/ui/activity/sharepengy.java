/*
 * Runs the invite-a-friend share screen. onCreate reads the logged-in phone number from the cached
 * account and takes the nickname from AppContext, or a masked form of the phone number when that
 * is null. It keeps any URL extra and at once asks the server for an invite code through
 * AppWorker. InviteFriendCallback handles the answer: code 1 stores the invite code and opens the
 * ShareSDK one-key share dialog, code 2 shows a failure toast and requests again, and -1 reports a
 * parse error. The full-screen button opens the same share dialog with whatever invite code is
 * stored at that time.
 */
package app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.util.HashMap;

public class sharepengy extends Activity {
    private TextView inviteCode;
    private TextView inviteNum;
    private Button bt_fullScreen;
    private ImageButton ibBack;
    private TextView tvHeaderTitle;
    private AppWorker mAppWorker;

    private AppCache mCache;
    private Context mContext;
    private String phoneNum;
    /**
     * Last invite-code result received, kept after the callback returns.
     */
    private AppWorker.InviteFriendResult code;

    private RequestData.fenxiangData fData;
    private RequestConfig.FenxiangConfig fConfig;
    /**
     * Null when the starting intent carries no "URL" extra.
     */
    private String URL;
    private ImageView imageView1;
    private ImageButton inviteFriend;
    private LinearLayout ly_invite;
    private ImageView upFriend;
    private WebView webView;
    String phoneNumber="";//登录的用户手机
    /**
     * Null until a code 1 result arrives; the share links are built by string concatenation, which
     * writes a null value as the text "null".
     */
    String inviteCodeS;
    AppContext message ;
    String nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sharepengy);

        mContext = this;

        // 获取用户手机号
        mCache = ((AppContext)getApplication()).getAppCache();
        UserAccount userAccount2 = new UserAccount();
        userAccount2.stringToAccount(mCache.getFromPrefs("user_account_key"));
        phoneNumber=userAccount2.getPhoneNumber();

        // 获取登录的用户昵称
        message = (AppContext)getApplication() ;
        nickName=message.getNickName();
        // Only null triggers masking, so an empty nickname is used as it is. The phone is read
        // again from the same prefs key. Characters 0 to 2 are kept, four asterisks follow, then
        // everything from index 7, so an 11-digit number shows its first three and last four
        // digits.
        if(nickName==null) {
            // 获取用户手机号
            UserAccount userAccount = new UserAccount();
            userAccount.stringToAccount(mCache.getFromPrefs("user_account_key"));
            phoneNum = userAccount.getPhoneNumber();
            String prefix = phoneNum.substring(0, 3);
            String suffix = phoneNum.substring(7);
            nickName = prefix + "****" + suffix;
        }

        //获取传过来的url
        Intent intent = getIntent();
        if (intent != null)
        {
            URL = intent.getStringExtra("URL");
        }


        // The invite request goes out before the header and button are bound; the share dialog
        // opens from the callback or from the button.
        initInviteFriend();
        biaoti();
        initView();
    }

    private void initView() {
        inviteCode = (TextView) findViewById(R.id.tv_inviteCode);
        inviteNum = (TextView) findViewById(R.id.tv_inviteNum);
        bt_fullScreen = (Button)findViewById(R.id.bt_fullScreen);
        bt_fullScreen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                fenxiang();
            }
        });
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Each call builds a new AppWorker and sends only the phone number; a code 2 answer calls this
     * again.
     */
    private void initInviteFriend() {
        mAppWorker = new AppWorker((AppContext)getApplicationContext());
        RequestData.InviteFriendData ifData = new RequestData.InviteFriendData();
        // 添加参数
        ifData.setPhoneNumber(phoneNumber);
        // 设置参数到请求中
        RequestConfig.InviteFriendConfig ifConfig = new RequestConfig.InviteFriendConfig();
        ifConfig.addData(ifData);
        // 开始去服务器请求
        mAppWorker.inviteFriend(ifConfig);
        mAppWorker.setCallback(new InviteFriendCallback());
    }


    //分享
    private void fenxiang() {
        // 分享代码
        ShareSDK.initSDK(this);
        // The shared text and both links carry the nickname, and the links also carry the invite
        // code as the invtCode query parameter.
        OnekeyShare sharedialog = new OnekeyShare();
        sharedialog.disableSSOWhenAuthorize();
        // 标题
        sharedialog.setTitle("骑车宝活动分享绿色生活。");
        // 分享文本
        sharedialog.setText("骑车宝会员 "+nickName+" 邀请您一起绿色出行，骑出一片森林。");
        // 图片的网络路径
        sharedialog.setImageUrl("https://cdn.example/images/share_logo.png") ;
        // 分享链接
        sharedialog.setUrl("http://203.0.113.10:9080/AdServer/advermng/inviteFrend.action?invtCode=" + inviteCodeS + "&username=" + nickName);
        // 标题链接
        sharedialog.setTitleUrl("http://203.0.113.10:9080/AdServer/advermng/inviteFrend.action?invtCode=" + inviteCodeS + "&username=" + nickName);
        // 隐藏新浪微博
        sharedialog.addHiddenPlatform(SinaWeibo.NAME);
        // 启动分享GUI
        sharedialog.show(this);

        // All three handlers are empty, so the share outcome is not acted on.
        sharedialog.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
    }



    /**
     * Finishes the activity once a ShiMingResult arrives, and toasts exceptions and empty data the
     * same way as the other callback.
     */
    private class shimingcallback implements AppWorker.RequestCallback
    {
        @Override
        public void onPreUpdate() {

        }

        @Override
        public void onPostResult(ResultBase result) {
            if (result.isException()) {
                Toast.makeText(getApplicationContext(),
                        result.getExMsg(), Toast.LENGTH_SHORT).show();
            } else if (result.isDataEmpty()) {
                Toast.makeText(getApplicationContext(),
                        result.getExMsg(), Toast.LENGTH_SHORT).show();
            } else {
                if (result instanceof AppWorker.ShiMingResult) {
                    AppWorker.ShiMingResult shimingResult = (AppWorker.ShiMingResult)result;
                    finish();
                }
            }
        }

        @Override
        public void onProgressUpdate(ResultBase update) {

        }

    }
    private void biaoti() {
        ibBack = (ImageButton)findViewById(R.id.ib_back_header);
        tvHeaderTitle = (TextView)findViewById(R.id.tv_back_header_title);
        tvHeaderTitle.setText("分享");
        ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
    }

    public class InviteFriendCallback implements AppWorker.RequestCallback {

        @Override
        public void onPreUpdate() {


        }

        @Override
        public void onPostResult(ResultBase result) {
            if (result.isException()) {

                ActivityUtil.showToast(mContext, result.getExMsg());

            } else if (result.isDataEmpty()) {
                ActivityUtil.showToast(mContext, result.getExMsg());
            } else {
                // Any result that is neither an exception nor empty is cast to InviteFriendResult;
                // another type would throw ClassCastException.
                code = (AppWorker.InviteFriendResult) result;
                if (-1 == code.getCode()) {
                    ActivityUtil.showToast(mContext, "系统解析错误");

                } else if (1 == code.getCode()) {
                    // The code is stored before fenxiang runs so the share links include it.
                    inviteCodeS=code.getInviteCode();
                    fenxiang();
                } else if (2 == code.getCode()) {
                    // Code 2 sends a new request, so repeated failures keep retrying with one
                    // toast each; codes other than -1, 1 and 2 are ignored.
                    initInviteFriend();
                    ActivityUtil.showToast(mContext, "生成邀请码失败！");
                }

            }
        }

        @Override
        public void onProgressUpdate(ResultBase update) {
        }

    }
}
