/*
 * Shows a pull-to-refresh list of duihuanjilu records for the account held in the app cache,
 * fetched through AppWorker ten records per page. onCreateView builds the views, loads the account
 * and sends the first page request. Every response comes back to duihuanjilucallback, which fills
 * MyAdapterExchange and switches between the loading, list and empty views. The scroll, refresh
 * and callback code share mConfig: its request data holds the current page number, loadingType
 * records whether a result is a refresh (0), a further page (1) or that no pages remain (2), and
 * isLoading blocks a second load-more until a result arrives.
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

import app.ui.activity.MyAdapterExchange;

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

public class HistoryExchangeFragment extends Fragment{
    private View              mRootView;
    /**
     * Used only to build the first request; later code reads the request data back through
     * mConfig.getConfigData().
     */
    private RequestData.duihuanjifenData mData;
    private RequestConfig.duihuanjifenConfig mConfig;
    private AppWorker         mAppWorker;
    private UserAccount       mAccount;
    private AppCache          mCache;
    /**
     * Passed to addType when the request config is built in initWorker; nothing else here reads
     * it.
     */
    String Type="";
    /**
     * Contents of the inflated ViewStubs; onDestroyView sets them to null, and the callback and
     * showEmptyView test for that.
     */
    private View              vsLoading, vsHistory, vsEmpty;
    private FreshListView     lvHistory;
    /**
     * List footer holding a progress bar and a title; its list position is compared with the last
     * visible row to detect a scroll to the end.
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
     * With vsLoading null, onPostResult returns early for a request that finishes after the view
     * is gone, and with vsEmpty null, showEmptyView inflates the stub of the next layout.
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
     * The order matters: lvHistory and the footer must exist before any result arrives, and
     * initWorker reads the phone number from mAccount and sends the first request, so it runs
     * last.
     */
    private void initRootView() {
        initHistoryView();
        initWaitingView();
        initUserAccount();
        initWorker();
    }

    private void initWaitingView() {
        vsLoading = ((ViewStub) mRootView.findViewById( R.id.vs_loading )).inflate();
    }

    /**
     * The list stays hidden until a result with rows arrives. The footer is added before
     * setAdapter, so the list wraps the adapter in a HeaderViewListAdapter, which getAdapter
     * unwraps.
     */
    private void initHistoryView() {
        vsHistory = ((ViewStub) mRootView.findViewById( R.id.vs_renthistory )).inflate();
        vsHistory.setVisibility( View.GONE );

        lvHistory = (FreshListView) vsHistory.findViewById( R.id.lv_renthistory );
        vFooterContainer = getActivity().getLayoutInflater().inflate( R.layout.fresh_listview_footer, null );
        pbFooterLoading = (ProgressBar) vFooterContainer.findViewById( R.id.pb_lvfooter_loading );
        tvFooterTitle = (TextView) vFooterContainer.findViewById( R.id.tv_lvfooter_title );
        lvHistory.addFooterView( vFooterContainer );
        lvHistory.setAdapter( new MyAdapterExchange( getActivity() ) );

        lvHistory.setOnScrollListener( new OnScrollListener() );
        lvHistory.setOnRefreshListener( new OnRefreshListener() );
    }

    private void initWorker() {
        mAppWorker = new AppWorker( (AppContext) getActivity().getApplicationContext() );
        mAppWorker.setCallback( new duihuanjilucallback() );

        // First request: page 0 with ten lines per page; the callback compares each page's size
        // with this ten to decide whether another page may exist.
        mConfig = new RequestConfig.duihuanjifenConfig();
        mConfig.addType( Type );
        mData = new RequestData.duihuanjifenData();
        mData.setPhoneNumber( mAccount.getPhoneNumber() );
        mData.setIsPage( true );
        mData.setStartPage( 0 );
        mData.setLinePerPage( 10 );
        mConfig.addData( mData );
        mAppWorker.duihuanjilu( mConfig );
    }

    /**
     * Rebuilds the account from the string stored under user_account_key; its phone number selects
     * the records to fetch.
     */
    private void initUserAccount() {
        mCache = ((AppContext) getActivity().getApplication()).getAppCache();
        mAccount = new UserAccount();
        mAccount.stringToAccount( mCache.getFromPrefs( "user_account_key" ) );
    }

    private void showHistoryView() {
        // The empty view is touched only if it was ever inflated.
        if (vsEmpty != null && vsEmpty.isShown()) vsEmpty.setVisibility( View.GONE );
        if (!vsHistory.isShown()) vsHistory.setVisibility( View.VISIBLE );
    }

    private void showEmptyView() {
        // A ViewStub can be inflated only once, so the result is kept in vsEmpty and reused on
        // later calls.
        if (vsEmpty == null) {
            vsEmpty = ((ViewStub) mRootView.findViewById( R.id.vs_empty )).inflate();
        }
        if (vsHistory != null && vsHistory.isShown()) vsHistory.setVisibility( View.GONE );
        if (!vsEmpty.isShown()) vsEmpty.setVisibility( View.VISIBLE );
    }

    /**
     * Unwraps the HeaderViewListAdapter that the list puts around MyAdapterExchange because of the
     * footer.
     */
    private MyAdapterExchange getAdapter() {
        MyAdapterExchange adapter = null;
        if (lvHistory.getAdapter() instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter listAdapter = (HeaderViewListAdapter) lvHistory.getAdapter();
            adapter = (MyAdapterExchange) listAdapter.getWrappedAdapter();
        } else {
            adapter = (MyAdapterExchange) lvHistory.getAdapter();
        }
        return adapter;
    }

    /** A failed load-more asks for the same page again and says so in the footer. */
    private void onLoadMoreFailed() {
        // loadingType is left as it is, so the footer stays a trigger for another attempt.
        RequestData.duihuanjifenData data = mConfig.getConfigData();
        data.setStartPage( data.getStartPage() - 1 );
        mConfig.addData( data );
        tvFooterTitle.setText( R.string.uct_rch_json_error );
    }

    private class OnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged( AbsListView view, int scrollState ) {
            // Forwarded first so FreshListView keeps its own pull-to-refresh state.
            lvHistory.onScrollStateChanged( view, scrollState );
            // Paging is tried only when the list already holds rows; scrollEnd is true when the
            // footer is the last visible row, and an exception from the lookup leaves it false.
            if (getAdapter().getCount() > 0) {
                boolean scrollEnd = false;
                try {
                    if (view.getPositionForView( vFooterContainer ) == view.getLastVisiblePosition()) scrollEnd = true;
                } catch (Exception e) {}

                // Requires a previous full page (loadingType 1) and no request in flight;
                // isLoading is cleared again in onPostResult.
                if (scrollEnd && mConfig.loadingType == 1 && !mConfig.isLoading) {
                    mConfig.isLoading = true;
                    vFooterContainer.setVisibility( View.VISIBLE );
                    pbFooterLoading.setVisibility( View.VISIBLE );
                    tvFooterTitle.setText( R.string.flsit_more_loading );
                    RequestData.duihuanjifenData data = mConfig.getConfigData();
                    // Advances the page in place; a failed request steps it back, so a later
                    // scroll asks for the same page again.
                    data.setStartPage( data.getStartPage() + 1 );
                    mConfig.addData( data );
                    mAppWorker.duihuanjilu( mConfig );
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
            // Restarts from page 0 with ten lines and marks the result as a refresh, so the
            // callback uses addAll and closes the refresh header.
            RequestData.duihuanjifenData data = mConfig.getConfigData();
            data.setStartPage( 0 );
            data.setLinePerPage( 10 );
            mConfig.addData( data );
            mConfig.loadingType = 0;
            mAppWorker.duihuanjilu( mConfig );
        }
    }

    private class duihuanjilucallback implements AppWorker.RequestCallback {
        @Override
        public void onPreUpdate() {
        }

        @Override
        public void onPostResult( ResultBase result ) {
            // Cleared before any other step, so the next scroll to the end can request again even
            // when this result is dropped.
            mConfig.isLoading = false;
            MyAdapterExchange adapter = getAdapter();
            // vsLoading is null after onDestroyView; the caught exception then ends handling of a
            // result that came back too late.
            try {
                vsLoading.setVisibility( View.GONE );
            } catch (NullPointerException e) {
                e.printStackTrace();
                return;
            }
            // Exception and empty-data results are treated alike: a load-more rolls its page back;
            // otherwise the list is cleared, the empty view shown and the refresh header closed
            // with the current time.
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
                AppWorker.duihuanjiluResult code = (AppWorker.duihuanjiluResult) result;
                // Code 1 carries records; a refresh hands them to addAll, a load-more to addMore.
                if (1 == code.getCode()) {
                    if (mConfig.loadingType == 0) {
                        // 刷新数据
                        adapter.addAll( code.getTradeList() );
                        lvHistory.onRefreshComplete( PTextUtil.getDateTimeString( new Date() ) );
                    } else if (mConfig.loadingType == 1) {
                        // 加载更多
                        adapter.addMore( code.getTradeList() );
                    }

                    // Page size picks the footer state. Example: a first page of 10 rows sets
                    // loadingType 1, and a second page of 4 rows sets loadingType 2, so later
                    // scrolls send no request.
                    if (adapter.getCount() == 0) {
                        adapter.clear();
                        showEmptyView();
                    } else if (code.getTradeList().size() < 10) {
                        mConfig.loadingType = 2;
                        tvFooterTitle.setText( R.string.flsit_more_full );
                        showHistoryView();
                    } else if (code.getTradeList().size() == 10) {
                        mConfig.loadingType = 1;
                        tvFooterTitle.setText( R.string.flsit_more );
                        showHistoryView();
                    }
                } else if (-1 == code.getCode()) {
                    // 异常
                    ActivityUtil.showToast( getActivity(), R.string.uct_rch_load_error );
                    // Code -1: a refresh clears the list; a load-more rolls its page back and
                    // keeps loadingType 1 so the next scroll retries.
                    if (mConfig.loadingType == 0) {
                        adapter.clear();
                        showEmptyView();
                        lvHistory.onRefreshComplete( PTextUtil.getDateTimeString( new Date() ) );
                    } else if (mConfig.loadingType == 1) {
                        onLoadMoreFailed();
                        mConfig.loadingType = 1;
                        showHistoryView();
                    }
                } else if (2 == code.getCode()) {
                    // Code 2 shows a message and, for a refresh, closes the header; the list keeps
                    // its rows.
                    ActivityUtil.showToast( getActivity(), R.string.uct_rch_message_error );
                    if (mConfig.loadingType == 0) lvHistory.onRefreshComplete( PTextUtil.getDateTimeString( new Date() ) );
                }
            }
            // Hidden after every result, including the exception and empty-data paths.
            pbFooterLoading.setVisibility( View.GONE );
        }

        @Override
        public void onProgressUpdate( ResultBase update ) {

        }
    }
}
