/*
 * Saves today's step count whenever its alarm fires. It reads the phone number from the shared
 * step preferences, then upserts the row for today's date with the value of
 * StepDcretor.CURRENT_SETP.
 */
package app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.step.info.DbUtils;
import app.step.info.StepData;
import app.step.info.StepDcretor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 定时闹钟的广播目标（StepService 用 PendingIntent.getBroadcast 发给它）：
 * 把当前步数存进计步数据库 stepCounterBase，当天已有记录则更新，否则新增。
 */
public class StepReceiverService extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// MODE_MULTI_PROCESS makes the preferences reread from disk, so a value written by another
		// process is seen.
		SharedPreferences sp = context.getSharedPreferences("stepCounter",
				Context.MODE_MULTI_PROCESS);
		String phone_num = sp.getString("stepPhone", null);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		int step = StepDcretor.CURRENT_SETP;

		// createDb returns early while the shared handle is open, so repeated alarms reuse it.
		DbUtils.createDb(context, "stepCounterBase");
		// Rows are matched by date alone, not by phone number, and only the first match is
		// updated.
		List<StepData> list = DbUtils.getQueryByWhere(StepData.class, "walk_date",
				new String[] { today });
		if (list.isEmpty()) {
			StepData data = new StepData();
			data.setWalk_date(today);
			data.setWalk_counts("" + step);
			data.setWalk_numb(phone_num);
			DbUtils.insert(data);
		} else {
			StepData data = list.get(0);
			data.setWalk_counts("" + step);
			DbUtils.update(data);
		}
	}
}
