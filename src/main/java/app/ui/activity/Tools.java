/*
 * Reports whether external storage is mounted with read and write access, by comparing its state
 * with MEDIA_MOUNTED.
 */
package app.ui.activity;

import android.os.Environment;

/**
 * 公共方法类
 */
public class Tools {

	/**
	 * SD卡是否装入
	 */
	public static boolean hasSdcard(){
		String state=Environment.getExternalStorageState();
		
		if(state.equals(Environment.MEDIA_MOUNTED)){
			return true;
		}
		return false;
	}
}
