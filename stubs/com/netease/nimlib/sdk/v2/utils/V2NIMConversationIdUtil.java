/*
 * Stand-in for the IM library's V2 conversation-id helper: "owner|type|target", the owner being
 * the logged-in account.
 */
package com.netease.nimlib.sdk.v2.utils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType;

public final class V2NIMConversationIdUtil {
    private V2NIMConversationIdUtil() {
    }

    public static String conversationId(String targetId, V2NIMConversationType type) {
        return conversationId(NIMClient.getCurrentAccount(), targetId, type);
    }

    /** The id as the owner's client sees it (the server builds the receiver's with this). */
    public static String conversationId(String ownerId, String targetId, V2NIMConversationType type) {
        return ownerId + "|" + type.getValue() + "|" + targetId;
    }
}
