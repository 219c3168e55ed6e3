/*
 * Stand-in for the Ping++ SDK's com.pingplusplus.android.Pingpp. Billing: no payment is ever made.
 * createPayment starts PaymentActivity (declare it in the manifest) for REQUEST_CODE_PAYMENT with
 * the charge; its result comes back to the caller's onActivityResult as RESULT_OK with extras
 * pay_result ("invalid" for a charge that is not a JSON object, otherwise "cancel"), error_msg and
 * extra_msg. Only a test's own call to markNextPaymentPaid() makes the next payment "success".
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicBoolean;

public final class Pingpp {

	public static final int REQUEST_CODE_PAYMENT = 0x50A1;

	static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";
	static final AtomicBoolean sNextPaid = new AtomicBoolean(false);

	private Pingpp() {
	}

	public static void createPayment(Activity activity, String charge) {
		Intent intent = new Intent(activity, PaymentActivity.class);
		intent.putExtra(EXTRA_CHARGE, charge);
		activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
	}

	/** 仅供测试调用：下一次支付返回成功 */
	public static void markNextPaymentPaid() {
		sNextPaid.set(true);
	}
}
