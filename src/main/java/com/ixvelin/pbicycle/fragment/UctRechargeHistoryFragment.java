/*
 * Shows the user's recharge history as a paged list with pull-to-refresh and load-more, five rows
 * per page. onCreateView builds the history view, then the loading view, which hides the history,
 * then creates an AlipayWorker and asks for page 0. The refresh listener, the scroll listener and
 * OnRechargeHistoryCallback share mConfig. Its page index, loadingType and isLoading flag decide
 * which request goes out next and how the callback merges rows. The callback then fills the
 * adapter, switches to the empty view or rolls back a failed page.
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
import com.ixvelin.pbicycle.adapter.RchHistoryAdapter;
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

public class UctRechargeHistoryFragment extends Fragment {

    private View mRootView;
    private AppCache mCache;

    private UserAccount mAccount;
    private AlipayWorker mWorker;
    // loadingType: 0 = refresh, 1 = more pages available, 2 = everything loaded
    private RequestConfig.RechargeHistoryConfig mConfig;

    private View vsLoading, vsEmpty, vsHistory;
    private FreshListView lvHistory;
    private View vFooterContainer;
    private ProgressBar pbFooterLoading;
    private TextView tvFooterTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.uct_rch_history_fragment, container, false);
        initRootView();
        return mRootView;
    }

    private void initRootView() {
        initUserAccount();

        // The history view must exist before initWaitingView hides it, and the worker comes last
        // because it reads mAccount and sends the first request.
        initHistoryView();
        initWaitingView();

        initWorker();
    }

    private void initWorker() {
        mWorker = new AlipayWorker(getActivity());
        mWorker.setCallback(new OnRechargeHistoryCallback());
        mConfig = new RequestConfig.RechargeHistoryConfig();

        mConfig.addType();
        RequestData.RechargeHistoryData data = new RequestData.RechargeHistoryData();
        data.setPhoneNumber(mAccount.getPhoneNumber());
        data.setPageIndex(0);
        // Page size 5 must match the callback, which treats a page of exactly 5 rows as a sign
        // that more pages exist and fewer as the end.
        data.setPageNum(5);
        mConfig.addData(data);

        mWorker.getRechargeHistory(mConfig);
    }

    private void initUserAccount() {
        mCache = ((AppContext) getActivity().getApplication()).getAppCache();
        mAccount = new UserAccount();
        mAccount.stringToAccount(mCache.getFromPrefs("user_account_key"));
    }

    private void initWaitingView() {
        vsLoading = ((ViewStub) mRootView.findViewById(R.id.vs_loading)).inflate();
        vsHistory.setVisibility(View.GONE);
    }

    private void initHistoryView() {
        vsHistory = ((ViewStub) mRootView.findViewById(R.id.vs_rchhistory)).inflate();

        lvHistory = (FreshListView) vsHistory.findViewById(R.id.lv_rchhistory);
        vFooterContainer = getActivity().getLayoutInflater().inflate(R.layout.fresh_listview_footer, null);
        pbFooterLoading = (ProgressBar) vFooterContainer.findViewById(R.id.pb_lvfooter_loading);
        tvFooterTitle = (TextView) vFooterContainer.findViewById(R.id.tv_lvfooter_title);
        // Adding a footer makes the list wrap the adapter in a HeaderViewListAdapter, which
        // getAdapter unwraps; before API 19 a footer had to be added before setAdapter.
        lvHistory.addFooterView(vFooterContainer);
        lvHistory.setAdapter(new RchHistoryAdapter(getActivity()));
        lvHistory.setOnScrollListener(new OnLoadMoreListener());
        lvHistory.setOnRefreshListener(new OnRefreshListener());
    }

    private void showEmptyView() {
        // A ViewStub can be inflated only once, so later calls just make the inflated view visible
        // again.
        if (vsEmpty == null) {
            vsEmpty = ((ViewStub) mRootView.findViewById(R.id.vs_empty)).inflate();
        } else {
            vsEmpty.setVisibility(View.VISIBLE);
        }
    }

    /** A failed load-more asks for the same page again and says so in the footer. */
    private void onLoadMoreFailed() {
        RequestData.RechargeHistoryData data = mConfig.getConfigData();
        // loadingType stays at 1, so reaching the footer again retries; the footer spinner is
        // hidden afterwards by onPostResult.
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

    private RchHistoryAdapter getAdapter() {
        RchHistoryAdapter adapter;

        // With a footer attached the list returns a HeaderViewListAdapter, so the
        // RchHistoryAdapter is taken from inside it; otherwise the adapter is cast directly.
        if (lvHistory.getAdapter() instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter listAdapter = (HeaderViewListAdapter)lvHistory.getAdapter();
            adapter = (RchHistoryAdapter) listAdapter.getWrappedAdapter();
        } else {
            adapter = (RchHistoryAdapter)lvHistory.getAdapter();
        }

        return adapter;
    }

    private class OnRefreshListener implements FreshListView.OnRefreshListener {

        @Override
        public void onRefresh() {
            // A refresh restarts at page 0 with size 5 and sets loadingType 0, so the callback
            // hands rows to addAll; a list that had reached loadingType 2 can load more again once
            // a full page returns.
            RequestData.RechargeHistoryData data = mConfig.getConfigData();
            data.setPageIndex(0);
            data.setPageNum(5);
            mConfig.addData(data);
            mConfig.loadingType = 0;
            mWorker.getRechargeHistory(mConfig);
        }
    }

    private class OnLoadMoreListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Each event goes to FreshListView's own handler before the load-more check.
            lvHistory.onScrollStateChanged(view, scrollState);

            if (getAdapter().getCount() > 0) {
                boolean scrollEnd = false;

                try {
                    // The footer at the last visible position means the bottom has been reached;
                    // an exception leaves scrollEnd false, so no page is requested.
                    if (view.getPositionForView(vFooterContainer) == view.getLastVisiblePosition()) {
                        scrollEnd = true;
                    }
                } catch (Exception e) {

                }

                // A page is requested only at the bottom, while more pages remain and no request
                // is in flight. isLoading is set here and cleared at the top of onPostResult, so
                // repeated scroll events send one request.
                if (scrollEnd && mConfig.loadingType == 1 && !mConfig.isLoading) {
                    mConfig.isLoading = true;
                    vFooterContainer.setVisibility(View.VISIBLE);
                    pbFooterLoading.setVisibility(View.VISIBLE);
                    tvFooterTitle.setText(R.string.flsit_more_loading);

                    RequestData.RechargeHistoryData data = mConfig.getConfigData();
                    // Advances from the current page, for example from 2 to 3. A failed load rolls
                    // this back, so the next scroll asks for the same page again.
                    data.setPageIndex(data.getPageIndex() + 1);
                    mConfig.addData(data);
                    mWorker.getRechargeHistory(mConfig);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            lvHistory.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private class OnRechargeHistoryCallback implements AlipayWorker.RequestCallback {

        @Override
        public void onPreUpdate() {

        }

        @Override
        public void onPostResult(ResultBase result) {
            // These run for every result, so a failed request never leaves isLoading true or the
            // loading view on screen.
            mConfig.isLoading = false;
            vsLoading.setVisibility(View.GONE);

            RchHistoryAdapter adapter = getAdapter();

            // On exception or empty data a failed load-more keeps the rows already loaded and shows
            // an error in the footer; otherwise the list is cleared and replaced by the empty view.
            if (result.isException()) {
                ActivityUtil.showToast(getActivity(), result.getExMsg());
                if (mConfig.loadingType == 1) {
                    onLoadMoreFailed();
                } else {
                    // Any loadingType other than 1, including 2, lands here: rows are cleared and
                    // the refresh header is completed with the current time.
                    adapter.clear();
                    showEmptyView();
                    lvHistory.onRefreshComplete(PTextUtil.getDateTimeString(new Date()));
                }
            } else if (result.isDataEmpty()) {
                ActivityUtil.showToast(getActivity(), result.getExMsg());
                if (mConfig.loadingType == 1) {
                    onLoadMoreFailed();
                } else {
                    adapter.clear();
                    showEmptyView();
                    lvHistory.onRefreshComplete(PTextUtil.getDateTimeString(new Date()));
                }
            } else {
                AlipayWorker.RechargeHistoryResult historyResult = (AlipayWorker.RechargeHistoryResult)result;

                // Code 0 is success: a refresh passes rows to addAll and completes the refresh
                // header, while load-more passes them to addMore.
                if (historyResult.getCode() == 0) {
                    if (mConfig.loadingType == 0) {
                        adapter.addAll(historyResult.getHistory());
                        lvHistory.onRefreshComplete(PTextUtil.getDateTimeString(new Date()));
                    } else if (mConfig.loadingType == 1){
                        adapter.addMore(historyResult.getHistory());
                    }

                    // The page size sets the next state. For example, 3 rows means the end, so
                    // loadingType becomes 2 and scrolling stops loading, while exactly 5 keeps
                    // loadingType 1. An empty adapter shows the empty view instead.
                    if (adapter.getCount() == 0) {
                        adapter.clear();
                        showEmptyView();
                    } else if (historyResult.getHistory().size() < 5) {
                        mConfig.loadingType = 2;
                        tvFooterTitle.setText(R.string.flsit_more_full);
                        showHistoryView();
                    } else if (historyResult.getHistory().size() == 5) {
                        mConfig.loadingType = 1;
                        tvFooterTitle.setText(R.string.flsit_more);
                        showHistoryView();
                    }
                } else if (-1 == historyResult.getCode()) {
                    // Code -1 clears the list on refresh but keeps loaded rows on load-more,
                    // rolling the page index back for a retry; other codes change nothing beyond
                    // the resets at the top and the hidden footer spinner.
                    ActivityUtil.showToast(getActivity(), R.string.uct_rch_load_error);
                    if (mConfig.loadingType == 0) {
                        adapter.clear();
                        showEmptyView();
                        lvHistory.onRefreshComplete(PTextUtil.getDateTimeString(new Date()));
                    } else if (mConfig.loadingType == 1) {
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
}
