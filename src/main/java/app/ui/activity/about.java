/*
 * Shows the static about page: onCreate inflates the about layout, sets the shared header title
 * and makes the back button finish the activity. The image and layout views are looked up after
 * the header is set.
 */
package app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.utils.ActivityUtil;

public class about extends Activity {
	private ImageButton ibBack;
	private TextView tvHeaderTitle;
	LinearLayout ly_about;
	private ImageView imageView1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		biaoti();
		imageView1=(ImageView)findViewById(com.ixvelin.pbicycle.R.id.imageView1);
		ly_about=(LinearLayout)findViewById(com.ixvelin.pbicycle.R.id.ly_about);
	}
	/**
	 * Looks up the header views in the about layout, so it has to run after setContentView.
	 */
	private void biaoti() {
		ibBack=(ImageButton)findViewById(com.ixvelin.pbicycle.R.id.ib_back_header);
		tvHeaderTitle=(TextView)findViewById(com.ixvelin.pbicycle.R.id.tv_back_header_title);
		tvHeaderTitle.setText("关于我们");
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
	}
	
}
