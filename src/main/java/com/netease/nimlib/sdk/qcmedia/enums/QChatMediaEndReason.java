/*
 * Reasons an RTC channel ended, each with a fixed int code. typeOfValue scans values() for a
 * matching code: -1 gives UNKNOWN and 3 gives KICK_OUT, but an unlisted code such as 9 gives null
 * rather than UNKNOWN, so a caller that wants a fallback must map null itself.
 */
package com.netease.nimlib.sdk.qcmedia.enums;

/**
 * RTC 频道结束原因
 */
public enum QChatMediaEndReason {
    /**
     * 自己离开
     */
    LEAVE_BY_SELF(0),

    /**
     * 数据同步错误
     */
    SYNC_DATA_ERROR(1),

    /**
     * 被自己的其他端踢出
     */
    KICK_BY_SELF(2),

    /**
     * 被踢出
     */
    KICK_OUT(3),

    /**
     * 被成员关闭
     */
    CLOSE_BY_MEMBER(4),

    /**
     * 频道到期
     */
    END_OF_LIFE(5),

    /**
     * 所有成员已离开
     */
    ALL_MEMBERS_OUT(6),

    /**
     * 被服务端关闭
     */
    CLOSE_BY_BACKEND(7),

    /**
     * 登录状态错误
     */
    LOGIN_STATE_ERROR(8),

    /**
     * 未知原因
     */
    UNKNOWN(-1);

    private int value;

    QChatMediaEndReason(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static QChatMediaEndReason typeOfValue(int value) {
        for (QChatMediaEndReason type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }
}
