/*
 * Pairs an audio profile with a scenario and converts the pair to and from a JSON string. toJson
 * writes each enum by its constant name rather than its int code, and fromJson reads the names
 * back with valueOf, so the two must stay in step. Both methods print errors and swallow them
 * rather than throwing.
 */
package com.netease.nimlib.sdk.qcmedia.model;

import android.text.TextUtils;

import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaAudioProfile;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaAudioScenario;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 频道语音质量设置信息
 */
public class QChatMediaAudioQuality implements Serializable {

    private QChatMediaAudioProfile profile;

    private QChatMediaAudioScenario scenario;

    public QChatMediaAudioQuality() {
    }

    public QChatMediaAudioQuality(QChatMediaAudioProfile profile, QChatMediaAudioScenario scenario) {
        this.profile = profile;
        this.scenario = scenario;
    }


    public QChatMediaAudioProfile getProfile() {
        return profile;
    }

    public void setProfile(QChatMediaAudioProfile profile) {
        this.profile = profile;
    }

    public QChatMediaAudioScenario getScenario() {
        return scenario;
    }

    public void setScenario(QChatMediaAudioScenario scenario) {
        this.scenario = scenario;
    }

    /**
     * Both fields must be set, because a null profile or scenario throws inside the try and the
     * method then returns null.
     */
    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("profile", profile.name());
            jsonObject.put("scenario", scenario.name());
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Null or empty input gives null, and so does unparsable JSON. A later failure leaves a partly
     * filled object: an unknown scenario name returns an object with its profile set and its
     * scenario null.
     */
    public static QChatMediaAudioQuality fromJson(String json) {
        QChatMediaAudioQuality audioParams = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                audioParams = new QChatMediaAudioQuality();
                audioParams.setProfile(QChatMediaAudioProfile.valueOf(jsonObject.getString("profile")));
                audioParams.setScenario(QChatMediaAudioScenario.valueOf(jsonObject.getString("scenario")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return audioParams;
    }
}
