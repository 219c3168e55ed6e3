/*
 * Collects per-permission outcomes for one request and fires at most one verdict. The first result
 * that is not a grant fires onDenied, and the last outstanding grant fires onGranted.
 */
package app.ble;

import java.util.HashSet;
import java.util.Set;

/**
 * 一次权限申请的结果：全部授予时 onGranted()，有一个没有授予时 onDenied(该权限)，二者只回调一次。
 */
public abstract class PermissionsResultAction {

	/** 还没有结果的权限 */
	private final Set<String> mWaiting = new HashSet<String>();

	/** 已经回调过 */
	private boolean mDone = false;

	public abstract void onGranted();

	public abstract void onDenied(String permission);

	synchronized void waitFor(String[] permissions) {
		for (String permission : permissions) {
			mWaiting.add(permission);
		}
	}

	/**
	 * 记下一个权限的结果，NOT_FOUND（清单里没有声明，无法授予）按拒绝处理。
	 * 返回 true 表示这次申请已经有了结论。
	 */
	synchronized boolean onResult(String permission, Permissions result) {
		if (mDone) {
			return true;
		}
		// A result for a permission outside this request, or one already counted, is ignored and
		// the action stays pending.
		if (!mWaiting.remove(permission)) {
			return false;
		}
		if (result != Permissions.GRANTED) {
			mDone = true;
			onDenied(permission);
		} else if (mWaiting.isEmpty()) {
			mDone = true;
			onGranted();
		}
		return mDone;
	}
}
