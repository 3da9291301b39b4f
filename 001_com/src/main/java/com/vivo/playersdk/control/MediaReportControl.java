/*
 * Collects playback statistics for one player and reports them as three events: base info (source,
 * formats, network, prepare and first-frame times), playing info (loading counts and durations,
 * total play time) and error info. The player calls the mark methods as lifecycle events happen.
 * They update shared timestamps, the mLoadingType state and the three info objects. The Handler
 * runs deferred work on the Looper of the constructing thread: first-frame polling, the
 * network-type lookup and the database write. Each info object is posted through mPlayer.postTask
 * at most once, gated by mMediaReportEnable, and markRelease flushes whatever has not been sent.
 */
package com.vivo.playersdk.control;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.vivo.mediabase.WorkerThreadHandler;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.base.BasePlayerImpl;
import com.vivo.playersdk.player.base.ReportEventTask;
import com.vivo.playersdk.report.InsertMediaInfoTask;
import com.vivo.playersdk.report.DeleteMediaInfoTask;
import com.vivo.playersdk.report.MediaBaseInfo;
import com.vivo.playersdk.report.MediaDatabaseReport;
import com.vivo.playersdk.report.MediaErrorInfo;
import com.vivo.playersdk.report.MediaPlayingInfo;

import java.util.HashMap;

/**
 * @Desc Report Network Stat and Video info
 */
public class MediaReportControl {
    /**
     * Message codes handled by mMediaReportHandler; removeMessages on one code cancels only that
     * kind of pending work.
     */
    private static final int MSG_NOTIFY_FIRST_FRAME = 0x100;
    private static final int MSG_GET_NETWORK_TYPE = 0x101;
    private static final int MSG_ADD_DATABASE = 0x102;

    /**
     * States of mLoadingType: no loading open, a buffering stall being timed, or a seek being
     * timed. Only one interval is open at a time, so a stall during a seek counts as seek time.
     */
    private static final int INITIAL_TYPE = 0;
    private static final int AUTO_LOADING_TYPE = 1;
    private static final int SEEK_LOADING_TYPE = 2;

    /**
     * Poll period in ms for first-frame detection, so the measured first-frame interval can be
     * late by up to this amount.
     */
    private static final int CHECK_INTERVAL = 200;
    /**
     * Start of the prepare interval, set by markOpenPlay or markPrepareStart and read in
     * markOnPrepared.
     */
    private long mPrepareStartTime = 0L;
    /**
     * Start of the current play-time span; 0 means no span is open, which stopCountReport checks
     * before adding time.
     */
    private long mStartTime = 0L;
    /**
     * Start times of the open seek or stall interval; each is only meaningful while mLoadingType
     * holds the matching state.
     */
    private long mSeekStartTime = 0L;
    private long mAutoLoadStartTime = 0L;

    /**
     * Public, and changed by every mark method that opens or closes a loading interval.
     */
    public int mLoadingType = INITIAL_TYPE;

    private Context mContext;
    private BasePlayerImpl mPlayer;

    private MediaBaseInfo mMediaBaseInfo;
    private MediaPlayingInfo mMediaPlayingInfo;
    private MediaErrorInfo mMediaErrorInfo;

    /**
     * When false, no event is posted and no database task is submitted, but timings are still
     * collected.
     */
    private boolean mMediaReportEnable;

    /**
     * Handler() with no Looper binds to the constructing thread's Looper, so this object must be
     * built on a Looper thread and handleMessage runs there.
     */
    private Handler mMediaReportHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The first frame is detected by polling. A position above 0 counts as rendered;
                // otherwise it checks again every CHECK_INTERVAL ms. Polling stops when the
                // position advances, markOpenPlay/markStart replace the pending message, or on release.
                case MSG_NOTIFY_FIRST_FRAME:
                    long currentPosition = mPlayer.getCurrentPosition();
                    if (currentPosition > 0) {
                        notifyOnMediaReady();
                    } else {
                        mMediaReportHandler.sendEmptyMessageDelayed(MSG_NOTIFY_FIRST_FRAME, CHECK_INTERVAL);
                    }
                    break;

                // Maps the active connection to a code (0 for Wi-Fi, 5 to 2 for cellular
                // generations), then to the label in mNetType. The code stays -1, shown as "NULL",
                // for no context, no service, no active network, a transport other than Wi-Fi or
                // mobile, or no TelephonyManager.
                case MSG_GET_NETWORK_TYPE: {
                    int networkType = -1;
                    if (mContext != null) {
                        ConnectivityManager connectivityManager = (ConnectivityManager)
                                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (connectivityManager != null) {
                            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                            if (networkInfo != null) {
                                int networkTypeInfo = networkInfo.getType();
                                switch (networkTypeInfo) {
                                    case ConnectivityManager.TYPE_WIFI: {
                                        networkType = 0;
                                        break;
                                    }

                                    case ConnectivityManager.TYPE_MOBILE: {
                                        int networkSubType = networkInfo.getSubtype();
                                        TelephonyManager telephonyManager = (TelephonyManager)
                                                mContext.getSystemService(Context.TELEPHONY_SERVICE);
                                        if (telephonyManager != null) {
                                            // Roaming on NR or LTE is labelled 2G, and any subtype
                                            // not listed falls into the default and is also
                                            // labelled 2G.
                                            switch (networkSubType) {
                                                case TelephonyManager.NETWORK_TYPE_NR: {
                                                    if (!telephonyManager.isNetworkRoaming()) {
                                                        networkType = 5;
                                                    } else {
                                                        networkType = 2;
                                                    }
                                                    break;
                                                }

                                                case TelephonyManager.NETWORK_TYPE_LTE: {
                                                    if (!telephonyManager.isNetworkRoaming()) {
                                                        networkType = 4;
                                                    } else {
                                                        networkType = 2;
                                                    }
                                                    break;
                                                }

                                                case TelephonyManager.NETWORK_TYPE_UMTS:
                                                case TelephonyManager.NETWORK_TYPE_HSDPA: {
                                                    networkType = 3;
                                                    break;
                                                }

                                                // EVDO_0 counts as 3G unless roaming.
                                                case TelephonyManager.NETWORK_TYPE_EVDO_0: {
                                                    if (telephonyManager.isNetworkRoaming()) {
                                                        networkType = 2;
                                                    } else {
                                                        networkType = 3;
                                                    }
                                                    break;
                                                }

                                                case TelephonyManager.NETWORK_TYPE_CDMA:
                                                case TelephonyManager.NETWORK_TYPE_EDGE: {
                                                    networkType = 2;
                                                    break;
                                                }

                                                case TelephonyManager.NETWORK_TYPE_1xRTT:
                                                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                                case TelephonyManager.NETWORK_TYPE_EHRPD:
                                                case TelephonyManager.NETWORK_TYPE_IDEN: {
                                                    networkType = 2;
                                                    break;
                                                }

                                                default: {
                                                    networkType = 2;
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    }

                                    default: {
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Example: Wi-Fi gives 0 and "WIFI"; an LTE link while roaming gives 2 and
                    // "2G".
                    String netType = "NULL";
                    if (networkType != -1) {
                        if (networkType == 0) {
                            netType = "WIFI";
                        } else if (networkType == 5) {
                            netType = "5G";
                        } else if (networkType == 4) {
                            netType = "4G";
                        } else if (networkType == 3) {
                            netType = "3G";
                        } else if (networkType == 2) {
                            netType = "2G";
                        }
                    }
                    // Written on the handler thread after the constructor has returned, so a
                    // report posted before this message runs does not carry the looked-up label.
                    mMediaBaseInfo.mNetType = netType;
                    break;
                }

                case MSG_ADD_DATABASE: {
                    // Arrives one second after the last pause; see markOnPause.
                    addMediaInfoIntoDatabase();
                    break;
                }

                default: {
                    break;
                }
            }
        }
    };

    /**
     * Stamps the creation time and player type into the base info, then applies params, which also
     * queues the network lookup.
     */
    public MediaReportControl(BasePlayerImpl player, Context context, PlayerParams params, int playerType) {
        mPlayer = player;
        mContext = context;
        mMediaBaseInfo = new MediaBaseInfo(System.currentTimeMillis(), playerType);
        mMediaPlayingInfo = new MediaPlayingInfo();
        mMediaErrorInfo = new MediaErrorInfo();

        initPlayerParams(params);
    }

    /**
     * 初始化
     */
    public void initPlayerParams(PlayerParams params) {
        // Null params leave the enable flag and caller type as they were and queue no network
        // lookup.
        if (params == null) {
            return;
        }

        mMediaReportEnable = params.mediaReportEnable();
        mMediaBaseInfo.mCallerType = params.getCallerType();
        // Handled asynchronously; each call queues another lookup.
        mMediaReportHandler.sendEmptyMessage(MSG_GET_NETWORK_TYPE);
    }

    /**
     * 打开播放
     */
    public void markOpenPlay(String dataSource) {
        if (mMediaBaseInfo == null || mMediaPlayingInfo == null || mMediaErrorInfo == null) {
            return;
        }

        mMediaBaseInfo.mMediaUrl = dataSource;

        // One timestamp shared by all three info objects; it is also the key used when the saved
        // playing info is later deleted from the database.
        long currentTime = System.currentTimeMillis();
        mMediaBaseInfo.mFirstPlayTime = currentTime;
        mMediaPlayingInfo.mFirstPlayTime = currentTime;
        mMediaErrorInfo.mFirstPlayTime = currentTime;

        mPrepareStartTime = currentTime;

        // Restarts first-frame polling; removing first keeps a single poll chain even if
        // markOpenPlay is called twice.
        mMediaReportHandler.removeMessages(MSG_NOTIFY_FIRST_FRAME);
        mMediaReportHandler.sendEmptyMessageDelayed(MSG_NOTIFY_FIRST_FRAME, CHECK_INTERVAL);
    }

    /**
     * 开始准备
     */
    public void markPrepareStart() {
        // Overrides the time set by markOpenPlay, so the prepare interval is measured from
        // whichever of the two was called last.
        mPrepareStartTime = System.currentTimeMillis();
    }

    /**
     * 设置播放源地址
     */
    public void markDataSource(String dataSource) {
        mMediaBaseInfo.mMediaUrl = dataSource;
    }

    /**
     * 准备完成
     */
    public void markOnPrepared() {
        if (mMediaBaseInfo == null) {
            return;
        }

        // Measured once: a non-zero interval is kept on later prepares. Example: prepare start
        // 2000, prepared at 2350 gives 350. If the clock has not advanced, the value stays 0 and a
        // later prepare can set it.
        if (mMediaBaseInfo.mPrepareInterval == 0) {
            long currentTime = System.currentTimeMillis();
            if (currentTime > mPrepareStartTime) {
                int prepareInterval = (int) (currentTime - mPrepareStartTime);
                mMediaBaseInfo.mPrepareInterval = prepareInterval;
            }
        }

        mMediaBaseInfo.mContainFormat = mPlayer.getContainerFormat();
        mMediaBaseInfo.mVideoFormat = mPlayer.getVideoFormat();
        mMediaBaseInfo.mAudioFormat = mPlayer.getAudioFormat();
        mMediaBaseInfo.mTotalDuration = mPlayer.getDuration();

        // True when the video format string is a substring of "unknown", such as "unknown" itself,
        // giving media type 1; any other format gives 0.
        if ("unknown".contains(mMediaBaseInfo.mVideoFormat)) {
            mMediaBaseInfo.mMediaType = 1;
        } else {
            mMediaBaseInfo.mMediaType = 0;
        }

        // Reports right away when the player has already flagged a rendered frame, instead of
        // waiting for the next poll.
        if (mPlayer.mFirstFrameRendered) {
            // 说明首帧已经渲染
            notifyOnMediaReady();
        }
    }

    /**
     * Loading事件开始
     */
    public void markBufferingStart() {
        // A stall during an open seek is not counted as auto loading and stays part of the seek
        // interval; play time stops either way.
        if (mLoadingType != SEEK_LOADING_TYPE) {
            mLoadingType = AUTO_LOADING_TYPE;
            mAutoLoadStartTime = System.currentTimeMillis();

            mMediaPlayingInfo.mAutoLoadingCount = mMediaPlayingInfo.mAutoLoadingCount + 1;
        }

        stopCountReport();
    }

    /**
     * Loading事件结束
     */
    public void markBufferingEnd() {
        // Only closes an auto-loading interval, since a seek interval is closed by
        // markOnSeekComplete; the play timer restarts in both cases. Example: a stall from 5000 to
        // 5800 adds 800.
        if (mLoadingType == AUTO_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long currentTime = System.currentTimeMillis();
            if (currentTime > mAutoLoadStartTime) {
                mMediaPlayingInfo.mAutoLoadingInterval += (int) (currentTime - mAutoLoadStartTime);
            }
        }

        startCountReport();
    }

    /**
     * 释放时上报
     */
    public void markRelease() {
        if (mMediaBaseInfo == null || mMediaPlayingInfo == null || mMediaErrorInfo == null) {
            return;
        }

        // Stops first-frame polling so no poll runs after release.
        mMediaReportHandler.removeMessages(MSG_NOTIFY_FIRST_FRAME);

        // Open loading intervals are closed before play time stops and reports are sent, so the
        // last stall or seek is in the totals.
        if (mLoadingType == SEEK_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long currentTime = System.currentTimeMillis();
            if (currentTime > mSeekStartTime) {
                mMediaPlayingInfo.mSeekLoadingInterval += (int) (currentTime - mSeekStartTime);
            }
        } else if (mLoadingType == AUTO_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long currentTime = System.currentTimeMillis();
            if (currentTime > mAutoLoadStartTime) {
                mMediaPlayingInfo.mAutoLoadingInterval += (int) (currentTime - mAutoLoadStartTime);
            }
        }

        stopCountReport();
        // Base info may already have gone out at the first frame. Each flag is set even when the
        // report method returned early for a zero first play time or error code, so that info is
        // not offered again.
        if (!mMediaBaseInfo.mHasReported && mMediaReportEnable) {
            onMediaBaseInfoReport(mMediaBaseInfo);
            mMediaBaseInfo.mHasReported = true;
        }

        if (!mMediaPlayingInfo.mHasReported && mMediaReportEnable) {
            onMediaPlayingInfoReport(mMediaPlayingInfo);
            mMediaPlayingInfo.mHasReported = true;
            // The playing info has now been sent, so the record saved on pause is deleted by its
            // first play time.
            deleteMediaInfoFromDatabase();
        }

        if (!mMediaErrorInfo.mHasReported && mMediaReportEnable) {
            onMediaErrorInfoReport(mMediaErrorInfo);
            mMediaErrorInfo.mHasReported = true;
        }

        // Drops a database write still pending from a recent pause, since the data has just been
        // reported.
        if (mMediaPlayingInfo.mHasReported) {
            // 已上报，移除待写入数据库的消息
            mMediaReportHandler.removeMessages(MSG_ADD_DATABASE);
        }

        reportDatabaseInfos();
    }

    /**
     * 设置额外参数
     */
    public void markSetExtraParams(HashMap<String, Object> params) {
        if (mMediaBaseInfo == null) {
            return;
        }

        // A missing key leaves pageUrl null, which overwrites any page URL set by an earlier call;
        // the source type is only raised to 2 here, never reset.
        String pageUrl = null;
        boolean isProxyCache = false;
        if (params.containsKey("page_url")) {
            pageUrl = (String) params.get("page_url");
        }

        if (params.containsKey("proxy_cache")) {
            // The value must be a non-null Boolean; unboxing anything else throws.
            isProxyCache = (boolean) params.get("proxy_cache");
        }

        mMediaBaseInfo.mPageUrl = pageUrl;
        if (isProxyCache) {
            mMediaBaseInfo.mSourceType = 2;
        }
    }

    /**
     * 拖动进度
     */
    public void markSeek() {
        if (mMediaPlayingInfo == null) {
            return;
        }

        // A seek first ends any open stall, so stall time up to now goes to auto loading and the
        // rest counts as seek loading.
        if (mLoadingType == AUTO_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long currentTime = System.currentTimeMillis();
            if (currentTime > mAutoLoadStartTime) {
                mMediaPlayingInfo.mAutoLoadingInterval += (int) (currentTime - mAutoLoadStartTime);
            }
        }

        // If a seek is already open, its start moves to now and the time since the earlier seek is
        // not added.
        mLoadingType = SEEK_LOADING_TYPE;
        mSeekStartTime = System.currentTimeMillis();

        // Every call counts, including a seek issued while another is still open.
        mMediaPlayingInfo.mSeekLoadingCount = mMediaPlayingInfo.mSeekLoadingCount + 1;
        stopCountReport();
    }

    /**
     * Seek Complete
     */
    public void markOnSeekComplete() {
        // Closes only a seek interval; an open stall is closed by markBufferingEnd.
        if (mLoadingType == SEEK_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long currentTime = System.currentTimeMillis();
            if (currentTime > mSeekStartTime) {
                mMediaPlayingInfo.mSeekLoadingInterval += (int) (currentTime - mSeekStartTime);
            }
        }

        startCountReport();
    }

    /**
     * 播放完成
     */
    public void markOnComplete() {
        // Only stops the play timer; an open loading interval stays open until a later mark method
        // closes it.
        stopCountReport();
    }

    /**
     * 播放暂停
     */
    public void markOnPause() {
        if (mMediaPlayingInfo == null) {
            return;
        }

        // Closes any open interval so paused time is not counted as loading.
        if (mLoadingType == SEEK_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long currentTime = System.currentTimeMillis();
            if (currentTime > mSeekStartTime) {
                mMediaPlayingInfo.mSeekLoadingInterval += (int) (currentTime - mSeekStartTime);
            }
        } else if (mLoadingType == AUTO_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long currentTime = System.currentTimeMillis();
            if (currentTime > mAutoLoadStartTime) {
                mMediaPlayingInfo.mAutoLoadingInterval += (int) (currentTime - mAutoLoadStartTime);
            }
        }

        // Schedules a database save of the playing info one second later; removing first means a
        // burst of pauses produces one write. Once reported there is nothing to save, so any
        // pending write is dropped.
        if (!mMediaPlayingInfo.mHasReported) {
            mMediaReportHandler.removeMessages(MSG_ADD_DATABASE);
            mMediaReportHandler.sendEmptyMessageDelayed(MSG_ADD_DATABASE, 1000);
        } else {
            mMediaReportHandler.removeMessages(MSG_ADD_DATABASE);
        }

        stopCountReport();
    }

    /**
     * 播放开始
     */
    public void markStart() {
        if (mMediaBaseInfo == null || mMediaPlayingInfo == null || mMediaErrorInfo == null) {
            return;
        }

        // 非第一次播放，不需要对播放开始时间进行修改
        if (mMediaBaseInfo.mFirstPlayTime == 0) {
            long currentTime = System.currentTimeMillis();

            mMediaBaseInfo.mFirstPlayTime = currentTime;
            mMediaPlayingInfo.mFirstPlayTime = currentTime;
            mMediaErrorInfo.mFirstPlayTime = currentTime;

            // Polling starts here only when markOpenPlay has not stamped a first play time; later
            // starts just resume the play timer.
            mMediaReportHandler.removeMessages(MSG_NOTIFY_FIRST_FRAME);
            mMediaReportHandler.sendEmptyMessageDelayed(MSG_NOTIFY_FIRST_FRAME, CHECK_INTERVAL);
        }

        // 开始计时
        startCountReport();
    }

    /**
     * 播放停止
     */
    public void markStop() {
        // Closes the open interval so stopped time is not counted as loading.
        if (mLoadingType == SEEK_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long currentTime = System.currentTimeMillis();
            if (currentTime > mSeekStartTime) {
                mMediaPlayingInfo.mSeekLoadingInterval += (int) (currentTime - mSeekStartTime);
            }
        } else if (mLoadingType == AUTO_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long currentTime = System.currentTimeMillis();
            if (currentTime > mAutoLoadStartTime) {
                mMediaPlayingInfo.mAutoLoadingInterval += (int) (currentTime - mAutoLoadStartTime);
            }
        }

        stopCountReport();
    }

    /**
     * 播放出错
     */
    public void markOnError(int errorCode) {
        if (mLoadingType == SEEK_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long currentTime = System.currentTimeMillis();
            if (currentTime > mSeekStartTime) {
                mMediaPlayingInfo.mSeekLoadingInterval += (int) (currentTime - mSeekStartTime);
            }
        } else if (mLoadingType == AUTO_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long currentTime = System.currentTimeMillis();
            if (currentTime > mAutoLoadStartTime) {
                mMediaPlayingInfo.mAutoLoadingInterval += (int) (currentTime - mAutoLoadStartTime);
            }
        }

        stopCountReport();
        // Only the first error is posted; later codes just overwrite mErrorCode. A code of 0 makes
        // the report return without posting, yet the flag is still set, so later errors are not
        // posted either.
        mMediaErrorInfo.mErrorCode = errorCode;
        if (!mMediaErrorInfo.mHasReported && mMediaReportEnable) {
            onMediaErrorInfoReport(mMediaErrorInfo);
            mMediaErrorInfo.mHasReported = true;
        }
    }

    // 首帧渲染出来
    private void notifyOnMediaReady() {
        // Reached from polling or markOnPrepared. The interval is computed once and only while
        // base info is unsent. Example: first play time 10,000, position first above 0 at the poll
        // at 10,600, so 600 is stored and base info is posted.
        if (mMediaBaseInfo != null && mMediaBaseInfo.mFirstFrameInterval == 0) {
            long currentTime = System.currentTimeMillis();
            if (currentTime > mMediaBaseInfo.mFirstPlayTime && !mMediaBaseInfo.mHasReported) {
                int firstFrameInterval = (int) (currentTime - mMediaBaseInfo.mFirstPlayTime);
                mMediaBaseInfo.mFirstFrameInterval = firstFrameInterval;
                if (mMediaReportEnable) {
                    onMediaBaseInfoReport(mMediaBaseInfo);
                    mMediaBaseInfo.mHasReported = true;
                }
            }
        }
    }

    // 基础信息上报
    private void onMediaBaseInfoReport(MediaBaseInfo mediaBaseInfo) {
        // Base info is not posted until a first play time exists.
        if (mediaBaseInfo == null || mediaBaseInfo.mFirstPlayTime == 0) {
            return;
        }

        HashMap<String, Object> reportParams = new HashMap<>();
        reportParams.put("first_create_time", mediaBaseInfo.mFirstCreateTime);
        reportParams.put("player_type", mediaBaseInfo.mPlayerType);
        reportParams.put("caller_type", mediaBaseInfo.mCallerType);
        reportParams.put("first_play_time", mediaBaseInfo.mFirstPlayTime);
        reportParams.put("video_url", mediaBaseInfo.mMediaUrl);
        reportParams.put("page_url", mediaBaseInfo.mPageUrl);
        reportParams.put("source_type", mediaBaseInfo.mSourceType);
        reportParams.put("net_type", mediaBaseInfo.mNetType);

        reportParams.put("container_format", mediaBaseInfo.mContainFormat);
        reportParams.put("video_format", mediaBaseInfo.mVideoFormat);
        reportParams.put("audio_format", mediaBaseInfo.mAudioFormat);
        reportParams.put("total_duration", mediaBaseInfo.mTotalDuration);
        reportParams.put("media_type", mediaBaseInfo.mMediaType);

        reportParams.put("prepare_interval", mediaBaseInfo.mPrepareInterval);
        reportParams.put("first_frame_time", mediaBaseInfo.mFirstFrameInterval);

        // Posts a ReportEventTask carrying the map under a fixed event id with no delay; nothing
        // is sent without a player.
        if (mPlayer != null) {
            mPlayer.postTask(new ReportEventTask(mPlayer, "00267|006",
                    reportParams), 0);
        }
    }

    // 播放过程信息上报
    private void onMediaPlayingInfoReport(MediaPlayingInfo mediaPlayingInfo) {
        if (mediaPlayingInfo == null || mediaPlayingInfo.mFirstPlayTime == 0) {
            return;
        }

        HashMap<String, Object> reportParams = new HashMap<>();
        reportParams.put("first_play_time", mediaPlayingInfo.mFirstPlayTime);
        reportParams.put("auto_loading_count", mediaPlayingInfo.mAutoLoadingCount);
        reportParams.put("auto_loading_interval", mediaPlayingInfo.mAutoLoadingInterval);
        reportParams.put("seek_loading_count", mediaPlayingInfo.mSeekLoadingCount);
        reportParams.put("seek_loading_interval", mediaPlayingInfo.mSeekLoadingInterval);
        // The total play duration is the running sum built by stopCountReport.
        reportParams.put("total_play_duration", mediaPlayingInfo.mPlayingDuration);

        if (mPlayer != null) {
            mPlayer.postTask(new ReportEventTask(mPlayer, "00268|006",
                    reportParams), 0);
        }
    }

    // 错误信息上报
    private void onMediaErrorInfoReport(MediaErrorInfo mediaErrorInfo) {
        if (mediaErrorInfo == null || mediaErrorInfo.mErrorCode == 0) {
            return;
        }

        // An error before any play start gets the current time as its first play time.
        if (mediaErrorInfo.mFirstPlayTime == 0) {
            mediaErrorInfo.mFirstPlayTime = System.currentTimeMillis();
        }

        HashMap<String, Object> reportParams = new HashMap<>();
        reportParams.put("first_play_time", mediaErrorInfo.mFirstPlayTime);
        reportParams.put("error_code", mediaErrorInfo.mErrorCode);

        if (mPlayer != null) {
            mPlayer.postTask(new ReportEventTask(mPlayer, "00269|006",
                    reportParams), 0);
        }
    }

    /**
     * 数据库信息上报
     */
    private void reportDatabaseInfos() {
        if (!mMediaReportEnable) {
            return;
        }

        MediaDatabaseReport.getInstance();
    }

    private void addMediaInfoIntoDatabase() {
        if (!mMediaReportEnable) {
            return;
        }

        // Runs on a worker thread; the task receives the same MediaPlayingInfo instance this class
        // keeps changing.
        WorkerThreadHandler.submitRunnableTask(
                new InsertMediaInfoTask(MediaDatabaseReport.getInstance(), mMediaPlayingInfo));
    }

    private void deleteMediaInfoFromDatabase() {
        if (!mMediaReportEnable) {
            return;
        }

        // Deletes by first play time, the value stamped by markOpenPlay or markStart.
        WorkerThreadHandler.submitRunnableTask(
                new DeleteMediaInfoTask(MediaDatabaseReport.getInstance(), mMediaPlayingInfo.mFirstPlayTime));
    }

    // 开始播放计时
    private void startCountReport() {
        // Overwrites any open span, so two calls without stopCountReport between them drop the
        // time since the first call.
        mStartTime = System.currentTimeMillis();
    }

    // 停止播放计时
    private void stopCountReport() {
        // With no open span there is nothing to add, so repeated stop calls leave the total
        // unchanged.
        if (mStartTime == 0) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        if (currentTime > mStartTime) {
            // Example: a span opened at 1000 and stopped at 4500 adds 3500 ms. If the clock has
            // not advanced, mStartTime is kept and the span continues.
            long playDuration = currentTime - mStartTime + mMediaPlayingInfo.mPlayingDuration;
            mMediaPlayingInfo.mPlayingDuration = playDuration;
            mStartTime = 0;
        }
    }
}
