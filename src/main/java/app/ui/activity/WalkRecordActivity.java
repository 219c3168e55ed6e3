/*
 * Hosts the walk history screen: onCreate sets the layout, puts the fixed title and a finishing
 * back button in the shared header, then places one HistoryWalkRecordFragment in the main
 * container.
 */
package app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.activity.BaseActivity;
import com.ixvelin.pbicycle.fragment.HistoryWalkRecordFragment;
import com.ixvelin.pbicycle.utils.ActivityUtil;

public class WalkRecordActivity extends BaseActivity {

	private WalkNumAdapter mAdapter;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.walk_record_activity);
		title();
		initFragment();
	}

	private void title(){
		// Both views come from the header inside walk_record_activity, so this must run after
		// setContentView.
		ImageButton back=(ImageButton) findViewById(R.id.ib_back_header);
		TextView title = (TextView) findViewById(R.id.tv_back_header_title);
		title.setText("步行记录");
		back.setOnClickListener(ActivityUtil.getFinishListener(this));
	}

	/**
	 * walk_record_activity must provide R.id.main_container; the fragment is added into it unless
	 * one was already restored there.
	 */
	private void initFragment() {
		FragmentManager fm = getSupportFragmentManager();
		// After a configuration change the FragmentManager restores the earlier fragment itself,
		// so adding another would stack a second copy.
		if (fm.findFragmentById(R.id.main_container) != null) {
			return;
		}
		HistoryWalkRecordFragment historyWalkRecordFragment = new HistoryWalkRecordFragment();

		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(R.id.main_container, historyWalkRecordFragment);
		transaction.commit();
	}

}
