/*
 * Shows the refund history of the user account stored in preferences as a paged list, five records
 * per request, loaded through an AlipayWorker. onCreateView inflates the layout and sets things up
 * in order: the account, the list and its footer, the loading view, then the worker, which sends
 * the first page request. OnRefundHistoryCallback handles each result according to
 * mConfig.loadingType. Pull-to-refresh sets 0, 1 means more pages may exist, and 2 means a short
 * page has ended the list. The scroll listener and the refresh listener both edit the request data
 * held in mConfig and resend it through the same worker.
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
import com.ixvelin.pbicycle.adapter.RefundHistoryAdapter;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.utils.PTextUtil;
import com.ixvelin.pbicycle.widget.FreshListView;
import com.ixvelin.pbicycle.worker.AlipayWorker;

import java.util.Date;

public class UctRefundHistoryFragment extends Fragment {

	private View mRootView;
	private AlipayWorker mWorker;
	/**
	 * Holds the request data (phone number, page index, page size) and the loadingType and
	 * isLoading flags. The callback and both listeners read and change these.
	 */
	private RequestConfig.RefundHistoryConfig mConfig;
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

	public UctRefundHistoryFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.uct_rch_history_fragment,
				container, false);
		initRootView();

		return mRootView;
	}

	/**
	 * The order matters. The account must be read before initWorker uses its phone number, and
	 * initHistoryView must run before initWaitingView, which hides the history view it inflated.
	 */
	private void initRootView() {
		initUserAccount();
		initHistoryView();
		initWaitingView();
		initWorker();
	}

	private void initWorker() {
		mWorker = new AlipayWorker(getActivity());
		mWorker.setCallback(new OnRefundHistoryCallback());

		mConfig = new RequestConfig.RefundHistoryConfig();
		mConfig.addType();

		RequestData.RefundHistoryData data = new RequestData.RefundHistoryData();
		data.setPhoneNumber(mAccount.getPhoneNumber());
		// Starts at page 0 with 5 rows per page. The callback treats a page of exactly 5 as a sign
		// that more may follow.
		data.setPageIndex(0);
		data.setPageNum(5);
		mConfig.addData(data);

		// Sends the first request at once. The loading view stays up until onPostResult hides it.
		mWorker.getRefundHistory(mConfig);
	}

	private void initUserAccount() {
		mCache = ((AppContext) getActivity().getApplication()).getAppCache();
		mAccount = new UserAccount();
		// Parses the account string saved under user_account_key into mAccount.
		mAccount.stringToAccount(mCache.getFromPrefs("user_account_key"));
	}

	private void initWaitingView() {
		ViewStub vsLoadingStub = (ViewStub) mRootView
				.findViewById(R.id.vs_loading);
		// A ViewStub can be inflated only once, so the returned view is kept and later shown or
		// hidden directly.
		vsLoading = vsLoadingStub.inflate();
		vsHistory.setVisibility(View.GONE);
	}

	private void initHistoryView() {
		ViewStub vsListStub = (ViewStub) mRootView
				.findViewById(R.id.vs_rchhistory);
		vsHistory = vsListStub.inflate();
		lvHistory = (FreshListView) vsHistory.findViewById(R.id.lv_rchhistory);
		// The footer shows the load-more state: a progress bar while a page loads, and a title
		// saying whether there is more, nothing more, or an error.
		vFooterContainer = getActivity().getLayoutInflater().inflate(
				R.layout.fresh_listview_footer, null);

		pbFooterLoading = (ProgressBar) vFooterContainer
				.findViewById(R.id.pb_lvfooter_loading);
		tvFooterTitle = (TextView) vFooterContainer
				.findViewById(R.id.tv_lvfooter_title);
		// With a footer added, ListView wraps the adapter in a HeaderViewListAdapter, which is why
		// getAdapter has to unwrap it.
		lvHistory.addFooterView(vFooterContainer);
		lvHistory.setAdapter(new RefundHistoryAdapter(getActivity()));
		lvHistory.setOnScrollListener(new OnLoadMoreListener());
		lvHistory.setOnRefreshListener(new OnRefreshListener());
	}

	private void showEmptyView() {
		// The empty stub is inflated on first use only. Later calls just make the already inflated
		// view visible again.
		if (vsEmpty == null) {
			ViewStub vsEmptyStub = (ViewStub) mRootView
					.findViewById(R.id.vs_empty);
			vsEmpty = vsEmptyStub.inflate();
		} else {
			vsEmpty.setVisibility(View.VISIBLE);
		}
	}

	/** A failed load-more asks for the same page again and says so in the footer. */
	private void onLoadMoreFailed() {
		RequestData.RefundHistoryData data = mConfig.getConfigData();
		// Example: the scroll listener moved the index from 1 to 2 for the request that failed.
		// This sets it back to 1, so the next scroll to the end sends 2 again.
		data.setPageIndex(data.getPageIndex() - 1);
		mConfig.addData(data);
		tvFooterTitle.setText(R.string.flsit_more_error);
	}

	private void showHistoryView() {
		if (vsHistory == null) {
			initHistoryView();
		}
		if (!vsHistory.isShown()) {
			vsHistory.setVisibility(View.VISIBLE);
		}
	}

	private RefundHistoryAdapter getAdapter() {
		RefundHistoryAdapter adapter = null;
		// Returns the RefundHistoryAdapter whether or not the list has wrapped it.
		if (lvHistory.getAdapter() instanceof HeaderViewListAdapter) {
			HeaderViewListAdapter listAdapter = (HeaderViewListAdapter) lvHistory
					.getAdapter();
			adapter = (RefundHistoryAdapter) listAdapter.getWrappedAdapter();
		} else {
			adapter = (RefundHistoryAdapter) lvHistory.getAdapter();
		}
		return adapter;
	}

	private class OnRefundHistoryCallback implements
			AlipayWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// Clears the guard set by the scroll listener, so a later scroll to the end can
			// request the next page.
			mConfig.isLoading = false;
			vsLoading.setVisibility(View.GONE);

			RefundHistoryAdapter adapter = getAdapter();
			if (result.isException()) {
				ActivityUtil.showToast(getActivity(), result.getExMsg());
				// A failed load-more keeps the rows already shown. A failed refresh clears the
				// list, shows the empty view and closes the refresh header with the current time.
				if (mConfig.loadingType == 1) {
					onLoadMoreFailed();
				} else {
					adapter.clear();
					showEmptyView();
					lvHistory.onRefreshComplete(PTextUtil
							.getDateTimeString(new Date()));
				}
			} else {
				if (result.isDataEmpty()) {
					ActivityUtil.showToast(getActivity(), result.getExMsg());
					if (mConfig.loadingType == 1) {
						onLoadMoreFailed();
					} else {
						adapter.clear();
						showEmptyView();
						lvHistory.onRefreshComplete(PTextUtil
								.getDateTimeString(new Date()));
					}
				} else {
					AlipayWorker.RefundHistoryResult rhResult = (AlipayWorker.RefundHistoryResult) result;
					// Code 0 is success and -1 is handled below as a load error. Any other code
					// changes nothing but the footer progress bar.
					if (rhResult.getCode() == 0) {
						if (mConfig.loadingType == 0) {
							adapter.addAll(rhResult.getHistory());
							lvHistory.onRefreshComplete(PTextUtil
									.getDateTimeString(new Date()));
						} else if (mConfig.loadingType == 1) {
							adapter.addMore(rhResult.getHistory());
						}
						// With 5 rows per page, a page of 5 leaves load-more on (type 1) and fewer
						// than 5 marks the end (type 2). Example: 12 records arrive as 5, 5 and 2,
						// so the third response sets type 2 and the scroll listener stops asking.
						if (adapter.getCount() == 0) {
							adapter.clear();
							showEmptyView();
						} else if (rhResult.getHistory().size() < 5) {
							mConfig.loadingType = 2;
							tvFooterTitle
									.setText(R.string.flsit_more_full);
							showHistoryView();
						} else if (rhResult.getHistory().size() == 5) {
							mConfig.loadingType = 1;
							tvFooterTitle.setText(R.string.flsit_more);
							showHistoryView();
						}
					} else if (-1 == rhResult.getCode()) {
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
				}
			}
			// Hidden after every result, including the exception and empty-data paths.
			pbFooterLoading.setVisibility(View.GONE);
		}
	}

	private class OnLoadMoreListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			lvHistory.onScrollStateChanged(view, scrollState);

			// Load-more runs only when the list has rows and the footer is the last visible row. A
			// position lookup that throws leaves scrollEnd false, so nothing is sent.
			if (getAdapter().getCount() > 0) {
				boolean scrollEnd = false;
				try {
					if (view.getPositionForView(vFooterContainer) == view
							.getLastVisiblePosition()) {
						scrollEnd = true;
					}
				} catch (Exception e) {
				}

				// isLoading stops a second request while one is still outstanding. loadingType 1
				// means the last page came back full.
				if (scrollEnd
						&& mConfig.loadingType == 1
						&& !mConfig.isLoading) {
					mConfig.isLoading = true;

					vFooterContainer.setVisibility(View.VISIBLE);
					pbFooterLoading.setVisibility(View.VISIBLE);
					tvFooterTitle.setText(R.string.flsit_more_loading);

					RequestData.RefundHistoryData data = mConfig.getConfigData();
					// Advances the page number on the stored request data. After a failed load the
					// index is rolled back, so a retry asks for the same page again.
					data.setPageIndex(data.getPageIndex() + 1);
					mConfig.addData(data);

					mWorker.getRefundHistory(mConfig);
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
			// Resets the stored request to page 0 with 5 rows and marks the load as type 0, so the
			// callback takes the addAll path and closes the refresh header.
			RequestData.RefundHistoryData data = mConfig.getConfigData();
			data.setPageIndex(0);
			data.setPageNum(5);
			mConfig.addData(data);
			
			mConfig.loadingType = 0;
			mWorker.getRefundHistory(mConfig);
		}

	}
}
