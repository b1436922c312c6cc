// Stands in for xUtils 2's ResponseInfo: the result of a request and the Content-Type it came with.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	public final T result;
	public final Header contentType;

	ResponseInfo(T result, String contentType) {
		this.result = result;
		this.contentType = new Header(contentType);
	}

	/** The Content-Type header of the reply; getValue() is null when the reply had none. */
	public static final class Header {
		private final String value;

		Header(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
