/*
 * Gathers static Android UI helpers: toasts that reuse one Toast per context, a
 * double-press-to-exit check, a finish-on-click listener, an external cache path lookup, an APK
 * install launch, and many factory methods that each build a FreshAlertDialog in the
 * Theme_freshDialogStyle style. The toast helpers share two static weak references. The exit check
 * shares a single ExitHelper instance whose timestamp carries state from one back press to the
 * next. Dialog factories only configure a builder and return the created dialog. Showing it,
 * dismissing it and reacting to its buttons are left to the caller through the listeners passed
 * in.
 */
package com.ixvelin.pbicycle.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppManager;
import com.ixvelin.pbicycle.widget.FreshAlertDialog;

import java.io.File;
import java.lang.ref.WeakReference;

public class ActivityUtil {
	public static final int TOAST_SHOW_TIME = 500;
	
	/**
	 * Weak references to the last toast and the context it was made for. Reusing the toast
	 * therefore does not keep a finished activity or its toast alive. Either reference may be
	 * cleared by the garbage collector at any time, which sends showToast down the create-new
	 * branch.
	 */
	private static WeakReference<Toast> prevToast = new WeakReference<Toast>(null);
	private static WeakReference<Context> prevContext = new WeakReference<Context>(null);
	
	/**
	 * Short-duration overload for literal text. The resource-id overload below uses LENGTH_LONG
	 * instead, so the same message shows for different times depending on which form is called.
	 */
	public static void showToast(Context cont, String msg) {
		showToast(cont, msg, Toast.LENGTH_SHORT);
	}
	
	/**
	 * Resolves the resource through cont, so cont must be non-null. The toast shows for
	 * Toast.LENGTH_LONG.
	 */
	public static void showToast(Context cont, int msg) {
		showToast(cont, cont.getString(msg), Toast.LENGTH_LONG);
	}
	
	/**
	 * Lets the caller choose the duration for a string resource, normally Toast.LENGTH_SHORT or
	 * Toast.LENGTH_LONG.
	 */
	public static void showToast(Context cont, int id, int time) {
		showToast(cont, cont.getString(id), time);
	}
	
	/**
	 * Reuses one Toast per context, so rapid calls replace the visible text instead of queueing a
	 * line of toasts. Example: two calls from the same activity with messages A then B update the
	 * same Toast to B. A call from a different activity, or one made after either weak reference
	 * was cleared, builds a new Toast and makes it the remembered one.
	 */
	public static void showToast(Context cont, String msg, int time) {
		// Contexts are matched by identity (==), not equals. An application context and an
		// activity therefore count as different, and each switch between them creates a new toast.
		if (prevContext.get() != null && prevToast.get() != null && prevContext.get() == cont) {
			Toast toast = prevToast.get();
			// Text and duration are both overwritten before show(), so the reused toast never
			// keeps settings from the previous message.
			toast.setText(msg);
			toast.setDuration(time);
			toast.show();
		} else {
			 Toast toast = Toast.makeText(cont, msg, time);
			 toast.show();
			 // Both references are replaced together, so the remembered toast always belongs to
			 // the remembered context.
			 prevContext = new WeakReference<Context>(cont);
			 prevToast = new WeakReference<Toast>(toast);
		}
	}
	
	/**
	 * 监听BACK按键，当主界面2秒内连续两次监听到退出时，直接退出程序
	 */
	public static void exitAppOnKeyBack(Context cont) {
		// The first press in a window records the time and returns false, so only a second press
		// within 2000 ms exits. Example: a press at t=10000 ms returns false and shows the hint. A
		// press at t=11500 ms (1500 ≤ 2000) then exits. A press at t=12500 ms would instead start
		// a new window.
		if (ExitHelper.exitHelper.isShouldExit()) {
			// Reset before exiting so that, if the process outlives AppExit, the next back press
			// opens a fresh window instead of exiting at once.
			ExitHelper.exitHelper.reset();
			AppManager.getInstance().AppExit(cont);
		} else {
			// Uses the resource-id overload, so the hint shows with Toast.LENGTH_LONG.
			showToast(cont, R.string.login_exit_press_again);
		}
	}
	
	/**
	 * Holds the time of the press that opened the current exit window. exitAppOnKeyBack uses one
	 * shared instance, so presses from any screen count toward the same window.
	 */
	public static class ExitHelper {
		/**
		 * The constructor is private, so this static field is the only instance.
		 */
		protected static ExitHelper exitHelper = new ExitHelper();
		
		/**
		 * -1 means no window is open. Because System.currentTimeMillis() is far above 2000, the
		 * first check after a reset always falls outside the window.
		 */
		private long startTime = -1;
		
		private ExitHelper() {}
		
		/**
		 * The check has a side effect: a false result also opens a new 2000 ms window by storing
		 * the current time. Calling it twice in quick succession therefore returns false, then
		 * true.
		 */
		public boolean isShouldExit(){
			long currentTime = System.currentTimeMillis();
		    // The difference is in milliseconds. A press exactly 2000 ms after the first one is
		    // not greater than 2000, so it still counts as inside the window and returns true.
		    if (currentTime - startTime > 2000) {
		        startTime = currentTime;
		        return false;
		    } else {
		        return true;
		    }
		}
		
		public void reset() {
			startTime = -1;
		}
	}
    
    /**
     * The anonymous listener holds a strong reference to the activity. It keeps the activity
     * reachable for as long as the view holding the listener is.
     */
    public static View.OnClickListener getFinishListener(final Activity activity) {
    	return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes the captured activity no matter which view was clicked.
				activity.finish();
			}
		};
    }
    
    /**
     * 获得App专用External Storage Cache Dir
     * @param context
     * @return
     */
    public static String getExternalCacheDir(Context context) {
        String path = null;

        // On API levels with Context.getExternalCacheDir() the platform path is used when it
        // returns a directory; otherwise the path is built by hand as the external storage root
        // plus /Android/data/<package>/cache.
        File cacheFile = hasExternalCacheDir() ? context.getExternalCacheDir() : null;
        if(cacheFile != null) {
            path = cacheFile.getPath();
        }else{
            final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache";
            path = Environment.getExternalStorageDirectory().getPath() + cacheDir;
        }

        // The fallback branch only builds a path string. It neither creates the directory nor
        // checks that external storage is mounted, so callers must handle both.
        return path;
    }
	
    /**
     * 是否支持Context.getExternalCacheDir()
	 * @return if has direct call Context.getExternalCacheDir();
	 */
	public static boolean hasExternalCacheDir() {
	    // FROYO is API level 8, the level that added Context.getExternalCacheDir(). Below it,
	    // getExternalCacheDir builds the path by hand.
	    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}
    /**
     * 安装应用
     * @param context
     * @param appPath 文件路径
     */
    public static void installApp(Context context, String appPath) {
        File apkfile = new File(appPath);
        // A missing file is silently ignored: no intent is sent and nothing is reported to the
        // caller.
        if (apkfile.exists()) {
            // ACTION_VIEW with the APK MIME type hands the file to whichever installer activity
            // handles that type. The system, not this method, asks the user to confirm the
            // install.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.fromFile(new File(apkfile.getAbsolutePath())), "application/vnd.android.package-archive");
            context.startActivity(i);
        }
    }
	
	/**
	 * 显示Clear确认框
	 * @param context
	 * @param positiveListener
	 * @param negativeListener
	 * @return
	 */
	public static FreshAlertDialog clearConfirmDialog(Activity context, android.content.DialogInterface.OnClickListener positiveListener, android.content.DialogInterface.OnClickListener negativeListener) {
		// Every factory below follows the same steps. It creates a builder bound to the activity
		// and the shared dialog theme, sets title, content and buttons, then calls create(). The
		// returned dialog is not shown here.
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle(R.string.brt_sh_dialog_title);
		builder.setMessage(R.string.brt_sh_dialog_message);
		// The confirm resource goes on the positive button and cancel on the negative one. Several
		// later factories reverse this wiring.
		builder.setPositiveButton(R.string.brt_sh_dialog_ok, positiveListener);
		builder.setNegativeButton(R.string.brt_sh_dialog_cancle, negativeListener);
		
		return builder.create();
	}
	
	/**
	 * Login中，显示Loading框
	 * @param context
	 * @return
	 */
	public static FreshAlertDialog loginLoadingDialog(Activity context) {
		// Loading dialogs have no buttons. They inflate the shared common_loading_dialog layout
		// and put their own text into its tv_loading_message TextView, so that id must exist in
		// the layout.
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle(R.string.login_dialog_title);
		// The view is inflated with a null parent, so layout_ attributes on the layout's root
		// element are not applied. The builder decides how the view sits inside the dialog.
		View view = context.getLayoutInflater().inflate(R.layout.common_loading_dialog, null);
		((TextView)view.findViewById(R.id.tv_loading_message)).setText(R.string.login_dialog_message);
		builder.setContentView(view);
		
		return builder.create();
	}
	
	public static FreshAlertDialog connectLoadingDialog(Activity context) {
		// The title is a literal string rather than a resource. The message reuses
		// login_dialog_message, the same text as the login loading dialog.
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle("蓝牙连接");
		View view = context.getLayoutInflater().inflate(R.layout.common_loading_dialog, null);
		((TextView)view.findViewById(R.id.tv_loading_message)).setText(R.string.login_dialog_message);
		builder.setContentView(view);
		
		return builder.create();
	}
	
	public static FreshAlertDialog scanLoadingDialog(Activity context) {
		// Follows the same pattern as connectLoadingDialog: a literal title and
		// login_dialog_message as the body.
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle("蓝牙扫描");
		View view = context.getLayoutInflater().inflate(R.layout.common_loading_dialog, null);
		((TextView)view.findViewById(R.id.tv_loading_message)).setText(R.string.login_dialog_message);
		builder.setContentView(view);
		
		return builder.create();
	}
	
	public static FreshAlertDialog openLockDialog(Activity context) {
		// Another literal-title loading dialog whose body is the shared login_dialog_message text.
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle("正在开锁");
		View view = context.getLayoutInflater().inflate(R.layout.common_loading_dialog, null);
		((TextView)view.findViewById(R.id.tv_loading_message)).setText(R.string.login_dialog_message);
		builder.setContentView(view);
		
		return builder.create();
	}
	
	public static FreshAlertDialog pushLoadingDialog(Activity context) {
		// Unlike the other loading dialogs, no message is set here, so tv_loading_message keeps
		// whatever text the layout defines.
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle("正在进入");
		View view = context.getLayoutInflater().inflate(R.layout.common_loading_dialog, null);
		builder.setContentView(view);
		
		return builder.create();
	}

	public static FreshAlertDialog bleRentLoadingDialog(Activity context) {
		// Uses the same title resource, login_dialog_title3, as loginLoadingDialog3, so the two
		// methods build identical dialogs.
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle(R.string.login_dialog_title3);
		View view = context.getLayoutInflater().inflate(R.layout.common_loading_dialog, null);
		((TextView)view.findViewById(R.id.tv_loading_message)).setText(R.string.login_dialog_message);
		builder.setContentView(view);
		
		return builder.create();
	}
	
	/**
	 * 显示Loading框
	 * @param context
	 * @return
	 */
	public static FreshAlertDialog loginLoadingDialog2(Activity context) {
		// Differs from loginLoadingDialog only in its title resource.
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle(R.string.login_dialog_title2);
		View view = context.getLayoutInflater().inflate(R.layout.common_loading_dialog, null);
		((TextView)view.findViewById(R.id.tv_loading_message)).setText(R.string.login_dialog_message);
		builder.setContentView(view);
		
		return builder.create();
	}

	public static FreshAlertDialog loginLoadingDialog3(Activity context) {
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle(R.string.login_dialog_title3);
		View view = context.getLayoutInflater().inflate(R.layout.common_loading_dialog, null);
		((TextView)view.findViewById(R.id.tv_loading_message)).setText(R.string.login_dialog_message);
		builder.setContentView(view);
		
		return builder.create();
	}
	/**
	 * 登录注销框
	 * @param context
	 * @return
	 */
	public static FreshAlertDialog loginOutingDialog(Activity context) {
		// The same loading layout with title and message resources of its own.
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle(R.string.login_out_dialog_title);
		View view = context.getLayoutInflater().inflate(R.layout.common_loading_dialog, null);
		((TextView)view.findViewById(R.id.tv_loading_message)).setText(R.string.login_out_dialog_message);
		builder.setContentView(view);
		
		return builder.create();
	}

	public static FreshAlertDialog smsCodeSendingDialog(Activity context) {
		// This factory and the next three differ only in their title and message resource pairs.
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle(R.string.login_smscode_dialog_title);
		View view = context.getLayoutInflater().inflate(R.layout.common_loading_dialog, null);
		((TextView)view.findViewById(R.id.tv_loading_message)).setText(R.string.login_smscode_dialog_message);
		builder.setContentView(view);
		
		return builder.create();
	}

	public static FreshAlertDialog registerDialog(Activity context) {
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle(R.string.login_register_dialog_title);
		View view = context.getLayoutInflater().inflate(R.layout.common_loading_dialog, null);
		((TextView)view.findViewById(R.id.tv_loading_message)).setText(R.string.login_register_dialog_message);
		builder.setContentView(view);
		
		return builder.create();
	}

	public static FreshAlertDialog retrieveAccountDialog(Activity context) {
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle(R.string.login_retrieve_dialog_title);
		View view = context.getLayoutInflater().inflate(R.layout.common_loading_dialog, null);
		((TextView)view.findViewById(R.id.tv_loading_message)).setText(R.string.login_retrieve_dialog_message);
		builder.setContentView(view);
		
		return builder.create();
	}

	public static FreshAlertDialog smsCheckingDialog(Activity context) {
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle(R.string.login_smscheck_dialog_title);
		View view = context.getLayoutInflater().inflate(R.layout.common_loading_dialog, null);
		((TextView)view.findViewById(R.id.tv_loading_message)).setText(R.string.login_smscheck_dialog_message);
		builder.setContentView(view);
		
		return builder.create();
	}
	
	/**
	 * Recharge中，显示Loading框
	 * @param context
	 * @return
	 */
	public static FreshAlertDialog rechargeLoadingDialog(Activity context) {
		// The recharge and refund loading dialogs follow the same loading pattern, each with its
		// own uct_ title and message resources.
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle(R.string.uct_rcg_dialog_title);
		View view = context.getLayoutInflater().inflate(R.layout.common_loading_dialog, null);
		((TextView)view.findViewById(R.id.tv_loading_message)).setText(R.string.uct_rcg_dialog_message);
		builder.setContentView(view);
		
		return builder.create();
	}
	
	/**
	 * Refund中，显示Loading框
	 * @param context
	 * @return
	 */
	public static FreshAlertDialog refundLoadingDialog(Activity context) {
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle(R.string.uct_refund_dialog_title);
		View view = context.getLayoutInflater().inflate(R.layout.common_loading_dialog, null);
		((TextView)view.findViewById(R.id.tv_loading_message)).setText(R.string.uct_refund_dialog_message);
		builder.setContentView(view);
		
		return builder.create();
	}
	
	/**
	 * 租车中，显示Loading框
	 * @param context
	 * @return
	 */
	public static FreshAlertDialog rentLoadingDialog(Activity context) {
		// rentLoadingDialog and rentLoadingRefreshDialog share the message resource
		// brt_work_dialog_message and differ only in title.
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle(R.string.brt_work_dialog_title);
		View view = context.getLayoutInflater().inflate(R.layout.common_loading_dialog, null);
		((TextView)view.findViewById(R.id.tv_loading_message)).setText(R.string.brt_work_dialog_message);
		builder.setContentView(view);
		
		return builder.create();
	}

	public static FreshAlertDialog rentLoadingRefreshDialog(Activity context) {
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle(R.string.brt_work_dialog_title_refresh);
		View view = context.getLayoutInflater().inflate(R.layout.common_loading_dialog, null);
		((TextView)view.findViewById(R.id.tv_loading_message)).setText(R.string.brt_work_dialog_message);
		builder.setContentView(view);
		
		return builder.create();
	}
	
	/**
	 * 站点加载中，显示Loading框
	 * @param context
	 * @return
	 */
	public static FreshAlertDialog stationLoadingDialog(Activity context) {
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle(R.string.map_loading_dialog_title);
		// The view is inflated from the given context, which the builder above already receives.
		View view = null;
		if(context != null){
			view = context.getLayoutInflater().inflate(R.layout.common_loading_dialog, null);
		}
		((TextView)view.findViewById(R.id.tv_loading_message)).setText(R.string.map_loading_dialog_message);
		builder.setContentView(view);
		
		return builder.create();
	}
	
	public static FreshAlertDialog routeSearchingDialog(Activity context) {
		// A loading dialog built from the map_navi_searching title and message resources.
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle(R.string.map_navi_searching_dialog_title);
		View view = context.getLayoutInflater().inflate(R.layout.common_loading_dialog, null);
		((TextView)view.findViewById(R.id.tv_loading_message)).setText(R.string.map_navi_searching_dialog_message);
		builder.setContentView(view);
		
		return builder.create();
	}
	
	/**
	 * 开GPS提示框
	 * @param context
	 * @param positiveListener
	 * @param negativeListener
	 * @return
	 */
	public static FreshAlertDialog openGPSAlertDialog(Activity context, android.content.DialogInterface.OnClickListener positiveListener, android.content.DialogInterface.OnClickListener negativeListener, android.widget.CompoundButton.OnCheckedChangeListener checkedChangeListener) {
		// Unlike the loading dialogs, this layout carries a CheckBox, cb_gps_no_alert, whose
		// changes go straight to checkedChangeListener. The dialog itself does not store the
		// checkbox state.
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		View contentView =  context.getLayoutInflater().inflate(R.layout.station_map_gps_alert_content, null);
		CheckBox checkbox =  (CheckBox)contentView.findViewById(R.id.cb_gps_no_alert);
		checkbox.setOnCheckedChangeListener(checkedChangeListener);
		
		builder.setTitle(R.string.map_gps_alert_title);
		builder.setContentView(contentView);
		// Button roles are crossed relative to the labels. negativeListener runs from the button
		// labeled map_gps_open_pbutton, and positiveListener from map_gps_cancle_pbutton. Callers
		// must therefore pass their open-GPS action as negativeListener.
		builder.setNegativeButton(R.string.map_gps_open_pbutton, negativeListener);
		builder.setPositiveButton(R.string.map_gps_cancle_pbutton, positiveListener);
		
		return builder.create();
	}
	
	/**
	 * 开GPS提示框
	 * @param context
	 * @param positiveListener
	 * @param negativeListener
	 * @return
	 */
	public static FreshAlertDialog openOneGPSAlertDialog(Activity context, android.content.DialogInterface.OnClickListener positiveListener, android.content.DialogInterface.OnClickListener negativeListener) {
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		// Uses the same title and crossed button wiring as openGPSAlertDialog, but with the
		// station_map_open_one_gps layout and no checkbox listener.
		View contentView =  context.getLayoutInflater().inflate(R.layout.station_map_open_one_gps, null);
		
		builder.setTitle(R.string.map_gps_alert_title);
		builder.setContentView(contentView);
		builder.setNegativeButton(R.string.map_gps_open_pbutton, negativeListener);
		builder.setPositiveButton(R.string.map_gps_cancle_pbutton, positiveListener);
		
		return builder.create();
	}
	
	/**
	 * Uses the standard order: the continue label on the positive button and cancel on the
	 * negative one.
	 */
	public static FreshAlertDialog refundConfirmDialog(Activity context, android.content.DialogInterface.OnClickListener positiveListener, android.content.DialogInterface.OnClickListener negativeListener) {
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle(R.string.uct_refund_confirm_dialog_title);
		builder.setMessage(R.string.uct_refund_confirm_dialog_message);
		builder.setPositiveButton(R.string.uct_refund_confirm_dialog_continue, positiveListener);
		builder.setNegativeButton(R.string.uct_refund_confirm_dialog_cancle, negativeListener);
		
		return builder.create();
	}
	
	public static FreshAlertDialog refundConfirmDialog2(Activity context, android.content.DialogInterface.OnClickListener positiveListener, android.content.DialogInterface.OnClickListener negativeListener) {
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle(R.string.uct_refund_confirm_dialog_title);
		builder.setMessage(R.string.uct_refund_confirm_dialog_message);
		// The positive button gets a null label, and the confirm action moves to the negative
		// button. refundConfirmDialog2, alipayDialog, certificatDialog, bleTempDialog and
		// promptDialog all pass a null positive label this way.
		builder.setPositiveButton(null, positiveListener);
		builder.setNegativeButton(R.string.uct_refund_confirm_dialog_confirm, negativeListener);
		
		return builder.create();
	}
	public static FreshAlertDialog alipayDialog(Activity context, android.content.DialogInterface.OnClickListener positiveListener, android.content.DialogInterface.OnClickListener negativeListener) {
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		// The title comes from uct_rch_recharge, but the body reuses the refund confirmation
		// message resource.
		builder.setTitle(R.string.uct_rch_recharge);
		builder.setMessage(R.string.uct_refund_confirm_dialog_message);
		builder.setPositiveButton(null, positiveListener);
		builder.setNegativeButton(R.string.uct_refund_confirm_dialog_confirm, negativeListener);
		
		return builder.create();
	}
	/**
	 * Title, message and the positive label are literal strings. positiveListener sits behind the
	 * literal label and negativeListener behind the confirm resource, so the confirming action
	 * must be passed as negativeListener.
	 */
	public static FreshAlertDialog loginOutDialog(Activity context, android.content.DialogInterface.OnClickListener positiveListener, android.content.DialogInterface.OnClickListener negativeListener) {
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle("用户退出");
		builder.setMessage("确认退出吗？");
		builder.setPositiveButton("取消", positiveListener);
		builder.setNegativeButton(R.string.uct_refund_confirm_dialog_confirm, negativeListener);
		
		return builder.create();
	}
	
	/**
	 * 蓝牙租车提示框
	 * @param context
	 * @param positiveListener
	 * @param negativeListener
	 * @return
	 */
	public static FreshAlertDialog bleConfirmDialog(Activity context, android.content.DialogInterface.OnClickListener positiveListener, android.content.DialogInterface.OnClickListener negativeListener){
		// bleConfirmDialog, bleRentDialog and bleTimeDialog build identical dialogs, with the same
		// literal texts and the same button wiring as loginOutDialog.
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle("蓝牙租车");
		builder.setMessage("确认租车吗？");
		builder.setPositiveButton("取消", positiveListener);
		builder.setNegativeButton(R.string.uct_refund_confirm_dialog_confirm, negativeListener);
		
		return builder.create();
	}
	
	/**
	 * 蓝牙租车提示框
	 * @param context
	 * @param positiveListener
	 * @param negativeListener
	 * @return
	 */
	public static FreshAlertDialog bleRentDialog(Activity context, android.content.DialogInterface.OnClickListener positiveListener, android.content.DialogInterface.OnClickListener negativeListener){
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle("蓝牙租车");
		builder.setMessage("确认租车吗？");
		builder.setPositiveButton("取消", positiveListener);
		builder.setNegativeButton(R.string.uct_refund_confirm_dialog_confirm, negativeListener);
		
		return builder.create();
	}
	
	/**
	 * 实名提示框
	 * @param context
	 * @param positiveListener
	 * @param negativeListener
	 * @return
	 */
	public static FreshAlertDialog certificatDialog(Activity context, android.content.DialogInterface.OnClickListener positiveListener, android.content.DialogInterface.OnClickListener negativeListener){
		// Only the negative button has a label here, a literal string. negativeListener is the
		// action path, while positiveListener sits behind a null label.
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle("实名认证");
		builder.setMessage("您当前尚未实名认证！");
		builder.setPositiveButton(null, positiveListener);
		builder.setNegativeButton("去认证", negativeListener);
		
		return builder.create();
	}
	
	
	/**
	 * 临时还车
	 * @param context
	 * @param positiveListener
	 * @param negativeListener
	 * @return
	 */
	public static FreshAlertDialog bleTempDialog(Activity context, android.content.DialogInterface.OnClickListener positiveListener, android.content.DialogInterface.OnClickListener negativeListener){
		// The message is fixed text and no timer is started here, so any timing or automatic
		// dismissal belongs to the caller.
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle("蓝牙还车");
		builder.setMessage("请关锁倒计时12s");
		builder.setPositiveButton(null, positiveListener);
		builder.setNegativeButton(R.string.uct_refund_confirm_dialog_confirm, negativeListener);
		
		return builder.create();
	}
	
	
	/**
	 * 到站点临时停车还车
	 * @param context
	 * @param positiveListener
	 * @param negativeListener
	 * @return
	 */
	public static FreshAlertDialog bleTempDialog2(Activity context, android.content.DialogInterface.OnClickListener positiveListener, android.content.DialogInterface.OnClickListener negativeListener){
		// The positive button has a literal label and the negative button the confirm resource,
		// the same wiring as loginOutDialog.
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle("到站点临时停车还车");
		builder.setMessage("请您先开锁再还车。。");
		builder.setPositiveButton("取消", positiveListener);
		builder.setNegativeButton(R.string.uct_refund_confirm_dialog_confirm, negativeListener);
		
		return builder.create();
	}
	
	/**
	 * 蓝牙租车提示框
	 * @param context
	 * @param positiveListener
	 * @param negativeListener
	 * @return
	 */
	public static FreshAlertDialog bleTimeDialog(Activity context, android.content.DialogInterface.OnClickListener positiveListener, android.content.DialogInterface.OnClickListener negativeListener){
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle("蓝牙租车");
		builder.setMessage("确认租车吗？");
		builder.setPositiveButton("取消", positiveListener);
		builder.setNegativeButton(R.string.uct_refund_confirm_dialog_confirm, negativeListener);
		
		return builder.create();
	}
	
	/**
	 * An informational dialog: the only labeled button is the confirm one, on the negative side.
	 */
	public static FreshAlertDialog promptDialog(Activity context, android.content.DialogInterface.OnClickListener positiveListener, android.content.DialogInterface.OnClickListener negativeListener){
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle("无法租车");
		builder.setMessage("未进入站点范围");
		builder.setPositiveButton(null, positiveListener);
		builder.setNegativeButton(R.string.uct_refund_confirm_dialog_confirm, negativeListener);
		
		return builder.create();
	}
	
	/**
	 * Uses the same buttons and message resource as refundConfirmDialog; only the title resource,
	 * zone_title, differs.
	 */
	public static FreshAlertDialog confirmZoneDialog(Activity context, android.content.DialogInterface.OnClickListener positiveListener, android.content.DialogInterface.OnClickListener negativeListener) {
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle(R.string.zone_title);
		builder.setMessage(R.string.uct_refund_confirm_dialog_message);
		builder.setPositiveButton(R.string.uct_refund_confirm_dialog_continue, positiveListener);
		builder.setNegativeButton(R.string.uct_refund_confirm_dialog_cancle, negativeListener);
		
		return builder.create();
	}
	
	/**
	 * 搜索类型选择，显示对话框
	 * @param context
	 * @return
	 */
	public static FreshAlertDialog searchTypeSelectorDialog(Activity context) {
		// Inflates brt_search_type_selector with no listeners attached. Wiring the views in that
		// layout is left to the caller.
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle(R.string.brt_type_dialog_title);
		
		builder.setContentView(context.getLayoutInflater().inflate(R.layout.brt_search_type_selector, null));
		
		return builder.create();
	}
	
	/**
	 * APP更新，提示用户检测到最新版本
	 * @param context
	 * @param positiveListener
	 * @param negativeListener
	 * @return
	 */
	public static FreshAlertDialog appUpdateAlertDialog(Activity context, String message, android.content.DialogInterface.OnClickListener positiveListener, android.content.DialogInterface.OnClickListener negativeListener) {
		// The only factory whose message is a caller-supplied String rather than a resource. The
		// string goes to the builder unchanged, with the continue label on the positive button and
		// cancel on the negative one.
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle(R.string.app_update_dialog_title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.app_update_dialog_continue, positiveListener);
		builder.setNegativeButton(R.string.app_update_dialog_cancle, negativeListener);
		return builder.create();
	}
	
	/**
	 * The caller builds and owns contentView, so it can keep a reference to update the view while
	 * the dialog is displayed. No buttons are added.
	 */
	public static FreshAlertDialog appDownloadDialog(Activity context, View contentView) {
		FreshAlertDialog.Builder builder = new FreshAlertDialog.Builder(context, R.style.Theme_freshDialogStyle);
		
		builder.setTitle(R.string.app_download_dialog_title);
		builder.setContentView(contentView);
		
		return builder.create();
	}
}
