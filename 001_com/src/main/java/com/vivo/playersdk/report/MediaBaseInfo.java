/*
 * Holds the descriptive record of one media play as public fields: media and page urls, container,
 * video and audio formats, create and first-play times, duration, first-frame and prepare
 * intervals, and network, player, source, media and caller types. Next to them sit a version, an
 * ID and string key constants. The key names mostly follow the fields, but mMediaUrl pairs with
 * VIDEO_URL and mFirstFrameInterval with FIRST_FRAME_TIME, and nothing in the class maps fields to
 * keys. The only logic is the constructor and a debug toString.
 */
package com.vivo.playersdk.report;

public class MediaBaseInfo {
    public String mMediaUrl;
    public String mPageUrl;
    public long mFirstCreateTime = 0;
    public long mFirstPlayTime = 0;
    public String mContainFormat;
    public String mVideoFormat;
    public String mAudioFormat;
    public long mTotalDuration = 0;
    public int mFirstFrameInterval = 0;
    public String mNetType;
    public int mPlayerType;
    public int mSourceType = 0;
    public int mMediaType;
    public int mPrepareInterval = 0;
    /**
     * Starts at -1, while the other int counters start at 0.
     */
    public int mCallerType = -1;
    public int mFromClient = 0;
    public boolean mHasReported = false;

    public static final int VERSION = 1;
    public static final String ID = "00267|006";
    public static final String MEDIA_TYPE = "media_type";
    public static final String CALLER_TYPE = "caller_type";
    public static final String PAGE_URL = "page_url";
    public static final String VIDEO_URL = "video_url";
    public static final String FIRST_CREATE_TIME = "first_create_time";
    public static final String FIRST_PLAY_TIME = "first_play_time";
    public static final String NET_TYPE = "net_type";
    public static final String SOURCE_TYPE = "source_type";
    public static final String PLAYER_TYPE = "player_type";
    public static final String CONTAINER_FORMAT = "container_format";
    public static final String VIDEO_FORMAT = "video_format";
    public static final String AUDIO_FORMAT = "audio_format";
    public static final String TOTAL_DURATION = "total_duration";
    public static final String FIRST_FRAME_TIME = "first_frame_time";
    public static final String PREPARE_INTERVAL = "prepare_interval";

    /**
     * Only the create time and player type are set here. Every other field keeps its initializer
     * or Java default (null strings, zero numbers) until a caller writes it.
     */
    public MediaBaseInfo(long firstCreateTime, int playerType) {
        mFirstCreateTime = firstCreateTime;
        mPlayerType = playerType;
    }

    @Override
    public String toString() {
        // Prints one Name=value pair per line. mFromClient and mHasReported are left out, and
        // unset strings print as null.
        StringBuilder string = new StringBuilder();
        string.append("FirstCreateTime=").append(mFirstCreateTime)
                .append("\nFirstPlayTime=").append(mFirstPlayTime)
                .append("\nMediaUrl=").append(mMediaUrl)
                .append("\nPageUrl=").append(mPageUrl)
                .append("\nContainFormat=").append(mContainFormat)
                .append("\nVideoFormat=").append(mVideoFormat)
                .append("\nAudioFormat=").append(mAudioFormat)
                .append("\nTotalDuration=").append(mTotalDuration)
                .append("\nFirstFrameInterval=").append(mFirstFrameInterval)
                .append("\nPlayerType=").append(mPlayerType)
                .append("\nSourceType=").append(mSourceType)
                .append("\nMediaType=").append(mMediaType)
                .append("\nPrepareInterval=").append(mPrepareInterval)
                .append("\nNetType=").append(mNetType)
                .append("\nmCallerType=").append(mCallerType);


        return string.toString();
    }
}
