/*
 * Plays one ad video inside a host view container. It opens the stream through a player from
 * PlayerAutoSwitcher and mounts the player view plus a controller presenter view into the
 * container. For full screen it moves both views into an activity-level container, and moves them
 * back afterwards. Player callbacks for state, info, error and size go through onStateChanged and
 * related methods. Those methods turn player states into integer item states on VideoData, report
 * events through the item's reporter, and pass changes to AdNetworkVideoPlayManager and the
 * current presenter. A Runnable posted on DownloadNotifyManager polls the position every 100 ms to
 * drive the progress bar. Network type, data-free status and the mobile-pause setting decide
 * whether play and resume start playback, pause it for later auto-resume, or only show a toast.
 */
package com.vivo.adsdk.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.vivo.adsdk.AdDetailActivity;
import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.utils.NavigationbarUtil;
import com.vivo.adsdk.utils.ToastUtils;
import com.vivo.adsdk.video.player.BrowserVivoPlayerView;
import com.vivo.adsdk.video.player.PlayOptions;
import com.vivo.adsdk.video.player.PlayerAutoSwitcher;
import com.vivo.adsdk.video.player.VideoControllerFactory;
import com.vivo.adsdk.video.player.VideoPlayState;
import com.vivo.adsdk.video.player.model.FeedsAdVideoItem;
import com.vivo.adsdk.video.player.model.VideoData;
import com.vivo.adsdk.video.player.presenter.FullScreenVideoControllerViewPresenter;
import com.vivo.adsdk.video.player.presenter.IPlayerControllerViewPresenter;
import com.vivo.adsdk.video.player.presenter.VideoControllerCallback;
import com.vivo.adsdk.video.player.report.VideoReportUtils;
import com.vivo.adsdk.video.player.utils.VideoControllerViewUtils;
import com.vivo.adsdk.video.player.utils.VideoPlayerUtils;
import com.vivo.adsdk.video.player.utils.VideoTransFormUtils;
import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.sdk.ad.R;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.utils.DeviceInfo;
import com.vivo.content.base.utils.DownloadNotifyManager;
import com.vivo.content.base.utils.WindowUtils;
import com.vivo.mediacache.VideoCacheConfig;
import com.vivo.mediacache.VideoProxyCacheManager;
import com.vivo.mediacache.utils.StorageUtils;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IMediaPlayer;
import com.vivo.playersdk.player.base.IPlayerListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AdBrowserVideoPlayer implements IPlayerListener, VideoControllerCallback,
        AudioManager.OnAudioFocusChangeListener, IMediaPlayer.OnInfoListener {
    public static final String TAG = "Video.AdBrowserVideoPlayer";
    /**
     * Lower clamp for brightness set by gestures, on the 0–255 scale that changeScreenBrightness
     * converts to the window's 0–1 range. It is also the fallback when the system setting cannot
     * be read.
     */
    public static final int SCREEN_BRIGHTNESS_MIN = 20;
    /**
     * Upper clamp; 255 maps to a window brightness of about 1.0.
     */
    public static final int SCREEN_BRIGHTNESS_MAX = 255;
    /** 播放器外层容器*/
    public ViewGroup mVideoViewContainer;
    /**
     * Created by the first play call and then reused across container and screen switches. This is
     * the view that moves between the small container and the full-screen container.
     */
    public BrowserVivoPlayerView mVivoPlayerView;
    public AudioManager mAudioManager;
    public PlayOptions mPlayOptions;
    /**
     * Created once in play. It reposts itself every 100 ms until the item reaches state 5 or the
     * seek bar is being dragged. Every start path removes pending copies before posting, so only
     * one chain runs.
     */
    public Runnable mUpdatePlayProgressRunnable;
    /**
     * Assigned from initPlayer on each play. getCurrentPlayer prefers the switcher's player and
     * falls back to this field only when no switcher exists.
     */
    public UnitedPlayer mCurrentPlayer;
    public PlayerAutoSwitcher mPlayerSwitcher;
    public Context mContext;
    public VideoData mVideoItem;

    /**
     * Last size from onVideoSizeChanged. setCurrentPlayerControllerViewPresenter replays it to a
     * newly current presenter when both values are non-zero.
     */
    public int mVideoWidth;
    public int mVideoHeight;
    /**
     * Position in ms, refreshed by updatePlayProgress on every progress tick.
     * recordVideoPlayPosition copies it into mAdPosition for ad items.
     */
    public long mPosition = 0;

    /**
     * Replay start point for FeedsAdVideoItem. It is reset to 0 on PLAYBACK_COMPLETED, so a replay
     * after completion starts from the beginning.
     */
    public long mAdPosition = 0;
    public long mDuration = 0;

    /**
     * In-container presenter; the constructor picks its style from the item type.
     */
    public IPlayerControllerViewPresenter mSmallScreenControllerViewPresenter;
    /**
     * Created on the first switch to full screen and reused for later switches.
     */
    public IPlayerControllerViewPresenter mFullScreenControllerViewPresenter;
    /**
     * Whichever of the two presenters receives UI updates. It is assigned only through
     * setCurrentPlayerControllerViewPresenter, so the cached video size is replayed on each
     * switch.
     */
    public IPlayerControllerViewPresenter mCurrentPlayerControllerViewPresenter;

    /**
     * Written only by setFullScreenPalyStatus. It must be true before onPlayNetInFullscreen runs,
     * because processNavigationBarInFullScreen and the full-screen presenter call both check it.
     */
    public boolean mIsNetPlayInFullscreen = false;

    /**
     * 是否是第一次播放
     */
    public boolean mIsFirstPlay = true;
    /**
     * Share object that the host config creates on the first share click and that is reused
     * afterwards. shouldExitFullScreen asks the host whether its dialog for this object is
     * showing.
     */
    public Object mControllerShare;

    /**
     * 滑动seekbar过程中，进度不自动刷新标记
     */
    public boolean mSeekBarDragging = false;
    /**
     * 音频是否已经申请到焦点
     */
    public boolean mAudioRequested = false;
    /**
     * 滑动调整进度时，实际应该seek的位置(ms)
     */
    public long mSeekPositionByGesture = -1;
    /**
     * Value on the 0–255 scale adjusted by vertical gestures on the left side. It is reloaded from
     * the system setting each time full screen is entered.
     */
    public int mScreenBrightness = SCREEN_BRIGHTNESS_MIN;
    public boolean mScreenLocked = false;
    public BroadcastReceiver mBatteryReceiver;
    /**
     * Prevents registering the battery receiver twice, and prevents unregistering one that is not
     * registered.
     */
    public boolean mBatteryReceiverRegistered = false;
    public boolean mCharging;
    public int mLevel;
    /**
     * Wall-clock ms from System.currentTimeMillis, taken when play or resume starts. Reports send
     * it under videoPlayTime and videoBeginTime.
     */
    public long mVideoPlayTime = 0;

    /**
     * 0 --- 无需自动恢复
     * 1 --- 网络条件满足时自动恢复播放
     */
    public int mAutoResumeType = 0;
    /**
     * Set on each switch to full screen and cleared when isPlaySwitchedForNewsList reads it.
     */
    public boolean mPlaySwitchedForNewsList = false;
    /**
     * Static, so it is shared by every player instance. It limits the timestamp block in
     * updatePlayProgressWithTime to once per 10000 ms.
     */
    public static long sReadDetailStampUpdateTime;
    public boolean mIsPendant = false;
    /**
     * Set by onActivityPaused only when the player was playing. continuePlayFromBackground
     * consumes and clears it.
     */
    public boolean mNeedResumePlayOnResume = false;
    /**
     * One-shot flag: resume may show the mobile-data toast while it is set, then clears it.
     */
    public boolean mNeedCheckMobileToast = false;
    /**
     * Data-free status captured at activity pause. resume shows the mobile toast only when this
     * was true, i.e. the network went from data-free to paid mobile while the app was in the
     * background.
     */
    public boolean mIsDataFreeOnPause = false;
    /**
     * onInfo treats this code the same as rendering start.
     */
    public static final int MEDIA_INFO_FIRST_FRAME = 1002;
    /**
     * Same value as the platform MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START.
     */
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    // 记录最近一次的播放器状态，防止状态重复上报
    public Constants.PlayerState mLatestState = Constants.PlayerState.IDLE;

    // 播放器是否已准备完成
    public boolean mIsPlayerPrepared = false;

    // 首帧是否已显示
    public boolean mIsFirstFrameShown = false;
    /**
     * -1 means no baseline yet. onSeekBarProgressChanged then seeds it from the player position on
     * the 0–1000 progress scale so it can tell the drag direction.
     */
    public int mLastSeekProgress = -1;
    /**
     * While true, onActivityResumed skips the automatic continue-play step.
     */
    public boolean mIsCaptureShareShow = false;

    /**
     * @param context 上下文
     * @param container 播放器容器
     * @param videoItem 视频信息
     * @param playOptions 播放参数
     */
    public AdBrowserVideoPlayer(Context context, ViewGroup container,
                        @NonNull VideoData videoItem,
                        PlayOptions playOptions) {
        mContext = context;
        LogUtils.d(TAG, "player changeContext To: " + mContext);
        // The constructor always creates a switcher, so getCurrentPlayer and isPlayerValid go
        // through it rather than through mCurrentPlayer.
        mPlayerSwitcher = new PlayerAutoSwitcher(mContext);
        mAudioManager = (AudioManager)context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mVideoItem = videoItem;
        // The presenter style passed to the factory depends on the item type: type 2 uses 5, type
        // 3 uses 6, any other type uses 1. The full-screen presenter is created later with style
        // 2.
        int videoType = mVideoItem.getType();
        switch (videoType) {
            case 2:
                mSmallScreenControllerViewPresenter =
                        VideoControllerFactory.createControllerViewPresenter(mContext, null, mVideoItem, this, 5);
                setCurrentPlayerControllerViewPresenter(mSmallScreenControllerViewPresenter);
                break;
            case 3:
                mSmallScreenControllerViewPresenter =
                        VideoControllerFactory.createControllerViewPresenter(mContext, null, mVideoItem, this, 6);
                setCurrentPlayerControllerViewPresenter(mSmallScreenControllerViewPresenter);
                break;
            default:
                mSmallScreenControllerViewPresenter =
                        VideoControllerFactory.createControllerViewPresenter(mContext, null, mVideoItem, this, 1);
                setCurrentPlayerControllerViewPresenter(mSmallScreenControllerViewPresenter);
                break;
        }
        // The container is attached last because onVideoViewContainerChanged mounts the current
        // presenter's view, so the presenter must already exist.
        onVideoViewContainerChanged(container, videoItem, playOptions, false);
    }

    private void addToVideoContainer(View v) {
        // Index 0 places the view beneath children already added, so the controller overlay stays
        // on top.
        if (mVideoViewContainer != null && v != null) {
            mVideoViewContainer.addView(v, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 播放器初始化之前，设置缓存目录、缓存大小等配置
     */
    static {
        // Runs once when the class loads, before any player exists, so AppContextProxy must
        // already hold a context. Cache limits: 2 * 1024^3 bytes = 2 GiB total, an 800 * 1024 =
        // 819200 byte buffer limit, an expiry of 7 days (604800000 ms), and 60000 ms for each of
        // the three timeouts.
        Context appContext = AppContextProxy.getContext();
        File cacheRoot = StorageUtils.getVideoCacheDir(appContext);
        VideoCacheConfig config = new VideoProxyCacheManager.Build(appContext).setCacheRoot(cacheRoot)
                .setCacheSize(2 * 1024 * 1024 * 1024L)
                .setFlowControl(true)
                .setLimitBufferSize(800 * 1024L)
                .setAutoClean(true)
                .setUseBlockingProxy(true) //开启阻塞式代理
                .setExpiredTime(7 * 24 * 60 * 60 * 1000L) //缓存过期时间
                .setMp4Enable(true) //启用MP4
                .setIgnoreHeader(true)
                .setUseOkHttp(true)
                .setSupportHttp2(false)
                .setTimeOut(60 * 1000, 60 * 1000, 60 * 1000)   //设置超时时间
                .buildConfig();
        // 初始化配置
        VideoProxyCacheManager.getInstance().initConfig(config);
        //初始化播放组件
        PlaySDKConfig.getInstance().setReusePlayer(true);
        PlaySDKConfig.getInstance().setUseBlockingProxy(true); //开启阻塞式代理
        PlaySDKConfig.getInstance().setShouldClearSurface(false);
        PlaySDKConfig.PlayerTypeConfig playerTypeConfig = new PlaySDKConfig.PlayerTypeConfig();
        playerTypeConfig.ijkEnable = true;
        PlaySDKConfig.getInstance().init(appContext, playerTypeConfig);
    }

    public boolean getScreenLocked() {
        return mScreenLocked;
    }

    public boolean isPendant() {
        return mIsPendant;
    }

    public void setIsPendant(boolean isPendant) {
        // The flag goes only to the current presenter. playNetInFullscreen re-applies it to the
        // full-screen presenter because that presenter can be reused.
        mIsPendant = isPendant;
        if (mCurrentPlayerControllerViewPresenter != null) {
            mCurrentPlayerControllerViewPresenter.setIsPendant(isPendant);
        }

    }

    /**
     * 切换当前播放的视频数据
     *
     * @param videoItem 视频数据
     */
    public void changeContainerAndPlayInFull(@NonNull VideoData videoItem) {
        // Reports the end (event 3) of the outgoing item, with its start time, before the item is
        // swapped.
        if (mVideoItem != null) {
            mVideoItem.getReporter().reportData(3,
                    AppContextProxy.createLongBundle("videoPlayTime", mVideoPlayTime));
        }
        mVideoItem = videoItem;
        mPosition = 0;//传入新的数据后，播放位置清零
        // The old stream is stopped and its progress polling cancelled, but nothing new is opened
        // here. The only other step is rebinding a presenter to the new item.
        if (isPlayerValid()) {
            getCurrentPlayer().stop();
        }
        DownloadNotifyManager.getInstance().removeCallbacks((mUpdatePlayProgressRunnable));
        // In full screen only the full-screen presenter is rebound. The small presenter keeps the
        // old item until playNetInSmallscreen rebinds it on the way back.
        if (isPlayInFullscreen() && mFullScreenControllerViewPresenter != null) {
            mFullScreenControllerViewPresenter.bind(videoItem);
            if (mFullScreenControllerViewPresenter instanceof FullScreenVideoControllerViewPresenter) {
                ((FullScreenVideoControllerViewPresenter) mFullScreenControllerViewPresenter).resetShow();
            }
            return;
        }
        if (mSmallScreenControllerViewPresenter != null) {
            mSmallScreenControllerViewPresenter.bind(videoItem);
        }
    }

    public void changeVideoViewContainer(@NonNull ViewGroup container,
                                         @NonNull VideoData videoItem,
                                         @NonNull PlayOptions playOptions) {
        changeVideoViewContainer(container, videoItem, playOptions, false);
    }

    public void changeVideoViewContainer(@NonNull ViewGroup container,
                                         @NonNull VideoData videoItem,
                                         @NonNull PlayOptions playOptions, boolean reset) {
        LogUtils.i(TAG, "changeVideoViewContainer, playIfPaused = " + playOptions.toString());
        // The container swap runs first so the mute option and the resume apply to the newly
        // mounted player view. State 4 is the paused state that onPlayBtnClicked also resumes
        // from.
        onVideoViewContainerChanged(container, videoItem, playOptions, reset);
        setSilenceByOptions(playOptions);
        if (playOptions.isPlayIfPaused() && mVideoItem.getVideoPlayState() == 4) {
            resume();
        }
    }

    private void changeScreenBrightness(int brightness) {
        Activity a = VideoPlayerUtils.getActivityFromContext(mContext);
        if (a == null) {
            LogUtils.e(TAG, "changeScreenBrightness error, mContext = " + mContext);
            return;
        }
        Window w = a.getWindow();
        WindowManager.LayoutParams winParams = w.getAttributes();
        // Only the activity window changes, not the system setting. The value is clamped to 20–255
        // and scaled to 0–1: 255 gives about 1.0 and 20 gives about 0.078.
        int b = Math.max(SCREEN_BRIGHTNESS_MIN, brightness);
        b = Math.min(SCREEN_BRIGHTNESS_MAX, b);
        winParams.screenBrightness = b * 0.003921569F;
        w.setAttributes(winParams);
    }

    private void continuePlayFromBackground(boolean onLowConfig) {
        // Nothing happens unless onActivityPaused interrupted playback and the pendant mode
        // matches the caller's onLowConfig. Every path clears the flag, so a later activity resume
        // does not restart playback again.
        if (!mNeedResumePlayOnResume || isPendant() != onLowConfig) {
            mNeedResumePlayOnResume = false;
            return;
        }
        mNeedCheckMobileToast = mNeedResumePlayOnResume;
        boolean isMobileConnected = AppContextProxy.isMobileConnected(mContext);
        boolean isDataFree = WindowUtils.getInstance().isDataFree();
        String mobileType = AppContextProxy.getMobileType(mContext);
        LogUtils.d(TAG, "resume, mobileType = " + mobileType + ", isDataFree = " + isDataFree + ", isMobileConnected = " + isMobileConnected);
        // mNeedResumePlayOnResume is true at this point, so the test reduces to: mobile type 4g or
        // wifi, and either data-free or mobile connected, resumes now. Otherwise resume runs after
        // 200 ms on the DownloadNotifyManager handler.
        if (!mNeedResumePlayOnResume || ((TextUtils.equals(mobileType, "4g") || (TextUtils
                .equals(mobileType, "wifi"))) && (isDataFree || isMobileConnected))) {
            resume();
        } else {
            DownloadNotifyManager.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resume();
                }
            }, 200L);
        }
        mNeedResumePlayOnResume = false;
    }

    /**
     * A view can have only one parent, so it must be detached before addView puts it into another
     * container.
     */
    private void departFromParent(View view) {
        if (view == null) {
            return;
        }

        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeView(view);
        }
    }

    private void doRetryPlay() {
        // The position is read before releasePlayerResource because the player is gone after
        // release. play then reopens from that position and re-adds the player view.
        long currentPosition = 0;
        if (isPlayerValid()) {
            currentPosition = getCurrentPlayer().getCurrentPosition();
        }
        LogUtils.i(TAG, "doRetryPlay, currentPos : " + currentPosition);
        releasePlayerResource();
        play(currentPosition, true);
        if (mVideoItem != null) {
            // Retry state 2 marks the single retry as used, so shouldRetryPlay stays false until
            // STARTED resets the state to 0.
            mVideoItem.setRetryState(2);
        }
    }

    private long getDuration() {
        if (!isPlayerValid()) {
            return 0;
        }

        // Negative durations are clamped to 0; callers treat 0 as unknown and skip progress
        // ratios.
        return getCurrentPlayer().getDuration() > 0 ? getCurrentPlayer().getDuration() : 0;
    }

    private ViewGroup getFullScreenContainer(Activity activity) {
        // The detail activity provides its own container. Other hosts can supply one through the
        // config, and the window content view is the last fallback.
        if (activity instanceof AdDetailActivity) {
            return (ViewGroup) activity.findViewById(R.id.adsdk_full_video_container);
        } else {
            ViewGroup parent = AdSdk.getInstance().getIConfig().getMainActivityFullScreenContainer(activity);
            if (parent == null) {
                parent = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            }
            return parent;
        }
    }

    /**
     * 获取当前屏幕亮度值 0--255
     */
    private int getScreenBrightness() {
        // If the setting cannot be read, the exception is swallowed and the minimum of 20 is
        // returned.
        int screenBrightness = SCREEN_BRIGHTNESS_MIN;
        ContentResolver contentResolver = mContext.getContentResolver();
        try {
            screenBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception localException) {

        }
        return screenBrightness;
    }

    /**
     * 获取视频播放状态方法
     *
     * @param videoState 新状态
     * @param oldState   旧状态
     * @return 状态
     */
    private int getVideoPlayAdjustState(Constants.PlayerState videoState, int oldState) {
        // oldState is not used; the result depends only on the player state.
        int newState = getVideoPlayState(videoState);
        return newState;

    }

    /**
     * Maps by enum ordinal, so reordering Constants.PlayerState changes the result. Ordinal 0
     * gives 101; 3, 4 and 13 give 2; 5 to 9 and 14 give 3; 10 gives 4; 11 gives 5; any other gives
     * 0. Elsewhere in this class 3 is handled as playing (the play button pauses), 4 as paused
     * (the play button resumes) and 5 as finished (progress polling stops).
     */
    public static int getVideoPlayState(Constants.PlayerState videoState) {
        // 按播放器状态的枚举序号映射为视频播放状态
        switch (videoState.ordinal()) {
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

    public UnitedPlayer getCurrentPlayer() {
        return mPlayerSwitcher != null ? mPlayerSwitcher.getCurrentPlayer() : mCurrentPlayer;
    }

    @Override
    public long getCurrentPosition() {
        return isPlayerValid() ? getCurrentPlayer().getCurrentPosition() : 0;
    }

    public SeekBar getSeekBarProgress() {
        return mCurrentPlayerControllerViewPresenter != null ? mCurrentPlayerControllerViewPresenter.getVideoProgressSeekBar() : null;
    }

    public VideoData getVideoItem() {
        return mVideoItem;
    }

    public ViewGroup getVideoViewContainer() {
        return mVideoViewContainer;
    }

    public BrowserVivoPlayerView getVivoPlayerView() {
        return mVivoPlayerView;
    }

    /**
     * The switcher is reset before it hands out an adapted player. The listener is attached to
     * every player the switcher hands over, so callbacks follow any later switch.
     */
    private UnitedPlayer initPlayer(PlayerAutoSwitcher.IVideoPlayerChangedListener listener) {
        if (mPlayerSwitcher != null) {
            mPlayerSwitcher.reset();
            return mPlayerSwitcher.getAdaptPlayer(listener);
        }
        return mCurrentPlayer;
    }

    private boolean isAds(PlayOptions playOptions) {
        // Scenes 0, 1 and 2 count as ads; for them a share click pauses playback first.
        return playOptions.scene == 0
                || playOptions.scene == 1
                || playOptions.scene == 2;
    }

    public boolean isInCurrentPlayer(VideoData videoItem) {
        return mVideoItem.equals(videoItem);
    }

    private boolean isPlayerAndControllerPresenterInvalid() {
        // True when no presenter exists or the player is unusable; progress updates return early
        // in either case.
        return (mSmallScreenControllerViewPresenter == null
                && mFullScreenControllerViewPresenter == null
                && mCurrentPlayerControllerViewPresenter == null) || !isPlayerValid();
    }

    public boolean isNeedResumePlayOnResume() {
        return mNeedResumePlayOnResume;
    }

    @Override
    public boolean isPendantVideo() {
        return isPendant();
    }

    public boolean isPlayInFullscreen() {
        return mIsNetPlayInFullscreen;
    }

    /**
     * 判断是否为当前播放器中尚未播放结束的同一视频，并同步其播放状态
     */
    public boolean isPlayRepeat(VideoData newItem) {
        // The live state is copied onto newItem first, so the final-state check below sees the
        // state of the item already in the player. For a different item the result is false
        // anyway.
        if (mVideoItem.equals(newItem)) {
            newItem.setVideoPlayState(mVideoItem.getVideoPlayState());
        }
        boolean isFinalPlayState = VideoPlayState.isFinalPlayState(newItem
                .getVideoPlayState());
        return mVideoItem.equals(newItem) && !isFinalPlayState;
    }

    /**
     * 返回是否发生过全屏切换，并清除该标记
     */
    public boolean isPlaySwitchedForNewsList() {
        // Read-and-clear: a second call returns false until the next switch to full screen.
        boolean ret = mPlaySwitchedForNewsList;
        mPlaySwitchedForNewsList = false;
        return ret;
    }

    /**
     * 判断是否为有效的播放对象
     */
    public boolean isPlayerValid() {
        // Validity is decided only by the switcher; without a switcher the player counts as
        // invalid.
        if (mPlayerSwitcher != null) {
            return !mPlayerSwitcher.isReleased();
        }
        return false;
    }

    public void onActivityPaused(boolean onLowConfig) {
        // Data-free status is stored so the next resume can detect a switch to paid mobile data.
        mIsDataFreeOnPause = WindowUtils.getInstance().isDataFree();
        // Event 2 is reported and resume-on-return is requested only when the player was playing.
        // A video that was already paused stays paused when the activity returns.
        if (isPlayerValid()
                && VideoPlayState.isPlaying(getVideoPlayState(getCurrentPlayer().getCurrentPlayState()))) {
            mVideoItem.getReporter().reportData(2,
                    AppContextProxy.createLongBundle("videoPlayTime", mVideoPlayTime));
            mNeedResumePlayOnResume = true;
        }
        if (mVivoPlayerView != null) {
            mVivoPlayerView.onPause();
        }
        // pause(0) requests no network-driven auto-resume; returning to the activity is handled by
        // mNeedResumePlayOnResume instead.
        pause(0);
        unregisterBatteryBroadcastReceiver();
        if (mCurrentPlayerControllerViewPresenter != null) {
            mCurrentPlayerControllerViewPresenter.onPause();
        }
    }

    public void onActivityResumed(boolean onLowConfig) {
        // Full-screen window handling and the battery receiver are re-applied, because
        // onActivityPaused unregistered the receiver.
        if (mIsNetPlayInFullscreen) {
            onPlayNetInFullscreen();
        }
        if (mCurrentPlayerControllerViewPresenter != null) {
            mCurrentPlayerControllerViewPresenter.onResume();
        }
        // While the capture-share layer or a presenter dialog is showing, the continue step is
        // skipped and mNeedResumePlayOnResume stays set for a later call.
        if (!mIsCaptureShareShow && (mCurrentPlayerControllerViewPresenter == null
                || !mCurrentPlayerControllerViewPresenter.isDialogShow())) {
            continuePlayFromBackground(onLowConfig);
        }
        updateNetworkState();
    }

    public void onAppDownloadDialogDismiss() {
        if (mCurrentPlayerControllerViewPresenter != null) {
            mCurrentPlayerControllerViewPresenter.onAppDownloadDialogDismiss();
        }
    }

    public void onAppDownloadDialogShow() {
        if (mCurrentPlayerControllerViewPresenter != null) {
            mCurrentPlayerControllerViewPresenter.onAppDownloadDialogShow();
        }
    }

    @Override
    public void onAudioFocusChange(int focusState) {
        // Permanent loss pauses without auto-resume. Transient losses only clear the flag, so the
        // next requestAudioFocus asks again instead of returning early.
        switch (focusState) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                mAudioRequested = true;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                mAudioRequested = false;
                pause(0);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                mAudioRequested = false;
                break;
        }
    }

    public boolean onBackPress() {
        // Locked full screen consumes back and refreshes the lock UI with the current lock state,
        // except in state 5. Otherwise a network video in full screen drops back to the small
        // view. The return value tells the caller whether the press was handled.
        if (mScreenLocked && isPlayInFullscreen() && mCurrentPlayerControllerViewPresenter != null
                && mVideoItem != null && mVideoItem.getVideoPlayState() != 5) {
            mCurrentPlayerControllerViewPresenter.updateLockState(mScreenLocked);
            return true;
        }
        if (VideoPlayerUtils.checkVideoItem(mVideoItem) == 1 && mIsNetPlayInFullscreen) {
            playNetInSmallscreen();
            return true;
        }

        return false;
    }

    @Override
    public void onBufferingSpeedUpdate(long updateSpeed) {
        // Speed is shown only while the item is in state 2.
        if (mVideoItem != null && mVideoItem.getVideoPlayState() == 2) {
            if (mCurrentPlayerControllerViewPresenter != null) {
                mCurrentPlayerControllerViewPresenter.setIsDownloadSuccess(true);
                mCurrentPlayerControllerViewPresenter.updateBufferSpeed(updateSpeed);
            }
        }
    }

    @Override
    public void onCaptureBtnClick() {
        // Resumes only from the paused state 4; other states are left as they are.
        if (mVideoItem != null && mVideoItem.getVideoPlayState() == 4) {
            resume();
        }
    }

    @Override
    public void onCaptureShareHide() {
        // Clearing the flag lets onActivityResumed run its continue step again.
        mIsCaptureShareShow = false;
        if (mVideoItem != null && mVideoItem.getVideoPlayState() == 4) {
            resume();
        }
    }

    @Override
    public void onCaptureShareShow() {
        // Sharing a capture pauses without auto-resume. onCaptureShareHide resumes only if the
        // item is still in paused state 4.
        mIsCaptureShareShow = true;
        pause(0);
    }

    @Override
    public void onCmd(Constants.PlayCMD playCMD) {
        LogUtils.i(TAG, "PlayState onCmd " + playCMD);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Ignored once the switcher is released. In full screen the navigation bar handling is
        // redone with force.
        if (mPlayerSwitcher != null && mPlayerSwitcher.isReleased()) {
            return;
        }
        if (isPlayInFullscreen()) {
            processNavigationBarInFullScreen(mContext);
        }
    }

    @Override
    public void onError(int what, String msg, Map<String, Object> errInfo) {
        if (mVideoItem != null) {
            // Errors for type 3 FeedsAdVideoItem get an extra failure report in addition to event
            // 9.
            if (mVideoItem.getType() == 3
                    && mVideoItem instanceof FeedsAdVideoItem) {
                VideoReportUtils.reportNovelIncentiveVideoPlayFail((FeedsAdVideoItem) mVideoItem, String.valueOf(what));
            }
            Bundle bundle = AppContextProxy.createStringBundle("videoError", String.valueOf(what));
            bundle.putLong("videoPlayTime", mVideoPlayTime);
            // 播放异常上报
            mVideoItem.getReporter().reportData(9, bundle);
            LogUtils.i(TAG, "onError, err = " + what + ", msg = " + msg);
            // Codes from 300000 to 499999 get one retry when shouldRetryPlay holds. Retry state 1
            // marks a pending retry, so a second error before the runnable runs (here or in
            // mMediaErrorListener) does not post it again.
            if (shouldRetryPlay() && what >= 300000 && what <= 499999) {
                if (mVideoItem.getRetryState() == 1) {
                    return;
                }
                mVideoItem.setRetryState(1);
                DownloadNotifyManager.getInstance().removeCallbacks(mRetryPlayRunnable);
                DownloadNotifyManager.getInstance().post(mRetryPlayRunnable);
                return;
            }
        }
        // A toast appears only when no retry is possible and none is pending. Codes 400000–499999
        // use the unknown-error text and others use the generic text. Example: code 450000 on a
        // non-EXO player gets no retry and shows the unknown-error toast.
        if (!shouldRetryPlay() && (mVideoItem == null || mVideoItem.getRetryState() != 1)) {
            int resId = R.string.video_mediadate_cancle_toast;
            if (what >= 400000 && what <= 499999) {
                resId = R.string.video_error_text_unknown;
            }
            ToastUtils.show(resId);
        }

    }

    @Override
    public void onExitFullscreenBtnClicked() {
        // checkVideoItem result 1 is the network-video case; only that case switches screens.
        if (VideoPlayerUtils.checkVideoItem(mVideoItem) == 1) {
            playNetInSmallscreen();
        }
    }

    @Override
    public void onFullscreenBtnClicked() {
        if (VideoPlayerUtils.checkVideoItem(mVideoItem) == 1) {
            if (mIsNetPlayInFullscreen) {
                playNetInSmallscreen();
            } else {
                playNetInFullscreen();
            }
        }
    }

    @Override
    public void onGestureEnd() {
        // -1 means no horizontal move happened. The accumulated target is applied with one seek at
        // the end rather than on every move.
        if (mSeekPositionByGesture >= 0) {
            if (isPlayerValid()) {
                getCurrentPlayer().seekTo((int) mSeekPositionByGesture);
            }
            updatePlayProgress();
            mSeekPositionByGesture = -1;
        }
        // Polling is restarted here because a seek bar drag may have stopped it.
        if (mCurrentPlayerControllerViewPresenter != null) {
            DownloadNotifyManager.getInstance().removeCallbacks(mUpdatePlayProgressRunnable);
            DownloadNotifyManager.getInstance().post(mUpdatePlayProgressRunnable);
            mCurrentPlayerControllerViewPresenter.onProgressAdjustEnd();
        }
    }

    @Override
    public void onGestureHorizontalMove(float deltaX) {
        // The first move of a gesture starts from the live position.
        if (mSeekPositionByGesture < 0 && isPlayerValid()) {
            mSeekPositionByGesture = getCurrentPlayer().getCurrentPosition();
        }
        long duration = getDuration();
        // 滑动半个屏幕宽度对应整个视频时长
        long delta = (long) (duration / (DeviceInfo.screen.width / 2) * deltaX);
        mSeekPositionByGesture += delta;
        mSeekPositionByGesture = Math.max(0, mSeekPositionByGesture);
        mSeekPositionByGesture = Math.min(duration, mSeekPositionByGesture);
        // deltaX > 0 tells the presenter which direction indicator to show.
        if (mCurrentPlayerControllerViewPresenter != null) {
            mCurrentPlayerControllerViewPresenter.onProgressAdjusting(deltaX > 0,
                    mSeekPositionByGesture, duration);
        }
    }

    @Override
    public void onGestureVerticalMove(float deltaY, boolean leftSide) {
        // Negated so an upward swipe (negative deltaY) raises the value. On the left side the
        // pixel delta is added to the brightness and clamped to 20–255. Then progress = (b − 20) *
        // 100 / 235, so b = 137 gives 49.
        deltaY = -deltaY;
        if (leftSide) {
            mScreenBrightness += (int) deltaY;
            mScreenBrightness = Math.max(SCREEN_BRIGHTNESS_MIN, mScreenBrightness);
            mScreenBrightness = Math.min(SCREEN_BRIGHTNESS_MAX, mScreenBrightness);
            int progress = ((mScreenBrightness - SCREEN_BRIGHTNESS_MIN) * 100) / (SCREEN_BRIGHTNESS_MAX - SCREEN_BRIGHTNESS_MIN);
            changeScreenBrightness(mScreenBrightness);
            if (mCurrentPlayerControllerViewPresenter != null) {
                mCurrentPlayerControllerViewPresenter.onBrightnessAdjusting(progress);
            }
        } else {
            // On the right side the music volume changes by one step per 20 px. With a max of 15
            // and a current value of 7, an upward swipe of 40 px gives 9 and progress 9 * 100 / 15
            // = 60. Flag 0 shows no system volume UI.
            AudioManager audioManager = (AudioManager) mContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            int streamMax = audioManager.
                    getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int vol = (int) (deltaY / 20f + audioManager.
                    getStreamVolume(AudioManager.STREAM_MUSIC));
            vol = (vol < 0) ? 0 : vol;
            vol = (vol > streamMax) ? streamMax : vol;
            int progress = vol * 100 / streamMax;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
            if (mCurrentPlayerControllerViewPresenter != null) {
                mCurrentPlayerControllerViewPresenter.onAudioAdjusting(progress);
            }
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int i1) {
        LogUtils.d(TAG, "PlayerOnInfo:" + what + " i1:" + i1);
        // Either code marks the first frame as shown. If the player is already prepared,
        // BEGIN_PLAY is sent through onStateChanged, which may have held that state back while no
        // frame was shown.
        if (what == MEDIA_INFO_FIRST_FRAME || what == MEDIA_INFO_VIDEO_RENDERING_START) {
            if (mIsFirstPlay) {
                if (mVideoItem != null) {
                    mIsFirstPlay = false;
                }
            }
            mIsFirstFrameShown = true;
            if (mIsPlayerPrepared) {
                onStateChanged(Constants.PlayerState.BEGIN_PLAY);
            }
        }
        // Returning false leaves the info unconsumed.
        return false;
    }

    @Override
    public void onLockViewClicked() {
        // Each click toggles the lock; onBackPress consumes back while locked in full screen.
        mScreenLocked = !mScreenLocked;
        if (mCurrentPlayerControllerViewPresenter != null) {
            mCurrentPlayerControllerViewPresenter.updateLockState(mScreenLocked);
        }
    }

    @Override
    public void onMobileNetAreaContinueBtnClicked() {
        // Choosing to continue on mobile data clears auto-resume and turns off mobile auto-pause
        // for later plays, then restarts through the manager.
        mAutoResumeType = 0;
        WindowUtils.getInstance().setMobilePauseEnabled(false);
        AdNetworkVideoPlayManager.getInstance().onContinuePlay(mContext, mVideoItem);
    }

    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // Only full-screen playback reacts. Entering multi-window restores the skin bars and pads
        // the controller view by the status bar height when padding is supported and both rotation
        // checks pass. Leaving multi-window forces sensor landscape and the full-screen window
        // again.
        if (isPlayInFullscreen()) {
            if (mFullScreenControllerViewPresenter == null) {
                return;
            }
            if (isInMultiWindowMode) {
                NavigationbarUtil.setNavigationColorAndStatusBarWithSkin(mContext);
                Activity activity = VideoPlayerUtils.getActivityFromContext(mContext);
                View showView = null;
                if (mFullScreenControllerViewPresenter != null) {
                    showView = mFullScreenControllerViewPresenter.getView();
                }
                if (AppContextProxy.isMultiWindowPaddingSupported() && activity != null && VideoPlayerUtils.getWindowRotation(activity)
                        && AppContextProxy.shouldPadTop(activity, VideoPlayerUtils.getWindowRotation(activity))) {
                    showView.setPadding(0, WindowUtils.getStatusBarHeight(activity), 0, 0);
                } else {
                    showView.setPadding(0, 0, 0, 0);
                }
            } else {
                processNavigationBarInFullScreen(mContext);
                Activity activity = VideoPlayerUtils.getActivityFromContext(mContext);
                if (activity != null) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    VideoPlayerUtils.setActivityFullscreen(activity, true, isPendant());
                } else {
                    LogUtils.d(TAG, "onMultiWindowModeChanged activity is null.");
                }
            }
            if (mFullScreenControllerViewPresenter != null) {
                mFullScreenControllerViewPresenter.onMultiWindowModeChanged(isInMultiWindowMode);
            }
        }
    }

    public void onNetworkConnectChanged() {
        // The UI is refreshed for every item; the steps below apply only to network videos
        // (checkVideoItem result 1).
        updateNetworkState();
        if (VideoPlayerUtils.checkVideoItem(mVideoItem) != 1) {
            return;
        }
        boolean isDataFree = WindowUtils.getInstance().isDataFree();
        boolean isMobileConnected = AppContextProxy.isMobileConnected(mContext);
        LogUtils.i(TAG, "onReceive -- Net, isDataFree = " + isDataFree + ", isMobileConnected = " + isMobileConnected);

        // Data-free: only a video paused for mobile (mAutoResumeType 1) that is not already
        // playing is restarted.
        if (isDataFree) {// 免流情况
            boolean isVideoPlay = isPlayerValid() && getCurrentPlayer().isPlaying(); //当前是否正在播放
            if (!isVideoPlay && mAutoResumeType == 1) { //需要自动恢复播放
                AdNetworkVideoPlayManager.getInstance().onContinuePlay(mContext, mVideoItem);
            }
        } else if (isMobileConnected) {
            // Paid mobile: with mobile pause enabled, pause with auto-resume type 1; otherwise
            // keep playing and show a toast.
            if (WindowUtils.getInstance().isMobilePauseEnabled()) {
                pause(1);
            } else {
                showToastForMobilePlaying(false); //需要弹出toast无需自动暂停
            }
        } else {
            // No network: an item still in state 0 or 1 is marked 102, reported and toasted. The
            // presenter is synced in every no-network case.
            if (mVideoItem.getVideoPlayState() == 0
                    || mVideoItem.getVideoPlayState() == 1) {
                mVideoItem.setVideoPlayState(102);
                mVideoItem.getReporter().reportData(9, AppContextProxy
                        .createStringBundle("videoError", "error_url_no_network_auto"));
                ToastUtils.show(R.string.video_mediadate_cancle_toast);
            }
            onVideoPlayStateChanged(mVideoItem);
        }
    }

    /**
     * 播放按钮被点击
     */
    @Override
    public void onPlayBtnClicked() {
        // State 3 pauses and state 4 resumes. A final state replays through the manager; for the
        // system MEDIA_PLAYER type the old playback is stopped first.
        int currentState = mVideoItem.getVideoPlayState();
        if (currentState == 3) {
            pause(0);
        } else if (currentState == 4) {
            resume();
        } else if (VideoPlayState.isFinalPlayState(currentState)) {
            if (mVivoPlayerView != null && mVivoPlayerView.getPlayer() != null
                    && Constants.PlayerType.MEDIA_PLAYER.equals(
                    mVivoPlayerView.getPlayer().getPlayerType())) {
                // 系统播放器播放完毕后，再次播放需要先stop
                AdNetworkVideoPlayManager.getInstance().stopVideo();
            }
            // 如果是广告视频，则取出广告视频播放位置
            long position = 0;
            // Ad items restart from mAdPosition, which recordVideoPlayPosition sets to 0 on
            // completion; other items start at 0.
            if (mVideoItem instanceof FeedsAdVideoItem) {
                position = mAdPosition;
            }
            mVideoItem.setPlayPosition(position);
            AdNetworkVideoPlayManager.getInstance().playVideo(mContext, mVideoViewContainer
                    , mVideoItem, mPlayOptions);
            // Event 4 and user action 3 record the replay.
            mVideoItem.getReporter().reportData(4, null);
            // 记录重新播放(重播)操作
            mVideoItem.getReporter().userAction(3,
                    getCurrentPlayer());
        }
    }

    @Override
    public void onReleased() {
        release();
    }

    public void onRotationChanged(int rotation) {
        if (isPlayInFullscreen()) {
            // Unlike the configuration and resume paths, this call does not force the navigation
            // bar handling.
            processNavigationBarInFullScreen(mContext, false);
        }
    }

    @Override
    public void onSeekBarProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic updates from the progress runnable are ignored. The bar uses a 0–1000
        // scale, so progress 500 on a 60000 ms video previews 30000 ms. No seek happens here; the
        // seek is done when tracking stops.
        if (!fromUser) {
            return;
        }
        long duration = getDuration();
        long userPosition = progress * duration / 1000;
        // The first change in a drag seeds the baseline from the player. For example, 15000 of
        // 60000 ms gives 250, so a next value of 300 reads as forward.
        if (mLastSeekProgress == -1) {
            long position = 0;
            if (isPlayerValid()) {
                position = getCurrentPlayer().getCurrentPosition();
            }
            mLastSeekProgress = duration != 0 ? (int) (position * 1000 / duration) : 0;
        }
        boolean increased = mLastSeekProgress < progress;
        mLastSeekProgress = progress;
        if (mCurrentPlayerControllerViewPresenter != null) {
            mCurrentPlayerControllerViewPresenter.onProgressAdjusting(increased, userPosition, duration);
        }
    }

    @Override
    public void onSeekBarStartTrackingTouch(SeekBar seekBar) {
        // Polling stops so ticks do not move the thumb under the finger.
        mSeekBarDragging = true;
        mLastSeekProgress = -1;
        DownloadNotifyManager.getInstance().removeCallbacks(mUpdatePlayProgressRunnable);
    }

    @Override
    public void onSeekBarStopTrackingTouch(SeekBar seekBar) {
        mSeekBarDragging = false;
        mLastSeekProgress = -1;
        if (mCurrentPlayerControllerViewPresenter != null) {
            mCurrentPlayerControllerViewPresenter.onProgressAdjustEnd();
        }
        if (isPlayerValid()) {
            // Same 0–1000 mapping as the preview: progress 250 of a 60000 ms video seeks to 15000
            // ms.
            long position = (getDuration() * seekBar.getProgress()) / 1000;
            getCurrentPlayer().seekTo((int) position);
        }
        DownloadNotifyManager.getInstance().removeCallbacks(mUpdatePlayProgressRunnable);
        DownloadNotifyManager.getInstance().post(mUpdatePlayProgressRunnable);
    }

    @Override
    public void onShareBtnClicked() {
        if (VideoPlayerUtils.checkVideoItem(mVideoItem) != 1) {
            LogUtils.w(TAG, "not video net data ,no share.");
            return;
        }
        if (mPlayOptions != null && isAds(mPlayOptions)) {
            pause(0);
        }
        if (mControllerShare == null) {
            mControllerShare = AdSdk.getInstance().getIConfig().onShareObjectCreate(mContext);
        }
        Bundle args = new Bundle();
        args.putBoolean("share_video", true);
        args.putBoolean("share_video_mini_program", false);
        AdSdk.getInstance().getIConfig().onShareShowDialog(mControllerShare, args, mVideoItem);
    }

    /**
     * Entry point for player state changes, and the order of steps matters. First the prepared and
     * first-frame bookkeeping may drop a repeated state. Next the ad position is recorded, before
     * completion resets it. The reporter then gets the raw state with progress on a 0–1000 scale.
     * Only after that is the item state rewritten and sent to the manager.
     */
    @Override
    public void onStateChanged(Constants.PlayerState newState) {
        LogUtils.i(TAG, "onStateChanged Constants.PlayState = " + newState + ", id = " + mVideoItem.getVideoId()
                + ", pre play status:" + mVideoItem.getVideoPlayState());
        // Reaching STARTED clears any retry state, so a later error may retry again.
        if (newState == Constants.PlayerState.STARTED) {
            if (mVideoItem != null && mVideoItem.getRetryState() != 0) {
                mVideoItem.setRetryState(0);
            }
        }
        // Ordinals 5 and 6 mark the player prepared and any other state clears that mark. Ordinal
        // 6 is dropped when it repeats the last state or no frame has been shown yet; onInfo can
        // replay BEGIN_PLAY once the frame arrives.
        switch (newState.ordinal()) {
            case 5:
                mIsPlayerPrepared = true;
                break;
            case 6:
                mIsPlayerPrepared = true;
                if (mLatestState == newState || !mIsFirstFrameShown) {
                    return;
                }
                break;
            default:
                mIsPlayerPrepared = false;
                break;
        }
        // Dropped states never reach this line, so the repeat check compares against the last
        // processed state.
        mLatestState = newState;

        //END之后，状态已经为播放完成，此时不再记录打点位置
        Constants.PlayerState completedState = Constants.PlayerState.PLAYBACK_COMPLETED;
        // getVideoPlayState(PLAYBACK_COMPLETED) gives the item state for completion. An END that
        // follows completion therefore leaves mAdPosition at 0 instead of overwriting it.
        if (!(newState == Constants.PlayerState.END && mVideoItem.getVideoPlayState() == getVideoPlayState(completedState))) {
            recordVideoPlayPosition(newState);
        }
        if (newState == Constants.PlayerState.PLAYBACK_COMPLETED) {
            // Completion resets both positions, so the next play or stop stores 0.
            mPosition = 0;
            mVideoItem.getReporter().reportData(5,
                    AppContextProxy.createLongBundle("videoPlayTime", mVideoPlayTime));
            mVideoItem.setPlayPosition(0);
            LogUtils.i(TAG, "mVideoItem hashCode: " + mVideoItem.hashCode());
        }
        Bundle bundle = new Bundle();
        long position = isPlayerValid() ? getCurrentPlayer().getCurrentPosition() : 0;
        long duration = getDuration();
        // Example: 45000 of 90000 ms gives 500.
        int progress = duration > 0 ? (int) (position * 1000 / duration) : 0;
        // Hook that is empty in this class; subclasses may react to the state and duration.
        updateSeekTypeIfNeed(newState, duration);
        bundle.putInt("videoProgress", progress);
        bundle.putLong("videoBeginTime", mVideoPlayTime);
        bundle.putBoolean("videoFullScreen", isPlayInFullscreen());
        mVideoItem.getReporter().playerState(newState, getCurrentPlayer(), bundle);
        // The item state is kept in two cases. One is state 102 while either auto-play mode is on.
        // The other is state 1 or 2 when the player goes IDLE or END. In every other case the
        // mapped player state replaces it.
        int videoState = mVideoItem.getVideoPlayState();

        // 以下情况保持视频状态不变
        if ((videoState == 102
            && (AdNetworkVideoPlayManager.getInstance().isVideoAutoPlayOptions()
                || AdNetworkVideoPlayManager.getInstance().isImmersiveAutoPlay()))
             || (videoState == 1 || videoState == 2)
                && (newState == Constants.PlayerState.IDLE || newState == Constants.PlayerState.END)) {

        } else if (videoState == 5 && isPlayInFullscreen()
                && AdNetworkVideoPlayManager.getInstance().isImmersiveAutoPlay()
                && newState == Constants.PlayerState.STOPPED) {
            /* 沉浸式自动播放全屏时收到STOPPED，不改变状态 */
        } else {
            mVideoItem.setVideoPlayState(getVideoPlayAdjustState(newState, videoState));
        }
        // The manager is notified even when the item state was kept.
        AdNetworkVideoPlayManager.getInstance().onVideoPlayStateChanged(mVideoItem);
    }

    /**
     * 视频状态变化时，同步状态并更新UI
     *
     * @param videoItem 视频信息
     */
    public void onVideoPlayStateChanged(VideoData videoItem) {
        // Updates for other items are ignored. Completion (5) in full screen drops back to the
        // small view, unless a share dialog or the capture layer is showing.
        if (!mVideoItem.equals(videoItem)) {
            return;
        }
        int playState = videoItem.getVideoPlayState();
        mVideoItem.setVideoPlayState(playState);
        // 全屏播放完成时，退出全屏
        if (playState == 5 && mIsNetPlayInFullscreen) {
            if (shouldExitFullScreen()) {
                playNetInSmallscreen();
            }
        }
        if (mCurrentPlayerControllerViewPresenter != null) {
            mCurrentPlayerControllerViewPresenter.onVideoPlayStateChanged(mVideoItem);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Stored so that a presenter made current later also gets the size.
        mVideoWidth = width;
        mVideoHeight = height;
        if (mCurrentPlayerControllerViewPresenter != null) {
            mCurrentPlayerControllerViewPresenter.onVideoSizeChanged(mVideoWidth, mVideoHeight);
        }
    }

    /**
     * @param autoResumeType 暂停内部调用 ：类型0：无需自动播放恢复、类型1：自动播放恢复
     */
    public void pause(int autoResumeType) {
        // autoResumeType 1 lets onNetworkConnectChanged restart playback once the connection is
        // data-free; 0 leaves the video paused.
        LogUtils.i(TAG, "pause, id = " + mVideoItem.getVideoId());
        mAutoResumeType = autoResumeType;
        if (isPlayerValid() && VideoPlayState
                .isPlaying(getVideoPlayState(getCurrentPlayer().getCurrentPlayState()))) {
            mVideoItem.getReporter().reportData(2,
                    AppContextProxy.createLongBundle("videoPlayTime", mVideoPlayTime));
        }
        if (isPlayerValid()) {
            long position = 0;
            // A finished item (5) keeps state 5 and stores position 0, so a replay starts from the
            // beginning. Otherwise the live position is saved and the item is marked paused (4)
            // before the player pauses.
            if (mVideoItem.getVideoPlayState() != 5) {
                position = getCurrentPlayer().getCurrentPosition();
                mVideoItem.setVideoPlayState(4);
            }
            mVideoItem.setPlayPosition(position);
            // A failing pause is only logged; the state and position above are already updated.
            try {
                getCurrentPlayer().pause();
            } catch (Exception e) {
                LogUtils.e(TAG, "Player pause failed, exception" + e.getMessage());
            }
        }
        DownloadNotifyManager.getInstance().removeCallbacks(mUpdatePlayProgressRunnable);
    }

    /**
     * 正在播放时暂停
     */
    @Override
    public void pauseIfplaying() {
        // Only state 3 is paused, so a paused or finished item is left alone.
        if (mVideoItem.getVideoPlayState() == 3) {
            pause(0);
        }
    }

    /**
     * 给播放器设置需要播放的url,并播放
     * @param bookmarkPos 起始播放位置
     * @param needRemoveVideoView 是否需要重新添加视频View
     */
    public void play(long bookmarkPos, boolean needRemoveVideoView) {

        // checkVideoItem result 3 means nothing is played.
        if (VideoPlayerUtils.checkVideoItem(mVideoItem) == 3) {
            return;
        }
        mCurrentPlayer = initPlayer(new PlayerAutoSwitcher.IVideoPlayerChangedListener() {
            @Override
            public void onChange(@NonNull UnitedPlayer player) {
                // Each player handed over, including ones from later switches, gets this class as
                // play listener. It also gets the error, seek and media-report listeners, followed
                // by updateProxy.
                player.addPlayListener(AdBrowserVideoPlayer.this);
                player.setOnErrorListener(mMediaErrorListener);
                player.setOnSeekCompleteListener(mMediaSeekCompleteListener);
                player.setOnMediaInfoReportListener(mOnMediaInfoReportListener);
                updateProxy();
            }
        });

        // The player view is created on the first play and added at index 0, below the controller.
        // On later plays it is re-added only when asked and not in full screen, where it sits in
        // the activity container and must stay there.
        if (mVivoPlayerView == null) {
            mVivoPlayerView = new BrowserVivoPlayerView(mContext);
            mVivoPlayerView.setBackgroundColor(Color.BLACK);
            mVideoViewContainer.addView(mVivoPlayerView, 0);
        } else if (needRemoveVideoView && !isPlayInFullscreen()) { //全屏播放器需要保留
            removeViewIfNeeded(mVivoPlayerView);
            mVideoViewContainer.addView(mVivoPlayerView, 0);
        }

        mVivoPlayerView.setPlayer(mCurrentPlayer);
        mVivoPlayerView.hideController();

        // Incentive ads (incentive type other than 0) turn off the player view's own controller.
        if (mVideoItem instanceof FeedsAdVideoItem
                && ((FeedsAdVideoItem) mVideoItem).getIncentiveType() != 0) {
            mVivoPlayerView.setUseController(false);
        } else {
            mVivoPlayerView.setUseController(true);
        }

        mCurrentPlayer.setOnInfoListener(this);
        // For network videos the start mode depends on connectivity. No data-free and no mobile
        // gives state 102, an error report and a toast, and the stream is not opened. Mobile with
        // auto-pause prepares without starting. Mobile without auto-pause starts with a toast, and
        // data-free starts.
        if (VideoPlayerUtils.checkVideoItem(mVideoItem) == 1) {
            boolean isDataFree = WindowUtils.getInstance().isDataFree();
            boolean isMobileConnected = AppContextProxy.isMobileConnected(mContext);
            LogUtils.i(TAG, "play, id = " + mVideoItem.getVideoId() + ", position = " + bookmarkPos + ", isDataFree = " + isDataFree + ", isMobileConnected = " + isMobileConnected);
            if (!isDataFree) {
                if (!isMobileConnected) {
                    mVideoItem.setVideoPlayState(102);
                    AdNetworkVideoPlayManager.getInstance().onVideoPlayStateChanged(mVideoItem);
                    mVideoItem.getReporter().reportData(9, AppContextProxy
                            .createStringBundle("videoError", "error_url_no_network"));
                    ToastUtils.show(R.string.video_mediadate_cancle_toast);
                    return;
                } else if (WindowUtils.getInstance().isMobilePauseEnabled()) {
                    mCurrentPlayer.setPlayWhenReady(false);
                    updateNetworkState();
                } else {
                    mCurrentPlayer.setPlayWhenReady(true);
                    showToastForMobilePlaying(false);
                }
            } else {
                mCurrentPlayer.setPlayWhenReady(true);
                showToastForDataFreePlaying();
            }
        }
        // Audio focus is requested and mute applied before opening; setSilenceByOptions does
        // nothing while the player is not valid.
        requestAudioFocus();
        mCurrentPlayer.setWakeMode(mContext.getApplicationContext(), 10);
        setSilenceByOptions(mPlayOptions);
        String url = mVideoItem.getVideoPlayUrl();
        // An empty URL stops here: audio focus and wake mode are already set, but progress polling
        // has not started.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PlayerParams playerParams = new PlayerParams(url);
        playerParams.setCallerType(1);
        playerParams.setMediaReportEnable(true);
        playerParams.setCacheMedia(true);
        playerParams.setClearSurfaceSwitch(0);
        playerParams.setOpenTrafficStat(true);
        // bookmarkPos is cast to int ms to give the start point.
        playerParams.setBookmarkPoint((int) bookmarkPos);
        mCurrentPlayer.openPlay(playerParams);
        // The layout mode is chosen after openPlay, from the item's transform info.
        setPlayerCustomInfo();
        // Event 7 marks that the stream was opened.
        mVideoItem.getReporter().reportData(7, null);

        if (mUpdatePlayProgressRunnable == null) {
            // Each run updates the progress and schedules the next run in 100 ms. A drag stops the
            // chain without rescheduling. State 5 does one final update and then cancels the run
            // just posted, so the bar ends at 100%.
            mUpdatePlayProgressRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mSeekBarDragging) {
                        return;
                    }
                    updatePlayProgress();
                    DownloadNotifyManager.getInstance().postDelayed(mUpdatePlayProgressRunnable, 100L);
                    if (mVideoItem.getVideoPlayState() == 5) {
                        //播放完成时，再更新一次进度条，保证进度条停在100%
                        updatePlayProgress();
                        DownloadNotifyManager.getInstance().removeCallbacks(mUpdatePlayProgressRunnable);
                    }
                }
            };
        }
        DownloadNotifyManager.getInstance().removeCallbacks(mUpdatePlayProgressRunnable);
        // With a bookmark the first tick waits 100 ms; otherwise ticks begin immediately.
        if (bookmarkPos > 0) {
            DownloadNotifyManager.getInstance().postDelayed(mUpdatePlayProgressRunnable, 100L);
        } else {
            DownloadNotifyManager.getInstance().post(mUpdatePlayProgressRunnable);
        }
        mVideoPlayTime = System.currentTimeMillis();
    }

    /** 继续播放*/
    public void resume() {
        // Any manual resume cancels a pending network auto-resume.
        mAutoResumeType = 0;
        if (isPlayerValid()) {
            if (VideoPlayerUtils.checkVideoItem(mVideoItem) == 1) {
                boolean isDataFree = WindowUtils.getInstance().isDataFree();
                boolean isMobileConnected = AppContextProxy.isMobileConnected(mContext);
                LogUtils.i(TAG, "resume, id = " + mVideoItem.getVideoId() + ", isDataFree = " + isDataFree + ", isMobileConnected = " + isMobileConnected);
                // On paid mobile with auto-pause enabled, this only refreshes the network UI and
                // returns, so the player is not started and polling is not restarted. Otherwise a
                // toast is shown once if the video was paused on data-free and is now resumed on
                // paid mobile.
                if (!isDataFree && isMobileConnected) {
                    if (WindowUtils.getInstance().isMobilePauseEnabled()) {
                        updateNetworkState();
                        return;
                    } else if (mNeedCheckMobileToast && mIsDataFreeOnPause) {
                        showToastForMobilePlaying(true);
                    }
                }
                if (mNeedCheckMobileToast) {
                    mNeedCheckMobileToast = false;
                }
            }
            requestAudioFocus();
            getCurrentPlayer().start();
        }
        // Polling and the start timestamp are reset even when the player is not valid.
        DownloadNotifyManager.getInstance().removeCallbacks(mUpdatePlayProgressRunnable);
        DownloadNotifyManager.getInstance().post(mUpdatePlayProgressRunnable);
        mVideoPlayTime = System.currentTimeMillis();
    }

    @Override
    public void seekTo(int position) {
        if (isPlayerValid()) {
            getCurrentPlayer().seekTo(position);
        }
    }

    public void setNeedCheckMobileToast(boolean needCheckMobileToast) {
        mNeedCheckMobileToast = needCheckMobileToast;
    }

    public void setNeedResumePlayOnResume(boolean needResumePlayOnResume) {
        mNeedResumePlayOnResume = needResumePlayOnResume;
    }

    public void setSilence(boolean isSilence) {
        if (isPlayerValid()) {
            getCurrentPlayer().setSilence(isSilence);
        }
    }

    /** 停止播放*/
    public void stop() {
        // Window flags are restored first. If no activity is found, stop returns at once and
        // nothing else is released.
        if (isPlayInFullscreen()) {
            Activity activity = VideoPlayerUtils.getActivityFromContext(mContext);
            if (activity == null) {
                LogUtils.e(TAG, "stop error, activity = null!");
                return;
            }
            VideoPlayerUtils.setActivityFullscreen(activity, false, isPendant());
            NavigationbarUtil.setNavigationColorAndStatusBarWithSkin(activity);
        }
        LogUtils.i(TAG, "stop, id = " + mVideoItem.getVideoId());
        // Event 3 reports the end of playback with the start timestamp.
        mVideoItem.getReporter().reportData(3,
                AppContextProxy.createLongBundle("videoPlayTime", mVideoPlayTime));
        // Full screen is left before the presenters are released, because playNetInSmallscreen
        // still mounts and binds the small presenter's view.
        if (mIsNetPlayInFullscreen) {
            playNetInSmallscreen();
        }
        if (mSmallScreenControllerViewPresenter != null) {
            mSmallScreenControllerViewPresenter.release();
        }
        if (mFullScreenControllerViewPresenter != null) {
            mFullScreenControllerViewPresenter.release();
        }
        // 记录播放位置，播放完成时记为0
        if (isPlayerValid()) {
            long position = 0;
            // A finished item stores position 0, matching pause.
            if (mVideoItem.getVideoPlayState() != 5) {
                position = getCurrentPlayer().getCurrentPosition();

            }
            mVideoItem.setPlayPosition(position);
            getCurrentPlayer().release();
        }
        if (mVideoViewContainer != null) {
            // Removes every child, including the player view and the controller view.
            mVideoViewContainer.removeAllViews();
        }
        mAudioManager.abandonAudioFocus(this);
        DownloadNotifyManager.getInstance().removeCallbacks(mUpdatePlayProgressRunnable);
        if (mPlayerSwitcher != null) {
            // The switcher is released last; isPlayerValid reads its released state.
            mPlayerSwitcher.release();
        }
    }

    /**
     * 网络状态变化时更新UI，并设置自动恢复播放标记
     */
    public void updateNetworkState() {
        // The container is made visible because onVideoViewContainerChanged hides an old
        // container. The presenter then redraws its network hint, and the auto-resume flag is set
        // for paid mobile.
        if (mVideoViewContainer != null && mVideoViewContainer.getVisibility() != View.VISIBLE) {
            mVideoViewContainer.setVisibility(View.VISIBLE);
        }
        if (mCurrentPlayerControllerViewPresenter != null) {
            mCurrentPlayerControllerViewPresenter.updateNetworkState();
        }
        setAutoPauseFlag();
    }

    /**
     * 播放出错重试
     */
    public Runnable mRetryPlayRunnable = new Runnable() {
        @Override
        public void run() {
            doRetryPlay();
        }
    };

    private void onPlayNetInFullscreen() {
        // Needs mIsNetPlayInFullscreen already true, because the navigation bar step and the
        // full-screen presenter call check it. Brightness is reloaded from the system so left-side
        // gestures start from the current value. The battery receiver is active only while in full
        // screen.
        processNavigationBarInFullScreen(mContext);
        updatePlayProgress();
        mScreenBrightness = getScreenBrightness();
        updateNetworkState();
        registerBatteryBroadcastReceiver();
        if (mSmallScreenControllerViewPresenter != null) {
            mSmallScreenControllerViewPresenter.onEnterFullscreen(true);
        }
        if (mIsNetPlayInFullscreen && mFullScreenControllerViewPresenter != null) {
            mFullScreenControllerViewPresenter.onEnterFullscreen(false);
        }
        VideoPlayerUtils.setLandscapeScreen(mContext, isPendant());
    }

    private void onPlayNetInSmallscreen() {
        // Reverses the full-screen setup: the receiver is unregistered, window brightness returns
        // to BRIGHTNESS_OVERRIDE_NONE, and the activity goes back to portrait with normal window
        // flags. The UI steps before the activity check run even when no activity is found.
        updatePlayProgress();
        updateNetworkState();
        unregisterBatteryBroadcastReceiver();
        restoreBrightness();
        if (mFullScreenControllerViewPresenter != null) {
            mFullScreenControllerViewPresenter.onExitFullscreen(true);
        }
        if (mSmallScreenControllerViewPresenter != null) {
            mSmallScreenControllerViewPresenter.onExitFullscreen(false);
        }
        Activity activity = VideoPlayerUtils.getActivityFromContext(mContext);
        if (activity == null) {
            LogUtils.e(TAG, "playNetInSmallscreen error, activity = null!");
            return;
        }
        NavigationbarUtil.setNavigationColorAndStatusBarWithSkin(activity);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        WindowUtils.resetFullscreenWindow(activity.getWindow(), isPendant());
        AdSdk.getInstance().getIConfig().onFullScreenExitOffsetCheck(activity);
    }

    private void onVideoViewContainerChanged(@NonNull ViewGroup container, @NonNull VideoData videoItem, @NonNull PlayOptions playOptions, boolean changeVideoView) {
        // The item and options are updated and pushed to both presenters even when the container
        // has not changed.
        mVideoItem = videoItem;
        mPlayOptions = playOptions;
        setPlayOptions(videoItem);
        //容器未变化时直接返回
        if (mVideoViewContainer == container) {
            return;
        }
        // Reset path: the old and new containers are emptied and the new one is made visible. No
        // views are re-added here, and the full-screen steps at the end are skipped.
        if (changeVideoView) {
            mVideoViewContainer.removeAllViews();
            //再把新的container替换为本播放器的container
            mVideoViewContainer = container;
            mVideoViewContainer.setVisibility(View.VISIBLE);
            mVideoViewContainer.removeAllViews();
            return;
        } else {
            LogUtils.i(TAG, "onVideoViewContainerChanged! mVideoViewContainer is null ? " + (mVideoViewContainer == null));
            // Normal path: beginSwitchScreen runs, the player view is detached, and the old
            // container is cleared and hidden. The new container then gets the current presenter's
            // view, and the player view at index 0 beneath it.
            if (mVideoViewContainer != null) {
                if (mVivoPlayerView != null) {
                    mVivoPlayerView.beginSwitchScreen();
                    departFromParent(mVivoPlayerView);
                }
                mVideoViewContainer.removeAllViews();
                mVideoViewContainer.setVisibility(View.INVISIBLE);
            }
            //再把新的container替换为本播放器的container
            mVideoViewContainer = container;
            mVideoViewContainer.setVisibility(View.VISIBLE);
            mVideoViewContainer.removeAllViews();
            if (mCurrentPlayerControllerViewPresenter != null) {
                departFromParent(mCurrentPlayerControllerViewPresenter.getView());
                mCurrentPlayerControllerViewPresenter.bind(mVideoItem);
                mVideoViewContainer.addView(mCurrentPlayerControllerViewPresenter.getView());
            }
            addToVideoContainer(mVivoPlayerView);
        }
        // Re-applies navigation handling and landscape when the swap happens during full screen.
        if (isPlayInFullscreen()) {
            processNavigationBarInFullScreen(mContext);
            VideoPlayerUtils.setLandscapeScreen(mContext, isPendant());
        }
    }

    private void playNetInFullscreen() {
        if (isPlayInFullscreen() || mVivoPlayerView == null) {
            LogUtils.e(TAG, "playInFullScreen error, mIsNetPlayInFullscreen = "
                    + mIsNetPlayInFullscreen + ", mVivoPlayerView = " + mVivoPlayerView);
            return;
        }
        Activity activity = VideoPlayerUtils.getActivityFromContext(mContext);
        if (activity == null) {
            LogUtils.e(TAG, "playInFullScreen error, activity = null!");
            return;
        }
        // The flag is set first because onPlayNetInFullscreen and processNavigationBarInFullScreen
        // read it. The player view is detached before it is added to the activity container,
        // because a view can have only one parent.
        setFullScreenPalyStatus(true, false);
        LogUtils.i(TAG, "playNetInFullscreen");
        mVivoPlayerView.beginSwitchScreen();
        departFromParent(mVivoPlayerView);
        mSmallScreenControllerViewPresenter.hideControllerView(false);
        mVideoViewContainer.removeAllViews();
        // The full-screen presenter is created once with style 2 and reused, so the pendant state
        // is applied again each time.
        if (mFullScreenControllerViewPresenter == null) {
            mFullScreenControllerViewPresenter =
                    VideoControllerFactory.createControllerViewPresenter(mContext, null, mVideoItem, this, 2);
            mFullScreenControllerViewPresenter.setPlayOptions(mPlayOptions, mVideoItem);
        }
        /* 全屏presenter可能被复用，需要重新设置pendant状态 */
        mFullScreenControllerViewPresenter.setIsPendant(mIsPendant);
        mFullScreenControllerViewPresenter.hideControllerView(false);
        ViewGroup container = getFullScreenContainer(activity);
        // Player view first and controller view second, so the controls draw over the video.
        container.addView(mVivoPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(mFullScreenControllerViewPresenter.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFullScreenControllerViewPresenter.bind(mVideoItem);
        setCurrentPlayerControllerViewPresenter(mFullScreenControllerViewPresenter);
        // isPlaySwitchedForNewsList reads and clears this later.
        mPlaySwitchedForNewsList = true;
        //全屏播放立即生效
        onPlayNetInFullscreen();
    }

    private void playNetInSmallscreen() {
        // Requires full screen, a player view and the small presenter; otherwise it logs and
        // returns.
        if (!mIsNetPlayInFullscreen || mVivoPlayerView == null || mSmallScreenControllerViewPresenter == null) {
            LogUtils.e(TAG, "playNetInSmallscreen error, mIsNetPlayInFullscreen = " + mIsNetPlayInFullscreen + ", mVivoPlayerView = " + mVivoPlayerView + " mSmallPresenter" + mSmallScreenControllerViewPresenter);
            return;
        }
        setFullScreenPalyStatus(false, false);
        LogUtils.i(TAG, "playNetInSmallscreen");
        mVivoPlayerView.beginSwitchScreen();
        // Both views leave the full-screen container and go back to the small container. The
        // player view is added first so the controller draws above it.
        departFromParent(mVivoPlayerView);
        if (mFullScreenControllerViewPresenter != null) {
            departFromParent(mFullScreenControllerViewPresenter.getView());
            mFullScreenControllerViewPresenter.hideClarityMenu();
        }
        departFromParent(mSmallScreenControllerViewPresenter.getView());
        mVideoViewContainer.setVisibility(View.VISIBLE);
        mVideoViewContainer.addView(mVivoPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mVideoViewContainer.addView(mSmallScreenControllerViewPresenter.getView());
        if (mVideoViewContainer.getVisibility() != View.VISIBLE) {
            mVideoViewContainer.setVisibility(View.VISIBLE);
        }
        mSmallScreenControllerViewPresenter.bind(mVideoItem);
        setFullScreenPalyStatus(false, false);
        setCurrentPlayerControllerViewPresenter(mSmallScreenControllerViewPresenter);
        onPlayNetInSmallscreen();
    }

    private void processNavigationBarInFullScreen(Context context) {
        processNavigationBarInFullScreen(context, true);
    }

    /**
     * Does nothing unless in full screen with a full-screen presenter; force is false only when
     * called from onRotationChanged.
     */
    private void processNavigationBarInFullScreen(Context context, boolean force) {
        if (mIsNetPlayInFullscreen && mFullScreenControllerViewPresenter != null) {
            VideoPlayerUtils.processNavigationBarInFullScreen(context, mFullScreenControllerViewPresenter.getView(),
                    force, false);
        }
    }

    /**
     * Only ad items track mAdPosition. Completion stores 0; any other state stores the position
     * from the last progress tick, and the item's play position is set to match.
     */
    private void recordVideoPlayPosition(Constants.PlayerState videoPlayState) {
        if (mVideoItem instanceof FeedsAdVideoItem) {
            // 在广告视频播放完毕时，播放位置记为0，否则记录当前时刻播放位置
            if (videoPlayState == Constants.PlayerState.PLAYBACK_COMPLETED) {
                mAdPosition = 0;
            } else {
                mAdPosition = mPosition;
            }
            mVideoItem.setPlayPosition(mAdPosition);
        }
    }

    /**
     * The receiver object is kept across registrations and the flag prevents registering it twice.
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so the current battery state arrives right
     * after registering.
     */
    private void registerBatteryBroadcastReceiver() {
        if (mBatteryReceiver == null) {
            mBatteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    updateBatteryState(intent);
                }
            };
        }
        if (!mBatteryReceiverRegistered && mContext != null) {
            mBatteryReceiverRegistered = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            mContext.registerReceiver(mBatteryReceiver, intentFilter);
        }
    }

    /**
     * 解绑并释放播放器
     */
    private void release() {
        // Unlike stop, this does not save the position, remove views or abandon focus.
        // releasePlayerResource adds releasing and resetting the switcher.
        if (mVivoPlayerView != null) {
            mVivoPlayerView.unbindPlayer();
        }
        if (getCurrentPlayer() != null) {
            getCurrentPlayer().removePlayListener(this);
            getCurrentPlayer().release();
        }
    }

    private void releasePlayerResource() {
        // Resetting the switcher after release lets the next initPlayer hand out a fresh player.
        release();
        if (mPlayerSwitcher != null) {
            mPlayerSwitcher.release();
            mPlayerSwitcher.reset();
        }
    }

    private void removeViewIfNeeded(View v) {
        if (v == null) {
            return;
        }
        if (ViewGroup.class.isInstance(v.getParent())) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    /**
     * 播放视频时请求音频焦点
     */
    private void requestAudioFocus() {
        LogUtils.i(TAG, "requestAudioFocus, mAudioRequested = " + mAudioRequested);
        // Muted playback does not take audio focus. Any earlier request is abandoned before asking
        // again, and mAudioRequested records whether the new request was granted.
        if (mPlayOptions != null && mPlayOptions.isMute()) {
            LogUtils.i(TAG, "requestAudioFocus, isMute, return");
            return;
        }
        if (mAudioRequested) {
            return;
        }
        mAudioManager.abandonAudioFocus(this);
        mAudioRequested = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void restoreBrightness() {
        // Hands brightness back to the system by clearing the window override set by gestures.
        Activity a = VideoPlayerUtils.getActivityFromContext(mContext);
        if (a == null) {
            return;
        }

        Window w = a.getWindow();
        WindowManager.LayoutParams winParams = w.getAttributes();
        winParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        w.setAttributes(winParams);
    }

    /**
     * 非免流且移动网络连接时，标记为需要自动恢复播放
     */
    private void setAutoPauseFlag() {
        // Only paid mobile with auto-pause enabled marks the video for auto-resume; nothing here
        // resets the type to 0.
        if (!WindowUtils.getInstance().isDataFree() && WindowUtils.getInstance().isMobilePauseEnabled()
                && AppContextProxy.isMobileConnected(mContext)) {
            mAutoResumeType = 1;
        }
    }

    private void setCurrentPlayerControllerViewPresenter(@NonNull IPlayerControllerViewPresenter presenter) {
        mCurrentPlayerControllerViewPresenter = presenter;
        // Replays the known size so the new presenter does not wait for the next size event.
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            mCurrentPlayerControllerViewPresenter.onVideoSizeChanged(mVideoWidth, mVideoHeight);
        }
    }

    private void setFullScreenPalyStatus(boolean inFullscreen, boolean forVCard) {
        mIsNetPlayInFullscreen = inFullscreen;
    }

    private void setPlayOptions(VideoData videoItem) {
        // Uses the mPlayOptions field, so callers must assign it first, as
        // onVideoViewContainerChanged does.
        if (mSmallScreenControllerViewPresenter != null) {
            mSmallScreenControllerViewPresenter.setPlayOptions(mPlayOptions, videoItem);
        }

        if (mFullScreenControllerViewPresenter != null) {
            mFullScreenControllerViewPresenter.setPlayOptions(mPlayOptions, videoItem);
        }
    }

    /***
     * 设置播放器对齐方式
     * @param gravity 对齐
     */
    private void setPlayerContentGravity(int gravity) {
        // Takes effect only when the content frame inside the container uses FrameLayout params.
        if (mVideoViewContainer == null) {
            return;
        }
        ViewGroup view = (ViewGroup) mVideoViewContainer
                .findViewById(R.id.player_content_frame);
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
        }
    }

    private void setPlayerCustomInfo() {
        if (mVivoPlayerView == null || getCurrentPlayer() == null) {
            return;
        }
        // Items with transform info use custom view mode 1 aligned to the top; others clear the
        // mode and center the content.
        if (mVideoItem != null && mVideoItem.hasTransFormInfo()) {
            mVivoPlayerView.setCustomViewMode(1);
            setPlayerContentGravity(Gravity.TOP);
        } else {
            mVivoPlayerView.clearCustomViewMode();
            setPlayerContentGravity(Gravity.CENTER);
        }
    }

    /**
     * 根据Option设置播放器静音
     * 注意：需在播放器播放之后调用
     * @param opt 设置option
     */
    private void setSilenceByOptions(PlayOptions opt) {
        // Needs a valid player, so calls made before play opens a player have no effect.
        if (opt != null && isPlayerValid()) {
            getCurrentPlayer().setSilence(opt.isMute());
        }
    }

    private boolean shouldExitFullScreen() {
        // Stays in full screen while the host's share dialog or the capture layer is showing.
        if (AdSdk.getInstance().getIConfig().onShareCheckShowing(mControllerShare)) {
            return false;
        }

        return mFullScreenControllerViewPresenter == null
                || !mFullScreenControllerViewPresenter.isShowingCaptureLayer();
    }

    private boolean shouldRetryPlay() {
        // A retry needs retry state 0 (once per start), the EXO player type and play-when-ready
        // set. For example, a video held for mobile confirmation with play-when-ready false is not
        // retried.
        return isPlayerValid() && mVideoItem.getRetryState() == 0
                && getCurrentPlayer() != null
                && getCurrentPlayer().getPlayerType() == Constants.PlayerType.EXO_PLAYER
                && getCurrentPlayer().getPlayWhenReady();
    }

    public static void showToastForDataFreePlaying() {
    }

    private void showMobilePlayingToast() {
        // Shown only when mobile auto-pause is off and the host's first-video check returns false.
        if (!WindowUtils.getInstance().isMobilePauseEnabled() && !AdSdk.getInstance().getIConfig()
                .onVideoPlayMobileTipIsToastFirstVideo(mVideoItem)) {
            AdSdk.getInstance().getIConfig().onVideoPlayMobileTipMobilePlayingToast(mContext, mVideoItem);
        }
    }

    private void showToastForMobilePlaying(boolean needPause) {
        /* 移动网络播放时，按情况显示移动网络播放提示 */

        if (needPause && VideoPlayerUtils.checkVideoItem(mVideoItem) == 1) {
            showMobilePlayingToast();

            mVideoItem.setHasShowedMobileToast();
        } else if (VideoPlayerUtils.checkVideoItem(mVideoItem) == 1 &&
                AdNetworkVideoPlayManager.getInstance().isImmersiveAutoPlay()) {
            // video网络播放, 沉浸式自动播放
            if (AdNetworkVideoPlayManager.getInstance().isImmersiveAutoPlayShowMobileToast()) {
                showMobilePlayingToast();

                mVideoItem.setHasShowedMobileToast();

                AdNetworkVideoPlayManager.getInstance().setImmersiveAutoPlayShowMobileToast(false);
            }
        } else if (VideoPlayerUtils.checkVideoItem(mVideoItem) == 1
                && !mVideoItem.shouldNotShowMobileToast()) {
            // video网络播放, 未显示过提示时显示
            showMobilePlayingToast();

            mVideoItem.setHasShowedMobileToast();

            AdNetworkVideoPlayManager.getInstance().setImmersiveAutoPlayShowMobileToast(false);
        }
    }

    private void unregisterBatteryBroadcastReceiver() {
        if (mBatteryReceiverRegistered && mContext != null) {
            // The flag is cleared before the call, so a failing unregister still counts as
            // unregistered; the exception is swallowed.
            try {
                mBatteryReceiverRegistered = false;
                mContext.unregisterReceiver(mBatteryReceiver);
            } catch (Exception e) {
            }
        }
    }

    private void updateBatteryState(Intent intent) {
        if (intent == null) {
            return;
        }
        // While charging, level 0 is shown. Discharging, not charging and full pass the real
        // level. Other statuses are ignored.
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        switch (status) {
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
            case BatteryManager.BATTERY_STATUS_FULL:
                mCharging = false;
                mLevel = level;
                if (mCurrentPlayerControllerViewPresenter != null) {
                    mCurrentPlayerControllerViewPresenter.updateBatteryState(false, level);
                }
                break;
            case BatteryManager.BATTERY_STATUS_CHARGING:
                mCharging = true;
                mLevel = 0;
                if (mCurrentPlayerControllerViewPresenter != null) {
                    mCurrentPlayerControllerViewPresenter.updateBatteryState(true, 0);
                }
                break;
            default:
                break;
        }
    }

    private void updatePlayProgress() {
        // Reads the live position and duration, stores them in mPosition and mDuration, and passes
        // them on.
        if (isPlayerAndControllerPresenterInvalid()) {
            return;
        }
        mPosition = getCurrentPlayer().getCurrentPosition();
        mDuration = getDuration();
        updatePlayProgressWithTime(mPosition, mDuration);
    }

    /**
     * Progress uses a 0–1000 scale: 30000 of 120000 ms gives 250, and a buffered 60000 gives 500.
     * A zero duration leaves both at 0 and shows position 0. Each tick with a known duration
     * reports event 6.
     */
    private void updatePlayProgressWithTime(long currentPosition, long totalDuration) {
        if (isPlayerAndControllerPresenterInvalid()) {
            return;
        }
        long bufferProgress = getCurrentPlayer().getBufferedPosition();
        int playProgress = 0;
        int bufferedProgress = 0;
        if (totalDuration > 0) {
            playProgress = (int) (currentPosition * 1000 / totalDuration);
            bufferedProgress = (int) (bufferProgress * 1000 / totalDuration);
        } else {
            currentPosition = 0;
        }
        if (totalDuration > 0 && mVideoItem != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("videoProgress", playProgress);
            bundle.putLong("videoBeginTime", mVideoPlayTime);
            bundle.putBoolean("videoFullScreen", isPlayInFullscreen());
            mVideoItem.getReporter().reportData(6, bundle);
        }
        String currentPos = VideoControllerViewUtils.stringForTime(currentPosition);
        String totalDur = VideoControllerViewUtils.stringForTime(totalDuration);
        if (mCurrentPlayerControllerViewPresenter != null) {
            mCurrentPlayerControllerViewPresenter.updatePlayProgress(playProgress, bufferedProgress, currentPos, totalDur);
            mCurrentPlayerControllerViewPresenter.updatePlayProgress(currentPosition, totalDuration);
        }
        AdNetworkVideoPlayManager.getInstance().onPlayProgressChanged(mVideoItem, currentPosition, totalDuration);

        long currentReportTime = System.currentTimeMillis();
        // sReadDetailStampUpdateTime is advanced only when at least 10000 ms have passed since its
        // last value.
        if (isPlayerValid() && Math.abs(sReadDetailStampUpdateTime - currentReportTime) >= 10000) {
            sReadDetailStampUpdateTime = currentReportTime;
            getCurrentPlayer();
        }
        // The transform check runs on every tick with the current position.
        VideoTransFormUtils.tryToTransForm(mVideoItem, mVideoViewContainer, currentPosition);
    }

    private void updateVCardUI() {
        if (mCurrentPlayerControllerViewPresenter != null) {
            mCurrentPlayerControllerViewPresenter.updateVCardUI();
        }
    }

    /**
     * 子类按需添加
     */
    public void updateProxy() {
        /* 设置播放器代理，子类重写 */
    }

    /**
     * Screenshot methods
     *
     * @see VideoControllerCallback
     */
    @Override
    public boolean canCapture() {
        // No player view means no capture; captureCurrentVideo then returns null.
        if (mVivoPlayerView != null) {
            return mVivoPlayerView.canCapture();
        }
        return false;
    }

    @Override
    public Bitmap captureCurrentVideo() {
        Bitmap bitmap = null;
        if (mVivoPlayerView != null) {
            bitmap = mVivoPlayerView.capture();
        }
        return bitmap;
    }

    /**
     * 按需更新seek类型，默认不处理
     */
    @Override
    public void updateSeekTypeIfNeed(Constants.PlayerState newState, long duration) {

    }

    public IMediaPlayer.OnMediaInfoReportListener mOnMediaInfoReportListener =
            new IMediaPlayer.OnMediaInfoReportListener() {
        @Override
        public void onMediaInfoReport(String s, Map<String, Object> map) {
            // Each value becomes a string through String.valueOf, so null values become "null"; a
            // null map sends an empty one.
            Map<String, String> extras = new HashMap<>();
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    extras.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            AdSdk.getInstance().getAnalyticsUtil().onSingleDelayEvent(s, extras);
        }
    };

    @Override
    public void onTrackChanged(int trackType) {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    /**
     * Returning true marks every error as handled. Retry scheduling matches onError; when
     * mVideoItem is null the retry is posted without the pending check.
     */
    public IMediaPlayer.OnErrorListener mMediaErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int errorType, int code, Map<String, Object> detail) {
            if (shouldRetryPlay() && code >= 300000 && code <= 499999) {
                if (mVideoItem != null) {
                    if (mVideoItem.getRetryState() == 1) {
                        return true;
                    }
                    mVideoItem.setRetryState(1);
                }
                DownloadNotifyManager.getInstance().removeCallbacks(mRetryPlayRunnable);
                DownloadNotifyManager.getInstance().post(mRetryPlayRunnable);
            }
            return true;
        }
    };

    public IMediaPlayer.OnSeekCompleteListener mMediaSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {

        }
    };
}
