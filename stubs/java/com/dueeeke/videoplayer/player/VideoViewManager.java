// Stand-in for the dkplayer library: remembers the player that last started, so it can be released.
package com.dueeeke.videoplayer.player;

public class VideoViewManager {

    private static final VideoViewManager INSTANCE = new VideoViewManager();
    private IjkVideoView currentPlayer;

    public static VideoViewManager instance() {
        return INSTANCE;
    }

    /** Registers a started player; another one that was playing is released first. */
    public void setCurrentVideoPlayer(IjkVideoView player) {
        if (currentPlayer != null && currentPlayer != player) {
            currentPlayer.release();
        }
        currentPlayer = player;
    }

    public IjkVideoView getCurrentVideoPlayer() {
        return currentPlayer;
    }

    public void releaseVideoPlayer() {
        if (currentPlayer != null) {
            IjkVideoView player = currentPlayer;
            currentPlayer = null;
            player.release();
        }
    }
}
