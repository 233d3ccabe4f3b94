package com.netease.nimlib.example;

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
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService;
import com.netease.nimlib.sdk.v2.auth.option.V2NIMLoginOption;
import com.netease.nimlib.server.NimServer;
import com.netease.nimlib.server.QChatServer;
import com.netease.yunxin.kit.roomkit.api.NERoomKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK modules' one short example: each module's part is one @Test method. */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    /** QChat media kit (jobs 12 and 13): initialize, connect, mute/unmute one member, channel info, disconnect. */
    @Test
    public void qchatMediaKit() {
        long serverId = 1, channelId = 10;
        SDKOptions options = new SDKOptions();
        options.appKey = "example-app-key";
        NIMClient.initV2(RuntimeEnvironment.getApplication(), options);
        NimServer.get().registerAccount("alice", "alice-token");
        NimServer.get().registerAccount("bob", "bob-token");
        NIMClient.getService(V2NIMLoginService.class).login("alice", "alice-token", new V2NIMLoginOption(), null, null);
        QChatServer.get().joinServer(serverId, "alice");

        QChatMediaKitImpl kit = new QChatMediaKitImpl();
        kit.initialize(RuntimeEnvironment.getApplication(), (type, code, message, data) ->
                System.out.println("initialize: " + type + " " + code + " " + message));
        System.out.println("isInitialized: " + kit.isInitialized());
        kit.connect(serverId, channelId, QChatMediaType.RTC, (type, code, message, data) ->
                System.out.println("connect: " + type + " " + code + " " + message));
        System.out.println("isConnected: " + kit.isConnected());

        NERoomKit.getInstance().getRoomService().putMember(String.valueOf(channelId), "bob");
        QChatRTCChannelController controller = kit.getRTCChannelRoomController();
        controller.muteAudio("bob", (type, code, message, data) -> System.out.println("mute bob: " + type + " " + code));
        for (QChatMediaMember member : controller.getQChatMediaMembers()) {
            System.out.println("  " + member.accid + " audio on: " + member.isAudioOn);
        }
        controller.unMuteAudio("bob", (type, code, message, data) -> System.out.println("unmute bob: " + type + " " + code));
        for (QChatMediaMember member : controller.getQChatMediaMembers()) {
            System.out.println("  " + member.accid + " audio on: " + member.isAudioOn);
        }

        QChatMediaRTCChannelInfo info = new QChatMediaRTCChannelInfo(20,
                new QChatMediaAudioQuality(QChatMediaAudioProfile.STANDARD, QChatMediaAudioScenario.SPEECH),
                new QChatMediaVideoParams(1280, 720, 30));
        kit.updateRTCChannelInfo(new QChatMediaUpdateRTCChannelInfoParam(serverId, channelId, info),
                (type, code, message, data) -> System.out.println("updateRTCChannelInfo: " + type + " " + code));
        kit.getRTCChannelInfo(new QChatMediaGetRTCChannelInfoParam(serverId, channelId), (type, code, message, data) ->
                System.out.println("getRTCChannelInfo: " + code + " limit " + data.getLimit() + ", audio " + data.getAudio().toJson()
                        + ", video " + data.getVideo().toJson()));

        kit.disConnect((type, code, message, data) -> System.out.println("disConnect: " + type + " " + code + " " + message));
        System.out.println("isConnected: " + kit.isConnected());
    }
}
