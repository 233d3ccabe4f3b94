/*
 * Stand-in for the IM library's V2 error (com.netease.nimlib.sdk.v2.V2NIMError). Minimal: the
 * chat-room notification centre only passes it on and logs it; branch im owns the full stand-in.
 */
package com.netease.nimlib.sdk.v2;

public class V2NIMError {
}
