/*
 * Stand-in for the room library's video stream types (com.netease.yunxin.kit.roomkit.api.model.NEVideoStreamType).
 */
package com.netease.yunxin.kit.roomkit.api.model;

public enum NEVideoStreamType {
    HIGH, LOW
}
