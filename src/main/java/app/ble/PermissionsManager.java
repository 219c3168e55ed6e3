/*
 * Requests runtime permissions through one process-wide instance. Permissions that are already
 * granted, or not declared in the manifest, are answered at once through the action. Permissions
 * still denied on API 23+ are asked from the system in one batch. The action then waits in
 * mPending until notifyPermissionsChange passes it the system's results. The activity must forward
 * onRequestPermissionsResult there, or the pending actions never reach a verdict.
 */
package app.ble;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 运行时权限申请：已有的权限直接回调，缺的向系统申请，系统的结果由界面的
 * onRequestPermissionsResult 交给 notifyPermissionsChange。
 */
public class PermissionsManager {

	private static final int REQUEST_CODE = 1;

	private static PermissionsManager mInstance;

	/** 等待系统结果的申请 */
	private final List<PermissionsResultAction> mPending = new ArrayList<PermissionsResultAction>();

	public static synchronized PermissionsManager getInstance() {
		if (mInstance == null) {
			mInstance = new PermissionsManager();
		}
		return mInstance;
	}

	/**
	 * 申请 permissions，结果回调 action；已经全部授予时立即回调 onGranted()
	 */
	public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
			PermissionsResultAction action) {
		// waitFor must run before any onResult, so that each result can be matched against the
		// permissions this action still awaits.
		action.waitFor(permissions);
		List<String> ask = new ArrayList<String>();
		for (String permission : permissions) {
			Permissions state = getState(activity, permission);
			// Below API 23 a denied permission cannot be asked for at runtime. It falls through to
			// onResult as DENIED and ends the action with onDenied.
			if (state == Permissions.DENIED && Build.VERSION.SDK_INT >= 23) {
				ask.add(permission);
			} else if (action.onResult(permission, state)) {
				// Once the action has a verdict, for example from a NOT_FOUND permission, the
				// remaining permissions are neither checked nor requested.
				return;
			}
		}
		if (!ask.isEmpty()) {
			mPending.add(action);
			activity.requestPermissions(ask.toArray(new String[ask.size()]), REQUEST_CODE);
		}
	}

	/**
	 * 系统返回的申请结果
	 */
	public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
		// Results are paired by index, and the loop stops at the shorter array.
		for (int i = 0; i < permissions.length && i < results.length; i++) {
			Permissions result = results[i] == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED
					: Permissions.DENIED;
			Iterator<PermissionsResultAction> it = mPending.iterator();
			while (it.hasNext()) {
				if (it.next().onResult(permissions[i], result)) {
					it.remove();
				}
			}
		}
	}

	/** 清单里没有声明为 NOT_FOUND，否则看是否已授予 */
	private Permissions getState(Context context, String permission) {
		if (!isDeclared(context, permission)) {
			return Permissions.NOT_FOUND;
		}
		if (context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
			return Permissions.GRANTED;
		}
		return Permissions.DENIED;
	}

	private boolean isDeclared(Context context, String permission) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null) {
				for (String declared : info.requestedPermissions) {
					if (declared.equals(permission)) {
						return true;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}
}
