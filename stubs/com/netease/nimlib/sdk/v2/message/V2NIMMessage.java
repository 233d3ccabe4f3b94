/*
 * Stand-in for the IM library's V2 message: type, sub-type, text, attachment and, once sent or
 * received, its sender, receiver, conversation and time.
 */
package com.netease.nimlib.sdk.v2.message;

import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType;

import java.util.Map;
import java.util.UUID;

public class V2NIMMessage {
    private final String messageClientId;
    private final V2NIMMessageType messageType;
    private final String text;
    /** Image: path, name, sceneName, width, height; custom: raw. */
    private final Map<String, Object> attachment;
    private int subType;
    private String senderId;
    private String receiverId;
    private String conversationId;
    private long createTime;

    V2NIMMessage(String messageClientId, V2NIMMessageType messageType, String text, Map<String, Object> attachment) {
        this.messageClientId = messageClientId == null ? UUID.randomUUID().toString() : messageClientId;
        this.messageType = messageType;
        this.text = text;
        this.attachment = attachment;
    }

    public String getMessageClientId() { return messageClientId; }

    public V2NIMMessageType getMessageType() { return messageType; }

    public String getText() { return text; }

    /**
     * Gives a plain map here, where the library gives a V2NIMMessageAttachment object, an image
     * attachment for image messages.
     */
    public Map<String, Object> getAttachment() { return attachment; }

    public int getSubType() { return subType; }

    public void setSubType(int subType) { this.subType = subType; }

    public String getSenderId() { return senderId; }

    public String getReceiverId() { return receiverId; }

    public String getConversationId() { return conversationId; }

    public long getCreateTime() { return createTime; }

    /** Client/server side: where the message goes and when it was sent. */
    public void setRoute(String senderId, String receiverId, String conversationId, long createTime) {
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.conversationId = conversationId;
        this.createTime = createTime;
    }

    /** Server side: the receiver's own copy. */
    public V2NIMMessage copy() {
        V2NIMMessage m = new V2NIMMessage(messageClientId, messageType, text, attachment);
        m.subType = subType;
        m.setRoute(senderId, receiverId, conversationId, createTime);
        return m;
    }

    @Override
    public String toString() {
        return "V2NIMMessage{" + messageType + ", " + senderId + "->" + receiverId + ", " + text + ", " + attachment + "}";
    }
}
