/*
 * Checks the launch path. With the backend and a geocoded position set up, the launcher intent
 * opens StartPageActivity, which shows a 跳过 button and loads the backend's start-page ad into its
 * WebView. After 3.5 s of main-looper time, it hands off to JumpMediaActivity, and that screen
 * opens LoginActivity next.
 */
package com.ixvelin.pbicycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.ixvelin.pbicycle.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.activity.JumpMediaActivity;
import app.ui.activity.StartPageActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void launcherShowsSplashWithItsAdThenLogin() throws Exception {
		Screens.backend();
		Screens.position(29.0790, 119.6474, "金华市", "婺城区");
		Activity splash = Screens.launch();
		assertTrue(splash instanceof StartPageActivity);

		Button time = splash.findViewById(R.id.bt_time);
		WebView ad = splash.findViewById(R.id.web_view);
		assertTrue(Screens.waitFor(() -> ad.getVisibility() == View.VISIBLE, 5000));
		assertEquals(View.VISIBLE, time.getVisibility());
		assertTrue(time.getText().toString().startsWith("跳过"));
		// The ad URL is built from the backend's base URL, which shows that the app's server
		// setting points at the local backend.
		assertEquals(Screens.backend.baseUrl() + "/AdServer/advermng/startPage.htm", shadowOf(ad).getLastLoadedUrl());

		// idle advances the main looper's clock, so the splash's hand-off runs without waiting in
		// real time.
		Screens.idle(3500);
		Activity jump = Screens.next(splash);
		assertTrue(jump instanceof JumpMediaActivity);
		assertTrue(Screens.next(jump) instanceof LoginActivity);
	}
}
