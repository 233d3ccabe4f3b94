/*
 * Routes chatroom events to listeners registered per chatroom client id, using two static
 * registries: one for client-level listeners (status, enter, exit, kick) and one for in-room
 * listeners (messages, members, bans, info, tags). Callers register through the add and remove
 * methods keyed by client id. Each event method then looks up the set for that same id and drops
 * the event if its payload is missing or no set exists. Otherwise it logs the event and posts one
 * runnable that calls every listener in the set. Delivery goes through one shared handler built
 * when the class loads, so the event methods return before any listener runs, and runnables posted
 * to that handler run in posting order.
 */
package com.netease.nimlib.v2.chatroom.notification;

import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.netease.nimlib.NimContextProvider;
import com.netease.nimlib.concurrent.handler.NimHandlerFactory;
import com.netease.nimlib.task.HandlerConfig;
import com.netease.nimlib.log.NimLogger;
import com.netease.nimlib.utils.CollectionUtils;
import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomClientListener;
import com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomListener;
import com.netease.nimlib.sdk.v2.chatroom.enums.V2NIMChatroomMemberRole;
import com.netease.nimlib.sdk.v2.chatroom.enums.V2NIMChatroomStatus;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomInfo;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomKickedInfo;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMember;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMessage;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageAttachmentUploadState;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageSendingState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * All members are static, so registrations are shared across the process and keyed only by the int
 * client id.
 */
public class ChatroomNotificationCenter {

    /**
     * Maps a client id to its in-room listeners. A set is created on the first add, and no code in
     * this class removes it from the map, so it stays even after its last listener is removed.
     */
    private static final SparseArray<CopyOnWriteArraySet<V2NIMChatroomListener>> chatroomListeners = new SparseArray<>();
    /**
     * Same layout for client listeners. The status, enter, exit and kick events read this map and
     * all other events read chatroomListeners, so a listener added to the wrong map receives
     * nothing.
     */
    private static final SparseArray<CopyOnWriteArraySet<V2NIMChatroomClientListener>> chatroomClientListeners = new SparseArray<>();
    /**
     * Built once at class load from the context provider; post2 always posts to it and
     * postOnHandler falls back to it.
     */
    private static Handler mainHandler = NimHandlerFactory.newHandler(NimContextProvider.getContext());


    /**
     * Creates the set lazily on the first registration for an id. Returns false when the listener
     * is already in the set, because sets keep no duplicates, so adding the same listener twice
     * still gives one callback per event.
     */
    public static boolean addClientListener(int chatroomClientId, V2NIMChatroomClientListener listener) {
        CopyOnWriteArraySet<V2NIMChatroomClientListener> chatroomClientListenerSet = chatroomClientListeners.get(chatroomClientId);
        if (chatroomClientListenerSet == null) {
            chatroomClientListenerSet = new CopyOnWriteArraySet<>();
            chatroomClientListeners.put(chatroomClientId, chatroomClientListenerSet);
        }
       return chatroomClientListenerSet.add(listener);
    }

    /**
     * Returns true without doing anything when no listener was ever added for this id, but false
     * when a set exists and the listener is not in it, so the result alone does not tell whether a
     * removal happened.
     */
    public static boolean removeClientListener(int chatroomClientId, V2NIMChatroomClientListener listener) {
        CopyOnWriteArraySet<V2NIMChatroomClientListener> chatroomClientListenerSet = chatroomClientListeners.get(chatroomClientId);
        if (chatroomClientListenerSet == null) {
            return true;
        }
        return chatroomClientListenerSet.remove(listener);
    }


    /**
     * Mirrors addClientListener for in-room listeners; an id registered in one map has no
     * listeners in the other until they are added there too.
     */
    public static boolean addChatroomListener(int chatroomClientId, V2NIMChatroomListener listener) {
        CopyOnWriteArraySet<V2NIMChatroomListener> chatroomListenerSet = chatroomListeners.get(chatroomClientId);
        if (chatroomListenerSet == null) {
            chatroomListenerSet = new CopyOnWriteArraySet<>();
            chatroomListeners.put(chatroomClientId, chatroomListenerSet);
        }
        return chatroomListenerSet.add(listener);
    }

    public static boolean removeChatroomListener(int chatroomClientId, V2NIMChatroomListener listener) {
        CopyOnWriteArraySet<V2NIMChatroomListener> chatroomListenerSet = chatroomListeners.get(chatroomClientId);
        if (chatroomListenerSet == null) {
            return true;
        }
        return chatroomListenerSet.remove(listener);
    }

    /**
     * Per-client log tag; for example, id 7 gives "V2NIMChatroomNotificationCenter#7", which keeps
     * logs from several clients apart.
     */
    private static String buildTag(int clientId) {
        return "V2NIMChatroomNotificationCenter#" + clientId;
    }

    /**
     * 推送信息的接收，必须指定原始客户端所归属的id
     */
    public static void onChatroomStatus(int clientId, V2NIMChatroomStatus status, V2NIMError error) {
        // Only the case where both are null is dropped. A status with a null error, or an error
        // with a null status, is passed to listeners as is.
        if (status == null && error == null) {
            NimLogger.f(buildTag(clientId), "onChatroomStatus, status and error is null");
            return;
        }
        NimLogger.d(buildTag(clientId), "onChatroomStatus, status: " + status + ", error: " + error);
        // The set is fetched before posting, so the runnable holds this set object itself.
        // Listeners added to it before the runnable runs are still called. Iteration over a
        // CopyOnWriteArraySet uses a snapshot, so a listener that removes itself inside its
        // callback does not break the loop.
        CopyOnWriteArraySet<V2NIMChatroomClientListener> listeners = chatroomClientListeners.get(clientId);
        if (listeners == null) {
            NimLogger.f(buildTag(clientId), "onChatroomStatus, listeners is null,chatroomClientId = " + clientId);
            return;
        }
        NimLogger.d(buildTag(clientId), "onChatroomStatus, error: " + error);
        // Listeners run later on the shared handler, not on the thread that reported the event.
        post2(() -> {
            for (V2NIMChatroomClientListener item : listeners) {
                item.onChatroomStatus(status, error);
            }
        });
    }

    /**
     * Carries no payload, so the only check is whether a listener set exists for the id.
     */
    public static void onChatroomEntered(int clientId) {
        CopyOnWriteArraySet<V2NIMChatroomClientListener> listeners = chatroomClientListeners.get(clientId);
        if (listeners == null) {
            NimLogger.f(buildTag(clientId), "onChatroomEntered, listeners is null,chatroomClientId = " + clientId);
            return;
        }
        NimLogger.d(buildTag(clientId), "onChatroomEntered");
        post2(() -> {
            for (V2NIMChatroomClientListener item : listeners) {
                item.onChatroomEntered();
            }
        });
    }

    public static void onChatroomExited(int clientId, V2NIMError error) {
        // Unlike onChatroomStatus, a null error drops the whole event, so an exit reaches
        // listeners only when it comes with an error object.
        if (error == null) {
            NimLogger.f(buildTag(clientId), "onChatroomExited, error is null");
            return;
        }
        CopyOnWriteArraySet<V2NIMChatroomClientListener> listeners = chatroomClientListeners.get(clientId);
        if (listeners == null) {
            NimLogger.f(buildTag(clientId), "onChatroomExited, listeners is null,chatroomClientId = " + clientId);
            return;
        }
        NimLogger.d(buildTag(clientId), "onChatroomExited, error: " + error);
        post2(() -> {
            for (V2NIMChatroomClientListener item : listeners) {
                item.onChatroomExited(error);
            }
        });
    }

    public static void onChatroomKicked(int clientId, V2NIMChatroomKickedInfo kickedInfo) {
        // A null kick info is dropped before the listener lookup, so listeners never receive null
        // here.
        if (kickedInfo == null) {
            NimLogger.f(buildTag(clientId), "onChatroomKicked, kickedInfo is null");
            return;
        }
        CopyOnWriteArraySet<V2NIMChatroomClientListener> listeners = chatroomClientListeners.get(clientId);
        if (listeners == null) {
            NimLogger.f(buildTag(clientId), "onChatroomKicked, listeners is null,chatroomClientId = " + clientId);
            return;
        }
        NimLogger.d(buildTag(clientId), "onChatroomKicked, kickedInfo: " + kickedInfo);
        post2(() -> {
            for (V2NIMChatroomClientListener item : listeners) {
                item.onChatroomKicked(kickedInfo);
            }
        });
    }


    public static void onReceiveMessages(int clientId, List<V2NIMChatroomMessage> messages) {
        // CollectionUtils.isEmpty drops both a null list and an empty one, so listeners never get
        // zero messages. The same list object is handed to every listener in turn.
        if (CollectionUtils.isEmpty(messages)) {
            NimLogger.f(buildTag(clientId), "onReceiveMessages, messages is empty");
            return;
        }
        CopyOnWriteArraySet<V2NIMChatroomListener> listeners = chatroomListeners.get(clientId);
        if (listeners == null) {
            NimLogger.f(buildTag(clientId), "onReceiveMessages, listeners is null,chatroomClientId = " + clientId);
            return;
        }

        NimLogger.d(buildTag(clientId), "onReceiveMessages, messages.size: " + messages.size());
        post2(() -> {
            for (V2NIMChatroomListener item : listeners) {
                item.onReceiveMessages(messages);
            }
        });
    }

    public static void onSendMessage(int clientId, V2NIMChatroomMessage message, V2NIMMessageSendingState stateV2, V2NIMMessageAttachmentUploadState uploadStateV2) {
        // A null message is logged at error level together with both state arguments, not at the f
        // level the other drops use.
        if (message == null) {
            NimLogger.e(buildTag(clientId), String.format("onSendMessageV2 %s %s %s %s", clientId, message, stateV2, uploadStateV2));
            return;
        }
        CopyOnWriteArraySet<V2NIMChatroomListener> listeners = chatroomListeners.get(clientId);
        if (listeners == null) {
            NimLogger.f(buildTag(clientId), "onSendMessageV2, listeners is null,chatroomClientId = " + clientId);
            return;
        }
        // The sending and upload states passed in are only logged. Listeners get just the message
        // and must read its states from the message object itself.
        NimLogger.I(String.format("************ onSendMessageV2 message: %s %s %s %s", message.getSendingState(), message.getAttachmentUploadState(), clientId, message));
        NimLogger.I(String.format("************ onSendMessageV2 reason sendingState: %s", stateV2));
        NimLogger.I(String.format("************ onSendMessageV2 reason uploadState: %s", uploadStateV2));
        post2(() -> {
            for (V2NIMChatroomListener item : listeners) {
                item.onSendMessage(message);
            }
        });
    }

    /**
     * The member object is passed as is, so every listener sees the same instance.
     */
    public static void onChatroomMemberEnter(int clientId, V2NIMChatroomMember member) {
        if (member == null) {
            NimLogger.f(buildTag(clientId), "onChatroomMemberEnter, member is null");
            return;
        }
        CopyOnWriteArraySet<V2NIMChatroomListener> listeners = chatroomListeners.get(clientId);
        if (listeners == null) {
            NimLogger.f(buildTag(clientId), "onChatroomMemberEnter, listeners is null,chatroomClientId = " + clientId);
            return;
        }
        NimLogger.d(buildTag(clientId), "onChatroomMemberEnter, member: " + member);
        post2(() -> {
            for (V2NIMChatroomListener item : listeners) {
                item.onChatroomMemberEnter(member);
            }
        });
    }

    public static void onChatroomMemberExit(int clientId, String accountId) {
        // TextUtils.isEmpty also drops an empty account id, not only a null one.
        if (TextUtils.isEmpty(accountId)) {
            NimLogger.f(buildTag(clientId), "onChatroomMemberExit, accountId is null");
            return;
        }
        CopyOnWriteArraySet<V2NIMChatroomListener> listeners = chatroomListeners.get(clientId);
        if (listeners == null) {
            NimLogger.f(buildTag(clientId), "onChatroomMemberExit, listeners is null,chatroomClientId = " + clientId);
            return;
        }
        NimLogger.d(buildTag(clientId), "onChatroomMemberExit, accountId: " + accountId);
        post2(() -> {
            for (V2NIMChatroomListener item : listeners) {
                item.onChatroomMemberExit(accountId);
            }
        });
    }

    public static void onChatroomMemberRoleUpdated(int clientId, V2NIMChatroomMemberRole newRole, V2NIMChatroomMember member) {
        // Dropped when either the new role or the member is null; both are needed by the listener
        // call.
        if (newRole == null || member == null) {
            NimLogger.f(buildTag(clientId), "onChatroomMemberRoleUpdated, member is null or previousRole is null");
            return;
        }
        CopyOnWriteArraySet<V2NIMChatroomListener> listeners = chatroomListeners.get(clientId);
        if (listeners == null) {
            NimLogger.f(buildTag(clientId), "onChatroomMemberRoleUpdated, listeners is null,chatroomClientId = " + clientId);
            return;
        }
        NimLogger.d(buildTag(clientId), "onChatroomMemberRoleUpdated");
        post2(() -> {
            for (V2NIMChatroomListener item : listeners) {
                item.onChatroomMemberRoleUpdated(newRole, member);
            }
        });
    }

    /**
     * Same pattern as the other in-room events: drop a null payload, drop if no set exists, log,
     * then post one loop over the set.
     */
    public static void onChatroomMemberInfoUpdated(int clientId, V2NIMChatroomMember member) {
        if (member == null) {
            NimLogger.f(buildTag(clientId), "onChatroomMemberInfoUpdated, member is null");
            return;
        }
        CopyOnWriteArraySet<V2NIMChatroomListener> listeners = chatroomListeners.get(clientId);
        if (listeners == null) {
            NimLogger.f(buildTag(clientId), "onChatroomMemberInfoUpdated, listeners is null,chatroomClientId = " + clientId);
            return;
        }
        NimLogger.d(buildTag(clientId), "onChatroomMemberInfoUpdated");
        post2(() -> {
            for (V2NIMChatroomListener item : listeners) {
                item.onChatroomMemberInfoUpdated(member);
            }
        });
    }

    /**
     * A primitive boolean cannot be null, so there is no payload check, and both true and false
     * are delivered.
     */
    public static void onSelfChatBannedUpdated(int clientId, boolean isBanned) {
        CopyOnWriteArraySet<V2NIMChatroomListener> listeners = chatroomListeners.get(clientId);
        if (listeners == null) {
            NimLogger.f(buildTag(clientId), "onSelfChatBannedUpdated, listeners is null,chatroomClientId = " + clientId);
            return;
        }
        NimLogger.d(buildTag(clientId), "onSelfChatBannedUpdated");
        post2(() -> {
            for (V2NIMChatroomListener item : listeners) {
                item.onSelfChatBannedUpdated(isBanned);
            }
        });
    }

    /**
     * muteDuration is forwarded without a range check, so a zero or negative value reaches
     * listeners as given.
     */
    public static void onSelfTempChatBannedUpdated(int clientId, boolean isBanned, long muteDuration) {
        CopyOnWriteArraySet<V2NIMChatroomListener> listeners = chatroomListeners.get(clientId);
        if (listeners == null) {
            NimLogger.f(buildTag(clientId), "onSelfTempChatBannedUpdated, listeners is null,chatroomClientId = " + clientId);
            return;
        }
        NimLogger.d(buildTag(clientId), "onSelfTempChatBannedUpdated");
        post2(() -> {
            for (V2NIMChatroomListener item : listeners) {
                item.onSelfTempChatBannedUpdated(isBanned, muteDuration);
            }
        });
    }

    /**
     * A null chatroom info is dropped; otherwise the same instance goes to every listener.
     */
    public static void onChatroomInfoUpdated(int clientId, V2NIMChatroomInfo chatroom) {
        if (chatroom == null) {
            NimLogger.f(buildTag(clientId), "onChatroomInfoUpdated, chatroom is null");
            return;
        }
        CopyOnWriteArraySet<V2NIMChatroomListener> listeners = chatroomListeners.get(clientId);
        if (listeners == null) {
            NimLogger.f(buildTag(clientId), "onChatroomInfoUpdated, listeners is null,chatroomClientId = " + clientId);
            return;
        }
        NimLogger.d(buildTag(clientId), "onChatroomInfoUpdated");
        post2(() -> {
            for (V2NIMChatroomListener item : listeners) {
                item.onChatroomInfoUpdated(chatroom);
            }
        });
    }

    /**
     * Calls a different listener method from the one onSelfChatBannedUpdated calls, so listeners
     * can tell the two flags apart.
     */
    public static void onChatroomChatBannedUpdated(int clientId, boolean isBanned) {
        CopyOnWriteArraySet<V2NIMChatroomListener> listeners = chatroomListeners.get(clientId);
        if (listeners == null) {
            NimLogger.f(buildTag(clientId), "onChatroomChatBannedUpdated, listeners is null,chatroomClientId = " + clientId);
            return;
        }
        NimLogger.d(buildTag(clientId), "onChatroomChatBannedUpdated");
        post2(() -> {
            for (V2NIMChatroomListener item : listeners) {
                item.onChatroomChatBannedUpdated(isBanned);
            }
        });
    }

    public static void onMessageRevokeNotification(int clientId, String messageClientId, long time) {
        // A null or empty message client id is dropped; time is forwarded unchecked.
        if (TextUtils.isEmpty(messageClientId)) {
            NimLogger.f(buildTag(clientId), "onMessageRevokeNotification, messageClientId is empty");
            return;
        }
        CopyOnWriteArraySet<V2NIMChatroomListener> listeners = chatroomListeners.get(clientId);
        if (listeners == null) {
            NimLogger.f(buildTag(clientId), "onMessageRevokeNotification, listeners is null,chatroomClientId = " + clientId);
            return;
        }
        NimLogger.d(buildTag(clientId), "onMessageRevokeNotification");
        post2(() -> {
            for (V2NIMChatroomListener item : listeners) {
                // The listener method name differs from this method's name: it is
                // onMessageRevokedNotification.
                item.onMessageRevokedNotification(messageClientId, time);
            }
        });
    }


    public static void onChatroomTagsUpdated(int clientId, List<String> tags) {
        // Only null is dropped. Unlike onReceiveMessages, an empty tag list is still delivered to
        // listeners.
        if (tags == null) {
            NimLogger.f(buildTag(clientId), "onChatroomTagsUpdated, tags is null");
            return;
        }
        CopyOnWriteArraySet<V2NIMChatroomListener> listeners = chatroomListeners.get(clientId);
        if (listeners == null) {
            NimLogger.f(buildTag(clientId), "onChatroomTagsUpdated, listeners is null,chatroomClientId = " + clientId);
            return;
        }
        NimLogger.d(buildTag(clientId), "onChatroomTagsUpdated");
        post2(() -> {
            for (V2NIMChatroomListener item : listeners) {
                item.onChatroomTagsUpdated(tags);
            }
        });
    }


    /**
     * Every event method delivers through here. Handler.post queues the runnable and returns at
     * once, and its boolean result is ignored.
     */
    public static void post2(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Lets a caller choose a handler through a HandlerConfig. A null config, or a config whose
     * getHandler returns null, both post to mainHandler; the config's handler is used only when it
     * is non-null. No event method in this class calls this method.
     */
    public static void postOnHandler(Runnable runnable, HandlerConfig config) {
        Handler handler;
        if (config == null) {
            handler = null;
        } else {
            handler = config.getHandler();
        }
        if (handler == null) {
            handler = mainHandler;
        }
        handler.post(runnable);
    }


}
