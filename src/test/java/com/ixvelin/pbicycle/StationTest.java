/*
 * Robolectric tests drive the station screens through the shared Screens helper, which logs in,
 * fakes location fixes, clicks views, waits and reads toasts. stationMap logs a user in, sets a
 * network fix, opens the station map and returns only once at least five markers are drawn. The
 * tests then reach the map's ViewPager pages by fragment tag, find markers by their exact
 * coordinates, tap them through the map projection, and read private fragment fields by
 * reflection. Results are checked on screen, in toasts, and in the backend.Stations records. Each
 * test logs in with its own phone number.
 */
package com.ixvelin.pbicycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.ixvelin.pbicycle.activity.LixianActivity;
import com.ixvelin.pbicycle.activity.MoreMapDownloadActivity;
import com.ixvelin.pbicycle.activity.StationMapActivity;
import com.ixvelin.pbicycle.entity.OfflineCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import app.ui.activity.z_zdsousuo;
import backend.Stations;

/** The station map (dock stations, BLE bikes, suggesting a station), station search, offline stations, offline maps. */
@RunWith(RobolectricTestRunner.class)
public class StationTest {

	/** The phone's network position (wifi / cell) at the same point as its GPS fix: the station map asks for it. */
	static void networkFix(double lat, double lng) {
		// Sets the network provider to the same coordinates the tests use for the user, with 40
		// passed through as Screens.fix's accuracy argument.
		Screens.fix(LocationManager.NETWORK_PROVIDER, lat, lng, 40);
	}

	/** Logs in and opens the station map from the home tab; the stations near the user are on the map. */
	static Activity stationMap(String phone) throws Exception {
		Activity main = Screens.login(phone, "123456");
		// The fix is set right after login, and the 3000 ms idle lets queued work run before the
		// station tab is clicked.
		networkFix(29.0790, 119.6474);
		Screens.idle(3000);
		Screens.click(main, R.id.zhandian);
		Activity map = Screens.next(main);
		assertTrue(map instanceof StationMapActivity);
		Screens.idle(2500);
		MapView mv = mapView(map, 0);
		// Five markers shows the nearby stations have been drawn; if they are not drawn within
		// 5000 ms, the assertion fails.
		assertTrue(Screens.waitFor(() -> markers(mv).size() >= 5, 5000));
		return map;
	}

	/**
	 * FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so 0 and 1
	 * are the first two pages of vPager; the result is null if that page was never created.
	 */
	static Fragment page(Activity map, int i) {
		return ((FragmentActivity) map).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vPager + ":" + i);
	}

	static MapView mapView(Activity map, int page) {
		// Each page holds its own MapView under the same id, so the page index picks the map.
		return (MapView) page(map, page).getView().findViewById(R.id.mv_station);
	}

	/** Whether every line and marker of the route is on a map now. */
	static boolean onMap(OverlayManager route) {
		// Reads the private overlay list of the route and the map each overlay is attached to,
		// since neither is public.
		try {
			Field list = OverlayManager.class.getDeclaredField("mOverlayList");
			list.setAccessible(true);
			Field map = Overlay.class.getDeclaredField("mMap");
			map.setAccessible(true);
			List<?> drawn = (List<?>) list.get(route);
			for (Object overlay : drawn) {
				// An overlay whose mMap is null is not on a map, so one such overlay makes the
				// whole route count as not shown.
				if (map.get(overlay) == null) {
					return false;
				}
			}
			// An empty route counts as not on the map, so a route that was never drawn does not
			// pass.
			return !drawn.isEmpty();
		} catch (ReflectiveOperationException e) {
			// Turns a renamed or missing field into a test failure instead of a checked exception.
			throw new AssertionError(e);
		}
	}

	static List<Marker> markers(MapView mv) {
		// The box from 28,118 to 30,121 covers every coordinate these tests use, so only markers
		// outside it are left out.
		return mv.getMap().getMarkersInBounds(new LatLngBounds.Builder().include(new LatLng(28, 118))
				.include(new LatLng(30, 121)).build());
	}

	static Marker markerAt(MapView mv, double lat, double lng) {
		for (Marker m : markers(mv)) {
			// Matches within 1e-6 degrees, so a marker at 29.0790500 is found by 29.07905 despite
			// floating-point rounding.
			if (Math.abs(m.getPosition().latitude - lat) < 1e-6 && Math.abs(m.getPosition().longitude - lng) < 1e-6) {
				return m;
			}
		}
		throw new AssertionError("no marker at " + lat + "," + lng);
	}

	/** A finger tap on the map at that point. */
	static void tap(MapView mv, LatLng at) {
		// Converts the marker's coordinates to the pixel where it is drawn, so the touch lands on
		// it.
		Point p = mv.getMap().getProjection().toScreenLocation(at);
		long t = SystemClock.uptimeMillis();
		// Both events use the same point and a 50 ms gap, so the map sees a short tap with no
		// movement.
		mv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 2, 0));
		mv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 2, 0));
		// Gives the map's click handling time to run before the caller checks the screen.
		Screens.idle(100);
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so a field declared in a
		// superclass throws NoSuchFieldException here.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void stationMapShowsAStationAndTheWalkingRouteToIt() throws Exception {
		Activity map = stationMap("13912000101");
		MapView mv = mapView(map, 0);
		// This station lies a few metres from the user's fix of 29.0790,119.6474.
		tap(mv, markerAt(mv, 29.07905, 119.64745).getPosition());
		String shown = Screens.text(map);
		// The screen text is the failure message, so a failed run prints what was shown.
		assertTrue(shown, shown.contains("火车站") && shown.contains("婺城区火车站东广场") && shown.contains("正常"));

		// The "go here" button is looked up inside the MapView, where the tapped marker's info
		// view is shown.
		mv.findViewById(R.id.btn_marker_go_here).performClick();
		Screens.idle(100);
		Object route = field(page(map, 0), "mWalkingRouteOverlay");
		assertNotNull(route);
		// The walking route to the station must hold exactly one overlay option.
		assertEquals(1, ((OverlayManager) route).getOverlayOptions().size());
	}

	@Test
	public void bleBikesNearbyAreClustered() throws Exception {
		Activity map = stationMap("13912000102");
		Screens.click(map, R.id.bt_bleStation);
		MapView mv = mapView(map, 1);
		// The BLE page is page 1; two markers are expected there, one cluster and one single bike.
		assertTrue(Screens.waitFor(() -> markers(mv).size() >= 2, 5000));
		// four bikes by the station make one cluster, the bike 450 m away its own marker
		Marker single = markerAt(mv, 29.07600, 119.65100);
		// With exactly two markers, the cluster is whichever one is not the single bike; if only
		// the single one is drawn, cluster stays null and the tap throws.
		Marker cluster = null;
		for (Marker m : markers(mv)) {
			if (m != single) {
				cluster = m;
			}
		}
		tap(mv, cluster.getPosition());
		// Tapping the cluster shows its bike count in a toast.
		assertEquals("这里有4辆车", Screens.toast());
		tap(mv, single.getPosition());
		assertTrue(Screens.text(map).contains("辆蓝牙车可用"));
	}

	@Test
	public void suggestsANewStationAtTheMapCentre() throws Exception {
		Activity map = stationMap("13912000103");
		page(map, 0).getView().findViewById(R.id.ib_addStation).performClick();
		// The suggestion form is the last popup the application opened.
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(w.isShowing());
		View v = w.getContentView();
		LatLng centre = mapView(map, 0).getMap().getMapStatus().target;
		// The longitude is compared as String.valueOf of the centre's double, so the field must
		// show exactly that text.
		assertEquals(String.valueOf(centre.longitude), ((TextView) v.findViewById(R.id.tv_siteLngi)).getText().toString());
		((TextView) v.findViewById(R.id.et_siteName)).setText("市民广场");
		((TextView) v.findViewById(R.id.et_siteAddrs)).setText("婺城区市民广场东侧");
		v.findViewById(R.id.bt_conStation).performClick();

		assertTrue(Screens.waitFor(() -> "提交成功了".equals(Screens.toast()), 5000));
		// A successful submit also closes the popup.
		assertTrue(!w.isShowing());
		// The newest suggestion is last in the backend list and records the logged-in phone
		// number.
		Map<String, String> s = Stations.suggestions().get(Stations.suggestions().size() - 1);
		assertEquals("13912000103", s.get("phoneNumber"));
		assertEquals("市民广场", s.get("siteName"));
	}

	@Test
	public void stationPositionIsUploadedForTheTappedStation() throws Exception {
		Activity map = stationMap("13912000104");
		// no station tapped yet: nothing to update
		page(map, 0).getView().findViewById(R.id.ib_send_data1).performClick();
		// With no station tapped, the upload reports failure.
		assertTrue(Screens.waitFor(() -> "信息提交失败！".equals(Screens.toast()), 5000));

		MapView mv = mapView(map, 0);
		tap(mv, markerAt(mv, 29.08510, 119.64780).getPosition());
		page(map, 0).getView().findViewById(R.id.ib_send_data1).performClick();
		assertTrue(Screens.waitFor(() -> "更新成功！".equals(Screens.toast()), 5000));
		// The centre is read before finishing, since the test expects the stored latitude to equal
		// it.
		LatLng centre = mv.getMap().getMapStatus().target;
		page(map, 0).getView().findViewById(R.id.ib_send_finish).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Clears the earlier "更新成功！" toast so the wait below can only pass on the second upload.
		ShadowToast.reset();
		d.findViewById(R.id.btn_negativeButton).performClick();
		assertTrue(Screens.waitFor(() -> "更新成功！".equals(Screens.toast()), 5000));
		// Station "0102" is the record compared with the stored centre latitude, to within 1e-9.
		assertEquals(centre.latitude, (Double) Stations.station("0102").get("stationLat"), 1e-9);
	}

	@Test
	public void searchFindsStationsByNameAndOpensOneOnTheMap() throws Exception {
		Activity map = stationMap("13912000105");
		// In this screen, ibtn_map_offline_download opens the station search, z_zdsousuo.
		Screens.click(map, R.id.ibtn_map_offline_download);
		Activity search = Screens.next(map);
		assertTrue(search instanceof z_zdsousuo);

		Screens.click(search, R.id.ssanni);
		// Searching with an empty box only shows a toast.
		assertEquals("搜索内容无法为空", Screens.toast());

		Screens.type(search, R.id.sousuodi, "广场");
		Screens.click(search, R.id.ssanni);
		ListView list = (ListView) search.findViewById(R.id.liebiao);
		assertTrue(Screens.waitFor(() -> list.getAdapter() != null, 5000));
		// 火车站's address is on 东广场: three stations, the nearest first
		assertEquals(3, list.getAdapter().getCount());
		Screens.idle(100);
		String shown = Screens.text(search);
		assertTrue(shown, shown.contains("火车站") && shown.contains("人民广场") && shown.contains("万达广场"));

		list.getChildAt(0).findViewById(R.id.beise).performClick();
		// Opening a result finishes the old map and starts a new one from the search screen.
		assertTrue(map.isFinishing());
		Activity station = Screens.next(search);
		assertTrue(station instanceof StationMapActivity);
		Screens.idle(2500);
		assertTrue(Screens.text(station).contains("婺城区火车站东广场"));
		Screens.idle(100);
		assertNotNull(field(page(station, 0), "mWalkingRouteOverlay"));
		// the BLE page draws its route too, and keeps it on the map when its bikes load after it
		Screens.idle(5000);
		OverlayManager bleRoute = (OverlayManager) field(page(station, 1), "mWalkingRouteOverlay");
		assertTrue(onMap(bleRoute));
		// waitFor returning false means the route stayed on the map for the whole 2000 ms after
		// the bikes loaded.
		assertFalse(Screens.waitFor(() -> !onMap(bleRoute), 2000));

		// leaving a station at once, before its route is planned, is safe
		list.getChildAt(1).findViewById(R.id.beise).performClick();
		// Builds the map the second result started from its intent, then destroys it right after
		// setup; the 2500 ms idle runs any pending callbacks, and the test passes if none of them
		// throws.
		ActivityController<StationMapActivity> left = Robolectric.buildActivity(StationMapActivity.class,
				shadowOf(search).getNextStartedActivity()).setup();
		left.pause().stop().destroy();
		Screens.idle(2500);
	}

	@Test
	public void offlineStationsAreListedFromTheMoreTab() throws Exception {
		Activity main = Screens.login("13912000106", "123456");
		Screens.click(main, R.id.gengduo);
		Screens.idle(100);
		Screens.click(main, R.id.lixian);
		Activity offline = Screens.next(main);
		assertTrue(offline instanceof LixianActivity);
		ListView list = (ListView) offline.findViewById(R.id.biaodan);
		assertTrue(Screens.waitFor(() -> list.getAdapter() != null, 5000));
		Screens.idle(100);
		String shown = Screens.text(offline);
		assertTrue(shown, shown.contains("婺州公园") && shown.contains("江南汽车站") && shown.contains("燕尾洲公园"));
		// 人民广场 is a search result but must not appear among the offline stations.
		assertTrue(!shown.contains("人民广场"));
	}

	@Test
	public void offlineMapOfACityIsDownloadedPausedAndRemoved() throws Exception {
		Activity main = Screens.login("13912000107", "123456");
		Screens.click(main, R.id.gengduo);
		Screens.idle(100);
		Screens.click(main, R.id.ll_item_map_download);
		Activity maps = Screens.next(main);
		assertTrue(maps instanceof MoreMapDownloadActivity);
		ListView cities = (ListView) maps.findViewById(R.id.lv_offline_city);
		// The scan keeps the last row named 金华市 and stays -1 if there is none.
		int jinhua = -1;
		for (int i = 0; i < cities.getAdapter().getCount(); i++) {
			if ("金华市".equals(((OfflineCity) cities.getAdapter().getItem(i)).getCityName())) {
				jinhua = i;
			}
		}
		assertTrue(jinhua >= 0);
		// A null view is enough because the list's item click is driven by position.
		cities.performItemClick(null, jinhua, jinhua);
		assertEquals(View.VISIBLE, maps.findViewById(R.id.ll_more_imd_downloading).getVisibility());

		ListView downloads = (ListView) maps.findViewById(R.id.lv_offline_download);
		Screens.idle(1600);
		View row = downloads.getAdapter().getView(0, null, downloads);
		// After 1600 ms of download time, the row shows 30%.
		assertEquals("金华市  30%", ((TextView) row.findViewById(R.id.tv_offline_download_info)).getText().toString());
		TextView start = (TextView) row.findViewById(R.id.btn_offline_download_start);
		assertEquals("暂停", start.getText().toString());
		start.performClick();
		// The row is rebuilt from the adapter because the earlier view does not change after the
		// click.
		row = downloads.getAdapter().getView(0, null, downloads);
		assertEquals("开始", ((TextView) row.findViewById(R.id.btn_offline_download_start)).getText().toString());
		// paused: no more progress
		Screens.idle(1600);
		row = downloads.getAdapter().getView(0, null, downloads);
		// While paused, another 1600 ms leaves the progress at 30%.
		assertEquals("金华市  30%", ((TextView) row.findViewById(R.id.tv_offline_download_info)).getText().toString());

		row.findViewById(R.id.btn_offline_download_remove).performClick();
		// Removing the only download leaves the download list empty.
		assertEquals(0, downloads.getAdapter().getCount());
	}
}
