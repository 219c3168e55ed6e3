/*
 * Started service: each start spawns a thread that schedules a Timer task to ask
 * StepCounterActivityBase.isServiceWorked once per second whether StepService is running, and to
 * start StepService when it is not. START_REDELIVER_INTENT asks the system to recreate the service
 * after it is killed and to deliver the last intent again.
 */
package app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.step.info.StepService;
import app.ui.activity.StepCounterActivityBase;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动线程每秒检查计步服务是否运行，停止则重新启动
 */

public class ServiceTwo extends Service {

    public static final String TAG = "app.service.ServiceTwo";


    public ServiceTwo() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");
        // Each onStartCommand call adds another thread and timer, and none is kept or cancelled,
        // so repeated starts leave several pollers running.
        new Thread(DownloadRunnable).start();
        return START_REDELIVER_INTENT;
    }

    /**
     * 耗时操作，开启子线程实现
     */
    Runnable DownloadRunnable = new Runnable() {
        @Override
        public void run() {
            // The Timer runs its task on its own thread, so this outer thread ends right after
            // scheduling.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                        boolean b = StepCounterActivityBase.isServiceWorked(ServiceTwo.this,"app.step.info.StepService");
                        if(!b){
                            Intent service = new Intent(ServiceTwo.this, StepService.class);
                            startService(service);
                        }
                    }
            },0,1*1000);
                }
    };
}
