/*
 * Activity that takes over the back key, so it closes only on a second press within 2000 ms of the
 * first.
 */
package app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

public class MainActivity extends Activity implements View.OnClickListener{
	private long exitTime=0;
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean result;
		// Only the down event of the back key is consumed, returning true. A press at t shows the
		// toast and stores t, and a press at t+1500 calls finish; every other key goes to the base
		// class.
		if(keyCode == KeyEvent.KEYCODE_BACK  && event.getAction() == KeyEvent.ACTION_DOWN){
			if((System.currentTimeMillis() - exitTime) > 2000){
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			}else{
				finish();
			}
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result; 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	

	@Override
	public void onClick(View v) {
	}
}
