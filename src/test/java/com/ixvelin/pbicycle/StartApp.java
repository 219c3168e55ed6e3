package com.ixvelin.pbicycle;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): opens the app from its launcher intent with the backend stand-in on 127.0.0.1,
 * lets it run for -Dstart.seconds (default 5), following each screen it opens, then prints what the screen
 * shows and saves a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Screens.backend();
		Screens.position(29.0790, 119.6474, System.getProperty("start.city", "金华市"), "婺城区");
		Activity screen = Screens.launch();
		// Long.getLong gives 5 when start.seconds is unset or not a number.
		long end = System.currentTimeMillis() + 1000 * Long.getLong("start.seconds", 5);
		while (System.currentTimeMillis() < end) {
			// First 100 ms of real time for background requests, then 100 ms of looper time for
			// timers. Only the newest screen opened is followed.
			Screens.waitFor(() -> false, 100);
			Screens.idle(100);
			Activity next = Screens.next(screen);
			if (next != null) {
				System.out.println("screen opened: " + next.getClass().getName());
				screen = next;
			}
		}
		System.out.println("=== " + screen.getClass().getName() + " ===");
		System.out.println(Screens.text(screen));
		File png = new File("target/screen.png");
		Screens.screenshot(screen, png);
		System.out.println("screenshot: " + png.getAbsolutePath());
	}
}
