package com.ixvelin.pbicycle.activity;

/**
 * 全局常量
 */
public class Globals {

	/**
	 * UserAccountWorker 动作类型：发送短信验证码
	 */
	public static final int WORKER_ACTION_SEND_SMS_CODE = 1;

	/**
	 * UserAccountWorker 动作类型：校验短信验证码
	 */
	public static final int WORKER_ACTION_CHECK_SMS_CODE = 2;
}
