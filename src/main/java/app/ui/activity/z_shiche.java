/*
 * Shows the device's current street address in an editable field, loads the area list into a
 * spinner and limits the length of the search field. A Baidu LocationClient takes one fix with
 * address lookup switched on, and MyLocationListenner writes the returned address into the address
 * field. The area request's callback fills the spinner, whose listener records the chosen area's
 * code and status. A tap on the update text clears the address so it can be typed by hand, and the
 * manual button opens the rexian screen.
 */
package app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.util.ArrayList;
import java.util.List;

public class z_shiche extends Activity{
	private TextView tvHeaderTitle,update;
	private ImageButton ibBack;
	private EditText adress,soushuo;
	private Button rengong;
	private LocationClient mLocClient;
	private Spinner spinner;
	private String District1;
	private List<AppWorker.diqu> areaList;
	String dd="";
	String trafficArea="10000";
	String areaStatu="binding_ys";
	private AppWorker mAppWorker;
	private RequestConfig.diquConfig dConfig;
	private RequestData.diquData dData;
	private ArrayAdapter<String> adapter;
	private List<String> data_list;
	 /**
	  * Created together with the activity so that it already exists when initLocation registers
	  * it.
	  */
	 private MyLocationListenner myListener = new MyLocationListenner();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_shiche);
		initLocation();
		rengong=(Button) findViewById(R.id.rengong);
		soushuo=(EditText) findViewById(R.id.soushuo);
		adress =(EditText) findViewById(R.id.et_adress);
		update  =(TextView) findViewById(R.id.et_update);
		spinner = (Spinner) findViewById(R.id.spinner);
		update1();
        // Passing 9 allows at most 8 characters, because the filter subtracts one.
        soushuo.setFilters(new InputFilter[] { new MaxTextLengthFilter(9) });
		jinhua();
		biaoti();
		area();
	}
	
	private void update1() {
		update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears the located address so the user can type one by hand.
				adress.setText("");
			}
		});
	}
	private void initLocation(){
		
		 mLocClient = new LocationClient(this); 
	    mLocClient.registerLocationListener(myListener); //注册监听函数
		LocationClientOption option = new LocationClientOption();
		// bd09ll asks for coordinates as Baidu latitude and longitude.
		option.setCoorType("bd09ll");// 设置坐标类型
		// A scan span of 0 asks for a single fix instead of periodic updates.
		option.setScanSpan(0);

		option.setOpenGps(true);

		option.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
		// 设置定位模式：
		// LocationMode.Hight_Accuracy：高精度；
		// LocationMode. Battery_Saving：低功耗；
		// LocationMode. Device_Sensors：仅使用设备；

		option.setIsNeedAddress(true);  //返回地址信息
		
		// The address flag set above is what lets getAddrStr in MyLocationListenner return text.
		mLocClient.setLocOption(option);
		
		mLocClient.start();
		// Asks for a fix right after starting; the result arrives at myListener.
		mLocClient.requestLocation();
		 SDKInitializer.initialize(getApplicationContext());
	}
	
	private void area(){
		// Requests the area list; diqucallback passes it on to xuanze.
		dConfig= new RequestConfig.diquConfig();
		dData = new RequestData.diquData();
		dData.setPhoneNumber(dd);
		dConfig.addType();
	    dConfig.addData(dData);
		 mAppWorker = new AppWorker((AppContext)getApplicationContext());
		 mAppWorker.diqu(dConfig);  
		mAppWorker.setCallback(new diqucallback());
		
	}
	 private class diqucallback implements AppWorker.RequestCallback{
			@Override
			public void onPreUpdate() {

			}

			@Override
			public void onPostResult(ResultBase result) {
				if (result.isException()) {
					Toast.makeText(getApplicationContext(), result.getExMsg(),Toast.LENGTH_SHORT).show();
				} else if (result.isDataEmpty()) {
					Toast.makeText(getApplicationContext(), result.getExMsg(),Toast.LENGTH_SHORT).show();
				} else if (result instanceof AppWorker.DiquResult) {
					AppWorker.DiquResult mResult =(AppWorker.DiquResult) result;
					areaList= mResult.getAreaList();	
					xuanze();
			
				}
			
			}

			@Override
			public void onProgressUpdate(ResultBase per) {
				
			}
		
		}
	 private void xuanze() {

			//数据
			data_list = new ArrayList<String>();
			// Entry i of data_list is the name of areaList entry i, so spinner positions index
			// areaList directly.
			for (int i=0;i<areaList.size();i++){
				data_list.add(areaList.get(i).getAreaName());
			}
			adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,data_list);
			adapter.setDropDownViewResource(R.layout.spinner_item);
			spinner.setAdapter(adapter);			
			spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
			spinner.setVisibility(View.VISIBLE);
		}
	 class  SpinnerSelectedListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			TextView tv=(TextView)view;
			tv.setTextSize(16.0f);
			tv.setTextColor(getResources().getColor(R.color.lanse));
			// Copies the chosen area's code and status into trafficArea and areaStatu.
			trafficArea=areaList.get(pos).getAreaCode();
			areaStatu=areaList.get(pos).getAreaStatu();
			Log.d("dd", trafficArea);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
			
		}
		 
	 }
	private void biaoti() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("拾车归还");
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
	}
	// 限制输入长度为 maxLength - 1 个字符
	class MaxTextLengthFilter implements InputFilter {
		int mMaxLength;

		public MaxTextLengthFilter(int maxLength) {
			// Stores one less than the given length, so new MaxTextLengthFilter(9) allows 8
			// characters.
			mMaxLength = maxLength - 1;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			// keep is how many new characters still fit: the limit minus the text that remains
			// once the replaced range is removed. With a limit of 8, 6 existing characters and 5
			// pasted ones replacing nothing, keep is 8 - 6 = 2, so only the first two pasted
			// characters are inserted.
			int keep = mMaxLength - (dest.length() - (dend - dstart));
			if (keep == (end - start)) {
				Log.d("dd", "33");
			}

			// No room left, so the empty string rejects the input.
			if (keep <= 0) {
				return "";
			} else if (keep >= end - start) {
				// Returning null tells Android to accept the input unchanged.
				return null; // keep original
			} else {
				return source.subSequence(start, start + keep);
			}
		}

	}
	
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			
			// Each fix overwrites whatever the address field holds with the located address.
			District1=location.getAddrStr();
			
			adress.setText(District1);
			
		}
		
	}
	private void jinhua() {
		rengong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// Opens rexian on top of this screen without finishing it.
					Intent intent=new Intent(z_shiche.this, rexian.class);
					startActivity(intent);
			}
		});
	}
}
