/*
 * Exchanges a goods item for points, either without an address or by mail to an address chosen
 * from a list. The goods id and name come from the intent extras "name" and "spname". The saved
 * account's phone number and password are read from AppCache before the address list is requested.
 * Clicking a list row stores its link id in shanchuid, which is used both by the delete button and
 * as the exchange's link_id. The exchange (fasong) and the delete (shanchu) share shimingcallback,
 * and the shanchuzhong flag tells the callback which request the response belongs to.
 */
package app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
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
import com.ixvelin.pbicycle.widget.CustomDialog;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class youjidizhi extends Activity implements AdapterView.OnItemClickListener {
	private AppWorker.Jiiii currentDelivery;
	private List<AppWorker.Jiiii> deliveList;
	private SimpleAdapter simp_adapter;
	private ListView dizhi;
	private RequestData.jieshouData mData;
	private RequestConfig.ShouquConfig mConfig;
	private AppWorker mAppWorker;
	private List<Map<String, Object>> datalist;
	String link_id;
	String link_phone;
	String link_name;
	String link_address;
	/**
	 * dd and ss hold the stored account's phone number and password. They stay empty until
	 * zhanghaocanshu runs.
	 */
	String dd = "";
	String ss = "";
	private AppCache mCache;
	private TextView tvHeaderTitle,xuanzhong;
	private ImageButton ibBack;
	private Button youjifasong, xindizhi, shanchu;
	private LinearLayout you1;
	private RelativeLayout you2;
	/**
	 * Taken from the intent extra "name" and sent as the goods id.
	 */
	private String id;
	String name, shanid;
	private ImageView ziti, youji;
	/**
	 * Set to 1 by a click on you1 and to 2 by a click on you2. It is sent as the take type and
	 * decides whether an address is required.
	 */
	int zhuangtaizhi = 1;
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_youjidizhi);
		mContext = this;
		biaoti();
		adddizhi();
		shuju();
		// zhanghaocanshu must run before shezhicanshu, because the address request sends dd.
		zhanghaocanshu();
		shezhicanshu();
		xuanze();
	}
	private void fasong() {
		// Marks the pending response as an exchange, so a code 1 finishes the screen.
		shanchuzhong = false;
		vConfig = new RequestConfig.FasongConfig();
		vData = new RequestData.fasongData();
		vData.setPhoneNumber(dd);
		vData.setPassword(ss);
		vData.setGoodsId(id);
		// The quantity is always "1".
		vData.setGoodsNum("1");
		vData.setTakeType(zhuangtaizhi + "");
		// shanchuid can still be null here when zhuangtaizhi is 1, because the dialog only blocks
		// a null address for mode 2.
		vData.setlink_id(shanchuid);
		Log.d("wdhjiwdhf", dd + id + "1" + zhuangtaizhi + shanchuid+"");
		vConfig.addType();
		vConfig.addData(vData);
		mAppWorker = new AppWorker((AppContext)getApplicationContext());
		mAppWorker.shangpduihua(vConfig);
		mAppWorker.setCallback(new shimingcallback());
	}
	
	private void xuanze() {
		you1 = (LinearLayout) findViewById(R.id.you1);
		you2 = (RelativeLayout) findViewById(R.id.you2);
		ziti = (ImageView) findViewById(R.id.ziti);
		youji = (ImageView) findViewById(R.id.youji);
		you1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				youji.setVisibility(View.INVISIBLE);
				ziti.setVisibility(View.VISIBLE);
				zhuangtaizhi = 1;
				// 地址列表在收件信息返回后才创建
				if (dizhi != null) {
					dizhi.setVisibility(View.INVISIBLE);
				}
			}
		});
		you2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ziti.setVisibility(View.INVISIBLE);
				youji.setVisibility(View.VISIBLE);
				zhuangtaizhi = 2;
				if (dizhi != null) {
					dizhi.setVisibility(dizhi.VISIBLE);
				}
			}
		});
		youjifasong = (Button) findViewById(R.id.youjifasong);
		youjifasong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlertDialog(v);
			}
		});
	}
	public void showAlertDialog(View view) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
 		// name comes from the "spname" extra and is shown so the user can confirm the item.
 		builder.setMessage("你兑换的商品为 “ " + name + " ” ");
 		builder.setTitle("商品兑换");
 		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
 			@Override 
			public void onClick(DialogInterface dialog, int which) {
 				dialog.dismiss();
 				// Only a mail exchange (zhuangtaizhi 2) without a selected address is stopped. A
 				// zhuangtaizhi 1 exchange goes ahead with no address.
 				if(shanchuid==null&&zhuangtaizhi==2)
 				{
 					Toast.makeText(getApplicationContext(),
 							"请先选定邮寄地址", Toast.LENGTH_SHORT).show();
 				}
 				else
 				{
 				fasong();
 				}
 				}
 		});
 		builder.setNegativeButton("取消",
 				new android.content.DialogInterface.OnClickListener() {
 					@Override
 					public void onClick(DialogInterface dialog, int which) {
 						dialog.dismiss();

 					}
 				});
 		builder.create().show();
 	}
	private void shanchu() {
		// Marks the pending response as a delete, so a code 1 reloads the address list instead of
		// finishing.
		shanchuzhong = true;
		aConfig = new RequestConfig.ShanchuConfig();
		aData = new RequestData.shanchuData();
		aData.setPhoneNumber(dd);
		// Sends the link id of the row last clicked in the address list.
		aData.setLink_id(shanchuid);
		aConfig.addType();
		aConfig.addData(aData);
		mAppWorker = new AppWorker((AppContext)getApplicationContext());
		mAppWorker.shanchu(aConfig);
		mAppWorker.setCallback(new shimingcallback());
	}
	private void yemian() {
		dizhi = (ListView) findViewById(R.id.dizhi);
		// datalist is recreated before getData appends to it, so a reload after a delete does not
		// add rows on top of the old ones.
		datalist = new ArrayList<Map<String, Object>>();
		// Only three keys are bound to views. The "id" value is kept in each row map for
		// onItemClick to read.
		simp_adapter = new SimpleAdapter(this, getData(), R.layout.itemdizhi,
				new String[] { "ming", "dianhua", "dizhi", "id" }, new int[] {
						R.id.ming, R.id.dianhua, R.id.dizhi });
		dizhi.setAdapter(simp_adapter);
		dizhi.setOnItemClickListener(this);
	}
	private void zhanghaocanshu() {
		mCache = ((AppContext) getApplication()).getAppCache();
		UserAccount mAccount = new UserAccount();
		// The account is rebuilt from the string stored under "user_account_key".
		mAccount.stringToAccount(mCache.getFromPrefs("user_account_key"));
		dd = mAccount.getPhoneNumber();
		ss = mAccount.getPassword();
	}
	private List<Map<String, Object>> getData() {
		// deliveList is set by dizhicallback just before yemian calls this.
		for (int i = 0; i < deliveList.size(); i++) {
			currentDelivery = deliveList.get(i);
			link_id = currentDelivery.getLink_id();
			link_phone = currentDelivery.getLink_phone();
			link_name = currentDelivery.getLink_name();
			link_address = currentDelivery.getLink_address();

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ming", link_name);
			map.put("dianhua", link_phone);
			map.put("dizhi", link_address);
			map.put("id", link_id);
			datalist.add(map);
		}
		return datalist;

	}
	private void shezhicanshu() {
		mConfig = new RequestConfig.ShouquConfig();
		mData = new RequestData.jieshouData();
		mData.setPhoneNumber(dd);
		mConfig.addType();
		mConfig.addData(mData);
		mAppWorker = new AppWorker((AppContext)getApplicationContext());
		mAppWorker.shouquxinxi(mConfig);
		mAppWorker.setCallback(new dizhicallback());
	}
	private void shuju() {
		Bundle bundle = getIntent().getExtras();
		id = bundle.getString("name");
		name = bundle.getString("spname");

	}
	private void adddizhi() {
		xindizhi = (Button) findViewById(R.id.xindizhi);
		shanchu = (Button) findViewById(R.id.shanchu);
		shanchu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				shanchu();
			}
		});
		xindizhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(youjidizhi.this, jicheng.class));
				finish();
			}
		});
	}
	private void biaoti() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		xuanzhong = (TextView) findViewById(R.id.xuanzhong);
		tvHeaderTitle.setText("我要兑换");
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Map map = (Map) arg0.getItemAtPosition(arg2);
		// This string combines id, name, phone and address and is only logged.
		String id = (String) (""+map.get("id")+map.get("ming")+map.get("dianhua")+map.get("dizhi")+"") ;
		Log.d("BBB33333333333", id);
		// For a row whose address is A, the label reads "已选中：A".
		String dizhi = "已选中："+(String) (""+map.get("dizhi")+"") ;
		xuanzhong.setText(dizhi);
		String idid = (String) (""+map.get("id")+"") ;
		// The selection is kept for both the delete and the mail exchange, and the delete button
		// is made visible.
		shanchuid = idid;
		shanchu.setVisibility(View.VISIBLE);
		Log.d("djisssssssdjiwdj", shanchuid);
	}
	private class dizhicallback implements AppWorker.RequestCallback {

		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			if (result.isException()) {
				Log.d("ewfjoefjoe9f", result + "");
				Toast.makeText(getApplicationContext(),
						result.getExMsg() + 1, Toast.LENGTH_SHORT).show();
			} else if (result.isDataEmpty()) {
				Toast.makeText(getApplicationContext(),
						result.getExMsg(), Toast.LENGTH_SHORT).show();
			} else {
				if (result instanceof AppWorker.JishouqResult) {
					AppWorker.JishouqResult code = (AppWorker.JishouqResult) result;
					deliveList = code.getdeliveList();

					// Builds or rebuilds the address ListView from the new deliveList.
					yemian();
				}
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {

		}

	}

	private RequestConfig.ShanchuConfig aConfig;
	private RequestData.shanchuData aData;
	private RequestData.fasongData vData;
	private RequestConfig.FasongConfig vConfig;
	private String shanchuid;
	/**
	 * shimingcallback reads this flag to tell a delete response from an exchange response.
	 */
	private boolean shanchuzhong;
	/**
	 * Handles both exchange and delete responses; code 1 of an exchange finishes the screen, code 1
	 * of a delete reloads the address list, and a code not listed here shows no message.
	 */
	private class shimingcallback implements AppWorker.RequestCallback {
		@Override
		public void onPreUpdate() {
		}
		@Override
		public void onPostResult(ResultBase result) {
			if (result.isException()) {
				Toast.makeText(getApplicationContext(),
						result.getExMsg(), Toast.LENGTH_SHORT).show();
			} else if (result.isDataEmpty()) {
				Toast.makeText(getApplicationContext(),
						result.getExMsg(), Toast.LENGTH_SHORT).show();
			} else {
				if (result instanceof AppWorker.ShiMingResult) {
					AppWorker.ShiMingResult code = (AppWorker.ShiMingResult) result;
					shiMingResult(code);
				}
			}
		}
		/**
		 * 根据返回码显示提示
		 */
		private void shiMingResult(AppWorker.ShiMingResult code) {
			// 兑换成功
			if (1 == code.getCode()) {
				// After a successful delete, the selection and its label are cleared and the
				// address list is requested again. The early return skips the exchange toast and
				// finish.
				if (shanchuzhong) {
					shanchuid = null;
					xuanzhong.setText("");
					shezhicanshu();
					return;
				}
				ActivityUtil.showToast(mContext,R.string.youjidizhi_exchange_success);
				finish();
			}
			// 系统异常
			else if (-1 == code.getCode()) {
				ActivityUtil.showToast(mContext,R.string.youjidizhi_system_error);
			}
			// 兑换失败
			else if (2 == code.getCode()) {
				ActivityUtil.showToast(mContext,R.string.youjidizhi_exchange_fail);
			}
			// 账户积分不足
			else if (3 == code.getCode()) {
				ActivityUtil.showToast(mContext,R.string.youjidizhi_account_point_less);
			} 
			// 所需数量不足
			else if (4 == code.getCode()) {
				ActivityUtil.showToast(mContext,R.string.youjidizhi_mounts_less);
			}
			// 兑换物品不存在
			else if (5 == code.getCode()) {
				ActivityUtil.showToast(mContext,R.string.youjidizhi_things_no_exit);
			}
			// 账号冻结
			else if (6 == code.getCode()) {
				ActivityUtil.showToast(mContext,R.string.youjidizhi_account_frozen);
			}
			// 密码错误
			else if (7 == code.getCode()) {
				ActivityUtil.showToast(mContext,R.string.youjidizhi_password_error);
			}
			// 用户名错误
			else if (8 == code.getCode()) {
				ActivityUtil.showToast(mContext,R.string.youjidizhi_username_error);
			}
			// 无身份证信息
			else if (9 == code.getCode()) {
				ActivityUtil.showToast(mContext,R.string.youjidizhi_no_id);
			}
			// 无租赁订单
			else if (10 == code.getCode()) {
				ActivityUtil.showToast(mContext,R.string.youjidizhi_no_rent_ride);
			}
			else if(11 == code.getCode()){
				ActivityUtil.showToast(mContext,R.string.youjidizhi_exchange_goods_full);
			}
		
		}

		@Override
		public void onProgressUpdate(ResultBase update) {

		}

	}
}
