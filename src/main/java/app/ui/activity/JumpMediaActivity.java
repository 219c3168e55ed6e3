/*
 * Shows the welcome layout, publishes itself through the static instance field, then immediately
 * starts LoginActivity, so this screen stays beneath it in the back stack.
 */
package app.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.activity.BaseActivity;
import com.ixvelin.pbicycle.activity.LoginActivity;

/**
 * 启动页之后的欢迎页：随即进入登录页（已保存账号时登录页自动登录）。
 * 本页留在登录页之下，登录或注册成功后由 LoginActivity / RegisterFinalActivity 通过 instance 关闭。
 */
public class JumpMediaActivity extends BaseActivity {

	/**
	 * Assigned in onCreate and never cleared in this class.
	 */
	public static JumpMediaActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jump_media);
		instance = this;
		startActivity(new Intent(JumpMediaActivity.this, LoginActivity.class));
	}
}
