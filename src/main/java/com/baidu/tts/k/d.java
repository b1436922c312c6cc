/*
 * Holds three numeric settings as strings, each defaulting to "5", plus a language value and a
 * file-encoding value, with a getter and setter for each. v, w and x parse c_2, a and b_3 to long,
 * so a non-numeric string stored through l, j or k makes them throw NumberFormatException.
 */
package com.baidu.tts.k;

public class d<T> extends com.baidu.tts.l.a<T>{
 
	// 默认5
	private String a = "5";
	// 默认5
	private String b_3 = "5";
	// 默认5
	private String c_2 = "5";
	// 语言
	private com.baidu.tts.e.h d_3 = com.baidu.tts.e.h.ZH;
	// 文件编码
	private com.baidu.tts.e.d e = com.baidu.tts.e.d.UTF8;
 
	
	public String p() {
		return e.a();
	}

	public String q() {
		return e.b();
	}

	public void a(com.baidu.tts.e.d e) {
		this.e = e;
	}

	public String r() {
		return d_3.a();
	}

	/**
	 * Stores the result of the language type's static lookup on s, not s itself.
	 */
	public void i(String s) {
		this.d_3 = com.baidu.tts.e.h.a(s);
	}

	public String s() {
		return a;
	}

	public void j(String a) {
		this.a = a;
	}

	public String t() {
		return b_3;
	}

	public void k(String b_3) {
		this.b_3 = b_3;
	}

	public String u() {
		return c_2;
	}

	public void l(String c_2) {
		this.c_2 = c_2;
	}


	public long v() {
		return Long.parseLong(c_2);
	}

	public long w() {
		return Long.parseLong(a);
	}

	public long x() {
		return Long.parseLong(b_3);
	}
}
