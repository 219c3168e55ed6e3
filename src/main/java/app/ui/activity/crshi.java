/*
 * Shows one message in detail: onCreate sets the header title with a finishing back button, then
 * copies the title, time, body and publisher from the starting intent's extras into four text
 * views.
 */
package app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.utils.ActivityUtil;

public class crshi   extends Activity {
	private ImageButton ibBack;
	private TextView tvHeaderTitle;
	private TextView biaoti,neiewen,shijian,danwei;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cshi);
		biaoti();
		Intent x=getIntent();
		// The starting intent must carry extras; getExtras returns null otherwise, and the
		// getString calls below would throw.
		Bundle bu=x.getExtras();
		String s=bu.getString("waibiaoti");
		String s1=bu.getString("shi");
		String s2=bu.getString("neiwen");
		String s3=bu.getString("fabudanwei");
        biaoti=(TextView)findViewById(R.id.biaoti);
        neiewen=(TextView)findViewById(R.id.neiewen);
        shijian=(TextView)findViewById(R.id.shijian);
        danwei=(TextView)findViewById(R.id.danwei);
        // Note the crossing order: s1, read from key "shi", goes to the time view, and s2, read
        // from key "neiwen", goes to the body view.
        biaoti.setText(s);
        neiewen.setText(s2);
        shijian.setText(s1);
        danwei.setText(s3);
	}
	private void biaoti() {
		ibBack=(ImageButton) findViewById(R.id.ib_back_header);
		
		tvHeaderTitle=(TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("消息");
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
		
	}

}
