/*
 * Builds the parameter sets the app sends to its server, one nested static class per request kind,
 * each extending RequestBase and filling it through addParam. Most classes write a request type
 * under the key requestType and a payload under the key data. addType and addData each add one
 * entry and can be called in either order. addData turns a typed payload object into a JSON string
 * with a fresh Jackson ObjectMapper; on a serialization error it prints the trace and adds no data
 * entry. Many classes also keep the payload object and carry public isLoading and loadingType
 * fields for callers that page through results. SearchHistoryConfig can also carry its parameters
 * through an Android Parcel and through a Base64 string of Java serialization.
 */
package com.ixvelin.pbicycle.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import app.ble.model.BikeErrorReport;
import app.ble.model.BleAgainAck;
import app.ble.model.BleCarSuccess;
import app.ble.model.OpenFailOrCancel;
import app.ble.model.RentCmdData;
import app.ble.model.RentCmdDataNB;
import app.ble.model.RentRecordCmdData;
import app.ble.model.StartUpData;

import com.ixvelin.pbicycle.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Has no fields or instance logic of its own. It only groups the nested builders and the two SMS
 * factory methods, so every nested class is static and can be created directly, as in new
 * RequestConfig.LoginInConfig().
 */
public class RequestConfig {

    /**
     * Builds the login request: the type is the fixed constant loginInApp and the payload is a
     * RequestData.LoginInData sent as JSON. The payload object is not kept, so it cannot be read
     * back from this config.
     */
    public static class LoginInConfig extends RequestBase {
        /**
         * 请求类型 用户登录-loginInApp
         */
        public static final String LOGIN_IN_APP_TYPE = "loginInApp";
        /**
         * 请求类型 - key
         */
        public static final String TYPE_REQ = "requestType";
        /**
         * 数据 - key
         */
        public static final String DATA_REQ = "data";
        /**
         * 添加请求类型
         */
        public void addType() {
            // Takes no argument, so this class can only send loginInApp as the request type.
            addParam(TYPE_REQ, LOGIN_IN_APP_TYPE);
        }
        /**
         * 添加登录信息数据
         * @param data
         */
        public void addData(RequestData.LoginInData data) {
            // A new ObjectMapper is built on every call, so nothing is cached or shared between
            // requests.
            ObjectMapper mapper = new ObjectMapper();
            // param keeps its empty starting value only on the failure path, and then it goes
            // unused, because addParam runs inside the try after the conversion.
            String param = "";
            try {
                // Jackson turns the payload's bean properties into a single JSON string. The data
                // entry holds that text, not the object, so later changes to the object do not
                // reach the request.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // The exception is printed and swallowed: no data entry is added and the method
                // returns normally. The config can therefore go out with only its type.
                e.printStackTrace();
            }

        }
    }



    /**
     * Builds the logout request with the fixed type loginOutApp and a RequestData.LoginOutData
     * payload sent as JSON; the payload object is not kept.
     */
    public static class LoginOutConfig extends RequestBase {
        /**
         * 请求类型 用户登出 - loginOutApp
         */
        public static final String LOGIN_OUT_APP_TYPE = "loginOutApp";

        /**
         * 请求类型 - key
         */
        public static final String TYPE_REQ = "requestType";
        /**
         * 数据 - key
         */
        public static final String DATA_REQ = "data";

        /**
         * 添加请求类型
         */
        public void addType() {
            // Writes loginOutApp under requestType; no argument can change it.
            addParam(TYPE_REQ, LOGIN_OUT_APP_TYPE);
        }

        /**
         * 添加退出登录信息数据
         * @param data
         */
        public void addData(RequestData.LoginOutData data) {
            // Same per-call mapper and conversion as the other builders: the payload becomes JSON
            // text before it is added.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // The JSON is produced at this moment, so the LoginOutData must be fully filled in
                // before addData is called.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // On failure the stack trace is printed and the config keeps no data entry.
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the sign-up request with the fixed type registerNewUser and a
     * RequestData.RegisterUserData payload as JSON; the payload is not retained.
     */
    public static class RegisterUserConfig extends RequestBase {
        /**
         * 请求注册用户类型 registerNewUser
         */
        public static final String  REGISTER_USER_TYPE = "registerNewUser";
        /**
         * 请求参数标志
         */
        public static final String TYPE_REQ = "requestType";
        /**
         * 交互数据标志
         */
        public static final String DATA_REQ = "data";

        /**
         *  添加请求用户注册类型
         */
        public void addType() {
            // Always writes registerNewUser; the constant is the only value this class can send as
            // its type.
            addParam(TYPE_REQ, REGISTER_USER_TYPE);
        }

        /**
         * 添加注册信息
         * @param data
         */
        public void addData(RequestData.RegisterUserData data) {
            // One mapper per call; the registration payload is serialized here and only the
            // resulting string is kept.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // If Jackson cannot serialize the data, the next line is skipped and the config
                // has no data entry.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // The failure is printed and swallowed, so callers must not assume a data entry
                // exists after this call.
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the push-user update request with the fixed type updatePushUser and a
     * RequestData.PushUserData payload as JSON; the payload is not kept.
     */
    public static class PushUserConfig extends RequestBase {
        public static final String UPDATE_PUSH_USER_TYPE = "updatePushUser";
        /**
         * 请求类型key
         */
        public static final String TYPE_REQ = "requestType";
        /**
         * 请求数据类型 key
         */
        public static final String DATA_REQ = "data";

        /**
         *  添加请求类型
         */
        public void addType() {
            // Writes updatePushUser under requestType.
            addParam(TYPE_REQ, UPDATE_PUSH_USER_TYPE);
        }

        /**
         * 添加推送用户信息
         * @param data
         */
        public void addData(RequestData.PushUserData data) {
            // A new mapper per call converts the PushUserData to a JSON string.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Only on successful conversion is the string added under data.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors are printed and the request keeps only the entries added earlier.
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送验证码
     */
    public static class SmsCodeConfig extends RequestBase {
        /**
         * 发送短息验证码请求类型
         */
        public static final String SEND_SMS_CODE_TYPE = "sendSmsCode";

        /**
         * 请求参数标志
         */
        public static final String TYPE_REQ = "requestType";
        /**
         * 交互数据标志
         */
        public static final String DATA_REQ = "data";

        /**
         *  添加短息验证码请求类型
         */
        public void addType() {
            // Writes sendSmsCode under requestType. getDefaultSendSmsCodeConfig already calls
            // this, so a config from that factory only needs addData.
            addParam(TYPE_REQ, SEND_SMS_CODE_TYPE);
        }

        /**
         * 添加提交验证码信息
         * @param data
         */
        public void addData(RequestData.SendSmsCodeData data) {
            // Converts the SendSmsCodeData to JSON with a fresh mapper.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // The JSON string, not the SendSmsCodeData object, goes under data.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // A failed conversion is printed; the config then carries the type but no data.
                e.printStackTrace();
            }
        }
    }

    /**
     * 短信验证码校验类型
     */
    public static class CheckSmsCodeConfig extends RequestBase {
        /**
         * 校验短信验证码请求类型
         */
        public static final String CHECK_SMS_CODE_TYPE = "checkSmsCode";

        /**
         * 请求参数标志
         */
        public static final String TYPE_REQ = "requestType";
        /**
         * 交互数据标志
         */
        public static final String DATA_REQ = "data";

        /**
         *  添加短息验证码请求类型
         */
        public void addType() {
            // Writes checkSmsCode under requestType; getDefaultCheckSmsCodeConfig calls this for
            // its callers.
            addParam(TYPE_REQ, CHECK_SMS_CODE_TYPE);
        }

        /**
         * 添加提交验证码信息
         * @param data
         */
        public void addData(RequestData.CheckSmsCodeData data) {
            // Converts the CheckSmsCodeData to JSON with a mapper made for this call.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // The string produced here is what goes under data; later edits to the object are
                // not reflected.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors are printed, not rethrown, so the config may lack a data entry.
                e.printStackTrace();
            }
        }
    }

    /**
     * 默认的发送验证码请求（已添加请求类型）
     */
    public static SmsCodeConfig getDefaultSendSmsCodeConfig() {
        // Returns a new SmsCodeConfig each time, so no config is shared between callers. Its type
        // is already set, and the caller adds the payload with addData.
        SmsCodeConfig config = new SmsCodeConfig();
        // The type is added here so the caller only needs addData before sending.
        config.addType();
        return config;
    }

    /**
     * 默认的校验验证码请求（已添加请求类型）
     */
    public static CheckSmsCodeConfig getDefaultCheckSmsCodeConfig() {
        // Same pattern for checking a code: a fresh CheckSmsCodeConfig with checkSmsCode already
        // set as its type.
        CheckSmsCodeConfig config = new CheckSmsCodeConfig();
        // Only the type is pre-filled; the data entry is left to the caller.
        config.addType();
        return config;
    }

    /**
     * 更改密码
     */
    public static class ChangePasswordConfig extends RequestBase {
        /**
         * 重置密码类型
         */
        public static final String CHANGE_PASSWORD_TYPE = "changePassword";
        /**
         * 请求参数标志
         */
        public static final String TYPE_REQ = "requestType";
        /**
         * 交互数据标志
         */
        public static final String DATA_REQ = "data";

        /**
         *  添加请求类型
         */
        public void addType() {
            // Writes changePassword under requestType; this class cannot send any other type.
            addParam(TYPE_REQ, CHANGE_PASSWORD_TYPE);
        }

        /**
         * 添加提交信息
         * @param data
         */
        public void addData(RequestData.ChangePasswordData data) {
            // Serializes the ChangePasswordData to JSON with a fresh mapper.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Adds the JSON under data only after a successful conversion.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Failure is printed and swallowed, leaving the config without a data entry.
                e.printStackTrace();
            }
        }
    }

    /**
     * 找回密码
     */
    public static class RetrieveAccountConfig extends RequestBase {
        /**
         * 找回密码类型
         */
        public static final String RETRIEVE_ACCOUNT_TYPE = "retrieveAccount";
        /**
         * 请求参数标志
         */
        public static final String TYPE_REQ = "requestType";
        /**
         * 交互数据标志
         */
        public static final String DATA_REQ = "data";

        /**
         *  添加请求类型
         */
        public void addType() {
            // Writes retrieveAccount under requestType.
            addParam(TYPE_REQ, RETRIEVE_ACCOUNT_TYPE);
        }

        /**
         * 添加提交信息
         * @param data
         */
        public void addData(RequestData.RetrieveAccountData data) {
            // Builds a mapper for this call and converts the RetrieveAccountData to JSON.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // The resulting string, not the object, is stored under data.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // On any serialization error the trace is printed and no data entry is added.
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取用户信息
     */
    public static class UserInfoConfig extends RequestBase {
        /**
         * 获取用户信息
         */
        public static final String USER_INFO_TYPE = "getUserInfo";
        /**
         * 请求参数标志
         */
        public static final String TYPE_REQ = "requestType";
        /**
         * 交互数据标志
         */
        public static final String DATA_REQ = "data";

        /**
         *  添加请求类型
         */
        public void addType() {
            // Writes getUserInfo under requestType.
            addParam(TYPE_REQ, USER_INFO_TYPE);
        }

        /**
         * 添加提交信息
         * @param data
         */
        public void addData(RequestData.UserInfoData data) {
            // Converts the UserInfoData to JSON with a mapper made for this call.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Only the JSON text is kept; the UserInfoData object is not stored by this
                // config.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors are printed, so a failed conversion goes unnoticed by the caller.
                e.printStackTrace();
            }
        }
    }


    /**
     * 站点信息
     */
    public static class StationInfoConfig extends RequestBase {
        /**
         * 请求站点信息
         */
        public static final String STATION_INFO_TYPE = "getStationInfo";
        /**
         * 请求参数标志
         */
        public static final String TYPE_REQ = "requestType";
        /**
         * 交互数据标志
         */
        public static final String DATA_REQ = "data";

        /**
         *  添加请求类型
         */
        public void addType() {
            // Writes getStationInfo under requestType. BleStationInfoConfig sends the same type
            // value with a different payload class.
            addParam(TYPE_REQ, STATION_INFO_TYPE);
        }

        /**
         * 添加提交信息
         * @param data
         */
        public void addData(RequestData.StationInfoData data) {
            // Converts the StationInfoData to JSON with a fresh mapper.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Adds the JSON text under data once conversion succeeds.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // On failure the exception is printed and no data entry is added.
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求充值类型
     */
    public static class ConfirmRechargeConfig extends RequestBase {
        /**
         * 请求确认充值
         */
        public static final String CONFIRM_RECHARGE_TYPE = "confirmRecharge";
        /**
         * 请求参数标志
         */
        public static final String TYPE_REQ = "requestType";
        /**
         * 交互数据标志
         */
        public static final String DATA_REQ = "data";

        /**
         *  添加请求类型
         */
        public void addType() {
            // Writes confirmRecharge under requestType. ConfirmRechargeConfigPing uses the same
            // value.
            addParam(TYPE_REQ, CONFIRM_RECHARGE_TYPE);
        }

        /**
         * 添加提交信息
         * @param data
         */
        public void addData(RequestData.ConfirmRechargeData data) {
            // Serializes the ConfirmRechargeData to JSON with a fresh mapper.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // The JSON string is built here and added under data; the object itself is not
                // retained.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Failure is printed and swallowed, leaving the recharge request without data.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the same confirmRecharge type as ConfirmRechargeConfig but takes a
     * RequestData.ConfirmRechargeDataPing payload. The server sees the same request type with
     * whatever JSON that class produces.
     */
    public static class ConfirmRechargeConfigPing extends RequestBase {
        /**
         * 请求确认充值
         */
        public static final String CONFIRM_RECHARGE_TYPE = "confirmRecharge";
        /**
         * 请求参数标志
         */
        public static final String TYPE_REQ = "requestType";
        /**
         * 交互数据标志
         */
        public static final String DATA_REQ = "data";

        /**
         *  添加请求类型
         */
        public void addType() {
            // Writes confirmRecharge under requestType, the same value as the other recharge
            // config.
            addParam(TYPE_REQ, CONFIRM_RECHARGE_TYPE);
        }

        /**
         * 添加提交信息
         * @param data
         */
        public void addData(RequestData.ConfirmRechargeDataPing data) {
            // Converts the ConfirmRechargeDataPing to JSON with a new mapper.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Only the JSON text reaches the data entry.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // On error the trace is printed and the config keeps only its type.
                e.printStackTrace();
            }
        }
    }

    /**
     * Station request whose type comes from the caller rather than a constant. It keeps the last
     * AddStationData in mData for getConfigData and carries paging state in public fields.
     */
    public static class AddStationConfig extends RequestBase {
        /**
         * The five LOADING_* codes run from 0 to 4 and are the intended values for loadingType.
         * This class never reads them or changes loadingType after construction.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * Null until addData is called; afterwards it holds the same object that was passed in,
         * not a copy.
         */
        private RequestData.AddStationData mData;

        /**
         * isLoading starts false and loadingType starts at LOADING_FRESH (0). Both are public and
         * are changed only by callers.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored payload reference, or null if addData has not run.
         */
        public RequestData.AddStationData getConfigData() {
            return mData;
        }

        /**
         * Passes the caller's string straight to addParam under requestType with no check, so the
         * caller decides which request this config makes.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RequestData.AddStationData data) {
            // The object is stored before serialization. getConfigData therefore returns it even
            // when the JSON conversion below fails and no data entry is added.
            this.mData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // The JSON snapshot is taken now; later edits to mData change what getConfigData
                // returns but not the data entry.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // The failure is printed, leaving mData set but no data entry in the parameters.
                e.printStackTrace();
            }
        }
    }

    /**
     * 点击地图Marker对象
     */
    public static class ClickStationConfig extends RequestBase {
        /**
         * Same 0 to 4 paging codes as the other list configs, kept here for loadingType.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * Holds the last ClickStationData passed to addData, or null before the first call.
         */
        private RequestData.ClickStationData mClickStationData;

        /**
         * Public paging flags start as not loading and LOADING_FRESH; only callers update them.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored reference, not a copy.
         */
        public RequestData.ClickStationData getConfigData() {
            return mClickStationData;
        }

        /**
         * The caller supplies the request type; it is written under requestType unchanged.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RequestData.ClickStationData data) {
            // Saved first, so the object is available through getConfigData even if serialization
            // fails.
            this.mClickStationData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Converts the click payload to JSON text for the data entry.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors are printed; the stored object remains while the data entry is missing.
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds one search entry, a search type and a keyword, as plain string parameters. It can be
     * written to a Parcel, restored through CREATOR, turned into a Base64 string and back,
     * compared by its parameters, and cloned.
     */
    public static class SearchHistoryConfig extends RequestBase implements Parcelable , Cloneable {
        public static final String BUNDLE_KEY = "searchHistoryConfig_key";
        /**
         * The two search types getTypeIndex recognises: the name type maps to index 0 and the code
         * type to index 1.
         */
        public static final String STATION_NAME_TYPE = "station_name_type";
        public static final String STATION_CODE_TYPE = "station_code_type";
        /**
         * Parameter keys read and written by getSearchType and setSearchType, and by getKeywords
         * and setKeywords.
         */
        public static final String SEARCH_TYPE_KEY = "search_type";
        public static final String SEARCH_VALUE_KEY = "search_type_value";

        /**
         * A static cache shared by all instances. It is filled from the first Context passed to
         * getMsgByType and then reused, so later calls with another Context or locale get the
         * first loaded texts.
         */
        private static String[] messages;

        /**
         * Reads an int count and then that many key and value strings, in the exact order
         * writeToParcel writes them; changing one side without the other misreads the parcel. For
         * example, a parcel of 2, search_type, station_name_type, search_type_value, abc restores
         * two parameters.
         */
        public SearchHistoryConfig(Parcel source) {
            // A count of zero leaves the loop unentered and yields an empty config.
            int size = source.readInt();
            for (int i = 0; i < size; ++i) {
                String key = source.readString();
                String value = source.readString();
                // Each pair is put back through addParam, the same path the setters use.
                addParam(key, value);
            }
        }

        /**
         * Empty config for callers that fill it with the setters, also used by toObject as the
         * target for decoded parameters.
         */
        public SearchHistoryConfig() {

        }

        /**
         * Returns 0 because the parcel holds only an int and strings, with no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The count goes first so the Parcel constructor knows how many pairs to read.
            dest.writeInt(getParamSize());
            for (Map.Entry<String, Object> param : getEntrys()) {
                dest.writeString(param.getKey());
                // Every value must be a String or null; any other value type throws
                // ClassCastException here. The setters only ever add Strings.
                dest.writeString((String) param.getValue());
            }
        }

        @Override
        public boolean equals(Object o) {
            // instanceof is false for null, so equals(null) returns false without a null check.
            if (!(o instanceof SearchHistoryConfig)) {
                return false;
            }
            SearchHistoryConfig dec = (SearchHistoryConfig) o;
            // Two configs are equal when their parameter maps are equal, meaning the same keys
            // mapped to equal values. Two entries with the same search type and keyword therefore
            // compare equal even as different instances.
            return getParams().equals(dec.getParams());
        }

        @Override
        public Object clone() {
            SearchHistoryConfig config = null;
            try {
                // The class implements Cloneable, so Object.clone does not throw for it and config
                // is set here.
                config = (SearchHistoryConfig) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return config;
        }
        /**
         * 搜索内容的方式
         */
        private int getTypeIndex(String type) {
            // Starts at 0, so any type other than the code type, including null or an unknown
            // string, falls back to index 0.
            int index = 0;
            // The constant is the receiver of equals, so a null type is handled without a
            // NullPointerException.
            if (STATION_NAME_TYPE.equals(type)) {
                index = 0;
            } else if (STATION_CODE_TYPE.equals(type)) {
                index = 1;
            }
            return index;
        }

        /**
         * Returns the label for a search type from the cached message array, where index 0 covers
         * the name type and unknown types, and index 1 covers the code type. For example,
         * STATION_CODE_TYPE gives index 1 and returns messages[1], so the array needs at least two
         * entries.
         */
        public String getMsgByType(String type, Context context) {
            String msg = "";
            // Lazy load: the Context is used only when the cache is still empty, and that first
            // call must pass a non-null Context.
            if (messages == null) {
                messages = context.getResources().getStringArray(R.array.brt_search_type);
            }
            // getTypeIndex returns only 0 or 1, so one of the two cases below always sets msg.
            switch (getTypeIndex(type)) {
                case 0:
                    msg = messages[0];
                    break;
                case 1:
                    msg = messages[1];
                    break;
                default:
                    break;
            }
            return msg;
        }

        /**
         * Casts the stored value to String, so a non-String value under search_type_value would
         * throw ClassCastException.
         */
        public String getKeywords() {
            return (String) getValue(SEARCH_VALUE_KEY);
        }

        /**
         * Reads the search type through the same key setSearchType writes, with the same String
         * cast.
         */
        public String getSearchType() {
            return (String) getValue(SEARCH_TYPE_KEY);
        }

        /**
         * Goes through addParam, so the value takes part in equals, the Parcel, and the Base64
         * form.
         */
        public void setSearchType(String type) {
            addParam(SEARCH_TYPE_KEY, type);
        }

        /**
         * Stores the keyword under search_type_value; like the type, it must stay a String for
         * writeToParcel to work.
         */
        public void setKeywords(String keywords) {
            addParam(SEARCH_VALUE_KEY, keywords);
        }

        /**
         * Writes the whole parameter map with Java serialization and Base64-encodes the bytes, and
         * toObject reverses this. Every value in the map must be Serializable, or writeObject
         * throws an IOException that is printed here.
         */
        public String toBase64String() {
            String result = "";
            ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
            try {
                // The ObjectOutputStream writes into an in-memory buffer, so no file or network is
                // involved.
                ObjectOutputStream objectOutStream = new ObjectOutputStream(byteOutStream);
                objectOutStream.writeObject(getParams());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Base64.DEFAULT uses the standard alphabet and breaks long output into lines, and
            // toObject decodes with the same flag. If serialization failed, only the bytes already
            // written are encoded, possibly none, which gives an empty string.
            result = new String(Base64.encode(byteOutStream.toByteArray(), Base64.DEFAULT));
            return result;
        }

        /**
         * Rebuilds a config from a string made by toBase64String. src must not be null, because
         * getBytes is called on it. Android's Base64.decode throws IllegalArgumentException on
         * malformed input, and this method does not catch it.
         */
        public static SearchHistoryConfig toObject(String src) {
            SearchHistoryConfig config = new SearchHistoryConfig();
            // Decoding with Base64.DEFAULT accepts the line breaks that toBase64String's encoding
            // inserted.
            byte[] base64Bytes = Base64.decode(src.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream byteInputStream = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream objectInputStream;
            try {
                objectInputStream = new ObjectInputStream(byteInputStream);
                // An unchecked cast: the stream must hold a Map, or a ClassCastException escapes,
                // since only IO and class-lookup errors are caught.
                Map<String, Object> result = (Map<String, Object>) objectInputStream.readObject();
                // Decoded entries are merged into the fresh config. If a caught exception stops
                // the read first, an empty config is returned instead of null.
                config.addParams(result);
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            return config;
        }

        /**
         * Android unparcels this type through the static field named CREATOR. The field's type
         * argument is RequestBase, but each instance it creates is a SearchHistoryConfig.
         */
        public static final Creator<RequestBase> CREATOR = new Creator<RequestBase>() {
            @Override
            public SearchHistoryConfig[] newArray(int size) {
                return new SearchHistoryConfig[size];
            }

            @Override
            public RequestBase createFromParcel(Parcel source) {
                // Delegates to the Parcel constructor, which reads the count and pairs in
                // writeToParcel order.
                return new SearchHistoryConfig(source);
            }

        };
    }
    /**
     * Caller-typed request for a RequestData.duihuanjifenData payload. It keeps the payload in
     * configData and exposes the shared paging fields.
     */
    public static class duihuanjifenConfig extends RequestBase {

        /**
         * Paging codes 0 to 4 for loadingType; this class does not interpret them.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * Holds the object most recently passed to addData, or null before then.
         */
        private RequestData.duihuanjifenData configData;

        /**
         * Public state for callers; starts not loading, in LOADING_FRESH mode.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored reference without copying it.
         */
        public RequestData.duihuanjifenData getConfigData() {
            return configData;
        }


        /**
         * The request type is taken as given and written under requestType.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RequestData.duihuanjifenData data) {
            // Stored before conversion, so it stays available even if the JSON step fails.
            this.configData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Serializes the payload to JSON text for the data entry.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // The error is printed; configData is set but the data entry may be missing.
                e.printStackTrace();
            }
        }
    }
    /**
     * Rent history request with the fixed type rentAndRepayRecord plus paging state. The payload
     * is kept in configData, and BleRentHistoryConfig sends the same type with a different payload
     * class.
     */
    public static class RentHistoryConfig extends RequestBase {
        /**
         * 租车记录请求类型
         */
        public static final String RENT_HISTORY_TYPE = "rentAndRepayRecord";
        /**
         * 请求参数标志
         */
        public static final String TYPE_REQ = "requestType";
        /**
         * 交互数据标志
         */
        public static final String DATA_REQ = "data";
        /**
         * Paging codes 0 to 4 meant for loadingType; nothing in this class reads them.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;

        /**
         * The last RentHistoryData given to addData, or null before the first call.
         */
        private RequestData.RentHistoryData configData;
        /**
         * Both fields are public and start at LOADING_FRESH and false; callers update them while
         * paging.
         */
        public int loadingType = LOADING_FRESH;
        public boolean isLoading = false;

        /**
         * Returns the stored history payload reference.
         */
        public RequestData.RentHistoryData getConfigData() {
            return configData;
        }

        public void addType() {
            // Always writes rentAndRepayRecord; unlike the caller-typed configs, this addType has
            // no parameter.
            addParam(TYPE_REQ, RENT_HISTORY_TYPE);
        }

        /**
         * 添加提交信息
         * @param data
         */
        public void addData(RequestData.RentHistoryData data) {
            // Saved before serialization, so getConfigData works even when the conversion fails.
            this.configData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // The JSON reflects the payload at this moment, for example its current page
                // fields if it has any; later edits need another addData call.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Failure is printed and no data entry is added.
                e.printStackTrace();
            }
        }
    }

    /**
     * Caller-typed request for a RequestData.CheckWalkData payload, with the stored payload and
     * paging fields.
     */
    public static class CheckWalkConfig extends RequestBase {
        /**
         * Codes 0 to 4 for loadingType; unused by this class's own methods.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * Null until addData runs; then it holds the caller's object.
         */
        private RequestData.CheckWalkData checkWalkData;

        /**
         * Public paging state, starting as not loading and LOADING_FRESH.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored CheckWalkData reference.
         */
        public RequestData.CheckWalkData getConfigData() {
            return checkWalkData;
        }


        /**
         * The caller's string goes under requestType without validation.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RequestData.CheckWalkData data) {
            // Kept before the JSON step, so it survives a serialization error.
            this.checkWalkData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Produces the JSON string for the data entry.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // The error is printed and swallowed.
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends the class's own Q1 constant as the type and a RequestData.bangdingData payload as
     * JSON. The payload is not retained.
     */
    public static class BanddingConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";




        public void addType() {
            // The type value is fixed to Q1 rather than supplied by the caller.
            addParam(TYPE_REQ, Q1);
        }

        public void addData(RequestData.bangdingData data) {
            // Fresh mapper per call, as in the other builders.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // The JSON text goes under data only when conversion succeeds.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // On error the config keeps only what was added before.
                e.printStackTrace();
            }
        }
    }

    /**
     * Caller-typed request whose payload is a BleCarSuccess from app.ble.model. The object is kept
     * in mData and the paging fields are public.
     */
    public static class BleCarSuccessConfig extends RequestBase {
        /**
         * Paging codes 0 to 4; not read inside this class.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * Holds the last BleCarSuccess passed in, or null.
         */
        private BleCarSuccess mData;

        /**
         * Start as not loading and LOADING_FRESH; only callers change them.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored reference.
         */
        public BleCarSuccess getConfigData() {
            return mData;
        }

        /**
         * The caller picks the request type written under requestType.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(BleCarSuccess data) {
            // Stored first, so getConfigData returns it even if the JSON step throws.
            this.mData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Jackson serializes the BleCarSuccess bean to a JSON string.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors are printed; no data entry is added in that case.
                e.printStackTrace();
            }
        }
    }

    /**
     * Caller-typed request for RequestData.ExerciseData, with the stored payload and paging
     * fields.
     */
    public static class ExerciseConfig extends RequestBase {
        /**
         * Paging codes 0 to 4 for loadingType.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * Null until addData is called.
         */
        private RequestData.ExerciseData exerciseData;

        /**
         * Public paging flags, initially false and LOADING_FRESH.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored exercise payload.
         */
        public RequestData.ExerciseData getConfigData() {
            return exerciseData;
        }


        /**
         * Writes the caller's type unchanged.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RequestData.ExerciseData data) {
            // Kept before the JSON conversion.
            this.exerciseData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Converts the payload to the JSON text sent under data.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Printed and swallowed; the data entry is then absent.
                e.printStackTrace();
            }
        }
    }

    /**
     * Caller-typed request for RequestData.SeasonBoardData, with the stored payload and paging
     * fields.
     */
    public static class SeasonBoardConfig extends RequestBase {
        /**
         * Codes 0 to 4 intended for loadingType.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * The last SeasonBoardData passed to addData.
         */
        private RequestData.SeasonBoardData mData;

        /**
         * Start not loading and in LOADING_FRESH mode.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored reference.
         */
        public RequestData.SeasonBoardData getConfigData() {
            return mData;
        }

        /**
         * The request type comes entirely from the caller.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RequestData.SeasonBoardData data) {
            // Stored before serialization so it remains readable after a failure.
            this.mData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // JSON conversion for the data entry.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // The failure is printed, leaving no data entry.
                e.printStackTrace();
            }
        }
    }

    /**
     * Caller-typed request for RequestData.InviteFriendData. The payload is kept in the field
     * named savaWalkerData, and the paging fields are public.
     */
    public static class InviteFriendConfig extends RequestBase {
        /**
         * Paging codes 0 to 4 for loadingType.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * Despite its name, this field holds the InviteFriendData most recently passed to addData.
         */
        private RequestData.InviteFriendData savaWalkerData;

        /**
         * Public paging state with the usual starting values.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored InviteFriendData.
         */
        public RequestData.InviteFriendData getConfigData() {
            return savaWalkerData;
        }


        /**
         * Writes the caller's request type under requestType.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RequestData.InviteFriendData data) {
            // Saved before serialization.
            this.savaWalkerData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Serializes the invite payload to JSON.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors are only printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends Q1 as the type and a RequestData.fasongData payload as JSON; nothing is retained.
     */
    public static class FasongConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";


        public void addType() {
            // Fixed type value Q1; no argument.
            addParam(TYPE_REQ, Q1);
        }

        public void addData(RequestData.fasongData data) {
            // Mapper created per call.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // The JSON string is added under data after successful conversion.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Failure is printed and swallowed.
                e.printStackTrace();
            }
        }
    }
    /**
     * Sends the literal delDelive as its type instead of the Q1 constant it also declares, with a
     * RequestData.shanchuData payload as JSON.
     */
    public static class ShanchuConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";




        public void addType() {
            // The type is the string literal delDelive, written directly rather than through a
            // constant.
            addParam(TYPE_REQ, "delDelive");
        }

        public void addData(RequestData.shanchuData data) {
            // Converts the shanchuData to JSON with a fresh mapper.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Only the JSON text goes under data.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // On error the config carries just the type.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends Q1 as the type and a RequestData.guzhangData payload as JSON.
     */
    public static class GuzhangConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";




        public void addType() {
            // Fixed type Q1.
            addParam(TYPE_REQ, Q1);
        }

        public void addData(RequestData.guzhangData data) {
            // Per-call mapper converts the payload.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // The JSON is added under data only on success.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors printed, not rethrown.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends Q1 as the type and a RequestData.liuyanData payload as JSON.
     */
    public static class LiuyanConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";




        public void addType() {
            // Writes Q1 under requestType.
            addParam(TYPE_REQ, Q1);
        }

        public void addData(RequestData.liuyanData data) {
            // Serializes the liuyanData with a fresh mapper.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // The JSON text is stored under data.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Failure leaves the data entry missing.
                e.printStackTrace();
            }
        }
    }

    /**
     * Recharge history request with the fixed type getRchInfo, the payload kept in configData, and
     * public paging fields.
     */
    public static class RechargeHistoryConfig extends RequestBase {
        /**
         * 充值记录请求类型
         */
        public static final String RECHARGE_HISTORY_TYPE = "getRchInfo";
        /**
         * 请求参数标志
         */
        public static final String TYPE_REQ = "requestType";
        /**
         * 交互数据标志
         */
        public static final String DATA_REQ = "data";
        /**
         * Paging codes 0 to 4 for loadingType.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;

        /**
         * Null until addData stores a RechargeHistoryData.
         */
        private RequestData.RechargeHistoryData configData;
        /**
         * Public state starting at LOADING_FRESH and not loading.
         */
        public int loadingType = LOADING_FRESH;
        public boolean isLoading = false;

        /**
         * Returns the stored payload reference.
         */
        public RequestData.RechargeHistoryData getConfigData() {
            return configData;
        }

        public void addType() {
            // Always writes getRchInfo.
            addParam(TYPE_REQ, RECHARGE_HISTORY_TYPE);
        }

        /**
         * 添加提交信息
         * @param data
         */
        public void addData(RequestData.RechargeHistoryData data) {
            // Stored before serialization so it outlives a failed conversion.
            this.configData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Converts the history payload to JSON at this moment.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // The error is printed and no data entry is added.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends Q1 as the type and a RequestData.luntanData payload as JSON.
     */
    public static class LuntanConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";




        public void addType() {
            // Fixed type Q1.
            addParam(TYPE_REQ, Q1);
        }

        public void addData(RequestData.luntanData data) {
            // A new mapper for each call.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // The JSON string goes under data.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors are printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends Q1 as the type and a RequestData.LuoboData payload as JSON.
     */
    public static class LuoboConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";




        public void addType() {
            // Writes Q1 under requestType.
            addParam(TYPE_REQ, Q1);
        }

        public void addData(RequestData.LuoboData data) {
            // Converts the payload with a per-call mapper.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Adds the JSON once conversion succeeds.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Failure is swallowed after printing.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends Q1 as the type and a RequestData.diquData payload as JSON.
     */
    public static class diquConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";




        public void addType() {
            // Fixed type Q1.
            addParam(TYPE_REQ, Q1);
        }

        public void addData(RequestData.diquData data) {
            // Per-call mapper.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // JSON text under data on success.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Printed and swallowed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends Q1 as the type and a RequestData.jubaoData payload as JSON.
     */
    public static class JubaoConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";




        public void addType() {
            // Writes Q1 under requestType.
            addParam(TYPE_REQ, Q1);
        }

        public void addData(RequestData.jubaoData data) {
            // Serializes the jubaoData.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // The JSON string is added under data.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors leave the config without data.
                e.printStackTrace();
            }
        }
    }

    /**
     * The caller supplies the type, and the RequestData.myjifenData payload is sent as JSON.
     * Unlike the paging configs, it keeps no payload field.
     */
    public static class myjifenConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";




        public void addType(String requestType) {
            // The caller's string is written unchanged as the request type.
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RequestData.myjifenData data) {

            // Per-call mapper converts the payload.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Only the JSON text is kept.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // The failure is printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends Q1 as the type and a RequestData.bangdingchaData payload as JSON.
     */
    public static class bangdingchaConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";




        public void addType() {
            // Fixed type Q1.
            addParam(TYPE_REQ, Q1);
        }

        public void addData(RequestData.bangdingchaData data) {
            // Fresh mapper for this call.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // JSON under data on success.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors printed only.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends Q1 as the type and a RequestData.chexiaoData payload as JSON.
     */
    public static class ChexiaoConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";




        public void addType() {
            // Writes Q1 under requestType.
            addParam(TYPE_REQ, Q1);
        }

        public void addData(RequestData.chexiaoData data) {
            // Converts the chexiaoData to JSON.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // The string is stored under data.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Failure leaves no data entry.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends Q1 as the type and a RequestData.fenxiangData payload as JSON.
     */
    public static class FenxiangConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";




        public void addType() {
            // Fixed type Q1.
            addParam(TYPE_REQ, Q1);
        }

        public void addData(RequestData.fenxiangData data) {
            // Per-call mapper.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // JSON text added under data.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Printed and swallowed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends Q1 as the type and a RequestData.goqicheData payload as JSON.
     */
    public static class QicheConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";




        public void addType() {
            // Writes Q1 under requestType.
            addParam(TYPE_REQ, Q1);
        }

        public void addData(RequestData.goqicheData data) {
            // Serializes the goqicheData.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Adds the resulting JSON.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // On error the config keeps only its type.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends Q1 as the type and a RequestData.shangchengData payload as JSON.
     */
    public static class ShangchengConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";




        public void addType() {
            // Fixed type Q1.
            addParam(TYPE_REQ, Q1);
        }

        public void addData(RequestData.shangchengData data) {
            // Fresh mapper per call.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // JSON under data after conversion.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors printed only.
                e.printStackTrace();
            }
        }
    }

    /**
     * Caller-typed request for a RequestData.xoiaoxiData payload sent as JSON, with no stored
     * payload or paging fields.
     */
    public static class xiaoxiConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";




        public void addType(String requestType) {
            // Writes the caller's string as the request type.
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RequestData.xoiaoxiData data) {
            // Per-call mapper converts the payload.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // JSON text stored under data.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Failure is printed and swallowed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends Q1 as the type and a RequestData.tianjiaData payload as JSON. TjshujConfig builds
     * exactly the same pair of entries.
     */
    public static class TjiaConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";




        public void addType() {
            // Fixed type Q1.
            addParam(TYPE_REQ, Q1);
        }

        public void addData(RequestData.tianjiaData data) {
            // Converts the tianjiaData with a fresh mapper.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // The JSON goes under data.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors are printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Caller-typed paging request for RequestData.tieziData, with the usual codes and public
     * paging fields.
     */
    public static class tiezigengxinConfig extends RequestBase {
        /**
         * Codes 0 to 4 intended for loadingType.
         */
        public static final int LOADING_FRESH = 0 ;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4 ;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";
        public int loadingType = LOADING_FRESH;
        /**
         * isLoading starts true here, while every other paging config in this class group starts
         * it at false.
         */
        public boolean isLoading = true;
        private RequestData.tieziData configData;

        public RequestData.tieziData getConfigData() {
            return configData;
        }

        /**
         * The caller picks the request type.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RequestData.tieziData data) {

            // Per-call mapper serializes the tieziData.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // The JSON text is added under data.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Failure is printed; the data entry is then absent.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends Q1 as the type and a RequestData.neirongData payload as JSON.
     */
    public static class TieziConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";




        public void addType() {
            // Fixed type Q1.
            addParam(TYPE_REQ, Q1);
        }

        public void addData(RequestData.neirongData data) {
            // Fresh mapper per call.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // JSON stored under data on success.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Printed and swallowed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends Q1 as the type and a RequestData.JifenData payload as JSON.
     */
    public static class JifenConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";




        public void addType() {
            // Writes Q1 under requestType.
            addParam(TYPE_REQ, Q1);
        }

        public void addData(RequestData.JifenData data) {
            // Serializes the JifenData.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // The JSON string is added.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors leave no data entry.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends Q1 as the type and a RequestData.tianjiaData payload, the same type value and payload
     * class as TjiaConfig.
     */
    public static class TjshujConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";




        public void addType() {
            // Fixed type Q1.
            addParam(TYPE_REQ, Q1);
        }

        public void addData(RequestData.tianjiaData data) {
            // Per-call mapper.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // JSON under data.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Failure printed only.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends Q1 as the type and a RequestData.gonggaoData payload as JSON.
     */
    public static class GonggaoConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";




        public void addType() {
            // Writes Q1 under requestType.
            addParam(TYPE_REQ, Q1);
        }

        public void addData(RequestData.gonggaoData data) {
            // Converts the gonggaoData.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // The JSON text goes under data.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors are printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Caller-typed request whose payload is a whole List of RequestData.WalkerData. The list is
     * kept in savaCountsData and the paging fields are public.
     */
    public static class SaveCountsConfig extends RequestBase {
        /**
         * Paging codes 0 to 4 for loadingType.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * Holds the caller's list reference, not a copy, so changes to that list show through
         * getConfigData.
         */
        private List<RequestData.WalkerData> savaCountsData;

        /**
         * Public paging state starting not loading and in LOADING_FRESH.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored list, or null before addData.
         */
        public List<RequestData.WalkerData> getConfigData() {
            return savaCountsData;
        }


        /**
         * Writes the caller's request type.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(List<RequestData.WalkerData> data) {
            // The list is stored before conversion.
            this.savaCountsData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // A List serializes as a JSON array with one element per WalkerData. An empty list
                // gives [], and a list of two gives an array of two objects.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Failure is printed and the data entry is left out.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends Q1 as the type and a RequestData.fatieData payload as JSON.
     */
    public static class FtieConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";




        public void addType() {
            // Fixed type Q1.
            addParam(TYPE_REQ, Q1);
        }

        public void addData(RequestData.fatieData data) {
            // Per-call mapper.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // JSON under data on success.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors printed and swallowed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Here the constant named Q1 is the key requestType, and the type value is appAndroidVersion,
     * the same value AppUpdateInfoConfig sends. The payload is the nested ShiminRenzheng bean.
     */
    public static class ShiminRendzhengConfig extends RequestBase {
        public static final String APP_ANDROID_VERSION_TYPE = "appAndroidVersion";
        public static final String DATA_REQ = "data";
        public static final String Q1 = "requestType";
        private String phoneNumber;

        /**
         *  添加请求类型
         */
        public void addType() {
            // Writes appAndroidVersion under the key held by Q1, which is requestType.
            addParam(Q1, APP_ANDROID_VERSION_TYPE);
        }

        /**
         * 添加提交信息
         * @param data
         */
        public void addData(ShiminRenzheng data) {
            // A single IOException catch is enough, because the Jackson exceptions the other
            // builders list separately are subclasses of it.
            ObjectMapper mapper = new ObjectMapper();
            try {
                // Serialization and adding happen in one expression, so addParam is skipped when
                // writeValueAsString throws.
                addParam(DATA_REQ, mapper.writeValueAsString(data));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        /**
         * A plain bean that Jackson reads through its getters, producing JSON with the properties
         * code and name. It is static, so it can be created without a ShiminRendzhengConfig
         * instance.
         */
        public static class ShiminRenzheng {
            /**
             * When unset, code is 0 and name is null, and Jackson writes them as 0 and null.
             */
            private int code;
            private String name;

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

    }

    /**
     * Sends Q1 as the type and a RequestData.jieshouData payload as JSON.
     */
    public static class ShouquConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";




        public void addType() {
            // Fixed type Q1.
            addParam(TYPE_REQ, Q1);
        }

        public void addData(RequestData.jieshouData data) {
            // Per-call mapper.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // JSON text under data.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors printed only.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends Q1 as the type and a RequestData.shimingData payload as JSON.
     */
    public static class ShimingConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";




        public void addType() {
            // Writes Q1 under requestType.
            addParam(TYPE_REQ, Q1);
        }

        public void addData(RequestData.shimingData data) {
            // Converts the shimingData.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // The JSON is added under data.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Failure leaves only the type.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends its Q1 value, siteName, as the type and a RequestData.sousuoData payload as JSON.
     */
    public static class SousuoConfig extends RequestBase {

        public static final String Q1 = "siteName";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";




        public void addType() {
            // The type value here is siteName, taken from this class's own Q1.
            addParam(TYPE_REQ, Q1);
        }

        public void addData(RequestData.sousuoData data) {
            // Per-call mapper.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // JSON under data on success.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors are printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends Q1 as the type and a RequestData.shuaxinData payload as JSON.
     */
    public static class GengxinConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";




        public void addType() {
            // Fixed type Q1.
            addParam(TYPE_REQ, Q1);
        }

        public void addData(RequestData.shuaxinData data) {
            // Fresh mapper per call.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // The JSON string is stored under data.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Printed and swallowed.
                e.printStackTrace();
            }
        }
    }

    public static class UserRefundConfig extends RequestBase {
        /**
         * 请求退款类型 - refund
         */
        public static final String REFUND_TYPE = "refund";
        /**
         * 请求参数标志
         */
        public static final String TYPE_REQ = "requestType";
        /**
         * 交互数据标志
         */
        public static final String DATA_REQ = "data";

        /**
         *  添加请求类型
         */
        public void addType() {
            // Always writes refund under requestType.
            addParam(TYPE_REQ, REFUND_TYPE);
        }

        /**
         * 添加退款信息
         * @param data
         */
        public void addData(RequestData.UserRefundData data) {
            // Converts the UserRefundData to JSON with a new mapper.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Only the JSON text is kept; the refund object is not stored.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Failure leaves the refund request without data.
                e.printStackTrace();
            }
        }
    }

    /**
     * Caller-typed request for RequestData.WalkRecomInfoData, with the stored payload and paging
     * fields.
     */
    public static class WalkRecomInfoConfig extends RequestBase {
        /**
         * Paging codes 0 to 4.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * The last WalkRecomInfoData passed in, or null.
         */
        private RequestData.WalkRecomInfoData walkerData;

        /**
         * Public paging state with the usual starting values.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored reference.
         */
        public RequestData.WalkRecomInfoData getConfigData() {
            return walkerData;
        }


        /**
         * The caller's type is written unchanged.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RequestData.WalkRecomInfoData data) {
            // Stored before the JSON step.
            this.walkerData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Serializes the payload for the data entry.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors printed only.
                e.printStackTrace();
            }
        }
    }


    /**
     * Caller-typed request for RequestData.SavaWalkerData, with the stored payload and paging
     * fields.
     */
    public static class SavaWalkerConfig extends RequestBase {
        /**
         * Codes 0 to 4 for loadingType.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * Null until addData is called.
         */
        private RequestData.SavaWalkerData savaWalkerData;

        /**
         * Start not loading, in LOADING_FRESH.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored SavaWalkerData.
         */
        public RequestData.SavaWalkerData getConfigData() {
            return savaWalkerData;
        }


        /**
         * Writes the caller's request type.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RequestData.SavaWalkerData data) {
            // Saved before serialization.
            this.savaWalkerData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // JSON conversion for data.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // On failure the trace is printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Caller-typed request for RequestData.SaveDisplayWalkData, kept in a field named
     * savaWalkerData, with paging fields.
     */
    public static class SaveDisplayConfig extends RequestBase {
        /**
         * Paging codes 0 to 4.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * Holds the SaveDisplayWalkData most recently passed to addData.
         */
        private RequestData.SaveDisplayWalkData savaWalkerData;

        /**
         * Public paging flags.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored reference.
         */
        public RequestData.SaveDisplayWalkData getConfigData() {
            return savaWalkerData;
        }


        /**
         * The caller's type goes under requestType.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RequestData.SaveDisplayWalkData data) {
            // Stored first so it remains after a failed conversion.
            this.savaWalkerData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Serializes the payload.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors printed and swallowed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Caller-typed request whose payload is a BikeErrorReport from app.ble.model, kept in mData,
     * with paging fields.
     */
    public static class BikeErrorReportConfig extends RequestBase {
        /**
         * Codes 0 to 4 for loadingType.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * The last BikeErrorReport passed in.
         */
        private BikeErrorReport mData;

        /**
         * Public paging state with the usual starting values.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored report.
         */
        public BikeErrorReport getConfigData() {
            return mData;
        }

        /**
         * Writes the caller's type.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(BikeErrorReport data) {
            // Kept before the JSON step.
            this.mData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Jackson converts the report bean to JSON text.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Failure is printed; no data entry is added.
                e.printStackTrace();
            }
        }
    }

    /**
     * Caller-typed request whose payload is a RentCmdData from app.ble.model, kept in mData, with
     * paging fields.
     */
    public static class RentCmdConfig extends RequestBase {
        /**
         * Paging codes 0 to 4.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * Null until addData.
         */
        private RentCmdData mData;

        /**
         * Public paging flags.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored RentCmdData.
         */
        public RentCmdData getConfigData() {
            return mData;
        }

        /**
         * The caller decides the request type.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RentCmdData data) {
            // Stored before serialization.
            this.mData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Converts the command payload to JSON.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors printed only.
                e.printStackTrace();
            }
        }
    }

    /**
     * Same shape as RentCmdConfig but for the RentCmdDataNB payload class.
     */
    public static class RentCmdConfigNB extends RequestBase {
        /**
         * Codes 0 to 4 for loadingType.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * The last RentCmdDataNB passed in.
         */
        private RentCmdDataNB mData;

        /**
         * Public paging state.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored reference.
         */
        public RentCmdDataNB getConfigData() {
            return mData;
        }

        /**
         * Writes the caller's type unchanged.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RentCmdDataNB data) {
            // Kept before the JSON step so it survives a failure.
            this.mData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // JSON conversion of the payload.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Printed and swallowed.
                e.printStackTrace();
            }
        }
    }


    /**
     * Caller-typed request for RequestData.RentByChooseData, with the stored payload and paging
     * fields.
     */
    public static class RentByChooseConfig extends RequestBase {

        /**
         * Paging codes 0 to 4.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * Null until addData stores a payload.
         */
        private RequestData.RentByChooseData mData;

        /**
         * Start not loading and in LOADING_FRESH.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored payload.
         */
        public RequestData.RentByChooseData getConfigData() {
            return mData;
        }

        /**
         * The caller's type goes under requestType.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RequestData.RentByChooseData data) {
            // Saved before serialization.
            this.mData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Serializes the payload to JSON.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Failure printed only.
                e.printStackTrace();
            }
        }
    }

    /**
     * Caller-typed request whose payload is an OpenFailOrCancel from app.ble.model, kept in mData.
     */
    public static class OpenFailOrCancelConfig extends RequestBase {
        /**
         * Codes 0 to 4 for loadingType.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * The last OpenFailOrCancel passed in.
         */
        private OpenFailOrCancel mData;

        /**
         * Public paging flags.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored reference.
         */
        public OpenFailOrCancel getConfigData() {
            return mData;
        }

        /**
         * Writes the caller's request type.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(OpenFailOrCancel data) {
            // Stored before the JSON conversion.
            this.mData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // JSON text for the data entry.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors printed and swallowed.
                e.printStackTrace();
            }
        }
    }


    public static class RentBicycleConfig extends RequestBase {
        /**
         * 租车请求类型
         */
        public static final String RENT_BICYCLE_TYPE = "applyBicycle";
        /**
         * 请求参数标志
         */
        public static final String TYPE_REQ = "requestType";
        /**
         * 交互数据标志
         */
        public static final String DATA_REQ = "data";

        /**
         *  添加请求类型
         */
        public void addType() {
            // Always writes applyBicycle under requestType.
            addParam(TYPE_REQ, RENT_BICYCLE_TYPE);
        }

        /**
         * 添加租车信息
         * @param data
         */
        public void addData(RequestData.RentBicycleData data) {
            // Converts the RentBicycleData to JSON with a fresh mapper.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Only the JSON string goes under data; the object is not retained.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // On failure the rent request has no data entry.
                e.printStackTrace();
            }
        }
    }


    /**
     * Caller-typed request whose payload is a RentRecordCmdData from app.ble.model, kept in mData,
     * with paging fields.
     */
    public static class RentRecordCmdConfig extends RequestBase {
        /**
         * Paging codes 0 to 4.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * Null until addData.
         */
        private RentRecordCmdData mData;

        /**
         * Public paging state.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored RentRecordCmdData.
         */
        public RentRecordCmdData getConfigData() {
            return mData;
        }


        /**
         * The caller's string is the request type.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RentRecordCmdData data) {
            // Kept before serialization.
            this.mData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Converts the record payload to JSON.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Printed and swallowed.
                e.printStackTrace();
            }
        }
    }

    public static class BleStationInfoConfig extends RequestBase {
        /**
         * 站点信息请求类型
         */
        public static final String STATION_INFO_TYPE = "getStationInfo";
        /**
         * 请求参数标志
         */
        public static final String TYPE_REQ = "requestType";
        /**
         * 交互数据标志
         */
        public static final String DATA_REQ = "data";

        /**
         *  添加请求类型
         */
        public void addType() {
            // Writes getStationInfo, the same type value as StationInfoConfig, but this class
            // takes a BleStationInfoData payload.
            addParam(TYPE_REQ, STATION_INFO_TYPE);
        }

        /**
         * 添加提交信息
         * @param data
         */
        public void addData(RequestData.BleStationInfoData data) {
            // Per-call mapper converts the payload.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // The JSON text goes under data.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Failure leaves no data entry.
                e.printStackTrace();
            }
        }
    }

    public static class BleRentHistoryConfig extends RequestBase {
        /**
         * 租车记录请求类型
         */
        public static final String RENT_HISTORY_TYPE = "rentAndRepayRecord";
        /**
         * 请求参数标志
         */
        public static final String TYPE_REQ = "requestType";
        /**
         * 交互数据标志
         */
        public static final String DATA_REQ = "data";
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;

        /**
         * The last BleRentHistoryData given to addData, or null.
         */
        private RequestData.BleRentHistoryData configData;
        /**
         * Public paging state starting at LOADING_FRESH and not loading.
         */
        public int loadingType = LOADING_FRESH;
        public boolean isLoading = false;

        /**
         * Returns the stored payload reference.
         */
        public RequestData.BleRentHistoryData getConfigData() {
            return configData;
        }

        public void addType() {
            // Writes rentAndRepayRecord, the same type value as RentHistoryConfig.
            addParam(TYPE_REQ, RENT_HISTORY_TYPE);
        }

        /**
         * 添加提交信息
         * @param data
         */
        public void addData(RequestData.BleRentHistoryData data) {
            // Saved before serialization.
            this.configData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // JSON snapshot of the payload at this moment.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors printed only.
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other builders, this one stores the AlipayData object itself under data, with no
     * JSON conversion and no request type. getData casts it back out.
     */
    public static class AlipayRequestConfig extends RequestBase {
        /**
         * 数据 - key
         */
        public static final String DATA_REQ = "data";
        /**
         * 添加支付宝支付数据
         * @param data
         */
        public void addData(RequestData.AlipayData data) {
            // The object, not a string, is added, so later changes to it are seen through getData.
            addParam(DATA_REQ, data);
        }

        public RequestData.AlipayData getData() {
            // The cast assumes only addData wrote the data key; any other value type there throws
            // ClassCastException.
            return (RequestData.AlipayData) getValue(DATA_REQ);

        }
    }

    /**
     * Sends the fixed type aliSign and a RequestData.AliSignData payload as JSON.
     */
    public static class AliSignConfig extends RequestBase {
        public static final String ALI_SIGN_TYPE = "aliSign";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        public void addType() {
            // Always writes aliSign.
            addParam(TYPE_REQ, ALI_SIGN_TYPE);
        }

        public void addData(RequestData.AliSignData data) {
            // Per-call mapper.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // JSON under data on success.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Failure is printed and swallowed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends Q1 as the type and a RequestData.anzanData payload as JSON.
     */
    public static class AnzanConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        public void addType() {
            // Fixed type Q1.
            addParam(TYPE_REQ, Q1);
        }

        public void addData(RequestData.anzanData data) {
            // Fresh mapper per call.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // The JSON string is stored under data.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors printed only.
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the Android version query with the fixed type appAndroidVersion and a constant empty
     * JSON object as data.
     */
    public static class AppUpdateInfoConfig extends RequestBase {
        public static final String APP_ANDROID_VERSION_TYPE = "appAndroidVersion";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        public void addType() {
            // Always writes appAndroidVersion.
            addParam(TYPE_REQ, APP_ANDROID_VERSION_TYPE);
        }

        /**
         * 版本查询不带参数，始终提交空对象
         */
        public void addData(RequestData.AppUpdateInfoData data) {
            // The argument is ignored and no mapper is used, so even a null argument yields the
            // data value {}.
            addParam(DATA_REQ, "{}");
        }
    }

    /**
     * Sends Q1 as the type and a RequestData.pandduanData payload as JSON.
     */
    public static class PanduanConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        public void addType() {
            // Fixed type Q1.
            addParam(TYPE_REQ, Q1);
        }

        public void addData(RequestData.pandduanData data) {
            // Per-call mapper.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // JSON under data.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors are printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends Q1 as the type and a RequestData.xiangqingData payload as JSON.
     */
    public static class XiangqingConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        public void addType() {
            // Writes Q1 under requestType.
            addParam(TYPE_REQ, Q1);
        }

        public void addData(RequestData.xiangqingData data) {
            // Converts the xiangqingData.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // The JSON is added under data.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Failure leaves only the type.
                e.printStackTrace();
            }
        }
    }

    /**
     * Caller-typed request for RequestData.WriteCodeData, kept in a field named savaWalkerData,
     * with paging fields.
     */
    public static class WriteCodeConfig extends RequestBase {
        /**
         * Paging codes 0 to 4.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * Holds the WriteCodeData most recently passed to addData.
         */
        private RequestData.WriteCodeData savaWalkerData;

        /**
         * Public paging state.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored reference.
         */
        public RequestData.WriteCodeData getConfigData() {
            return savaWalkerData;
        }

        /**
         * The caller's type is written unchanged.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RequestData.WriteCodeData data) {
            // Stored before the JSON step.
            this.savaWalkerData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Serializes the payload.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Printed and swallowed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Caller-typed request for RequestData.SportRunCheckData. This and the other SportRun configs
     * share the same structure and differ only in payload class.
     */
    public static class SportRunCheckConfig extends RequestBase {
        /**
         * Codes 0 to 4 for loadingType.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * Null until addData.
         */
        private RequestData.SportRunCheckData mData;

        /**
         * Public paging flags.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored payload.
         */
        public RequestData.SportRunCheckData getConfigData() {
            return mData;
        }

        /**
         * Writes the caller's type.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RequestData.SportRunCheckData data) {
            // Kept before serialization.
            this.mData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // JSON conversion of the check payload.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors printed only.
                e.printStackTrace();
            }
        }
    }

    /**
     * Caller-typed request for RequestData.SportRunDateData, with the stored payload and paging
     * fields.
     */
    public static class SportRunDateConfig extends RequestBase {
        /**
         * Paging codes 0 to 4.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * The last SportRunDateData passed in.
         */
        private RequestData.SportRunDateData mData;

        /**
         * Start not loading, in LOADING_FRESH.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored reference.
         */
        public RequestData.SportRunDateData getConfigData() {
            return mData;
        }

        /**
         * The caller's string is the type.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RequestData.SportRunDateData data) {
            // Saved first so it survives a failed conversion.
            this.mData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Serializes the date payload.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Failure printed and swallowed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Caller-typed request for RequestData.SportRunFinishData, with the stored payload and paging
     * fields.
     */
    public static class SportRunFinishConfig extends RequestBase {
        /**
         * Codes 0 to 4.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * Null until addData.
         */
        private RequestData.SportRunFinishData mData;

        /**
         * Public paging state.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored payload.
         */
        public RequestData.SportRunFinishData getConfigData() {
            return mData;
        }

        /**
         * Writes the caller's request type.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RequestData.SportRunFinishData data) {
            // Stored before the JSON step.
            this.mData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // JSON for the finish payload.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors printed only.
                e.printStackTrace();
            }
        }
    }

    /**
     * Caller-typed request for RequestData.SportRunHeartsData, with the stored payload and paging
     * fields.
     */
    public static class SportRunHeartsConfig extends RequestBase {
        /**
         * Paging codes 0 to 4.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * The last SportRunHeartsData passed in.
         */
        private RequestData.SportRunHeartsData mData;

        /**
         * Public paging flags.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored reference.
         */
        public RequestData.SportRunHeartsData getConfigData() {
            return mData;
        }

        /**
         * The caller picks the type.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RequestData.SportRunHeartsData data) {
            // Kept before serialization.
            this.mData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Converts the hearts payload to JSON.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Printed and swallowed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Caller-typed request for RequestData.SportRunRecordData, with the stored payload and paging
     * fields.
     */
    public static class SportRunRecordConfig extends RequestBase {
        /**
         * Codes 0 to 4.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * Null until addData.
         */
        private RequestData.SportRunRecordData mData;

        /**
         * Public paging state.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored payload.
         */
        public RequestData.SportRunRecordData getConfigData() {
            return mData;
        }

        /**
         * Writes the caller's type.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RequestData.SportRunRecordData data) {
            // Saved before the JSON conversion.
            this.mData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // JSON for the record payload.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors printed only.
                e.printStackTrace();
            }
        }
    }

    /**
     * Caller-typed request for RequestData.SportRunShowData, with the stored payload and paging
     * fields.
     */
    public static class SportRunShowConfig extends RequestBase {
        /**
         * Paging codes 0 to 4.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * The last SportRunShowData passed in.
         */
        private RequestData.SportRunShowData mData;

        /**
         * Start not loading and in LOADING_FRESH.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored reference.
         */
        public RequestData.SportRunShowData getConfigData() {
            return mData;
        }

        /**
         * The caller's string is written as the type.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RequestData.SportRunShowData data) {
            // Stored first.
            this.mData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Serializes the show payload.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Failure printed and swallowed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Caller-typed request for RequestData.SportRunStartData, with the stored payload and paging
     * fields.
     */
    public static class SportRunStartConfig extends RequestBase {
        /**
         * Codes 0 to 4.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * Null until addData.
         */
        private RequestData.SportRunStartData mData;

        /**
         * Public paging flags.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored payload.
         */
        public RequestData.SportRunStartData getConfigData() {
            return mData;
        }

        /**
         * Writes the caller's request type.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RequestData.SportRunStartData data) {
            // Kept before serialization.
            this.mData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // JSON conversion of the start payload.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors printed only.
                e.printStackTrace();
            }
        }
    }

    /**
     * Caller-typed request for RequestData.SportRunUpdateData, with the stored payload and paging
     * fields.
     */
    public static class SportRunUpdateConfig extends RequestBase {
        /**
         * Paging codes 0 to 4.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * The last SportRunUpdateData passed in.
         */
        private RequestData.SportRunUpdateData mData;

        /**
         * Public paging state.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored reference.
         */
        public RequestData.SportRunUpdateData getConfigData() {
            return mData;
        }

        /**
         * The caller's type goes under requestType.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RequestData.SportRunUpdateData data) {
            // Saved before the JSON step.
            this.mData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Serializes the update payload.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Printed and swallowed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Caller-typed request whose payload is a StartUpData from app.ble.model, kept in mData. It
     * also encloses the static BleAgainAckConfig.
     */
    public static class StartUpConfig extends RequestBase {
        /**
         * Codes 0 to 4 for loadingType.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * Null until addData.
         */
        private StartUpData mData;

        /**
         * Public paging flags.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored StartUpData.
         */
        public StartUpData getConfigData() {
            return mData;
        }

        /**
         * Writes the caller's type.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(StartUpData data) {
            // Stored before serialization.
            this.mData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // JSON conversion of the start-up payload.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors printed only.
                e.printStackTrace();
            }
        }

        /**
         * A static class nested in StartUpConfig, reached as StartUpConfig.BleAgainAckConfig and
         * created without a StartUpConfig instance. Its payload is a BleAgainAck from
         * app.ble.model, and it has its own parameters and paging fields.
         */
        public static class BleAgainAckConfig extends RequestBase {
            /**
             * Its own copies of the paging codes 0 to 4.
             */
            public static final int LOADING_FRESH = 0;
            public static final int LOADING_MORE = 1;
            public static final int LOADING_FULL = 2;
            public static final int LOADING_EMPTY = 3;
            public static final int LOADING_FAIL = 4;
            public static final String Q1 = "Z";
            public static final String TYPE_REQ = "requestType";
            public static final String DATA_REQ = "data";

            /**
             * The last BleAgainAck passed in, or null.
             */
            private BleAgainAck mData;

            /**
             * Public paging state, separate from the enclosing class's fields.
             */
            public boolean isLoading = false;
            public int loadingType = LOADING_FRESH;

            /**
             * Returns the stored reference.
             */
            public BleAgainAck getConfigData() {
                return mData;
            }

            /**
             * The caller's string is written as the type.
             */
            public void addType(String requestType) {
                addParam(TYPE_REQ, requestType);
            }

            public void addData(BleAgainAck data) {
                // Kept before the JSON step.
                this.mData = data;
                ObjectMapper mapper = new ObjectMapper();
                String param = "";
                try {
                    // Serializes the acknowledgement payload.
                    param = mapper.writeValueAsString(data);
                    addParam(DATA_REQ, param);
                } catch (JsonGenerationException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    // Failure is printed and swallowed.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Caller-typed request for RequestData.TestSendData, with the stored payload and paging
     * fields.
     */
    public static class TestSendDataConfig extends RequestBase {
        /**
         * Paging codes 0 to 4.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * Null until addData.
         */
        private RequestData.TestSendData mData;

        /**
         * Public paging flags.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored payload.
         */
        public RequestData.TestSendData getConfigData() {
            return mData;
        }

        /**
         * Writes the caller's type.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RequestData.TestSendData data) {
            // Stored before serialization.
            this.mData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // JSON conversion.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors printed only.
                e.printStackTrace();
            }
        }
    }

    /**
     * Its TYPE_REQ constant is the key pic rather than requestType. addType puts the single-space
     * Q1 under pic, addpic puts a RequestData.pic object under the same key, and addData puts
     * touxiangData as JSON under data.
     */
    public static class TouxiangConfig extends RequestBase {


        public static final String Q1 = " ";
        public static final String TYPE_REQ = "pic";
        public static final String DATA_REQ = "data";




        public void addType() {
            // Writes the one-space Q1 string under the key pic.
            addParam(TYPE_REQ, Q1);
        }


        public void addData(RequestData.touxiangData data) {
            // Per-call mapper converts the touxiangData.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // The JSON text goes under data.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Failure leaves no data entry.
                e.printStackTrace();
            }
        }

        /**
         * Adds the pic object itself, not JSON, under the same pic key that addType writes.
         */
        public void addpic(RequestData.pic data) {

            addParam(TYPE_REQ,data);
        }
    }

    /**
     * Caller-typed request whose payload is a FeedTable, kept in mData, with paging fields.
     */
    public static class UserFeedback extends RequestBase {
        /**
         * Codes 0 to 4 for loadingType.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * The last FeedTable passed in, or null.
         */
        private FeedTable mData;

        /**
         * Public paging state.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored FeedTable.
         */
        public FeedTable getConfigData() {
            return mData;
        }

        /**
         * The caller's string is the request type.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(FeedTable data) {
            // Saved before the JSON step.
            this.mData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Serializes the feedback bean to JSON.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Printed and swallowed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Caller-typed request for RequestData.UpUserNickData, with the stored payload and paging
     * fields.
     */
    public static class UpUserNickConfig extends RequestBase {
        /**
         * Paging codes 0 to 4.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * Null until addData.
         */
        private RequestData.UpUserNickData mData;

        /**
         * Public paging flags.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored payload.
         */
        public RequestData.UpUserNickData getConfigData() {
            return mData;
        }

        /**
         * Writes the caller's type.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RequestData.UpUserNickData data) {
            // Kept before serialization.
            this.mData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // JSON conversion of the nickname payload.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors printed only.
                e.printStackTrace();
            }
        }
    }
    /**
     * Sends Q1 as the type and a RequestData.chaxunData payload as JSON.
     */
    public static class ChaxunConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";




        public void addType() {
            // Fixed type Q1.
            addParam(TYPE_REQ, Q1);
        }

        public void addData(RequestData.chaxunData data) {
            // Per-call mapper.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // JSON under data on success.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Failure printed and swallowed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends Q1 as the type and a RequestData.ceshiData payload as JSON.
     */
    public static class CheshiConfig extends RequestBase {

        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";




        public void addType() {
            // Writes Q1 under requestType.
            addParam(TYPE_REQ, Q1);
        }

        public void addData(RequestData.ceshiData data) {
            // Converts the ceshiData.
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // The JSON string is stored under data.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors printed only.
                e.printStackTrace();
            }
        }
    }

    /**
     * Caller-typed request for RequestData.TipsData, with the stored payload and paging fields.
     */
    public static class TipsConfig extends RequestBase {
        /**
         * Codes 0 to 4 for loadingType.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * The last TipsData passed in.
         */
        private RequestData.TipsData mData;

        /**
         * Public paging state.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored reference.
         */
        public RequestData.TipsData getConfigData() {
            return mData;
        }

        /**
         * The caller's type goes under requestType.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RequestData.TipsData data) {
            // Stored before the JSON step.
            this.mData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // Serializes the tips payload.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Printed and swallowed.
                e.printStackTrace();
            }
        }
    }
    /**
     * Caller-typed request for RequestData.TodayBoardData, with the stored payload and paging
     * fields.
     */
    public static class TodayBoardConfig extends RequestBase {
        /**
         * Paging codes 0 to 4.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;
        public static final String Q1 = "Z";
        public static final String TYPE_REQ = "requestType";
        public static final String DATA_REQ = "data";

        /**
         * Null until addData.
         */
        private RequestData.TodayBoardData todayBoardData;

        /**
         * Public paging flags.
         */
        public boolean isLoading = false;
        public int loadingType = LOADING_FRESH;

        /**
         * Returns the stored payload.
         */
        public RequestData.TodayBoardData getConfigData() {
            return todayBoardData;
        }


        /**
         * Writes the caller's type.
         */
        public void addType(String requestType) {
            addParam(TYPE_REQ, requestType);
        }

        public void addData(RequestData.TodayBoardData data) {
            // Kept before serialization.
            this.todayBoardData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // JSON conversion of the board payload.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Errors printed only.
                e.printStackTrace();
            }
        }
    }

    /**
     * Refund history request with the fixed type getRefundHistory, the payload kept in configData,
     * and public paging fields.
     */
    public static class RefundHistoryConfig extends RequestBase {
        /**
         * 退款记录请求类型
         */
        public static final String REFUND_HISTORY_TYPE = "getRefundHistory";
        /**
         * 请求参数标志
         */
        public static final String TYPE_REQ = "requestType";
        /**
         * 交互数据标志
         */
        public static final String DATA_REQ = "data";
        /**
         * Paging codes 0 to 4 for loadingType.
         */
        public static final int LOADING_FRESH = 0;
        public static final int LOADING_MORE = 1;
        public static final int LOADING_FULL = 2;
        public static final int LOADING_EMPTY = 3;
        public static final int LOADING_FAIL = 4;

        /**
         * The last RefundHistoryData given to addData, or null.
         */
        private RequestData.RefundHistoryData configData;
        /**
         * Public state starting at LOADING_FRESH and not loading.
         */
        public int loadingType = LOADING_FRESH;
        public boolean isLoading = false;

        /**
         * Returns the stored payload reference.
         */
        public RequestData.RefundHistoryData getConfigData() {
            return configData;
        }

        public void addType() {
            // Always writes getRefundHistory.
            addParam(TYPE_REQ, REFUND_HISTORY_TYPE);
        }

        /**
         * 添加提交信息
         * @param data
         */
        public void addData(RequestData.RefundHistoryData data) {
            // Saved before serialization so getConfigData works even after a failed conversion.
            this.configData = data;
            ObjectMapper mapper = new ObjectMapper();
            String param = "";
            try {
                // JSON snapshot of the payload at this moment; later edits need another addData
                // call.
                param = mapper.writeValueAsString(data);
                addParam(DATA_REQ, param);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // The failure is printed and the config keeps no data entry.
                e.printStackTrace();
            }
        }
    }

}
