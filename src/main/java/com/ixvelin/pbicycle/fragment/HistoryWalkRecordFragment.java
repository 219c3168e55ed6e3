/*
 * Shows the stored user's walk records as a paged list and loads them through AppWorker, ten
 * records per page. onCreateView builds the list, the loading stub, the account and the worker in
 * that order, and initWorker sends the first request for page 0. One shared mConfig holds the
 * request data, an isLoading flag and loadingType. The refresh listener, the scroll listener and
 * RunRecordCallback all read and set these values. onPostResult fills the adapter and switches
 * between the history list and an empty view that is inflated only when first needed.
 */
package com.ixvelin.pbicycle.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.activity.WalkNumAdapter;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.utils.PTextUtil;
import com.ixvelin.pbicycle.widget.FreshListView;
import com.ixvelin.pbicycle.worker.AppWorker;
import com.ixvelin.pbicycle.worker.AppWorker.RequestCallback;
import com.ixvelin.pbicycle.worker.AppWorker.RunRecordResult;

import java.util.Date;

public class HistoryWalkRecordFragment extends Fragment{

	
	private View mRootView;
	/**
	 * Null until showEmptyView first inflates the stub, and set back to null in onDestroyView.
	 */
	private View vsEmpty;
	private View vsLoading;
	private View vsHistory;
	private FreshListView lvHistory;
	
	private View vFooterContainer;
	private ProgressBar pbFooterLoading;
	private TextView   tvFooterTitle;
	
	
	private UserAccount mAccount;
	private AppCache mCache;
	private AppWorker mAppWorker;
	
	/**
	 * Shared request state: the page data, isLoading, and loadingType, where 0 means a refresh, 1
	 * means more pages may follow and 2 means the last page was reached.
	 */
	private RequestConfig.SportRunRecordConfig mConfig;
	private RequestData.SportRunRecordData mData;
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	}
	/**
	 * initWorker passes this value to mConfig.addType.
	 */
	String Type="";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    	  View rootView = inflater.inflate(R.layout.walk_record_faragment, container, false);
				mRootView = rootView;
				initRootView();
				return rootView;
	     
	}

	@Override
	public void onDestroyView() {
		
		// Clearing vsLoading makes a result that arrives after the view is gone hit the caught
		// NullPointerException in onPostResult, so that result is dropped.
		vsEmpty = null;
		vsLoading = null;
		vsHistory = null;
		
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
	
	private void initRootView(){
		initHistoryView();
		initWaitingView();
		// initUserAccount must run before initWorker, because initWorker reads mAccount's phone
		// number for the request.
		initUserAccount();
		initWorker();
	}
	
	private void initWaitingView(){
		vsLoading = ((ViewStub)mRootView.findViewById(R.id.vs_loading)).inflate();
	}
	
	private void initHistoryView(){
		vsHistory = ((ViewStub)mRootView.findViewById(R.id.vs_renthistory)).inflate();
		// The list stays hidden until a result calls showHistoryView.
		vsHistory.setVisibility(View.GONE);
		lvHistory = (FreshListView)vsHistory.findViewById(R.id.lv_renthistory);
		
		vFooterContainer = getActivity().getLayoutInflater().inflate(R.layout.fresh_listview_footer, null);
		pbFooterLoading  = (ProgressBar)vFooterContainer.findViewById(R.id.pb_lvfooter_loading);
		tvFooterTitle   = (TextView)vFooterContainer.findViewById(R.id.tv_lvfooter_title);
		// Adding the footer wraps the adapter in a HeaderViewListAdapter, which is why getAdapter
		// unwraps it. The footer is added before setAdapter.
		lvHistory.addFooterView(vFooterContainer);
		
		lvHistory.setAdapter(new WalkNumAdapter(getActivity()));
		
		lvHistory.setOnScrollListener(new OnScrollListener());
		lvHistory.setOnRefreshListener(new OnRefreshListener());
	}
	
	private void initWorker(){
		
		mAppWorker = new AppWorker((AppContext)getActivity().getApplicationContext());
			mAppWorker.setCallback(new RunRecordCallback());
		mConfig	   = new RequestConfig.SportRunRecordConfig();	
		    mConfig.addType(Type);
		mData      = new RequestData.SportRunRecordData();
		    mData.setPhoneNumber(mAccount.getPhoneNumber());
		    // The page size of 10 is the value that onPostResult compares result sizes against to
		    // tell whether more pages exist.
		    mData.setPageNum(0);
		    mData.setPagePer(10);
		mConfig.addData(mData);
		mAppWorker.runRecord(mConfig);
	}
	
	private void initUserAccount(){
		mCache   = ((AppContext)getActivity().getApplication()).getAppCache();
		mAccount = new UserAccount();
		// The account is rebuilt from the string saved in preferences under "user_account_key".
		mAccount.stringToAccount(mCache.getFromPrefs("user_account_key"));
	}
	
	/** A failed load-more asks for the same page again and says so in the footer. */
	private void onLoadMoreFailed() {
		RequestData.SportRunRecordData data = mConfig.getConfigData();
		// Scrolling to the end raised the page number before sending, so stepping it back makes
		// the next scroll ask for the same page again. For example, if page 3 fails, the number
		// returns to 2 and the next scroll requests 3.
		data.setPageNum(data.getPageNum() - 1);
		mConfig.addData(data);
		tvFooterTitle.setText(R.string.uct_rch_json_error);
	}

	private void showHistoryView(){
		
		// Keeps the empty view and the history list mutually exclusive.
		if( vsEmpty != null && vsEmpty.isShown() ){
			vsEmpty.setVisibility(View.GONE);
		}
		if( !vsHistory.isShown() ){
			vsHistory.setVisibility(View.VISIBLE);
		}
	}
	
	private void showEmptyView(){
		if( vsEmpty == null ){
			vsEmpty = ((ViewStub)mRootView.findViewById(R.id.vs_empty)).inflate();
		}
		if( vsHistory != null && vsHistory.isShown() ){
			vsHistory.setVisibility(View.GONE);
		}
		if( !vsEmpty.isShown() ){
			vsEmpty.setVisibility(View.VISIBLE);
		}
	}
	
	private WalkNumAdapter getAdapter(){
		WalkNumAdapter adapter = null;
		// The footer added in initHistoryView makes getAdapter return a wrapper, so the
		// WalkNumAdapter is taken from inside it.
		if( lvHistory.getAdapter() instanceof HeaderViewListAdapter ){
			HeaderViewListAdapter listAdapter = (HeaderViewListAdapter)lvHistory.getAdapter();
			adapter = (WalkNumAdapter)listAdapter.getWrappedAdapter();
		}else{
			adapter = (WalkNumAdapter)lvHistory.getAdapter();
		}
		return adapter;
	}
	
	private class RunRecordCallback implements RequestCallback{

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onProgressUpdate(ResultBase update) {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// isLoading is cleared before any branch runs, so a failed load-more does not block
			// the next scroll-end request.
			mConfig.isLoading = false;
			WalkNumAdapter adapter = getAdapter();
			try{
				// This throws once onDestroyView has nulled vsLoading; the result is then ignored.
				vsLoading.setVisibility(View.GONE);
			}catch( NullPointerException e ){
				e.printStackTrace();
				return;
			}
			if( result.isException() ){
				ActivityUtil.showToast(getActivity(), result.getExMsg());
				if( mConfig.loadingType == 1 ){
					onLoadMoreFailed();
				}else{
					adapter.clear();
					showEmptyView();
					lvHistory.onRefreshComplete(PTextUtil.getDateTimeString(new Date()));
				}
			}else if( result.isDataEmpty() ){
				// An empty page during load-more, with records already shown, means the end of the
				// list was reached, so the shown records stay. Any other empty result clears the
				// list, and only a refresh (0) closes the refresh header.
				if( mConfig.loadingType == 1 && adapter.getCount() > 0 ){
					mConfig.loadingType = 2;
					tvFooterTitle.setText(R.string.flsit_more_full);
					pbFooterLoading.setVisibility(View.GONE);
					showHistoryView();
				}else{
					ActivityUtil.showToast(getActivity(), result.getExMsg());
					adapter.clear();
					showEmptyView();
					if( mConfig.loadingType == 0 ){
						lvHistory.onRefreshComplete(PTextUtil.getDateTimeString(new Date()));
					}
				}
			}else{
				RunRecordResult mResult = (RunRecordResult)result;
				if( 1 == mResult.getCode() ){
					
					if( mConfig.loadingType == 0 ){
						adapter.addAll(mResult.getRsObject());
						lvHistory.onRefreshComplete(PTextUtil.getDateTimeString(new Date()));
					}else if( mConfig.loadingType == 1 ){
						adapter.addMore(mResult.getRsObject());
					}
					
					if( adapter.getCount() == 0 ){
						adapter.clear();
						showEmptyView();
					}else if( mResult.getRsObject().size() < 10 ){

						mConfig.loadingType = 2;
						tvFooterTitle.setText(R.string.flsit_more_full);
						showHistoryView();
					}else if( mResult.getRsObject().size() == 10 ){

						mConfig.loadingType = 1;
						tvFooterTitle.setText(R.string.flsit_more);
						
						showHistoryView();
					}
				}else if( -1 == mResult.getCode() ){
					
					ActivityUtil.showToast(getActivity(), R.string.uct_rch_load_error);
					if( mConfig.loadingType == 0 ){
						adapter.clear();
						showEmptyView();
						lvHistory.onRefreshComplete(PTextUtil.getDateTimeString(new Date()));
					}else if( mConfig.loadingType == 1 ){
						mConfig.loadingType = 1;
						onLoadMoreFailed();
						showHistoryView();
					}
				}
			}
			// Hidden after every result, including the exception and empty-data paths.
			pbFooterLoading.setVisibility(View.GONE);
		}
		
	}
	
	private class OnRefreshListener implements FreshListView.OnRefreshListener{

		@Override
		public void onRefresh() {
			
			// Refresh always restarts from page 0 with 10 per page, reusing the same data object.
			RequestData.SportRunRecordData data = mConfig.getConfigData();
			    data.setPageNum(0);
			    data.setPagePer(10);
			mConfig.addData(data);
			  
		    mConfig.loadingType = 0;
		    mAppWorker.runRecord(mConfig);
		}
		
	}
	
	private class OnScrollListener implements AbsListView.OnScrollListener{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The event is forwarded first so FreshListView keeps its own pull-to-refresh
			// handling.
			lvHistory.onScrollStateChanged(view, scrollState);
			
			if( getAdapter().getCount() > 0 ){
				boolean scrollEnd = false;

				// the footer reaching the last visible position means the list is scrolled to the end
				try {
					// If getPositionForView throws, the catch leaves scrollEnd false and no load
					// starts.
					if(view.getPositionForView(vFooterContainer) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception ex) {

				}

				if( scrollEnd ){
					if( mConfig.loadingType == 1 && !mConfig.isLoading ){
						
						// isLoading is set before the request so repeated scroll-state changes
						// cannot send a second request until onPostResult clears it.
						mConfig.isLoading = true;
						vFooterContainer.setVisibility(View.VISIBLE);
						pbFooterLoading.setVisibility(View.VISIBLE);
						tvFooterTitle.setText(R.string.flsit_more_loading);
						
						RequestData.SportRunRecordData data = mConfig.getConfigData();
							// The page number is raised before the request is sent; a failed
							// load steps it back.
							data.setPageNum(data.getPageNum() + 1);
						mConfig.addData(data);
						mAppWorker.runRecord(mConfig);
					}
				}
			}	
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			lvHistory.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		
	}
}
