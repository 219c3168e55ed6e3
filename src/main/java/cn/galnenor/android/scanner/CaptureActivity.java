/*
 * Returns a code to the calling screen, taken from one of three sources: the "code" extra at
 * start, text typed and confirmed, or a gallery image decoded by zxing. Every source ends in
 * handleDecode, which puts the code in the "result" extra with RESULT_OK and closes the screen.
 * The image path goes through startActivityForResult with REQUEST_IMAGE, then onActivityResult,
 * then decodeImage.
 */
package cn.galnenor.android.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.utils.ActivityUtil;

import java.io.InputStream;

/**
 * 扫码页（代替摄像头取景）：编号取自启动时的 extra "code"、手工输入，
 * 或从相册选一张二维码图片用 zxing 解码；读到后以 extra "result" 返回调用方并关闭。
 */
public class CaptureActivity extends Activity {
	/**
	 * Request code that lets onActivityResult tell the gallery pick apart from other results.
	 */
	private static final int REQUEST_IMAGE = 1;
	private EditText et_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		TextView tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("扫一扫");
		ImageButton ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));

		et_code = (EditText) findViewById(R.id.et_capture_code);
		Button bt_confirm = (Button) findViewById(R.id.bt_capture_confirm);
		bt_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming first means input of only spaces counts as empty, so it shows the toast
				// instead of returning a blank code.
				String code = et_code.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					ActivityUtil.showToast(CaptureActivity.this, "请输入编号");
				} else {
					handleDecode(code);
				}
			}
		});
		Button bt_album = (Button) findViewById(R.id.bt_capture_album);
		bt_album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_IMAGE);
			}
		});

		// Checked after the listeners are set. A non-empty extra closes the screen at once with
		// that code, so no input is ever asked for.
		String code = getIntent().getStringExtra("code");
		if (!TextUtils.isEmpty(code)) {
			handleDecode(code);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result without a URI, is ignored without any message. Only a
		// picked image that yields no code shows the toast.
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			String code = decodeImage(data.getData());
			if (code == null) {
				ActivityUtil.showToast(this, "未识别到二维码");
			} else {
				handleDecode(code);
			}
		}
	}

	/**
	 * 用 zxing 解码图片中的二维码/条码，识别不到返回 null
	 */
	private String decodeImage(Uri uri) {
		// The whole bitmap is copied into an ARGB int array with width*height entries, so a
		// 1000x1000 image gives 1,000,000 ints. MultiFormatReader then tries every format it
		// supports on the binarized image.
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			// decodeStream gives null when the data is not a decodable image, so no zxing decode
			// is attempted.
			if (bitmap == null) {
				return null;
			}
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int[] pixels = new int[width * height];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)))
					.getText();
		} catch (NotFoundException e) {
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 读到编号：返回给调用方
	 */
	private void handleDecode(String code) {
		Intent intent = new Intent();
		intent.putExtra("result", code);
		setResult(RESULT_OK, intent);
		finish();
	}
}
