// Stands in for Baidu TTS's SpeechError: why a request to speak failed.
package com.baidu.tts.client;

public class SpeechError {

	public final int code;
	public final String description;

	public SpeechError(int code, String description) {
		this.code = code;
		this.description = description;
	}

	@Override
	public String toString() {
		return code + " " + description;
	}
}
