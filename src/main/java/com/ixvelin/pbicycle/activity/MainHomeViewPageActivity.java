/*
 * Shows a web page in a WebView for the URL and title passed in the launching Intent, under a
 * header whose share button opens a popup list. The popup offers to open the URL in another app or
 * hand it to a sharing screen. On creation the stored account is read so the phone number and
 * nickname are ready for the page. The page is loaded through HttpHelper.serverUrl, and a progress
 * bar follows the load. A JavaScript bridge lets the page show toasts, ask for the user info back
 * through a javascript: call, or close the activity; those last two act only when the current
 * page's host matches the served URL's host.
 */
package com.ixvelin.pbicycle.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.activity.sharepengy;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.connect.HttpHelper;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainHomeViewPageActivity extends BaseActivity {
	private TextView tvHeaderTitle;// 标题
	private ImageButton ibBack;	// 返回按钮
	private ImageButton imageButton;
	private PopupWindow popup;
	private ListView list;
	private SimpleAdapter sAdapter;
	private List<Map<String, Object>> mList;
	private ImageButton web_back;
	/**
	 * Counts the calls to shouldOverrideUrlLoading; the in-page back button appears from the
	 * second call on.
	 */
	private int getUrlTimes = 0;
	private String title;
	private String URL;
	private WebView webView;
	 private Context mContext; 
	private AppCache mCache;
	 private String phone_num = "";
	 private String phone_pass;
	 private String nickName;
	
	 /**
	  * names and imag are parallel arrays paired by index in list(), so they must keep the same
	  * length, and the item click picks sharing by comparing the label to "分享".
	  */
	 private String[] names = { "浏览器", "分享" };
	 private int[] imag = { R.drawable.browseropen, 
			                R.drawable.sk, 
			                };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circulation_imag_details);
		mContext = this;
		// Runs before the bridge is registered, so phone_num and nickName are already filled when
		// the page asks for them.
		initUserAcount();
		Intent intent=getIntent();
		URL=intent.getStringExtra("URL");
		title = intent.getStringExtra("title");
		initBackHeaderView();
				
		Log.d("GEGEGEGEG",URL+"");
		//添加返回按钮事件
		web_back = (ImageButton) findViewById(R.id.web_back);
		web_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainHomeViewPageActivity.this.finish();
			}
		});
		webView=(WebView) findViewById(R.id.web_view);
		final ProgressBar bar=(ProgressBar) findViewById(R.id.myProgressBar);
		//使WebView支持JavaScript
		 WebSettings setting=webView.getSettings();
		 setting.setJavaScriptEnabled(true);
		 setting.setDomStorageEnabled(true);
		 
		//页面跳转后显示返回按钮
		   webView.setWebViewClient(new WebViewClient(){
			   @Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// The first call only raises the counter from 0 to 1 and leaves the button
					// hidden; the second call sees 1 and shows it. Returning the super result
					// leaves the loading to the WebView.
					if (getUrlTimes > 0) {
						web_back.setVisibility(View.VISIBLE);
					}
					getUrlTimes++;
					
					return super.shouldOverrideUrlLoading(view, url);
				}
		   });
		   
		   //给网页注入js
		   webView.addJavascriptInterface(new JSInterface(), "getAppLocalUserInfo");
			webView.setWebChromeClient(new WebChromeClient(){
				@Override
				public void onProgressChanged(WebView view, int newProgress) {

					// At 100 the bar is hidden; below that, only an INVISIBLE bar is switched back
					// to VISIBLE, and the progress value is set either way.
					if(newProgress==100){
						//加载完成
						bar.setVisibility(View.GONE);
					}else{
						// 加载中
						if (View.INVISIBLE == bar.getVisibility()) {
							bar.setVisibility(View.VISIBLE);
						}
						bar.setProgress(newProgress);
					}
					super.onProgressChanged(view, newProgress);
				}
				
			});
		//加载需要显示的网页
		 webView.loadUrl(HttpHelper.serverUrl(URL));
	}
	private boolean isTrustedUrl(String url) {
		// Compares hosts ignoring case, so any path on the host of HttpHelper.serverUrl(URL)
		// passes, while a null url, a URL with no host, or a different host gives false.
		String host = Uri.parse(HttpHelper.serverUrl(URL)).getHost();
		return url != null && host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
	}
	 @Override
	  public void onResume() {	
	   super.onResume();
	   Log.d("GEGEGEGEG",URL+"    onResume");
	 }
	private void initUserAcount() {
	    mCache = ((AppContext) getApplication()).getAppCache();

	    UserAccount account = new UserAccount();
	    // The account is parsed from the string stored under "user_account_key", while the
	    // nickname comes from the application object.
	    account.stringToAccount(mCache.getFromPrefs("user_account_key"));

	    phone_num = account.getPhoneNumber();
	    phone_pass = account.getPassword();
	    AppContext app = (AppContext) getApplication();
	    nickName = app.getNickName();
	  }
	//初始化标题
	private void initBackHeaderView() {
		
		
		ibBack = (ImageButton) findViewById(R.id.ib_back_header_over);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title_over);
		imageButton=(ImageButton) findViewById(R.id.share_butn_over);
		
		View view = getLayoutInflater().inflate(R.layout.popup, null);
		// Built once with a fixed 450 by 300 pixel size and reused on every click of the share
		// button.
		popup = new PopupWindow(view, 450, 300);

		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A background together with focus and outside touch makes a touch outside the
				// popup close it; the popup is shown 20 pixels below the button.
				popup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#444349")));
				popup.setFocusable(true);
				popup.setOutsideTouchable(true);
				popup.update();
				popup.showAsDropDown(imageButton, 0, 20);

			}
		});
		list(view);
		 tvHeaderTitle.setText(title);
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
	}
	/**
	 * Builds one map per label under the keys "names" and "imag", which SimpleAdapter binds to
	 * tv_item and imag_icon in list_item.
	 */
	public void list(View view) {
		
		mList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < names.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("names", names[i]);
			map.put("imag", imag[i]);
			mList.add(map);

		}
		sAdapter = new SimpleAdapter(MainHomeViewPageActivity.this, mList, R.layout.list_item,
			    new String[] {"names", "imag" }, new int[] { R.id.tv_item, R.id.imag_icon });   
				//加载适配器   
		list = (ListView)view.findViewById(R.id.list_pop);
		list.setAdapter(sAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
                // Sharing passes the raw URL extra to sharepengy; the other item opens that same
                // raw URL with ACTION_VIEW, not the serverUrl form that the WebView loaded.
                if(mList.get(position).get("names").equals("分享")){
                Intent intent = new Intent(mContext, sharepengy.class);
				intent.putExtra("URL",URL);	
				startActivity(intent);
				}else
				{
					Intent intent=new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url=Uri.parse(URL);
					intent.setData(content_url);
					startActivity(intent);
				}
				
			}
		});

	}

	   
	   @Override
		protected void onStop() 
		{
			super.onStop();
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
			
			webView.destroy();
		}
	    /**
	     * The page calls these methods off the UI thread, so any work on the WebView is posted
	     * back to it through webView.post.
	     */
	    private final class JSInterface
	    {
	        @JavascriptInterface
	        public void showToast(String str)
	        {
	            Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
	        }
	        
	        @JavascriptInterface
			public void getAppLocalUserInfo() {
	        	
	        	Toast.makeText(getApplicationContext(), "调用了我得方法了", Toast.LENGTH_SHORT).show();
	        	  
	        	User user = new User(phone_num,nickName);
				
				// 通过post方法调用网页中的js方法
				webView.post(new Runnable() {
					@Override
					public void run() {
						// 和javascript中约定的接口方法一致，参数转义后传入
						if (!isTrustedUrl(webView.getUrl())) {
							return;
						}
						// JSONObject.quote turns each value into an escaped JSON string literal,
						// so quotes in a nickname stay inside the argument; String.valueOf turns a
						// null into "null".
						webView.loadUrl("javascript:getAppLocalUserInfo(" + JSONObject.quote(String.valueOf(phone_num))
								+ "," + JSONObject.quote(String.valueOf(nickName)) + ")");
					}
				});
			}
	          @JavascriptInterface
	         public void finish(){
	        	  webView.post(new Runnable() {
	        		  @Override
	        		  public void run() {
	        			  if (isTrustedUrl(webView.getUrl())) {
	        				  MainHomeViewPageActivity.this.finish();
	        			  }
	        		  }
	        	  });
	          }
	    }

	    public class User{
	    	User(String number,String name){
	    		this.username = name;
	    		this.usernumber = number;
	    	}
	    	private String usernumber;
	    	private String username;
			public String getUsernumber() {
				return usernumber;
			}
			public void setUsernumber(String usernumber) {
	        this.usernumber = usernumber;
			}
	     public String getUsername() {
			return username;
	      }
	      public void setUsername(String username) {
				this.username = username;
			}
	      }	
}
