/*
 * Stand-in for the IM library's init options: the fields that the project sets or reads.
 */
package com.netease.nimlib.sdk;

public class SDKOptions {
    public String appKey;

    public com.netease.nimlib.sdk.misc.model.LogDesensitizationConfig logDesensitizationConfig;
}
