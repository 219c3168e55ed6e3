/*
 * Shows a menu of record categories and sends each tap to a separate history screen. onCreate
 * inflates the layout first, then the helpers look up their views, set the header, and attach one
 * click listener per row. Each listener builds an explicit Intent with no extras and starts the
 * target activity, so this screen stays on the back stack.
 */
package app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.activity.MainHistoryActivity;
import com.ixvelin.pbicycle.activity.UctRechargeHistoryActivity;
import com.ixvelin.pbicycle.activity.UctRefundHistoryActivity;
import com.ixvelin.pbicycle.utils.ActivityUtil;

public class jiluchaxun extends Activity {
    private ImageButton ibBack;
    private TextView tvHeaderTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any helper runs, since each one calls findViewById on it.
        setContentView(R.layout.jiluchaxun);
        // Sets the header title and back button.
        biaoti();
        // If the layout has no view with one of these ids, the lookup returns null and onCreate
        // throws on setOnClickListener.
        duihuanjilu();
        postsRecord();
        rechargeRecord();
        refundRecord();
        rentRecord();
    }

    /**
     * Lets the duihuanjilu row open ExchangeAcitivty through jilu3.
     */
    private void duihuanjilu(){
        LinearLayout duihuanjilu=(LinearLayout)findViewById(R.id.duihuanjilu);
        duihuanjilu.setOnClickListener(new jilu3());
    }

    private class jilu3 implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            Intent it = new Intent(jiluchaxun.this, ExchangeAcitivty.class);
            startActivity(it);
        }
    }

    /**充值记录处理响应 */
    private void rechargeRecord() {
        // The cast assumes the view with this id is a LinearLayout; any other type throws
        // ClassCastException.
        LinearLayout rechargeRecord = (LinearLayout) findViewById(R.id.rechargeRecord);
        rechargeRecord.setOnClickListener(new reRcord());
    }
    private void refundRecord() {
        // The local is reused from rechargeRecord, but it holds the refundRecord view and gets
        // refRcord as its listener.
        LinearLayout rechargeRecord = (LinearLayout) findViewById(R.id.refundRecord);
        rechargeRecord.setOnClickListener(new refRcord());
    }
    private class reRcord implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            Intent it = new Intent(jiluchaxun.this, UctRechargeHistoryActivity.class);
            startActivity(it);
        }

    }
    private class refRcord implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            Intent it = new Intent(jiluchaxun.this, UctRefundHistoryActivity.class);
            startActivity(it);
        }
    }
    /**租车记录处理响应 */
    private void rentRecord() {
        LinearLayout rentRecord = (LinearLayout) findViewById(R.id.rentRecord);
        rentRecord.setOnClickListener(new rent());
    }
    private class rent implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            Intent it = new Intent(jiluchaxun.this, MainHistoryActivity.class);
            startActivity(it);
        }
    }
    private void postsRecord() {
        // The row id is tiezijilu, while the method and listener use "posts" names.
        LinearLayout postsRecord = (LinearLayout) findViewById(R.id.tiezijilu);
        postsRecord.setOnClickListener(new record_());
    }
    private class record_ implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            Intent it = new Intent(jiluchaxun.this, PostsRecord.class);
            startActivity(it);
        }
    }
    private void biaoti(){
        ibBack = (ImageButton) findViewById(R.id.ib_back_header);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
        // The title is fixed text set in code, not read from a string resource.
        tvHeaderTitle.setText("记录查询");
        // The back button takes whatever listener ActivityUtil builds for this activity.
        ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
    }
}
