/*
 * Defines a checked exception that carries a byte category and an int code. Its static factories
 * sort low-level exceptions into those categories, and getMessage(Context) turns the category into
 * a localized message. The same class also serves as the uncaught-exception handler: an instance
 * from getAppExceptionHandler saves the default handler that exists when it is constructed. On a
 * crash it builds a report from the current activity's package info and logs it on a new thread,
 * then hands the crash to that saved handler.
 */
package com.ixvelin.pbicycle.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.context.AppManager;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.HttpException;

/** 
 * 按类型区分的应用异常<br/>
 * 同时作为未捕获异常的处理器
 */
public class AppException extends Exception implements Thread.UncaughtExceptionHandler {
    
    private static final long serialVersionUID = 1L;
    
    private static final String TAG = "AppException";

    /**
     * Category codes kept in mType; getMessage has one branch for each of them.
     */
    public final static byte TYPE_NETWORK = 0x01;
    public final static byte TYPE_SOCKET = 0x02;
    public final static byte TYPE_HTTP_CODE = 0x03;
    public final static byte TYPE_HTTP_ERROR = 0x04;
    public final static byte TYPE_XML = 0x05;
    public final static byte TYPE_IO = 0x06;
    public final static byte TYPE_RUN = 0x07;
    public final static byte TYPE_JSON = 0x08;
    public final static byte TYPE_DATA_EMPTY = 0x09;

    private byte mType;
    /**
     * Nonzero only for the HTTP status variant, where it holds the status code.
     */
    private int mCode;
    /**
     * Assigned in every constructor, because the typed constructor also calls this().
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * For example, status 404 gives TYPE_HTTP_CODE with code 404, and getMessage formats 404 into
     * ex_http_status_code_error.
     */
    public static AppException getAppHttpException(int errorCode) {
        AppException exception = new AppException(TYPE_HTTP_CODE, errorCode, null);
        return exception;
    }

    public static AppException getAppHttpException(Exception e) {
        AppException exception = new AppException(TYPE_HTTP_ERROR, 0, e);
        return exception;
    }

    public static AppException getAppSocketException(Exception e) {
        return new AppException(TYPE_SOCKET, 0, e);
    }
    
    /**
     * UnknownHostException and ConnectException are both IOExceptions, so the network check must
     * come first, or they would be reported as TYPE_IO; anything that is not an IOException
     * becomes TYPE_RUN.
     */
    public static AppException getAppIOException(Exception e) {
        if (e instanceof UnknownHostException || e instanceof ConnectException
                || e instanceof ConnectTimeoutException) {
            return new AppException(TYPE_NETWORK, 0, e);
        } else if (e instanceof IOException) {
            return new AppException(TYPE_IO, 0, e);
        } else {
            return getAppRunException(e);
        }
    }

    /**
     * ConnectException is a SocketException, so the network branch has to precede the socket
     * branch to keep it classed as TYPE_NETWORK.
     */
    public static AppException getAppNetworkException(Exception e) {
        if (e instanceof UnknownHostException || e instanceof ConnectException
                || e instanceof ConnectTimeoutException) {
            return new AppException(TYPE_NETWORK, 0, e);
        } else if (e instanceof HttpException) {
            return getAppHttpException(e);
        } else if (e instanceof SocketException) {
            return getAppSocketException(e);
        } else {
            return getAppRunException(e);
        }
    }

    public static AppException getAppXmlException(Exception e) {
        return new AppException(TYPE_XML, 0, e);
    }
    
    public static AppException getAppRunException(Exception e) {
        return new AppException(TYPE_RUN, 0, e);
    }
    
    public static AppException getAppJsonException(Exception e) {
        return new AppException(TYPE_JSON, 0, e);
    }
    
    public static AppException getAppDataEmptyException(Exception e){
        return new AppException(TYPE_DATA_EMPTY, 0, e);
    }

    public static AppException getAppExceptionHandler() {
        return new AppException();
    }
    
    /** exception handler, keeps the default handler as fallback
     */
    private AppException() {
        // Saves whichever handler is the default at construction time; that handler becomes the
        // fallback that uncaughtException delegates to.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    private AppException(byte type, int code, Exception e) {
        this();
        mType = type;
        mCode = code;
    }
    
    /** start run the handler
     * @param thread
     * @param ex
     */
    public void uncaughtException(Thread thread, Throwable ex) {
        // The default handler always runs after handleException so that the process ends.
        handleException(ex);
        // With no saved default handler, the crash is only logged.
        if (mDefaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
    
    /** handle the exception
     * @param ex
     * @return whether handled exception successfully
     */
    private boolean handleException(final Throwable ex) {
        if (ex == null)
            return false;
        // Package info is read through this activity's application context, so with no current
        // activity no report is built and false is returned.
        final Context context = AppManager.getInstance().getCurrentActivity();
        if (context == null) {
            return false;
        }
        
        final String crashReport = getCrashReport(context, ex);
        // Logging happens on a separate thread that prepares a Looper; Looper.loop() does not
        // return, so that thread keeps running after it logs.
        new Thread() {
            public void run() {
                Looper.prepare();
                /*
                 * here just output to the log
                 */
                Logger.debug(TAG, crashReport);
                Looper.loop();
            }
        }.start();
        return true;
    }
    
    /** get the crash description
     * @param context
     * @param ex
     * @return
     */
    private String getCrashReport(Context context, Throwable ex) {
        PackageInfo pinfo = ((AppContext) context.getApplicationContext()).getPackageInfo();
        StringBuffer exceptionStr = new StringBuffer();
        // The report is the app version name and code, the OS release and model, the exception
        // message, and then one stack frame per line.
        exceptionStr.append("Version: " + pinfo.versionName + "(" + pinfo.versionCode + ")\n");
        exceptionStr.append("Android: " + android.os.Build.VERSION.RELEASE + "(" + android.os.Build.MODEL + ")\n");
        exceptionStr.append("Exception: " + ex.getMessage() + "\n");
        StackTraceElement[] elements = ex.getStackTrace();
        for (int i = 0; i < elements.length; i++) {
            exceptionStr.append(elements[i].toString() + "\n");
        }
        return exceptionStr.toString();
    }
    
    public int getCode() {
        return this.mCode;
    }

    public int getType() {
        return this.mType;
    }

    public String getMessage(Context ctx) {
        String ret = "";
        // A type with no case, such as the 0 held by a handler instance, leaves the result as the
        // empty string.
        switch (this.getType()) {
        case TYPE_HTTP_CODE:
            ret = ctx.getString(R.string.ex_http_status_code_error, this.getCode());
            break;
        case TYPE_HTTP_ERROR:
            ret = ctx.getString(R.string.ex_http_exception_error);
            break;
        case TYPE_IO:
            ret = ctx.getString(R.string.ex_io_exception_error);
            break;
        case TYPE_NETWORK:
            ret = ctx.getString(R.string.ex_network_not_connected);
            break;
        case TYPE_SOCKET:
            ret = ctx.getString(R.string.ex_socket_exception_error);
            break;
        case TYPE_XML:
            ret = ctx.getString(R.string.ex_xml_parser_failed);
            break;
        case TYPE_RUN:
            ret = ctx.getString(R.string.ex_app_run_code_error);
            break;
        case TYPE_JSON:
            ret = ctx.getString(R.string.ex_json_parse_error);
            break;
        case TYPE_DATA_EMPTY:
            ret = ctx.getString(R.string.ex_server_no_response);
            break;
        }
        return ret;
    }
}
