/*
 * Shows the enrollment form as a full-screen popup inflated from enroll_window, with the zone
 * choices supplied by the caller and the sex choices fixed. All five text fields and both buttons
 * share the caller's one click listener, and both spinners share its one selection listener, so
 * the caller must tell the sources apart by view. A touch handler on the root closes the popup
 * when a tap is released above the form panel.
 */
package app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.ixvelin.pbicycle.R;

import java.util.List;

public class EnrollWindow extends PopupWindow {
	private View mMenuView;
	private static final String[] zones = {"赛区选择", "体育中心 ", "尖峰山 ", "艾青驿站", "开发区 ", "八咏桥(婺剧院)"};
	private static final String[] sexs = {"性别", "男", "女"};
	private ImageButton midiss;
	private ImageButton submit;
	private EditText name;
	private EditText num;
	private EditText age;
	private EditText weight;
	private EditText height;
	private Spinner zone;
	private Spinner sex;
	
	/**
	 * data_list backs the zone adapter directly, so its first element is what the zone spinner
	 * shows at start.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	public EnrollWindow(Context context,
			View.OnClickListener itemsOnClick, AdapterView.OnItemSelectedListener itemSelected, List<String> data_list) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.enroll_window, null);
		name = (EditText) mMenuView.findViewById(R.id.et_name);
		num = (EditText) mMenuView.findViewById(R.id.et_num);
		age = (EditText) mMenuView.findViewById(R.id.et_age);
		weight = (EditText) mMenuView.findViewById(R.id.et_weight);
		height = (EditText) mMenuView.findViewById(R.id.et_height);
		
		/**region begin**/
		zone = (Spinner) mMenuView.findViewById(R.id.spi_zone);
		
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.enroll_spinner_item, data_list);
        adapter.setDropDownViewResource(R.layout.enroll_push_spinner);
        zone.setAdapter(adapter);
        
        /**region end**/
        
        /**sex begin**/
        sex = (Spinner) mMenuView.findViewById(R.id.spi_sex);
        
        ArrayAdapter<String> adapterSex = new ArrayAdapter<String>(context, R.layout.enroll_spinner_item, sexs);
        // Both spinners use enroll_push_spinner for their dropdown rows, where EnrollActivity uses
        // spinner_item.
        adapterSex.setDropDownViewResource(R.layout.enroll_push_spinner);
        sex.setAdapter(adapterSex);
        /**sex end**/
        
		midiss = (ImageButton) mMenuView.findViewById(R.id.ib_midiss);
		submit = (ImageButton) mMenuView.findViewById(R.id.ib_submit);
		
		// Because the EditTexts also get the click listener, the caller is told about taps on the
		// fields as well as on the two buttons.
		name.setOnClickListener(itemsOnClick);
		num.setOnClickListener(itemsOnClick);
		age.setOnClickListener(itemsOnClick);
		weight.setOnClickListener(itemsOnClick);
		height.setOnClickListener(itemsOnClick);
		// Both spinners report to the same listener, and the AdapterView argument it receives
		// tells which one fired.
		zone.setOnItemSelectedListener(itemSelected);
		sex.setOnItemSelectedListener(itemSelected);
		midiss.setOnClickListener(itemsOnClick);
		submit.setOnClickListener(itemsOnClick);
		
		// 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupEnrollAnimation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x80000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
        	@SuppressLint("ClickableViewAccessibility")
        	@Override
            public boolean onTouch(View v, MotionEvent event) {
                
              // height here is a local int holding the top edge of pop_layout within its parent;
              // it is not the height EditText field.
              int height = mMenuView.findViewById(R.id.pop_layout).getTop();
              int y=(int) event.getY();
              // Acts only on release: with pop_layout's top at 600 px, lifting the finger at y 400
              // dismisses, while y 700 leaves the popup open.
              if(event.getAction()==MotionEvent.ACTION_UP){
                  if(y<height){
                   dismiss();
                  }
              }                
              
              // The touch is consumed whether or not the popup closes.
              return true;
            }
           });

	}
	
}
