/*
 * Runs the walking-fitness screen: a header with back and share actions, a guide link, and a join
 * button that drives sign-up through server requests. Pressing join sends the stored phone number
 * through AppWorker.checkWalk. On code 1, CheckWalkerCallback stores the returned name, ID number
 * and area list, then opens EnrollWindow prefilled with them and derives age and sex from the ID
 * number. Submitting the window checks area, weight and height, and the confirm dialog then calls
 * initSaveWalker, whose SaveWalkerCallback moves to JurisdictActivity on success. Fields such as
 * areaList, tv and the enroll values are written by one step and read by later ones, so the steps
 * depend on that order.
 */
package app.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.activity.BaseActivity;
import com.ixvelin.pbicycle.activity.JurisdictActivity;
import com.ixvelin.pbicycle.activity.MainHomeViewPageActivity;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.widget.FreshAlertDialog;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Each request method builds a new AppWorker into mAppWorker and attaches a fresh callback to it,
 * so only the worker of the latest request is held.
 */
public class ExerciseActivity extends BaseActivity {
	LinearLayout ly_exercise;
	private Context mContext;
	private TextView tvHeaderTitle;
	private TextView rightBackHeader;
	private ImageButton ibBack;

	private FreshAlertDialog mConfirmZoneDialog;
	private AppWorker mAppWorker;
	private ImageButton participate;
	private TextView statement;

	// 报名弹框内控件
	private ImageButton submit, midiss, midiss2, confirm;
	/**
	 * These widgets are assigned only in initEnrollView, so the watcher, the filter, initstrID and
	 * the submit handler rely on the enroll window having been opened first.
	 */
	private EditText name, num, age, weight, height;
	private Spinner zone, sex;
	private TextView tv;

	// 报名信息保存
	private String personName;
	/**
	 * Filled from the check-walk result; personCard is later replaced by the typed number when the
	 * watcher sees 18 characters.
	 */
	private String personCard;
	private String personAge;
	/**
	 * Stays 0 until initstrID sees a 15 or 18 character number, and keeps its last value for any
	 * other length.
	 */
	private int personAge2;
	/**
	 * Holds 男 or 女 derived from the ID parity digit, or null if no ID number has been parsed yet.
	 */
	private String personSex;
	private String personSex1;

	private String enrollName;
	private String enrollNum;
	private String enrollAge;
	private String enrollWeight;
	private String enrollHeight;
	/**
	 * enrollZone is the zone spinner's display text, while walkArea is the matching area code sent
	 * to the server.
	 */
	private String enrollZone;
	/**
	 * Sent as "fair" when the chosen text is 女 and as "male" for anything else.
	 */
	private String enrollSex;
	private String walkArea;

	private int editStart;
	private int editEnd;
	private AppCache mCache;
	private String phone_num = "";

	private EnrollWindow enrollWindow;
	/**
	 * Entry i of areaList appears at spinner position i + 1, because data_list starts with a
	 * placeholder.
	 */
	private List<AppWorker.Area> areaList;
	private List<String> data_list;
	private List<String> sex_list;
	private CharSequence temp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercise_activity);
		ly_exercise = (LinearLayout) findViewById(R.id.ly_exercise);
		mContext = this;

		title();
		initView();
		initUserAcount();// 获取账户信息
		initDialog();

		// 获取App的内存大小
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		Log.d("ExerciseActivity", "Max memory is " + maxMemory + "KB");

		initPromptView();

	}

	private void initDialog() {
		this.mConfirmZoneDialog = ActivityUtil.confirmZoneDialog(this,
				new OnContinueDialogButton(), new OnCancelDialogButton());
	}

	private void initUserAcount() {
		// The account is rebuilt from a saved preference string, and phone_num taken from it is
		// the key sent with every request here.
		mCache = ((AppContext) getApplication()).getAppCache();
		UserAccount account = new UserAccount();
		account.stringToAccount(mCache
				.getFromPrefs("user_account_key"));
		phone_num = account.getPhoneNumber();
	}

	private void initPromptView() {
		View promptView = getLayoutInflater().inflate(R.layout.prompt_window,
				null, false);
		midiss2 = (ImageButton) promptView.findViewById(R.id.ib_midiss);
		confirm = (ImageButton) promptView.findViewById(R.id.ib_confirm);
	}

	private void title() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		rightBackHeader = (TextView) findViewById(R.id.right_back_header_title);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("步行健身");
		rightBackHeader.setText("分享");
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
		rightBackHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				fenxiang();
			}
		});

	}

	/**
	 * 分享
	 */
	private void fenxiang() {
		// Initializes the share SDK each time before building a fresh one-key share panel.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle("步行健身");
		// text是分享文本
		oks.setText("骑车宝一款方便民众出行的实用APP，用户通过本APP的扫码功能实现租赁公共自行车，而不需要办理交通卡后才能租车。");
		// imageUrl是图片的网络路径
		oks.setImageUrl("https://img.example/share_icon.png");
		// url是分享链接
		oks.setUrl("http://203.0.113.10:8080/BicycleWebServer/share/shareAcitveWalking.action");
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://203.0.113.10:8080/BicycleWebServer/share/shareAcitveWalking.action");
		// 去除不想要的平台
		oks.addHiddenPlatform(Wechat.NAME);
		// 启动分享GUI
		oks.show(this);
		// 分享监听
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int arg1, Throwable arg2) {
			}

			@Override
			public void onComplete(Platform plat, int action,
					HashMap<String, Object> res) {
				PostThread postThread = new PostThread(phone_num);
				postThread.start();
			}

			@Override
			public void onCancel(Platform plat, int action) {
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void initEnrollView() {

		// Position 0 is a placeholder, which the submit check rejects and the zone listener skips
		// when looking up walkArea.
		data_list = new ArrayList<String>();
		data_list.add("赛区选择");
		for (int i = 0; i < areaList.size(); i++) {
			data_list.add(areaList.get(i).getAreaName());
		}
		enrollWindow = new EnrollWindow(ExerciseActivity.this, itemsOnClick,
				itemSelected, data_list);
		enrollWindow.setSoftInputMode(1);
		submit = (ImageButton) enrollWindow.getContentView().findViewById(
				R.id.ib_submit);
		name = (EditText) enrollWindow.getContentView().findViewById(
				R.id.et_name);
		num = (EditText) enrollWindow.getContentView()
				.findViewById(R.id.et_num);
		age = (EditText) enrollWindow.getContentView().findViewById(R.id.et_age);
		weight = (EditText) enrollWindow.getContentView().findViewById(
				R.id.et_weight);
		height = (EditText) enrollWindow.getContentView().findViewById(
				R.id.et_height);
		zone = (Spinner) enrollWindow.getContentView().findViewById(
				R.id.spi_zone);
		sex = (Spinner) enrollWindow.getContentView().findViewById(R.id.spi_sex);
		midiss = (ImageButton) enrollWindow.getContentView().findViewById(
				R.id.ib_midiss);

		// 将权限中获取的值填入报名信息中
		name.setText(personName);
		num.setText(personCard);

		// Drops the window below the title bar, shifted 150 pixels up.
		enrollWindow.showAsDropDown(findViewById(R.id.rl_title), 0, -150);

	}

	@SuppressWarnings("deprecation")
	private void initView() {
		participate = (ImageButton) findViewById(R.id.bt_participate);
		participate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initCheckWalker();
			}
		});
		statement = (TextView) findViewById(R.id.tv_statement);
		statement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ExerciseActivity.this,
						MainHomeViewPageActivity.class);
				intent.putExtra("URL", "http://203.0.113.10:8080/BicycleWebServer/viewApp/activeWalkGuid.action");
				startActivity(intent);
			}
		});
	}

	/**
	 * 步行报名
	 */
	private void initSaveWalker() {
		// Sends the values gathered by the spinner listener, initstrID and the submit handler;
		// enrollName and enrollNum are only logged, not sent.
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
		RequestData.SavaWalkerData swData = new RequestData.SavaWalkerData();
		swData.setPhoneNumber(phone_num);
		swData.setWalkSex(enrollSex);
		swData.setWalkAge(enrollAge);
		swData.setWalkHeight(enrollHeight);
		swData.setWalkWeight(enrollWeight);
		swData.setWalkArea(walkArea);

		RequestConfig.SavaWalkerConfig swConfig = new RequestConfig.SavaWalkerConfig();
		swConfig.addData(swData);

		mAppWorker.saveWalker(swConfig);
		mAppWorker.setCallback(new SaveWalkerCallback());
		Log.d("initSaveWalker", enrollName + "enrollName");
	}

	/**
	 * 判断用户是否参加过活动
	 */
	private void initCheckWalker() {
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
		RequestData.CheckWalkData cwData = new RequestData.CheckWalkData();
		cwData.setPhoneNumber(phone_num);

		RequestConfig.CheckWalkConfig cwConfig = new RequestConfig.CheckWalkConfig();
		cwConfig.addData(cwData);

		mAppWorker.checkWalk(cwConfig);
		mAppWorker.setCallback(new CheckWalkerCallback());
	}

	/**
	 * 审核点进入判断
	 */
	private void initSaveWalkerAccount() {
		// Builds the same phone-number request as initCheckWalker, but sends it to checkAccount
		// and handles the reply with CheckAccountCallback.
		mAppWorker = new AppWorker((AppContext) getApplicationContext());
		RequestData.CheckWalkData cwData = new RequestData.CheckWalkData();
		cwData.setPhoneNumber(phone_num);

		RequestConfig.CheckWalkConfig cwConfig = new RequestConfig.CheckWalkConfig();
		cwConfig.addData(cwData);

		mAppWorker.checkAccount(cwConfig);
		mAppWorker.setCallback(new CheckAccountCallback());
	}

	private class OnCancelDialogButton implements
			DialogInterface.OnClickListener {
		// 取消
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	private class OnContinueDialogButton implements
			DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// 确认后提交报名
			initSaveWalker();
			// The enroll window closes as soon as the save request is issued, before its result
			// arrives.
			enrollWindow.dismiss();
		}

	}

	/**
	 * 判断该用户是否参加过活动
	 * 
	 */
	public class CheckWalkerCallback implements AppWorker.RequestCallback {

		@Override
		public void onPreUpdate() {

		}

		@Override
		public void onPostResult(ResultBase result) {
			// Exceptions and empty data both show the result's message. Otherwise the result is
			// cast to the concrete result type and its code chooses the reaction, and codes not
			// listed do nothing.
			if (result.isException()) {
				ActivityUtil.showToast(mContext, result.getExMsg());
			} else {
				if (result.isDataEmpty()) {
					ActivityUtil.showToast(mContext, result.getExMsg());
				} else {
					AppWorker.CheckWalkResult code = (AppWorker.CheckWalkResult) result;
					if (-1 == code.getCode()) {
						ActivityUtil.showToast(mContext,R.string.checkWalker_system);
						return;
					} else if (1 == code.getCode()) {
						// Code 1 means the user may enrol: the server's name, ID and areas are
						// stored before initEnrollView, because that method reads all three.
						personCard = code.getWalkCheck().getPersonCard();
						personName = code.getWalkCheck().getPersonName();
						areaList = code.getListArea();
						initEnrollView();
						if (personCard != null) {
							// The ID length chooses the parsing branch in initstrID, which must
							// run after initEnrollView because it writes into the age field.
							final int id = personCard.length();// 获取身份证的位数
							initstrID(id, personCard);

						}
					} else if (2 == code.getCode()) {
						ActivityUtil.showToast(mContext,R.string.checkWalker_no_user);
						return;
					} else if (3 == code.getCode()) {
						ActivityUtil.showToast(mContext, R.string.checkWalker_stop_activity);
						return;
					}
				}
			}

		}

		@Override
		public void onProgressUpdate(ResultBase update) {

		}

	}

	/**
	 * 报名处理
	 * 
	 */
	public class SaveWalkerCallback implements AppWorker.RequestCallback {

		@Override
		public void onPreUpdate() {

		}

		@Override
		public void onPostResult(ResultBase result) {
			if (result.isException()) {
				ActivityUtil.showToast(mContext, result.getExMsg());
			} else {
				if (result.isDataEmpty()) {
					ActivityUtil.showToast(mContext, result.getExMsg());
				} else {
					AppWorker.SaveWalkResult code = (AppWorker.SaveWalkResult) result;
					if (-1 == code.getCode()) {
						ActivityUtil.showToast(mContext, R.string.saveWalker_system);
						return;
					} else if (1 == code.getCode()) {
						// On success the next screen is started, the window closed, and this
						// activity finished, so the user cannot return here with back.
						startActivity(new Intent(ExerciseActivity.this,
								JurisdictActivity.class));
						enrollWindow.dismiss();
						finish();
						return;
					} else if (2 == code.getCode()) {
						ActivityUtil.showToast(mContext, R.string.saveWalker_keep_no_success);
						return;
					} else if (3 == code.getCode()) {
						// Code 3 closes only the confirm dialog and leaves the enroll window state
						// as it is.
						mConfirmZoneDialog.dismiss();
						ActivityUtil.showToast(mContext, R.string.saveWalker_num_error);
						return;
					} else if (4 == code.getCode()) {
						ActivityUtil.showToast(mContext, R.string.saveWalker_no_user);
						return;
					} else if (5 == code.getCode()) {
						ActivityUtil.showToast(mContext, R.string.saveWalker_already_register);
						return;
					}
				}
			}

		}

		@Override
		public void onProgressUpdate(ResultBase update) {

		}

	}

	/**
	 * 审核点判断
	 * 
	 */
	public class CheckAccountCallback implements AppWorker.RequestCallback {

		@Override
		public void onPreUpdate() {

		}

		@Override
		public void onPostResult(ResultBase result) {
			if (result.isException()) {
				ActivityUtil.showToast(mContext, result.getExMsg());
			} else {
				if (result.isDataEmpty()) {
					ActivityUtil.showToast(mContext, result.getExMsg());
				} else {
					AppWorker.CheckAccountResult code = (AppWorker.CheckAccountResult) result;
					if (-1 == code.getCode()) {
						ActivityUtil.showToast(mContext, R.string.check_system_error_code);
						return;
					} else if (1 == code.getCode()) {
						// A positive account check goes straight to JurisdictActivity and finishes
						// this screen.
						startActivity(new Intent(ExerciseActivity.this,
								JurisdictActivity.class));
						finish();
						return;
					} else if (2 == code.getCode()) {
						ActivityUtil.showToast(mContext, R.string.check_keep_information_fail);
						return;
					} else if (3 == code.getCode()) {
						ActivityUtil.showToast(mContext, R.string.check_id_error);
						return;
					} else if (4 == code.getCode()) {
						ActivityUtil.showToast(mContext, R.string.check_no_user);
						return;
					} else if (5 == code.getCode()) {
						ActivityUtil.showToast(mContext, R.string.check_user_attend);
						return;
					}
				}
			}

		}

		@Override
		public void onProgressUpdate(ResultBase update) {

		}

	}

	class MaxTextLengthFilter implements InputFilter {
		int mMaxLength;

		public MaxTextLengthFilter(int max) {
			// Stores one less than the requested limit, so new MaxTextLengthFilter(19) allows at
			// most 18 characters.
			mMaxLength = max - 1;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// keep is the room left after the replaced span is removed. With mMaxLength 18, a
			// 17-character dest and one typed character replacing nothing, keep is 1.
			int keep = mMaxLength - (dest.length() - (dend - dstart));
			// When the insert exactly fills the remaining room, the ID field is disabled, which
			// blocks further typing after the limit is reached.
			if (keep == (end - start)) {
				num.setEnabled(false);
				Log.d("MaxTextLengthFilter", "33");
			}
			// Returning "" drops the insert, null keeps it whole, and the subSequence keeps only
			// its first keep characters.
			if (keep <= 0) {
				return "";
			} else if (keep >= end - start) {
				return null; // keep original
			} else {
				return source.subSequence(start, start + keep);
			}
		}

	}

	/**
	 * Reads sex and birth year from an ID string whose length is 15 or 18. Any other length leaves
	 * personSex and personAge2 unchanged, but the age field is still updated.
	 */
	private void initstrID(int id, String personCard) {
		// 获取当前日期
		Calendar ca = Calendar.getInstance();
		final int year = ca.get(Calendar.YEAR);//获取年份
		// 18位下取得性别
		if (id == 18) {
			// In 18-character numbers the 17th character is the sex digit, and characters 7 to 10
			// hold the four-digit birth year.
			final int sex = Integer.parseInt(personCard.substring(16, 17));
			final int age = Integer.parseInt(personCard.substring(6, 10));
			// Age is just current year minus birth year, with no check of month or day.
			personAge2 = year - age ;
			// 奇数为男，偶数为女
			if (sex % 2 == 0) {
				personSex = "女";
			} else {
				personSex = "男";
			}

		}
		// 15位下获得年龄
		else if (id == 15) {
			// In 15-character numbers the last character is the sex digit, and characters 7 and 8
			// are a two-digit year that is taken to count from 1900.
			final int sex = Integer.parseInt(personCard.substring(14, 15));
			final int age = Integer.parseInt(personCard.substring(6, 8));
			// For example, year digits 85 give 85 + 1900 = 1985, which is then subtracted from the
			// current year.
			personAge2 = year - (age+1900) ;
			if (sex % 2 == 0) {
				personSex = "女";
			} else {
				personSex = "男";
			}
		}
		// The age field shows personAge2 whichever branch ran.
		age.setText(String.valueOf(personAge2));
	}

	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// temp keeps the sequence seen before the edit, and afterTextChanged tests its length.
			temp = s;
			Log.d("TextWatcher", "beforeTextChanged");
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			Log.d("TextWatcher", "onTextChanged");
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = num.getSelectionStart();
			editEnd = num.getSelectionEnd();

			// At length 18 the typed number becomes personCard and is parsed again, so age and sex
			// follow what the user types.
			if (temp.length() == 18) {

				int id = num.getText().length();
				personCard = num.getText().toString().trim();
				initstrID(id, personCard);
				// Writes the derived sex into tv, which is whatever spinner item view the
				// selection listener last stored.
				tv.setText(personSex);
				enrollSex = tv.getText().toString().trim();
				if ("女".equals(enrollSex)) {
					enrollSex = "fair";
				} else {
					enrollSex = "male";
				}
			} else if (temp.length() > 18) {
				Toast.makeText(ExerciseActivity.this, "输入的字数已经超过了限制！", Toast.LENGTH_SHORT)
				.show();

			}
			Log.d("TextWatcher", "afterTextChanged");
		}

	};

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_submit:
				enrollName = name.getText().toString();
				enrollNum = num.getText().toString();
				enrollAge = age.getText().toString();
				enrollWeight = weight.getText().toString().trim();
				enrollHeight = height.getText().toString().trim();
				// w and h start at 0, so a blank or unparsable field counts as out of range.
				int w = 0;
				int h = 0;
				// Non-numeric text such as "60.5" and empty input leave 0, which
				// then fails the range checks below.
				if (enrollWeight != null && !"".equals(enrollWeight)) {
					try {
						w = Integer.parseInt(enrollWeight);
					} catch (NumberFormatException e) {
						w = 0;
					}

				}
				if (enrollHeight != null && !"".equals(enrollHeight)) {
					try {
						h = Integer.parseInt(enrollHeight);
					} catch (NumberFormatException e) {
						h = 0;
					}
				}
				boolean result = true;
				// The placeholder text means no real zone was chosen.
				if (result && enrollZone == "赛区选择") {
					result = false;
					ActivityUtil.showToast(mContext, "赛区没有选择,请选择赛区");
				}
				// Weight must be 20 to 150 inclusive, and only the first failing check shows its
				// toast.
				if (result && (w > 150 || w < 20)) {
					result = false;
					ActivityUtil.showToast(mContext,"您没有输入体重或者输入的体重不正确");
				}
				// Height must be 80 to 200 inclusive; for example, 79 or 201 fails.
				if(result && (80>h||h>200)){
					result = false;
					ActivityUtil.showToast(mContext,"您没有输入身高或者输入的身高不正确");
				}

				if (result) {
					// The dialog names the chosen zone, and its continue button triggers the save
					// request.
					mConfirmZoneDialog.show();
					mConfirmZoneDialog.setMessage("您选择的赛区是："
							+ enrollZone
							+ "\n"
							+ "请确认");
				}

				break;
			case R.id.ib_midiss:
				enrollWindow.dismiss();
				break;

			default:
				break;
			}
		}

	};

	private AdapterView.OnItemSelectedListener itemSelected = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			   Log.d("onItem",position+"");
			   // tv keeps a reference to the newly selected item's view, which the text watcher
			   // later overwrites with the derived sex.
			   tv = (TextView)view;  
			   tv.setTextSize(16.0f);  
			   tv.setTextColor(getResources().getColor(R.color.spinner_color));  
			   Spinner spinner = (Spinner)parent;
			   if(spinner.getId()==R.id.spi_zone){
				   enrollZone=parent.getItemAtPosition(position).toString();
                    // Position 0 is the placeholder, so its area lookup is skipped; position 2
                    // maps to areaList.get(1). Choosing position 0 keeps any earlier walkArea.
                    if(position>0){
                    	walkArea=areaList.get(position-1).getWalkArea();	
                    }
					
				}else if(spinner.getId()==R.id.spi_sex){
					// When the ID gave a sex, the first sex option shows that derived value
					// instead of its own text.
					if(personSex!=null&&position==0){
						tv.setText(personSex);	
						enrollSex=tv.getText().toString();
					}else {
						enrollSex=parent.getItemAtPosition(position).toString();
					}
					// Converts the display value into the form sent to the server.
					if ("女".equals(enrollSex))
					{
						enrollSex="fair";
					}else {
						enrollSex="male";
					}
				}
			   Log.d("ExerciseActivity","enrollZone"+enrollZone+"walkArea"+walkArea+"position"+String.valueOf(position));
			    }
		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
}
