// Stands in for Baidu TTS's AuthInfo: the answer of the speech service to SpeechSynthesizer.auth.
package com.baidu.tts.answer.auth;

public class AuthInfo {

	private final boolean success;
	private final String message;

	public AuthInfo(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	@Override
	public String toString() {
		return message;
	}
}
