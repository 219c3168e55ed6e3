/*
 * Covers the money flow: recharge through the Ping++ PaymentActivity, refund requests, cancelling
 * a refund, and the paged recharge and refund histories. The helpers chain centre, recharge,
 * payWithAlipay, paidRecharge and refund; each returns the activity that appears next so a test
 * can keep walking. Whether a payment succeeds is set by calling Pingpp.markNextPaymentPaid before
 * paying. Results are read back through Screens.backend and Payments, and the dialog and toast
 * texts are compared exactly, amounts included.
 */
package com.ixvelin.pbicycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvelin.pbicycle.activity.Chexiaotuikuan;
import com.ixvelin.pbicycle.activity.UctRechargeHistoryActivity;
import com.ixvelin.pbicycle.activity.UctRechargeNewActivity;
import com.ixvelin.pbicycle.activity.UctRefundActivity;
import com.ixvelin.pbicycle.activity.UctRefundHistoryActivity;
import com.ixvelin.pbicycle.activity.UserCenterActivity;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import app.ui.activity.jiluchaxun;
import backend.Payments;

/** Recharge through Ping++, refund and its cancelling, the recharge and refund histories. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	/**
	 * Throws a ClassCastException if the view is not a TextView, and a NullPointerException if the
	 * id is not found.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The account centre, from the Me tab, once it shows the account. */
	static Activity centre(Activity main) {
		Screens.click(main, R.id.main_footer_more);
		Screens.idle(100);
		Screens.click(main, R.id.zhanghu);
		Activity centre = Screens.next(main);
		assertTrue(String.valueOf(centre), centre instanceof UserCenterActivity);
		assertTrue(shown(centre));
		return centre;
	}

	/** The account centre has its account and its refund state. */
	static boolean shown(Activity centre) {
		// Both refund states of the account centre, 我要退款 and 我要撤销, start with 我要, so this only
		// means the account data has loaded.
		return Screens.waitFor(() -> centre.findViewById(R.id.woyaotui) != null
				&& text(centre, R.id.woyaotui).startsWith("我要"), 3000);
	}

	/** The recharge screen from the account centre, once it has the account. */
	static Activity recharge(Activity centre) {
		Screens.click(centre, R.id.ll_item_pay);
		Activity recharge = Screens.next(centre);
		assertTrue(String.valueOf(recharge), recharge instanceof UctRechargeNewActivity);
		// Clicking before the recharge button has a listener would do nothing, so the helper waits
		// for it.
		assertTrue(Screens.waitFor(() -> recharge.findViewById(R.id.btn_recharge_action) != null
				&& recharge.findViewById(R.id.btn_recharge_action).hasOnClickListeners(), 3000));
		return recharge;
	}

	/** Chooses Alipay in the payment window; the Ping++ screen answers and its result goes back. */
	static void payWithAlipay(Activity recharge) {
		Screens.click(recharge, R.id.btn_recharge_action);
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		window.getContentView().findViewById(R.id.alipayButton).performClick();
		// A one-element array lets the lambda store the intent it found, since lambdas can only
		// capture effectively final locals.
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		assertTrue(Screens.waitFor(() -> (started[0] = shadowOf(recharge).getNextStartedActivityForResult()) != null
				&& PaymentActivity.class.getName().equals(started[0].intent.getComponent().getClassName()), 3000));
		// Drops entries from the plain started-activity queue up to and including the one that
		// filterEquals the payment intent, so later reads of that queue begin after it.
		for (Intent next = shadowOf(recharge).getNextStartedActivity(); next != null
				&& !started[0].intent.filterEquals(next); next = shadowOf(recharge).getNextStartedActivity()) {
		}
		// Runs the real PaymentActivity with the captured intent, then hands its result code and
		// intent back to the recharge screen through receiveResult.
		Activity payment = Robolectric.buildActivity(PaymentActivity.class, started[0].intent).setup().get();
		shadowOf(recharge).receiveResult(started[0].intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
	}

	/** A paid recharge of 30 (and the 300 deposit while it is due), from the account centre; returns the centre shown after it. */
	static Activity paidRecharge(Activity centre) {
		Activity recharge = recharge(centre);
		Screens.click(recharge, R.id.ten20);
		// Without this mark the payment screen returns a cancelled result, as the first payment in
		// the recharge test shows.
		Pingpp.markNextPaymentPaid();
		payWithAlipay(recharge);
		// A paid recharge finishes the recharge screen and opens a fresh account centre, which is
		// returned.
		Activity after = Screens.next(recharge);
		assertTrue(shown(after));
		return after;
	}

	/** Asks for a refund of everything from the account centre; returns the cancel screen it opens. */
	static Activity refund(Activity centre, String confirm) {
		assertEquals("我要退款", text(centre, R.id.woyaotui));
		Screens.click(centre, R.id.ll_item_refund);
		Activity refund = Screens.next(centre);
		assertTrue(String.valueOf(refund), refund instanceof UctRefundActivity);
		Screens.click(refund, R.id.btn_refund_action);
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// jian4 is the menu entry that asks for a refund of everything; the confirmation dialog
		// must match confirm exactly before it is accepted.
		window.getContentView().findViewById(R.id.jian4).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(confirm, dialogText(dialog));
		dialog.findViewById(R.id.btn_positiveButton).performClick();
		Activity cancel = Screens.awaitNext(refund, 3000);
		assertTrue(String.valueOf(cancel), cancel instanceof Chexiaotuikuan);
		// The cancel screen is awaited for up to 3000 ms, and the submitted-refund toast must be
		// showing.
		assertEquals("退款申请已提交", Screens.toast());
		return cancel;
	}

	@Test
	public void rechargeIsPaidOnlyWhenPingppSaysSoAndThenTheAccountGrows() throws Exception {
		String phone = "13900001401";
		Activity main = Screens.login(phone, "abc123");
		Activity recharge = recharge(centre(main));
		// 新账户：应缴的 300 押金已计入合计，押金按钮不可再点
		assertEquals("300.0", text(recharge, R.id.tv_rcg_total_amount));
		assertFalse(recharge.findViewById(R.id.te).isEnabled());
		Screens.click(recharge, R.id.ten20);
		assertEquals("330.0", text(recharge, R.id.tv_rcg_total_amount));

		payWithAlipay(recharge);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("支付已取消\n", dialogText(dialog));
		assertEquals(0.0, Screens.backend.user(phone).get("balance"));
		assertEquals(0, Screens.backend.user(phone).get("depositNum"));
		// The first, unmarked payment is cancelled: nothing is credited, and charge 0 is stored as
		// unpaid.
		assertEquals(false, Payments.charges(Screens.backend, phone).get(0).get("paid"));

		Pingpp.markNextPaymentPaid();
		payWithAlipay(recharge);
		assertTrue(recharge.isFinishing());
		Activity after = Screens.next(recharge);
		assertTrue(after instanceof UserCenterActivity);
		assertTrue(shown(after));
		assertEquals("300.0", text(after, R.id.tv_uct_deposit));
		assertEquals("30.0", text(after, R.id.tv_uct_balance));
		assertEquals("330.0", text(after, R.id.zong));
		assertEquals(1, Screens.backend.user(phone).get("depositNum"));
		// The second, marked payment is charge 1 and is paid: deposit 300.0 plus balance 30.0
		// makes the 330.0 total.
		assertEquals(true, Payments.charges(Screens.backend, phone).get(1).get("paid"));
		// 交过押金后（已实名）租车不再因押金被拒
		Screens.backend.user(phone).put("isIdentity", "identity_ys");
		Screens.click(main, R.id.main_footer_home);
		Screens.idle(3000);
		Activity rent = DockRentTest.rentScreen(main);
		Activity result = DockRentTest.rentLock(rent, String.valueOf(DockRentTest.lockWithBike("0101")));
		assertEquals("租车请求已提交,请稍后...", DockRentTest.detail(result));
	}

	@Test
	public void anExtraDepositStaysInTheTotalAndIsCharged() throws Exception {
		String phone = "13900001406";
		Activity recharge = recharge(centre(Screens.login(phone, "abc123")));
		Screens.click(recharge, R.id.add);
		// Adding one extra deposit doubles it: 2 × 300 = 600.0, and ten20 then brings the total to
		// 630.0.
		assertEquals("1", text(recharge, R.id.shuliang));
		assertEquals("600.0", text(recharge, R.id.tv_rcg_total_amount));
		Screens.click(recharge, R.id.ten20);
		assertEquals("630.0", text(recharge, R.id.tv_rcg_total_amount));
		GridView prices = recharge.findViewById(R.id.gv_recharge_price);
		prices.performItemClick(null, 2, 2);
		// Picking grid item 2 replaces the 30 and shows 650.0元, so that item adds 50 to the 600
		// deposit; this display carries the 元 suffix.
		assertEquals("650.0元", text(recharge, R.id.tv_rcg_total_amount));

		Pingpp.markNextPaymentPaid();
		payWithAlipay(recharge);
		assertTrue(shown(Screens.next(recharge)));
		assertEquals(600.0, Payments.charges(Screens.backend, phone).get(0).get("deposit"));
		assertEquals(2, Screens.backend.user(phone).get("depositNum"));
	}

	@Test
	public void refundTakesDepositAndBalanceOutAndAwaitsProcessing() throws Exception {
		String phone = "13900001402";
		Activity centre = paidRecharge(centre(Screens.login(phone, "abc123")));
		refund(centre, "押金：300.0元\n余额：30.0元\n确认申请退款吗？");
		Map<String, Object> u = Screens.backend.user(phone);
		// After the refund request, deposit, balance and deposit count are all zero, and a refund
		// of 330.0 with status 1 is recorded.
		assertEquals(0.0, u.get("deposit"));
		assertEquals(0.0, u.get("balance"));
		assertEquals(0, u.get("depositNum"));
		Map<String, Object> f = Payments.refunds(Screens.backend, phone).get(0);
		assertEquals(330.0, f.get("refundTotal"));
		assertEquals(1, f.get("refundStatus"));
	}

	@Test
	public void cancellingARefundPutsTheMoneyBack() throws Exception {
		String phone = "13900001403";
		Activity main = Screens.login(phone, "abc123");
		refund(paidRecharge(centre(main)), "押金：300.0元\n余额：30.0元\n确认申请退款吗？");
		Activity centre = centre(main);
		// While a refund is pending the centre reads 我要撤销; cancelling restores 300.0 and 30.0 and
		// sets the refund's status to 3.
		assertEquals("我要撤销", text(centre, R.id.woyaotui));
		Screens.click(centre, R.id.ll_item_refund);
		Activity cancel = Screens.next(centre);
		assertTrue(cancel instanceof Chexiaotuikuan);
		Screens.click(cancel, R.id.bt_chexiao);
		Activity after = Screens.awaitNext(cancel, 3000);
		assertEquals("撤销成功", Screens.toast());
		assertTrue(String.valueOf(after), after instanceof UserCenterActivity);
		assertTrue(shown(after));
		assertEquals("300.0", text(after, R.id.tv_uct_deposit));
		assertEquals("30.0", text(after, R.id.tv_uct_balance));
		assertEquals("我要退款", text(after, R.id.woyaotui));
		assertEquals(3, Payments.refunds(Screens.backend, phone).get(0).get("refundStatus"));
	}

	/** The rows a history list shows, once it has them. */
	static ListView history(Activity screen, int rows) {
		ListView list = screen.findViewById(R.id.lv_rchhistory);
		// Waits until the adapter holds the data rows plus two more entries, then lays the list
		// out at 480 by 8000 so every row has a view whose text can be read.
		assertTrue(Screens.waitFor(() -> list.isShown() && list.getAdapter().getCount() == rows + 2, 3000));
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 8000);
		return list;
	}

	@Test
	public void rechargeAndRefundHistoriesFromTheRecordsHubLoadPageByPage() throws Exception {
		String phone = "13900001404";
		Activity main = Screens.login(phone, "abc123");
		Activity centre = paidRecharge(centre(main));
		// One paid recharge plus five more gives six charges, so the balance is 6 × 30 = 180.0
		// next to the 300.0 deposit.
		for (int i = 0; i < 5; i++) {
			centre = paidRecharge(centre);
		}
		refund(centre, "押金：300.0元\n余额：180.0元\n确认申请退款吗？");
		Screens.click(main, R.id.main_footer_more);
		Screens.idle(100);
		Screens.click(main, R.id.duihuanchaxun);
		Activity hub = Screens.next(main);
		assertTrue(hub instanceof jiluchaxun);

		Screens.click(hub, R.id.rechargeRecord);
		Activity recharges = Screens.next(hub);
		assertTrue(recharges instanceof UctRechargeHistoryActivity);
		ListView list = history(recharges, 5);
		List<Map<String, Object>> charges = Payments.charges(Screens.backend, phone);
		String page = Screens.text(recharges);
		// The first page holds 5 rows, newest first: charge 5 shows a 0.0元 deposit and 30.0元,
		// while the oldest charge is missing and the load-more row is shown.
		assertTrue(page, page.contains(charges.get(5).get("orderNo") + "\n" + charges.get(5).get("id") + "\n0.0元\n30.0元"));
		assertFalse(page.contains((String) charges.get(0).get("id")));
		assertTrue(page.contains("点击加载更多"));
		// Reads AbsListView's private scroll listener by reflection and signals an idle scroll,
		// which must load the sixth row (charge 0, the one with the 300.0元 deposit).
		AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) field(AbsListView.class, "mOnScrollListener").get(list);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		history(recharges, 6);
		page = Screens.text(recharges);
		assertTrue(page, page.contains(charges.get(0).get("orderNo") + "\n" + charges.get(0).get("id") + "\n300.0元\n30.0元"));
		assertTrue(page.contains("已全部加载"));

		Screens.click(hub, R.id.refundRecord);
		Activity refunds = Screens.next(hub);
		assertTrue(refunds instanceof UctRefundHistoryActivity);
		history(refunds, 1);
		String no = (String) Payments.refunds(Screens.backend, phone).get(0).get("refundTradeNo");
		// The refund row shows deposit 300.0 and balance 180.0, together 480.0元, and is still
		// being processed.
		assertTrue(Screens.text(refunds), Screens.text(refunds).contains(no + "\n300.0元\n180.0元\n480.0元\n处理中"));
	}

	static java.lang.reflect.Field field(Class<?> c, String name) throws Exception {
		// Throws NoSuchFieldException if the class declares no field of that name; inherited
		// fields are not searched.
		java.lang.reflect.Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	@Test
	public void refundWithNothingToRefundAndRechargeWithoutAnAmountAreRefused() throws Exception {
		String phone = "13900001405";
		Activity main = Screens.login(phone, "abc123");
		Activity recharge = recharge(centre(main));
		Screens.click(recharge, R.id.btn_recharge_action);
		// Pressing recharge with no amount chosen only shows the toast, without opening a payment
		// window.
		assertEquals("请选择充值金额", Screens.toast());

		Activity centre = centre(main);
		Screens.click(centre, R.id.ll_item_refund);
		Activity refund = Screens.next(centre);
		Screens.click(refund, R.id.btn_refund_action);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.jian4).performClick();
		Dialog refused = ShadowDialog.getLatestDialog();
		// With deposit and balance both zero the refund is refused in a dialog; its negative
		// button closes it, and no refund is recorded.
		assertEquals("您的押金和余额均为0，无需退款", dialogText(refused));
		refused.findViewById(R.id.btn_negativeButton).performClick();
		assertTrue(!refused.isShowing());
		assertTrue(Payments.refunds(Screens.backend, phone).isEmpty());
	}

	static String dialogText(Dialog d) {
		// Reads the message view that both the confirmation and the refusal dialogs use.
		return ((TextView) d.findViewById(R.id.tv_message)).getText().toString();
	}
}
