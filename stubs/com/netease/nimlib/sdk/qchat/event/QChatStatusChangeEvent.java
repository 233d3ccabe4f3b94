/*
 * Stand-in for the QChat login status event (com.netease.nimlib.sdk.qchat.event.QChatStatusChangeEvent).
 */
package com.netease.nimlib.sdk.qchat.event;

import com.netease.nimlib.sdk.StatusCode;

public class QChatStatusChangeEvent {
    private final StatusCode status;

    public QChatStatusChangeEvent(StatusCode status) {
        this.status = status;
    }

    public StatusCode getStatus() {
        return status;
    }
}
