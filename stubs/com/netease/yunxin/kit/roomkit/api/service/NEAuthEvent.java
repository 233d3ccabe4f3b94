/*
 * Stand-in for the room library's auth events (com.netease.yunxin.kit.roomkit.api.service.NEAuthEvent).
 */
package com.netease.yunxin.kit.roomkit.api.service;

public enum NEAuthEvent {
    LOGGED_IN, LOGGED_OUT, TOKEN_EXPIRED
}
