/*
 * Shows the rent result and detail passed as extras; the confirm button and the back button both
 * close the screen. The detail text opens the offline station list only when it mentions offline
 * stations.
 */
package com.ixvelin.pbicycle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.utils.ActivityUtil;

/**
 * 桩位租车的结果页：显示租车结果（extra "rentResult"）和说明（extra "rReDetail"）。
 * 站点异常时说明提示“点击查看离线站点”，点击说明进入离线站点列表。
 */
public class ChooseRentWorkActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bicycle_rent_work_activity);
		TextView tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("租车结果");
		ImageButton ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));

		String rentResult = getIntent().getStringExtra("rentResult");
		String detail = getIntent().getStringExtra("rReDetail");
		TextView tv_rentResult = (TextView) findViewById(R.id.tv_rentResult);
		TextView tv_rentDetail = (TextView) findViewById(R.id.tv_rentDetail);
		tv_rentResult.setText(rentResult);
		tv_rentDetail.setText(detail);
		// The null check covers a missing extra. The detail is clickable only when its text
		// contains the offline-station phrase; otherwise it is plain text.
		if (detail != null && detail.contains("离线站点")) {
			tv_rentDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(ChooseRentWorkActivity.this, LixianActivity.class));
				}
			});
		}
		Button bt_confirm = (Button) findViewById(R.id.bt_rentConfirm);
		// Confirm just closes the screen, the same as the back button.
		bt_confirm.setOnClickListener(ActivityUtil.getFinishListener(this));
	}
}
