/*
 * Builds a popup form from the add_station_window layout and sends clicks on its three edit
 * fields, two text views and two buttons to the one listener the caller passes, so that listener
 * must tell them apart by view id. The window sizes to its content, takes focus, shows a
 * half-transparent black backdrop and uses the PopupRentAnimation style. A touch listener on the
 * inflated root dismisses the window when a finger lifts outside the bounds of the pop_layout
 * child.
 */
package app.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;

public class AddStationWindow extends PopupWindow {

	private View mMenuView;
	private EditText et_siteCode, et_siteName, et_siteAddrs;
	private TextView tv_siteLngi, tv_siteLati;
	private Button bt_conStation, bt_canStation;
	
	@SuppressLint("InflateParams") 
    public AddStationWindow(Context context, OnClickListener itemsOnClic) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent drops the root's own layout size, which is why width and
        // height are set explicitly below.
        mMenuView = inflater.inflate(R.layout.add_station_window, null);
        
        //初始化
        et_siteCode= (EditText) mMenuView.findViewById(R.id.et_siteCode);
        et_siteName= (EditText) mMenuView.findViewById(R.id.et_siteName);
        et_siteAddrs= (EditText) mMenuView.findViewById(R.id.et_siteAddrs);
        tv_siteLngi= (TextView) mMenuView.findViewById(R.id.tv_siteLngi);
        tv_siteLati= (TextView) mMenuView.findViewById(R.id.tv_siteLati);
        
        bt_conStation= (Button) mMenuView.findViewById(R.id.bt_conStation);
        bt_canStation= (Button) mMenuView.findViewById(R.id.bt_canStation);
        //初始化
        
        //添加监听
        et_siteCode.setOnClickListener(itemsOnClic);
        et_siteName.setOnClickListener(itemsOnClic);
        et_siteAddrs.setOnClickListener(itemsOnClic);
        tv_siteLngi.setOnClickListener(itemsOnClic);
        tv_siteLati.setOnClickListener(itemsOnClic);
        
        bt_conStation.setOnClickListener(itemsOnClic);
        bt_canStation.setOnClickListener(itemsOnClic);
        //添加监听
        
        // 设置弹出窗体的View
        this.setContentView(mMenuView); 
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x80000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.PopupRentAnimation);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {
        	@SuppressLint("ClickableViewAccessibility") @Override
        	public boolean onTouch(View v, MotionEvent event) {
        		// Bounds are read on every event, so they follow any relayout; getTop and the
        		// others are relative to pop_layout's parent, so they match the event coordinates
        		// only while pop_layout is a direct child of the inflated root.
        		int height = mMenuView.findViewById(R.id.pop_layout).getTop();
	        	int y=(int) event.getY();
        		int x=(int) event.getX();
	        	int bottom = mMenuView.findViewById(R.id.pop_layout).getBottom();
	        	int right = mMenuView.findViewById(R.id.pop_layout).getRight();
	        	int left = mMenuView.findViewById(R.id.pop_layout).getLeft();
	        	if (event.getAction() == MotionEvent.ACTION_UP) {
	        		// Example: with pop_layout at left 40, right 680, top 300 and bottom 900, a
	        		// release at (360, 950) is below the bottom and dismisses, while a release at
	        		// (360, 500) keeps the window open.
	        		if (y < height || y>bottom || x>right || x<left ) {
	        			dismiss();
	        		}
                }        		
        		// Returning true for ACTION_DOWN and every later event keeps this listener
        		// receiving the gesture, so the ACTION_UP test above can run.
        		return true;
        	}
        });

    }

}
