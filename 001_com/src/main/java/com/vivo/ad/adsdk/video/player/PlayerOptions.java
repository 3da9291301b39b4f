/*
 * Immutable-style playback settings built from a mutable builder. Flags are set on
 * PlayerOptionsBuilder, and build() copies mute, showControllerLayer, playIfPaused and autoStart
 * into a new PlayerOptions.
 */
package com.vivo.ad.adsdk.video.player;

/**
 * player 配置参数
 */
public class PlayerOptions {
    public boolean mute;
    public boolean showControllerLayer;
    public boolean playIfPaused;
    public boolean autoStart;
    public PlayerListener listener;
    public int playbackMode;

    public PlayerOptions(PlayerOptionsBuilder builder) {
        mute = builder.mute;
        showControllerLayer = builder.showControllerLayer;
        playIfPaused = builder.playIfPaused;
        autoStart = builder.autoStart;
        // The listener always starts null, and playbackMode keeps its default of 0.
        listener = null;
    }

    /**
     * Only mute, showControllerLayer and playIfPaused appear in the text.
     */
    @Override public String toString() {
        final StringBuilder name = new StringBuilder();
        name.append("mute:").append(mute).append(",")
                .append("showControllerLayer:").append(showControllerLayer)
                .append(", playIfPaused").append(playIfPaused);

        return name.toString();
    }

    public static final class PlayerOptionsBuilder {
        public boolean mute;
        public boolean showControllerLayer;
        public boolean playIfPaused;
        public boolean autoStart;

        /**
         * Not copied by the PlayerOptions constructor.
         */
        public boolean showProgress;

        public PlayerOptions build() {
            return new PlayerOptions(this);
        }
    }
}
