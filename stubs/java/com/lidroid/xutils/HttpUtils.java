// Stands in for xUtils 2's HttpUtils: sends a request or downloads a file with HttpURLConnection, off the main thread.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

public class HttpUtils {

	private final int timeout;

	public HttpUtils() {
		this(15 * 1000);
	}

	/** connTimeout: milliseconds for connecting and for each read. */
	public HttpUtils(int connTimeout) {
		this.timeout = connTimeout;
	}

	/** Replies are kept only for GET requests; the app sends POST, so nothing is kept. */
	public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
		return this;
	}

	/** Query parameters go into the URL, body parameters into the body; the reply comes as a String. */
	public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<String> callBack) {
		return new HttpHandler<String>(method.name(), url, params, timeout, null, false, false, callBack).start();
	}

	/**
	 * Writes the reply to target. autoResume asks for the rest of a partly written file; autoRename
	 * uses the file name that the reply's Content-Disposition gives, in target's folder.
	 */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		return new HttpHandler<File>("GET", url, null, timeout, target, autoResume, autoRename, callBack).start();
	}
}
