/*
 * Stand-in for the IM library's chat-room message (com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMessage):
 * the sending and attachment upload states the notification centre logs.
 */
package com.netease.nimlib.sdk.v2.chatroom.model;

import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageAttachmentUploadState;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageSendingState;

public class V2NIMChatroomMessage {
    private V2NIMMessageSendingState sendingState;
    private V2NIMMessageAttachmentUploadState attachmentUploadState;

    public V2NIMMessageSendingState getSendingState() {
        return sendingState;
    }

    public void setSendingState(V2NIMMessageSendingState sendingState) {
        this.sendingState = sendingState;
    }

    public V2NIMMessageAttachmentUploadState getAttachmentUploadState() {
        return attachmentUploadState;
    }

    public void setAttachmentUploadState(V2NIMMessageAttachmentUploadState attachmentUploadState) {
        this.attachmentUploadState = attachmentUploadState;
    }
}
