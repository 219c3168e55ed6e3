package com.ixvelin.pbicycle.alipay;

/**
 * <p>标题: AlipayConfig</p>
 * <p>描述: 支付的一些常量的定义等相关的配置信息</p>
 */
public class AlipayConfig {

    /**
     * 支付宝对应的URL
     **/
    public static final String NOTIFY_URL = "http://203.0.113.1:8080/BicycleWebServer/viewApp/notifyInfo.action";

    /**
     * 支付宝对应的支付标志
     **/
    public static final int SDK_PAY_FLAG = 1;


    /**
     * 支付宝待验证的标志
     **/
    public static final int SDK_CHECK_FLAG = 2;
}
