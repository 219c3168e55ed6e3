package com.ixvelin.pbicycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvelin.pbicycle.activity.JurisdictActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import app.ui.activity.ExerciseActivity;
import app.ui.activity.StepCounterActivityZone;
import app.ui.activity.StepRegularActivity;
import backend.Walking;

/** The walking event: invitation, sign-up, walking sessions, achievements, boards, records, rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WalkingScreens.RunningServices.class)
public class WalkingEventTest {

	@Before
	public void setUp() {
		// StepDcretor's counts are static and the list of running services is a static field, so
		// both would otherwise carry over between tests run in one JVM.
		WalkingScreens.reset();
	}

	@After
	public void tearDown() {
		// Destroys the services and marks every Timer- thread as ended, so that a keep-alive timer
		// throws on its next check rather than acting in the next test.
		WalkingScreens.stopAll();
	}

	@Test
	public void invitedAccountSignsUpAndStartsWalking() throws Exception {
		String phone = "13900002001";
		// Real-name details only, with no sign-up, so the home tab invites the account to the
		// event rather than opening the step screen.
		certified(phone);
		// the home tab asks for the walking event: a certified account is invited to sign up
		Activity main = Screens.login(phone, "123456");
		Activity exercise = Screens.awaitNext(main, 5000);
		assertTrue(String.valueOf(exercise), exercise instanceof ExerciseActivity);
		// 回到首页标签不再打开活动页
		Screens.click(main, R.id.main_footer_more);
		// A condition that never holds makes waitFor a fixed wait of 300 ms before switching tabs
		// back.
		Screens.waitFor(() -> false, 300);
		Screens.click(main, R.id.main_footer_home);
		// Nothing new may start within 2 s, so the invitation is shown only once.
		assertNull(Screens.awaitNext(main, 2000));
		assertTrue(Screens.text(main).contains("扫码"));
		Screens.click(exercise, R.id.bt_participate);
		assertTrue(Screens.waitFor(() -> popup() != null && popup().isShowing(), 5000));
		PopupWindow form = popup();
		Screens.idle(100);
		// filled from the real-name details: name, card, and the age the card gives
		assertEquals("张三", text(form, R.id.et_name));
		assertEquals("330702199001011234", text(form, R.id.et_num));
		// The expected age is the current year minus 1990, the birth year in the card number
		// posted by certified, so the assertion follows the clock.
		String age = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1990);
		assertEquals(age, text(form, R.id.et_age));
		View submit = form.getContentView().findViewById(R.id.ib_submit);
		EditText weight = (EditText) form.getContentView().findViewById(R.id.et_weight);
		((EditText) form.getContentView().findViewById(R.id.et_height)).setText("170");
		weight.setText("60");
		submit.performClick();
		// Height and weight are set but no zone has been picked yet, so the form refuses before it
		// checks the weight.
		assertEquals("赛区没有选择,请选择赛区", Screens.toast());
		((Spinner) form.getContentView().findViewById(R.id.spi_zone)).setSelection(1, false);
		Screens.idle(100);
		// A weight of 15 is refused and 60 is accepted. The test does not pin the exact bounds.
		weight.setText("15");
		submit.performClick();
		assertEquals("您没有输入体重或者输入的体重不正确", Screens.toast());
		weight.setText("60");
		submit.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) confirm.findViewById(R.id.tv_message)).getText().toString().contains("婺城赛区"));
		confirm.findViewById(R.id.btn_positiveButton).performClick();

		Activity guide = Screens.awaitNext(exercise, 5000);
		assertTrue(String.valueOf(guide), guide instanceof JurisdictActivity);
		// The replaceAll drops the upTimes entry, and anything after it up to the closing brace,
		// so only the fixed sign-up fields are compared.
		assertEquals("{walkSex=male, walkAge=" + age + ", walkHeight=170, walkWeight=60, walkArea=1}",
				Walking.walker(phone).toString().replaceAll(", upTimes=[^}]*", ""));
		// Started before the guide's button, so that a bind from the step screen gets
		// StepService's binder.
		WalkingScreens.stepService();
		Screens.click(guide, R.id.bt_xx);
		Activity zone = Screens.next(guide);
		assertTrue(zone instanceof StepCounterActivityZone);
		assertTrue(Screens.waitFor(() -> Screens.text(zone).contains("暂无排名"), 5000));
		// Lets the screen's first half-second pass before the walk starts, as in
		// walkingSessionWithHeartRate.
		Screens.waitFor(() -> false, 700);
		// a walk right away: the speed shows after its first second
		Screens.click(zone, R.id.ly_rmNumber);
		// One session on the backend means the tap reached sportRunStart.
		assertTrue(Screens.waitFor(() -> Walking.runs(phone).size() == 1, 5000));
		Screens.waitFor(() -> false, 1500);
		// No sensor steps were sent, so the speed is zero.
		assertTrue(Screens.text(zone).contains("当前速度：0.00\tkm/h"));
	}

	@Test
	public void accountWithoutRealNameIsNotInvited() throws Exception {
		String phone = "13900002006";
		Activity main = Screens.login(phone, "123456");
		Screens.waitFor(() -> false, 2000);
		// Without real-name details, no screen opens from the home tab and no walker record
		// exists.
		assertNull(Screens.awaitNext(main, 2000));
		assertNull(Walking.walker(phone));
	}

	@Test
	public void walkingSessionWithHeartRate() throws Exception {
		String phone = "13900002002";
		walker(phone);
		Sensor acc = WalkingScreens.accelerometer();
		WalkingScreens.stepService();
		Activity main = Screens.login(phone, "123456");
		Activity zone = Screens.awaitNext(main, 5000);
		assertTrue(String.valueOf(zone), zone instanceof StepCounterActivityZone);
		// StepService registers its sensor listener on a thread of its own, so this waits until a
		// listener is present.
		assertTrue(WalkingScreens.listening());
		assertTrue(Screens.waitFor(() -> Screens.text(zone).contains("暂无排名"), 5000));
		// the screen stops any step polling half a second after it opens; the walker starts later
		Screens.waitFor(() -> false, 700);

		Screens.click(zone, R.id.ly_rmNumber);
		Screens.idle(1000);
		assertTrue(Screens.waitFor(() -> Walking.runs(phone).size() == 1, 5000));
		// Each step is three accelerometer readings (8.0, 12.5, 9.8 m/s²), 0.17 s apart in sensor
		// time.
		WalkingScreens.walk(acc, 60);
		Screens.idle(1000);
		assertEquals("60", ((TextView) zone.findViewById(R.id.tv_show_step)).getText().toString());

		Screens.click(zone, R.id.ly_rmNumber);
		Screens.idle(10);
		// A second tap asks whether to end the walk, and confirming it finishes the session on the
		// backend.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
		Screens.idle(100);
		assertTrue(Screens.waitFor(() -> Boolean.TRUE.equals(Walking.runs(phone).get(0).get("finished")), 5000));
		// 60 steps of a 170 cm walker: 0.765 m each
		assertEquals(60, Walking.runs(phone).get(0).get("runSteps"));
		// 60 × 0.765 m = 45.9 m, stored as 45, so the distance is cut to whole metres rather than
		// rounded.
		assertEquals(45, Walking.runs(phone).get(0).get("runDistance"));
		assertEquals(76, Walking.runs(phone).get(0).get("runSpeed"));
		// after more than 50 steps the heart rate is asked for
		PopupWindow heart = popup();
		assertTrue(heart.isShowing());
		heart.getContentView().findViewById(R.id.ly_comfirm).performClick();
		// The confirm row comes first, and only then does the pulse button start the countdown.
		heart.getContentView().findViewById(R.id.ib_cfPulse).performClick();
		TextView button = (TextView) heart.getContentView().findViewById(R.id.ib_cfPulse);
		// a 3 s countdown (a thread of its own), then the 11 s measurement
		assertTrue(Screens.waitFor(() -> button.getText().toString().endsWith("s"), 8000));
		// Moves through the 11 s measurement, after which the button label turns to submitting.
		Screens.idle(11000);
		assertEquals("确认提交", button.getText().toString());
		// the beats counted in 10 s: 10 to 40 are taken
		EditText pulse = (EditText) heart.getContentView().findViewById(R.id.et_pulse);
		// 50 beats in 10 s is above the accepted 10 to 40.
		pulse.setText("50");
		button.performClick();
		Screens.idle(10);
		assertEquals("您输入的心率不正常", Screens.toast());
		pulse.setText("20");
		button.performClick();
		// 20 beats in 10 s is stored as 20 × 6 = 120 per minute.
		assertTrue(Screens.waitFor(() -> "120".equals(Walking.runs(phone).get(0).get("heartBeats")), 5000));
		assertTrue(Screens.waitFor(() -> !heart.isShowing(), 5000));
		assertTrue(Screens.text(zone).contains("您运动后心率为\n120"));
	}

	@Test
	public void achievementsBoardsAndRecords() throws Exception {
		String phone = "13900002003", other = "13900002004";
		// the two walkers of the third area
		walker(phone, "3");
		walker(other, "3");
		// With a nickname the board shows 李四. The other walker has none and is listed by phone
		// number.
		Screens.backend.user(other).put("nickName", "李四");
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		steps(other, today, 12000);
		// With 12000 against 8000 steps today, the logged-in walker is second on the board, as
		// checked by 第2名.
		steps(phone, today, 8000);
		String run = RideTrackingTest.post("/BicycleWebServer/app/sportRunStart.action", "{\"phoneNumber\":\"" + phone + "\"}")
				.path("keyValue").asText();
		// A finished session of 1200 steps, 900 m and 700 s. The 700 s show as 00:11:40 in the
		// records and count as one walk of over 10 minutes. The achievements page takes today's
		// 1200 steps and 0.90 km from this session, not from the 8000 uploaded.
		RideTrackingTest.post("/BicycleWebServer/app/sportRunFinish.action", "{\"phoneNumber\":\"" + phone + "\",\"runId\":\"" + run
				+ "\",\"runSteps\":\"1200\",\"runDistance\":\"900\",\"runInterval\":\"700\",\"runSpeed\":\"0\"}");
		WalkingScreens.stepService();
		Activity main = Screens.login(phone, "123456");
		Activity zone = Screens.awaitNext(main, 5000);
		assertTrue(Screens.waitFor(() -> Screens.text(zone).contains("第2名"), 5000));

		// today's achievements: the body details, today's sessions, how many lasted 10 minutes
		Screens.click(zone, R.id.lv_checkAchieve);
		Activity achieve = Screens.next(zone);
		assertTrue(Screens.waitFor(() -> Screens.text(achieve).contains("VS"), 5000));
		// The age 36 comes from the sign-up, not from the card.
		assertTrue(Screens.text(achieve), Screens.text(achieve).contains("年龄：\n36\n性别：\n男\n身高(cm)：\n170\n体重(kg)：\n60\n今日步数：\n1200\n距离(公里)：\n0.90\n消耗热量(千卡)：\n43.2\n减少碳排放(千克)：\n0.15\nVS: 今日1次连续行走10分钟以上"));

		// the season's board of the walker's area, then today's, and the rules
		Screens.click(zone, R.id.lv_checkRank);
		Activity board = Screens.next(zone);
		// the area menu opens only once the board has its areas
		Screens.click(board, R.id.ly_stationChange);
		assertTrue(Screens.waitFor(() -> Screens.text(board).contains("(2人)"), 5000));
		// The second click, after the areas have loaded, is the one that opens the area menu.
		Screens.click(board, R.id.ly_stationChange);
		assertEquals("金西赛区", text(popup(), R.id.tv_stationFive));
		popup().dismiss();
		Screens.idle(100);
		assertTrue(Screens.text(board), Screens.text(board).contains("开发区赛区\n(2人)"));
		// The board is ordered by steps: 李四 with 12000 first, then the logged-in walker by number
		// with 8000.
		assertTrue(Screens.text(board), Screens.text(board).contains("李四\n12000\n13900002003\n8000"));
		Screens.click(board, R.id.bt_dayBoard);
		Screens.idle(100);
		// The day board is the pager's first page.
		assertEquals(0, ((ViewPager) board.findViewById(R.id.vPager)).getCurrentItem());
		Screens.click(board, R.id.ly_design);
		Activity rules = Screens.next(board);
		assertTrue(rules instanceof StepRegularActivity);
		assertEquals(Screens.backend.baseUrl() + "/BicycleWebServer/viewApp/activeSportCredit.action",
				shadowOf((WebView) rules.findViewById(R.id.wv_user_guid)).getLastLoadedUrl());

		// the records: the sessions, and every day's steps
		Screens.click(zone, R.id.lv_walkRecord);
		Activity records = Screens.next(zone);
		// The session (1200步) and the uploaded day count (8000) load separately, so both are
		// waited for.
		assertTrue(Screens.waitFor(() -> Screens.text(records).contains("1200步") && Screens.text(records).contains("8000"), 5000));
		assertTrue(Screens.text(records), Screens.text(records).contains(today + "\n00:11:40\n1200步"));
	}

	@Test
	public void keepAliveGuideOpensTheMakersSettings() throws Exception {
		// The guide chooses its text and settings link from the build's manufacturer.
		ShadowBuild.setManufacturer("Xiaomi");
		String phone = "13900002005";
		walker(phone);
		WalkingScreens.stepService();
		Activity main = Screens.login(phone, "123456");
		Activity zone = Screens.awaitNext(main, 5000);
		Screens.click(zone, R.id.bt_stepPower);
		Activity guide = Screens.next(zone);
		assertTrue(guide instanceof JurisdictActivity);
		assertEquals("小米", ((TextView) guide.findViewById(R.id.tv_phone)).getText().toString());
		assertTrue(Screens.text(guide).contains("MIUI 自启动管理"));
		design(guide, R.id.exlist_lol).performClick();
		assertEquals("miui.intent.action.OP_AUTO_START", shadowOf(guide).getNextStartedActivity().getAction());

		// another maker picked by hand: the guide falls back to this app's settings page
		Screens.click(guide, R.id.tv_phoneModel);
		// Picking 华为 by hand replaces the guide's maker, and the link then falls back to the
		// app-details settings.
		popup().getContentView().findViewById(R.id.tv_phonehw).performClick();
		assertEquals("华为", ((TextView) guide.findViewById(R.id.tv_phone)).getText().toString());
		design(guide, R.id.exlist_lol).performClick();
		Intent settings = shadowOf(guide).getNextStartedActivity();
		assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		// The data is a package: URI naming this app.
		assertEquals("package:" + guide.getPackageName(), settings.getDataString());

		Screens.click(guide, R.id.bt_xx);
		assertTrue(Screens.next(guide) instanceof StepCounterActivityZone);
	}

	// ---- helpers ----

	/** Opens the first entry of one of the guide's lists and returns its "去设置" link. */
	static View design(Activity guide, int list) {
		ExpandableListView l = (ExpandableListView) guide.findViewById(list);
		// The group is expanded and the looper idled so that its child rows are laid out before
		// they are searched.
		l.expandGroup(0);
		Screens.idle(100);
		for (int i = 0; i < l.getChildCount(); i++) {
			// Only child rows carry tv_design, so the group header row is passed over.
			View d = l.getChildAt(i).findViewById(R.id.tv_design);
			if (d != null) {
				return d;
			}
		}
		// The message gives the list's height, child count, expanded state and first row's height,
		// to show why no row was laid out.
		throw new AssertionError("no entry shown " + l.getHeight() + " " + l.getChildCount() + " " + l.isGroupExpanded(0) + " " + (l.getChildCount() > 0 ? l.getChildAt(0).getHeight() : -1));
	}

	/** A day's steps as the walker's phone uploads them. */
	static void steps(String phone, String day, int count) throws Exception {
		// The endpoint takes a JSON array of days, with the count sent as a string.
		RideTrackingTest.post("/BicycleWebServer/app/saveWalkDatas.action", "[{\"phoneNumber\":\"" + phone + "\",\"walkDate\":\""
				+ day + "\",\"walkCount\":\"" + count + "\"}]");
	}

	/** A walker signed up in the first area, who has sent its real-name details. */
	static void walker(String phone) throws Exception {
		walker(phone, "1");
	}

	static void walker(String phone, String area) throws Exception {
		certified(phone);
		// Sign-up with male, 36, 170 cm and 60 kg, the values the achievements and step-length
		// checks rely on. It must return 1.
		assertEquals(1, Walking.signUp(Screens.backend, phone, "male", "36", "170", "60", area));
	}

	/** An account that has sent its real-name details, as the Me tab's certification does. */
	static void certified(String phone) throws Exception {
		// The account is added only when missing, so certified also works for an account a test
		// already created.
		if (Screens.backend().user(phone) == null) {
			Screens.backend.addUser(phone, "123456");
		}
		// Posts the same real-name details for every account: the name and card the sign-up form
		// is expected to fill in.
		RideTrackingTest.post("/BicycleWebServer/app/addIdentityInfo.action", "{\"phoneNumber\":\"" + phone
				+ "\",\"password\":\"123456\",\"username\":\"张三\",\"usercard\":\"330702199001011234\",\"useremail\":\"zs@example.com\"}");
	}

	static PopupWindow popup() {
		// This is the latest popup shown, whether or not it is still showing, so callers check
		// isShowing themselves.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static String text(PopupWindow w, int id) {
		return ((TextView) w.getContentView().findViewById(id)).getText().toString();
	}
}
