/*
 * Holds the SMS verification code returned by the request.
 */
package com.synoro.digitalgymnastic.entitiy;

/**
 * 短信验证码（getVerifyCode 的 data）
 */
public class VerifyCode {
	private String verifyCode;

	public String getVerifyCode() {
		return verifyCode;
	}
}
