/*
 * Stand-in for the IM library's V2 message service.
 */
package com.netease.nimlib.sdk.v2.message;

import com.netease.nimlib.sdk.v2.V2NIMFailureCallback;
import com.netease.nimlib.sdk.v2.V2NIMProgressCallback;
import com.netease.nimlib.sdk.v2.V2NIMSuccessCallback;
import com.netease.nimlib.sdk.v2.message.params.V2NIMSendMessageParams;
import com.netease.nimlib.sdk.v2.message.result.V2NIMSendMessageResult;

/**
 * Only sending and listeners are declared; the library's service has many more calls, such as
 * revoking and querying messages.
 */
public interface V2NIMMessageService {
    void sendMessage(V2NIMMessage message, String conversationId, V2NIMSendMessageParams params,
                     V2NIMSuccessCallback<V2NIMSendMessageResult> success, V2NIMFailureCallback failure,
                     V2NIMProgressCallback progress);

    void addMessageListener(V2NIMMessageListener listener);

    void removeMessageListener(V2NIMMessageListener listener);
}
