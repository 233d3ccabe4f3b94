/*
 * Stand-in for the QChat notification attachment (com.netease.nimlib.sdk.qchat.model.systemnotification.QChatServerEnterLeaveAttachment):
 * an account entered or left a server.
 */
package com.netease.nimlib.sdk.qchat.model.systemnotification;

import com.netease.nimlib.sdk.qchat.enums.QChatInOutType;

public class QChatServerEnterLeaveAttachment {
    private final QChatInOutType inOutType;

    public QChatServerEnterLeaveAttachment(QChatInOutType inOutType) {
        this.inOutType = inOutType;
    }

    public QChatInOutType getInOutType() {
        return inOutType;
    }
}
