package com.ixvelin.pbicycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvelin.pbicycle.activity.UctRechargeNewActivity;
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

import java.util.Map;

import backend.Payments;

/** Recharge through Ping++, refund and its cancelling, the recharge and refund histories. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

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
		return Screens.waitFor(() -> centre.findViewById(R.id.woyaotui) != null
				&& text(centre, R.id.woyaotui).length() > 0, 3000);
	}

	/** The recharge screen from the account centre, once it has the account. */
	static Activity recharge(Activity centre) {
		Screens.click(centre, R.id.ll_item_pay);
		Activity recharge = Screens.next(centre);
		assertTrue(String.valueOf(recharge), recharge instanceof UctRechargeNewActivity);
		assertTrue(Screens.waitFor(() -> recharge.findViewById(R.id.btn_recharge_action) != null
				&& recharge.findViewById(R.id.btn_recharge_action).hasOnClickListeners(), 3000));
		return recharge;
	}

	/** Chooses Alipay in the payment window; the Ping++ screen answers and its result goes back. */
	static void payWithAlipay(Activity recharge) {
		Screens.click(recharge, R.id.btn_recharge_action);
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		window.getContentView().findViewById(R.id.alipayButton).performClick();
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		assertTrue(Screens.waitFor(() -> (started[0] = shadowOf(recharge).getNextStartedActivityForResult()) != null, 3000));
		Activity payment = Robolectric.buildActivity(PaymentActivity.class, started[0].intent).setup().get();
		shadowOf(recharge).receiveResult(started[0].intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
	}

	@Test
	public void rechargeIsPaidOnlyWhenPingppSaysSoAndThenTheAccountGrows() throws Exception {
		String phone = "13900001401";
		Activity main = Screens.login(phone, "abc123");
		Activity recharge = recharge(centre(main));
		Screens.click(recharge, R.id.te);
		Screens.click(recharge, R.id.ten20);
		assertEquals("330.0", text(recharge, R.id.tv_rcg_total_amount));

		payWithAlipay(recharge);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(Screens.text(recharge).contains("支付已取消") || dialogText(dialog).contains("支付已取消"));
		assertEquals(0.0, Screens.backend.user(phone).get("balance"));

		Pingpp.markNextPaymentPaid();
		payWithAlipay(recharge);
		assertTrue(recharge.isFinishing());
		Activity after = Screens.next(recharge);
		assertTrue(after instanceof UserCenterActivity);
		assertTrue(shown(after));
		assertEquals("300.0", text(after, R.id.tv_uct_deposit));
		assertEquals("30.0", text(after, R.id.tv_uct_balance));
		assertEquals(1, Screens.backend.user(phone).get("depositNum"));
	}

	static String dialogText(Dialog d) {
		return ((TextView) d.findViewById(R.id.tv_message)).getText().toString();
	}
}
