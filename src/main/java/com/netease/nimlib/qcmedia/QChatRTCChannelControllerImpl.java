/*
 * Adapts one room context to the QChat RTC channel controller contract for a fixed server and
 * channel pair. The constructor registers a single room listener that turns room events into calls
 * on every registered QChatRTCChannelListener; the public methods forward camera, audio, video,
 * screen-share, subscription and rendering requests to the room's RTC controller. Room-wide audio
 * and video locks live in the room properties "audioOff" and "videoOff". The mute-all methods
 * write them after a role-permission check, and isAllAudioMuted/isAllVideoMuted read them to
 * decide whether acting on another member first needs that same permission. When the room ends,
 * listeners are told and release() clears the context, after which the context-guarded methods
 * return an error result instead of reaching the room.
 */
package com.netease.nimlib.qcmedia;

import android.Manifest;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.text.TextUtils;

import com.netease.nimlib.NimContextProvider;
import com.netease.nimlib.log.NimLogger;
import com.netease.nimlib.util.PermissionChecker;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.qchat.QChatRoleService;
import com.netease.nimlib.sdk.qchat.enums.QChatRoleResource;
import com.netease.nimlib.sdk.qchat.param.QChatCheckPermissionParam;
import com.netease.nimlib.sdk.qchat.result.QChatCheckPermissionResult;
import com.netease.nimlib.sdk.qcmedia.QCMCallback;
import com.netease.nimlib.sdk.qcmedia.QChatRTCChannelController;
import com.netease.nimlib.sdk.qcmedia.QChatRTCChannelListener;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaAudioOuputDevice;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaEndReason;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaErrorType;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaVideoStreamType;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaMember;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaVideoView;
import com.netease.nimlib.sdk.qcmedia.model.QChatMemberVolumeInfo;
import com.netease.yunxin.kit.roomkit.api.NERoomChatMessage;
import com.netease.yunxin.kit.roomkit.api.NERoomContext;
import com.netease.yunxin.kit.roomkit.api.NERoomEndReason;
import com.netease.yunxin.kit.roomkit.api.NERoomListener;
import com.netease.yunxin.kit.roomkit.api.NERoomLiveState;
import com.netease.yunxin.kit.roomkit.api.NERoomMember;
import com.netease.yunxin.kit.roomkit.api.NERoomRole;
import com.netease.yunxin.kit.roomkit.api.model.NEAudioOutputDevice;
import com.netease.yunxin.kit.roomkit.api.model.NEMemberVolumeInfo;
import com.netease.yunxin.kit.roomkit.api.model.NEVideoStreamType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.Unit;

/**
 * Holds the room context plus the server and channel ids that permission checks are scoped to. All
 * mutable state is the three fields cleared by release() and the listener set. The room context,
 * once nulled, is never set again, so an instance serves exactly one room session.
 */
public class QChatRTCChannelControllerImpl implements QChatRTCChannelController {

    /**
     * Log tag shared by every NimLogger call in the class, including those made from the anonymous
     * room listener and the async result callbacks.
     */
    private final String TAG = "QChatRTCChannelController";

    /**
     * Room-property key for the audio lock. It is written by muteAllAudio and unMuteAllAudio, read
     * by isAllAudioMuted, and watched in onRoomPropertiesChanged so every client reacts when it
     * changes.
     */
    private final String audioOffKey = "audioOff";
    /**
     * Value written by unMuteAllAudio. It does not start with audioMutedValue, so isAllAudioMuted
     * reports false once it is stored.
     */
    private final String audioUnmutedValue = "disable";
    /**
     * Prefix that marks audio as locked. muteAllAudio stores it followed by "_" and the current
     * epoch milliseconds, so checks compare with startsWith rather than equals; e.g.
     * "offNotAllowSelfOn_1700000000000" counts as muted.
     */
    private final String audioMutedValue = "offNotAllowSelfOn";

    /**
     * Room-property key for the video lock, used by muteAllVideo, unMuteAllVideo, isAllVideoMuted
     * and onRoomPropertiesChanged in the same way as the audio key.
     */
    private final String videoOffKey = "videoOff";
    private final String videoUnmutedValue = "disable";
    /**
     * Prefix that marks video as locked. muteAllVideo appends "_" and a timestamp, so successive
     * lock writes carry different strings, and readers match with startsWith.
     */
    private final String videoMutedValue = "offNotAllowSelfOn";

    /**
     * Registered QChat listeners. A CopyOnWriteArraySet lets room callbacks iterate a snapshot
     * while callers add or remove listeners on other threads, and it ignores duplicate
     * registrations. Null entries are allowed by the set, which is why every dispatch loop skips
     * nulls.
     */
    private Set<QChatRTCChannelListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Room this controller drives; null after release(). Every public method that needs it checks
     * for null first. The permission-check callbacks check it again, because the room may end
     * while a check is in flight.
     */
    private NERoomContext roomContext;

    /**
     * Scope for QChatRoleService permission checks. Both ids are zeroed by release(), though by
     * then the null room context stops the methods that use them.
     */
    private long serverId;
    private long channelId;



    /**
     * Stores the ids and room and attaches the forwarding listener. The roomContext argument is
     * dereferenced immediately, so it must not be null. The listener is added to the room here and
     * is not removed anywhere in this class.
     */
    public QChatRTCChannelControllerImpl(long serverId, long channelId, NERoomContext roomContext) {
        this.serverId = serverId;
        this.channelId = channelId;
        this.roomContext = roomContext;
        // Bridges room events to QChat listeners. Each forwarded event converts room members to
        // their uuid strings and room enums to QChat enums, logs, then calls the matching method
        // on each non-null listener. Events with empty bodies are dropped without notifying
        // anyone.
        roomContext.addRoomListener(new NERoomListener() {
            @Override
            public void onRoomEnded(NERoomEndReason reason) {
                NimLogger.d(TAG, "onRoomEnded reason = " + reason);
                QChatMediaEndReason endReason;
                // Translates the room end reason one-to-one into the same-named QChat reason. Any
                // reason not listed, including ones the room SDK may add later, becomes UNKNOWN
                // rather than failing.
                switch (reason) {
                    case LEAVE_BY_SELF:
                        endReason = QChatMediaEndReason.LEAVE_BY_SELF;
                        break;
                    case SYNC_DATA_ERROR:
                        endReason = QChatMediaEndReason.SYNC_DATA_ERROR;
                        break;
                    case KICK_BY_SELF:
                        endReason = QChatMediaEndReason.KICK_BY_SELF;
                        break;
                    case KICK_OUT:
                        endReason = QChatMediaEndReason.KICK_OUT;
                        break;
                    case CLOSE_BY_MEMBER:
                        endReason = QChatMediaEndReason.CLOSE_BY_MEMBER;
                        break;
                    case END_OF_LIFE:
                        endReason = QChatMediaEndReason.END_OF_LIFE;
                        break;
                    case ALL_MEMBERS_OUT:
                        endReason = QChatMediaEndReason.ALL_MEMBERS_OUT;
                        break;
                    case CLOSE_BY_BACKEND:
                        endReason = QChatMediaEndReason.CLOSE_BY_BACKEND;
                        break;
                    case LOGIN_STATE_ERROR:
                        endReason = QChatMediaEndReason.LOGIN_STATE_ERROR;
                        break;
                    default:
                        endReason = QChatMediaEndReason.UNKNOWN;
                        break;
                }
                // Listeners are notified before release() runs. While handling onRTCChannelEnded
                // they can still query this controller and see the live room context.
                for (QChatRTCChannelListener listener : listeners) {
                    if (listener != null) {
                        listener.onRTCChannelEnded(endReason);
                    }
                }
                // Clears the room and ids, so later calls hit the "RTC channel has end" paths.
                // Registered listeners are kept, and no other room event is forwarded through this
                // controller after the room ends.
                release();
            }

            @Override
            public void onMemberJoinRoom(List<? extends NERoomMember> members) {
            }

            // Leaving the room is what gets reported as onMemberLeaveRTCChannel. The separate
            // onMemberLeaveRtcChannel override below has an empty body, so an RTC-only leave
            // reaches no listener.
            @Override
            public void onMemberLeaveRoom(List<? extends NERoomMember> members) {
                // Collects uuids of the non-null members, presized to the input size. For example,
                // members [A, null, B] produce ["A", "B"], and an empty list yields an empty list
                // that is still forwarded.
                final List<String> memberAccids = new ArrayList<>(members.size());
                for (NERoomMember member : members) {
                    if (member != null) {
                        memberAccids.add(member.getUuid());
                    }
                }
                NimLogger.d(TAG, "onMemberLeaveRoom memberAccids = " + memberAccids);
                for (QChatRTCChannelListener listener : listeners) {
                    if (listener != null) {
                        listener.onMemberLeaveRTCChannel(memberAccids);
                    }
                }
            }

            // Joining the RTC channel, not the room, is what reaches listeners as
            // onMemberJoinRTCChannel. onMemberJoinRoom above is empty.
            @Override
            public void onMemberJoinRtcChannel(List<? extends NERoomMember> members) {
                // Same uuid extraction as the leave handler: null members are skipped, and the
                // remaining uuids keep their input order.
                final List<String> memberAccids = new ArrayList<>(members.size());
                for (NERoomMember member : members) {
                    if (member != null) {
                        memberAccids.add(member.getUuid());
                    }
                }
                NimLogger.d(TAG, "onMemberJoinRtcChannel memberAccids = " + memberAccids);
                for (QChatRTCChannelListener listener : listeners) {
                    if (listener != null) {
                        listener.onMemberJoinRTCChannel(memberAccids);
                    }
                }
            }

            @Override
            public void onMemberLeaveRtcChannel(List<? extends NERoomMember> members) {
            }

            // operateBy may be null, in which case listeners receive a null operator uuid. The
            // affected member is read directly with getUuid(), so it must be non-null.
            @Override
            public void onMemberAudioMuteChanged(NERoomMember member, boolean mute, NERoomMember operateBy) {
                String operateAccid = null;
                if (operateBy != null) {
                    operateAccid = operateBy.getUuid();
                }
                NimLogger.d(TAG, "onMemberAudioMuteChanged memberAccid = " + member.getUuid() + ",mute = " + mute + ",operateAccid = " + operateAccid);
                for (QChatRTCChannelListener listener : listeners) {
                    if (listener != null) {
                        listener.onMemberAudioMuteChanged(member.getUuid(), mute, operateAccid);
                    }
                }
            }

            // Mirrors the audio handler for camera state. The mute flag and operator uuid, or null
            // when no operator is given, pass through unchanged.
            @Override
            public void onMemberVideoMuteChanged(NERoomMember member, boolean mute, NERoomMember operateBy) {
                String operateAccid = null;
                if (operateBy != null) {
                    operateAccid = operateBy.getUuid();
                }
                NimLogger.d(TAG, "onMemberVideoMuteChanged memberAccid = " + member.getUuid() + ",mute = " + mute + ",operateAccid = " + operateAccid);
                for (QChatRTCChannelListener listener : listeners) {
                    if (listener != null) {
                        listener.onMemberVideoMuteChanged(member.getUuid(), mute, operateAccid);
                    }
                }
            }

            // Forwards screen-share start and stop with the sharer's uuid and the optional
            // operator uuid. It uses the same null handling as the mute handlers.
            @Override
            public void onMemberScreenShareStateChanged(NERoomMember member, boolean isSharing, NERoomMember operateBy) {
                String operateAccid = null;
                if (operateBy != null) {
                    operateAccid = operateBy.getUuid();
                }
                NimLogger.d(TAG, "onMemberVideoMuteChanged memberAccid = " + member.getUuid() + ",isSharing = " + isSharing + ",operateAccid = " + operateAccid);
                for (QChatRTCChannelListener listener : listeners) {
                    if (listener != null) {
                        listener.onMemberScreenShareStateChanged(member.getUuid(), isSharing, operateAccid);
                    }
                }
            }

            // This and the following empty overrides (whiteboard, chatroom, name, lock, live
            // state, role, member properties, virtual background) satisfy the NERoomListener
            // interface. Their events are not forwarded to QChat listeners.
            @Override
            public void onWhiteboardError(int i, String s) {

            }

            @Override
            public void onMemberJoinChatroom(List<? extends NERoomMember> list) {

            }

            @Override
            public void onMemberLeaveChatroom(List<? extends NERoomMember> list) {

            }

            @Override
            public void onMemberWhiteboardStateChanged(NERoomMember neRoomMember, boolean b, NERoomMember neRoomMember1) {

            }

            @Override
            public void onMemberNameChanged(NERoomMember neRoomMember, String s) {

            }

            @Override
            public void onReceiveChatroomMessages(List<? extends NERoomChatMessage> list) {

            }

            @Override
            public void onRoomLockStateChanged(boolean b) {

            }

            // Reports audio route changes to listeners as QChat device values.
            @Override
            public void onRtcAudioOutputDeviceChanged(NEAudioOutputDevice audioOutputDevice) {
                QChatMediaAudioOuputDevice audioOuputDevice;
                // Maps three named devices directly. Every other room device value falls to
                // SPEAKER_PHONE, so listeners never see a device type beyond these four.
                switch (audioOutputDevice) {
                    case WIRED_HEADSET:
                        audioOuputDevice = QChatMediaAudioOuputDevice.WIRED_HEADSET;
                        break;
                    case EARPIECE:
                        audioOuputDevice = QChatMediaAudioOuputDevice.EARPIECE;
                        break;
                    case BLUETOOTH_HEADSET:
                        audioOuputDevice = QChatMediaAudioOuputDevice.BLUETOOTH_HEADSET;
                        break;
                    default:
                        audioOuputDevice = QChatMediaAudioOuputDevice.SPEAKER_PHONE;
                }
                NimLogger.d(TAG, "onRtcAudioOutputDeviceChanged audioOuputDevice = " + audioOuputDevice);
                for (QChatRTCChannelListener listener : listeners) {
                    if (listener != null) {
                        listener.onRtcAudioOutputDeviceChanged(audioOuputDevice);
                    }
                }
            }

            @Override
            public void onRtcVirtualBackgroundSourceEnabled(boolean b, int i) {

            }

            // Converts per-member volume reports for listeners and passes the total volume
            // unchanged.
            @Override
            public void onRtcAudioVolumeIndication(List<NEMemberVolumeInfo> memberVolumeInfos, int totalVolume) {
                // Builds one QChatMemberVolumeInfo per entry from its user uuid and volume,
                // keeping the order. Entries are not null-checked here, unlike the member lists
                // above.
                final List<QChatMemberVolumeInfo> volumeInfos = new ArrayList<>(memberVolumeInfos.size());
                for (NEMemberVolumeInfo volumeInfo : memberVolumeInfos) {
                    volumeInfos.add(new QChatMemberVolumeInfo(volumeInfo.getUserUuid(), volumeInfo.getVolume()));
                }
                NimLogger.d(TAG, "onRtcAudioVolumeIndication totalVolume = " + totalVolume + ",memberVolumeInfos = " + memberVolumeInfos);
                for (QChatRTCChannelListener listener : listeners) {
                    if (listener != null) {
                        listener.onRtcAudioVolumeIndication(volumeInfos, totalVolume);
                    }
                }
            }

            @Override
            public void onRoomLiveStateChanged(NERoomLiveState neRoomLiveState) {

            }

            @Override
            public void onMemberRoleChanged(NERoomMember neRoomMember, NERoomRole neRoomRole, NERoomRole neRoomRole1) {

            }

            // Enforces room-wide locks on the local client. When another member's mute-all write
            // changes the audio or video property, every client that receives the change mutes
            // itself. This handler is the place that actually silences members; the mute-all
            // methods only write the property.
            @Override
            public void onRoomPropertiesChanged(Map<String, String> properties) {
                NimLogger.d(TAG, "onRoomPropertiesChanged map = " + properties);
                // The room can end while property events are still arriving. Once release() has
                // nulled the context there is nothing to mute, so the handler returns after
                // logging.
                if (QChatRTCChannelControllerImpl.this.roomContext == null) {
                    return;
                }

                // Captured before the async mute so its result log still names the room even if
                // the context is cleared before the callback fires.
                final String roomUuid = QChatRTCChannelControllerImpl.this.roomContext.getRoomUuid();

                // A value starting with the muted prefix, e.g. "offNotAllowSelfOn_1700000000000",
                // forces a local muteMyAudio. A missing key or the "disable" value leaves audio
                // alone; this handler never unmutes.
                final String audioOffValue = properties.get(audioOffKey);
                if (audioOffValue != null && audioOffValue.startsWith(audioMutedValue)) {
                    //静音
                    //强制静音自己
                    QChatRTCChannelControllerImpl.this.roomContext.getRtcController().muteMyAudio(new RoomResultCallback<Unit>() {
                        // The forced mute's result is only logged; no QChat listener or caller is
                        // told whether it succeeded.
                        @Override
                        public void onResult(int code, String message, Unit unit) {
                            NimLogger.d(TAG, "muteMyAudio result:channelId = " + roomUuid + " code = " + code + ",message = " + message);
                        }
                    });
                }

                // Same rule for video: only a locked value triggers muteMyVideo, and an unlock
                // leaves the camera as it is.
                final String videoOffValue = properties.get(videoOffKey);
                if (videoOffValue != null && videoOffValue.startsWith(videoMutedValue)) {
                    //静视频
                    //强制静自己视频
                    QChatRTCChannelControllerImpl.this.roomContext.getRtcController().muteMyVideo(new RoomResultCallback<Unit>() {
                        @Override
                        public void onResult(int code, String message, Unit unit) {
                            NimLogger.d(TAG, "muteMyVideo result:channelId = " + roomUuid + " code = " + code + ",message = " + message);
                        }
                    });
                }
            }

            // Deleted properties are only logged. Removing audioOff or videoOff therefore does not
            // unmute anyone here, though isAllAudioMuted/isAllVideoMuted will then read them as
            // unlocked.
            @Override
            public void onRoomPropertiesDeleted(Map<String, String> properties) {
                NimLogger.d(TAG, "onRoomPropertiesDeleted map = " + properties);
            }

            @Override
            public void onMemberPropertiesChanged(NERoomMember neRoomMember, Map<String, String> map) {

            }

            @Override
            public void onMemberPropertiesDeleted(NERoomMember neRoomMember, Map<String, String> map) {

            }

            // Passes the raw RTC error code to listeners without translating it.
            @Override
            public void onRtcChannelError(int code) {
                NimLogger.d(TAG, "onRtcChannelError code = " + code);
                for (QChatRTCChannelListener listener : listeners) {
                    if (listener != null) {
                        listener.onRtcChannelError(code);
                    }
                }
            }
        });
    }

    /**
     * Exposes the underlying room, or null after the room has ended and release() ran.
     */
    public NERoomContext getRoomContext() {
        return roomContext;
    }

    /**
     * Called from onRoomEnded only. Nulling roomContext is the signal every other method tests.
     * The zeroed ids are not used afterwards because those methods return before any permission
     * check.
     */
    private void release() {
        serverId = 0;
        channelId = 0;
        roomContext = null;
    }

    /**
     * Adding the same listener twice has no effect because the backing set is a set. Adding null
     * is accepted but skipped at dispatch.
     */
    @Override
    public void addRTCChannelListener(QChatRTCChannelListener listener) {
        NimLogger.d(TAG, "addRTCChannelListener listener = " + listener);
        this.listeners.add(listener);
    }

    /**
     * Removal takes effect for the next event. A dispatch already iterating sees the set's earlier
     * snapshot and may still call the removed listener once.
     */
    @Override
    public void removeRTCChannelListener(QChatRTCChannelListener listener) {
        NimLogger.d(TAG, "removeRTCChannelListener listener = " + listener);
        this.listeners.remove(listener);
    }

    /**
     * Removes a member from the room. No QChat role check is made here, so any permission rule is
     * left to the room service's response code.
     */
    @Override
    public void kickMemberOut(final String accountId, final QCMCallback<Void> callback) {
        NimLogger.d(TAG, "kickMemberOut start, accid = " + accountId);

        // With no room, the callback gets ERROR_RTC, 1004 and "RTC channel has end" synchronously.
        // A null callback simply returns. Every async method below uses this same guard.
        if (roomContext == null) {
            NimLogger.error(TAG, "kickMemberOut roomContext = null ");
            if (callback == null) {
                return;
            }
            callback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
            return;
        }
        // Read while the context is known to be non-null, so the async result log does not touch a
        // field that release() may clear in the meantime.
        final String roomUuid = roomContext.getRoomUuid();
        roomContext.kickMemberOut(accountId, new RoomResultCallback<Unit>() {
            @Override
            public void onResult(int code, String message, Unit unit) {
                NimLogger.d(TAG, "kickMemberOut result:channelId = " + roomUuid + " code = " + code + ",message = " + message);
                if (callback != null) {
                    // Success and failure both arrive as ERROR_RTC with the room's code and
                    // message, so the caller must inspect the code to tell them apart.
                    callback.onResult(QChatMediaErrorType.ERROR_RTC, code, message, null);
                }
            }
        });
        NimLogger.d(TAG, "kickMemberOut end");
    }

    /**
     * Synchronous: returns -1 without a room, 50001 when the app lacks the CAMERA runtime
     * permission, otherwise whatever the RTC controller's switchCamera returns.
     */
    @Override
    public int switchCamera() {
        NimLogger.d(TAG, "switchCamera start");
        if (roomContext == null) {
            NimLogger.error(TAG, "switchCamera roomContext = null ");
            return -1;
        }

        if (!PermissionChecker.hasPermission(NimContextProvider.getContext(), Manifest.permission.CAMERA)) {
            //没权限
            NimLogger.error(TAG, "switchCamera has no permission Manifest.permission.CAMERA");
            return 50001;
        }

        int result = roomContext.getRtcController().switchCamera();
        NimLogger.d(TAG, "switchCamera result = " + result);
        return result;
    }

    /**
     * Mutes the local microphone or another member's. Muting yourself needs only the RECORD_AUDIO
     * permission. Muting someone else needs the RTC_CHANNEL_OPEN_CLOSE_EVERYONE_MICROPHONE role
     * permission only while the room-wide audio lock is set.
     */
    @Override
    public void muteAudio(final String accountId, final QCMCallback<Void> callback) {
        NimLogger.d(TAG, "muteAudio start, accid = " + accountId);

        if (roomContext == null) {
            NimLogger.error(TAG, "muteAudio roomContext = null ");
            if (callback == null) {
                return;
            }
            callback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
            return;
        }

        final String roomUuid = roomContext.getRoomUuid();

        // TextUtils.equals is null-safe, so a null accountId goes to the remote-member branch
        // unless the local uuid is also null.
        if (TextUtils.equals(accountId, roomContext.getLocalMember().getUuid())) {
            //静音自己
            if (!PermissionChecker.hasPermission(NimContextProvider.getContext(), Manifest.permission.RECORD_AUDIO)) {
                //没权限
                NimLogger.error(TAG, "muteMyAudio has no permission Manifest.permission.RECORD_AUDIO");
                if (callback == null) {
                    return;
                }
                callback.onResult(QChatMediaErrorType.ERROR_RTC, 40000, "has no permission Manifest.permission.RECORD_AUDIO", null);
                return;
            }
            NimLogger.d(TAG, "muteMyAudio");
            // Failure to hold RECORD_AUDIO is reported as ERROR_RTC, 40000 before this point.
            // Otherwise the room's muteMyAudio result is passed through unchanged.
            roomContext.getRtcController().muteMyAudio(new RoomResultCallback<Unit>() {
                @Override
                public void onResult(int code, String message, Unit unit) {
                    NimLogger.d(TAG, "muteMyAudio result:channelId = " + roomUuid + " code = " + code + ",message = " + message);
                    if (callback != null) {
                        callback.onResult(QChatMediaErrorType.ERROR_RTC, code, message, null);
                    }
                }
            });
        } else {
            //静音别人
            if (!isAllAudioMuted()) {
                //全员没有静音，直接静别人
                NimLogger.d(TAG, "muteMemberAudio");
                // The lock is off, so muting another member goes straight to the RTC controller
                // with no role check.
                roomContext.getRtcController().muteMemberAudio(accountId, new RoomResultCallback<Unit>() {
                    @Override
                    public void onResult(int code, String message, Unit unit) {
                        NimLogger.d(TAG, "muteAudio accid = " + accountId + " result:channelId = " + roomUuid + " code = " + code + ",message = " + message);
                        if (callback != null) {
                            callback.onResult(QChatMediaErrorType.ERROR_RTC, code, message, null);
                        }
                    }
                });
            } else {
                //全员静音，先检查权限，有权限才能静音别人
                NIMClient.getService(QChatRoleService.class).checkPermission(new QChatCheckPermissionParam(serverId, channelId, QChatRoleResource.RTC_CHANNEL_OPEN_CLOSE_EVERYONE_MICROPHONE))
                        .setCallback(new RequestCallbackWrapper<QChatCheckPermissionResult>() {
                            // The lock is on, so muting someone else waits for the role check. Any
                            // response code other than 200 is forwarded as ERROR_QCHAT with that
                            // code.
                            @Override
                            public void onResult(int code, QChatCheckPermissionResult result, Throwable exception) {
                                if (code != 200) {
                                    //检查权限失败
                                    NimLogger.error(TAG, "muteAudio checkPermission error,code = " + code);
                                    if (callback != null) {
                                        callback.onResult(QChatMediaErrorType.ERROR_QCHAT, code, "check permission failed", null);
                                    }
                                    return;
                                }

                                // A successful check that denies the permission is reported as
                                // ERROR_QCHAT with code 403 and the resource name in the message,
                                // and nothing is muted.
                                if (!result.isHasPermission()) {
                                    NimLogger.d(TAG, "muteAudio checkPermission is false");
                                    if (callback != null) {
                                        callback.onResult(QChatMediaErrorType.ERROR_QCHAT, 403, "no permission:RTC_CHANNEL_OPEN_CLOSE_EVERYONE_MICROPHONE", null);
                                    }
                                    return;
                                }
                                // The room may have ended while the permission request was
                                // pending, so the context is re-checked before use rather than
                                // relying on the guard at the top of the method.
                                if (roomContext == null) {
                                    NimLogger.error(TAG, "muteAudio roomContext = null ");
                                    if (callback == null) {
                                        return;
                                    }
                                    callback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
                                    return;
                                }
                                //有权限，直接静音别人
                                NimLogger.d(TAG, "muteMemberAudio");
                                // roomUuid was captured before the permission request, so this log
                                // still names the room the request started in.
                                roomContext.getRtcController().muteMemberAudio(accountId, new RoomResultCallback<Unit>() {
                                    @Override
                                    public void onResult(int code, String message, Unit unit) {
                                        NimLogger.d(TAG, "muteAudio accid = " + accountId + " result:channelId = " + roomUuid + " code = " + code + ",message = " + message);
                                        if (callback != null) {
                                            callback.onResult(QChatMediaErrorType.ERROR_RTC, code, message, null);
                                        }
                                    }
                                });
                            }
                        });
            }
        }
        NimLogger.d(TAG, "muteAudio end");
    }

    /**
     * Reads the current audioOff property from the room. A missing room or missing key counts as
     * not muted. Otherwise it matches the muted prefix: "offNotAllowSelfOn_123" gives true, and
     * "disable" gives false.
     */
    private boolean isAllAudioMuted() {
        if (roomContext == null) {
            return false;
        }
        String audioOffProperty = roomContext.getRoomProperties().get(audioOffKey);
        if (audioOffProperty == null) {
            return false;
        }
        return audioOffProperty.startsWith(audioMutedValue);
    }

    /**
     * Turns the local microphone back on after the room and RECORD_AUDIO checks. Callers decide
     * beforehand whether a role check is needed, so this helper performs none.
     */
    private void unMuteMyAudio(final QCMCallback<Void> callback) {
        if (roomContext == null) {
            NimLogger.error(TAG, "unMuteMyAudio roomContext = null ");
            if (callback == null) {
                return;
            }
            callback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
            return;
        }

        // A missing RECORD_AUDIO grant is reported as ERROR_RTC with code 40000, the same code
        // muteAudio uses for the local path.
        if (!PermissionChecker.hasPermission(NimContextProvider.getContext(), Manifest.permission.RECORD_AUDIO)) {
            //没权限
            NimLogger.error(TAG, "unMuteMyAudio has no permission Manifest.permission.RECORD_AUDIO");
            if (callback == null) {
                return;
            }
            callback.onResult(QChatMediaErrorType.ERROR_RTC, 40000, "has no permission Manifest.permission.RECORD_AUDIO", null);
            return;
        }

        final String roomUuid = roomContext.getRoomUuid();
        roomContext.getRtcController().unmuteMyAudio(new RoomResultCallback<Unit>() {
            @Override
            public void onResult(int code, String message, Unit unit) {
                NimLogger.d(TAG, "unmuteMyAudio result:channelId = " + roomUuid + " code = " + code + ",message = " + message);
                if (callback != null) {
                    callback.onResult(QChatMediaErrorType.ERROR_RTC, code, message, null);
                }
            }
        });
    }

    /**
     * Asks the room to unmute another member's audio. Like unMuteMyAudio, it makes no role check
     * and relies on unMuteAudio to have done one when needed.
     */
    private void unMuteMemberAudio(final String accountId, final QCMCallback<Void> callback) {
        if (roomContext == null) {
            NimLogger.error(TAG, "unMuteMemberAudio roomContext = null ");
            if (callback == null) {
                return;
            }
            callback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
            return;
        }

        final String roomUuid = roomContext.getRoomUuid();
        roomContext.getRtcController().unmuteMemberAudio(accountId, new RoomResultCallback<Unit>() {
            @Override
            public void onResult(int code, String message, Unit unit) {
                NimLogger.d(TAG, "unMuteMemberAudio accid = " + accountId + " result:channelId = " + roomUuid + " code = " + code + ",message = " + message);
                if (callback != null) {
                    callback.onResult(QChatMediaErrorType.ERROR_RTC, code, message, null);
                }
            }
        });
    }

    /**
     * Without the room-wide audio lock, anyone may unmute themselves or another member directly.
     * With the lock set, both self and remote unmute first need
     * RTC_CHANNEL_OPEN_CLOSE_EVERYONE_MICROPHONE, so a locked member cannot reopen their own
     * microphone without that role.
     */
    @Override
    public void unMuteAudio(final String accountId, final QCMCallback<Void> callback) {
        NimLogger.d(TAG, "unMuteAudio start, accid = " + accountId);

        if (roomContext == null) {
            NimLogger.error(TAG, "unMuteAudio roomContext = null ");
            if (callback == null) {
                return;
            }
            callback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
            return;
        }

        // Branch taken when the audio lock is off: no role check, and the target is chosen by
        // comparing accountId with the local member's uuid.
        if (!isAllAudioMuted()) {
            //no all
            if (TextUtils.equals(accountId, roomContext.getLocalMember().getUuid())) {
                //开麦自己
                NimLogger.d(TAG, "unmuteMyAudio");
                unMuteMyAudio(callback);
            } else {
                //开麦别人
                NimLogger.d(TAG, "unmuteMemberAudio");
                unMuteMemberAudio(accountId, callback);
            }
        } else {
            //全员已静音
            NIMClient.getService(QChatRoleService.class).checkPermission(new QChatCheckPermissionParam(serverId, channelId, QChatRoleResource.RTC_CHANNEL_OPEN_CLOSE_EVERYONE_MICROPHONE))
                    .setCallback(new RequestCallbackWrapper<QChatCheckPermissionResult>() {
                        // Permission failure handling matches muteAudio: codes other than 200 go
                        // back as ERROR_QCHAT with that code, and a denied permission goes back as
                        // ERROR_QCHAT 403.
                        @Override
                        public void onResult(int code, QChatCheckPermissionResult result, Throwable exception) {
                            if (code != 200) {
                                //检查权限失败
                                NimLogger.error(TAG, "unMuteAudio checkPermission error,code = " + code);
                                if (callback != null) {
                                    callback.onResult(QChatMediaErrorType.ERROR_QCHAT, code, "check permission failed", null);
                                }
                                return;
                            }

                            if (!result.isHasPermission()) {
                                NimLogger.d(TAG, "unMuteAudio checkPermission is false");
                                if (callback != null) {
                                    callback.onResult(QChatMediaErrorType.ERROR_QCHAT, 403, "no permission:RTC_CHANNEL_OPEN_CLOSE_EVERYONE_MICROPHONE", null);
                                }
                                return;
                            }
                            // Re-checked because onRoomEnded may have nulled the context during
                            // the permission request. Both helpers called below also guard against
                            // null themselves.
                            if (roomContext == null) {
                                NimLogger.error(TAG, "unMuteAudio roomContext = null ");
                                if (callback == null) {
                                    return;
                                }
                                callback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
                                return;
                            }
                            //有权限,直接开麦
                            if (TextUtils.equals(accountId, roomContext.getLocalMember().getUuid())) {
                                NimLogger.d(TAG, "unmuteMyAudio");
                                unMuteMyAudio(callback);
                            } else {
                                NimLogger.d(TAG, "unmuteMemberAudio");
                                unMuteMemberAudio(accountId, callback);
                            }
                        }
                    });
        }
    }

    /**
     * Locks audio for the whole room. After the role check passes, it only writes the audioOff
     * property. The actual muting happens in onRoomPropertiesChanged on each client that receives
     * the change.
     */
    @Override
    public void muteAllAudio(final QCMCallback<Void> callback) {
        NimLogger.d(TAG, "muteAllAudio start");

        if (roomContext == null) {
            NimLogger.error(TAG, "muteAllAudio roomContext = null ");
            if (callback == null) {
                return;
            }
            callback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
            return;
        }
        // The same role resource gates muteAllAudio, unMuteAllAudio and the locked-room paths of
        // muteAudio and unMuteAudio.
        NIMClient.getService(QChatRoleService.class).checkPermission(new QChatCheckPermissionParam(serverId, channelId, QChatRoleResource.RTC_CHANNEL_OPEN_CLOSE_EVERYONE_MICROPHONE))
                .setCallback(new RequestCallbackWrapper<QChatCheckPermissionResult>() {
                    @Override
                    public void onResult(int code, QChatCheckPermissionResult result, Throwable exception) {
                        if (code != 200) {
                            //检查权限失败
                            NimLogger.error(TAG, "muteAllAudio checkPermission error,code = " + code);
                            if (callback != null) {
                                callback.onResult(QChatMediaErrorType.ERROR_QCHAT, code, "check permission failed", null);
                            }
                            return;
                        }

                        if (!result.isHasPermission()) {
                            NimLogger.d(TAG, "muteAllAudio checkPermission is false");
                            if (callback != null) {
                                callback.onResult(QChatMediaErrorType.ERROR_QCHAT, 403, "no permission:RTC_CHANNEL_OPEN_CLOSE_EVERYONE_MICROPHONE", null);
                            }
                            return;
                        }

                        if (roomContext == null) {
                            NimLogger.error(TAG, "muteAllAudio roomContext = null ");
                            if (callback == null) {
                                return;
                            }
                            callback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
                            return;
                        }

                        // The context is known to be non-null here because of the re-check just
                        // above, which guards against the room ending during the permission
                        // request.
                        final String roomUuid = roomContext.getRoomUuid();

                        //有权限，静音所有人
                        long nowTime = System.currentTimeMillis();
                        // The stored value is the muted prefix plus "_" plus the current
                        // milliseconds, e.g. "offNotAllowSelfOn_1700000000000". The timestamp
                        // suffix gives each lock write a distinct value, and readers use
                        // startsWith so they still match it.
                        roomContext.updateRoomProperty(audioOffKey, audioMutedValue + "_" + nowTime, null, new RoomResultCallback<Unit>() {
                            @Override
                            public void onResult(int code, String message, Unit unit) {
                                super.onResult(code, message, unit);
                                NimLogger.d(TAG, "muteAllAudio result:channelId = " + roomUuid + " code = " + code + ",message = " + message);
                                // The caller learns only whether the property write succeeded,
                                // reported as ERROR_RTC with the room's code, not whether each
                                // member actually muted.
                                if (callback != null) {
                                    callback.onResult(QChatMediaErrorType.ERROR_RTC, code, message, null);
                                }
                            }
                        });
                    }
                });

        NimLogger.d(TAG, "muteAllAudio end");
    }

    /**
     * Clears the room-wide audio lock by writing "disable" after the same role check. Members are
     * not unmuted by this; it only lets later unMuteAudio calls skip the role check.
     */
    @Override
    public void unMuteAllAudio(final QCMCallback<Void> callback) {
        NimLogger.d(TAG, "unMuteAllAudio start");
        if (roomContext == null) {
            NimLogger.error(TAG, "unMuteAllAudio roomContext = null ");
            if (callback == null) {
                return;
            }
            callback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
            return;
        }
        NIMClient.getService(QChatRoleService.class).checkPermission(new QChatCheckPermissionParam(serverId, channelId, QChatRoleResource.RTC_CHANNEL_OPEN_CLOSE_EVERYONE_MICROPHONE))
                .setCallback(new RequestCallbackWrapper<QChatCheckPermissionResult>() {
                    @Override
                    public void onResult(int code, QChatCheckPermissionResult result, Throwable exception) {
                        if (code != 200) {
                            //检查权限失败
                            NimLogger.error(TAG, "unMuteAllAudio checkPermission error,code = " + code);
                            if (callback != null) {
                                callback.onResult(QChatMediaErrorType.ERROR_QCHAT, code, "check permission failed", null);
                            }
                            return;
                        }

                        if (!result.isHasPermission()) {
                            NimLogger.d(TAG, "unMuteAllAudio checkPermission is false");
                            if (callback != null) {
                                callback.onResult(QChatMediaErrorType.ERROR_QCHAT, 403, "no permission:RTC_CHANNEL_OPEN_CLOSE_EVERYONE_MICROPHONE", null);
                            }
                            return;
                        }

                        if (roomContext == null) {
                            NimLogger.error(TAG, "unMuteAllAudio roomContext = null ");
                            if (callback == null) {
                                return;
                            }
                            callback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
                            return;
                        }
                        // Captured after the re-check, so the result log keeps the room id even if
                        // release() runs before the write completes.
                        final String roomUuid = roomContext.getRoomUuid();
                        //有权限，解除所有人静音
                        roomContext.updateRoomProperty(audioOffKey, audioUnmutedValue, null, new RoomResultCallback<Unit>() {
                            @Override
                            public void onResult(int code, String message, Unit unit) {
                                super.onResult(code, message, unit);
                                NimLogger.d(TAG, "unMuteAllAudio result:channelId = " + roomUuid + " code = " + code + ",message = " + message);
                                if (callback != null) {
                                    callback.onResult(QChatMediaErrorType.ERROR_RTC, code, message, null);
                                }
                            }
                        });
                    }
                });
        NimLogger.d(TAG, "unMuteAllAudio end");
    }

    /**
     * Video counterpart of isAllAudioMuted: false without a room or without the videoOff key.
     * Otherwise it is true when the value starts with the muted prefix.
     */
    private boolean isAllVideoMuted() {
        if (roomContext == null) {
            return false;
        }

        String videoOffProperty = roomContext.getRoomProperties().get(videoOffKey);
        if (videoOffProperty == null) {
            return false;
        }
        return videoOffProperty.startsWith(videoMutedValue);
    }

    /**
     * Turns off the local camera or another member's. The local path needs the CAMERA runtime
     * permission. The remote path needs RTC_CHANNEL_OPEN_CLOSE_EVERYONE_CAMERA only while the
     * room-wide video lock is set.
     */
    @Override
    public void muteVideo(final String accountId, final QCMCallback<Void> callback) {
        NimLogger.d(TAG, "muteVideo start, accid = " + accountId);
        if (roomContext == null) {
            NimLogger.error(TAG, "muteVideo roomContext = null ");
            if (callback == null) {
                return;
            }
            callback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
            return;
        }

        final String roomUuid = roomContext.getRoomUuid();
        // Same null-safe comparison used by every self-or-remote decision in this class; the
        // room's local member must be available.
        if (TextUtils.equals(accountId, roomContext.getLocalMember().getUuid())) {
            //关闭自己视频
            if (!PermissionChecker.hasPermission(NimContextProvider.getContext(), Manifest.permission.CAMERA)) {
                //没权限
                NimLogger.error(TAG, "muteMyVideo has no permission Manifest.permission.CAMERA");
                if (callback == null) {
                    return;
                }
                callback.onResult(QChatMediaErrorType.ERROR_RTC, 50001, "has no permission Manifest.permission.CAMERA", null);
                return;
            }
            NimLogger.d(TAG, "muteMyVideo");
            // A missing CAMERA grant has already been reported as ERROR_RTC with code 50001, the
            // code switchCamera returns in that case.
            roomContext.getRtcController().muteMyVideo(new RoomResultCallback<Unit>() {
                @Override
                public void onResult(int code, String message, Unit unit) {
                    NimLogger.d(TAG, "muteMyVideo result:channelId = " + roomUuid + " code = " + code + ",message = " + message);
                    if (callback != null) {
                        callback.onResult(QChatMediaErrorType.ERROR_RTC, code, message, null);
                    }
                }
            });
        } else {
            // Only the remote path consults the video lock, so muting your own camera never
            // triggers a role check.
            if (!isAllVideoMuted()) {
                //no all
                NimLogger.d(TAG, "muteMemberVideo");
                roomContext.getRtcController().muteMemberVideo(accountId, new RoomResultCallback<Unit>() {
                    @Override
                    public void onResult(int code, String message, Unit unit) {
                        NimLogger.d(TAG, "muteVideo accid = " + accountId + " result:channelId = " + roomUuid + " code = " + code + ",message = " + message);
                        if (callback != null) {
                            callback.onResult(QChatMediaErrorType.ERROR_RTC, code, message, null);
                        }
                    }
                });
            } else {
                //全员视频关闭
                NIMClient.getService(QChatRoleService.class).checkPermission(new QChatCheckPermissionParam(serverId, channelId, QChatRoleResource.RTC_CHANNEL_OPEN_CLOSE_EVERYONE_CAMERA))
                        .setCallback(new RequestCallbackWrapper<QChatCheckPermissionResult>() {
                            // Role-check result handling is identical to the audio paths, but uses
                            // the camera resource: codes other than 200 become ERROR_QCHAT with
                            // that code, a denial becomes ERROR_QCHAT 403, and an ended room
                            // becomes ERROR_RTC 1004.
                            @Override
                            public void onResult(int code, QChatCheckPermissionResult result, Throwable exception) {
                                if (code != 200) {
                                    //检查权限失败
                                    NimLogger.error(TAG, "muteVideo checkPermission error,code = " + code);
                                    if (callback != null) {
                                        callback.onResult(QChatMediaErrorType.ERROR_QCHAT, code, "check permission failed", null);
                                    }
                                    return;
                                }

                                if (!result.isHasPermission()) {
                                    NimLogger.d(TAG, "muteVideo checkPermission is false");
                                    if (callback != null) {
                                        callback.onResult(QChatMediaErrorType.ERROR_QCHAT, 403, "no permission:RTC_CHANNEL_OPEN_CLOSE_EVERYONE_CAMERA", null);
                                    }
                                    return;
                                }
                                if (roomContext == null) {
                                    NimLogger.error(TAG, "muteVideo roomContext = null ");
                                    if (callback == null) {
                                        return;
                                    }
                                    callback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
                                    return;
                                }
                                //有权限,直接关闭别人视频
                                NimLogger.d(TAG, "muteMemberVideo");
                                roomContext.getRtcController().muteMemberVideo(accountId, new RoomResultCallback<Unit>() {
                                    @Override
                                    public void onResult(int code, String message, Unit unit) {
                                        NimLogger.d(TAG, "muteVideo accid = " + accountId + " result:channelId = " + roomUuid + " code = " + code + ",message = " + message);
                                        if (callback != null) {
                                            callback.onResult(QChatMediaErrorType.ERROR_RTC, code, message, null);
                                        }
                                    }
                                });
                            }
                        });
            }
        }
        NimLogger.d(TAG, "muteVideo end");
    }

    /**
     * Turns the local camera back on after the room and CAMERA checks. It performs no role check;
     * unMuteVideo does that first when the video lock is set.
     */
    private void unMuteMyVideo(final QCMCallback<Void> callback) {
        if (roomContext == null) {
            NimLogger.error(TAG, "unmuteMyVideo roomContext = null ");
            if (callback == null) {
                return;
            }
            callback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
            return;
        }

        // A missing CAMERA grant is reported as ERROR_RTC with code 50001.
        if (!PermissionChecker.hasPermission(NimContextProvider.getContext(), Manifest.permission.CAMERA)) {
            //没权限
            NimLogger.error(TAG, "muteMyVideo has no permission Manifest.permission.CAMERA");
            if (callback == null) {
                return;
            }
            callback.onResult(QChatMediaErrorType.ERROR_RTC, 50001, "has no permission Manifest.permission.CAMERA", null);
            return;
        }

        final String roomUuid = roomContext.getRoomUuid();
        roomContext.getRtcController().unmuteMyVideo(new RoomResultCallback<Unit>() {
            @Override
            public void onResult(int code, String message, Unit unit) {
                NimLogger.d(TAG, "unmuteMyVideo result:channelId = " + roomUuid + " code = " + code + ",message = " + message);
                if (callback != null) {
                    callback.onResult(QChatMediaErrorType.ERROR_RTC, code, message, null);
                }
            }
        });
    }

    /**
     * Asks the room to turn another member's video back on, with no role or runtime-permission
     * check of its own.
     */
    private void unMuteMemberVideo(final String accountId, final QCMCallback<Void> callback) {
        if (roomContext == null) {
            NimLogger.error(TAG, "unmuteMemberVideo roomContext = null ");
            if (callback == null) {
                return;
            }
            callback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
            return;
        }

        final String roomUuid = roomContext.getRoomUuid();
        roomContext.getRtcController().unmuteMemberVideo(accountId, new RoomResultCallback<Unit>() {
            @Override
            public void onResult(int code, String message, Unit unit) {
                NimLogger.d(TAG, "unmuteMemberVideo accid = " + accountId + " result:channelId = " + roomUuid + " code = " + code + ",message = " + message);
                if (callback != null) {
                    callback.onResult(QChatMediaErrorType.ERROR_RTC, code, message, null);
                }
            }
        });
    }

    /**
     * Without the video lock, the caller may re-enable any member's camera, including their own,
     * directly. With the lock set, both cases first require
     * RTC_CHANNEL_OPEN_CLOSE_EVERYONE_CAMERA.
     */
    @Override
    public void unMuteVideo(final String accountId, final QCMCallback<Void> callback) {
        NimLogger.d(TAG, "unMuteVideo start, accid = " + accountId);
        if (roomContext == null) {
            NimLogger.error(TAG, "unMuteVideo roomContext = null ");
            if (callback == null) {
                return;
            }
            callback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
            return;
        }

        // The unlocked path chooses the helper by comparing accountId with the local member's
        // uuid.
        if (!isAllVideoMuted()) {
            //no all
            if (TextUtils.equals(accountId, roomContext.getLocalMember().getUuid())) {
                //开自己视频
                NimLogger.d(TAG, "unmuteMyVideo");
                unMuteMyVideo(callback);
            } else {
                //开别人视频
                NimLogger.d(TAG, "unmuteMemberVideo");
                unMuteMemberVideo(accountId, callback);
            }
        } else {
            //全员视频关闭
            NIMClient.getService(QChatRoleService.class).checkPermission(new QChatCheckPermissionParam(serverId, channelId, QChatRoleResource.RTC_CHANNEL_OPEN_CLOSE_EVERYONE_CAMERA))
                    .setCallback(new RequestCallbackWrapper<QChatCheckPermissionResult>() {
                        // Runs when the video lock is set. A failed or denied check stops here
                        // with an ERROR_QCHAT result, and the camera stays off.
                        @Override
                        public void onResult(int code, QChatCheckPermissionResult result, Throwable exception) {
                            if (code != 200) {
                                //检查权限失败
                                NimLogger.error(TAG, "unMuteVideo checkPermission error,code = " + code);
                                if (callback != null) {
                                    callback.onResult(QChatMediaErrorType.ERROR_QCHAT, code, "check permission failed", null);
                                }
                                return;
                            }

                            if (!result.isHasPermission()) {
                                NimLogger.d(TAG, "unMuteVideo checkPermission is false");
                                if (callback != null) {
                                    callback.onResult(QChatMediaErrorType.ERROR_QCHAT, 403, "no permission:RTC_CHANNEL_OPEN_CLOSE_EVERYONE_CAMERA", null);
                                }
                                return;
                            }
                            // Guards against the room ending while the permission request was
                            // pending, before resolving the local member.
                            if (roomContext == null) {
                                NimLogger.error(TAG, "unMuteVideo roomContext = null ");
                                if (callback == null) {
                                    return;
                                }
                                callback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
                                return;
                            }
                            //有权限,开自己视频
                            if (TextUtils.equals(accountId, roomContext.getLocalMember().getUuid())) {
                                NimLogger.d(TAG, "unmuteMyVideo");
                                unMuteMyVideo(callback);
                            } else {
                                //开别人视频
                                NimLogger.d(TAG, "unmuteMemberVideo");
                                unMuteMemberVideo(accountId, callback);
                            }
                        }
                    });
        }
        NimLogger.d(TAG, "unMuteVideo end");
    }

    /**
     * Locks video for the whole room by writing videoOff after the camera role check. Each
     * client's onRoomPropertiesChanged then turns off its own camera.
     */
    @Override
    public void muteAllVideo(final QCMCallback<Void> callback) {
        NimLogger.d(TAG, "muteAllVideo start");
        if (roomContext == null) {
            NimLogger.error(TAG, "muteAllVideo roomContext = null ");
            if (callback == null) {
                return;
            }
            callback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
            return;
        }
        NIMClient.getService(QChatRoleService.class).checkPermission(new QChatCheckPermissionParam(serverId, channelId, QChatRoleResource.RTC_CHANNEL_OPEN_CLOSE_EVERYONE_CAMERA))
                .setCallback(new RequestCallbackWrapper<QChatCheckPermissionResult>() {
                    @Override
                    public void onResult(int code, QChatCheckPermissionResult result, Throwable exception) {
                        if (code != 200) {
                            //检查权限失败
                            NimLogger.error(TAG, "muteAllVideo checkPermission error,code = " + code);
                            if (callback != null) {
                                callback.onResult(QChatMediaErrorType.ERROR_QCHAT, code, "check permission failed", null);
                            }
                            return;
                        }

                        if (!result.isHasPermission()) {
                            NimLogger.d(TAG, "muteAllVideo checkPermission is false");
                            if (callback != null) {
                                callback.onResult(QChatMediaErrorType.ERROR_QCHAT, 403, "no permission:RTC_CHANNEL_OPEN_CLOSE_EVERYONE_CAMERA", null);
                            }
                            return;
                        }
                        if (roomContext == null) {
                            NimLogger.error(TAG, "muteAllVideo roomContext = null ");
                            if (callback == null) {
                                return;
                            }
                            callback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
                            return;
                        }
                        //有权限
                        final String roomUuid = roomContext.getRoomUuid();
                        long nowTime = System.currentTimeMillis();
                        // The value is the muted prefix plus "_" plus the current milliseconds,
                        // read back by isAllVideoMuted through startsWith.
                        roomContext.updateRoomProperty(videoOffKey, videoMutedValue + "_" + nowTime, null, new RoomResultCallback<Unit>() {
                            @Override
                            public void onResult(int code, String message, Unit unit) {
                                super.onResult(code, message, unit);
                                NimLogger.d(TAG, "muteAllVideo result:channelId = " + roomUuid + " code = " + code + ",message = " + message);
                                if (callback != null) {
                                    callback.onResult(QChatMediaErrorType.ERROR_RTC, code, message, null);
                                }
                            }
                        });
                    }
                });
        NimLogger.d(TAG, "muteAllVideo end");
    }

    /**
     * Clears the video lock by writing "disable", gated by the same camera role check. Cameras
     * stay off until members or permitted callers call unMuteVideo.
     */
    @Override
    public void unMuteAllVideo(final QCMCallback<Void> callback) {
        NimLogger.d(TAG, "unMuteAllVideo start");
        if (roomContext == null) {
            NimLogger.error(TAG, "unMuteAllVideo roomContext = null ");
            if (callback == null) {
                return;
            }
            callback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
            return;
        }
        NIMClient.getService(QChatRoleService.class).checkPermission(new QChatCheckPermissionParam(serverId, channelId, QChatRoleResource.RTC_CHANNEL_OPEN_CLOSE_EVERYONE_CAMERA))
                .setCallback(new RequestCallbackWrapper<QChatCheckPermissionResult>() {
                    @Override
                    public void onResult(int code, QChatCheckPermissionResult result, Throwable exception) {
                        if (code != 200) {
                            //检查权限失败
                            NimLogger.error(TAG, "unMuteAllVideo checkPermission error,code = " + code);
                            if (callback != null) {
                                callback.onResult(QChatMediaErrorType.ERROR_QCHAT, code, "check permission failed", null);
                            }
                            return;
                        }

                        if (!result.isHasPermission()) {
                            NimLogger.d(TAG, "unMuteAllVideo checkPermission is false");
                            if (callback != null) {
                                callback.onResult(QChatMediaErrorType.ERROR_QCHAT, 403, "no permission:RTC_CHANNEL_OPEN_CLOSE_EVERYONE_CAMERA", null);
                            }
                            return;
                        }
                        if (roomContext == null) {
                            NimLogger.error(TAG, "unMuteAllVideo roomContext = null ");
                            if (callback == null) {
                                return;
                            }
                            callback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
                            return;
                        }
                        //有权限
                        final String roomUuid = roomContext.getRoomUuid();
                        // "disable" does not start with the muted prefix, so isAllVideoMuted
                        // returns false from the next read.
                        roomContext.updateRoomProperty(videoOffKey, videoUnmutedValue, null, new RoomResultCallback<Unit>() {
                            @Override
                            public void onResult(int code, String message, Unit unit) {
                                super.onResult(code, message, unit);
                                NimLogger.d(TAG, "unmuteAllVideo result:channelId = " + roomUuid + " code = " + code + ",message = " + message);
                                if (callback != null) {
                                    callback.onResult(QChatMediaErrorType.ERROR_RTC, code, message, null);
                                }
                            }
                        });

                    }
                });
        NimLogger.d(TAG, "unMuteAllVideo end");
    }

    /**
     * Passes the screen-capture permission Intent and MediaProjection callback straight to the RTC
     * controller. No runtime-permission or role check is made here, and the result comes back
     * through the callback as ERROR_RTC with the room's code.
     */
    @Override
    public void startScreenShare(Intent data, MediaProjection.Callback mediaProjectionCallback, final QCMCallback<Void> callback) {
        NimLogger.d(TAG, "startScreenShare start");
        if (roomContext == null) {
            NimLogger.error(TAG, "startScreenShare roomContext = null ");
            if (callback == null) {
                return;
            }
            callback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
            return;
        }
        final String roomUuid = roomContext.getRoomUuid();
        roomContext.getRtcController().startScreenShare(data, mediaProjectionCallback, new RoomResultCallback<Unit>() {
            @Override
            public void onResult(int code, String message, Unit unit) {
                NimLogger.d(TAG, "startScreenShare result:channelId = " + roomUuid + " code = " + code + ",message = " + message);
                if (callback != null) {
                    callback.onResult(QChatMediaErrorType.ERROR_RTC, code, message, null);
                }
            }
        });

        NimLogger.d(TAG, "startScreenShare end");
    }

    /**
     * Stops the local screen share. Other members learn of it through
     * onMemberScreenShareStateChanged, forwarded by the constructor's listener.
     */
    @Override
    public void stopScreenShare(final QCMCallback<Void> callback) {
        NimLogger.d(TAG, "stopScreenShare start");
        if (roomContext == null) {
            NimLogger.error(TAG, "stopScreenShare roomContext = null ");
            if (callback == null) {
                return;
            }
            callback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
            return;
        }
        final String roomUuid = roomContext.getRoomUuid();
        roomContext.getRtcController().stopScreenShare(new RoomResultCallback<Unit>() {
            @Override
            public void onResult(int code, String message, Unit unit) {
                NimLogger.d(TAG, "stopScreenShare result:channelId = " + roomUuid + " code = " + code + ",message = " + message);
                if (callback != null) {
                    callback.onResult(QChatMediaErrorType.ERROR_RTC, code, message, null);
                }
            }
        });
        NimLogger.d(TAG, "stopScreenShare end");
    }

    /**
     * Asks the room to stop another member's screen share. Any permission rule is left to the
     * room's result code, since no QChat role check is made here.
     */
    @Override
    public void stopMemberScreenShare(final String accountId, final QCMCallback<Void> callback) {
        NimLogger.d(TAG, "stopMemberScreenShare start, accid = " + accountId);
        if (roomContext == null) {
            NimLogger.error(TAG, "stopMemberScreenShare roomContext = null ");
            if (callback == null) {
                return;
            }
            callback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
            return;
        }
        final String roomUuid = roomContext.getRoomUuid();
        roomContext.getRtcController().stopMemberScreenShare(accountId, new RoomResultCallback<Unit>() {
            @Override
            public void onResult(int code, String message, Unit unit) {
                NimLogger.d(TAG, "stopMemberScreenShare accid = " + accountId + " result:channelId = " + roomUuid + " code = " + code + ",message = " + message);
                if (callback != null) {
                    callback.onResult(QChatMediaErrorType.ERROR_RTC, code, message, null);
                }

            }
        });
        NimLogger.d(TAG, "stopMemberScreenShare end");
    }

    /**
     * Synchronous: returns -1 without a room, otherwise the RTC controller's result for
     * subscribing to the member's main video stream.
     */
    @Override
    public int subscribeRemoteVideoStream(String accountId, QChatMediaVideoStreamType streamType) {
        NimLogger.d(TAG, "subscribeRemoteVideoStream start, accid = " + accountId + ", streamType = " + streamType);
        if (roomContext == null) {
            NimLogger.error(TAG, "subscribeRemoteVideoStream roomContext = null ");
            return -1;
        }

        // Only HIGH maps to the high-quality stream. LOW and a null streamType both select
        // NEVideoStreamType.LOW.
        NEVideoStreamType videoStreamType = streamType == QChatMediaVideoStreamType.HIGH ? NEVideoStreamType.HIGH : NEVideoStreamType.LOW;

        int result = roomContext.getRtcController().subscribeRemoteVideoStream(accountId, videoStreamType);
        NimLogger.d(TAG, "subscribeRemoteVideoStream end,accid = " + accountId + ",streamType = " + streamType + ",result = " + result);
        return result;
    }

    /**
     * Mirror of subscribeRemoteVideoStream, returning -1 when the room has ended. The stream-type
     * mapping is the same: anything but HIGH means LOW.
     */
    @Override
    public int unsubscribeRemoteVideoStream(String accountId, QChatMediaVideoStreamType streamType) {
        NimLogger.d(TAG, "unsubscribeRemoteVideoStream start, accid = " + accountId + ", streamType = " + streamType);
        if (roomContext == null) {
            NimLogger.error(TAG, "subscribeRemoteVideoStream roomContext = null ");
            return -1;
        }

        NEVideoStreamType videoStreamType = streamType == QChatMediaVideoStreamType.HIGH ? NEVideoStreamType.HIGH : NEVideoStreamType.LOW;

        int result = roomContext.getRtcController().unsubscribeRemoteVideoStream(accountId, videoStreamType);
        NimLogger.d(TAG, "unsubscribeRemoteVideoStream end, accid = " + accountId + ",streamType = " + streamType + ",result = " + result);
        return result;
    }


    /**
     * Subscribes to a member's sub-stream, the one setupRemoteVideoSubStreamCanvas renders. It
     * returns -1 without a room.
     */
    @Override
    public int subscribeRemoteVideoSubStream(String accountId) {
        NimLogger.d(TAG, "subscribeRemoteVideoSubStream start, accid = " + accountId);
        if (roomContext == null) {
            NimLogger.error(TAG, "subscribeRemoteVideoSubStream roomContext = null ");
            return -1;
        }

        int result = roomContext.getRtcController().subscribeRemoteVideoSubStream(accountId);
        NimLogger.d(TAG, "subscribeRemoteVideoSubStream end, result = " + result);
        return result;
    }

    /**
     * Undoes subscribeRemoteVideoSubStream. It returns -1 without a room, otherwise the
     * controller's result.
     */
    @Override
    public int unsubscribeRemoteVideoSubStream(String accountId) {
        NimLogger.d(TAG, "unsubscribeRemoteVideoSubStream start, accid = " + accountId);
        if (roomContext == null) {
            NimLogger.error(TAG, "unsubscribeRemoteVideoSubStream roomContext = null ");
            return -1;
        }

        int result = roomContext.getRtcController().unsubscribeRemoteVideoSubStream(accountId);
        NimLogger.d(TAG, "unsubscribeRemoteVideoSubStream end, result = " + result);
        return result;
    }

    /**
     * Binds a view to a member's main video. The local member gets the local canvas and everyone
     * else gets a remote canvas keyed by accountId.
     */
    @Override
    public int setupVideoCanvas(QChatMediaVideoView videoView, String accountId) {
        NimLogger.d(TAG, "setupVideoCanvas start, accid = " + accountId);
        if (roomContext == null) {
            NimLogger.error(TAG, "setupVideoCanvas roomContext = null ");
            return -1;
        }

        final int result;
        // A null accountId goes to the remote branch unless the local uuid is also null, as with
        // the mute methods.
        if (TextUtils.equals(accountId, roomContext.getLocalMember().getUuid())) {
            //渲染自己
            NimLogger.d(TAG, "setupLocalVideoCanvas");
            result = roomContext.getRtcController().setupLocalVideoCanvas(videoView);
        } else {
            //渲染别人
            NimLogger.d(TAG, "setupRemoteVideoCanvas");
            result = roomContext.getRtcController().setupRemoteVideoCanvas(videoView, accountId);
        }
        NimLogger.d(TAG, "setupVideoCanvas accid =" + accountId + ",result = " + result);
        return result;
    }

    /**
     * Binds a view to a remote member's sub-stream. It has no local branch, so it is used for
     * others' streams. Returns -1 without a room.
     */
    @Override
    public int setupRemoteVideoSubStreamCanvas(QChatMediaVideoView videoView, String accountId) {
        NimLogger.d(TAG, "setupRemoteVideoSubStreamCanvas start, accid = " + accountId);
        if (roomContext == null) {
            NimLogger.error(TAG, "setupRemoteVideoSubStreamCanvas roomContext = null ");
            return -1;
        }

        int result = roomContext.getRtcController().setupRemoteVideoSubStreamCanvas(videoView, accountId);
        NimLogger.d(TAG, "setupRemoteVideoSubStreamCanvas end, accid =" + accountId + ",result = " + result);
        return result;
    }

    /**
     * Sets how loudly this client plays a given member's audio. The volume is passed through
     * unchecked, so any range rule is the RTC controller's.
     */
    @Override
    public int adjustUserPlaybackSignalVolume(String accountId, int volume) {
        NimLogger.d(TAG, "adjustUserPlaybackSignalVolume start, accid = " + accountId + ",volume = " + volume);
        if (roomContext == null) {
            NimLogger.error(TAG, "adjustUserPlaybackSignalVolume roomContext = null ");
            return -1;
        }
        int result = roomContext.getRtcController().adjustUserPlaybackSignalVolume(accountId, volume);
        NimLogger.d(TAG, "adjustUserPlaybackSignalVolume end, accid =" + accountId + ",volume = " + volume + ",result = " + result);
        return result;
    }


    /**
     * Returns the uuid of the member currently sharing their screen. After the room ends it
     * returns an empty string rather than null, so callers cannot tell "no room" from an empty id.
     */
    @Override
    public String getScreenSharingUserUuid() {
        if (roomContext == null) {
            NimLogger.error(TAG, "getScreenSharingUserUuid roomContext = null ");
            return "";
        }
        String result = roomContext.getRtcController().getScreenSharingUserUuid();
        NimLogger.d(TAG, "getScreenSharingUserUuid result = " + result);
        return result;
    }

    /**
     * Routes playback to the speaker or away from it. Returns -1 without a room. The resulting
     * device change reaches listeners through onRtcAudioOutputDeviceChanged.
     */
    @Override
    public int setSpeakerphoneOn(boolean onOff) {
        if (roomContext == null) {
            NimLogger.error(TAG, "setSpeakerphoneOn roomContext = null ");
            return -1;
        }
        int result = roomContext.getRtcController().setSpeakerphoneOn(onOff);
        NimLogger.d(TAG, "setSpeakerphoneOn on = " + onOff + ",result = " + result);
        return result;
    }

    /**
     * Reports false both when the speaker is off and when the room has ended.
     */
    @Override
    public boolean isSpeakerphoneOn() {
        if (roomContext == null) {
            NimLogger.error(TAG, "isSpeakerphoneOn roomContext = null ");
            return false;
        }
        boolean result = roomContext.getRtcController().isSpeakerphoneOn();
        NimLogger.d(TAG, "isSpeakerphoneOn result = " + result);
        return result;
    }

    /**
     * Turns periodic volume reports on or off. The reports arrive through
     * onRtcAudioVolumeIndication and are forwarded to listeners. The interval is passed through as
     * given.
     */
    @Override
    public int enableAudioVolumeIndication(boolean enable, int interval) {
        if (roomContext == null) {
            NimLogger.error(TAG, "enableAudioVolumeIndication roomContext = null ");
            return -1;
        }

        int result = roomContext.getRtcController().enableAudioVolumeIndication(enable, interval);
        NimLogger.d(TAG, "enableAudioVolumeIndication enable = " + enable + ",interval = " + interval + ",result = " + result);
        return result;
    }

    /**
     * Snapshots the local member's uuid and audio, video and screen-share flags into a new
     * QChatMediaMember. Returns null after the room ends. The member is included whether or not it
     * is in the RTC channel.
     */
    @Override
    public QChatMediaMember getLocalQChatMediaMember() {
        if (roomContext == null) {
            NimLogger.error(TAG, "getLocalRTCMember roomContext = null ");
            return null;
        }
        NERoomMember localMember = roomContext.getLocalMember();
        QChatMediaMember mediaMember = new QChatMediaMember();
        mediaMember.accid = localMember.getUuid();
        mediaMember.isAudioOn = localMember.isAudioOn();
        mediaMember.isVideoOn = localMember.isVideoOn();
        mediaMember.isSharingScreen = localMember.isSharingScreen();
        return mediaMember;
    }

    /**
     * Returns a new list each call, empty when the room has ended. Only remote members are listed,
     * so the local member is never included here.
     */
    @Override
    public List<QChatMediaMember> getQChatMediaMembers() {
        List<QChatMediaMember> result = new ArrayList<>();
        if (roomContext == null) {
            NimLogger.error(TAG, "getRTCMembers roomContext = null ");
            return result;
        }

        // Skips null entries and remote members not currently in the RTC channel. For example,
        // remote members A (in RTC), B (room only) and null yield just A's snapshot.
        for (NERoomMember member : roomContext.getRemoteMembers()) {
            if (member != null) {
                if (member.isInRtcChannel()) {
                    QChatMediaMember mediaMember = new QChatMediaMember();
                    mediaMember.accid = member.getUuid();
                    mediaMember.isAudioOn = member.isAudioOn();
                    mediaMember.isVideoOn = member.isVideoOn();
                    mediaMember.isSharingScreen = member.isSharingScreen();
                    result.add(mediaMember);
                }
            }
        }

        NimLogger.d(TAG, "getRTCMembers result =" + result);
        return result;
    }
}
