/*
 * Checks QChatMediaKitImpl, which connects the signed-in account to an RTC room for a channel, and
 * the channel controller it hands out. setUp initializes the SDK with an app key, logs alice in,
 * puts her on server 7, takes a fresh channel id from a static counter so rooms left by earlier
 * tests never collide, and initializes a new kit, which must report code 0. Results come back
 * through Result, which records the error type, code and data; the NERoomKit room service is used
 * to add other members and to read who is in a room. tearDown disconnects and resets the token
 * lifetime.
 */
package com.netease.nimlib.qcmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.qchat.enums.QChatRoleResource;
import com.netease.nimlib.sdk.qchat.model.QChatServerMember;
import com.netease.nimlib.sdk.qcmedia.QCMCallback;
import com.netease.nimlib.sdk.qcmedia.QChatRTCChannelController;
import com.netease.nimlib.sdk.qcmedia.QChatRTCChannelListener;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaAudioOuputDevice;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaAudioProfile;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaAudioScenario;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaEndReason;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaErrorType;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaType;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaVideoStreamType;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaAudioQuality;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaMember;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaRTCChannelInfo;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaVideoParams;
import com.netease.nimlib.sdk.qcmedia.model.QChatMemberVolumeInfo;
import com.netease.nimlib.sdk.qcmedia.param.QChatMediaGetRTCChannelInfoParam;
import com.netease.nimlib.sdk.qcmedia.param.QChatMediaGetRTCChannelOnlineMembersParam;
import com.netease.nimlib.sdk.qcmedia.param.QChatMediaUpdateRTCChannelInfoParam;
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService;
import com.netease.nimlib.sdk.v2.auth.option.V2NIMLoginOption;
import com.netease.nimlib.server.NimServer;
import com.netease.nimlib.server.QChatServer;
import com.netease.yunxin.kit.roomkit.api.NERoomEndReason;
import com.netease.yunxin.kit.roomkit.api.NERoomKit;
import com.netease.yunxin.kit.roomkit.api.NERoomService;
import com.netease.yunxin.kit.roomkit.api.service.NEAuthEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** QChatMediaKitImpl and the QChatRTCChannelControllerImpl it hands out. */
@RunWith(RobolectricTestRunner.class)
public class QChatMediaKitImplTest {
    /**
     * The role permission that decides whether alice may switch mute-all and may change other
     * members' audio while mute-all is on; tests grant and revoke it on the test channel.
     */
    private static final QChatRoleResource MIC = QChatRoleResource.RTC_CHANNEL_OPEN_CLOSE_EVERYONE_MICROPHONE;
    /**
     * Static, so it keeps counting across test instances; each setUp increments it, giving ids
     * 101, 102 and so on in run order.
     */
    private static long lastChannelId = 100;

    private final long serverId = 7;
    private long channelId;
    private Application app;
    private QChatMediaKitImpl kit;
    private final NERoomService rooms = NERoomKit.getInstance().getRoomService();
    private final List<String> events = new ArrayList<>();

    static class Result<T> implements QCMCallback<T> {
        QChatMediaErrorType type;
        /**
         * Starts at Integer.MIN_VALUE so that a callback that never fired can be told apart from
         * any real code, including 0.
         */
        int code = Integer.MIN_VALUE;
        T data;

        @Override
        public void onResult(QChatMediaErrorType errorType, int code, String message, T data) {
            this.type = errorType;
            this.code = code;
            this.data = data;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SDKOptions options = new SDKOptions();
        options.appKey = "appkey";
        NIMClient.initV2(app, options);
        NimServer.get().registerAccount("alice", "pw");
        NimServer.get().registerAccount("bob", "pw");
        NIMClient.getService(V2NIMLoginService.class).login("alice", "pw", new V2NIMLoginOption(), null, null);
        QChatServer.get().joinServer(serverId, "alice");
        channelId = ++lastChannelId;
        kit = new QChatMediaKitImpl();
        Result<Void> init = new Result<>();
        kit.initialize(app, init);
        assertEquals(0, init.code);
    }

    @After
    public void tearDown() {
        // Also runs when the test has already disconnected, so a disconnect with a null callback
        // and nothing connected has to be tolerated.
        kit.disConnect(null);
        // Undoes the 60-second lifetime set by renewsTheTokenWhenItExpires, since
        // QChatServer.get() state outlives a single test.
        QChatServer.get().setRtcTokenTtl(600);
    }

    private Result<Void> connect() {
        Result<Void> result = new Result<>();
        kit.connect(serverId, channelId, QChatMediaType.RTC, result);
        return result;
    }

    private List<String> inRoom() {
        return rooms.getMemberUuids(String.valueOf(channelId));
    }

    /**
     * Connects, takes the controller, attaches a Recorder writing to events and only then puts bob
     * in the room, so every controller test starts with a "join [bob]" event.
     */
    private QChatRTCChannelController connectedController() {
        assertEquals(0, connect().code);
        QChatRTCChannelController controller = kit.getRTCChannelRoomController();
        controller.addRTCChannelListener(new Recorder());
        rooms.putMember(String.valueOf(channelId), "bob");
        return controller;
    }

    private Result<Void> run(java.util.function.Consumer<QCMCallback<Void>> call) {
        Result<Void> result = new Result<>();
        call.accept(result);
        return result;
    }

    /**
     * Searches the controller's member list by accid; an account missing from the list fails the
     * test instead of reading as muted.
     */
    private static boolean audioOn(QChatRTCChannelController controller, String account) {
        for (QChatMediaMember member : controller.getQChatMediaMembers()) {
            if (member.accid.equals(account)) {
                return member.isAudioOn;
            }
        }
        throw new AssertionError(account + " not in the channel");
    }

    // ---- QChatMediaKitImpl ----

    @Test
    public void connectReadsInfoBackListsOnlineMembersAndDisconnects() throws Exception {
        Result<Void> connected = connect();
        // Success is reported with the RTC error type and code 0; a second connect while already
        // connected returns -1.
        assertEquals(QChatMediaErrorType.ERROR_RTC, connected.type);
        assertEquals(0, connected.code);
        assertTrue(kit.isConnected());
        assertTrue(NERoomKit.getInstance().getAuthService().isLoggedIn());
        assertEquals(-1, connect().code);
        rooms.putMember(String.valueOf(channelId), "bob");

        QChatMediaRTCChannelInfo info = new QChatMediaRTCChannelInfo(8,
                new QChatMediaAudioQuality(QChatMediaAudioProfile.HIGH_QUALITY, QChatMediaAudioScenario.MUSIC),
                new QChatMediaVideoParams(640, 480, 15));
        // The info goes whole through serialization, as into an Intent.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(info);
        QChatMediaRTCChannelInfo copy = (QChatMediaRTCChannelInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(QChatMediaAudioScenario.MUSIC, copy.getAudio().getScenario());
        assertEquals(480, copy.getVideo().getHeight());
        // Channel-info calls report status 200 on success, while connect and disconnect use 0.
        assertEquals(200, run(cb -> kit.updateRTCChannelInfo(new QChatMediaUpdateRTCChannelInfoParam(serverId, channelId, info), cb)).code);
        Result<QChatMediaRTCChannelInfo> read = new Result<>();
        kit.getRTCChannelInfo(new QChatMediaGetRTCChannelInfoParam(serverId, channelId), read);
        assertEquals(200, read.code);
        assertEquals(Integer.valueOf(8), read.data.getLimit());
        assertEquals(QChatMediaAudioProfile.HIGH_QUALITY, read.data.getAudio().getProfile());
        assertEquals(QChatMediaAudioScenario.MUSIC, read.data.getAudio().getScenario());
        assertEquals(Arrays.asList(640, 480, 15), Arrays.asList(read.data.getVideo().getWidth(), read.data.getVideo().getHeight(), read.data.getVideo().getFps()));

        Result<List<? extends QChatServerMember>> online = new Result<>();
        kit.getRTCChannelOnlineMembers(new QChatMediaGetRTCChannelOnlineMembersParam(serverId, channelId), online);
        assertEquals(200, online.code);
        List<String> accids = new ArrayList<>();
        for (QChatServerMember member : online.data) {
            accids.add(member.getAccid());
        }
        // alice, who connected, is listed first, then bob, who was added directly to the room.
        assertEquals(Arrays.asList("alice", "bob"), accids);

        Result<Void> left = run(kit::disConnect);
        assertEquals(0, left.code);
        assertFalse(kit.isConnected());
        assertFalse(NERoomKit.getInstance().getAuthService().isLoggedIn());
        // Disconnecting takes alice out of the room and logs the room service out but leaves bob
        // there; a second disconnect returns -1.
        assertEquals(Arrays.asList("bob"), inRoom());
        assertEquals(-1, run(kit::disConnect).code);
    }

    @Test
    public void channelInfoFailsOutsideTheServer() {
        Result<QChatMediaRTCChannelInfo> read = new Result<>();
        // serverId + 1 is a server alice has not joined.
        kit.getRTCChannelInfo(new QChatMediaGetRTCChannelInfoParam(serverId + 1, channelId), read);
        assertEquals(QChatMediaErrorType.ERROR_QCHAT, read.type);
        assertEquals(404, read.code);
        assertNull(read.data);
    }

    @Test
    public void leavesTheChannelOnLostVisibilityQChatKickLeavingTheServerAndImLogout() {
        assertEquals(0, connect().code);
        // Hiding a different channel leaves the connection alone; only losing sight of the
        // connected channel disconnects and removes alice from the room.
        QChatServer.get().setChannelVisible(serverId, channelId + 1000, "alice", false);
        assertTrue(kit.isConnected());
        QChatServer.get().setChannelVisible(serverId, channelId, "alice", false);
        assertFalse(kit.isConnected());
        assertFalse(inRoom().contains("alice"));

        // Visibility is restored before reconnecting; each later step reconnects and then applies
        // one more cause: a QChat kick, leaving the server, and finally IM logout.
        QChatServer.get().setChannelVisible(serverId, channelId, "alice", true);
        assertEquals(0, connect().code);
        QChatServer.get().kick("alice");
        assertFalse(kit.isConnected());

        // connect also accepts a null callback, and the connection still happens.
        kit.connect(serverId, channelId, QChatMediaType.RTC, null);
        assertTrue(kit.isConnected());
        QChatServer.get().leaveServer(serverId, "alice");
        assertFalse(kit.isConnected());

        assertEquals(0, connect().code);
        // IM logout ends the room session as well as the connection.
        NIMClient.getService(V2NIMLoginService.class).logout(null, null);
        assertFalse(kit.isConnected());
        assertFalse(inRoom().contains("alice"));
        assertFalse(NERoomKit.getInstance().getAuthService().isLoggedIn());
    }

    @Test
    public void renewsTheTokenWhenItExpires() {
        // A 60-second token is checked after 61 seconds of main-looper time, so exactly one expiry
        // falls into each window.
        QChatServer.get().setRtcTokenTtl(60);
        assertEquals(0, connect().code);
        List<NEAuthEvent> authEvents = new ArrayList<>();
        NERoomKit.getInstance().getAuthService().addAuthListener(authEvents::add);
        // idleFor advances the looper clock and runs the delayed tasks that fall due in that span,
        // which is what fires the expiry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(Arrays.asList(NEAuthEvent.TOKEN_EXPIRED), authEvents);
        // Only a renewed token expires again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(Arrays.asList(NEAuthEvent.TOKEN_EXPIRED, NEAuthEvent.TOKEN_EXPIRED), authEvents);
    }

    // ---- QChatRTCChannelControllerImpl ----

    @Test
    public void mutingYourselfNeedsRecordAudio() {
        QChatRTCChannelController controller = connectedController();
        // Muting your own account is gated by RECORD_AUDIO rather than by a role; the denied call
        // adds no event, so events hold only the join until the retry with the permission granted.
        Result<Void> denied = run(cb -> controller.muteAudio("alice", cb));
        assertEquals(40000, denied.code);
        assertTrue(controller.getLocalQChatMediaMember().isAudioOn);

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(0, run(cb -> controller.muteAudio("alice", cb)).code);
        assertFalse(controller.getLocalQChatMediaMember().isAudioOn);
        assertEquals(Arrays.asList("join [bob]", "audio alice true by alice"), events);
    }

    @Test
    public void mutingOthersUnderMuteAllNeedsTheRolePermission() {
        QChatRTCChannelController controller = connectedController();
        QChatServer.get().setPermission(serverId, channelId, "alice", MIC, true);
        assertEquals(0, run(controller::muteAllAudio).code);

        assertEquals(0, run(cb -> controller.muteAudio("bob", cb)).code);
        assertFalse(audioOn(controller, "bob"));

        // Once the permission is revoked while mute-all is still on, unmuting bob is refused with
        // QChat 403 and his state stays as it was.
        QChatServer.get().setPermission(serverId, channelId, "alice", MIC, false);
        Result<Void> denied = run(cb -> controller.unMuteAudio("bob", cb));
        assertEquals(QChatMediaErrorType.ERROR_QCHAT, denied.type);
        assertEquals(403, denied.code);
        assertFalse(audioOn(controller, "bob"));

        // A server the account is not in: the check itself fails, and its code is passed on.
        QChatRTCChannelControllerImpl elsewhere = new QChatRTCChannelControllerImpl(serverId + 1, channelId,
                rooms.getRoomContext(String.valueOf(channelId)));
        Result<Void> failed = run(cb -> elsewhere.unMuteAudio("bob", cb));
        assertEquals(QChatMediaErrorType.ERROR_QCHAT, failed.type);
        assertEquals(404, failed.code);
        assertFalse(audioOn(controller, "bob"));
    }

    @Test
    public void muteAllThenUnmuteAll() {
        QChatRTCChannelController controller = connectedController();
        // Mute-all is refused with 403 until alice holds the role permission.
        assertEquals(403, run(controller::muteAllAudio).code);

        QChatServer.get().setPermission(serverId, channelId, "alice", MIC, true);
        assertEquals(0, run(controller::muteAllAudio).code);
        // Mute-all is stored as the room property audioOff with an offNotAllowSelfOn_ prefix;
        // unmute-all sets it to disable.
        assertTrue(rooms.getRoomContext(String.valueOf(channelId)).getRoomProperties().get("audioOff").startsWith("offNotAllowSelfOn_"));
        // The mute-all property silences every member's own microphone, the sender's included.
        assertFalse(controller.getLocalQChatMediaMember().isAudioOn);

        assertEquals(0, run(controller::unMuteAllAudio).code);
        assertEquals("disable", rooms.getRoomContext(String.valueOf(channelId)).getRoomProperties().get("audioOff"));
        // With mute-all off, muting another member succeeds even without the role permission.
        QChatServer.get().setPermission(serverId, channelId, "alice", MIC, false);
        assertEquals(0, run(cb -> controller.muteAudio("bob", cb)).code);
        assertFalse(audioOn(controller, "bob"));
    }

    @Test
    public void kickWithoutACallbackRemovesTheMember() {
        QChatRTCChannelController controller = connectedController();
        // A null callback must still carry out the kick, leaving only alice.
        controller.kickMemberOut("bob", null);
        assertEquals(Arrays.asList("alice"), inRoom());
    }

    @Test
    public void roomEndReleasesTheController() {
        QChatRTCChannelController controller = connectedController();
        // Ending the room from the backend notifies the listener with the end reason and tears the
        // kit down, leaving it disconnected and logged out of the room service.
        rooms.endRoom(String.valueOf(channelId), NERoomEndReason.CLOSE_BY_BACKEND);
        assertEquals(Arrays.asList("join [bob]", "ended CLOSE_BY_BACKEND"), events);
        assertFalse(kit.isConnected());
        assertFalse(NERoomKit.getInstance().getAuthService().isLoggedIn());

        // After the end every controller call fails: callback methods report RTC error 1004,
        // int-returning ones return -1, and getters return an empty uuid, a null local member and
        // an empty member list.
        Result<Void> ended = run(cb -> controller.muteAudio("bob", cb));
        assertEquals(QChatMediaErrorType.ERROR_RTC, ended.type);
        assertEquals(1004, ended.code);
        assertEquals(1004, run(controller::muteAllAudio).code);
        assertEquals(-1, controller.switchCamera());
        assertEquals(-1, controller.subscribeRemoteVideoStream("bob", QChatMediaVideoStreamType.HIGH));
        assertEquals("", controller.getScreenSharingUserUuid());
        assertNull(controller.getLocalQChatMediaMember());
        assertTrue(controller.getQChatMediaMembers().isEmpty());
    }

    /**
     * Records the five callbacks the tests assert on as short strings in the shared events list,
     * in arrival order; the volume, output-device, video and screen-share callbacks are ignored.
     */
    private class Recorder implements QChatRTCChannelListener {
        @Override
        public void onRtcChannelError(int error) {
            events.add("error " + error);
        }

        @Override
        public void onMemberJoinRTCChannel(List<String> accountIds) {
            events.add("join " + accountIds);
        }

        @Override
        public void onMemberLeaveRTCChannel(List<String> accountIds) {
            events.add("leave " + accountIds);
        }

        @Override
        public void onMemberAudioMuteChanged(String account, boolean muted, String operateAccount) {
            events.add("audio " + account + " " + muted + " by " + operateAccount);
        }

        @Override
        public void onRTCChannelEnded(QChatMediaEndReason reason) {
            events.add("ended " + reason);
        }

        @Override
        public void onRtcAudioVolumeIndication(List<QChatMemberVolumeInfo> volumes, int totalVolume) {
        }

        @Override
        public void onRtcAudioOutputDeviceChanged(QChatMediaAudioOuputDevice device) {
        }

        @Override
        public void onMemberVideoMuteChanged(String account, boolean muted, String operateAccount) {
        }

        @Override
        public void onMemberScreenShareStateChanged(String account, boolean sharing, String operateAccount) {
        }
    }
}
