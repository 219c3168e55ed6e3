/*
 * Hosts a RentSResultFragment in main_container under a back header titled from brt_sresul_title.
 * onCreate sets the layout, then builds the header and then the fragment.
 */
package com.ixvelin.pbicycle.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.fragment.RentSResultFragment;
import com.ixvelin.pbicycle.utils.ActivityUtil;

/**
 * Describe:租车站点搜索展示界面
 */
public class StationResultActivity extends BaseActivity {
    private ImageButton ibBack;
    private TextView tvHeaderTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brt_sresult_activity);
        // The layout must be set first so that findViewById can locate the header views.
        initView();
    }

    private void initView() {
        initBackHeaderView();
        initFragment();
    }

    private void initBackHeaderView() {
        ibBack = (ImageButton) findViewById(R.id.ib_back_header);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
        tvHeaderTitle.setText(getString(R.string.brt_sresul_title));
        ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
    }

    private void initFragment() {
        // After recreation the FragmentManager restores the earlier fragment into main_container
        // itself, so adding another one here would stack a duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.main_container) != null) {
            return;
        }
        RentSResultFragment history = new RentSResultFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.main_container, history).commit();
    }

}
