/*
 * Drives renting a bike at a dock through the app's own screens under Robolectric, and checks the
 * outcome both on screen and in the backend's station and rent records, which the tests read and
 * change directly. The helpers chain in order: certified prepares and logs in an account,
 * rentScreen opens the dock screen from the home scanner button, and rentLock enters a lock number
 * in the rent popup and returns the result screen, whose detail text carries the backend's answer.
 * lockWithBike picks a lock that holds a bike at the moment it is called. The history test seeds
 * rents and returns straight into the backend, then pages through the list.
 */
package com.ixvelin.pbicycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvelin.pbicycle.activity.ChooseRentWorkActivity;
import com.ixvelin.pbicycle.activity.MainHistoryActivity;
import com.ixvelin.pbicycle.entity.RentHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import backend.Stations;
import cn.galnenor.android.scanner.CaptureActivity;
import cn.galnenor.android.scanner.PeopleRentBicycle;

/** Renting at a dock from the home tab's scanner button, and the rent history. */
@RunWith(RobolectricTestRunner.class)
public class DockRentTest {

	/** A certified account with a deposit and the given balance, logged in; returns the main screen. */
	static Activity certified(String phone, double balance) throws Exception {
		// An existing user is reused rather than added again, so the helper may be called twice
		// for one phone; the fields below are overwritten on every call.
		Map<String, Object> u = Screens.backend().user(phone);
		if (u == null) {
			u = Screens.backend.addUser(phone, "123456");
		}
		// Identity, deposit and balance are what the scanner button and the backend check; an
		// account without them, as in uncertifiedAccountGetsTheCertificationDialog, gets the
		// certification dialog instead.
		u.put("isIdentity", "identity_ys");
		u.put("depositNum", 1);
		u.put("deposit", 300.0);
		u.put("balance", balance);
		Activity main = Screens.login(phone, "123456");
		// Lets the home screen load the account before callers tap anything, the same wait the
		// uncertified test does explicitly through the rank text.
		Screens.idle(3000);
		return main;
	}

	/** From the home tab's scanner button to the dock rent screen with the nearby stations loaded. */
	static Activity rentScreen(Activity main) {
		Screens.click(main, R.id.btn_header_scanner);
		Activity rent = Screens.next(main);
		assertTrue(rent instanceof PeopleRentBicycle);
		TextView station = (TextView) rent.findViewById(R.id.tv_station);
		// The station name arrives asynchronously, so non-empty text shows that the nearby
		// stations have loaded.
		assertTrue(Screens.waitFor(() -> station.getText().length() > 0, 8000));
		// the next GPS fix measures the distance to the station shown
		Screens.idle(1500);
		return rent;
	}

	static PopupWindow popup() {
		// This is the latest popup shown anywhere in the app; callers rely on it being the rent
		// window they just opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Opens the rent window, types the lock number and confirms; returns the result screen. */
	static Activity rentLock(Activity rent, String lock) {
		Screens.click(rent, R.id.ib_rentClick);
		PopupWindow w = popup();
		assertTrue(w.isShowing());
		((TextView) w.getContentView().findViewById(R.id.tv_rwFirst)).setText(lock);
		w.getContentView().findViewById(R.id.ib_confirm).performClick();
		// Accepted and refused rents both land on ChooseRentWorkActivity; only the detail text
		// tells them apart, which refusedRentsShowTheirReasons depends on.
		Activity result = Screens.awaitNext(rent, 5000);
		assertTrue(result instanceof ChooseRentWorkActivity);
		return result;
	}

	static String detail(Activity result) {
		return ((TextView) result.findViewById(R.id.tv_rentDetail)).getText().toString();
	}

	@Test
	public void rentsABikeAtTheNearestDockByLockNumber() throws Exception {
		Activity rent = rentScreen(certified("13912000001", 50));
		assertEquals("火车站", ((TextView) rent.findViewById(R.id.tv_station)).getText().toString());
		// The bike count is read before renting so the drop of exactly one can be checked, and the
		// screen's count must match it.
		int before = (Integer) Stations.station("0101").get("bikeNum");
		assertEquals(String.valueOf(before), ((TextView) rent.findViewById(R.id.tv_rentCar)).getText().toString());

		Activity result = rentLock(rent, String.valueOf(lockWithBike("0101")));

		assertEquals("租车请求已提交,请稍后...", detail(result));
		assertEquals(before - 1, Stations.station("0101").get("bikeNum"));
		assertEquals(1, Stations.rents("13912000001").size());
	}

	@Test
	public void rentsTheLockReadByTheScanner() throws Exception {
		Activity rent = rentScreen(certified("13912000002", 50));
		Screens.click(rent, R.id.ib_rentScan);
		Intent started = shadowOf(rent).getNextStartedActivity();
		Activity capture = Screens.start(started);
		assertTrue(capture instanceof CaptureActivity);
		int lock = lockWithBike("0101");
		Screens.type(capture, R.id.et_capture_code, String.valueOf(lock));
		Screens.click(capture, R.id.bt_capture_confirm);
		assertTrue(capture.isFinishing());
		// The capture screen's result is handed back by hand, so the rent screen reacts by showing
		// its popup with the scanned number already filled in.
		shadowOf(rent).receiveResult(started, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

		PopupWindow w = popup();
		assertTrue(w.isShowing());
		assertEquals(String.valueOf(lock), ((TextView) w.getContentView().findViewById(R.id.tv_rwFirst)).getText().toString());
		w.getContentView().findViewById(R.id.ib_confirm).performClick();
		Activity result = Screens.awaitNext(rent, 5000);

		assertEquals("租车请求已提交,请稍后...", detail(result));
		assertEquals(lock, Stations.rents("13912000002").get(0).get("lockCode"));
	}

	@Test
	public void refusedRentsShowTheirReasons() throws Exception {
		String phone = "13912000003";
		Activity rent = rentScreen(certified(phone, 5));
		Map<String, Object> u = Screens.backend.user(phone);

		// a lock number the dock does not have is refused on the screen
		Screens.click(rent, R.id.ib_rentClick);
		PopupWindow w = popup();
		((TextView) w.getContentView().findViewById(R.id.tv_rwFirst)).setText("99");
		w.getContentView().findViewById(R.id.ib_confirm).performClick();
		assertEquals("桩位号错误！", ((TextView) w.getContentView().findViewById(R.id.tv_inputStation)).getText().toString());
		assertNull(shadowOf(rent).getNextStartedActivity());
		w.dismiss();

		// the backend's refusals
		int lock = lockWithBike("0101");
		// Each step changes one field so the next refusal shows: a balance of 5 is below the limit
		// of 10, then the balance is raised but the deposit is zeroed, then both are valid. A
		// further rent by the same phone is then refused, leaving exactly one rent.
		assertEquals("原因：用户余额低于10元，无法申请租车", detail(rentLock(rent, String.valueOf(lock))));
		u.put("balance", 50.0);
		u.put("deposit", 0.0);
		assertEquals("原因：账号未交保证金", detail(rentLock(rent, String.valueOf(lock))));
		u.put("deposit", 300.0);
		assertEquals("租车请求已提交,请稍后...", detail(rentLock(rent, String.valueOf(lock))));
		assertEquals("原因：您已经租车！", detail(rentLock(rent, String.valueOf(lockWithBike("0101")))));
		assertEquals(1, Stations.rents(phone).size());
	}

	@Test
	public void uncertifiedAccountGetsTheCertificationDialog() throws Exception {
		Activity main = Screens.login("13912000005", "123456");
		// the home has the account (its rank shows) before the scanner is tapped
		TextView rank = main.findViewById(R.id.paiming);
		assertTrue(Screens.waitFor(() -> rank.getText().toString().endsWith("位"), 5000));
		Screens.click(main, R.id.btn_header_scanner);

		// Nothing is started; the tap shows a dialog instead.
		assertNull(shadowOf(main).getNextStartedActivity());
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("您当前尚未实名认证！", ((TextView) d.findViewById(R.id.tv_message)).getText().toString());
	}

	@Test
	public void rentHistoryShowsRentsAndReturnsPageByPage() throws Exception {
		String phone = "13912000006";
		Activity main = certified(phone, 50);
		for (int i = 0; i < 3; i++) {
			// Three rents, each returned, give six history rows: a rent row and a return row each
			// time. A rent answer of 0 and a positive return answer are the success values these
			// assertions accept.
			assertEquals(0, Stations.rent(Screens.backend, phone, "123456", "0102", lockWithBike("0102")));
			assertTrue(Stations.returnBike(Screens.backend, phone, "0101") > 0);
		}
		Screens.click(main, R.id.qiche);
		Activity history = Screens.next(main);
		assertTrue(history instanceof MainHistoryActivity);
		// The tag is the one FragmentPagerAdapter gives the page at position 0 of the pager.
		ListView list = (ListView) ((FragmentActivity) history).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vPager + ":0").getView().findViewById(R.id.lv_renthistory);
		HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
		assertTrue(Screens.waitFor(() -> rows.getWrappedAdapter().getCount() > 0, 5000));
		// newest first, five to a page
		assertEquals(5, rows.getWrappedAdapter().getCount());
		Screens.idle(100);
		String shown = Screens.text(history);
		assertTrue(shown, shown.contains("还车成功") && shown.contains("火车站"));
		TextView footer = (TextView) rows.getView(rows.getCount() - 1, null, list).findViewById(R.id.tv_lvfooter_title);
		assertEquals("点击加载更多", footer.getText().toString());

		// scrolling down to the footer loads the next page
		list.setSelection(rows.getCount() - 1);
		Screens.idle(100);
		// The list's own scroll listener is fetched by reflection and told that scrolling went
		// idle with the footer selected, which is what makes it load the next page.
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(Screens.waitFor(() -> rows.getWrappedAdapter().getCount() == 6, 5000));
		assertEquals("已全部加载", footer.getText().toString());
		assertEquals("开始租车", ((RentHistory) rows.getWrappedAdapter().getItem(5)).getOperation());

		// the BLE tab: this account has no BLE rides
		Screens.click(history, R.id.right_back_header_title);
		assertEquals(1, ((ViewPager) history.findViewById(R.id.vPager)).getCurrentItem());
		View ble = ((FragmentActivity) history).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vPager + ":1").getView();
		// its empty view (common_empty) replaces the vs_empty stub once bleRecordQuery has answered
		assertTrue(Screens.waitFor(() -> ble.findViewById(R.id.vs_empty) == null, 5000));
		assertEquals(View.GONE, ble.findViewById(R.id.lv_renthistory).getVisibility());
	}

	/** A lock of that station that holds a bike now. */
	static int lockWithBike(String station) {
		// Locks are numbered from 1 to lockNum and the first one holding a bike is returned. Rents
		// made earlier in the same test remove bikes, so repeated calls can give different locks.
		// An empty station fails the test with an AssertionError.
		int locks = (Integer) Stations.station(station).get("lockNum");
		for (int i = 1; i <= locks; i++) {
			if (Stations.hasBike(station, i)) {
				return i;
			}
		}
		throw new AssertionError("no bike at " + station);
	}
}
