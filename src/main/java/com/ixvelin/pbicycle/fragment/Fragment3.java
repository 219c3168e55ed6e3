/*
 * Shows a paged list of "allIssue" items inside a ScrollView and opens a detail screen when a row
 * is tapped. onCreateView requests page 0 and wires the touch handling. A drag released at the
 * bottom of the content posts updateThread after 700 ms to fetch the next page, and a drag
 * released at the top posts pullRefreshThread to reload page 0. tiezicallback reads the shared
 * yemian counter when a result arrives: on page 0 it builds a new adapter, and on later pages it
 * appends to the existing list.
 */
package com.ixvelin.pbicycle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.activity.MyAdapter;
import app.ui.activity.z_lifetiezi;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.activity.tiezineirong;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.util.List;

import zidongyi.noScrollListview;

public class Fragment3 extends Fragment  implements AdapterView.OnItemClickListener{
	private noScrollListview aliebiao;	
	
	private AppWorker.issue aa;
	private ScrollView scrollView;
	private Handler handler;
	private Runnable updateThread;
	private Runnable pullRefreshThread;
	private LinearLayout donghua;
	private LinearLayout pullRefresh;
	private LinearLayout pullRefreshAnimation;
	
	private AppWorker mAppWorker;

	private RequestConfig.tiezigengxinConfig mConfig;
	private RequestData.tieziData mData;

	private  List<AppWorker.issue> zengjia;
	private MyAdapter my_adapter;
	/**
	 * Backing list held by my_adapter. It is null until the first page arrives and later pages
	 * grow it in place.
	 */
	private List<AppWorker.issue> tiezi123;
	/**
	 * Counts move events since the last release, so only a real drag can start a load.
	 */
	private int index=0;
	
	String issueId;
	String issueName;
	String issueImage;
	String nickName;
	String nickImage;
	String issueCont;
	String issuetime;

	String Type="";

	/**
	 * yemian is the zero-based page number sent with each request and shuliang is the page size.
	 */
	int yemian;
	int shuliang;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.liebiaolist, container, false);
		aliebiao=(noScrollListview) view.findViewById(R.id.liebiao);
		scrollView=(ScrollView) view.findViewById(R.id.huadongshuaxin);
		donghua=(LinearLayout)view.findViewById(R.id.donghua);
		pullRefresh=(LinearLayout)view.findViewById(R.id.pullRefresh);
		pullRefreshAnimation=(LinearLayout)view.findViewById(R.id.pullRefresh);
		aliebiao.setOnItemClickListener(this);

		// Request type that selects all issues instead of a single category.
		Type="allIssue";
		yemian=0;
		shuliang=10;
		
		posttiezi();
		
		chushihua();
		return view;

	}
	private void chushihua() {	
		scrollView.setOnTouchListener(new View.OnTouchListener(){  
			
			public boolean onTouch(View v, MotionEvent event) {
				
				View view = (View) ((ScrollView) v).getChildAt(0);
				Log.i("View","getMeasuredHeight(): "+view.getMeasuredHeight() );
				Log.i("View","v.getScrollY(): "+v.getScrollY() );
				Log.i("View","getHeight(): "+v.getHeight() );
				Log.i("View","v.getScrollY() + v.getHeight(): "+v.getScrollY() +v.getHeight() );
				Log.i("View","index: "+index );
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:  
					index++;
					break;
				default:
					break;
				}
				// Example: content 2000, viewport 800, released at scrollY 1200 gives 2000 <= 2000
				// and loads the next page. Released at scrollY 0, the list refreshes.
				if ( event.getAction()== MotionEvent.ACTION_UP&&index>0) {
					index=0;
					if (view.getMeasuredHeight() <= v.getScrollY() + v.getHeight()) {
						donghua.setVisibility(View.VISIBLE);
						handler.postDelayed(updateThread, 700);
					}else if (v.getScrollY()==0){						
						pullRefresh.setVisibility(View.VISIBLE);
						handler.postDelayed(pullRefreshThread,700);
					}
				}
				// Returning false leaves normal scrolling to the ScrollView.
				return false;
			}

		});

		// Bound to the main thread, where onCreateView runs, so the delayed runnables can update
		// views.
		handler=new Handler();

		updateThread = new Runnable() {
			public void run() {
				// Advances one page of shuliang rows. The callback appends the result. Until a first
				// page has loaded, page 0 is asked for again.
				if (tiezi123 != null) {
					yemian++;
				}
				posttiezi();
				donghua.setVisibility(View.GONE);
			}
		};

		pullRefreshThread= new Runnable() {

			@Override
			public void run() {
				// Page 0 makes the callback swap in a fresh list and adapter.
				yemian=0;				
				posttiezi();
				pullRefresh.setVisibility(View.GONE);
			}
		};
	}
		
	private void posttiezi() {
		mConfig = new RequestConfig.tiezigengxinConfig();
		mData = new RequestData.tieziData();	
		mData.setStartPage(yemian);
		mData.setLinePerPage(shuliang);
		mConfig.addType(Type);
		mConfig.addData(mData);
		mAppWorker = new AppWorker((AppContext) this.getActivity()
				.getApplicationContext());
		// The returned task is not kept, so onDestroyView can only remove queued runnables and
		// cannot cancel a request.
		mAppWorker.tiezi(mConfig);
		mAppWorker.setCallback(new tiezicallback());

	}

	

	/**
	 * 请求返回的回调
	 */
	private class tiezicallback implements AppWorker.RequestCallback {
		public void onPreUpdate() {

		}

		@Override
		public void onPostResult(ResultBase result) {
			// Skips results that arrive after the view or activity is gone, since both are needed
			// below.
			if (getView() == null || getActivity() == null) {
				return;
			}
			// Unlike the empty case, an error also shows the server message; in both cases the
			// list is left unchanged.
			if (result.isException()) {
				Toast.makeText(Fragment3.this.getActivity().getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
				return;
			}
			if(result.isDataEmpty()){
				Toast.makeText(Fragment3.this.getActivity().getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
				return;
			}
			if (result instanceof AppWorker.TieziResult) {
				AppWorker.TieziResult userAccountResult = (AppWorker.TieziResult) result;
				// The branch follows yemian at arrival time, not the page the request carried.
				if(yemian==0){
					tiezi123=userAccountResult.getIssueList();
					my_adapter=new MyAdapter(Fragment3.this.getActivity(), tiezi123);
					aliebiao.setAdapter(my_adapter);
				}
				if(yemian>0){
					zengjia=userAccountResult.getIssueList();
					for(int i=0;i<zengjia.size();i++){
						aa=zengjia.get(i);
						tiezi123.add(aa);
					}
					// New rows were added to the adapter's own list, so a notify is enough to show
					// them.
					my_adapter.notifyDataSetChanged();
				}
				Log.d("a1", tiezi123+"a123");
			}
		}

		public void onProgressUpdate(ResultBase update) {

		}

	}


	@Override
	public void onDestroyView() {
		// Drops pending load or refresh runnables so they do not call posttiezi after the view is
		// destroyed.
		handler.removeCallbacks(updateThread);
		handler.removeCallbacks(pullRefreshThread);
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Log.d("dd", "666");
		TextView idId=(TextView)arg1.findViewById(R.id.id);
		TextView idleixing=(TextView)arg1.findViewById(R.id.leixing);

		if(idleixing.getText().toString().equals("commonIssue")){
			Intent iii=new Intent(this.getActivity(), z_lifetiezi.class);
			Bundle idBundle=new Bundle();
			idBundle.putString("id", idId.getText().toString());
			iii.putExtras(idBundle);
			startActivity(iii);
		}else{
			Intent iii=new Intent(this.getActivity(),tiezineirong.class);
			Bundle idBundle=new Bundle();
			idBundle.putString("id", idId.getText().toString());
			iii.putExtras(idBundle);
			startActivity(iii);
		}
	}
}
