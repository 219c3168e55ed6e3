/*
 * Drives the dock search screen by starting it directly. An empty search shows a toast. A keyword
 * search starts the result screen with the keyword in a parcelable config. A code search then adds
 * a second history entry above the first. The nearby button shows a spinner that later hides.
 */
package com.ixvelin.pbicycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ListView;

import com.ixvelin.pbicycle.activity.BicycleRentActivity;
import com.ixvelin.pbicycle.activity.StationResultActivity;
import com.ixvelin.pbicycle.entity.RequestConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The older dock search (nearby / search / results), which nothing in the app starts. */
@RunWith(RobolectricTestRunner.class)
public class LegacyDockSearchTest {

	@Test
	public void searchIsKeptInHistoryAndOpensTheResultScreen() throws Exception {
		// The backend is set up before the activity starts, so the activity's requests have
		// something to reach.
		Screens.backend();
		Activity rent = Screens.start(new Intent(RuntimeEnvironment.getApplication(), BicycleRentActivity.class));

		Screens.click(rent, R.id.bt_search_button);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.brt_keywords_empty_alert), Screens.toast());

		Screens.type(rent, R.id.sbv_brt_search, "火车站");
		Screens.click(rent, R.id.bt_search_button);
		// The result screen is not launched by Robolectric here; the test starts it itself from
		// the captured intent.
		Intent started = shadowOf(rent).getNextStartedActivity();
		assertEquals(StationResultActivity.class.getName(), started.getComponent().getClassName());
		RequestConfig.SearchHistoryConfig config = (RequestConfig.SearchHistoryConfig) started
				.getParcelableExtra(RequestConfig.SearchHistoryConfig.BUNDLE_KEY);
		assertEquals("火车站", config.getKeywords());
		ListView history = rent.findViewById(R.id.lv_search_history);
		// History rows show the keyword inside double quotes, followed by further text.
		assertTrue(historyRow(history, 0).startsWith("\"火车站\""));

		Activity result = Screens.start(started);
		assertTrue(Screens.text(result).contains(result.getString(R.string.brt_sresul_title)));

		// 再按桩号搜索：两次搜索是两条记录，新的在前
		Screens.click(rent, R.id.ll_search_type);
		((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.brt_search_by_code)).setChecked(true);
		Screens.type(rent, R.id.sbv_brt_search, "0571");
		Screens.click(rent, R.id.bt_search_button);
		// The newest search is on top: "0571" at row 0, "火车站" at row 1.
		assertTrue(historyRow(history, 0).startsWith("\"0571\""));
		assertTrue(historyRow(history, 1).startsWith("\"火车站\""));

		Screens.click(rent, R.id.br_nearby);
		// A short idle lets the nearby view attach and show its spinner before its visibility is
		// read.
		Screens.idle(100);
		View loading = progressIn(rent.findViewById(R.id.br_container));
		assertEquals(View.VISIBLE, loading.getVisibility());
		// The wait for the spinner to hide allows up to 9000 ms.
		assertTrue(Screens.waitFor(() -> loading.getVisibility() == View.GONE, 9000));
	}

	/**
	 * The row is built through the adapter rather than read from on-screen children, so it works
	 * whether or not the list has been laid out.
	 */
	private static String historyRow(ListView history, int position) {
		View row = history.getAdapter().getView(position, null, history);
		return ((TextView) row.findViewById(R.id.tv_search_history_normal)).getText().toString();
	}

	/**
	 * Searches depth-first and returns the first ProgressBar found, or null if there is none. The
	 * loop condition stops the search at views that are not groups.
	 */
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
