/*
 * Stand-in for the room library's member role (com.netease.yunxin.kit.roomkit.api.NERoomRole):
 * only named by a listener method here; roles do not change in this stand-in.
 */
package com.netease.yunxin.kit.roomkit.api;

public class NERoomRole {
}
