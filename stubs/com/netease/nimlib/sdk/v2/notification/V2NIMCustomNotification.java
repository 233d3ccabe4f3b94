/*
 * Stand-in for the IM library's V2 custom notification: sender, receiver, content and time.
 */
package com.netease.nimlib.sdk.v2.notification;

public class V2NIMCustomNotification {
    private final String senderId;
    private final String receiverId;
    private final String content;
    private final long timestamp;

    public V2NIMCustomNotification(String senderId, String receiverId, String content, long timestamp) {
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.content = content;
        this.timestamp = timestamp;
    }

    public String getSenderId() { return senderId; }

    public String getReceiverId() { return receiverId; }

    public String getContent() { return content; }

    public long getTimestamp() { return timestamp; }
}
