// Stands in for Baidu TTS's com.baidu.tts.e.d: the text encodings, as the service's code and as the charset name.
package com.baidu.tts.e;

public enum d {
	UTF8("2", "UTF-8");

	private final String code;
	private final String charset;

	d(String code, String charset) {
		this.code = code;
		this.charset = charset;
	}

	public String a() {
		return code;
	}

	public String b() {
		return charset;
	}
}
