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
import android.widget.TextView;

import com.ixvelin.pbicycle.activity.BleRentSuccess;
import com.ixvelin.pbicycle.activity.BlueRentCarActivity;
import com.ixvelin.pbicycle.activity.Constants;
import com.ixvelin.pbicycle.activity.CyclingFeedbackActivity;
import com.ixvelin.pbicycle.activity.MainActivity;
import com.ixvelin.pbicycle.activity.MainHomeViewPageActivity;
import com.sofi.smartlocker.ble.device.LockDevice;
import com.sofi.smartlocker.ble.util.BleConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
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

	@Before
	public void setUp() throws Exception {
		// a fresh app process: the statics the BLE screens keep start at zero
		Constants.bleService = null;
		BleConfig.isConnected = false;
		BleConfig.address = "";
		for (Class<?> c : new Class<?>[] { BleRentSuccess.class, BlueRentCarActivity.class, BleService.class }) {
			for (String name : new String[] { "start", "end", "start2", "end2" }) {
				zero(c, name);
			}
		}
		zero(PermissionsManager.class, "mInstance");

		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		// the screens bind BleService; Robolectric does not create services on bindService
		BleService svc = Robolectric.buildService(BleService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class), svc.onBind(new Intent()));
	}

	private static void zero(Class<?> c, String name) throws Exception {
		Field f;
		try {
			f = c.getDeclaredField(name);
		} catch (NoSuchFieldException e) {
			return;
		}
		f.setAccessible(true);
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
		assertEquals(lock.getTradeRand(), lastRide(phone).get("tradeRand"));
		assertEquals(lock.getTradeTime(), lastRide(phone).get("tradeTime"));
	}

	// ---- helpers ----

	static void depositPaid(String phone) throws Exception {
		Map<String, Object> u = Screens.backend().user(phone);
		if (u == null) {
			u = Screens.backend.addUser(phone, PW);
		}
		u.put("depositNum", 1);
		u.put("deposit", 199.0);
	}

	static Map<String, Object> lastRide(String phone) {
		List<Map<String, Object>> rides = BleRent.rides(phone);
		return rides.isEmpty() ? null : rides.get(rides.size() - 1);
	}

	/** A stand-in lock near the phone, reachable over the shadow Bluetooth stack. */
	private LockDevice lock(String address, String name) {
		final LockDevice lock = new LockDevice(address, name);
		BluetoothDevice dev = adapter.getRemoteDevice(address);
		shadowOf(dev).setName("BK0579-" + name.substring(8));
		shadowOf(dev).setGattConnectionInterceptor(gatt -> {
			ShadowBluetoothGatt sg = shadowOf(gatt);
			sg.addDiscoverableService(lock.gattService());
			sg.allowCharacteristicNotification(lock.characteristic());
			sg.setGattCallback(lock.wrap(sg.getGattCallback()));
			sg.notifyConnection(lock.getAddress());
		});
		devices.put(lock, dev);
		return lock;
	}

	/** One advertisement of each lock, heard by every scan running now. */
	private void advertise(LockDevice... locks) {
		for (LockDevice lock : locks) {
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
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() >= nextAd) {
				advertise(locks);
				nextAd = System.currentTimeMillis() + 300;
			}
			Thread.sleep(20);
		}
		return condition.getAsBoolean();
	}

	/** Opens the screen that the given one started, as Android would: finished screens are destroyed. */
	private Activity follow(Activity from, long timeoutMillis, LockDevice... locks) throws Exception {
		final Intent[] started = new Intent[1];
		assertTrue("no screen started by " + from.getClass().getSimpleName(),
				until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMillis, locks));
		Class<? extends Activity> cls = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, started[0]).setup();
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
			if (d.isShowing() && text(d.getWindow().getDecorView()).contains(words)) {
				return d;
			}
		}
		return null;
	}

	static String text(View v) {
		StringBuilder sb = new StringBuilder();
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
		for (long end = System.currentTimeMillis() + 5000; guide == null && System.currentTimeMillis() < end;) {
			Screens.waitFor(() -> false, 50);
			guide = shadowOf(main).getNextStartedActivity();
		}
		assertEquals(MainHomeViewPageActivity.class.getName(), guide.getComponent().getClassName());
		Screens.click(main, R.id.suchong);
		Activity rentScreen = follow(main, 5000);
		assertTrue(rentScreen instanceof BlueRentCarActivity);
		assertTrue("no rent dialog", until(() -> dialog("请在倒计时内点击确定开锁") != null && lock.isWordChecked(), 15000, lock));
		dialog("请在倒计时内点击确定开锁").findViewById(R.id.btn_negativeButton).performClick();
		return follow(rentScreen, 10000, lock);
	}
}
