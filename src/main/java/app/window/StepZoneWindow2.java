/*
 * Builds a full-screen popup from the step_zone_window2 layout and sends clicks on its close image
 * button, confirm button and layout, edit field and text view to the caller's single listener,
 * which must tell the five apart by view id. It takes focus, draws a half-transparent black
 * backdrop and uses the PopupRentAnimation style. Every touch on the root is consumed, so tapping
 * the backdrop never closes the window, and closing is left to a dismiss() call such as one from
 * the listener.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;

public class StepZoneWindow2 extends PopupWindow {

	private View mMenuView;
	private ImageButton ib_cancelX;
	private LinearLayout ly_cfPulse;
	private Button ib_cfPulse;
	private EditText et_pulse;
	private TextView tv_confirm;
	
	@SuppressLint("InflateParams") 
    public StepZoneWindow2(Context context, OnClickListener itemsOnClic) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The null parent discards the root's layout size, which is why MATCH_PARENT width and
        // height are set explicitly.
        mMenuView = inflater.inflate(R.layout.step_zone_window2, null);
        
        //初始化
        ib_cancelX= (ImageButton) mMenuView.findViewById(R.id.ib_cancelX);
        ib_cfPulse= (Button) mMenuView.findViewById(R.id.ib_cfPulse);
        ly_cfPulse= (LinearLayout) mMenuView.findViewById(R.id.ly_cfPulse);
        et_pulse= (EditText) mMenuView.findViewById(R.id.et_pulse);
        tv_confirm= (TextView) mMenuView.findViewById(R.id.tv_confirm);
        //初始化
        
        //添加监听
        ib_cancelX.setOnClickListener(itemsOnClic);
        ib_cfPulse.setOnClickListener(itemsOnClic);
        ly_cfPulse.setOnClickListener(itemsOnClic);
        et_pulse.setOnClickListener(itemsOnClic);
        tv_confirm.setOnClickListener(itemsOnClic);
        //添加监听
        
        // 设置弹出窗体的View
        this.setContentView(mMenuView); 
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x80000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.PopupRentAnimation);
        // mMenuView消费所有触摸事件，点击外面不销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {
        	@SuppressLint("ClickableViewAccessibility") @Override
        	public boolean onTouch(View v, MotionEvent event) {
        		// Consuming every event here is what stops outside taps from dismissing the
        		// window.
        		return true;
        	}
        });

    }

}
