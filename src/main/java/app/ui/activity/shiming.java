/*
 * Runs the identity-verification screen. On start it reads the cached account's phone number and
 * password, then asks the server for that number's verification status. When the status is
 * identity_ys or identity_up, the name, ID-card and email fields are filled in and locked.
 * Otherwise the submit button checks the field lengths and sends them along with the cached
 * credentials. Each request builds its own AppWorker and callback, and both the header back button
 * and the Back key return to MainActivity.
 */
package app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.activity.MainActivity;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.worker.AppWorker;

public class shiming extends Activity {
	private TextView tvHeaderTitle;
	private ImageButton ibBack;
	/**
	 * password and phoneNumber are filled from the cached account in zhanghaocanshu and keep these
	 * empty defaults until it runs.
	 */
	String password = "";
	String phoneNumber = "";
	private AppCache mCache;
	private TextView ceshi;
	private EditText name;
	private EditText shenfen;
	private EditText email;
	private AppWorker mAppWorker;
	private RequestConfig.ShimingConfig mConfig;
	private RequestData.shimingData mData;
	private String nameText="";
	private String idCardText="";
	private String emailText="";
	private Button zhuxiao;
	private Button qiehuan;
	private String identStatu;
	private String username;;
	private String usercard;
	private String useremail;
	private RequestConfig.ChaxunConfig cConfig;
	private RequestData.chaxunData cData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_shiming);
		biaoti();
		// zhanghaocanshu must run before chaxun, because the status lookup is keyed by
		// phoneNumber, which is empty until the cached account is read.
		zhanghaocanshu();
		chaxun();
		name=(EditText) findViewById(R.id.name);
		shenfen=(EditText) findViewById(R.id.shenfen);
		email=(EditText) findViewById(R.id.email);
		zhuxiao=(Button) findViewById(R.id.zhuxiao);
		zhuxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				jiayou();
			}
		});
		qiehuan=(Button) findViewById(R.id.qiehuan);
		qiehuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens z_newbangding and finishes this screen so it is not left on the back
				// stack.
				startActivity(new Intent(shiming.this,z_newbangding.class));
				finish();
			}
		});
		
	}
	/**
	 * Queries the verification status for phoneNumber on a new AppWorker; chaxuncallback receives
	 * the result and may fill and lock the form.
	 */
	private void chaxun() {
		cConfig = new RequestConfig.ChaxunConfig();
		cData = new RequestData.chaxunData();
		cData.setPhoneNumber(phoneNumber);
		cConfig.addType();
		cConfig.addData(cData);
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
		mAppWorker.chaxun(cConfig);
		mAppWorker.setCallback(new chaxuncallback());
	}
	
	/**
	 * Reads the form and checks it. If the check passes, the details go out with the cached phone
	 * number and password, and shimingcallback handles the reply.
	 */
	private void jiayou() {
		nameText=name.getText().toString();
		idCardText=shenfen.getText().toString();
		emailText=email.getText().toString();
		String Useremail=emailText.trim();
		int x=name.getText().length();
		int y=shenfen.getText().length();
		// Lengths are counted on the raw, untrimmed text; only the email is trimmed. re is true
		// when the name is under 6 characters, and the &= keeps it true only if the ID is exactly
		// 15 or 18 long. A 3-character name with an 18-character ID passes, while a 6-character
		// name or a 17-character ID shows the error toast and sends nothing.
		boolean re=x>=6? false:true ;
		re &= y==18 || y==15 ? true:false;
		if (re) {
			mConfig = new RequestConfig.ShimingConfig();
			mData = new RequestData.shimingData();
			mData.setPhoneNumber(phoneNumber);
			mData.setPassword(password);
			mData.setUsername(nameText);
			mData.setUsercard(idCardText);
			mData.setUseremail(Useremail);
			mConfig.addType();
			mConfig.addData(mData);
			mAppWorker = new AppWorker((AppContext) getApplicationContext());
			mAppWorker.shimingrenzhen(mConfig);
			mAppWorker.setCallback(new shimingcallback());
		}else{
			Toast.makeText(getApplicationContext()	, "身份证或姓名输入错误", Toast.LENGTH_SHORT)
			.show();
		}
	}
	/**
	 * Parses the account string stored under user_account_key and keeps its phone number and
	 * password for both requests.
	 */
	private void zhanghaocanshu() {
		ceshi = (TextView) findViewById(R.id.ceshi);
		mCache = ((AppContext) getApplication()).getAppCache();
		UserAccount account = new UserAccount();
		account.stringToAccount(mCache.getFromPrefs("user_account_key"));
		phoneNumber = account.getPhoneNumber();
		password = account.getPassword();
	}

		private void biaoti() {
			ibBack = (ImageButton) findViewById(R.id.ib_back_header);
			tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
			tvHeaderTitle.setText("实名认证");
			ibBack.setOnClickListener(new View.OnClickListener() {						
				@Override
				public void onClick(View v) {
					// Matches the Back key in onKeyDown: MainActivity is started explicitly before
					// this screen finishes.
					startActivity(new Intent(shiming.this,MainActivity.class));
					finish();
				}
			});
	}

		private class chaxuncallback implements AppWorker.RequestCallback {

			@Override
			public void onPreUpdate() {
			}

			@Override
			public void onPostResult(ResultBase result) {
				// Exception and empty results only show the server message and leave the form
				// editable.
				if (result.isException()) {
					Toast.makeText(getApplicationContext()	, result.getExMsg(), Toast.LENGTH_SHORT)
							.show();
				} else if (result.isDataEmpty()) {
					Toast.makeText(getApplicationContext()	, result.getExMsg(), Toast.LENGTH_SHORT)
							.show();
				} else if (result instanceof AppWorker.ChaxunResult) {
					AppWorker.ChaxunResult code = (AppWorker.ChaxunResult) result;
					identStatu=code.getIdentStatu();
					username=code.getUsername();
					usercard=code.getUsercard();
					useremail=code.getUseremail();
					// Both statuses copy the returned details into the fields and disable them.
					// Each then gives the submit button its own label and makes it unclickable.
					// Any other status leaves the form open for input.
					if (identStatu.trim().equals("identity_ys")||identStatu.trim().equals("identity_up")) {
						name.setText(username);
						shenfen.setText(usercard);
						email.setText(useremail);
						name.setEnabled(false);
						shenfen.setEnabled(false);
						email.setEnabled(false);
						if (identStatu.trim().equals("identity_ys")) {
							zhuxiao.setText("已认证");
							zhuxiao.setClickable(false);
						}
						if (identStatu.trim().equals("identity_up")) {
							zhuxiao.setText("审核中");
							zhuxiao.setClickable(false);
						}
						
					}
				}
			}

			@Override
			public void onProgressUpdate(ResultBase update) {
			}
		}
		
//		实名认证	
		private class shimingcallback implements AppWorker.RequestCallback {

			@Override
			public void onPreUpdate() {
			}

			@Override
			public void onPostResult(ResultBase result) {
				if (result.isException()) {
					Toast.makeText(getApplicationContext()	, result.getExMsg(), Toast.LENGTH_SHORT)
							.show();
				} else if (result.isDataEmpty()) {
					Toast.makeText(getApplicationContext()	, result.getExMsg(), Toast.LENGTH_SHORT)
							.show();
				} else if (result instanceof AppWorker.ShiMingResult) {
					AppWorker.ShiMingResult code = (AppWorker.ShiMingResult) result;
					Toast.makeText(getApplicationContext()	, code.getName(), Toast.LENGTH_SHORT)
					.show();
					Log.d("dd", code.getName()+"");
					// Only code 1 closes the screen. Any other code leaves the form open after the
					// getName() text is shown, so the user can correct the fields and resubmit.
					if (code.getCode()==1) {
						
						finish();
					}	
				}
			}

			@Override
			public void onProgressUpdate(ResultBase update) {
			}
		}
	
	
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only Back returns to MainActivity and finishes this screen before the default
			// handling runs.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				startActivity(new Intent(shiming.this,MainActivity.class));
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}
}
