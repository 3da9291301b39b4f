/*
 * Counts stalls and seeks during one playback and records a trail of events for a loading report.
 * Buffering and seek callbacks always append a name:timestamp entry to the trail. Stall and seek
 * counts and durations grow only after the first-frame onInfo has set mHasFirstFrame, so start-up
 * buffering is traced but not counted. Each start stamps a wall-clock time, and the matching end
 * adds the elapsed milliseconds and clears the stamp. A JSON object collects the first-frame cost,
 * error times and proxy cache download figures.
 */
package com.vivo.playersdk.report;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.List;

public class MediaLoadingInfo {

    private boolean mHasFirstFrame = false;                                 // 是否起播
    private long mLoadStartTime = 0;                                        // 开始卡顿时间
    private long mSeekStartTime = 0;                                        // 开始seek时间
    private int mLoadingCount = 0;                                          // 卡顿次数
    private int mLoadingInterval = 0;                                       // 卡顿时长
    private int mSeekCount = 0;                                             // seek次数
    private int mSeekInterval = 0;                                          // seek时长
    private int mCodecExceptionCount = 0;                                   // 解码器异常上报次数

    /**
     * Created on first use. Holds comma-separated entries in call order, for example
     * buffer_start:1000,buffer_end:1350.
     */
    private StringBuilder mBufferInfo = null;
    private JSONObject mExtraInfo = null;

    public static final String BUFFER_START = "buffer_start";     // 开始卡顿
    public static final String REPLAY = "replay";                 // 开始循环
    public static final String SEEK_TO = "seek_to";               // 开始seek
    public static final String SEEK_COMPLETE = "seek_complete";   // 完成seek
    public static final String BUFFER_END = "buffer_end";         // 完成卡顿

    public static final String FIRST_FRAME = "first_frame"; // 首播时间
    public static final String PLAYBACK_TRACE = "playback_trace"; // 播放上报轨迹
    public static final String ERROR = "error";             // 错误时间

    public static final String TAG = "MediaLoadingInfo";

    /**
     * Sets the builder and JSON object to null rather than clearing them, so a clone taken earlier
     * keeps its old trail and extra info.
     */
    public void resetMediaLoadingInfo() {
        mLoadingCount = 0;
        mLoadingInterval = 0;
        mSeekCount = 0;
        mSeekInterval = 0;
        mCodecExceptionCount = 0;
        mBufferInfo = null;
        mExtraInfo = null;
        mLoadStartTime = 0;
        mSeekStartTime = 0;
        mHasFirstFrame = false;
    }

    /**
     * The count rises at buffering start, before the duration is known; onBufferingEnd takes it
     * back when no time passed.
     */
    public void onBufferingStart() {
        addBufferInfo(BUFFER_START);
        if (mHasFirstFrame) {
            setLoadingCount(loadingCount() + 1);
            mLoadStartTime = System.currentTimeMillis();
        }
    }

    public void onBufferingEnd() {
        addBufferInfo(BUFFER_END);
        if (mHasFirstFrame) {
            // An end without a stamped start, such as one whose start came before the first frame,
            // is traced but not counted.
            if (mLoadStartTime == 0) {
                return;
            }
            long time = System.currentTimeMillis();
            // Example: a start stamped at 1000 and an end at 1350 add 350 ms to the stall time. An
            // end in the same millisecond, or with the clock behind the start, gives 0 and undoes
            // the count made at the start. Clearing the stamp stops a repeated end from adding
            // twice.
            int interval = time > mLoadStartTime ? (int)(time - mLoadStartTime) :0;
            if (interval == 0) {
                setLoadingCount(loadingCount() - 1);
            } else {
                setLoadingInterval(loadingInterval() + interval);
            }
            mLoadStartTime = 0;
        }
    }

    public void onSeekTo() {
        addBufferInfo(SEEK_TO);
        if (mHasFirstFrame) {
            setSeekCount(seekCount() + 1);
            mSeekStartTime = System.currentTimeMillis();
        }
    }

    public void onSeekComplete() {
        addBufferInfo(SEEK_COMPLETE);
        // Unlike buffering end, there is no mHasFirstFrame check here. The stamp is set only by a
        // seek after the first frame, so an earlier seek is traced but not counted. Zero elapsed
        // time undoes the seek count, as with buffering.
        if (mSeekStartTime == 0) {
            return;
        }
        long time = System.currentTimeMillis();
        int interval = time > mSeekStartTime ? (int)(time - mSeekStartTime) :0;
        if (interval == 0) {
            setSeekCount(seekCount() - 1);
        } else {
            setSeekInterval(seekInterval() + interval);
        }
        mSeekStartTime = 0;
    }

    public void onReplay() {
        addBufferInfo(REPLAY);
    }

    /**
     * Only the first 1002 counts: its cost goes into the extra info under first_frame and enables
     * stall and seek counting. The extra argument is ignored.
     */
    public void onInfo(int what, int extra, long cost) {
        // 1002: 首帧渲染
        if (what == 1002 && !mHasFirstFrame) {
            mHasFirstFrame = true;
            addExtraInfo(FIRST_FRAME, String.valueOf(cost));
        }
    }

    public void onCodecException() {
        setCodecExceptionCount(codecExceptionCount() + 1);
    }

    /**
     * Each call replaces the previous error time, since the extra info keeps one value per key.
     */
    public void onError() {
        addExtraInfo(ERROR, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Public, so callers can also append their own event names. Every entry uses the current
     * wall-clock time.
     */
    public void addBufferInfo(String type) {
        if (mBufferInfo == null) {
            mBufferInfo = new StringBuilder();
        }
        if (mBufferInfo.length() > 0) {
            mBufferInfo.append(",");
        }
        mBufferInfo.append(type).append(":").append(System.currentTimeMillis());
    }

    /**
     * Returns an empty string, not null, when nothing has been traced since the last reset;
     * getExtraInfo does the same.
     */
    public String getBufferInfo() {
        if (mBufferInfo != null) {
            return mBufferInfo.toString();
        }
        return "";
    }

    /**
     * A later call with the same key replaces the value. A failing put is dropped without logging.
     */
    public void addExtraInfo(String param, String msg) {
        if (mExtraInfo == null) {
            mExtraInfo = new JSONObject();
        }
        try {
            mExtraInfo.put(param, msg);
        } catch (Exception e) {
        }
    }

    /**
     * The proxy cache's download for this play (start and end stamps, time taken, offset and
     * size, and the urls played) goes into the extra info, so the loading report carries it.
     */
    public void updateProxyCacheStats(long startTS, long endTS, long dlDuration, long dlOffset, long dlSize, List<String> playUrls) {
        addExtraInfo("proxy_start_ts", String.valueOf(startTS));
        addExtraInfo("proxy_end_ts", String.valueOf(endTS));
        addExtraInfo("proxy_dl_duration", String.valueOf(dlDuration));
        addExtraInfo("proxy_dl_offset", String.valueOf(dlOffset));
        addExtraInfo("proxy_dl_size", String.valueOf(dlSize));
        // A null url list is stored as an empty string; otherwise the urls are joined with commas.
        addExtraInfo("proxy_play_urls", playUrls == null ? "" : TextUtils.join(",", playUrls));
    }

    private boolean hasExtraInfo(String param) {
        return mExtraInfo != null && mExtraInfo.has(param);
    }

    public String getExtraInfo() {
        if (mExtraInfo != null) {
            return mExtraInfo.toString();
        }
        return "";
    }

    @Override
    public MediaLoadingInfo clone() {
        // Counts and stamps are copied, but the trail builder and JSON object are shared by
        // reference. Events added through either info after cloning show in both until one of them
        // is reset.
        MediaLoadingInfo newInfo = new MediaLoadingInfo();
        newInfo.mLoadingCount = mLoadingCount;
        newInfo.mLoadingInterval = mLoadingInterval;
        newInfo.mSeekCount = mSeekCount;
        newInfo.mSeekInterval = mSeekInterval;
        newInfo.mCodecExceptionCount = mCodecExceptionCount;
        newInfo.mBufferInfo = mBufferInfo;
        newInfo.mExtraInfo = mExtraInfo;
        newInfo.mLoadStartTime  = mLoadStartTime;
        newInfo.mSeekStartTime = mSeekStartTime;
        newInfo.mHasFirstFrame = mHasFirstFrame;
        return newInfo;
    }

    public int loadingCount() {
        return mLoadingCount;
    }

    public int loadingInterval() {
        return mLoadingInterval;
    }

    public int seekCount() {
        return mSeekCount;
    }

    public int seekInterval() {
        return mSeekInterval;
    }

    public int codecExceptionCount() {
        return mCodecExceptionCount;
    }

    public void setLoadingCount(int loadingCount) {
        mLoadingCount = loadingCount;
    }

    public void setLoadingInterval(int loadingInterval) {
        mLoadingInterval = loadingInterval;
    }

    public void setSeekCount(int seekCount) {
        mSeekCount = seekCount;
    }

    public void setSeekInterval(int seekInterval) {
        mSeekInterval = seekInterval;
    }

    public void setCodecExceptionCount(int codecExceptionCount) {
        mCodecExceptionCount = codecExceptionCount;
    }

}
