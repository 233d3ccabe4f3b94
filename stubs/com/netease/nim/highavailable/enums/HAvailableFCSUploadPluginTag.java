/*
 * Stand-in for the native transfer library's enum: the storage plugin an upload goes to.
 */
package com.netease.nim.highavailable.enums;

public enum HAvailableFCSUploadPluginTag {
    kNos(0),
    kS3(1);

    private final int value;

    HAvailableFCSUploadPluginTag(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
