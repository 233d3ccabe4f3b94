/*
 * Stand-in for the QChat notification attachment (com.netease.nimlib.sdk.qchat.model.systemnotification.QChatUpdateChannelVisibilityAttachment):
 * an account gained or lost sight of a channel.
 */
package com.netease.nimlib.sdk.qchat.model.systemnotification;

import com.netease.nimlib.sdk.qchat.enums.QChatInOutType;

public class QChatUpdateChannelVisibilityAttachment {
    private final QChatInOutType inOutType;

    public QChatUpdateChannelVisibilityAttachment(QChatInOutType inOutType) {
        this.inOutType = inOutType;
    }

    public QChatInOutType getInOutType() {
        return inOutType;
    }
}
