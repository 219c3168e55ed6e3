/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask. Billing: no payment is ever made. pay()
 * answers at once, in Alipay's result format resultStatus={..};memo={..};result={..}: 4000 (failed)
 * for an empty order, otherwise 6001 (cancelled by the user). Only a test's own call to
 * markNextPaymentPaid() makes the next pay() answer 9000 (paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class PayTask {

	private static final AtomicBoolean sNextPaid = new AtomicBoolean(false);

	private final Activity mActivity;

	public PayTask(Activity activity) {
		mActivity = activity;
	}

	/** 仅供测试调用：下一次 pay() 返回支付成功 */
	public static void markNextPaymentPaid() {
		sNextPaid.set(true);
	}

	/** 同步返回支付结果，可在后台线程调用；isShowPayLoading 不起作用 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (mActivity == null || TextUtils.isEmpty(orderInfo)) {
			return "resultStatus={4000};memo={订单支付失败};result={}";
		}
		if (sNextPaid.getAndSet(false)) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
