/*
 * Stand-in for the IM library's (V1) message service and its status-bar notifier: each incoming
 * message gets a notification built from the init options (entrance activity, notifier
 * customisation, filter) unless notifications are off, the filter denies it, or it comes from
 * the chatting account or the chatting account is "all".
 */
package com.netease.nimlib.sdk.msg;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.NimContextProvider;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusBarNotificationFilter.FilterPolicy;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.v2.message.V2NIMMessage;

public class MsgServiceImpl implements MsgService {
    public static final String CHANNEL_ID = "nim_message";
    public static final int FOLDED_NOTIFICATION_ID = 0x4e494d;

    private volatile String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    private volatile SessionTypeEnum chattingType = SessionTypeEnum.None;
    private volatile boolean notificationOn = true;

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chattingAccount = account;
        chattingType = sessionType;
    }

    public void setNotificationOn(boolean on) {
        notificationOn = on;
    }

    public void notifyIncoming(V2NIMMessage message) {
        Context ctx = NimContextProvider.getContext();
        SDKOptions options = NimContextProvider.getSdkOptions();
        StatusBarNotificationConfig config = options.statusBarNotificationConfig;
        if (!notificationOn || ctx == null || config == null) return;
        IMMessage im = asIMMessage(message);
        FilterPolicy policy = config.notificationFilter == null ? FilterPolicy.DEFAULT : config.notificationFilter.apply(im);
        String from = message.getSenderId();
        boolean chatting = MSG_CHATTING_ACCOUNT_ALL.equals(chattingAccount)
                || (chattingType == SessionTypeEnum.P2P && from.equals(chattingAccount));
        if (policy == FilterPolicy.DENY || (chatting && policy != FilterPolicy.PERMIT)) return;

        String nick = options.userInfoProvider == null ? null
                : options.userInfoProvider.getDisplayNameForMessageNotifier(from, from, SessionTypeEnum.P2P);
        if (nick == null) nick = from;
        MessageNotifierCustomization custom = options.messageNotifierCustomization;
        String content = config.hideContent ? "你收到了一条新消息" : custom == null ? null : custom.makeNotifyContent(nick, im);
        if (content == null) content = message.getText() != null ? message.getText()
                : im.getMsgType() == MsgTypeEnum.image ? "[图片]" : "[消息]";
        Notification.Builder builder = new Notification.Builder(ctx, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(nick)
                .setContentText(content)
                .setTicker(custom == null ? null : custom.makeTicker(nick, im))
                .setCategory(custom == null ? null : custom.makeCategory(im))
                .setWhen(message.getCreateTime())
                .setAutoCancel(true);
        if (config.notificationEntrance != null) {
            Intent intent = new Intent(ctx, config.notificationEntrance).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            builder.setContentIntent(PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        NotificationManager manager = ctx.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(config.notificationFolded ? FOLDED_NOTIFICATION_ID : from.hashCode(), builder.build());
    }

    private static IMMessage asIMMessage(V2NIMMessage message) {
        return new IMMessage() {
            @Override
            public String getPushContent() {
                return null; // the V2 messages here carry no push settings
            }

            @Override
            public MsgTypeEnum getMsgType() {
                switch (message.getMessageType()) {
                    case V2NIM_MESSAGE_TYPE_TEXT: return MsgTypeEnum.text;
                    case V2NIM_MESSAGE_TYPE_IMAGE: return MsgTypeEnum.image;
                    case V2NIM_MESSAGE_TYPE_CUSTOM: return MsgTypeEnum.custom;
                    default: return MsgTypeEnum.undef;
                }
            }
        };
    }
}
