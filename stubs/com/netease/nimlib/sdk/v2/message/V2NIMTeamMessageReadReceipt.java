/*
 * Stand-in for the IM library's V2NIMTeamMessageReadReceipt (a V2NIMMessageListener argument; none is sent here).
 */
package com.netease.nimlib.sdk.v2.message;

public class V2NIMTeamMessageReadReceipt {
}
