package com.synoro.digitalgymnastic.http;

import com.lidroid.xutils.http.ResponseInfo;

/**
 * Activity与模块间的网络请求回调接口
 */
public interface INetResult {

    /**
     * 请求成功回调
     * @param code 回调标识符
     */
    void onRequestSuccess(int code);
    /**
     * 请求成功回调
     * @param responseInfo
     */
    void onRequestSuccess(ResponseInfo responseInfo);
    
    void onNoConnect();
    /**
     * 请求失败回调
     * @param type 失败类型:服务端返回的code
     * @param message
     */
    void onRequestFaild(String type,String message);

    void onResponseReceived(int requestCode);

}
