/*
 * A room kit video view under the media kit's own type, which the controller's canvas calls
 * accept. Both constructors pass straight through, so the view can be built in code or inflated
 * from XML.
 */
package com.netease.nimlib.sdk.qcmedia.model;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.yunxin.kit.roomkit.api.view.NERoomVideoView;

/**
 * 视频画布
 */
public class QChatMediaVideoView extends NERoomVideoView {

    public QChatMediaVideoView(Context context) {
        super(context);
    }

    public QChatMediaVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
