/*
 * Stand-in for the native transfer library's enum: how a transfer or look-up ended.
 */
package com.netease.nim.highavailable.enums;

public enum HAvailableFCSErrorCode {
    kOK(0),
    kError(1),
    kCancel(2),
    kErrorMoveFile(3),
    kInvalidTag(4);

    private final int value;

    HAvailableFCSErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
