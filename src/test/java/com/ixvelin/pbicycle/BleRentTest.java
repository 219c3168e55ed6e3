package com.ixvelin.pbicycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixvelin.pbicycle.activity.BleRentSuccess;
import com.ixvelin.pbicycle.activity.BlueRentCarActivity;
import com.ixvelin.pbicycle.activity.Constants;
import com.ixvelin.pbicycle.activity.CyclingFeedbackActivity;
import com.ixvelin.pbicycle.activity.MainActivity;
import com.ixvelin.pbicycle.activity.MainHomeViewPageActivity;
import com.sofi.smartlocker.ble.device.LockDevice;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.sofi.smartlocker.ble.util.BleConfig;
import com.sofi.smartlocker.ble.util.CmdUtil;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.ble.PermissionsManager;
import app.ble.util.BleService;
import backend.BleRent;

/** Jobs 11-13: rent a bike over BLE from the home tab, ride and return it, ride feedback; the stand-in lock answers. */
@RunWith(RobolectricTestRunner.class)
public class BleRentTest {

	static final String PW = "abc123";

	private BluetoothAdapter adapter;
	private final Map<LockDevice, BluetoothDevice> devices = new HashMap<LockDevice, BluetoothDevice>();
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();

	/**
	 * Runs before every test. The static state reset here survives from one test to the next in
	 * the same JVM, so it must be cleared before any screen binds the service or reads the
	 * connection flag.
	 */
	@Before
	public void setUp() throws Exception {
		// a fresh app process: the statics the BLE screens keep start at zero
		Constants.bleService = null;
		BleConfig.isConnected = false;
		BleConfig.address = "";
		// Not every class declares all four names. zero() skips the absent ones, so one list
		// serves all three classes.
		for (Class<?> c : new Class<?>[] { BleRentSuccess.class, BlueRentCarActivity.class, BleService.class }) {
			for (String name : new String[] { "start", "end", "start2", "end2" }) {
				zero(c, name);
			}
		}
		zero(PermissionsManager.class, "mInstance");
		// the phone has the app's sound clips (raw/ble_*): Robolectric's player needs to be told they exist
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));

		Application app = RuntimeEnvironment.getApplication();
		// Both the Bluetooth and the location permissions are granted, so no permission request
		// stops the flow, whichever set the screens check.
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		// the screens bind BleService; Robolectric does not create services on bindService
		BleService svc = Robolectric.buildService(BleService.class).create().get();
		// Every bindService for BleService gets this one instance's binder, so all screens in a
		// test share one service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class), svc.onBind(new Intent()));
	}

	/**
	 * Sets a static field to its zero: 0L for a long field, null for a reference field. The target
	 * object is null, so only static fields work. A primitive field of another type would make
	 * set() throw.
	 */
	private static void zero(Class<?> c, String name) throws Exception {
		Field f;
		try {
			f = c.getDeclaredField(name);
		} catch (NoSuchFieldException e) {
			return;
		}
		f.setAccessible(true);
		// A long field needs 0L, because setting null on a primitive field throws.
		f.set(null, f.getType() == long.class ? (Object) 0L : null);
	}

	// ---- the jobs ----

	@Test
	public void rentFromHomeButtonOpensIdleLock() throws Exception {
		String phone = "13900001101";
		depositPaid(phone);
		LockDevice lock = lock("C8:FD:19:00:01:01", "010579000123");

		Activity ride = rent(phone, lock);

		assertTrue(ride instanceof BleRentSuccess);
		String text = Screens.text(ride);
		assertTrue(text, text.contains("您已成功租车！"));
		assertTrue(text, text.contains("金 —00—00291"));
		assertEquals(LockDevice.STATUS_RENTED, lock.getStatus());
		assertEquals(phone, lock.getPhone());
		// BleRentSuccess confirms the open: the trade is riding, on the rand the lock holds
		assertTrue(Screens.waitFor(() -> lastRide(phone) != null && (Integer) lastRide(phone).get("tradeStatu") == 1, 5000));
		// The backend and the lock must hold the same trade: the rand and time on record are the
		// ones written into the lock.
		assertEquals(lock.getTradeRand(), lastRide(phone).get("tradeRand"));
		assertEquals(lock.getTradeTime(), lastRide(phone).get("tradeTime"));

		// back home during the ride: the rent button finds the open trade and shows the ride again
		Screens.click(ride, R.id.ib_back_header);
		Activity home = follow(ride, 2000);
		// One tap is enough here, because rent() already went through the guide on the first tap.
		Screens.click(home, R.id.suchong);
		Activity again = follow(home, 5000);
		assertTrue(again instanceof BleRentSuccess);
		assertTrue(Screens.text(again).contains("金 —00—00291"));
	}

	@Test
	public void rideIsReturnedWhenTheLockIsShutThenFeedbackAndHistory() throws Exception {
		String phone = "13900001102";
		depositPaid(phone);
		LockDevice lock = lock("C8:FD:19:00:01:02", "010579000124");
		lock.setVersion(0x0B); // a lock that can close-and-return: the app sets it to 0A

		// ride, shut the lock by hand: bleRentRecord, the lock is closed, the app asks for feedback
		Activity feedback = rideAndReturn(phone, lock, 12);

		assertTrue(feedback instanceof CyclingFeedbackActivity);
		Map<String, Object> ride = lastRide(phone);
		// The statuses used in these tests: 0 is created, 1 is riding, 3 is returned and 4 is
		// cancelled.
		assertEquals(3, ride.get("tradeStatu"));
		assertEquals(LockDevice.STATUS_IDLE, lock.getStatus());
		// Returning the ride clears the record the lock kept.
		assertFalse(lock.hasRecord());

		// feedback: a rating is needed; rating, a ticked reason and text go to addBleFeedback
		Screens.click(feedback, R.id.tv_submit);
		assertEquals("请打分以后再提交！", Screens.toast());
		((ViewGroup) feedback.findViewById(R.id.rb_normal)).getChildAt(3).performClick();
		// Child 3 of the rating group is the fourth star, which is why fbScore is 4 below.
		assertEquals("满意", ((TextView) feedback.findViewById(R.id.text_grade)).getText().toString());
		Screens.click(feedback, R.id.cb_two);
		Screens.type(feedback, R.id.et_fault, "车很好骑，电量100%");
		Screens.click(feedback, R.id.tv_submit);
		assertTrue(until(() -> ShadowToast.showedToast("感谢您的反馈！"), 5000));
		Activity home = follow(feedback, 2000);
		assertTrue(home instanceof MainActivity);
		Map<String, Object> fb = BleRent.feedbacks(phone).get(0);
		assertEquals(4, fb.get("fbScore"));
		assertEquals("[0][2]", fb.get("fbChoose"));
		assertEquals("2、还车不知道有没有还成功；&nbsp;车很好骑，电量100%", fb.get("fbContent"));
		// tradeId is tradeTime followed by tradeRand as text. The "" forces string concatenation,
		// so 1000 and "ab" give "1000ab".
		assertEquals(ride.get("tradeTime") + "" + ride.get("tradeRand"), fb.get("tradeId"));
		assertEquals(292, fb.get("fbNumber"));

		// the ride history's BLE page lists the returned ride
		Screens.click(home, R.id.qiche);
		Activity history = follow(home, 2000);
		assertTrue(until(() -> Screens.text(history).contains("已还车"), 5000));
		assertTrue(Screens.text(history).contains("金 —00—00292"));
	}

	// ---- rules the jobs rest on (from the rent screen, signed in) ----

	@Test
	public void userWithoutDepositIsRefusedWithTheBackendsMessage() throws Exception {
		String phone = "13900001104";
		Screens.backend().addUser(phone, PW);
		LockDevice lock = lock("C8:FD:19:00:01:04", "010579000126");

		Activity rentScreen = rentScreen(phone);

		// The lock is passed so that it keeps advertising. Without advertisements the rent screen
		// never finds it, and no dialog appears.
		assertTrue(until(() -> dialog("您还未缴纳押金，不能租车！") != null, 10000, lock));
		assertEquals(LockDevice.STATUS_IDLE, lock.getStatus());
		// A refused user gets no trade at all.
		assertTrue(BleRent.rides(phone).isEmpty());
		dialog("您还未缴纳押金").findViewById(R.id.btn_positiveButton).performClick();
		assertTrue(rentScreen.isFinishing());
	}

	@Test
	public void lockThatRefusesToOpenGivesProtocolErrorAndTheTimeoutCancelsTheTrade() throws Exception {
		String phone = "13900001105";
		depositPaid(phone);
		LockDevice lock = lock("C8:FD:19:00:01:05", "010579000127");
		rentScreen(phone);
		assertTrue(until(() -> dialog("请在倒计时内点击确定开锁") != null && lock.isWordChecked(), 10000, lock));
		// The trade exists once the word is checked, but the lock has not been opened yet.
		assertEquals(0, lastRide(phone).get("tradeStatu"));

		lock.answer(CmdUtil.getBike0()); // another phone asks the lock: its check word is spent
		dialog("请在倒计时内点击确定开锁").findViewById(R.id.btn_negativeButton).performClick();
		assertTrue(until(() -> Screens.toast().equals("协议异常-125"), 5000));
		assertEquals(LockDevice.STATUS_IDLE, lock.getStatus());

		Screens.idle(16000); // the countdown runs out: bleRentFailer, fail type 2
		assertTrue(until(() -> (Integer) lastRide(phone).get("tradeStatu") == 4, 5000));
		// failType is text: "2" when the countdown runs out, "1" when the user cancels.
		assertEquals("2", lastRide(phone).get("failType"));
	}

	@Test
	public void faultyLockIsReportedAndNotRented() throws Exception {
		String phone = "13900001106";
		depositPaid(phone);
		LockDevice lock = lock("C8:FD:19:00:01:06", "010579010000");
		rentScreen(phone);

		assertTrue(until(() -> dialog("车锁故障，无法租车！") != null, 10000, lock));
		assertTrue(until(() -> !BleRent.lockReports().isEmpty(), 5000));
		// The newest report is read, in case the list already holds earlier ones.
		Map<String, String> report = BleRent.lockReports().get(BleRent.lockReports().size() - 1);
		assertEquals(phone, report.get("phoneNumber"));
		assertEquals("010579010000", report.get("lockCode"));
		assertEquals(LockDevice.STATUS_IDLE, lock.getStatus());
		assertTrue(BleRent.rides(phone).isEmpty());
	}

	@Test
	public void lockLeftShutGivesItsRecordToTheNextRentScreenWhichReturnsTheRide() throws Exception {
		String rider = "13900001107";
		String next = "13900001108";
		depositPaid(rider);
		depositPaid(next);
		LockDevice lock = lock("C8:FD:19:00:01:07", "010579000128");
		// the rider's phone rented the lock and rode 25 minutes, then shut it by hand and left
		String word = hex(lock.answer(CmdUtil.getBike0())).substring(6, 14);
		// word is characters 6 to 13 of the answer in hex, that is bytes 3 to 6, and it is sent as
		// lockRand.
		JsonNode ack = post("bleRentAck.action", "{\"phoneNumber\":\"" + rider + "\",\"loginPaswod\":\"" + PW
				+ "\",\"lockCode\":\"010579000128\",\"lockRand\":\"" + word + "\"}");
		assertEquals(1, ack.get("code").asInt());
		long tradeTime = ack.get("rsObj").get("tradeTime").asLong();
		String tradeRand = ack.get("rsObj").get("tradeRand").asText();
		// The trade values come from the ack, so the lock and the backend hold the same trade.
		lock.answer(CmdUtil.getBikeWord(ack.get("rsObj").get("lockSource").asText()));
		lock.answer(CmdUtil.openBike(3, rider, tradeTime, tradeRand));
		assertEquals(1, post("bleRentOpen.action", "{\"phoneNumber\":\"" + rider + "\",\"lockCode\":\"010579000128\",\"tradeTime\":"
				+ tradeTime + ",\"tradeRand\":\"" + tradeRand + "\"}").get("code").asInt());
		// Leaves a 25-minute ride record in the lock for the next phone to read.
		lock.lockByHand(25);

		rentScreen(next);

		// record read, bleRentRecord, lock closed: the rider's ride is returned by the next phone
		assertTrue(until(() -> (Integer) lastRide(rider).get("tradeStatu") == 3, 10000, lock));
		// upNumber is the phone that uploaded the return, not the rider.
		assertEquals(next, lastRide(rider).get("upNumber"));
		assertTrue(until(() -> lock.getStatus() == LockDevice.STATUS_IDLE, 5000, lock));
		assertFalse(lock.hasRecord());
		// then the lock is offered to this phone; it cancels (bleRentFailer, fail type 1)
		assertTrue(until(() -> dialog("请在倒计时内点击确定开锁") != null && lock.isWordChecked(), 10000, lock));
		// In this dialog the positive button cancels, while rent() confirms with the negative one.
		dialog("请在倒计时内点击确定开锁").findViewById(R.id.btn_positiveButton).performClick();
		assertTrue(until(() -> (Integer) lastRide(next).get("tradeStatu") == 4, 5000));
		assertEquals("1", lastRide(next).get("failType"));
		assertEquals(LockDevice.STATUS_IDLE, lock.getStatus());
	}

	// ---- helpers ----

	static void depositPaid(String phone) throws Exception {
		// An existing user is reused and only the deposit fields change, so calling this twice for
		// one phone is harmless.
		Map<String, Object> u = Screens.backend().user(phone);
		if (u == null) {
			u = Screens.backend.addUser(phone, PW);
		}
		u.put("depositNum", 1);
		u.put("deposit", 199.0);
	}

	static Map<String, Object> lastRide(String phone) {
		List<Map<String, Object>> rides = BleRent.rides(phone);
		// Returns null rather than throwing when the phone has no rides, so waits can test for it
		// first.
		return rides.isEmpty() ? null : rides.get(rides.size() - 1);
	}

	/** Rents the lock from the home button, rides, shuts the lock by hand: returns the feedback screen. */
	private Activity rideAndReturn(String phone, LockDevice lock, int minutes) throws Exception {
		Activity ride = rent(phone, lock);
		Button back = ride.findViewById(R.id.bt_tempStop);
		// The lock is shut only once the ride screen shows its return button.
		assertTrue(until(() -> back.getVisibility() == View.VISIBLE && back.getText().toString().equals("关锁还车"), 10000, lock));
		lock.lockByHand(minutes);
		// 20 s covers the whole return before the feedback screen starts: record read,
		// bleRentRecord and closing the lock.
		return follow(ride, 20000, lock);
	}

	/** The rent screen opened by a signed-in user (what the home button opens when there is no open trade). */
	private Activity rentScreen(String phone) throws Exception {
		Screens.backend();
		UserAccount account = new UserAccount();
		account.setPhoneNumber(phone);
		account.setPassword(PW);
		((AppContext) RuntimeEnvironment.getApplication()).getAppCache().addToPrefs("user_account_key", account.accountToString());
		// The account is stored before the screen is built, so the screen starts signed in.
		ActivityController<BlueRentCarActivity> c = Robolectric.buildActivity(BlueRentCarActivity.class).setup();
		// Kept so that follow() can destroy the screen once it is finishing.
		screens.add(c);
		return c.get();
	}

	/** What another phone sends to the BLE service: a form with requestType and the JSON data. */
	static JsonNode post(String action, String json) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(Screens.backend().baseUrl() + "/BleBike/blemng/" + action).openConnection();
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// The JSON is URL-encoded inside the form body. Calling getInputStream() after the write
		// is what sends the request and reads the answer.
		con.getOutputStream().write(("requestType=Z&data=" + URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8"));
		try (InputStream in = con.getInputStream()) {
			return new ObjectMapper().readTree(in);
		}
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			// Masking gives two hex digits per byte, so {0x0A, -1} becomes "0AFF".
			sb.append(String.format("%02X", x & 0xFF));
		}
		return sb.toString();
	}

	/** A stand-in lock near the phone, reachable over the shadow Bluetooth stack. */
	private LockDevice lock(String address, String name) {
		final LockDevice lock = new LockDevice(address, name);
		BluetoothDevice dev = adapter.getRemoteDevice(address);
		// For the name "010579000123" the device is called "BK0579-0123".
		shadowOf(dev).setName("BK0579-" + name.substring(8));
		// Runs when the app connects. The service and notification are set up before
		// notifyConnection, so service discovery after the connection finds the lock.
		shadowOf(dev).setGattConnectionInterceptor(gatt -> {
			ShadowBluetoothGatt sg = shadowOf(gatt);
			sg.addDiscoverableService(lock.gattService());
			sg.allowCharacteristicNotification(lock.characteristic());
			sg.setGattCallback(lock.wrap(sg.getGattCallback()));
			sg.notifyConnection(lock.getAddress());
		});
		// advertise() uses this map to find each lock's shadow device.
		devices.put(lock, dev);
		return lock;
	}

	/** One advertisement of each lock, heard by every scan running now. */
	private void advertise(LockDevice... locks) {
		for (LockDevice lock : locks) {
			// The callbacks are copied, so a callback that starts or stops a scan while being
			// called does not change the list being walked.
			for (BluetoothAdapter.LeScanCallback cb : new ArrayList<BluetoothAdapter.LeScanCallback>(
					shadowOf(adapter).getLeScanCallbacks())) {
				lock.advertise(cb, devices.get(lock));
			}
		}
	}

	/** Runs the main thread until the condition holds, the locks advertising about three times a second. */
	private boolean until(BooleanSupplier condition, long timeoutMillis, LockDevice... locks) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		long nextAd = 0;
		while (System.currentTimeMillis() < end) {
			// Idling runs posted work on the main thread. The sleep below gives background
			// threads, such as HTTP calls, real time to progress.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() >= nextAd) {
				advertise(locks);
				// A 300 ms gap gives about three advertisements a second. With no locks passed,
				// nothing is advertised.
				nextAd = System.currentTimeMillis() + 300;
			}
			Thread.sleep(20);
		}
		// One last check, so a condition met during the final sleep still counts.
		return condition.getAsBoolean();
	}

	/** Opens the screen that the given one started, as Android would: finished screens are destroyed. */
	private Activity follow(Activity from, long timeoutMillis, LockDevice... locks) throws Exception {
		final Intent[] started = new Intent[1];
		// getNextStartedActivity consumes the intent, so each started screen is followed only
		// once. The array lets the lambda store the intent.
		assertTrue("no screen started by " + from.getClass().getSimpleName(),
				until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMillis, locks));
		Class<? extends Activity> cls = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, started[0]).setup();
		// Finished screens are destroyed only after the new one is set up, in the same order
		// Android uses.
		for (Iterator<ActivityController<? extends Activity>> it = screens.iterator(); it.hasNext();) {
			ActivityController<? extends Activity> old = it.next();
			if (old.get().isFinishing()) {
				old.pause().stop().destroy();
				it.remove();
			}
		}
		screens.add(c);
		return c.get();
	}

	/** The dialog on screen whose text contains the given words, or null. */
	static Dialog dialog(String words) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// getShownDialogs also keeps dismissed dialogs, hence the isShowing check.
			if (d.isShowing() && text(d.getWindow().getDecorView()).contains(words)) {
				return d;
			}
		}
		return null;
	}

	static String text(View v) {
		StringBuilder sb = new StringBuilder();
		// A hidden view adds nothing, and neither do its children.
		if (v.getVisibility() == View.VISIBLE) {
			if (v instanceof TextView) {
				sb.append(((TextView) v).getText()).append('\n');
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					sb.append(text(((ViewGroup) v).getChildAt(i)));
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Logs in, taps the home tab's rent button (the first time shows the guide, so twice), lets the rent screen
	 * find the lock, and confirms the countdown dialog: returns the ride screen.
	 */
	private Activity rent(String phone, LockDevice lock) throws Exception {
		Activity main = Screens.login(phone, PW);
		assertTrue(main instanceof MainActivity);
		Screens.click(main, R.id.suchong);
		Intent guide = null;
		// Polls in 50 ms steps, for up to 5 s, for the guide that the first tap starts.
		for (long end = System.currentTimeMillis() + 5000; guide == null && System.currentTimeMillis() < end;) {
			Screens.waitFor(() -> false, 50);
			guide = shadowOf(main).getNextStartedActivity();
		}
		assertEquals(MainHomeViewPageActivity.class.getName(), guide.getComponent().getClassName());
		// The second tap opens the rent screen.
		Screens.click(main, R.id.suchong);
		Activity rentScreen = follow(main, 5000);
		assertTrue(rentScreen instanceof BlueRentCarActivity);
		assertTrue("no rent dialog", until(() -> dialog("请在倒计时内点击确定开锁") != null && lock.isWordChecked(), 15000, lock));
		// The negative button is the one that confirms the open.
		dialog("请在倒计时内点击确定开锁").findViewById(R.id.btn_negativeButton).performClick();
		return follow(rentScreen, 10000, lock);
	}
}
