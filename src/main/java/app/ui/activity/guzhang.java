/*
 * Fault-report form: the user picks a station area from a spinner and fills in bike number,
 * station name, problem text and dock number. On submit, station name and problem text must be
 * non-blank; then a request is built with the cached phone number and sent through AppWorker. The
 * result callback shows the returned message and closes the activity when the returned code is 1.
 */
package app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.ixvelin.pbicycle.worker.AppWorker;

public class guzhang extends Activity {
	private Button tijiao;
	private ImageButton ibBack;
	private TextView tvHeaderTitle;
    private EditText carNumber,zhanNumber,wenTi,zhuangwei;
    private ArrayAdapter<String> adapter;
    private Spinner spinner;
    private TextView view;
	private String xuan;
	/**
	 * Area choices shown in the spinner; the selected entry, leading spaces included, is sent as
	 * the station area.
	 */
	private static final String[] m = { "  金华市区", "  金西开发区","  金义开发区","  浦江地区","  地区不确定"};
	/**
	 * Bike number, station name, problem text and dock number, read from the fields at each
	 * submit.
	 */
	private String str1="",str2="",str3="",str4="";
	private AppCache mCache; 
	private AppWorker mAppWorker;
	private RequestData.guzhangData mData;
	private RequestConfig.GuzhangConfig mConfig;
	String dd="";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guzhang);
		biaoti();
		// Fills dd from the cached account before any submit can use it.
		zhanghaocanshu();
		xuanze();
		tijiao=(Button) findViewById(R.id.tijiao);
		carNumber=(EditText) findViewById(R.id.carNumber);
		zhanNumber=(EditText) findViewById(R.id.zhanNumber);
		zhuangwei=(EditText) findViewById(R.id.zhuangwei);
		wenTi=(EditText) findViewById(R.id.wenTi);
		tijiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				str1=carNumber.getText().toString();
				str2=zhanNumber.getText().toString();	
				str3=wenTi.getText().toString();
				str4=zhuangwei.getText().toString();
				// Only station name and problem text are required; trimming makes a
				// whitespace-only entry count as empty.
				if("".equals(str3.trim())||"".equals(str2.trim())){
					  Toast.makeText(getApplicationContext(),"必填内容不能为空",
							  Toast.LENGTH_SHORT).show();
				  }else{
					  https();
				  }
			
			}
		});
	}
	private void xuanze() {
		view = (TextView) findViewById(R.id.view);
		spinner = (Spinner) findViewById(R.id.spinner);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, m);

		adapter.setDropDownViewResource(R.layout.spinner_item);

		spinner.setAdapter(adapter);

		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());

		spinner.setVisibility(View.VISIBLE);
		
	}
	/**
	 * Builds one request from the last submitted texts, the selected area and the phone number;
	 * each submit creates a new worker.
	 */
	private void https() {
		mConfig = new RequestConfig.GuzhangConfig();
		mData = new RequestData.guzhangData();
		mData.setPhone_number(dd);
		mData.setBike_number(str1);
		mData.setProb_content(str3);
		mData.setStation_name(str2);
		mData.setSite_number(str4);
		// xuan stays null until the spinner reports a selection.
		mData.setStation_area(xuan);
		mConfig.addType();
		mConfig.addData(mData);
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
		mAppWorker.guzhang(mConfig);
		mAppWorker.setCallback(new shimingcallback());
	}
		
		private class shimingcallback implements AppWorker.RequestCallback {

			@Override
			public void onPreUpdate() {
			}

			@Override
			public void onPostResult(ResultBase result) {
				if (result.isException()) {
					Toast.makeText(getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
				} else if (result.isDataEmpty()) {
					Toast.makeText(getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
				} else {
					// The reply is read as a ShiMingResult, whose getName supplies the message
					// shown.
					if (result instanceof AppWorker.ShiMingResult) {
					AppWorker.ShiMingResult code =(AppWorker.ShiMingResult)result;
					  Toast.makeText(getApplicationContext(), code.getName(), Toast.LENGTH_SHORT).show();
					  // Code 1 closes the form; any other code leaves the entries for another try.
					  if(code.getCode()==1){
						  finish();
					  }
					
					}
		}
		}

			@Override
			public void onProgressUpdate(ResultBase update) {
			}

	}
 	 
	private void zhanghaocanshu() {
		mCache = ((AppContext) getApplication()).getAppCache();
		UserAccount account = new UserAccount();
		account.stringToAccount(mCache.getFromPrefs("user_account_key"));
		dd = account.getPhoneNumber();
	}

	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// The selected view comes from simple_spinner_item and is a TextView; recoloring
				// it marks the choice.
				TextView tv=(TextView) arg1;  
				tv.setTextColor(getResources().getColor(R.color.lanse));
			 view.setText("站点所属区域:");
			// arg2 is the position in m, so position 4 sends "  地区不确定".
			xuan=m[arg2];
		}
 
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
	private void biaoti() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
	    tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
	    tvHeaderTitle.setText("故障报修"); 
	    ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
	}
 

}
