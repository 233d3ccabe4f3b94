/*
 * Stand-in for the IM library's report field: the storage plugin an upload went to.
 */
package com.netease.nimlib.report.model;

import com.netease.nim.highavailable.enums.HAvailableFCSUploadPluginTag;

public enum UploadPluginType {
    UNKNOWN(0),
    NOS(1),
    S3(2);

    private final int value;

    UploadPluginType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static UploadPluginType fromPluginTag(HAvailableFCSUploadPluginTag tag) {
        if (tag == HAvailableFCSUploadPluginTag.kNos) {
            return NOS;
        }
        return tag == HAvailableFCSUploadPluginTag.kS3 ? S3 : UNKNOWN;
    }
}
