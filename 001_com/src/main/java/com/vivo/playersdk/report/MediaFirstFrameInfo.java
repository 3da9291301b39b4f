/*
 * Tracks the start-up timeline of one play session and sends it once as a first-frame report
 * through ReportManager. onOpenPlay calls resetFirstFrameInfo, then fills the url, cache and
 * preload details from PlayerParams. onPrepare, onStart and onInfo then stamp times into the
 * PlayerAvInfo fields and mPlayTime. The first end event after the reset builds the map from
 * getFirstFrameInfo, with the stage times as a JSON string under av_info, and passes it to
 * ReportManager if a play time was set; the end events are a first-frame onInfo (what 1002),
 * onPause, onReset or onError. Later ends in the same session send nothing. The static
 * IS_FIRST_PLAYER flag is shared by all instances in the process, and each instance's appId
 * selects which cache manager and report manager are used.
 */
package com.vivo.playersdk.report;

import android.text.TextUtils;

import com.vivo.mediabase.LogEx;
import com.vivo.mediabase.report.ReportConstants;
import com.vivo.mediabase.report.ReportManager;
import com.vivo.mediacache.VideoProxyCacheManager;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MediaFirstFrameInfo {

    /**
     * 默认的时间
     */
    public static final String DEFAULT_TIME_VALUE = "-1";
    /**
     * 是否是第一次播放
     */
    public static final String FIRST_PLAY = "first_play";
    /**
     * 播放器类型
     */
    public static final String PLAYER_TYPE = "player_type";
    /**
     * 真正开始播放时间
     */
    public static final String PLAY_TIME = "play_time";
    /**
     * 播放url
     */
    public static final String PLAY_URL = "play_url";
    /**
     * 播放起始时间
     */
    public static final String START_POS = "start_pos";
    /**
     * 是否使用透传代理
     */
    public static final String USE_LOCAL_PROXY = "use_local_proxy";
    /**
     * 缓存大小
     */
    public static final String CACHE_SIZE = "cache_size";
    /**
     * 内容Id
     */
    public static final String CONTENT_ID = "content_id";
    /**
     * 起播的时间
     */
    public static final String START_TIME = "start_time";
    /**
     * 预加载方式
     */
    public static final String PRELOAD_TYPE = "preload_type";
    /**
     * 完成的时间
     */
    public static final String END_TIME = "end_time";
    /**
     * 结束的方式
     */
    public static final String END_TYPE = "end_type";
    /**
     * 播放器内部状态数据
     */
    public static final String AV_INFO = "av_info";

    /**
     * The end event that triggers the report decides the end_type it carries. Later end events
     * still overwrite mEndType, but no second report follows.
     */
    public static final int END_TYPE_FIRST_FRAME = 0;//首帧播放后结束
    public static final int END_TYPE_PAUSE = 1;//暂停结束
    public static final int END_TYPE_RESET = 2;//重置
    public static final int END_TYPE_ERROR = 3;//错误后结束

    /**
     * Preload values are bit flags OR-ed into mPreloadType. PRELOAD_PLAYER is 1023, with the low
     * ten bits set, so it already contains PRELOAD_DATA and PRELOAD_MEDIACODE.
     */
    public static final int PRELOAD_DATA = 1;       //加载数据

    public static final int PRELOAD_MEDIACODE = 2;  //初始化视频mediaCodec

    public static final int PRELOAD_PLAYER = 1023;//全部的预加载方式的集合


    /**
     * 是否第一次播放
     */
    public boolean mIsFirstPlay;
    /**
     * 播放器类型
     */
    public int mPlayerType;
    /**
     * 播放地址
     */
    public String mPlayUrl;
    /**
     * 播放的cacheKey
     */
    public String mCacheKey;
    /**
     * 播放内容ID
     */
    public String mContentId;
    /**
     * 起始播放位置
     */
    public long mStartPos = 0;
    /**
     * 本地缓存大小
     */
    public long mCacheSize;
    /**
     * 是否包含本地透传代理
     */
    public boolean mUseLocalProxy;
    /**
     * 开始播放时间
     */
    public String mStartTime;
    /**
     * 真正开始播的时间
     */
    public String mPlayTime;
    /**
     * 预加载方式
     */
    public int mPreloadType = 0;
    /**
     * 结束的时间
     */
    public String mEndTime;
    /**
     * 结束的方式
     */
    public int mEndType = -1;

    /**
     * 判断是否是进程内首个创建的播放器
     */
    public static boolean IS_FIRST_PLAYER = true;

    /**
     * Starts true so that nothing is reported before the first resetFirstFrameInfo. The reset
     * clears it and reportFirstFrameInfo sets it again, which limits each session to one report.
     */
    private boolean mReported = true;

    public PlayerAvInfo mPlayerAvInfo;

    /**
     * Filled only by addReportParams and never cleared in this class. getFirstFrameInfo puts these
     * entries first, so its own fields win on the same key.
     */
    public Map<String, String> mExtraParams = new HashMap<>();

    /**
     * Fallback id, used when the constructor gets an empty one. onOpenPlay replaces it with a
     * non-empty appId from PlayerParams. It selects both the VideoProxyCacheManager and the
     * ReportManager instance.
     */
    private String appId = "com.vivo.popcorn";

    public static final String TAG = "MediaFirstFrameInfo";


    /**
     * Keeps the default appId when the given one is null or empty. Creates the PlayerAvInfo that
     * resetFirstFrameInfo later refills in place.
     */
    public MediaFirstFrameInfo(String appId) {
        this.appId = TextUtils.isEmpty(appId) ? this.appId : appId;
        this.mPlayerAvInfo = new PlayerAvInfo();
    }

    public void resetFirstFrameInfo() {
        // Consumes the static flag: the first reset anywhere in the process marks its session as
        // first play and clears the flag. Every later reset, in this or any other instance, gives
        // false.
        this.mIsFirstPlay = IS_FIRST_PLAYER ? true : false;
        if (IS_FIRST_PLAYER) {
            IS_FIRST_PLAYER = false;
        }
        // Re-arms reporting and returns every stage time and mPlayTime to -1. mEndType, mEndTime
        // and mExtraParams are left as they were; onOpenPlay overwrites the url, position and
        // cache fields itself.
        mReported = false;
        mPreloadType = 0;
        mPlayerAvInfo.prepare = DEFAULT_TIME_VALUE;
        mPlayerAvInfo.sniffStart = DEFAULT_TIME_VALUE;
        mPlayerAvInfo.sniffEnd = DEFAULT_TIME_VALUE;
        mPlayerAvInfo.formatUnpacked = DEFAULT_TIME_VALUE;
        mPlayerAvInfo.codecInitStart = DEFAULT_TIME_VALUE;
        mPlayerAvInfo.codecInitEnd = DEFAULT_TIME_VALUE;
        mPlayerAvInfo.decodeAStart = DEFAULT_TIME_VALUE;
        mPlayerAvInfo.decodeAEnd = DEFAULT_TIME_VALUE;
        mPlayerAvInfo.decodeVStart = DEFAULT_TIME_VALUE;
        mPlayerAvInfo.decodeVEnd = DEFAULT_TIME_VALUE;
        mPlayerAvInfo.firstFrame = DEFAULT_TIME_VALUE;
        mPlayerAvInfo.onPrepared = DEFAULT_TIME_VALUE;
        mPlayerAvInfo.formatUnpackedInUi = DEFAULT_TIME_VALUE;
        mPlayerAvInfo.codecInitEndInUi = DEFAULT_TIME_VALUE;
        mPlayerAvInfo.firstFrameInUi = DEFAULT_TIME_VALUE;
        mPlayTime = DEFAULT_TIME_VALUE;
    }

    /**
     * A null PlayerParams returns before the reset, so the previous session's state and report
     * flag stay unchanged.
     */
    public void onOpenPlay(PlayerParams playerParams, Constants.PlayerType playerType, boolean sendPlayIntent) {
        if (playerParams == null) {
            return;
        }
        resetFirstFrameInfo();
        if (!TextUtils.isEmpty(playerParams.appId())) {
            this.appId = playerParams.appId();
        }
        // Stores the enum's ordinal, so the reported player_type follows the declaration order of
        // Constants.PlayerType.
        mPlayerType = playerType.ordinal();
        mPlayUrl = playerParams.getPlayUrl();
        mCacheKey = playerParams.getCacheKey();
        mContentId = playerParams.getContentId();
        mStartTime = String.valueOf(System.currentTimeMillis());
        // Only a positive bookmark is kept. Zero or a negative value starts at 0.
        if (playerParams.getBookmarkPoint() > 0) {
            mStartPos = playerParams.getBookmarkPoint();
        } else {
            mStartPos = 0;
        }
        // Copying the open time into mPlayTime makes onStart's -1 check skip, so play_time equals
        // start_time. It also lets a report go out even if onStart is never called.
        if (sendPlayIntent) {
            mPlayTime = mStartTime;
        }
        this.mUseLocalProxy = playerParams.useProxyCache();
        if (this.mUseLocalProxy) {
            // The cache size is looked up under the cache key, or under the play url when the key
            // is empty.
            String key = TextUtils.isEmpty(mCacheKey) ? mPlayUrl : mCacheKey;
            mCacheSize = VideoProxyCacheManager.get(appId).getVideoCacheSize(key);
        } else {
            mCacheSize = 0;
        }
        // mPreloadType was just reset to 0, so this yields 1023 for a preloaded player, 1 when the
        // cached bytes reach the manager's limit buffer size (say 600000 cached against a 500000
        // limit), and 0 otherwise. A preloaded player skips the cache check entirely.
        if (playerParams.isPreload()) {
            this.mPreloadType = this.mPreloadType | MediaFirstFrameInfo.PRELOAD_PLAYER;
        } else {
            if (mCacheSize >= VideoProxyCacheManager.get(appId).getLimitBufferSize()) {
                this.mPreloadType = this.mPreloadType | MediaFirstFrameInfo.PRELOAD_DATA;
            }
        }
    }

    /**
     * Only the first prepare after a reset is stamped; repeated calls keep the earlier time.
     */
    public void onPrepare() {
        if (DEFAULT_TIME_VALUE.equals(mPlayerAvInfo.prepare)) {
            mPlayerAvInfo.prepare = String.valueOf(System.currentTimeMillis());
        }
    }

    /**
     * Keeps the first start time of the session, or the open time when onOpenPlay was told a play
     * intent was sent.
     */
    public void onStart() {
        if (DEFAULT_TIME_VALUE.equals(mPlayTime)) {
            mPlayTime = String.valueOf(System.currentTimeMillis());
        }
    }

    /**
     * Like onReset and onError, this sets the end type before calling reportFirstFrameInfo, so the
     * map built there carries it.
     */
    public void onPause() {
        mEndType = END_TYPE_PAUSE;
        reportFirstFrameInfo();
    }

    public void onReset() {
        mEndType = END_TYPE_RESET;
        reportFirstFrameInfo();
    }

    public void onError() {
        mEndType = END_TYPE_ERROR;
        reportFirstFrameInfo();
    }

    /**
     * Each known what code stores the given cost as a string in one PlayerAvInfo field. For 113,
     * 115 and 1002, the current wall-clock time also goes into the matching InUi field, so both
     * the passed value and the time of receipt are kept. Unknown codes and the extra argument are
     * ignored.
     */
    public void onInfo(int what, int extra, long cost) {
        if (what == 110) {
            mPlayerAvInfo.sniffStart = String.valueOf(cost);
        } else if (what == 111) {
            mPlayerAvInfo.sniffEnd = String.valueOf(cost);
        } else if (what == 113) {
            mPlayerAvInfo.formatUnpacked = String.valueOf(cost);
            mPlayerAvInfo.formatUnpackedInUi = String.valueOf(System.currentTimeMillis());
        } else if (what == 114) {
            // Only the first 114 after a reset is kept; every other code overwrites its field each
            // time it arrives.
            if (DEFAULT_TIME_VALUE.equals(mPlayerAvInfo.codecInitStart)) {
                mPlayerAvInfo.codecInitStart = String.valueOf(cost);
            }
        } else if (what == 115) {
            mPlayerAvInfo.codecInitEnd = String.valueOf(cost);
            mPlayerAvInfo.codecInitEndInUi = String.valueOf(System.currentTimeMillis());
        } else if (what == 103) {
            mPlayerAvInfo.decodeVStart = String.valueOf(cost);
        } else if (what == 105) {
            mPlayerAvInfo.decodeVEnd = String.valueOf(cost);
        } else if (what == 104) {
            mPlayerAvInfo.decodeAStart = String.valueOf(cost);
        } else if (what == 106) {
            mPlayerAvInfo.decodeAEnd = String.valueOf(cost);
        } else if (what == 100) {
            mPlayerAvInfo.onPrepared = String.valueOf(cost);
        } else if (what == 1002) {
            mPlayerAvInfo.firstFrame = String.valueOf(cost);
            mPlayerAvInfo.firstFrameInUi = String.valueOf(System.currentTimeMillis());
            mEndType = END_TYPE_FIRST_FRAME;
            reportFirstFrameInfo();
        }
    }

    /**
     * 添加特殊上报参数
     *
     * @param params 自定义上报参数
     */
    public void addReportParams(Map<String, String> params) {
        // Entries add to earlier ones or replace them under the same key. They survive resets, so
        // they go into every later report from this instance.
        this.mExtraParams.putAll(params);
    }

    /**
     * Does nothing unless a reset has armed it and it has not yet been used.
     */
    private void reportFirstFrameInfo() {
        if (mReported) {
            return;
        }
        // The end time is stamped and the flag set before the play-time check. So a session that
        // ends without a play time uses up its report, and a later onStart cannot send one.
        this.mEndTime = String.valueOf(System.currentTimeMillis());
        mReported = true;
        // 没有调用start()播放，不报首帧
        if (DEFAULT_TIME_VALUE.equals(mPlayTime)) {
            return;
        }
        // The map is built now, so it captures the stage times and end type as they stand at this
        // end event. It is then passed to onSingleDelayEvent of the ReportManager for the current
        // appId.
        ReportManager.ReportInfo firstFrameInfo =
                new ReportManager.ReportInfo(ReportConstants.REPORT_NAME_FIRST_FRAME, getFirstFrameInfo());
        LogEx.d(TAG, "firstFrameInfo = " + firstFrameInfo.mReportData);
        ReportManager.get(this.appId).onSingleDelayEvent(firstFrameInfo);
    }

    /**
     * 获取首帧上报参数
     *
     * @return Map
     */
    public Map<String, String> getFirstFrameInfo() {
        // Can be called at any time and only reads the fields. Empty url, play time, content id,
        // start time or end time are left out rather than sent empty. An mPlayTime of -1 is not
        // empty, so it is sent as -1.
        Map<String, String> params = new HashMap<>();
        params.putAll(mExtraParams);
        params.put(FIRST_PLAY, String.valueOf(mIsFirstPlay));
        params.put(PLAYER_TYPE, String.valueOf(mPlayerType));
        if (!TextUtils.isEmpty(mPlayUrl)) {
            params.put(PLAY_URL, mPlayUrl);
        }
        if (!TextUtils.isEmpty(mPlayTime)) {
            params.put(PLAY_TIME, mPlayTime);
        }
        params.put(START_POS, String.valueOf(mStartPos));
        params.put(USE_LOCAL_PROXY, String.valueOf(mUseLocalProxy));
        params.put(CACHE_SIZE, String.valueOf(mCacheSize));
        if (!TextUtils.isEmpty(mContentId)) {
            params.put(CONTENT_ID, mContentId);
        }
        if (!TextUtils.isEmpty(mStartTime)) {
            params.put(START_TIME, mStartTime);
        }
        params.put(PRELOAD_TYPE, String.valueOf(mPreloadType));
        if (!TextUtils.isEmpty(mEndTime)) {
            params.put(END_TIME, mEndTime);
        }
        params.put(END_TYPE, String.valueOf(mEndType));
        JSONObject object = getPlayerAvInfo();
        params.put(AV_INFO, object.toString());
        return params;
    }

    /**
     * Puts all fifteen stage values under snake_case keys. Values not stamped since the last reset
     * stay -1.
     */
    private JSONObject getPlayerAvInfo() {
        JSONObject object = new JSONObject();
        try {
            object.put("prepare", mPlayerAvInfo.prepare);
            object.put("sniff_start", mPlayerAvInfo.sniffStart);
            object.put("sniff_end", mPlayerAvInfo.sniffEnd);
            object.put("format_unpacked", mPlayerAvInfo.formatUnpacked);
            object.put("codec_init_start", mPlayerAvInfo.codecInitStart);
            object.put("codec_init_end", mPlayerAvInfo.codecInitEnd);
            object.put("decode_a_start", mPlayerAvInfo.decodeAStart);
            object.put("decode_a_end", mPlayerAvInfo.decodeAEnd);
            object.put("decode_v_start", mPlayerAvInfo.decodeVStart);
            object.put("decode_v_end", mPlayerAvInfo.decodeVEnd);
            object.put("first_frame", mPlayerAvInfo.firstFrame);
            object.put("on_prepared", mPlayerAvInfo.onPrepared);
            object.put("format_unpacked_in_ui", mPlayerAvInfo.formatUnpackedInUi);
            object.put("codec_init_end_in_ui", mPlayerAvInfo.codecInitEndInUi);
            object.put("first_frame_in_ui", mPlayerAvInfo.firstFrameInUi);
        } catch (Exception e) {
            LogEx.i(TAG, "getPlayerAvInfo error", e);
        }
        return object;
    }

    /**
     * Inner, non-static class holding each start-up stage as a string, -1 until recorded. It is
     * created once in the constructor, reset in place by resetFirstFrameInfo and serialized by
     * getPlayerAvInfo.
     */
    public class PlayerAvInfo{

        public String prepare = DEFAULT_TIME_VALUE;           // 调用prepare的时间;prepare
        public String sniffStart = DEFAULT_TIME_VALUE;        // 文件分离开始;sniff start
        public String sniffEnd = DEFAULT_TIME_VALUE;          // 文件分离结束;sniff end
        public String formatUnpacked = DEFAULT_TIME_VALUE;    // 文件解封装;format unpacked
        public String codecInitStart = DEFAULT_TIME_VALUE;    // 解码器开始初始化; codec init start
        public String codecInitEnd = DEFAULT_TIME_VALUE;      // 解码器初始化结束;codec init end
        public String decodeAStart = DEFAULT_TIME_VALUE;      // 音频开始解码;decode a start
        public String decodeAEnd = DEFAULT_TIME_VALUE;        // 音频解码结束;decode a end
        public String decodeVStart = DEFAULT_TIME_VALUE;      // 视频开始解码;decode v start
        public String decodeVEnd = DEFAULT_TIME_VALUE;        // 视频解码结束;decode v end
        public String firstFrame = DEFAULT_TIME_VALUE;        // 首帧 event;  first frame
        public String onPrepared = DEFAULT_TIME_VALUE;        // 准备完成; prepared

        public String formatUnpackedInUi = DEFAULT_TIME_VALUE;// 收到format_unpacked消息的时间;ui message;format_unpacked
        public String codecInitEndInUi = DEFAULT_TIME_VALUE;  // 收到codec_init_end消息的时间;ui message;codec_init_end
        public String firstFrameInUi = DEFAULT_TIME_VALUE;    // 收到首帧消息的时间;ui message;first_frame

    }
}
