/*
 * Activity detail screen for a post whose id arrives in the launching intent. onCreate reads the
 * signed-in phone number from the cached account, sends a content request through AppWorker, then
 * sets the layout and header. The worker's callback copies the returned fields into String fields
 * and only then binds them to views in shejianmian, hiding rows whose values are blank. The header
 * button opens a one-key share sheet, and a completed share starts PostThread with the phone
 * number. The sign-up button opens jifenduihuan, and the link text opens huodongfujiaActivity with
 * the link address.
 */
package com.ixvelin.pbicycle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.activity.PostThread;
import app.ui.activity.jifenduihuan;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.util.HashMap;

public class tiezineirong extends Activity {

	String url = "";
	/* 标题 */
	String biti;
	/* 内容 */
	String neiwen1;
	String neiwen2;
	/* 报名人数 */
	String personCount;
	/* 活动地点 */
	String huoads;
	/* 骑行路线 */
	String huoluxian;
	/* 开始时间 */
	String startTime;
	/* 结束时间 */
	String endTime;
	/* 活动图片 */
	String imageUrl;
	/* 立即报名 */
	String annneinong;
	/* 链接 */
	String lianjie;
	/* 链接地址 */
	String lianjieads;
	/* id */
	String id;
	private AppCache mCache;
	/* 布局 */
	private ImageView huodong;
	private TextView titleView;
	private TextView contentView;
	private TextView linkView;
	private TextView timeView;
	private TextView adsView;
	private TextView personCountView;
	private TextView luxian;
	/* 立即报名 */
	private Button canjia;
	/* 返回按钮 */
	private ImageButton ibBack;
	/* 标题 */
	private TextView tvHeaderTitle;
	private RequestData.neirongData mData;
	private AppWorker mAppWorker;
	private Context mContext;
	private RequestConfig.TieziConfig mConfig;
	private Button shezhi;
	/* 手机号码 */
	String phoneNumber = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// canshu and loadIntentData must run before requestContent, because the request reads
		// phoneNumber and id. Body views are looked up only later, in shejianmian, after the
		// layout is set.
		canshu();
		loadIntentData();
		requestContent();
		setContentView(R.layout.z_huodong);
		biaoti();
	}

	private void canshu() {
		mCache = ((AppContext) getApplication()).getAppCache();
		UserAccount mAccount;
		mAccount = new UserAccount();
		mAccount.stringToAccount(mCache
				.getFromPrefs("user_account_key"));
		phoneNumber = mAccount.getPhoneNumber();
	}

	private void biaoti() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		// The header's shezhi button is made visible here and used as the share trigger.
		shezhi = (Button) findViewById(R.id.shezhi);
		shezhi.setVisibility(View.VISIBLE);
		tvHeaderTitle.setText("活动");
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(tiezineirong.this));
		shezhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				fenxiang();
			}
		});
	}
	private void shejianmian() {

		huodong = (ImageView) findViewById(R.id.huodong);
		titleView = (TextView) findViewById(R.id.ti);
		contentView = (TextView) findViewById(R.id.nei1);
		linkView = (TextView) findViewById(R.id.nei2);
		timeView = (TextView) findViewById(R.id.shi);
		adsView = (TextView) findViewById(R.id.ads);
		/* 报名人数 */
		personCountView = (TextView) findViewById(R.id.nup);
		luxian = (TextView) findViewById(R.id.luxian);
		/* 立即报名 */
		canjia = (Button) findViewById(R.id.canjia);

		// displayImage loads the image in the background and sets it on the ImageView when it is
		// ready.
		ImageLoader.getInstance().displayImage(imageUrl, huodong);
		titleView.setText(biti);
		contentView.setText(neiwen1);
		linkView.setText(lianjie);
		timeView.setText("活动时间：  " + startTime + "  到    " + endTime);
		adsView.setText(huoads);
		/* 如果个数为0，那么set gone */
		if (personCount == "0" || "0".equals(personCount)) {
			personCountView.setVisibility(View.GONE);
		}
		personCountView.setText("报名人数：  " + personCount);

		/* 路线如果无值就隐藏 */
		if (huoluxian == null || "".equals(huoluxian)) {
			luxian.setVisibility(View.GONE);
		}
		luxian.setText("骑行路线：  " + huoluxian);

		/* 字符串如果无值隐藏 */
		if (lianjie == null || "".equals(lianjie.trim())) {
			linkView.setVisibility(View.GONE);
		}
		canjia.setText(annneinong);

		// The button is hidden when its label is null or blank.
		if (annneinong == null || "".equals(annneinong.trim())) {
			canjia.setVisibility(View.GONE);
		}
		if (lianjieads != null && !"".equals(lianjieads.trim())) {
			linkView.setVisibility(View.VISIBLE);
			linkView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tiaozhaun();
				}
			});
		}

		canjia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens jifenduihuan with no extras.
				Intent appInfo = new Intent(tiezineirong.this,jifenduihuan.class);
				startActivity(appInfo);
			}
		});
	}

	private void tiaozhaun() {
		Intent intent = new Intent(tiezineirong.this,
				huodongfujiaActivity.class);
		Bundle bundle = new Bundle();
		// The link address is passed to huodongfujiaActivity under the key "url".
		bundle.putString("url", lianjieads);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void requestContent() {
		mConfig = new RequestConfig.TieziConfig();
		mData = new RequestData.neirongData();
		mData.setIssueId(id);
		mData.setPhoneNumber(phoneNumber);
		mConfig.addType();
		mConfig.addData(mData);
		
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
		mAppWorker.qingqiuneirong(mConfig);
		mAppWorker.setCallback(new neicallback());
	}

	private class neicallback implements AppWorker.RequestCallback {
		@Override
		public void onPreUpdate() {

		}

		@Override
		public void onPostResult(ResultBase result) {
			// On an exception or empty data, only a toast is shown. shejianmian never runs, so the
			// body views keep their layout defaults.
			if (result.isException()) {
				Toast.makeText(getApplicationContext(), result.getExMsg(),
						Toast.LENGTH_SHORT).show();
			} else if (result.isDataEmpty()) {
				Toast.makeText(getApplicationContext(), result.getExMsg(),
						Toast.LENGTH_SHORT).show();
			} else {
				if (result instanceof AppWorker.NeirongResult) {
					AppWorker.NeirongResult code = (AppWorker.NeirongResult) result;
					Log.d("dhdihd", code.getIssueImage()+"");
					url = code.getIssueImage();
					biti = code.getIssueName();
					neiwen1 = code.getActivCont();
					neiwen2 = code.getActivCommer();
					/* 报名人数 */
					personCount = code.getActivField();
					huoads = code.getActivPlace();
					huoluxian = code.getActivRoute();
					startTime = code.getActivStatime();
					endTime = code.getActivEndtime();
					imageUrl = code.getIssueImage();
					/* 链接 跳转 */
					lianjie = code.getLinkCont();
					lianjieads = code.getLinkAddrs();
					/* 立即报名 */
					annneinong = code.getButtCont();
					// Binding happens only here, after every field has been set. Each successful
					// result looks the views up again and attaches new click listeners.
					shejianmian();
				}
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {

		}
	}

	private void loadIntentData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching intent must carry extras. getExtras returns null when there are none, and
		// this line would then throw.
		id = bundle.getString("id");
	}

	private void fenxiang() {
		// The share title and text come from biti and neiwen1, which stay null until the content
		// result has arrived.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(biti);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(neiwen1);
		// imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和豆瓣使用
		oks.setImageUrl("https://img.alicdn.com/imgextra/i3/0000000000/share_icon.png");
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl("http://203.0.113.10:8080/BicycleWebServer/share/activity_share.htm");
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl("http://203.0.113.10:8080/BicycleWebServer/share/activity_share.htm");

		// 启动分享GUI
		oks.show(this);
		// onComplete starts PostThread on its own thread with the phone number read in canshu.
		// Errors and cancellations do nothing.
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
			}
			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				String phone_num=phoneNumber;
				PostThread postThread=new PostThread( phone_num);
				postThread.start();
			}
			@Override
			public void onCancel(Platform arg0, int arg1) {
				
			}
		});
	}
}
