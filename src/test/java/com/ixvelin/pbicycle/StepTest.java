package com.ixvelin.pbicycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensor;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.db.DBOpenHelper;
import app.service.ServiceTwo;
import app.step.info.StepDcretor;
import app.step.info.StepService;
import app.ui.activity.StepCounterActivityZone;
import backend.Walking;

/** The step counter: StepService counting from the sensors, the day saved on the phone, the upload. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WalkingScreens.RunningServices.class)
public class StepTest {

	/**
	 * Fixed once, when the class loads, in the same yyyy-MM-dd form as walk_date. A test running
	 * across midnight would look up the wrong day.
	 */
	static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Before
	public void setUp() {
		WalkingScreens.reset();
	}

	@After
	public void tearDown() {
		WalkingScreens.stopAll();
	}

	@Test
	public void countsStepsSavesTheDayAndUploadsIt() throws Exception {
		String phone = "13900003001";
		// The walker signs up first, because the step screen only opens for an account already in
		// the event.
		WalkingEventTest.walker(phone);
		Sensor acc = WalkingScreens.accelerometer();
		WalkingScreens.stepService();
		ActivityController<StepCounterActivityZone> zone = stepScreen(phone);
		// The service registers its sensor listener on a thread of its own, so the test waits for
		// it before sending any reading.
		assertTrue(WalkingScreens.listening());

		WalkingScreens.walk(acc, 120);
		assertEquals("今日步数：120 步", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// the service saves the day every 30 s
		Screens.idle(30000);
		assertEquals(120, saved(zone.get(), phone, TODAY));

		// back on the step screen, the saved days go up
		zone.pause().resume();
		assertTrue(Screens.waitFor(() -> Integer.valueOf(120).equals(Walking.steps(phone).get(TODAY)), 5000));
	}

	@Test
	public void bootStartsTheCounterOnceTheWalkerHasUsedIt() throws Exception {
		// a new phone: nobody has logged in or walked with it
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		WalkingScreens.app().sendBroadcast(boot);
		Screens.idle(10);
		// Nothing has used the counter yet, so the boot broadcast must start nothing.
		assertNull(startedService(StepService.class));

		// a walker logs in and the step screen opens; then the phone restarts
		String phone = "13900003002";
		WalkingEventTest.walker(phone);
		WalkingScreens.stepService();
		stepScreen(phone);
		WalkingScreens.stopAll();
		// This drains the starts the login and step screen already queued, so the next check sees
		// only the start caused by the boot broadcast.
		startedService(StepService.class);
		WalkingScreens.app().sendBroadcast(boot);
		Screens.idle(10);
		assertNotNull(startedService(StepService.class));
	}


	@Test
	public void onlyRealStepsCount() throws Exception {
		Sensor acc = WalkingScreens.accelerometer();
		WalkingScreens.stepService();
		assertTrue(WalkingScreens.listening());
		// swaying: the rise from the dip is under 2 m/s²
		for (int i = 0; i < 20; i++) {
			// Each pair rises 1.5 m/s² from 9.0 to 10.5, below the 2 m/s² step threshold. Twenty
			// such pairs still count nothing.
			WalkingScreens.accel(acc, 9.0f);
			WalkingScreens.accel(acc, 10.5f);
		}
		assertEquals(0, StepDcretor.CURRENT_SETP);
		WalkingScreens.walk(acc, 10);
		assertEquals(10, StepDcretor.CURRENT_SETP);
	}

	@Test
	public void stepCounterSensorCountsFromItsFirstReading() throws Exception {
		Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
		shadowOf(WalkingScreens.sensors()).addSensor(counter);
		WalkingScreens.stepService();
		assertTrue(WalkingScreens.listening());
		// the sensor counts from the phone's boot: its first reading is where today's counting starts
		for (float total : new float[] { 5000, 5012, 5012, 5020 }) {
			shadowOf(WalkingScreens.sensors()).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[] { total }).build());
		}
		assertEquals(20, StepDcretor.CURRENT_SETP);
	}

	@Test
	public void alarmKeepsFifteenDaysAndStartsANewDayFromZero() throws Exception {
		String phone = "13900003003";
		Context c = WalkingScreens.app();
		c.getSharedPreferences("stepCounter", Context.MODE_PRIVATE).edit().putString("stepPhone", phone).commit();
		SQLiteDatabase db = new DBOpenHelper(c, "my.db", null, 1).getWritableDatabase();
		// Fifteen stored days fill the table for this phone, so adding today has to drop one of
		// them.
		for (int d = 1; d <= 15; d++) {
			ContentValues v = new ContentValues();
			v.put("walk_numb", phone);
			v.put("walk_date", String.format("2020-01-%02d", d));
			v.put("walk_counts", 1000 + d);
			db.insert("walk_data_seven", null, v);
		}
		// A live count left from earlier. The first save of a new day resets it to 0 rather than
		// storing 300.
		StepDcretor.CURRENT_SETP = 300;
		WalkingScreens.stepService();
		// the service's alarm goes off every 5 s; StepReceiver saves the live count
		alarm();
		assertTrue(Screens.waitFor(() -> saved(c, phone, TODAY) == 0, 3000));
		assertEquals(0, StepDcretor.CURRENT_SETP);
		// Adding today removed the oldest day, so the row count stays at 15.
		assertEquals(-1, saved(c, phone, "2020-01-01"));
		assertEquals(15, rows(c, phone));

		// The second alarm falls on the same day, so it updates today's row. It neither adds a row
		// nor drops another day.
		StepDcretor.CURRENT_SETP = 40;
		alarm();
		assertTrue(Screens.waitFor(() -> saved(c, phone, TODAY) == 40, 3000));
		assertEquals(15, rows(c, phone));
		assertEquals(1002, saved(c, phone, "2020-01-02"));
	}

	@Test
	public void serviceTwoRestartsTheCounterWhichResumesTheDay() throws Exception {
		WalkingScreens.app().getSharedPreferences("stepCounter", Context.MODE_PRIVATE).edit()
				.putString("stepPhone", "13900003004").commit();
		Sensor acc = WalkingScreens.accelerometer();
		StepService counter = WalkingScreens.stepService();
		WalkingScreens.start(counter);
		// within a second the counter has its partner started
		assertTrue(Screens.waitFor(() -> startedService(ServiceTwo.class) != null, 3000));
		WalkingScreens.run(ServiceTwo.class);
		assertTrue(WalkingScreens.listening());
		WalkingScreens.walk(acc, 30);
		// Lets the 30 s save write the 30 steps. That saved day is the only source the restarted
		// counter can resume from.
		Screens.idle(30000);

		// the counter dies with the process's memory; its partner starts it again
		WalkingScreens.kill(counter);
		// Models the loss of the process's memory. The 30 checked below can then only come from
		// the saved day.
		StepDcretor.CURRENT_SETP = 0;
		assertTrue(Screens.waitFor(() -> startedService(StepService.class) != null, 3000));
		WalkingScreens.stepService();
		assertEquals(30, StepDcretor.CURRENT_SETP);
	}

	// ---- helpers ----

	/** The latest start of that service the app asked for (others are dropped), or null. */
	static Intent startedService(Class<?> cls) {
		Intent found = null;
		// Each call pops the queue of started services, so it consumes every start, matching or
		// not. A second call only sees starts made after the first.
		for (Intent i; (i = shadowOf(WalkingScreens.app()).getNextStartedService()) != null;) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
				found = i;
			}
		}
		return found;
	}

	/** Fires the step service's repeating alarm once, as the alarm manager does. */
	static void alarm() throws Exception {
		AlarmManager am = (AlarmManager) WalkingScreens.app().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm a = shadowOf(am).peekNextScheduledAlarm();
		assertNotNull(a);
		// Sends the alarm's pending intent the way the alarm manager would. The short idle lets
		// the receiver run on the main looper.
		a.operation.send();
		Screens.idle(10);
	}

	static int rows(Context c, String phone) {
		Cursor cur = new DBOpenHelper(c, "my.db", null, 1).getReadableDatabase().query("walk_data_seven", null,
				"walk_numb=?", new String[] { phone }, null, null, null);
		int n = cur.getCount();
		cur.close();
		return n;
	}

	/** Logs in a walker; the home tab opens the step screen, kept here to pause and resume it. */
	static ActivityController<StepCounterActivityZone> stepScreen(String phone) throws Exception {
		Activity main = Screens.login(phone, "123456");
		Intent[] open = new Intent[1];
		// An array holds the result because a lambda can only capture effectively final locals.
		assertTrue(Screens.waitFor(() -> (open[0] = shadowOf(main).getNextStartedActivity()) != null, 5000));
		assertEquals(StepCounterActivityZone.class.getName(), open[0].getComponent().getClassName());
		ActivityController<StepCounterActivityZone> zone = Robolectric.buildActivity(StepCounterActivityZone.class, open[0]).setup();
		// on its first opening the screen has the service start today's count afresh (a second later)
		Screens.waitFor(() -> false, 1300);
		return zone;
	}

	static Notification notification() {
		NotificationManager nm = (NotificationManager) WalkingScreens.app().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(R.string.app_name);
	}

	/** The phone's step table (walk_data_seven): today's count for the phone, or -1. */
	static int saved(Context c, String phone, String day) {
		SQLiteDatabase db = new DBOpenHelper(c, "my.db", null, 1).getReadableDatabase();
		Cursor cur = db.query("walk_data_seven", new String[] { "walk_counts" }, "walk_numb=? AND walk_date=?",
				new String[] { phone, day }, null, null, null);
		// -1 means there is no row for that phone and day. This is distinct from a saved count of
		// 0.
		int n = cur.moveToFirst() ? cur.getInt(0) : -1;
		cur.close();
		return n;
	}
}
