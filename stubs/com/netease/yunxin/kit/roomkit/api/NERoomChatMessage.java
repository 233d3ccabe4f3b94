/*
 * Stand-in for the room library's chat message (com.netease.yunxin.kit.roomkit.api.NERoomChatMessage):
 * only named by a listener method here; rooms of this stand-in carry no chat.
 */
package com.netease.yunxin.kit.roomkit.api;

public interface NERoomChatMessage {
}
