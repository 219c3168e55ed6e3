/*
 * On every per-minute time-tick broadcast, scans the running services for StepService by class
 * name and starts it when no entry matches. The flag is reset before each scan, so a result from
 * an earlier tick never carries over.
 */
package app.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.step.info.StepService;

/**
 * 每分钟收到时间广播时检查计步服务是否运行，如果服务停止则立即启动服务
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    boolean isServiceRunning = false;
    @Override
    public void onReceive(Context context, Intent intent) {
        // ACTION_TIME_TICK is delivered only to receivers registered at runtime, so these checks
        // run only while the component that registered this receiver is alive.
        if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
            ActivityManager manager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
                isServiceRunning = false;
                for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                    // The class name is compared as a literal string, so renaming or moving
                    // StepService means changing it here too.
                    if ("app.step.info.StepService".equals(service.service.getClassName())) {
                        isServiceRunning = true;
                        Log.d("isServiceRunning", "检测到服务正在运行。。。");
                    }
                }
                if (!isServiceRunning) {
                    Intent i = new Intent(context, StepService.class);
                    context.startService(i);
                    Log.d("isServiceRunning", "检测到服务停止的广播执行了");
                }
        }

    }
}
