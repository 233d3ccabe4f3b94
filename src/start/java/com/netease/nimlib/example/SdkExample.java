/*
 * Drives three SDK areas as a caller would, printing what each step sees: the chat-room
 * notification centre together with AI call parameter checks; the file-transfer manager's init,
 * download and upload; and the media kit's connect, member mute, channel info and disconnect.
 * Asynchronous results are caught in CompletableFutures or printing lambdas, and await pumps
 * Robolectric's main looper so that callbacks posted there run before the results are read.
 */
package com.netease.nimlib.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nim.highavailable.enums.HAvailableFCSErrorCode;
import com.netease.nimlib.NimContextProvider;
import com.netease.nimlib.net.transfer.upload.UploadCallback;
import com.netease.nimlib.qcmedia.QChatMediaKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.qcmedia.QChatRTCChannelController;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaAudioProfile;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaAudioScenario;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaType;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaAudioQuality;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaMember;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaRTCChannelInfo;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaVideoParams;
import com.netease.nimlib.sdk.qcmedia.param.QChatMediaGetRTCChannelInfoParam;
import com.netease.nimlib.sdk.qcmedia.param.QChatMediaUpdateRTCChannelInfoParam;
import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.ai.params.V2NIMAIModelCallContent;
import com.netease.nimlib.sdk.v2.ai.params.V2NIMAIModelCallMessage;
import com.netease.nimlib.sdk.v2.ai.params.V2NIMProxyAIModelCallParams;
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService;
import com.netease.nimlib.sdk.v2.auth.option.V2NIMLoginOption;
import com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomClientListener;
import com.netease.nimlib.sdk.v2.chatroom.enums.V2NIMChatroomStatus;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomKickedInfo;
import com.netease.nimlib.server.NimServer;
import com.netease.nimlib.server.QChatServer;
import com.netease.nimlib.v2.chatroom.notification.ChatroomNotificationCenter;
import com.netease.nimlib.v2.download.DownloadCallback;
import com.netease.nimlib.v2.download.DownloadTask;
import com.netease.nimlib.v2.highavailable.DownloadInfo;
import com.netease.nimlib.v2.highavailable.HighAvailableManager;
import com.netease.yunxin.kit.roomkit.api.NERoomKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;

/**
 * The SDK modules' short example: what a caller of each module does, with the results printed.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    /** Chat-room notification centre and AI-call parameters. */
    @Test
    public void chatroomNotificationsAndAiCallParams() {
        // The SDK context is set up with the test application before the notification centre is
        // used; this test passes null options.
        NimContextProvider.init(RuntimeEnvironment.getApplication(), null, true);
        // The listener is added, fed and removed under this one client id, and each callback
        // prints the id, so the output shows which client every event came for.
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
        // Both events go to the centre rather than straight to the listener; the idle call below
        // runs whatever these dispatches posted to the main looper.
        ChatroomNotificationCenter.onChatroomStatus(clientId, V2NIMChatroomStatus.V2NIM_CHATROOM_STATUS_ENTERED, null);
        ChatroomNotificationCenter.onChatroomEntered(clientId);
        // Robolectric runs main-looper tasks only when told to, so without this idle the tasks
        // queued above could still be pending when the listener is removed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("listener removed: " + ChatroomNotificationCenter.removeClientListener(clientId, listener));

        // Every field is filled: account, request id, non-empty content, one valid context
        // message, and promptVariables given as a JSON object string.
        V2NIMProxyAIModelCallParams params = new V2NIMProxyAIModelCallParams.Builder()
                .accountId("alice")
                .requestId("req-1")
                .content(new V2NIMAIModelCallContent("Summarise today's chat"))
                .messages(Collections.singletonList(new V2NIMAIModelCallMessage("user", "hi")))
                .promptVariables("{\"topic\":\"weekend trip\"}")
                .build();
        // The two validity prints differ only in promptVariables, so any change in the printed
        // result comes from that field.
        System.out.println("AI call params valid: " + params.isValid());
        // Replaces the JSON text with plain key=value text on the already-built object; nothing
        // else changes.
        params.setPromptVariables("topic=weekend trip");
        System.out.println("AI call params with non-JSON promptVariables valid: " + params.isValid());
    }

    /** The file-transfer manager: init, download a file, upload it. */
    @Test
    public void highAvailable() throws Exception {
        // Context setup again, this time with a default SDKOptions instance rather than null.
        NimContextProvider.init(RuntimeEnvironment.getApplication(), new SDKOptions(), true);
        // One keyed manager instance serves init, download and upload below, so all three share
        // its state.
        HighAvailableManager manager = HighAvailableManager.getInstance("example");
        // Set before init, so the values are already in place when init runs.
        manager.setAppInfo(0, "example-app-key", "example-secret");

        // init reports a Boolean through its callback; init::complete turns that report into the
        // future's value, which await then watches through isDone.
        CompletableFuture<Boolean> init = new CompletableFuture<>();
        manager.init(init::complete);
        await(init);
        // getNow(null) prints null if no report arrived within await's limit; otherwise it prints
        // true or false.
        System.out.println("FCS init: " + init.getNow(null));

        // A small UTF-8 file in the app's files directory serves as both the download source and
        // the upload input.
        File source = new File(RuntimeEnvironment.getApplication().getFilesDir(), "hello.txt");
        Files.write(source.toPath(), "Hello, FCS".getBytes(StandardCharsets.UTF_8));
        File copy = new File(source.getParentFile(), "hello-copy.txt");
        CompletableFuture<String> download = new CompletableFuture<>();
        // The source is addressed as a file: URI from toURI, and the copy goes to a sibling path
        // in the same directory. The future completes from either onSuccess or onFail.
        manager.downloadSource(new DownloadInfo(source.toURI().toString(), copy.getPath(), new DownloadCallback() {
            @Override
            public void onGetLength(DownloadTask task, long length) {
                System.out.println("download length: " + length);
            }

            // Left empty: only the length, the progress and the final outcome are printed.
            @Override
            public void onStart(DownloadTask task) {
            }

            @Override
            public void onProgress(DownloadTask task, long downloaded) {
                System.out.println("download progress: " + downloaded);
            }

            @Override
            public void onSuccess(DownloadTask task) {
                // Reading the copy back shows which bytes arrived. A read error still completes
                // the future, so a saved file never leaves await running until its limit.
                try {
                    download.complete("saved " + task.getFilePath() + ": " + new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    download.complete("saved but unreadable: " + e);
                }
            }

            @Override
            public void onFail(DownloadTask task, String reason) {
                download.complete("failed: " + reason);
            }
        }));
        await(download);
        // The default text is printed when neither onSuccess nor onFail fired before await gave
        // up.
        System.out.println("download: " + download.getNow("no result"));

        CompletableFuture<String> upload = new CompletableFuture<>();
        // The same source file is uploaded as text/plain, with msg-1 passed as the upload's tag.
        manager.upload(source.getPath(), "text/plain", "example", "", "msg-1", false, new UploadCallback<Object>() {
            @Override
            public void onProgress(Object tag, long transferred, long total) {
                System.out.println("upload progress: " + transferred + "/" + total);
            }

            @Override
            public void onSuccess(Object tag, String url) {
                // Success and failure both complete the future, so await stops on either one.
                upload.complete(tag + " stored at " + url);
            }

            @Override
            public void onFailure(Object tag, int code, HAvailableFCSErrorCode errorCode, String message) {
                upload.complete(tag + " failed: " + code + " " + errorCode + " " + message);
            }
        });
        await(upload);
        System.out.println("upload: " + upload.getNow("no result"));
    }


    /** QChat media kit: initialize, connect, mute/unmute one member, channel info, disconnect. */
    @Test
    public void qchatMediaKit() {
        // Server 1 and channel 10 are used for joining, connecting and both channel-info calls, so
        // all of them refer to the same channel.
        long serverId = 1, channelId = 10;
        SDKOptions options = new SDKOptions();
        options.appKey = "example-app-key";
        // The SDK is initialized with an app key before any account, login or server call below.
        NIMClient.initV2(RuntimeEnvironment.getApplication(), options);
        NimServer.get().registerAccount("alice", "alice-token");
        NimServer.get().registerAccount("bob", "bob-token");
        // The login result is not observed here, because both callback arguments are null.
        NIMClient.getService(V2NIMLoginService.class).login("alice", "alice-token", new V2NIMLoginOption(), null, null);
        // Only the logged-in account joins server 1; the second registered account takes part only
        // as a remote room member.
        QChatServer.get().joinServer(serverId, "alice");

        QChatMediaKitImpl kit = new QChatMediaKitImpl();
        // Each lambda prints errorType as well as code and message, so the output shows whether a
        // failure came from the channel server or from the RTC SDK.
        kit.initialize(RuntimeEnvironment.getApplication(), (type, code, message, data) ->
                System.out.println("initialize: " + type + " " + code + " " + message));
        // Read right after initialize returns, without waiting for its callback.
        System.out.println("isInitialized: " + kit.isInitialized());
        kit.connect(serverId, channelId, QChatMediaType.RTC, (type, code, message, data) ->
                System.out.println("connect: " + type + " " + code + " " + message));
        System.out.println("isConnected: " + kit.isConnected());

        // The room is keyed by the channel id as a string, so channel 10 becomes "10"; this puts
        // the second account into that room before the controller is fetched.
        NERoomKit.getInstance().getRoomService().putMember(String.valueOf(channelId), "bob");
        QChatRTCChannelController controller = kit.getRTCChannelRoomController();
        // The member loops after mute and after unmute each print isAudioOn for every member, so
        // the two snapshots can be compared side by side.
        controller.muteAudio("bob", (type, code, message, data) -> System.out.println("mute bob: " + type + " " + code));
        for (QChatMediaMember member : controller.getQChatMediaMembers()) {
            System.out.println("  " + member.accid + " audio on: " + member.isAudioOn);
        }
        controller.unMuteAudio("bob", (type, code, message, data) -> System.out.println("unmute bob: " + type + " " + code));
        for (QChatMediaMember member : controller.getQChatMediaMembers()) {
            System.out.println("  " + member.accid + " audio on: " + member.isAudioOn);
        }

        // 20 sits in the position that getLimit reads back below; audio uses the standard profile
        // with the speech scenario, and video is 1280 by 720 at 30.
        QChatMediaRTCChannelInfo info = new QChatMediaRTCChannelInfo(20,
                new QChatMediaAudioQuality(QChatMediaAudioProfile.STANDARD, QChatMediaAudioScenario.SPEECH),
                new QChatMediaVideoParams(1280, 720, 30));
        kit.updateRTCChannelInfo(new QChatMediaUpdateRTCChannelInfoParam(serverId, channelId, info),
                (type, code, message, data) -> System.out.println("updateRTCChannelInfo: " + type + " " + code));
        // Uses the same server and channel pair as the update above, so the printed limit, audio
        // and video can be compared with the values set there.
        kit.getRTCChannelInfo(new QChatMediaGetRTCChannelInfoParam(serverId, channelId), (type, code, message, data) ->
                System.out.println("getRTCChannelInfo: " + code + " limit " + data.getLimit() + ", audio " + data.getAudio().toJson()
                        + ", video " + data.getVideo().toJson()));

        kit.disConnect((type, code, message, data) -> System.out.println("disConnect: " + type + " " + code + " " + message));
        // Printed again after disconnect, for comparison with the value printed after connect.
        System.out.println("isConnected: " + kit.isConnected());
    }

    /** Runs the main looper until the transfer service has answered (10 s at most). */
    private static void await(CompletableFuture<?> outcome) throws InterruptedException {
        // Gives up after 1000 rounds of 10 ms each, which is where the 10 s comes from. It returns
        // early once the future is done and does not throw on timeout, so callers read getNow
        // themselves.
        for (int i = 0; i < 1000 && !outcome.isDone(); i++) {
            // Idling runs the tasks already posted to the main looper, which is where main-thread
            // callbacks execute under Robolectric.
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives work on other threads time to post its results before the next idle.
            Thread.sleep(10);
        }
    }
}
