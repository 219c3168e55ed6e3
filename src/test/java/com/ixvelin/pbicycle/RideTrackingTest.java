package com.ixvelin.pbicycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.ixvelin.pbicycle.activity.BleRentSuccess;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import app.db.DistanceInfoDao;
import app.service.LocationService;
import app.ui.MyApplication;
import app.ui.activity.DistanceComputeActivity;
import backend.Walking;

/** GPS ride tracking (DistanceComputeActivity + LocationService): distance, cost and ride points. */
@RunWith(RobolectricTestRunner.class)
public class RideTrackingTest {

	/**
	 * A fixed start point. Every fix below moves from it in whole steps of KM along the meridian,
	 * so only the latitude ever changes.
	 */
	static final double LAT = 29.0790, LNG = 119.6474;
	/** 0.009 degrees of latitude is about 1 km */
	static final double KM = 0.009;

	@Before
	public void setUp() {
		// a fresh app process: no ride row, no position yet
		MyApplication.orderDealInfoId = -1;
		MyApplication.lat = 0;
		MyApplication.lng = 0;
	}

	@Test
	public void rentedRideFromBleRentSuccessScoresPoints() throws Exception {
		String phone = "13900001901";
		riding(phone);
		Activity main = Screens.login(phone, "123456");
		Screens.click(main, R.id.suchong);
		Activity success = Screens.awaitNext(main, 5000);
		assertTrue(String.valueOf(success) + Screens.toast(), success instanceof BleRentSuccess);
		Screens.click(success, R.id.bt_ride);
		DistanceComputeActivity ride = (DistanceComputeActivity) Screens.next(success);
		ServiceController<LocationService> gps = gps(ride);
		assertTrue(Screens.waitFor(() -> text(ride, R.id.fen).equals("正常骑行中！"), 5000));

		// the ride started before the first fix, which is where it starts; then 2 km north and 1 back in ten minutes
		ridden(ride, 600);
		// This first fix counts from the ride's start. The distance is the path 0 → 1 → 2 → 1 KM,
		// three legs, not the 1 KM net displacement.
		position(LAT, LNG);
		position(LAT + KM, LNG);
		position(LAT + 2 * KM, LNG);
		position(LAT + KM, LNG);
		refresh(ride);
		// Near 29° N a degree of latitude is about 110.9 km, so each 0.009° leg is about 0.998 km.
		// Three legs sum to about 2.993, shown as 2.99.
		assertEquals("2.99", text(ride, R.id.tv_drive_distance));
		// the calories come from the clock's next tick, and show at the refresh after it
		Screens.waitFor(() -> false, 1500);
		refresh(ride);
		// 9.7 × 2.99 km × 55 kg (no weight set) / 15
		assertEquals("106.34", text(ride, R.id.kalul));

		Screens.click(ride, R.id.ting);
		// Pausing a rented ride at normal speed posts its score. The screen and the backend both
		// reach 5, so both are polled.
		assertTrue(Screens.waitFor(() -> text(ride, R.id.jifen).equals("5"), 5000));
		assertEquals("5", Screens.backend.user(phone).get("creditSum"));

		Screens.click(ride, R.id.btn_start_drive);
		Dialog end = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) end.findViewById(R.id.tv_dialog_title)).getText().toString().startsWith("确认结束本次骑行"));
		end.findViewById(R.id.btn_dialog_confirm).performClick();
		assertTrue(ride.isFinishing());
		// A ride begun from BleRentSuccess goes back there when ended. One begun from the Me tab
		// opens nothing (see pauseShareAndStop).
		assertTrue(Screens.next(ride) instanceof BleRentSuccess);
		gps.destroy();
	}

	@Test
	public void rideFromMeTabWithoutRentalCountsDistanceButNoPoints() throws Exception {
		String phone = "13900001902";
		DistanceComputeActivity ride = fromMeTab(phone);
		ServiceController<LocationService> gps = gps(ride);
		// fixes before the start add nothing; the ride starts where the last one was
		position(LAT - KM, LNG);
		// From this last pre-start fix at LAT, the legs up to LAT + KM and back make two legs.
		position(LAT, LNG);
		Screens.click(ride, R.id.btn_start_drive);
		assertTrue(Screens.waitFor(() -> text(ride, R.id.fen).equals("未租车，本次骑行不计分!"), 5000));
		assertEquals("结束", text(ride, R.id.btn_start_drive));

		ridden(ride, 600);
		position(LAT + KM, LNG);
		position(LAT, LNG);
		refresh(ride);
		// Two legs of about 0.998 km sum to 1.995, shown to one decimal as 2.0.
		assertEquals("2.0", text(ride, R.id.liiiiii));
		Screens.click(ride, R.id.ting);
		// The ride record reaches the backend after the pause, in the background, so it is polled.
		// The distance is a Double, hence equals(2.0).
		assertTrue(Screens.waitFor(() -> Walking.rides(phone).get(0).get("distance").equals(2.0), 5000));
		assertEquals("0", text(ride, R.id.jifen));
		assertEquals("未租车，本次骑行不计分!", text(ride, R.id.fen));
		assertEquals("0", Screens.backend.user(phone).get("creditSum"));
		assertEquals(false, Walking.rides(phone).get(0).get("rented"));
		gps.destroy();
	}

	@Test
	public void tooFastRideIsNotScored() throws Exception {
		String phone = "13900001903";
		riding(phone);
		DistanceComputeActivity ride = fromMeTab(phone);
		ServiceController<LocationService> gps = gps(ride);
		position(LAT, LNG);
		Screens.click(ride, R.id.btn_start_drive);
		assertTrue(Screens.waitFor(() -> text(ride, R.id.fen).equals("正常骑行中！"), 5000));
		// 3 km in two minutes: 90 km/h
		ridden(ride, 120);
		// Three legs of about 1 km within the 120 s set above give 3 / (120 / 3600) = 90 km/h.
		position(LAT + KM, LNG);
		position(LAT + 2 * KM, LNG);
		position(LAT + 3 * KM, LNG);
		refresh(ride);
		assertTrue(Screens.waitFor(() -> text(ride, R.id.fen).equals("速度异常，本次骑行不计分！"), 5000));
		assertEquals("0", text(ride, R.id.jifen));
		assertEquals("0", Screens.backend.user(phone).get("creditSum"));
		Screens.click(ride, R.id.ting);
		gps.destroy();
	}

	@Test
	public void pauseShareAndStop() throws Exception {
		String phone = "13900001904";
		DistanceComputeActivity ride = fromMeTab(phone);
		ServiceController<LocationService> gps = gps(ride);
		position(LAT, LNG);
		Screens.click(ride, R.id.btn_start_drive);
		Screens.waitFor(() -> false, 1500);
		// Starting the ride creates its row. The id is kept to check the row again after the ride
		// ends.
		int row = MyApplication.orderDealInfoId;
		assertTrue(row != -1);

		// cancelling the end of a running ride keeps its clock going
		Screens.click(ride, R.id.btn_start_drive);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
		String running = text(ride, R.id.shij);
		Screens.waitFor(() -> false, 1500);
		// The clock ticks on real time, so 1.5 s of waiting must change the shown duration.
		assertNotEquals(running, text(ride, R.id.shij));

		// a pause stops the clock and opens the share bar; the position still counts
		Screens.click(ride, R.id.ting);
		assertEquals("继续", text(ride, R.id.ting));
		assertEquals(View.VISIBLE, ride.findViewById(R.id.fenxiang).getVisibility());
		String clock = text(ride, R.id.shij);
		Screens.waitFor(() -> false, 1500);
		assertEquals(clock, text(ride, R.id.shij));
		// This fix comes after the pause and still adds one leg of about 1.0 km to the stored row.
		position(LAT + KM, LNG);
		assertEquals(1.0, new DistanceInfoDao(ride).getById(row).getDistance(), 0.01);

		// sharing to Weibo earns the share points
		Screens.click(ride, R.id.shezhi);
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新浪微博", chooser.getListView().getAdapter().getItem(0));
		shadowOf(chooser).clickOnItem(0);
		// The credit for sharing is posted in the background, so the backend total is polled.
		assertTrue(Screens.waitFor(() -> "2".equals(Screens.backend.user(phone).get("creditSum")), 5000));

		// cancelling the end keeps the pause; confirming drops the ride row and later fixes count nowhere
		Screens.click(ride, R.id.btn_start_drive);
		Dialog end = ShadowDialog.getLatestDialog();
		end.findViewById(R.id.btn_dialog_cancel).performClick();
		assertEquals("继续", text(ride, R.id.ting));
		assertFalse(ride.isFinishing());
		Screens.click(ride, R.id.btn_start_drive);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
		assertTrue(ride.isFinishing());
		// Ended from the Me tab, the ride opens no further screen.
		assertNull(Screens.next(ride));
		assertEquals(-1, MyApplication.orderDealInfoId);
		assertNull(new DistanceInfoDao(ride).getById(row));
		// With the id back at -1, a fix after the end writes no row.
		position(LAT + 2 * KM, LNG);
		assertNull(new DistanceInfoDao(ride).getById(row));
		gps.destroy();
	}

	// ---- helpers ----

	/** Logs in and opens ride tracking from the Me tab ("jilu"). */
	static DistanceComputeActivity fromMeTab(String phone) throws Exception {
		Activity main = MeTabTest.meTab(phone);
		Screens.click(main, R.id.jilu);
		return (DistanceComputeActivity) Screens.next(main);
	}

	/** A trade riding on the backend, as a BLE rental leaves it: authorised by the lock's word, then opened. */
	static void riding(String phone) throws Exception {
		Map<String, Object> u = Screens.backend().user(phone);
		if (u == null) {
			u = Screens.backend.addUser(phone, "123456");
		}
		u.put("depositNum", 1);
		u.put("deposit", 199.0);
		// Appending the phone's last four digits gives each test its own lock code. For example,
		// 13900001901 gives a code ending in 1901.
		String lock = "01057900" + phone.substring(7);
		// The ack must come first. Its rsObj carries the tradeRand and tradeTime that the open
		// request repeats.
		JsonNode ack = post("/BleBike/blemng/bleRentAck.action", "{\"phoneNumber\":\"" + phone
				+ "\",\"loginPaswod\":\"123456\",\"lockCode\":\"" + lock + "\",\"lockRand\":\"0A1B2C3D\"}");
		JsonNode rs = ack.path("rsObj");
		post("/BleBike/blemng/bleRentOpen.action", "{\"phoneNumber\":\"" + phone + "\",\"lockCode\":\"" + lock + "\",\"tradeRand\":\""
				+ rs.path("tradeRand").asText() + "\",\"tradeTime\":\"" + rs.path("tradeTime").asText() + "\"}");
	}

	static JsonNode post(String path, String data) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(Screens.backend.baseUrl() + path).openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		// The backend reads the JSON from one form field named data, URL-encoded as UTF-8.
		out.write(("data=" + URLEncoder.encode(data, "UTF-8")).getBytes("UTF-8"));
		out.close();
		// HttpURLConnection throws an IOException here on an error status, so a refused request
		// fails the test instead of returning JSON.
		return new ObjectMapper().readTree(c.getInputStream());
	}

	/** Runs the location service the screen started, as Android would. */
	static ServiceController<LocationService> gps(Activity screen) {
		// The screen only records that it started the service. The intent is taken from that
		// record, and the assert fails if another service was started first.
		Intent intent = shadowOf(screen).getNextStartedService();
		assertEquals(LocationService.class.getName(), intent.getComponent().getClassName());
		// No flags and start id 1, as for a first start of the service.
		return Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1);
	}

	/** One GPS fix. */
	static void position(double lat, double lng) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(5);
		// the service takes a fix at most every 2 s
		Screens.idle(2000);
		// The timestamps are read after the idle, so consecutive fixes lie at least 2 s apart on
		// the looper clock.
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(l);
		// Runs the location callbacks that were posted to the main thread.
		Screens.idle(10);
	}

	/** The ride clock runs on a real-time java.util.Timer: this sets the seconds it has counted, and waits for its next tick. */
	static void ridden(DistanceComputeActivity ride, int seconds) throws Exception {
		Field n = DistanceComputeActivity.class.getDeclaredField("n");
		n.setAccessible(true);
		// Overwrites the private counter n. The Timer's next tick adds one, so seeing seconds + 1
		// on screen proves the tick used this value.
		n.setInt(ride, seconds);
		String next = DistanceComputeActivity.getDuration(seconds + 1);
		// This waits in real time, up to 3 s, for one tick of the Timer. Idling the looper alone
		// would not fire it.
		assertTrue(Screens.waitFor(() -> text(ride, R.id.shij).equals(next), 3000));
	}

	/** The screen's 30-second refresh timer (a real-time java.util.Timer) firing once. */
	static void refresh(DistanceComputeActivity ride) throws Exception {
		// Runs the task directly on the test thread instead of waiting 30 s. The field must hold a
		// Runnable.
		Field f = DistanceComputeActivity.class.getDeclaredField("refreshTask");
		f.setAccessible(true);
		((Runnable) f.get(ride)).run();
		// Lets the UI updates that the task posted to the main thread run.
		Screens.idle(10);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
