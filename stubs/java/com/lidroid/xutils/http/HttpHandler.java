// Stands in for xUtils 2's HttpHandler: runs one request of HttpUtils off the main thread and reports on the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class HttpHandler<T> {

	/**
	 * This stub has no LOADING state, unlike xUtils 2, whose handler moves to LOADING while the
	 * reply body is being read.
	 */
	public enum State {
		WAITING, STARTED, SUCCESS, FAILURE, CANCELLED
	}

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "xutils-http");
			t.setDaemon(true);
			return t;
		}
	});

	private final String method;
	private final String url;
	private final RequestParams params;
	private final int timeout;
	private final String target;
	private final boolean autoResume;
	private final boolean autoRename;
	private final RequestCallBack<T> callBack;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile State state = State.WAITING;
	private Future<?> future;

	/** Made by HttpUtils: target is null for send() (the reply is a String), the file to write for download(). */
	public HttpHandler(String method, String url, RequestParams params, int timeout, String target,
			boolean autoResume, boolean autoRename, RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.params = params != null ? params : new RequestParams();
		this.timeout = timeout;
		this.target = target;
		this.autoResume = autoResume;
		this.autoRename = autoRename;
		this.callBack = callBack;
	}

	public HttpHandler<T> start() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (state != State.CANCELLED && callBack != null) {
					callBack.onStart();
				}
			}
		});
		future = EXECUTOR.submit(new Runnable() {
			@Override
			public void run() {
				request();
			}
		});
		return this;
	}

	public State getState() {
		return state;
	}

	/** Stops the request; no callback comes after this. */
	public void cancel() {
		// In this stub a cancel only silences the callback; xUtils 2 also calls the callback's
		// onCancelled, which this RequestCallBack does not have.
		state = State.CANCELLED;
		if (future != null) {
			future.cancel(true);
		}
	}

	@SuppressWarnings("unchecked")
	private void request() {
		if (state == State.CANCELLED) {
			return;
		}
		state = State.STARTED;
		HttpURLConnection conn = null;
		try {
			String query = encode(params.queryStringParams);
			String fullUrl = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
			conn = (HttpURLConnection) new URL(fullUrl).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method);
			File file = target == null ? null : new File(target);
			if (file != null && autoResume && file.length() > 0) {
				conn.setRequestProperty("Range", "bytes=" + file.length() + "-");
			}
			if (!params.bodyParams.isEmpty() || !params.fileParams.isEmpty()) {
				writeBody(conn);
			}
			int status = conn.getResponseCode();
			if (file != null && status == 416) {
				// the range asked for starts at the end: the file is already complete
				deliver(new ResponseInfo<T>((T) file, conn.getContentType()), null);
				return;
			}
			if (status >= 300) {
				String msg = status + " " + conn.getResponseMessage();
				// Here the status is only in the message; xUtils 2's HttpException also carries it
				// as its exception code.
				deliver(null, new HttpException(msg, null));
				return;
			}
			String contentType = conn.getContentType();
			InputStream in = conn.getInputStream();
			Object result;
			if (file == null) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				copy(in, bytes);
				result = new String(bytes.toByteArray(), charset(contentType));
			} else {
				File dest = file;
				String name = autoRename ? fileName(conn.getHeaderField("Content-Disposition")) : null;
				if (name != null) {
					dest = new File(file.getParentFile(), name);
				}
				if (dest.getParentFile() != null) {
					dest.getParentFile().mkdirs();
				}
				OutputStream out = new FileOutputStream(dest, status == 206 && dest.equals(file));
				// This stub never calls callBack.onLoading, unlike xUtils 2, which reports
				// progress while a download or an upload runs.
				copy(in, out);
				out.close();
				result = dest;
			}
			deliver(new ResponseInfo<T>((T) result, contentType), null);
		} catch (IOException e) {
			deliver(null, new HttpException(e.toString(), e));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void deliver(final ResponseInfo<T> info, final HttpException error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (state == State.CANCELLED) {
					return;
				}
				state = error == null ? State.SUCCESS : State.FAILURE;
				if (callBack == null) {
					return;
				}
				if (error == null) {
					callBack.onSuccess(info);
				} else {
					callBack.onFailure(error, error.getMessage());
				}
			}
		});
	}

	/** Form-urlencoded without files; multipart/form-data when a file is added. */
	private void writeBody(HttpURLConnection conn) throws IOException {
		conn.setDoOutput(true);
		if (params.fileParams.isEmpty()) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(encode(params.bodyParams).getBytes("UTF-8"));
			out.close();
			return;
		}
		String boundary = "----xutils" + System.nanoTime();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = new BufferedOutputStream(conn.getOutputStream());
		for (String[] p : params.bodyParams) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"\r\n"
					+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n" + p[1] + "\r\n").getBytes("UTF-8"));
		}
		for (Object[] p : params.fileParams) {
			File f = (File) p[1];
			String type = URLConnection.guessContentTypeFromName(f.getName());
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"; filename=\""
					+ f.getName() + "\"\r\nContent-Type: " + (type != null ? type : "application/octet-stream")
					+ "\r\n\r\n").getBytes("UTF-8"));
			copy(new FileInputStream(f), out);
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	private static String encode(List<String[]> pairs) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String[] p : pairs) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
					.append(p[1] == null ? "" : URLEncoder.encode(p[1], "UTF-8"));
		}
		return sb.toString();
	}

	/** The charset the Content-Type names; text without one is UTF-8, other bytes are kept one char each. */
	private static String charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring(8).replace("\"", "");
				}
			}
			if (contentType.startsWith("image/")) {
				return "ISO-8859-1";
			}
		}
		return "UTF-8";
	}

	private static String fileName(String disposition) {
		if (disposition == null) {
			return null;
		}
		int i = disposition.indexOf("filename=");
		if (i < 0) {
			return null;
		}
		String name = disposition.substring(i + 9).split(";")[0].trim().replace("\"", "");
		name = new File(name).getName();
		return name.length() > 0 ? name : null;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1; ) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
	}
}
