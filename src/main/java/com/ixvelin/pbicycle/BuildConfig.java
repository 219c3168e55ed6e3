package com.ixvelin.pbicycle;

/**
 * 此类由开发工具自动生成，请勿修改！
 * <p>A class at compile time to determine build configuration</p>
 */
public final class BuildConfig {

    /** 是否调试模式 ,此类由开发工具自动生成，请勿修改！ */
    public static final boolean DEBUG = true;

}
