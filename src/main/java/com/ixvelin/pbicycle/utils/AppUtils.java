/*
 * Small shared helpers: a phone-number check that delegates to PTextUtil and a px-to-sp
 * conversion.
 */
package com.ixvelin.pbicycle.utils;

import android.content.Context;

/**
 * 应用通用小工具
 */
public class AppUtils {

	/**
	 * 是否为手机号码(规则同PTextUtil.isPhoneNumber)
	 */
	public static boolean isPhoneNumber(String number) {
		return PTextUtil.isPhoneNumber(number);
	}

	/**
	 * px换算成sp, 用于setTextSize(float)这种以sp为单位的方法
	 */
	public static float pxToSp(Context context, float pxValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Rounds by adding 0.5 and truncating: 31px at scaledDensity 2.0 gives 15.5 + 0.5 = 16.
		// The result is a whole number returned as a float.
		return (int) (pxValue / fontScale + 0.5f);
	}
}
