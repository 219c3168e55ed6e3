/*
 * Shows a paged list of run records for the account saved in preferences, fetched through
 * AppWorker. Creating the view builds the list, the loading view and the list footer, reads the
 * account, then sends the first request for page 0 with 10 rows per page. Each result comes back
 * to RunRecordCallback, which fills the adapter and chooses between the list, the empty view and
 * the footer text. mConfig holds the request data plus the shared loadingType and isLoading flags.
 * Pull-to-refresh starts again at page 0 with loadingType 0, and scrolling to the footer while
 * loadingType is 1 asks for the next page.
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

import app.ui.activity.WaikAllAdapter;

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

import java.util.Date;

public class AllWalkRecordFragmemt extends Fragment{
	/**
	 * Handed to mConfig.addType in initWorker; nothing in this class changes it.
	 */
	String Type = "";
	private UserAccount mAccount;
	private AppCache mCache;
	
	private AppWorker mAppWorker;
	/**
	 * Reused for every request. Its loadingType is 0 for a refresh, 1 while more pages may follow
	 * and 2 once a short or empty page came back. Its isLoading flag blocks a second load-more
	 * until a result arrives.
	 */
	private RequestConfig.SportRunRecordConfig  mConfig;
	/**
	 * Data for the first request; later page changes are made through mConfig.getConfigData and
	 * addData.
	 */
	private RequestData.SportRunRecordData mData;
	private View mRootView;
	private View vsLoading;
	private View vsEmpty,vsHistory;
	private TextView tvFooterTitle;
	private FreshListView lvHistory;
	private View vFooterContainer;
	private ProgressBar pbFooterLoading;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.walk_record_faragment, container, false);
		this.mRootView = rootview;
		initRootView();
		return rootview;
	}
	
	@Override
	public void onDestroyView() {
		// With vsLoading null, a result that arrives after the view is gone hits the
		// NullPointerException guard in onPostResult and is dropped. With vsEmpty null,
		// showEmptyView inflates the stub in the next root view.
		vsEmpty = null;
		vsLoading = null;
		vsHistory = null;
		
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Order matters: the list must exist before any result lands, and initUserAccount must run
	 * before initWorker, which reads the phone number from mAccount and sends the first request.
	 */
	private void initRootView() {
		initHistoryView();
		initWaitingView();
		initUserAccount();
		initWorker();
	}

	private void initWaitingView() {
		vsLoading = ( (ViewStub) mRootView.findViewById(R.id.vs_loading) ).inflate();
		
	}
	
	private void initHistoryView() {
		vsHistory = ( (ViewStub) mRootView.findViewById(R.id.vs_renthistory) ).inflate();
		// Stays hidden until a successful, non-empty result calls showHistoryView.
		vsHistory.setVisibility(View.GONE);
		lvHistory = (FreshListView) vsHistory.findViewById(R.id.lv_renthistory);
		vFooterContainer = getActivity().getLayoutInflater().inflate(R.layout.fresh_listview_footer, null);
		pbFooterLoading = (ProgressBar) vFooterContainer.findViewById(R.id.pb_lvfooter_loading);
		tvFooterTitle = (TextView) vFooterContainer.findViewById(R.id.tv_lvfooter_title);
		// Adding a footer makes the ListView wrap the adapter in a HeaderViewListAdapter, which is
		// why getAdapter unwraps it.
		lvHistory.addFooterView(vFooterContainer);
		lvHistory.setAdapter(new WaikAllAdapter(getActivity()));
		lvHistory.setOnScrollListener(new OnScrollListener());
		lvHistory.setOnRefreshListener(new OnRefreshListener());
	}
	
	
	
	private void initWorker() {
		mAppWorker =new AppWorker( (AppContext)getActivity().getApplicationContext());
		mAppWorker.setCallback(new RunRecordCallback());
		this.mConfig =new RequestConfig.SportRunRecordConfig();
		mConfig.addType(Type);
		mData = new RequestData.SportRunRecordData();
		mData.setPhoneNumber(mAccount.getPhoneNumber());
		// Pages count from 0 and hold 10 rows; onPostResult compares the returned size with this
		// 10 to decide whether another page may exist.
		mData.setPageNum(0);
		mData.setPagePer(10);
		mConfig.addData(mData);
		mAppWorker.runAllRecord(mConfig);
		
	}
	
	private void initUserAccount() {
		mCache=( (AppContext)getActivity().getApplication() ).getAppCache();
		mAccount=new  UserAccount();
		// The account is rebuilt from the string saved under user_account_key each time the view
		// is created.
		mAccount.stringToAccount( mCache.getFromPrefs("user_account_key") );
	}
	
	
	private void showHistoryView() {
		// vsEmpty is inflated only when first needed, so it may still be null here.
		if( vsEmpty != null && vsEmpty.isShown() ) {
			vsEmpty.setVisibility(View.GONE);
		}
		if( !vsHistory.isShown() ) {
			vsHistory.setVisibility(View.VISIBLE);
		}
	}
	
	private void showEmptyView() {
		// A ViewStub inflates only once, so the view it returns is kept and reused on later calls.
		if(vsEmpty == null) {
			vsEmpty =( (ViewStub) mRootView.findViewById(R.id.vs_empty) ).inflate();
		}
		if( vsHistory != null && vsHistory.isShown() ) {
			vsHistory.setVisibility(View.GONE);
		}
		if( !vsEmpty.isShown() ) {
			vsEmpty.setVisibility(View.VISIBLE);
		}
	}
	
	private WaikAllAdapter getAdapter() {
		WaikAllAdapter mAdapter;
		
		// Unwraps the footer wrapper; the cast relies on the wrapped adapter being the
		// WaikAllAdapter set in initHistoryView.
		if( lvHistory.getAdapter() instanceof HeaderViewListAdapter ) {
			HeaderViewListAdapter header =(HeaderViewListAdapter) lvHistory.getAdapter();
			mAdapter = (WaikAllAdapter) header.getWrappedAdapter();
		}else {
			mAdapter = (WaikAllAdapter) lvHistory.getAdapter();
		}
		return mAdapter;
	}
	
	/** A failed load-more asks for the same page again and says so in the footer. */
	private void onLoadMoreFailed() {
		RequestData.SportRunRecordData data = mConfig.getConfigData();
		// Undoes the increment made before the request. For example, page 2 was asked for after
		// page 1, so the number goes back to 1 and the next scroll to the end asks for 2 again.
		data.setPageNum( data.getPageNum() - 1 );
		mConfig.addData(data);
		tvFooterTitle.setText(R.string.uct_rch_json_error);
	}
	
	
	
	
private class RunRecordCallback implements AppWorker.RequestCallback{
		
		@Override
		public void onPreUpdate() {
			
		}
		@Override
		public void onPostResult(ResultBase result) {
			// Cleared first, whatever this result holds, so that a later scroll can start another
			// load-more.
			mConfig.isLoading=false;
			WaikAllAdapter mAdapter = getAdapter();
			try {
				// vsLoading is null once onDestroyView has run, so this exception marks a result
				// for a destroyed view and the rest of the handling is skipped.
				vsLoading.setVisibility(View.GONE);
			} catch (NullPointerException e) {
				e.printStackTrace();
				return;
			}
			
			if( result.isException() ) {
				//请求出现异常
				ActivityUtil.showToast(getActivity(), result.getExMsg() );
				// A failed load-more keeps the rows already shown; any other loadingType wipes the
				// list and shows the empty view.
				if( mConfig.loadingType == 1 ) {
					onLoadMoreFailed();
					pbFooterLoading.setVisibility(View.GONE);
				}else {
					mAdapter.clear();
					showEmptyView();
					lvHistory.onRefreshComplete( PTextUtil.getDateTimeString(new Date()) );
				}
			}else if( result.isDataEmpty() ) {
				//网络请求返回的JSON数据为空
				ActivityUtil.showToast(getActivity(), result.getExMsg() );
				if( mConfig.loadingType == 1 ) {
					// An empty page during load-more means the end was reached, so loadingType 2
					// stops further loads from scrolling.
					mConfig.loadingType = 2;
					tvFooterTitle.setText(R.string.flsit_more_full);
					pbFooterLoading.setVisibility(View.GONE);
				}else {
					mAdapter.clear();
					showEmptyView();
					lvHistory.onRefreshComplete( PTextUtil.getDateTimeString(new Date()) );
				}
			}else {
				AppWorker.RunRecordAllResult mResult = (AppWorker.RunRecordAllResult) result;
				if( 1 == mResult.getCode() ) {
					//网络请求成功
					//该mConfig.loadingType 是否是下拉刷新还是尾部刷新过来的
					if( mConfig.loadingType == 0 ) {
						// loadingType 0 is a refresh and its rows go in through addAll, while a
						// load-more adds its rows through addMore.
						mAdapter.addAll( mResult.getRsObject() );
						lvHistory.onRefreshComplete( PTextUtil.getDateTimeString(new Date()) );
					}else if( mConfig.loadingType == 1 ) {
						mAdapter.addMore( mResult.getRsObject() );
					}
					// The adapter's total count decides emptiness, not the size of this page.
					if( mAdapter.getCount() == 0 ) {
						mAdapter.clear();
						showEmptyView();
					}else {
						// A short page means no more rows. With 10 per page, 7 rows set
						// loadingType 2 and the footer shows the list is full, while exactly 10
						// rows set loadingType 1 so reaching the footer fetches the next page.
						// More than 10 matches neither branch and leaves loadingType unchanged.
						if( mResult.getRsObject().size() < 10 ) {
							mConfig.loadingType = 2;
							tvFooterTitle.setText(R.string.flsit_more_full);
							showHistoryView();
						}else if( mResult.getRsObject().size() == 10 ) {
							mConfig.loadingType = 1;
							tvFooterTitle.setText(R.string.flsit_more );
							showHistoryView();
						}
					}
				}else if( -1 == mResult.getCode() ) {
					//网络请求失败
					ActivityUtil.showToast(getActivity(), R.string.uct_rch_load_error);
					// Code -1 on a refresh empties the list; on a load-more the page number is
					// rolled back so the same page is asked for again.
					if( mConfig.loadingType == 0 ) {
						mAdapter.clear();
						showEmptyView();
						lvHistory.onRefreshComplete( PTextUtil.getDateTimeString(new Date()) );
					}else if( mConfig.loadingType == 1 ) {
						mConfig.loadingType = 1;
						onLoadMoreFailed();
						showHistoryView();
					}
				}
				// Hides the footer spinner after any result that reaches this branch, whatever its
				// code.
				pbFooterLoading.setVisibility(View.GONE);
			}
		}
		@Override
		public void onProgressUpdate(ResultBase update) {
			
		}
		
	}

private class OnScrollListener implements AbsListView.OnScrollListener{

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Forwarded so that FreshListView also receives scroll state changes.
		lvHistory.onScrollStateChanged(view, scrollState);
		//在到底部时候，自动加载更多数据
		if( getAdapter().getCount() > 0 ) {
			boolean isScrollEnd = false;
			try {
				// When the footer is the last visible position, the list is scrolled to its end.
				// Any exception from the lookup counts as not being at the end.
				if( view.getPositionForView(vFooterContainer) == view.getLastVisiblePosition() ) {
					isScrollEnd = true;
				}
			} catch (Exception e) {
				isScrollEnd = false;
			}
			
			// All three conditions must hold: the list is at its end, more pages are expected, and
			// no load is running. This stops one scroll from sending the same page twice.
			if( isScrollEnd && mConfig.loadingType == 1 && !mConfig.isLoading ) {
				mConfig.isLoading=true;
				vFooterContainer.setVisibility(View.VISIBLE);
				pbFooterLoading.setVisibility(View.VISIBLE);
				tvFooterTitle.setText(R.string.flsit_more_loading);
				
				RequestData.SportRunRecordData data = mConfig.getConfigData();
				// The page is advanced before the request, and onLoadMoreFailed steps it back if
				// the load fails.
				data.setPageNum( data.getPageNum() + 1 );
				mConfig.addData(data);
				
				mAppWorker.runAllRecord(mConfig);
			}
		}
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Passes scroll positions through to FreshListView.
		lvHistory.onScroll(view,firstVisibleItem, visibleItemCount, totalItemCount);
	}
	
}


private class OnRefreshListener implements FreshListView.OnRefreshListener{

	@Override
	public void onRefresh() {
		RequestData.SportRunRecordData data = mConfig.getConfigData();
		
		// A refresh always restarts at page 0 with 10 rows. loadingType 0 makes the callback treat
		// the result as a fresh list rather than extra rows.
		data.setPageNum(0);
		data.setPagePer(10);
		mConfig.addData(data);
		mConfig.loadingType = 0;
		mAppWorker.runAllRecord(mConfig);
	}
	
}
	
}
