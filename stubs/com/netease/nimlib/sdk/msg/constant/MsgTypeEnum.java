/*
 * Stand-in for the IM library's (V1) message types.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    undef,
    text,
    image,
    custom
}
