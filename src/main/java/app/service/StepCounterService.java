/*
 * A foreground service that counts steps for the signed-in account. On creation it reads the
 * account's phone number, loads that number's latest row from walk_data_seven, and seeds the
 * static StepDetector.CURRENT_SETP with the row's step count when the row is dated today. It then
 * registers a StepDetector on the accelerometer, holds a partial wake lock, and starts a thread
 * that copies CURRENT_SETP into stepCount every 300 ms while FLAG is true. Bound clients reach the
 * service through StepCountBinder and read getStepCount. A one-minute repeating alarm broadcasts
 * to StepReceiver, and onDestroy clears FLAG and releases the sensor and the wake lock.
 */
package app.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import app.db.DBOpenHelper;
import app.ui.activity.StepCounterActivity2;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.UserAccount;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StepCounterService extends Service{

	/**
	 * Static so the polling thread and onDestroy share it; the loop runs only while it is true, so
	 * clearing it ends the thread within about 300 ms.
	 */
	public static Boolean FLAG=false; 
	private StepDetector detector;
	private SensorManager mSensorManager;
	private PowerManager mPowerManager;
	private PowerManager.WakeLock mWakeLock;
	private long startTimer=0;
	private long timer;
	private long tempTime=0;
	private StepCountBinder stepCountBinder=new StepCountBinder();

	private SharedPreferences sharedPreferences;
	private Calendar mCalendar;
	/**
	 * Last value the polling thread copied from StepDetector.CURRENT_SETP; returned by
	 * getStepCount and saved by sharedPreferences().
	 */
	private int stepCount;
	private int year;
	private int month;
	private int day;
	private String stepDate;
	private NotificationManager nm;

	private DBOpenHelper myDBHelper;
	private SQLiteDatabase db;
	/**
	 * Number of walk_data_seven rows for phone_num; queryDate and queryStep read a row only when
	 * this is above zero.
	 */
	private int count;
	private String phone_num="";
	/**
	 * Together with step, holds the walk_date and walk_counts of the row sorted last by date; they
	 * stay null and 0 when the account has no rows.
	 */
	private String date;
	private int step;
	private String stepDate2;
	private AppCache mCache;

	@Override
	public IBinder onBind(Intent intent) {

		return stepCountBinder;
	}
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.CUPCAKE) @Override
	public void onCreate() {
		super.onCreate();
		// Must run before initSqliteData, because every query filters on phone_num.
		initUserAcount();
		Date cDate=new Date();
		stepDate=new SimpleDateFormat("yyyy-MM-dd").format(cDate);
		initSqliteData();
		// Today's stored count is restored only when the latest row carries today's date in the
		// same yyyy-MM-dd form; otherwise the detector's counter is left as it is.
		if(stepDate.equals(date)){
			StepDetector.CURRENT_SETP=step;

		}
		initAlarmSqliteKeepData();
		FLAG = true;
		detector=new StepDetector(this);
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensorManager.registerListener(detector, mSensorManager.
				getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);

		mPowerManager=(PowerManager)getSystemService(POWER_SERVICE);
		// The partial wake lock keeps the CPU running while the screen is off; onDestroy releases
		// it.
		mWakeLock=mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "S");    
		mWakeLock.acquire();
		new Thread(new Runnable() {
			public void run() {
				while (FLAG) {
					if(stepCount!=StepDetector.CURRENT_SETP)
					{
						stepCount = StepDetector.CURRENT_SETP;
						Log.d("Thread123455", "stepCount"+stepCount);
					}				
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

		Intent notificationIntent = new Intent(this, StepCounterActivity2.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		Notification notification = new NotificationCompat.Builder(this)
		.setContentTitle("步行健身")
		.setContentText("正在计步中，请勿关闭")
		.setSmallIcon(R.drawable.app_logo)
		.setContentIntent(pendingIntent)
		.setAutoCancel(true)
		.build();
		// Id 1 ties the service to this ongoing notification; the same notification is also posted
		// under the id R.string.app_name.
		startForeground(1, notification);
		nm=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.notify(R.string.app_name, notification);
		Log.d("StepCounterService", "onCreated");


	}
	private void initUserAcount(){
		this.mCache=((AppContext)getApplicationContext()).getAppCache();
		UserAccount account=new UserAccount();
		// The account is stored as a string under user_account_key and parsed by
		// UserAccount.stringToAccount.
		account.stringToAccount(mCache.getFromPrefs("user_account_key"));
		phone_num=account.getPhoneNumber();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// The incoming flags are replaced by START_STICKY; the result is whatever
		// Service.onStartCommand returns.
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	/**
	 * Builds a trigger time of 23:59:00 on the current day, moved a day ahead when the
	 * elapsedRealtime check passes, and passes c2, set to midnight, as the repeat interval.
	 */
	private void initAlarm(){
		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
		Intent i = new Intent(StepCounterService.this, StepReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(StepCounterService.this, 0, i, 0);

		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 00);
		Calendar c2=Calendar.getInstance();
		if (SystemClock.elapsedRealtime() > c2.getTimeInMillis()) {  
			c.set(Calendar.DAY_OF_YEAR, c2.get(Calendar.DAY_OF_YEAR) + 1);  
		}
		c2.set(Calendar.HOUR_OF_DAY, 0);
		c2.set(Calendar.MINUTE,0); 
		c2.set(Calendar.SECOND,0);
		am.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(),c2.getTimeInMillis(), pi);
		Log.d("Calendar", "Calendar"+c.getTimeInMillis());	


	}
	private void initAlarmSqliteKeepData(){
		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
		long triggerAtTime=SystemClock.elapsedRealtime();
		Intent i = new Intent(StepCounterService.this, StepReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(StepCounterService.this, 0, i, 0);
		// The intent and request code 0 match the PendingIntent in initAlarm, so registering this
		// alarm replaces any earlier alarm that used the same PendingIntent.
		am.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime,1000*60, pi);
	}
	private void initSqliteData(){
		// Uses the same my.db file at version 1 as StepReceiver, so both see the same
		// walk_data_seven rows.
		myDBHelper = new DBOpenHelper(StepCounterService.this, "my.db", null, 1);
		//打开数据库
		db = myDBHelper.getWritableDatabase();
		// queryCount must run first because queryDate and queryStep check count.
		queryCount();
		queryDate();
		queryStep();
	}
	private void queryCount(){

		Cursor cursor = db.query("walk_data_seven", null, "walk_numb=?",new String[] { phone_num },null, null, null);
		count=cursor.getCount();
		Log.d("queryCount", "count"+count);
		cursor.close();
	}
	private void queryDate(){

		Cursor cursor = db.query("walk_data_seven", new String[] { "walk_date" }, "walk_numb=?",
				new String[]{ phone_num }, null, null, "walk_date ASC");

		if (cursor != null&&count>0) {
			// Rows are sorted ascending by walk_date, so the last row is the newest; string order
			// matches date order for zero-padded yyyy-MM-dd values.
			cursor.moveToLast();
			date = cursor.getString(cursor.getColumnIndex("walk_date"));
		}

		Log.d("queryDate", "queryDate"+date);
		cursor.close();
	}
	private void queryStep(){
		Cursor cursor = db.query("walk_data_seven", new String[] { "walk_counts" }, "walk_numb=?",
				new String[]{ phone_num }, null, null, "walk_date ASC");

		if (cursor != null&&count>0) {
			cursor.moveToLast();
			step = cursor.getInt(cursor.getColumnIndex("walk_counts"));
		}
		Log.d("querycounts", "queryDate"+step);
		cursor.close();
	}

	/**
	 * Hands the running service instance to clients that bind to it.
	 */
	public class StepCountBinder extends Binder{

		public StepCounterService getService(){
			return StepCounterService.this;
		}
	}
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	public int getStepCount(){

		return stepCount;
	}
	@SuppressLint("NewApi")
	@Override
	public void onDestroy() {
		super.onDestroy();
		FLAG=false;	
		if(detector!=null)
			mSensorManager.unregisterListener(detector);
		if (mWakeLock != null) {
			mWakeLock.release();
		}
	}

	private void sharedPreferences() {
		mCalendar=Calendar.getInstance();
		year=mCalendar.get(Calendar.YEAR);
		// Calendar months start at 0, hence the +1; the parts are not zero-padded, so a month
		// index of 2 is written as 3, unlike the yyyy-MM-dd form used elsewhere.
		month=mCalendar.get(Calendar.MONTH)+1;
		day=mCalendar.get(Calendar.DAY_OF_MONTH);
		stepDate=year+"-"+month+"-"+day;
		Log.d("stepDate", "stepDate"+stepDate);
		// Mode 0 is MODE_PRIVATE.
		sharedPreferences=getSharedPreferences("stepCounter", 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("stepCount", stepCount);
		editor.putString("stepDate", stepDate);
		editor.commit();
		Log.d("StepCounterService", "onTaskRemoved");
		Log.d("onTaskRemoved", "stepCount"+stepCount);
	}

	@SuppressLint("NewApi")
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
		// Saves the step count when the app's task is removed, for example when the user swipes it
		// away.
		sharedPreferences();
	}


	@SuppressLint("NewApi")
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}


}
