/*
 * Stand-in for the IM library's V2 login options (none used here).
 */
package com.netease.nimlib.sdk.v2.auth.option;

/**
 * Empty here; the library's class has settings that shape the login.
 */
public class V2NIMLoginOption {
}
