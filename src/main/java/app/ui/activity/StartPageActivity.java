/*
 * Splash screen shown at launch: it reads the stored phone number, starts a location client, and
 * on the first location callback shows a skip button and starts a three-second countdown that
 * leads to JumpMediaActivity. When the located city matches the literal checked in the listener,
 * it requests a start-up ad, and StartUpCallBack shows it as an image or web page whose tap opens
 * StartUpDetailActivity with the phone number appended; otherwise a bundled image fills the
 * screen. The shared timer is started by the listener and cancelled by the skip button, ad taps
 * and back key before they leave.
 */
package app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.ble.model.StartUpData;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.activity.BaseActivity;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.worker.AppWorker;

public class StartPageActivity extends BaseActivity {

	private Context mContext;
	private RelativeLayout rl_startPage;
	private LocationClient mLocClient;
	/**
	 * Built at field initialization so initLocation can register it; onDestroy unregisters this
	 * same instance.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	private String city;
	private AppWorker mAppWorker;
	private FrameLayout fy_fullScreen;
	private Button bt_time, bt_fullScreen;
	private String pageLink;
	private WebView webView;
	private String jumpLink;
	private AppCache mCache;
	private String phone_num = "";
	/**
	 * One-shot flag, 0 until the first location callback and then 1, so the countdown starts only
	 * once even though callbacks keep arriving.
	 */
	private int time = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_page);
		mContext = this;
		initView();
		initUserAcount();
		initLocation();

		// A launcher MAIN intent reaching an activity that is not its task's root means the app's
		// task already exists, so this extra splash closes instead of running the flow again.
		if (!this.isTaskRoot()) {
			Intent intent = getIntent();
			String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
				finish();
			}
		}
	}

	private void initView() {
		rl_startPage = (RelativeLayout) findViewById(R.id.rl_startPage2);
		bt_time = (Button) findViewById(R.id.bt_time);
		bt_fullScreen = (Button) findViewById(R.id.bt_fullScreen);
		fy_fullScreen = (FrameLayout) findViewById(R.id.fy_fullScreen);
		// Cancelling first keeps the countdown's onFinish from opening JumpMediaActivity a second
		// time after this direct jump.
		bt_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (timer != null) {
					timer.cancel();
				}
				startActivity(new Intent(StartPageActivity.this, JumpMediaActivity.class));
				finish();
			}
		});
	}

	private void initUserAcount() {
		mCache = ((AppContext) getApplication()).getAppCache();
		UserAccount account = new UserAccount();
		// Parses the account string stored under this key; only the phone number is kept, for the
		// ad detail URL.
		account.stringToAccount(mCache.getFromPrefs("user_account_key"));
		phone_num = account.getPhoneNumber();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initLocation() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		// A fix is requested every 1000 ms, so onReceiveLocation runs repeatedly until onDestroy
		// stops the client; the time flag makes later calls do nothing.
		option.setScanSpan(1000);
		option.setOpenGps(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		SDKInitializer.initialize(getApplicationContext());
		mLocClient.requestLocation();
		mLocClient.start();
	}

	/**
	 * 发送启动页广告请求
	 */
	private void sendStartUp() {
		// Sends one StartUpData with a fixed app name and area code and registers StartUpCallBack
		// to handle the result.
		mAppWorker = new AppWorker(((AppContext) getApplicationContext()));
		StartUpData mData = new StartUpData();
		mData.setAppName("qichebao");
		mData.setAreaCode("10000");
		RequestConfig.StartUpConfig cConfig = new RequestConfig.StartUpConfig();
		cConfig.addData(mData);
		mAppWorker.startUp(cConfig);
		mAppWorker.setCallback(new StartUpCallBack());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时销毁定位
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Cancelling here keeps onFinish from opening JumpMediaActivity after the user has backed
		// out; super still handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (timer != null) {
				timer.cancel();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public class MyLocationListenner implements BDLocationListener {
		// 定位
		@Override
		public void onReceiveLocation(BDLocation location) {
			// With no city in the fix, the skip button (black text) and countdown still start, so
			// the splash does not wait on location.
			if (location.getCity() == null) {
				if (time == 0) {
					Log.v("start", "city为空！");
					time = 1;
					bt_time.setVisibility(View.VISIBLE);
					bt_time.setTextColor(Color.BLACK);
					timer.start();
				}
			}
			// Keeps the last known city; a later fix without a city does not clear it.
			if (location.getCity() != null) {
				city = location.getCity();
			}
			if (city != null) {
				if (time == 0) {
					time = 1;
					Log.v("start", "显示计时按钮！");
					bt_time.setVisibility(View.VISIBLE);
					timer.start();
					// Only the matching city requests a remote ad; any other city gets the bundled
					// start_page2 image as the full-screen background.
					if (city.equals("金华市")) {
						sendStartUp();
					} else {
						Picasso.with(mContext) //
								.load(R.drawable.start_page2)
								.into(new Target() {
									@SuppressLint("NewApi")
									@Override
									public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
										BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
										fy_fullScreen.setBackground(bitmapDrawable);
									}

									@Override
									public void onBitmapFailed(Drawable errorDrawable) {
										Log.d("onBitmapLoaded", "FAILED");
									}

									@Override
									public void onPrepareLoad(Drawable placeHolderDrawable) {
										Log.d("onBitmapLoaded", "Prepare Load");
									}
								});
					}
				}
			}
			if (time == 0) {
				Log.v("start", "time为0");
				time = 1;
				bt_time.setVisibility(View.VISIBLE);
				timer.start();
			}
		}

	}

	/**
	 * Counts 3000 ms in 1000 ms ticks; onTick shows whole seconds left by integer division, so
	 * 2998 ms shows 2 and 1998 ms shows 1, and onFinish shows 0 before moving on.
	 */
	private CountDownTimer timer = new CountDownTimer(3000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			bt_time.setText("跳过\t" + millisUntilFinished / 1000);
		}

		@Override
		public void onFinish() {
			bt_time.setText("跳过\t" + 0);
			startActivity(new Intent(StartPageActivity.this, JumpMediaActivity.class));
			finish();
		}
	};

	public class StartUpCallBack implements AppWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// Both an exception and empty data show the result's message and leave the running
			// countdown to move on to JumpMediaActivity.
			if (result.isException()) {
				Toast.makeText(getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
			} else {
				if (result.isDataEmpty()) {
					Toast.makeText(getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
				} else {
					AppWorker.StartUpResult mResult = (AppWorker.StartUpResult) result;
					// Code 2 is the only one that shows the remote content; any other code falls
					// back to the bundled start_page2 image.
					if (mResult.getCode() == 2) {
						bt_time.setVisibility(View.VISIBLE);
						// The detail URL is jumpLink plus '&phoneNumber=' and the phone, so a
						// jumpLink ending in '?id=7' becomes '?id=7&phoneNumber=' followed by the
						// number.
						bt_fullScreen.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (timer != null) {
									timer.cancel();
								}
								Intent intent = new Intent(mContext, StartUpDetailActivity.class);
								intent.putExtra("URL", jumpLink + "&" + "phoneNumber=" + phone_num);
								startActivity(intent);
								finish();
							}
						});
						// The click listeners read jumpLink only when tapped, so assigning it
						// after registering them is enough.
						pageLink = mResult.getRsObj().getPageLink();
						jumpLink = mResult.getRsObj().getJumpLink();
						// The literal 'pic' selects Picasso; any other value is treated as a URL
						// for the WebView.
						if (pageLink.equals("pic")) {
							Picasso.with(mContext) //
									.load(pageLink)
									.into(new Target() {
										@SuppressLint("NewApi")
										@Override
										public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
											BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
											fy_fullScreen.setBackground(bitmapDrawable);
										}

										@Override
										public void onBitmapFailed(Drawable errorDrawable) {
											Log.d("onBitmapLoaded", "FAILED");
										}

										@Override
										public void onPrepareLoad(Drawable placeHolderDrawable) {
											Log.d("onBitmapLoaded", "Prepare Load");
										}
									});
						} else {
							webView = (WebView) findViewById(R.id.web_view);
							webView.setVisibility(View.VISIBLE);
							// JavaScript and DOM storage are enabled for the ad page, and the
							// plain WebViewClient keeps its navigation inside this WebView.
							webView.getSettings().setJavaScriptEnabled(true);
							webView.getSettings().setDomStorageEnabled(true);
							webView.getSettings().setUseWideViewPort(true);
							webView.setWebViewClient(new WebViewClient());
							webView.loadUrl(pageLink);
							webView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (timer != null) {
										timer.cancel();
									}
									// This tap opens the detail page only when jumpLink is
									// non-null.
									if (jumpLink != null) {
										Intent intent = new Intent(mContext, StartUpDetailActivity.class);
										intent.putExtra("URL", jumpLink + "&" + "phoneNumber=" + phone_num);
										startActivity(intent);
										finish();
									}
								}
							});
						}
					} else {
						Picasso.with(mContext) //
								.load(R.drawable.start_page2)
								.into(new Target() {
									@SuppressLint("NewApi")
									@Override
									public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
										BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
										fy_fullScreen.setBackground(bitmapDrawable);
									}

									@Override
									public void onBitmapFailed(Drawable errorDrawable) {
										Log.d("onBitmapLoaded", "FAILED");
									}

									@Override
									public void onPrepareLoad(Drawable placeHolderDrawable) {
										Log.d("onBitmapLoaded", "Prepare Load");
									}
								});
					}
				}
			}

		}

		@Override
		public void onProgressUpdate(ResultBase update) {
		}
	}
}
