/*
 * Holds the playback settings for one video: mute, controller layer, resume after pause or
 * completion, custom replay view, app recommendation, the completed-layout id, a list click
 * callback and the playing container. An instance is made only through Builder. The scene is not a
 * Builder field; it starts at 0 and is assigned afterwards with setScene. A few fields keep
 * setters, so an instance may change after it is built.
 */
package com.vivo.adsdk.video.player;

/**
 * 播放配置
 */
public class PlayOptions {
    public boolean mute;
    public boolean showControllerLayer;
    public boolean playIfPaused;//最后播放（暂停或者播放结束），继续播放视频
    public boolean isCustomReplayView;

    public VideoViewClickCallback onClickListenerForList;
    public int layoutIdForCompleted;
    public boolean isShowAppRecommend;
    public boolean mPlayInCurrentContainer;

    /**
     * Stays 0 until setScene is called. An instance built directly from Builder therefore reports
     * scene 0, the same value as PlayOptionsFactory.SCENE_LIST_AD.
     */
    public int scene;

    /**
     * Copies every Builder field once. Later changes to the builder do not affect this instance.
     */
    private PlayOptions(Builder builder) {
        mute = builder.mute;
        showControllerLayer = builder.showControllerLayer;
        playIfPaused = builder.playIfPaused;
        layoutIdForCompleted = builder.layoutIdForCompleted;
        isCustomReplayView = builder.isCustomReplayView;
        onClickListenerForList = builder.onClickListenerForList;
        isShowAppRecommend = builder.isShowAppRecommend;
        mPlayInCurrentContainer = builder.mPlayInCurrentContainer;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isShowControllerLayer() {
        return showControllerLayer;
    }

    public boolean isPlayIfPaused() {
        return playIfPaused;
    }

    /**
     * Lets a caller turn resume-after-pause on or off after the scene defaults have been applied.
     */
    public void setPlayIfPaused(boolean playIfPaused) {
        this.playIfPaused = playIfPaused;
    }

    public int getLayoutIdForCompleted() {
        return layoutIdForCompleted;
    }

    public boolean isCustomReplayView() {
        return isCustomReplayView;
    }

    public VideoViewClickCallback getOnClickListenerForList() {
        return onClickListenerForList;
    }

    public void setOnClickListenerForList(VideoViewClickCallback onClickListenerForList) {
        this.onClickListenerForList = onClickListenerForList;
    }

    public boolean isShowAppRecommend() {
        return isShowAppRecommend;
    }

    public void setShowAppRecommend(boolean showAppRecommend) {
        isShowAppRecommend = showAppRecommend;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    @Override
    public String toString() {
        // Prints only mute, showControllerLayer and playIfPaused.
        return "mute:"+mute+",showControllerLayer:"+showControllerLayer+ ", playIfPaused"+playIfPaused;
    }

    /**
     * Unset fields keep the Java defaults, false and 0, so the factory's scenes get
     * layoutIdForCompleted 0 and playInCurrentContainer false.
     */
    public static final class Builder {
        public boolean mute;
        public boolean isCustomReplayView;
        public VideoViewClickCallback onClickListenerForList;
        public boolean showControllerLayer;
        public boolean isShowAppRecommend;
        public boolean playIfPaused;//最后播放（暂停或者播放结束），继续播放视频
        public int layoutIdForCompleted;
        public boolean mPlayInCurrentContainer;

        public Builder() {
        }

        public Builder mute(boolean val) {
            mute = val;
            return this;
        }

        public Builder customReplayView(boolean val) {
            isCustomReplayView = val;
            return this;
        }

        public Builder showAppRecommend(boolean val) {
            isShowAppRecommend = val;
            return this;
        }


        public Builder showControllerLayer(boolean val) {
            showControllerLayer = val;
            return this;
        }

        public Builder playIfPaused(boolean val) {
            playIfPaused = val;
            return this;
        }

        public Builder layoutIdForCompleted(int val) {
            layoutIdForCompleted = val;
            return this;
        }

        public Builder playInCurrentContainer(boolean val) {
            mPlayInCurrentContainer = val;
            return this;
        }
        /**
         * Each call returns a new PlayOptions, so one builder can produce several instances.
         */
        public PlayOptions build() {
            return new PlayOptions(this);
        }
    }

}
