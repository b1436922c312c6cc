package com.synoro.digitalgymnastic.response;

/**
 * 服务器应答的公共部分：code 为 0 表示成功，data 为原始数据串，失败时 message 为提示
 */
public class BaseResponse {
	public int code;
	public String data;
	public String message;
}
