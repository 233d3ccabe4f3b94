/*
 * Stand-in for the room library's auth listener (com.netease.yunxin.kit.roomkit.api.service.NEAuthListener).
 */
package com.netease.yunxin.kit.roomkit.api.service;

public interface NEAuthListener {
    void onAuthEvent(NEAuthEvent event);
}
