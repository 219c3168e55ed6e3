/*
 * On each battery broadcast, looks for StepService among the running services by class name and
 * starts it if it is missing, but only when the battery level has risen by more than one point
 * since the last check. The last checked level is kept in this receiver instance, so the
 * throttling holds only while the same instance receives every broadcast.
 */
package app.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.step.info.StepService;

/**
 * 电量变化的广播，电量变化时检查计步服务是否运行，停止则重新启动
 */
public class BatteryBroadcastReciver extends BroadcastReceiver {
    private int start = 0;
    private int end = 0;
    private Boolean isServiceRunning = false;
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)){
            //获取当前电量
            int currentLevel = intent.getIntExtra("level", 0);
            //获取总电量
            int total =  intent.getIntExtra("scale", 100);
            start = currentLevel;
            // With end at 0, the first broadcast above level 1 triggers a check; after that, with
            // end at 50, a level of 52 triggers one but 51 or any drop does not, so no check runs
            // while the battery only discharges.
            if((start-end)>1){
                ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                isServiceRunning = false;
                for(ActivityManager.RunningServiceInfo service:manager.getRunningServices(Integer.MAX_VALUE)) {
                    if("app.step.info.StepService".equals(service.service.getClassName())) {
                        isServiceRunning = true;
                    }
                }
                if(!isServiceRunning){
                    Intent i = new Intent(context, StepService.class);
                    context.startService(i);
                    Log.d("isServiceRunning", "检测到服务停止的广播执行了");
                }
                // end moves only after a check, so the next check needs another rise of two or
                // more points.
                end=start;
            }

        }

    }
}
