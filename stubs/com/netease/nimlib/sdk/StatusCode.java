/*
 * Stand-in for the IM library's online status codes (com.netease.nimlib.sdk.StatusCode).
 */
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, LOGINED, LOGOUT, KICKOUT, KICK_BY_OTHER_CLIENT, FORBIDDEN
}
