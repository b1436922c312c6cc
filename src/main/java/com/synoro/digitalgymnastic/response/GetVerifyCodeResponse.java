/*
 * Response carrying a verification code string on top of the fields of BaseResponse.
 */
package com.synoro.digitalgymnastic.response;

public class GetVerifyCodeResponse extends BaseResponse {
	String verifyCode;

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

}
