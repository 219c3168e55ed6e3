/*
 * One static helper that looks up the vibrator system service on every call and vibrates once for
 * the given number of milliseconds.
 */
package app.ble.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * 震动提示
 */
public class VibratorUtil {

	/**
	 * 震动 milliseconds 毫秒；没有震动器的手机什么也不做
	 */
	public static void Vibrate(Context context, int milliseconds) {
		Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vib != null && vib.hasVibrator()) {
			vib.vibrate(milliseconds);
		}
	}
}
