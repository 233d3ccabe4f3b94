/*
 * Stand-in for the IM library's V2 change of the account's other logged-in clients.
 */
package com.netease.nimlib.sdk.v2.auth.enums;

public enum V2NIMLoginClientChange {
    V2NIM_LOGIN_CLIENT_CHANGE_LOGIN,
    V2NIM_LOGIN_CLIENT_CHANGE_LOGOUT
}
