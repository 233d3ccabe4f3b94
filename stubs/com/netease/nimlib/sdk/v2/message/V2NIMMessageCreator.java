/*
 * Stand-in for the IM library's V2 message factory.
 */
package com.netease.nimlib.sdk.v2.message;

import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class V2NIMMessageCreator {
    private V2NIMMessageCreator() {
    }

    public static V2NIMMessage createTextMessage(String text) {
        return new V2NIMMessage(null, V2NIMMessageType.V2NIM_MESSAGE_TYPE_TEXT, text, null);
    }

    public static V2NIMMessage createImageMessage(String imagePath, String name, String sceneName, Integer width, Integer height) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("path", imagePath);
        a.put("name", name);
        a.put("sceneName", sceneName);
        a.put("width", width);
        a.put("height", height);
        return new V2NIMMessage(null, V2NIMMessageType.V2NIM_MESSAGE_TYPE_IMAGE, null, Collections.unmodifiableMap(a));
    }

    public static V2NIMMessage createCustomMessage(String text, String rawAttachment) {
        return new V2NIMMessage(null, V2NIMMessageType.V2NIM_MESSAGE_TYPE_CUSTOM, text, Collections.singletonMap("raw", rawAttachment));
    }
}
