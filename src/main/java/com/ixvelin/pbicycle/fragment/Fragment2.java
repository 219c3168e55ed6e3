/*
 * Shows a paged list of "activIssue" items inside a ScrollView and opens a detail screen when a
 * row is tapped. onCreateView reads the user's phone number from the cached account, requests page
 * 0 and wires the touch handling. A drag released at the bottom posts updateThread after 700 ms to
 * fetch the next page, and one released at the top posts pullRefreshThread to reload page 0.
 * tiezicallback receives each result and reads the shared yemian counter to decide whether to
 * replace the list and adapter or append to them.
 */
package com.ixvelin.pbicycle.fragment;

import android.content.Intent;
import android.os.AsyncTask;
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
import com.ixvelin.pbicycle.activity.InvitationActivity;
import com.ixvelin.pbicycle.activity.tiezineirong;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.util.List;

import zidongyi.noScrollListview;

public class Fragment2 extends Fragment implements AdapterView.OnItemClickListener{
	private noScrollListview aliebiao;	
	private AppCache mCache;	

	private AppWorker.issue aa;
	private ScrollView scrollView;
	private Handler handler;
	private Runnable updateThread;
	private Runnable pullRefreshThread;
	private LinearLayout donghua;
	private LinearLayout pullRefresh;
	/**
	 * Appended to the URL handed to InvitationActivity, so it must be loaded before any row can be
	 * tapped.
	 */
	private String phone_num="";

	private AppWorker mAppWorker;
	/**
	 * Kept only so onDestroyView can cancel a request that is still running.
	 */
	private AppWorker.tiezi mTieziTask;

	private RequestConfig.tiezigengxinConfig mConfig;
	private RequestData.tieziData mData;

	private  List<AppWorker.issue> zengjia;
	private MyAdapter my_adapter;
	/**
	 * Backing list shared with my_adapter. It is null until a first page arrives and later pages
	 * are added to it in place.
	 */
	private List<AppWorker.issue> tiezi123;
	/**
	 * Counts ACTION_MOVE events since the last release, so a plain tap with no drag never triggers
	 * loading.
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
	 * yemian is the zero-based page to request and shuliang is the number of rows per page.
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
		aliebiao.setOnItemClickListener(this);

		// Sent as the request type, which selects which issues the server returns.
		Type="activIssue";
		yemian=0;
		shuliang=10;
		initUserAcount();
		posttiezi();
		chushihua();
		return view;

	}
	private void initUserAcount() {

		mCache = ((AppContext) this.getActivity().getApplication()).getAppCache();
		UserAccount userAccount = new UserAccount();
		// The account is rebuilt from the string stored under "user_account_key"; only its phone
		// number is used here.
		userAccount.stringToAccount(mCache.getFromPrefs("user_account_key"));
		phone_num=userAccount.getPhoneNumber();
	}

	private void chushihua() {	
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Child 0 is the scrolled content. Its measured height is compared with the scroll
				// offset plus the viewport height.
				View view = (View) ((ScrollView) v).getChildAt(0);
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:  
					index++;
					break;
				default:
					break;
				}
				// Example: content 2000, viewport 800. Released at scrollY 1200 gives 2000 <=
				// 2000, so the next page loads; released at scrollY 0, the list refreshes instead.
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
				// Returning false lets the ScrollView still handle the event and scroll normally.
				return false;
			}

		});

		// Created in onCreateView on the main thread, so the posted runnables run there and may
		// touch views.
		handler=new Handler();

		updateThread = new Runnable() {
			public void run() {
				// Next page: with 10 rows per page, page 2 asks for rows 20 to 29. The callback
				// then appends instead of replacing. Until a first page has loaded, page 0 is asked
				// for again.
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
				// Resetting to 0 makes the callback replace the list and rebuild the adapter.
				yemian=0;				
				posttiezi();
				pullRefresh.setVisibility(View.GONE);
			}
		};
	}

	private void posttiezi() {
		// A fresh config and AppWorker are built per request, carrying the current page, page size
		// and type.
		mConfig = new RequestConfig.tiezigengxinConfig();
		mData = new RequestData.tieziData();	
		mData.setStartPage(yemian);
		mData.setLinePerPage(shuliang);
		mConfig.addType(Type);
		mConfig.addData(mData);
		mAppWorker = new AppWorker((AppContext) this.getActivity()
				.getApplicationContext());
		mTieziTask = mAppWorker.tiezi(mConfig);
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
			// The view may already be gone when a request finishes after the user left.
			if (getView() == null) {
				return;
			}
			// Failed requests are dropped without any message here.
			if (result.isException()) {

				return;
			}
			// An empty result leaves the current list as it is and shows the server's message.
			if(result.isDataEmpty()){
				Toast.makeText(getActivity().getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
				return;
			}
			if (result instanceof AppWorker.TieziResult) {
				AppWorker.TieziResult userAccountResult = (AppWorker.TieziResult) result;
				// yemian is read when the result arrives, not when the request was sent.
				if(yemian==0){
					tiezi123=userAccountResult.getIssueList();
					my_adapter=new MyAdapter(Fragment2.this.getActivity(), tiezi123);
					aliebiao.setAdapter(my_adapter);
				}
				// Appending to tiezi123 changes the list the adapter already holds, so notifying
				// it is enough to show the new rows.
				if(yemian>0){
					zengjia=userAccountResult.getIssueList();
					for(int i=0;i<zengjia.size();i++){
						aa=zengjia.get(i);
						tiezi123.add(aa);
					}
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
		// 关闭数据请求，如果存在的话
		AppWorker.tiezi task = mTieziTask;
		// Stops the pending request, and removing the runnables keeps a delayed load from firing
		// after the view is gone.
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(true);
		}
		handler.removeCallbacks(updateThread);
		handler.removeCallbacks(pullRefreshThread);

		super.onDestroyView();
	}


	/**
	 * Routes by hidden text in the row: "commonIssue" opens z_lifetiezi, and any other type opens
	 * tiezineirong when innerType is "inline" or InvitationActivity otherwise. arg2 indexes
	 * tiezi123, which holds the same rows as the adapter.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		TextView idId=(TextView)arg1.findViewById(R.id.id);
		TextView idleixing=(TextView)arg1.findViewById(R.id.leixing);
		final TextView idinnerType=(TextView)arg1.findViewById(R.id.innerType);

		String issueCont=tiezi123.get(arg2).getIssueCont();

		if(idleixing.getText().toString().equals("commonIssue")){
			Intent iii=new Intent(this.getActivity(), z_lifetiezi.class);
			Bundle idBundle=new Bundle();
			idBundle.putString("id", idId.getText().toString());
			iii.putExtras(idBundle);
			startActivity(iii);
		}else{
			if(idinnerType.getText().toString().equals("inline")){
				Intent iii=new Intent(this.getActivity(), tiezineirong.class);
				Bundle idBundle=new Bundle();
				idBundle.putString("id", idId.getText().toString());
				iii.putExtras(idBundle);
				startActivity(iii);
			}else{
				Intent iii=new Intent(this.getActivity(), InvitationActivity.class);
				// The URL is issueCont followed by "&phoneNumber=" and the cached number, so
				// issueCont is expected to already contain a query string.
				iii.putExtra("URL",issueCont+"&"+"phoneNumber="+phone_num);
				startActivity(iii);
			}
		}
	}
}
