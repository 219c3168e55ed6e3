/*
 * Shows the signed-in user's account page. onCreateView inflates the layout and calls
 * initMoreView, which first runs zhanghaocanshu to fill the profile header from the saved account
 * string and from values held on AppContext, then a set of small helpers that each find one row
 * and attach one of the inner listener classes. The clickable rows each open one activity. Profile
 * values are read only while the view is being created, so changes made in the opened screens show
 * up only after the view is rebuilt.
 */
package com.ixvelin.pbicycle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.ui.activity.DistanceComputeActivity;
import app.ui.activity.jifenduihuan;
import app.ui.activity.jiluchaxun;
import app.ui.activity.shiming;
import app.ui.activity.z_myjifen;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.activity.UctChangePwdActivity;
import com.ixvelin.pbicycle.activity.UserCenterActivity;
import com.ixvelin.pbicycle.activity.shezhiqq;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.UserAccount;

import geoffery.uploadpic.CircleImg;
import geoffery.uploadpic.SjjainActivity;

/**
 * 我的账户
 * 
 */
public class ContactUsFragment extends Fragment{
	/**
	 * Assigned in zhanghaocanshu from AppContext; null until the view is first created.
	 */
	private AppCache mCache = null;
    private ImageView touxiang ;
    private CircleImg tupian;
    private TextView fen,chuxian,zong,renz;
    private LinearLayout shimi,h5_pay,switch_face_rl;
    private View mRootView;

    private ToggleButton mTogBtn;
    private Bitmap obmp;
    
    
	private Handler handler = new Handler();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
		mRootView = inflater.inflate(R.layout.z_myder, container, false);
		 initMoreView();
		 
		return mRootView;
	}
	
	
	

	/**
	 * zhanghaocanshu is the only step that reads account data; the remaining calls only attach
	 * listeners and do not depend on one another's order.
	 */
	private void initMoreView() {
          zhanghaocanshu();
       //点击某一项，跳转到对应一个界面
          touxiang();
          renzhen();
          shezhe();
          jine();
          jifenduihuan();
          jiluchaxun();
          tixing();
          zuchejilu();
          xiugaimima();
          myjifen();
  		
	}
	private void zhanghaocanshu()
	{
		ImageView touxiang=(ImageView) mRootView.findViewById(R.id.touxiang);
		CircleImg tupian=(CircleImg) mRootView.findViewById(R.id.tupian);
		TextView fen=(TextView) mRootView.findViewById(R.id.fen);
		TextView chuxian=(TextView) mRootView.findViewById(R.id.chuxian);
		TextView zong=(TextView) mRootView.findViewById(R.id.zong);
		TextView renz=(TextView) mRootView.findViewById(R.id.renz);
		TextView Binding=(TextView) mRootView.findViewById(R.id.Binding);
		LinearLayout shimi=(LinearLayout) mRootView.findViewById(R.id.shimi);
		
		mCache=((AppContext)getActivity().getApplication()).getAppCache();
		
		UserAccount ua=new UserAccount();
		// 读取已保存的用户账号
		String account = mCache.getFromPrefs("user_account_key");
		// Parses the stored preference string into ua; its phone number also feeds the masked
		// fallback name below and is copied to the phoneNumber field.
		ua.stringToAccount(account);
		phoneNumber = ua.getPhoneNumber();   
		AppContext apc=(AppContext)getActivity().getApplication();
        String nickSex = apc.getNickSex();
        String nickName = apc.getNickName();
		chuxian.setText(nickName);
		// Falls back when the nickname is null, blank or the literal text "null": the phone number
		// keeps its first three characters and everything from index 7 on, with four asterisks
		// between, so 12345678901 becomes 123****8901. The number needs at least seven characters
		// or substring throws.
		if(nickName==null||"null".equals(nickName.trim())||"".equals(nickName.trim())){
			nickName = ua.getPhoneNumber().substring(0, 3)+"****"+ua.getPhoneNumber().substring(7, ua.getPhoneNumber().length());
			chuxian.setText(nickName);
		}
		
		// A missing or failed head image both show R.drawable.tou; caching in memory and on disk
		// lets later visits be served from cache.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.tou)
		.showImageOnFail(R.drawable.tou).cacheInMemory(true)
		.cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(apc.getHeadImage(),tupian, options);   

		
		
		fen.setText(apc.getCredit_sum());
		
		// Status strings are compared exactly, and any other value leaves renz with its layout
		// text. The binding checks sit inside this block, so when getIsIdentity is null the
		// Binding text is left as the layout sets it.
		if(apc.getIsIdentity()!=null){
		if(apc.getIsIdentity().equals("identity_ys")){
			// Only the verified status makes the touxiang image visible; the other states leave
			// its visibility unchanged.
			touxiang.setVisibility(View.VISIBLE);
			renz.setText("实名已认证");
			renz.setTextColor(0xfffe9118);
		}
		if(apc.getIsIdentity().equals("identity_bk")){
			renz.setText("实名审核未通过");
			renz.setTextColor(0xffb7bbc2);
		}
		if(apc.getIsIdentity().equals("identity_up")){
			renz.setText("实名审核中");
			renz.setTextColor(0xffb7bbc2);
		}


		// getIsBinding must be non-null here, since equals is called on it directly.
		if(apc.getIsBinding().equals("traffic_no")){
			Binding.setText("租车卡未绑定");
			Binding.setTextColor(0xffb7bbc2);
		}
		if(apc.getIsBinding().equals("traffic_ys")){
			Binding.setText("租车卡已绑定");
			Binding.setTextColor(0xff0a9678);
		}
		}
		
		
	}
	private void xiugaimima() {
		LinearLayout xiugai1=(LinearLayout) mRootView.findViewById(R.id.xiugai);
		xiugai1.setOnClickListener(new xiugai());
	}
	private void zuchejilu() {
		   LinearLayout jilu1= (LinearLayout) mRootView.findViewById(R.id.jilu);
      jilu1.setOnClickListener(new jilu());
		
	}
	private void tixing() {
		  ToggleButton     mTogBtn1 =(ToggleButton)mRootView.findViewById(R.id.mTogBtn);
	        mTogBtn1.setOnCheckedChangeListener(new mTogBtn());
		
	}
	private void jifenduihuan() {
		LinearLayout duihuan1= (LinearLayout) mRootView.findViewById(R.id.duihuan);
		duihuan1.setOnClickListener(new duihuan());
		
	}
	private void jiluchaxun() {
		LinearLayout duihuanchaxun=(LinearLayout) mRootView.findViewById(R.id.duihuanchaxun);
    	duihuanchaxun.setOnClickListener(new jilu2());
		
	}
	private void jine() {
		LinearLayout zhanghu1= (LinearLayout) mRootView.findViewById(R.id.zhanghu);
		zhanghu1.setOnClickListener(new zhanghu());
		
	}
	private void shezhe() {
		LinearLayout shezhi=(LinearLayout) mRootView.findViewById(R.id.shezhi);
		// new shezhe() names the inner class, not this method; Java keeps class and method names
		// apart, and renzhen, touxiang and myjifen use the same pattern.
		shezhi.setOnClickListener(new shezhe());
		
	}
	private void renzhen(){
		 LinearLayout shimi=(LinearLayout) mRootView.findViewById(R.id.shimi);
		 shimi.setOnClickListener(new renzhen());
	}
	private void myjifen() {
	  LinearLayout myjifen1= (LinearLayout) mRootView.findViewById(R.id.myjifen);
	  myjifen1.setOnClickListener(new myjifen());
		
	}
	private void touxiang() {
		LinearLayout touxiang1=(LinearLayout) mRootView.findViewById(R.id.switch_face_rl);
		touxiang1.setOnClickListener(new touxiang());
		
	}

	String phoneNumber = "";
	String extraText = "";
	/**
	 * Each inner listener class below opens one activity with a plain Intent and no extras. The
	 * helper above that installs it fixes which row it serves: jilu, installed by zuchejilu, opens
	 * DistanceComputeActivity, while jilu2, installed by jiluchaxun, opens the jiluchaxun
	 * activity.
	 */
	private class myjifen implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			 Intent it = new Intent(getActivity(),z_myjifen.class);
	        startActivity(it);
			
		}
		
	}
	private class duihuan implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			 Intent it = new Intent(getActivity(),jifenduihuan.class);
	        startActivity(it);
		}
		
	}
	private class jilu implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			 Intent it = new Intent(getActivity(),DistanceComputeActivity.class);
	        startActivity(it);
			
		}
		
	}
	private class jilu2 implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			 Intent it = new Intent(getActivity(),jiluchaxun.class);
	        startActivity(it);
		}
		
	}
	private class mTogBtn implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		}
		
	}
	private class xiugai implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			 Intent it = new Intent(getActivity(),UctChangePwdActivity.class);
	        startActivity(it);
		} 
	}
	/**
	 * Installed on the switch_face_rl row, not on the touxiang image view.
	 */
	private class touxiang implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			 Intent it = new Intent(getActivity(),SjjainActivity.class);
		        startActivity(it);

		} 
	}
	/**
	 * Installed on the shimi row, the same row whose status text zhanghaocanshu fills in.
	 */
	private class renzhen implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			 Intent it = new Intent(getActivity(),shiming.class);
	        startActivity(it);
		}
		
	}
	private class zhanghu implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			 Intent it = new Intent(getActivity(),UserCenterActivity.class);
	            startActivity(it);
		}
	
		
	}
	private class shezhe implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			 Intent it = new Intent(getActivity(),shezhiqq.class);
	            startActivity(it);
		}
	
		
	}

}
