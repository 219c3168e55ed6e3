/*
 * Shows the exchange history screen: a header whose back button finishes the activity, and a
 * HistoryExchangeFragment placed in main_container.
 */
package app.ui.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.activity.BaseActivity;
import com.ixvelin.pbicycle.fragment.HistoryExchangeFragment;
import com.ixvelin.pbicycle.utils.ActivityUtil;

public class ExchangeAcitivty extends BaseActivity {

	// 标题栏
	private TextView tvHeaderTitle;
	private ImageButton ibBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uct_rch_history_activity);
		initView();
	}
	private void initView() {
		initBackHeaderView();
		initFragment();
	}
	/*初始化"返回键"*/
	private void initBackHeaderView(){
		ibBack=(ImageButton) findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView)findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText(getString(R.string.uct_item_points_history));
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
		// This literal replaces the string-resource title set just before, so it is the title that
		// shows.
		tvHeaderTitle.setText("兑换记录");
	}

	/**
	 * The fragment instance is created before the container check, so on a recreated activity it
	 * is built and then left unused.
	 */
	private void initFragment() {
		//获取fragment
		HistoryExchangeFragment history=new HistoryExchangeFragment();
		// A recreated activity already gets the restored fragment back, so add() only runs when
		// the container is empty.
		if (getSupportFragmentManager().findFragmentById(R.id.main_container) != null) {
			return;
		}
		getSupportFragmentManager().beginTransaction().add(R.id.main_container, history).commit();;
	}
}
