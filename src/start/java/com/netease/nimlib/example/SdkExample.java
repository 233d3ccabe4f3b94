package com.netease.nimlib.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.NimContextProvider;
import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.ai.params.V2NIMAIModelCallContent;
import com.netease.nimlib.sdk.v2.ai.params.V2NIMAIModelCallMessage;
import com.netease.nimlib.sdk.v2.ai.params.V2NIMProxyAIModelCallParams;
import com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomClientListener;
import com.netease.nimlib.sdk.v2.chatroom.enums.V2NIMChatroomStatus;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomKickedInfo;
import com.netease.nimlib.v2.chatroom.notification.ChatroomNotificationCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The SDK modules' one short example: each module's part is one @Test method. */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    /** Chat-room notification centre (job 15) and AI-call parameters (job 16). */
    @Test
    public void chatroomNotificationsAndAiCallParams() {
        NimContextProvider.init(RuntimeEnvironment.getApplication(), null, true);
        int clientId = 1;
        V2NIMChatroomClientListener listener = new V2NIMChatroomClientListener() {
            @Override
            public void onChatroomStatus(V2NIMChatroomStatus status, V2NIMError error) {
                System.out.println("chatroom client " + clientId + " status: " + status);
            }

            @Override
            public void onChatroomEntered() {
                System.out.println("chatroom client " + clientId + " entered");
            }

            @Override
            public void onChatroomExited(V2NIMError error) {
                System.out.println("chatroom client " + clientId + " exited: " + error);
            }

            @Override
            public void onChatroomKicked(V2NIMChatroomKickedInfo kickedInfo) {
                System.out.println("chatroom client " + clientId + " kicked");
            }
        };
        System.out.println("listener added: " + ChatroomNotificationCenter.addClientListener(clientId, listener));
        ChatroomNotificationCenter.onChatroomStatus(clientId, V2NIMChatroomStatus.V2NIM_CHATROOM_STATUS_ENTERED, null);
        ChatroomNotificationCenter.onChatroomEntered(clientId);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("listener removed: " + ChatroomNotificationCenter.removeClientListener(clientId, listener));

        V2NIMProxyAIModelCallParams params = new V2NIMProxyAIModelCallParams.Builder()
                .accountId("alice")
                .requestId("req-1")
                .content(new V2NIMAIModelCallContent("Summarise today's chat"))
                .messages(Collections.singletonList(new V2NIMAIModelCallMessage("user", "hi")))
                .promptVariables("{\"topic\":\"weekend trip\"}")
                .build();
        System.out.println("AI call params valid: " + params.isValid());
        params.setPromptVariables("topic=weekend trip");
        System.out.println("AI call params with non-JSON promptVariables valid: " + params.isValid());
    }
}
