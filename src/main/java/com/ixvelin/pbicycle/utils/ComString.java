/*
 * Holds the name of the UTF-8 charset as a shared constant.
 */
package com.ixvelin.pbicycle.utils;

public class ComString {
    
    //系统UTF-8编码格式
    public static final String UTF_8 = "UTF-8";
}
