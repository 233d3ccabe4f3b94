/*
 * Stand-in for the IM library's message sending state (com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageSendingState).
 */
package com.netease.nimlib.sdk.v2.message.enums;

/**
 * Only three states here; the library's enum also has an unknown one.
 */
public enum V2NIMMessageSendingState {
    V2NIM_MESSAGE_SENDING_STATE_SENDING,
    V2NIM_MESSAGE_SENDING_STATE_SUCCEEDED,
    V2NIM_MESSAGE_SENDING_STATE_FAILED
}
