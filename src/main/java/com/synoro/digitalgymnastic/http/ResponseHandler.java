/*
 * Callback pair: handleResponse receives a parsed BaseResponse, and handleError receives a failed
 * HTTP exchange with its message.
 */
package com.synoro.digitalgymnastic.http;

import com.synoro.digitalgymnastic.response.BaseResponse;
import com.lidroid.xutils.exception.HttpException;

public interface ResponseHandler {

	public void handleResponse(BaseResponse baseResponse);

	public void handleError(HttpException error, String message);

}
