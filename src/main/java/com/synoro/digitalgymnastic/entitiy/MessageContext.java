/*
 * Holds one page of messages from a message query, in the order received.
 */
package com.synoro.digitalgymnastic.entitiy;

import java.util.List;

/**
 * queryMessage 的一页消息
 */
public class MessageContext {
	List<Message> messageList;

	public List<Message> getMessageList() {
		return messageList;
	}
}
