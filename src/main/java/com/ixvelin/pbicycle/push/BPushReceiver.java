/*
 * Handles callbacks from the push service for this app. When a bind succeeds, it loads the stored
 * user account, then builds the request config, request data and worker, then sends a push-user
 * registration carrying the app id, channel id, user id and phone number. The worker reports back
 * through OnRegisterPushUser, which passes a PushUserResult to proccessPushUserResult; on success
 * that saves the ids and the time to preferences through the shared AppCache. A clicked
 * notification opens the history screen only when its custom JSON has the matching type and an
 * account is stored. The fields are filled lazily, and only once per receiver instance.
 */
package com.ixvelin.pbicycle.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.ixvelin.pbicycle.activity.MainHistoryActivity;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.utils.Logger;
import com.ixvelin.pbicycle.worker.UserAccountWorker;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Push消息处理receiver。onBind绑定成功后向服务器注册推送用户；
 * onNotificationClicked在通知被点击时回调。
 */
public class BPushReceiver extends PushMessageReceiver {
    
    private static final String CHANNEL_ID_KEY = "channel_id_key";
    private static final String APPID_ID_KEY = "channel_id_key";
    private static final String USER_ID_KEY = "user_id_key";
    
    /**
     * Preference key for the time of the last successful registration, saved in epoch
     * milliseconds.
     */
    private static final String UPDATE_TIME = "update_time";
    
    /**
     * 1000 * 60 * 60 * 2 = 7,200,000 ms, which is two hours.
     */
    private static final long TIME_INTERVAL = 1000 * 60 * 60 * 2;
    
    private RequestConfig.PushUserConfig mConfig;
    
    /**
     * Built once in initWorker and read back after a successful response to persist the ids, so it
     * must still hold the values of the registration that was sent.
     */
    private RequestData.PushUserData mData; 
    
    private AppCache mCache;
    
    private UserAccount mAccount;
    
    private UserAccountWorker mWorker;
    
    /**
     * Static, so it is shared by every receiver instance; proccessPushUserResult resets it to
     * false after each handled response.
     */
    private static boolean isRegister = false;
    
    @Override
    public void onBind(final Context context, final int errorCode, final String appid,
            final String userId, final String channelId, final String requestId) {
        Logger.debug("TEST", "errorCode = " + errorCode + "   appid = " + appid
                + "   userId = " + userId + "    channelId = " + channelId
                + "  requestId = " + requestId);
        // Zero means the bind succeeded. The three calls must run in this order, because
        // registerPushUser reads mAccount, mData, mConfig and mWorker, which the two init methods
        // create.
        if (errorCode == 0) {
            // 绑定成功
            initAppAccount(context);
            initWorker(context);
            registerPushUser(errorCode, appid, userId, channelId, requestId);
        }else{
            // Any nonzero code only shows a toast with the code, and no registration is attempted.
            ActivityUtil.showToast(context, "network error : " + errorCode);
        }
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
            String requestId) {
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {

    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {

    }

    @Override
    public void onNotificationArrived(Context context, String title, String description,
            String customContentString) {
        Logger.debug("TEST", description);
        Logger.debug("TEST", "[title]" + title + " [description] " + description + "   "
                + customContentString);
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description,
            String customContentString) {
        Logger.debug("TEST", "click[title]" + title + " [description] " + description + "   "
                + customContentString);
        proccessClick(context, customContentString);
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
            String requestId) {

    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        if (errorCode == 0) {
            Logger.debug("TEST", "onUnbind -> errorCode:" + errorCode + "  requestId:" + requestId);
        }else{
            ActivityUtil.showToast(context, "unbind error (" + errorCode + "," + requestId + ")");
        }
    }
    
    private void proccessClick(final Context context, final String customContentString){
        
        // Needed before the check below because mCache is assigned only inside initAppAccount, so
        // a fresh instance would otherwise have a null cache.
        initAppAccount(context);
        
        // Both the payload and the stored account string must be non-empty; if either is missing,
        // the click does nothing.
        if(!TextUtils.isEmpty(customContentString) && !TextUtils.isEmpty(mCache.getFromPrefs("user_account_key"))){
            final ObjectMapper mapper = new ObjectMapper();
            try {
                // Malformed or mismatched JSON is caught below and only printed, so no activity is
                // started.
                NotificationResult result = mapper.readValue(customContentString, NotificationResult.class);
                String type = result.getType();
                if("back_bicycle_nftn".equals(type)){
                    Intent intent = new Intent(context, MainHistoryActivity.class);
                    // Required because the activity is started from a receiver context rather than
                    // from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    private void initWorker(final Context context){
        // The null check makes the config, data, worker and callback get created only once per
        // instance, so later binds reuse the same objects.
        if(mWorker == null){
            mConfig = new RequestConfig.PushUserConfig();
            mData = new RequestData.PushUserData();
            // The cast assumes the application class is AppContext; any other application class
            // throws ClassCastException.
            mWorker = new UserAccountWorker((AppContext) context.getApplicationContext());
            mWorker.setCallback(new OnRegisterPushUser(context));
        }
    }
    
    private void initAppAccount(final Context context){
        if(mAccount == null){
            mCache = ((AppContext)context.getApplicationContext()).getAppCache();
            mAccount = new UserAccount();
            // Rebuilds the account from the string stored under "user_account_key"; the phone
            // number sent at registration comes from here.
            mAccount.stringToAccount(mCache.getFromPrefs("user_account_key"));
        }
    }
    
    private void registerPushUser(final int errorCode, final String appid,
            final String userId, final String channelId, final String requestId){
        
        mData.setAppId(appid);
        mData.setChannelId(channelId);
        mData.setDeviceType(3);
        mData.setUserId(userId);
        mData.setPhoneNumber(mAccount.getPhoneNumber());
        
        mConfig.addType();
        mConfig.addData(mData);
        
        // The response arrives asynchronously in OnRegisterPushUser.onPostResult.
        mWorker.registerPushUser(mConfig);
    }
    
    private void proccessPushUserResult(final UserAccountWorker.PushUserResult result){
        
        // Codes 0 and 1 both save the same ids and timestamp; any other code saves nothing but
        // still resets isRegister.
        if(result.getCode() == 0){
            //保存配置
            mCache.addToPrefs(CHANNEL_ID_KEY, mData.getChannelId());
            mCache.addToPrefs(USER_ID_KEY, mData.getUserId());
            mCache.addToPrefs(APPID_ID_KEY, mData.getAppId());
            mCache.addToPrefs(UPDATE_TIME, new Date().getTime());
        }else if(result.getCode() == 1){
            //保存配置
            mCache.addToPrefs(CHANNEL_ID_KEY, mData.getChannelId());
            mCache.addToPrefs(USER_ID_KEY, mData.getUserId());
            mCache.addToPrefs(APPID_ID_KEY, mData.getAppId());
            mCache.addToPrefs(UPDATE_TIME, new Date().getTime());
        }
        isRegister = false;
        Logger.debug("TEST", "proccessPushUserResult ->" + result.getCode());
    }
    
    /**
     * A non-static inner class so that it can call proccessPushUserResult on its receiver; it
     * keeps the context for its toasts.
     */
    private class OnRegisterPushUser implements UserAccountWorker.RequestCallback {
        Context context;

        public OnRegisterPushUser(Context context) {
            this.context = context;
        }

        @Override
        public void onPreUpdate() {

        }

        @Override
        public void onPostResult(ResultBase result) {
            // An exception result and an empty-data result both show getExMsg; only a
            // PushUserResult goes on to processing, and any other ResultBase type is dropped.
            if (result.isException()) {
                ActivityUtil.showToast(context, result.getExMsg());
            } else if (result.isDataEmpty()) {
                ActivityUtil.showToast(context, result.getExMsg());
            } else {
                if (result instanceof UserAccountWorker.PushUserResult) {
                    proccessPushUserResult((UserAccountWorker.PushUserResult)result);
                }
            }
        }
    }
}
