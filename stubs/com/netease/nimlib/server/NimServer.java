/*
 * Stand-in for the IM server, in-process: accounts with tokens registered through its own call,
 * login checking the pair, P2P messages delivered to the receiver's logged-in client (kept until
 * its next login when offline), and custom notifications to a logged-in client. sendMessage and
 * sendCustomNotification also let another account send to the logged-in one.
 */
package com.netease.nimlib.server;

import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType;
import com.netease.nimlib.sdk.v2.message.V2NIMMessage;
import com.netease.nimlib.sdk.v2.notification.V2NIMCustomNotification;
import com.netease.nimlib.sdk.v2.utils.V2NIMConversationIdUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NimServer {
    public static final int CODE_WRONG_ACCOUNT_OR_TOKEN = 302;
    public static final int CODE_ACCOUNT_NOT_EXIST = 404;

    /** A logged-in client's end of the link. */
    public interface Link {
        void onMessages(List<V2NIMMessage> messages);

        void onCustomNotifications(List<V2NIMCustomNotification> notifications);
    }

    private static final NimServer INSTANCE = new NimServer();

    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Link> online = new ConcurrentHashMap<>();
    private final Map<String, List<V2NIMMessage>> offline = new ConcurrentHashMap<>();

    private NimServer() {
    }

    public static NimServer get() {
        return INSTANCE;
    }

    /** Adds the account, or gives it a new token. */
    public void registerAccount(String account, String token) {
        tokens.put(account, token);
    }

    public boolean hasAccount(String account) {
        return account != null && tokens.containsKey(account);
    }

    /** Null when the pair is right (the link then gets the account's traffic), else the error. */
    public V2NIMError login(String account, String token, Link link) {
        if (!hasAccount(account) || !tokens.get(account).equals(token)) {
            return new V2NIMError(CODE_WRONG_ACCOUNT_OR_TOKEN, "wrong account or token", Collections.singletonMap("account", account));
        }
        online.put(account, link);
        return null;
    }

    /** Hands a logged-in account the messages kept while it was offline. */
    public void flushOffline(String account) {
        Link link = online.get(account);
        List<V2NIMMessage> kept = offline.remove(account);
        if (link != null && kept != null) link.onMessages(kept);
    }

    public void logout(String account, Link link) {
        online.remove(account, link);
    }

    /** P2P message from one account to another; null when accepted, else the error. */
    public V2NIMError sendMessage(String from, String to, V2NIMMessage message) {
        V2NIMError unknown = unknownAccount(from, to);
        if (unknown != null) {
            return unknown;
        }
        V2NIMMessage copy = message.copy();
        copy.setRoute(from, to, V2NIMConversationIdUtil.conversationId(to, from, V2NIMConversationType.V2NIM_CONVERSATION_TYPE_P2P), System.currentTimeMillis());
        Link link = online.get(to);
        if (link != null) {
            link.onMessages(Collections.singletonList(copy));
        } else {
            offline.computeIfAbsent(to, k -> Collections.synchronizedList(new ArrayList<>())).add(copy);
        }
        return null;
    }

    /** Custom notification to an online account; null when delivered, else the error. */
    public V2NIMError sendCustomNotification(String from, String to, String content) {
        V2NIMError unknown = unknownAccount(from, to);
        if (unknown != null) {
            return unknown;
        }
        Link link = online.get(to);
        if (link == null) return new V2NIMError(CODE_ACCOUNT_NOT_EXIST, "account not online: " + to);
        link.onCustomNotifications(Collections.singletonList(new V2NIMCustomNotification(from, to, content, System.currentTimeMillis())));
        return null;
    }

    /** The error for a sender or receiver the server doesn't know, else null. */
    private V2NIMError unknownAccount(String from, String to) {
        if (hasAccount(from) && hasAccount(to)) {
            return null;
        }
        return new V2NIMError(CODE_ACCOUNT_NOT_EXIST, "account not exist: " + (hasAccount(from) ? to : from));
    }
}
