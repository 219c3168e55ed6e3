/*
 * Shows an enrollment form as a full activity: it binds the text fields and buttons from
 * enroll_window, fills the zone and sex spinners from fixed arrays, and on each selection restyles
 * the chosen view and logs its text. initView must run before initSpinner, because the spinners
 * that initSpinner configures are null until they are found.
 */
package app.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.activity.BaseActivity;

public class EnrollActivity extends BaseActivity{
	
	/**
	 * Entry 0 of each array is a prompt label, and a Spinner starts on position 0, so the prompt
	 * is selected first; several entries end with a space that is part of the shown and logged
	 * text.
	 */
	private static final String[] zones = {"赛区选择", "体育中心 ", "尖峰山 ", "艾青驿站", "开发区 ", "八咏桥(婺剧院)"};
	private static final String[] sexs = {"性别", "男", "女 "};
	private ImageButton midiss;
	private ImageButton submit;
	private EditText name;
	private EditText num;
	private EditText age;
	private EditText weight;
	private EditText height;
	private Spinner zone;
	private Spinner sex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enroll_window);
		initView();
		initSpinner();
	}
	
	public void initView(){
		name = (EditText) findViewById(R.id.et_name);
		num = (EditText) findViewById(R.id.et_num);
		age = (EditText) findViewById(R.id.et_age);
		weight = (EditText) findViewById(R.id.et_weight);
		height = (EditText) findViewById(R.id.et_height);
		zone = (Spinner) findViewById(R.id.spi_zone);
		sex = (Spinner) findViewById(R.id.spi_sex);
		midiss = (ImageButton) findViewById(R.id.ib_midiss);
		submit = (ImageButton) findViewById(R.id.ib_submit);
	}
	
	public void initSpinner(){
        // enroll_spinner_item draws the closed spinner and spinner_item draws the dropdown rows;
        // the listeners below cast the selected view to TextView, so enroll_spinner_item's root
        // must be one.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.enroll_spinner_item, zones);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        zone.setAdapter(adapter);
        zone.setOnItemSelectedListener(new SpinnerSelectedListener());
        
        ArrayAdapter<String> adapterSex = new ArrayAdapter<String>(this, R.layout.enroll_spinner_item, sexs);
        adapterSex.setDropDownViewResource(R.layout.spinner_item);
        sex.setAdapter(adapterSex);
        sex.setOnItemSelectedListener(new SpinnerSelectedListenerSex());
	}
	
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Restyles the view the spinner is now showing; setTextSize(16) is in scaled pixels. A
			// Spinner also reports its initial position, so this runs once for the prompt entry
			// too.
			TextView tv = (TextView) arg1;
			tv.setTextSize(16);
			tv.setTextColor(getResources().getColor(R.color.spinner_color));
			Log.d("EnrollActivity", tv.getText().toString());
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	 
	}
	
	/**
	 * Same handling as SpinnerSelectedListener, kept as a separate class for the sex spinner.
	 */
	class SpinnerSelectedListenerSex implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			TextView tv = (TextView) arg1;
			tv.setTextSize(16);
			tv.setTextColor(getResources().getColor(R.color.spinner_color));
			Log.d("EnrollActivity", tv.getText().toString());
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	 
	}
}
