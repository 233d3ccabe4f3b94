/*
 * Stand-in for the IM library's report field: how a resource was downloaded.
 */
package com.netease.nimlib.report.model;

public enum ResourceDownloadWay {
    kResourceDownlaodWayFCS(1);

    private final int value;

    ResourceDownloadWay(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
