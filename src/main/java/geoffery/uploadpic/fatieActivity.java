/*
 * Runs the post-composing screen end to end. onCreate reads the saved account's phone number and
 * wires the image tap and the send button; a picked image comes back in onActivityResult, is
 * copied to cache by copyImage and previewed through decodeSampled. send checks the fields,
 * disables the button and starts uploadRunnable on a new thread, which posts the multipart form
 * through NetUtil and hands an outcome code to handler. handler runs on the main thread,
 * re-enables the button and shows the result, recording the post and closing the screen on
 * success; title, content and imageFile carry data between these steps.
 */
package geoffery.uploadpic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.activity.PostsRecord;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.connect.HttpHelper;
import com.ixvelin.pbicycle.connect.PURL;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;

import org.json.JSONObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 发帖：填写标题和内容，可从相册选一张图片，以 multipart/form-data 上传到 PublishIssue.htm。
 * 发帖成功后记入本机的帖子记录（PostsRecord）。
 */
public class fatieActivity extends Activity {
	private static final int REQUEST_IMAGE = 1;
	/**
	 * The MSG_ codes travel from uploadRunnable to handler: MSG_FAIL covers a non-200 reply or a
	 * code other than 1, MSG_NET any exception, including a reply that is not JSON or lacks code.
	 */
	private static final int MSG_SUCCESS = 1;
	private static final int MSG_FAIL = 2;
	private static final int MSG_NET = 9;

	private EditText et_title, et_content;
	private ImageView iv_image;
	private Button bt_send;
	private File imageFile;
	private String phone_num;
	private String title, content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_fatie);
		TextView tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("发帖");
		ImageButton ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));

		UserAccount account = new UserAccount();
		// phone_num is read once here, sent with every post and also passed to PostsRecord on
		// success.
		account.stringToAccount(((AppContext) getApplication()).getAppCache()
				.getFromPrefs("user_account_key"));
		phone_num = account.getPhoneNumber();

		et_title = (EditText) findViewById(R.id.et_fatie_title);
		et_content = (EditText) findViewById(R.id.et_fatie_content);
		iv_image = (ImageView) findViewById(R.id.iv_fatie_image);
		bt_send = (Button) findViewById(R.id.bt_fatie_send);
		iv_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 从相册选择图片
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_IMAGE);
			}
		});
		bt_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a result without a Uri leaves the previous imageFile and preview
		// unchanged.
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			imageFile = copyImage(data.getData());
			if (imageFile != null) {
				iv_image.setImageBitmap(decodeSampled(imageFile.getPath()));
			}
		}
	}

	private Bitmap decodeSampled(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int maxW = getResources().getDisplayMetrics().widthPixels;
		int maxH = getResources().getDisplayMetrics().heightPixels;
		int sample = 1;
		// Doubles the sample size until the scaled image fits the screen, keeping it a power of
		// two as BitmapFactory expects. Example: a 4000x3000 picture on a 1080x1920 screen tries
		// 1, 2, then 4, where 1000 ≤ 1080 and 750 ≤ 1920, and decodes at about 1000x750.
		while (opts.outWidth / sample > maxW || opts.outHeight / sample > maxH) {
			sample *= 2;
		}
		opts.inSampleSize = sample;
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 把选中的图片复制到缓存目录，供上传
	 */
	private File copyImage(Uri uri) {
		try {
			// The fixed name means each new pick overwrites the last copy, and the .jpg ending
			// makes NetUtil label the upload image/jpeg whatever format was picked.
			File file = new File(getCacheDir(), "fatie.jpg");
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			ActivityUtil.showToast(this, "图片读取失败");
			return null;
		}
	}

	private void send() {
		// Stored in fields so handler can record the same trimmed text after the upload succeeds.
		title = et_title.getText().toString().trim();
		content = et_content.getText().toString().trim();
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
			ActivityUtil.showToast(this, "请填写标题和内容");
			return;
		}
		// Stays disabled until handler reports an outcome, so repeated taps cannot start a second
		// upload while one is running.
		bt_send.setEnabled(false);
		new Thread(uploadRunnable).start();
	}

	Runnable uploadRunnable = new Runnable() {
		@Override
		public void run() {
			Map<String, String> textParams = new HashMap<String, String>();
			Map<String, File> fileParams = new HashMap<String, File>();
			textParams.put("phoneNumber", phone_num);
			textParams.put("issueName", title);
			textParams.put("issueCont", content);
			// The image is optional: with no pick, fileParams stays empty and the body holds only
			// the three text parts.
			if (imageFile != null) {
				fileParams.put("image", imageFile);
			}
			// Starts as failure, so only a 200 reply whose JSON code is 1 turns it into success.
			int what = MSG_FAIL;
			try {
				URL url = new URL(HttpHelper.serverUrl(PURL.USER_POSTS));
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5000);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setUseCaches(false);
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setRequestProperty("Content-Type",
						"multipart/form-data; boundary=" + NetUtil.BOUNDARY);
				// The three NetUtil calls must run in this order, and closing ds ends the request
				// body before the response code is read.
				DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
				NetUtil.writeStringParams(textParams, ds);
				NetUtil.writeFileParams(fileParams, ds);
				NetUtil.paramsEnd(ds);
				ds.close();
				if (conn.getResponseCode() == 200) {
					String result = NetUtil.readString(conn.getInputStream());
					// code 为 1 表示发帖成功
					if ("1".equals(new JSONObject(result).getString("code"))) {
						what = MSG_SUCCESS;
					}
				}
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
				what = MSG_NET;
			}
			handler.sendEmptyMessage(what);
		}
	};

	/**
	 * Created on the main thread while the activity is constructed, so its callback runs there and
	 * may touch views and call finish.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Re-enabled for every outcome so a failed post can be retried.
			bt_send.setEnabled(true);
			switch (msg.what) {
			case MSG_SUCCESS:
				PostsRecord.addRecord(fatieActivity.this, phone_num, title, content);
				ActivityUtil.showToast(fatieActivity.this, "发帖成功");
				finish();
				break;
			case MSG_FAIL:
				ActivityUtil.showToast(fatieActivity.this, "发帖失败");
				break;
			case MSG_NET:
				ActivityUtil.showToast(fatieActivity.this, "网络异常，发帖失败");
				break;
			default:
				break;
			}
			return true;
		}
	});
}
