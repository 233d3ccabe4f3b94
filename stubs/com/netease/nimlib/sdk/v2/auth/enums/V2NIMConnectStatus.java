/*
 * Stand-in for the IM library's V2 connection status.
 */
package com.netease.nimlib.sdk.v2.auth.enums;

/**
 * Only two states here; the library's enum also has connecting ones.
 */
public enum V2NIMConnectStatus {
    V2NIM_CONNECT_STATUS_DISCONNECTED,
    V2NIM_CONNECT_STATUS_CONNECTED
}
