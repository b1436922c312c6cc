// Stands in for Baidu TTS's com.baidu.tts.l.a, the base of the parameter holder com.baidu.tts.k.d.
package com.baidu.tts.l;

public class a<T> {
}
