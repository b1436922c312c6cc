/*
 * Shared storage paths and keys. ROOTPATH is built from SAVEDATAPACKAGENAME, and SHAREPATH and
 * FILES extend ROOTPATH. All of them are computed once when the class loads, so changing
 * SAVEDATAPACKAGENAME later leaves the derived paths as they were.
 */
package com.synoro.digitalgymnastic.utils;

/**
 * 系统相关数据
 */
public abstract class Contants {
    public static final String DESCRIPTOR = "com.umeng.share";
    public static String SAVEDATAPACKAGENAME = "com.dorletix.enterprisedigital";
    public static String ROOTPATH = "data/data/" + SAVEDATAPACKAGENAME;
    public static String SHAREPATH = ROOTPATH + "/shared_prefs/digitalgymnastic.xml";
    public static String ALLREMIND = "all_reminds";
    public static String NICKNAME = "nick_name";
    public static String ISBIND = "isbind";
    public static String FILES = ROOTPATH + "/files";
    /*** 判断哪一个界面跳转过去*/
    public static String WHERE_FROM = "WHEREFROM";
    /*** 设备确认界面*/
    public static String FROM_DEVICE_CONFIRM_PAGE = "FROM_DEVICE_CONFIRM_PAGE";

    /**
     * Scan mode flags: 1 means scan by name, 0 means scan by UUID.
     */
    public static int scanbyname = 1;
    public static int scanbyuuid = 0;

}
