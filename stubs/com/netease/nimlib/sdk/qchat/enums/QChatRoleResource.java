/*
 * Stand-in for the QChat role permissions (com.netease.nimlib.sdk.qchat.enums.QChatRoleResource):
 * the RTC channel ones the media kit checks.
 */
package com.netease.nimlib.sdk.qchat.enums;

public enum QChatRoleResource {
    RTC_CHANNEL_OPEN_CLOSE_EVERYONE_MICROPHONE, RTC_CHANNEL_OPEN_CLOSE_EVERYONE_CAMERA
}
