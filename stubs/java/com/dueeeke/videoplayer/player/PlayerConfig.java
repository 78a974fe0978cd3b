// Stand-in for the dkplayer library: the options of an IjkVideoView.
package com.dueeeke.videoplayer.player;

public class PlayerConfig {

    /** Whether a started player is registered with VideoViewManager. */
    public final boolean addToPlayerManager;

    private PlayerConfig(Builder builder) {
        addToPlayerManager = builder.addToPlayerManager;
    }

    public static class Builder {
        private boolean addToPlayerManager;

        public Builder addToPlayerManager() {
            addToPlayerManager = true;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
