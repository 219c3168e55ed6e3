/*
 * Shows the user's exchange record as a paged list fetched from the server. onCreate reads the
 * phone number from the cached account, requests page 0 with 10 rows, then installs a scroll touch
 * listener. The result callback uses yemian, the shared page index, to decide both which page was
 * asked for and how the reply is merged: page 0 replaces the list, later pages are appended.
 * Releasing a drag at the bottom bumps yemian and requests the next page; releasing at the top
 * resets yemian to 0 and reloads.
 */
package app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.util.List;

import zidongyi.noScrollListview;

public class exchange extends Activity implements AdapterView.OnItemClickListener{
	private noScrollListview aliebiao;
	private ImageButton ibBack;
	   private TextView tvHeaderTitle; 
	 LinearLayout donghua,pullRefresh;
	ScrollView scrollView;	
	
	private AppCache mCache; 
	private AppWorker mAppWorker;
    private RequestData.duihuanjifenData mData;
    private RequestConfig.duihuanjifenConfig mConfig;
    private MyAdapterExchange adapter;
    /**
     * Request type sent with every query; onCreate sets it to "allIssue" before the first request.
     */
    String Type="";	
	private int index = 0;
    /**
     * yemian is the page index sent as start page and tested by the callback; shuliang is the row
     * count per page, kept at 10.
     */
    int yemian,shuliang; 
    String dd = "";
    /**
     * zengjia holds each later page only until its rows are copied into jilu123.
     */
    private List<AppWorker.trade> zengjia;
    /**
     * The list object handed to the adapter; appended pages are added to this same list.
     */
    private List<AppWorker.trade> jilu123;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange);
		aliebiao=(noScrollListview) findViewById(R.id.liebiao);
		scrollView = (ScrollView) findViewById(
				R.id.huadongshuaxin);
		
		donghua = (LinearLayout) findViewById(
				R.id.donghua);
 		pullRefresh = (LinearLayout) findViewById(
 				R.id.pullRefresh);
		aliebiao.setOnItemClickListener(this);
		   
		
		
		// Order matters: zhanghaocanshu must fill dd before postduihuanjifen puts it in the
		// request, and chushihua wires the scroll loading after the first request is sent.
		biaoti();
		zhanghaocanshu();
		Type="allIssue";
		 yemian = 0;
		 shuliang=10;
		postduihuanjifen();
		
		chushihua();
	}
		private void zhanghaocanshu() {
			mCache = ((AppContext) getApplication()).getAppCache();
			UserAccount account = new UserAccount();
			// The account is stored as one string in preferences under "user_account_key" and
			// parsed back into a UserAccount here.
			account.stringToAccount(mCache.getFromPrefs("user_account_key"));
			dd = account.getPhoneNumber();
			Log.d("ddddddddddddddd", dd+"a123");
			
		}
	/**
	 * Builds a fresh config and data object on each call from the current yemian, shuliang, dd and
	 * Type, so callers change those fields first; after yemian++ the request asks for start page 1
	 * with 10 rows.
	 */
	private void postduihuanjifen() {
		mConfig = new RequestConfig.duihuanjifenConfig();
		mData = new RequestData.duihuanjifenData();
		mData.setPhoneNumber(dd);
		mData.setStartPage(yemian);
		mData.setLinePerPage(shuliang);
		mConfig.addType(Type);
		mConfig.addData(mData);
		// Each call creates its own worker and attaches a new callback to it.
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
		mAppWorker.duihuanjilu(mConfig);
		mAppWorker.setCallback(new duihuanjilucallback());
	}
	
	private class duihuanjilucallback implements AppWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// Exceptions and empty data both only show the result's message; the list on screen is
			// left unchanged.
			if (result.isException()) {
				Toast.makeText(exchange.this, result.getExMsg(), Toast.LENGTH_SHORT).show();
			} else if (result.isDataEmpty()) {
				Toast.makeText(exchange.this, result.getExMsg(), Toast.LENGTH_SHORT).show();
			} else {
				if (result instanceof AppWorker.duihuanjiluResult) {
				AppWorker.duihuanjiluResult code = (AppWorker.duihuanjiluResult)result;
				
				Log.d("qgyguhihuih", code.getTradeList().toString()+"a123");
				// Page 0 replaces the list and the adapter entirely, which is how the top-of-list
				// reload drops earlier appended pages.
				if(yemian==0){
					jilu123=code.getTradeList();
					adapter= new MyAdapterExchange(exchange.this, jilu123);
					aliebiao.setAdapter(adapter);
				}
				if(yemian>0){
					// append the next page to the list shown by the adapter
					zengjia=code.getTradeList();
					// Each row of the new page is appended to jilu123, the list the adapter
					// already holds, so notifyDataSetChanged redraws old and new rows together.
					for(int i=0;i<zengjia.size();i++){
						aa =zengjia.get(i);
						jilu123.add(aa);
					}
					adapter.notifyDataSetChanged();
				}
					}
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {
			
		}

	}
	
	/**
	 * Holds the row being copied in the append loop.
	 */
	private AppWorker.trade aa;
	
	private Handler handler;
	private Runnable updateThread,pullRefreshThread;
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}


	private void chushihua() {
		// released after dragging: at the bottom load the next page, at the top reload the first page
		scrollView.setOnTouchListener(new View.OnTouchListener() {
 			
 			@Override
 			public boolean onTouch(View v, MotionEvent event) {
 				switch (event.getAction()) {
 				case MotionEvent.ACTION_MOVE:
 					// Counts move events so that a release with no drag, a plain tap, does not
 					// trigger loading.
 					index++;
 					break;
 				}
 				if (event.getAction() == MotionEvent.ACTION_UP && index > 0) {
 					index = 0;
 					View view = ((ScrollView) v).getChildAt(0);
 					// Child height not greater than scroll offset plus viewport height means the
 					// view is at its bottom; child 1500, viewport 800, scrollY 700 gives 1500 <=
 					// 1500.
 					if (view.getMeasuredHeight() <= v.getScrollY() + v.getHeight()) {
 						donghua.setVisibility(View.VISIBLE);
 						// The load runs 700 ms later so the indicator shows first; handler and
 						// both runnables are assigned below, before any touch can arrive.
 						handler.postDelayed(updateThread, 700);
 					}else if (v.getScrollY() == 0) {
					     pullRefresh.setVisibility(View.VISIBLE);
					     handler.postDelayed(pullRefreshThread, 700);
				}
				}
 				// Returning false lets the ScrollView still handle the event and scroll normally.
 				return false;
 			}
 		});
 		handler = new Handler();
 		updateThread = new Runnable() {
 			
 			@Override
 			public void run() {
 				// Advances to the next page; the callback then sees yemian > 0 and appends.
 				yemian++;
				postduihuanjifen();
 					donghua.setVisibility(View.GONE);

 			}
 		};
 		pullRefreshThread = new Runnable() {
			
			@Override
			public void run() {
				
				   // Back to page 0 so the callback rebuilds the list from scratch.
				   yemian=0;
				    postduihuanjifen();
				   
				pullRefresh.setVisibility(View.GONE);	
			}
		};
 	}


	
	private void biaoti() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
	    tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
	    tvHeaderTitle.setText("兑换记录"); 
	    ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
	}
}
