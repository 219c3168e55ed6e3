package com.ixvelin.pbicycle;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

import app.step.info.StepDcretor;
import app.step.info.StepService;

/** The phone under the step counter: its services run as Android runs them, its accelerometer feeds steps. */
final class WalkingScreens {

	/**
	 * Android's activity manager lists the running services in an ArrayList (the step code casts it to one).
	 * The services' keep-alive timers ask it every second and never stop: once their test is over, the phone
	 * they watch is gone, and the question ends their timer instead of reaching the next test.
	 */
	@Implements(ActivityManager.class)
	public static class RunningServices extends ShadowActivityManager {
		@Implementation
		protected List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum) {
			// Only threads marked by stopAll are refused, so a later test's timers keep working.
			if (ended.contains(Thread.currentThread())) {
				throw new IllegalStateException("the phone this keep-alive timer watched is gone");
			}
			// Copied into an ArrayList because the step code casts the returned list to one.
			return new ArrayList<ActivityManager.RunningServiceInfo>(super.getRunningServices(maxNum));
		}
	}

	/**
	 * Synchronized because timer threads read it while the test thread adds to it.
	 */
	private static final java.util.Set<Thread> ended = java.util.Collections.synchronizedSet(new java.util.HashSet<Thread>());

	private static final List<ServiceController<? extends Service>> running = new ArrayList<ServiceController<? extends Service>>();
	private static long sensorTime;

	private WalkingScreens() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A fresh app process: no step counted yet, no service running. */
	static void reset() {
		StepDcretor.CURRENT_SETP = 0;
		StepDcretor.CURRENT_SETP2 = 0;
		// The controllers are only forgotten here; destroying them is left to stopAll after each
		// test.
		running.clear();
		sensorTime = 0;
	}

	/**
	 * Runs StepService as Android does once a screen or receiver starts or binds it: created once, each start
	 * delivered, its binder handed to whoever binds it; the system then lists it as running.
	 */
	static StepService stepService() {
		// A service is created at most once, as on Android. Later calls return the same instance.
		for (ServiceController<? extends Service> c : running) {
			if (c.get() instanceof StepService) {
				return (StepService) c.get();
			}
		}
		ServiceController<StepService> c = Robolectric.buildService(StepService.class, new Intent(app(), StepService.class)).create();
		running.add(c);
		// From here on, any bindService to StepService receives this binder.
		shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), StepService.class),
				c.get().onBind(new Intent(app(), StepService.class)));
		// Listing it as running lets the keep-alive checks see it.
		listRunning();
		return c.get();
	}

	/** Runs another of the app's services as Android does on a start: created, then the start delivered. */
	static <T extends Service> T run(Class<T> cls) {
		// startCommand delivers flags 0 and start id 1, right after creation.
		ServiceController<T> c = Robolectric.buildService(cls, new Intent(app(), cls)).create().startCommand(0, 1);
		running.add(c);
		listRunning();
		return c.get();
	}

	/** The system kills a service: it is destroyed and no longer listed as running. */
	static void kill(Service s) {
		for (java.util.Iterator<ServiceController<? extends Service>> it = running.iterator(); it.hasNext();) {
			ServiceController<? extends Service> c = it.next();
			if (c.get() == s) {
				c.destroy();
				it.remove();
			}
		}
		listRunning();
	}

	/** Delivers a start to a running service. */
	static void start(Service s) {
		for (ServiceController<? extends Service> c : running) {
			if (c.get() == s) {
				c.startCommand(0, 1);
			}
		}
	}

	/** Stops the services this phone runs (as when the process ends); their timers end with it. */
	static void stopAll() {
		// java.util.Timer names its threads "Timer-" followed by a number. Every such thread alive
		// now is marked as ended, and the set never shrinks.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().startsWith("Timer-")) {
				ended.add(t);
			}
		}
		for (ServiceController<? extends Service> c : running) {
			c.destroy();
		}
		running.clear();
		listRunning();
	}

	private static void listRunning() {
		List<ActivityManager.RunningServiceInfo> infos = new ArrayList<ActivityManager.RunningServiceInfo>();
		for (ServiceController<? extends Service> c : running) {
			ActivityManager.RunningServiceInfo i = new ActivityManager.RunningServiceInfo();
			i.service = new ComponentName(app(), c.get().getClass());
			infos.add(i);
		}
		ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
		// Replaces the whole list, so a killed or stopped service disappears from it.
		shadowOf(am).setServices(infos);
	}

	static SensorManager sensors() {
		return (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
	}

	/** The phone has only an accelerometer (no step sensor): the step service counts through StepDcretor. */
	static Sensor accelerometer() {
		Sensor s = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors()).addSensor(s);
		return s;
	}

	/** Waits until something listens to the sensors (the step service registers on a thread of its own). */
	static boolean listening() {
		return Screens.waitFor(() -> !shadowOf(sensors()).getListeners().isEmpty(), 3000);
	}

	/** n steps as the accelerometer sees them: per step a dip below gravity, a peak above, 0.5 s apart. */
	static void walk(Sensor accelerometer, int n) {
		for (int i = 0; i < n; i++) {
			// A dip to 8.0 and a peak of 12.5 is a rise of 4.5 m/s², well over the step threshold.
			// The 9.8 returns the reading to gravity.
			accel(accelerometer, 8.0f);
			accel(accelerometer, 12.5f);
			accel(accelerometer, 9.8f);
		}
		// Lets work the listener posted to the main looper run before the caller checks the count.
		Screens.idle(10);
	}

	static void accel(Sensor accelerometer, float magnitude) {
		// Three readings of 170 ms each make one step 510 ms long. Timestamps restart from 0 after
		// reset.
		sensorTime += 170_000_000L;
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 0f, 0f, magnitude }).setTimestamp(sensorTime).build());
	}
}
