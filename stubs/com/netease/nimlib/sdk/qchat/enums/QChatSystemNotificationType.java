/*
 * Stand-in for the QChat system notification types (com.netease.nimlib.sdk.qchat.enums.QChatSystemNotificationType):
 * the two the QChat server stand-in sends.
 */
package com.netease.nimlib.sdk.qchat.enums;

public enum QChatSystemNotificationType {
    SERVER_ENTER_LEAVE, CHANNEL_VISIBILITY_UPDATE
}
