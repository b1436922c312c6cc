// Stands in for Baidu TTS's TtsMode: how the speech service would synthesise (MIX = online, falling back to offline).
package com.baidu.tts.client;

public enum TtsMode {
	MIX
}
