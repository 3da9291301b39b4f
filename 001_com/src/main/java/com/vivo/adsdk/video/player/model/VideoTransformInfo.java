/*
 * Tracks the animation state of one video card: weak references to its cover and container views,
 * a status from the STATUS constants, and the network config it was obtained under. At
 * construction each instance takes a sequence number from a static counter that all instances
 * share.
 */
package com.vivo.adsdk.video.player.model;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 控制视频卡片信息的动画机制
 */
public class VideoTransformInfo {
    /**
     * Shared by all instances; each constructor takes the current value and then increments it, so
     * the first instance gets 0 and the next gets 1.
     */
    public static int mCounter = 0;
    public int mNumber;//序号
    /**
     * Weak references let the card views be collected; the getters return null once that happens
     * or before a setter has been called.
     */
    public WeakReference<View> mVideoCover;
    public WeakReference<View> mVideoContainer;
    
    public final static int STATUS_INIT = 0;// 初始状态
    public final static int STATUS_DROPPING_DOWN = 1;// 下拉中
    public final static int STATUS_DROPPED_DOWN = 2;// 下拉结束
    public final static int STATUS_PULLING_UP = 3;// 上拉中
    public final static int STATUS_ANIMATION_FINISHED = 4;// 动画结束 包括取消
    public final static int STATUS_PLAY_FINISHED = 5;// 全屏播放完毕

    public @interface VideoTransformInfoStatus {

    }
    public int mStatus = STATUS_INIT;

    public static final int NETWORK_CONFIG_UNDEFINED = -1;
    public static final int NETWORK_CONFIG_FREE = 1;
    public static final int NETWORK_CONFIG_MOBILE = 2;

    public @interface VideoTransformInfoNetWorkConfig {

    }
    public int mNetWorkConfig = NETWORK_CONFIG_UNDEFINED;

    public VideoTransformInfo() {
        mNumber = mCounter++;
    }

    public View getVideoCover() {
        return (mVideoCover == null) ? null : mVideoCover.get();
    }

    /**
     * Passing null still creates a reference, and getVideoCover then returns null.
     */
    public void setVideoCover(View videoCover) {
        this.mVideoCover = new WeakReference<View>(videoCover);
    }

    public View getVideoContainer() {
        return (mVideoContainer == null) ? null : mVideoContainer.get();
    }

    public void setVideoContainer(View videoContainer) {
        this.mVideoContainer = new WeakReference<>(videoContainer);
    }

    public int getNumber() {
        return mNumber;
    }

    public void setNumber(int number) {
        mNumber = number;
    }

    @VideoTransformInfoStatus
    public int getStatus() {
        return mStatus;
    }

    public void setStatus(@VideoTransformInfoStatus int status) {
        mStatus = status;
    }

    @VideoTransformInfoNetWorkConfig
    public int getNetWorkConfig() {
        return mNetWorkConfig;
    }

    public void setNetWorkConfig(@VideoTransformInfoNetWorkConfig int networkConfig) {
        mNetWorkConfig = networkConfig;
    }

    /**
     * True only when the config is NETWORK_CONFIG_FREE; UNDEFINED and MOBILE both give false.
     */
    public boolean isShowVideoType() {
        return isGetAtNetworkFree();
    }
    public boolean isGetAtNetworkFree() {
        return mNetWorkConfig == NETWORK_CONFIG_FREE;
    }

}
