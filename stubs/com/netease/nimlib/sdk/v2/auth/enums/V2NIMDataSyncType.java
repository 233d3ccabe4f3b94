/*
 * Stand-in for the IM library's V2 data-sync kinds.
 */
package com.netease.nimlib.sdk.v2.auth.enums;

/**
 * Only the main sync kind here; the library has further kinds.
 */
public enum V2NIMDataSyncType {
    V2NIM_DATA_SYNC_MAIN
}
