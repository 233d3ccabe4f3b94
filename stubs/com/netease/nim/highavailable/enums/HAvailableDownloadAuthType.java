/*
 * Stand-in for the native transfer library's enum: how downloads authenticate.
 */
package com.netease.nim.highavailable.enums;

public enum HAvailableDownloadAuthType {
    kNone(0),
    kCustomToken(1),
    kBackSourceToken(2);

    private final int value;

    HAvailableDownloadAuthType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
