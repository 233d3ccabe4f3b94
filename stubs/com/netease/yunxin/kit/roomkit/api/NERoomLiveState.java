/*
 * Stand-in for the room library's live state (com.netease.yunxin.kit.roomkit.api.NERoomLiveState):
 * only named by a listener method here; rooms of this stand-in do not go live.
 */
package com.netease.yunxin.kit.roomkit.api;

public enum NERoomLiveState {
}
