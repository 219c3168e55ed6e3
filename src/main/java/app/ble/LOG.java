/*
 * Wraps the Android Log levels and printStackTrace behind the constant D; since D is true, every
 * call goes through, and setting it false silences all five.
 */
package app.ble;

import android.util.Log;

public class LOG {

	public static final boolean D = true;

	public static final void D(String tag, String debug) {
		if (D)
			Log.d(tag, debug);
	}

	public static final void I(String tag, String debug) {
		if (D)
			Log.i(tag, debug);
	}

	public static final void W(String tag, String debug) {
		if (D)
			Log.w(tag, debug);
	}

	public static final void E(String tag, String debug) {
		if (D)
			Log.e(tag, debug);
	}

	public static final void exec(Exception e) {
		if (D)
			e.printStackTrace();
	}

}
