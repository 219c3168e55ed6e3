/*
 * Searches sites by name, sending the user's position with the request, and lists the results,
 * loading more when the user lifts a finger at the bottom of the scroll view. The search button
 * checks the text and sousuo builds and sends the request. On code "1" the callback calls liebiao,
 * which builds the list adapter and a touch listener that schedules a larger search. Each extra
 * load raises LinePerPage by 5 while StartPage stays 0, so every reply replaces the list with a
 * longer one from the start.
 */
package app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.adapter.sosuoAdapter;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.util.List;

import zidongyi.noScrollListview;

public class z_zdsousuo extends Activity{
	private ImageButton ibBack,ibtnDownload;
	private TextView tvHeaderTitle;
	private noScrollListview lstv;
	private ScrollView scrollView;
	private List<AppWorker.sousuoji> tiezi123;
	private sosuoAdapter adapter;
	private Button ssanni;
	private LinearLayout donghua;
	/**
	 * Counts ACTION_MOVE events during a touch, so a plain tap with no movement never starts a
	 * load.
	 */
	private int index=0;  
	/**
	 * Page size starts at 10 and grows by 5 per load; StartPage is never changed.
	 */
	private int LinePerPage= 10,StartPage=0;
	private EditText sousuodi;
	private String neirong;
	private Handler handler;
	private Runnable updateThread;
	private String UserLat="";
	private String UserLng="";
	private AppWorker mAppWorker;
	private RequestConfig.SousuoConfig mConfig;
	private RequestData.sousuoData mData;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_zdchaxun);
		biaoti();
		jiazai();

		 AppContext appContext = (AppContext) getApplication();
		// The position is read once when the screen opens, and every search in it sends these
		// values.
		UserLat = appContext.getUserLat();
		UserLng = appContext.getUserLng();
		 
		
	}
	private void jiazai() {
		ssanni=(Button) findViewById(R.id.ssanni);
		sousuodi=(EditText) findViewById(R.id.sousuodi);
		ssanni.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Text that is only whitespace counts as empty and shows the warning instead of
				// searching.
				neirong=""+sousuodi.getText();
				if (!neirong.trim().equals("")&&neirong!=null) {
					sousuo();		
				}
				else {
					Toast.makeText(getApplicationContext(), "搜索内容无法为空",
							Toast.LENGTH_SHORT).show();
				}
								
			}
		});
	}
	/**
	 * 
	 * 搜索
	 */
	private void sousuo() {
		mConfig = new RequestConfig.SousuoConfig();
		mData = new RequestData.sousuoData();
		mData.setKeyword(neirong);
		// Matches the keyword against site names.
		mData.setKeyType("siteName");
		mData.setStartPage(StartPage);
		mData.setLinePerPage(LinePerPage);
		mData.setKeyLat(UserLat);
		mData.setKeyLng(UserLng);
		mConfig.addType();
	    mConfig.addData(mData);
		 mAppWorker = new AppWorker((AppContext)getApplicationContext());
		 mAppWorker.sousuoke(mConfig);  
		mAppWorker.setCallback(new sousuoscallback());
	}
	private class sousuoscallback implements AppWorker.RequestCallback{
		@Override
		public void onPreUpdate() {

		}

		@Override
		public void onPostResult(ResultBase result) {
			if (result.isException()) {
				Toast.makeText(getApplicationContext(), result.getExMsg(),Toast.LENGTH_SHORT).show();
			} else if (result.isDataEmpty()) {
				Toast.makeText(getApplicationContext(), result.getExMsg(),Toast.LENGTH_SHORT).show();
			} else if (result instanceof AppWorker.sousuoResult) {
				AppWorker.sousuoResult mResult =(AppWorker.sousuoResult) result;
				tiezi123= mResult.getSiteList();
				String iii=mResult.getCode();
				// Code "1" means matches were found; any other code is reported as a missing site.
				if (iii.trim().equals("1")){
					Log.d("a1", tiezi123+"a123");
					liebiao();
				}
				else {
					Toast.makeText(getApplicationContext(), "该站点不存在",Toast.LENGTH_SHORT).show();
				}
		
			}
		
		}

		@Override
		public void onProgressUpdate(ResultBase per) {
			
		}
	
	}

	
	/**
	 * 标题
	 */
	private void biaoti() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("站点查询");
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
		ibtnDownload = (ImageButton) findViewById(R.id.ibtn_map_offline_download);
		ibtnDownload.setBackgroundResource(R.drawable.huiditu);
		ibtnDownload.setOnClickListener(ActivityUtil.getFinishListener(this));
		
	}
	/**
	 * 列表，滑到底部时加载更多
	 */
	private void liebiao() {
		// Runs on every successful reply, so the adapter, handler, runnable and touch listener are
		// created again each time, while index keeps its count.
		lstv=(noScrollListview) findViewById(R.id.liebiao);
		scrollView=(ScrollView) findViewById(R.id.huadongshuaxin);
		donghua=(LinearLayout) findViewById(R.id.donghua);
		adapter = new sosuoAdapter(this, tiezi123);
		lstv.setAdapter(adapter);
		handler = new Handler();  
		 updateThread = new Runnable() {   
		        @Override
		        public void run() {  
		        	// Asks for 5 more rows from the start: 10, then 15, then 20.
		        	LinePerPage+=5;
		    		 sousuo();
					donghua.setVisibility(View.GONE);

				} 
		};

		// 滑动监听
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) { 
				case MotionEvent.ACTION_MOVE: 
					index++;
	            break;

				}		
				// On lift, a load is considered only if the finger moved, and the counter resets
				// for the next gesture.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if( index > 0){
						
						index=0;
						ScrollView s = (ScrollView) v;
					    View view = s.getChildAt(0);
					    // The bottom is reached when the child's height is at most the scroll
					    // offset plus the visible height: a child of 1200, scrollY 700 and height
					    // 500 give 1200 <= 1200, so a load starts.
					    if (view.getMeasuredHeight() <= s.getScrollY() + s.getHeight()) {		
						
						donghua.setVisibility(View.VISIBLE);
						// Shows the loading view and runs the larger search after 2000 ms; the
						// runnable hides the view again.
						handler.postDelayed(updateThread, 2000); 						
					    
					}
				}
			}
				// Returning false leaves the event to the ScrollView, so scrolling still works.
				return false;
}
});

	
	}
}
