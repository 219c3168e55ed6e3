/*
 * Posts a caller-built parameter map to one fixed PURL endpoint per method and hands back the
 * response string from HttpHelper.postRequest as received. All four methods share one error path:
 * an AppException raised inside is rethrown as is, and any other Exception is wrapped by
 * AppException.getAppNetworkException, so callers only ever need to catch AppException.
 */
package com.ixvelin.pbicycle.connect;

import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.utils.AppException;

import java.util.Map;

/**
 * <p>标题: AlipayConnect</p>
 * <p>描述: 支付宝相关的网络请求接口</p>
 */
public class AlipayConnect {


    /**
     * <p>标题：getRechargeHistory</p>
     * <p>描述：专用于获取充值记录的接口定义</p>
     */
    public static String getRechargeHistory(AppContext appContext,
                                            Map<String, Object> params) throws AppException {
        try {
            // Posts to RECHARGE_HISTORY_HTTP, which sits under the HTTPS app root on port 8443;
            // the last argument is passed as null.
            return HttpHelper.postRequest(appContext, PURL.RECHARGE_HISTORY_HTTP,
                    params, null);
        } catch (Exception e) {
            // Rethrown unchanged so an AppException is not wrapped a second time as a network
            // error.
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * <p>标题：userRefund</p>
     * <p>描述：专用于处理用户提交的退款请求</p>
     */
    public static String userRefund(AppContext appContext,
                                    Map<String, Object> params) throws AppException {
        try {
            // Targets PURL.custRefundRun, whose path ends in userRefundRun.action, not
            // PURL.USER_REFUND_HTTP.
            return HttpHelper.postRequest(appContext, PURL.custRefundRun,
                    params, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }


    /**
     * <p>标题：getRefundHistory</p>
     * <p>描述：获取退款记录的通用方法</p>
     */
    public static String getRefundHistory(AppContext appContext,
                                            Map<String, Object> params) throws AppException {
        try {
            return HttpHelper.postRequest(appContext, PURL.REFUND_HISTORY_HTTP,
                    params, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }


    
    /**
     * <p>标题：aliSignFromServer</p>
     * <p>描述：获取对应的支付返回的签名的定义</p>
     */
    public static String aliSignFromServer(AppContext appContext,
    		Map<String, Object> params) throws AppException {
    	try {
    		// ALI_SIGN_HTTP is spelled out in PURL with SHOST, giving the same HTTPS app root as
    		// the other methods here.
    		return HttpHelper.postRequest(appContext, PURL.ALI_SIGN_HTTP,
    				params, null);
    	} catch (Exception e) {
    		if (e instanceof AppException) {
    			throw (AppException) e;
    		}
    		throw AppException.getAppNetworkException(e);
    	}
    }
}
