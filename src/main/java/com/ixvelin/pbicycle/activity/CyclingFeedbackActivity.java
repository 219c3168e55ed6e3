/*
 * Collects a post-ride star rating and feedback for one trip, then posts it through AppWorker.
 * onCreate reads the trip time, the random part and the lock code from the launching Intent. It
 * then wires the header, the rating bar, six checkboxes and a text field. The submit handler will
 * not send until a rating sets fbScore. It then builds a selection string and content text from
 * the checked boxes and typed text, and passes them with the trip and user fields to sendUserFeed.
 * A successful reply, or the header's skip action, opens MainActivity and finishes this screen;
 * error replies only show a toast.
 */
package com.ixvelin.pbicycle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sofi.smartlocker.ble.util.Decoder;
import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.FeedTable;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.utils.RatingBar;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.util.ArrayList;

public class CyclingFeedbackActivity extends BaseActivity{

	private ImageButton ibBack;
	private TextView tvHeaderTitle,text_grade,rHeaderTitle;
	private Context mContext; 
	private RatingBar rb_normal;
	private String grade="非常满意";
	private CheckBox cb_one,cb_two,cb_three,cb_four,cb_five,cb_six;
	private EditText et;
	
	private static String url="http://203.0.113.10:9080/BleBike/blemng/addBleFeedback.action";
	private AppWorker mAppWorker;
	private AppCache mCache;
	private AppWorker.RsObj resultBean = null;
	private ArrayList<CheckBox> cbList;
	private ArrayList<String> tvList;
	
	private String fbChoose;
	private String fbContent;
	/**
	 * Stays 0 until the rating bar reports a value from 1 to 5; the submit handler treats 0 as not
	 * yet rated and shows a toast instead of sending.
	 */
	private int fbScore = 0;
	private String userId;
	private String tradeId;
	private String fbLockcode;
	private int fbNumber;
	private String phoneNumber;
	
	/**
	 * Both are rebuilt from null on every submit press; null afterwards means no checkbox was
	 * checked.
	 */
	private String select = null;
	private String content = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cycling_feedback_activity);
		mContext = this;
		Intent i =getIntent();
		String tradeTime = i.getStringExtra("tradeTime");
		String tradeRand = i.getStringExtra("tradeRand");
		String numberLock = i.getStringExtra("numberLock");
		// The trip id is the tradeTime extra followed directly by the tradeRand extra, with no
		// separator between them.
		tradeId = i.getStringExtra("tradeTime") + i.getStringExtra("tradeRand");
		fbLockcode = i.getStringExtra("numberLock");
		// Throws if the numberLock extra is missing, is shorter than 8 characters, or decodes to
		// text that Integer.parseInt rejects.
		fbNumber = Integer.parseInt(decodeLockNumber(fbLockcode));
		
		cbList = new ArrayList<CheckBox>();
		tvList = new ArrayList<String>();
		
		title();
		initView();
		initCount();
	}

	private void initCount() {
		// These texts are in the same order as the six checkboxes added in initView, because the
		// submit handler pairs them by shared index.
		tvList.add("1、租车时车锁打开错误；");
		tvList.add("2、还车不知道有没有还成功；");
		tvList.add("3、乱扣费；");
		tvList.add("4、租还通知推送延时；");
		tvList.add("5、车子损坏,不好骑；");
		tvList.add("6、外地游客，临时租车。");
		// The phone number comes from the account string saved in prefs under user_account_key,
		// and it is reused as userId.
		mCache = ((AppContext) getApplication()).getAppCache();
		UserAccount account = new UserAccount();
		account.stringToAccount(mCache.getFromPrefs("user_account_key"));
		phoneNumber = account.getPhoneNumber();
		userId = phoneNumber;
	}

	private void initView() {
		cb_one = (CheckBox) findViewById(R.id.cb_one);
		cb_two = (CheckBox) findViewById(R.id.cb_two);
		cb_three = (CheckBox) findViewById(R.id.cb_three);
		cb_four = (CheckBox) findViewById(R.id.cb_four);
		cb_five = (CheckBox) findViewById(R.id.cb_five);
		cb_six = (CheckBox) findViewById(R.id.cb_six);
		
		cbList.add(cb_one);
		cbList.add(cb_two);
		cbList.add(cb_three);
		cbList.add(cb_four);
		cbList.add(cb_five);
		cbList.add(cb_six);
		
		et = (EditText) findViewById(R.id.et_fault);
		text_grade = (TextView) findViewById(R.id.text_grade);
		rb_normal = (RatingBar) findViewById(R.id.rb_normal);
		rb_normal.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
			
			@Override
			public void onRatingChange(float ratingCount) {
				// The float rating is truncated, so 3.5 becomes 3; any value outside 1 to 5 leaves
				// grade, fbScore and the label unchanged.
				int f = (int) ratingCount ;
				switch (f) {
				case 1:
					grade = "不满意";
					text_grade.setText(grade);
					fbScore = 1;
					break;
				case 2:
					grade = "一般";
					fbScore = 2;
					text_grade.setText(grade);
					break;
				case 3:
					grade = "比较满意";
					fbScore = 3;
					text_grade.setText(grade);
					break;
				case 4:
					grade = "满意";
					fbScore = 4;
					text_grade.setText(grade);
					break;
				case 5:
					grade = "非常满意";
					fbScore = 5;
					text_grade.setText(grade);	
					break;

				default:
					break;
				}
			}
		});
		Button tv_submit = (Button)findViewById(R.id.tv_submit);
		tv_submit.setClickable(true);
		tv_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(fbScore != 0){
					select = null;
					content = null;
					// Checkbox i (1-based) maps to cbList index i-1 and tvList index i-1, so both
					// lists must keep the same order. For example, checking boxes 2 and 5 gives
					// select "[2][5]" and joins their two texts with "&nbsp;".
					for(int i=1;i<=cbList.size();i++){
						if(cbList.get(i-1).isChecked()){
							if(select == null){
								select = "[" + i + "]";
							}else{
								select = select + "[" + i + "]";
							}
							
							if(content == null){
								content = tvList.get(i-1);
							}else{
								content = content + "&nbsp;" + tvList.get(i-1);
							}
						}
					}
					// Four cases follow, chosen by whether any box is checked and whether the text
					// field is empty. Typed text puts [0] in front of fbChoose. For example, boxes
					// 2 and 5 plus typed text give [0][2][5], with both box texts and the typed
					// text joined by &nbsp;. Typed text alone gives [0] and just that text.
					// Neither leaves fbChoose null and fbContent empty.
					fbChoose = select;
						if(content != null && et.getText().toString().length() != 0){
							String fbEdit = et.getText().toString();
							fbContent = content + "&nbsp;" + fbEdit;
							fbChoose = "[0]"+fbChoose;
							Log.v("5523","第一种情况。");
						}else if(content != null && et.getText().toString().length() == 0 ){
							
							fbContent = content;
							Log.v("5523","第二种情况。");
						}else if(content == null && et.getText().toString().length() != 0){
							String fbEdit = et.getText().toString();
							fbContent = fbEdit;
							fbChoose = "[0]";
							Log.v("5523","第三种情况。");
						}else{
							fbContent = "";
							Log.v("5523","第四种情况。fbContent:" + fbContent);
						}
					sendUserFeed();
				}else{
					Toast.makeText(mContext, "请打分以后再提交！", Toast.LENGTH_LONG).show();
				}
			}
			
		});
		
	}
	
	/**
	 * The back button only finishes. The right-hand skip text opens MainActivity and finishes
	 * without sending any feedback.
	 */
	private void title() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("骑行反馈");
		rHeaderTitle = (TextView) findViewById(R.id.right_back_header_title);
		rHeaderTitle.setText("跳过");
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
		rHeaderTitle.setClickable(true);
		rHeaderTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(mContext, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
	
	/**
	 * Passes the lock code from index 8 onward to Decoder.hex2Int5 and returns its result; a code
	 * exactly 8 characters long passes an empty string.
	 */
	private String decodeLockNumber(String rLockCode){
		String rLockNumber = Decoder.hex2Int5(rLockCode.substring(8));
		return rLockNumber;
	}
	
	private void sendUserFeed(){
		// A new AppWorker is created for each send, and the reply callback is attached right after
		// the request is issued.
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
		RequestConfig.UserFeedback cConfig = new RequestConfig.UserFeedback();
		FeedTable table = new FeedTable(userId, phoneNumber, fbChoose, fbContent, fbScore,
						tradeId, fbLockcode, fbNumber);
		cConfig.addData(table);
		mAppWorker.sendUserFeed(cConfig);
		mAppWorker.setCallback(new UserFeedDataCallBack());
	}
	public class UserFeedDataCallBack implements AppWorker.RequestCallback {
		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// Exceptions and empty data both toast the result's message and keep the screen open,
			// so the user can press submit again.
			if (result.isException()) {
				Toast.makeText(getApplicationContext(), result.getExMsg(),
						Toast.LENGTH_SHORT).show();
			} else if (result.isDataEmpty()) {
				Toast.makeText(getApplicationContext(), result.getExMsg(),
						Toast.LENGTH_SHORT).show();
			} else {
				// Any other result is cast to SendUserFeedResult; its name is shown as a toast
				// before returning to MainActivity.
				AppWorker.SendUserFeedResult mResult = (AppWorker.SendUserFeedResult) result;
				ActivityUtil.showToast(mContext,mResult.getName());
				Intent intent=new Intent();
				intent.setClass(mContext, MainActivity.class);
				startActivity(intent);
				finish();
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {
		}
	}
	
}
