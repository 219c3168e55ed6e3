/*
 * Screen that lists offline stations fetched through AppWorker. onCreate sets up the header, then
 * shuju sends the lixian request and registers lixiancallback. When onPostResult receives an
 * AppWorker.LiXianResult, it stores the station list in tiezi123, and liebiao binds that list to
 * the noScrollListview through Mylixianzhandian. Exception and empty results only show a toast
 * with the result's message.
 */
package com.ixvelin.pbicycle.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.activity.Mylixianzhandian;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zidongyi.noScrollListview;

public class LixianActivity extends BaseActivity {
    private TextView tvHeaderTitle;
    private ImageButton ibBack;
    private AppWorker mAppWorker;
    private RequestConfig.ShimingConfig mConfig;
    private AppWorker.lixiadn currentStation;
    private noScrollListview aliebiao;
    private ArrayAdapter<String> adapter;
    private SimpleAdapter simp_adapter;
    /**
     * datalist holds one map per station once getData has run; liebiao recreates it as an empty
     * list on each call.
     */
    private List<Map<String, Object>> datalist;
    private List<AppWorker.lixiadn> tiezi123;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_lixian);
        initMainView();
        shuju();
    }

    private void shuju() {
        mConfig = new RequestConfig.ShimingConfig();
        mAppWorker = new AppWorker((AppContext) getApplicationContext());
        // The request is sent before setCallback is called; results reach
        // lixiancallback.onPostResult.
        mAppWorker.lixian(mConfig);
        mAppWorker.setCallback(new lixiancallback());
    }

    private void initMainView() {
        initBackHeaderView();

    }

    private void initBackHeaderView() {
        ibBack = (ImageButton) findViewById(R.id.ib_back_header);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
        tvHeaderTitle.setText("离线站点");
        ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
    }

    public void liebiao() {
        aliebiao = (noScrollListview) findViewById(R.id.biaodan);
        // Resetting datalist here means a later getData call starts from an empty list instead of
        // appending to old rows.
        datalist = new ArrayList<Map<String, Object>>();
        // The adapter reads tiezi123 directly, so tiezi123 must be set first, which onPostResult
        // does just before calling liebiao.
        aliebiao.setAdapter(new Mylixianzhandian(this, tiezi123));//创建适配器后添加到列表中
    }

    private List<Map<String, Object>> getData() {
        // Needs both tiezi123 and datalist to be non-null. Each station's name is stored under
        // both keys, so two stations produce two maps, each holding the same name twice.
        for (int i = 0; i < tiezi123.size(); i++) {
            currentStation = tiezi123.get(i);
            final String name = currentStation.getStationName();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("ming", name);
            map.put("beise", name);
            datalist.add(map);
        }
        return datalist;
    }

    private class lixiancallback implements AppWorker.RequestCallback {

        @Override
        public void onPreUpdate() {

        }

        @Override
        public void onPostResult(ResultBase result) {
            // Exception is checked before emptiness. Both cases show getExMsg in a short toast and
            // leave the list as it was.
            if (result.isException()) {
                Toast.makeText(getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
                Log.d("dwdwd", "d");
            } else if (result.isDataEmpty()) {
                Toast.makeText(getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
                Log.d("dwdwd", "5");
            } else {
                // A successful result of any other type is ignored.
                if (result instanceof AppWorker.LiXianResult) {
                    AppWorker.LiXianResult code = (AppWorker.LiXianResult) result;
                    tiezi123 = code.getOfflineList();
                    Log.d("dwdwd", "" + String.valueOf(tiezi123));

                    liebiao();
                }

            }
        }

        @Override
        public void onProgressUpdate(ResultBase update) {

        }

    }

}
