/*
 * Holds playback totals for a report as public fields: first-play time, counts and durations of
 * automatic and seek loading, and total playing duration, with their key names, a version and an
 * ID. Nothing in the class computes or updates these values.
 */
package com.vivo.playersdk.report;

public class MediaPlayingInfo {
    public long mFirstPlayTime = 0;
    public int mAutoLoadingCount = 0;
    public int mAutoLoadingInterval = 0;
    public int mSeekLoadingCount = 0;
    public int mSeekLoadingInterval = 0;
    public long mPlayingDuration = 0;
    public int mFromClient = 0;     // 监听客户端

    public boolean mHasReported = false;

    public static final int VERSION = 1;
    public static final String ID = "00268|006";

    public static final String FIRST_PLAY_TIME = "first_play_time";
    public static final String AUTO_LOADING_COUNT = "auto_loading_count";
    public static final String AUTO_LOADING_INTERVAL = "auto_loading_interval";
    public static final String SEEK_LOADING_COUNT = "seek_loading_count";
    public static final String SEEK_LOADING_INTERVAL = "seek_loading_interval";
    public static final String TOTAL_PLAY_DURATION = "total_play_duration";

    public MediaPlayingInfo() {
    }

    /**
     * The no-arg form leaves every number at 0 and mHasReported false.
     */
    public MediaPlayingInfo(long firstPlayTime) {
        mFirstPlayTime = firstPlayTime;
    }

    @Override
    public String toString() {
        // Prints the first-play time, the four loading figures and the playing duration, one per
        // line. mFromClient and mHasReported are left out.
        StringBuilder string = new StringBuilder();
        string.append("FirstPlayeTime=").append(mFirstPlayTime)
                .append("\nAutoLoadingCount=").append(mAutoLoadingCount)
                .append("\nAutoLoadingInterval=").append(mAutoLoadingInterval)
                .append("\nSeekLoadingCount=").append(mSeekLoadingCount)
                .append("\nSeekLoadingInterval=").append(mSeekLoadingInterval)
                .append("\nPlayingDuration=").append(mPlayingDuration);
        return string.toString();
    }
}
