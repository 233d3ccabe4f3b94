/*
 * Carries video width, height and frame rate and converts them to and from a JSON object with the
 * keys width, height and fps. Errors are printed and swallowed, so callers get null rather than an
 * exception.
 */
package com.netease.nimlib.sdk.qcmedia.model;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 视频参数设置信息
 */
public class QChatMediaVideoParams implements Serializable {

    private int width;

    private int height;

    private int fps;

    public QChatMediaVideoParams() {
    }

    public QChatMediaVideoParams(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    /**
     * Writes all three keys, with zeros for fields that were never set.
     */
    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("width", getWidth());
            jsonObject.put("height", getHeight());
            jsonObject.put("fps", getFps());

            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Null, empty or unparsable input gives null. optInt fills a missing or non-numeric key with
     * 0, so {"width":640} yields width 640, height 0 and 0 fps.
     */
    public static QChatMediaVideoParams fromJson(String json) {
        QChatMediaVideoParams videoParams = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                videoParams = new QChatMediaVideoParams();
                videoParams.setWidth(jsonObject.optInt("width"));
                videoParams.setHeight(jsonObject.optInt("height"));
                videoParams.setFps(jsonObject.optInt("fps"));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return videoParams;
    }
}
