// Stands in for Baidu TTS's AuthInfo: the answer of the speech service to SpeechSynthesizer.auth.
package com.baidu.tts.answer.auth;

public class AuthInfo {

	private final boolean success;

	public AuthInfo(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}
}
