/*
 * Tests how ChatroomNotificationCenter delivers events. It keeps client and chatroom listeners per
 * numeric client id and passes each event only to the listeners of that id. Delivery is deferred
 * to the main looper, so the tests drain it with Robolectric's shadowOf(...).idle() before they
 * look at what arrived. Recorder turns each callback into a line of text, so one list shows both
 * which events came and in what order. Each test uses its own ids (11 and 12, 21, 31), so
 * registrations that another test leaves in the static center cannot catch its events.
 */
package com.netease.nimlib.v2.chatroom.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.NimContextProvider;
import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomClientListener;
import com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomListener;
import com.netease.nimlib.sdk.v2.chatroom.enums.V2NIMChatroomMemberRole;
import com.netease.nimlib.sdk.v2.chatroom.enums.V2NIMChatroomStatus;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomInfo;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomKickedInfo;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMember;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatroomNotificationCenterTest {

    @Before
    public void setUp() {
        NimContextProvider.init(RuntimeEnvironment.getApplication(), null, true);
    }

    @Test
    public void eventsReachOnlyTheirClientIdsListenersAfterTheHandlerRuns() {
        Recorder one = new Recorder();
        Recorder other = new Recorder();
        // Each Recorder implements both listener interfaces, so registering it twice under one id
        // lets it log every kind of event sent to that id.
        ChatroomNotificationCenter.addClientListener(11, one);
        ChatroomNotificationCenter.addChatroomListener(11, one);
        ChatroomNotificationCenter.addClientListener(12, other);
        ChatroomNotificationCenter.addChatroomListener(12, other);
        List<V2NIMChatroomMessage> messages = Collections.singletonList(new V2NIMChatroomMessage());

        // The error is null, and the expected line shows it as the text null, so a status event is
        // delivered without an error.
        ChatroomNotificationCenter.onChatroomStatus(11, V2NIMChatroomStatus.V2NIM_CHATROOM_STATUS_ENTERED, null);
        ChatroomNotificationCenter.onReceiveMessages(11, messages);
        ChatroomNotificationCenter.onChatroomMemberExit(11, "bob");
        ChatroomNotificationCenter.onChatroomTagsUpdated(11, Collections.emptyList());
        // Still empty after four calls, which shows that listeners are not called on the calling
        // thread.
        assertTrue(one.events.isEmpty());

        // Idling the main looper runs the queued deliveries, and the expected list requires them
        // in the same order as the calls.
        shadowOf(Looper.getMainLooper()).idle();
        // The empty tag list arrives as "tags []", so an empty list is passed on, while a null
        // list is dropped in the last test.
        assertEquals(Arrays.asList("status V2NIM_CHATROOM_STATUS_ENTERED null", "messages " + messages,
                "memberExit bob", "tags []"), one.events);
        // other is registered under id 12, so it must stay empty even though it holds both
        // listener kinds.
        assertTrue(other.events.isEmpty());
    }

    @Test
    public void removedListenerGetsNothing() {
        Recorder recorder = new Recorder();
        ChatroomNotificationCenter.addClientListener(21, recorder);
        ChatroomNotificationCenter.addChatroomListener(21, recorder);
        // Adding the same listener again under the same id returns false, so a duplicate is
        // refused, not stored twice.
        assertFalse(ChatroomNotificationCenter.addChatroomListener(21, recorder));
        // A remove returns true for a registered listener and false when repeated after it is
        // gone.
        assertTrue(ChatroomNotificationCenter.removeClientListener(21, recorder));
        assertTrue(ChatroomNotificationCenter.removeChatroomListener(21, recorder));
        assertFalse(ChatroomNotificationCenter.removeChatroomListener(21, recorder));

        // These events are sent after both removals; had they arrived, the recorder would hold
        // "entered" and "selfBanned".
        ChatroomNotificationCenter.onChatroomEntered(21);
        ChatroomNotificationCenter.onSelfChatBannedUpdated(21, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorder.events.isEmpty());
    }

    @Test
    public void nullOrEmptyInputIsDropped() {
        Recorder recorder = new Recorder();
        ChatroomNotificationCenter.addClientListener(31, recorder);
        ChatroomNotificationCenter.addChatroomListener(31, recorder);

        // Each call passes null or an empty string as the event's payload; after draining, none of
        // them may reach the listener.
        ChatroomNotificationCenter.onChatroomStatus(31, null, null);
        ChatroomNotificationCenter.onChatroomExited(31, null);
        ChatroomNotificationCenter.onChatroomKicked(31, null);
        ChatroomNotificationCenter.onReceiveMessages(31, null);
        ChatroomNotificationCenter.onSendMessage(31, null, null, null);
        // An empty account ID is dropped like a null one.
        ChatroomNotificationCenter.onChatroomMemberExit(31, "");
        // A null role drops the event even though the member is present.
        ChatroomNotificationCenter.onChatroomMemberRoleUpdated(31, null, new V2NIMChatroomMember());
        ChatroomNotificationCenter.onChatroomInfoUpdated(31, null);
        // A null message client ID drops the revoke even with a time of 5.
        ChatroomNotificationCenter.onMessageRevokeNotification(31, null, 5L);
        ChatroomNotificationCenter.onChatroomTagsUpdated(31, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorder.events.isEmpty());
    }

    /** Records each callback as a line, in arrival order. */
    private static class Recorder implements V2NIMChatroomClientListener, V2NIMChatroomListener {
        final List<String> events = new ArrayList<>();

        /**
         * Only status, messages, member exit and tags put their arguments in the line, because
         * only those lines are compared by value.
         */
        @Override public void onChatroomStatus(V2NIMChatroomStatus status, V2NIMError error) { events.add("status " + status + " " + error); }
        @Override public void onChatroomEntered() { events.add("entered"); }
        @Override public void onChatroomExited(V2NIMError error) { events.add("exited"); }
        @Override public void onChatroomKicked(V2NIMChatroomKickedInfo kickedInfo) { events.add("kicked"); }
        @Override public void onReceiveMessages(List<V2NIMChatroomMessage> messages) { events.add("messages " + messages); }
        @Override public void onSendMessage(V2NIMChatroomMessage message) { events.add("sent"); }
        @Override public void onChatroomMemberEnter(V2NIMChatroomMember member) { events.add("memberEnter"); }
        @Override public void onChatroomMemberExit(String accountId) { events.add("memberExit " + accountId); }
        @Override public void onChatroomMemberRoleUpdated(V2NIMChatroomMemberRole newRole, V2NIMChatroomMember member) { events.add("role"); }
        @Override public void onChatroomMemberInfoUpdated(V2NIMChatroomMember member) { events.add("memberInfo"); }
        @Override public void onSelfChatBannedUpdated(boolean isBanned) { events.add("selfBanned"); }
        @Override public void onSelfTempChatBannedUpdated(boolean isBanned, long muteDuration) { events.add("selfTempBanned"); }
        @Override public void onChatroomInfoUpdated(V2NIMChatroomInfo chatroom) { events.add("info"); }
        @Override public void onChatroomChatBannedUpdated(boolean isBanned) { events.add("roomBanned"); }
        @Override public void onMessageRevokedNotification(String messageClientId, long time) { events.add("revoked"); }
        @Override public void onChatroomTagsUpdated(List<String> tags) { events.add("tags " + tags); }
    }
}
