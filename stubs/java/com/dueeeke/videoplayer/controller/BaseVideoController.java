// Stand-in for the dkplayer library: the base of a video controller, a view laid over an IjkVideoView.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.IjkVideoView;

public class BaseVideoController extends FrameLayout {

    /** The player this controller is set on. */
    protected IjkVideoView mediaPlayer;

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaPlayer(IjkVideoView mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }
}
