/*
 * Read-only message addressed to a diary owner or user. The type code says which kind of message
 * it is. The source fields identify the customer who sent it, and diaryId links it to the diary
 * concerned.
 */
package com.synoro.digitalgymnastic.entitiy;

/**
 * 消息（日记被分享、评论、点赞时发给日记主人的消息等）
 */
public class Message {
	/**
	 * Server-side id of this message.
	 */
	long messageId;
	/** 1 系统消息，2 教练课程，3 分享的课程，4 分享日记，5 评论日记，6 点赞日记，8 商户预约 */
	short type;
	String title;// 动作，如“赞了你”
	String content;// 日记的文字
	long sourceId;// 发出者（顾客）id
	String sourceName;
	String sourceAvatar;
	/**
	 * Diary the message refers to, for the diary-related types.
	 */
	long diaryId;
	String createdTime;// yyyy-MM-dd HH:mm:ss

	public long getMessageId() {
		return messageId;
	}

	public short getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public long getSourceId() {
		return sourceId;
	}

	public String getSourceName() {
		return sourceName;
	}

	public String getSourceAvatar() {
		return sourceAvatar;
	}

	public long getDiaryId() {
		return diaryId;
	}

	public String getCreatedTime() {
		return createdTime;
	}
}
