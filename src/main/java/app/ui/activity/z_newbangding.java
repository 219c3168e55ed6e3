/*
 * Lets the signed-in user bind a card to an area. On create it binds the form, loads the area list
 * into a spinner, shows the stored phone number with its middle digits masked, and asks the server
 * whether a card is already bound. Each request builds a config with its data, hands it to a new
 * AppWorker and sets an inner callback class to receive the reply. The spinner listener keeps
 * trafficArea and areaStatu in step with the chosen area. The submit button checks areaStatu, and
 * jiayou sends the form with trafficArea; a bound card fills and locks the form, and a reply with
 * code 1 closes the screen.
 */
package app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.List;

public class z_newbangding extends Activity{
	private TextView tvHeaderTitle,ceshi;
	private EditText cardName,cardNumber,trafficNumber,editText1,editText2;
	private ImageButton ibBack;
	private Button zhuxiao,qiehuan;
	private LinearLayout LinearLayout;
	String ss="";
	String dd="";	
	/**
	 * Area code sent with the binding until the user picks an area in the spinner.
	 */
	String trafficArea="10000";
	private Spinner spinner;
	private AppCache mCache;
	private ArrayAdapter<String> adapter;
	private List<AppWorker.diqu> areaList;
	/**
	 * Starts as "binding_ys", so the submit button sends even before any area is selected.
	 */
	String areaStatu="binding_ys";
	private RequestConfig.BanddingConfig mConfig;
	private RequestData.bangdingData mData;
	private AppWorker mAppWorker;
	private RequestConfig.bangdingchaConfig bConfig;
	private RequestData.bangdingchaData bData;
	private RequestConfig.diquConfig dConfig;
	private RequestData.diquData dData;
	private List<String> data_list;
	private String xuan="金华";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_newbangding);
		// biaoti must run first: it looks up the form fields that bangdingchacallback and jiayou
		// later read and write.
		biaoti();
		diqu();
		// zhanghaocanshu fills dd from the saved account, so bangdingchauxn, called after it,
		// queries with the stored phone number.
		zhanghaocanshu();
		bangdingchauxn();
		LinearLayout=(LinearLayout) findViewById(R.id.gundong);
		zhuxiao=(Button) findViewById(R.id.zhuxiao);
		zhuxiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Only an area whose status is "binding_ys" may be bound; any other status shows a
				// not-yet-open notice instead of sending.
				if (areaStatu.equals("binding_ys")) {
				jiayou();
				}
				else {
					Toast.makeText(getApplicationContext(), "该地区尚未开通", Toast.LENGTH_SHORT).show();
				}
			}
		});
		qiehuan =(Button) findViewById(R.id.qiehuan);
		qiehuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the shiming screen and closes this one, so going back from there does not
				// return here.
				startActivity(new Intent(z_newbangding.this, shiming.class));
				finish();
			}
		});
	}
	/**
	 * Asks the server which card, if any, is bound to the phone number in dd; the reply goes to
	 * bangdingchacallback.
	 */
	private void bangdingchauxn() {
		bConfig = new RequestConfig.bangdingchaConfig();
		bData = new RequestData.bangdingchaData();
		bData.setPhoneNumber(dd);
		bConfig.addType();
	    bConfig.addData(bData);
		 mAppWorker = new AppWorker((AppContext)getApplicationContext());
		 mAppWorker.bangdingcha(bConfig);  
		mAppWorker.setCallback(new bangdingchacallback());
	}
	
	//地区
		private void diqu() {
			// Requests the area list; diqucallback turns the reply into spinner entries.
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
					// Errors and empty replies both just show the server message, and the spinner
					// is never filled or shown.
					if (result.isException()) {
						Toast.makeText(getApplicationContext(), result.getExMsg(),Toast.LENGTH_SHORT).show();
					} else if (result.isDataEmpty()) {
						Toast.makeText(getApplicationContext(), result.getExMsg(),Toast.LENGTH_SHORT).show();
					} else if (result instanceof AppWorker.DiquResult) {
						AppWorker.DiquResult mResult =(AppWorker.DiquResult) result;
						// Kept because the spinner listener indexes it by position, so its order
						// must match data_list built in xuanze.
						areaList= mResult.getAreaList();	
						xuanze();
				
					}
				
				}

				@Override
				public void onProgressUpdate(ResultBase per) {
					
				}
			
			}
		 class  SpinnerSelectedListener implements AdapterView.OnItemSelectedListener{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long id) {
				// The cast holds because the adapter uses android.R.layout.simple_spinner_item,
				// whose view is a TextView.
				TextView tv=(TextView)view;
				tv.setTextSize(16.0f);
				tv.setTextColor(getResources().getColor(R.color.lanse));
				// Copies the chosen area's code and status into the fields that the submit button
				// and jiayou read.
				trafficArea=areaList.get(pos).getAreaCode();
				areaStatu=areaList.get(pos).getAreaStatu();
				Log.d("dd", trafficArea);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
								
			}
			 
		 }
		 
		 private void xuanze() {
			 
			 spinner = (Spinner) findViewById(R.id.spinner);
				//数据
				data_list = new ArrayList<String>();
				// Entry i of data_list is the name of areaList entry i, so a spinner position maps
				// straight back to its area.
				for (int i=0;i<areaList.size();i++){
					data_list.add(areaList.get(i).getAreaName());
				}
				
				adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,data_list);
				adapter.setDropDownViewResource(R.layout.spinner_item);
				spinner.setAdapter(adapter);			
				spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
				spinner.setVisibility(View.VISIBLE);
		
		 }
		 private class bangdingchacallback implements AppWorker.RequestCallback{
				@Override
				public void onPreUpdate() {

				}

				@Override
				public void onPostResult(ResultBase result) {
					if (result.isException()) {
						Toast.makeText(getApplicationContext(), result.getExMsg(),Toast.LENGTH_SHORT).show();
					} else if (result.isDataEmpty()) {
						Toast.makeText(getApplicationContext(), result.getExMsg(),Toast.LENGTH_SHORT).show();
					} else if (result instanceof AppWorker.bangdingchaResult) {
						AppWorker.bangdingchaResult mResult =(AppWorker.bangdingchaResult) result;
						String traficStatu= mResult.getTraficStatu();
						Log.d("dd", traficStatu+"");
						// "traffic_ys" marks an already bound card: the form is filled with its
						// details, and the fields, the submit button and the spinner are disabled
						// so no second binding can be sent.
						if (mResult.getTraficStatu().trim().equals("traffic_ys")) {
							cardName.setText(mResult.getUsername());
							cardNumber.setText(mResult.getUsercard());
							trafficNumber.setText(mResult.getTraficNumber());
							
							cardName.setEnabled(false);
							cardNumber.setEnabled(false);
							trafficNumber.setEnabled(false);
							zhuxiao.setEnabled(false);
							((Spinner) findViewById(R.id.spinner)).setEnabled(false);
						}
				
					}
				
				}

				@Override
				public void onProgressUpdate(ResultBase per) {
					
				}
			
			}
		
			private void jiayou(){

				// Builds the binding request from dd, the three text fields and trafficArea, then
				// sends it; shimingcallback handles the reply.
				String zphoneNumber="";
				String zcardName=cardName.getText().toString();
				String zcardNumber=cardNumber.getText().toString();
				String ztrafficNumber=trafficNumber.getText().toString();
				mConfig = new RequestConfig.BanddingConfig();
				mData = new RequestData.bangdingData();
				mData.setPhoneNumber(dd);
				mData.setCardName(zcardName);
				mData.setCardNumber(zcardNumber);
				mData.setTrafficNumber(ztrafficNumber);
				mData.setTrafficArea(trafficArea);
				Log.d("dd", zphoneNumber+cardName+zcardNumber+ztrafficNumber+trafficArea);
				
				mConfig.addType();
			    mConfig.addData(mData);
				 mAppWorker = new AppWorker((AppContext)getApplicationContext());
				 mAppWorker.shimingbangding(mConfig);  
				mAppWorker.setCallback(new shimingcallback());
			
				
			}
			private class shimingcallback implements AppWorker.RequestCallback{
				@Override
				public void onPreUpdate() {

				}

				@Override
				public void onPostResult(ResultBase result) {
					if (result.isException()) {
						Toast.makeText(getApplicationContext(), result.getExMsg(),Toast.LENGTH_SHORT).show();
					} else if (result.isDataEmpty()) {
						Toast.makeText(getApplicationContext(), result.getExMsg(),Toast.LENGTH_SHORT).show();
					} else if (result instanceof AppWorker.ShiMingResult) {
						AppWorker.ShiMingResult mResult =(AppWorker.ShiMingResult) result;
						// The reply's name field is shown as the outcome message; only code 1
						// closes the screen, and any other code leaves the form open for
						// correction.
						Toast.makeText(getApplicationContext(), mResult.getName(),Toast.LENGTH_SHORT).show();
					if (mResult.getCode()==1) {
						finish();
					}
					}
				
				}

				@Override
				public void onProgressUpdate(ResultBase per) {
					
				}
			
			}
	private void zhanghaocanshu() {
		ceshi = (TextView) findViewById(R.id.ceshi);
		// Reads the saved account string from the app cache preferences under "user_account_key"
		// and parses it into phone number and password.
		mCache = ((AppContext) getApplication()).getAppCache();
		UserAccount mUserAcc = new UserAccount();
		mUserAcc.stringToAccount(mCache.getFromPrefs("user_account_key"));
		 dd=mUserAcc.getPhoneNumber();
		 ss=mUserAcc.getPassword();
		TextView shoujihao=(TextView) findViewById(R.id.shoujihao);
		// 手机号中间四位显示为 ****
		String as=dd.substring(0,3);
		String bs="****";
		String cs=dd.substring(7, dd.length());
		String ddd=as+bs+cs;
		shoujihao.setText(ddd);
	}
	private void biaoti() {
		cardName = (EditText) findViewById(R.id.cardName);
		cardNumber = (EditText) findViewById(R.id.cardNumber);
		trafficNumber = (EditText) findViewById(R.id.trafficNumber);
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("租车卡绑定");
		// The header back button only finishes the activity.
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
	}
}
