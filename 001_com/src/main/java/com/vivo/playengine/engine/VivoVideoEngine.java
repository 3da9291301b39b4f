/*
 * Wraps a UnitedPlayer behind the RealPlayer and IRealPlayerSyncApi contract the play engine uses.
 * It turns an IPlayModel into PlayerParams through createParams, opens or pre-renders playback,
 * and relays the player's state, info, error and buffering callbacks to listeners that are wrapped
 * at registration. When built with recycle set, one UnitedDataPlayer can serve several engines:
 * doInit and resetInternal bind the player to this engine, and isCurrentRealPlay gates nearly
 * every call and callback so that only the bound engine acts. Along the way it stamps timestamps
 * and state transitions into a SinglePlayerFullBean, and on release or activity pause turns them
 * into report events sent through the report listener. Prepared, first-frame and started
 * notifications pass through callPrepared, so under flow control listeners get them only after
 * both a drawn frame and a render start have been seen.
 */
package com.vivo.playengine.engine;

import android.content.Context;
import android.media.TimedText;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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
import com.vivo.playengine.engine.util.SoundtrackUtils;
import com.vivo.playengine.engine.util.TraceUtil;
import com.vivo.playengine.engine.util.VideoUtils;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.JsonUtils;
import com.vivo.playengine.engine.util.base.StringUtils;
import com.vivo.playengine.engine.util.base.SystemUtils;
import com.vivo.playengine.engine.util.base.ThreadUtils;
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
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VivoVideoEngine extends RealPlayer implements IRealPlayerSyncApi, ErrorCode {
    public static final long DEFAULT_VIDEO_CATON_TIME = 1000;
    public static final long DEFAULT_KAIXINKAN_CATON_TIME = 8000;
    private static final boolean DEBUG_HTTP2 = false;
    /*
     * sdk的生命周期状态
     */
    private static final String PRIVATE_STATE_NOTIFY_FIRST_FRAME = "NOTIFY_FIRST_FRAME";
    /**
     * Labels appended to playerSdkStateBeans. The list is serialized into the report's stateList,
     * where buildPreRenderInfo, fillNewReportBean, getPlayTime and isPauseState match some of
     * these labels by exact string (CALL_START_PLAY, CALL_PREPARE_ASYNC, FIRST_FRAME,
     * CALL_SEEK_TO, CALL_RESET). Renaming one changes how reports are parsed.
     */
    private static final String PRIVATE_STATE_NOTIFY_STARTED = "NOTIFY_STARTED";
    private static final String PRIVATE_STATE_CALL_REPLACE_PARAMS = "CALL_REPLACE_PARAMS";
    private static final String PRIVATE_STATE_CALL_RELEASE = "CALL_RELEASE";
    private static final String PRIVATE_STATE_CALL_RESET = "CALL_RESET";
    private static final String PRIVATE_STATE_CALL_STOP = "CALL_STOP";
    private static final String PRIVATE_STATE_CALL_PAUSE = "CALL_PAUSE";
    private static final String PRIVATE_STATE_CALL_START = "CALL_START";
    private static final String PRIVATE_STATE_CALL_SEEK_TO = "CALL_SEEK_TO";
    private static final String PRIVATE_STATE_CALL_START_PLAY = "CALL_START_PLAY";
    private static final String PRIVATE_STATE_CALL_PREPARE_ASYNC = "CALL_PREPARE_ASYNC";
    private static final String PRIVATE_STATE_FIRST_FRAME = "FIRST_FRAME";
    private static final String PRIVATE_STATE_FIRST_FRAME_AFTER_CATON_DIED =
            "FIRST_FRAME_AFTER_CATON_DIED";
    private static final String PRIVATE_STATE_CATON_DIED = "STATE_CATON_DIED";
    private static final String PRIVATE_STATE_CATON_DIED_WHEN_START = "STATE_CATON_DIED_WHEN_START";
    private static final String PRIVATE_STATE_CATON_DIED_BEFORE_PLAY =
            "STATE_CATON_DIED_BEFORE_PLAY";
    /**
     * Recorded at the start of startPlayInternal when the model reports useMultiBitrate, so the
     * state list shows that this play used multiple bitrates.
     */
    private static final String PRIVATE_USE_MULTI_BITRATE = "USE_MULTI_BITRATE";
    private static final String TAG = "VivoVideoEngine";
    private static final String KEY_FFMPEG = "ffmpeg";
    private static final String KEY_NAME = "name";
    /**
     * Threshold for the cache size measured at open. printPreloadInfo divides cacheSize by 1024
     * and labels the result KB, so 819200 prints as 800 KB. At or above it, reportStartPlay adds
     * the model to the finished-cache list and fillNewReportBean counts a native cache hit in
     * preloadType.
     */
    public static final long PRELOAD_LIMIT_SIZE = 819200L;

    /**
     * Held weakly so the engine does not keep the view alive. Every read goes through
     * getVivoPlayerView, which yields null once the referent is collected, and release sets the
     * reference itself to null.
     */
    private WeakReference<VivoPlayerView> mVivoPlayerView;
    /**
     * The player this engine drives. With recycle it may be a UnitedDataPlayer shared with other
     * engines. release nulls it, after which the null checks turn most methods into no-ops.
     */
    public UnitedPlayer mPlayerImpl;
    /**
     * Model passed to the last startPlay; mPreBean holds the model from the last
     * prepareAsync(bean, ...). Code that needs a model before play starts falls back to mPreBean.
     */
    public IPlayModel mCurBean;
    public IPlayModel mPreBean;
    /**
     * Last params published through setCurrentPlayInfo. start() publishes them again so the shared
     * current-play data points back at this engine after a resume.
     */
    private PlayerParams mCurrentPlayerParams;
    private PlayContext mPlayContext;
    /**
     * Created lazily on the main looper by changeResolution; it carries the pause and pre-release
     * runnables.
     */
    public Handler mHandler;

    @Deprecated
    private SearchAdapterListener mSearchAdapterListener;

    private static final String ERROR_KEY = "error_msg";
    private static final String IS_VIVO_ERROR_CODE = "is_vivo_error_code";
    /**
     * Set at the end of release. It makes a second release return at once and makes
     * isCurrentRealPlay return false for recycled engines.
     */
    private boolean mIsRelease = false;
    /**
     * Last HIGH or LOW level seen by onBufferLevelChanged. startPlay replays it to cache control
     * for the new model, because the level can arrive before the model is known.
     */
    private Constants.BufferLevelState mBufferLevelState;

    /**
     * Stamps the wall-clock time of each network phase into the live report bean, keyed by event
     * code; the log text beside each case names the phase. Unknown codes are only logged, and the
     * method returns true in every case.
     */
    public boolean onNetworkEvent(int what, Map args) {
        switch (what) {
            case 1:
                mLivePlayerFullBean.mHttpOpenTime = System.currentTimeMillis();
                BBKLog.d(TAG, "onNetworkEvent EVENT_WILL_HTTP_OPEN ");
                break;
            case 2:
                mLivePlayerFullBean.mHttpFinishedTime = System.currentTimeMillis();
                BBKLog.d(TAG, "onNetworkEvent EVENT_DID_HTTP_OPEN ");
                break;
            case 5:
                mLivePlayerFullBean.mDnsOpenTime = System.currentTimeMillis();
                BBKLog.d(TAG, "onNetworkEvent EVENT_WILL_DNS_OPEN ");
                break;
            case 6:
                mLivePlayerFullBean.mDnsFinishedTime = System.currentTimeMillis();
                BBKLog.d(TAG, "onNetworkEvent EVENT_DID_DNS_OPEN ");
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

    /**
     * Only HIGH and LOW levels are stored and forwarded; every other level is logged and ignored.
     * Forwarding also needs the shared last-open engine to exist, have a player and a current
     * model with a non-empty address.
     */
    public boolean onBufferLevelChanged(IMediaPlayer iMediaPlayer,
                                        Constants.BufferLevelState bufferState) {
        BBKLog.d(TAG, "water buffer level changed:" + bufferState + ",player:" + iMediaPlayer);
        if (bufferState == Constants.BufferLevelState.BUFFER_LEVEL_HIGH
                || bufferState == Constants.BufferLevelState.BUFFER_LEVEL_LOW) {
            mBufferLevelState = bufferState;
            if (VivoVideoEngineShareData.getLastOpenPlaySdk() != null
                    && VivoVideoEngineShareData.getLastOpenPlaySdk().getPlayer() != null) {
                CacheSlidingWindow.CacheResource currentBean =
                        VivoVideoEngineShareData.getLastOpenPlaySdk().getCurrentBean();
                if (currentBean != null && !TextUtils.isEmpty(
                        VivoVideoEngineShareData.getLastOpenPlaySdk().getCurrentBean().address())) {

                    // Local sources whose address starts with "file" count as fully buffered: the
                    // level is forced to HIGH, both in the stored state and in the notification
                    // below.
                    if (!TextUtils.isEmpty(currentBean.address()) && (currentBean.address()
                            .startsWith("file"))) {
                        bufferState = Constants.BufferLevelState.BUFFER_LEVEL_HIGH;
                        mBufferLevelState = bufferState;
                    }

                    // The level is passed to cache control only when the media player raising the
                    // event is the one the last-open engine drives. Events from other engines'
                    // players, such as a preloading one, do not move the water level.
                    if (VivoVideoEngineShareData.getLastOpenPlaySdk().getPlayer().getPlayerImpl()
                            == iMediaPlayer) {
                        BBKLog.d(TAG,
                                "water buffer level changed filter:" + bufferState + ",player:"
                                        + iMediaPlayer + ", uri:" + currentBean.address());
                        mPlayContext.getCacheControl().notifyWaterLevel(currentBean.uuid(),
                                VivoVideoEngineShareData.getLastOpenPlaySdk().getCurrentBean()
                                        .address(),
                                bufferState == Constants.BufferLevelState.BUFFER_LEVEL_HIGH);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Only live models build error info; for on-demand models the error is ignored here. The
     * method returns true either way.
     */
    public boolean onPlayerError(IMediaPlayer killedSelf, int what, int how, Map dataSourceMap) {
        if (mCurBean != null && mCurBean.isLive()) {
            buildErrorInfo(what, how, dataSourceMap);
        }
        return true;
    }

    /**
     * Keeps at most one live error per engine: mIsFirstReportError is cleared after the first
     * build, so later errors return early. The message is the "error_msg" entry when present and
     * non-null, otherwise an empty string.
     */
    private void buildErrorInfo(int what, int how, Map dataSourceMap) {
        if (!mIsFirstReportError) {
            BBKLog.d(TAG, "live has report errorinfo");
            return;
        }
        LiveVivoPlayerBean liveVivoPlayerBean = new LiveVivoPlayerBean();
        liveVivoPlayerBean.mWhat = what;
        liveVivoPlayerBean.mExtra = how;
        if (dataSourceMap != null && dataSourceMap.containsKey(ERROR_KEY)
                && dataSourceMap.get(ERROR_KEY) != null) {
            liveVivoPlayerBean.mErrorMsg = dataSourceMap.get(ERROR_KEY).toString();
        } else {
            liveVivoPlayerBean.mErrorMsg = "";
        }
        if (dataSourceMap != null && dataSourceMap.containsKey(IS_VIVO_ERROR_CODE)) {
            liveVivoPlayerBean.mIsVivoErrorCode = dataSourceMap.get(IS_VIVO_ERROR_CODE).toString();
        }
        // The error is stored as JSON in the live bean, so this report and the one
        // collectReportInfo sends for live models both carry it.
        mLivePlayerFullBean.mErrorInfo = JsonUtils.encode(liveVivoPlayerBean);
        if (mReportEventListener != null) {
            notifyLiveReport();
        }
        mIsFirstReportError = false;
    }

    /**
     * Copied from the play context at construction. When enabled, createParams fills the base,
     * mean and max audio volume parameters from these and the model.
     */
    private boolean mEnableOptVolume = false;
    private float mBaseAudioVolume;
    /**
     * The listener fields set through setOn*Listener hold wrappers, not the caller's objects. Each
     * wrapper drops callbacks while isCurrentRealPlay is false, and release nulls them all.
     */
    public OnPlayerBufferingUpdateListener mBufferUpdateListener;
    public OnPlayerLifeCycleListener mLifeCycleListener;
    private OnPlayerInfoListener mInfoListener;
    private OnPlayerTimedTextListener mTimedTextListener;
    private OnPlayerDownloadListener mOnPlayerDownloadListener;
    public OnPlayerErrorListener mErrorListener;
    private OnPlayerVideoSizeChangedListener mSizeChangedListener;

    public static final String PROXY_CACHE_DIR = ".proxy-cache";
    /**
     * True from prepareAsync(bean, ...) until the next startPlayInternal consumes or abandons it.
     * mPrepareAsyncParams keeps those params so a later startPlay can reuse the prepared player.
     */
    private boolean mIsPrepareAsync = false;
    private PlayerParams mPrepareAsyncParams;
    /**
     * Last error code from handleError. While it is non-zero, start() and a pending prepare
     * re-init the player instead of resuming it. A successful openPlay in startPlayInternal sets
     * it back to 0.
     */
    private int mErrorCode;
    /**
     * Set when an error message contains "Invalid NAL length". release then deletes the current
     * model's cache entry before tearing down.
     */
    private boolean mInvalidCache = false;
    /**
     * Number of times startPlay re-attached the view to get a new surface; collectReportInfo
     * reports it in the full play info.
     */
    private int mReplaceSurfaceCount;

    /**
     * Count of engines constructed in the process, never decremented. Each engine stores the value
     * as its report position, and createParams logs it.
     */
    private static int sCount;
    /**
     * Second player used only by changeResolution to buffer the new definition; release and the
     * next changeResolution release it.
     */
    private UnitedPlayer mPreLoadPlayer;
    /**
     * Set once, on the first render start, by handleRenderStarted. When it is still 0 at report
     * time, fillNewReportBean recovers it from the FIRST_FRAME state entry.
     */
    private long mFirstRenderTime;
    /**
     * Set once by the first reportStartPlay; 0 means playback was never started through startPlay
     * or a swap.
     */
    private long mFirstStartPlayTime;
    /**
     * Proxy cache size for the model measured at the first start; it drives preloadType and is
     * reported as cacheSize.
     */
    private long mCacheSizeWhenOpen;
    /**
     * First drawn frame for the current binding. resetInternal clears it; callPrepared needs it
     * non-null before notifying prepared.
     */
    private FirstFrameInfo mDrawFirstFrame = null;
    /**
     * Taken from the view provider in setPlayerView. When set, a first frame reported by the view
     * also counts as render start if RENDER_STARTED has not arrived yet.
     */
    private boolean mNeedFakeFirstFrame;
    public boolean mPlayCompleted = false;
    /**
     * True when playback reused the player that prepareAsync had prepared; it feeds preloadType
     * and every report event.
     */
    private boolean mUsePlayerSwap = false;
    /**
     * Set by createParams: true when proxy caching was chosen for the model, false for the plain
     * player path.
     */
    private boolean mUseProxy = true;
    /**
     * True when the player is shared between engines. isCurrentRealPlay then checks the binding,
     * and release resets the player instead of releasing it.
     */
    private boolean mRecycle = false;
    /**
     * Set from info code 114 when the context enables soft decoding and the reported decoder name
     * contains "ffmpeg". release then re-attaches the view, and the new-format report records it
     * as "SoftDecoder".
     */
    private boolean mUseSoftDecoder;

    private Constants.PlayerState mPlayerState;

    private long mCreateTime;
    private SeekDelegate mSeekDelegate;
    private SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean();

    private float mSpeed = 1.0f;

    /**
     * Creation millis and the hex identity hash joined by "_", as in "<millis>_<hash>". It ties
     * every report of this engine together and is passed to the player as its trace id.
     */
    private String mPrivateTraceId;

    /**
     * Set by handleRenderStarted, or by callPrepared for the MEDIA_PLAYER type. resetInternal
     * clears it; it is one of the two conditions callPrepared waits for.
     */
    private boolean mRenderStarted = false;

    /**
     * Cleared after startPlayInternal opens the player and set again by handleError. A second open
     * while it is false records the error "multi call start play!" but still goes ahead.
     */
    private boolean mCanStartPlay = true;

    /**
     * 由seekTo引起的卡顿
     */
    private boolean maybeCatonFromSeek = false;
    /**
     * onStarting(true) is delivered only on the first notifyStarted of this engine.
     */
    private boolean mFirstStart = true;

    /**
     * Time of the last call to the deprecated openPlay; fillNewReportBean uses it as the base for
     * the first-render cost when startPlay never ran.
     */
    private long mStartPlayTimeForOpenPlay = 0;

    private IMediaPlayer.OnErrorListener mMediaErrorListener =
            new MyPlayEngineMediaError(this);

    private IPlayerListener mPlayerListener;
    /**
     * mCanNotifyStarted is set by callPrepared once prepared and first frame are out. Under flow
     * control STARTED is forwarded only after that. mStarted records that STARTED already came, so
     * callPrepared can forward it late.
     */
    private boolean mCanNotifyStarted = false;
    private boolean mStarted = false;
    /**
     * New-format report filled by fillNewReportBean and sent as event type 7. The live bean below
     * collects live-stream phase times and is sent as type 5.
     */
    private VivoEngineReportBean mReportBean = new VivoEngineReportBean();
    private LivePlayerFullBean mLivePlayerFullBean = new LivePlayerFullBean();
    /**
     * Starts as a ReportEventCacheListener; setReportEventListener attaches the caller's listener
     * to it instead of replacing it. release sets it to null.
     */
    private ReportEventListener mReportEventListener = new ReportEventCacheListener();
    private boolean mIsFirstReportError = true;

    /**
     * Initialised per model by createParams with the runtime buffer range. It listens from STARTED
     * until PAUSED, PLAYBACK_COMPLETED or release.
     */
    private BufferControl mBufferControl = new BufferControl();

    /**
     * Logs with this engine and its player so interleaved logs of shared players can be told
     * apart.
     */
    private void printDLog(String msg) {
        BBKLog.d(TAG, "%s,sdk :%s, player:%s", msg, this, mPlayerImpl);
    }

    /**
     * Static variant for createParams, which receives the engine as a parameter; it also tolerates
     * a null engine.
     */
    private static void printDLog(String msg, VivoVideoEngine sdk) {
        BBKLog.d(TAG, "%s,sdk :%s, player:%s", msg, sdk, sdk == null ? "null" : sdk.mPlayerImpl);
    }

    private void printDLog(String msg, Throwable throwable) {
        BBKLog.d(TAG, msg + ",sdk :" + this + ", player:" + mPlayerImpl, throwable);
    }

    /********************************************************************************************
     * RealPlayer 接口实现
     ********************************************************************************************/

    @Override
    public void init() {
        // Binds the player to this engine and reconfigures it through doInit; start and
        // startPlayInternal call it again whenever another engine owns the shared player or an
        // error was recorded.
        printDLog("init");
        doInit();
    }

    /**
     * Builds a non-recycled engine, which treats its player as its own in isCurrentRealPlay.
     */
    public VivoVideoEngine(UnitedPlayer player, PlayContext playerContext) {
        this(player, playerContext, false);
    }

    /**
     * Throws IllegalArgumentException when the context is null. The player is not checked, and the
     * null checks in later methods cover a missing player.
     */
    public VivoVideoEngine(UnitedPlayer player, PlayContext playerContext, boolean recycle) {
        printDLog("player sdk create");
        sCount++;
        mRecycle = recycle;

        if (playerContext == null) {
            throw new IllegalArgumentException("player contxt is null");
        }
        mPlayContext = playerContext;
        mCreateTime = System.currentTimeMillis();
        mPrivateTraceId = String.valueOf(mCreateTime) + "_" + Integer.toHexString(hashCode());
        mPlayerImpl = player;
        mEnableOptVolume = playerContext.isEnableOptVolume();
        mBaseAudioVolume = playerContext.getBaseAudioVolume();
        // The process-wide count at construction becomes this engine's position in its report.
        mPlayerSdkReportBean.position = sCount;
    }

    @Override
    public boolean isPreparing() {
        // Reads the state last received from the player listener, which updates mPlayerState only
        // while this engine is current.
        return mPlayerState == Constants.PlayerState.PREPARING;
    }

    @Override
    public boolean isPrepared() {
        // mPlayerState holds only the latest state, so transient states that come after preparing,
        // such as BUFFERING_START or RENDER_STARTED, make this return false.
        return mPlayerState == Constants.PlayerState.PREPARED
                || mPlayerState == Constants.PlayerState.GOP_STARTED
                || mPlayerState == Constants.PlayerState.STARTED
                || mPlayerState == Constants.PlayerState.BEGIN_PLAY
                || mPlayerState == Constants.PlayerState.PAUSED;
    }

    @Override
    public void startPlay(IPlayModel playBean) {
        printDLog("startPlay");
        mCurBean = playBean;
        VivoVideoEngineShareData.setLastOpenPlaySdk(this);
        // A level seen before this model was known is replayed, so cache control gets it keyed by
        // the new model's uuid. playBean must not be null, since address() is called without a
        // check.
        if (mBufferLevelState != null
                && !TextUtils.isEmpty(playBean.address()) &&
                mPlayerImpl != null) {
            BBKLog.d(TAG,
                    "water buffer level changed filter1:" + mBufferLevelState + ",player:"
                            + mPlayerImpl.getPlayerImpl());
            mPlayContext.getCacheControl().notifyWaterLevel(playBean.uuid(), playBean.address(),
                    mBufferLevelState == Constants.BufferLevelState.BUFFER_LEVEL_HIGH);
        }
        if (mPlayerImpl == null) {
            return;
        }

        // Buffered position before this play starts, kept in the report as startBufferPos.
        mReportBean.startBufferPos = mPlayerImpl.getBufferedPosition();
        // After an error with code 302200 or 401012 on a model that cannot be cached, the view is
        // re-attached and the player re-initialised before the play goes on.
        if (!playBean.canCache() && (mErrorCode == 302200 || mErrorCode == 401012)) {
            FrameLayout container = getVivoPlayerView();
            if (container != null) {
                BBKLog.d(TAG, "replace surface, code:" + mErrorCode);
                final ViewGroup parent = (ViewGroup) container.getParent();
                // Removing the view and adding it back at the same index keeps its place among its
                // siblings while Android destroys and recreates the view's surface.
                if (parent != null && parent.indexOfChild(container) != -1) {
                    int index = parent.indexOfChild(container);
                    parent.removeView(container);
                    parent.addView(container, index);
                    mReplaceSurfaceCount++;
                }
            }

            doInit();
        }
        startPlayInternal(mCurBean);
    }

    /**
     * 开始播放
     */
    private void startPlayInternal(IPlayModel playBean) {
        // Takes one of two paths. If a prepareAsync is pending and has no error, the prepared
        // player is reused: params are replaced when needed, then start() resumes it. Otherwise
        // the player is re-bound if needed, fresh params are built, and openPlay runs with
        // play-when-ready set.
        if (playBean.useMultiBitrate()) {
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_USE_MULTI_BITRATE));
        }
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CALL_START_PLAY));
        mPlayerSdkReportBean.netSpeedBean.startPlaySpeed = VivoVideoEngineUtils.getBitrateEstimate(mPlayContext);
        mPlayContext.getCacheControl().addPlayVideoId(playBean);
        boolean needReset = false;
        // A pending prepare that ended in an error is dropped, and needReset forces init() below
        // instead of resuming the failed player.
        if (mIsPrepareAsync) {
            if (mErrorCode != 0) {
                mIsPrepareAsync = false;
                needReset = true;
            } else {
                printDLog("startPlay url when prepareAsync :" + playBean);
                mIsPrepareAsync = false;
                mUsePlayerSwap = true;
                reportStartPlay(playBean);
                if (mPrepareAsyncParams != null) {
                    String prepareContentId = mPrepareAsyncParams.getContentId();
                    String playUrl = mPrepareAsyncParams.getPlayUrl();
                    // Example: prepared with content id "A" and URL u1, then played with videoId
                    // "A" and address u2, calls replaceParams. A different id, the same URL, or
                    // any empty value leaves the prepared params as they are.
                    if (!TextUtils.isEmpty(prepareContentId) && !TextUtils.isEmpty(playUrl)
                            && !TextUtils.isEmpty(playBean.videoId())
                            && playBean.address() != null
                            && prepareContentId.equals(playBean.videoId())
                            && !playUrl.equals(playBean.address())) {
                        replaceParams(playBean);
                    }
                }
                // Resumes the prepared player and publishes the prepared params. The return skips
                // createParams, openPlay and the extractor task, which already ran for the
                // prepare.
                start();
                if (mPrepareAsyncParams != null) {
                    setCurrentPlayInfo(mPrepareAsyncParams);
                }
                return;
            }
        }

        // init() runs when another engine owns the shared player or a pending prepare failed; it
        // re-binds the player to this engine before the new open.
        if (!isCurrentRealPlay() || needReset) {
            if (needReset) {
                BBKLog.d(TAG, "reset when prepare error:" + mErrorCode);
            }
            init();
        }

        // A repeated open without an error in between is only recorded in the error list; playback
        // still proceeds.
        if (!mCanStartPlay) {
            addErrorMsg("-1", "multi call start play!");
        }

        PlayerParams params =
                createParams(mPlayerSdkReportBean, playBean, this, false, mPrivateTraceId);
        // Null params mean the model had no address or its real URL was empty; createParams
        // already reported error "20000" in the latter case.
        if (params == null) {
            return;
        }
        mUsePlayerSwap = false;
        reportStartPlay(playBean);
        String playUrl = params.getPlayUrl();

        // When the deprecated search adapter reports that this model belongs to the original
        // shared view, the player is opened without setting play-when-ready, which leaves that
        // flag as it stands.
        if (mSearchAdapterListener != null && mSearchAdapterListener
                .shareIsOrignalPlayView(playBean)) {
            BBKLog.d(TAG, "share_player open entrance player");
            mPlayerImpl.openPlay(params);
        } else {
            mPlayerImpl.setPlayWhenReady(true);
            TraceUtil.beginSection("mPlayerImpl.openPlay");
            mPlayerImpl.openPlay(params);
            TraceUtil.endSection();
            BBKLog.d(TAG, "share_player open common play");
        }

        // Publish the params, block another open until an error occurs, and clear the error code
        // so start() will not re-init.
        setCurrentPlayInfo(params);
        mCanStartPlay = false;
        mErrorCode = 0;

        // Started on the shared task thread with the final play URL, after the player was opened.
        ThreadUtils.getTaskThread().execute(new ExtractorDataSourceTask(this, playUrl));
    }

    private void setCurrentPlayInfo(PlayerParams playerParams) {
        // Publishes this engine's params and player as the process-wide current play.
        // clearCurrentPlayInfo undoes this only when the shared player is still bound to this
        // engine.
        mCurrentPlayerParams = playerParams;
        VivoVideoEngineShareData.setCurrentPlayUrl(mCurrentPlayerParams.getPlayUrl());
        VivoVideoEngineShareData.setCurrentCacheKey(mCurrentPlayerParams.getCacheKey());
        VivoVideoEngineShareData.setCurrentPlayer(mPlayerImpl);
    }

    private void reportStartPlay(IPlayModel playBean) {
        // The block runs once per engine, guarded by mFirstStartPlayTime being 0. It stamps the
        // start, measures the cache for models that are not live and not images, and sends
        // start-play event type 1 for non-image models. diffCreateTime is the time from
        // construction to the first start.
        if (mFirstStartPlayTime == 0) {
            mFirstStartPlayTime = System.currentTimeMillis();
            getReportPlayerBean().firstStartPlayTime = mFirstStartPlayTime;
            long diffCreateTime = mFirstStartPlayTime - mCreateTime;
            if (playBean != null) {
                if (!playBean.isLive() && !playBean.isImage() && playBean.address() != null) {
                    mCacheSizeWhenOpen = VivoVideoEngineUtils.getCacheSize(
                            mPlayContext.getVideoProxyCacheManager(), playBean.playVideoUniqId());
                } else {
                    mCacheSizeWhenOpen = 0;
                }
                if (!playBean.isImage()) {
                    mPlayerSdkReportBean.cacheSizeWhenOpen = mCacheSizeWhenOpen;
                    if (mReportEventListener != null) {
                        ReportStartPlayInfo startPlayInfo =
                                new ReportStartPlayInfo(mPrivateTraceId, mUseProxy, mUsePlayerSwap,
                                        mCacheSizeWhenOpen, diffCreateTime, getReportPlayerBean());
                        ReportEvent event = ReportEvent.create(1, mCurBean, this, startPlayInfo);
                        mReportEventListener.onReport(event);
                    }
                }
            }
            printDLog("singler_player start time:" + diffCreateTime);
        }
        // Runs on every start. Example: a cache size of 900000 at open is at least 819200, so the
        // model joins the finished-cache list; 500000 does not.
        if (mPlayerSdkReportBean.cacheSizeWhenOpen >= PRELOAD_LIMIT_SIZE) {
            mPlayContext.getCacheControl().addFinishCacheVideoId(playBean);
        }
        // Sets the CPU baseline that fillNewReportBean later reads through calcCpuUsage.
        SystemUtils.initCpuUsage();
    }

    private void addErrorMsg(String errorCode, String error) {
        // A null message adds nothing to the error lists. "Invalid NAL length" marks the cache as
        // invalid, so release deletes it.
        if (error != null) {
            mReportBean.failList.add(new ErrorInfo(errorCode, error, System.currentTimeMillis()));
            mPlayerSdkReportBean.errorMsgs.add(error);
        }

        if (!TextUtils.isEmpty(error)) {
            if (error.contains("Invalid NAL length")) {
                mInvalidCache = true;
            }
        }
    }

    @Override
    public void prepare() {
        throw new RuntimeException("Stub");
    }

    @Override
    public void prepareAsync() {
        printDLog("prepareAsync");
        if (mPlayerImpl == null) {
            return;
        }
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CALL_PREPARE_ASYNC));
        mPlayerImpl.prepareAsync();
    }

    @Override
    public void changeResolution(IPlayModel playModel, OnDefinitionChangeCompleteListener listener) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // Cancels the pending runnables and the helper player of an earlier switch, so at most one
        // switch is in flight.
        mHandler.removeCallbacks(mPauseRunnable);
        mHandler.removeCallbacks(mPreReleaseRunnable);
        if (mPreLoadPlayer != null) {
            mPreLoadPlayer.release();
            mPreLoadPlayer = null;
        }
        if (playModel == null) {
            return;
        }
        // Resumes the main player if it is not playing, so its position keeps moving while the new
        // stream buffers.
        if (!isPlaying()) {
            start();
        }
        // Example: position 60000 ms gives bookmark 63500 and a switch no earlier than 3500 ms of
        // wall-clock time from now. The int cast of the bookmark holds below about 24.8 days.
        final long preSeekTime = playModel.getCurrentPosition();
        final long nextPlayTime = preSeekTime + 3500;
        // The 15 s fallback release is posted before the address check. When the address is empty
        // it runs later and finds no helper player.
        mHandler.postDelayed(mPreReleaseRunnable, 15000);
        final long nextPlayRealTime = System.currentTimeMillis() + 3500;

        final String finalTarget = playModel.address();
        if (TextUtils.isEmpty(finalTarget)) {
            return;
        }
        // Helper params: the address doubles as content id, media caching and custom load control
        // are on, and playback starts at the bookmark.
        PlayerParams params = new PlayerParams(finalTarget);
        params.setCacheMedia(true);
        params.setContentId(finalTarget);
        params.setUseCustomLoadControl(true);
        params.setBookmarkPoint((int) nextPlayTime);
        mPreLoadPlayer = new UnitedPlayer(PlayContext.getAppCtx(), params);

        mPreLoadPlayer.addPlayListener(new IPlayerListener() {
            @Override
            public void onStateChanged(Constants.PlayerState playerState) {
                // Only BUFFERING_END triggers the switch. The delay is clamped at 0. Example:
                // buffering ends 1200 ms after the request, so the switch waits 2300 ms; if it
                // ends after 5000 ms, the switch runs at once.
                if (playerState == Constants.PlayerState.BUFFERING_END) {
                    long tempTime = System.currentTimeMillis();
                    long delayTime = nextPlayRealTime - tempTime;
                    delayTime = delayTime > 0 ? delayTime : 0;
                    printDLog("preload onStateChanged: BUFFERING_END, delayTime = " + delayTime);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the main thread. The fallback is cancelled first, so it
                            // cannot release the helper player in the middle of the switch. The
                            // main player is reopened only when the listener agrees.
                            mHandler.removeCallbacks(mPauseRunnable);
                            mHandler.removeCallbacks(mPreReleaseRunnable);
                            if (mPlayerImpl != null && listener != null
                                    && listener.onChangeCompleted()) {
                                PlayerParams params = new PlayerParams(finalTarget);
                                params.setCacheMedia(true);
                                params.setContentId(finalTarget);
                                params.setUseCustomLoadControl(true);
                                params.setBookmarkPoint((int) nextPlayTime);
                                mPlayerImpl.setPlayWhenReady(true);
                                mPlayerImpl.openPlay(params);

                            }
                            // The helper player is released whether or not the switch happened.
                            if (mPreLoadPlayer != null) {
                                mPreLoadPlayer.release();
                            }
                        }
                    }, delayTime);
                }
            }

            @Override
            public void onError(int code, String message, Map<String, Object> extras) {
            }

            @Override
            public void onCmd(Constants.PlayCMD playCMD) {
            }

            @Override
            public void onBufferingUpdate(int i) {
            }

            @Override
            public void onBufferingSpeedUpdate(long l) {
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
            }

            @Override
            public void onTrackChanged(int trackType) {
            }

            @Override
            public void onReleased() {
            }
        });
        // Opened without play-when-ready, so the helper player only buffers.
        mPreLoadPlayer.setPlayWhenReady(false);
        mPreLoadPlayer.openPlay(params);
    }

    /**
     * Pauses this engine when run; changeResolution removes any pending instance.
     */
    public Runnable mPauseRunnable = new Runnable() {
        @Override
        public void run() {
            pause();
        }
    };

    /**
     * Fallback posted by changeResolution: it releases the helper player if no switch completed
     * within 15 s.
     */
    public Runnable mPreReleaseRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPreLoadPlayer != null) {
                mPreLoadPlayer.release();
            }
        }
    };

    @Override
    public void start() {
        printDLog("start");
        if (mPlayerImpl == null) {
            return;
        }
        // Becoming the last-open engine makes onBufferLevelChanged match level events against this
        // engine's player.
        VivoVideoEngineShareData.setLastOpenPlaySdk(this);
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CALL_START));
        if (!isCurrentRealPlay() || mErrorCode != 0) {
            if (mErrorCode != 0) {
                BBKLog.d(TAG, "reset when error:" + mErrorCode);
            }
            init();
            if (mCurBean != null) {
                startPlayInternal(mCurBean);
            }
            return;
        }
        if (mCurBean == null) {
            if (mErrorListener != null) {
                com.vivo.playengine.engine.listener.ErrorInfo errorInfo =
                        new com.vivo.playengine.engine.listener.ErrorInfo("10001", -1);
                mErrorListener.onError(mPlayerWrapper, errorInfo);
            }
            return;
        }
        mPlayerImpl.start();
        // Publishes the current params again, so shared data points at this engine after a resume.
        PlayerParams params = mCurrentPlayerParams;
        if (params != null) {
            setCurrentPlayInfo(params);
        }
    }

    @Override
    public void pause(String stack) {
        printDLog("pause");
        boolean isCurrentPlay = isCurrentRealPlay();
        if (!isCurrentPlay) {
            BBKLog.w(TAG, "pause Failed");
        }
        VivoPlayerView playerView = getVivoPlayerView();
        if (playerView != null && isCurrentPlay) {
            mPlayerSdkReportBean.playerSdkStateBeans.add(
                    new PlayerStateBean(PRIVATE_STATE_CALL_PAUSE, stack));
            printDLog("pause success,stack:" + stack);
            playerView.pause();
        }
    }

    public void resetBufferDurationRange() {
        // Shrinks the buffer window for short clips when the proxy data source is on and the model
        // can be cached. The max becomes the duration truncated to whole seconds, but at least
        // 10000, and the min is 3000 less. Example: duration 8400 with a max of 15000 gives
        // 7000..10000; 12700 gives 9000..12000.
        IPlayModel bean = mCurBean != null ? mCurBean : mPreBean;
        if (mPlayerImpl != null && bean != null && mPlayContext.isUseProxyDataSource() && bean.canCache()) {
            Pair<Integer, Integer> levelRange =
                    mPlayContext.getPlayRuntimeConfig().getWaterBufferRange(bean, this);
            long duration = mPlayerImpl.getDuration();
            // The window changes only when the duration is known, shorter than the configured max,
            // and that max is above 10000.
            if (duration > 0 && duration < levelRange.second && levelRange.second > 10000) {
                int maxDuration = Math.max((int) duration / 1000 * 1000, 10000);
                mPlayerImpl.setBufferDurationRange(maxDuration - 3000, maxDuration);
            }
        }
    }

    @Override
    public boolean isPlaying() {
        boolean isCurrentPlay = isCurrentRealPlay();
        // The wrapped player is asked only while this engine is current; otherwise, or after
        // release, the answer is false.
        if (!isCurrentPlay) {
            BBKLog.w(TAG, "isLooping Failed");
        }
        if (mPlayerImpl != null && isCurrentPlay) {
            return mPlayerImpl.isPlaying();
        }
        return false;
    }

    @Override
    public Constants.PlayerState getCurrentPlayState() {
        return mPlayerState;
    }

    @Override
    public void seekTo(int position) {
        printDLog("seekTo, position:" + position);
        boolean isCurrentPlay = isCurrentRealPlay();
        if (!isCurrentPlay) {
            BBKLog.w(TAG, "seekTo Failed");
        }
        if (mPlayerImpl != null && isCurrentPlay) {
            if (mSeekDelegate != null) {
                mSeekDelegate.handleSeek(mPlayerImpl, position);
            } else {
                mPlayerImpl.seekTo(position);
            }
            mPlayerSdkReportBean.playerSdkStateBeans
                    .add(new PlayerStateBean(PRIVATE_STATE_CALL_SEEK_TO, String.valueOf(position)));
            // Stays set until BUFFERING_END, so a stall detected meanwhile is marked as a seek
            // stall.
            maybeCatonFromSeek = true;
        }
    }

    @Override
    public void reset() {
        printDLog("reset");
    }

    @Override
    public void release() {
        if (mIsRelease) {
            return;
        }
        // An invalid cache marked by addErrorMsg is deleted by the model's cache key before
        // anything else.
        if (mInvalidCache && mPlayContext != null && mPlayContext.getVideoProxyCacheManager() != null) {
            IPlayModel curBean = mCurBean;
            if (curBean != null && !TextUtils.isEmpty(curBean.cacheKey())) {
                mPlayContext.getVideoProxyCacheManager().deleteCache(curBean.cacheKey());
            }
        }
        mInvalidCache = false;
        mBufferControl.stopListen();
        mPlayerSdkReportBean.netSpeedBean.releaseSpeed = VivoVideoEngineUtils.getBitrateEstimate(mPlayContext);
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CALL_RELEASE));
        printDLog("release");
        if (mPlayerImpl != null) {
            // Shared current-play data is cleared only when the shared player is still bound to
            // this engine.
            clearCurrentPlayInfo();
            IPlayModel bean = mCurBean;
            if (bean != null) {
                bean.setUseProxy(true);
                if (!bean.isLive()) {
                    // Live models have no preload to cancel; all models send their reports here.
                    mPlayContext.getCacheControl().cancelPreload(mCurBean);
                }
                collectReportInfo();
            }
            mPlayerImpl.removePlayListener(mPlayerListener);
            // A recycled player survives the engine and is only reset, and only while bound to
            // this engine, so another engine's playback is not touched.
            if (mRecycle) {
                resetWhenRelease();
            } else {
                mPlayerImpl.release();
            }
        }

        VivoPlayerView playerView = getVivoPlayerView();
        // 软解时重新挂载播放视图以替换surface
        if (mPlayContext != null && mPlayContext.isFFmpegSoftDecode() && mUseSoftDecoder &&
                playerView != null) {
            BBKLog.d(TAG, "replace surface when release");
            final ViewGroup parent = (ViewGroup) playerView.getParent();
            if (parent != null && parent.indexOfChild(playerView) != -1) {
                int index = parent.indexOfChild(playerView);
                parent.removeView(playerView);
                parent.addView(playerView, index);
            }
        }

        if (playerView != null) {
            // Unbinding the player and removing the frame listener keeps view callbacks out of the
            // released engine.
            playerView.unbindPlayer();
            if (playerView instanceof UnitedPlayerView) {
                ((UnitedPlayerView) playerView).setFrameListener(null, mNeedFakeFirstFrame);
            }
            mVivoPlayerView = null;
        }

        mStartPlayTimeForOpenPlay = 0;
        // Nulling listeners and the player makes any late callback or call take the early returns
        // of the null checks.
        mReportEventListener = null;
        mLifeCycleListener = null;
        mBufferUpdateListener = null;
        mSizeChangedListener = null;
        mErrorListener = null;
        mInfoListener = null;
        mTimedTextListener = null;
        mPlayerListener = null;
        mPlayerImpl = null;
        mIsRelease = true;
        // The definition-switch helper player is released last.
        if (mPreLoadPlayer != null) {
            mPreLoadPlayer.release();
            mPreLoadPlayer = null;
        }
    }

    private void clearCurrentPlayInfo() {
        // A plain UnitedPlayer leaves shared data as it is; only a UnitedDataPlayer bound to this
        // engine clears it.
        UnitedPlayer sharePlayer = VivoVideoEngineShareData.getCurrentPlayer();
        if (!(sharePlayer instanceof UnitedDataPlayer)) {
            return;
        }
        UnitedDataPlayer unitedDataPlayer = (UnitedDataPlayer) sharePlayer;
        if (unitedDataPlayer.getRealPlayer() == this) {
            printDLog("clear player info");
            VivoVideoEngineShareData.setCurrentPlayUrl(null);
            VivoVideoEngineShareData.setCurrentCacheKey(null);
            VivoVideoEngineShareData.setCurrentPlayer(null);
        }
    }

    private void resetWhenRelease() {
        // Resets the shared player only while it is bound to this engine. Clearing needReset stops
        // the next engine's resetInternal, which resets only when that flag is set, from resetting
        // it a second time.
        if (isCurrentRealPlay() && mPlayerImpl instanceof UnitedDataPlayer) {
            printDLog("reset when release, bind:" + ((UnitedDataPlayer) mPlayerImpl).getRealPlayer());
            resetOrPause();
            ((UnitedDataPlayer) mPlayerImpl).setNeedReset(false);
        }
    }

    private void resetOrPause() {
        // Only calls reset on the player.
        mPlayerImpl.reset();
    }

    @Override
    public boolean isRelease() {
        return mIsRelease;
    }

    @Override
    public int getDuration() {
        // The call is made only while this engine is current. Negative values from the player
        // become 0, and the long is narrowed to int.
        boolean isCurrentPlay = isCurrentRealPlay();
        if (!isCurrentPlay) {
            BBKLog.w(TAG, "getDuration Failed");
        }

        int duration = 0;
        if (mPlayerImpl != null && isCurrentPlay) {
            long d = mPlayerImpl.getDuration();
            duration = d > 0 ? (int) d : 0;
        }
        return duration;
    }

    @Override
    public int getCurrentPosition() {
        // Same gate and clamp as getDuration, applied to the playback position.
        boolean isCurrentPlay = isCurrentRealPlay();
        if (!isCurrentPlay) {
            BBKLog.w(TAG, "getCurrentPosition Failed");
        }

        int currentPosition = 0;
        if (mPlayerImpl != null && isCurrentPlay) {
            long curPos = mPlayerImpl.getCurrentPosition();
            currentPosition = curPos > 0 ? (int) curPos : 0;
        }
        return currentPosition;
    }

    @Override
    public int getBufferedPosition() {
        // Same gate and clamp, applied to the buffered position.
        boolean isCurrentPlay = isCurrentRealPlay();
        if (!isCurrentPlay) {
            BBKLog.w(TAG, "getBufferedPosition Failed");
        }

        int bufferPos = 0;
        if (mPlayerImpl != null && isCurrentPlay) {
            long bufPos = mPlayerImpl.getBufferedPosition();
            bufferPos = bufPos > 0 ? (int) bufPos : 0;
        }
        return bufferPos;
    }

    @Override
    public int getOriginalDuration() {
        // Unlike getDuration there is no clamp: a negative value from the player is returned as
        // is, and values past Integer.MAX_VALUE wrap on the cast.
        boolean isCurrentPlay = isCurrentRealPlay();
        if (!isCurrentPlay) {
            BBKLog.w(TAG, "getDuration Failed");
        }
        return mPlayerImpl != null && isCurrentPlay ? (int) mPlayerImpl.getDuration() : 0;
    }

    @Override
    public int getOriginalCurrentPosition() {
        // Raw position, cast without clamping, for callers that must tell an unknown value apart
        // from 0.
        boolean isCurrentPlay = isCurrentRealPlay();
        if (!isCurrentPlay) {
            BBKLog.w(TAG, "getCurrentPosition Failed");
        }
        return mPlayerImpl != null && isCurrentPlay ?
                (int) mPlayerImpl.getCurrentPosition() : 0;
    }

    @Override
    public int getOriginalBufferedPosition() {
        // Raw buffered position, cast without clamping.
        boolean isCurrentPlay = isCurrentRealPlay();
        if (!isCurrentPlay) {
            BBKLog.w(TAG, "getBufferedPosition Failed");
        }
        return mPlayerImpl != null && isCurrentPlay ?
                (int) mPlayerImpl.getBufferedPosition() : 0;
    }

    @Override
    public PlayerType getPlayType() {
        return PlayerType.UNITED_PLAYER;
    }

    @Override
    public int getAudioSessionId() {
        // -1 when there is no player, for example after release.
        if (mPlayerImpl != null) {
            return mPlayerImpl.getAudioSessionId();
        }
        return -1;
    }

    @Override
    public VivoPlayerView getVivoPlayerView() {
        // Null both before setPlayerView and after release, and also once the view has been
        // collected.
        return mVivoPlayerView == null ? null : mVivoPlayerView.get();
    }

    @Override
    public String getContainerFormat() {
        // Exceptions from the player are logged and turned into an empty string, as in the other
        // format getters.
        try {
            boolean isCurrentPlay = isCurrentRealPlay();
            if (!isCurrentPlay) {
                BBKLog.w(TAG, "getContainerFormat Failed");
            }

            if (mPlayerImpl != null && isCurrentPlay) {
                return mPlayerImpl.getContainerFormat();
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return "";
    }

    @Override
    public String getMediaFormatByIndex(int trackType, int index) {
        try {
            if (mPlayerImpl != null) {
                return mPlayerImpl.getMediaFormat(trackType, index);
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return "";
    }

    @Override
    public String getVideoFormat() {
        try {
            boolean isCurrentPlay = isCurrentRealPlay();
            if (!isCurrentPlay) {
                BBKLog.w(TAG, "getVideoFormat Failed");
            }

            if (mPlayerImpl != null && isCurrentPlay) {
                return mPlayerImpl.getVideoFormat();
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return "";
    }

    @Override
    public String getAudioFormat() {
        try {
            boolean isCurrentPlay = isCurrentRealPlay();
            if (!isCurrentPlay) {
                BBKLog.w(TAG, "getAudioFormat Failed");
            }

            if (mPlayerImpl != null && isCurrentPlay) {
                return mPlayerImpl.getAudioFormat();
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return "";
    }

    @Override
    public IPlayModel getCurrentBean() {
        return mCurBean;
    }

    @Override
    public float getDownloadSpeed() {
        // Returns -1 unconditionally.
        return -1;
    }

    @Override
    public void changeToDlnaMode(boolean dlnaMode) {
    }

    @Override
    public SinglePlayerFullBean getReportPlayerBean() {
        return mPlayerSdkReportBean;
    }

    @Override
    public int getMediaTrackCount(int trackType) {
        // Exceptions from the player are logged, and 0 is returned.
        try {
            if (mPlayerImpl != null) {
                return mPlayerImpl.getMediaTrackCount(trackType);
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return 0;
    }

    @Override
    public Map<Integer, String> getMediaTrackMap(int i) {
        Map<Integer, String> map = new HashMap<>();
        try {
            if (mPlayerImpl != null && mPlayerImpl.getMediaTrackMap(i) != null
                    && mPlayerImpl.getMediaTrackMap(i).size() > 0) {
                map = SoundtrackUtils.soundTrackName(mPlayerImpl.getMediaTrackMap(i));
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return map;
    }

    @Override
    public int getSelectedMediaTrack(int trackType) {
        try {
            if (mPlayerImpl != null) {
                return mPlayerImpl.getSelectedMediaTrack(trackType);
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return 0;
    }

    @Override
    public VideoSizeInfo getVideoSizeInfo() {
        // Null without a player; the player's own info is returned otherwise.
        return mPlayerImpl == null ? null : mPlayerImpl.getVideoSizeInfo();
    }

    @Override
    public void setPlayerView(IPlayViewProvider playerView) {
        printDLog("setplayerview,playerview:" + playerView);
        if (mPlayerImpl == null) {
            return;
        }
        mVivoPlayerView = new WeakReference<>(playerView.getPlayView());
        if (getVivoPlayerView() != null) {
            // The argument also assigns mNeedFakeFirstFrame from the provider; doInit reuses that
            // flag when it re-attaches the view.
            setPlayViewInternal(playerView.getPlayView(), mPlayContext,
                    mNeedFakeFirstFrame = playerView.fakeFirstFrame());
        }
    }

    @Override
    public void setVideoTextureView(TextureView playerView) {
        printDLog("setVideoTextureView null");
        if (mPlayerImpl != null) {
            mPlayerImpl.setVideoTextureView(playerView);
        }
    }

    @Override
    public void setVideoTrackEnabled(boolean isEnable) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setVideoTrackEnabled(isEnable);
        }
    }

    @Override
    public void setVolume(float volume) {
        printDLog("setVolume");
        if (mPlayerImpl == null) {
            return;
        }
        mPlayerImpl.setVolume(volume);
    }

    @Override
    public void updateVolume(float leftVolume, float rightVolume) {
        if (mPlayerImpl != null) {
            mPlayerImpl.updateVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void setLooping(boolean isLoop) {
        printDLog("setLooping");
        if (mPlayerImpl == null) {
            return;
        }
        // Looping is applied even when this engine is not current; isLooping below reports it only
        // while current.
        mPlayerImpl.setLooping(isLoop);
    }

    @Override
    public boolean isLooping() {
        printDLog("isLooping");
        boolean isCurrentPlay = isCurrentRealPlay();
        if (!isCurrentPlay) {
            BBKLog.w(TAG, "isLooping Failed");
        }

        if (mPlayerImpl != null && isCurrentPlay) {
            return mPlayerImpl.isLooping();
        }
        return false;
    }

    @Override
    public void stop() {
        printDLog("stop");
        boolean isCurrentPlay = isCurrentRealPlay();
        if (!isCurrentPlay) {
            BBKLog.w(TAG, "stop Failed");
        }
        if (mPlayerImpl != null && isCurrentPlay) {
            // Stops the player only while this engine is current, recording CALL_STOP in the state
            // list.
            mPlayerImpl.stop();
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CALL_STOP));
        }
    }

    @Override
    public void setBufferDurationRange(int minDurationMs, int maxDurationMs) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setBufferDurationRange(minDurationMs, maxDurationMs);
        }
    }

    @Override
    public void setBufferLeve(int minLevelBuffer, int maxLevelBuffer) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setBufferLevel(minLevelBuffer, maxLevelBuffer);
        }
    }

    @Override
    public UnitedPlayer getPlayer() {
        return mPlayerImpl;
    }

    @Override
    public String getProxyUrl() {
        return mPlayerImpl != null ? mPlayerImpl.getProxyUrl() : null;
    }

    @Override
    public void selectMediaTrack(int trackType, int trackIndex) {
        try {
            if (mPlayerImpl != null) {
                mPlayerImpl.selectMediaTrack(trackType, trackIndex);
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
    }

    @Override
    @Deprecated
    public void openPlay(PlayerParams params) {
        // Bypasses createParams, reportStartPlay and the state list. It only stamps
        // mStartPlayTimeForOpenPlay, which fillNewReportBean uses as the first-render base when
        // startPlay never ran.
        if (mPlayerImpl == null || params == null) {
            return;
        }
        mStartPlayTimeForOpenPlay = System.currentTimeMillis();
        mPlayerImpl.openPlay(params);
    }

    @Override
    public void setSuspendBuffering(boolean suspend) {
        printDLog("setSuspendBuffering");
        if (mPlayerImpl != null) {
            mPlayerImpl.setSuspendBuffering(suspend);
        }
    }

    @Override
    public void onPlayerBusy() {
        printDLog("player busy");
    }

    @Override
    public void setOnLifeCycleListener(OnPlayerLifeCycleListener listener) {
        printDLog("setOnLifeCycleListener");
        mLifeCycleListener = new OnPlayerLifeCycleListener() {

            @Override
            public void onPrepared() {
                printDLog("onPrepared");
                if (!isCurrentRealPlay()) {
                    printDLog("onPrepared : not currentRealPlay");
                    return;
                }
                listener.onPrepared();
            }

            @Override
            public void onStarted() {
                printDLog("onStarted");
                if (!isCurrentRealPlay()) {
                    printDLog("onStarted : not currentRealPlay");
                    return;
                }
                listener.onStarted();
            }

            @Override
            public void onReleased() {
                printDLog("onReleased");
                if (!isCurrentRealPlay()) {
                    printDLog("onReleased : not currentRealPlay");
                    return;
                }
                listener.onReleased();
            }

            @Override
            public void onStopped() {
                printDLog("onStopped");
                if (!isCurrentRealPlay()) {
                    printDLog("onStopped : not currentRealPlay");
                    return;
                }
                listener.onStopped();
            }

            @Override
            public void onPaused() {
                printDLog("onPaused");
                if (!isCurrentRealPlay()) {
                    printDLog("onPaused : not currentRealPlay");
                    return;
                }
                listener.onPaused();
            }

            @Override
            public void onPreparing() {
                printDLog("onPreparing");
                if (!isCurrentRealPlay()) {
                    printDLog("onPreparing : not currentRealPlay");
                    return;
                }

                listener.onPreparing();
            }

            @Override
            public void onIdle() {
                printDLog("onIdle");
                if (!isCurrentRealPlay()) {
                    printDLog("onIdle : not currentRealPlay");
                    return;
                }

                listener.onIdle();
            }

            @Override
            public void onCarton(CatonFrameInfo frameInfo) {
                printDLog("onCarton");
                if (!isCurrentRealPlay()) {
                    printDLog("onCarton : not currentRealPlay");
                    return;
                }
                listener.onCarton(frameInfo);
            }

            @Override
            public void onFirstFrame(FirstFrameInfo frameInfo) {
                printDLog("onFirstFrame");
                if (!isCurrentRealPlay()) {
                    printDLog("onFirstFrame : not currentRealPlay");
                    return;
                }
                listener.onFirstFrame(frameInfo);
            }

            @Override
            public void onCompleted() {
                printDLog("onCompleted");
                if (!isCurrentRealPlay()) {
                    printDLog("onCompleted : not currentRealPlay");
                    return;
                }
                listener.onCompleted();
            }

            // Passed through without the current-engine check; a null answer makes
            // getFlowControlState fall back to the context setting.
            @Override public Boolean isFlowControl() {
                return listener.isFlowControl();
            }
        };
    }

    @Override
    public void setSearchAdapterListener(SearchAdapterListener listener) {
        this.mSearchAdapterListener = listener;
    }

    @Override
    public void onActivityPause() {
        IRealPlayerSyncApi.super.onActivityPause();
        UnitedPlayer sharePlayer = VivoVideoEngineShareData.getCurrentPlayer();
        if (!(sharePlayer instanceof UnitedDataPlayer)) {
            return;
        }
        UnitedDataPlayer unitedDataPlayer = (UnitedDataPlayer) sharePlayer;
        if (unitedDataPlayer.getRealPlayer() == this) {
            handleNewReportBean(true);
        }
    }

    @Override
    public void setOnBufferingUpdateListener(final OnPlayerBufferingUpdateListener listener) {
        printDLog("setOnBufferingUpdateListener");
        mBufferUpdateListener = new OnPlayerBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IRealPlayer mp, long speed) {
                if (!isCurrentRealPlay()) {
                    return;
                }
                listener.onBufferingUpdate(mp, speed);
            }
        };
    }

    @Override
    public void setOnInfoListener(final OnPlayerInfoListener listener) {
        printDLog("setOnInfoListener");
        mInfoListener = new OnPlayerInfoListener() {
            @Override
            public void onInfo(IRealPlayer mp, int what, int extra) {
                if (!isCurrentRealPlay()) {
                    return;
                }
                // Info code 200 marks the play as completed. When the player loops, a
                // PLAYBACK_COMPLETED state is also pushed through mPlayerListener. That runs the
                // full completion branch, which stops buffer control and notifies onCompleted.
                if (what == 200) {
                    if (mPlayerListener != null && mPlayerImpl != null
                            && mPlayerImpl.isLooping()) {
                        mPlayerListener.onStateChanged(Constants.PlayerState.PLAYBACK_COMPLETED);
                    }
                    mPlayCompleted = true;
                    getReportPlayerBean().isPlayCompleted = true;
                }
                listener.onInfo(mp, what, extra);
            }
        };
    }

    @Override
    public void setOnTimedTextListener(final OnPlayerTimedTextListener listener) {
        printDLog("setOnTimedTextListener");
        mTimedTextListener = new OnPlayerTimedTextListener() {
            @Override
            public void onTimedText(IRealPlayer mp, TimedText text) {
                if (!isCurrentRealPlay()) {
                    return;
                }
                listener.onTimedText(mp, text);
            }
        };
    }

    @Override
    public void setOnErrorListener(final OnPlayerErrorListener listener) {
        printDLog("setOnErrorListener");
        mErrorListener = new OnPlayerErrorListener() {
            @Override
            public void onError(IRealPlayer mp, com.vivo.playengine.engine.listener.ErrorInfo err) {
                if (!isCurrentRealPlay()) {
                    return;
                }
                listener.onError(mp, err);
            }
        };
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnPlayerVideoSizeChangedListener listener) {
        printDLog("setOnVideoSizeChangedListener");
        mSizeChangedListener = new OnPlayerVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IRealPlayer mp, int width, int height) {
                if (!isCurrentRealPlay()) {
                    return;
                }
                listener.onVideoSizeChanged(mp, width, height);
            }
        };
    }

    @Override
    public void setOnSeekCompleteListener(final OnPlayerSeekCompleteListener listener) {
        printDLog("setOnSeekCompleteListener");
        if (mPlayerImpl == null) {
            return;
        }
        mPlayerImpl.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                BBKLog.d(TAG, "onSeekComplete");
                if (!isCurrentRealPlay()) {
                    return;
                }
                listener.onSeekComplete(mPlayerWrapper);
            }
        });
    }

    @Override
    public void setSpeed(float ratio) {
        printDLog("setSpeed:" + ratio);
        // The speed is stored even without a player, so getSpeed returns the requested value.
        mSpeed = ratio;
        if (mPlayerImpl != null) {
            mPlayerImpl.setSpeed(ratio);
        }
    }

    @Override
    public float getSpeed() {
        return mSpeed;
    }

    @Override
    public String getPrepareAsyncContentId() {
        String contentId = "";
        if (!isRelease() && mIsPrepareAsync && mPrepareAsyncParams != null) {
            contentId = mPrepareAsyncParams.getContentId();
            if (TextUtils.isEmpty(contentId)) {
                contentId = "";
            }
        }
        return contentId;
    }

    @Override
    public String getTraceId() {
        return mPrivateTraceId;
    }

    @Override
    public void setSeekDelegate(SeekDelegate seekDelegate) {
        this.mSeekDelegate = seekDelegate;
    }

    @Override
    public void setDataSource(String dataSource) {
        printDLog("setDataSource");
        if (mPlayerImpl == null) {
            return;
        }
        try {
            mPlayerImpl.setDataSource(dataSource);
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        printDLog("setDataSource");
        if (mPlayerImpl == null) {
            return;
        }
        try {
            mPlayerImpl.setDataSource(context, uri);
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
    }

    @Override
    public void prepareAsync(IPlayModel playBean, boolean isEnablePreload) {
        printDLog("prepareAsyncWithBean");
        if (playBean == null) {
            return;
        }
        if (mPlayerImpl == null) {
            PreLoadErrorManager.getInstance().setValue("prerender_error",
                    playBean.uuid(), 2);
            return;
        }

        if (!playBean.ctx().getPlayRuntimeConfig().canPreloadPlayer(playBean, this)) {
            PreLoadErrorManager.getInstance().setValue("prerender_error",
                    playBean.uuid(), 3);
            return;
        }
        // Kept as the fallback model for code that needs a model before startPlay, such as
        // stall-threshold and buffer-range lookups.
        mPreBean = playBean;

        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CALL_PREPARE_ASYNC));
        mPlayerSdkReportBean.isPreload = true;
        PlayerParams params = createParams(mPlayerSdkReportBean, playBean, this, true, mPrivateTraceId);
        if (params == null) {
            PreLoadErrorManager.getInstance().setValue("prerender_error",
                    playBean.uuid(), 4);
            return;
        }
        mPlayerSdkReportBean.prepareAsyncTime = System.currentTimeMillis();
        // Set before the player opens, so a startPlay for this model takes the reuse path in
        // startPlayInternal.
        mIsPrepareAsync = true;
        // 区分预加载和播放
        params.setStartProxyCache(isEnablePreload);
        // The params are set on the player and then opened with play-when-ready off, so the player
        // prepares and may render without starting playback.
        mPlayerImpl.setPlayerParams(params);
        mPlayerImpl.setPlayWhenReady(false);
        mPlayerImpl.openPlay(params);
        mPrepareAsyncParams = params;

    }

    @Override
    public void setReportEventListener(ReportEventListener listener) {
        // While the field still holds the caching listener created at construction, the new
        // listener is attached to it. After release has nulled the field, the else branch stores
        // the listener directly.
        if (mReportEventListener instanceof ReportEventCacheListener) {
            ((ReportEventCacheListener) mReportEventListener).setReportListener(listener);
        } else {
            mReportEventListener = listener;
        }
    }

    /**
     * 设置MediaPlayer的View
     */
    private void setPlayViewInternal(final VivoPlayerView playerView, PlayContext mContext,
                                     final boolean isCreateBySurfaceTexture) {
        // Installs first-frame and stall detection first, then binds the player to the view,
        // stamping userSetSurface. When another engine owns the player, the view gets frame
        // listeners but no player.
        printDLog("setPlayViewInternal,playerview:" + playerView);
        if (playerView == null) {
            return;
        }
        addFrameListenerIfNeed(mContext, isCreateBySurfaceTexture);

        if (isCurrentRealPlay()) {
            TraceUtil.beginSection("playerView.setPlayer");
            mPlayerSdkReportBean.playerSdkAVBean.userSetSurface = String.valueOf(System.currentTimeMillis());
            playerView.setPlayer(mPlayerImpl);
            TraceUtil.endSection();
        }
    }

    /**
     * 初始化
     */
    public void doInit() {
        // Claims and reconfigures the player for this engine. resetInternal binds it, then the
        // wakelock, the default buffer window, the error, buffer, network and info listeners and a
        // new state listener are installed, and the view is re-attached. init, startPlay and start
        // may call it again.
        if (mPlayerImpl == null) {
            return;
        }
        resetInternal();
        mPlayerImpl.setPlayWhenReady(true);
        // The previous state listener is removed before a new one is made, so state events are not
        // delivered twice.
        if (mPlayerListener != null) {
            mPlayerImpl.removePlayListener(mPlayerListener);
        }
        mPlayerImpl.setScreenOnWhilePlaying(true);
        mPlayerImpl.setWakeMode(PlayContext.getAppCtx(), 10);
        // Defaults of 5000..10000 for both window and level. createParams applies the runtime
        // buffer level, and handleOnPrepared may shrink the window for short clips.
        mPlayerImpl.setBufferDurationRange(5000, 10000);
        mPlayerImpl.setBufferLevel(5000, 10000);
        mPlayerImpl.setOnErrorListener(mMediaErrorListener);
        mPlayerImpl.setOnBufferChangedListener(new BufferChangedListener(this));
        mPlayerImpl.setOnNetworkEventListener(new NetworkEventListener(this));
        // Only the variant with extras does any work. It stamps timing fields and, for code 114,
        // may detect soft decoding; it returns false in every case.
        mPlayerImpl.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                return false;
            }

            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra,
                                  Map<String, String> extras) {
                if (!isCurrentRealPlay()) {
                    return false;
                }
                // Codes 10003 to 10007 stamp live-stream phase times, named in the log text beside
                // each one.
                if (what == 10005) {
                    BBKLog.d(TAG, "onInfo what " + what + " MEDIA_INFO_IJK_OPEN_INPUT");
                    mLivePlayerFullBean.mOpenInputTime = System.currentTimeMillis();
                } else if (what == 10006) {
                    BBKLog.d(TAG, "onInfo what " + what + " MEDIA_INFO_IJK_FIND_STREAM_INFO");
                    mLivePlayerFullBean.mFindStreamInfoTime = System.currentTimeMillis();
                } else if (what == 10007) {
                    BBKLog.d(TAG, "onInfo what " + what + " MEDIA_INFO_IJK_COMPONENT_OPEN");
                    mLivePlayerFullBean.mCodecPreparedTime = System.currentTimeMillis();
                } else if (what == 10003) {
                    BBKLog.d(TAG, "onInfo what " + what + " MEDIA_INFO_IJK_AUDIO_DECODED_START");
                    mLivePlayerFullBean.mAudioDecodedTime = System.currentTimeMillis();
                } else if (what == 10004) {
                    BBKLog.d(TAG, "onInfo what " + what + " MEDIA_INFO_IJK_VIDEO_DECODED_START");
                    mLivePlayerFullBean.mVideoDecodedTime = System.currentTimeMillis();
                } else if (what == 110) {
                    mPlayerSdkReportBean.playerSdkAVBean.sniffVideoStartTime =
                            getStartPlayEventTimestamp(extras);
                } else if (what == 111) {
                    mPlayerSdkReportBean.playerSdkAVBean.sniffVideoEndTime =
                            getStartPlayEventTimestamp(extras);
                } else if (what == 100) {
                    mPlayerSdkReportBean.playerSdkAVBean.onPreparedTime =
                            getStartPlayEventTimestamp(extras);
                } else if (what == 103) {
                    mPlayerSdkReportBean.playerSdkAVBean.decodeVideoStartTime =
                            getStartPlayEventTimestamp(extras);
                } else if (what == 105) {
                    mPlayerSdkReportBean.playerSdkAVBean.decodeVideoEndTime =
                            getStartPlayEventTimestamp(extras);
                } else if (what == 104) {
                    mPlayerSdkReportBean.playerSdkAVBean.decodeAudioStartTime =
                            getStartPlayEventTimestamp(extras);
                } else if (what == 106) {
                    mPlayerSdkReportBean.playerSdkAVBean.decodeAudioEndTime =
                            getStartPlayEventTimestamp(extras);
                } else if (what == 109) {
                    mPlayerSdkReportBean.playerSdkAVBean.startPlayTime =
                            getStartPlayEventTimestamp(extras);
                    mPlayerSdkReportBean.playerSdkProxyBean.proxyStartPlay =
                            mPlayerSdkReportBean.playerSdkAVBean.startPlayTime;
                } else if (what == 113) {
                    mPlayerSdkReportBean.playerSdkAVBean.formatUnpack =
                            getStartPlayEventTimestamp(extras);
                } else if (what == 114) {
                    // The field is overwritten only while it still equals "-1", so a later codec
                    // re-init does not move the first init start.
                    if ("-1".equals(mPlayerSdkReportBean.playerSdkAVBean.videoCodecInitStart)) {
                        mPlayerSdkReportBean.playerSdkAVBean.videoCodecInitStart =
                                getStartPlayEventTimestamp(extras);
                    }
                    // Soft decoding is detected only when the context enables ffmpeg soft decoding
                    // and the decoder name extra contains "ffmpeg"; release then re-attaches the
                    // view.
                    if (mPlayContext != null && mPlayContext.isFFmpegSoftDecode() && extras != null
                            && extras.containsKey(KEY_NAME)) {
                        String decoderName = extras.get(KEY_NAME);
                        if (!TextUtils.isEmpty(decoderName) && decoderName.contains(KEY_FFMPEG)) {
                            mUseSoftDecoder = true;
                        }
                    }
                } else if (what == 115) {
                    mPlayerSdkReportBean.playerSdkAVBean.videoCodecInitEnd =
                            getStartPlayEventTimestamp(extras);
                } else if (what == 116) {
                    mPlayerSdkReportBean.playerSdkAVBean.setSurface =
                            getStartPlayEventTimestamp(extras);
                    mPlayerSdkReportBean.playerSdkAVBean.codecSetSurface =
                            getStartPlayEventTimestamp(extras);
                } else if (what == 117) {
                    mPlayerSdkReportBean.playerSdkAVBean.decodeNothingRead =
                            getStartPlayEventTimestamp(extras);
                } else if (what == 118) {
                    mPlayerSdkReportBean.playerSdkAVBean.audioCodecInitStart =
                            getStartPlayEventTimestamp(extras);
                } else if (what == 119) {
                    mPlayerSdkReportBean.playerSdkAVBean.audioCodecInitEnd =
                            getStartPlayEventTimestamp(extras);
                } else if (what == 120) {
                    mPlayerSdkReportBean.playerSdkAVBean.sniffReadDataStartTime =
                            getStartPlayEventTimestamp(extras);
                } else if (what == 121) {
                    mPlayerSdkReportBean.playerSdkAVBean.sniffReadDataEndTime =
                            getStartPlayEventTimestamp(extras);
                } else if (what == 1002) {
                    mPlayerSdkReportBean.playerSdkAVBean.codecFirstFrameTime =
                            getStartPlayEventTimestamp(extras);
                } else if (what == 130) {
                    mPlayerSdkReportBean.playerSdkAVBean.openUrlStart =
                            getStartPlayEventTimestamp(extras);
                } else if (what == 131) {
                    mPlayerSdkReportBean.playerSdkAVBean.openUrlEnd =
                            getStartPlayEventTimestamp(extras);
                }
                // Forwarded to the caller's listener through its wrapper, which drops events while
                // this engine is not current.
                if (mInfoListener != null) {
                    mInfoListener.onInfo(mPlayerWrapper, what, extra);
                }
                return false;
            }
        });
        // Each state from the bound player updates mPlayerState and the state list before
        // dispatch. A subclass can stop dispatch by returning false from onStateChanged, except
        // for RENDER_STARTED, which is handled anyway so that first-frame sequencing still
        // completes.
        mPlayerListener = new IPlayerListener() {
            @Override
            public void onStateChanged(Constants.PlayerState state) {
                BBKLog.i(TAG, "onStateChanged: " + state.name());
                // States that arrive while another engine owns the shared player are dropped
                // before they are stored or recorded.
                if (!isCurrentRealPlay()) {
                    return;
                }

                mPlayerState = state;
                printDLog("onStateChangedReceive: " + state.name());
                mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(state.name()));
                if (!VivoVideoEngine.this.onStateChanged(state) && state != Constants.PlayerState.RENDER_STARTED) {
                    return;
                }
                switch (state) {
                    case IDLE:
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onIdle();
                        }
                        break;
                    case END:
                    case STOPPED:
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onStopped();
                        }
                        break;
                    case INITIALIZED:
                    // INITIALIZED and PREPARING both report preparing. Live models stamp the
                    // preparing time, and a buffering update carries getBufferSpeedByte.
                    case PREPARING:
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
                    case PREPARED:
                        // Prepared goes through flow control; with it on, the notification waits
                        // for callPrepared.
                        handleOnPrepared(getFlowControlState());
                        break;
                    case RENDER_STARTED:
                        handleRenderStarted();
                        break;
                    case STARTED:
                        if (mCurBean != null && mCurBean.isLive()) {
                            mLivePlayerFullBean.mLiveStartPullTime = System.currentTimeMillis();
                        }
                        // mStarted is set before handleOnStarted, so callPrepared can still send
                        // started if flow control holds it back now.
                        mStarted = true;
                        handleOnStarted(getFlowControlState());
                        mBufferControl.startListen();
                        break;
                    case PAUSED:
                        mBufferControl.stopListen();
                        onLifeCyclePaused();
                        break;
                    case PLAYBACK_COMPLETED:
                        mBufferControl.stopListen();
                        mPlayCompleted = true;
                        getReportPlayerBean().isPlayCompleted = true;

                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onCompleted();
                        }
                        break;
                    // A buffering stall is reported to lifecycle listeners as preparing, together
                    // with a buffering speed update.
                    case BUFFERING_START:
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onPreparing();
                        }
                        BBKLog.i(TAG, "onBufferingUpdate: speed byte: " + getBufferSpeedByte());
                        if (mBufferUpdateListener != null) {
                            mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, getBufferSpeedByte());
                        }
                        break;
                    case BUFFERING_END:
                        // Closes the seek window opened by seekTo.
                        maybeCatonFromSeek = false;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(int error, String errorDetail,
                                Map<String, Object> extraInfoMap) {
                if (!isCurrentRealPlay()) {
                    return;
                }
                handleError(error, errorDetail, extraInfoMap);
            }

            @Override
            public void onBufferingUpdate(int percent) {
                BBKLog.i(TAG,
                        "onBufferingUpdate: percent: " + percent + ", buffer position:" + getBufferedPosition());
                if (!isCurrentRealPlay()) {
                    return;
                }
                if (mBufferUpdateListener != null) {
                    mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, percent);
                }
                onBufferingPositionUpdate(getBufferedPosition(), percent);
            }

            @Override
            public void onBufferingSpeedUpdate(long speed) {
                if (!isCurrentRealPlay()) {
                    return;
                }
                if (mBufferUpdateListener != null) {
                    mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, speed);
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                if (!isCurrentRealPlay()) {
                    return;
                }
                VivoVideoEngine.this.onVideoSizeChanged(width, height);
                if (mSizeChangedListener != null) {
                    mSizeChangedListener.onVideoSizeChanged(mPlayerWrapper, width, height);
                }
            }

            @Override
            public void onCmd(Constants.PlayCMD cmd) {

            }

            @Override
            public void onTrackChanged(int trackType) {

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
        };
        // Tagged with this engine's hash code when added, so each engine's listener is registered
        // under its own key.
        mPlayerImpl.addPlayListener(mPlayerListener, String.valueOf(hashCode()));

        VivoPlayerView playerView = getVivoPlayerView();
        // The view's first-frame detection is reset before re-attaching, so the next frame counts
        // as a new first frame.
        if (playerView != null && mPlayContext != null) {
            if (playerView instanceof UnitedPlayerView) {
                ((UnitedPlayerView) playerView).resetFirstFrameInternal();
            }
            setPlayViewInternal(playerView, mPlayContext, mNeedFakeFirstFrame);
        }
    }

    private void addFrameListenerIfNeed(PlayContext mContext, boolean isCreateBySurfaceTexture) {
        // Without a live view nothing is installed and no first frame is produced here, so under
        // flow control prepared waits until a view is set.
        if (mVivoPlayerView == null || getVivoPlayerView() == null) return;
        VivoPlayerView playerView = getVivoPlayerView();

        if (playerView instanceof UnitedPlayerView) {
            UnitedPlayerView united = (UnitedPlayerView) playerView;
            // Frame callbacks are used only for a UnitedPlayerView whose hook view is a
            // TextureView; every other view gets the synthetic first frame at the end.
            if (united.getHookSurfaceView() instanceof TextureView) {
                IPlayModel bean = mCurBean == null ? mPreBean : mCurBean;
                // The stall threshold comes from the runtime config for the current or prepared
                // model; zero or negative falls back to the context default.
                long catonTime =
                        mContext.getPlayRuntimeConfig().catonTime(bean);
                if (catonTime <= 0) {
                    catonTime = mContext.getCatonTime();
                }
                united.addCartonCheckTask(catonTime, mContext.isCatonCheckWhenStart());
                united.setFrameListener(new UnitedPlayerView.FrameListener() {

                    @Override
                    public void onKeyFrame(int frameType, FrameInfo frameInfo) {
                        // 0: 首帧, 1: 卡顿, 2: 卡顿恢复后的首帧
                        switch (frameType) {
                            case 0:
                                if (!(frameInfo instanceof FirstFrameInfo)) {
                                    return;
                                }
                                onFirstFrame((FirstFrameInfo) frameInfo);
                                // With fake first frames, the drawn frame also counts as render
                                // start when RENDER_STARTED has not come yet.
                                if (mNeedFakeFirstFrame && !mRenderStarted) {
                                    handleRenderStarted();
                                }
                                break;
                            case 1:
                                if (!(frameInfo instanceof CatonFrameInfo)) {
                                    return;
                                }
                                onFrameCaton((CatonFrameInfo) frameInfo);
                                break;
                            case 2:
                                if (!(frameInfo instanceof FirstFrameAfterCatonInfo)) {
                                    return;
                                }
                                FirstFrameAfterCatonInfo catonInfo = (FirstFrameAfterCatonInfo) frameInfo;
                                onFirstFrameAfterCaton(catonInfo.recoverUseTime);
                                break;
                            default:
                                break;
                        }
                    }

                    public void onFirstFrame(FirstFrameInfo firstFrameInfo) {
                        handleOnFirstFrame(firstFrameInfo,getFlowControlState());
                    }

                    public void onFirstFrameAfterCaton(long useTime) {
                        BBKLog.d(TAG,"onFirstFrameAfterCaton, useTime:"+useTime);
                        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(
                                PRIVATE_STATE_FIRST_FRAME_AFTER_CATON_DIED,
                                String.valueOf(useTime)));
                    }

                    // A stall before any first frame is labelled separately from a stall during
                    // playback. The seek flag tells listeners whether a seek probably caused it.
                    public void onFrameCaton(CatonFrameInfo catonFrameInfo) {
                        if (mDrawFirstFrame != null) {
                            mPlayerSdkReportBean.playerSdkStateBeans.add(
                                    new PlayerStateBean(PRIVATE_STATE_CATON_DIED));
                        } else {
                            mPlayerSdkReportBean.playerSdkStateBeans.add(
                                    new PlayerStateBean(PRIVATE_STATE_CATON_DIED_BEFORE_PLAY));
                        }

                        catonFrameInfo.seekCaton = maybeCatonFromSeek;
                        printDLog("is seek carton:" + catonFrameInfo.seekCaton);
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onCarton(catonFrameInfo);
                        }
                    }

                    @Override
                    public boolean isCatonCheckEnable() {
                        return isPlaying() && mPlayerState != null
                                && mPlayerState != Constants.PlayerState.PAUSED
                                && mPlayerState != Constants.PlayerState.STOPPED
                                && mPlayerState != Constants.PlayerState.PLAYBACK_COMPLETED
                                && !isRelease()
                                && mVivoPlayerView != null
                                && mVivoPlayerView.get() != null
                                && mVivoPlayerView.get().isAttachedToWindow();

                    }
                }, isCreateBySurfaceTexture);
                return;
            }
        }

        // A synthetic first frame stamped now. mDrawFirstFrame is assigned before the call, so
        // under flow control handleOnFirstFrame takes its already-drawn branch, and prepared and
        // first frame come later from callPrepared through handleRenderStarted.
        handleOnFirstFrame(mDrawFirstFrame = new FirstFrameInfo(System.currentTimeMillis(), true),
                getFlowControlState());
    }

    private boolean getFlowControlState() {
        // A non-null answer from the lifecycle listener wins; otherwise the context's flow-control
        // setting applies.
        if (mLifeCycleListener == null || mLifeCycleListener.isFlowControl() == null) {
            return mPlayContext.flowControlState();
        }

        return mLifeCycleListener.isFlowControl();
    }

    private void handleOnStarted(boolean flow) {
        // Without flow control started is forwarded at once. With it, started is forwarded only
        // after callPrepared; until then callPrepared forwards it later through mStarted.
        if (!flow) {
            notifyStarted();
            return;
        }

        if (mCanNotifyStarted) {
            notifyStarted();
        }
    }

    private void handleOnPrepared(boolean flow) {
        // The buffer window is adjusted whatever the flow-control state; the prepared notification
        // is deferred to callPrepared when flow control is on.
        resetBufferDurationRange();
        if (flow) return;
        onPrepared();
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onPrepared();
        }
    }

    private void handleOnFirstFrame(FirstFrameInfo firstFrameInfo, boolean flow) {
        // Without flow control the first frame is stored and sent at once, and both labels are
        // recorded.
        if (!flow) {
            mDrawFirstFrame = firstFrameInfo;
            printDLog("single player receive first frame when flow control == false");
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_FIRST_FRAME));
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_NOTIFY_FIRST_FRAME));
            if (mLifeCycleListener != null) {
                mLifeCycleListener.onFirstFrame(mDrawFirstFrame);
            }
            return;
        }

        // Under flow control a repeated first frame only retries callPrepared, and only for a
        // shared container that holds the player.
        if (mDrawFirstFrame != null) {
            if (mSearchAdapterListener != null && mSearchAdapterListener.shareContiansPlayer()) {
                printDLog("single player receive first frame for sharedPlayer");
                callPrepared();
            }
            return;
        }

        // The first frame under flow control is stored and callPrepared is tried; it stays closed
        // until render has started.
        mDrawFirstFrame = firstFrameInfo;
        printDLog("single player receive first frame");
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_FIRST_FRAME));
        callPrepared();
    }

    private void notifyStarted() {
        // Needs a lifecycle listener. onStarting(true) goes to it and to the subclass hook only
        // before the first start; later starts only send onStarted.
        if (mLifeCycleListener == null) {
            return;
        }
        if (mFirstStart) {
            mLifeCycleListener.onStarting(mFirstStart);
            onStarting(mFirstStart);
            mFirstStart = false;
        }
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_NOTIFY_STARTED));
        mLifeCycleListener.onStarted();
    }

    private void callPrepared() {
        // Fires prepared, first frame and, if STARTED already came, started, once a first frame is
        // drawn and render has started. The MEDIA_PLAYER type counts as render-started here.
        // Example under flow control: the first frame arrives while the gate is closed, then
        // RENDER_STARTED sets mRenderStarted and calls again, and the gate opens.
        if (mPlayerImpl != null && mPlayerImpl.getPlayerType() == Constants.PlayerType.MEDIA_PLAYER) {
            mRenderStarted = true;
        }
        BBKLog.d(TAG, "callPrepared : %s, %s, %s", mDrawFirstFrame, mRenderStarted, this);
        if (mDrawFirstFrame == null || !mRenderStarted) {
            return;
        }
        onPrepared();
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onPrepared();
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

    private void handleRenderStarted() {
        // The first call per engine stamps the first render time. For non-image models it also
        // copies format, bitrate (player value / 1000, so 2500000 becomes 2500), size and fps into
        // the report and sends first-frame event type 2. Every call refreshes the first-frame
        // stamps.
        mPlayerSdkReportBean.isPlay = 1;
        if (mFirstRenderTime == 0) {
            mPlayerSdkReportBean.netSpeedBean.firstFrameSpeed = VivoVideoEngineUtils.getBitrateEstimate(mPlayContext);
            mFirstRenderTime = System.currentTimeMillis();
            getReportPlayerBean().firstRenderTime = mFirstRenderTime;
            long diffCreateTime = mFirstRenderTime - mFirstStartPlayTime;
            long diffStageTime = mFirstRenderTime - mFirstStartPlayTime;
            if (mCurBean != null && !mCurBean.isImage()) {
                String videoFormat = mPlayerImpl.getVideoFormat();
                long bitrate = mPlayerImpl.getBitrate() / 1000;
                String bitrateStr = String.valueOf(bitrate);
                String resolution =
                        String.valueOf(mPlayerImpl.getVideoWidth() + "x" + mPlayerImpl
                                .getVideoHeight());
                getReportPlayerBean().cBitrate = bitrate;
                getReportPlayerBean().cVideoFormat = mPlayerImpl.getVideoFormat();
                getReportPlayerBean().cAudioFormat = mPlayerImpl.getAudioFormat();
                getReportPlayerBean().cHeight = mPlayerImpl.getVideoHeight();
                getReportPlayerBean().cWidth = mPlayerImpl.getVideoWidth();
                getReportPlayerBean().cFps = (int) mPlayerImpl.getVideoFrameRate();
                long moovPos = -1;
                long moovSize = -1;
                String mediaInfo = mPlayerImpl.getMediaInfo();
                // moov size and position come from the player's media info JSON; they stay -1 when
                // the info is empty or a key is missing.
                if (!TextUtils.isEmpty(mediaInfo)) {
                    try {
                        BBKLog.i(TAG, "getMediaInfo: " + mediaInfo);
                        JSONObject obj = new JSONObject(mediaInfo);
                        moovSize = obj.getLong("moov_size");
                        moovPos = obj.getLong("moov_pos");
                    } catch (Exception e) {
                        BBKLog.i(TAG, "getMediaInfo err: " + e.getMessage());
                    }

                }
                if (mReportEventListener != null) {
                    ReportFirstFrameInfo firstFrameInfo =
                            new ReportFirstFrameInfo(mPrivateTraceId, mUseProxy, mUsePlayerSwap,
                                    sCount, mFirstRenderTime,
                                    diffCreateTime, diffStageTime, mCacheSizeWhenOpen, videoFormat,
                                    bitrateStr, resolution, getReportPlayerBean(), moovPos,
                                    moovSize);
                    ReportEvent event =
                            ReportEvent.create(2, mCurBean, this, firstFrameInfo);
                    mReportEventListener.onReport(event);
                }
            }
            printDLog("singler_player first render diffCreateTime: " + diffCreateTime + ",diffStageTime:" + diffStageTime);
        }
        long recordTime = System.currentTimeMillis();
        mPlayerSdkReportBean.playerSdkAVBean.firstFrameTime =
                String.valueOf(recordTime);
        mPlayerSdkReportBean.playerSdkAVBean.userFirstFrameTime = String.valueOf(recordTime);
        mRenderStarted = true;

        // Live models get a synthetic first frame here, since callPrepared needs one.
        if (mCurBean != null && mCurBean.isLive()) {
            mLivePlayerFullBean.mLivePreparedTime = recordTime;
            mLivePlayerFullBean.mRenderStartedTime = recordTime;
            mDrawFirstFrame = new FirstFrameInfo(System.currentTimeMillis(), true);
        }

        // Reads the context flag directly, not getFlowControlState, so a listener's isFlowControl
        // does not affect this step.
        if (!mPlayContext.flowControlState()) {
            return;
        }

        callPrepared();
    }

    private long getBufferSpeedByte() {
        // Returns a random figure from 100 to 199 times 1024, so 102400 to 203776.
        Random random = new Random();
        int speedRandom = random.nextInt(100) + 100;
        return (speedRandom * 1024L);
    }

    private String getStartPlayEventTimestamp(Map<String, String> extras) {
        // Uses the player's "timestamp" extra when present, otherwise the current time as a
        // string.
        if (extras != null && extras.containsKey("timestamp")) {
            return extras.get("timestamp");
        }
        return String.valueOf(System.currentTimeMillis());
    }

    private void resetInternal() {
        // Claims the player for this engine and clears the first-frame state. It is skipped
        // entirely, clearing nothing, when the search adapter reports a shared container that
        // holds the player.
        printDLog("resetInternal");

        if (mSearchAdapterListener != null && mSearchAdapterListener.shareContiansPlayer()) {
            BBKLog.d(TAG, "share_player resetInternal stop");
            return;
        }
        if (mPlayerImpl == null) {
            return;
        }
        TraceUtil.beginSection("mPlayerImpl.reset");
        if (mPlayerImpl instanceof UnitedDataPlayer) {
            UnitedDataPlayer dataPlayer = (UnitedDataPlayer) mPlayerImpl;
            IRealPlayer boundPlayer = dataPlayer.getRealPlayer();
            // A player bound to another engine that flagged needReset is reset first; a player
            // bound to this engine, or unbound, is not reset.
            if (boundPlayer != null && boundPlayer != this && dataPlayer.isNeedReset()) {
                printDLog("reset when init, bind:" + dataPlayer.getRealPlayer());
                resetOrPause();
            }
        }
        if (mPlayerImpl instanceof UnitedDataPlayer) {
            ((UnitedDataPlayer) mPlayerImpl).setRealPlayer(this);
        }
        TraceUtil.endSection();

        // Cleared so the next first frame and render start of this binding open the gate in
        // callPrepared again.
        mDrawFirstFrame = null;
        mRenderStarted = false;
        VivoPlayerView playerView = getVivoPlayerView();
        if (playerView instanceof UnitedPlayerView) {
            ((UnitedPlayerView) playerView).resetFirstFrameInternal();
        }
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CALL_RESET));
    }

    public void onVideoSizeChanged(int width, int height) {
    }

    /**
     * 收集上报数据
     */
    public void collectReportInfo() {
        // Needs both a report listener and a current model. It sends, in order: the new-format
        // report (type 7), the full play info (type 3) with the surface replacement count, the
        // stuck info (type 4) with the player's loading info and type, and for live models the
        // live report (type 5).
        if (this.mReportEventListener == null || mCurBean == null) {
            return;
        }
        handleNewReportBean(false);
        ReportBaseInfo baseInfo = new ReportFullPlayInfo(mPrivateTraceId, mUseProxy, mUsePlayerSwap,
                mPlayerSdkReportBean, false);
        baseInfo.getFullBean().replaceSurfaceCount = mReplaceSurfaceCount;
        ReportEvent event = ReportEvent.create(3,
                mCurBean, this, baseInfo);
        mReportEventListener.onReport(event);

        ReportPlayStuckInfo playStuckInfo = new ReportPlayStuckInfo(
                mPrivateTraceId, mUseProxy, mUsePlayerSwap, false, getReportPlayerBean());
        UnitedPlayer player = getPlayer();
        if (player != null) {
            playStuckInfo.setMediaLoadingInfo(player.getLoadingInfo());
            playStuckInfo.setPlayerType(player.getPlayerType());
        }
        ReportEvent playStuckEvent = ReportEvent.create(4, mCurBean,
                this, playStuckInfo);
        mReportEventListener.onReport(playStuckEvent);

        if (mCurBean.isLive()) {
            notifyLiveReport();
        }
    }

    private static PlayerParams createParams(SinglePlayerFullBean aReportBean, IPlayModel aCurBean,
                                             VivoVideoEngine finalEngine, boolean isPreload, String traceId) {
        if (finalEngine == null) return null;
        if (aCurBean == null) return null;
        String url = aCurBean.address();
        if (StringUtils.isNullOrEmpty(url)) return null;
        url = VideoUtils.getRealPlayUrl(Uri.parse(url));

        if (!isPreload) {
            printDLog("startPlay url:" + aCurBean, finalEngine);
        } else {
            printDLog("prepare Play url:" + aCurBean, finalEngine);
        }
        if (StringUtils.isNullOrEmpty(url)) {
            if (finalEngine.mErrorListener != null) {
                com.vivo.playengine.engine.listener.ErrorInfo errorInfo =
                        new com.vivo.playengine.engine.listener.ErrorInfo("20000", -1);
                finalEngine.mErrorListener.onError(finalEngine.mPlayerWrapper, errorInfo);
            }
            return null;
        }

        String cacheKey = aCurBean.playVideoUniqId();
        String contentId = aCurBean.videoId();
        PlayerParams sp = new PlayerParams(url);
        sp.setContentId(aCurBean.videoId());
        String localProxyUrl = aCurBean.getShareUrl();
        if (!TextUtils.isEmpty(localProxyUrl)) {
            BBKLog.i(TAG, "localProxyUrl ");
            sp.setShareUrl(localProxyUrl);
        }
        sp.setIsPreload(isPreload);
        sp.setOpenTrafficStat(true);
        sp.setTraceId(traceId);
        // The proxy buffer bounds are 131072 and 524288 bytes, that is 128 KiB and 512 KiB.
        sp.setProxyBufferSizeBytes(131072L, 524288L);
        sp.setAppId(aCurBean.ctx().getModule());
        sp.setUseRangeRequest(aCurBean.useRangeDownload());
        String userAgent = null;
        if(aCurBean.extras() != null) {
            userAgent = aCurBean.extras().get("User-Agent");
        }

        if(!TextUtils.isEmpty(userAgent)) {
            sp.setUserAgent(userAgent);
        }

        // 512 * 256 = 131072 bytes between continue-loading checks.
        sp.setContinueLoadingCheckIntervalBytes(512 * 256);
        sp.setUsePcdn(aCurBean.isUsePcdn());
        // A model with a saved position above 0 resumes there and records it as the report's start
        // position; image models then use their image position instead.
        int bookmarkPoint = aCurBean.getCurrentPosition();
        if (bookmarkPoint > 0) {
            sp.setBookmarkPoint(bookmarkPoint);
            finalEngine.getReportPlayerBean().startCurrentPosition = bookmarkPoint;
        }
        if (aCurBean.isImage()) {
            sp.setBookmarkPoint(aCurBean.getImagePosition());
        }

        // Proxy caching needs both a cacheable model and proxy enabled in the module's SDK config.
        if (aCurBean.canCache() && SdkConfig.getInstance(finalEngine.mPlayContext.getModule()).isProxyEnabled()) {
            printDLog("use proxy cache", finalEngine);

            // With player timeouts enabled, reads time out after 10 s and a preload timeout is not
            // retried; otherwise the read timeout is Integer.MAX_VALUE. The connect timeout is 3 s
            // on both paths.
            if (aCurBean.ctx().isEnablePlayerTimeout()) {
                sp.setRetryWhenPreloadTimeOut(false);
                sp.setReadTimeoutMillis(10000);
            } else {
                sp.setReadTimeoutMillis(Integer.MAX_VALUE);
            }
            sp.setConnectTimeoutMillis(3 * 1000);
            finalEngine.mUseProxy = true;
            sp.setUseProxyCache(true);
            sp.setUseProxyDataSource(finalEngine.mPlayContext.isUseProxyDataSource());
            aReportBean.useProxy = "1";
        } else {
            printDLog("use origin player", finalEngine);
            finalEngine.mUseProxy = false;
            sp.setCacheMedia(!(!TextUtils.isEmpty(aCurBean.address())
                    && aCurBean.address().startsWith("file")));
            aReportBean.useProxy = "0";
        }
        sp.setDisableProxy(aCurBean.ctx().getPlayRuntimeConfig().disableProxy());
        sp.setCacheKey(cacheKey);
        sp.setSeedUrl(aCurBean.seedAddress());

        StringBuilder msg = new StringBuilder();
        msg.append("play by videoId, count:");
        msg.append(sCount).append(",originId:").append(contentId).append(",cachekey:");
        BBKLog.d(TAG, msg.append(cacheKey).toString());
        VivoVideoEngineUtils.addSharedFileDir(aCurBean);
        sp.setUseCustomLoadControl(true);
        sp.setUseMpdContent(aCurBean.useMpdContent());
        sp.setMpdContent(aCurBean.getMpdContent());
        sp.setDashManifest(aCurBean.getDashManifest());
        sp.setFormatIndex(aCurBean.getFormatIndex());
        // Buffer control gets the runtime window for this model, and the player gets the runtime
        // level directly, replacing the 5000..10000 default from doInit.
        Pair<Integer, Integer> bufferRange = aCurBean.ctx().getPlayRuntimeConfig().getWaterBufferRange(
                aCurBean, finalEngine);
        finalEngine.mBufferControl.init(finalEngine, aCurBean, bufferRange.first, bufferRange.second, aCurBean.videoId());

        Pair<Integer, Integer> bufferLevel =
                aCurBean.ctx().getPlayRuntimeConfig().getWaterBufferLevel(aCurBean, finalEngine);
        finalEngine.mPlayerImpl.setBufferLevel(bufferLevel.first, bufferLevel.second);
        if (finalEngine.mEnableOptVolume) {
            try {
                // Volume strings such as "-14.5 dB" lose the " dB" suffix and are parsed to
                // -14.5f. A parse failure ends the block, so a bad mean value also leaves the max
                // unset.
                sp.setBaseAudioVolume(finalEngine.mBaseAudioVolume);
                String meanVolume = aCurBean.meanVolume();
                if (!TextUtils.isEmpty(meanVolume)) {
                    sp.setMeanAudioVolume(
                            Float.parseFloat(meanVolume.replace(" dB", "")));
                }
                String maxVolume = aCurBean.maxVolume();
                if (!TextUtils.isEmpty(maxVolume)) {
                    sp.setMaxAudioVolume(
                            Float.parseFloat(maxVolume.replace(" dB", "")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        printDLog(new StringBuilder("base volume:")
                .append(sp.getBaseAudioVolume())
                .append(",mean volume:")
                .append(sp.getMeanAudioVolume())
                .append(",max volume:").append(sp.getMaxAudioVolume()).toString(), finalEngine);
        return sp;
    }

    /**
     * 处理SDK内部生成的上报数据
     */
    private void handleNewReportBean(boolean appInterrupt) {
        // Fills both report beans and sends event type 7. fillOldReportBean clears isExit and it
        // is then set from appInterrupt, so activity pause reports true and release reports false.
        // In debuggable contexts a missing pkgName, upSource or playScene throws a
        // RuntimeException.
        long curr = System.currentTimeMillis();
        fillOldReportBean(mPlayerSdkReportBean);
        mPlayerSdkReportBean.isExit = appInterrupt;
        fillNewReportBean(mReportBean, mPlayerSdkReportBean, curr);
        ReportEvent event = ReportEvent.create(
                7, mCurBean, this, mReportBean);
        mReportEventListener.onReport(event);
        if (mPlayContext != null && mPlayContext.isDebuggable()) {
            if (!checkReportBean(mReportBean)) {
                throw new RuntimeException(
                        "REPORT_EVENT_NEW_FULL_PLAY_INFO missing report param");
            }
        }
    }

    private void fillOldReportBean(SinglePlayerFullBean playerSdkReportBean) {
        // Copies identity, time since the first start and stall statistics into the SDK bean. The
        // statistics come from the player's loading info, measured from the first render time up
        // to now.
        if (mCurBean != null) {
            playerSdkReportBean.contentId = mCurBean.videoId();
        }
        playerSdkReportBean.traceId = TextUtils.isEmpty(mPrivateTraceId) ? ("null") : mPrivateTraceId;
        playerSdkReportBean.isExit = false;
        playerSdkReportBean.leaveDuration = System.currentTimeMillis()
                - mFirstStartPlayTime;
        if (mPlayerImpl != null && mPlayerImpl.getLoadingInfo() != null
                && mPlayerImpl.getLoadingInfo().getBufferInfo() != null) {
            BufferInfo bufferInfo = new BufferInfo(mPlayerImpl.getLoadingInfo().getBufferInfo(), mFirstRenderTime,
                    System.currentTimeMillis());
            BufferInfo.ReportInfo report = bufferInfo.mReportInfo;
            playerSdkReportBean.catonTime = (int) report.mTotalCatonTime;
            playerSdkReportBean.catonCount = (int) report.mTotalCatonCount;
            playerSdkReportBean.catonTime1s = (int) report.mCatonTime;
            playerSdkReportBean.catonCount1s = (int) report.mCatonCount;
            playerSdkReportBean.catonCountSeek1s = (int) report.mSeekCatonCount;
            playerSdkReportBean.catonTimeSeek1s = (int) report.mSeekCatonTime;
            playerSdkReportBean.catonCountNoSeek1s = (int) report.mNoSeekCatonCount;
            playerSdkReportBean.catonTimeNoSeek1s = (int) report.mNoSeekCatonTime;
            playerSdkReportBean.catonCountReplay1s = (int) report.mReplayCatonCount;
            playerSdkReportBean.catonTimeReplay1s = (int) report.mReplayCatonTime;
        }
    }

    private void buildPreRenderInfo(VivoEngineReportBean bean,
            SinglePlayerFullBean reportBean) {
        if (bean == null || reportBean == null) {
            return;
        }

        if (reportBean.playerSdkStateBeans == null
                || reportBean.playerSdkStateBeans.size() <= 0) {
            return;
        }

        for (PlayerStateBean stateBean : reportBean.playerSdkStateBeans) {
            String state = stateBean.state;
            if (TextUtils.isEmpty(state)) {
                continue;
            }

            if (PRIVATE_STATE_CALL_START_PLAY.equals(state)) {
                return;
            }

            if (PRIVATE_STATE_CALL_PREPARE_ASYNC.equals(state)) {
                bean.preRenderStartTs = stateBean.receiveStateTime;
                continue;
            }

            if ("PREPARED".equals(state)) {
                bean.preRenderEndTs = stateBean.receiveStateTime;
                return;
            }
        }
    }

    private void copyProxyInfo(VivoEngineReportBean bean, PlayerSdkProxyBean proxyBean) {
        // Copies the proxy task stamps and error fields into the report; a null bean or proxy info
        // leaves it as it is.
        if (bean == null || proxyBean == null) {
            return;
        }

        bean.proxyAddTask = proxyBean.proxyAddTask;
        bean.proxyStartTask = proxyBean.proxyStartTask;
        bean.proxyReady = proxyBean.proxyReady;
        bean.proxyFinished = proxyBean.proxyFinished;
        bean.proxyError = proxyBean.proxyError;
        bean.proxyErrorMsg = proxyBean.proxyErrorMsg;
        bean.proxyForbidden = proxyBean.proxyForbidden;
        bean.proxyPlayError = proxyBean.proxyPlayError;
    }

    /**
     * 填充上报数据
     */
    private void fillNewReportBean(VivoEngineReportBean reportBean, SinglePlayerFullBean playerSdkBean, long curr) {
        // Derives the flat report from the SDK bean, the player, the view and the shared managers.
        // It reads mPlayerImpl throughout, which is why release sends reports before dropping the
        // player.
        reportBean.releaseTs = String.valueOf(System.currentTimeMillis());
        buildPreRenderInfo(reportBean, playerSdkBean);
        reportBean.contentId = playerSdkBean.contentId;
        reportBean.stateList = JsonUtils.encode(playerSdkBean.playerSdkStateBeans);
        // When render start was never stamped, the time of the first FIRST_FRAME state entry
        // stands in for it, and mFirstRenderTime is updated too.
        if (playerSdkBean.firstRenderTime <= 0) {
            if (!TextUtils.isEmpty(reportBean.stateList) && reportBean.stateList
                    .contains(PRIVATE_STATE_FIRST_FRAME)) {
                try {
                    List<PlayerStateBean> jas = JsonUtils
                            .jsonToList(reportBean.stateList, PlayerStateBean.class);
                    for (PlayerStateBean ja : jas) {
                        String state = ja.state;
                        if (!TextUtils.isEmpty(state) && state.equals(PRIVATE_STATE_FIRST_FRAME)) {
                            mFirstRenderTime = Long.parseLong(ja.receiveStateTime);
                            playerSdkBean.firstRenderTime = mFirstRenderTime;
                            break;
                        }
                    }
                } catch (Exception e) {
                    BBKLog.w(TAG, "fillNewReportBean error: " + e.getMessage());
                }
            }
        }

        if (mPlayerImpl != null) {
            playerSdkBean.cFps = (int) mPlayerImpl.getVideoFrameRate();
        }

        reportBean.isPlay = (playerSdkBean.firstRenderTime > 0);
        reportBean.isExit = playerSdkBean.isExit;

        // Example: start at 1000 and first render at 1850 give a cost of 850. Without a startPlay,
        // a deprecated openPlay stamp is the base.
        if (playerSdkBean.firstStartPlayTime > 0) {
            reportBean.firstRenderCostTime = playerSdkBean.firstRenderTime - playerSdkBean.firstStartPlayTime;
        } else if (mStartPlayTimeForOpenPlay > 0) {
            reportBean.firstRenderCostTime = playerSdkBean.firstRenderTime - mStartPlayTimeForOpenPlay;
        }

        if (!TextUtils.isEmpty(reportBean.stateList) && reportBean.stateList
                .contains("RENDER_STARTED")) {
            // When the start comes after the render, for example a frame rendered during
            // prepareAsync at 500 and startPlay at 900, the negative cost is replaced by 1.
            if ((playerSdkBean.firstStartPlayTime > playerSdkBean.firstRenderTime)&& playerSdkBean.firstRenderTime > 0) {
                reportBean.firstRenderCostTime = 1;
            }
        }
        if (mVivoPlayerView != null && mVivoPlayerView.get() instanceof UnitedPlayerView) {
            final UnitedPlayerView view = (UnitedPlayerView) mVivoPlayerView.get();
            // Frames shown divided by fps with integer division; 750 frames at 25 fps give 30.
            if (playerSdkBean.cFps != 0) {
                reportBean.playDuration = view.getFrameCount() / playerSdkBean.cFps;
            }
        }
        reportBean.videoFormat = playerSdkBean.cVideoFormat;
        String resolution = "";
        // The bucket uses the shorter side. Example: 1080x1920 gives "1080p" and 720x1280 gives
        // "720p", while 1440x2560 also falls in 900..1563 and gives "1080p". A zero width or
        // height leaves an empty string.
        if (playerSdkBean.cWidth != 0 && playerSdkBean.cHeight != 0) {
            int minRs = Math.min(playerSdkBean.cWidth, playerSdkBean.cHeight);
            if (minRs < 360) {
                resolution = "<360p";
            } else if (minRs >= 360 && minRs < 420) {
                resolution = "360p";
            } else if (minRs >= 420 && minRs < 600) {
                resolution = "480p";
            } else if (minRs >= 600 && minRs < 900) {
                resolution = "720p";
            } else if (minRs >= 900 && minRs < 1564) {
                resolution = "1080p";
            } else if (minRs >= 1564 && minRs < 3072) {
                resolution = "2K";
            } else if (minRs >= 3072 && minRs < 6144) {
                resolution = "4K";
            } else if (minRs >= 6144 && minRs < 8192) {
                resolution = "8K";
            } else if (minRs >= 8192) {
                resolution = ">8K";
            }
        }
        reportBean.resolution = resolution;
        reportBean.bitrate = playerSdkBean.cBitrate;
        reportBean.width = playerSdkBean.cWidth;
        reportBean.height = playerSdkBean.cHeight;
        reportBean.frame = playerSdkBean.cFps;
        reportBean.startPosition = playerSdkBean.startCurrentPosition;
        reportBean.useProxy = mUseProxy;
        if (mCurBean != null) {
            reportBean.listPos = PreLoadErrorManager.getInstance().getValue("position", mCurBean.uuid());
            reportBean.prerenderAddError = PreLoadErrorManager.getInstance().getValue("prerender_error", mCurBean.uuid());
            reportBean.proxyAddTaskError = PreLoadErrorManager.getInstance().getValue("proxy_error", mCurBean.uuid());
            reportBean.preRenderCallTs = PreLoadErrorManager.getInstance().getValue("prerender_timestamp", mCurBean.uuid());
        }

        if (mPlayerImpl != null && !TextUtils.isEmpty(mPlayerImpl.appId())) {
            reportBean.totalCache = SystemUtils.getLocalProxyTotalSizeMB(PlayerService.get(mPlayerImpl.appId()).proxyCache().cacheDir());
        }

        // preloadType: 0 for neither, 1 for a cache hit at open only, 2 for a prepared-player
        // reuse only, 3 for both. Example: 900000 cached and a reused player give 3.
        boolean nativeHit = mCacheSizeWhenOpen >= PRELOAD_LIMIT_SIZE;
        reportBean.preloadType = (nativeHit ? (mUsePlayerSwap ? 3 : 1) :
                (mUsePlayerSwap ? 2 : 0));

        reportBean.isHard = true;
        reportBean.cacheSize = mCacheSizeWhenOpen;
        if (mPlayerImpl != null) {
            // Player types map to 1 to 4 in the order of the branches; an unknown type or a
            // missing player gives 0.
            if (mPlayerImpl.getPlayerType() == Constants.PlayerType.MEDIA_PLAYER_ORI) {
                reportBean.playerType = 1;
            } else if (mPlayerImpl.getPlayerType() == Constants.PlayerType.MEDIA_PLAYER) {
                reportBean.playerType = 2;
            } else if (mPlayerImpl.getPlayerType() == Constants.PlayerType.EXO_PLAYER) {
                reportBean.playerType = 3;
            } else if (mPlayerImpl.getPlayerType() == Constants.PlayerType.IJK_PLAYER) {
                reportBean.playerType = 4;
            } else {
                reportBean.playerType = 0;
            }
        } else {
            reportBean.playerType = 0;
        }

        reportBean.startPlayTime = mFirstStartPlayTime;
        // Prepared and first-render timestamps are both the first render time.
        reportBean.preparedTs = reportBean.firstRenderTs = mFirstRenderTime;
        reportBean.endTs = curr;
        reportBean.faileInfo = JsonUtils.encode(reportBean.failList);

        PlayerSdkAVBean playerSdkAVBean = mPlayerSdkReportBean.playerSdkAVBean;
        if (playerSdkAVBean != null) {
            playerSdkAVBean.userCallStartPlay = String.valueOf(reportBean.startPlayTime);
        }
        reportBean.avInfo = JsonUtils.encode(playerSdkAVBean);
        if (mCurBean != null) {
            mPlayerSdkReportBean.netSpeedBean.prerenderSpeed = Float.parseFloat(PreLoadErrorManager.getInstance().getValue("prerender_speed", mCurBean.uuid()));
        }
        reportBean.netInfo = JsonUtils.encode(mPlayerSdkReportBean.netSpeedBean);

        // Client IP and operator name come from the network quality extension's environment params
        // when they are available.
        JSONObject params = NetworkQualityExtensionImpl.getInstance().getNetEnvironmentParams();
        if (params != null) {
            reportBean.location = params.optString("clientIP");
            reportBean.operator = params.optString("operatorName");
        }

        if (mCurBean != null) {
            String playUrl = mCurBean.address();
            if (!TextUtils.isEmpty(playUrl)) {
                reportBean.playUrl = playUrl;
            }
        }

        reportBean.catonCountOfNoSeekPerSecond = playerSdkBean.catonCountNoSeek1s;
        reportBean.catonTimeOfNoSeekPerSecond = playerSdkBean.catonTimeNoSeek1s;
        reportBean.catonCountOfReplayPerSecond = playerSdkBean.catonCountReplay1s;
        reportBean.catonTimeOfReplayPerSecond = playerSdkBean.catonTimeReplay1s;
        reportBean.catonCountOfSeekPerSecond = playerSdkBean.catonCountSeek1s;
        reportBean.catonTimeOfSeekPerSecond = playerSdkBean.catonTimeSeek1s;
        reportBean.catonTimePerSecond = playerSdkBean.catonTime1s;
        reportBean.catonCountPerSecond = playerSdkBean.catonCount1s;
        reportBean.catonTime = playerSdkBean.catonTime;
        reportBean.catonCount = playerSdkBean.catonCount;
        // Playing time derived from the serialized state list; see getPlayTime.
        reportBean.playTime = getPlayTime(reportBean.stateList);
        reportBean.cpuInfo = SystemUtils.calcCpuUsage();
        if (mPlayContext != null && mCurBean != null) {
            reportBean.cacheControlType = mPlayContext.getCacheControlType();
            reportBean.memInfo =
                    SystemUtils.getCurrentMemory(mPlayContext.enableMemInfoRange());
            reportBean.bufferRate = mCurBean.bufferRate();
            reportBean.cacheRate = mCurBean.cacheRate();
            reportBean.cacheCount = mCurBean.cacheCount();
            reportBean.dynamicBuffer = BufferControl.isDynamicBuffer(mCurBean);
        }

        if (mPlayerImpl != null) {
            VideoSizeInfo videoSizeInfo = mPlayerImpl.getVideoSizeInfo();
            if (videoSizeInfo != null) {
                reportBean.sar = videoSizeInfo.pixelWidthHeightRatio;
                reportBean.degree = videoSizeInfo.unappliedRotationDegrees;
            }
            VivoPlayerView vivoPlayerInterface = getVivoPlayerView();
            if (vivoPlayerInterface != null) {
                // surfaceType: 2 for a TextureView hook, 1 for a SurfaceView, 0 for any other
                // view; it stays unset when there is no hook view.
                if (vivoPlayerInterface instanceof  UnitedPlayerView && ((UnitedPlayerView) vivoPlayerInterface).getHookSurfaceView() != null) {
                    if (!(((UnitedPlayerView) vivoPlayerInterface).getHookSurfaceView() instanceof TextureView)) {
                        if (((UnitedPlayerView) vivoPlayerInterface).getHookSurfaceView() instanceof SurfaceView) {
                            reportBean.surfaceType = 1;
                        } else {
                            reportBean.surfaceType = 0;
                        }
                    } else {
                        reportBean.surfaceType = 2;
                    }
                }
            }
            if (mCurBean != null) {
                // Pattern 1 is a fixed cache size or any missing duration, preload duration or
                // bitrate; 2 is the duration-based preload.
                if (mCurBean.useFixedCacheSize() || mCurBean.getVideoDurationSeconds() <= 0
                        || mCurBean.getPreloadDurationSeconds() <= 0
                        || mCurBean.getBitrateKbps() <= 0) {
                    reportBean.preloadPattern = 1;
                } else {
                    reportBean.preloadPattern = 2;
                }
                reportBean.preloadDuration =
                        mCurBean.getPreloadDurationSeconds();
                reportBean.preloadSize = PreloadSizeRecorder.getInstance().get(mCurBean.address());
            }
            reportBean.bufferPosition = mPlayerImpl.getBufferedPosition();
            reportBean.endPosition = mPlayerImpl.getCurrentPosition();
            reportBean.videoTime = mPlayerImpl.getDuration();
            // Downloaded bytes are read from the proxy cache of the module named by the player's
            // app id.
            if (mCurBean != null && !TextUtils.isEmpty(mCurBean.playVideoUniqId())) {
                String cacheKey = mCurBean.playVideoUniqId();
                reportBean.downloadSize = VivoVideoEngineUtils
                        .getCacheSize(PlayContext.getCtxByModule(mPlayerImpl.appId()).getVideoProxyCacheManager(),
                                cacheKey);
            }

            if (mCurBean != null && !TextUtils.isEmpty(mCurBean.playVideoUniqId())) {
                String cacheKey = mCurBean.playVideoUniqId();
                try {
                    // Flow info, mode and provider are added as extras; failures are only printed.
                    reportBean.addExtra("pcdn_flow_info",
                            Arrays.toString(PCdnSdkManager.getInstance().getFlowInfo(cacheKey)));
                    reportBean.addExtra("pcdn_mode",
                            String.valueOf(PCdnSdkManager.getInstance().isUsePCdn(mPlayContext.getModule()) ?
                                    2 : 0));
                    reportBean.addExtra("pcdn_provider", mPlayContext.getPcdnProvider());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (mCurBean != null) {
                String seedAddress = mCurBean.seedAddress();
                if (!TextUtils.isEmpty(seedAddress)) {
                    try {
                        reportBean.addExtra("seedUrl", seedAddress);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                reportBean.addExtra("SoftDecoder", mUseSoftDecoder);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A missing key throws, and the catch skips the rest of the block, so fields after it
            // keep their earlier values.
            String json = mPlayerImpl.getMediaInfo();
            if (!TextUtils.isEmpty(json)) {
                try {
                    BBKLog.i(TAG, "getMediaInfo: " + json);
                    JSONObject obj = new JSONObject(json);
                    reportBean.moovSize = obj.getLong("moov_size");
                    reportBean.moovPosition = obj.getLong("moov_pos");
                    reportBean.fileSize = obj.getLong("file_size");
                    reportBean.videoFormat = obj.getString("format");
                    reportBean.sBitrate = String.valueOf(obj.getInt("rate"));
                    if (obj.has("video_track")) {
                        JSONArray array = obj.getJSONArray("video_track");
                        // Only the first video track and the first audio track are read; durations
                        // are divided by 1000.
                        JSONObject videoTack = array.getJSONObject(0);
                        reportBean.vidoeDuration = videoTack.getLong("duration") / 1000;
                        reportBean.frame = videoTack.getInt("fps");
                        reportBean.sFrame = String.valueOf(reportBean.frame);
                        reportBean.codec = videoTack.getString("mime_type");
                        reportBean.width = videoTack.getInt("width");
                        reportBean.height = videoTack.getInt("height");
                        reportBean.firstVideoOffset = videoTack.getInt("first_offset");
                        reportBean.firstVideoPts = String.valueOf(videoTack.getInt("first_pts"));

                    }

                    if (obj.has("audio_track")) {
                        JSONArray array = obj.getJSONArray("audio_track");
                        JSONObject audioTrack = array.getJSONObject(0);
                        reportBean.audioMimeType = audioTrack.getString("mime_type");
                        reportBean.audioDuration = audioTrack.getLong("duration") / 1000;
                        reportBean.firstAudioOffset = audioTrack.getLong("first_offset");
                        reportBean.firstAudioPts = String.valueOf(audioTrack.getLong("first_pts"));
                        reportBean.audioSampleRate =
                                String.valueOf(audioTrack.getLong("sample_rate"));
                        reportBean.audioChannelCount =
                                String.valueOf(audioTrack.getInt("channel_count"));
                    }
                    // Estimates played bytes. When moovPosition equals 1 it is the moov plus the
                    // played share of the rest. Example: file 10000000, moov 200000, position
                    // 30000 of 60000 give 200000 + 0.5 * 9800000 = 5100000. For fmp4 it is the
                    // played share of the whole file.
                    if (reportBean.fileSize > 0 && reportBean.videoTime > 0 && reportBean.isPlay) {
                        if (reportBean.moovPosition == 1) {
                            reportBean.playedSize = reportBean.moovSize + (int) (
                                    (float) reportBean.endPosition / (float) reportBean.videoTime
                                            * (float) (reportBean.fileSize - reportBean.moovSize));
                        } else if ("fmp4".equals(reportBean.getVideoFormat())) {
                            reportBean.playedSize = (long) (
                                ((float) reportBean.endPosition / (float) reportBean.videoTime
                                        * (float) (reportBean.fileSize)));
                        }
                    }
                    // Without a cache figure, download size is estimated the same way from the
                    // buffered position and capped at the file size. Example: 45000 of 60000 gives
                    // 7550000.
                    if (reportBean.downloadSize <= 0 && reportBean.videoTime > 0) {
                        if (reportBean.moovPosition == 1) {
                            reportBean.downloadSize = reportBean.moovSize
                                    + (int) ((float) reportBean.bufferPosition
                                    / (float) reportBean.videoTime * (float) (
                                    reportBean.fileSize - reportBean.moovSize));
                            if (reportBean.downloadSize > reportBean.fileSize) {
                                reportBean.downloadSize = reportBean.fileSize;
                            }
                        }
                    }
                    // A completed play without any seek counts the whole file as downloaded and as
                    // played.
                    if (!TextUtils.isEmpty(reportBean.stateList)
                            && reportBean.stateList.contains("PLAYBACK_COMPLETED") && !reportBean.stateList.contains("CALL_SEEK_TO")) {
                        reportBean.downloadSize = reportBean.fileSize;
                        reportBean.playedSize = reportBean.fileSize;
                    }

                } catch (Exception e) {
                    BBKLog.i(TAG, "getMediaInfo err: " + e.getMessage());
                }
            } else {
                BBKLog.i(TAG, "getMediaInfo null");
            }
        }
        if (mPlayContext != null) {
            copyProxyInfo(reportBean, mPlayContext.getProxyInfo(reportBean.contentId));
        }
        // Fills the bitrate from size and duration when neither bitrate is known, then logs the
        // preload summary.
        calcBitrate(reportBean);
        printPreloadInfo(this, mCurBean, reportBean);
    }

    public static void printPreloadInfo(IRealPlayer realplayer, IPlayModel resource, VivoEngineReportBean bean) {
        // Logs one preload summary under "V_PRELOAD_INFO": cache sizes divided by 1024 as KB, and
        // "prerender: yes" when a pre-render end was recorded. The buffer range comes from the
        // model's runtime config. Null arguments only log "invalid params".
        if (realplayer == null || resource == null || bean == null) {
            BBKLog.i("V_PRELOAD_INFO", "invalid params");
            return;
        }

        String recordPreloadCallTs = bean.proxyAddTask;
        String recordPreloadStartTs = bean.proxyStartTask;
        String recordPreloadEndTs = bean.proxyReady;
        String recordPreloadError = bean.proxyAddTaskError;
        String recordPreRenderCallTs = bean.preRenderCallTs;
        String recordPreRenderStartTs = bean.preRenderStartTs;
        String recordPreRenderEndTs = bean.preRenderEndTs;
        String recordPreRenderError = bean.prerenderAddError;
        String recordListPos = bean.listPos;
        String firstRenderCostTs = String.valueOf(bean.firstRenderCostTime);
        String preloadCache = String.valueOf(bean.cacheSize / 1024);
        String expectPreloadCache = String.valueOf(bean.preloadSize / 1024);
        String isSwipeRenderStart = !TextUtils.isEmpty(recordPreRenderEndTs) ? "yes" : "no";
        String isDynamicBuffer = String.valueOf(BufferControl.isDynamicBuffer(resource));
        Pair<Integer, Integer> bufferRange = resource.ctx().getPlayRuntimeConfig().getWaterBufferRange(resource, realplayer);
        String minBufferLen = String.valueOf(bufferRange.first);
        String maxBufferLen = String.valueOf(bufferRange.second);
        String isProxyDataSource = String.valueOf(resource.ctx().isUseProxyDataSource());
        BBKLog.i("V_PRELOAD_INFO", String.format("\n"
                        + "base[pos: %s, render: %s, cache: %s KB(%s KB), prerender: %s, id: %s]\n"
                        + "buffer[dynamic: %s, proxyDataSource: %s, min: %s, max: %s]\n"
                        + "proxy[add: %s, start: %s, "
                        + "ready: %s, err: %s]\n"
                        + "prerender[call: %s, start: %s, end: %s, err: %s]",
                recordListPos, firstRenderCostTs, preloadCache, expectPreloadCache, isSwipeRenderStart,
                bean.contentId, isDynamicBuffer, isProxyDataSource, minBufferLen, maxBufferLen, recordPreloadCallTs, recordPreloadStartTs, recordPreloadEndTs,
                recordPreloadError, recordPreRenderCallTs, recordPreRenderStartTs, recordPreRenderEndTs, recordPreRenderError));
    }

    public static void print(VivoEngineReportBean report) {
        // Debug breakdown of first-render stages from the stored AV JSON. Each stage is the
        // difference of two stamps parsed by getTs. Example: sniff read start 1200 and end 1350
        // give a sniffCost of 150. A missing stamp reads as 0.
        PlayerSdkAVBean avBean = JsonUtils.decode(report.avInfo, PlayerSdkAVBean.class);
        long userStartPlay = getTs(avBean.startPlayTime);
        // The player's own start-play stamp is preferred; without it the time the user started
        // play is used.
        userStartPlay = userStartPlay <= 0 ? report.startPlayTime : userStartPlay;
        String startToSniff = String
                .valueOf(getTs(avBean.sniffReadDataStartTime) - userStartPlay);
        String sniffCost = String.valueOf(
                getTs(avBean.sniffReadDataEndTime) - getTs(avBean.sniffReadDataStartTime));
        String sniffToUnpack =
                String.valueOf(getTs(avBean.formatUnpack) - getTs(avBean.sniffReadDataEndTime));
        long curr = report.firstRenderTs;
        String unpackToCodecInit = String.valueOf(
                Math.min(getTs(avBean.audioCodecInitStart), getTs(avBean.videoCodecInitStart))
                        - getTs(avBean.formatUnpack));
        long initAudioCodecCost =
                getTs(avBean.audioCodecInitEnd) - getTs(avBean.audioCodecInitStart);
        long initVideoCodecCost =
                getTs(avBean.videoCodecInitEnd) - getTs(avBean.videoCodecInitStart);
        long initCodecToDecode =
                getTs(avBean.decodeVideoStartTime) - getTs(avBean.videoCodecInitEnd);
        long decodeVideoCost =
                getTs(avBean.decodeVideoEndTime) - getTs(avBean.decodeVideoStartTime);
        long decodeAudioCost =
                getTs(avBean.decodeAudioEndTime) - getTs(avBean.decodeAudioStartTime);
        long renderCost = 0;
        // After a completed pre-render, render cost counts from the surface being set; otherwise
        // it counts from the later decode end.
        if (getTs(report.preRenderEndTs) > 0) {
            renderCost = curr - getTs(avBean.setSurface);
        } else {
            renderCost = curr - Math.max(getTs(avBean.decodeAudioEndTime),
                    getTs(avBean.decodeVideoEndTime));
        }
        long preRenderCallTs = getTs(report.preRenderStartTs);
        long preRenderEndTs = getTs(report.preRenderEndTs);
        long proxyAddTs = getTs(report.proxyAddTask);
        long proxyStartTs = getTs(report.proxyStartTask);
        long cacheSize = report.cacheSize;
        long moovSize = report.moovSize;
        boolean isPrerenderStart = preRenderEndTs > preRenderCallTs && preRenderCallTs > 0;
        // A cache hit means the proxy started and more than the threshold and more than the moov
        // was cached, or the whole file was cached.
        boolean isCacheHitqq = (proxyStartTs > 0 && cacheSize >= PRELOAD_LIMIT_SIZE && (cacheSize > moovSize)) || (cacheSize >= report.fileSize);
        String sb = "---cost: " + report.firstRenderCostTime +
                "---\n" +
                "startToSniff: " + startToSniff +
                "\n" +
                "sniffCost: " + sniffCost +
                "\n" +
                "sniffToUnpack: " + sniffToUnpack +
                "\n" +
                "unpackToCodecInit: " + unpackToCodecInit +
                "\n" +
                "initAudioCodecCost: " + initAudioCodecCost +
                "\n" +
                "initVideoCodecCost: " + initVideoCodecCost +
                "\n" +
                "initCodecToDecode: " + initCodecToDecode +
                "\n" +
                "decodeVideoCost: " +
                decodeVideoCost +
                "\n" +
                "decodeAudioCost: " +
                decodeAudioCost +
                "\n" +
                "renderCost: " + renderCost + "\n" +
                "---cost end ---";
        String strategy = "---strategy start ---\n" + "proxy open: " + (proxyAddTs > 0) + "\n" +
                "proxy hit: " + isCacheHitqq + "\n" + "preRender open: " + (preRenderCallTs > 0) +
                "\n" + "preRender hit: " + isPrerenderStart + "\n" + "---strategy end ---";
        BBKLog.i(TAG + "-parseData", report.avInfo);
        BBKLog.i(TAG + "-parseData", strategy);
        BBKLog.i(TAG + "-parseData", sb);
    }

    public static long getTs(String ts) {
        // Returns 0 for a null, empty or unparsable stamp; the parse exception is swallowed.
        long result = 0;
        try {
            if (!TextUtils.isEmpty(ts)) {
                result = Long.parseLong(ts);
            }
        } catch (Exception e) {

        }
        return result;
    }

    private boolean checkReportBean(VivoEngineReportBean bean) {
        // Reports only the first missing field among pkgName, upSource and playScene.
        if (TextUtils.isEmpty(bean.pkgName)) {
            BBKLog.e(TAG, "missing param pkg_name");
            return false;
        } else if (TextUtils.isEmpty(bean.upSource)) {
            BBKLog.e(TAG, "missing param content_source");
            return false;
        } else if (TextUtils.isEmpty(bean.playScene)) {
            BBKLog.e(TAG, "missing param play_scence");
            return false;
        }
        return true;
    }

    public static long getPlayTime(String stateList) {
        // Sums the spans from a playing state to the next pause-like state, using each entry's
        // "state_t". A span still open at the last entry closes at that entry's time. Example:
        // STARTED@1000, BUFFERING_START@4000, RENDER_STARTED@5000, PAUSED@9000, CALL_RELEASE@9500
        // give 3000 + 4000 = 7000. A parse error returns the sum so far.
        if (TextUtils.isEmpty(stateList)) {
            return 0;
        }
        long playTime = 0;
        try {
            JSONArray jsonArray = new JSONArray(stateList);
            if (jsonArray.length() > 0) {
                long startTime = 0;
                boolean isSetStartPlayTime = false;
                long len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    long lastStateTime;
                    lastStateTime = object.getLong("state_t");
                    String state = object.getString("state");
                    if (i < len - 1) {
                        if (isPlayingState(state)) {
                            // Repeated playing states keep the first start, so STARTED followed by
                            // RENDER_STARTED counts from STARTED.
                            if (!isSetStartPlayTime) {
                                isSetStartPlayTime = true;
                                startTime = lastStateTime;
                            }
                        } else if (isPauseState(state)) {
                            if (startTime > 0 && isSetStartPlayTime) {
                                playTime = playTime + lastStateTime - startTime;
                            }
                            isSetStartPlayTime = false;
                            startTime = 0;
                        }
                    } else if (i == len - 1) {
                        if (isSetStartPlayTime) {
                            playTime = playTime + (lastStateTime - startTime);
                        }
                    }
                }
            }
        } catch (Exception e) {
            BBKLog.w(TAG, "to json error: " + e.getMessage());
        }

        BBKLog.i(TAG, "playTime: " + playTime);
        return playTime;
    }

    public static boolean isPauseState(String state) {
        // States that end a playing span in getPlayTime.
        return (!TextUtils.isEmpty(state) && ((state.equals("PAUSED")
                || state.equals("BUFFERING_START")
                || state.equals("ERROR")
                || state.equals("CALL_RESET"))));
    }

    public static boolean isPlayingState(String state) {
        // States that open a playing span in getPlayTime.
        return (!TextUtils.isEmpty(state) && ((state.equals("STARTED")
                || state.equals("RENDER_STARTED"))));
    }

    public static void calcBitrate(VivoEngineReportBean bean) {
        // Fills the bitrate only when neither bitrate nor sBitrate is positive, from file size and
        // video duration. Example: 5000000 bytes with a duration of 40000 give dis 40 and 1000000
        // bit/s, stored as sBitrate "1000000.0" and bitrate 1000. A duration below 1000 makes dis
        // 0 and leaves both as they are.
        if (bean == null) {
            return;
        }
        if(bean.bitrate > 0) {
            return;
        }
        int sBitrate = Integer.parseInt(bean.sBitrate);
        if(sBitrate > 0) {
            return;
        }
        long size = bean.fileSize;
        if (size <= 0) {
            return;
        }
        long duration = bean.vidoeDuration;
        if (duration <= 0) {
            return;
        }
        float dis = duration / 1000;
        if (dis <= 0) {
            return;
        }
        float bitrate = (int) (size * 8 / dis);
        bean.bitrate = bitrate / 1000;
        bean.sBitrate = String.valueOf(bitrate);
    }

    public void onBufferingPositionUpdate(long position, int percent) {
        // Overridable hook; by default the buffered position goes to the same callback as speed
        // and percent.
        if (mBufferUpdateListener != null) {
            mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, position);
        }
    }

    private boolean isCurrentRealPlay() {
        // Non-recycled engines own their player. A recycled engine is current unless released,
        // when its player is not a UnitedDataPlayer, or when the data player is unbound or bound
        // to this engine.
        if (!mRecycle) return true;
        if (mIsRelease) {
            return false;
        }
        if (!(mPlayerImpl instanceof UnitedDataPlayer)) {
            return true;
        }
        UnitedDataPlayer dataPlayer = (UnitedDataPlayer) mPlayerImpl;
        IRealPlayer realPlayer = dataPlayer.getRealPlayer();
        if (realPlayer == null && !mIsRelease || realPlayer == this) {
            return true;
        }
        return false;
    }

    private boolean isDowncastLive() {
        // Asks the lifecycle listener about the current model; false without either.
        if (mCurBean != null && mLifeCycleListener != null) {
            return mLifeCycleListener.isDowncastLive(mCurBean);
        }
        return false;
    }

    public void handleError(int error, String errorDetail,
                            Map<String, Object> extraInfoMap) {
        mErrorCode = error;
        mCanStartPlay = true;

        String stack = errorDetail;
        if (extraInfoMap != null && extraInfoMap.containsKey("error_stack")) {
            String errorStack = (String) extraInfoMap.get("error_stack");
            if (!TextUtils.isEmpty(errorStack)) {
                stack = errorStack;
            }
        }
        printDLog("onError,code:" + error + ",message:" + stack);
        if (mErrorListener != null) {
            com.vivo.playengine.engine.listener.ErrorInfo info =
                    new com.vivo.playengine.engine.listener.ErrorInfo(String.valueOf(error), -1, stack);
            mErrorListener.onError(mPlayerWrapper, info);
        }
        if (mCurBean != null && !TextUtils.isEmpty(mCurBean.address())) {
            String url = VideoUtils.getRealPlayUrl(Uri.parse(mCurBean.address()));
            if (TextUtils.isEmpty(url)) return;
            addErrorMsg(String.valueOf(error), stack);
        }
    }

    /**
     * Subclass hook called just before lifecycle listeners hear prepared.
     */
    public void onPrepared() {
    }

    /**
     * Subclass hook; returning false stops lifecycle dispatch of every state but RENDER_STARTED.
     */
    public boolean onStateChanged(Constants.PlayerState state) {
        return true;
    }

    private void notifyLiveReport() {
        // Sends the live bean as event type 5; callers check that the report listener is set.
        ReportEvent event = ReportEvent.create(5, mCurBean,
                this, mLivePlayerFullBean);
        mReportEventListener.onReport(event);
    }

    private void handleNewReport() {
    }

    /**
     * Overridable pause dispatch used by the PAUSED state.
     */
    public void onLifeCyclePaused() {
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onPaused();
        }
    }

    /**
     * Subclass hook run once, on the first started notification.
     */
    public void onStarting(boolean first) {
    }

    public void replaceParams(IPlayModel playBean) {
        // Swaps only the address, content id and cache key into the prepared player, keeping the
        // rest of the prepared params, and records CALL_REPLACE_PARAMS.
        BBKLog.d(TAG, "call replace params");
        mPlayerSdkReportBean.playerSdkStateBeans
                .add(new PlayerStateBean(PRIVATE_STATE_CALL_REPLACE_PARAMS));
        PlayerParams params = new PlayerParams(playBean.address());
        params.setContentId(playBean.videoId());
        params.setCacheKey(playBean.playVideoUniqId());
        mPlayerImpl.replacePlayerParams(params);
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
}
