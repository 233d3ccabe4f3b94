/*
 * Stand-in for the IM library's report field: how a transfer ended.
 */
package com.netease.nimlib.report.model;

import com.netease.nim.highavailable.enums.HAvailableFCSErrorCode;

public enum ResourceTransferResult {
    kSucceed(0),
    kFailed(1),
    kCanceled(2);

    private final int value;

    ResourceTransferResult(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ResourceTransferResult fromErrorCode(HAvailableFCSErrorCode code) {
        if (code == HAvailableFCSErrorCode.kOK) {
            return kSucceed;
        }
        return code == HAvailableFCSErrorCode.kCancel ? kCanceled : kFailed;
    }
}
