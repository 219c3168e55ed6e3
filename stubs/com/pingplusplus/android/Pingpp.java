/*
 * Stand-in for the Ping++ SDK's com.pingplusplus.android.Pingpp. Billing: no payment is ever made.
 * createPayment starts PaymentActivity (declare it in the manifest) for REQUEST_CODE_PAYMENT with
 * the charge; its result comes back to the caller's onActivityResult as RESULT_OK with extras
 * pay_result ("invalid" for a charge that is not a JSON object, otherwise "cancel"), error_msg and
 * extra_msg. Only a test's own call to markNextPaymentPaid() makes the next payment "success"; a payment that
 * succeeds is reported to the merchant's backend through the Webhooks it registered (setWebhook), as Ping++
 * sends charge.succeeded to the merchant's server.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicBoolean;

public final class Pingpp {

	public static final int REQUEST_CODE_PAYMENT = 0x50A1;

	static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";
	static final AtomicBoolean sNextPaid = new AtomicBoolean(false);
	static volatile Webhook sWebhook;

	/** 商户后台在 Ping++ 登记的 Webhooks：支付成功的 charge id 由此通知后台 */
	public interface Webhook {
		void chargeSucceeded(String chargeId);
	}

	private Pingpp() {
	}

	public static void createPayment(Activity activity, String charge) {
		Intent intent = new Intent(activity, PaymentActivity.class);
		intent.putExtra(EXTRA_CHARGE, charge);
		activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
	}

	/** 商户后台（后台替身）登记接收支付成功通知 */
	public static void setWebhook(Webhook webhook) {
		sWebhook = webhook;
	}

	/** 仅供测试调用：下一次支付返回成功 */
	public static void markNextPaymentPaid() {
		sNextPaid.set(true);
	}
}
