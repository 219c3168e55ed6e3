/*
 * Points-exchange screen: loads the user's credit total and a grid of goods from the server, and
 * opens a detail screen when a good is tapped. onCreate reads the phone number, sends the first
 * request for 9 items from page 0, and sets up the scroll listener. Each successful reply updates
 * the credit text and rebuilds the grid adapter from the returned list. Releasing a drag at the
 * bottom reloads from page 0 with two more items, instead of fetching a next page.
 */
package app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zidongyi.noScrolljiugongge;

public class jifenduihuan extends Activity {
	private ImageButton ibBack;
	private TextView tvHeaderTitle,xiangqing1,guize,fen2;
	 private noScrolljiugongge gridView1;
	private SimpleAdapter simp_adapter;
	private List<Map<String, Object>> datalist;	
	private AppCache mCache; 
	int shangpingid;
    String goodsname;
    String ss="";
	private AppWorker mAppWorker;
	private RequestConfig.ShangchengConfig mConfig;
	private RequestData.shangchengData mData;
	LinearLayout donghua;
	private int index = 0;
	ScrollView scrollView;
	Button jiazzai;
	/**
	 * yemian is only ever set to 0; shuliang grows by 2 per bottom reload, giving 9, 11, 13 and so
	 * on.
	 */
	int yemian=0,shuliang=9;
    int goodsid;
    int goodscredit;
	private Handler handler;
	private Runnable updateThread;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_duihuan);
		biaoti();
		jifen();
		xiangqung();
		// shuju must set ss before postcanshu puts it in the request.
		shuju();
	    postcanshu();
		jiazai();
	}
	private void jiazai() {
		scrollView = (ScrollView) findViewById(
				R.id.huadongshuaxin);
		donghua = (LinearLayout) findViewById(
				R.id.donghua);
		jiazzai=(Button) findViewById(R.id.jiazzai);

		// released after dragging at the bottom: reload with more items
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					index++;
					break;
				}
				// Only a release after at least one move counts, so a plain tap does not reload.
				if (event.getAction() == MotionEvent.ACTION_UP && index > 0) {
					index = 0;
					View view = ((ScrollView) v).getChildAt(0);
					// At the bottom when the child height is not greater than scroll offset plus
					// viewport height.
					if (view.getMeasuredHeight() <= v.getScrollY() + v.getHeight()) {
						donghua.setVisibility(View.VISIBLE);
						// The reload runs 2000 ms later so the indicator shows first; handler and
						// updateThread are assigned below, before any touch can arrive.
						handler.postDelayed(updateThread, 2000);
					}
				}
				// Returning false lets the ScrollView keep scrolling normally.
				return false;
			}
		});
		handler = new Handler();
		updateThread = new Runnable() {
			
			@Override
			public void run() {
				// Starts again at page 0 with a larger count, so the whole grid is fetched again
				// and replaced.
				yemian=0;
				shuliang+=2;
				postcanshu();
				donghua.setVisibility(View.GONE);
			}
		}; 
	}

	/**
	 * Builds a fresh config and data object on each call from the current ss, shuliang and yemian.
	 */
	private void postcanshu() {
		mConfig = new RequestConfig.ShangchengConfig();
		mData = new RequestData.shangchengData();
		mData.setphoneNumber(ss);
		mData.setLinePerPage(shuliang);
		mData.setStartPage(yemian);
		mConfig.addType();
		mConfig.addData(mData);
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
		mAppWorker.shangcheng(mConfig);
		mAppWorker.setCallback(new shangchengCallback());
	}
   
	private AppWorker.Aaaaa aa;
	private List<AppWorker.Aaaaa> datalist123;
	/**
	 * Runs on each successful reply: creates a new adapter over datalist123 and sets the click
	 * listener again, so the grid shows only the latest reply.
	 */
	private void yemianshuaxin() {
    	gridView1= (noScrolljiugongge) findViewById(R.id.liebiao1);  
	    datalist = new ArrayList<Map<String, Object>>();
              shangpAdapter adapter=new shangpAdapter(jifenduihuan.this, datalist123);
              gridView1.setAdapter(adapter);
              gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The tapped cell's iddd text goes to the detail screen as "name", and the
					// credit total from fen2 as "jifen".
					TextView tv =(TextView) view.findViewById(R.id.iddd);
				 	Intent intent= new Intent(jifenduihuan.this,xiangqing.class);
					Bundle bd = new Bundle();
					bd.putString("name", tv.getText().toString());
					// fen2 is assigned in the callback before yemianshuaxin installs this
					// listener, so it is set by the time a cell can be tapped.
					bd.putString("jifen", fen2.getText().toString());
					intent.putExtras(bd);
					startActivity(intent);
					
				}
              
            });      
	}
	
    private void shuju() {
		mCache = ((AppContext) getApplication()).getAppCache();
		UserAccount account = new UserAccount();
		account.stringToAccount(mCache.getFromPrefs("user_account_key"));
		ss = account.getPhoneNumber();
		
	}
	/**
	 * This text control only shows a hint; a good is chosen by tapping it in the grid.
	 */
	private void xiangqung() {
		xiangqing1=(TextView) findViewById(R.id.iwantdui);
		xiangqing1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 详情页需要所选商品，从上方商品中选择
				Toast.makeText(getApplicationContext(), "请在上方选择要兑换的商品", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	private void jifen() {
	}

	private void biaoti() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
	    tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
	    tvHeaderTitle.setText("积分兑换"); 
	    ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
	}
	private class shangchengCallback implements AppWorker.RequestCallback {
		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			if (result.isException()) {
				// The "1" or "2" suffix shows which branch produced the message, exception or
				// empty data.
				Toast.makeText(getApplicationContext(), result.getExMsg()+"1", Toast.LENGTH_SHORT).show();
			} else if (result.isDataEmpty()) {
				Toast.makeText(getApplicationContext(), result.getExMsg()+"2", Toast.LENGTH_SHORT).show();
			} else {
				if (result instanceof AppWorker.ShangchengResult) {
				AppWorker.ShangchengResult code =(AppWorker.ShangchengResult)result;
				
				fen2= (TextView) findViewById(R.id.fen2);
				// The credit sum is turned into text by concatenating it with an empty string.
				fen2.setText(code.getCreditSum()+"");
				datalist123=code.getListBreif();
				 yemianshuaxin();
			   }
			 }
			}

		@Override
		public void onProgressUpdate(ResultBase update) {
		}
	}
	
	
}
