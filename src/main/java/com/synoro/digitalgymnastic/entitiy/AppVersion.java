package com.synoro.digitalgymnastic.entitiy;

/**
 * 服务器上的 App 版本信息（getAppVersion 的 data，代码中未读取其字段）
 */
public class AppVersion {
}
