/*
 * Stand-in for the IM library's V2 send-message parameters (none used here).
 */
package com.netease.nimlib.sdk.v2.message.params;

public class V2NIMSendMessageParams {
}
