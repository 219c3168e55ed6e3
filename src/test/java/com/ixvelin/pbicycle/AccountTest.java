/*
 * Drives the account screens under Robolectric against the backend reached through Screens.backend
 * and Accounts: log-in, registration with SMS and invite codes, three-step password retrieval,
 * password change, cache clearing, log-out and the account centre figures. Each test starts from
 * the login or main screen via Screens and acts on views by id. Results are checked in three
 * places: the next started activity, the latest toast or dialog, and the state held in the backend
 * and in the kept account read by kept(). Backend fields such as balance or isLogin are set
 * directly to stage a case, and results that arrive later are checked through waitFor with a time
 * limit.
 */
package com.ixvelin.pbicycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvelin.pbicycle.activity.LoginActivity;
import com.ixvelin.pbicycle.activity.MainActivity;
import com.ixvelin.pbicycle.activity.RegisterActivity;
import com.ixvelin.pbicycle.activity.RegisterFinalActivity;
import com.ixvelin.pbicycle.activity.RetrieveActivity;
import com.ixvelin.pbicycle.activity.RetrieveFinalActivity;
import com.ixvelin.pbicycle.activity.RetrieveSecondActivity;
import com.ixvelin.pbicycle.activity.UctChangePwdActivity;
import com.ixvelin.pbicycle.activity.UserCenterActivity;
import com.ixvelin.pbicycle.activity.shezhiqq;
import com.ixvelin.pbicycle.activity.xieyiActivity;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.UserAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.service.StepReceiver;
import app.ui.activity.qingchu;
import backend.Accounts;

/** Log in, register, retrieve and change the password, settings and log out, the account centre. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/** The account the app keeps (AppCache user_account_key). */
	static UserAccount kept() {
		// A new UserAccount is parsed on each call, so it reflects whatever the app has saved at
		// that moment; the tests treat a null phone number as no account kept.
		UserAccount a = new UserAccount();
		a.stringToAccount(((AppContext) RuntimeEnvironment.getApplication()).getAppCache().getFromPrefs("user_account_key"));
		return a;
	}

	/** Logs in on the login screen and tells what the app answered: the main screen, or the toast shown. */
	static Object tryLogin(Activity login, String phone, String password) {
		Screens.type(login, R.id.ftv_phone_number, phone);
		Screens.type(login, R.id.ftv_password, password);
		// Cleared first so a toast left by an earlier attempt on the same screen is not taken as
		// this attempt's answer.
		ShadowToast.reset();
		Screens.click(login, R.id.btn_login_action);
		Screens.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0, 3000);
		// Returns either an Activity or a String, so callers use assertEquals for a toast text and
		// instanceof for a screen.
		return shadowOf(login).peekNextStartedActivity() != null ? Screens.next(login) : Screens.toast();
	}

	/** The Me tab of the main screen, and the screen one of its items opens. */
	static Activity fromMeTab(Activity main, int item) {
		Screens.click(main, R.id.main_footer_more);
		// The short idle lets the tab switch settle before the item inside it is clicked.
		Screens.idle(100);
		Screens.click(main, item);
		return Screens.next(main);
	}

	@Test
	public void logInKeepsTheAccountAndALaterStartLogsInByItself() throws Exception {
		Activity main = Screens.login("13800000201", "abc123");
		assertTrue(String.valueOf(main), main instanceof MainActivity);
		assertEquals("13800000201", kept().getPhoneNumber());
		assertEquals("abc123", kept().getPassword());

		// Marking the user logged out in the backend lets the check below show that the automatic
		// log-in set isLogin back to 1.
		Screens.backend.user("13800000201").put("isLogin", 0);
		Activity login = Screens.loginScreen();
		// With an account kept, the login screen finishes itself and starts MainActivity without
		// any typing.
		assertTrue(login.isFinishing());
		Activity again = Screens.next(login);
		assertTrue(again instanceof MainActivity);
		assertTrue(Screens.waitFor(() -> Integer.valueOf(1).equals(Screens.backend.user("13800000201").get("isLogin")), 3000));
		// The condition never holds, so this only lets 500 ms pass; the checks after it show the
		// app did not then drop the account or leave the main screen.
		Screens.waitFor(() -> false, 500);
		assertEquals("13800000201", kept().getPhoneNumber());
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void logInRefusesEmptyFieldsWrongPasswordAndUnknownPhone() throws Exception {
		Screens.backend().addUser("13800000202", "abc123");
		Activity login = Screens.loginScreen();
		// Four refusals in order: empty phone, empty password, wrong password and unknown phone,
		// each answered by its own toast with no screen started.
		assertEquals("请输入手机号码", tryLogin(login, "", "abc123"));
		assertEquals("请输入密码", tryLogin(login, "13800000202", ""));
		assertEquals("密码错误", tryLogin(login, "13800000202", "abc999"));
		assertEquals("该手机号尚未注册", tryLogin(login, "13800000299", "abc123"));
		assertNull(kept().getPhoneNumber());
	}

	@Test
	public void registerWithSmsCodeAndInviteCodeEndsLoggedIn() throws Exception {
		// The invite code is taken from Accounts for an existing user's phone number, so entering
		// it later is accepted.
		String inviteCode = Accounts.inviteCode(Screens.backend().addUser("13800000210", "abc123").get("phoneNumber").toString());
		String phone = "13800000211";
		Activity login = Screens.loginScreen();
		Screens.click(login, R.id.tv_login_register);
		Activity register = Screens.next(login);
		assertTrue(register instanceof RegisterActivity);

		Screens.click(register, R.id.xieyi);
		Activity agreement = Screens.next(register);
		assertTrue(agreement instanceof xieyiActivity);
		WebView page = agreement.findViewById(R.id.wv_user_guid);
		// Only the end of the path is checked, so the test does not depend on the server host.
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/BicycleWebServer/viewApp/userProtocolview.action"));

		Screens.type(register, R.id.ftv_phone_number, phone);
		Screens.click(register, R.id.btn_smscode_resend);
		assertTrue(Screens.waitFor(() -> Screens.toast().equals("验证码已发送，请注意查收"), 3000));
		// The code is read from the backend instead of from an SMS.
		String code = Accounts.smsCode("register", phone);
		Screens.type(register, R.id.ftv_sms_check, code);
		Screens.click(register, R.id.btn_next_action);
		Activity fin = Screens.awaitNext(register, 3000);
		assertTrue(String.valueOf(fin), fin instanceof RegisterFinalActivity);

		Screens.type(fin, R.id.ftv_add_password, "pass123");
		Screens.type(fin, R.id.ftv_check_password, "pass123");
		Screens.click(fin, R.id.btn_next_action);
		// Registration success shows the invite-code dialog, and the new password is already
		// stored in the backend before any invite code is given.
		assertTrue(Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3000));
		assertEquals("注册成功", Screens.toast());
		assertEquals("pass123", Screens.backend.user(phone).get("password"));

		AlertDialog invite = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(invite).getView()).setText("1");
		invite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// An unknown code is answered with an error toast and a new invite dialog; the test waits
		// until the latest dialog is no longer the first one.
		assertTrue(Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != invite, 3000));
		assertEquals("邀请码不存在！", Screens.toast());
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(again).getView()).setText(inviteCode);
		again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A valid invite code ends registration on the main screen, with the code recorded for the
		// new phone and the new account kept.
		Activity main = Screens.awaitNext(fin, 3000);
		assertTrue(String.valueOf(main), main instanceof MainActivity);
		assertEquals(inviteCode, Accounts.acceptedCode(phone));
		assertEquals(phone, kept().getPhoneNumber());
		assertEquals("pass123", kept().getPassword());
	}

	@Test
	public void registerRefusesAWrongOrExpiredSmsCodeAndARegisteredPhone() throws Exception {
		Screens.backend().addUser("13800000212", "abc123");
		Activity login = Screens.loginScreen();
		Screens.click(login, R.id.tv_login_register);
		Activity register = Screens.next(login);

		Screens.type(register, R.id.ftv_phone_number, "13800000212");
		Screens.click(register, R.id.btn_smscode_resend);
		assertTrue(Screens.waitFor(() -> Screens.toast().equals("该手机号已注册"), 3000));

		String phone = "13800000213";
		Screens.type(register, R.id.ftv_phone_number, phone);
		Screens.click(register, R.id.btn_smscode_resend);
		assertTrue(Screens.waitFor(() -> Screens.toast().equals("验证码已发送，请注意查收"), 3000));
		String code = Accounts.smsCode("register", phone);
		// Picks a six-digit code that is certain to differ from the real one.
		String wrong = code.equals("000000") ? "000001" : "000000";
		Screens.type(register, R.id.ftv_sms_check, wrong);
		Screens.click(register, R.id.btn_next_action);
		assertTrue(Screens.waitFor(() -> Screens.toast().equals("手机号或验证码不正确"), 3000));

		// After 60000 ms of backend time the correct code is refused as expired, and no user is
		// created for the phone.
		Accounts.passTime(60000);
		Screens.type(register, R.id.ftv_sms_check, code);
		Screens.click(register, R.id.btn_next_action);
		assertTrue(Screens.waitFor(() -> Screens.toast().equals("验证码已过期，请重新获取"), 3000));
		assertNull(shadowOf(register).getNextStartedActivity());
		assertNull(Screens.backend.user(phone));
	}

	@Test
	public void retrievePasswordInThreeStepsThenOnlyTheNewOneLogsIn() throws Exception {
		String phone = "13800000221";
		Screens.backend().addUser(phone, "old123");
		Activity login = Screens.loginScreen();
		Screens.click(login, R.id.tv_login_findPassword);
		Activity first = Screens.next(login);
		assertTrue(first instanceof RetrieveActivity);
		Screens.type(first, R.id.ftv_phone_number, phone);
		Screens.click(first, R.id.btn_next_action);
		// The first step sends the reset code and opens the second screen; the code is then read
		// from Accounts under the reset purpose.
		Activity second = Screens.awaitNext(first, 3000);
		assertTrue(String.valueOf(second), second instanceof RetrieveSecondActivity);
		String code = Accounts.smsCode("reset", phone);
		Screens.type(second, R.id.ftv_sms_check, code.equals("000000") ? "000001" : "000000");
		Screens.click(second, R.id.btn_next_action);
		assertTrue(Screens.waitFor(() -> Screens.toast().equals("手机号或验证码不正确"), 3000));

		Screens.type(second, R.id.ftv_sms_check, code);
		Screens.click(second, R.id.btn_next_action);
		Activity fin = Screens.awaitNext(second, 3000);
		assertTrue(String.valueOf(fin), fin instanceof RetrieveFinalActivity);
		Screens.type(fin, R.id.ftv_add_password, "new123");
		Screens.type(fin, R.id.ftv_check_password, "new123");
		Screens.click(fin, R.id.btn_next_action);
		assertTrue(Screens.waitFor(fin::isFinishing, 3000));
		assertEquals("密码重置成功，请重新登录", Screens.toast());

		// The same login screen is reused: the old password now fails and the new one reaches
		// MainActivity.
		assertEquals("密码错误", tryLogin(login, phone, "old123"));
		assertTrue(tryLogin(login, phone, "new123") instanceof MainActivity);
	}

	@Test
	public void retrieveResendsTheCodeAndRefusesAnUnknownPhone() throws Exception {
		Activity login = Screens.loginScreen();
		Screens.click(login, R.id.tv_login_findPassword);
		Activity first = Screens.next(login);
		// This phone is never added to the backend; the first two steps still pass, and the
		// refusal only comes at the final step.
		Screens.type(first, R.id.ftv_phone_number, "13800000229");
		Screens.click(first, R.id.btn_next_action);
		Activity second = Screens.awaitNext(first, 3000);
		String code = Accounts.smsCode("reset", "13800000229");

		Screens.click(second, R.id.btn_smscode_resend);
		// A resend within the waiting period is refused with a toast; after passTime(60000) a
		// resend issues a different code, which is the one then typed.
		assertTrue(Screens.waitFor(() -> Screens.toast().equals("验证码已发送，请勿重复获取"), 3000));
		Accounts.passTime(60000);
		Screens.click(second, R.id.btn_smscode_resend);
		assertTrue(Screens.waitFor(() -> !code.equals(Accounts.smsCode("reset", "13800000229")), 3000));

		Screens.type(second, R.id.ftv_sms_check, Accounts.smsCode("reset", "13800000229"));
		Screens.click(second, R.id.btn_next_action);
		Activity fin = Screens.awaitNext(second, 3000);
		Screens.type(fin, R.id.ftv_add_password, "new123");
		Screens.type(fin, R.id.ftv_check_password, "new123");
		Screens.click(fin, R.id.btn_next_action);
		assertTrue(Screens.waitFor(() -> Screens.toast().equals("该手机号尚未注册"), 3000));
		assertFalse(fin.isFinishing());
	}

	@Test
	public void changePasswordFromTheAccountCentreUpdatesItAndTheKeptAccount() throws Exception {
		String phone = "13800000231";
		Activity main = Screens.login(phone, "old123");
		// Opening both the account centre and the settings screen leaves both alive, so their
		// receivers are registered for the broadcast check below.
		Activity centre = fromMeTab(main, R.id.zhanghu);
		assertTrue(centre instanceof UserCenterActivity);
		assertTrue(Screens.waitFor(() -> centre.findViewById(R.id.tv_uct_balance) != null, 3000));
		Activity settings = fromMeTab(main, R.id.shezhi);
		assertTrue(settings instanceof shezhiqq);

		Screens.click(centre, R.id.ll_item_change_password);
		Activity change = Screens.next(centre);
		assertTrue(change instanceof UctChangePwdActivity);
		Screens.type(change, R.id.ftv_chpwdold, "old999");
		Screens.type(change, R.id.ftv_chpwdnew, "new123");
		Screens.type(change, R.id.ftv_chpwdnew_confirm, "new123");
		Screens.click(change, R.id.btn_next_action);
		// No wait is used here: the refusal toast must already be showing when the click returns.
		assertEquals("原密码输入不正确", Screens.toast());

		// Set before the successful change so the centre's reload can be seen as its balance text
		// becoming 12.5.
		Screens.backend.user(phone).put("balance", 12.5);
		Screens.type(change, R.id.ftv_chpwdold, "old123");
		Screens.click(change, R.id.btn_next_action);
		assertTrue(Screens.waitFor(change::isFinishing, 3000));
		assertEquals("密码修改成功", Screens.toast());
		assertEquals("new123", Screens.backend.user(phone).get("password"));
		assertEquals("new123", kept().getPassword());
		assertTrue(Screens.next(change) instanceof MainActivity);

		Intent sent = new Intent("com.ixvelin.pbicycle.update_account_action").addCategory("com.ixvelin.pbicycle.update_password_category");
		List<String> receivers = new ArrayList<>();
		// Asks Robolectric which registered receivers match the update-password action and
		// category; names are sorted so registration order does not matter, and exactly the two
		// inner AccountChangeReceiver classes must match.
		for (BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(sent)) {
			receivers.add(r.getClass().getName());
		}
		Collections.sort(receivers);
		assertEquals(Arrays.asList(UserCenterActivity.class.getName() + "$AccountChangeReceiver",
				shezhiqq.class.getName() + "$AccountChangeReceiver"), receivers);
		// the account centre reloads the account with the new password
		TextView balance = centre.findViewById(R.id.tv_uct_balance);
		assertTrue(Screens.waitFor(() -> balance.getText().toString().equals("12.5"), 3000));
	}

	@Test
	public void settingsClearTheCacheAndLogOutStopsTheStepAlarm() throws Exception {
		Activity main = Screens.login("13800000241", "abc123");
		Context app = RuntimeEnvironment.getApplication();
		// Clearing first makes the cache size start from the 2048-byte file written next, 2 KB,
		// plus what the app adds.
		qingchu.cleanApplicationData(app);
		FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "pic.tmp"));
		out.write(new byte[2048]);
		out.close();
		// stepExit 2 and a repeating StepReceiver alarm every 5000 ms stage a running step
		// counter, so log-out can be seen setting stepExit to 1 and cancelling the alarm.
		app.getSharedPreferences("exercise", Context.MODE_PRIVATE).edit().putInt("stepExit", 2).commit();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		PendingIntent step = PendingIntent.getBroadcast(app, 0, new Intent(app, StepReceiver.class), PendingIntent.FLAG_IMMUTABLE);
		alarms.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 5000, step);

		Activity settings = fromMeTab(main, R.id.shezhi);
		assertTrue(settings instanceof shezhiqq);
		TextView size = settings.findViewById(R.id.daxiao);
		// the 2 KB file, and whatever pictures the home tab has cached meanwhile
		String shown = size.getText().toString();
		// The shown text must be a number followed by KB; removing KB and parsing the rest lets
		// the size be compared numerically.
		assertTrue(shown, shown.endsWith("KB") && Double.parseDouble(shown.replace("KB", "")) >= 2.0);
		Screens.click(settings, R.id.qingli);
		assertEquals("清理完成", size.getText().toString());
		assertEquals(0, app.getCacheDir().list().length);

		Screens.click(settings, R.id.zhuxiao);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The button with the negative id confirms log-out here: after it the login screen starts.
		confirm.findViewById(R.id.btn_negativeButton).performClick();
		Activity login = Screens.awaitNext(settings, 3000);
		assertTrue(String.valueOf(login), login instanceof LoginActivity);
		assertNull(kept().getPhoneNumber());
		assertEquals(0, Screens.backend.user("13800000241").get("isLogin"));
		assertEquals(1, app.getSharedPreferences("exercise", Context.MODE_PRIVATE).getInt("stepExit", -1));
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	@Test
	public void accountCentreShowsBalanceDepositAndRefundState() throws Exception {
		String phone = "13800000251";
		// Balance 8.5 and deposit 100.0 are staged before log-in so the centre's first load shows
		// them.
		Screens.backend().addUser(phone, "abc123").put("balance", 8.5);
		Screens.backend.user(phone).put("deposit", 100.0);
		Activity main = Screens.login(phone, "abc123");
		Activity centre = fromMeTab(main, R.id.zhanghu);
		// Waits for the refund line's text to be filled in, which the test takes as the figures
		// having loaded.
		assertTrue(Screens.waitFor(() -> centre.findViewById(R.id.woyaotui) != null
				&& ((TextView) centre.findViewById(R.id.woyaotui)).getText().toString().startsWith("我要"), 3000));
		assertEquals("100.0", ((TextView) centre.findViewById(R.id.tv_uct_deposit)).getText().toString());
		assertEquals("8.5", ((TextView) centre.findViewById(R.id.tv_uct_balance)).getText().toString());
		// The total is deposit plus balance: 100.0 + 8.5 = 108.5.
		assertEquals("108.5", ((TextView) centre.findViewById(R.id.zong)).getText().toString());
		// The phone is masked to its first three and last four digits with four stars between,
		// followed by the points count.
		assertEquals("138****0251   | 积分：0", ((TextView) centre.findViewById(R.id.tv_uct_phone_number)).getText().toString());
		assertEquals("我要退款", ((TextView) centre.findViewById(R.id.woyaotui)).getText().toString());

		// The exit button in the centre also logs out: the login screen starts and no account is
		// kept.
		Screens.click(centre, R.id.btn_exit_login_action);
		Activity login = Screens.awaitNext(centre, 3000);
		assertTrue(String.valueOf(login), login instanceof LoginActivity);
		assertNull(kept().getPhoneNumber());
	}
}
