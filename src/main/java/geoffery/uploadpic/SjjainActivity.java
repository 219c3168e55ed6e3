/*
 * Lets the user edit a profile (nickname, age, weight, height, sex) and an avatar image. onCreate
 * reads the cached profile strings from the AppContext application object and fills the views, and
 * canshu reads the phone number from the stored account string. A field tap opens an edit dialog
 * whose confirm button sends a typed update through AppWorker, and UpUserNickCallBack turns the
 * returned code into a toast, writing the value back to the view and to AppContext on code 1. An
 * avatar tap leads through camera or gallery to the system crop activity, and the cropped bitmap
 * is saved and posted as multipart form data on a background thread, whose JSON "code" becomes a
 * Handler message shown on the main thread. The fields dataType and dataValue are shared by the
 * click handlers, the dialog and the callback.
 */
package geoffery.uploadpic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.connect.HttpHelper;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.widget.FreshAlertDialog;
import com.ixvelin.pbicycle.worker.AppWorker;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人资料编辑页面
 */
public class SjjainActivity extends Activity implements OnClickListener{

	/**
	 * Holds this activity; used for toasts, the photo popup and FileUtil.saveFile.
	 */
	private Context mContext;
	private ImageButton ibBack;
	private TextView tvHeaderTitle;
	private CircleImg avatarImg;
	private Button loginBtn;
	/**
	 * The camera is told to write the captured photo to this name at the external storage root,
	 * and onActivityResult rebuilds the same path to crop it.
	 */
	private static final String IMAGE_FILE_NAME = "avatarImage.jpg";
	// 请求码
	private static final int REQUESTCODE_PICK = 0;
	private static final int REQUESTCODE_TAKE = 1;
	/**
	 * The three request codes let onActivityResult tell a gallery pick, a camera capture and the
	 * crop step (started by startPhotoZoom) apart.
	 */
	private static final int REQUESTCODE_CUTTING = 2;
	// 弹出选择图片相关类
	private SelectPicPopupWindow menuWindow; // 弹出选择窗口
	
	/**
	 * Non-cancelable loading dialog shown before each request and dismissed by UpUserNickCallBack
	 * or by the upload handler.
	 */
	private FreshAlertDialog mLoginDialog;
	private FreshAlertDialog refreshLoading;
	private AppCache mCache;
	
	/**
	 * Upload endpoint, passed through HttpHelper.serverUrl before connecting; if it is empty the
	 * upload runnable returns before any request.
	 */
	private String imgUrl= "https://203.0.113.10:8443/BicycleWebServer/app/UpdateAvatar.htm";
	/**
	 * Local path of the saved cropped avatar, set by setPicToView and read by the upload thread to
	 * build the file part.
	 */
	private String urlpath="1";
	private static ProgressDialog pd;
	/**
	 * The application object acts as the in-memory store of profile values: read in onCreate and
	 * updated after a successful edit.
	 */
	private AppContext message;
	/**
	 * Avatar URI handed to ImageLoader in initViews.
	 */
	private String titleImage;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_bianji);
		mContext = this;
		 message=(AppContext) getApplication();
	    titleImage=message.getHeadImage();
	    nickNameS=message.getNickName();
		nickAgeS=message.getNickAge();
		nickWeightS=message.getNickWeight();
		nickHeightS=message.getNickHeight();
		nickSexS=message.getNickSex();
		Log.d("nickSexS", String.valueOf(nickSexS));
		// These run after the profile strings are loaded because shuju fills the views from
		// nickNameS and the rest, and initViews loads titleImage.
		title();
		initViews(); 
		 shuju();
		 canshu();
		 // Created last; the listeners that use mLoginDialog only run on later user clicks, after
		 // onCreate has finished.
		 initLoginDialog();

	}

/**
 * 描述：title头部
 */
	private void title() {
		// The back button gets ActivityUtil's finish listener, which closes this page.
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("个人资料");
		OnClickListener finishListener = ActivityUtil.getFinishListener(this);
		ibBack.setOnClickListener(finishListener);
	}
	
	/**
	 * The input of the most recently built dialog; the confirm handler reads from this field, so
	 * only the latest dialog's text is used.
	 */
	EditText editText;
	TextView textview;
	private AlertDialog.Builder dialog2;
	/**
	 * Which profile field the pending update targets: each field's click listener sets it, and the
	 * confirm handler and UpUserNickCallBack read it.
	 */
	private String dataType;
	private String dataValue;

	/**
	 * 个人资料的请求接口
	 * @param dataValue 
	 * @param dataType 
	 */
	private void upUserNickInfo(String dataType,String dataValue){
		// Builds an UpUserNickData from the phone number, field type and new value, wraps it in a
		// config and sends it through a new AppWorker whose callback is UpUserNickCallBack.
		mAppWorker=new AppWorker((AppContext)getApplicationContext());
		RequestData.UpUserNickData mData = new RequestData.UpUserNickData();
		// ss starts as an empty string and is filled by canshu during onCreate.
		mData.setPhoneNumber(ss);
		mData.setDataType(dataType);
		mData.setDataValue(dataValue);
		RequestConfig.UpUserNickConfig mConfig = new RequestConfig.UpUserNickConfig();
		mConfig.addData(mData);
		mAppWorker.upUserNick(mConfig);
		mAppWorker.setCallback(new UpUserNickCallBack());

	}

	private void dialog(String title,String content) {
		editText = new EditText(this);
		editText.setText(content);
		textview = new TextView(this);
		// The button labelled cancel is the positive button and only dismisses; the one labelled
		// confirm is the negative button and runs OnContinueDialogButton.
		dialog2 = new AlertDialog.Builder(this)
				.setTitle(title)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(editText)
				.setPositiveButton("取消",
						new OnCancelDialogButton())
				.setNegativeButton("确定",
						new OnContinueDialogButton());
		dialog2.show();
	}
	
	
	/**
	 * 个人资料修改的callBack
	 */
	public  class UpUserNickCallBack implements AppWorker.RequestCallback {
		@Override
		public void onPreUpdate() {

		}

		@Override
		public void onPostResult(ResultBase result) {
			// The loading dialog was shown before the request, so it is dismissed first whatever
			// the outcome.
			mLoginDialog.dismiss();
			// Both an exception result and an empty-data result show the result's message text and
			// change nothing else.
			if (result.isException()) {
				// 请求异常
				Toast.makeText(
						 getApplicationContext(),
						result.getExMsg(), Toast.LENGTH_SHORT).show();
			}else{
				// 数据为空
				if(result.isDataEmpty()){
					Toast.makeText(
							getApplicationContext(),
							result.getExMsg(), Toast.LENGTH_SHORT).show();
				}else{
					// Server codes map to messages: -1 system error, 1 success, 2 to 8 specific
					// errors by string resource; any other code shows nothing.
					AppWorker.UpUserNickResult code = (AppWorker.UpUserNickResult) result;
					if(-1==code.getCode()){
						ActivityUtil.showToast(mContext, R.string.sijian_SYSTEM_ERROR);
					}
					else if(1==code.getCode()){
						// On success dataType picks which view and which AppContext field receive
						// dataValue; for nickSex only AppContext changes, since the button
						// backgrounds were already switched on click.
						if(dataType=="nickName"){
							tv_nickName.setText(dataValue);
							message.setNickName(dataValue);
						}else if(dataType=="nickAge"){
							tv_nickAge.setText(dataValue);
							message.setNickAge(dataValue);
						}else if(dataType=="nickHeight"){
							tv_nickHeight.setText(dataValue);
							message.setNickHeight(dataValue);
						}else if(dataType=="nickWeight"){
							tv_nickWeight.setText(dataValue);
							message.setNickWeight(dataValue);
						}
						else if(dataType=="nickSex"){
							message.setNickSex(dataValue);
						}
						// Shown for every code-1 result, whichever field was updated.
						ActivityUtil.showToast(mContext, "提交成功");
					}
					else if(2==code.getCode()){
						ActivityUtil.showToast(mContext, R.string.sijian_NO_INFORMATION);
					}
					else if(3==code.getCode()){
						ActivityUtil.showToast(mContext, R.string.sijian_PHONE_ERROR);
					}
					else if(4==code.getCode()){
						ActivityUtil.showToast(mContext, R.string.sijian_NICK_SENSITIVE);
					}
					else if(5==code.getCode()){
						ActivityUtil.showToast(mContext, R.string.sijian_NICK_HAVE);
					}
				else if(6==code.getCode()){
					ActivityUtil.showToast(mContext, R.string.sijian_AGE_ERROR);
				}
				else if(7==code.getCode()){
					ActivityUtil.showToast(mContext, R.string.sijian_AGE_ERROR_PUT);
				}
				else if(8==code.getCode()){
					ActivityUtil.showToast(mContext, R.string.sijian_WEIGHT_ERROR);
				}
					
				}

			}

		}


		@Override
		public void onProgressUpdate(ResultBase update) {

		}

	}

	/**
	 * 创建加载dialog
	 */
	private void initLoginDialog() {
		// Made non-cancelable so the user cannot dismiss it while a request is running.
		mLoginDialog = ActivityUtil.loginLoadingDialog2(this);
		mLoginDialog.setCancelable(false);
	}
	private class OnCancelDialogButton implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	private class OnContinueDialogButton implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Reads the typed text before the dialog closes.
			dataValue= editText.getText().toString();
			if(dataType!="nickName"){
				editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
			}
			// Blank input shows a hint toast and sends nothing; the dialog is dismissed in both
			// cases.
			if(dataValue!=null&&!dataValue.equals("")){
				// The loading dialog is shown before the request and dismissed by
				// UpUserNickCallBack.
				mLoginDialog.show();//请求服务器
				upUserNickInfo(dataType,dataValue);
			}else{
				ActivityUtil.showToast(mContext, "请输入正确的信息");
			}
			dialog.dismiss();
		}
	}
	/**
	 * Phone number of the current account, filled by canshu and sent with every update and upload.
	 */
	String ss = "";
	String nickname ="";
	String nickage ="";
	String nickweight ="";
	/* 参数值 */
	private TextView tv_nickName,tv_nickAge,tv_nickWeight,tv_nickHeight;
	private Button zhuxiao,nan,nv;
	
	/**
	 * Profile values read from AppContext in onCreate; a null one leaves the layout's own text in
	 * its view.
	 */
	private String nickNameS,nickAgeS,nickWeightS,nickHeightS,nickSexS;
	private AppWorker mAppWorker;
	
	/**
	 * 从缓存中读取当前账户的手机号
	 */
	private void canshu() {
		// The account is stored as a string under "user_account_key" in the cache prefs;
		// UserAccount parses it, and only the phone number is kept.
		mCache = ((AppContext) getApplication()).getAppCache();
		UserAccount account = new UserAccount();
		account.stringToAccount(mCache.getFromPrefs("user_account_key"));
		ss = account.getPhoneNumber();
		
	}
	
	/**
	 * 初始化个人资料控件并设置点击事件
	 */
	
	private void shuju() {
		zhuxiao =(Button) findViewById(R.id.zhuxiao);
		nan =(Button) findViewById(R.id.nan);
		nv =(Button) findViewById(R.id.nv);
		
		tv_nickName = (TextView) findViewById(R.id.nickName);
		tv_nickAge = (TextView) findViewById(R.id.tv_nickAge);
		tv_nickWeight = (TextView) findViewById(R.id.nickWeight);
		tv_nickHeight = (TextView) findViewById(R.id.nickHeight);
		// Each null check leaves the layout's default text when AppContext has no value yet.
		if(nickNameS!=null){
			tv_nickName.setText(nickNameS);
		}
		if(nickAgeS!=null){
			tv_nickAge.setText(nickAgeS);
		}
		if(nickWeightS!=null){
			tv_nickWeight.setText(nickWeightS);
		}
		if(nickHeightS!=null){
			tv_nickHeight.setText(nickHeightS);
		}
		
		// "fair" means female, so nv gets the highlighted background; any other non-null value
		// highlights nan, and null keeps the layout backgrounds.
		if(nickSexS!=null){
			if ("fair".equals(nickSexS)) {
				nan.setBackgroundResource(R.drawable.bz_touming);
				nv.setBackgroundResource(R.drawable.heitoum5);
			} else {
				nan.setBackgroundResource(R.drawable.heitoum5);
				nv.setBackgroundResource(R.drawable.bz_touming);
			}
			}
		tv_nickName.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The current text preloads the dialog; dataType is set after the dialog is shown
				// but before the user can press confirm.
				String c = tv_nickName.getText().toString();	
				dialog("请输入昵称", c);
				dataType="nickName";
			}
		});
		tv_nickAge.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String c = tv_nickAge.getText().toString();	
				dialog("请输入年龄", c);
				// Age, weight and height dialogs switch the input to the number keyboard.
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				dataType="nickAge";
			}
		});
		tv_nickWeight.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String c = tv_nickWeight.getText().toString();	
				dialog("请输入体重", c);
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				dataType="nickWeight";
			}
		});
		tv_nickHeight.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String c = tv_nickHeight.getText().toString();	
				dialog("请输入身高", c);
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				dataType="nickHeight";
			}
		});
		// This button only finishes the activity; nothing is saved or cleared.
		zhuxiao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SjjainActivity.this.finish();
			}
		});
		nan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Choosing a sex swaps the backgrounds at once and sends the update directly, with
				// no dialog.
				nan.setBackgroundResource(R.drawable.heitoum5);
				nv.setBackgroundResource(R.drawable.bz_touming);
				// value存储用户的性别值：男（male） 女（fair）
				dataType="nickSex";
				dataValue="male";
				mLoginDialog.show();//请求服务器
				upUserNickInfo(dataType,dataValue);
			}
		});
		nv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Mirror of the male handler with the value "fair".
				nan.setBackgroundResource(R.drawable.bz_touming);
				nv.setBackgroundResource(R.drawable.heitoum5);
				// value存储用户的性别值：男（male） 女（fair）
				dataType="nickSex";
				dataValue="fair";
				mLoginDialog.show();//请求服务器
				upUserNickInfo(dataType,dataValue);
			}
		});
		
	}
	

	

	/**
	 * 初始化头像控件并加载头像
	 */

	private void initViews() {
		// The avatar and the save button both route to this activity's onClick, where only the
		// avatar id is handled.
		avatarImg = (CircleImg) findViewById(R.id.cover_user_photo);
		loginBtn = (Button) findViewById(R.id.baocun);
		avatarImg.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		// Uses the placeholder drawable tou while loading, for an empty URI and on failure, and
		// caches the image in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.tou).showImageForEmptyUri(R.drawable.tou).showImageOnFail(R.drawable.tou).cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(titleImage, avatarImg, options);
	}

	// 响应按钮点击事件的调用方法
	@Override
	public void onClick(View v) {
		// Only the avatar opens the photo popup; the save button falls to default and does
		// nothing.
		switch (v.getId()) {
		case R.id.cover_user_photo:
			// The popup is anchored at the bottom center of the window, using the baocun view to
			// reach the window.
			menuWindow = new SelectPicPopupWindow(mContext, itemsOnClick);
			// 显示窗口
			menuWindow.showAtLocation((View) this.findViewById(R.id.baocun),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		default:
			break;
		}

	}

 // 为弹出窗口实现监听类
 	private OnClickListener itemsOnClick = new OnClickListener() {

 		public void onClick(View v) {
 			// The popup is dismissed before either intent starts.
 			menuWindow.dismiss();
 			switch (v.getId()) {
 			case R.id.takePhotoBtn:// 拍照
 				Intent intentFromCapture = new Intent(
 						MediaStore.ACTION_IMAGE_CAPTURE);
 				// EXTRA_OUTPUT makes the camera write the full image to the external file rather
 				// than return a thumbnail.
 				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
 						Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
 				startActivityForResult(intentFromCapture, REQUESTCODE_TAKE);
 				break;
 			case R.id.pickPhotoBtn:// 相册选择照片
 				// Opens the gallery limited to images; the chosen URI comes back in
 				// data.getData().
 				Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);

 				// 如果要限制上传到服务器的图片类型时可以直接写如：image/jpeg 、 image/png等的类型所有类型则写 image/*
 				intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
 				startActivityForResult(intentFromGallery, REQUESTCODE_PICK);
 				break;
 			default:
 				break;
 			}

 		}

 	};
 	
	/**
	 * 
	 * 响应调用系统相册 拍照 或 裁剪之后的回调函数
	 * 
	 * @param requestCode
	 *            请求code
	 * @param resultCode
	 *            返回的结果code
	 * @param data
	 *            返回的数据
	 * */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cases branch only on requestCode. For a cancelled pick data is null, and the
		// NullPointerException from data.getData() is caught so no crop is started.
		switch (requestCode) {
		case REQUESTCODE_PICK:// 直接从相册获取
			try {
				startPhotoZoom(data.getData());
			} catch (NullPointerException e) {
				e.printStackTrace();// 用户点击取消操作
			}
			break;
		case REQUESTCODE_TAKE:// 调用照相机
			// Same path the camera was told to write to, so the crop reads the captured photo.
			File temp = new File(
					Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
			startPhotoZoom(Uri.fromFile(temp));
			break;
		case REQUESTCODE_CUTTING:// 取得裁剪后的图片
			// A crop that returns no data is ignored.
			if (data != null) {
				setPicToView(data);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */

	public void startPhotoZoom(Uri uri) {
		// Asks for a 1:1 crop scaled to 300 by 300; return-data true makes the crop put the bitmap
		// in the "data" extra that setPicToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUESTCODE_CUTTING);
	}

	/**
	 * 
	 * 保存裁剪之后的图片数据
	 * 
	 * @param picdata
	 */

	private void setPicToView(Intent picdata) {
		// Without extras there is no bitmap, so nothing is saved or uploaded.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(null, photo);
			// Saves the bitmap as temphead.jpg and keeps its path in urlpath for the upload
			// thread.
			urlpath = FileUtil.saveFile(mContext, "temphead.jpg", photo);
			// 显示图片
			avatarImg.setImageDrawable(drawable);
			// The upload runs off the main thread; the loading dialog it shows is dismissed by the
			// handler message.
			new Thread(uploadImageRunnable).start();
			mLoginDialog.show();

		}
	}

	Runnable uploadImageRunnable = new Runnable() {
		@Override
		public void run() {
			if (TextUtils.isEmpty(imgUrl)) {
				Toast.makeText(mContext, "还没有设置上传服务器的路径！", Toast.LENGTH_SHORT)
				.show();
				return;
			}

			Map<String, String> textParams = new HashMap<String, String>();
			Map<String, File> fileparams = new HashMap<String, File>();
			try {
				// 创建一个URL对象
				URL url = new URL(HttpHelper.serverUrl(imgUrl));
				textParams = new HashMap<String, String>();
				fileparams = new HashMap<String, File>();
				// 要上传的图片文件
				File file = new File(urlpath);
				//如果昵称有汉字或者空格，需要编码
				String encodedNickname= nickname;
				encodedNickname= URLEncoder.encode(encodedNickname,
						"UTF-8");
				// The request carries two parts: the image file under "image" and the phone number
				// under "phoneNumber".
				fileparams.put("image", file);
				textParams.put("phoneNumber", ss);

				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// 设置连接超时为5秒
				conn.setConnectTimeout(5000);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setUseCaches(false);
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setRequestProperty("ser-Agent", "Fiddler");
				// Under the multipart/form-data standard the body parts are separated by the
				// boundary declared in this header.
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=--my_boundary--");

				OutputStream os = conn.getOutputStream();
				DataOutputStream ds = new DataOutputStream(os);
				// Order matters: text parts, then file parts, then the closing boundary, and the
				// stream is closed before the response is read.
				NetUtil.writeStringParams(textParams, ds);
				NetUtil.writeFileParams(fileparams, ds);
				NetUtil.paramsEnd(ds);
				os.close();
				// 从返回的输入流读取响应信息
				if (conn.getResponseCode() == 200) {
					// 从服务器获得一个输入流
					InputStream is = conn.getInputStream();
					resultStr = NetUtil.readString(is);
					parseJSONWithJSONObject(resultStr);
					

				} else
					Toast.makeText(mContext, "请求URL失败！", Toast.LENGTH_SHORT).show();
				
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception during connect, write or read becomes message 9, the
				// network-failure toast.
				Message msg = Message.obtain();
				msg.what = 9;
				handler.sendMessage(msg);
			}
			// Sent after either path; the handler dismisses the dialog, and what 0 matches no
			// case, so no toast.
			handler.sendEmptyMessage(0);
		}
	};

	/**
	 * Raw response body of the last upload.
	 */
	private String resultStr = "";

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Every message, including the trailing 0, first dismisses the loading dialog.
			mLoginDialog.dismiss();
			switch (msg.what) {				
			case -1:
				ActivityUtil.showToast(mContext, R.string.image_system);
				break;
			// 上传成功
			case 1:
				ActivityUtil.showToast(mContext, R.string.image_update);
				break;
			case 2:
				ActivityUtil.showToast(mContext, R.string.image_update_error);
				break;
			case 3:
				ActivityUtil.showToast(mContext, R.string.image_too_long);
				break;
			case 4:
				ActivityUtil.showToast(mContext, R.string.image_no_account);
				break;
			case 5:
				ActivityUtil.showToast(mContext, R.string.image_send_error);
				break;
			case 6:
				ActivityUtil.showToast(mContext, R.string.image_nick);
				break;
			case 7:
				ActivityUtil.showToast(mContext, R.string.image_null_nick);
				break;
			case 8:
				ActivityUtil.showToast(mContext, R.string.image_checked);
				break;
			case 9:
				ActivityUtil.showToast(mContext,R.string.photo_send_net);
				break;

			default:
				break;
			}
			return false;
		}
	});
	
	/**
	 * 解析json数据，并发送到主线程中的Handler，去处理网络信号结果
	 * 
	 * @param jsonData
	 *            json数据
	 */
	private void parseJSONWithJSONObject(String jsonData) {
		try {
			// Android's getString turns a numeric code into text, so {"code":1} compares as "1"
			// and becomes message 1.
			JSONObject resultJosnObj = new JSONObject(jsonData);
			// An unknown code leaves what at 0, which the handler ignores; a missing "code"
			// throws, is caught and sends nothing.
			Message msg = Message.obtain();
			if (resultJosnObj.getString("code").equals("-1")) {
				msg.what = -1;//系统错误
			} else if (resultJosnObj.getString("code").equals("1")) {
				msg.what = 1;//上传成功
			} else if (resultJosnObj.getString("code").equals("2")){
				msg.what = 2;//上传失败
			} else if (resultJosnObj.getString("code").equals("3")){
				msg.what = 3;//超过长度限制
			}else if (resultJosnObj.getString("code").equals("4")){
				msg.what = 4;//当前没有用户
			}
			else if (resultJosnObj.getString("code").equals("5")){
				msg.what = 5;//发送错误
			}
			else if (resultJosnObj.getString("code").equals("6")){
				msg.what = 6;
			}
			else if (resultJosnObj.getString("code").equals("7")){
				msg.what = 7;
			}
			else if (resultJosnObj.getString("code").equals("8")){
				msg.what = 8;
			}
			
			handler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
