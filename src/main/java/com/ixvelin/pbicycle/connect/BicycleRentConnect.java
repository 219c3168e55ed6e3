/*
 * Sends rental, ride-history and station queries: each static method posts the caller's parameter
 * map to one PURL address through HttpHelper.postRequest and returns the response string as
 * received. Four targets sit under the HTTPS root on port 8443, while bleRentHistory and
 * getBleStationInfo go to BLE_WEB_URL, a plain HTTP server on port 9080. Errors follow one
 * pattern: an AppException passes through, and anything else becomes
 * AppException.getAppNetworkException.
 */
package com.ixvelin.pbicycle.connect;

import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.utils.AppException;

import java.util.Map;

/**
 * <p>标题: BicycleRentConnect</p>
 * <p>描述: 租车相关的网络请求接口</p>
 */
public class BicycleRentConnect {

    /**
     * <p>标题：getRentHistory</p>
     * <p>描述：用于获取租用记录的接口</p>
     */
    public static String getRentHistory(AppContext appContext,
                                        Map<String, Object> params) throws AppException {
        try {
            // The path resolves to BicycleWebServer/fromPhone/recordInfo.action.
            return HttpHelper.postRequest(appContext, PURL.RENT_HISTORY_HTTP,
                    params, null);
        } catch (Exception e) {
            // Checked first so a typed AppException keeps its original form instead of being
            // rewrapped by the catch-all below.
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * <p>标题：bleRentHistory</p>
     * <p>描述：专用于获取蓝牙控制的租用历史记录</p>
     */
    public static String bleRentHistory(AppContext appContext,
                                        Map<String, Object> params) throws AppException {
        try {
            // BLE_RECORD is built from BLE_WEB_URL, so changing that base also moves this request.
            return HttpHelper.postRequest(appContext,
                    PURL.BLE_RECORD,
                    params, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * <p>标题：rentConfirm</p>
     * <p>描述：用于处理扫码租赁用户扫描对应的密钥后返回的内容</p>
     */
    public static String rentConfirm(AppContext appContext,
                                     Map<String, Object> params) throws AppException {
        try {
            return HttpHelper.postRequest(appContext, PURL.RENT_CONFIRM_HTTP,
                    params, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }


    /**
     * <p>标题：rentBicycle</p>
     * <p>描述：用于处理用户扫描租用车辆的接口</p>
     */
    public static String rentBicycle(AppContext appContext,
                                     Map<String, Object> params) throws AppException {
        try {
            // RENT_BICYCLE_HTTP and PURL.chooseData hold the same string; editing one does not
            // change the other.
            return HttpHelper.postRequest(appContext, PURL.RENT_BICYCLE_HTTP,
                    params, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }


    /**
     * <p>标题：getStationInfo</p>
     * <p>描述：专用于处理请求站点数据的接口处理</p>
     */
    public static String getStationInfo(AppContext appContext,
                                        Map<String, Object> params) throws AppException {
        try {
            // Uses showSiteInfo under the app root, not GET_STATION_HTTP under the fromPhone root.
            return HttpHelper.postRequest(appContext, PURL.showSiteInfo,
                    params, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * <p>标题：getBleStationInfo</p>
     * <p>描述：获取对应的附近站点信息的定义</p>
     */
    public static String getBleStationInfo(AppContext appContext,
    		Map<String, Object> params) throws AppException {
    	try {
    		// The nearby lookup goes over plain HTTP, like bleRentHistory.
    		return HttpHelper.postRequest(appContext, PURL.BLE_NEARBY,
    				params, null);
    	} catch (Exception e) {
    		if (e instanceof AppException) {
    			throw (AppException) e;
    		}
    		// Non-AppException failures, including runtime exceptions caught by the Exception
    		// clause, are converted here.
    		throw AppException.getAppNetworkException(e);
    	}
    }
}
