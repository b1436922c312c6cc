package com.synoro.digitalgymnastic.utils;

/**
 * 请求码 1. 拍照 2. 相册选择 3. 截图
 */
public interface ReqeustCode {

    //拍照
    public int FROM_CAPTURE = 2015;
    //相册选择
    public int FROM_GALLERY = 2014;

    //系统截图
    public int FROM_CROP = 2016;
}
