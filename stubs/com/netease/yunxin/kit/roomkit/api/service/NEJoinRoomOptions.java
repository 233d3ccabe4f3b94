/*
 * Stand-in for the room library's join options (com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomOptions):
 * the defaults are all this stand-in knows.
 */
package com.netease.yunxin.kit.roomkit.api.service;

public class NEJoinRoomOptions {
}
