/*
 * Static helpers for checking text, formatting dates and sizes, converting pixels to dp and
 * building a device identifier. Both date methods use the single shared SimpleDateFormat held in
 * format.
 */
package com.ixvelin.pbicycle.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 特定文字处理
 */

public class PTextUtil {
    
    public static DateFormat format = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.CHINA );
    public static final String PHONE_TYPE = "Android";
    /**
     * Matches 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more digits; String.matches
     * requires the whole string to match.
     */
    public static final String mobileRegx = "1[34578][0-9]{9}";
    
    public static boolean isAsciiOnly( final String src ) {
        boolean isAscii = false;

        if ( !TextUtils.isEmpty( src ) ) {
            for ( int i = 0; i < src.length(); i++ ) {
                final char c = src.charAt( i );
                // c / 128 is nonzero exactly when c >= 128, so the first non-ASCII character
                // returns false; a null or empty input also gives false.
                if ( c / 128 != 0 ) {
                    return isAscii;
                }
            }
            isAscii = true;
        }
        return isAscii;
    }
    
    /**
     * 将时间格式化为String 
     */
    public static String getDateTimeString(final Date date){
        return format.format(date);
    }
    
    public static boolean isPhoneNumber(final String src){
        return !TextUtils.isEmpty(src) && src.matches(mobileRegx);
    }
    
    /**
     * 根据手机的分辨率将像素转成dp
     */
    public static float px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest whole number; for example, 100 px at density 3 gives 33.33 + 0.5 =
        // 33.83, which truncates to 33.
        return (int) (pxValue / scale + 0.5f);
    }
    
    /**
     * 日期输出格式化
     * 
     * @param src
     * @return String
     */
    public static String formatDate( final Date src ) {
        return format.format( src );
    }

    public static String formatDataSize( int size ) {

        String ret = ""; 
         
        // Sizes below 1,048,576 bytes are shown as whole kilobytes, so 1536 gives "1K"; larger
        // sizes use one decimal place, so 1,572,864 gives "1.5M".
        if( size < ( 1 << 20 ) ) {
            ret = String.format("%dK", size / (1<<10));
        }
        else {
            ret = String.format("%.1fM", (double)size / (1<<20));
        }

        return ret;
    }

    /**
     * 根据TeleMgr获取imei 
     */  
    public static String getIMEI(Context context){  
        TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);   
        String szImei = TelephonyMgr.getDeviceId();   
        // Both branches add the "Android" prefix; when the device id is null or empty, the secure
        // ANDROID_ID setting is used instead.
        return TextUtils.isEmpty(szImei) ? (PHONE_TYPE + android.provider.Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID)) : (PHONE_TYPE + szImei);
    }  
}
