package com.vivo.vreader.skit.player;

import com.vivo.playengine.engine.VideoSizeType;
import com.vivo.vreader.skit.data.SkitData;

public class VideoPlayState {
    public int sourceType = 0;

    public String videoId;
    public String title;
    public String url;
    public SkitData episode;
    public int totalLength;
    public int selectIndex = 0;
    /**
     * Starts at -1, which is below any valid index.
     */
    public int lastIndex = -1;
    public long position;
    public long duration;
    public long bufferedPosition;
    public int progress;
    public int bufferedProgress;
    public int retryCount;
    public int errorCode;

    public boolean paused;
    public boolean completed;
    public boolean muted;
    public VideoSizeType sizeType;
    public int episodeIndex;
    /** 1 when the episode is a paid one (past the free episodes), else 0. */
    public int isPaid;
    /** Furthest and starting play position (ms) and the duration played before this start. */
    public int maxPosition;
    public int startPosition;
    public int baseDuration;
    /** Keep the saved progress when the item is played again; play type 0 is a plain play. */
    public boolean keepProgress;
    public int playType;
    public boolean sharePlayer;

    /** Furthest position as a percent of the duration (0 when the duration is unknown). */
    public int getPercent() {
        return duration <= 0 ? 0 : (int) (maxPosition * 100L / duration);
    }

    /** Starting position as a percent of the duration (0 when the duration is unknown). */
    public int getStartPercent() {
        return duration <= 0 ? 0 : (int) (startPosition * 100L / duration);
    }

    /**
     * Rounded percentage of totalLength, for example progress 45 of 120 gives 37.5, which rounds
     * to 38. A zero totalLength returns 0 instead of dividing.
     */
    public int getProgressPercent() {
        return totalLength == 0 ? 0 : Math.round(progress * 100f / totalLength);
    }

    /**
     * Uses the same rounding and zero-length rule as getProgressPercent.
     */
    public int getBufferedPercent() {
        return totalLength == 0 ? 0 : Math.round(bufferedProgress * 100f / totalLength);
    }

}
