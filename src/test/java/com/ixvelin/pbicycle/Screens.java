package com.ixvelin.pbicycle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvelin.pbicycle.connect.HttpHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import backend.BicycleWebServer;

/** Drives the app as a user would: the backend stand-in, the launcher, the screens it opens, what they show. */
public final class Screens {

	/**
	 * Once started, the server is shared by every later test in the run and keeps the accounts
	 * they add. That is why each test uses its own phone number.
	 */
	public static BicycleWebServer backend;

	private Screens() {
	}

	/** Starts the backend stand-in once, on 127.0.0.1, and points the app's server setting at it. */
	public static BicycleWebServer backend() throws Exception {
		if (backend == null) {
			backend = BicycleWebServer.start(0);
		}
		// Set on every call, not only the first, so the app reads this server's base URL whichever
		// test runs first.
		System.setProperty(HttpHelper.SERVER_SETTING, backend.baseUrl());
		return backend;
	}

	/** Feeds the device a GPS position and the address Android's geocoder gives for it. */
	public static void position(double lat, double lng, String city, String district) {
		Address a = new Address(Locale.CHINA);
		a.setLocality(city);
		a.setSubLocality(district);
		a.setThoroughfare("人民路");
		a.setAddressLine(0, city + district + "人民路");
		a.setLatitude(lat);
		a.setLongitude(lng);
		// Places answers with this address for any point until the next position() call replaces
		// it.
		Places.address = a;
		fix(LocationManager.GPS_PROVIDER, lat, lng, 10);
	}

	/** Feeds the device a fix of one location provider (GPS, network), now. */
	public static void fix(String provider, double lat, double lng, float accuracy) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(provider, true);
		Location l = new Location(provider);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(accuracy);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(l);
	}

	/** Android's geocoder on this device: answers the address that position() set, for any point. */
	@Implements(Geocoder.class)
	public static class Places {
		static Address address;

		@Implementation
		protected java.util.List<Address> getFromLocation(double lat, double lng, int max) {
			// Before any position() call the geocoder finds nothing, as an empty list. max is not
			// applied, since at most one address is returned.
			return address == null ? Collections.<Address>emptyList() : Collections.singletonList(address);
		}

		@Implementation
		protected static boolean isPresent() {
			// Callers that check isPresent() before geocoding go on to call getFromLocation.
			return true;
		}
	}

	/** Starts the activity that the manifest's MAIN/LAUNCHER intent resolves to. */
	public static Activity launch() {
		Context c = RuntimeEnvironment.getApplication();
		Intent intent = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
		return start(intent);
	}

	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup() takes the activity through create, start and resume until it is visible, as
			// a first launch would.
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			// The checked exception becomes an error, so callers need no throws clause and the
			// test still fails.
			throw new AssertionError(e);
		}
	}

	/** Opens the screen that the given one has started, as Android would; null when it started none. */
	public static Activity next(Activity from) {
		// getNextStartedActivity consumes the intent. Each started screen is returned once, and a
		// second call gives the next one or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : start(intent);
	}

	/** The screen that the given one starts within the time, opened as Android would (null when none). */
	public static Activity awaitNext(Activity from, long timeoutMillis) {
		final Intent[] started = new Intent[1];
		// The intent is saved as it is taken, since a second getNextStartedActivity would not
		// return it again.
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMillis);
		return started[0] == null ? null : start(started[0]);
	}

	/** Types into a field: an EditText, or the text box inside a FreshEditTextView. */
	public static void type(Activity screen, int id, String text) {
		View v = screen.findViewById(id);
		if (v instanceof com.ixvelin.pbicycle.widget.FreshEditTextView) {
			v = ((com.ixvelin.pbicycle.widget.FreshEditTextView) v).getContentText();
		}
		((TextView) v).setText(text);
	}

	public static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** The toast shown last, or "" when none. */
	public static String toast() {
		CharSequence t = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
		return t == null ? "" : t.toString();
	}

	/** From the launcher through the splash to the login screen, as a new user gets there. */
	public static Activity loginScreen() throws Exception {
		backend();
		// The fix and its address exist before launch, for screens that read them as they start.
		position(29.0790, 119.6474, "金华市", "婺城区");
		Activity splash = launch();
		// 3.5 s of looper time runs the splash timer. The chain is splash, then JumpMediaActivity,
		// then the login screen.
		idle(3500);
		return next(next(splash));
	}

	/** Logs in from the login screen with an account the backend knows; returns the main screen. */
	public static Activity login(String phone, String password) throws Exception {
		if (backend().user(phone) == null) {
			backend.addUser(phone, password);
		}
		Activity login = loginScreen();
		type(login, R.id.ftv_phone_number, phone);
		type(login, R.id.ftv_password, password);
		click(login, R.id.btn_login_action);
		return awaitNext(login, 5000);
	}

	/** Lets time pass on the main thread. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main thread until the condition holds (background requests post their results there). */
	public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			// idle() runs only the tasks already due and does not move the clock. Background
			// threads get real time during the sleep below.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		// A last check, so a condition met during the final sleep still counts.
		return condition.getAsBoolean();
	}

	/** The texts of the visible views on the screen, one per line. */
	public static String text(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// GONE and INVISIBLE views hide their whole subtree, so it is skipped.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				sb.append(t).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}

	/** Draws the screen into a PNG (the test class needs @GraphicsMode(NATIVE)). */
	public static void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// A fixed 480 × 800 px layout, so the picture does not depend on the device configuration.
		int w = 480, h = 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
