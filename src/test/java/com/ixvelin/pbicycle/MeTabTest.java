/*
 * Drives the Me tab end to end under Robolectric with native graphics, so drawn bitmaps can be
 * checked pixel by pixel. Each test logs in its own phone number through meTab, then walks on with
 * helpers that each return the activity they waited for: certification, then cardBinding, or the
 * profile screen, and edit for its fields. Results are checked three ways: toasts, the views of
 * the screens, and the in-memory records read through Screens.backend and Profile. The application
 * object returned by app() is shared across screens, and tests poll its cached identity, nickname
 * and head image after switching tabs.
 */
package com.ixvelin.pbicycle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvelin.pbicycle.context.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import app.ui.activity.shiming;
import app.ui.activity.z_newbangding;
import backend.Profile;
import cn.galnenor.android.scanner.PeopleRentBicycle;
import geoffery.uploadpic.CircleImg;
import geoffery.uploadpic.SjjainActivity;

/** The Me tab (ContactUsFragment): real-name certification, rental card binding, profile and avatar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTabTest {

	/**
	 * The cast fails with a ClassCastException if the running application is not an AppContext.
	 */
	static AppContext app() {
		return (AppContext) RuntimeEnvironment.getApplication();
	}

	/** Logs in and opens the Me tab; returns the main screen. */
	static Activity meTab(String phone) throws Exception {
		Activity main = Screens.login(phone, "123456");
		// Waits at most 5000 ms for the login to give the app a non-null identity status; the
		// boolean result is dropped, so a timeout surfaces only through later assertions.
		Screens.waitFor(() -> app().getIsIdentity() != null, 5000);
		tab(main, R.id.main_footer_more);
		return main;
	}

	/** Picks a footer tab. */
	static void tab(Activity main, int id) {
		Screens.click(main, id);
		// Lets the main looper run for 100 ms so the tab change is handled before the caller
		// inspects views.
		Screens.idle(100);
	}

	/** Opens the real-name screen from the Me tab and waits for its status query. */
	static Activity certification(Activity main) {
		Screens.click(main, R.id.shimi);
		Activity screen = Screens.next(main);
		// A condition that is never true turns waitFor into a fixed 500 ms pause, which gives the
		// screen's status query time to answer; the false result is ignored.
		Screens.waitFor(() -> false, 500);
		return screen;
	}

	/**
	 * Fills name, ID number and a fixed email, then presses the submit button (id zhuxiao); it
	 * does not wait, so callers poll for the toast or for the screen finishing.
	 */
	static void certify(Activity screen, String name, String card) {
		Screens.type(screen, R.id.name, name);
		Screens.type(screen, R.id.shenfen, card);
		Screens.type(screen, R.id.email, "zs@example.com");
		Screens.click(screen, R.id.zhuxiao);
	}

	/** From the real-name screen to the card binding screen, once its areas have arrived. */
	static Activity cardBinding(Activity certification) {
		Screens.click(certification, R.id.qiehuan);
		Activity screen = Screens.next(certification);
		assertTrue(screen instanceof z_newbangding);
		Spinner areas = screen.findViewById(R.id.spinner);
		// A non-null adapter on the spinner means the area list has arrived; the 300 ms pause
		// after it leaves room for the rest of the screen's loading.
		assertTrue(Screens.waitFor(() -> areas.getAdapter() != null, 5000));
		Screens.waitFor(() -> false, 300);
		return screen;
	}

	/** Edits one profile field through its dialog: types the value and confirms (the "确定" button). */
	static void edit(Activity profile, int field, String value) {
		Screens.click(profile, field);
		// Takes the most recent AlertDialog, so the click on the field must have opened a new one;
		// otherwise an older dialog would be edited.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(value);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Only gives the click handler 10 ms; callers then poll the toast or the backend for the
		// outcome.
		Screens.idle(10);
	}

	static boolean toastIs(String text) {
		// Polls the latest toast for up to 5000 ms; because text.equals is used, a null toast
		// simply counts as no match.
		return Screens.waitFor(() -> text.equals(Screens.toast()), 5000);
	}

	@Test
	public void certificationOpensDockRentOnTheHomeTab() throws Exception {
		String phone = "13800000161";
		Activity main = meTab(phone);
		tab(main, R.id.main_footer_home);
		Screens.click(main, R.id.btn_header_scanner);
		// Without certification the scanner button starts no activity and shows a dialog instead;
		// dismissing it keeps the later getLatestDialog checks from finding it.
		assertNull("not certified: no dock rent", shadowOf(main).getNextStartedActivity());
		assertTrue("but the certification dialog", ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		tab(main, R.id.main_footer_more);
		Activity screen = certification(main);
		assertTrue(screen instanceof shiming);
		certify(screen, "张三", "330702199001011234");
		assertTrue(Screens.waitFor(screen::isFinishing, 5000));
		assertEquals("提交成功，请等待审核", Screens.toast());
		// Submitting sets the backend status to identity_up and stores the ID number in
		// Profile.identity for this phone.
		assertEquals("identity_up", Screens.backend.user(phone).get("isIdentity"));
		assertEquals("330702199001011234", Profile.identity(phone).get("usercard"));

		tab(main, R.id.main_footer_home);
		// The app's cached status is polled until it turns identity_up after the tab switch; only
		// then may the scanner open PeopleRentBicycle.
		assertTrue(Screens.waitFor(() -> "identity_up".equals(app().getIsIdentity()), 5000));
		Screens.click(main, R.id.btn_header_scanner);
		Intent rent = shadowOf(main).getNextStartedActivity();
		assertEquals(PeopleRentBicycle.class.getName(), rent.getComponent().getClassName());

		tab(main, R.id.main_footer_more);
		assertEquals("实名审核中", ((TextView) main.findViewById(R.id.renz)).getText().toString());
		// Reopening while the review is pending shows the saved name in a disabled field, and the
		// submit button reads 审核中.
		Activity again = certification(main);
		assertEquals("张三", ((EditText) again.findViewById(R.id.name)).getText().toString());
		assertFalse(again.findViewById(R.id.name).isEnabled());
		assertEquals("审核中", ((TextView) again.findViewById(R.id.zhuxiao)).getText().toString());
	}

	@Test
	public void certificationWithoutCardOrNameIsRefused() throws Exception {
		String phone = "13800000162";
		Activity screen = certification(meTab(phone));
		certify(screen, "张三", "");
		// An empty ID number gives its toast at once, while an empty name is polled for;
		// afterwards nothing may be stored and the status must still be identity_no.
		assertEquals("身份证或姓名输入错误", Screens.toast());

		certify(screen, "", "330702199001011234");
		assertTrue(toastIs("姓名和身份证号不能为空"));
		assertFalse(screen.isFinishing());
		assertNull(Profile.identity(phone));
		assertEquals("identity_no", Screens.backend.user(phone).get("isIdentity"));
	}

	@Test
	public void cardIsBoundAndShownAsBound() throws Exception {
		String phone = "13800000163";
		Activity main = meTab(phone);
		Activity screen = cardBinding(certification(main));
		// The phone number is shown masked, with its first three and last four digits kept:
		// 13800000163 becomes 138****0163.
		assertEquals("138****0163", ((TextView) screen.findViewById(R.id.shoujihao)).getText().toString());
		Screens.type(screen, R.id.cardName, "张三");
		Screens.type(screen, R.id.cardNumber, "330702199001011234");
		Screens.type(screen, R.id.trafficNumber, "3100123456");
		Screens.click(screen, R.id.zhuxiao);
		assertTrue(Screens.waitFor(screen::isFinishing, 5000));
		assertEquals("绑定成功", Screens.toast());
		assertEquals("traffic_ys", Screens.backend.user(phone).get("isBinding"));
		Map<String, String> card = Profile.card(phone);
		assertEquals("3100123456", card.get("trafficNumber"));
		// The spinner is never touched here, and the test expects the stored area to be 10000.
		assertEquals("10000", card.get("trafficArea"));

		Activity again = cardBinding(certification(main));
		// On a second visit the binding is already known, so the test waits for the submit button
		// to be disabled, the card number to be filled in and the name field to be locked.
		assertTrue(Screens.waitFor(() -> !again.findViewById(R.id.zhuxiao).isEnabled(), 5000));
		assertEquals("3100123456", ((EditText) again.findViewById(R.id.trafficNumber)).getText().toString());
		assertFalse(again.findViewById(R.id.cardName).isEnabled());
	}

	@Test
	public void cardBindingRefusesMissingFieldsAndClosedAreas() throws Exception {
		String phone = "13800000164";
		Activity screen = cardBinding(certification(meTab(phone)));
		Screens.type(screen, R.id.cardName, "张三");
		Screens.type(screen, R.id.trafficNumber, "3100123456");
		Screens.click(screen, R.id.zhuxiao);
		// The ID number is left empty, so the toast asking for name, ID number and card number
		// must appear.
		assertTrue(toastIs("姓名、身份证号和卡号不能为空"));

		Spinner areas = screen.findViewById(R.id.spinner);
		// The property is set only around the selection and cleared in finally, so it cannot carry
		// into later tests in the same JVM.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		try {
			areas.setSelection(1);
			Screens.idle(100);
		} finally {
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
		Screens.type(screen, R.id.cardNumber, "330702199001011234");
		Screens.click(screen, R.id.zhuxiao);
		// With the area at index 1 chosen, binding is refused with 该地区尚未开通; the screen stays open
		// and no card is stored.
		assertEquals("该地区尚未开通", Screens.toast());
		assertFalse(screen.isFinishing());
		assertNull(Profile.card(phone));
	}

	@Test
	public void profileFieldsAreSaved() throws Exception {
		String phone = "13800000165";
		Activity main = meTab(phone);
		Screens.click(main, R.id.switch_face_rl);
		Activity profile = Screens.next(main);
		assertTrue(profile instanceof SjjainActivity);

		edit(profile, R.id.nickName, "骑行小王");
		assertTrue(toastIs("提交成功"));
		Screens.click(profile, R.id.nv);
		// Tapping the female option stores nickSex as fair; each wait's result is ignored, and the
		// final block asserts every field.
		Screens.waitFor(() -> "fair".equals(Screens.backend.user(phone).get("nickSex")), 5000);
		edit(profile, R.id.tv_nickAge, "30");
		Screens.waitFor(() -> "30".equals(Screens.backend.user(phone).get("nickAge")), 5000);
		edit(profile, R.id.nickHeight, "175");
		Screens.waitFor(() -> "175".equals(Screens.backend.user(phone).get("nickHeight")), 5000);
		edit(profile, R.id.nickWeight, "65");
		Screens.waitFor(() -> "65".equals(Screens.backend.user(phone).get("nickWeight")), 5000);

		Map<String, Object> u = Screens.backend.user(phone);
		assertEquals("骑行小王", u.get("nickName"));
		assertEquals("fair", u.get("nickSex"));
		assertEquals("30", u.get("nickAge"));
		assertEquals("175", u.get("nickHeight"));
		assertEquals("65", u.get("nickWeight"));
		// Besides the backend, the weight shown on the screen and the nickname cached in the app
		// must also update.
		assertTrue(Screens.waitFor(() -> "65".equals(((TextView) profile.findViewById(R.id.nickWeight)).getText().toString()), 5000));
		assertEquals("骑行小王", app().getNickName());
	}

	@Test
	public void profileRefusesBadValues() throws Exception {
		// A second account is seeded holding the nickname 老骑手, so that choosing it for the
		// logged-in user collides.
		Screens.backend().addUser("13800000166", "123456").put("nickName", "老骑手");
		String phone = "13800000167";
		Activity main = meTab(phone);
		Screens.click(main, R.id.switch_face_rl);
		Activity profile = Screens.next(main);

		edit(profile, R.id.nickName, "老骑手");
		assertTrue(toastIs("该昵称已被使用"));
		edit(profile, R.id.tv_nickAge, "200");
		assertTrue(toastIs("请输入正确的年龄"));
		edit(profile, R.id.nickHeight, "");
		// The empty height gives its toast without polling; the checks after it show the nickname
		// still at its default, equal to the phone number, and no age saved.
		assertEquals("请输入正确的信息", Screens.toast());
		assertEquals(phone, Screens.backend.user(phone).get("nickName"));
		assertNull(Screens.backend.user(phone).get("nickAge"));
	}

	@Test
	public void avatarIsPickedUploadedAndShownOnTheMeTab() throws Exception {
		String phone = "13800000168";
		Activity main = meTab(phone);
		Screens.click(main, R.id.switch_face_rl);
		Activity profile = Screens.next(main);
		Screens.click(profile, R.id.cover_user_photo);
		// The photo menu is a PopupWindow, found through the application's shadow rather than the
		// activity's.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.pickPhotoBtn).performClick();

		ShadowActivity shadow = shadowOf(profile);
		// The pick intent is answered with a content URI, and the screen must then ask for a CROP;
		// that crop is answered with a 300 by 300 bitmap in the data extra.
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(30, 144, 255));
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));

		assertTrue(toastIs("头像上传成功"));
		// The cached head file may sit in the external or the internal cache directory, and its
		// bytes must equal what the backend stored as the avatar.
		File saved = new File(profile.getExternalCacheDir(), "temphead.jpg");
		if (!saved.exists()) {
			saved = new File(profile.getCacheDir(), "temphead.jpg");
		}
		assertArrayEquals(Files.readAllBytes(saved.toPath()), Profile.avatar(phone));
		String url = (String) Screens.backend.user(phone).get("headImage");
		assertTrue(url, url.startsWith(Screens.backend.baseUrl() + "/"));

		profile.finish();
		// Visiting the home tab gives the app the chance to refresh its head image before the Me
		// tab is shown again.
		tab(main, R.id.main_footer_home);
		assertTrue(Screens.waitFor(() -> url.equals(app().getHeadImage()), 5000));
		tab(main, R.id.main_footer_more);
		CircleImg avatar = main.findViewById(R.id.tupian);
		assertTrue("the uploaded picture (blue) is shown", Screens.waitFor(() -> {
			if (!(avatar.getDrawable() instanceof BitmapDrawable)) {
				return false;
			}
			Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
			int px = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
			// The source colour is rgb(30, 144, 255); the loose bounds, red below 80 and blue
			// above 200, still accept it after scaling or JPEG encoding.
			return Color.red(px) < 80 && Color.blue(px) > 200;
		}, 5000));
	}
}
