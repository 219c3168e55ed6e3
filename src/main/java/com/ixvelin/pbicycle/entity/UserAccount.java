/*
 * Client-side model of a user account: identity, login flags, profile fields, credit, deposit,
 * balance, and account and rental status codes. Most members are plain accessors. accountToString
 * and stringToAccount form a pair. The first packs only the phone number, password and credit sum
 * into one Base64 string of a Java-serialized map. The second restores those three fields from
 * such a string. Every other field is left out of that round trip.
 */
package com.ixvelin.pbicycle.entity;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户账户信息
 * 
 * 
 */
public class UserAccount {

    // 是否需要缴交押金
    public static final int NEED_DEPOSIT = 0;
    // 最小需缴押金额
    public static final double MIN_DEPOSIT = 0.0;
    // 从缓存中读取的userAccount key
    public static final String USER_ACCOUNT_KEY = "user_account_key";

    /**
     * Map keys shared by accountToString and stringToAccount. Both methods must use the same
     * names, or the restored fields come back null. Changing any of these values makes strings
     * written earlier unreadable for that field.
     */
    private static final String CREDIT_KEY = "credit_sum";
    private static final String PASSWORD_KEY = "password_key";
    private static final String PHONE_NUMBER_KEY = "identity_key";

    private String isBinding;// 是否绑定
    private String imei;// 手机唯一识别码
    /**
     * isLogin is an int, while isBinding, isRemind and isIdentity are strings. The values these
     * flags take are not defined in this class.
     */
    private int isLogin;// 是否登录
    private String isRemind;// 是否保持登录
    private String isIdentity;
    /**
     * 账号id(用户账号id)
     */
    private String tradeNo;
    /**
     * 注册时间
     */
    private Date registerTime;
    /**
     * 手机号码
     */
    private String phoneNumber;
    /**
     * creditSum is held as a string, unlike the numeric deposit and balance fields.
     */
    private String creditSum;
    private String creditRank;// 信用级别
    /**
     * 密码
     */
    private String password;

    // 图像地址
    private String headImage;

    // 用户昵称
    private String nickName;
    private String signInfo;
    // 年龄
    private String nickAge;
    // 性别
    private String nickSex;
    // 身高
    private String nickHeight;
    // 体重
    private String nickWeight;

    private String refundTradeNo;

    private int depositNum;
    /**
     * 押金状态
     */
    private double deposit;
    /**
     * 押金总额
     */
    private double depositAmount;
    /**
     * 余额
     */
    private double balance;

    /**
     * 状态 账号状态，0未激活，1已激活，2已经冻结
     */
    private int status;
    /**
     * Named codes for status. The code 0 (inactive, per the field comment) has no constant, and
     * the setter accepts any int.
     */
    public static final int ACCOUNT_ACTIVE = 1;
    public static final int ACCOUNT_FREEZE = 2;

    /**
     * "free": "当前状态：空闲中", "using": "当前状态：用车中", "using": "当前状态：等待分配中", "using":
     * "当前状态：维修中", "using": "当前状态：押金检查中", "using": "当前状态：订单处理中", "using":
     * "当前状态：押金退款中"
     */
    private int rentStatus;

    private int noReadNum;// 未读消息数

    public String getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(String signInfo) {
        this.signInfo = signInfo;
    }

    public int getNoReadNum() {
        return noReadNum;
    }

    public void setNoReadNum(int noReadNum) {
        this.noReadNum = noReadNum;
    }

    public String getCreditRank() {
        return creditRank;
    }

    public void setCreditRank(String creditRank) {
        this.creditRank = creditRank;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getNickAge() {
        return nickAge;
    }

    public void setNickAge(String nickAge) {
        this.nickAge = nickAge;
    }

    public String getNickWeight() {
        return nickWeight;
    }

    public void setNickWeight(String nickWeight) {
        this.nickWeight = nickWeight;
    }

    public String getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(String isRemind) {
        this.isRemind = isRemind;
    }

    public String getIsIdentity() {
        return isIdentity;
    }

    public void setIsIdentity(String isIdentity) {
        this.isIdentity = isIdentity;
    }

    public String getNickHeight() {
        return nickHeight;
    }

    public void setNickHeight(String nickHeight) {
        this.nickHeight = nickHeight;
    }

    public String getIsBinding() {
        return isBinding;
    }

    public void setIsBinding(String isBinding) {
        this.isBinding = isBinding;
    }

    public String getNickSex() {
        return nickSex;
    }

    public void setNickSex(String nickSex) {
        this.nickSex = nickSex;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public int getRentStatus() {
        return rentStatus;
    }

    public void setRentStatus(int rentStatus) {
        this.rentStatus = rentStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public Date getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(Date registerTime) {
        this.registerTime = registerTime;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCreditSum() {
        return creditSum;
    }

    public void setCreditSum(String creditSum) {
        this.creditSum = creditSum;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public int getDepositNum() {
        return depositNum;
    }

    public void setDepositNum(int depositNum) {
        this.depositNum = depositNum;
    }

    public double getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(double depositAmount) {
        this.depositAmount = depositAmount;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getRefundTradeNo() {
        return refundTradeNo;
    }

    public void setRefundTradeNo(String refundTradeNo) {
        this.refundTradeNo = refundTradeNo;
    }

    /**
     * Puts the three keyed fields into a map, writes the map with Java serialization, and encodes
     * the bytes as Base64. Null fields are stored as null entries.
     */
    public String accountToString() {
        Map<String, Object> userKey = new HashMap<String, Object>();
        userKey.put(PHONE_NUMBER_KEY, phoneNumber);
        userKey.put(PASSWORD_KEY, password);
        userKey.put(CREDIT_KEY, creditSum);

        ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOutStream = new ObjectOutputStream(byteOutStream);
            objectOutStream.writeObject(userKey);
        } catch (IOException e) {
            // On an IOException, the error is only printed and encoding goes on with whatever
            // bytes were written, so the result can hold an incomplete stream.
            e.printStackTrace();
        }
        // Base64.DEFAULT wraps the output into lines; stringToAccount decodes with the same flag.
        String result = new String(Base64.encode(byteOutStream.toByteArray(), Base64.DEFAULT));
        return result;
    }

    @SuppressWarnings("unchecked")
    public void stringToAccount(String src) {
        byte[] base64Bytes = Base64.decode(src.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream byteInputStream = new ByteArrayInputStream(base64Bytes);
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(byteInputStream);
            // Fields are assigned only after readObject returns, so a corrupt stream leaves all
            // three unchanged. If the object is not a Map, or an entry is not a String, a
            // ClassCastException escapes, and fields assigned before the failing cast keep their
            // new values.
            Map<String, Object> result = (Map<String, Object>) objectInputStream.readObject();
            phoneNumber = (String) result.get(PHONE_NUMBER_KEY);
            password = (String) result.get(PASSWORD_KEY);
            creditSum = (String) result.get(CREDIT_KEY);
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
