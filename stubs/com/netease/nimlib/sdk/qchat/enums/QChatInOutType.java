/*
 * Stand-in for the QChat in/out direction of a notification (com.netease.nimlib.sdk.qchat.enums.QChatInOutType).
 */
package com.netease.nimlib.sdk.qchat.enums;

public enum QChatInOutType {
    IN, OUT
}
