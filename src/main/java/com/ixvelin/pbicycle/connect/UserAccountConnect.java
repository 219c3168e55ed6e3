/*
 * Static wrappers that send account requests to fixed server endpoints: login, logout, profile,
 * recharge confirmation, SMS codes, registration, account recovery, password change and push
 * binding. Each method builds one endpoint address, passes it with the caller's parameter map to
 * HttpHelper.postRequest, and returns the raw response text unchanged, so parsing and success
 * checks are left to the caller. No state is kept between calls. Every method reports failure the
 * same way: an AppException passes through as is, and any other exception is wrapped by
 * AppException.getAppNetworkException.
 */
package com.ixvelin.pbicycle.connect;

import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.utils.AppException;

import java.util.Map;

/**
 * 用户和账户管理模块，处理登录、登出、充值、获取个人信息、注册等操作
 * 
 */
public class UserAccountConnect {

    /**
     * Returns the server's login response as a string; params is forwarded as given, and nothing
     * here checks its contents.
     */
    public static String loginInApp(AppContext appContext, Map<String, Object> params)
            throws AppException {
        try {
            String url = "https://203.0.113.10:8443/BicycleWebServer/app/userLogin.action";
            return HttpHelper.postRequest(appContext, url, params, null);
        } catch (Exception e) {
            // AppException is rethrown unchanged, so an error HttpHelper has already classified
            // keeps its kind instead of being rewrapped as a network error.
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            // Any other exception, checked or runtime, becomes a network-type AppException built
            // from the original, so callers only need to catch AppException.
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * Posts the logout request, with the same pass-through result and error handling as
     * loginInApp.
     */
    public static String loginOutApp(AppContext appContext, Map<String, Object> params)
            throws AppException {
        try {
            String url = "https://203.0.113.10:8443/BicycleWebServer/app/loginOut.action";
            return HttpHelper.postRequest(appContext, url, params, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * Fetches the user's detail record and returns it as raw response text.
     */
    public static String getUserInfo(AppContext appContext, Map<String, Object> params)
            throws AppException {
        try {
            String url = "https://203.0.113.10:8443/BicycleWebServer/app/userDetailInfo.action";
            return HttpHelper.postRequest(appContext, url, params, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * Posts recharge confirmation data and returns the server's reply without reading it.
     */
    public static String confirmRecharge(AppContext appContext, Map<String, Object> params)
            throws AppException {
        try {
            String url = "https://203.0.113.10:8443/BicycleWebServer/app/pingChargeInfo.action";
            return HttpHelper.postRequest(appContext, url, params, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * Posts to the password-reset SMS endpoint, which checkSmsCode also uses, so on the client
     * side the two calls differ only in their params.
     */
    public static String sendSmsCode(AppContext context, Map<String, Object> params)
            throws AppException {
        try {
            String url = "https://203.0.113.10:8443/BicycleWebServer/app/smsResetPassword.action";
            return HttpHelper.postRequest(context, url, params, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * Posts to the verification SMS endpoint that checkSmsCode2 shares; only params tells the two
     * requests apart.
     */
    public static String sendSmsCode2(AppContext context, Map<String, Object> params)
            throws AppException {
        try {
            String url = "https://203.0.113.10:8443/BicycleWebServer/app/smsVerifyInfo.action";
            return HttpHelper.postRequest(context, url, params, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * Same endpoint as sendSmsCode2, so the request differs from it only in params.
     */
    public static String checkSmsCode2(AppContext context, Map<String, Object> params)
            throws AppException {
        try {
            String url = "https://203.0.113.10:8443/BicycleWebServer/app/smsVerifyInfo.action";
            return HttpHelper.postRequest(context, url, params, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * Same endpoint as sendSmsCode, so the request differs from it only in params.
     */
    public static String checkSmsCode(AppContext context, Map<String, Object> params)
            throws AppException {
        try {
            String url = "https://203.0.113.10:8443/BicycleWebServer/app/smsResetPassword.action";
            return HttpHelper.postRequest(context, url, params, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * registerUser, retrieveAccount and changePassword all post to one registration endpoint, so
     * what separates these operations is only the contents of params.
     */
    public static String registerUser(AppContext context, Map<String, Object> params)
            throws AppException {
        try {
            String url = "https://203.0.113.10:8443/BicycleWebServer/app/registerInfo.action";
            return HttpHelper.postRequest(context, url, params, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * Shares registerUser's endpoint; any difference from registration comes from params alone.
     */
    public static String retrieveAccount(AppContext context, Map<String, Object> params)
            throws AppException {
        try {
            String url = "https://203.0.113.10:8443/BicycleWebServer/app/registerInfo.action";
            return HttpHelper.postRequest(context, url, params, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }

    /**
     * Also shares registerUser's endpoint, so params alone separates a password change from the
     * other two calls.
     */
    public static String changePassword(AppContext context, Map<String, Object> params)
            throws AppException {
        try {
            String url = "https://203.0.113.10:8443/BicycleWebServer/app/registerInfo.action";
            return HttpHelper.postRequest(context, url, params, null);
        } catch (Exception e) {
            if (e instanceof AppException) {
                throw (AppException) e;
            }
            throw AppException.getAppNetworkException(e);
        }
    }
    /**
     * Sends push-related user data, with the same pass-through result and error handling as the
     * other methods.
     */
    public static String updatePushUser(AppContext context,Map<String,Object> params) throws AppException{
    	try {
			String url = "https://203.0.113.10:8443/BicycleWebServer/app/pushUserInfo.action";
			return HttpHelper.postRequest(context, url, params, null);
		} catch (Exception e) {
			if(e instanceof AppException){
				throw (AppException)e;
			}
			throw AppException.getAppNetworkException(e);
		}
    }
}
