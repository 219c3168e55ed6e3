package com.ixvelin.pbicycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvelin.pbicycle.activity.LoginActivity;
import com.ixvelin.pbicycle.activity.MainActivity;
import com.ixvelin.pbicycle.activity.MainHistoryActivity;
import com.ixvelin.pbicycle.activity.MainHomeViewPageActivity;
import com.ixvelin.pbicycle.activity.StationMapActivity;
import com.ixvelin.pbicycle.activity.InvitationActivity;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.UserAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.ui.activity.IllegalActivity;
import app.ui.activity.RailActivity;
import app.ui.activity.crshi;
import app.ui.activity.xiaoxi;
import app.ui.activity.z_jifenbangdan;
import backend.Accounts;
import backend.Content;
import cn.galnenor.android.scanner.PeopleRentBicycle;
import cn.jpush.android.api.JPushInterface;

/** The main screen: its tabs, the home tab, messages, web pages, the update check and push. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/** Logs in and waits for the home tab's requests (user detail, banners, tips, walking entry). */
	private static Activity home(String phone) throws Exception {
		Activity main = Screens.login(phone, "123456");
		assertTrue(String.valueOf(main), main instanceof MainActivity);
		final TextView tips = main.findViewById(R.id.tv_healthTips);
		final ViewPager banners = main.findViewById(R.id.vp);
		assertTrue(Screens.waitFor(() -> tips.length() > 0 && banners.getAdapter() != null, 8000));
		Screens.waitFor(() -> false, 800);
		return main;
	}

	/** The screens the activity has started so far (and forgets them). */
	private static List<String> started(Activity activity) {
		List<String> names = new ArrayList<String>();
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null;) {
			names.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
		}
		return names;
	}

	private static String started(Activity activity, int clickId) {
		started(activity);
		Screens.click(activity, clickId);
		Intent i = shadowOf(activity).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	private static String get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		in.close();
		return out.toString("UTF-8");
	}

	/** The view a ViewPager shows at the position (its children laid out side by side). */
	private static View page(ViewPager pager, int position) {
		pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 200);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == position * 480) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + position);
	}

	private static String dialogText(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static void assertForumShows(Activity main) {
		Screens.click(main, R.id.main_footer_history);
		Screens.waitFor(() -> false, 300);
		final View forum = main.findViewById(R.id.liebiao);
		assertNotNull(forum);
		assertTrue(Screens.waitFor(() -> ((ListView) forum).getAdapter() != null
				&& ((ListView) forum).getAdapter().getCount() > 0, 5000));
	}

	@Test
	public void footerTabsShowTheirContent() throws Exception {
		Map<String, Object> u = Screens.backend().addUser("13800100001", "123456");
		u.put("nickName", "骑行达人");
		u.put("creditSum", "120");
		Activity main = home("13800100001");
		assertTrue(Screens.text(main).contains("120\t分"));

		assertForumShows(main);

		Screens.click(main, R.id.gengduo);
		Screens.waitFor(() -> false, 300);
		assertEquals("1.0", ((TextView) main.findViewById(R.id.tv_version_code)).getText().toString());

		Screens.click(main, R.id.main_footer_more);
		Screens.waitFor(() -> false, 300);
		assertTrue(Screens.text(main).contains("骑行达人"));

		// 第二次进入骑圈：帖子页仍在，不崩溃
		assertForumShows(main);

		Screens.click(main, R.id.main_footer_home);
		Screens.waitFor(() -> false, 300);
		assertTrue(Screens.text(main).contains("120\t分"));
	}

	@Test
	public void homeShowsTheLeaderboardRank() throws Exception {
		Screens.backend().addUser("13800100011", "123456").put("creditSum", "900001");
		Screens.backend().addUser("13800100012", "123456").put("creditSum", "900000");
		assertEquals("2\t位", ((TextView) home("13800100012").findViewById(R.id.paiming)).getText().toString());
		assertEquals("1\t位", ((TextView) home("13800100011").findViewById(R.id.paiming)).getText().toString());
	}

	@Test
	public void homeShowsBannersRentTipsAndHealthTip() throws Exception {
		Activity main = home("13800100002");
		ViewPager banners = main.findViewById(R.id.vp);
		assertEquals(3, banners.getAdapter().getCount());
		ViewPager rentTips = main.findViewById(R.id.vp_rentRemind);
		assertEquals(2, rentTips.getAdapter().getCount());
		String text = Screens.text(main);
		assertTrue(text, text.contains("还车时请将车辆推入锁止器，听到提示音后确认还车成功。"));
		String tip = ((TextView) main.findViewById(R.id.tv_healthTips)).getText().toString();
		// 今天的健康提醒，与服务器给这个账号的一致
		assertTrue(tip, tip.length() > 0 && get(Screens.backend.baseUrl() + "/BicycleWebServer/app/sportTipInfo.action?data="
				+ URLEncoder.encode("{\"phoneNumber\":\"13800100002\"}", "UTF-8")).contains(tip));
	}

	@Test
	public void homeButtonsReachTheirScreens() throws Exception {
		Screens.backend().addUser("13800100003", "123456").put("isIdentity", "identity_ys");
		Activity main = home("13800100003");
		assertEquals(StationMapActivity.class.getName(), started(main, R.id.zhandian));
		assertEquals(MainHistoryActivity.class.getName(), started(main, R.id.qiche));
		assertEquals(z_jifenbangdan.class.getName(), started(main, R.id.bangdango));
		assertEquals(RailActivity.class.getName(), started(main, R.id.ib_checkRail));
		assertEquals(IllegalActivity.class.getName(), started(main, R.id.ib_checkIllegal));
		assertEquals(InvitationActivity.class.getName(), started(main, R.id.iv_float));
		assertEquals(PeopleRentBicycle.class.getName(), started(main, R.id.btn_header_scanner));
		assertEquals(xiaoxi.class.getName(), started(main, R.id.xiaoxi));
		// 租车：没有进行中的行程，第一次使用先看使用指南
		Screens.click(main, R.id.suchong);
		Activity guide = Screens.awaitNext(main, 5000);
		assertTrue(String.valueOf(guide), guide instanceof MainHomeViewPageActivity);
		assertEquals(Screens.backend.baseUrl() + "/BleBike/blemng/bleOperateGuid.action",
				shadowOf((WebView) guide.findViewById(R.id.web_view)).getLastLoadedUrl());
		assertTrue(get(Screens.backend.baseUrl() + "/BleBike/blemng/bleOperateGuid.action").contains("使用指南"));
	}

	@Test
	public void messagesAreMarkedReadListedAndShown() throws Exception {
		Map<String, Object> u = Screens.backend().addUser("13800100005", "123456");
		Content.publishNotice("五一假期服务安排", "假期通知", "五一期间各站点正常开放，服务热线 24 小时值守。", "金华市公共自行车服务中心");
		assertEquals(1, u.get("noReadNum"));
		Activity main = home("13800100005");
		View dot = main.findViewById(R.id.tishidian);
		assertEquals(View.VISIBLE, dot.getVisibility());

		Screens.click(main, R.id.xiaoxi);
		assertEquals(View.GONE, dot.getVisibility());
		Activity list = Screens.next(main);
		assertTrue(list instanceof xiaoxi);
		assertTrue(Screens.waitFor(() -> Integer.valueOf(0).equals(u.get("noReadNum")), 5000));
		final ListView rows = list.findViewById(R.id.liebiao);
		assertTrue(Screens.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 3, 5000));
		View first = rows.getAdapter().getView(0, null, rows);
		rows.performItemClick(first, 0, 0);
		Activity detail = Screens.next(list);
		assertTrue(detail instanceof crshi);
		String text = Screens.text(detail);
		assertTrue(text, text.contains("五一假期服务安排"));
		assertTrue(text, text.contains("五一期间各站点正常开放，服务热线 24 小时值守。"));
		assertTrue(text, text.contains("金华市公共自行车服务中心"));
	}

	@Test
	public void bannerAndIllegalQueryPagesLoadFromTheBackend() throws Exception {
		Activity main = home("13800100006");
		ViewPager banners = main.findViewById(R.id.vp);
		banners.setCurrentItem(1);
		started(main);
		page(banners, 1).performClick();
		Activity page = Screens.next(main);
		assertTrue(String.valueOf(page), page instanceof MainHomeViewPageActivity);
		String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
		assertEquals(Screens.backend.baseUrl() + "/AdServer/advermng/entryAdverInfo.action?adverId=3", url);
		assertTrue(get(url).contains("健步走活动"));
		assertTrue(get(Screens.backend.baseUrl() + "/AdServer/advermng/entryAdverInfo.action?adverId=9").contains("该活动已结束"));

		Screens.click(main, R.id.ib_checkIllegal);
		Activity illegal = Screens.next(main);
		url = shadowOf((WebView) illegal.findViewById(R.id.wv_user_guid)).getLastLoadedUrl();
		assertEquals(Screens.backend.baseUrl() + "/was/phone/carIllegalQuery.jsp", url);
		assertTrue(get(url).contains("机动车违法查询"));
	}

	@Test
	public void updateCheckOffersNothingWhenNotNewer() throws Exception {
		Activity main = home("13800100007");
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		Screens.click(main, R.id.gengduo);
		Screens.waitFor(() -> false, 300);
		ShadowToast.reset();
		Screens.click(main, R.id.qingli);
		assertTrue(Screens.waitFor(() -> "当前已是最新版本".equals(Screens.toast()), 5000));
	}

	@Test
	public void newerVersionIsOfferedAndDownloaded() throws Exception {
		byte[] apk = "PK\u0003\u0004 qichebao 2.0".getBytes("UTF-8");
		Content.release(2, "修复已知问题#提升定位速度", apk);
		try {
			Activity main = Screens.login("13800100008", "123456");
			assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
					&& "版本更新".equals(dialogText(ShadowDialog.getLatestDialog(), R.id.tv_title)), 8000));
			Dialog offer = ShadowDialog.getLatestDialog();
			assertEquals("修复已知问题\n提升定位速度", dialogText(offer, R.id.tv_message));
			started(main);
			offer.findViewById(R.id.btn_positiveButton).performClick();
			final List<Intent> install = new ArrayList<Intent>();
			assertTrue(Screens.waitFor(() -> {
				Intent i = shadowOf(main).getNextStartedActivity();
				if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) {
					install.add(i);
				}
				return !install.isEmpty();
			}, 8000));
			File saved = new File(install.get(0).getData().getPath());
			assertTrue(saved.getPath().endsWith("downloadCache/qichebao.apk"));
			assertTrue(Arrays.equals(apk, Files.readAllBytes(saved.toPath())));

			// 安装包不在服务器上时下载失败
			Content.release(3, "", null);
			Screens.click(main, R.id.gengduo);
			Screens.waitFor(() -> false, 300);
			Screens.click(main, R.id.qingli);
			assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog().isShowing(), 5000));
			ShadowToast.reset();
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_positiveButton).performClick();
			assertTrue(Screens.waitFor(() -> Screens.toast().contains("错误码"), 8000));
		} finally {
			Content.release(1, "", null);
		}
	}

	@Test
	public void pushBindRegistersAndNotificationClickOpensRideHistory() throws Exception {
		Activity main = home("13800100009");
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(JPushInterface.getRegistrationID(app),
				app.getSharedPreferences("JiGuang", Context.MODE_PRIVATE).getString("registerId", null));
		assertFalse(JPushInterface.getRegistrationID(app).isEmpty());

		// 主界面启动时绑定百度推送，绑定成功后应用把通道登记到服务器
		assertTrue(Screens.waitFor(() -> Accounts.pushChannel("13800100009") != null, 5000));
		AppContext ctx = (AppContext) app;
		assertTrue(Screens.waitFor(() -> ctx.getAppCache().getFromPrefs("user_id_key") != null, 5000));

		Intent message = new Intent("com.baidu.android.pushservice.action.MESSAGE").setPackage(app.getPackageName());
		app.sendBroadcast(message.putExtra("message", "您有一条新消息").putExtra("custom_content", "{}"));
		Intent click = new Intent("com.baidu.android.pushservice.action.notification.CLICK").setPackage(app.getPackageName());
		click.putExtra("title", "还车成功").putExtra("description", "您的车辆已归还")
				.putExtra("custom_content", "{\"type\":\"back_bicycle_nftn\",\"orderId\":\"1\"}");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		app.sendBroadcast(click);
		Screens.waitFor(() -> false, 300);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(opened);
		assertEquals(MainHistoryActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void jiGuangPushShowsOnTheMainScreenOnceAndStopsAutoLogin() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Activity main = home("13800100010");
		// 极光推送的自定义消息，如系统送达那样广播给应用
		Intent message = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName());
		app.sendBroadcast(message.putExtra(JPushInterface.EXTRA_TITLE, "账号提醒")
				.putExtra(JPushInterface.EXTRA_MESSAGE, "您的账号在另一台设备登录").setPackage(app.getPackageName()));
		Screens.idle(100);
		Dialog push = ShadowDialog.getLatestDialog();
		assertFalse(push != null && push.isShowing());
		android.app.Instrumentation in = new android.app.Instrumentation();
		in.callActivityOnPause(main);
		in.callActivityOnResume(main);
		push = ShadowDialog.getLatestDialog();
		assertTrue(push.isShowing());
		assertEquals("您的账号在另一台设备登录", dialogText(push, R.id.tv_title));
		assertEquals("账号提醒", dialogText(push, R.id.tv_message));
		push.dismiss();
		// 只显示一次
		in.callActivityOnPause(main);
		in.callActivityOnStop(main);
		in.callActivityOnRestart(main);
		in.callActivityOnStart(main);
		in.callActivityOnResume(main);
		assertFalse(push.isShowing());

		// 账号已在别处登录：有缓存账号也不自动进入主界面
		app.getSharedPreferences("JiGuangLoging", Context.MODE_PRIVATE).edit().putBoolean("JiGuangLoging", true).commit();
		UserAccount cached = new UserAccount();
		cached.stringToAccount(((AppContext) app).getAppCache().getFromPrefs("user_account_key"));
		assertEquals("13800100010", cached.getPhoneNumber());
		ShadowToast.reset();
		Activity login = Screens.loginScreen();
		assertTrue(login instanceof LoginActivity);
		assertEquals(null, shadowOf(login).getNextStartedActivity());
		assertEquals("您的账号已经在别的账号登陆，请重新登陆。", Screens.toast());
	}
}
