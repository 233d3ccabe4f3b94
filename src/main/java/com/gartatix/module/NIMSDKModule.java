/*
 * Bridges the NIM instant-messaging SDK to React Native as "NIMSDKModule". initNIMSDKWithAppKey
 * configures the SDK and its status-bar notifications; the other methods fetch their services from
 * NIMClient. Incoming messages and custom notifications are wrapped in a {cmd, data} map,
 * serialized with fastjson and emitted to JavaScript as the "NimSDKMsg" event. listenerCount ties
 * the SDK message and login listeners to the JavaScript subscription count reported through
 * addListener and removeListeners. After a successful login with notifications enabled, a
 * battery-optimization dialog may be shown once, as tracked by PreferenceHelper.
 */
package com.gartatix.module;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.gartatix.MainActivity;
import com.gartatix.NIMConfig.NimUserInfoProvider;
import com.gartatix.NIMConfig.PreferenceHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NotificationFoldStyle;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusBarNotificationFilter;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.V2NIMFailureCallback;
import com.netease.nimlib.sdk.v2.V2NIMSuccessCallback;
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginDetailListener;
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMConnectStatus;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMDataSyncState;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMDataSyncType;
import com.netease.nimlib.sdk.v2.auth.option.V2NIMLoginOption;
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType;
import com.netease.nimlib.sdk.v2.message.V2NIMClearHistoryNotification;
import com.netease.nimlib.sdk.v2.message.V2NIMMessage;
import com.netease.nimlib.sdk.v2.message.V2NIMMessageCreator;
import com.netease.nimlib.sdk.v2.message.V2NIMMessageDeletedNotification;
import com.netease.nimlib.sdk.v2.message.V2NIMMessageListener;
import com.netease.nimlib.sdk.v2.message.V2NIMMessagePinNotification;
import com.netease.nimlib.sdk.v2.message.V2NIMMessageQuickCommentNotification;
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRevokeNotification;
import com.netease.nimlib.sdk.v2.message.V2NIMMessageService;
import com.netease.nimlib.sdk.v2.message.V2NIMP2PMessageReadReceipt;
import com.netease.nimlib.sdk.v2.message.V2NIMTeamMessageReadReceipt;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType;
import com.netease.nimlib.sdk.v2.message.result.V2NIMSendMessageResult;
import com.netease.nimlib.sdk.v2.notification.V2NIMBroadcastNotification;
import com.netease.nimlib.sdk.v2.notification.V2NIMCustomNotification;
import com.netease.nimlib.sdk.v2.notification.V2NIMNotificationListener;
import com.netease.nimlib.sdk.v2.notification.V2NIMNotificationService;
import com.netease.nimlib.sdk.v2.utils.V2NIMConversationIdUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NIMSDKModule extends ReactContextBaseJavaModule {
    /**
     * Field initializers run after the super constructor, and getName returns a literal, so TAG is
     * "NIMSDKModule".
     */
    private final String TAG = getName();
    /**
     * Kept so the listeners and dialogs can emit events, read the package name and reach the
     * current Activity.
     */
    private ReactApplicationContext reactContext;
    public NIMSDKModule(ReactApplicationContext reactContext) {
        super(reactContext);  // 调用父类构造函数
        this.reactContext = reactContext;  // 持有 ReactContext
    }



    @Override
    public String getName() {
        return "NIMSDKModule";
    }

    /**
     * With false, the method runs asynchronously and reports back only through the promise.
     */
    @ReactMethod(isBlockingSynchronousMethod = false)   //(isBlockingSynchronousMethod = true) 是安卓里面的 @ReactMethod注解括号里面包的内容, 意思是此方法为 同步方法, 直接返回值
    public void initNIMSDKWithAppKey(String appKey, Promise promise) {

        // 在主线程中调用 NIMClient 初始化方法
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The promise resolves only after every step, including listener registration, has
                // finished; any exception along the way rejects it instead.
                try {
                    SDKOptions options = new SDKOptions();
                    options.appKey = appKey;

                    // 状态栏、通知栏相关配置
                    StatusBarNotificationConfig config = new StatusBarNotificationConfig();
                    // 点击通知需要跳转到的界面
                    config.notificationEntrance = MainActivity.class;
                    config.notificationSound = "raw/msg";
                    config.notificationFolded = true;
                    config.notificationFoldStyle = NotificationFoldStyle.ALL;
                    config.downTimeEnableNotification = true;
                    // 点亮灯的颜色
                    config.ledARGB = Color.GREEN;
                    // 亮灯持续时间
                    config.ledOnMs = 1000;
                    // 暗灯持续时间
                    config.ledOffMs = 1500;
                    // 显示角标
                    config.showBadge = true;
                    // 通知震动
                    config.vibrate = true;
                    // 通知显示内容
                    config.hideContent = false;
                    // 通知过滤规则
                    config.notificationFilter = new StatusBarNotificationFilter() {
                        // Returning DEFAULT for every message applies no custom filtering.
                        @Override
                        public FilterPolicy apply(IMMessage message) {
                            // 返回默认开启状态
                            return FilterPolicy.DEFAULT;
                        }
                    };

                    options.statusBarNotificationConfig = config;



                    // 配置通知栏的自定义规则
                    options.messageNotifierCustomization = new MessageNotifierCustomization() {
                        // Both the notification body and the ticker show the message's push
                        // content; the nick argument is not used.
                        @Override
                        public String makeNotifyContent(String nick, IMMessage im) {
                            // 自定义通知栏显示内容
                            return im.getPushContent();
                        }

                        @Override
                        public String makeTicker(String nick, IMMessage im) {
                            // 自定义通知栏滚动提示内容
                            return im.getPushContent();
                        }

                        @Override
                        public String makeCategory(IMMessage im) {
                            // 所有消息类型使用同一通知渠道类别
                            im.getMsgType().ordinal();
                            return "msg";
                        }

                        @Override
                        public String makeRevokeMsgTip(String s, IMMessage im) {
                            // 自定义撤回消息的提示语
                            return null;
                        }
                    };

                    // 初始化用户信息提供者
                    options.userInfoProvider = new NimUserInfoProvider();

                    // 初始化 NIMClient
                    NIMClient.initV2(reactContext, options);

                    // Called after initV2, so the SDK is already set up when notifications are
                    // switched on.
                    NIMClient.toggleNotification(true);

                    // Custom notifications use the same event name and {cmd, data} envelope as
                    // received messages, so JavaScript tells them apart by cmd, here
                    // "onReceiveCustomNotifications".
                    NIMClient.getService(V2NIMNotificationService.class).addNotificationListener(new V2NIMNotificationListener() {
                        @Override
                        public void onReceiveCustomNotifications(List<V2NIMCustomNotification> list) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("cmd", "onReceiveCustomNotifications");
                            map.put("data", list);
                            // fastjson serializes the SDK notification objects through their
                            // getters, producing the JSON string that is emitted.
                            String json = JSON.toJSONString(map);
                            Log.d("MyApplication", "收到自定义通知消息：" + json);
                            sendEvent(reactContext, "NimSDKMsg", json);
                        }

                        // Broadcast notifications are not forwarded to JavaScript.
                        @Override
                        public void onReceiveBroadcastNotifications(List<V2NIMBroadcastNotification> list) {

                        }
                    });


                    promise.resolve(true);  // 成功初始化后，返回成功结果
                } catch (Exception e) {
                    promise.reject("Android Initialization Error", e);  // 捕获异常并返回失败
                }
            }
        });
    }



    /**
     * The dialog is shown only when the app is not yet exempt from battery optimizations; a null
     * PowerManager skips the check entirely.
     */
    private void checkBatteryOptimizationAndShowDialog() {
        // 获取应用上下文
        Context context = getReactApplicationContext();
        // 获取电源管理器
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            boolean isIgnoringOptimizations = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
            if (!isIgnoringOptimizations) {
                // 如果电池优化未忽略，显示对话框
                showBatteryOptimizationDialog();
            }
        }
    }

    // 显示对话框方法
    private void showBatteryOptimizationDialog() {
        try {
            // The dialog needs the current Activity as its context; any exception while building
            // or showing it is caught and logged, not thrown.
            AlertDialog.Builder builder = new AlertDialog.Builder(reactContext.getCurrentActivity());
            builder.setTitle("后台消息优化设置");
            builder.setMessage("为了确保应用正常在后台接收消息，我们需要您打开【无限制】省电策略，请前往设置进行操作。");

            // The positive button opens the system prompt that asks to exempt this package from
            // battery optimizations.
            builder.setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // 获取 ReactApplicationContext 的 Context
                        Context context = getReactApplicationContext();
                        if (context == null) {
                            Log.e("TAG1111", "Context is null");
                            return; // 如果 context 为 null，直接返回
                        }

                        // 创建跳转意图
                        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        // The "package:" URI names the app that the system prompt applies to.
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        // NEW_TASK is required because the activity is started from the
                        // application context, not from an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // 启动设置页面
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // 打印错误信息
                        Log.e("TAG1111", "Error: " + e.getMessage());
                    }
                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            // 打印错误信息
            Log.e("TAG1111", "Error: " + e.getMessage());
        }
    }

    @ReactMethod
    public void loginWithAccount(String account, String nimToken, Promise promise) {
        V2NIMLoginOption option = new V2NIMLoginOption();
        V2NIMLoginService loginService = NIMClient.getService(V2NIMLoginService.class);
        loginService.login(account, nimToken, null,  new V2NIMSuccessCallback<Void>() {
            @Override
            public void onSuccess(Void unused) {
                // The promise resolves before the battery check, so the JavaScript login flow does
                // not wait on the dialog.
                promise.resolve(true);
                // 在登录成功后检查是否已执行
                if (areNotificationsEnabled(reactContext)) {
                    // 检查是否已执行过该逻辑
                    if (!PreferenceHelper.hasExecuted(reactContext)) {
                        // The executed flag is stored right after the check, whether or not the
                        // dialog appeared, so the check runs at most once per stored flag.
                        checkBatteryOptimizationAndShowDialog();

                        // 存储执行状态
                        PreferenceHelper.setExecuted(reactContext);
                    }
                }
            }
        }, new V2NIMFailureCallback() {
            @Override
            public void onFailure(V2NIMError v2NIMError) {
                // The rejection message is the description followed directly by the code; for
                // example, desc "timeout" and code 408 give "timeout408".
                int code = v2NIMError.getCode(); // 错误码
                String desc = v2NIMError.getDesc(); // 错误描述

                // 获取detailMap并检查其中的元素
                Map<String, Object> detailMap = v2NIMError.getDetail();
                if (detailMap != null) {
                    System.out.println("Entries in detailMap:");
                    for (Map.Entry<String, Object> entry : detailMap.entrySet()) {
                        System.out.println("Key: " + entry.getKey() + ", Value: " + entry.getValue());
                    }
                } else {
                    System.out.println("detailMap is null.");
                }
                promise.reject("error", desc+code);
            }
        });
    }


    /**
     * Logs the user out of the SDK; success resolves true, and failure rejects with code "loginOut
     * error:" and the same description-plus-code message as login.
     */
    @ReactMethod
    public void loginOut(Promise promise){
        V2NIMLoginService loginService = NIMClient.getService(V2NIMLoginService.class);
        loginService.logout(new V2NIMSuccessCallback<Void>() {
            @Override
            public void onSuccess(Void unused) {
                promise.resolve(true);

            }
        }, new V2NIMFailureCallback() {
            @Override
            public void onFailure(V2NIMError v2NIMError) {
                int code = v2NIMError.getCode(); // 错误码
                String desc = v2NIMError.getDesc(); // 错误描述

                // 获取detailMap并检查其中的元素
                Map<String, Object> detailMap = v2NIMError.getDetail();
                if (detailMap != null) {
                    for (Map.Entry<String, Object> entry : detailMap.entrySet()) {
                        System.out.println("Key: " + entry.getKey() + ", Value: " + entry.getValue());
                    }
                } else {
                    System.out.println("error is null.");
                }
               promise.reject("loginOut error:",desc+code);
            }
        });
    }

    /**
     * After ReadableMap.toHashMap, JavaScript numbers arrive as Double, so any Number is accepted
     * and truncated with intValue (2.0 becomes 2); a missing or non-numeric value throws.
     */
    public V2NIMMessageType getMessageTypeFromMap(Map<String, Object> map) {
        Object value = map.get("messageType");
        if (!(value instanceof Number)) {
            throw new IllegalArgumentException("Invalid messageType value: " + value);
        }
        int code = ((Number) value).intValue();
        return V2NIMMessageType.typeOfValue(code);
    }

    @ReactMethod
    public void sendMessage(String sessionId, String toAccount,Integer tag,ReadableMap message,Promise promise ) {
        Map<String, Object> messageBody = message.toHashMap();
        V2NIMMessageType messageType = getMessageTypeFromMap(messageBody);
        V2NIMMessage newMsg = createMessageByType(messageType,messageBody);
        V2NIMMessageService messageService = NIMClient.getService(V2NIMMessageService.class);
        String conversationId = V2NIMConversationIdUtil.conversationId(
                toAccount,
                V2NIMConversationType.V2NIM_CONVERSATION_TYPE_P2P
        );
        // The send result is not passed on; success simply resolves true.
        messageService.sendMessage(newMsg, conversationId, null, new V2NIMSuccessCallback<V2NIMSendMessageResult>() {
            @Override
            public void onSuccess(V2NIMSendMessageResult v2NIMSendMessageResult) {
            // 消息发送成功
                promise.resolve(true);

            }
        }, new V2NIMFailureCallback() {
            @Override
            public void onFailure(V2NIMError v2NIMError) {
                int code = v2NIMError.getCode(); // 错误码
                // The failure message is "Android sendMessage failure" followed by the description
                // and code.
                promise.reject("error:", "Android sendMessage failure"+v2NIMError.getDesc()+code);
            }
        }, null);
    }

    /**
     * subType must be numeric for every type, even images, where it is read but not applied. For
     * example, subType 3.0 from JavaScript becomes tag 3 on text and custom messages.
     */
    public V2NIMMessage createMessageByType( V2NIMMessageType type, Map<String, Object> messageBody) {
        Object value = messageBody.get("subType");
        if (!(value instanceof Number)) {
            throw new IllegalArgumentException("Invalid messageType value: " + value);
        }
        int tag = ((Number) value).intValue();

        V2NIMMessage newMsg;
        switch (type) {
            case V2NIM_MESSAGE_TYPE_TEXT:
                newMsg = V2NIMMessageCreator.createTextMessage(
                        (String) messageBody.get("text")
                );
                newMsg.setSubType(tag);
                return newMsg;
            case V2NIM_MESSAGE_TYPE_IMAGE:
                // width and height go through MapUtils, so Doubles from JavaScript become
                // Integers, and missing or unparsable values become null.
                return V2NIMMessageCreator.createImageMessage(
                        (String) messageBody.get("imagePath"),
                        (String) messageBody.get("name"),
                        (String) messageBody.get("sceneName"),
                        MapUtils.getValue(messageBody, "width", Integer.class),
                        MapUtils.getValue(messageBody, "height", Integer.class)
                );
            case V2NIM_MESSAGE_TYPE_CUSTOM:
                // The attachment is passed to the SDK as a raw string alongside the text.
                String chatMsgAttachment = (String) messageBody.get("chatMsgAttachment");
                newMsg = V2NIMMessageCreator.createCustomMessage(
                        (String) messageBody.get("text"),
                        chatMsgAttachment
                );
                newMsg.setSubType(tag);
                return newMsg;
            default:
                throw new IllegalArgumentException("Unsupported message type: " + type);
        }
    }

    /**
     * Counts JavaScript subscriptions. The SDK listeners are attached when the count goes from 0
     * to 1 and detached when removeListeners brings it back to exactly 0.
     */
    private int listenerCount = 0;
    /**
     * Kept so removeListeners detaches the message listener from the same service it was attached
     * to.
     */
    private V2NIMMessageService v2MessageService;
    /**
     * Only onReceiveMessages forwards anything, as cmd "onReceiveMessages" on "NimSDKMsg"; every
     * other callback does nothing.
     */
    private V2NIMMessageListener messageListener = new V2NIMMessageListener() {
        @Override
        public void onReceiveMessages(List<V2NIMMessage> list) {
            Log.d("MyApplication", "收到messages："+list.toString());
            Map<String, Object> map = new HashMap<>();
            map.put("cmd", "onReceiveMessages");
            map.put("data", list);
            String json = JSON.toJSONString(map);
            sendEvent(reactContext, "NimSDKMsg", json);

        }

        @Override
        public void onReceiveTeamMessageReadReceipts(List<V2NIMTeamMessageReadReceipt> list) {

        }

        @Override
        public void onReceiveP2PMessageReadReceipts(List<V2NIMP2PMessageReadReceipt> list) {

        }

        @Override
        public void onClearHistoryNotifications(List<V2NIMClearHistoryNotification> list) {

        }

        @Override
        public void onMessageDeletedNotifications(List<V2NIMMessageDeletedNotification> list) {

        }

        @Override
        public void onMessagePinNotification(V2NIMMessagePinNotification v2NIMMessagePinNotification) {

        }

        @Override
        public void onMessageQuickCommentNotification(V2NIMMessageQuickCommentNotification v2NIMMessageQuickCommentNotification) {

        }

        @Override
        public void onMessageRevokeNotifications(List<V2NIMMessageRevokeNotification> list) {

        }

        @Override
        public void onReceiveMessagesModified(List<V2NIMMessage> list) {


        }

        @Override
        public void onSendMessage(V2NIMMessage v2NIMMessage) {

        }
    };

    /**
     * eventName is ignored, so every subscription, whatever its event, counts toward the same
     * total.
     */
    @ReactMethod
    public void addListener(String eventName){
        if(listenerCount==0){
            v2MessageService = NIMClient.getService(V2NIMMessageService.class);
            v2MessageService.addMessageListener(messageListener);
            Log.i(TAG, "添加消息监听成功！");

            // The login detail listener is attached together with the message listener; all of its
            // callbacks are empty.
            NIMClient.getService(V2NIMLoginService.class).addLoginDetailListener(loginDetailListener);


        }
        listenerCount++;
    }

    /* 登录监听器 */
    private final V2NIMLoginDetailListener loginDetailListener = new V2NIMLoginDetailListener() {
        @Override
        public void onConnectStatus(V2NIMConnectStatus status) {

        }

        @Override
        public void onDisconnected(V2NIMError error) {

        }

        @Override
        public void onConnectFailed(V2NIMError error) {

        }

        @Override
        public void onDataSync(
                V2NIMDataSyncType type,
                V2NIMDataSyncState state,
                V2NIMError error
        ) {

        }
    };


    /**
     * count is subtracted as given, and listeners are detached only when the total lands exactly
     * on 0.
     */
    @ReactMethod
    public void removeListeners(Integer count){
        listenerCount -= count;
        if(listenerCount==0){
            //移除消息监听
            v2MessageService.removeMessageListener(messageListener);
            NIMClient.getService(V2NIMLoginService.class).removeLoginDetailListener(loginDetailListener);
        }
    }

    /**
     * Tells the SDK which P2P account's chat is open in the app.
     */
    @ReactMethod
    public void setChattingAccountAtChatPage( String account){
        // 将正在与某人聊天的对象设置为account
        Log.i(TAG, "setChattingAccountAtChatPage："+account);
        NIMClient.getService(MsgService.class).setChattingAccount(account, SessionTypeEnum.P2P);
    }

    @ReactMethod
    public void setChattingAccountAtSessionListPage(){
        // 在会话列表页, 将正在聊天的对象设置为全部
        Log.i(TAG,  "setChattingAccountAtSessionListPage！");
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
    }

    @ReactMethod
    public void setChattingAccountAtLeaveChat(){
        Log.i(TAG, "setChattingAccountAtLeaveChat！");
        // MSG_CHATTING_ACCOUNT_NONE clears the chatting account when the user leaves a chat.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    /**
     * Emits through RCTDeviceEventEmitter, so JavaScript receives params under eventName, here
     * always a JSON string.
     */
    private void sendEvent(ReactContext reactContext, String eventName, Object params) {
        // 获取 RCTDeviceEventEmitter 模块实例并发送事件
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /**
     * Opens the notification-listener settings when this package has no listener enabled;
     * otherwise it goes straight to the battery-optimization check.
     */
    private void openNotificationAccess(){
        if (!checkNotificationListener()) {
            Context context = getReactApplicationContext();
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else{
            // 已经开启, 可以仅弹出忽略电池优化的弹框
            checkBatteryOptimizationAndShowDialog();
        }
    }
    /**
     * The secure setting holds flattened component names joined by ':'. With package "c.d" and the
     * value "a.b/.Svc:c.d/.Other", the second entry matches and the method returns true. Malformed
     * entries unflatten to null and are skipped, and an empty or null setting returns false.
     */
    private boolean checkNotificationListener() {
        String pkgName = reactContext.getPackageName();
        final String flat = Settings.Secure.getString(reactContext.getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reports whether the user allows this app's notifications at all, through
     * NotificationManagerCompat on every API level.
     */
    public boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
