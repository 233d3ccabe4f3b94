/*
 * Exercises NIMSDKModule through a ReactApplicationContext that registers MyAppPackage's modules
 * and invokes methods by name, as the JS bridge would. An event subscriber captures what the
 * module emits: it requires the NimSDKMsg name and parses each payload as JSON into a shared list,
 * which tests later filter by its cmd field. NimServer acts as an in-process server with three
 * registered accounts. Each test first calls init, which settles only after the main looper runs,
 * then logs in, and tearDown logs out so the next test starts signed out.
 */
package com.gartatix.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.gartatix.MainActivity;
import com.gartatix.MyAppPackage;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService;
import com.netease.nimlib.sdk.v2.message.V2NIMMessageCreator;
import com.netease.nimlib.server.NimServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** NIMSDKModule as MyAppPackage registers it, called as JS would. */
@RunWith(RobolectricTestRunner.class)
public class NIMSDKModuleTest {
    /**
     * A fresh context with freshly created modules is built for every test.
     */
    private ReactApplicationContext ctx;
    private Activity activity;
    /**
     * Every NimSDKMsg payload received during this test, in arrival order; eventsOf filters it by
     * cmd.
     */
    private final List<JSONObject> events = new ArrayList<>();

    @Before
    public void setUp() {
        ctx = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        ctx.registerNativeModules(new MyAppPackage().createNativeModules(ctx));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ctx.setCurrentActivity(activity); // as the host does for the showing activity
        ctx.addEventSubscriber((name, data) -> {
            assertEquals("NimSDKMsg", name);
            events.add(JSON.parseObject((String) data));
        });
        NimServer.get().registerAccount("alice", "tokA");
        NimServer.get().registerAccount("bob", "tokB");
        NimServer.get().registerAccount("carol", "tokC");
    }

    @After
    public void tearDown() {
        NIMClient.getService(V2NIMLoginService.class).logout(null, null);
    }

    /**
     * Appends a fresh PromiseImpl as the last argument, to match a bridge method whose final
     * parameter is the promise; e.g. call("loginWithAccount", "alice", "tokA") invokes it with
     * three arguments.
     */
    private PromiseImpl call(String method, Object... args) {
        PromiseImpl p = new PromiseImpl();
        Object[] all = new Object[args.length + 1];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = p;
        ctx.callMethod("NIMSDKModule", method, all);
        return p;
    }

    /**
     * For methods that take no promise, such as listener bookkeeping; the arguments are passed
     * through unchanged.
     */
    private void js(String method, Object... args) {
        ctx.callMethod("NIMSDKModule", method, args);
    }

    private void init() {
        PromiseImpl p = call("initNIMSDKWithAppKey", "key-1");
        // Idling the main looper runs the queued work that resolves the promise to true; a test
        // that skips init would be calling an uninitialized module.
        assertFalse(p.isSettled()); // settles on the main thread
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(p.isResolved());
        assertEquals(true, p.getValue());
    }

    private void login(String account, String token) {
        assertTrue(call("loginWithAccount", account, token).isResolved());
    }

    /**
     * Builds a message body from alternating key and value arguments; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps the later value.
     */
    private static Map<String, Object> body(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private List<JSONObject> eventsOf(String cmd) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : events) if (cmd.equals(e.getString("cmd"))) out.add(e);
        return out;
    }

    @Test
    public void initResolvesAndCustomNotificationsReachJs() {
        init();
        assertEquals("key-1", NIMClient.getAppKey());
        login("alice", "tokA");
        // A null result from NimServer means the send succeeded; custom notifications reach JS
        // without any addListener call, unlike chat messages.
        assertNull(NimServer.get().sendCustomNotification("bob", "alice", "{\"k\":1}"));

        List<JSONObject> got = eventsOf("onReceiveCustomNotifications");
        assertEquals(1, got.size());
        JSONObject n = got.get(0).getJSONArray("data").getJSONObject(0);
        assertEquals("bob", n.getString("senderId"));
        assertEquals("{\"k\":1}", n.getString("content"));
    }

    @Test
    public void loginResolvesShowsBatteryDialogOnceAndBadPairRejects() {
        init();
        ShadowNotificationManager nm = shadowOf(activity.getSystemService(NotificationManager.class));

        // The battery dialog depends on notifications being enabled: with them off, login shows
        // nothing; once they are on, the next login shows it; after a reset, a third login shows
        // that it appears only once.
        nm.setNotificationsEnabled(false);
        login("alice", "tokA");
        assertEquals("alice", NIMClient.getCurrentAccount());
        assertNull("no dialog while notifications are off", ShadowAlertDialog.getLatestAlertDialog());

        nm.setNotificationsEnabled(true);
        login("alice", "tokA");
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        ShadowAlertDialog.reset();
        login("alice", "tokA");
        assertNull("shown once", ShadowAlertDialog.getLatestAlertDialog());

        PromiseImpl bad = call("loginWithAccount", "alice", "wrong");
        assertTrue(bad.isSettled());
        assertFalse(bad.isResolved());
        assertEquals("error", bad.getCode());
        // The rejection message is the server's text with its numeric code appended, with no
        // separator between them.
        assertEquals("wrong account or token" + NimServer.CODE_WRONG_ACCOUNT_OR_TOKEN, bad.getMessage());
    }

    @Test
    public void logoutResolvesThenRejectsWhenLoggedOut() {
        init();
        login("alice", "tokA");
        PromiseImpl p = call("loginOut");
        assertTrue(p.isResolved());
        assertEquals(true, p.getValue());
        assertNull(NIMClient.getCurrentAccount());

        p = call("loginOut");
        assertTrue(p.isSettled());
        assertFalse(p.isResolved());
        assertEquals("loginOut error:", p.getCode());
        // As with login, the logout failure message ends with its error code appended directly.
        assertEquals("not logged in403", p.getMessage());
    }

    @Test
    public void sendMessageSendsTextImageAndCustomToAccount() throws Exception {
        init();
        // Subscribing before alice sends shows that her own sends produce no onReceiveMessages
        // events for her.
        js("addListener", "NimSDKMsg");
        login("alice", "tokA");
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The three bodies arrive in this order as text, image and custom messages; subType is
        // carried through unchanged, e.g. 5 on the custom body reads back as 5.
        List<Map<String, Object>> bodies = List.of(
                body("messageType", 0, "subType", 2, "text", "hi"),
                body("messageType", 1, "subType", 0, "imagePath", image.getPath(), "name", "a.png",
                        "sceneName", "nim_default_im", "width", 10, "height", 20),
                body("messageType", 100, "subType", 5, "text", "card", "chatMsgAttachment", "{\"a\":1}"));
        for (Map<String, Object> b : bodies) {
            PromiseImpl p = call("sendMessage", "s1", "bob", 0, b);
            assertTrue(p.getMessage(), p.isResolved());
            assertEquals(true, p.getValue());
        }
        assertTrue(eventsOf("onReceiveMessages").isEmpty());

        call("loginOut");
        login("bob", "tokB"); // bob's client gets what was sent while he was away
        // All three messages arrive in a single event in the order they were sent, so indices 0, 1
        // and 2 map to text, image and custom.
        JSONArray got = eventsOf("onReceiveMessages").get(0).getJSONArray("data");
        assertEquals(3, got.size());
        JSONObject text = got.getJSONObject(0), img = got.getJSONObject(1), custom = got.getJSONObject(2);
        assertEquals("alice", text.getString("senderId"));
        assertEquals("bob|1|alice", text.getString("conversationId"));
        assertEquals("hi", text.getString("text"));
        assertEquals(2, text.getIntValue("subType"));
        assertEquals("V2NIM_MESSAGE_TYPE_IMAGE", img.getString("messageType"));
        assertEquals(image.getPath(), img.getJSONObject("attachment").getString("path"));
        assertEquals(20, img.getJSONObject("attachment").getIntValue("height"));
        assertEquals("card", custom.getString("text"));
        assertEquals(5, custom.getIntValue("subType"));
        // The custom attachment string is passed through whole as raw and is not parsed into
        // fields.
        assertEquals("{\"a\":1}", custom.getJSONObject("attachment").getString("raw"));
    }

    @Test
    public void sendMessageFailsOnMissingTypeOrUnknownReceiver() {
        init();
        login("alice", "tokA");
        // A body without messageType throws synchronously out of the call instead of rejecting the
        // promise, and the exception message names the missing key.
        try {
            call("sendMessage", "s1", "bob", 0, body("subType", 0, "text", "hi"));
            fail("a body without messageType must throw");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("messageType"));
        }
        // An unknown receiver rejects with code "error:" and a message formed by joining the fixed
        // prefix, the server's text and its code.
        PromiseImpl p = call("sendMessage", "s1", "ghost", 0, body("messageType", 0, "subType", 0, "text", "hi"));
        assertEquals("error:", p.getCode());
        assertEquals("Android sendMessage failure" + "account not exist: ghost" + NimServer.CODE_ACCOUNT_NOT_EXIST, p.getMessage());
    }

    @Test
    public void messagesReachJsOnlyWhileSubscribed() {
        init();
        login("alice", "tokA");
        // Each send must succeed (a null result), so that a missing event can only come from the
        // listener count and not from a failed send.
        Runnable bobSends = () -> assertNull(NimServer.get().sendMessage("bob", "alice", V2NIMMessageCreator.createTextMessage("x")));

        bobSends.run();
        assertEquals(0, eventsOf("onReceiveMessages").size());
        // Two subscriptions followed by one removal leave a count of one, so events still flow;
        // the second removal brings it to zero and they stop. Duplicate subscriptions do not
        // duplicate events.
        js("addListener", "NimSDKMsg");
        js("addListener", "NimSDKMsg");
        bobSends.run();
        assertEquals("one event per message, not per subscription", 1, eventsOf("onReceiveMessages").size());
        assertEquals("x", eventsOf("onReceiveMessages").get(0).getJSONArray("data").getJSONObject(0).getString("text"));
        js("removeListeners", 1);
        bobSends.run();
        assertEquals(2, eventsOf("onReceiveMessages").size());
        js("removeListeners", 1);
        bobSends.run();
        assertEquals(2, eventsOf("onReceiveMessages").size());
    }

    @Test
    public void statusBarNotificationUnlessFromChattingAccountOrAll() {
        init();
        login("alice", "tokA");
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        ShadowNotificationManager nm = shadowOf(manager);

        // Leaving the chat clears the chatting account, so any incoming message posts a
        // notification titled with the sender, showing the text, in the msg category, that opens
        // MainActivity.
        js("setChattingAccountAtLeaveChat");
        assertNull(NimServer.get().sendMessage("bob", "alice", V2NIMMessageCreator.createTextMessage("hello")));
        assertEquals(1, nm.getAllNotifications().size());
        Notification n = nm.getAllNotifications().get(0);
        assertEquals("bob", shadowOf(n).getContentTitle().toString());
        assertEquals("hello", shadowOf(n).getContentText().toString());
        assertEquals("msg", n.category);
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // cancelAll empties the shadow's list, so each phase counts only its own notifications.
        manager.cancelAll();
        // While chatting with bob, only his messages are kept out of the status bar; carol's still
        // notify.
        js("setChattingAccountAtChatPage", "bob");
        NimServer.get().sendMessage("bob", "alice", V2NIMMessageCreator.createTextMessage("in chat"));
        assertEquals("none from the chatting account", 0, nm.getAllNotifications().size());
        NimServer.get().sendMessage("carol", "alice", V2NIMMessageCreator.createTextMessage("other"));
        assertEquals(1, nm.getAllNotifications().size());

        manager.cancelAll();
        // On the session list page no message notifies, whoever sends it.
        js("setChattingAccountAtSessionListPage");
        NimServer.get().sendMessage("carol", "alice", V2NIMMessageCreator.createTextMessage("list"));
        assertEquals("none on the session list", 0, nm.getAllNotifications().size());
    }
}
