/*
 * Contract for a request: it supplies its HTTP parameters and the class expected for its response.
 */
package com.synoro.digitalgymnastic.request;

import com.lidroid.xutils.http.RequestParams;

public interface BaseInterface {

	public RequestParams getRequestParams();

	public Class getResponseClass();

}
