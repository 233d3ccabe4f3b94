/*
 * Stand-in for the room library's video render view (com.netease.yunxin.kit.roomkit.api.view.NERoomVideoView):
 * a plain view that the RTC controller records as a member's canvas.
 */
package com.netease.yunxin.kit.roomkit.api.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NERoomVideoView extends View {

    public NERoomVideoView(Context context) {
        super(context);
    }

    public NERoomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
