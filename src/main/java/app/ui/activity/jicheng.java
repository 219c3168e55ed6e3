/*
 * Lets the logged-in user add a delivery address. onCreate reads the cached account for its phone
 * number and wires the save button. tianjia checks the three fields, builds a request tagged with
 * that phone and sends it through a new AppWorker, and TianjiaCallback interprets the reply. The
 * save button stays disabled from submission until a reply arrives, which blocks repeated submits
 * in between.
 */
package app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.worker.AppWorker;

/**
 * 新增收货地址（从邮寄地址选择页进入）：填写收件人、电话、地址后保存（addDeliveInfo.action）
 */
public class jicheng extends Activity {
	private EditText et_name, et_phone, et_address;
	private Button bt_save;
	/**
	 * The account owner's phone, sent with the request; it is separate from the recipient phone
	 * typed into et_phone.
	 */
	private String phone_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_addadress);
		TextView tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("新增地址");
		ImageButton ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));

		UserAccount account = new UserAccount();
		account.stringToAccount(((AppContext) getApplication()).getAppCache()
				.getFromPrefs("user_account_key"));
		phone_num = account.getPhoneNumber();

		et_name = (EditText) findViewById(R.id.et_link_name);
		et_phone = (EditText) findViewById(R.id.et_link_phone);
		et_address = (EditText) findViewById(R.id.et_link_address);
		bt_save = (Button) findViewById(R.id.bt_address_save);
		bt_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tianjia();
			}
		});
	}

	/**
	 * 提交新地址
	 */
	private void tianjia() {
		// Values are trimmed first, so fields holding only spaces count as empty and block the
		// request.
		String name = et_name.getText().toString().trim();
		String phone = et_phone.getText().toString().trim();
		String address = et_address.getText().toString().trim();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
			Toast.makeText(getApplicationContext(), "请填写完整的收件信息", Toast.LENGTH_SHORT).show();
			return;
		}
		// Re-enabled only in onPostResult.
		bt_save.setEnabled(false);
		RequestConfig.TjiaConfig config = new RequestConfig.TjiaConfig();
		RequestData.tianjiaData data = new RequestData.tianjiaData();
		// The owner phone and the three recipient fields go into one data object, which is
		// attached to the config after addType.
		data.setPhoneNumber(phone_num);
		data.setLink_name(name);
		data.setLink_phone(phone);
		data.setLink_address(address);
		config.addType();
		config.addData(data);
		// A new worker is created for each submit, and its callback is set before the request is
		// sent.
		AppWorker mAppWorker = new AppWorker((AppContext) getApplicationContext());
		mAppWorker.setCallback(new TianjiaCallback());
		mAppWorker.dizhi(config);
	}

	private class TianjiaCallback implements AppWorker.RequestCallback {
		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase result) {
			// Re-enabling comes first, so every reply, whether success or failure, lets the user
			// try again.
			bt_save.setEnabled(true);
			// Errors and empty replies show the worker's message and keep the page open.
			if (result.isException() || result.isDataEmpty()) {
				Toast.makeText(getApplicationContext(), result.getExMsg(), Toast.LENGTH_SHORT).show();
			} else if (result instanceof AppWorker.ShiMingResult) {
				AppWorker.ShiMingResult mResult = (AppWorker.ShiMingResult) result;
				// 1 表示添加成功，其余返回码显示服务器的提示
				if (1 == mResult.getCode()) {
					Toast.makeText(getApplicationContext(), "地址已保存", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					// Any code other than 1 keeps the page open and shows the server's name text,
					// or a fallback message when that text is null.
					Toast.makeText(getApplicationContext(),
							mResult.getName() != null ? mResult.getName() : "地址保存失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onProgressUpdate(ResultBase update) {
		}
	}
}
