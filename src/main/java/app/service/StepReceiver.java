/*
 * A broadcast receiver, fired by the service's repeating alarm, that saves the current step count
 * from StepDcretor.CURRENT_SETP into walk_data_seven for one phone number. It opens my.db and
 * captures today's date and the count on the calling thread, then does the database work on a new
 * thread through initSqliteData. Each run inserts a first row, overwrites today's row, or on a new
 * day resets CURRENT_SETP to zero and writes a fresh row, recycling the oldest row once the number
 * has 15.
 */
package app.service;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import app.db.DBOpenHelper;
import app.step.info.StepDcretor;

import com.ixvelin.pbicycle.context.AppCache;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StepReceiver extends BroadcastReceiver{

	private String date;
	
	private SharedPreferences sp;
	private DBOpenHelper myDBHelper;
	private SQLiteDatabase db;
	private Cursor cursor;
	private Boolean isFirstSqlite;
	private int count=0;
	private int count2=0;
	private String walkDate;
	private	Calendar c;
	private String phone_num="12345";
	private int stepCount;
	private StringBuilder sb;
	private int stepCounterShare;
	private String stepDate;
	private AppCache mCache;
	

	@Override
	public void onReceive( final Context context, Intent intent) {
		sp=context.getSharedPreferences("stepCounter", Context.MODE_MULTI_PROCESS);
		// The phone number is read from the stepCounter preferences under stepPhone, not from the
		// account, and keeps its default while none is stored.
		phone_num=sp.getString("stepPhone", phone_num);
		myDBHelper = new DBOpenHelper(context, "my.db", null, 1);
		//打开数据库
		db = myDBHelper.getWritableDatabase();
		Date cDate=new Date();
		walkDate=new SimpleDateFormat("yyyy-MM-dd").format(cDate);
		// The count is captured before the worker thread starts, so the row gets the value at
		// broadcast time.
		stepCount=StepDcretor.CURRENT_SETP;
		Thread thread=new Thread(){

			@Override
			public void run() {
				super.run();
				initSqliteData(context);
			}
			
		};
		thread.start();


	}
	private Messenger mMessenger = new Messenger(new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}

	});




	/**
	 * Example: with 15 rows whose newest is dated yesterday, the counter is reset to 0,
	 * queryMinDate finds the oldest row, and update rewrites it with today's date and 0 steps, so
	 * the row count stays at 15.
	 */
	public void initSqliteData(Context context){
		//判断有无数据，如果该表为空，直接添加数据
		queryCount();
		queryDate();
		//如果该数据表为空，则直接添加数据
		if(date==null){
			add();

		}else if(date.equals(walkDate)){

			updateSameDay();

		}else {

			// A new day starts from zero, so the shared counter is cleared before the new row is
			// written.
			StepDcretor.CURRENT_SETP=0;
			stepCount=StepDcretor.CURRENT_SETP;
			if(count<15){
				add();
			}else{			
				queryMinDate();
				update();	
			}
		}

	}
	private void add(){

		ContentValues values1 = new ContentValues();
		values1.put("walk_numb", phone_num);
		values1.put("walk_date", walkDate);
		values1.put("walk_counts", stepCount);			
		db.insert("walk_data_seven",null, values1);
		Log.d("walk_numb", "walk_numb"+phone_num+walkDate);

	}
	private void queryCount(){

		Cursor cursor = db.query("walk_data_seven", null, "walk_numb=?",
				new String[] { phone_num }, null, null, null);
		if(cursor!=null){
			count=cursor.getCount();

		}
		Log.d("dbsqlqueryCount", "countaaaaaaaaaa"+count);
		cursor.close();
	}
	private void queryDate(){

		Cursor cursor = db.query("walk_data_seven", new String[] { "walk_date" }, "walk_numb=?",
				new String[]{ phone_num }, null, null, "walk_date");

		if (cursor != null&&count>0) {
			cursor.moveToLast();
			date = cursor.getString(cursor.getColumnIndex("walk_date"));
		}
		Log.d("sqlqueryDate", "queryDate"+date);
		cursor.close();
	}
	private void updateSameDay(){

		ContentValues values2 = new ContentValues();
		values2.put("walk_counts", stepCount);				
		// Only walk_counts changes; the row is matched by today's date and the phone number.
		db.update("walk_data_seven", values2, "walk_date = ? AND walk_numb=?", new String[]{date,phone_num});

	}
	private void queryMinDate(){

		Cursor cursor = db.query("walk_data_seven", new String[] { "walk_date" }, "walk_numb=?",
				new String[]{ phone_num }, null, null, "walk_date ASC");
		cursor.moveToFirst();
		// The first row in ascending order is the oldest; its date then selects the row that
		// update rewrites.
		date = cursor.getString(cursor.getColumnIndex("walk_date"));
		Log.d("querMinDate", "queryDate"+date);
		cursor.close();
	}
	private void update(){

		ContentValues values2 = new ContentValues();
		values2.put("walk_numb", phone_num);
		values2.put("walk_date", walkDate);
		values2.put("walk_counts", stepCount);	
		// The where clause uses the old date from queryMinDate while the values set the new date,
		// so the oldest row is reused for today.
		db.update("walk_data_seven", values2, "walk_date = ? AND walk_numb=?", new String[]{date,phone_num});

	}


}
