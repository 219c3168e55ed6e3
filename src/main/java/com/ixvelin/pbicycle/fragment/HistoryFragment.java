/*
 * Shows a pull-to-refresh list of rent history for the account held in the app cache, fetched
 * through BicycleRentWorker five records per page. onCreateView inflates the layout, reads the
 * account and sends the first page request. OnRentHistoryCallback receives every response, fills
 * RentHistoryAdapter and chooses between the loading, list and empty views. The scroll listener,
 * refresh listener and callback share mConfig: its request data carries the page number,
 * loadingType marks a refresh (0), a page that may have more after it (1) or the last page (2),
 * and isLoading stops a second load-more while one is pending.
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

public class HistoryFragment extends Fragment {
    private View              mRootView;
    private BicycleRentWorker mWorker;
    private UserAccount       mAccount;
    private AppCache          mCache;
    private RequestConfig.RentHistoryConfig mConfig;
    /**
     * Views from the inflated stubs; they are set to null in onDestroyView and checked for null by
     * the callback and showEmptyView.
     */
    private View              vsLoading, vsHistory, vsEmpty;
    private FreshListView     lvHistory;
    /**
     * Footer view appended to the list; reaching it as the last visible row triggers loading the
     * next page.
     */
    private View              vFooterContainer;
    private ProgressBar       pbFooterLoading;
    private TextView          tvFooterTitle;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        mRootView = inflater.inflate( R.layout.uct_history_fragment, container, false );
        initRootView();
        return mRootView;
    }

    /**
     * A null vsLoading makes a late onPostResult return early, and a null vsEmpty lets
     * showEmptyView inflate the stub of the next layout.
     */
    @Override
    public void onDestroyView() {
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
     * initUserAccount must run before initWorker, which reads the phone number and sends the first
     * request; the list and footer are set up first so the callback finds them.
     */
    private void initRootView() {
        initHistoryView();
        initWaitingView();
        initUserAccount();
        initWorker();
    }

    private void initWorker() {
        mWorker = new BicycleRentWorker( (AppContext) getActivity().getApplicationContext() );
        mWorker.setCallback( new OnRentHistoryCallback() );

        mConfig = new RequestConfig.RentHistoryConfig();
        // Takes no argument here, unlike the exchange fragment's config.
        mConfig.addType();
        RequestData.RentHistoryData data = new RequestData.RentHistoryData();
        data.setPhoneNumber( mAccount.getPhoneNumber() );
        data.setIsPage( true );
        data.setStartPage( 0 );
        // Page size 5: the callback compares each returned page's size with this value to decide
        // whether another page may exist.
        data.setLinePerPage( 5 );
        mConfig.addData( data );
        mWorker.getRentHistory( mConfig );
    }

    private void initUserAccount() {
        mCache = ((AppContext) getActivity().getApplication()).getAppCache();
        mAccount = new UserAccount();
        mAccount.stringToAccount( mCache.getFromPrefs( "user_account_key" ) );
    }

    private void initWaitingView() {
        vsLoading = ((ViewStub) mRootView.findViewById( R.id.vs_loading )).inflate();
    }

    private void initHistoryView() {
        // Kept hidden until a result with rows arrives. Adding the footer before setAdapter makes
        // the list wrap the adapter in a HeaderViewListAdapter.
        vsHistory = ((ViewStub) mRootView.findViewById( R.id.vs_renthistory )).inflate();
        vsHistory.setVisibility( View.GONE );

        lvHistory = (FreshListView) vsHistory.findViewById( R.id.lv_renthistory );
        vFooterContainer = getActivity().getLayoutInflater().inflate( R.layout.fresh_listview_footer, null );
        pbFooterLoading = (ProgressBar) vFooterContainer.findViewById( R.id.pb_lvfooter_loading );
        tvFooterTitle = (TextView) vFooterContainer.findViewById( R.id.tv_lvfooter_title );
        lvHistory.addFooterView( vFooterContainer );
        lvHistory.setAdapter( new RentHistoryAdapter( getActivity() ) );

        lvHistory.setOnScrollListener( new OnScrollListener() );
        lvHistory.setOnRefreshListener( new OnRefreshListener() );
    }

    private void showEmptyView() {
        // A ViewStub inflates only once, so the inflated empty view is stored and reused.
        if (vsEmpty == null) {
            vsEmpty = ((ViewStub) mRootView.findViewById( R.id.vs_empty )).inflate();
        }
        if (vsHistory != null && vsHistory.isShown()) vsHistory.setVisibility( View.GONE );
        if (!vsEmpty.isShown()) vsEmpty.setVisibility( View.VISIBLE );
    }

    private void showHistoryView() {
        // The empty view is hidden only if it exists, since it is inflated lazily.
        if (vsEmpty != null && vsEmpty.isShown()) vsEmpty.setVisibility( View.GONE );
        if (!vsHistory.isShown()) vsHistory.setVisibility( View.VISIBLE );
    }

    /**
     * Returns the RentHistoryAdapter whether or not the list has wrapped it for the footer.
     */
    private RentHistoryAdapter getAdapter() {
        RentHistoryAdapter adapter = null;
        if (lvHistory.getAdapter() instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter listAdapter = (HeaderViewListAdapter) lvHistory.getAdapter();
            adapter = (RentHistoryAdapter) listAdapter.getWrappedAdapter();
        } else {
            adapter = (RentHistoryAdapter) lvHistory.getAdapter();
        }
        return adapter;
    }

    /**
     * Steps the page back after a failed load-more, so the next scroll requests the same page
     * again, and shows an error title in the footer with the list visible.
     */
    private void onLoadMoreFailed() {
        RequestData.RentHistoryData data = mConfig.getConfigData();
        data.setStartPage( data.getStartPage() - 1 );
        mConfig.addData( data );
        tvFooterTitle.setText( R.string.flsit_more_error );
        showHistoryView();
    }

    private class OnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged( AbsListView view, int scrollState ) {
            // Forwarded so FreshListView can track its pull-to-refresh gesture.
            lvHistory.onScrollStateChanged( view, scrollState );
            // No paging while the list is empty; the footer being the last visible row counts as
            // the end, and a failing position lookup counts as not at the end.
            if (getAdapter().getCount() > 0) {
                boolean scrollEnd = false;
                try {
                    if (view.getPositionForView( vFooterContainer ) == view.getLastVisiblePosition()) scrollEnd = true;
                } catch (Exception e) {}

                // Only after a full page (loadingType 1) and with no request pending; onPostResult
                // resets isLoading.
                if (scrollEnd && mConfig.loadingType == 1 && !mConfig.isLoading) {
                    mConfig.isLoading = true;
                    vFooterContainer.setVisibility( View.VISIBLE );
                    pbFooterLoading.setVisibility( View.VISIBLE );
                    tvFooterTitle.setText( R.string.flsit_more_loading );
                    RequestData.RentHistoryData data = mConfig.getConfigData();
                    // The page number is bumped in place on the shared request data; a failed load
                    // rolls it back.
                    data.setStartPage( data.getStartPage() + 1 );
                    mConfig.addData( data );
                    mWorker.getRentHistory( mConfig );
                }
            }
        }

        @Override
        public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount ) {
            lvHistory.onScroll( view, firstVisibleItem, visibleItemCount, totalItemCount );
        }

    }

    private class OnRefreshListener implements FreshListView.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Resets to page 0 with five lines and loadingType 0, so the result replaces the list
            // via addAll and closes the refresh header.
            RequestData.RentHistoryData data = mConfig.getConfigData();
            data.setStartPage( 0 );
            data.setLinePerPage( 5 );
            mConfig.addData( data );
            mConfig.loadingType = 0;
            mWorker.getRentHistory( mConfig );
        }
    }

    private class OnRentHistoryCallback implements BicycleRentWorker.RequestCallback {

        @Override
        public void onPreUpdate() {}

        @Override
        public void onPostResult( ResultBase result ) {
            // Cleared first, so a dropped result does not leave load-more blocked.
            mConfig.isLoading = false;
            RentHistoryAdapter adapter = getAdapter();
            // vsLoading is null once onDestroyView has run; the caught exception then discards
            // this result.
            try {
                vsLoading.setVisibility( View.GONE );
            } catch (NullPointerException e) {
                e.printStackTrace();
                return;
            }
            // Exception and empty-data results: a load-more calls onLoadMoreFailed, anything else
            // clears the list, shows the empty view and stamps the refresh header with the current
            // time.
            if (result.isException()) {
                // 网络异常
                ActivityUtil.showToast( getActivity(), result.getExMsg() );
                if (mConfig.loadingType == 1) {
                    onLoadMoreFailed();
                } else {
                    adapter.clear();
                    showEmptyView();
                    lvHistory.onRefreshComplete( PTextUtil.getDateTimeString( new Date() ) );
                }
            } else if (result.isDataEmpty()) {
                // 数据异常
                ActivityUtil.showToast( getActivity(), result.getExMsg() );
                if (mConfig.loadingType == 1) {
                    onLoadMoreFailed();
                } else {
                    adapter.clear();
                    showEmptyView();
                    lvHistory.onRefreshComplete( PTextUtil.getDateTimeString( new Date() ) );
                }
            } else {
                BicycleRentWorker.RentHistoryResult code = (BicycleRentWorker.RentHistoryResult) result;
                // Code 0 carries the history rows, added by addAll for a refresh and addMore for a
                // load-more.
                if (code.getCode() == 0) {
                    if (mConfig.loadingType == 0) {
                        // 刷新数据
                        adapter.addAll( code.getHistory() );
                        lvHistory.onRefreshComplete( PTextUtil.getDateTimeString( new Date() ) );
                    } else if (mConfig.loadingType == 1) {
                        // 加载更多
                        adapter.addMore( code.getHistory() );
                    }

                    // Example: a first page of 5 rows sets loadingType 1 and the "more" footer; a
                    // following page of 2 rows sets loadingType 2 and the full footer, after which
                    // scrolling sends no request.
                    if (adapter.getCount() == 0) {
                        adapter.clear();
                        showEmptyView();
                    } else if (code.getHistory().size() < 5) {
                        mConfig.loadingType = 2;
                        tvFooterTitle.setText( R.string.flsit_more_full );
                        showHistoryView();
                    } else if (code.getHistory().size() == 5) {
                        mConfig.loadingType = 1;
                        tvFooterTitle.setText( R.string.flsit_more );
                        showHistoryView();
                    }
                } else if (-1 == code.getCode()) {
                    // 异常
                    ActivityUtil.showToast( getActivity(), R.string.uct_rch_load_error );
                    // Code -1: a refresh empties the list; a load-more keeps loadingType 1 and
                    // rolls its page back for a retry.
                    if (mConfig.loadingType == 0) {
                        adapter.clear();
                        showEmptyView();
                        lvHistory.onRefreshComplete( PTextUtil.getDateTimeString( new Date() ) );
                    } else if (mConfig.loadingType == 1) {
                        mConfig.loadingType = 1;
                        onLoadMoreFailed();
                    }
                }

            }
            // Hidden after every result, including the exception and empty-data paths.
            pbFooterLoading.setVisibility( View.GONE );
        }
    }
}
