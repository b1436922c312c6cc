// Stands in for xUtils 2's RequestParams: the query-string, form and file parameters of a request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	final List<String[]> queryStringParams = new ArrayList<String[]>();
	final List<String[]> bodyParams = new ArrayList<String[]>();
	final List<Object[]> fileParams = new ArrayList<Object[]>();

	/** Added to the URL's query string. */
	public void addQueryStringParameter(String name, String value) {
		queryStringParams.add(new String[]{name, value});
	}

	/** Sent in the body, form-urlencoded (multipart when a file is added too). */
	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[]{name, value});
	}

	/** Sent in a multipart body as a file part. */
	public void addBodyParameter(String name, File file) {
		fileParams.add(new Object[]{name, file});
	}
}
