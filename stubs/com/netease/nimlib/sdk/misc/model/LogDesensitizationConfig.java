/*
 * Stand-in for the IM library's log desensitization settings (SDKOptions.logDesensitizationConfig).
 */
package com.netease.nimlib.sdk.misc.model;

public class LogDesensitizationConfig {
    /** Whether the query part of URLs (where tokens travel) is masked in logs. */
    public boolean hideUrlQuery = true;
}
