/*
 * Shows the rent history of the user account stored in preferences as a paged list, five records
 * per request, loaded through a BicycleRentWorker. onCreateView sets up, in order, the hidden
 * history list with its footer, the loading view, the account and the worker, which sends the
 * first page request. OnRentHistoryCallback handles each result according to mConfig.loadingType.
 * Pull-to-refresh sets 0, 1 means more pages may exist, and 2 means a short page has ended the
 * list. The scroll and refresh listeners change the request data in mConfig and resend it.
 * showEmptyView and showHistoryView keep only one of the empty and history views visible at a
 * time.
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
import com.ixvelin.pbicycle.adapter.RentHistoryAdapter;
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

public class UctRentHistoryFragment extends Fragment {

	private View mRootView;
	private BicycleRentWorker mWorker;
	/**
	 * Holds the paging request data and the loadingType and isLoading flags. The callback and both
	 * listeners read and change these.
	 */
	private RequestConfig.RentHistoryConfig mConfig;
	private AppCache mCache;
	private UserAccount mAccount;
	// Views
	private View vsLoading;
	private View vsEmpty;
	private View vsHistory;

	private FreshListView lvHistory;
	private View vFooterContainer;
	private ProgressBar pbFooterLoading;
	private TextView tvFooterTitle;

	public UctRentHistoryFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater
				.inflate(R.layout.tiezi, container, false);
		initRootView();

		return mRootView;
	}

	@Override
	public void onDestroyView() {
		// Drop the references to the inflated stub views
		vsEmpty = null;
		// A result that arrives after this finds vsLoading null, and onPostResult returns before
		// touching any view.
		vsLoading = null;
		vsHistory = null;

		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The list is built before the loading view, and the account is read before initWorker needs
	 * its phone number.
	 */
	private void initRootView() {
		initHistoryView();
		initWaitingView();
		initUserAccount();
		initWorker();

	}

	private void initWorker() {
		// The worker gets the application context cast to AppContext.
		mWorker = new BicycleRentWorker(
				(AppContext) getActivity().getApplicationContext());
		mWorker.setCallback(new OnRentHistoryCallback());
		mConfig = new RequestConfig.RentHistoryConfig();
		mConfig.addType();
		RequestData.RentHistoryData data = new RequestData.RentHistoryData();
		data.setPhoneNumber(mAccount.getPhoneNumber());
		// Asks for paged results from page 0 with 5 lines per page. The callback compares each
		// page's size to this 5.
		data.setIsPage(true);
		data.setStartPage(0);
		data.setLinePerPage(5);
		mConfig.addData(data);

		mWorker.getRentHistory(mConfig);
	}

	private void initUserAccount() {
		mCache = ((AppContext) getActivity().getApplication()).getAppCache();
		mAccount = new UserAccount();
		mAccount.stringToAccount(mCache.getFromPrefs("user_account_key"));
	}

	private void initWaitingView() {
		ViewStub vsLoadingStub = (ViewStub) mRootView
				.findViewById(R.id.vs_loading);
		// A ViewStub inflates only once, so the returned view is kept for later visibility
		// changes.
		vsLoading = vsLoadingStub.inflate();
	}

	private void initHistoryView() {
		ViewStub vsListStub = (ViewStub) mRootView
				.findViewById(R.id.vs_renthistory);
		vsHistory = vsListStub.inflate();
		// The list stays hidden until a non-empty page arrives and showHistoryView makes it
		// visible.
		vsHistory.setVisibility(View.GONE);

		lvHistory = (FreshListView) vsHistory
				.findViewById(R.id.lv_renthistory);
		// The footer's progress bar and title show the load-more state.
		vFooterContainer = getActivity().getLayoutInflater().inflate(
				R.layout.fresh_listview_footer, null);

		pbFooterLoading = (ProgressBar) vFooterContainer
				.findViewById(R.id.pb_lvfooter_loading);
		tvFooterTitle = (TextView) vFooterContainer
				.findViewById(R.id.tv_lvfooter_title);
		// Adding a footer makes ListView wrap the adapter in a HeaderViewListAdapter, which
		// getAdapter then unwraps.
		lvHistory.addFooterView(vFooterContainer);
		lvHistory.setAdapter(new RentHistoryAdapter(getActivity()));
		lvHistory.setOnScrollListener(new OnScrollListener());
		lvHistory.setOnRefreshListener(new OnRefreshListener());
	}

	private void showEmptyView() {
		// Inflates the empty stub on first use only, then hides the list before showing the empty
		// view.
		if (vsEmpty == null) {
			ViewStub vsEmptyStub = (ViewStub) mRootView
					.findViewById(R.id.vs_empty);
			vsEmpty = vsEmptyStub.inflate();
		}
		if (vsHistory != null && vsHistory.isShown()) {
			vsHistory.setVisibility(View.GONE);
		}
		if (!vsEmpty.isShown()) {
			vsEmpty.setVisibility(View.VISIBLE);
		}
	}

	/** A failed load-more asks for the same page again and says so in the footer. */
	private void onLoadMoreFailed() {
		RequestData.RentHistoryData data = mConfig.getConfigData();
		// Example: a failed request for start page 3 sets it back to 2, so the next scroll to the
		// end asks for 3 again.
		data.setStartPage(data.getStartPage() - 1);
		mConfig.addData(data);
		tvFooterTitle.setText(R.string.flsit_more_error);
	}

	private void showHistoryView() {
		// Hides the empty view first so the two views never show together.
		if (vsEmpty != null && vsEmpty.isShown()) {
			vsEmpty.setVisibility(View.GONE);
		}
		if (!vsHistory.isShown()) {
			vsHistory.setVisibility(View.VISIBLE);
		}
	}

	private RentHistoryAdapter getAdapter() {
		RentHistoryAdapter adapter = null;
		// Reaches the RentHistoryAdapter through the footer wrapper when there is one.
		if (lvHistory.getAdapter() instanceof HeaderViewListAdapter) {
			HeaderViewListAdapter listAdapter = (HeaderViewListAdapter) lvHistory
					.getAdapter();
			adapter = (RentHistoryAdapter) listAdapter.getWrappedAdapter();
		} else {
			adapter = (RentHistoryAdapter) lvHistory.getAdapter();
		}
		return adapter;
	}

	private class OnRentHistoryCallback implements
			BicycleRentWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
			// Do nothing now.
		}

		@Override
		public void onPostResult(ResultBase result) {
			// Releases the guard set by the scroll listener before any result handling.
			mConfig.isLoading = false;
			RentHistoryAdapter adapter = getAdapter();
			// After onDestroyView has set vsLoading to null, this throws and the callback returns
			// before any other view is touched. isLoading has already been reset above.
			try {
				vsLoading.setVisibility(View.GONE);
			} catch (NullPointerException e) {
				e.printStackTrace();
				return;
			}
			if (result.isException()) {
				ActivityUtil.showToast(getActivity(), result.getExMsg());
				// A failed load-more keeps the shown rows and hides the footer progress. A failed
				// refresh clears the list and closes the refresh header.
				if (mConfig.loadingType == 1) {
					onLoadMoreFailed();
					pbFooterLoading.setVisibility(View.GONE);
				} else {
					adapter.clear();
					showEmptyView();
					lvHistory.onRefreshComplete(PTextUtil
							.getDateTimeString(new Date()));
				}
			} else {
				// An empty response clears the list and shows the empty view whatever the load
				// type. Only a refresh (type 0) also closes the refresh header.
				if (result.isDataEmpty()) {
					ActivityUtil.showToast(getActivity(), result.getExMsg());
					adapter.clear();
					showEmptyView();
					if (mConfig.loadingType == 0) {
						lvHistory.onRefreshComplete(PTextUtil
								.getDateTimeString(new Date()));
					}
				} else {
					BicycleRentWorker.RentHistoryResult rtResult = (BicycleRentWorker.RentHistoryResult) result;
					// Code 0 is success and -1 is a load error. Any other code only reaches the
					// footer progress bar below.
					if (rtResult.getCode() == 0) {
						if (mConfig.loadingType == 0) {
							adapter.addAll(rtResult.getHistory());
							lvHistory.onRefreshComplete(PTextUtil
									.getDateTimeString(new Date()));
						} else if (mConfig.loadingType == 1) {
							adapter.addMore(rtResult.getHistory());
						}
						// With 5 lines per page, a page of exactly 5 keeps load-more on (type 1)
						// and fewer ends it (type 2). Example: 7 records arrive as 5 then 2, so
						// the second response sets type 2.
						if (adapter.getCount() == 0) {
							adapter.clear();
							showEmptyView();
						} else if (rtResult.getHistory().size() < 5) {
							mConfig.loadingType = 2;
							tvFooterTitle
									.setText(R.string.flsit_more_full);
							showHistoryView();
						} else if (rtResult.getHistory().size() == 5) {
							mConfig.loadingType = 1;
							tvFooterTitle.setText(R.string.flsit_more);
							showHistoryView();
						}
					} else if (-1 == rtResult.getCode()) {
						ActivityUtil.showToast(getActivity(),
								R.string.uct_rch_load_error);
						if (mConfig.loadingType == 0) {
							adapter.clear();
							showEmptyView();
							lvHistory.onRefreshComplete(PTextUtil
									.getDateTimeString(new Date()));
						} else if (mConfig.loadingType == 1) {
							mConfig.loadingType = 1;
							onLoadMoreFailed();
							showHistoryView();
						}
					}
					// Runs for both code branches. The exception path hides the progress bar only
					// for a failed load-more.
					pbFooterLoading.setVisibility(View.GONE);
				}
			}
		}
	}

	private class OnScrollListener implements
			android.widget.AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			lvHistory.onScrollStateChanged(view, scrollState);
			// If the number of the items is larger than 0,
			// Then go to the bottom of the listview, the load more action will
			// be fired.
			if (getAdapter().getCount() > 0) {
				boolean scrollEnd = false;
				// Checks that the footer is the last visible row. If the lookup throws, scrollEnd
				// stays false and no request is sent.
				try {
					if (view.getPositionForView(vFooterContainer) == view
							.getLastVisiblePosition()) {
						scrollEnd = true;
					}
				} catch (Exception e) {
				}

				// Only one request may be outstanding, and only after a full page (type 1).
				if (scrollEnd
						&& mConfig.loadingType == 1
						&& !mConfig.isLoading) {
					mConfig.isLoading = true;

					vFooterContainer.setVisibility(View.VISIBLE);
					pbFooterLoading.setVisibility(View.VISIBLE);
					tvFooterTitle.setText(R.string.flsit_more_loading);

					RequestData.RentHistoryData data = mConfig.getConfigData();
					// Moves to the next page before sending. onLoadMoreFailed subtracts 1 again if
					// this request fails.
					data.setStartPage(data.getStartPage() + 1);
					mConfig.addData(data);

					mWorker.getRentHistory(mConfig);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			lvHistory.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}

	}

	private class OnRefreshListener implements FreshListView.OnRefreshListener {

		@Override
		public void onRefresh() {
			// Restarts paging at page 0 with 5 lines and sets type 0, so the callback uses addAll
			// and closes the refresh header.
			RequestData.RentHistoryData data = mConfig.getConfigData();
			data.setStartPage(0);
			data.setLinePerPage(5);
			mConfig.addData(data);

			mConfig.loadingType = 0;
			mWorker.getRentHistory(mConfig);
		}

	}
}
