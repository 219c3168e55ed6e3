/*
 * Shows a paged list of rental history for the account saved in preferences, fetched through
 * BicycleRentWorker five rows at a time. Creating the view sets up the list and the loading view,
 * reads the account, and sends the request for page 0. OnBleRentHistoryCallback turns each result
 * into list rows, the empty view or footer text, using the loadingType and isLoading flags kept on
 * mConfig. Pull-to-refresh restarts at page 0 with loadingType 0, and reaching the footer while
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

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.adapter.BleRentHistoryAdapter;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.utils.PTextUtil;
import com.ixvelin.pbicycle.widget.FreshListView;
import com.ixvelin.pbicycle.worker.BicycleRentWorker;

import java.util.Date;

public class BleHistoryFragment extends Fragment {
	
	private UserAccount mAccount;
	private AppCache mCache;
	
	private BicycleRentWorker mWorker;
	/**
	 * Shared by every request. Its loadingType is 0 for a refresh, 1 while more pages may follow
	 * and 2 after a short page. Its isLoading flag stops overlapping load-more requests.
	 */
	private RequestConfig.BleRentHistoryConfig  mConfig;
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
		View rootview = inflater.inflate(R.layout.uct_history_fragment, container, false);
		this.mRootView = rootview;
		initRootView();
		return rootview;
	}
	
	@Override
	public void onDestroyView() {
		// Nulling vsLoading makes onPostResult drop late results through its NullPointerException
		// guard. Nulling vsEmpty lets showEmptyView inflate the stub in a new root view.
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
	 * initUserAccount must come before initWorker, because the first request reads the phone
	 * number from mAccount; the list must exist before that request can answer.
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
		// Hidden until a successful, non-empty result calls showHistoryView.
		vsHistory.setVisibility(View.GONE);
		lvHistory = (FreshListView) vsHistory.findViewById(R.id.lv_renthistory);
		vFooterContainer = getActivity().getLayoutInflater().inflate(R.layout.fresh_listview_footer, null);
		pbFooterLoading = (ProgressBar) vFooterContainer.findViewById(R.id.pb_lvfooter_loading);
		tvFooterTitle = (TextView) vFooterContainer.findViewById(R.id.tv_lvfooter_title);
		// The footer makes the ListView wrap the adapter in a HeaderViewListAdapter, which
		// getAdapter unwraps.
		lvHistory.addFooterView(vFooterContainer);
		lvHistory.setAdapter(new BleRentHistoryAdapter(getActivity()));
		lvHistory.setOnScrollListener(new OnScrollListener());
		lvHistory.setOnRefreshListener(new OnRefreshListener());
	}
	
	
	
	private void initWorker() {
		mWorker =new BicycleRentWorker( (AppContext)getActivity().getApplicationContext());
		mWorker.setCallback(new OnBleRentHistoryCallback());
		mConfig = new RequestConfig.BleRentHistoryConfig();
		mConfig.addType();
		// Kept only inside mConfig; page changes later go through getConfigData and addData.
		RequestData.BleRentHistoryData data = new RequestData.BleRentHistoryData();
		data.setPhoneNumber(mAccount.getPhoneNumber());
		data.setReqPageNum(0);
		// Five rows per page; the callback compares each page's size with this 5 to decide whether
		// more may follow.
		data.setReqPerPage(5);
		mConfig.addData(data);
		mWorker.bleRentHistory(mConfig);
	}
	
	private void initUserAccount() {
		mCache=( (AppContext)getActivity().getApplication() ).getAppCache();
		mAccount=new  UserAccount();
		// Rebuilds the account from the string saved under user_account_key.
		mAccount.stringToAccount( mCache.getFromPrefs("user_account_key") );
	}
	
	
	/** A failed load-more asks for the same page again and says so in the footer. */
	private void onLoadMoreFailed() {
		RequestData.BleRentHistoryData data = mConfig.getConfigData();
		// Reverses the increment done before the request. If page 3 failed, the number goes back
		// to 2, so the next scroll to the end requests 3 again.
		data.setReqPageNum( data.getReqPageNum() - 1 );
		mConfig.addData(data);
		tvFooterTitle.setText(R.string.flsit_more_error);
	}

	private void showHistoryView() {
		// vsEmpty exists only after showEmptyView has inflated it once.
		if( vsEmpty != null && vsEmpty.isShown() ) {
			vsEmpty.setVisibility(View.GONE);
		}
		if( !vsHistory.isShown() ) {
			vsHistory.setVisibility(View.VISIBLE);
		}
	}
	
	private void showEmptyView() {
		// A ViewStub can inflate only once, so the inflated view is kept for later calls.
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
	
	private BleRentHistoryAdapter getAdapter() {
		BleRentHistoryAdapter mAdapter;
		// The cast relies on the wrapped adapter being the BleRentHistoryAdapter set in
		// initHistoryView.
		if( lvHistory.getAdapter() instanceof HeaderViewListAdapter ) {
			HeaderViewListAdapter header =(HeaderViewListAdapter) lvHistory.getAdapter();
			mAdapter = (BleRentHistoryAdapter) header.getWrappedAdapter();
		}else {
			mAdapter = (BleRentHistoryAdapter) lvHistory.getAdapter();
		}
		return mAdapter;
	}
	
	
	
	
private class OnBleRentHistoryCallback implements BicycleRentWorker.RequestCallback{
		
		@Override
		public void onPreUpdate() {
			
		}
		@Override
		public void onPostResult(ResultBase result) {
			// Reset before anything else so that another load-more can start after this response.
			mConfig.isLoading=false;
			BleRentHistoryAdapter mAdapter = getAdapter();
			try {
				// vsLoading is null once the view is destroyed; the caught exception stops the
				// handling of this late result.
				vsLoading.setVisibility(View.GONE);
			} catch (NullPointerException e) {
				e.printStackTrace();
				return;
			}
			
			if( result.isException() ) {
				//请求出现异常
				ActivityUtil.showToast(getActivity(), result.getExMsg() );
				// During a load-more the shown rows stay and the page is rolled back; otherwise
				// the list is cleared and the empty view shown.
				if( mConfig.loadingType == 1 ) {
					onLoadMoreFailed();
				}else {
					mAdapter.clear();
					showEmptyView();
					lvHistory.onRefreshComplete( PTextUtil.getDateTimeString(new Date()) );
				}
			}else if( result.isDataEmpty() ) {
				//网络请求返回的JSON数据为空
				ActivityUtil.showToast(getActivity(), result.getExMsg() );
				if( mConfig.loadingType == 1 ) {
					// An empty answer during a load-more is handled like a failure: the page steps
					// back and the footer shows the error text. loadingType stays 1, so the next
					// scroll retries the same page.
					onLoadMoreFailed();
				}else {
					mAdapter.clear();
					showEmptyView();
					lvHistory.onRefreshComplete( PTextUtil.getDateTimeString(new Date()) );
				}
			}else {
				BicycleRentWorker.BleRentHistoryResult mResult = (BicycleRentWorker.BleRentHistoryResult) result;
				if( 1 == mResult.getCode() ) {
					//网络请求成功
					//该mConfig.loadingType 是否是下拉刷新还是尾部刷新过来的
					if( mConfig.loadingType == 0 ) {
						// A refresh puts its rows in through addAll, while a load-more adds its
						// rows through addMore.
						mAdapter.addAll( mResult.getRsObj() );
						lvHistory.onRefreshComplete( PTextUtil.getDateTimeString(new Date()) );
					}else if( mConfig.loadingType == 1 ) {
						mAdapter.addMore( mResult.getRsObj() );
					}
					// The adapter's total count, not the size of this page, decides whether the
					// empty view is shown.
					if( mAdapter.getCount() == 0 ) {
						mAdapter.clear();
						showEmptyView();
					}else {
						// With five per page, 3 rows set loadingType 2 and the footer shows the
						// list is full, while exactly 5 rows set loadingType 1 so the next page
						// can be fetched. More than 5 leaves loadingType unchanged.
						if( mResult.getRsObj().size() < 5 ) {
							mConfig.loadingType = 2;
							tvFooterTitle.setText(R.string.flsit_more_full);
							showHistoryView();
						}else if( mResult.getRsObj().size() == 5 ) {
							mConfig.loadingType = 1;
							tvFooterTitle.setText(R.string.flsit_more );
							showHistoryView();
						}
					}
				}else if( 2 == mResult.getCode() ) {
					//网络请求失败
					ActivityUtil.showToast(getActivity(), R.string.uct_rch_load_error);
					// Code 2 on a refresh empties the list; during a load-more it rolls the page
					// back so that the same page is retried.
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
			}
			// Reached by every result that gets past the vsLoading guard, so the footer spinner is
			// turned off after each such response.
			pbFooterLoading.setVisibility(View.GONE);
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
				// When the footer is the last visible position, the end of the list has been
				// reached. A failed lookup is treated as not at the end.
				if( view.getPositionForView(vFooterContainer) == view.getLastVisiblePosition() ) {
					isScrollEnd = true;
				}
			} catch (Exception e) {
				isScrollEnd = false;
			}
			
			// A load starts only at the end of the list, with more pages expected and no load in
			// flight, so one page is not requested twice.
			if( isScrollEnd && mConfig.loadingType == 1 && !mConfig.isLoading ) {
				mConfig.isLoading=true;
				vFooterContainer.setVisibility(View.VISIBLE);
				pbFooterLoading.setVisibility(View.VISIBLE);
				tvFooterTitle.setText(R.string.flsit_more_loading);
				
				RequestData.BleRentHistoryData data = mConfig.getConfigData();
				// The page is increased before the call, and onLoadMoreFailed decreases it again
				// on failure.
				data.setReqPageNum( data.getReqPageNum() + 1 );
				mConfig.addData(data);
				
				mWorker.bleRentHistory(mConfig);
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
		RequestData.BleRentHistoryData data = mConfig.getConfigData();
		
		// A refresh restarts at page 0 with 5 rows. loadingType 0 tells the callback to treat the
		// rows as a new list.
		data.setReqPageNum(0);
		data.setReqPerPage(5);
		mConfig.addData(data);
		mConfig.loadingType = 0;
		mWorker.bleRentHistory(mConfig);
	}
	
}
	
}
