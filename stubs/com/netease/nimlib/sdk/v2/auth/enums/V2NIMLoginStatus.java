/*
 * Stand-in for the IM library's V2 login status.
 */
package com.netease.nimlib.sdk.v2.auth.enums;

/**
 * Only two states here; the library's enum also has a logging-in one.
 */
public enum V2NIMLoginStatus {
    V2NIM_LOGIN_STATUS_LOGOUT,
    V2NIM_LOGIN_STATUS_LOGINED
}
