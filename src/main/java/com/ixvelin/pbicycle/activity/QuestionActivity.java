/*
 * Shows the content_step_question layout under a back header with a fixed title, and the back
 * button finishes the screen. It extends Activity directly rather than BaseActivity.
 */
package com.ixvelin.pbicycle.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.utils.ActivityUtil;

public class QuestionActivity extends Activity {
	private ImageButton ibBack;
	private TextView tvHeaderTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_step_question);
		initTitle();
	}

	private void initTitle() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("常见问题");
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
	}

}
