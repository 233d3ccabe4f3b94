/*
 * Stand-in for the IM library's V2 data-sync states.
 */
package com.netease.nimlib.sdk.v2.auth.enums;

/**
 * Only the completed state here; the library also has waiting and syncing ones.
 */
public enum V2NIMDataSyncState {
    V2NIM_DATA_SYNC_STATE_COMPLETED
}
