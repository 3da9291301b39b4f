/*
 * Wraps a UnitedPlayer as an asynchronous playback engine. Public calls update a few fields on the
 * calling thread, then queue the real player work as linked AsyncMsg messages on the PlayContext
 * async handler. Results come back to the main thread through Publishable pipelines or
 * executeOnUIThread. doInit wires the player's info, error, seek and state callbacks into
 * lifecycle notifications, and each one is filtered by isCurrentRealPlay so that a recycled player
 * shared by several engines reports only to the engine bound to it. First-frame, render-start and
 * started events are brought together in callPrepared according to the flow-control state, while
 * state names, timings and media info gather in report beans that activity pause and release turn
 * into ReportEvents. release is queued as the final message and clears every listener and the
 * player reference.
 */
package com.vivo.playengine.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.ViewGroup;

import com.vivo.network.okhttp3.vivo.impl.NetworkQualityExtensionImpl;
import com.vivo.playengine.engine.listener.OnDefinitionChangeCompleteListener;
import com.vivo.playengine.engine.listener.OnPlayerBufferingUpdateListener;
import com.vivo.playengine.engine.listener.OnPlayerDownloadListener;
import com.vivo.playengine.engine.listener.OnPlayerErrorListener;
import com.vivo.playengine.engine.listener.OnPlayerInfoListener;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.listener.OnPlayerSeekCompleteListener;
import com.vivo.playengine.engine.listener.OnPlayerTimedTextListener;
import com.vivo.playengine.engine.listener.OnPlayerVideoSizeChangedListener;
import com.vivo.playengine.engine.listener.ReportEventCacheListener;
import com.vivo.playengine.engine.listener.ReportEventListener;
import com.vivo.playengine.engine.listener.SearchAdapterListener;
import com.vivo.playengine.engine.listener.SeekDelegate;
import com.vivo.playengine.engine.provider.IPlayViewProvider;
import com.vivo.playengine.engine.util.BufferControl;
import com.vivo.playengine.engine.util.TraceUtil;
import com.vivo.playengine.engine.util.VideoUtils;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.JsonUtils;
import com.vivo.playengine.engine.util.base.StringUtils;
import com.vivo.playengine.engine.util.base.SystemUtils;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.engine.util.rs.Publishable;
import com.vivo.playengine.engine.util.rs.SimpleSubscribe;
import com.vivo.playengine.model.AsyncMsg;
import com.vivo.playengine.model.CatonFrameInfo;
import com.vivo.playengine.model.ErrorInfo;
import com.vivo.playengine.model.FirstFrameAfterCatonInfo;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playengine.model.FrameInfo;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.ReportBaseInfo;
import com.vivo.playengine.model.ReportEvent;
import com.vivo.playengine.model.ReportFirstFrameInfo;
import com.vivo.playengine.model.ReportFullPlayInfo;
import com.vivo.playengine.model.ReportPlayStuckInfo;
import com.vivo.playengine.model.ReportStartPlayInfo;
import com.vivo.playengine.model.report.BufferInfo;
import com.vivo.playengine.model.report.LivePlayerFullBean;
import com.vivo.playengine.model.report.LiveVivoPlayerBean;
import com.vivo.playengine.model.report.PlayerSdkAVBean;
import com.vivo.playengine.model.report.PlayerSdkProxyBean;
import com.vivo.playengine.model.report.PlayerStateBean;
import com.vivo.playengine.model.report.PreLoadErrorManager;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playengine.preload.CacheSlidingWindow;
import com.vivo.playengine.preload.PreloadSizeRecorder;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.VideoSizeInfo;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IMediaPlayer;
import com.vivo.playersdk.player.base.IPlayerListener;
import com.vivo.playersdk.ui.VivoPlayerView;
import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.config.SdkConfig;
import com.vivo.popcorn.export.PlayerService;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步实现
 */

public class VivoVideoEngineAsync extends RealPlayer implements IRealPlayerAsyncApi, ErrorCode {

    private static final String TAG = "VivoVideoEngineAsync";

    private static final boolean DEBUG_HTTP2 = false;

    /**
     * Cache size in bytes (800 * 1024 = 819200) at or above which the opened video counts as
     * preloaded. reportStartPlay then marks the video as finished-cached, fillNewReportBean uses
     * the same threshold to choose preloadType, and print uses it for the proxy-hit test.
     */
    public static final long PRELOAD_LIMIT_SIZE = 800 * 1024;
    /**
     * Private state names are added to the same state list as real PlayerState names.
     * buildPreRenderInfo, getPlayTime, isPauseState and the seek and completion checks in
     * fillNewReportBean all look for them by exact string, so renaming one changes the reports.
     */
    private static final String PRIVATE_STATE_CALL_START_PLAY = "CALL_START_PLAY";
    private static final String PRIVATE_STATE_CALL_START = "CALL_START";
    private static final String PRIVATE_STATE_NOTIFY_STARTED = "NOTIFY_STARTED";
    private static final String PRIVATE_STATE_FIRST_FRAME = "FIRST_FRAME";
    private static final String PRIVATE_STATE_NOTIFY_FIRST_FRAME = "NOTIFY_FIRST_FRAME";
    private static final String PRIVATE_STATE_CALL_STOP = "CALL_STOP";
    private static final String PRIVATE_STATE_CALL_RELEASE = "CALL_RELEASE";
    private static final String PRIVATE_STATE_CATON_DIED = "STATE_CATON_DIED";
    private static final String PRIVATE_STATE_CATON_DIED_WHEN_START = "STATE_CATON_DIED_WHEN_START";
    private static final String PRIVATE_STATE_CATON_DIED_BEFORE_PLAY = "STATE_CATON_DIED_BEFORE_PLAY";
    private static final String PRIVATE_STATE_FIRST_FRAME_AFTER_CATON_DIED =
            "FIRST_FRAME_AFTER_CATON_DIED";
    private static final String PRIVATE_STATE_CALL_SEEK_TO = "CALL_SEEK_TO";
    private static final String PRIVATE_STATE_CALL_PAUSE = "CALL_PAUSE";
    private static final String PRIVATE_STATE_CALL_RESET = "CALL_RESET";
    private static final String PRIVATE_USE_MULTI_BITRATE = "USE_MULTI_BITRATE";
    private static final String PRIVATE_STATE_CALL_REPLACE_PARAMS = "CALL_REPLACE_PARAMS";
    private static final String PRIVATE_STATE_CALL_PREPARE_ASYNC = "CALL_PREPARE_ASYNC";
    /**
     * Key and substring checked on info code 114: when FFmpeg soft decoding is enabled and the
     * reported decoder name contains the substring, mUseSoftDecoder is set, which later makes
     * release refresh the view.
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_FFMPEG = "ffmpeg";
    public static final String PROXY_CACHE_DIR = ".proxy-cache";

    public static final long DEFAULT_VIDEO_CATON_TIME = 1000;
    /**
     * Eight times the default caton time, that is 8000 ms.
     */
    public static final long DEFAULT_KAIXINKAN_CATON_TIME = DEFAULT_VIDEO_CATON_TIME * 8;

    /**
     * Model currently being played, assigned on the async thread by startPlay. mPreBean holds the
     * model given to prepareAsync and is the fallback when no current model exists yet, for
     * example in resetBufferDurationRange and the caton time lookup.
     */
    public IPlayModel mCurBean;
    public IPlayModel mPreBean;
    private Constants.PlayerState mPlayerState;
    /**
     * Last polled playback and buffered positions in ms. The value -1 means they were reset by
     * seekTo or by seek completion, and getCurrentPosition passes that on as -1.
     */
    private long mPosition;
    private long mBufferedPosition;
    /**
     * Duration cached in ms. The value 0 means it has not been fetched yet, and getDuration then
     * starts an async fetch.
     */
    private int mDuration;
    /**
     * Bytes already in the proxy cache for the video when it was first opened. reportStartPlay
     * measures it only once, and it drives preloadType and the cache size in the full report.
     */
    private long mCacheSizeWhenOpen;
    /**
     * Second player used only by changeResolution to prebuffer the new address. It is released by
     * the delayed runnable, by the switch itself, by the next changeResolution or by release.
     */
    private UnitedPlayer mPreLoadPlayer;

    /**
     * Count of engines created in this process. Each constructor increments it and stores the new
     * value as the report position; it is also logged with createParams and sent in the
     * first-frame report.
     */
    private static int sCount = 0;

    /**
     * Held weakly so the engine does not keep the view alive; release sets it to null after
     * unbinding the view.
     */
    private WeakReference<VivoPlayerView> mVivoPlayerView;
    private boolean mUsePlayerSwap = false;
    private boolean mUseProxy = true;
    /**
     * Set by addErrorMsg when an error message contains "Invalid NAL length". release then deletes
     * the proxy cache entry for the current model's cache key and clears the flag.
     */
    private boolean mInvalidCache = false;
    private float mSpeed = 1.0f;
    private VivoEngineReportBean mReportBean = new VivoEngineReportBean();
    private SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean();
    private LivePlayerFullBean mLivePlayerFullBean = new LivePlayerFullBean();
    private boolean mFirstStart = true;
    private SeekDelegate mSeekDelegate;
    /**
     * mIsRelease becomes true only at the end of the queued release task. isReleasing is set on
     * the calling thread as soon as release starts, and isRelease() checks both, so the engine
     * reads as released before the player work has finished.
     */
    private volatile boolean mIsRelease = false;
    private boolean isReleasing = false;
    private boolean mEnableOptVolume = false;
    private float mBaseAudioVolume;

    /**
     * Info of the first drawn frame. Non-null means the first frame is known, and together with
     * mRenderStarted this lets callPrepared go on; resetInternal sets it back to null.
     */
    private FirstFrameInfo mDrawFirstFrame = null;
    private boolean mRenderStarted = false;
    /**
     * Last error code stored by handleError. A non-zero value makes start() and startPlayInternal
     * rebuild the player through doInit, and startPlayInternal sets it back to 0 after a
     * successful open.
     */
    private int mErrorCode;
    /**
     * Cleared after each open in startPlayInternal and set again by handleError. A second
     * startPlayInternal while it is false only records a "multi call start play!" error message
     * and then opens anyway.
     */
    private boolean mCanStartPlay = true;
    public OnPlayerBufferingUpdateListener mBufferUpdateListener;
    /**
     * Set when a seek is sent to the player and cleared on the state with ordinal 14. Its value is
     * copied into each caton report as seekCaton.
     */
    private boolean maybeCatonFromSeek = false;
    /**
     * Generation counter for position polling. Each startGetCurPosition increments it, and a poll
     * reschedules itself only while the value it captured is still current, so older polling
     * chains end by themselves.
     */
    private AtomicInteger mInternalId = new AtomicInteger(0);
    /**
     * Gate for the polling loop. It is written from the main and async threads, hence volatile.
     */
    private volatile boolean mCanGetPostion = false;
    /**
     * True from seekTo until the player reports seek completion. While it is true, polled
     * positions are thrown away and getCurrentPosition returns -1.
     */
    private volatile boolean isSeeking;

    private BufferControl mBufferControl = new BufferControl();
    private IMediaPlayer.OnErrorListener mMediaErrorListener = new AsyncErrorListener(this);
    /**
     * mCanNotifyStarted is set once callPrepared has delivered the first frame, and mStarted once
     * the started state arrives. Under flow control, whichever of the two happens second calls
     * notifyStarted.
     */
    private boolean mCanNotifyStarted = false;
    private boolean mStarted = false;
    /**
     * Starts as a ReportEventCacheListener. setReportEventListener hands the real listener to this
     * object instead of replacing it.
     */
    private ReportEventListener mReportEventListener = new ReportEventCacheListener();
    @Deprecated
    private SearchAdapterListener mSearchAdapterListener;
    /**
     * True when the UnitedPlayer may be shared with other engines. It turns on the ownership
     * checks in isCurrentRealPlay and makes release reset the player instead of releasing it.
     */
    private boolean mRecycle = false;
    /**
     * Last high or low water level seen by onWaterBufferLevelChanged. startPlay forwards it to the
     * cache control for the newly opened model.
     */
    private Constants.BufferLevelState mBufferLevelState;

    public boolean mPlayCompleted = false;
    private OnPlayerDownloadListener mOnPlayerDownloadListener;

    public UnitedPlayer mPlayerImpl;
    /**
     * Tail of the chain of queued AsyncMsg messages. Each new message is linked after it with
     * setNextMsg before being sent, and executeAsyncEnd sets it to null.
     */
    private AsyncMsg mLastMsg;

    public OnPlayerLifeCycleListener mLifeCycleListener;
    public OnPlayerErrorListener mErrorListener;
    private OnPlayerInfoListener mInfoListener;
    private OnPlayerTimedTextListener mTimedTextListener;
    private OnPlayerVideoSizeChangedListener mSizeChangedListener;
    private IPlayerListener mPlayerListener;
    /**
     * Main-thread handler that runs position polling, the delayed pause and the release of the
     * preload player.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    public Runnable mPauseRunnable = this::pause;
    /**
     * Releases the changeResolution preload player. It is posted 15 s after changeResolution so
     * the player is freed even if it never reaches BUFFERING_END.
     */
    public Runnable mPreReleaseRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPreLoadPlayer != null) {
                mPreLoadPlayer.release();
            }
        }
    };
    /**
     * One polling step. It reads positions on the async thread and stores them on the main thread
     * unless a seek is in progress, then posts the next step 100 ms later while polling is on, the
     * engine is not released and no newer generation has started.
     */
    private Runnable mGetPostionRunnable = new Runnable() {
        @Override
        public void run() {
            int id = mInternalId.get();
            getPositionInfo().subscribe(new SimpleSubscribe<Pair<Integer, Integer>>() {
                @Override
                public void onNext(Pair<Integer, Integer> value) {
                    if (!isSeeking) {
                        mPosition = value.first;
                        mBufferedPosition = value.second;
                    }
                    int getId = mInternalId.get();
                    if (!mIsRelease && getId == id && mCanGetPostion) {
                        sendGetPositionMsg();
                    }
                }
            });
        }

    };
    /**
     * Video id given to prepareAsync. getPrepareAsyncContentId returns it until startPlayInternal
     * uses up the prepared player.
     */
    private String mPrepareVidoeId;
    private boolean mUseSoftDecoder;
    /**
     * True from prepareAsync until the next startPlayInternal, which then reuses the player that
     * is already open instead of opening it again.
     */
    private volatile boolean mIsPrepareAsync = false;
    /**
     * Params opened by prepareAsync. startPlayInternal compares them with the incoming model to
     * decide whether replaceParams is needed.
     */
    private PlayerParams mPrepareAsyncParams;
    /**
     * Params of the last open. start() stores them again after starting the player.
     */
    private PlayerParams mCurrentPlayerParams;
    private int mReplaceSurfaceCount;
    /**
     * Fake-first-frame flag taken from the view provider. It is reused when doInit rebinds the
     * view and when release clears the frame listener.
     */
    private boolean mNeedFakeFirstFrame;
    /**
     * Only the first live error is reported; buildErrorInfo clears this flag after reporting.
     */
    private boolean mIsFirstReportError = true;

    private static final String ERROR_KEY = "error_msg";
    private static final String IS_VIVO_ERROR_CODE = "is_vivo_error_code";
    private PlayContext mPlayContext;
    /**
     * The trace id has the form "<createTime>_<hex hashCode>" and is attached to every AsyncMsg
     * and report. The first start and first render times are each set once, and their differences
     * from the creation time go into the start and first-frame reports.
     */
    private long mCreateTime;
    private String mPrivateTraceId;
    private long mFirstStartPlayTime;
    private long mFirstRenderTime;

    public VivoVideoEngineAsync(UnitedPlayer player, PlayContext ctx) {
        this(player, ctx, false);
    }

    /**
     * Throws on a null context because the async handler, cache control and volume settings all
     * come from it. The check runs after sCount has already been incremented, so a failed
     * construction still uses up a count.
     */
    public VivoVideoEngineAsync(UnitedPlayer player, PlayContext ctx, boolean recycle) {
        printDLog("player sdk create");
        sCount++;
        mRecycle = recycle;
        if (ctx == null) {
            throw new IllegalArgumentException("player contxt is null");
        }
        mPlayContext = ctx;
        mCreateTime = System.currentTimeMillis();
        mPrivateTraceId = mCreateTime + "_" + Integer.toHexString(hashCode());
        mPlayerImpl = player;
        mEnableOptVolume = mPlayContext.isEnableOptVolume();
        mBaseAudioVolume = mPlayContext.getBaseAudioVolume();

        mPlayerSdkReportBean.position = sCount;
    }

    /**
     * Supplier used by executeAsyncInternal so that an AsyncMsg is built only when the task is
     * really queued, not when it runs inline.
     */
    public interface Callable<T> {
        T call();
    }

    /**
     * Queues a task with a message whose flush argument is true. executeAsyncStart and
     * executeAsyncEnd build messages with other flag sets, tagged INIT and RELEASE.
     */
    private void executeAsync(CancelableRunnable runnable, String opName) {
        executeAsyncInternal(runnable, () -> new AsyncMsg(mPrivateTraceId, runnable, true, opName));
    }

    private void executeAsyncStart(CancelableRunnable runnable) {
        executeAsyncInternal(runnable, () -> new AsyncMsg(mPrivateTraceId, runnable, true, false, false, "INIT"));
    }

    private void executeAsync(CancelableRunnable runnable, boolean flush, String opName) {
        executeAsyncInternal(runnable, () -> new AsyncMsg(mPrivateTraceId, runnable, flush, opName));
    }

    /**
     * Queues the release task, then drops the chain tail so that messages queued afterwards start
     * a new chain instead of being linked after release.
     */
    private void executeAsyncEnd(CancelableRunnable runnable) {
        executeAsyncInternal(runnable, () -> new AsyncMsg(mPrivateTraceId, runnable, false, true, false, "RELEASE"));
        mLastMsg = null;
    }

    /**
     * When already on the async looper, the task runs inline. This keeps nested calls made from
     * the async thread, such as start() inside startPlayInternal, in order instead of queueing
     * them behind later messages. Otherwise the new message is linked after the previous tail,
     * becomes the tail and is sent to the async handler.
     */
    private void executeAsyncInternal(Runnable runnable, Callable<AsyncMsg> creator) {
        if (Looper.myLooper() == mPlayContext.getAsyncHandler().getLooper()) {
            runnable.run();
            return;
        }
        AsyncMsg m = creator.call();
        if (mLastMsg != null) {
            mLastMsg.setNextMsg(m);
        }
        mLastMsg = m;
        mPlayContext.getAsyncHandler().sendMessage(m.createMessage(mPlayContext.getAsyncHandler()));
    }

    /**
     * Reads the duration on the async thread and delivers it on the main handler. A non-positive
     * value, or a player this engine does not own, gives 0, and a ready 0 is returned when no
     * player exists.
     */
    private Publishable<Integer> getDurationInternal() {
        if (mPlayerImpl == null) {
            return Publishable.just(0);
        }
        return Publishable.<Integer>fromCallable(() -> {
                    boolean isCurrentRealPlay = isCurrentRealPlay();
                    if (!isCurrentRealPlay) {
                        BBKLog.w(TAG, "getDuration Failed");
                    }
                    int duration = 0;
                    if (mPlayerImpl != null && isCurrentRealPlay) {
                        long longDuration = mPlayerImpl.getDuration();
                        if (longDuration > 0) {
                            duration = (int) longDuration;
                        }
                    }
                    return duration;
                }
        ).subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("getDurationInternal"))
                .observeOn(ThreadUtils.getMainHandler());
    }

    /**
     * Builds the message for a Publishable subscription and links it into the same chain as queued
     * tasks, so getters run after commands queued before them.
     */
    private AsyncMsg createSubScribeAsyncMsg(String opName) {
        AsyncMsg msg = new AsyncMsg(mPrivateTraceId, opName);
        if (mLastMsg != null) {
            mLastMsg.setNextMsg(msg);
        }
        mLastMsg = msg;
        return msg;

    }

    /**
     * Returns position and buffered position as a pair of ints, each 0 when negative or when this
     * engine does not own the player.
     */
    private Publishable<Pair<Integer, Integer>> getPositionInfo() {
        if (mPlayerImpl == null) {
            return Publishable.just(Pair.create(0, 0));
        }
        return Publishable.<Pair<Integer, Integer>>fromCallable(() -> {
                    boolean isCurrentRealPlay = isCurrentRealPlay();
                    if (!isCurrentRealPlay) {
                        BBKLog.w(TAG, "getPositionInfo Failed");
                    }
                    int position = 0;
                    int bufferedPosition = 0;
                    if (mPlayerImpl != null && isCurrentRealPlay) {
                        long cur = mPlayerImpl.getCurrentPosition();
                        if (cur > 0) {
                            position = (int) cur;
                        }
                        long buffer = mPlayerImpl.getBufferedPosition();
                        if (buffer > 0) {
                            bufferedPosition = (int) buffer;
                        }
                    }
                    return Pair.create(position, bufferedPosition);
                }
        ).subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("GET_POSITIONINFO"))
                .observeOn(ThreadUtils.getMainHandler());
    }

    private void executeOnUIThread(Runnable runnable) {
        ThreadUtils.runOnUIThread(runnable);
    }

    @Override
    public void prepare() {
        // Synchronous prepare is not supported here; prepareAsync is the way to open a model in
        // advance.
        throw new RuntimeException("Stub");
    }

    @Override
    public void prepareAsync(IPlayModel bean, boolean startCache) {
        if (bean != null) {
            mPrepareVidoeId = bean.videoId();
        }
        mIsPrepareAsync = true;
        executeAsync(() -> {
            printDLog("prepareAsyncWithBean");
            if (bean == null) {
                return;
            }
            if (mPlayerImpl == null) {
                PreLoadErrorManager.getInstance().setValue("prerender_error", bean.uuid(), 2);
                return;
            }
            if (!bean.ctx().getPlayRuntimeConfig().canPreloadPlayer(bean, this)) {
                PreLoadErrorManager.getInstance().setValue("prerender_error", bean.uuid(), 3);
                return;
            }
            mPreBean = bean;
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CALL_PREPARE_ASYNC));
            mPlayerSdkReportBean.isPreload = true;
            PlayerParams playerParams = createParams(mPlayerSdkReportBean, bean, this, true, mPrivateTraceId);
            if (playerParams == null) {
                PreLoadErrorManager.getInstance().setValue("prerender_error", bean.uuid(), 4);
                return;
            }

            getReportPlayerBean().prepareAsyncTime = System.currentTimeMillis();
            playerParams.setStartProxyCache(startCache);
            mPlayerImpl.setPlayerParams(playerParams);
            // Opened paused; startPlayInternal later calls start() on this already-open player.
            mPlayerImpl.setPlayWhenReady(false);

            mPlayerImpl.openPlay(playerParams);

            mPrepareAsyncParams = playerParams;
        }, "PREPAREASYNC");
    }

    @Override
    public void prepareAsync() {
        executeAsync(() -> {
            printDLog("prepareAsync");
            if (mPlayerImpl != null) {
                mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CALL_PREPARE_ASYNC));
                mPlayerImpl.prepareAsync();
            }
        }, "PREPAREASYNC");
    }

    @Override
    public void changeToDlnaMode(boolean isDlna) {
    }

    @Override
    public float getDownloadSpeed() {
        return -1;
    }

    /**
     * Forwards a buffered position in ms to the buffering listener; the frame count argument is
     * not used.
     */
    public void onBufferingPositionUpdate(long positionMs, int cacheSizeFrame) {
        if (mBufferUpdateListener != null) {
            mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, positionMs);
        }
    }

    /**
     * Stops position polling while the player reports it is busy.
     */
    @Override
    public void onPlayerBusy() {
        printDLog("player busy");
        stopGetCurPosition();
    }

    @Override
    public void reset() {
        printDLog("reset");
    }

    /**
     * Only high and low levels are handled. The level is applied to the engine that opened last,
     * which may be another instance, and a file URL is always treated as high. The cache control
     * is told only when the reporting media player is that engine's current implementation, and
     * the method always returns true.
     */
    public boolean onWaterBufferLevelChanged(IMediaPlayer mp, Constants.BufferLevelState waterLevel) {
        BBKLog.d(TAG, "water buffer level changed:" + waterLevel + ",player:" + mp);
        if (waterLevel == Constants.BufferLevelState.BUFFER_LEVEL_HIGH || waterLevel == Constants.BufferLevelState.BUFFER_LEVEL_LOW) {
            mBufferLevelState = waterLevel;
            IRealPlayer player = VivoVideoEngineShareData.getLastOpenPlaySdk();
            if (player != null) {
                UnitedPlayer unitedPlayer = player.getPlayer();
                if (unitedPlayer != null) {
                    CacheSlidingWindow.CacheResource bean = player.getCurrentBean();
                    if (bean == null || TextUtils.isEmpty(player.getCurrentBean().address())) {
                        return true;
                    }
                    if (!TextUtils.isEmpty(bean.address()) && bean.address().startsWith("file")) {
                        mBufferLevelState = Constants.BufferLevelState.BUFFER_LEVEL_HIGH;
                        waterLevel = Constants.BufferLevelState.BUFFER_LEVEL_HIGH;
                    }
                    if (unitedPlayer.getPlayerImpl() == mp) {
                        BBKLog.d(TAG, "water buffer level changed filter:" + waterLevel + ",player:" + mp + ", uri:" + bean.address());
                        mPlayContext.getCacheControl().notifyWaterLevel(bean.uuid(),
                                player.getCurrentBean().address(), mBufferLevelState == Constants.BufferLevelState.BUFFER_LEVEL_HIGH);
                    }
                }

            }
        }
        return true;
    }

    /**
     * Stamps the live report bean with the time of each network phase named in the logs; other
     * codes are only logged. Always returns true.
     */
    public boolean onNetworkEvent(int what, Map map) {
        switch (what) {
            case 5:
                mLivePlayerFullBean.mDnsOpenTime = System.currentTimeMillis();
                BBKLog.d(TAG, "onNetworkEvent EVENT_WILL_DNS_OPEN ");
                break;
            case 6:
                mLivePlayerFullBean.mDnsFinishedTime = System.currentTimeMillis();
                BBKLog.d(TAG, "onNetworkEvent EVENT_DID_DNS_OPEN ");
                break;
            case 1:
                mLivePlayerFullBean.mHttpOpenTime = System.currentTimeMillis();
                BBKLog.d(TAG, "onNetworkEvent EVENT_WILL_HTTP_OPEN ");
                break;
            case 2:
                mLivePlayerFullBean.mHttpFinishedTime = System.currentTimeMillis();
                BBKLog.d(TAG, "onNetworkEvent EVENT_DID_HTTP_OPEN ");
                break;
            case 131073:
                mLivePlayerFullBean.mTcpOpenTime = System.currentTimeMillis();
                BBKLog.d(TAG, "onNetworkEvent CTRL_WILL_TCP_OPEN ");
                break;
            case 131074:
                mLivePlayerFullBean.mTcpFinishedTime = System.currentTimeMillis();
                BBKLog.d(TAG, "onNetworkEvent CTRL_DID_TCP_OPEN ");
                break;
            default:
                BBKLog.d(TAG, "onNetworkEvent default ");
                break;
        }
        return true;
    }

    @Override
    public void changeResolution(final IPlayModel bean, OnDefinitionChangeCompleteListener listener) {

        // Cancels a pending pause or preload release and frees a preload player left from an
        // earlier switch before a new one starts.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.removeCallbacks(mPauseRunnable);
        mHandler.removeCallbacks(mPreReleaseRunnable);
        if (mPreLoadPlayer != null) {
            mPreLoadPlayer.release();
            mPreLoadPlayer = null;
        }

        if (null == bean) {
            return;
        }
        // Main playback is resumed before the preload begins.
        start();
        Long originPosition = bean.getCurrentPosition() + 3500L;
        mHandler.postDelayed(mPreReleaseRunnable, 15000);
        final long nextPlayRealTime = System.currentTimeMillis() + 3500L;
        final String finalTarget = bean.address();
        if (TextUtils.isEmpty(finalTarget)) {
            return;
        }
        PlayerParams playerParams = new PlayerParams(finalTarget);
        playerParams.setCacheMedia(true);
        playerParams.setContentId(finalTarget);
        playerParams.setUseCustomLoadControl(true);
        playerParams.setBookmarkPoint(originPosition.intValue());
        mPreLoadPlayer = new UnitedPlayer(PlayContext.getAppCtx(), playerParams);
        mPreLoadPlayer.addPlayListener(new IPlayerListener() {
            @Override
            public void onStateChanged(Constants.PlayerState state) {
                if (state == Constants.PlayerState.BUFFERING_END) {
                    long now = System.currentTimeMillis();
                    long delayTime = nextPlayRealTime - now;
                    if (delayTime <= 0) {
                        delayTime = 0;
                    }
                    printDLog("preload onStateChanged: BUFFERING_END, delayTime = " + delayTime);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.removeCallbacks(mPauseRunnable);
                            mHandler.removeCallbacks(mPreReleaseRunnable);
                            if (mPlayerImpl != null) {
                                // The main player reopens only when a listener is present and
                                // returns true; the preload player is released in either case.
                                if (listener != null && listener.onChangeCompleted()) {
                                    PlayerParams playerParams = new PlayerParams(finalTarget);
                                    playerParams.setCacheMedia(true);
                                    playerParams.setContentId(finalTarget);
                                    playerParams.setUseCustomLoadControl(true);
                                    playerParams.setBookmarkPoint(originPosition.intValue());
                                    mPlayerImpl.setPlayWhenReady(true);
                                    mPlayerImpl.openPlay(playerParams);
                                }
                            }
                            if (mPreLoadPlayer != null) {
                                mPreLoadPlayer.release();
                            }
                        }
                    }, delayTime);
                }
            }

            @Override
            public void onBufferingSpeedUpdate(long bytes) {

            }

            @Override
            public void onBufferingUpdate(int percent) {

            }

            @Override
            public void onError(int what, String extra, Map<String, Object> data) {

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onReleased() {

            }

            @Override
            public void onTrackChanged(int trackType) {

            }

            @Override
            public void onCmd(Constants.PlayCMD cmd) {

            }
        });
        mPreLoadPlayer.setPlayWhenReady(false);
        mPreLoadPlayer.openPlay(playerParams);
    }

    /**
     * Each format getter runs on the async thread. It returns an empty string when this engine
     * does not own the player or the call fails, and it logs exceptions instead of throwing them.
     */
    @Override
    public Publishable<String> getAudioFormat() {
        if (mPlayerImpl == null) {
            return Publishable.just("");
        }
        return Publishable.<String>fromCallable(() -> {
                    try {
                        boolean isCurrentRealPlay = isCurrentRealPlay();
                        if (!isCurrentRealPlay) {
                            BBKLog.w(TAG, "getAudioFormat Failed");
                        }
                        if (mPlayerImpl != null && isCurrentRealPlay) {
                            return mPlayerImpl.getAudioFormat();
                        }
                    } catch (Exception e) {
                        BBKLog.printStackTrace(e);
                    }
                    return "";
                }
        ).subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("GET_AUDIOFORMAT"))
                .observeOn(ThreadUtils.getMainHandler());
    }

    @Override
    public int getAudioSessionId() {
        // Read straight from the player, not through the async queue; -1 without a player.
        return mPlayerImpl == null ? -1 : mPlayerImpl.getAudioSessionId();
    }

    /**
     * Returns the last polled value instead of asking the player: 0 when unset, negative, or when
     * another engine owns the player.
     */
    @Override
    public int getBufferedPosition() {
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w(TAG, "getBufferedPosition Failed");
        }
        int position = 0;
        if (mPlayerImpl != null && isCurrentRealPlay) {
            position = mBufferedPosition > 0 ? (int) mBufferedPosition : 0;

        }
        return position;
    }

    @Override
    public Publishable<String> getContainerFormat() {
        if (mPlayerImpl == null) {
            return Publishable.just("");
        }
        return Publishable.<String>fromCallable(() -> {
                    try {
                        boolean isCurrentRealPlay = isCurrentRealPlay();
                        if (!isCurrentRealPlay) {
                            BBKLog.w(TAG, "getContainerFormat Failed");
                        }
                        if (mPlayerImpl != null && isCurrentRealPlay) {
                            return mPlayerImpl.getContainerFormat();
                        }
                    } catch (Exception e) {
                        BBKLog.printStackTrace(e);
                    }
                    return "";
                }
        ).subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("GET_CONTAINERFORMAT"))
                .observeOn(ThreadUtils.getMainHandler());
    }

    @Override
    public IPlayModel getCurrentBean() {
        return mCurBean;
    }

    @Override
    public Constants.PlayerState getCurrentPlayState() {
        return mPlayerState;
    }

    /**
     * Returns the last polled position without going through the player thread.
     */
    @Override
    public int getCurrentPosition() {
        if (null == mPlayerImpl) {
            return 0;
        }
        boolean isCurrectPlay = isCurrentRealPlay();
        if (!isCurrectPlay) {
            BBKLog.w(TAG, "getCurrentPosition Failed");
        }
        int position = 0;
        if (mPlayerImpl != null && isCurrectPlay) {
            if (!isSeeking && mPosition != -1L) {
                position = mPosition > 0 ? (int) mPosition : 0;
            } else {
                // 正在 seek 或位置已重置时返回 -1
                position = -1;
            }
        }
        return position;
    }

    /**
     * The first call normally returns 0. It starts an async fetch whose result lands in mDuration
     * for later calls, and callPrepared also refreshes the value.
     */
    @Override
    public int getDuration() {
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w(TAG, "getDuration Failed");
        }
        int duration = 0;
        if (mPlayerImpl != null && isCurrentRealPlay) {
            if (mDuration == 0) {
                getDurationInternal()
                        .subscribe(new SimpleSubscribe<Integer>() {
                            @Override
                            public void onNext(Integer value) {
                                mDuration = value;
                            }
                        });
            }
            duration = mDuration;
        }
        return duration;
    }

    public OnPlayerErrorListener getErrorListener() {
        return mErrorListener;
    }

    public long getFirstRenderTime() {
        return mFirstRenderTime;
    }

    public long getFirstStartTime() {
        return mFirstStartPlayTime;
    }

    public LivePlayerFullBean getLivePlayerFullBean() {
        return mLivePlayerFullBean;
    }

    /**
     * Track queries hand their work to callables run on the async thread. Without a player they
     * return ready defaults: an empty string, 0 or an empty map.
     */
    @Override
    public Publishable<String> getMediaFormatByIndex(int trackType, int trackIndex) {
        if (mPlayerImpl == null) {
            return Publishable.just("");
        }
        return Publishable.<String>fromCallable(new MediaFormatCallable(this, trackType, trackIndex))
                .subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("GET_MEDIAFORMATBYINDEX"))
                .observeOn(ThreadUtils.getMainHandler());
    }

    @Override
    public Publishable<Integer> getMediaTrackCount(int trackType) {
        if (mPlayerImpl == null) {
            return Publishable.just(0);
        }
        return Publishable.<Integer>fromCallable(new MediaTrackCountCallable(this, trackType))
                .subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("GET_MEDIATRACKCOUNT"))
                .observeOn(ThreadUtils.getMainHandler());
    }

    @Override
    public Publishable<Map<Integer, String>> getMediaTrackMap(int trackType) {
        if (mPlayerImpl == null) {
            return Publishable.just(new HashMap<Integer, String>());
        }
        return Publishable.<Map<Integer, String>>fromCallable(new SoundtrackNameCallable(this, trackType))
                .subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("GET_MEDIATRACKMAP"))
                .observeOn(ThreadUtils.getMainHandler());
    }

    @Override
    public PlayerType getPlayType() {
        return PlayerType.UNITED_PLAYER;
    }

    @Override
    public UnitedPlayer getPlayer() {
        return mPlayerImpl;
    }

    /**
     * Empty once the engine is released or after startPlayInternal has used up the prepared
     * player.
     */
    @Override
    public String getPrepareAsyncContentId() {
        if (isRelease() || !mIsPrepareAsync) {
            return "";
        }
        if (!TextUtils.isEmpty(mPrepareVidoeId)) {
            return mPrepareVidoeId;
        }
        return "";
    }

    @Override
    public String getProxyUrl() {
        return mPlayerImpl != null ? mPlayerImpl.getProxyUrl() : null;
    }

    @Override
    public SinglePlayerFullBean getReportPlayerBean() {
        return mPlayerSdkReportBean;
    }

    @Override
    public Publishable<Integer> getSelectedMediaTrack(int trackType) {
        if (mPlayerImpl == null) {
            return Publishable.just(0);
        }
        return Publishable.<Integer>fromCallable(new SelectedMediaTrackCallable(this, trackType))
                .subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("GET_SELECTEDMEDIATRACK"))
                .observeOn(ThreadUtils.getMainHandler());
    }

    @Override
    public float getSpeed() {
        return mSpeed;
    }

    @Override
    public String getTraceId() {
        return mPrivateTraceId;
    }

    @Override
    public Publishable<String> getVideoFormat() {
        if (mPlayerImpl == null) {
            return Publishable.just("");
        }
        return Publishable.<String>fromCallable(() -> {
                    try {
                        boolean isCurrentRealPlay = isCurrentRealPlay();
                        if (!isCurrentRealPlay) {
                            BBKLog.w(TAG, "getVideoFormat Failed");
                        }
                        if (mPlayerImpl != null && isCurrentRealPlay) {
                            return mPlayerImpl.getVideoFormat();
                        }
                    } catch (Exception e) {
                        BBKLog.printStackTrace(e);
                    }
                    return "";
                }
        ).subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("GET_VIDEOFORMAT"))
                .observeOn(ThreadUtils.getMainHandler());
    }

    @Override
    public VideoSizeInfo getVideoSizeInfo() {
        return mPlayerImpl == null ? null : mPlayerImpl.getVideoSizeInfo();
    }

    @Override
    public VivoPlayerView getVivoPlayerView() {
        return mVivoPlayerView == null ? null : mVivoPlayerView.get();
    }

    @Override
    public void init() {
        // Initialisation is queued as a chain start tagged INIT.
        executeAsyncStart(() -> {
            printDLog("init");
            doInit();
        });
    }

    /**
     * Error path from the player listener. A non-empty error_stack entry in extra replaces the
     * message, and setting mCanStartPlay allows the next startPlay. The error is kept for reports
     * only when the current model's address resolves to a real play URL.
     */
    public void handleError(int what, String msg, Map<String, Object> extra) {
        mErrorCode = what;
        mCanStartPlay = true;
        if (extra != null) {
            if (extra.containsKey("error_stack")) {
                String tmpMsg = (String) extra.get("error_stack");
                if (!TextUtils.isEmpty(tmpMsg)) {
                    msg = tmpMsg;
                }
            }
        }
        printDLog("onError,code:" + mErrorCode + ",message:" + msg);
        if (mErrorListener != null) {
            mErrorListener.onError(mPlayerWrapper, new com.vivo.playengine.engine.listener.ErrorInfo(String.valueOf(mErrorCode), -1, msg));
        }
        if (mCurBean != null && !TextUtils.isEmpty(mCurBean.address())) {
            String realPlayUrl = VideoUtils.getRealPlayUrl(Uri.parse(mCurBean.address()));
            if (!TextUtils.isEmpty(realPlayUrl)) {
                addErrorMsg(String.valueOf(mErrorCode), msg);
            }
        }
    }

    /**
     * A null message is not recorded. An invalid-NAL message also marks the cache for deletion at
     * release.
     */
    private void addErrorMsg(String code, String msg) {
        if (msg != null) {
            mReportBean.failList.add(new ErrorInfo(code, msg, System.currentTimeMillis()));
            mPlayerSdkReportBean.errorMsgs.add(msg);
        }
        if (!TextUtils.isEmpty(msg) && msg.contains("Invalid NAL length")) {
            mInvalidCache = true;
        }
    }

    @Override
    public Publishable<Boolean> isLooping() {
        printDLog("isLooping");
        if (mPlayerImpl == null) {
            return Publishable.just(false);
        }
        return Publishable.<Boolean>fromCallable(() -> {
                    boolean isCurrectPlay = isCurrentRealPlay();
                    if (!isCurrectPlay) {
                        BBKLog.w(TAG, "isLooping Failed");
                    }
                    return mPlayerImpl != null && isCurrectPlay && mPlayerImpl.isLooping();
                }
        ).subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("IS_LOOPING"))
                .observeOn(ThreadUtils.getMainHandler());
    }

    /**
     * Unlike the other async getters, this always goes through the async queue even without a
     * player, and then gives false.
     */
    @Override
    public Publishable<Boolean> isPlaying() {
        return Publishable.<Boolean>fromCallable(() -> {
                    boolean isCurrectPlay = isCurrentRealPlay();
                    if (!isCurrectPlay) {
                        BBKLog.w(TAG, "isPlaying Failed");
                    }
                    return mPlayerImpl != null && isCurrectPlay && mPlayerImpl.isPlaying();
                }
        ).subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("ISPLAYING"))
                .observeOn(ThreadUtils.getMainHandler());
    }

    /**
     * Counts every state from PREPARED through PAUSED as prepared, including the started and
     * begin-play states.
     */
    @Override
    public boolean isPrepared() {
        return mPlayerState == Constants.PlayerState.PREPARED
                || mPlayerState == Constants.PlayerState.GOP_STARTED
                || mPlayerState == Constants.PlayerState.STARTED
                || mPlayerState == Constants.PlayerState.BEGIN_PLAY
                || mPlayerState == Constants.PlayerState.PAUSED;
    }

    @Override
    public boolean isPreparing() {
        return mPlayerState == Constants.PlayerState.PREPARING;
    }

    /**
     * True as soon as release is called, before its queued task has run.
     */
    @Override
    public boolean isRelease() {
        return mIsRelease || isReleasing;
    }

    /**
     * On activity pause, builds and sends the exit report, but only when the shared current player
     * is bound to this engine.
     */
    @Override
    public void onActivityPause() {
        IRealPlayerAsyncApi.super.onActivityPause();
        executeAsync(() -> {
            final UnitedPlayer player = VivoVideoEngineShareData.getCurrentPlayer();
            if (player instanceof UnitedDataPlayer) {
                if (((UnitedDataPlayer) player).getRealPlayer() == VivoVideoEngineAsync.this) {
                    handleNewReportBean(true);
                }

            }
        }, "onActivityPause");
    }

    public void onLifeCyclePaused() {
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onPaused();
        }
    }

    public void onPrepared() {
    }

    public void onStarting(boolean firstStart) {
    }

    /**
     * Hook called from the state flow. Returning false stops lifecycle dispatch for every state
     * except render started.
     */
    public boolean onStateChanged(Constants.PlayerState state) {
        return true;
    }

    public void onVideoSizeChanged(int width, int height) {

    }

    /**
     * The pause is skipped when no view is bound or another engine owns the player, but polling
     * stops either way. The caller's stack string is stored with the state entry.
     */
    @Override
    public void pause(final String stack) {
        executeAsync(() -> {
            printDLog("pause");
            boolean isCurrectPlay = isCurrentRealPlay();
            if (!isCurrectPlay) {
                BBKLog.w(TAG, "pause Failed");
            }
            stopGetCurPosition();
            VivoPlayerView playerView = getVivoPlayerView();
            if (playerView != null && isCurrectPlay) {
                mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CALL_PAUSE, stack));
                printDLog("pause success,stack:" + stack);
                playerView.pause();
            }
        }, "PAUSE");
    }

    /**
     * Only the first call does anything. On the caller's thread it deletes a cache marked by an
     * invalid-NAL error, stops buffer control and polling and clears the shared play info; the
     * rest is queued as the final message.
     */
    @Override
    public void release() {
        if (mIsRelease) {
            return;
        }
        if (mInvalidCache && mPlayContext != null && mPlayContext.getVideoProxyCacheManager() != null
                && mCurBean != null && !TextUtils.isEmpty(mCurBean.cacheKey())) {
            mPlayContext.getVideoProxyCacheManager().deleteCache(mCurBean.cacheKey());
        }
        mInvalidCache = false;
        mBufferControl.stopListen();
        stopGetCurPosition();

        // Checking isReleasing first means the shared info is cleared only once.
        if (!isReleasing) {
            clearCurrentPlayInfo();
        }
        isReleasing = true;
        executeAsyncEnd(() -> {
            mPlayerSdkReportBean.netSpeedBean.releaseSpeed = VivoVideoEngineUtils.getBitrateEstimate(mPlayContext);
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CALL_RELEASE));
            printDLog("release");
            if (mPlayerImpl != null) {
                // The model's proxy flag is set back to true and, for non-live content, its
                // preload is cancelled before the final reports are collected.
                if (mCurBean != null) {
                    mCurBean.setUseProxy(true);
                    if (!mCurBean.isLive()) {
                        mPlayContext.getCacheControl().cancelPreload(mCurBean);
                    }
                    collectReportInfo();
                }
                mPlayerImpl.removePlayListener(mPlayerListener);
                // A recycled player is only reset, and only while this engine owns it, so that
                // another engine can reuse it.
                if (mRecycle) {
                    resetWhenRelease();
                } else {
                    mPlayerImpl.release();
                }
            }
            final VivoPlayerView playerView = getVivoPlayerView();
            // When FFmpeg soft decoding was used, the view is handed to a ViewRefreshRunnable on
            // the UI thread, logged as replacing the surface, before it is unbound.
            if (mPlayContext != null && mPlayContext.isFFmpegSoftDecode()
                    && mUseSoftDecoder && playerView != null) {
                BBKLog.d(TAG, "replace surface when release");
                executeOnUIThread(new ViewRefreshRunnable(playerView));
            }
            if (playerView != null) {
                playerView.unbindPlayer();
                if (playerView instanceof UnitedPlayerView) {
                    ((UnitedPlayerView) playerView).setFrameListener(null, mNeedFakeFirstFrame);
                }
                mVivoPlayerView = null;
            }
            // All listeners are dropped so that late player callbacks have nothing to notify.
            mReportEventListener = null;
            mLifeCycleListener = null;
            mBufferUpdateListener = null;
            mSizeChangedListener = null;
            mErrorListener = null;
            mInfoListener = null;
            mTimedTextListener = null;
            mPlayerListener = null;

            mPlayerImpl = null;
            if (mPreLoadPlayer != null) {
                mPreLoadPlayer.release();
                mPreLoadPlayer = null;
            }
            // Set last, after the player reference is gone; isCurrentRealPlay then returns false
            // for a recycled engine.
            mIsRelease = true;
        });
    }

    @Override
    public void setDataSource(String path) {
        // Exceptions from the player are logged and swallowed, so a bad path shows up only in
        // later callbacks.
        executeAsync(() -> {
            printDLog("setDataSource");
            if (mPlayerImpl != null) {
                try {
                    mPlayerImpl.setDataSource(path);
                } catch (Exception e) {
                    BBKLog.printStackTrace(e);
                }
            }
        }, "SET_DATASOURCE");

    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        executeAsync(() -> {
            printDLog("setDataSource");
            if (mPlayerImpl != null) {
                try {
                    mPlayerImpl.setDataSource(context, uri);
                } catch (Exception e) {
                    BBKLog.printStackTrace(e);
                }
            }
        }, "SET_DATASOURCE");
    }

    /**
     * Position info is cleared at once on the caller's thread, so getCurrentPosition returns -1
     * until the seek completes. When a SeekDelegate is set, it performs the seek instead of the
     * player.
     */
    @Override
    public void seekTo(final int msec) {
        isSeeking = true;
        resetPositionInfo();

        executeAsync(() -> {
            printDLog("seekTo, position:" + msec);
            boolean isCurrentRealPlay = isCurrentRealPlay();
            if (!isCurrentRealPlay) {
                BBKLog.w(TAG, "seekTo Failed");
            }
            if (mPlayerImpl != null && isCurrentRealPlay) {
                if (mSeekDelegate != null) {
                    mSeekDelegate.handleSeek(mPlayerImpl, msec);
                } else {
                    mPlayerImpl.seekTo(msec);
                }
                mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CALL_SEEK_TO, String.valueOf(msec)));
                maybeCatonFromSeek = true;
            }
        }, "SEEKTO");
    }


    /**
     * These setters wrap their arguments in task objects that are queued on the async chain like
     * the lambdas.
     */
    @Override
    public void selectMediaTrack(int trackType, int index) {
        executeAsync(new SelectMediaTrackTask(this, trackType, index), "SELECT_MEDIATRACK");
    }

    @Override
    public void setBufferDurationRange(int minDuration, int maxDuration) {
        executeAsync(new BufferDurationRangeTask(this, minDuration, maxDuration), "SET_BUFFERDURATIONRANGE");
    }

    @Override
    public void setBufferLeve(int low, int high) {
        executeAsync(new BufferLevelTask(this, low, high), "SET_BUFFERLEVE");
    }

    @Override
    public void setLooping(final boolean looping) {
        executeAsync(() -> {
            printDLog("setLooping");
            if (mPlayerImpl != null) {
                mPlayerImpl.setLooping(looping);
            }
        }, "SET_LOOPING");
    }

    /**
     * Each listener setter wraps the caller's listener. Events are dropped unless this engine owns
     * the player, and those that pass are delivered on the UI thread.
     */
    @Override
    public void setOnBufferingUpdateListener(final OnPlayerBufferingUpdateListener listener) {
        printDLog("setOnBufferingUpdateListener");
        mBufferUpdateListener = (player, percent) -> {
            if (isCurrentRealPlay()) {
                executeOnUIThread(() -> listener.onBufferingUpdate(player, percent));
            }
        };
    }

    @Override
    public void setOnErrorListener(final OnPlayerErrorListener listener) {
        printDLog("setOnErrorListener");
        mErrorListener = (player, info) -> {
            if (isCurrentRealPlay()) {
                executeOnUIThread(() -> listener.onError(player, info));
            }
        };
    }

    @Override
    public void setOnInfoListener(final OnPlayerInfoListener listener) {
        printDLog("setOnInfoListener");
        // Info code 200 marks the report bean as completed. While the player is looping, it also
        // feeds a completion state into the player listener, which then runs the completion
        // branch.
        mInfoListener = (player, what, extra) -> {
            if (isCurrentRealPlay()) {
                if (what == 200 && mPlayerListener != null
                        && mPlayerImpl != null && mPlayerImpl.isLooping()) {
                    mPlayerListener.onStateChanged(Constants.PlayerState.PLAYBACK_COMPLETED);
                }
                if (what == 200) {
                    final SinglePlayerFullBean bean = getReportPlayerBean();
                    mPlayCompleted = true;
                    bean.isPlayCompleted = true;
                }
                executeOnUIThread(() -> listener.onInfo(player, what, extra));
            }
        };
    }

    @Override
    public void setOnLifeCycleListener(OnPlayerLifeCycleListener listener) {
        printDLog("setOnLifeCycleListener");
        // Every lifecycle callback is filtered by ownership and forwarded on the UI thread;
        // isFlowControl is passed through directly on the calling thread.
        mLifeCycleListener = new OnPlayerLifeCycleListener() {

            @Override
            public Boolean isFlowControl() {
                return listener.isFlowControl();
            }

            @Override
            public void onCarton(CatonFrameInfo frameInfo) {
                printDLog("onCarton");
                if (!isCurrentRealPlay()) {
                    printDLog("onCarton : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> listener.onCarton(frameInfo));
            }

            @Override
            public void onCompleted() {
                printDLog("onCompleted");
                if (!isCurrentRealPlay()) {
                    printDLog("onCompleted : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> listener.onCompleted());
            }

            @Override
            public void onFirstFrame(FirstFrameInfo firstFrameInfo) {
                printDLog("onFirstFrame");
                if (!isCurrentRealPlay()) {
                    printDLog("onFirstFrame : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> listener.onFirstFrame(firstFrameInfo));
            }

            @Override
            public void onIdle() {
                printDLog("onIdle");
                if (!isCurrentRealPlay()) {
                    printDLog("onIdle : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> listener.onIdle());
            }

            @Override
            public void onPaused() {
                printDLog("onPaused");
                if (!isCurrentRealPlay()) {
                    printDLog("onPaused : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> listener.onPaused());
            }

            @Override
            public void onPrepared() {
                printDLog("onPrepared");
                if (!isCurrentRealPlay()) {
                    printDLog("onPrepared : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> listener.onPrepared());
            }

            @Override
            public void onPreparing() {
                printDLog("onPreparing");
                if (!isCurrentRealPlay()) {
                    printDLog("onPreparing : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> listener.onPreparing());
            }

            @Override
            public void onReleased() {
                printDLog("onReleased");
                if (!isCurrentRealPlay()) {
                    printDLog("onReleased : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> listener.onReleased());
            }

            @Override
            public void onStarted() {
                printDLog("onStarted");
                if (!isCurrentRealPlay()) {
                    printDLog("onStarted : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> listener.onStarted());
            }

            @Override
            public void onStopped() {
                printDLog("onStopped");
                if (!isCurrentRealPlay()) {
                    printDLog("onStopped : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> listener.onStopped());
            }
        };
    }

    @Override
    public void setOnSeekCompleteListener(final OnPlayerSeekCompleteListener listener) {
        printDLog("setOnSeekCompleteListener");
        // Installed directly on the player, so it does nothing when called before a player exists.
        if (mPlayerImpl == null) {
            return;
        }

        mPlayerImpl.setOnSeekCompleteListener(player -> {
            BBKLog.d(TAG, "onSeekComplete");
            if (isCurrentRealPlay()) {
                // Completion ends the seeking state and clears the position info; the next poll
                // fills it in again.
                if (isSeeking) {
                    isSeeking = false;
                    resetPositionInfo();
                }
                executeOnUIThread(new SeekCompleteNotifier(this, listener));
            }
        });
    }

    @Override
    public void setOnTimedTextListener(OnPlayerTimedTextListener listener) {
        printDLog("setOnTimedTextListener");

        mTimedTextListener = (player, text) -> {
            if (isCurrentRealPlay()) {
                executeOnUIThread(() -> listener.onTimedText(player, text));
            }
        };
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnPlayerVideoSizeChangedListener listener) {
        printDLog("setOnVideoSizeChangedListener");

        mSizeChangedListener = (player, w, h) -> {
            if (isCurrentRealPlay()) {
                executeOnUIThread(() -> listener.onVideoSizeChanged(player, w, h));
            }
        };
    }

    @Override
    public void setPlayerView(final IPlayViewProvider playerView) {
        // The view is bound on the async thread, and the provider's fake-first-frame flag is saved
        // for later rebinds.
        executeAsync(() -> {
            printDLog("setplayerview,playerview:" + playerView);
            if (mPlayerImpl != null) {
                mVivoPlayerView = new WeakReference<>(playerView.getPlayView());

                final VivoPlayerView finalPlayerView = getVivoPlayerView();
                if (finalPlayerView != null) {
                    setPlayViewInternal(playerView.getPlayView(), mPlayContext, mNeedFakeFirstFrame = playerView.fakeFirstFrame());
                }
            }
        }, "SET_PLAYERVIEW");
    }

    @Override
    public void setReportEventListener(ReportEventListener listener) {
        // When the current listener is still the initial cache listener, the new listener is given
        // to it instead of replacing it.
        if (mReportEventListener instanceof ReportEventCacheListener) {
            ((ReportEventCacheListener) mReportEventListener).setReportListener(listener);
        } else {
            mReportEventListener = listener;
        }
    }

    @Override
    public void setSearchAdapterListener(SearchAdapterListener listener) {
        mSearchAdapterListener = listener;
    }

    @Override
    public void setSeekDelegate(SeekDelegate seekDelegate) {
        mSeekDelegate = seekDelegate;
    }

    @Override
    public void setSpeed(final float speed) {
        // Stored at once so that getSpeed returns it before the queued call runs.
        mSpeed = speed;

        executeAsync(() -> {
            printDLog("setSpeed:" + speed);
            if (null != mPlayerImpl) {
                mPlayerImpl.setSpeed(speed);
            }
        }, "SET_SPEED");
    }

    @Override
    public void setSuspendBuffering(final boolean suspended) {
        executeAsync(() -> {
            printDLog("setSuspendBuffering");
            if (mPlayerImpl != null) {
                mPlayerImpl.setSuspendBuffering(suspended);
            }
        }, "SET_SUSPENDBUFFERING");
    }

    @Override
    public void setVideoTextureView(final TextureView textureView) {
        executeAsync(() -> {
            printDLog("setVideoTextureView null");
            if (null != mPlayerImpl) {
                mPlayerImpl.setVideoTextureView(textureView);
            }
        }, "SET_VIDEOTEXTUREVIEW");
    }

    @Override
    public void setVideoTrackEnabled(boolean enabled) {
        executeAsync(new VideoTrackEnabledTask(this, enabled), "SET_VIDEOTRACKENABLED");
    }

    @Override
    public void setVolume(final float volume) {
        executeAsync(() -> {
            printDLog("setVolume");
            if (mPlayerImpl != null) {
                mPlayerImpl.setVolume(volume);
            }
        }, "SET_VOLUME");
    }

    /**
     * Resumes or restarts playback. When this engine owns the player and no error is pending, the
     * current model is started and polled, and a missing model reports error 10001. Otherwise the
     * player is rebuilt with doInit and the model is opened from the start.
     */
    @Override
    public void start() {
        // Shared play info is published on the caller's thread.
        setCurrentPlayInfo(mCurBean);

        executeAsync(() -> {
            printDLog("start");
            if (mPlayerImpl != null) {
                VivoVideoEngineShareData.setLastOpenPlaySdk(this);
                mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CALL_START));
                if (isCurrentRealPlay() && mErrorCode == 0) {
                    if (mCurBean == null) {
                        if (mErrorListener != null) {
                            mErrorListener.onError(mPlayerWrapper, new com.vivo.playengine.engine.listener.ErrorInfo("10001", -1));
                        }
                    } else {
                        mPlayerImpl.start();
                        startGetCurPosition();
                        if (mCurrentPlayerParams != null) {
                            setCurrentParams(mCurrentPlayerParams);
                        }
                    }
                } else {
                    if (mErrorCode != 0) {
                        BBKLog.d(TAG, "reset when error:" + mErrorCode);
                    }
                    doInit();
                    if (mCurBean != null) {
                        startPlayInternal(mCurBean);
                    }
                }
            }

        }, "START");
    }

    /**
     * Rebinds the player to this engine: it resets or takes over the shared player, applies
     * defaults, replaces all callbacks and rebinds the view. The old player listener is removed
     * before the new one is added so that callbacks are not delivered twice.
     */
    public void doInit() {
        if (mPlayerImpl == null) {
            return;
        }
        printDLog("doInit");
        resetInternal();
        mPlayerImpl.setPlayWhenReady(true);
        if (mPlayerListener != null) {
            mPlayerImpl.removePlayListener(mPlayerListener);
        }
        mPlayerImpl.setScreenOnWhilePlaying(true);
        mPlayerImpl.setWakeMode(PlayContext.getAppCtx(), 10);
        // Default 5 to 10 s buffer range and level; createParams and resetBufferDurationRange
        // override them for each model.
        mPlayerImpl.setBufferDurationRange(5 * 1000, 10 * 1000);
        mPlayerImpl.setBufferLevel(5 * 1000, 10 * 1000);

        mPlayerImpl.setOnErrorListener(mMediaErrorListener);
        mPlayerImpl.setOnBufferChangedListener(new AsyncBufferChangedListener(this));
        // This seek listener only ends the seeking state and does not notify any caller listener.
        mPlayerImpl.setOnSeekCompleteListener(mp -> {
            BBKLog.d(TAG, "onSeekComplete");
            if (isCurrentRealPlay()) {
                if (isSeeking) {
                    isSeeking = false;
                    resetPositionInfo();
                }
            }
        });
        mPlayerImpl.setOnNetworkEventListener(new AsyncNetworkEventListener(VivoVideoEngineAsync.this));
        mPlayerImpl.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            // Each start-up milestone code stores its timestamp in the AV or live report bean,
            // then the code is forwarded to the info listener. The timestamp comes from the data
            // map when it has one, otherwise it is the current time. Always returns false.
            @Override
            public boolean onInfo(IMediaPlayer mp, int arg1, int arg2, Map<String, String> data) {
                if (!isCurrentRealPlay()) {
                    return false;
                }

                if (arg1 == 10005) {
                    BBKLog.d(TAG, "onInfo what " + arg1 + " MEDIA_INFO_IJK_OPEN_INPUT");
                    mLivePlayerFullBean.mOpenInputTime = System.currentTimeMillis();
                } else if (arg1 == 10006) {
                    BBKLog.d(TAG, "onInfo what " + arg1 + " MEDIA_INFO_IJK_FIND_STREAM_INFO");
                    mLivePlayerFullBean.mFindStreamInfoTime = System.currentTimeMillis();
                } else if (arg1 == 10007) {
                    BBKLog.d(TAG, "onInfo what " + arg1 + " MEDIA_INFO_IJK_COMPONENT_OPEN");
                    mLivePlayerFullBean.mCodecPreparedTime = System.currentTimeMillis();
                } else if (arg1 == 10003) {
                    BBKLog.d(TAG, "onInfo what " + arg1 + " MEDIA_INFO_IJK_AUDIO_DECODED_START");
                    mLivePlayerFullBean.mAudioDecodedTime = System.currentTimeMillis();
                } else if (arg1 == 10004) {
                    BBKLog.d(TAG, "onInfo what " + arg1 + " MEDIA_INFO_IJK_VIDEO_DECODED_START");
                    mLivePlayerFullBean.mVideoDecodedTime = System.currentTimeMillis();
                } else if (arg1 == 110) {
                    mPlayerSdkReportBean.playerSdkAVBean.sniffVideoStartTime = getStartPlayEventTimestamp(data);
                } else if (arg1 == 111) {
                    mPlayerSdkReportBean.playerSdkAVBean.sniffVideoEndTime = getStartPlayEventTimestamp(data);
                } else if (arg1 == 100) {
                    mPlayerSdkReportBean.playerSdkAVBean.onPreparedTime = getStartPlayEventTimestamp(data);
                } else if (arg1 == 103) {
                    mPlayerSdkReportBean.playerSdkAVBean.decodeVideoStartTime = getStartPlayEventTimestamp(data);
                } else if (arg1 == 105) {
                    mPlayerSdkReportBean.playerSdkAVBean.decodeVideoEndTime = getStartPlayEventTimestamp(data);
                } else if (arg1 == 104) {
                    mPlayerSdkReportBean.playerSdkAVBean.decodeAudioStartTime = getStartPlayEventTimestamp(data);
                } else if (arg1 == 106) {
                    mPlayerSdkReportBean.playerSdkAVBean.decodeAudioEndTime = getStartPlayEventTimestamp(data);
                } else if (arg1 == 109) {
                    mPlayerSdkReportBean.playerSdkAVBean.startPlayTime = getStartPlayEventTimestamp(data);
                    mPlayerSdkReportBean.playerSdkProxyBean.proxyStartPlay = mPlayerSdkReportBean.playerSdkAVBean.startPlayTime;
                } else if (arg1 == 113) {
                    mPlayerSdkReportBean.playerSdkAVBean.formatUnpack = getStartPlayEventTimestamp(data);
                } else if (arg1 == 114) {
                    // Only the first codec-init start is kept, while the field still holds "-1".
                    if ("-1".equals(mPlayerSdkReportBean.playerSdkAVBean.videoCodecInitStart)) {
                        mPlayerSdkReportBean.playerSdkAVBean.videoCodecInitStart = VivoVideoEngineAsync.this.getStartPlayEventTimestamp(data);
                    }
                    if (mPlayContext != null && mPlayContext.isFFmpegSoftDecode() && (data != null && data.containsKey(KEY_NAME))) {
                        String name = data.get(KEY_NAME);
                        if (!TextUtils.isEmpty(name) && name.contains(KEY_FFMPEG)) {
                            mUseSoftDecoder = true;
                        }
                    }
                } else if (arg1 == 115) {
                    mPlayerSdkReportBean.playerSdkAVBean.videoCodecInitEnd = getStartPlayEventTimestamp(data);
                } else if (arg1 == 116) {
                    mPlayerSdkReportBean.playerSdkAVBean.setSurface = getStartPlayEventTimestamp(data);
                    mPlayerSdkReportBean.playerSdkAVBean.codecSetSurface = getStartPlayEventTimestamp(data);
                } else if (arg1 == 117) {
                    mPlayerSdkReportBean.playerSdkAVBean.decodeNothingRead = getStartPlayEventTimestamp(data);
                } else if (arg1 == 118) {
                    mPlayerSdkReportBean.playerSdkAVBean.audioCodecInitStart = getStartPlayEventTimestamp(data);
                } else if (arg1 == 119) {
                    mPlayerSdkReportBean.playerSdkAVBean.audioCodecInitEnd = getStartPlayEventTimestamp(data);
                } else if (arg1 == 120) {
                    mPlayerSdkReportBean.playerSdkAVBean.sniffReadDataStartTime = getStartPlayEventTimestamp(data);
                } else if (arg1 == 121) {
                    mPlayerSdkReportBean.playerSdkAVBean.sniffReadDataEndTime = getStartPlayEventTimestamp(data);
                } else if (arg1 == 1002) {
                    mPlayerSdkReportBean.playerSdkAVBean.codecFirstFrameTime = getStartPlayEventTimestamp(data);
                } else if (arg1 == 130) {
                    mPlayerSdkReportBean.playerSdkAVBean.openUrlStart = getStartPlayEventTimestamp(data);
                } else if (arg1 == 131) {
                    mPlayerSdkReportBean.playerSdkAVBean.openUrlEnd = getStartPlayEventTimestamp(data);
                }

                if (mInfoListener != null) {
                    mInfoListener.onInfo(mPlayerWrapper, arg1, arg2);
                }
                return false;
            }

            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                return false;
            }
        });
        mPlayerListener = new IPlayerListener() {
            @Override
            public void onStateChanged(Constants.PlayerState state) {
                printDLog("onStateChanged: " + state.name());
                if (!isCurrentRealPlay()) {
                    return;
                }

                mPlayerState = state;
                printDLog("onStateChangedReceive: " + state.name());
                mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(state.name()));
                if (!VivoVideoEngineAsync.this.onStateChanged(state) && state != Constants.PlayerState.RENDER_STARTED) {
                    return;
                }

                // case 值为 Constants.PlayerState 的序号
                switch (state.ordinal()) {
                    // Ordinal 5 takes the prepared path, 7 render start, 9 started, 10 paused and
                    // 11 completion. Ordinals 3, 4 and 13 send preparing plus a buffering speed,
                    // and 14 clears the seek-caton flag.
                    case 1: {
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onIdle();
                        }
                        break;
                    }
                    case 2:
                    case 12: {
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onStopped();
                        }
                        break;
                    }
                    case 3:
                    case 4: {
                        if (mCurBean != null && mCurBean.isLive()) {
                            mLivePlayerFullBean.mLivePreparingTime = System.currentTimeMillis();
                        }
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onPreparing();
                        }
                        if (mBufferUpdateListener != null) {
                            mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, getBufferSpeedByte());
                        }
                        break;
                    }
                    case 5: {
                        handleOnPrepared(getFlowControlState());
                        break;
                    }
                    case 7: {
                        handleRenderStarted();
                        break;
                    }
                    case 9: {
                        if (mCurBean != null && mCurBean.isLive()) {
                            mLivePlayerFullBean.mLiveStartPullTime = System.currentTimeMillis();
                        }
                        // Buffer control listens only between started and paused, completed or
                        // release.
                        mStarted = true;
                        handleOnStarted(getFlowControlState());
                        mBufferControl.startListen();
                        break;
                    }
                    case 10: {
                        onLifeCyclePaused();
                        mBufferControl.stopListen();
                        break;
                    }
                    case 11: {
                        // Completion marks the report bean completed before the lifecycle listener
                        // is told.
                        SinglePlayerFullBean bean = getReportPlayerBean();
                        mPlayCompleted = true;
                        bean.isPlayCompleted = true;
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onCompleted();
                        }
                        mBufferControl.stopListen();
                        break;
                    }
                    case 13: {
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onPreparing();
                        }
                        BBKLog.i(TAG, "onBufferingUpdate: speed byte: " + getBufferSpeedByte());
                        if (mBufferUpdateListener != null) {
                            mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, getBufferSpeedByte());
                        }
                        break;
                    }
                    case 14: {
                        maybeCatonFromSeek = false;
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onBufferingUpdate(int percent) {

            }

            // Buffering speed updates go to the buffering listener as a byte count in its second
            // argument.
            @Override
            public void onBufferingSpeedUpdate(long bytes) {
                if (!isCurrentRealPlay()) {
                    return;
                }
                if (mBufferUpdateListener != null) {
                    mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, bytes);
                }
            }

            @Override
            public void onError(int what, String msg, Map<String, Object> extra) {
                if (!isCurrentRealPlay()) {
                    return;
                }
                handleError(what, msg, extra);
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                if (!isCurrentRealPlay()) {
                    return;
                }

                VivoVideoEngineAsync.this.onVideoSizeChanged(width, height);
                if (mSizeChangedListener != null) {
                    mSizeChangedListener.onVideoSizeChanged(mPlayerWrapper, width, height);
                }
            }

            @Override
            public void onReleased() {
                if (!isCurrentRealPlay()) {
                    return;
                }
                if (mLifeCycleListener != null) {
                    mLifeCycleListener.onReleased();
                }
            }

            @Override
            public void onTrackChanged(int trackType) {

            }

            @Override
            public void onCmd(Constants.PlayCMD cmd) {

            }
        };
        // Registered with this engine's hash code as a tag.
        mPlayerImpl.addPlayListener(mPlayerListener, String.valueOf(hashCode()));

        // A view bound before doInit has its first-frame state reset and is bound again to the
        // player.
        VivoPlayerView playerView = getVivoPlayerView();
        if (playerView != null && mPlayContext != null) {
            if (playerView instanceof UnitedPlayerView) {
                ((UnitedPlayerView) playerView).resetFirstFrameInternal();
            }
            setPlayViewInternal(playerView, mPlayContext, mNeedFakeFirstFrame);
        }
    }

    /**
     * The lifecycle listener's flow-control answer wins when it gives one; otherwise the context
     * default applies.
     */
    private boolean getFlowControlState() {
        if (mLifeCycleListener != null && mLifeCycleListener.isFlowControl() != null) {
            return mLifeCycleListener.isFlowControl();
        }
        return mPlayContext.flowControlState();
    }

    /**
     * Without flow control, started is sent at once. With it, started waits until callPrepared has
     * delivered the first frame, and callPrepared then sends it.
     */
    private void handleOnStarted(boolean controlState) {
        if (!controlState) {
            notifyStarted();
            return;
        }

        if (mCanNotifyStarted) {
            notifyStarted();
        }
    }

    /**
     * The buffer range is adjusted at every prepare. Under flow control, prepared is sent later by
     * callPrepared after first frame and render start.
     */
    private void handleOnPrepared(boolean controlState) {
        resetBufferDurationRange();
        if (controlState) {
            return;
        }

        onPrepared();
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onPrepared();
        }
    }

    /**
     * Shrinks the buffer range to the video length for short, cacheable videos played through the
     * proxy data source. Example: a range maximum of 20000 and a duration of 15500 ms give max =
     * max(15000, 10000) = 15000, so the range becomes 12000 to 15000. Nothing changes when the
     * maximum is 10000 or less or the duration is unknown.
     */
    private void resetBufferDurationRange() {
        IPlayModel bean = mCurBean;
        if (bean == null) {
            bean = mPreBean;
        }
        if (mPlayerImpl != null && bean != null && mPlayContext.isUseProxyDataSource() && bean.canCache()) {
            Pair<Integer, Integer> range = mPlayContext.getPlayRuntimeConfig().getWaterBufferRange(bean, this);
            long duration = mPlayerImpl.getDuration();
            // 短视频时按时长收缩缓冲区间
            if (duration > 0 && duration < range.second && range.second > 10000) {
                int max = Math.max((int) duration / 1000 * 1000, 10000);
                mPlayerImpl.setBufferDurationRange(max - 3000, max);
            }
        }
    }

    /**
     * On the first render it records timing, bitrate in kbps, formats, size, fps and moov info,
     * and sends a first-frame report (type 2) for non-image models. Every call then stamps the
     * first-frame times, marks render started, records live timings and calls callPrepared.
     */
    private void handleRenderStarted() {
        mPlayerSdkReportBean.isPlay = 1;
        if (mFirstRenderTime == 0) {
            mPlayerSdkReportBean.netSpeedBean.firstFrameSpeed = VivoVideoEngineUtils.getBitrateEstimate(mPlayContext);
            mFirstRenderTime = System.currentTimeMillis();
            getReportPlayerBean().firstRenderTime = mFirstRenderTime;
            long diffCreateTime = mFirstRenderTime - mCreateTime;
            long diffStageTime = mFirstRenderTime - mFirstStartPlayTime;

            if (mCurBean != null && !mCurBean.isImage()) {
                final String format = mPlayerImpl.getVideoFormat();
                final long bitrate = mPlayerImpl.getBitrate() / 1000;
                final String bitrateStr = String.valueOf(bitrate);
                final String resolution = String.valueOf(mPlayerImpl.getVideoWidth() + "x" + mPlayerImpl.getVideoHeight());
                getReportPlayerBean().cBitrate = bitrate;
                getReportPlayerBean().cVideoFormat = mPlayerImpl.getVideoFormat();
                getReportPlayerBean().cAudioFormat = mPlayerImpl.getAudioFormat();
                getReportPlayerBean().cHeight = mPlayerImpl.getVideoHeight();
                getReportPlayerBean().cWidth = mPlayerImpl.getVideoWidth();
                getReportPlayerBean().cFps = (int) mPlayerImpl.getVideoFrameRate();
                final ReportEventListener ls = mReportEventListener;
                long moovSize = -1;
                long moovPos = -1;
                // moov size and position stay -1 when media info is missing or lacks those keys.
                String infoJson = mPlayerImpl.getMediaInfo();

                if (!TextUtils.isEmpty(infoJson)) {
                    try {
                        BBKLog.i(TAG, "getMediaInfo: " + infoJson);
                        JSONObject info = new JSONObject(infoJson);
                        moovSize = info.getLong("moov_size");
                        moovPos = info.getLong("moov_pos");
                    } catch (Exception e) {
                        BBKLog.i(TAG, "getMediaInfo err: " + e.getMessage());
                    }
                }

                if (mReportEventListener != null) {
                    ReportFirstFrameInfo reportData = new ReportFirstFrameInfo(
                            mPrivateTraceId,
                            mUseProxy,
                            mUsePlayerSwap,
                            sCount,
                            mFirstRenderTime,
                            diffCreateTime,
                            diffStageTime,
                            mCacheSizeWhenOpen,
                            format,
                            bitrateStr,
                            resolution,
                            getReportPlayerBean(),
                            moovPos,
                            moovSize
                    );
                    final ReportEvent event = ReportEvent.create(2, mCurBean, VivoVideoEngineAsync.this, reportData);
                    executeOnUIThread(() -> ls.onReport(event));
                }
            }
            printDLog("singler_player first render diffCreateTime: " + diffCreateTime + ",diffStageTime:" + diffStageTime);
        }
        long now = System.currentTimeMillis();
        mPlayerSdkReportBean.playerSdkAVBean.firstFrameTime = String.valueOf(now);
        mPlayerSdkReportBean.playerSdkAVBean.userFirstFrameTime = String.valueOf(now);
        mRenderStarted = true;
        if (mCurBean != null && mCurBean.isLive()) {
            mLivePlayerFullBean.mLivePreparedTime = now;
            mLivePlayerFullBean.mRenderStartedTime = now;
            mDrawFirstFrame = new FirstFrameInfo(System.currentTimeMillis(), true);
        }
        callPrepared();
    }

    /**
     * Skipped completely when the search adapter shares the player. If the shared player is bound
     * to another engine and flagged for reset, it is reset first; then this engine is bound as
     * owner and the first-frame state is cleared.
     */
    private void resetInternal() {
        printDLog("resetInternal");
        if (mSearchAdapterListener != null && mSearchAdapterListener.shareContiansPlayer()) {
            BBKLog.d(TAG, "share_player resetInternal stop");
            return;
        }
        if (mPlayerImpl == null) {
            return;
        }
        TraceUtil.beginSection("mPlayerImpl.reset");

        if (mPlayerImpl instanceof UnitedDataPlayer &&
                ((UnitedDataPlayer) mPlayerImpl).getRealPlayer() != null &&
                ((UnitedDataPlayer) mPlayerImpl).getRealPlayer() != this &&
                ((UnitedDataPlayer) mPlayerImpl).isNeedReset()) {
            printDLog("reset when init, bind:" + ((UnitedDataPlayer) mPlayerImpl).getRealPlayer());
            resetOrPause();
        }
        if (mPlayerImpl instanceof UnitedDataPlayer) {
            ((UnitedDataPlayer) mPlayerImpl).setRealPlayer(this);
        }
        TraceUtil.endSection();
        this.mDrawFirstFrame = null;
        mRenderStarted = false;
        VivoPlayerView playerView = getVivoPlayerView();
        if (playerView instanceof UnitedPlayerView) {
            ((UnitedPlayerView) playerView).resetFirstFrameInternal();
        }
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CALL_RESET));
    }

    private void resetOrPause() {
        mPlayerImpl.reset();
    }

    /**
     * Frame listening is set up even when another engine owns the player, but the surface is
     * attached only when this engine owns it.
     */
    private void setPlayViewInternal(final VivoPlayerView playerView, PlayContext ctx, boolean isFakeFirstFrame) {
        printDLog("setPlayViewInternal,playerview:" + playerView);
        if (playerView == null) {
            return;
        }
        addFrameListenerIfNeed(ctx, isFakeFirstFrame);
        if (isCurrentRealPlay()) {
            TraceUtil.beginSection("playerView.setPlayer");
            mPlayerSdkReportBean.playerSdkAVBean.userSetSurface = String.valueOf(System.currentTimeMillis());
            playerView.setPlayer(mPlayerImpl);
            TraceUtil.endSection();
        }
    }

    /**
     * Caton checks and frame callbacks are installed only for a TextureView hook surface that is
     * not yet available. In every other case, including a SurfaceView or a ready texture, the
     * first frame is taken as drawn now and handled at once.
     */
    private void addFrameListenerIfNeed(PlayContext ctx, boolean isFakeFirstFrame) {
        if (mVivoPlayerView == null) {
            return;
        }
        VivoPlayerView playerView = getVivoPlayerView();
        if (playerView == null) {
            return;
        }
        if (playerView instanceof UnitedPlayerView) {
            UnitedPlayerView unitedPlayerView = (UnitedPlayerView) (playerView);
            if (unitedPlayerView.getHookSurfaceView() instanceof TextureView
                    && !((TextureView) unitedPlayerView.getHookSurfaceView()).isAvailable()) {
                IPlayModel bean = mCurBean != null ? mCurBean : mPreBean;
                long catonTime = ctx.getPlayRuntimeConfig().catonTime(bean);
                // A non-positive caton time for the model falls back to the context default.
                catonTime = catonTime <= 0 ? ctx.getCatonTime() : catonTime;
                unitedPlayerView.addCartonCheckTask(catonTime, ctx.isCatonCheckWhenStart());
                unitedPlayerView.setFrameListener(new UnitedPlayerView.FrameListener() {
                    @Override
                    public boolean isCatonCheckEnable() {
                        // Caton checks run only when a state is known and is not paused, stopped
                        // or completed, the engine is not released, and the view still exists and
                        // is attached to a window.
                        Constants.PlayerState state = mPlayerState;
                        WeakReference reference = mVivoPlayerView;
                        return state != null
                                && state != Constants.PlayerState.PAUSED
                                && state != Constants.PlayerState.STOPPED
                                && state != Constants.PlayerState.PLAYBACK_COMPLETED
                                && !isRelease()
                                && reference != null
                                && reference.get() != null
                                && ((VivoPlayerView) reference.get()).isAttachedToWindow();
                    }

                    @Override
                    public void onKeyFrame(int who, FrameInfo frameInfo) {
                        // 0：首帧，2：卡顿后首帧，1：卡顿
                        if (who == 0) {
                            if (!(frameInfo instanceof FirstFrameInfo)) {
                                return;
                            }
                            onFirstFrame((FirstFrameInfo) frameInfo);
                            // With fake first frames, a first frame also counts as render start
                            // when the player has not reported one.
                            if (mNeedFakeFirstFrame && !mRenderStarted) {
                                handleRenderStarted();
                            }
                            return;
                        }
                        if (who == 2) {
                            if (!(frameInfo instanceof FirstFrameAfterCatonInfo)) {
                                return;
                            }
                            onFirstFrameAfterCaton(((FirstFrameAfterCatonInfo) frameInfo).recoverUseTime);
                            return;
                        }
                        if (who == 1) {
                            if (!(frameInfo instanceof CatonFrameInfo)) {
                                return;
                            }
                            onFrameCaton((CatonFrameInfo) frameInfo);
                        }
                    }

                    public void onFirstFrame(FirstFrameInfo info) {
                        handleOnFirstFrame(info, getFlowControlState());
                    }

                    // Records whether the stall came before or after the first frame and tags it
                    // with the seek flag before notifying.
                    public void onFrameCaton(CatonFrameInfo info) {
                        if (mDrawFirstFrame != null) {
                            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CATON_DIED));
                        } else {
                            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CATON_DIED_BEFORE_PLAY));
                        }
                        info.seekCaton = maybeCatonFromSeek;
                        printDLog("is seek carton:" + info.seekCaton);
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onCarton(info);
                        }
                    }

                    public void onFirstFrameAfterCaton(long recoverTime) {
                        BBKLog.d(TAG, "onFirstFrameAfterCaton, useTime:" + recoverTime);
                        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_FIRST_FRAME_AFTER_CATON_DIED, String.valueOf(recoverTime)));
                    }
                }, isFakeFirstFrame);
                return;
            }
        }
        mDrawFirstFrame = new FirstFrameInfo(System.currentTimeMillis(), true);
        handleOnFirstFrame(mDrawFirstFrame, getFlowControlState());
    }

    /**
     * Without flow control, the first frame is reported at once. With it, the frame is stored and
     * callPrepared also waits for render start; a repeated first frame runs callPrepared again
     * only when the search adapter shares the player.
     */
    private void handleOnFirstFrame(FirstFrameInfo info, boolean waitFirstFrame) {
        if (!waitFirstFrame) {
            mDrawFirstFrame = info;
            printDLog("single player receive first frame when flow control == false");
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_FIRST_FRAME));
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_NOTIFY_FIRST_FRAME));
            if (mLifeCycleListener != null) {
                mLifeCycleListener.onFirstFrame(mDrawFirstFrame);
            }
        } else {
            if (mDrawFirstFrame != null) {
                if (mSearchAdapterListener != null && mSearchAdapterListener.shareContiansPlayer()) {
                    printDLog("single player receive first frame for sharedPlayer");
                    callPrepared();
                }
            } else {
                mDrawFirstFrame = info;
                printDLog("single player receive first frame");
                mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_FIRST_FRAME));
                callPrepared();
            }
        }
    }

    /**
     * Goes on only when both the first frame and render start are known; a plain media player
     * counts as render-started. It refreshes the duration, sends prepared under flow control, then
     * the first frame, and sends started if the started state has already arrived.
     */
    private void callPrepared() {
        if (mPlayerImpl != null && mPlayerImpl.getPlayerType() == Constants.PlayerType.MEDIA_PLAYER) {
            mRenderStarted = true;
        }
        BBKLog.d(TAG, "callPrepared : %s, %s, %s", mDrawFirstFrame, mRenderStarted, this);
        if (mDrawFirstFrame != null && mRenderStarted) {
            getDurationInternal()
                    .subscribe(new SimpleSubscribe<Integer>() {
                        @Override
                        public void onNext(Integer value) {
                            mDuration = value;
                        }
                    });
            if (getFlowControlState()) {
                onPrepared();
                if (mLifeCycleListener != null) {
                    mLifeCycleListener.onPrepared();
                }
            }

            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_NOTIFY_FIRST_FRAME));
            if (mLifeCycleListener != null) {
                mLifeCycleListener.onFirstFrame(mDrawFirstFrame);
            }
            mCanNotifyStarted = true;
            if (mStarted) {
                notifyStarted();
            }
        }
    }

    /**
     * onStarting is sent only on the first start and onStarted every time. Without a lifecycle
     * listener nothing happens and mFirstStart stays true.
     */
    private void notifyStarted() {
        if (mLifeCycleListener != null) {
            if (mFirstStart) {
                mLifeCycleListener.onStarting(mFirstStart);
                onStarting(mFirstStart);
                mFirstStart = false;
            }
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_NOTIFY_STARTED));
            mLifeCycleListener.onStarted();
        }
    }

    /**
     * Clears the process-wide current play info only when the shared current player is bound to
     * this engine, so releasing one engine does not wipe another engine's info.
     */
    private void clearCurrentPlayInfo() {
        final UnitedPlayer player = VivoVideoEngineShareData.getCurrentPlayer();
        if (!(player instanceof UnitedDataPlayer)) {
            return;
        }

        if (((UnitedDataPlayer) player).getRealPlayer() == this) {
            printDLog("clear player info");
            VivoVideoEngineShareData.setCurrentPlayUrl(null);
            VivoVideoEngineShareData.setCurrentCacheKey(null);
            VivoVideoEngineShareData.setCurrentPlayer(null);
        }
    }

    /**
     * Ignored for a null model or a released engine.
     */
    private void setCurrentPlayInfo(IPlayModel bean) {
        if (bean == null || isRelease()) {
            return;
        }
        VivoVideoEngineShareData.setCurrentPlayUrl(bean.address());
        VivoVideoEngineShareData.setCurrentCacheKey(bean.cacheKey());
        VivoVideoEngineShareData.setCurrentPlayer(mPlayerImpl);
    }

    /**
     * Publishes the model as current, then on the async thread makes it the engine's model,
     * forwards the known water level and opens it. For a non-cacheable model after error 302200 or
     * 401012, the view is removed and added back at the same index on the UI thread, which is
     * counted in mReplaceSurfaceCount, and the player is rebuilt before opening.
     */
    @Override
    public void startPlay(final IPlayModel bean) {
        setCurrentPlayInfo(bean);

        executeAsync(() -> {
            printDLog("startPlay");
            mCurBean = bean;
            VivoVideoEngineShareData.setLastOpenPlaySdk(this);
            if (mBufferLevelState != null && !TextUtils.isEmpty(bean.address()) && mPlayerImpl != null) {
                BBKLog.d(TAG, "water buffer level changed filter1:" + mBufferLevelState + ",player:" + mPlayerImpl.getPlayerImpl());
                mPlayContext.getCacheControl().notifyWaterLevel(bean.uuid(),
                        bean.address(), mBufferLevelState == Constants.BufferLevelState.BUFFER_LEVEL_HIGH);
            }
            if (mPlayerImpl != null) {
                // The buffered position at open time goes into the report.
                mReportBean.startBufferPos = mPlayerImpl.getBufferedPosition();
                if (!bean.canCache() && (mErrorCode == 302200 || mErrorCode == 401012)) {
                    executeOnUIThread(() -> {
                        final VivoPlayerView playerView = getVivoPlayerView();
                        if (playerView != null) {
                            BBKLog.d(TAG, "replace surface, code:" + mErrorCode);
                            ViewGroup group = (ViewGroup) playerView.getParent();
                            if (group != null && group.indexOfChild(playerView) != -1) {
                                int index = group.indexOfChild(playerView);
                                group.removeView(playerView);
                                group.addView(playerView, index);
                                mReplaceSurfaceCount++;
                            }
                        }
                    });
                    doInit();
                }
                startPlayInternal(bean);
            }
        }, "STARTPLAY");
    }

    /**
     * Ownership check used to filter every callback. A non-recycled engine always owns its player
     * and a released recycled engine never does. Otherwise the engine owns the player when it is
     * not a UnitedDataPlayer, or when the data player is unbound or bound to this engine.
     */
    private boolean isCurrentRealPlay() {
        if (!mRecycle) {
            return true;
        }
        if (mIsRelease) {
            return false;
        }
        if (!(mPlayerImpl instanceof UnitedDataPlayer)) {
            return true;
        }
        IRealPlayer player = ((UnitedDataPlayer) mPlayerImpl).getRealPlayer();
        return player == null && !mIsRelease || player == this;
    }

    private boolean isDowncastLive() {
        if (mCurBean != null && mLifeCycleListener != null) {
            return mLifeCycleListener.isDowncastLive(mCurBean);
        }
        return false;
    }

    /**
     * Opens a model. A pending prepareAsync with no error is reused: params are replaced when the
     * same video id comes with a different URL, then start() runs inline. After a prepare error,
     * or when another engine owns the player, the player is rebuilt first. The normal path builds
     * params, reports the start, polls positions and opens the player, then clears the error and
     * extracts the data source on a task thread.
     */
    private void startPlayInternal(IPlayModel bean) {
        if (bean.useMultiBitrate()) {
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_USE_MULTI_BITRATE));
        }
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CALL_START_PLAY));
        mPlayerSdkReportBean.netSpeedBean.startPlaySpeed = VivoVideoEngineUtils.getBitrateEstimate(mPlayContext);
        mPlayContext.getCacheControl().addPlayVideoId(bean);
        boolean prepareFailed = false;
        if (mIsPrepareAsync) {
            if (mErrorCode != 0) {
                mIsPrepareAsync = false;
                prepareFailed = true;
            } else {
                printDLog("startPlay url when prepareAsync :" + bean);
                mIsPrepareAsync = false;
                mUsePlayerSwap = true;
                reportStartPlay(bean);
                if (mPrepareAsyncParams != null) {
                    String contentId = mPrepareAsyncParams.getContentId();
                    String url = mPrepareAsyncParams.getPlayUrl();
                    if (!TextUtils.isEmpty(contentId) && !TextUtils.isEmpty(url)
                            && !TextUtils.isEmpty(bean.videoId()) && bean.address() != null
                            && contentId.equals(bean.videoId()) && !url.equals(bean.address())) {
                        replaceParams(bean);
                    }
                }
                // Runs inline because this code already executes on the async thread.
                start();
                if (mPrepareAsyncParams != null) {
                    setCurrentParams(mPrepareAsyncParams);
                }
                return;
            }
        }

        if (!isCurrentRealPlay() || prepareFailed) {
            if (prepareFailed) {
                BBKLog.d(TAG, "reset when prepare error:" + mErrorCode);
            }
            doInit();
        }
        if (!mCanStartPlay) {
            addErrorMsg("-1", "multi call start play!");
        }
        PlayerParams playerParams = createParams(mPlayerSdkReportBean, bean, this, false, mPrivateTraceId);
        if (playerParams == null) {
            return;
        }
        mUsePlayerSwap = false;
        reportStartPlay(bean);
        startGetCurPosition();
        final String url = playerParams.getPlayUrl();
        // The original view of a shared player is opened without forcing play-when-ready; every
        // other open plays when ready.
        if (mSearchAdapterListener != null && mSearchAdapterListener.shareIsOrignalPlayView(bean)) {
            BBKLog.d(TAG, "share_player open entrance player");
            mPlayerImpl.openPlay(playerParams);
        } else {
            mPlayerImpl.setPlayWhenReady(true);
            TraceUtil.beginSection("mPlayerImpl.openPlay");
            mPlayerImpl.openPlay(playerParams);
            TraceUtil.endSection();
            BBKLog.d(TAG, "share_player open common play");
        }
        setCurrentParams(playerParams);
        mCanStartPlay = false;
        mErrorCode = 0;
        // The URL from the params just opened is passed to the background extraction task.
        ThreadUtils.getTaskThread().execute(new AsyncExtractorDataSourceTask(this, url));
    }

    private void setCurrentParams(PlayerParams params) {
        mCurrentPlayerParams = params;
    }

    /**
     * The first start stamps the time, measures cached bytes (0 for live, image or a missing
     * address) and sends a start report (type 1) for non-image models. Every call marks the video
     * as finished-cached once 800 KB or more was cached, and resets the CPU usage baseline.
     */
    private void reportStartPlay(IPlayModel bean) {
        if (mFirstStartPlayTime == 0) {
            mFirstStartPlayTime = System.currentTimeMillis();
            getReportPlayerBean().firstStartPlayTime = mFirstStartPlayTime;
            long diffTime = mFirstStartPlayTime - mCreateTime;
            if (bean != null) {
                if (!bean.isLive() && !bean.isImage() && bean.address() != null) {
                    mCacheSizeWhenOpen = VivoVideoEngineUtils.getCacheSize(mPlayContext.getVideoProxyCacheManager(), bean.playVideoUniqId());
                } else {
                    mCacheSizeWhenOpen = 0;
                }
                if (!bean.isImage()) {
                    final long cacheSizeWhenOpen = mPlayerSdkReportBean.cacheSizeWhenOpen = mCacheSizeWhenOpen;
                    final ReportEventListener ls = mReportEventListener;
                    if (ls != null) {
                        ReportStartPlayInfo reportData = new ReportStartPlayInfo(
                                mPrivateTraceId,
                                mUseProxy,
                                mUsePlayerSwap,
                                cacheSizeWhenOpen,
                                diffTime,
                                getReportPlayerBean()
                        );
                        final ReportEvent event = ReportEvent.create(1, mCurBean, VivoVideoEngineAsync.this, reportData);
                        executeOnUIThread(() -> ls.onReport(event));
                    }
                }
            }

            printDLog("singler_player start time:" + diffTime);
        }
        if (mPlayerSdkReportBean.cacheSizeWhenOpen >= PRELOAD_LIMIT_SIZE) {
            mPlayContext.getCacheControl().addFinishCacheVideoId(bean);
        }
        SystemUtils.initCpuUsage();
    }

    @Override
    public void stop() {
        // Skipped when another engine owns the player.
        executeAsync(() -> {
            printDLog("stop");
            boolean isCurrentRealPlay = isCurrentRealPlay();
            if (!isCurrentRealPlay) {
                BBKLog.w(TAG, "stop Failed");
            }
            if (mPlayerImpl != null && isCurrentRealPlay) {
                mPlayerImpl.stop();
                mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CALL_STOP));
            }
        }, "STOP");
    }

    @Override
    public void updateVolume(float leftVolume, float rightVolume) {
        executeAsync(new VolumeTask(this, leftVolume, rightVolume), "UPDATE_VOLUME");
    }

    /**
     * Builds open params from a model. It returns null for a null engine or model, an empty
     * address, or an address without a real play URL, and the last case also reports error 20000.
     * It also changes the engine: the proxy flag, the buffer-control window and the player's
     * buffer level are set here.
     */
    private static PlayerParams createParams(SinglePlayerFullBean beanForReport, IPlayModel bean, VivoVideoEngineAsync rp, boolean isPreload, String traceId) {
        if (rp == null) {
            return null;
        }
        if (bean == null) {
            return null;
        }
        if (StringUtils.isNullOrEmpty(bean.address())) {
            return null;
        }
        String url = bean.address();
        String realPlayUrl = VideoUtils.getRealPlayUrl(Uri.parse(url));
        if (!isPreload) {
            printDLog("startPlay url:" + bean, rp);
        } else {
            printDLog("prepare Play url:" + bean, rp);
        }
        if (StringUtils.isNullOrEmpty(realPlayUrl)) {
            if (rp.mErrorListener != null) {
                rp.mErrorListener.onError(rp.mPlayerWrapper, new com.vivo.playengine.engine.listener.ErrorInfo("20000", -1));
            }
            return null;
        }
        final String cacheKey = bean.playVideoUniqId();
        final String originId = bean.videoId();
        PlayerParams params = new PlayerParams(realPlayUrl);
        params.setContentId(bean.videoId());
        String proxyPlayUrl = bean.getShareUrl();
        if (!TextUtils.isEmpty(proxyPlayUrl)) {
            BBKLog.i(TAG, "localProxyUrl");
            params.setShareUrl(proxyPlayUrl);
        }
        params.setIsPreload(isPreload);
        params.setOpenTrafficStat(true);
        params.setTraceId(traceId);
        // Proxy buffer bounds of 128 KB and 512 KB.
        params.setProxyBufferSizeBytes(128 * 1024L, 512 * 1024L);
        params.setAppId(bean.ctx().getModule());
        params.setUseRangeRequest(bean.useRangeDownload());
        String userAgent = bean.extras() != null ? bean.extras().get("User-Agent") : null;
        if (!TextUtils.isEmpty(userAgent)) {
            params.setUserAgent(userAgent);
        }
        params.setContinueLoadingCheckIntervalBytes(128 * 1024);
        params.setUsePcdn(bean.isUsePcdn());
        // A positive saved position becomes the bookmark; an image model always uses its image
        // position instead.
        int offset = bean.getCurrentPosition();
        if (offset > 0) {
            params.setBookmarkPoint(offset);
            rp.getReportPlayerBean().startCurrentPosition = offset;
        }
        if (bean.isImage()) {
            final int time = bean.getImagePosition();
            params.setBookmarkPoint(time);
        }

        // The proxy cache is used only when the model is cacheable and the module's SDK config
        // enables the proxy. With player timeouts enabled, the read timeout is 10 s without
        // preload retry, otherwise Integer.MAX_VALUE; the connect timeout is 3 s.
        if (bean.canCache() && SdkConfig.getInstance(rp.mPlayContext.getModule()).isProxyEnabled()) {
            printDLog("use proxy cache", rp);
            if (bean.ctx().isEnablePlayerTimeout()) {
                params.setRetryWhenPreloadTimeOut(false);
                params.setReadTimeoutMillis(10000);
            } else {
                params.setReadTimeoutMillis(Integer.MAX_VALUE);
            }
            params.setConnectTimeoutMillis(3000);
            rp.mUseProxy = true;
            params.setUseProxyCache(true);
            params.setUseProxyDataSource(rp.mPlayContext.isUseProxyDataSource());
            beanForReport.useProxy = "1";
        } else {
            printDLog("use origin player", rp);
            rp.mUseProxy = false;
            // Without the proxy, media is cached unless the address is a file URL.
            params.setCacheMedia(!(!TextUtils.isEmpty(bean.address()) && bean.address().startsWith("file")));
            beanForReport.useProxy = "0";
        }

        params.setDisableProxy(bean.ctx().getPlayRuntimeConfig().disableProxy());
        params.setCacheKey(cacheKey);
        params.setSeedUrl(bean.seedAddress());
        BBKLog.d(TAG, "play by videoId, count:" + sCount + ",originId:" + originId
                + ",cachekey:" + cacheKey);
        VivoVideoEngineUtils.addSharedFileDir(bean);
        params.setUseCustomLoadControl(true);

        params.setUseMpdContent(bean.useMpdContent());
        params.setMpdContent(bean.getMpdContent());
        params.setDashManifest(bean.getDashManifest());
        params.setFormatIndex(bean.getFormatIndex());
        Pair<Integer, Integer> range = bean.ctx().getPlayRuntimeConfig().getWaterBufferRange(bean, rp);
        // The buffer-control window and the player's buffer level come from the runtime config for
        // this model.
        rp.mBufferControl.init(rp, bean, range.first, range.second, bean.videoId());

        Pair<Integer, Integer> level = bean.ctx().getPlayRuntimeConfig().getWaterBufferLevel(bean, rp);
        rp.mPlayerImpl.setBufferLevel(level.first, level.second);

        // Loudness text such as "-14.5 dB" is parsed by removing " dB". A parse failure is
        // printed, and the volume fields after it stay unset.
        if (rp.mEnableOptVolume) {
            try {
                params.setBaseAudioVolume(rp.mBaseAudioVolume);
                String meanVolume = bean.meanVolume();
                if (!TextUtils.isEmpty(meanVolume)) {
                    float f = Float.parseFloat(meanVolume.replace(" dB", ""));
                    params.setMeanAudioVolume(f);
                }
                String maxVolume = bean.maxVolume();
                if (!TextUtils.isEmpty(maxVolume)) {
                    float f = Float.parseFloat(maxVolume.replace(" dB", ""));
                    params.setMaxAudioVolume(f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        printDLog("base volume:" + params.getBaseAudioVolume() + ",mean volume:" + params.getMeanAudioVolume() + ",max volume:" + params.getMaxAudioVolume(), rp);
        return params;
    }

    /**
     * Fills the content id, trace id, leave time since the first start, and caton totals and
     * counts from the player's loading info, measured from the first render to now.
     */
    private void fillOldReportBean(SinglePlayerFullBean bean) {
        if (mCurBean != null) {
            bean.contentId = mCurBean.videoId();
        }
        bean.traceId = TextUtils.isEmpty(mPrivateTraceId) ? "null" : mPrivateTraceId;
        bean.isExit = false;
        bean.leaveDuration = System.currentTimeMillis() - mFirstStartPlayTime;

        if (mPlayerImpl != null && mPlayerImpl.getLoadingInfo() != null && mPlayerImpl.getLoadingInfo().getBufferInfo() != null) {
            BufferInfo info = new BufferInfo(mPlayerImpl.getLoadingInfo().getBufferInfo(), mFirstRenderTime, System.currentTimeMillis());
            BufferInfo.ReportInfo strategy = info.mReportInfo;
            bean.catonTime = (int) (strategy.mTotalCatonTime);
            bean.catonCount = (int) (strategy.mTotalCatonCount);
            bean.catonTime1s = (int) (strategy.mCatonTime);
            bean.catonCount1s = (int) (strategy.mCatonCount);
            bean.catonCountSeek1s = (int) (strategy.mSeekCatonCount);
            bean.catonTimeSeek1s = (int) (strategy.mSeekCatonTime);
            bean.catonCountNoSeek1s = (int) (strategy.mNoSeekCatonCount);
            bean.catonTimeNoSeek1s = (int) (strategy.mNoSeekCatonTime);
            bean.catonCountReplay1s = (int) (strategy.mReplayCatonCount);
            bean.catonTimeReplay1s = (int) (strategy.mReplayCatonTime);
        }
    }

    private void copyProxyInfo(VivoEngineReportBean bean, PlayerSdkProxyBean proxy) {
        if (bean == null || proxy == null) {
            return;
        }
        bean.proxyAddTask = proxy.proxyAddTask;
        bean.proxyStartTask = proxy.proxyStartTask;
        bean.proxyReady = proxy.proxyReady;
        bean.proxyFinished = proxy.proxyFinished;
        bean.proxyError = proxy.proxyError;
        bean.proxyErrorMsg = proxy.proxyErrorMsg;
        bean.proxyForbidden = proxy.proxyForbidden;
        bean.proxyPlayError = proxy.proxyPlayError;
    }

    /**
     * Scans state entries before the first CALL_START_PLAY. The latest CALL_PREPARE_ASYNC gives
     * the pre-render start time and the first PREPARED gives its end; nothing is set for an empty
     * list.
     */
    private void buildPreRenderInfo(VivoEngineReportBean bean, SinglePlayerFullBean playerBean) {
        if (bean == null || playerBean == null
                || playerBean.playerSdkStateBeans == null || playerBean.playerSdkStateBeans.size() <= 0) {
            return;
        }

        for (PlayerStateBean sBean : playerBean.playerSdkStateBeans) {
            if (TextUtils.isEmpty(sBean.state)) {
                continue;
            }
            if (PRIVATE_STATE_CALL_START_PLAY.equals(sBean.state)) {
                break;
            }
            if (PRIVATE_STATE_CALL_PREPARE_ASYNC.equals(sBean.state)) {
                bean.preRenderStartTs = sBean.receiveStateTime;
            } else if ("PREPARED".equals(sBean.state)) {
                bean.preRenderEndTs = sBean.receiveStateTime;
                break;
            }
        }
    }

    /**
     * Returns a random value from 100 KB to 199 KB, that is 102400 to 203776 bytes.
     */
    private long getBufferSpeedByte() {
        return (new Random().nextInt(100) + 100) * 1024;
    }

    /**
     * Builds the full-play report from the SDK bean, the engine fields and the player. Most
     * player-derived fields are filled only while mPlayerImpl is set, and release nulls it after
     * collectReportInfo.
     */
    private void fillNewReportBean(VivoEngineReportBean bean, SinglePlayerFullBean playerSdkBean, long endTime) {
        bean.releaseTs = String.valueOf(System.currentTimeMillis());

        buildPreRenderInfo(bean, playerSdkBean);
        bean.contentId = playerSdkBean.contentId;
        bean.isPlay = playerSdkBean.firstRenderTime > 0;
        bean.isExit = playerSdkBean.isExit;
        if (mPlayerImpl != null) {
            playerSdkBean.cFps = (int) mPlayerImpl.getVideoFrameRate();
        }
        bean.firstRenderCostTime = playerSdkBean.firstRenderTime - playerSdkBean.firstStartPlayTime;
        // Play duration in seconds is the rendered frame count divided by fps.
        if (mVivoPlayerView != null && mVivoPlayerView.get() instanceof UnitedPlayerView && playerSdkBean.cFps != 0) {
            bean.playDuration = ((UnitedPlayerView) mVivoPlayerView.get()).getFrameCount() / playerSdkBean.cFps;
        }
        bean.videoFormat = playerSdkBean.cVideoFormat;
        String resolution = "";
        // Resolution buckets use the shorter side. For 1080x1920, w = 1080 falls in 900 to 1563
        // and gives "1080p"; 3840 / 1.25 = 3072 and 7680 / 1.25 = 6144 separate 2K, 4K and 8K.
        if (playerSdkBean.cWidth != 0 && playerSdkBean.cHeight != 0) {
            int w = Math.min(playerSdkBean.cWidth, playerSdkBean.cHeight);
            if (w < 360) {
                resolution = "<360p";
            } else if (w >= 360 && w < 420) {
                resolution = "360p";
            } else if (w >= 420 && w < 600) {
                resolution = "480p";
            } else if (w >= 600 && w < 900) {
                resolution = "720p";
            } else if (w >= 900 && w < 1564) {
                resolution = "1080p";
            } else if ((w >= 1564) && w < (3840 / 1.25)) {
                resolution = "2K";
            } else if ((w >= 3840 / 1.25) && w < (7680 / 1.25)) {
                resolution = "4K";
            } else if ((w >= 7680 / 1.25) && w < 8192) {
                resolution = "8K";
            } else if (w >= 8192) {
                resolution = ">8K";
            }
        }
        bean.resolution = resolution;
        bean.bitrate = playerSdkBean.cBitrate;
        bean.width = playerSdkBean.cWidth;
        bean.height = playerSdkBean.cHeight;
        bean.frame = playerSdkBean.cFps;
        bean.startPosition = playerSdkBean.startCurrentPosition;
        bean.useProxy = mUseProxy;
        if (mCurBean != null) {
            bean.listPos = PreLoadErrorManager.getInstance().getValue("position", mCurBean.uuid());
            bean.prerenderAddError = PreLoadErrorManager.getInstance().getValue("prerender_error", mCurBean.uuid());
            bean.proxyAddTaskError = PreLoadErrorManager.getInstance().getValue("proxy_error", mCurBean.uuid());
            bean.preRenderCallTs = PreLoadErrorManager.getInstance().getValue("prerender_timestamp", mCurBean.uuid());
        }

        // Total proxy cache size in MB, read from the cache file of the player's app id.
        if (mPlayerImpl != null && !TextUtils.isEmpty(mPlayerImpl.appId())) {
            bean.totalCache = SystemUtils.getLocalProxyTotalSizeMB(PlayerService.get(mPlayerImpl.appId()).settings().cacheSettings.getCacheFile());
        }
        // preloadType is 3 when the video was cached to 800 KB or more and a prepared player was
        // reused, 1 for cache only, 2 for reuse only, and 0 for neither.
        boolean isPreload = mCacheSizeWhenOpen >= PRELOAD_LIMIT_SIZE;
        bean.preloadType = isPreload && mUsePlayerSwap ? 3 : (isPreload ? 1 : (mUsePlayerSwap ? 2 : 0));
        bean.isHard = true;
        bean.cacheSize = mCacheSizeWhenOpen;
        if (mPlayerImpl != null) {
            if (mPlayerImpl.getPlayerType() == Constants.PlayerType.MEDIA_PLAYER_ORI) {
                bean.playerType = 1;
            } else if (mPlayerImpl.getPlayerType() == Constants.PlayerType.MEDIA_PLAYER) {
                bean.playerType = 2;
            } else if (mPlayerImpl.getPlayerType() == Constants.PlayerType.EXO_PLAYER) {
                bean.playerType = 3;
            } else if (mPlayerImpl.getPlayerType() == Constants.PlayerType.IJK_PLAYER) {
                bean.playerType = 4;
            } else {
                bean.playerType = 0;
            }
        } else {
            bean.playerType = 0;
        }
        bean.startPlayTime = mFirstStartPlayTime;
        // The prepared and first-render timestamps are both the first render time.
        bean.preparedTs = bean.firstRenderTs = mFirstRenderTime;

        bean.endTs = endTime;
        bean.faileInfo = JsonUtils.encode(bean.failList);
        bean.stateList = JsonUtils.encode(playerSdkBean.playerSdkStateBeans);
        // When render started is recorded but the first start stamp is later than the first
        // render, the cost is set to 1 instead of the negative difference.
        if (!TextUtils.isEmpty(bean.stateList)
                && bean.stateList.contains(Constants.PlayerState.RENDER_STARTED.name())
                && playerSdkBean.firstStartPlayTime > playerSdkBean.firstRenderTime
                && playerSdkBean.firstRenderTime > 0) {
            bean.firstRenderCostTime = 1;
        }
        if (playerSdkBean.playerSdkAVBean != null) {
            playerSdkBean.playerSdkAVBean.userCallStartPlay = String.valueOf(bean.startPlayTime);
        }

        bean.avInfo = JsonUtils.encode(playerSdkBean.playerSdkAVBean);
        if (mCurBean != null) {
            mPlayerSdkReportBean.netSpeedBean.prerenderSpeed = Float.parseFloat(PreLoadErrorManager.getInstance().getValue("prerender_speed", mCurBean.uuid()));
        }
        bean.netInfo = JsonUtils.encode(mPlayerSdkReportBean.netSpeedBean);
        // Client IP and operator name come from the network environment params when they are
        // available.
        JSONObject jsonNet = NetworkQualityExtensionImpl.getInstance().getNetEnvironmentParams();
        if (jsonNet != null) {
            bean.location = jsonNet.optString("clientIP");
            bean.operator = jsonNet.optString("operatorName");
        }
        if (mCurBean != null) {
            String playUrl = mCurBean.address();
            if (!TextUtils.isEmpty(playUrl)) {
                bean.playUrl = playUrl;
            }
        }
        bean.catonCountOfNoSeekPerSecond = playerSdkBean.catonCountNoSeek1s;
        bean.catonTimeOfNoSeekPerSecond = playerSdkBean.catonTimeNoSeek1s;
        bean.catonCountOfReplayPerSecond = playerSdkBean.catonCountReplay1s;
        bean.catonTimeOfReplayPerSecond = playerSdkBean.catonTimeReplay1s;
        bean.catonCountOfSeekPerSecond = playerSdkBean.catonCountSeek1s;
        bean.catonTimeOfSeekPerSecond = playerSdkBean.catonTimeSeek1s;
        bean.catonTimePerSecond = playerSdkBean.catonTime1s;
        bean.catonCountPerSecond = playerSdkBean.catonCount1s;
        bean.catonTime = playerSdkBean.catonTime;
        bean.catonCount = playerSdkBean.catonCount;
        bean.playTime = getPlayTime(bean.stateList);
        bean.cpuInfo = SystemUtils.calcCpuUsage();
        if (mPlayContext != null && mCurBean != null) {
            bean.cacheControlType = mPlayContext.getCacheControlType();
            bean.memInfo = SystemUtils.getCurrentMemory(mPlayContext.enableMemInfoRange());
            bean.bufferRate = mCurBean.bufferRate();
            bean.cacheRate = mCurBean.cacheRate();
            bean.cacheCount = mCurBean.cacheCount();
            bean.dynamicBuffer = BufferControl.isDynamicBuffer(mCurBean);
        }

        if (mPlayerImpl != null) {
            VideoSizeInfo info = mPlayerImpl.getVideoSizeInfo();
            if (info != null) {
                bean.sar = info.pixelWidthHeightRatio;
                bean.degree = info.unappliedRotationDegrees;
            }
            // surfaceType is 2 for a TextureView hook surface, 1 for a SurfaceView and 0 for any
            // other; it is left unset when there is no hook surface.
            final VivoPlayerView playerView = getVivoPlayerView();
            if (playerView != null && playerView instanceof UnitedPlayerView) {
                if (((UnitedPlayerView) playerView).getHookSurfaceView() != null) {
                    if (((UnitedPlayerView) playerView).getHookSurfaceView() instanceof TextureView) {
                        bean.surfaceType = 2;
                    } else if (((UnitedPlayerView) playerView).getHookSurfaceView() instanceof SurfaceView) {
                        bean.surfaceType = 1;
                    } else {
                        bean.surfaceType = 0;
                    }
                }
            }
            if (mCurBean != null) {
                // Pattern 1 means a fixed cache size or a missing video duration, preload duration
                // or bitrate; any other model gets 2.
                bean.preloadPattern = mCurBean.useFixedCacheSize() || mCurBean.getVideoDurationSeconds() <= 0 ||
                        mCurBean.getPreloadDurationSeconds() <= 0 || mCurBean.getBitrateKbps() <= 0 ?
                        1 : 2;
                bean.preloadDuration = mCurBean.getPreloadDurationSeconds();
                bean.preloadSize = PreloadSizeRecorder.getInstance().get(mCurBean.address());
            }
            bean.bufferPosition = mPlayerImpl.getBufferedPosition();
            bean.endPosition = mPlayerImpl.getCurrentPosition();
            bean.videoTime = mPlayerImpl.getDuration();

            // Downloaded bytes are read from the proxy cache of the player's module.
            if (mCurBean != null && !TextUtils.isEmpty(mCurBean.playVideoUniqId())) {
                String key = mCurBean.playVideoUniqId();
                bean.downloadSize = VivoVideoEngineUtils.getCacheSize(
                        PlayContext.getCtxByModule(mPlayerImpl.appId()).getVideoProxyCacheManager(), key);
            }

            if (mCurBean != null && !TextUtils.isEmpty(mCurBean.playVideoUniqId())) {
                String key = mCurBean.playVideoUniqId();
                try {
                    // PCDN flow info, mode (2 when PCDN is used, otherwise 0) and provider are
                    // added as extras; a failure there is printed and skipped.
                    bean.addExtra("pcdn_flow_info", Arrays.toString(PCdnSdkManager.getInstance().getFlowInfo(key)));
                    boolean pcdn = PCdnSdkManager.getInstance().isUsePCdn(mPlayContext.getModule());
                    int mode = 0;
                    if (pcdn) {
                        mode = 2;
                    }
                    bean.addExtra("pcdn_mode", String.valueOf(mode));
                    bean.addExtra("pcdn_provider", mPlayContext.getPcdnProvider());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (mCurBean != null) {
                String seedUrl = mCurBean.seedAddress();
                if (!TextUtils.isEmpty(seedUrl)) {
                    try {
                        bean.addExtra("seedUrl", seedUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                bean.addExtra("SoftDecoder", mUseSoftDecoder);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Media info JSON refines the report with moov, file size, format and rate, then the
            // first video and audio track. A missing key throws, and the fields after it keep
            // their earlier values.
            String infoJson = mPlayerImpl.getMediaInfo();

            if (!TextUtils.isEmpty(infoJson)) {
                try {
                    BBKLog.i(TAG, "getMediaInfo: " + infoJson);
                    JSONObject mediaInfo = new JSONObject(infoJson);
                    bean.moovSize = mediaInfo.getLong("moov_size");
                    bean.moovPosition = mediaInfo.getLong("moov_pos");
                    bean.fileSize = mediaInfo.getLong("file_size");
                    bean.videoFormat = mediaInfo.getString("format");
                    bean.sBitrate = String.valueOf(mediaInfo.getInt("rate"));
                    if (mediaInfo.has("video_track")) {
                        JSONArray array = mediaInfo.getJSONArray("video_track");
                        JSONObject object = array.getJSONObject(0);
                        bean.vidoeDuration = object.getLong("duration") / 1000;
                        bean.frame = object.getInt("fps");
                        bean.sFrame = String.valueOf(bean.frame);
                        bean.codec = object.getString("mime_type");
                        bean.width = object.getInt("width");
                        bean.height = object.getInt("height");
                        bean.firstVideoOffset = object.getInt("first_offset");
                        bean.firstVideoPts = String.valueOf(object.getInt("first_pts"));
                    }
                    if (mediaInfo.has("audio_track")) {
                        JSONArray array = mediaInfo.getJSONArray("audio_track");
                        JSONObject object = array.getJSONObject(0);
                        bean.audioMimeType = object.getString("mime_type");
                        bean.audioDuration = object.getLong("duration") / 1000;
                        bean.firstAudioOffset = object.getLong("first_offset");
                        bean.firstAudioPts = String.valueOf(object.getLong("first_pts"));
                        bean.audioSampleRate = String.valueOf(object.getLong("sample_rate"));
                        bean.audioChannelCount = String.valueOf(object.getInt("channel_count"));
                    }
                    // Played bytes for a file with moov_pos 1 are moov + (end / duration) x the
                    // rest of the file. Example: moov 100000, file 10100000, and position 30000 of
                    // 60000 ms give 100000 + 0.5 x 10000000 = 5100000. For fmp4 the plain ratio of
                    // the whole file is used.
                    if (bean.fileSize > 0 && bean.videoTime > 0 && bean.isPlay) {
                        if (bean.moovPosition == 1) {
                            bean.playedSize = bean.moovSize + (int) (((float) bean.endPosition / (float) bean.videoTime) * (bean.fileSize - bean.moovSize));
                        } else if ("fmp4".equals(bean.getVideoFormat())) {
                            bean.playedSize = (long) (((float) bean.endPosition / (float) bean.videoTime) * (float) bean.fileSize);  // 播放区间的下载量=（播放位置/总播放时长）* 文件大小
                        }
                    }
                    // Without a cache reading, downloaded bytes are estimated the same way from
                    // the buffered position and capped at the file size.
                    if (bean.downloadSize <= 0 && bean.videoTime > 0 && bean.moovPosition == 1) {
                        bean.downloadSize = bean.moovSize + (int) (((float) bean.bufferPosition / (float) bean.videoTime) * (bean.fileSize - bean.moovSize));
                        if (bean.downloadSize > bean.fileSize) {
                            bean.downloadSize = bean.fileSize;
                        }
                    }
                    // A completed play with no seek counts the whole file as both downloaded and
                    // played.
                    if (!TextUtils.isEmpty(bean.stateList) && bean.stateList.contains(Constants.PlayerState.PLAYBACK_COMPLETED.name())
                            && !bean.stateList.contains(PRIVATE_STATE_CALL_SEEK_TO)) {
                        bean.downloadSize = bean.playedSize = bean.fileSize;
                    }
                } catch (Exception e) {
                    BBKLog.i(TAG, "getMediaInfo err: " + e.getMessage());
                }
            } else {
                BBKLog.i(TAG, "getMediaInfo null");
            }
        }

        if (mPlayContext != null) {
            // Proxy timings and errors for the content id are copied from the context's proxy info
            // before the bitrate is calculated.
            PlayerSdkProxyBean bean1 = mPlayContext.getProxyInfo(bean.contentId);
            copyProxyInfo(bean, bean1);
        }
        VivoVideoEngine.calcBitrate(bean);
        VivoVideoEngine.printPreloadInfo(this, mCurBean, bean);

    }

    /**
     * Sums play intervals from the JSON state list. A playing state opens an interval, a
     * pause-like state closes it, and the last entry closes any open one. Example: STARTED at
     * 1000, PAUSED at 4000, RENDER_STARTED at 5000 and a last entry at 7000 give 3000 + 2000 =
     * 5000 ms; a parse error keeps the sum so far.
     */
    private static long getPlayTime(String stateList) {
        if (TextUtils.isEmpty(stateList)) {
            return 0;
        }
        long startTime = 0L;
        boolean isLastPlay = false;
        long playTime = 0;
        try {
            JSONArray ja = new JSONArray(stateList);
            for (int i = 0, length = ja.length(); i < length; i++) {
                JSONObject obj = (JSONObject) ja.get(i);
                long t = obj.getLong("state_t");
                String state = obj.getString("state");
                if (i < length - 1) {
                    if (isPlayingState(state) && !isLastPlay) {
                        startTime = t;
                        isLastPlay = true;
                    } else if (isPauseState(state)) {
                        if (startTime > 0 && isLastPlay) {
                            playTime += t - startTime;
                        }
                        startTime = 0;
                        isLastPlay = false;
                    }
                } else if (i == length - 1) {
                    if (isLastPlay) {
                        playTime += (t - startTime);
                    }
                }

            }
        } catch (Exception e) {
            BBKLog.w(TAG, "to json error: " + e.getMessage());
        }
        BBKLog.i(TAG, "playTime: " + playTime);
        return playTime;
    }

    private static long getTs(String value) {
        long ts = 0L;
        try {
            if (!TextUtils.isEmpty(value)) {
                ts = Long.parseLong(value);
            }
        } catch (Exception e) {
            // 非数字按 0 处理
        }
        return ts;
    }

    /**
     * Logs a start-up timing breakdown from a finished report bean, plus whether proxy preloading
     * and pre-rendering were on and hit. Render cost is measured from set-surface when
     * pre-rendering ended, otherwise from the later of the two decode ends.
     */
    private static void print(VivoEngineReportBean bean) {
        PlayerSdkAVBean avBean = JsonUtils.decode(bean.avInfo, PlayerSdkAVBean.class);
        long startTs = getTs(avBean.startPlayTime);
        long start = startTs <= 0 ? bean.startPlayTime : startTs;
        long sniffStart = getTs(avBean.sniffReadDataStartTime);
        long sniffEnd = getTs(avBean.sniffReadDataEndTime);
        long unpack = getTs(avBean.formatUnpack);
        long audioInitStart = getTs(avBean.audioCodecInitStart);
        long audioInitEnd = getTs(avBean.audioCodecInitEnd);
        long videoInitStart = getTs(avBean.videoCodecInitStart);
        long videoInitEnd = getTs(avBean.videoCodecInitEnd);
        long decodeAudioStart = getTs(avBean.decodeAudioStartTime);
        long decodeAudioEnd = getTs(avBean.decodeAudioEndTime);
        long decodeVideoStart = getTs(avBean.decodeVideoStartTime);
        long decodeVideoEnd = getTs(avBean.decodeVideoEndTime);
        long setSurface = getTs(avBean.setSurface);
        long firstRenderTs = bean.firstRenderTs;
        long renderCost;
        if (getTs(bean.preRenderEndTs) > 0) {
            renderCost = firstRenderTs - setSurface;
        } else {
            renderCost = firstRenderTs - Math.max(decodeAudioEnd, decodeVideoEnd);
        }
        long preRenderStart = getTs(bean.preRenderStartTs);
        long preRenderEnd = getTs(bean.preRenderEndTs);
        long proxyAddTask = getTs(bean.proxyAddTask);
        long proxyStartTask = getTs(bean.proxyStartTask);
        long cacheSize = bean.cacheSize;
        // Pre-render hits when it ended after it started. The proxy hits when its task started and
        // the cache reached 800 KB and exceeds the moov, or when the cache covers the whole file.
        boolean preRenderHit = preRenderEnd > preRenderStart && preRenderStart > 0;
        boolean proxyHit = proxyStartTask > 0 && cacheSize >= PRELOAD_LIMIT_SIZE && cacheSize > bean.moovSize
                || cacheSize >= bean.fileSize;
        String cost = "---cost: " + bean.firstRenderCostTime
                + "---\nstartToSniff: " + (sniffStart - start)
                + "\nsniffCost: " + (sniffEnd - sniffStart)
                + "\nsniffToUnpack: " + (unpack - sniffEnd)
                + "\nunpackToCodecInit: " + (Math.min(audioInitStart, videoInitStart) - unpack)
                + "\ninitAudioCodecCost: " + (audioInitEnd - audioInitStart)
                + "\ninitVideoCodecCost: " + (videoInitEnd - videoInitStart)
                + "\ninitCodecToDecode: " + (decodeVideoStart - videoInitEnd)
                + "\ndecodeVideoCost: " + (decodeVideoEnd - decodeVideoStart)
                + "\ndecodeAudioCost: " + (decodeAudioEnd - decodeAudioStart)
                + "\nrenderCost: " + renderCost
                + "\n---cost end ---";
        String strategy = "---strategy start ---\nproxy open: " + (proxyAddTask > 0)
                + "\nproxy hit: " + proxyHit
                + "\npreRender open: " + (preRenderStart > 0)
                + "\npreRender hit: " + preRenderHit
                + "\n---strategy end ---";
        BBKLog.i(TAG + "-parseData", bean.avInfo);
        BBKLog.i(TAG + "-parseData", strategy);
        BBKLog.i(TAG + "-parseData", cost);
    }

    /**
     * Pause-like states end a play interval in getPlayTime: PAUSED, BUFFERING_START, ERROR and the
     * private reset marker.
     */
    private static boolean isPauseState(String state) {
        return !TextUtils.isEmpty(state) && (state.equals(Constants.PlayerState.PAUSED.name())
                || state.equals("BUFFERING_START") || state.equals("ERROR")
                || state.equals(PRIVATE_STATE_CALL_RESET));
    }

    /**
     * STARTED and RENDER_STARTED open a play interval; a second one while an interval is open is
     * ignored.
     */
    private static boolean isPlayingState(String state) {
        return !TextUtils.isEmpty(state) && (state.equals(Constants.PlayerState.STARTED.name())
                || state.equals(Constants.PlayerState.RENDER_STARTED.name()));
    }

    private void stopGetCurPosition() {
        mCanGetPostion = false;
        mHandler.removeCallbacks(mGetPostionRunnable);
    }

    /**
     * Polls every 100 ms on the main handler.
     */
    private void sendGetPositionMsg() {
        mHandler.postDelayed(mGetPostionRunnable, 100);
    }

    /**
     * Restarting stops the old loop and moves to a new generation before posting the first poll.
     */
    private void startGetCurPosition() {
        stopGetCurPosition();
        mCanGetPostion = true;
        mInternalId.addAndGet(1);
        sendGetPositionMsg();
    }

    private static void printDLog(String msg, VivoVideoEngineAsync rp) {
        BBKLog.d(TAG, "%s,sdk :%s, player:%s", msg, rp, rp == null ? "null" : rp.mPlayerImpl);
    }

    private void printDLog(String msg) {
        printDLog(msg, this);
    }

    private void printDLog(String msg, Throwable e) {
        BBKLog.d(TAG, msg + ",sdk :" + this + ", player:" + mPlayerImpl, e);
    }

    /**
     * Only live models build an error report; always returns true.
     */
    public boolean handleLiveError(IMediaPlayer mp, int what, int extra, Map data) {
        if (mCurBean != null && mCurBean.isLive()) {
            //直播
            buildErrorInfo(what, extra, data);
        }
        return true;

    }

    /**
     * Reports only the first live error. error_msg and is_vivo_error_code from the data map are
     * copied into the bean, which is encoded into the live report.
     */
    private void buildErrorInfo(int what, int extra, Map data) {
        if (!mIsFirstReportError) {
            BBKLog.d(TAG, "live has report errorinfo");
            return;
        }
        LiveVivoPlayerBean bean = new LiveVivoPlayerBean();
        bean.mWhat = what;
        bean.mExtra = extra;
        String errorMsg = "";
        String isVivoError = "";
        if (data != null && data.containsKey(ERROR_KEY)) {
            errorMsg = data.get(ERROR_KEY) == null ? "" : data.get(ERROR_KEY).toString();
        }
        bean.mErrorMsg = errorMsg;
        if (data != null && data.containsKey(IS_VIVO_ERROR_CODE)) {
            isVivoError = data.get(IS_VIVO_ERROR_CODE).toString();
            bean.mIsVivoErrorCode = isVivoError;
        }
        mLivePlayerFullBean.mErrorInfo = JsonUtils.encode(bean);
        if (mReportEventListener != null) {
            notifyLiveReport();
        }
        mIsFirstReportError = false;
    }

    private void notifyLiveReport() {
        final ReportEventListener ls = mReportEventListener;
        if (ls != null) {
            final ReportEvent event = ReportEvent.create(5, mCurBean, VivoVideoEngineAsync.this, mLivePlayerFullBean);
            executeOnUIThread(() -> ls.onReport(event));
        }
    }

    /**
     * Final reports at release: the full report bean (type 7, through handleNewReportBean), the
     * full-play info (type 3) with the surface replacement count, the stuck report (type 4) with a
     * clone of the loading info, and the live report for live models. It needs both a listener and
     * a current model.
     */
    public void collectReportInfo() {
        final ReportEventListener ls = mReportEventListener;
        if (ls != null && mCurBean != null) {
            handleNewReportBean(false);
            ReportBaseInfo bean = new ReportFullPlayInfo(mPrivateTraceId, mUseProxy, mUsePlayerSwap, mPlayerSdkReportBean, false);
            ((ReportFullPlayInfo) bean).getFullBean().replaceSurfaceCount = mReplaceSurfaceCount;
            final ReportEvent event = ReportEvent.create(3, mCurBean, VivoVideoEngineAsync.this, bean);
            executeOnUIThread(() -> ls.onReport(event));
            ReportBaseInfo reportPlayStuckInfo = new ReportPlayStuckInfo(mPrivateTraceId, mUseProxy, mUsePlayerSwap, false, getReportPlayerBean());
            UnitedPlayer player = getPlayer();
            if (player != null) {
                ((ReportPlayStuckInfo) reportPlayStuckInfo).setMediaLoadingInfo(player.getLoadingInfo().clone());
                ((ReportPlayStuckInfo) reportPlayStuckInfo).setPlayerType(player.getPlayerType());
            }
            final ReportEvent playStuckevent = ReportEvent.create(4, mCurBean, VivoVideoEngineAsync.this, reportPlayStuckInfo);
            executeOnUIThread(() -> ls.onReport(playStuckevent));
            if (mCurBean.isLive()) {
                notifyLiveReport();
            }
        }

    }

    /**
     * After the event is queued, a debuggable context throws when the bean lacks a package name,
     * content source or play scene.
     */
    private void handleNewReportBean(boolean isExitReport) {
        final long endTime = System.currentTimeMillis();
        fillOldReportBean(mPlayerSdkReportBean);
        mPlayerSdkReportBean.isExit = isExitReport;
        fillNewReportBean(mReportBean, mPlayerSdkReportBean, endTime);
        final ReportEvent event = ReportEvent.create(7, mCurBean, VivoVideoEngineAsync.this, mReportBean);
        final ReportEventListener ls = mReportEventListener;
        if (ls != null) {
            executeOnUIThread(() -> ls.onReport(event));
        }
        if (mPlayContext != null) {
            if (mPlayContext.isDebuggable()) {
                if (!checkReportBean(mReportBean)) {
                    throw new RuntimeException("REPORT_EVENT_NEW_FULL_PLAY_INFO missing report param");
                }
            }
        }
    }

    private boolean checkReportBean(VivoEngineReportBean bean) {
        if (TextUtils.isEmpty(bean.pkgName)) {
            BBKLog.e(TAG, "missing param pkg_name");
            return false;
        }
        if (TextUtils.isEmpty(bean.upSource)) {
            BBKLog.e(TAG, "missing param content_source");
            return false;
        }
        if (TextUtils.isEmpty(bean.playScene)) {
            BBKLog.e(TAG, "missing param play_scence");
            return false;
        }
        return true;
    }

    /**
     * Replaces only the URL, content id and cache key on the already-open player.
     */
    public void replaceParams(IPlayModel bean) {
        BBKLog.d(TAG, "call replace params");
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CALL_REPLACE_PARAMS));
        PlayerParams playerParams = new PlayerParams(bean.address());
        playerParams.setContentId(bean.videoId());
        playerParams.setCacheKey(bean.playVideoUniqId());
        mPlayerImpl.replacePlayerParams(playerParams);
    }

    private void resetPositionInfo() {
        mPosition = -1L;
        mBufferedPosition = -1L;
    }

    /**
     * Resets the shared player only while this engine owns it, then clears its reset-needed flag.
     */
    private void resetWhenRelease() {
        if (isCurrentRealPlay() && mPlayerImpl instanceof UnitedDataPlayer) {
            printDLog("reset when release, bind:" + ((UnitedDataPlayer) mPlayerImpl).getRealPlayer());
            resetOrPause();
            ((UnitedDataPlayer) mPlayerImpl).setNeedReset(false);
        }
    }

    /**
     * Prefers the timestamp the player put in the event data, otherwise uses the current time,
     * always as a string.
     */
    private String getStartPlayEventTimestamp(Map<String, String> datas) {
        if (datas != null && datas.containsKey("timestamp")) {
            return datas.get("timestamp");
        }
        return String.valueOf(System.currentTimeMillis());
    }
}
