/*
 * Shows a list of messages fetched through AppWorker and loads more when the user scrolls to the
 * bottom. onCreate sets up the header, issues the first request with yemian 0 and shuliang 20, and
 * then installs the scroll handling. When a drag ends at the bottom of the ScrollView, donghua is
 * shown and updateThread is posted after 2000 ms. updateThread asks again from page 0 with
 * shuliang raised by 5, so each load fetches the whole list at a larger size (20, 25, 30 and so
 * on). Each successful response replaces tiezi123 and sets a new adapter. Tapping a row passes
 * that row's displayed texts to crshi.
 */
package app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zidongyi.noScrollListview;

/**
 * 消息查询
 */
public class xiaoxi extends Activity implements AdapterView.OnItemClickListener {

	private ImageButton ibBack;				
	private TextView tvHeaderTitle;
	private  noScrollListview aliebiao;
	private RequestData.xoiaoxiData mData;
	private List<Map<String, Object>> datalist;
	private SimpleAdapter simp_adapter;
	private AppWorker.xi currentNotice;
	private List<AppWorker.xi> tiezi123;
	private RequestConfig.xiaoxiConfig mConfig;
	private AppWorker mAppWorker;
	String noticeTimes;
	String noticeCont;
	String noticeBanner;
	String noticeTitle;
	String noticeUnit;
	private ScrollView scrollView;
	/**
	 * Counts ACTION_MOVE events since the last ACTION_UP. A tap with no movement leaves it at 0,
	 * so it cannot trigger a load.
	 */
	private int index = 0;
	private LinearLayout donghua;
	private Handler handler;
    private Runnable updateThread;
    private Button jiazzai;
    /**
     * yemian is sent as the start page and shuliang as the lines per page. updateThread keeps
     * yemian at 0 and grows only shuliang.
     */
    int yemian = 0,shuliang = 20; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiaoxi);
		biaoti();
		aliebiao = (noScrollListview) findViewById(R.id.liebiao);
		// The first request uses yemian 0 and shuliang 20.
		https();
		shuaxin();
	}
	private void shuaxin() {
		scrollView = (ScrollView) findViewById(R.id.huadongshuaxin);
		 donghua = (LinearLayout) findViewById(R.id.donghua);
		 jiazzai = (Button) findViewById(R.id.jiazzai);
	       scrollView.setOnTouchListener(new View.OnTouchListener() {
	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	                switch (event.getAction()) {
	                    case MotionEvent.ACTION_MOVE:
	                        index++;
	                        break;
	                }
	                // A load is only considered when a finger lifts after at least one move, and
	                // the counter is reset first.
	                if (event.getAction() == MotionEvent.ACTION_UP && index > 0) {
	                    index = 0;
	                    View view = ((ScrollView) v).getChildAt(0);
	                    // The bottom is reached when the child's height fits within scrollY plus
	                    // the viewport height. Example: a child of 1500, a viewport of 800 and
	                    // scrollY 700 gives 1500 <= 1500, which is true.
	                    if (view.getMeasuredHeight() <= v.getScrollY() + v.getHeight()) {
	                        donghua.setVisibility(View.VISIBLE);
	                        //可以在这里加载数据
	                        handler.postDelayed(updateThread, 2000);
	                        
	                    }
	                }
	                // Returning false leaves the event to the ScrollView, so normal scrolling
	                // still works.
	                return false;
	            }
	        });
	       // Handler() with no arguments binds to the calling thread's Looper, here the main
	       // thread, so updateThread can touch views.
	       handler = new Handler();
	        updateThread = new Runnable() {
	            @Override
	            public void run() {
	            	// Each load adds 5 rows, for example from 20 to 25, and always restarts at
	            	// page 0.
	            	yemian = 0;shuliang = shuliang+5;
	            	
	            	https();
	                // donghua is hidden as soon as the request is issued, not when its response
	                // arrives.
	                donghua.setVisibility(View.GONE);
	            }
	        };
	}
	private void https() {
		// Each request builds a fresh config, data and AppWorker.
		mConfig = new RequestConfig.xiaoxiConfig();
		mData = new RequestData.xoiaoxiData();
		mData.setStartPage(yemian);
		mData.setLinePerPage(shuliang);
		mConfig.addType("");
		mConfig.addData(mData);
		mAppWorker = new AppWorker((AppContext)getApplicationContext());
		mAppWorker.xiaoxi(mConfig);
		mAppWorker.setCallback(new xiaoxicallback());
		
	}
	private void liebiao() {
		datalist = new ArrayList<Map<String, Object>>();
		// A new adapter is created on every response from the latest tiezi123. datalist is not
		// passed to it.
		aliebiao.setAdapter(new Myxiaoxiliebiao(this,tiezi123));
		aliebiao.setOnItemClickListener(this);
	}
	private void biaoti() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("消息");
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header back button opens MainActivity and closes this screen, the same as
				// the back key.
				startActivity(new Intent(xiaoxi.this, com.ixvelin.pbicycle.activity.MainActivity.class));
				finish();
				}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The details are read from the clicked row's views, so crshi receives exactly the text
		// currently displayed.
		TextView waibiaoti = (TextView) arg1.findViewById(R.id.waibiaoti);
		TextView neiwen = (TextView) arg1.findViewById(R.id.neiwen);
		TextView shi = (TextView) arg1.findViewById(R.id.shi);
		TextView fabudanwei = (TextView) arg1.findViewById(R.id.fabudanwei);
		Intent intent = new Intent(this, crshi.class);
		Bundle bundle = new Bundle();
		bundle.putString("waibiaoti", waibiaoti.getText().toString());
		bundle.putString("shi", shi.getText().toString());
		bundle.putString("neiwen", neiwen.getText().toString());
		bundle.putString("fabudanwei", fabudanwei.getText().toString());
		intent.putExtras(bundle);
		startActivity(intent);
}
	private class xiaoxicallback implements AppWorker.RequestCallback {
		@Override
		public void onPreUpdate() {
		}
		@Override
		public void onPostResult(ResultBase result) {
			
			if (result.isException()) {
				Toast.makeText(getApplicationContext(),
						result.getExMsg(), Toast.LENGTH_SHORT).show();
			} else if (result.isDataEmpty()) {
				Toast.makeText(getApplicationContext(),
						result.getExMsg(), Toast.LENGTH_SHORT).show();
			} else {
					// Only an XixiaoResult updates the list. Any other successful result type is
					// ignored.
					if (result instanceof AppWorker.XixiaoResult) {
						AppWorker.XixiaoResult code = (AppWorker.XixiaoResult) result;
						tiezi123 = code.getNoticeList();
						liebiao();
						Log.d("dddsssssssssdd1", tiezi123+"a123");
					}
				}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {

		}

	}

	/**
	 * Back opens MainActivity and finishes this screen before the default handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(xiaoxi.this, com.ixvelin.pbicycle.activity.MainActivity.class));
			finish();
		}
		 return super.onKeyDown(keyCode, event);
	}
	}
