/*
 * Keeps StepService running by holding a binding to it. onCreate binds with BIND_IMPORTANT. When
 * the connection drops, the service starts StepService again and rebinds with the same connection.
 * Its own binder answers doSomething, so StepService can bind back. START_STICKY asks the system
 * to recreate this service after it is killed.
 */
package app.step.info;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import app.service.protect.GuardAidl;

/**
 * 计步服务的守护服务：与 StepService 相互绑定，StepService 被杀死时重新启动并绑定它。
 */
public class LocalService extends Service {

	private LocalBinder mBinder;
	private LocalServiceConnection mConnection;

	@Override
	public void onCreate() {
		super.onCreate();
		mBinder = new LocalBinder();
		mConnection = new LocalServiceConnection();
		// 绑定计步服务
		bindService(new Intent(this, StepService.class), mConnection,
				Context.BIND_IMPORTANT);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the binding made in onCreate.
		unbindService(mConnection);
	}

	class LocalBinder extends GuardAidl.Stub {
		@Override
		public void doSomething() throws RemoteException {
			Log.i("LocalService", "绑定成功!");
		}
	}

	class LocalServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i("LocalService", "StepService链接成功!");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// 计步服务被杀死：重新启动并绑定
			Log.i("LocalService", "StepService被杀死了");
			// StepService is started as well as bound, so it keeps running after this binding goes
			// away.
			startService(new Intent(LocalService.this, StepService.class));
			bindService(new Intent(LocalService.this, StepService.class), mConnection,
					Context.BIND_IMPORTANT);
		}
	}
}
