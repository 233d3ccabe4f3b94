/*
 * Stand-in for the native transfer library's enum: what of a resource is fetched.
 */
package com.netease.nim.highavailable.enums;

public enum HAvailableFCSDownloadType {
    kSource(0),
    kThumbnail(1),
    kVideoCover(2);

    private final int value;

    HAvailableFCSDownloadType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
