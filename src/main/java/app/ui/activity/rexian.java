/*
 * Shows a hotline screen with four tappable rows, each tied to its own phone number string
 * resource. A tap stores that row's number in the shared field jaoma and opens a confirmation
 * dialog showing it. Confirming dismisses the dialog and places a call to the number held in jaoma
 * at that moment.
 */
package app.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.widget.CustomDialog;

/**
 * 热线
 *
 */

public class rexian extends Activity {

	private LinearLayout ll_user_server;
	private LinearLayout ll_cooperation;
	/**
	 * Holds the number of the row tapped most recently; both the dialog message and the call read
	 * it.
	 */
	private String jaoma;
    private ImageButton ibBack;
    private TextView tvHeaderTitle;
	private LinearLayout jinhuall_cooperation;
	private LinearLayout ll_bcooperation;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contact_us_fragment);
		ll_user_server = (LinearLayout) findViewById(R.id.ll_user_server);
		ll_cooperation = (LinearLayout) findViewById(R.id.ll_cooperation);
		jinhuall_cooperation = (LinearLayout) findViewById(R.id.jinhua_ll_user_server);
		ll_bcooperation = (LinearLayout) findViewById(R.id.ll_bcooperation);
		// Each helper only registers a click listener, so their order does not matter, but all
		// four views must be found first.
		server();
		cooperation();
		jinhua();
        biaoti();
	}
	private void biaoti() {
		ibBack = (ImageButton)findViewById(R.id.ib_back_header);
		tvHeaderTitle = (TextView)findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("热线电话");
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
	}
	/**
	 * 显示Button弹出的自定义布局框
	 *
	 * @param view
	 */
	public void showAlertDialog(View view) {
		// The message is taken from jaoma when the dialog is built, and the positive button reads
		// jaoma again when pressed.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(jaoma);
		builder.setTitle("热线拨打");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startCallView(jaoma);
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	/**
	 * Wires two rows, each with its own cooperation number resource.
	 */
	private void cooperation() {
		ll_cooperation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jaoma = getString(R.string.contact_us_cooperation_number);
				showAlertDialog(v);

			}
		});
			ll_bcooperation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jaoma = getString(R.string.contact_us_cooperation_number_bb);
					showAlertDialog(v);

				}
			});

	}
	private void jinhua() {
		jinhuall_cooperation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jaoma = getString(R.string.jinhua_contact_us_user_server_number);
				showAlertDialog(v);

			}
		});
	}
	private void server() {
		ll_user_server.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					
					jaoma = getString(R.string.contact_us_user_server_number);
                showAlertDialog(v);
				
			}
		});
	}

	/**
	 * ACTION_CALL with a tel: URI starts the call directly rather than opening the dialer, which
	 * Android allows only with the CALL_PHONE permission.
	 */
	private void startCallView(String number) {
		Intent callIntent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + number));
		startActivity(callIntent);
	}
}
