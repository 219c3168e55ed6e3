/*
 * Stand-in for the Ping++ SDK's payment screen, com.pingplusplus.android.PaymentActivity, started
 * by Pingpp.createPayment. It pays nothing: it checks the charge and finishes at once with
 * pay_result "invalid" (charge not a JSON object) or "cancel", unless a test marked the next
 * payment as paid ("success"), which it also reports to the merchant's backend (Pingpp.setWebhook).
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String charge = getIntent().getStringExtra(Pingpp.EXTRA_CHARGE);
		Intent data = new Intent();
		// No branch gives "fail", which Ping++ returns when a payment is refused.
		if (!isJsonObject(charge)) {
			data.putExtra("pay_result", "invalid");
			data.putExtra("error_msg", "invalid_charge");
		} else if (Pingpp.sNextPaid.getAndSet(false)) {
			Pingpp.Webhook webhook = Pingpp.sWebhook;
			if (webhook != null) {
				webhook.chargeSucceeded(chargeId(charge));
			}
			data.putExtra("pay_result", "success");
			data.putExtra("error_msg", "");
		} else {
			data.putExtra("pay_result", "cancel");
			data.putExtra("error_msg", "user_cancelled");
		}
		data.putExtra("extra_msg", "");
		setResult(RESULT_OK, data);
		finish();
	}

	private static String chargeId(String charge) {
		try {
			return new JSONObject(charge).optString("id");
		} catch (JSONException e) {
			return "";
		}
	}

	private static boolean isJsonObject(String text) {
		if (TextUtils.isEmpty(text)) {
			return false;
		}
		try {
			new JSONObject(text);
			return true;
		} catch (JSONException e) {
			return false;
		}
	}
}
