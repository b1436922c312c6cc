/*
 * Read-only diary comment holding the commenter's name and the text. It is Serializable, so it can
 * ride in a Bundle.
 */
package com.synoro.digitalgymnastic.entitiy;

import java.io.Serializable;

/**
 * 日记的一条评论
 */
public class DiaryComment implements Serializable {
	String name;// 评论者名字
	String content;

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}
}
