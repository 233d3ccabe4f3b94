/*
 * Immutable pair of a member account and a volume level with value equality, so two reports of the
 * same account and volume compare equal and hash alike.
 */
package com.netease.nimlib.sdk.qcmedia.model;

import java.util.Objects;

/**
 * 频道成员的语音状态信息, 包括成员的账号和音量
 */
public class QChatMemberVolumeInfo {

    private final String accid;

    private final int volume;

    public QChatMemberVolumeInfo(String accid, int volume) {
        this.accid = accid;
        this.volume = volume;
    }


    /**
     * 获取频道成员账号
     */
    public final String getAccid() {
        return accid;
    }

    /**
     * 获取频道成员音量
     */
    public final int getVolume() {
        return volume;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof QChatMemberVolumeInfo)) {
            return false;
        }
        QChatMemberVolumeInfo that = (QChatMemberVolumeInfo) o;
        // Both the volume and the account must match, so a change in volume alone makes two
        // entries for the same account unequal.
        return volume == that.volume && accid.equals(that.accid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(accid, volume);
    }

    @Override
    public String toString() {
        return "QChatMemberVolumeInfo{" +
                "accid='" + accid + '\'' +
                ", volume=" + volume +
                '}';
    }
}
