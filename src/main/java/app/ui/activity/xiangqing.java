/*
 * Shows one prize's details and lets the user redeem or share it. The launching intent supplies
 * the goods id and the user's credit, and the id is sent as a detail request. Its callback copies
 * the returned fields into this activity's strings and then writes them into the views. Redeeming
 * requires, in this order, a rental (deposit above zero or binding traffic_ys), identity status
 * identity_ys and enough credit, and then opens youjidizhi.
 */
package app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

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
import java.util.List;
import java.util.Map;

public class xiangqing extends Activity {
	private List<Map<String, Object>> datalist;
	private TextView ming;
	private TextView adr;
	private TextView iph;
	private TextView fen2;
	private GridView gridView1;
	private SimpleAdapter simp_adapter;
	private List<AppWorker.wuping> datalist123;
	private TextView fenshu;
	private TextView shi;
	private TextView juti;
	private ImageButton ibBack;
	private TextView tvHeaderTitle;
	private AppCache mCache;
	private RequestConfig.XiangqingConfig mConfig;
	private AppWorker mAppWorker;
	private RequestData.xiangqingData mData;
	private AppWorker.wuping currentDelivery;
	String id = "";
	private TextView goodscount;
	private TextView goodstotal;
	private Button shezhi;
	/**
	 * Detail fields copied from the server result. They stay empty strings until the callback
	 * arrives, so redeeming or sharing before then works with empty values.
	 */
	String goodsid="";
	String goodsname="";
	String goodsiamges="";
	String creditSum="";
	String goodscontent="";
	String starttime="";
	String stoptime="";
	String awardAddress="";
	String linkPhone="";
	String kucunzongshu="";
	private Button iwantdui;
	private String jifen;
	String kucunliang="";
	private String phoneNumber;
	private ImageView tu11;
	/**
	 * DepositNum, IsIdentity and isBinding are read once in onCreate, so the redeem check does not
	 * see later changes made in AppContext.
	 */
	int DepositNum =  0;
	String IsIdentity = "";
	private String isBinding;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化信息
		setContentView(R.layout.shangpingxiangqiang);
		biaoti();
		// shuju must run before shuaxin, because the detail request is built from the id it reads
		// out of the extras.
		shuju();
		shuaxin();
		iwantdui=(Button) findViewById(R.id.iwantdui);
		AppContext appContext = (AppContext) getApplication();
		DepositNum = appContext.getDepositNum();
		IsIdentity = appContext.getIsIdentity();
		isBinding = appContext.getIsBinding();
		iwantdui.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View arg0) {
			
				// Rental is checked before identity, so a user with neither sees only the rental
				// message, even when unverified.
				if(DepositNum>0 || isBinding.equals("traffic_ys")){
					if(IsIdentity.trim().equals("identity_ys")){
						huan();
					}else{
						Toast.makeText(getApplicationContext(), "尚未实名认证", Toast.LENGTH_SHORT).show();
						
					}
				}else{
					Toast.makeText(getApplicationContext(), "尚未开通租车功能", Toast.LENGTH_SHORT).show();
				}
			
			}
		});
	
	}
		
	
	/**
	 * Compares the user's credit with the prize cost. An unparseable cost, including the empty
	 * creditSum before details load, makes it return silently. For example, jifen 120 against cost
	 * 150 shows the insufficient-credit toast, while jifen 200 opens youjidizhi with the goods id
	 * under name and the goods name under spname.
	 */
	private void huan() {
		int x;
		try {
			x = Integer.valueOf(creditSum);
		} catch (NumberFormatException e) {
			return;
		}
		int w =Integer.valueOf(jifen);
		if (w<x) {
			Toast.makeText(getApplicationContext(), "积分不足", Toast.LENGTH_SHORT).show();	
		}else{
		Intent intent =new Intent(this,youjidizhi.class);
		Bundle bundle =new Bundle();
		bundle.putString("name", goodsid);
		bundle.putString("spname", goodsname);
		intent.putExtras(bundle);
		startActivity(intent);
		}
	}


	/**
	 * Binds the loaded strings to the views and is called only from the detail callback, after
	 * every field is assigned. The period text joins starttime and stoptime, and the stock labels
	 * prefix the total and remaining counts.
	 */
	private void shurddushuju() {
		ming = (TextView) findViewById(R.id.ming);
		ming.setText(goodsname);
		fenshu = (TextView) findViewById(R.id.fenshu);
		fenshu.setText(creditSum+"分");
		tu11 = (ImageView) findViewById(R.id.tu11);
		ImageLoader.getInstance().displayImage(goodsiamges, tu11);
		Log.d("wfef", goodsiamges);
		juti = (TextView) findViewById(R.id.juti);
		juti.setText(goodscontent);
		ming = (TextView) findViewById(R.id.ming);
		ming.setText(goodsname);
		shi = (TextView) findViewById(R.id.shi);
		shi.setText(starttime+"到"+stoptime);
		adr = (TextView) findViewById(R.id.adr);
		adr.setText(awardAddress);
		iph = (TextView) findViewById(R.id.iph);
		iph.setText(linkPhone);
		goodstotal = (TextView) findViewById(R.id.goodstotal);
		goodstotal.setText("总数："+kucunzongshu);
		goodscount = (TextView) findViewById(R.id.goodscount);
		goodscount.setText("剩余："+kucunliang);
	}


	/**
	 * Sends the detail request for id on a fresh AppWorker; xiangxicallback receives the result.
	 */
	private void shuaxin() {
//		商品详情
		mConfig = new RequestConfig.XiangqingConfig();
		mData = new RequestData.xiangqingData();
		mData.setGoodsid(id);
		mConfig.addType();
		mConfig.addData(mData);
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
		mAppWorker.Xiangqing(mConfig);
		mAppWorker.setCallback(new xiangxicallback());
	}
	private class xiangxicallback implements AppWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// Exception and empty results only show the server message and leave the details
			// blank. A detail result is copied field by field, with the stock total and count
			// going to kucunzongshu and kucunliang.
			if (result.isException()) {
				Toast.makeText(getApplicationContext()	, result.getExMsg(), Toast.LENGTH_SHORT)
						.show();
			} else if (result.isDataEmpty()) {
				Toast.makeText(getApplicationContext()	, result.getExMsg(), Toast.LENGTH_SHORT)
						.show();
			} else if (result instanceof AppWorker.XxiangxiResult) {
				AppWorker.XxiangxiResult code = (AppWorker.XxiangxiResult) result;
				//				商品详情
				Log.d("ceshiceshiceshicheshi",code.getGoodsname()+code.getGoodscontent()+code.getStarttime()+code.getStoptime()+code.getAwardAddress()+code.getLinkPhone());
				goodsid=code.getGoodsid();
				goodsname=code.getGoodsname();
				goodsiamges=code.getGoodsiamges();
				creditSum=code.getCreditSum();
				goodscontent=code.getGoodscontent();
				starttime=code.getStarttime();
				stoptime=code.getStoptime();
				awardAddress=code.getAwardAddress();
				linkPhone=code.getLinkPhone();
				kucunzongshu=code.getGoodstotal();
				kucunliang=code.getGoodscount();
				shurddushuju();
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {
		}
	}

	/**
	 * Expects the launching intent to carry extras: name holds the goods id and jifen the user's
	 * credit as text.
	 */
	private void shuju() {
		Bundle bundle = this.getIntent().getExtras();
		this.id = bundle.getString("name");
		this.jifen = bundle.getString("jifen");
	}

	/**
	 * Besides the header, this shows the share button and loads the cached account's phone number,
	 * which the share callback later passes on.
	 */
	private void biaoti() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		 shezhi = (Button) findViewById(R.id.shezhi);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("奖品详情");
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(xiangqing.this));
		shezhi.setVisibility(View.VISIBLE);
		mCache = ((AppContext) getApplication()).getAppCache();
		UserAccount account = new UserAccount();
		account.stringToAccount(mCache.getFromPrefs("user_account_key"));
		phoneNumber = account.getPhoneNumber();

		shezhi.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				fenxiang();
			}
		});
	}
	/**
	 * Builds the share sheet from goodsname and goodsiamges, with the Wechat platform hidden.
	 * Before the details load, both values are still empty.
	 */
	private void fenxiang() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		
		// title标题
		oks.setTitle("【骑车宝】骑行换积分，本期豪礼: "+goodsname);
		// text是分享文本
		oks.setText("【骑车宝】骑行换积分，本期豪礼:"+goodsname);
		oks.setImageUrl(goodsiamges);
		oks.setUrl("http://203.0.113.10:8080/share/credit_share.htm");
		oks.setTitleUrl("http://203.0.113.10:8080/share/credit_share.htm");
		// 启动分享GUI
		oks.addHiddenPlatform(Wechat.NAME);
		oks.show(this);
		// 分享成功后通知服务器
		oks.setCallback(new PlatformActionListener() {			
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {				
			}		
			// When a share completes, a PostThread is started with the cached phone number; errors
			// and cancellations do nothing.
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				String phone_num = phoneNumber;
			 	PostThread postThread=new PostThread(phone_num);	
			 	postThread.start();
			}			
			@Override
			public void onCancel(Platform arg0, int arg1) {
			
				
			}
		});

	}
}
