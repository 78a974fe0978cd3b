// Stand-in for the dkplayer library: a video view that decodes nothing; it keeps the url, title,
// controller and playing state and shows the controller over a black frame.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;

public class IjkVideoView extends FrameLayout {

    private PlayerConfig config = new PlayerConfig.Builder().build();
    private BaseVideoController controller;
    private String url;
    private String title;
    private boolean playing;
    private boolean fullScreen;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setPlayerConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setVideoController(BaseVideoController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        if (controller != null) {
            if (controller.getParent() != null) {
                ((ViewGroup) controller.getParent()).removeView(controller);
            }
            controller.setMediaPlayer(this);
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void start() {
        if (url == null || url.isEmpty()) {
            return;
        }
        playing = true;
        if (config.addToPlayerManager) {
            VideoViewManager.instance().setCurrentVideoPlayer(this);
        }
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        if (url != null && !url.isEmpty()) {
            playing = true;
        }
    }

    public void stopPlayback() {
        playing = false;
    }

    /**
     * Only the flags are cleared here; the library's release also frees the media player it holds.
     */
    public void release() {
        playing = false;
        fullScreen = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Only a flag here; the library's player moves itself into the activity's window to show full
     * screen.
     */
    public void startFullScreen() {
        fullScreen = true;
    }

    public void stopFullScreen() {
        fullScreen = false;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Leaves full screen when in it; answers whether the back press was used. */
    public boolean onBackPressed() {
        if (fullScreen) {
            stopFullScreen();
            return true;
        }
        return false;
    }
}
