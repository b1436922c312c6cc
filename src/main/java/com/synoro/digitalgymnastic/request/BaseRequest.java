package com.synoro.digitalgymnastic.request;

/**
 * 一个请求：参数与应答类型 T（JSONUtils.parseJson 按 getResponseClass 解析应答）
 */
public abstract class BaseRequest<T> implements BaseInterface {
}
