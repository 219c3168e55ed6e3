package app.service;

import android.content.Context;

import app.step.info.StepDcretor;

/**
 * StepCounterService 用的加速度计步器：检测方法同 StepDcretor，
 * 步数记在自己的 CURRENT_SETP 里。
 */
public class StepDetector extends StepDcretor {

	/** 今日步数（StepCounterService 与 StepCounterActivity2 共用） */
	public static int CURRENT_SETP = 0;

	public StepDetector(Context context) {
		super(context);
	}

	@Override
	protected void onStep() {
		CURRENT_SETP++;
	}
}
