/*
 * Shows one of several fixed service pages in a WebView, chosen by the integer extra
 * "server_index_key" of the launching Intent. initMainView reads that index first and then uses it
 * to pick both the header title (getTitle) and the start page (getURL). A custom WebViewClient
 * loads every followed link inside the same WebView.
 */
package com.ixvelin.pbicycle.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.utils.ActivityUtil;

/**
 * 主页面的其他服务<br>
 */
public class MainMoreServerNewActivity extends BaseActivity {
    
    /**
     * These five constants are returned by getURL for indices 0 to 4 in the order they are
     * declared.
     */
    public static final String SERVER_TRAVEL_URL = "http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=%E6%99%AF%E7%82%B9&c=333&b=%2813310658%2C3359614%3B13330658%2C3379614%29&nb_x=13320658&nb_y=3369614&l=1&center_rank=1/center_name=%E6%88%91%E7%9A%84%E4%BD%8D%E7%BD%AE?third_party=webapp-aladdin&ala_tpl=poi_m_scope_exp&ala_item=title&ala_fc=1&qid=727423243&dgr=3";
    public static final String SERVER_NEWS_URL = "http://m.jhnews.com.cn/";
    public static final String SERVER_RENT_HOUSE_URL = "http://m.fccs.com/jh/rent/";
    public static final String SERVER_FOOD_URL = "http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=%E7%BE%8E%E9%A3%9F&c=333&b=%2813310639.85772%2C3359602.301013%3B13330639.85772%2C3379602.301013%29&nb_x=13320639.85772&nb_y=3369602.301013&l=1&center_rank=1/center_name=%E6%88%91%E7%9A%84%E4%BD%8D%E7%BD%AE?third_party=webapp-aladdin&ala_tpl=poi_m_cater_exp&ala_item=title&ala_fc=1&qid=1334287171&dgr=3";
    public static final String SERVER_MOVIE_URL = "http://m.dianying.baidu.com/?sfrom=wise_film_info&subchannel=wiseservice?w=%220_0_%E7%94%B5%E5%BD%B1%22";
    // 服务类型索引值
    private int mViewIndex = 0;
    
    private TextView tvHeaderTitle;// 标题
    private WebView wvMoreServer;
    private ImageButton ibBack;    // 返回
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_more_server_new_activity);
        initMainView();
    }
    
    /**
     * 初始化主页面UI
     */
    private void initMainView() {
        // initData must come first, since both the title and the URL steps read mViewIndex.
        initData();
        initBackHeaderView();
        initWebView();
    }
    
    /**
     * 初始化后退UI
     */
    private void initBackHeaderView() {
        ibBack = (ImageButton) findViewById(R.id.ib_back_header);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
        // 设置标题
        tvHeaderTitle.setText(getTitle(mViewIndex));
        ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
    }
    
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // 初始化WebView
        wvMoreServer = (WebView) findViewById(R.id.wv_user_guid);
        WebSettings setting = wvMoreServer.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        wvMoreServer.setWebViewClient(new ServerWebViewClient());
        wvMoreServer.loadUrl(getURL(mViewIndex));
    }
    
    /**
     * Indices 0 to 7 map to string resources, and any other index returns an empty title.
     */
    private String getTitle(int index) {
        String title = "";
        switch (index) {
        case 0:
            title = getString(R.string.main_server_travel);
            break;
        case 1:
            title = getString(R.string.main_server_news);
            break;
        case 2:
            title = getString(R.string.main_server_rent_house);
            break;
        case 3:
            title = getString(R.string.main_server_food);
            break;
        case 4:
            title = getString(R.string.main_server_movie);
            break;
        case 5:
            title = getString(R.string.main_server_school);
            break;
        case 6:
            title = getString(R.string.main_server_appreciation);
            break;
        case 7:
            title = getString(R.string.main_server_activity);
            break;
        default:
            break;
        }
        return title;
    }
    
    /**
     * Only indices 0 to 4 have a URL; for example, index 6 gets a title from getTitle but an empty
     * string here, which is then passed to loadUrl.
     */
    private String getURL(int index) {
        String url = "";
        switch (index) {
        case 0:
            url = SERVER_TRAVEL_URL;
            break;
        case 1:
            url = SERVER_NEWS_URL;
            break;
        case 2:
            url = SERVER_RENT_HOUSE_URL;
            break;
        case 3:
            url = SERVER_FOOD_URL;
            break;
        case 4:
            url = SERVER_MOVIE_URL;
            break;
        default:
            break;
        }
        return url;
    }
    
    private void initData() {
        Intent intent = getIntent();
        // The null check covers a missing Intent; an Intent without the extra also yields 0
        // through the default argument.
        if (null != intent) {
            mViewIndex = intent.getIntExtra("server_index_key", 0);
        }
    }
    
    /**
     * WebView的页内链接跳转。
     */
    private class ServerWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url_) {
            // Loads the link in this same view and returns true to mark it handled, so followed
            // links stay inside the WebView.
            wvMoreServer.loadUrl(url_);
            return true;
        }
    }
}
