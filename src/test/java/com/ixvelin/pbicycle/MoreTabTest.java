/*
 * Exercises each row of the More tab: moreTab logs in and opens the tab, and open clicks a row and
 * returns the screen it started. Forms are filled and submitted, then checked through toasts,
 * whether the screen finishes, and the lists Profile keeps of fault reports and suggestions.
 * Dialogs and started intents are inspected through Robolectric shadows. Web screens are checked
 * by the last URL their WebView loaded, and that URL is fetched with get from the test backend to
 * confirm the page content.
 */
package com.ixvelin.pbicycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvelin.pbicycle.activity.FaultRepairActivity;
import com.ixvelin.pbicycle.activity.InvitationActivity;
import com.ixvelin.pbicycle.activity.UserGuidActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import app.ui.activity.IntegalRuleActivity;
import app.ui.activity.about;
import app.ui.activity.liuyan;
import app.ui.activity.rexian;
import app.ui.activity.sharepengy;
import app.ui.activity.z_shiche;
import backend.Accounts;
import backend.Profile;

/** The More tab (gengduoFragment): fault report, suggestion, found bike, hotline, about, tips, rules, invite and share. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

	/** Logs in and opens the More tab; returns the main screen. */
	static Activity moreTab(String phone) throws Exception {
		// Every account in this class logs in with the password 123456.
		Activity main = Screens.login(phone, "123456");
		Screens.click(main, R.id.gengduo);
		Screens.idle(100);
		return main;
	}

	/** Clicks a row of the tab and opens the screen it starts. */
	static Activity open(Activity main, int row) {
		Screens.click(main, row);
		return Screens.next(main);
	}

	/**
	 * Reads the whole response body as UTF-8: the \A delimiter makes Scanner return all input as
	 * one token, and closing the Scanner closes the stream. An empty body makes next throw
	 * NoSuchElementException.
	 */
	static String get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try (Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return sc.next();
		}
	}

	@Test
	public void faultReportIsSentAndClosesTheForm() throws Exception {
		Activity form = open(moreTab("13800000151"), R.id.guzhang);
		assertTrue(form instanceof FaultRepairActivity);
		Screens.type(form, R.id.et_station, "火车站");
		Screens.type(form, R.id.et_mileage, "A12");
		Screens.type(form, R.id.et_wagon, "J1024");
		// Ticking cb_six reveals the free-text fault field, which the test checks is visible
		// before typing into it.
		Screens.click(form, R.id.cb_six);
		assertEquals(View.VISIBLE, form.findViewById(R.id.et_fault).getVisibility());
		Screens.type(form, R.id.et_fault, "车铃坏了");
		Screens.click(form, R.id.right_back_header_title);

		assertTrue(Screens.waitFor(form::isFinishing, 5000));
		assertEquals("报修成功，感谢您的反馈", Screens.toast());
		List<Map<String, String>> reports = Profile.faultReports();
		// The last report is taken because the list is shared and grows across tests.
		Map<String, String> r = reports.get(reports.size() - 1);
		assertEquals("13800000151", r.get("phone_number"));
		assertEquals("火车站", r.get("station_name"));
		assertEquals("J1024", r.get("bike_number"));
		assertEquals("A12", r.get("site_number"));
		// The expected strings keep their exact spacing: the problem text ends in a space and the
		// area begins with two.
		assertEquals("车锁故障 车铃坏了 ", r.get("prob_content"));
		assertEquals("  金华市区", r.get("station_area"));
	}

	@Test
	public void faultReportNeedsStationAndBikeNumber() throws Exception {
		Activity form = open(moreTab("13800000152"), R.id.guzhang);
		// The count is taken before submitting, so the test can check that the refused form added
		// no report to the shared list.
		int before = Profile.faultReports().size();
		Screens.type(form, R.id.et_station, "火车站");
		Screens.click(form, R.id.right_back_header_title);
		// A fixed 500 ms pause before reading the toast, because the never-true condition always
		// times out.
		Screens.waitFor(() -> false, 500);
		assertEquals("必填内容不能为空", Screens.toast());
		assertFalse(form.isFinishing());
		assertEquals(before, Profile.faultReports().size());
	}

	@Test
	public void suggestionIsSent() throws Exception {
		Activity screen = open(moreTab("13800000153"), R.id.liuyan);
		assertTrue(screen instanceof liuyan);
		Screens.type(screen, R.id.neirong, "希望火车站多放几辆车");
		// The send button on the new screen shares the id liuyan with the row that opened it.
		Screens.click(screen, R.id.liuyan);

		assertTrue(Screens.waitFor(screen::isFinishing, 5000));
		assertEquals("留言成功，感谢您的建议", Screens.toast());
		List<Map<String, String>> all = Profile.suggestions();
		assertEquals("13800000153", all.get(all.size() - 1).get("phoneNumber"));
		assertEquals("希望火车站多放几辆车", all.get(all.size() - 1).get("sugContent"));
	}

	@Test
	public void emptySuggestionIsRefusedAndTheScreenStays() throws Exception {
		Activity screen = open(moreTab("13800000154"), R.id.liuyan);
		Screens.click(screen, R.id.liuyan);
		assertTrue(Screens.waitFor(() -> "留言内容不能为空".equals(Screens.toast()), 5000));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void foundBikeShowsWhereTheUserIsAndTheAreasThenTheHotline() throws Exception {
		Activity screen = open(moreTab("13800000155"), R.id.shiche);
		assertTrue(screen instanceof z_shiche);
		Spinner areas = screen.findViewById(R.id.spinner);
		assertTrue(Screens.waitFor(() -> areas.getAdapter() != null, 5000));
		// The area spinner must hold exactly two entries, the first being 金华, and the address
		// field must come prefilled.
		assertEquals(2, areas.getAdapter().getCount());
		assertEquals("金华", areas.getAdapter().getItem(0));
		assertEquals("金华市婺城区人民路", ((EditText) screen.findViewById(R.id.et_adress)).getText().toString());

		Screens.click(screen, R.id.rengong);
		Activity hotline = Screens.next(screen);
		assertTrue(hotline instanceof rexian);
	}

	@Test
	public void hotlineCallsTheNumberAfterConfirming() throws Exception {
		Activity screen = open(moreTab("13800000156"), R.id.rexian);
		assertEquals("热线电话", ((TextView) screen.findViewById(R.id.tv_back_header_title)).getText().toString());
		Screens.click(screen, R.id.ll_user_server);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("400-000-0001",
				((TextView) dialog.findViewById(R.id.tv_custom_dialog_message)).getText().toString());
		// Confirming the dialog must start an ACTION_CALL whose data is the shown number with the
		// tel: scheme.
		dialog.findViewById(R.id.btn_custom_dialog_positive).performClick();

		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0001", call.getDataString());
	}

	@Test
	public void aboutOpens() throws Exception {
		Activity screen = open(moreTab("13800000157"), R.id.about);
		assertTrue(screen instanceof about);
		assertEquals("关于我们", ((TextView) screen.findViewById(R.id.tv_back_header_title)).getText().toString());
		assertTrue(screen.findViewById(R.id.ly_about) != null);
	}

	@Test
	public void rentTipsAndPointsRulesLoadTheirPages() throws Exception {
		Activity main = moreTab("13800000158");
		Activity tips = open(main, R.id.fuwuzhinan);
		assertTrue(tips instanceof UserGuidActivity);
		// Both web screens use the view id wv_user_guid; each URL is compared with the backend
		// base URL and then fetched to check the page title text.
		String url = shadowOf((WebView) tips.findViewById(R.id.wv_user_guid)).getLastLoadedUrl();
		assertEquals(Screens.backend.baseUrl() + "/BicycleWebServer/viewApp/bleUserGuid.htm", url);
		assertTrue(get(url).contains("租车贴士"));

		Activity rules = open(main, R.id.integral_rule);
		assertTrue(rules instanceof IntegalRuleActivity);
		url = shadowOf((WebView) rules.findViewById(R.id.wv_user_guid)).getLastLoadedUrl();
		assertEquals(Screens.backend.baseUrl() + "/BicycleWebServer/viewApp/userCreditRule.action", url);
		assertTrue(get(url).contains("积分规则"));
	}

	@Test
	public void inviteGetsTheCodeAndOpensTheShareDialog() throws Exception {
		Activity main = moreTab("13800000159");
		Activity screen = open(main, R.id.fenxiangpengyou);
		assertTrue(screen instanceof sharepengy);
		assertTrue(Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000));
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("分享到", shadowOf(share).getTitle().toString());
		assertEquals(1, shadowOf(share).getItems().length);
		assertEquals("微信好友", shadowOf(share).getItems()[0].toString());
		// Reads the private field inviteCodeS by reflection, so renaming that field breaks this
		// test even if the screen works.
		Field code = sharepengy.class.getDeclaredField("inviteCodeS");
		code.setAccessible(true);
		assertEquals("the link carries the account's invite code", Accounts.inviteCode("13800000159"), code.get(screen));
	}

	@Test
	public void homeInviteIconOpensTheInvitationPage() throws Exception {
		Activity main = Screens.login("13800000160", "123456");
		Screens.click(main, R.id.iv_float);
		Activity page = Screens.next(main);
		assertTrue(page instanceof InvitationActivity);
		// The invitation page URL carries a fixed adverId and the logged-in phone number as query
		// parameters.
		String url = shadowOf((WebView) page.findViewById(R.id.wv_invitation)).getLastLoadedUrl();
		assertEquals(Screens.backend.baseUrl()
				+ "/AdServer/advermng/entryAdverInfo.action?adverId=act1493380014933801948&phoneNumber=13800000160", url);
		assertTrue(get(url).contains("邀请有礼"));
	}
}
