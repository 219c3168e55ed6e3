/*
 * Hosts the refund history list: it titles the back header from a string resource and puts a
 * UctRefundHistoryFragment into main_container.
 */
package com.ixvelin.pbicycle.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.fragment.UctRefundHistoryFragment;
import com.ixvelin.pbicycle.utils.ActivityUtil;

public class UctRefundHistoryActivity
extends BaseActivity {
    private ImageButton ibBack;
    private TextView tvHeaderTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uct_rch_history_activity);
        initView();
    }

    private void initView() {
        initBackHeaderView();
        initFragment();
    }

    private void initBackHeaderView() {
        ibBack = (ImageButton)findViewById(R.id.ib_back_header);
        tvHeaderTitle = (TextView)findViewById(R.id.tv_back_header_title);
        tvHeaderTitle.setText(getString(R.string.uct_item_refund_history));
        ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
    }

    private void initFragment() {
        // When the activity is recreated, the fragment manager restores the fragment already in
        // main_container, so this check adds the fragment only on first creation and avoids
        // stacking a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.main_container) != null) {
            return;
        }
        UctRefundHistoryFragment ufh = new UctRefundHistoryFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.main_container, ufh).commit();
    }
}
