/*
 * Stand-in for the IM library's V2 message service: P2P sending through the in-process IM server
 * (NimServer); received messages get their status-bar notification (MsgServiceImpl) and go to
 * the listeners.
 */
package com.netease.nimlib.sdk.v2.message;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.V2NIMFailureCallback;
import com.netease.nimlib.sdk.v2.V2NIMProgressCallback;
import com.netease.nimlib.sdk.v2.V2NIMSuccessCallback;
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginServiceImpl;
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType;
import com.netease.nimlib.sdk.v2.message.params.V2NIMSendMessageParams;
import com.netease.nimlib.sdk.v2.message.result.V2NIMSendMessageResult;
import com.netease.nimlib.server.NimServer;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2NIMMessageServiceImpl implements V2NIMMessageService {
    public static final int CODE_INVALID_PARAMETER = 414;

    private final List<V2NIMMessageListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void sendMessage(V2NIMMessage message, String conversationId, V2NIMSendMessageParams params,
                            V2NIMSuccessCallback<V2NIMSendMessageResult> success, V2NIMFailureCallback failure,
                            V2NIMProgressCallback progress) {
        // Only P2P conversations owned by the logged-in account are accepted, where the library
        // also sends to teams; params is ignored and progress is never called.
        String me = NIMClient.getCurrentAccount();
        String[] parts = conversationId == null ? new String[0] : conversationId.split("\\|", -1);
        V2NIMError error = null;
        if (me == null) {
            error = new V2NIMError(V2NIMLoginServiceImpl.CODE_NOT_LOGGED_IN, "not logged in");
        } else if (message == null || parts.length != 3 || !parts[0].equals(me)
                || !parts[1].equals(String.valueOf(V2NIMConversationType.V2NIM_CONVERSATION_TYPE_P2P.getValue()))) {
            error = new V2NIMError(CODE_INVALID_PARAMETER, "invalid message or conversationId: " + conversationId);
        } else if (message.getMessageType() == V2NIMMessageType.V2NIM_MESSAGE_TYPE_IMAGE
                && !new File(String.valueOf(message.getAttachment().get("path"))).isFile()) {
            error = new V2NIMError(CODE_INVALID_PARAMETER, "image file not found: " + message.getAttachment().get("path"));
        } else {
            message.setRoute(me, parts[2], conversationId, System.currentTimeMillis());
            // No upload happens: the image path reaches the receiver as it is, where the library
            // uploads the file first.
            error = NimServer.get().sendMessage(me, parts[2], message);
        }
        if (error != null) {
            if (failure != null) failure.onFailure(error);
            return;
        }
        for (V2NIMMessageListener l : listeners) l.onSendMessage(message);
        if (success != null) success.onSuccess(new V2NIMSendMessageResult(message));
    }

    /** Messages the server delivered to this client. */
    public void onReceive(List<V2NIMMessage> messages) {
        MsgServiceImpl msgService = (MsgServiceImpl) NIMClient.getService(MsgService.class);
        for (V2NIMMessage m : messages) msgService.notifyIncoming(m);
        for (V2NIMMessageListener l : listeners) l.onReceiveMessages(messages);
    }

    @Override
    public void addMessageListener(V2NIMMessageListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeMessageListener(V2NIMMessageListener listener) {
        listeners.remove(listener);
    }
}
