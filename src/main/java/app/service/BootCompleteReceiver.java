/*
 * After boot, starts StepService when the stored user account yields a non-null phone number and
 * the "exercise" preference holds 2. The account string is read from the app cache and parsed into
 * a UserAccount; the preference defaults to 0 when absent, so nothing starts until 2 has been
 * stored.
 */
package app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.step.info.StepService;

import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.UserAccount;

/**
 * 开机广播的接收器
 */
public class BootCompleteReceiver extends BroadcastReceiver{
    private String phone_num = "";//查看是否已经登录
    private AppCache mCache;
    private int code = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        UserAccount account = new UserAccount();
        // The account lookup and the preference read run for any action received; only the boot
        // check below decides whether to act.
        mCache = ((AppContext) context.getApplicationContext()).getAppCache();
        String userAccount = mCache.getFromPrefs ("user_account_key");
        account.stringToAccount(userAccount);
        phone_num = account.getPhoneNumber();
        //判断第一步弹窗邀请的状态。
        SharedPreferences sharedPreferences = context.getSharedPreferences("exercise", Context.MODE_PRIVATE);
        code = sharedPreferences.getInt("exercise",0);
        //收到开机广播时启动计步服务
        if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
            if(phone_num!=null&&code==2){
                Intent service = new Intent(context,StepService.class);
                context.startService(service);
            }
        }
    }
}
