/*
 * Holds a message count; the setter takes an Integer, so passing null throws NullPointerException
 * on unboxing.
 */
package com.synoro.digitalgymnastic.entitiy;

public class MessageCount {
    private int messageCount;
    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(Integer messageCount) {
        this.messageCount = messageCount;
    }
}
