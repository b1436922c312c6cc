// Stands in for Baidu TTS's SpeechError: why a request to speak failed.
package com.baidu.tts.client;

public class SpeechError {
}
