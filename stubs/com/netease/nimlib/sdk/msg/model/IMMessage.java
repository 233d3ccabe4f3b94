/*
 * Stand-in for the IM library's (V1) message view that notification callbacks get.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

public interface IMMessage {
    /** The sender's push text; null when the sender set none. */
    String getPushContent();

    MsgTypeEnum getMsgType();
}
