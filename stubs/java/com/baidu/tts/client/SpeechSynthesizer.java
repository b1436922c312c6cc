// Stands in for Baidu TTS's SpeechSynthesizer, a cloud speech service that isn't here: auth refuses, speak logs the text and reports that the engine isn't initialised.
package com.baidu.tts.client;

import android.content.Context;
import android.util.Log;

import com.baidu.tts.answer.auth.AuthInfo;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

	public static final String PARAM_VOLUME = "volume";
	public static final String PARAM_SPEED = "speed";
	public static final String PARAM_PITCH = "pitch";
	public static final String PARAM_SPEAKER = "speaker";
	public static final String PARAM_MIX_MODE = "mix_mode";
	public static final String MIX_MODE_HIGH_SPEED_NETWORK = "HIGH_SPEED_NETWORK";

	/** speak() or initTts() without a successful auth(). */
	private static final int ERROR_NOT_INITIALISED = -1;

	private static final String TAG = "TtsStandIn";
	private static SpeechSynthesizer instance;

	private final Map<String, String> params = new HashMap<String, String>();
	private SpeechSynthesizerListener listener;
	private String apiKey;
	private String appId;
	private int utterances;

	public static synchronized SpeechSynthesizer getInstance() {
		if (instance == null) {
			instance = new SpeechSynthesizer();
		}
		return instance;
	}

	public void setContext(Context context) {
	}

	public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
		this.listener = listener;
	}

	public void setApiKey(String apiKey, String secretKey) {
		this.apiKey = apiKey;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setParam(String key, String value) {
		params.put(key, value);
	}

	/** The keys would be checked by the service, which can't be reached here: the answer is always a refusal. */
	public AuthInfo auth(TtsMode mode) {
		Log.w(TAG, "auth " + mode + " refused: no speech service to check app id " + appId + " / key " + apiKey);
		return new AuthInfo(false);
	}

	/** The engine starts only after a successful auth, which can't be had here. */
	public int initTts(TtsMode mode) {
		return ERROR_NOT_INITIALISED;
	}

	/** Logs the text it was asked to say and reports to the listener that the engine isn't initialised. */
	public int speak(String text) {
		String utteranceId = String.valueOf(utterances++);
		Log.i(TAG, "asked to say: " + text + " " + params);
		if (listener != null) {
			listener.onError(utteranceId, new SpeechError());
		}
		return ERROR_NOT_INITIALISED;
	}
}
