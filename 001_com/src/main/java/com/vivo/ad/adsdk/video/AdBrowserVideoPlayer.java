/*
 * Plays an ad video inside a host-supplied container, moving it between a small-screen layout and
 * a fullscreen layer in the activity. Each play call gets a UnitedPlayer from the
 * PlayerAutoSwitcher through initPlayer, opens the stream and schedules a progress task. Player
 * callbacks come back into onStateChanged, onInfo and onError, which update mVideoItem.retryCount
 * and index and tell VideoPlayManager and the item's reporter. Errors with codes from 300000 to
 * 499999 on a ready EXO_PLAYER queue one retry, which rebuilds the player at the last position.
 * The small-screen and fullscreen presenters share one player view, and mActivePresenter always
 * names the one that gets progress updates.
 */
package com.vivo.ad.adsdk.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.vivo.ad.adsdk.AdDetailActivity;
import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.StringIds;
import com.vivo.ad.adsdk.common.delegate.AdManager;
import com.vivo.ad.adsdk.model.AdRequestInfo;
import com.vivo.ad.adsdk.uinet.AdUiStyle;
import com.vivo.ad.adsdk.uinet.VideoUiStyle;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.AdToast;
import com.vivo.ad.adsdk.utils.AdUiUtils;
import com.vivo.ad.adsdk.video.player.BrowserVivoPlayerView;
import com.vivo.ad.adsdk.video.player.PlayerAutoSwitcher;
import com.vivo.ad.adsdk.video.player.PlayerOptions;
import com.vivo.ad.adsdk.video.player.model.AdVideoModel;
import com.vivo.ad.adsdk.video.player.model.VideoData;
import com.vivo.ad.adsdk.video.player.model.VideoDataBase;
import com.vivo.ad.adsdk.video.player.presenter.BasePlayerControllerPresenter;
import com.vivo.ad.adsdk.video.player.presenter.Presenter;
import com.vivo.ad.adsdk.video.player.presenter.PlayerCallback;
import com.vivo.ad.adsdk.video.player.presenter.VideoPresenterHost;
import com.vivo.ad.adsdk.video.player.report.VideoReportListener;
import com.vivo.ad.adsdk.video.player.utils.TimeFormatter;
import com.vivo.mediacache.VideoCacheConfig;
import com.vivo.mediacache.VideoProxyCacheManager;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IMediaPlayer;
import com.vivo.playersdk.player.base.IPlayerListener;
import com.vivo.playersdk.ui.VivoPlayerView;
import com.vivo.vreader.common.utils.NetworkMonitor;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ScreenConfigManager;
import com.vivo.vreader.common.utils.ThreadManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告视频播放器, 浏览器侧使用
 */
public class AdBrowserVideoPlayer implements IPlayerListener, VideoPresenterHost, AudioManager.OnAudioFocusChangeListener, IMediaPlayer.OnInfoListener {

    private static final String TAG = "Video.AdBrowserVideoPlayer";
    public Context mContext;
    /**
     * Taken from the application context; used to request and abandon focus with this object as
     * the listener.
     */
    public AudioManager mAudioManager;

    /** 视频宽高 */
    public int mVideoWidth;
    /**
     * Zero until onVideoSizeChanged first reports a size.
     */
    public int mVideoHeight;

    /**
     * Holds the player view at index 0 with the active presenter's view above it in small-screen
     * mode; replaced through setVideoViewContainer.
     */
    public ViewGroup mVideoViewContainer; // 传递过来的
    /**
     * Last position sampled by updateProgress, in milliseconds; onStateChanged copies it into
     * mSavedPosition and the item's lastPosition for AdVideoModel items.
     */
    public long mLastPosition = 0L;
    public long mSavedPosition = 0L;
    public long mDuration = 0L;
    /**
     * Built lazily by play; it reposts itself every 100 ms through ThreadManager until mReleased
     * is set or retryCount reaches 5.
     */
    public Runnable mProgressTask; // 上报视频播放进度
    public boolean mIsNetFullscreen = false;
    /**
     * Static, so the 10-second window at the end of updateProgress is shared by every player
     * instance.
     */
    public static long sLastProgressTime;
    public boolean mFirstPlay = true;
    /**
     * When true the progress task returns without updating or reposting; finishSeek clears it.
     */
    public boolean mReleased = false;

    /**
     * True only while focus is held, so requestAudioFocus does not ask again; every focus loss
     * clears it.
     */
    public boolean mAudioRequested = false;
    public long mStartTimeMarker = -1L;
    public BroadcastReceiver mReceiver;
    /**
     * Replaced by the system brightness in initPlaybackUi; stays 20 if reading that setting
     * throws.
     */
    public int mScreenBrightness = 20;

    public boolean mAutoPlay = false;

    /**
     * Keeps the battery receiver from being registered twice; switchToSmallScreen clears it when
     * it unregisters.
     */
    public boolean mReceiverRegistered = false;
    public Object mReserved;

    /**
     * Wall-clock millis of the latest play or resume, sent as videoBeginTime and videoPlayTime in
     * reports.
     */
    public long mPlayStartTime = 0; // 播放上报开始时间

    /**
     * Passed to the fullscreen helpers and the fullscreen presenter to choose whether the screen
     * stays awake.
     */
    public boolean mKeepScreenOn = false;
    public boolean mStopped = false;
    /**
     * resume clears this; while it and mDataWarningShown are both set, a resume on mobile data
     * calls handleNetworkResume(true).
     */
    public boolean mResumePending = false;
    public boolean mDataWarningShown = false;
    /** Set when the activity's pause stopped playback, so its resume starts it again. */
    public boolean pausedByActivity = false;
    /** Target of a seek swipe in the fullscreen layer; -1 when no seek is pending. */
    public long seekPosition = -1L;
    /** What the host built to share this video (AdExposeActions.createShareData), made once. */
    public Object shareData;
    /** Taller than wide, as the last video size reported. */
    public boolean isVerticalVideo = false;
    /** Whether the UI style in force when the activity paused was the video style. */
    public boolean useVideoUiStyle = false;

    /**
     * Last player returned by initPlayer; getPlayer prefers the switcher's nextPlayer, so most
     * code reads the player through getPlayer.
     */
    public UnitedPlayer mPlayer;
    /**
     * Holds currentPlayer, nextPlayer and the released flag; code here locks on the switcher
     * itself when it writes them.
     */
    public PlayerAutoSwitcher mPlayerSwitcher;

    public BrowserVivoPlayerView mVivoPlayerView;
    /**
     * Last state accepted by onStateChanged; compared with a repeated ordinal-6 state so that
     * duplicate is dropped.
     */
    public Constants.PlayerState mPlayerState = Constants.PlayerState.IDLE; // 播放器播放状态

    /**
     * Created in the constructor with a style number picked by the item's duration field, and
     * always present in small-screen mode.
     */
    public PlayerCallback mSmallScreenPresenter; // Presenter 小屏播放逻辑处理和UI界面的控制逻辑
    /**
     * Built on the first fullscreen switch with style 2 and reused on later switches.
     */
    public PlayerCallback mFullScreenPresenter; // 全屏播放代理
    public PlayerCallback mActivePresenter; // Presenter 当前使用的播放代理

    /**
     * retryCount holds the last code from mapStateToCode, or 102 after a start with no network;
     * pause writes 4, and several checks read 5. index drives the one-shot retry: 0 when armed
     * (reset on STARTED), 1 once a retry is queued, 2 after it has run.
     */
    public VideoData mVideoItem;
    /**
     * Set by setVideoViewContainer; its mute flag silences the player and skips the audio focus
     * request.
     */
    public PlayerOptions mPlayOptions;

    /**
     * True while the latest state has ordinal 5 or 6; onInfo uses it to raise BEGIN_PLAY once
     * playback info arrives.
     */
    public boolean mStartPending = false;
    /**
     * Set once onInfo sees what 1002 or 3; before that, states with ordinal 6 are ignored.
     */
    public boolean mInfoReceived = false;
    public int mLastErrorCode = -1;

    /**
     * Converts every info value to text with String.valueOf, so a null value is sent as "null"; a
     * null map sends an empty map.
     */
    public IMediaPlayer.OnMediaInfoReportListener mMediaInfoListener = new IMediaPlayer.OnMediaInfoReportListener() {
        @Override
        public void onMediaInfoReport(String jsonStr, Map<String, Object> info) {
            // report data
            HashMap<String, String> destMap = new HashMap<>();
            if (info != null) {
                for (Map.Entry<String, Object> entry : info.entrySet()) {
                    destMap.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            AdManager.getReporter().reportMediaInfo(jsonStr, destMap);
        }
    };

    /**
     * Returns true on every path; only a ready EXO_PLAYER error with the second code between
     * 300000 and 499999 can start a retry.
     */
    public IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mediaPlayer, int i, int i1, Map<String, Object> map) {
            if (!isExoPlayerReady() || (i1 < 300000) || (i1 > 499999)) {
                return true;
            }
            if (mVideoItem != null) {
                // index 1 means a retry is already queued, so a second error from the same attempt
                // is ignored; with a null item a retry is queued every time.
                if (mVideoItem.index == 1) {
                    return true;
                }
                mVideoItem.index = 1;
            }
            // Removing before posting keeps at most one retry pending on the main thread.
            ThreadManager.getInstance().removeCallbacks(mRetryPlayTask);
            ThreadManager.getInstance().postToMainThread(mRetryPlayTask);
            return true;
        }
    };

    public IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        }
    };

    /**
     * Rebuilds playback after a retryable error, at the position the player last reached.
     */
    public Runnable mRetryPlayTask = new Runnable() {
        @Override
        public void run() {
            long pos = 0;
            if (isPlayerAlive()) {
                // The position is read before releasePlayer, because a released player no longer
                // reports it; a dead player restarts from 0.
                pos = getPlayer().getCurrentPosition();
            }
            AdLog.d(TAG, "doRetryPlay, currentPos : " + pos);
            releasePlayer();
            if (mPlayerSwitcher != null) {
                mPlayerSwitcher.releasePlayers();
                // releasePlayers leaves the switcher marked released; clearing the flag under its
                // lock lets isPlayerAlive report true again for the new play.
                synchronized (mPlayerSwitcher) {
                    mPlayerSwitcher.released = false;
                }
            }

            // playIfReconnected is true so play moves the existing player view back into the
            // small-screen container.
            play(pos, true);
            if (mVideoItem != null) {
                // index 2 keeps isExoPlayerReady false, so no further retry happens until a
                // STARTED state resets index to 0.
                mVideoItem.index = 2;
            }
        }
    };

    static {
        // Runs once when the class loads, before any player exists, and sets up the media proxy
        // cache and the player library for the whole process.
        Context context = AdSdkUtils.getCoreContext();

        // Cached media goes into a ".proxy-cache" folder under the app's external cache directory.
        File videoCacheDir = new File(context.getExternalCacheDir(), ".proxy-cache");
        // 2147483648 bytes is a 2 GiB cache cap, 819200 bytes is 800 KiB of buffer limit,
        // 604800000 ms is 7 days before entries expire, and each timeout is 60000 ms (60 s).
        VideoCacheConfig videoCacheConfig = new VideoProxyCacheManager.Build(context)
                .setCacheRoot(videoCacheDir)
                .setCacheSize(2147483648L)
                .setFlowControl(true)
                .setLimitBufferSize(819200L)
                .setAutoClean(true)
                .setUseBlockingProxy(true)
                .setExpiredTime(604800000L)
                .setMp4Enable(true)
                .setIgnoreHeader(true)
                .setUseOkHttp(true)
                .setSupportHttp2(false)
                .setTimeOut(60000, 60000, 60000)
                .buildConfig();

        // The configured cache manager is looked up by this app's package name.
        VideoProxyCacheManager.get(context.getPackageName()).initConfig(videoCacheConfig);

        PlaySDKConfig.getInstance().setReusePlayer(true);
        PlaySDKConfig.getInstance().setUseBlockingProxy(true);
        PlaySDKConfig.getInstance().setShouldClearSurface(false);

        // 初始化ijk播放引擎
        PlaySDKConfig.PlayerTypeConfig playerTypeConfig = new PlaySDKConfig.PlayerTypeConfig();
        playerTypeConfig.ijkEnable = true;
        // The config enables the ijk engine, though initPlayer asks for EXO_PLAYER players.
        PlaySDKConfig.getInstance().init(context, playerTypeConfig);
    }

    /**
     * 创建播放器业务逻辑管理
     */
    public AdBrowserVideoPlayer(Context context, ViewGroup videoViewContainer, VideoData videoItem,
                                PlayerOptions options) {
        // The context must belong to an activity for fullscreen and system bar work, since
        // AdSdkUtils.getActivity is resolved from it.
        mContext = context;
        AdLog.i(TAG, "player changeContext To: " + context);

        mPlayerSwitcher = new PlayerAutoSwitcher(mContext);
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        mVideoItem = videoItem;

        // The item's duration field selects the controller style: 2 gives style 5, 3 or 4 give 6,
        // 12 gives 10, anything else gives 1.
        switch (videoItem.duration) {
            case 2:
                mSmallScreenPresenter = AdSdkUtils.createVideoController(mContext, null, videoItem,
                        this, 5);
                mActivePresenter = mSmallScreenPresenter;
                if (mVideoWidth != 0 && mVideoHeight != 0) {
                }
                break;
            case 3:
            case 4:
                mSmallScreenPresenter = AdSdkUtils.createVideoController(mContext, null, videoItem,
                        this, 6);
                mActivePresenter = mSmallScreenPresenter;
                if (mVideoWidth != 0 && mVideoHeight != 0) {
                }
                break;
            case 12:
                mSmallScreenPresenter = AdSdkUtils.createVideoController(mContext, null, videoItem,
                        this, 10);
                mActivePresenter = mSmallScreenPresenter;
                if (mVideoWidth != 0 && mVideoHeight != 0) {
                }
                break;
            default:
                mSmallScreenPresenter = AdSdkUtils.createVideoController(mContext, null, videoItem,
                        this, 1);
                mActivePresenter = mSmallScreenPresenter;
                if (mVideoWidth != 0 && mVideoHeight != 0) {
                }
                break;
        }

        // mVideoViewContainer is still null here, so the full attach path runs: the container is
        // shown and cleared and the presenter view is added; the player view comes later in play.
        setVideoViewContainer(videoViewContainer, videoItem, options, false);
    }

    /**
     * Turns a player state into the numeric code kept in retryCount; for example ordinal 7 gives
     * 3, ordinal 10 gives 4 (the value pause also writes), ordinal 11 gives 5, and any unlisted
     * ordinal gives 0.
     */
    public static int mapStateToCode(Constants.PlayerState state) {
        // 按播放器状态枚举的声明顺序映射
        switch (state.ordinal()) {
            case 0:
                return 101;
            case 3:
            case 4:
            case 13:
                return 2;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 14:
                return 3;
            case 10:
                return 4;
            case 11:
                return 5;
            default:
                return 0;
        }
    }

    /* 更新播放器进度 */
    public final void updateProgress() {
        // Stops when no presenter is left or the player is released; the task that calls this may
        // still be posted.
        if (isPlayerGone()) {
            return;
        }

        mLastPosition = getPlayer().getCurrentPosition();
        mDuration = getDuration();
        long position = mLastPosition;
        if (isPlayerGone()) {
            return;
        }

        // Despite its name this is a buffered position in milliseconds, scaled below like the play
        // position.
        long bufferPercent = getPlayer().getBufferedPosition();

        int progress = 0;
        int bufferProgress = 0;
        // Progress is per mille: a position of 30000 ms in 120000 ms gives 250, a buffered 60000
        // ms gives 500; the 1000L factor keeps the product in long arithmetic.
        if (mDuration > 0) {
            progress = (int) (1000L * position / mDuration);
            bufferProgress = (int) (1000L * bufferPercent / mDuration);
        } else {
            // With an unknown duration the bar stays at 0 and the time label shows 0 instead of a
            // position.
            position = 0;
        }

        if (mDuration > 0 && mVideoItem != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("videoProgress", progress);
            bundle.putLong("videoBeginTime", mPlayStartTime);
            bundle.putBoolean("videoFullScreen", mIsNetFullscreen);
            // Report type 6 is sent only when both a duration and an item are present.
            mVideoItem.getReporter().onReportData(6, bundle);
        }

        final String timePos = TimeFormatter.formatDuration(position);
        final String timeDuration = TimeFormatter.formatDuration(mDuration);
        if (mActivePresenter != null) {
            mActivePresenter.updateProgressUi(progress, bufferProgress, timePos, timeDuration);
            mActivePresenter.onProgressUpdate(position, mDuration);
        }

        // 上报的进度
        VideoPlayManager.getInstance().notifyProgress(mVideoItem, position, mDuration);
        long currentTime = System.currentTimeMillis();
        // Math.abs lets the 10-second gate pass even if the wall clock moved backwards.
        if (isPlayerAlive() && Math.abs(sLastProgressTime - currentTime) >= 10000L) {
            sLastProgressTime = currentTime;
            getPlayer();
        }
    }

    /* 请求音频焦点 */
    public final void requestAudioFocus() {
        AdLog.d(TAG, "requestAudioFocus, mAudioRequested = " + mAudioRequested);
        // A muted player never asks for focus, so it does not interrupt other audio.
        if (mPlayOptions != null && mPlayOptions.mute) {
            AdLog.d(TAG, "requestAudioFocus, isMute, return");
            return;
        }
        if (mAudioRequested) {
            return;
        }
        // Abandoning first keeps this listener from being registered twice with the audio manager.
        mAudioManager.abandonAudioFocus(this);
        int result = mAudioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // The flag stays false when the request is refused, so the next play or resume asks again.
        mAudioRequested = (result == AudioManager.AUDIOFOCUS_GAIN);
    }

    public final void detachFromParent(View child) {
        // A View can only have one parent, so every move between containers in this class goes
        // through here first.
        if (child == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) child.getParent();
        if (parent != null) {
            parent.removeView(child);
        }
    }

    public void changeVideoViewContainer(ViewGroup videoViewContainer,
                                         VideoData videoItem, PlayerOptions options, boolean changeImmediate) {
        // options must be non-null, since toString is called on it before anything else.
        AdLog.d(TAG, "changeVideoViewContainer, playIfPaused = " + options.toString());
        setVideoViewContainer(videoViewContainer, videoItem, options, changeImmediate);
        if (isPlayerAlive()) {
            // The new mute setting is applied to a live player at once, not only on the next play.
            getPlayer().setSilence(options.mute);
        }
        // retryCount 4 is the value pause leaves behind, so only a player paused by pause is
        // resumed here.
        if (options.playIfPaused && mVideoItem.retryCount == 4) {
            resume();
        }
    }

    /**
     * 获取播放器
     * @return 当前的播放器, 如果播放器被release了, 会返回null.
     */
    public UnitedPlayer getPlayer() {
        // Returns the switcher's nextPlayer, which initPlayer sets; it is null before the first
        // initPlayer, and mPlayer is read only when there is no switcher.
        if (mPlayerSwitcher != null) {
            return mPlayerSwitcher.nextPlayer;
        }
        return mPlayer;
    }

    public final long getDuration() {
        if (!isPlayerAlive()) {
            return 0;
        }
        // A zero or negative duration from the player is reported as 0, which the progress code
        // treats as unknown.
        return (getPlayer().getDuration() > 0) ? getPlayer().getDuration() : 0;
    }

    public final boolean isPlayerGone() {
        // True when no presenter is left or the player is released; updateProgress stops on
        // either.
        return ((mSmallScreenPresenter == null && mFullScreenPresenter == null && mActivePresenter == null)
                || !isPlayerAlive());
    }

    public boolean isPlayerAlive() {
        // Without a switcher the player always counts as dead.
        if (mPlayerSwitcher != null) {
            return !mPlayerSwitcher.isReleased();
        }
        return false;
    }

    /** 配置容器信息, 如果视频容器改变了需要重新绑定视频按钮 */
    public final void setVideoViewContainer(ViewGroup videoViewContainer,
                                       VideoData videoItem, PlayerOptions options, boolean changeImmediate) {
        // Data is rebound to both presenters even when the container has not changed.
        mVideoItem = videoItem;
        mPlayOptions = options;
        if (mSmallScreenPresenter != null) {
            mSmallScreenPresenter.bindPlayerData(mPlayOptions, mVideoItem);
        }
        if (mFullScreenPresenter != null) {
            mFullScreenPresenter.bindPlayerData(mPlayOptions, mVideoItem);
        }

        // The same container means the views are already in place, so nothing is moved.
        if (mVideoViewContainer == videoViewContainer) {
            return;
        } else if (changeImmediate) {
            // The immediate path clears both old and new containers and returns without adding the
            // player or presenter views back, and it expects a previous container to be set.
            mVideoViewContainer.removeAllViews();
            mVideoViewContainer = videoViewContainer;
            mVideoViewContainer.setVisibility(View.VISIBLE);
            mVideoViewContainer.removeAllViews();
            return;
        }

        AdLog.d(TAG, "onVideoViewContainerChanged! mVideoViewContainer is null ? " + (mVideoViewContainer == null));
        if (mVideoViewContainer != null) {
            if (mVivoPlayerView != null) {
                // beginSwitchScreen is called before the player view leaves its parent, as in both
                // fullscreen switches.
                mVivoPlayerView.beginSwitchScreen();
                detachFromParent(mVivoPlayerView);
            }
            mVideoViewContainer.removeAllViews();
            mVideoViewContainer.setVisibility(View.INVISIBLE);
        }
        mVideoViewContainer = videoViewContainer;
        mVideoViewContainer.setVisibility(View.VISIBLE);
        mVideoViewContainer.removeAllViews();
        if (mActivePresenter != null) {
            detachFromParent(((Presenter) mActivePresenter).view);
            ((BasePlayerControllerPresenter) mActivePresenter).bind(mVideoItem);
            mVideoViewContainer.addView(((Presenter) mActivePresenter).view);
        }

        if (mVideoViewContainer != null && mVivoPlayerView != null) {
            // Index 0 puts the video under the presenter's controls, which were added first.
            mVideoViewContainer.addView(mVivoPlayerView, 0,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // In fullscreen the navigation bar padding and the landscape flags are applied again for
        // the new container.
        if (mIsNetFullscreen) {
            adjustForNavigationBar(mContext, true);
            AdSdkUtils.setLandscapeFullScreen(mContext, mKeepScreenOn);
        }
    }

    /* 全屏播放 */
    public void switchToFullScreen() {
        // Only video type 1 can go fullscreen; for it this method is a toggle, returning to small
        // screen when already fullscreen.
        if (AdSdkUtils.getVideoType(mVideoItem) != 1) {
            return;
        }
        if (mIsNetFullscreen) {
            switchToSmallScreen();
        } else if (!mIsNetFullscreen && mVivoPlayerView != null) {
            Activity activity = AdSdkUtils.getActivity(mContext);
            if (activity == null) {
                AdLog.e(TAG, "playInFullScreen error, activity = null!");
                return;
            }

            // The flag is set before initPlaybackUi, because adjustForNavigationBar does nothing
            // unless it is true.
            mIsNetFullscreen = true;
            AdLog.d(TAG, "playNetInFullscreen");
            mVivoPlayerView.beginSwitchScreen();
            detachFromParent(mVivoPlayerView);
            ((BasePlayerControllerPresenter) mSmallScreenPresenter).scheduleHide(false);
            mVideoViewContainer.removeAllViews();
            // The fullscreen presenter is built once and kept; later switches reuse it with the
            // options already bound.
            if (mFullScreenPresenter == null) {
                mFullScreenPresenter = AdSdkUtils.createVideoController(mContext, null, mVideoItem,
                        this, 2);
                mFullScreenPresenter.bindPlayerData(mPlayOptions, mVideoItem);
            }
            mFullScreenPresenter.setKeepScreenOn(mKeepScreenOn);

            ((BasePlayerControllerPresenter) mFullScreenPresenter).scheduleHide(false);

            ViewGroup container;
            // A detail activity supplies its own fullscreen container; others use the UI
            // delegate's container, falling back to the window's content view.
            if (activity instanceof AdDetailActivity) {
                // detail
                container = (ViewGroup) activity.findViewById(AdsdkResourceIds.adsdk_full_video_container);
            } else {
                container = AdManager.getUiDelegate().findContainer(activity);
                if (container == null) {
                    container = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                }
            }
            // The player view goes in first and the presenter view on top, both filling the
            // container.
            container.addView(mVivoPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(((Presenter) mFullScreenPresenter).view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ((BasePlayerControllerPresenter) mFullScreenPresenter).bind(mVideoItem);
            setActivePresenter(mFullScreenPresenter);
            initPlaybackUi();
        } else {
            AdLog.e(TAG, "playInFullScreen error, mIsNetPlayInFullscreen = " + mIsNetFullscreen
                    + ", mVivoPlayerView = " + mVivoPlayerView);
        }
    }

    /* 继续播放 */
    public void onMobileNetContinueClicked() {
        // Turning off the style returned by initNetClient lets later plays on mobile data start on
        // their own, since play and resume hold playback while it is enabled.
        com.qiniu.droid.qcrash.QCrashUtils.initNetClient().setEnabled(false);
        VideoPlayManager.getInstance().onMobileNetAreaContinueBtnClicked(mVideoItem);
    }


    /**
     * 初始化播放窗口UI界面, 配置播放进度, 初始化亮度等
     */
    public final void initPlaybackUi() {
        /* 初始化默认参数 */
        adjustForNavigationBar(mContext, true);
        // Runs the first progress update at once so the new presenter shows the current time.
        updateProgress();

        /* 亮度 */
        ContentResolver resolver = mContext.getContentResolver();
        // 20 is the fallback brightness if the setting cannot be read.
        int brightnessMode = 20;
        try {
            brightnessMode = Settings.System
                    .getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception ignore) {
        }
        mScreenBrightness = brightnessMode;

        resetVideoView();
        // One BatteryReceiver is created per player and reused on each fullscreen switch.
        if (mReceiver == null) {
            mReceiver = new BatteryReceiver(this);
        }
        /* 注册电池广播 */
        if (!mReceiverRegistered && mContext != null) {
            // The flag is set before registering so a second call does not register again;
            // switchToSmallScreen unregisters it.
            mReceiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            mContext.registerReceiver(mReceiver, filter);
        }

        // 小屏显示视频
        if (mSmallScreenPresenter != null) {
            mSmallScreenPresenter.setVisible(true);
        }
        // 全屏环境下不显示
        if (mIsNetFullscreen && mFullScreenPresenter != null) {
            mFullScreenPresenter.setVisible(false);
        }

        /* 系统全屏显示 */
        boolean isKeepWake = mKeepScreenOn;
        AdSdkUtils.setLandscapeFullScreen(mContext, isKeepWake);
    }

    public final void setActivePresenter(PlayerCallback presenter) {
        mActivePresenter = presenter;
        if (mVideoWidth != 0 && mVideoHeight != 0) {
        }
    }

    /* 暂停 */
    public void pause(int type) {
        AdLog.d(TAG, "pause, id = " + mVideoItem.videoPath);
        // Report type 2 is sent only when the player is alive and AdSdkUtils.isLoadingOrReleased
        // accepts the current state code.
        if ((isPlayerAlive() && AdSdkUtils.isLoadingOrReleased(mapStateToCode(getPlayer().getCurrentPlayState())))) {
            mVideoItem.getReporter().onReportData(2,
                    AdSdkUtils.createLongBundle("videoPlayTime", mPlayStartTime));
        }

        // 停止播放
        if (isPlayerAlive()) {
            long seek = 0;
            // When retryCount is 5 the saved position stays 0 and the code is kept; otherwise the
            // current position is saved and 4 marks the pause, which changeVideoViewContainer
            // checks to resume.
            if (mVideoItem.retryCount != 5) {
                seek = getPlayer().getCurrentPosition();
                mVideoItem.retryCount = 4;
            }
            mVideoItem.lastPosition = seek;
            // A failure inside pause is logged and ignored, so the progress task is still removed.
            try {
                getPlayer().pause();
            } catch (Exception e) {
                AdLog.d(TAG, "Player pause failed, exception" + e.getMessage());
            }
        }

        ThreadManager.getInstance().removeCallbacks(mProgressTask);
    }

    /* 开始播放 */
    public void play(long startPosition, boolean playIfReconnected) {
        // Type 3 items are never played here.
        if (AdSdkUtils.getVideoType(mVideoItem) == 3) {
            return;
        }
        // The callback runs only when the switcher hands out a different player object, so
        // listeners are not added twice to a reused player.
        mPlayer = initPlayer(new PlayerAutoSwitcher.PlayerSwitchCallback() {
            @Override
            public void onPlayerReady(UnitedPlayer newPlayer) {
                newPlayer.addPlayListener(AdBrowserVideoPlayer.this);
                newPlayer.setOnErrorListener(mErrorListener);
                newPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
                newPlayer.setOnMediaInfoReportListener(mMediaInfoListener);
            }
        });
        // The player view is created on the first play and put at index 0 under the controls.
        if (mVivoPlayerView == null) {
            mVivoPlayerView = new BrowserVivoPlayerView(mContext, null);
            mVivoPlayerView.setBackgroundColor(Color.BLACK);
            mVideoViewContainer.addView(mVivoPlayerView, 0);
        } else if (playIfReconnected) {
            if (!mIsNetFullscreen) {
                if (ViewGroup.class.isInstance(mVivoPlayerView.getParent())) {
                    ViewGroup group = (ViewGroup) mVivoPlayerView.getParent();
                    group.removeView(mVivoPlayerView);
                }
                mVideoViewContainer.addView(mVivoPlayerView, 0);
            }
        }
        mVivoPlayerView.setPlayer(mPlayer);
        mVivoPlayerView.hideController();

        mPlayer.setOnInfoListener(this);
        // Network gating applies only to type 1 items; other types leave play-when-ready as the
        // player has it.
        if (AdSdkUtils.getVideoType(mVideoItem) == 1) {
            NetworkMonitor.InstanceHolder.INSTANCE.updateNetworkType();
            boolean isWifi = NetworkMonitor.InstanceHolder.INSTANCE.isWifiNetwork();
            boolean isMobileNetworkConnected = NetworkMonitor.InstanceHolder.INSTANCE.isMobileNetwork();

            AdLog.d(TAG, "play, id = " + mVideoItem.videoPath + ", position = " + startPosition
                    + ", isDataFree = " + isWifi + ", isMobileConnected = " + isMobileNetworkConnected);
            if (!isWifi) {
                if (!isMobileNetworkConnected) {
                    // With no network at all, 102 is stored and reported as error_url_no_network,
                    // and the method returns before openPlay, so no progress task starts and
                    // mPlayStartTime is unchanged.
                    mVideoItem.retryCount = 102;
                    VideoPlayManager.getInstance().onVideoPlayStateChanged(mVideoItem);
                    VideoReportListener reporter = mVideoItem.getReporter();
                    Bundle bundle = new Bundle();
                    bundle.putString("videoError", "error_url_no_network");
                    reporter.onReportData(9, bundle);
                    AdToast.show(StringIds.video_mediadate_cancle_toast);
                    return;
                } else {
                    boolean isEnabled = com.qiniu.droid.qcrash.QCrashUtils.initNetClient().isEnabled();
                    // On mobile data an enabled style holds the video paused and refreshes the
                    // view; a disabled one plays at once and may show the data warning.
                    if (isEnabled) {
                        mPlayer.setPlayWhenReady(false);
                        resetVideoView();
                    } else {
                        mPlayer.setPlayWhenReady(true);
                        handleNetworkResume(false);
                    }
                }
            } else {
                mPlayer.setPlayWhenReady(true);
            }
        }

        requestAudioFocus();
        // A bright screen wake lock keeps the display on while the player holds it.
        mPlayer.setWakeMode(mContext.getApplicationContext(), PowerManager.SCREEN_BRIGHT_WAKE_LOCK);

        if (mPlayOptions != null && isPlayerAlive()) {
            getPlayer().setSilence(mPlayOptions.mute);
        }

        String path = mVideoItem.getPlayAddress();
        // An empty address ends the call after focus was requested but before opening, reporting
        // or starting the progress task.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        PlayerParams params = new PlayerParams(path);
        params.setCallerType(1);
        params.setMediaReportEnable(true);
        params.setCacheMedia(true);
        params.setClearSurfaceSwitch(0);
        params.setOpenTrafficStat(true);
        // The start position is narrowed to int milliseconds for the bookmark the player resumes
        // from.
        params.setBookmarkPoint((int) startPosition);

        mPlayer.openPlay(params);
        if (mVivoPlayerView != null && getPlayer() != null) {
            // Items with a sequence use custom view mode 1 with the frame pinned to the top;
            // others are centred.
            if (mVideoItem != null && mVideoItem.sequence != null) {
                mVivoPlayerView.setCustomViewMode(1);
                setGravity(Gravity.TOP);
            } else {
                mVivoPlayerView.clearCustomViewMode();
                setGravity(Gravity.CENTER);
            }
        }
        // 上报信息
        mVideoItem.getReporter().onReportData(7, null);

        // The task is built once and reused by later plays and resumes.
        if (mProgressTask == null) {
            mProgressTask = new Runnable() {
                public void run() {
                    if (mReleased) {
                        return;
                    }
                    updateProgress(); // 更新播放进度
                    // The repost happens before the retryCount check, so when the code is 5 the
                    // removeCallbacks below cancels it: one final update runs and the chain stops.
                    ThreadManager.getInstance().postDelayed(mProgressTask, 100L);
                    if (mVideoItem.retryCount == 5) {
                        updateProgress();
                        ThreadManager.getInstance().removeCallbacks(mProgressTask);
                    }
                }
            };
        }
        // Removing first makes sure only one progress chain is posted.
        ThreadManager.getInstance().removeCallbacks(mProgressTask);
        // A resume from a saved position waits 100 ms before the first update; a fresh start
        // updates at once.
        if (startPosition > 0) {
            ThreadManager.getInstance().postDelayed(mProgressTask, 100L);
        } else {
            ThreadManager.getInstance().postToMainThread(mProgressTask);
        }
        mPlayStartTime = System.currentTimeMillis();
    }

    public final UnitedPlayer initPlayer(PlayerAutoSwitcher.PlayerSwitchCallback callback) {
        // Without a switcher the existing mPlayer is returned unchanged and the callback is not
        // called.
        if (mPlayerSwitcher != null) {
            synchronized (mPlayerSwitcher) {
                mPlayerSwitcher.released = false;
            }
            UnitedPlayer player = mPlayerSwitcher.currentPlayer;
            // The player is created under a second null check inside the lock so two callers
            // cannot both create one; an existing player is reset and reused.
            if (player == null) {
                synchronized (mPlayerSwitcher) {
                    if (mPlayerSwitcher.currentPlayer == null) {
                        mPlayerSwitcher.currentPlayer = new UnitedPlayer(
                                mPlayerSwitcher.context, Constants.PlayerType.EXO_PLAYER);
                    }

                }
            } else {
                player.reset();
            }

            UnitedPlayer newPlayer = mPlayerSwitcher.currentPlayer;
            // nextPlayer changes and the callback fires only for a new object; for example the
            // first call creates the player, sees nextPlayer null, stores it and attaches
            // listeners, while a call that reuses the same player skips the callback.
            if (newPlayer != mPlayerSwitcher.nextPlayer) {
                AdLog.d("PlayerAutoSwitcher", "video player change:" + newPlayer);
                mPlayerSwitcher.nextPlayer = newPlayer;
                callback.onPlayerReady(newPlayer);
            }
            return newPlayer;
        }
        return mPlayer;
    }

    public final void setGravity(int gravity) {
        if (mVideoViewContainer == null) {
            return;
        }
        // Only a frame with the player_content_frame id inside the container is adjusted; without
        // it nothing changes.
        ViewGroup frameLayout = (ViewGroup) mVideoViewContainer.findViewById(
                AdsdkResourceIds.player_content_frame);
        if (frameLayout == null) {
            return;
        }
        ViewGroup.LayoutParams lp = frameLayout.getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
            // The gravity is written into the existing layout params object.
            flp.gravity = gravity;
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        this.mVideoWidth = width;
        this.mVideoHeight = height;
        // A square video counts as not vertical.
        this.isVerticalVideo = height > width;
    }

    @Override
    public void onStateChanged(Constants.PlayerState playerState) {
        AdLog.d(TAG, "onStateChanged Constants.PlayState = " + playerState
                + ", id = " + mVideoItem.videoPath + ", pre play status:" + mVideoItem.retryCount);

        // STARTED re-arms the one-shot retry by putting index back to 0.
        if (playerState == Constants.PlayerState.STARTED) {
            if (mVideoItem != null && mVideoItem.index != 0) {
                mVideoItem.index = 0;
            }
        }
        // 按播放器状态枚举的声明顺序判断
        switch (playerState.ordinal()) {
            case 5:
                mStartPending = true;
                break;
            case 6:
                mStartPending = true;
                // A repeated ordinal-6 state, or one before onInfo has reported, returns here
                // without reporting or updating retryCount; onInfo raises BEGIN_PLAY later.
                if (mPlayerState == playerState || !mInfoReceived) {
                    return;
                }
                break;
            default:
                mStartPending = false;
                break;
        }
        mPlayerState = playerState;
        // 更新缓存播放断点
        if (playerState != Constants.PlayerState.END ||
                (mVideoItem.retryCount != mapStateToCode(Constants.PlayerState.PLAYBACK_COMPLETED))) {
            if (mVideoItem instanceof AdVideoModel) {
                // On completion the saved position is 0, so a replay starts from the beginning.
                mSavedPosition = (playerState == Constants.PlayerState.PLAYBACK_COMPLETED) ? 0 : mLastPosition;
                mVideoItem.lastPosition = mSavedPosition;
            }
        }
        if (playerState == Constants.PlayerState.PLAYBACK_COMPLETED) {
            mLastPosition = 0;
            mVideoItem.getReporter().onReportData(5,
                    AdSdkUtils.createLongBundle("videoPlayTime", mPlayStartTime));
            mVideoItem.lastPosition = 0;
            AdLog.d(TAG, "mVideoItem hashCode: " + mVideoItem.hashCode());
        }

        Bundle bundle = new Bundle();
        long position = 0;
        if (isPlayerAlive()) {
            position = getPlayer().getCurrentPosition();
        }
        long duration = getDuration();
        // The reported progress is per mille, as in updateProgress: 45000 ms of 90000 ms gives
        // 500.
        int progress = (duration > 0 ? (int) ((1000L * position) / duration) : 0);
        bundle.putInt("videoProgress", progress);
        bundle.putLong("videoBeginTime", mPlayStartTime);
        bundle.putBoolean("videoFullScreen", mIsNetFullscreen);
        mVideoItem.getReporter().onPlayerStateChanged(playerState, getPlayer(), bundle);

        // While the manager is playing, code 102 from a start with no network is kept and only the
        // manager is told.
        if (mVideoItem.retryCount == 102) {
            PlayerOptions options = VideoPlayManager.getInstance().playParams;
            if (VideoPlayManager.getInstance().isPlaying()) {
                VideoPlayManager.getInstance().onVideoPlayStateChanged(mVideoItem);
                return;
            }
        }
        // IDLE or END arriving while the code is 1 or 2 leaves it in place; for example code 2
        // followed by END stays 2, while code 3 followed by END becomes the END code.
        if ((mVideoItem.retryCount != 1 && mVideoItem.retryCount != 2)
                || ((playerState != Constants.PlayerState.IDLE) && (playerState != Constants.PlayerState.END))) {
            // The code is also kept when it is 5, the state is STOPPED, the manager is playing and
            // the video is fullscreen; all four must hold.
            if (mVideoItem.retryCount != 5 || playerState != Constants.PlayerState.STOPPED
                    || !VideoPlayManager.getInstance().isPlaying() || !mIsNetFullscreen) {
                mVideoItem.retryCount = mapStateToCode(playerState);
            }
        }

        // 进行播放状态变化监听
        VideoPlayManager.getInstance().onVideoPlayStateChanged(mVideoItem);
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onBufferingSpeedUpdate(long speed) {
        // Speed is shown only while retryCount is 2, the code for ordinals 3, 4 and 13.
        if (mVideoItem != null && mVideoItem.retryCount == 2) {
            if (mActivePresenter != null) {
                mActivePresenter.updateBufferingSpeed(speed);
            }
        }
    }

    @Override
    public void onTrackChanged(int width) {

    }

    @Override
    public void onError(int errorCode, String errorMsg, Map<String, Object> extras) {

        if (mVideoItem != null) {
            // Items with duration 3 or 4 that are AdVideoModel also send an event with the ad's
            // id, position id, token, material id and the error code as reason.
            if (mVideoItem.duration == 3
                    || mVideoItem.duration == 4) {
                if (mVideoItem instanceof AdVideoModel) {
                    AdVideoModel adVideoModel = (AdVideoModel) mVideoItem;
                    String result = String.valueOf(errorCode);
                    AdRequestInfo requestInfo = adVideoModel.adInfo;
                    AdLog.d("VideoReportUtils", "getCommonReportParams");
                    HashMap<String, String> destMap = new HashMap<>();
                    if (requestInfo != null) {
                        destMap.put("id", requestInfo.adId);
                        destMap.put("positionid", requestInfo.positionId);
                        destMap.put("token", requestInfo.token);
                        // A null channel ticket is sent as an empty material id; the other fields
                        // are put as they are.
                        destMap.put("materialid", requestInfo.channelTicket == null ? "" : requestInfo.channelTicket);
                    }
                    destMap.put("reason", result);
                    AdManager.getReporter().reportEvent("025|010|02|216", destMap);
                }
            }

            String result = String.valueOf(errorCode);
            Bundle bundle = new Bundle();
            bundle.putString("videoError", result);
            bundle.putLong("videoPlayTime", mPlayStartTime);
            // Report type 9 with the error code is sent for every non-null item, retried or not.
            mVideoItem.getReporter().onReportData(9, bundle);

            AdLog.d(TAG, "onError, err = " + errorCode + ", msg = " + errorMsg);

            // Same retry rule as mErrorListener; the early return skips the toast.
            if (isExoPlayerReady()
                    && (errorCode >= 300000)
                    && (errorCode <= 499999)) {
                if (mVideoItem.index == 1) {
                    return;
                }
                mVideoItem.index = 1;
                ThreadManager.getInstance().removeCallbacks(mRetryPlayTask);
                ThreadManager.getInstance().postToMainThread(mRetryPlayTask);
                return;
            }
        }


        // A toast appears only when the player is not a ready EXO_PLAYER and no retry is queued;
        // codes 400000 to 499999 show the unknown-error text.
        if (!isExoPlayerReady() && (mVideoItem == null || mVideoItem.index != 1)) {
            AdToast.show((errorCode >= 400000 && errorCode <= 499999)
                    ? StringIds.video_error_text_unknown : StringIds.video_mediadate_cancle_toast);
        }
    }

    @Override
    public void onCmd(Constants.PlayCMD playCMD) {
        AdLog.d(TAG, "PlayState onCmd " + playCMD);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only a permanent loss pauses playback; transient losses just clear the flag so the next
        // play or resume asks for focus again.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                mAudioRequested = false;
                // 丢失焦点，停止视频播放
                pause(0);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                mAudioRequested = false;
                // 丢失焦点, 仅做一时状态丢失
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // 丢失焦点,但可以小音量播放
                mAudioRequested = false;
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                mAudioRequested = true;
                break;
        }
    }

    public void resume() {
        // A released player is left alone, but the progress task is still reposted below.
        if (isPlayerAlive()) {
            if (AdSdkUtils.getVideoType(mVideoItem) == 1) {
                // 网络判断
                NetworkMonitor.InstanceHolder.INSTANCE.updateNetworkType();
                boolean isWifi = NetworkMonitor.InstanceHolder.INSTANCE.isWifiNetwork();
                boolean isMobileNetworkConnected = NetworkMonitor.InstanceHolder.INSTANCE.isMobileNetwork();
                AdLog.d(TAG, "resume, id = " + mVideoItem.videoPath + ", isDataFree = " + isWifi +
                        ", isMobileConnected = " + isMobileNetworkConnected);
                // On mobile data with the style enabled the view is refreshed and the method
                // returns early: no start, no progress task, no new start time.
                if (!isWifi && isMobileNetworkConnected) {
                    boolean isEnabled = com.qiniu.droid.qcrash.QCrashUtils.initNetClient().isEnabled();
                    if (isEnabled) {
                        resetVideoView();
                        return;
                    } else if (mResumePending && mDataWarningShown) {
                        handleNetworkResume(true);
                    }
                }
                if (mResumePending) {
                    mResumePending = false;
                }
            }
            // Focus is requested before start so playback begins with audio focus when the request
            // is granted.
            requestAudioFocus();
            getPlayer().start();
        }

        ThreadManager.getInstance().removeCallbacks(mProgressTask);
        ThreadManager.getInstance().postToMainThread(mProgressTask);
        mPlayStartTime = System.currentTimeMillis();
    }

    @Override
    public boolean onInfo(IMediaPlayer mediaPlayer, int what, int extra) {
        AdLog.i(TAG, "PlayerOnInfo:" + what + " i1:" + extra);
        // Codes 1002 and 3 mark playback info as received and, if a start is pending, complete it
        // as BEGIN_PLAY.
        if (what == 1002 ||
                what == 3) {
            if (mFirstPlay) {
                if (mVideoItem != null) {
                    mFirstPlay = false;
                }
            }
            mInfoReceived = true;
            if (mStartPending) {
                onStateChanged(Constants.PlayerState.BEGIN_PLAY);
            }
        }
        // Returns false for every code.
        return false;
    }

    @Override
    public void onReleased() {
        releasePlayer();
    }

    public void stop() {
        // If no activity can be found in fullscreen, stop returns before reporting or releasing
        // anything.
        if (mIsNetFullscreen) {
            final Activity activity = AdSdkUtils.getActivity(mContext);
            if (activity == null) {
                AdLog.e(TAG, "stop error, activity = null!");
                return;
            }
            boolean isKeepWake = mKeepScreenOn;
            AdSdkUtils.setStatusBarTransparent(activity, false, isKeepWake);
            AdUiUtils.showSystemUi(activity);
        }

        AdLog.d(TAG, "stop, id = " + mVideoItem.videoPath);
        mVideoItem.getReporter().onReportData(3,
                AdSdkUtils.createLongBundle("videoPlayTime", mPlayStartTime));

        // Returning to small screen first puts the views back so the container can be cleared
        // below.
        if (mIsNetFullscreen) {
            switchToSmallScreen();
        }
        if (mSmallScreenPresenter != null) {
            mSmallScreenPresenter.release();
        }
        if (mFullScreenPresenter != null) {
            mFullScreenPresenter.release();
        }

        // 关闭播放
        if (isPlayerAlive()) {
            long seek = 0;
            // Same position rule as pause: 0 when retryCount is 5.
            if (mVideoItem.retryCount != 5) {
                seek = getPlayer().getCurrentPosition();
            }
            mVideoItem.lastPosition = seek;
            getPlayer().release();
        }
        if (mVideoViewContainer != null) {
            mVideoViewContainer.removeAllViews();
        }
        // Focus is given up and the progress task removed so nothing runs against the released
        // player.
        mAudioManager.abandonAudioFocus(this);
        ThreadManager.getInstance().removeCallbacks(mProgressTask);
        if (mPlayerSwitcher != null) {
            mPlayerSwitcher.releasePlayers();
        }
    }

    public void releasePlayer() {
        // The view is unbound before the player is released, and this player stops receiving its
        // own state callbacks first.
        if (mVivoPlayerView != null) {
            mVivoPlayerView.unbindPlayer();
        }
        if (getPlayer() != null) {
            getPlayer().removePlayListener(this);
            getPlayer().release();
        }
    }

    public final void handleNetworkResume(boolean playIfReconnected) {
        // All three branches act only on type 1 items; playIfReconnected always warns, otherwise a
        // playing manager warns once while its enabled flag is set, and an item not yet paused
        // warns once.
        if (playIfReconnected && AdSdkUtils.getVideoType(mVideoItem) == 1) {
            showDataWarning();
            // paused marks the item as held behind the data warning, so the last branch does not
            // warn again.
            mVideoItem.paused = true;
        } else if (AdSdkUtils.getVideoType(mVideoItem) == 1
                && VideoPlayManager.getInstance().isPlaying()) {
            // 弹框提示
            if (VideoPlayManager.getInstance().enabled) {
                showDataWarning();
                mVideoItem.paused = true;
                // Clearing enabled makes the warning a one-time prompt until something sets it
                // again.
                VideoPlayManager.getInstance().enabled = false;
            }
        } else if (AdSdkUtils.getVideoType(mVideoItem) == 1 && !mVideoItem.paused) {
            // 弹框显示
            showDataWarning();
            mVideoItem.paused = true;
            VideoPlayManager.getInstance().enabled = false;
        }
    }

    public final void showDataWarning() {
        boolean isEnabled = com.qiniu.droid.qcrash.QCrashUtils.initNetClient().isEnabled();

        // The video page opens only when the style is disabled and the UI delegate says the item
        // is not ready.
        if (!isEnabled && !AdManager.getUiDelegate().isVideoReady(mVideoItem)) {
            AdManager.getUiDelegate().showVideoPage(mContext, mVideoItem);
        }
    }

    /** The device turned to landscape while playing: the video goes fullscreen. */
    public void handleLandscape() {
        if (!mIsNetFullscreen) {
            switchToFullScreen();
        }
    }

    /** Ends a seek gesture, as the seek bar's stop-tracking does: progress updates resume. */
    public void finishSeek() {
        // Clearing mReleased lets the progress task run again instead of returning at once.
        mReleased = false;
        mLastErrorCode = -1;
        if (mActivePresenter != null) {
            mActivePresenter.onPlayFinished();
        }
    }

    /** Hides the system bars again when the activity comes back to a fullscreen video. */
    public void restoreFullscreen() {
        Activity activity = AdSdkUtils.findActivityOrNull(mContext);
        if (activity != null) {
            AdUiUtils.hideNavigationBar(activity);
        }
    }

    public void resetVideoView() {
        // A hidden container is shown again before the active presenter refreshes.
        if (mVideoViewContainer != null && mVideoViewContainer.getVisibility() != View.VISIBLE) {
            mVideoViewContainer.setVisibility(View.VISIBLE);
        }

        if (mActivePresenter != null) {
            mActivePresenter.refreshView();
        }

        AdUiStyle netClient = com.qiniu.droid.qcrash.QCrashUtils.initNetClient();
        // The mobile data toast is shown only when the style is not a VideoUiStyle, is enabled,
        // and the device is on mobile data.
        if (!(netClient instanceof VideoUiStyle) && com.qiniu.droid.qcrash.QCrashUtils.initNetClient().isEnabled()) {
            if (NetworkUtilities.isMobileNetworkConnected(mContext)) {
                AdToast.show(StringIds.video_mobilechange_string_toast);
            }
        }
    }

    public final void adjustForNavigationBar(Context context, boolean isScreenFull) {
        // Only a fullscreen player with a fullscreen presenter view gets padding here.
        if (!mIsNetFullscreen || mFullScreenPresenter == null) {
            return;
        }
        final View view = ((Presenter) mFullScreenPresenter).view;
        if (view == null) {
            return;
        }
        Activity activity = AdSdkUtils.getActivity(context);
        if (context != null) {
            if (AdUiUtils.hasNavigationBar()
                    && !NetworkUtilities.isInMultiWindowMode(activity)) {
                Runnable hideNav = new Runnable() {
                    @Override
                    public void run() {
                        AdUiUtils.hideNavigationBar(activity);
                    }
                };
                boolean isPortrait = AdSdkUtils.isPortrait(activity);
                int rotation;
                if (isPortrait) {
                    int navBarHeight = AdUiUtils.getNavigationBarHeight();
                    // navigation_gesture_on 为 3 时不预留导航栏边距
                    if (Settings.Secure.getInt(context.getContentResolver(),
                            "navigation_gesture_on", 0) == 3) {
                        navBarHeight = 0;
                    }
                    // The bar is made visible and a hide is posted to the main thread, so the hide
                    // runs after the current message finishes.
                    if (isScreenFull) {
                        AdUiUtils.setNavigationBarVisible(activity);
                        ThreadManager.getInstance().postToMainThread(hideNav);
                    }
                    view.setPadding(0, 0, 0, navBarHeight);
                } else {
                    int navBarHeight = AdUiUtils.getNavigationBarHeight();
                    if (Settings.Secure.getInt(context.getContentResolver(),
                            "navigation_gesture_on", 0) == 3) {
                        navBarHeight = 0;
                    }
                    boolean isScreenLeftToCutout = false;
                    rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
                    int position = 0;
                    if (AdUiUtils.hasNavigationBar()) {
                        position = Settings.Secure.getInt(activity.getContentResolver(), "nav_bar_landscape_position", 0);
                    }
                    // ROTATION_270 with nav_bar_landscape_position 0 pads the left; anything else
                    // pads the right. With a 120 px bar, 270 gives (120, 0, 0, 0) and 90 gives (0,
                    // 0, 120, 0).
                    if (rotation == Surface.ROTATION_270 && position == 0) {
                        isScreenLeftToCutout = true;
                    }
                    int leftRight = isScreenLeftToCutout ? navBarHeight : 0;
                    int rightLeft = isScreenLeftToCutout ? 0 : navBarHeight;
                    if (isScreenFull) {
                        AdUiUtils.setNavigationBarVisible(activity);
                        ThreadManager.getInstance().postToMainThread(hideNav);
                    }
                    view.setPadding(leftRight, 0, rightLeft, 0);
                }
            } else if (NetworkUtilities.isInMultiWindowMode(activity)
                    && NetworkUtilities.isPortraitInPhysicsDisplay(context)
                    && NetworkUtilities.isWindowAtEdge(activity, true)
                    && Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                view.setPadding(0, NovelUtils.getStatusBarHeight(AdSdkUtils.getCoreContext()), 0, 0);
            } else { // 不包含NavigationBar设置默认值； full Screen
                /* 耳朵屏判定 */
                boolean isPortrait = AdSdkUtils.isPortrait(activity);
                // Without a navigation bar, top padding equal to the status bar height is used
                // only on an ear display with a dirty screen config, in portrait, with the window
                // at the edge; otherwise it is 0.
                view.setPadding(0, AdSdkUtils.isEarDisplaySupported() && ScreenConfigManager.INSTANCE.isDirty
                        && isPortrait && NetworkUtilities.isWindowAtEdge(activity, true) ? NovelUtils.getStatusBarHeight(AdSdkUtils.getCoreContext()) : 0, 0, 0);
            }
        }
    }

    public final boolean isExoPlayerReady() {
        // index must be 0, so a queued retry (1) or a retry not yet started (2) blocks another
        // one; a live player is expected to come with a non-null item.
        return isPlayerAlive() && mVideoItem.index == 0
                && getPlayer() != null
                && getPlayer().getPlayerType() == Constants.PlayerType.EXO_PLAYER
                && getPlayer().getPlayWhenReady();
    }

    public final void switchToSmallScreen() {
        // Every fullscreen exit needs the player view and small presenter; without them it only
        // logs.
        if (!mIsNetFullscreen || mVivoPlayerView == null || mSmallScreenPresenter == null) {
            AdLog.e(TAG, "playNetInSmallscreen error, mIsNetPlayInFullscreen = " + mIsNetFullscreen
                    + ", mVivoPlayerView = " + mVivoPlayerView + " mSmallPresenter" + mSmallScreenPresenter);
            return;
        }

        mIsNetFullscreen = false;
        AdLog.d(TAG, "playNetInSmallscreen");
        mVivoPlayerView.beginSwitchScreen();
        detachFromParent(mVivoPlayerView);

        if (mFullScreenPresenter != null) {
            detachFromParent(((Presenter) mFullScreenPresenter).view);
            // The fullscreen presenter is reset but kept for the next fullscreen switch.
            mFullScreenPresenter.resetState();
        }
        detachFromParent(((Presenter) mSmallScreenPresenter).view);

        mVideoViewContainer.setVisibility(View.VISIBLE);
        // The player view goes in first and the small presenter view on top.
        mVideoViewContainer.addView(mVivoPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mVideoViewContainer.addView(((Presenter) mSmallScreenPresenter).view);
        if (mVideoViewContainer.getVisibility() != View.VISIBLE) {
            mVideoViewContainer.setVisibility(View.VISIBLE);
        }

        ((BasePlayerControllerPresenter) mSmallScreenPresenter).bind(mVideoItem);

        mIsNetFullscreen = false;
        setActivePresenter(mSmallScreenPresenter);
        updateProgress();
        resetVideoView();
        if (mReceiverRegistered && mContext != null) {
            try {
                // The flag is cleared before unregistering, and an exception from
                // unregisterReceiver is ignored, so a later fullscreen switch registers again.
                mReceiverRegistered = false;
                mContext.unregisterReceiver(mReceiver);
            } catch (Exception ignore) {
            }
        }

        // 退出全屏后恢复亮度
        Activity activity = AdSdkUtils.getActivity(mContext);
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            float percentage = -1.0f;
            // -1 is the window value that drops the brightness override and uses the system
            // setting.
            lp.screenBrightness = percentage; // 使用系统亮度
            activity.getWindow().setAttributes(lp);
        }

        if (mFullScreenPresenter != null) {
            mFullScreenPresenter.setFullScreenMode(true);
        }
        if (mSmallScreenPresenter != null) {
            mSmallScreenPresenter.setFullScreenMode(false);
        }
        // A missing activity here only skips the system UI, orientation and status bar restore;
        // the views have already moved.
        activity = AdSdkUtils.getActivity(mContext);
        if (activity == null) {
            AdLog.e(TAG, "playNetInSmallscreen error, activity = null!");
            return;
        }
        AdUiUtils.showSystemUi(activity);
        // The activity is locked to portrait after leaving fullscreen.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        boolean isKeepWake = mKeepScreenOn;
        NovelUtils.setStatusBarStyle(activity.getWindow(), isKeepWake);
        AdManager.getUiDelegate().exitFullScreen(activity);

    }

    /**
     * Builds a bare player on the core context with a no-op callback, so no listeners are
     * attached; mContext, mAudioManager, the presenters and the container stay unset.
     */
    public AdBrowserVideoPlayer(VideoDataBase videoItem) {
        UnitedPlayer player = mPlayer;
        if (player != null) {
            player.release();
        }
        mPlayerSwitcher = new PlayerAutoSwitcher(AdSdkUtils.getCoreContext());
        // initPlayer creates the switcher's first EXO_PLAYER here and makes it the nextPlayer that
        // getPlayer returns.
        initPlayer(new PlayerAutoSwitcher.PlayerSwitchCallback() {
            @Override
            public void onPlayerReady(UnitedPlayer newPlayer) {
            }
        });
        mVideoItem = videoItem;
    }
}
