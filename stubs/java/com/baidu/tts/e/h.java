// Stands in for Baidu TTS's com.baidu.tts.e.h: the languages a synthesis can use, by their code.
package com.baidu.tts.e;

public enum h {
	ZH("ZH");

	private final String code;

	h(String code) {
		this.code = code;
	}

	public String a() {
		return code;
	}

	/** The language with this code, or null. */
	public static h a(String code) {
		for (h language : values()) {
			if (language.code.equalsIgnoreCase(code)) {
				return language;
			}
		}
		return null;
	}
}
