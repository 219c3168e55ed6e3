package com.ixvelin.pbicycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ListView;

import com.ixvelin.pbicycle.activity.BicycleRentActivity;
import com.ixvelin.pbicycle.activity.StationResultActivity;
import com.ixvelin.pbicycle.entity.RequestConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job #38: the older dock search (nearby / search / results), which nothing in the app starts. */
@RunWith(RobolectricTestRunner.class)
public class LegacyDockSearchTest {

	@Test
	public void searchIsKeptInHistoryAndOpensTheResultScreen() throws Exception {
		Screens.backend();
		Activity rent = Screens.start(new Intent(RuntimeEnvironment.getApplication(), BicycleRentActivity.class));

		Screens.click(rent, R.id.bt_search_button);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.brt_keywords_empty_alert), Screens.toast());

		Screens.type(rent, R.id.sbv_brt_search, "火车站");
		Screens.click(rent, R.id.bt_search_button);
		Intent started = shadowOf(rent).getNextStartedActivity();
		assertEquals(StationResultActivity.class.getName(), started.getComponent().getClassName());
		RequestConfig.SearchHistoryConfig config = (RequestConfig.SearchHistoryConfig) started
				.getParcelableExtra(RequestConfig.SearchHistoryConfig.BUNDLE_KEY);
		assertEquals("火车站", config.getKeywords());
		ListView history = rent.findViewById(R.id.lv_search_history);
		View row = history.getAdapter().getView(0, null, history);
		assertTrue(((TextView) row.findViewById(R.id.tv_search_history_normal)).getText().toString().startsWith("\"火车站\""));

		Activity result = Screens.start(started);
		assertTrue(Screens.text(result).contains(result.getString(R.string.brt_sresul_title)));

		Screens.click(rent, R.id.br_nearby);
		Screens.idle(100);
		View loading = progressIn(rent.findViewById(R.id.br_container));
		assertEquals(View.VISIBLE, loading.getVisibility());
		assertTrue(Screens.waitFor(() -> loading.getVisibility() == View.GONE, 9000));
	}

	private static View progressIn(View v) {
		if (v instanceof ProgressBar) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = progressIn(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
