/*
 * Stand-in for the IM library's V2 detail of being kicked offline.
 */
package com.netease.nimlib.sdk.v2.auth.model;

/**
 * Empty here; the library's class carries the kick reason and client type.
 */
public class V2NIMKickedOfflineDetail {
}
