/*
 * Builds a fault report form and posts it through AppWorker.guzhang. On create it reads the user's
 * phone number from the cached account and sets up the header, the station, mileage, wagon and
 * fault fields, six checkboxes and an area spinner. It also prepares a non-cancelable loading
 * dialog. Tapping the header's right text runs initData. That method requires station and wagon,
 * joins checked box labels with the fault text, and posts them with the selected area. While the
 * request is pending, the dialog shows and submit is not clickable; the callback undoes both and
 * closes the screen only when the reply carries code 1.
 */
package com.ixvelin.pbicycle.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.widget.FreshAlertDialog;
import com.ixvelin.pbicycle.worker.AppWorker;

public class FaultRepairActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private ImageButton ibBack;
	private EditText et_station;
	private EditText et_mileage;
	private EditText et_wagon;
	private Spinner spinner;

	/**
	 * Each entry starts with two spaces, and the chosen entry is sent unchanged as the station
	 * area.
	 */
	private static final String[] districts = { "  金华市区", "  金西开发区", "  金义开发区",
			"  浦江地区", "  蚌埠地区", "  地区不确定" };
	private ArrayAdapter<String> adapter;

	private TextView rightBackHeader;
	private TextView tvHeaderTitle;
	private CheckBox cb_one, cb_two, cb_three, cb_four, cb_five, cb_six;
	private EditText et_fault;
	private AppCache mCache;
	private String station = "";
	private String mileage = "";
	private String wagon = "";
	String phoneNumber = "";
	private FreshAlertDialog mLoginDialog;
	private AppWorker mAppWorker;
	/**
	 * initData rebuilds these on each submit; choose7 is the joined text posted as the problem
	 * content.
	 */
	String choose = "", choose2 = "", choose3 = "", choose4 = "", choose5 = "", choose6 = "", choose7 = "";
	/**
	 * Set by SpinnerSelectedListener to the selected districts entry; it stays null until the
	 * spinner reports a selection.
	 */
	private String xuan;
	private RequestConfig.GuzhangConfig mConfig;
	private RequestData.guzhangData mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fault_repair_activity);
		zhanghaocanshu();
		title();
		addView();
		initLoginDialog();
	}

	private void zhanghaocanshu() {
		mCache = ((AppContext) getApplication()).getAppCache();
		UserAccount account = new UserAccount();
		account.stringToAccount(mCache.getFromPrefs("user_account_key"));
		phoneNumber = account.getPhoneNumber();
	}

	private void addView() {
		et_station = (EditText) findViewById(R.id.et_station);
		et_mileage = (EditText) findViewById(R.id.et_mileage);
		et_wagon = (EditText) findViewById(R.id.et_wagon);
		et_fault = (EditText) findViewById(R.id.et_fault);
		cb_one = (CheckBox) findViewById(R.id.cb_one);
		cb_two = (CheckBox) findViewById(R.id.cb_two);
		cb_three = (CheckBox) findViewById(R.id.cb_three);
		cb_four = (CheckBox) findViewById(R.id.cb_four);
		cb_five = (CheckBox) findViewById(R.id.cb_five);
		cb_six = (CheckBox) findViewById(R.id.cb_six);
		cb_one.setOnCheckedChangeListener(this);
		cb_two.setOnCheckedChangeListener(this);
		cb_three.setOnCheckedChangeListener(this);
		cb_four.setOnCheckedChangeListener(this);
		cb_five.setOnCheckedChangeListener(this);
		cb_six.setOnCheckedChangeListener(this);
		// This runs after the listeners are attached. If the layout leaves this box unchecked, the
		// change fires onCheckedChanged, which hides et_fault because cb_six is unchecked.
		cb_one.setChecked(true);

		spinner = (Spinner) findViewById(R.id.spinner);
		// 将可选内容与ArrayAdapter连接起来
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, districts);
		// 设置下拉列表的风格
		adapter.setDropDownViewResource(R.layout.spinner_item);
		// 将adapter 添加到spinner中
		spinner.setAdapter(adapter);
		// 添加事件Spinner事件监听
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		spinner.setVisibility(View.VISIBLE);
	}

	private void title() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		rightBackHeader = (TextView) findViewById(R.id.right_back_header_title);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("故障报修");
		rightBackHeader.setText("提交");
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
		rightBackHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initData();

			}
		});
	}

	/**
	 * 
	 * 初始化Dialog.
	 */
	private void initLoginDialog() {
		mLoginDialog = ActivityUtil.loginLoadingDialog2(this);
		mLoginDialog.setCancelable(false);
	}

	private void initData() {
		station = et_station.getText().toString().trim();
		mileage = et_mileage.getText().toString().trim();
		wagon = et_wagon.getText().toString().trim();

		// Cleared on each submit so that a box unchecked since the last attempt does not carry its
		// label over.
		choose = ""; choose2 = ""; choose3 = ""; choose4 = ""; choose5 = "";
		if (cb_one.isChecked()) {
			choose = cb_one.getText().toString() + " ";
		}
		if (cb_two.isChecked()) {
			choose2 = cb_two.getText().toString() + " ";
		}
		if (cb_three.isChecked()) {
			choose3 = cb_three.getText().toString() + " ";
		}
		if (cb_four.isChecked()) {
			choose4 = cb_four.getText().toString() + " ";
		}
		if (cb_five.isChecked()) {
			choose5 = cb_five.getText().toString() + " ";
		}
		// The fault text is appended even while et_fault is hidden, and labels come only from the
		// first five boxes. For example, boxes labelled A and C checked with empty text give "A C
		// " followed by one more space.
		choose6 = et_fault.getText().toString() + " ";

		choose7 = choose + choose2 + choose3 + choose4 + choose5 + choose6;

		// Mileage may be empty; only station and wagon are required.
		if ("".equals(station) || "".equals(wagon)) {

			Toast.makeText(getApplicationContext(), "必填内容不能为空", Toast.LENGTH_SHORT)
					.show();
			rightBackHeader.setClickable(true);

		} else {

			// The request is issued before the dialog shows. Submit stays unclickable until
			// shimingcallback re-enables it, which blocks duplicate reports.
			postFaultInformation();
			mLoginDialog.show();
			rightBackHeader.setClickable(false);
		}
	}

	private void postFaultInformation() {
		mConfig = new RequestConfig.GuzhangConfig();
		mData = new RequestData.guzhangData();
		mData.setPhone_number(phoneNumber);
		mData.setBike_number(wagon);
		mData.setProb_content(choose7);
		mData.setStation_name(station);
		mData.setSite_number(mileage);
		mData.setStation_area(xuan);
		mConfig.addType();
		mConfig.addData(mData);
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
		mAppWorker.guzhang(mConfig);
		mAppWorker.setCallback(new shimingcallback());
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Records the chosen area and recolors the shown item; arg1 is the item view and arg2 is its
	 * position in districts.
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			TextView tv = (TextView) arg1;
			tv.setTextColor(getResources().getColor(R.color.lanse));
			xuan = districts[arg2];
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}

	private class shimingcallback implements AppWorker.RequestCallback {
		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// The dialog is dismissed and submit re-enabled before the result is checked, so every
			// outcome lets the user try again.
			mLoginDialog.dismiss();
			rightBackHeader.setClickable(true);
			if (result.isException()) {
				Toast.makeText(getApplicationContext(), result.getExMsg(),
						Toast.LENGTH_SHORT).show();
			} else if (result.isDataEmpty()) {
				Toast.makeText(getApplicationContext(), result.getExMsg(),
						Toast.LENGTH_SHORT).show();
			} else {
				// Only ShiMingResult replies are handled here; code 1 closes the form, and any
				// other code leaves it open with the message shown.
				if (result instanceof AppWorker.ShiMingResult) {
					AppWorker.ShiMingResult code = (AppWorker.ShiMingResult) result;
					Toast.makeText(getApplicationContext(), code.getName(),
							Toast.LENGTH_SHORT).show();
					int c = code.getCode();
					if (c == 1) {
						finish();
					}
				}
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// et_fault appears when a checked box's trimmed label equals the string compared here. It
		// is hidden on any change while cb_six is unchecked, so checking cb_two with cb_six clear
		// hides it.
		if (buttonView.isChecked()) {
			if (buttonView.getText().toString().trim().equals("其他故障")) {
				et_fault.setVisibility(View.VISIBLE);
			}
		}
		if (cb_six.isChecked() == false) {
			et_fault.setVisibility(View.INVISIBLE);
		}
	}

}
