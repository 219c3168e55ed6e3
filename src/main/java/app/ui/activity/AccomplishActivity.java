/*
 * Displays the user's profile values with step, distance, calorie and carbon figures from a server
 * query, plus a live step count from a bound StepService. onCreate reads the intent extras and the
 * stored account's phone number, and each onResume binds and starts the service and sends the
 * run-date request keyed by that number. Once connected, activity and service trade Messenger
 * messages in a loop: a what 0 request, a what 1 reply carrying the step, then a delayed what 2
 * tick that sends the next request. The server result fills the views through setView2 and, when
 * its step count exceeds the service's, pushes it to the service as a what 3 message.
 */
package app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import app.step.info.StepService;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import geoffery.uploadpic.SjjainActivity;

public class AccomplishActivity extends Activity implements Handler.Callback {
	private Double calories = 0.0;
	private int weight = 50;
	private String phone_num = "";
	private String walkCountS;
	private int runCount;

	private Context mContext;
	private AppContext message;
	private AccomplishPromptWindow promptWindow;
	private String distance;
	private String nickNameS;
	private String nickSexS;
	private String nickAgeS;
	private String nickHeightS;
	private String nickWeightS;

	private String walkCounts;

	private String walkPer;
	private String walkLevel;
	private String levelDesc;
	private String recomDesc;
	private Float ratingBar;

	private String walkCarbon;
	/**
	 * Latest count received from StepService; it stays 0 until the first what 1 reply, so an early
	 * server result is compared against 0 in RunDateCallback.
	 */
	int stepCount;
	private String titleImage;
	/**
	 * Null until onServiceConnected assigns it; the what 2 branch only runs after a reply has
	 * arrived, so by then it is set.
	 */
	private Messenger messenger;
	// 获取Service的消息
	private Messenger mGetReplyMessenger = new Messenger(new Handler(this));
	/* 启动间隔 */
	private long TIME_INTERVAL = 500;
	/**
	 * Created in onStart, which precedes the bind in onResume, so it exists before the first what
	 * 1 reply needs it.
	 */
	private Handler delayHandler;
	/**
	 * True from onServiceConnected until onServiceDisconnected or onDestroy; it gates both
	 * re-polling and the what 3 step sync.
	 */
	private boolean isConn;
	private Double distanceD;
	private ImageView accomplish_six1;
	private ImageView accomplish_six2;
	private ImageView accomplish_six3;
	private ImageView accomplis_advise;
	private TextView tv_walkCount;
	private TextView tv_walkAge;
	private TextView tv_walkSex;
	private RatingBar rb_normal;
	private TextView tv_walkHeight;
	private TextView tv_walkWeight;
	private TextView tv_walkDistacnce;
	private TextView tv_walkCario;
	private TextView tv_walkCarbon;
	private TextView tv_recomDesc;
	private TextView tv_levelDesc;
	private TextView tv_recomDesc2;
	private TextView tv_runCount;
	private ImageButton ib_installing;
	// 头部
	private ImageButton ibBack;
	private TextView rightBackHeader;
	private TextView tvHeaderTitle;
	private String walkDistacnce;
	private String walkCario;
	private String walkHeight;
	private String walkWeight;
	private String walkAge;
	private String walkSex;
	private AppCache mCache;
	private AppWorker mAppWorker;
	LinearLayout accomplish;
	private int walkStep;
	private int walkCount;

	/**
	 * Both mGetReplyMessenger's handler and delayHandler dispatch here, so service replies (what
	 * 1) and timer ticks (what 2) share one switch; returning false lets the Handler's own empty
	 * handleMessage run too.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// 接收msg传递过来的参数
		switch (msg.what) {
		case 1: // 服务端返回的步数
			stepCount = msg.getData().getInt("step");
			if (stepCount > 0) {
				tv_recomDesc2.setText(stepCount + "");
			}
			// 将此消息循环发送以保证获取数值的实时更新
			if (isConn) {
				// Waits TIME_INTERVAL (500 ms) before the next request instead of asking at once,
				// so polling runs about twice a second until isConn turns false.
				delayHandler.sendEmptyMessageDelayed(2,
						TIME_INTERVAL);
			}
			break;
		case 2: // 再次向服务端请求步数
			try {
				// Same what 0 request as onServiceConnected sends; replyTo routes the service's
				// answer back here as what 1.
				Message msg1 = Message.obtain(null, 0);
				msg1.replyTo = mGetReplyMessenger;
				messenger.send(msg1);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		return false;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.accomplish_activity);
		Intent intent = this.getIntent();
		// Both extras default to 0; ratingBar must be read before addView applies it to the
		// RatingBar.
		walkCount = intent.getIntExtra("walkCount", 0);
		ratingBar = intent.getFloatExtra("ratingBar", 0);
		title();
		addView();
		accomplish = (LinearLayout) findViewById(R.id.ly_accomplish);
		// Loads the drawable scaled to 200x200 and sets it as the ly_accomplish background; a
		// failed load leaves the background unchanged.
		Picasso.with(this).load(R.drawable.step_counter_bottom)
				.resize(200, 200).into(new Target() {
					@SuppressLint("NewApi")
					@Override
					public void onPrepareLoad(Drawable arg0) {

					}

					@SuppressWarnings("deprecation")
					@SuppressLint("NewApi")
					@Override
					public void onBitmapLoaded(Bitmap bitmap,
							Picasso.LoadedFrom arg1) {

						accomplish.setBackground(new BitmapDrawable(
								getResources(), bitmap));
					}

					@Override
					public void onBitmapFailed(Drawable arg0) {
				
					}
				});

		// Runs before onResume calls sendRunDateData, so phone_num is filled when the first
		// request is built.
		initUserAcount();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the service is bound and the run-date data requested again each
		// time the screen returns.
		setupService();
		sendRunDateData();
	}

	/**
	 * 每次页面显示时要执行绑定
	 */
	private void setupService() {
		Intent intent = new Intent(this, StepService.class);
		// BIND_AUTO_CREATE creates the service if needed; startService also keeps it started apart
		// from this binding.
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
		startService(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		delayHandler = new Handler(this);
	}

	/**
	 * 页面销毁前执行解绑定
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinding and clearing isConn stop the loop: case 1 no longer reschedules, and
		// removeCallbacksAndMessages(null) drops any pending what 2 tick.
		unbindService(conn);
		isConn = false;
		if (delayHandler != null) {
			delayHandler.removeCallbacksAndMessages(null);
		}
	}

	private void addView() {
		tv_walkAge = (TextView) findViewById(R.id.tv_walkAge);
		tv_walkSex = (TextView) findViewById(R.id.tv_walkSex);
		tv_walkHeight = (TextView) findViewById(R.id.tv_walkHeight);
		tv_walkWeight = (TextView) findViewById(R.id.tv_walkWeight);
		tv_walkCount = (TextView) findViewById(R.id.tv_walkCount);
		tv_walkDistacnce = (TextView) findViewById(R.id.tv_walkDistacnce);
		tv_walkCario = (TextView) findViewById(R.id.tv_walkCario);
		tv_walkCarbon = (TextView) findViewById(R.id.tv_walkCarbon);
		tv_runCount = (TextView) findViewById(R.id.tv_runCount);
		tv_recomDesc = (TextView) findViewById(R.id.tv_recomDesc);
		tv_recomDesc2 = (TextView) findViewById(R.id.tv_recomDesc2);
		tv_levelDesc = (TextView) findViewById(R.id.tv_levelDesc);

		accomplish_six1 = (ImageView) findViewById(R.id.accomplish_six1);
		accomplish_six2 = (ImageView) findViewById(R.id.accomplish_six2);
		accomplish_six3 = (ImageView) findViewById(R.id.accomplish_six3);
		accomplis_advise = (ImageView) findViewById(R.id.accomplis_advise);
		ib_installing = (ImageButton) findViewById(R.id.ib_installing);
		rb_normal = (RatingBar) findViewById(R.id.rb_normal);
		// setIsIndicator(true) makes the bar display-only, so the intent's rating cannot be
		// changed by touch.
		rb_normal.setRating(ratingBar);
		rb_normal.setIsIndicator(true);

		tv_recomDesc2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

		ib_installing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(AccomplishActivity.this,
						SjjainActivity.class);
				startActivity(mIntent);
			}
		});

	}

	/**
	 * 为弹出窗口实现监听类
	 */
	private View.OnClickListener itemsOnClick2 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// AccomplishPromptWindow attaches this listener only to ib_confirm; both listed ids
			// dismiss the window and other ids are ignored.
			switch (v.getId()) {
			case R.id.ib_confirm:
				promptWindow.dismiss();
				break;
			case R.id.ib_midiss:
				promptWindow.dismiss();
				break;
			default:
				break;
			}

		}

	};

	/**
	 * Creates a new window on each call and shows it below rl_title with no offset.
	 */
	private void initPromptWindow() {
		// 实例化弹出窗口
		promptWindow = new AccomplishPromptWindow(mContext, itemsOnClick2);
		// 显示窗口
		promptWindow.showAsDropDown(findViewById(R.id.rl_title), 0, 0); // 设置layout在PopupWindow中显示的位置

	}

	/**
	 * Fills the views from fields set by WalkRecomInfoCallback; walkSex, recomDesc and walkLevel
	 * are dereferenced here, so each must be non-null.
	 */
	private void setView() {
		tv_walkCount.setText(String.valueOf(walkCount));
		tv_walkAge.setText(walkAge);
		// Any value ending in "fair" maps to 女 and every other value to 男; setView2 uses an exact
		// equals instead.
		if (walkSex.endsWith("fair")) {
			walkSex = "女";
		} else {
			walkSex = "男";
		}
		tv_walkSex.setText(walkSex);
		tv_walkHeight.setText(walkHeight);
		tv_walkWeight.setText(walkWeight);
		tv_walkCount.setText(String.valueOf(walkCount));
		tv_walkDistacnce.setText(walkDistacnce);
		tv_walkCario.setText(walkCario);
		tv_walkCarbon.setText(walkCarbon);

		int stringLength = recomDesc.length();

		// substring(0, 15) throws StringIndexOutOfBoundsException when recomDesc has fewer than 15
		// characters.
		String aa = recomDesc.substring(0, 15);

		String bb = recomDesc.substring(15);
		tv_levelDesc.setText("              " + levelDesc);

		// Only "10", "20" and "30" choose a drawable; any other level leaves accomplis_advise's
		// background as it was.
		if (walkLevel.equals("10")) {
			/** 本次骑行短 **/
			accomplis_advise
					.setBackgroundResource(R.drawable.accomplish_short_bias);
		} else if (walkLevel.equals("20")) {
			/** 本次骑行平均 **/
			accomplis_advise
					.setBackgroundResource(R.drawable.accomplis_moderate);
		} else if (walkLevel.equals("30")) {
			/** 本次骑行长 **/
			accomplis_advise
					.setBackgroundResource(R.drawable.accomplish_long_bias);
		}
	}

	/**
	 * <br>
	 * 功能简述:用户登录账号
	 */
	private void initUserAcount() {
		// Parses the account string saved under "user_account_key" with stringToAccount; the
		// resulting phone number keys both server requests.
		mCache = ((AppContext) getApplication()).getAppCache();
		UserAccount account = new UserAccount();
		account.stringToAccount(mCache
				.getFromPrefs("user_account_key"));
		phone_num = account.getPhoneNumber();

	}

	/**
	 * Error results show the result's own message; otherwise the code decides between a toast and
	 * copying the walk fields for setView.
	 */
	public class WalkRecomInfoCallback implements AppWorker.RequestCallback {
		@Override
		public void onPreUpdate() {

		}

		@Override
		public void onPostResult(ResultBase result) {
			if (result.isException()) {
				/** 系统异常 **/
				ActivityUtil.showToast(mContext, result.getExMsg());
			} else if (result.isDataEmpty()) {
				/** 无相关数据异常 **/
				ActivityUtil.showToast(mContext, result.getExMsg());
			} else {
				AppWorker.WalkRecomInfoResult code = (AppWorker.WalkRecomInfoResult) result;

				// Codes -1, 2 and 3 each show their own toast; any other code gives no feedback.
				if (-1 == code.getCode()) {
					/** 系统错误 **/
					ActivityUtil.showToast(mContext,
							R.string.accomplish_system_error);
				} else if (1 == code.getCode()) {
					/** 查询成功 **/
					walkAge = code.getWalk().getWalkAge();
					walkSex = code.getWalk().getWalkSex();
					walkHeight = code.getWalk().getWalkHeight();
					walkWeight = code.getWalk().getWalkWeight();
					walkDistacnce = code.getWalk().getWalkDist();
					walkCario = code.getWalk().getWalkCalri();
					walkCarbon = code.getWalk().getWalkCabon();
					recomDesc = code.getWalk().getRecomDesc();
					walkLevel = code.getWalk().getWalkLevel();
					levelDesc = code.getWalk().getLevelDesc();
					walkPer = code.getWalk().getWalkPer();
					/** 视图展现 **/
					setView();
				} else if (2 == code.getCode()) {
					/** 查询账号不存在 **/
					ActivityUtil.showToast(mContext,
							R.string.accomplish_walk_account_error);
				} else if (3 == code.getCode()) {
					/** 无该用户骑行数据记录 **/
					ActivityUtil.showToast(mContext,
							R.string.accomplish_walk_no_user);
				}

			}

		}

		@Override
		public void onProgressUpdate(ResultBase update) {

		}

	}

	/**
	 * <br>
	 * 功能简述:服务连接
	 */
	ServiceConnection conn = new ServiceConnection() {
		/**
		 * 在建立起于Service的连接时会调用该方法，目前Android是通过IBind机制实现与服务的连接。
		 * 
		 * @param name
		 *            实际所连接到的Service组件名称
		 * @param service
		 *            服务的通信信道的IBind，可以通过Service访问对应服务
		 */
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				// Wraps the binder so messages can reach the service; this first what 0 request
				// starts the loop handleMessage keeps going.
				messenger = new Messenger(service);
				Message msg = Message.obtain(null, 0);
				msg.replyTo = mGetReplyMessenger;
				messenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// Set even when the send threw, so later sends rely on this flag alone.
			isConn = true;
		}

		/**
		 * 当与Service之间的连接丢失的时候会调用该方法，
		 * 这种情况经常发生在Service所在的进程崩溃或者被Kill的时候调用，
		 * 此方法不会移除与Service的连接，当服务重新启动的时候仍然会调用 onServiceConnected()。
		 * 
		 * @param name
		 *            丢失连接的组件名称
		 */
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Stops case 1 from scheduling further requests and blocks the what 3 sync.
			isConn = false;
		}
	};

	/**
	 * Errors are handled as in WalkRecomInfoCallback; on code 1 it copies profile and run figures,
	 * converts the distance, syncs the step count to the service and calls setView2, while codes
	 * other than -1 and 1 are ignored.
	 */
	public class RunDateCallback implements AppWorker.RequestCallback {
		@Override
		public void onPreUpdate() {

		}

		@Override
		public void onPostResult(ResultBase result) {
			if (result.isException()) {
				/** 系统异常 **/
				ActivityUtil.showToast(mContext, result.getExMsg());
			} else if (result.isDataEmpty()) {
				/** 无相关数据异常 **/
				ActivityUtil.showToast(mContext, result.getExMsg());
			} else {

				AppWorker.RunDateResult mResult = (AppWorker.RunDateResult) result;

				if (-1 == mResult.getCode()) {
					/** 系统错误 **/
					ActivityUtil.showToast(mContext,
							R.string.saveDisplay_system);
				} else if (1 == mResult.getCode()) {
					/** 查询成功 **/
					walkAge = mResult.getRsObject().getUserAge();
					walkSex = mResult.getRsObject().getUserSex();
					walkHeight = mResult.getRsObject().getUserHeight();
					walkWeight = mResult.getRsObject().getUserWeight();
					int walkDist = mResult.getRsObject().getRunDist();
					walkCario = mResult.getRsObject().getRunCalri();
					walkCarbon = mResult.getRsObject().getRunCabon();
					walkCountS = mResult.getRsObject().getRunSteps();
					// This local walkStep shadows the int field of the same name, which stays
					// untouched.
					String walkStep = mResult.getRsObject().getStepCount();

					// parseInt throws NumberFormatException unless the server's step count is a
					// plain integer string.
					int walkStepI = Integer.parseInt(walkStep);

					runCount = mResult.getRsObject().getRunCount();
					String stepDate = mResult.getRsObject().getStepDate();
					Date cDate = new Date();
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd");
					String str = simpleDateFormat.format(cDate);
					// Example: 1500 gives 1.5, formatted by "######0.00" as "1.50"; 250 gives
					// "0.25", since the 0 before the point forces one integer digit.
					double runDist = ((double) walkDist) / 1000 * 1.0;
					DecimalFormat df = new DecimalFormat("######0.00");
					walkDistacnce = String.valueOf(df.format(runDist));
					walkPer = mResult.getRsObject().getRunPecent();
					// If the service reports 800 steps and the server 1200, a what 3 message with
					// arg1 1200 is sent; equal or smaller server counts send nothing.
					if (stepCount < walkStepI) {
						// 服务端步数更大时同步给计步服务
						try {
							Message msgFromClient = Message.obtain(null,
									3, walkStepI, 0);
							msgFromClient.replyTo = mGetReplyMessenger;
							if (isConn) {
								messenger.send(msgFromClient);
							}
						} catch (RemoteException e1) {
							e1.printStackTrace();
						}
					}
					setView2();
				}

			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {

		}

	}

	/**
	 * Issues a WalkRecomInfoData request keyed by phone_num through a new AppWorker, then
	 * registers WalkRecomInfoCallback on it.
	 */
	private void initWalkRecomInfo() {
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
		RequestData.WalkRecomInfoData mData = new RequestData.WalkRecomInfoData();
		mData.setPhoneNumber(phone_num);
		RequestConfig.WalkRecomInfoConfig mConfig = new RequestConfig.WalkRecomInfoConfig();
		mConfig.addData(mData);
		mAppWorker.walkRecomInfo(mConfig);
		mAppWorker.setCallback(new WalkRecomInfoCallback());

	}

	/**
	 * Unlike setView, shows the server's walkCountS instead of the intent's walkCount, and maps
	 * only an exact "fair" to 女.
	 */
	private void setView2() {
		tv_walkAge.setText(walkAge);
		if (walkSex.equals("fair")) {
			walkSex = "女";
		} else {
			walkSex = "男";
		}
		tv_walkSex.setText(walkSex);
		tv_walkHeight.setText(walkHeight);
		tv_walkWeight.setText(walkWeight);
		tv_walkCount.setText(walkCountS);
		tv_walkDistacnce.setText(walkDistacnce);
		tv_walkCario.setText(walkCario);
		tv_walkCarbon.setText(walkCarbon);
		tv_runCount.setText("VS: 今日" + runCount + "次连续行走10分钟以上得出的数据");
	}

	/**
	 * Creates a new AppWorker on each call, replacing mAppWorker, and sets RunDateCallback on it
	 * after runDate is issued.
	 */
	private void sendRunDateData() {
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
		RequestData.SportRunDateData mData = new RequestData.SportRunDateData();
		mData.setPhoneNumber(phone_num);
		RequestConfig.SportRunDateConfig cConfig = new RequestConfig.SportRunDateConfig();
		cConfig.addData(mData);
		mAppWorker.runDate(cConfig);
		mAppWorker.setCallback(new RunDateCallback());

	}

	private void title() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		rightBackHeader = (TextView) findViewById(R.id.right_back_header_title);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("今日成就");
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
	}

	/**
	 * Opens a one-key share dialog whose title and text embed walkCount, with the WeChat friends
	 * platform hidden; the listener is attached after show and its handlers do nothing.
	 */
	private void fenxiang() {
		ShareSDK.initSDK(this);
		final OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle("骑车宝【骑行步行两相宜】今天我已经走了" + String.valueOf(walkCount) + "步!来挑战我吧  ");
		// text是分享文本
		oks.setText("骑车宝【骑行步行两相宜】今天我已经走了" + String.valueOf(walkCount) + "步!来挑战我吧  ");
		// 分享网络图片
		oks.setImageUrl("https://img.alicdn.com/imgextra/i3/2609631443/TB2lEQjgVXXXXapXXXXXXXXXXXX_!!2609631443.png");
		oks.setUrl("http://203.0.113.10:8080/BicycleWebServer/share/shareAcitveWalking.action");
		oks.setTitleUrl("http://203.0.113.10:8080/BicycleWebServer/share/shareAcitveWalking.action");
		// 隐藏微信好友平台
		oks.addHiddenPlatform(Wechat.NAME);
		oks.show(this);
		oks.setCallback(new cn.sharesdk.framework.PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable arg2) {

			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> arg2) {

			}

			@Override
			public void onCancel(Platform platform, int action) {
			}
		});
	}
}
