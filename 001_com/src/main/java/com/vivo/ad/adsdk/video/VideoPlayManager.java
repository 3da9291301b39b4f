/*
 * Keeps one shared video session and routes page and activity events to it. playVideo decides
 * whether the requested item reuses the running player, replaces the item inside a running
 * fullscreen player, or stops the player and builds a new one; it then sets keep-screen-on and
 * starts playback. Play-state changes are posted tagged with a lock token and delivered to the
 * session's presenter and to a copy of the listener list. release drops pending posts, listeners
 * and the shared instance, and activity pause and resume act only for the context that last called
 * playVideo.
 */
package com.vivo.ad.adsdk.video;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.adsdk.AdEnvironment;
import com.vivo.ad.adsdk.BaseVideoActivity;
import com.vivo.ad.adsdk.StringIds;
import com.vivo.ad.adsdk.uinet.AdUiStyle;
import com.vivo.ad.adsdk.uinet.VideoUiStyle;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.AdToast;
import com.vivo.ad.adsdk.video.player.BrowserVivoPlayerView;
import com.vivo.ad.adsdk.video.player.PlayerOptions;
import com.vivo.ad.adsdk.video.player.model.VideoData;
import com.vivo.ad.adsdk.video.player.presenter.BasePlayerControllerPresenter;
import com.vivo.ad.adsdk.video.player.presenter.FullscreenVideoPresenter;
import com.vivo.ad.adsdk.video.player.presenter.PlayerCallback;
import com.vivo.ad.adsdk.video.player.widget.FullscreenVideoControllerLayer;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.vreader.common.utils.NetworkMonitor;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadManager;

import java.util.ArrayList;
import java.util.Objects;

public class VideoPlayManager {
    /**
     * getInstance creates this lazily and release sets it back to null, so the first getInstance
     * after a release builds a fresh manager with no listeners.
     */
    public static VideoPlayManager instance;
    /**
     * Static, so it outlives a manager. setCurrentVideo starts from its lastPosition when the same
     * item plays again, and release keeps it only when the context is a BaseVideoActivity.
     */
    public static VideoData lastVideoItem;
    /**
     * The single player. stopVideo and release set it to null, and playVideo builds a new one when
     * it is null.
     */
    public AdBrowserVideoPlayer session;
    public PlayerOptions playParams;
    public Context context;
    /**
     * addListener, removeListener, notifyProgress and the state-change post lock on this list
     * itself. Notifications iterate a copy, so a listener can add or remove itself while it is
     * being called.
     */
    public final ArrayList<PlayStateListener> listeners = new ArrayList<>();
    public boolean enabled = true;
    /**
     * Token for the posted state-change tasks; release removes every message carrying it from the
     * main handler.
     */
    public Object lock = new Object();
    /**
     * Last percentage computed by getPlayProgress, returned unchanged while no live player exists.
     */
    public int lastProgress = 0;

    public VideoPlayManager() {
        Objects.requireNonNull(ThreadManager.getInstance());
    }

    public static synchronized VideoPlayManager getInstance() {
        VideoPlayManager videoPlayManager;
        synchronized (VideoPlayManager.class) {
            if (instance == null) {
                instance = new VideoPlayManager();
            }
            videoPlayManager = instance;
        }
        return videoPlayManager;
    }

    /**
     * Inline play is refused during fullscreen and when the current item's coverUrl is "1" or "3".
     * With no session, inline play is allowed.
     */
    public boolean canPlayInline() {
        if (isNetFullscreen()) {
            return false;
        }
        AdBrowserVideoPlayer adBrowserVideoPlayer = this.session;
        if (adBrowserVideoPlayer != null) {
            VideoData videoData = adBrowserVideoPlayer.mVideoItem;
            if (videoData != null && (TextUtils.equals(videoData.coverUrl, "1") || TextUtils.equals(videoData.coverUrl, "3"))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gives the percent played, truncated: 45000 ms of 180000 ms gives 4500000 / 180000 = 25.
     * Multiplying before dividing keeps whole percents instead of truncating to 0, and a zero
     * duration yields 0.
     */
    public int getPlayProgress() {
        AdBrowserVideoPlayer adBrowserVideoPlayer = this.session;
        if (adBrowserVideoPlayer != null && adBrowserVideoPlayer.isPlayerAlive()) {
            UnitedPlayer player = this.session.getPlayer();
            int progress = 0;
            if (player != null) {
                long duration = player.getDuration();
                long currentPosition = player.getCurrentPosition();
                if (duration != 0) {
                    progress = (int) ((currentPosition * 100) / duration);
                }
            }
            // The value is cached only while the player is alive, so after a stop the last known
            // value is still returned.
            this.lastProgress = progress;
        }
        return this.lastProgress;
    }

    /**
     * Requires a non-null item and a non-null session. The start position comes from lastVideoItem
     * only when it equals the new item, otherwise 0, and the item's own lastPosition is then
     * cleared. An item with a null or empty description is not played and does not become
     * lastVideoItem.
     */
    public final void setCurrentVideo(VideoData vData) {
        Objects.requireNonNull(vData);
        VideoData videoData = lastVideoItem;
        long position = videoData != null && videoData.equals(vData) ? lastVideoItem.lastPosition : 0L;
        vData.lastPosition = 0L;
        if (TextUtils.isEmpty(vData.description)) {
            return;
        }
        this.session.play(position, false);
        lastVideoItem = vData;
    }

    public final boolean shouldKeepScreenOn(Context context) {
        return AdEnvironment.AdManagerHolder.instance.getDelegate().shouldKeepScreenOn(context);
    }

    /**
     * playbackMode 2 is also the value playVideo requires before it switches items inside a
     * running fullscreen player.
     */
    public boolean isFullscreenMode() {
        PlayerOptions playerOptions = this.playParams;
        return playerOptions != null && playerOptions.playbackMode == 2;
    }

    /**
     * The play state is kept in mVideoItem.retryCount, so this needs the session's item to be
     * non-null.
     */
    public boolean isPlaying() {
        AdBrowserVideoPlayer adBrowserVideoPlayer = this.session;
        if (adBrowserVideoPlayer != null) {
            return AdSdkUtils.isPlayingState(adBrowserVideoPlayer.mVideoItem.retryCount);
        }
        return false;
    }

    public boolean isNetFullscreen() {
        AdBrowserVideoPlayer adBrowserVideoPlayer = this.session;
        if (adBrowserVideoPlayer != null) {
            return adBrowserVideoPlayer.mIsNetFullscreen;
        }
        return false;
    }

    /**
     * Stops and drops the session, cancels pending state-change posts, clears the listeners and
     * detaches the options listener. It then clears the shared instance, so later getInstance
     * calls start over.
     */
    public void release() {
        AdBrowserVideoPlayer adBrowserVideoPlayer = this.session;
        if (adBrowserVideoPlayer != null) {
            adBrowserVideoPlayer.stop();
        }
        this.session = null;
        // Inside a BaseVideoActivity lastVideoItem survives, so a later setCurrentVideo for the
        // same item can start from its lastPosition.
        if (!(this.context instanceof BaseVideoActivity)) {
            lastVideoItem = null;
        }
        ThreadManager threadManager = ThreadManager.getInstance();
        Object obj = this.lock;
        threadManager.mainHandler.removeCallbacksAndMessages(obj);
        this.listeners.clear();
        PlayerOptions playerOptions = this.playParams;
        if (playerOptions != null) {
            playerOptions.listener = null;
        }
        instance = null;
    }

    /**
     * Compares by identity with the context stored by playVideo; any other context is ignored.
     */
    public void onActivityPaused(Context context) {
        if (this.context != context) {
            AdLog.debug("Video.AdNetworkVideoPlayManager", "onActivityPaused Context mismatch return");
            return;
        }
        AdBrowserVideoPlayer adBrowserVideoPlayer = this.session;
        if (adBrowserVideoPlayer != null) {
            AdUiStyle uiStyle = com.qiniu.droid.qcrash.QCrashUtils.initNetClient();
            Objects.requireNonNull(uiStyle);
            adBrowserVideoPlayer.useVideoUiStyle = uiStyle instanceof VideoUiStyle;
            // Only a player that is alive and playing has its play time reported as event 2 and is
            // marked pausedByActivity, which lets onActivityResumed restart it.
            if (adBrowserVideoPlayer.isPlayerAlive() && AdSdkUtils.isPlayingState(
                    AdBrowserVideoPlayer.mapStateToCode(adBrowserVideoPlayer.getPlayer().getCurrentPlayState()))) {
                adBrowserVideoPlayer.mVideoItem.getReporter().onReportData(2,
                        AdSdkUtils.buildParams("videoPlayTime", adBrowserVideoPlayer.mPlayStartTime));
                adBrowserVideoPlayer.pausedByActivity = true;
            }
            BrowserVivoPlayerView playerView = adBrowserVideoPlayer.mVivoPlayerView;
            if (playerView != null) {
                playerView.onPause();
            }
            adBrowserVideoPlayer.pause(0);
            if (adBrowserVideoPlayer.mReceiverRegistered) {
                Context playerContext = adBrowserVideoPlayer.mContext;
                if (playerContext != null) {
                    try {
                        // The flag is cleared before unregistering, so a failed unregister is
                        // swallowed and is not tried again on the next pause.
                        adBrowserVideoPlayer.mReceiverRegistered = false;
                        playerContext.unregisterReceiver(adBrowserVideoPlayer.mReceiver);
                    } catch (Exception ignored) {
                    }
                }
            }
            PlayerCallback playerCallback = adBrowserVideoPlayer.mActivePresenter;
            if (playerCallback != null) {
                playerCallback.onPause();
            }
        }
    }

    /**
     * A null context skips the identity check. skipResume returns before pausedByActivity is
     * cleared, so a later resume call can still restart the player.
     */
    public void onActivityResumed(Context context, boolean keepScreenOn, boolean skipResume) {
        if (context != null && this.context != context) {
            AdLog.debug("Video.AdNetworkVideoPlayManager", "onActivityResumed Context mismatch return");
            return;
        }
        if (skipResume) {
            return;
        }
        AdBrowserVideoPlayer adBrowserVideoPlayer = this.session;
        if (adBrowserVideoPlayer != null) {
            if (adBrowserVideoPlayer.mIsNetFullscreen) {
                adBrowserVideoPlayer.restoreFullscreen();
            }
            PlayerCallback playerCallback = adBrowserVideoPlayer.mActivePresenter;
            if (playerCallback != null) {
                playerCallback.onResume();
            }
            boolean pausedByActivity = adBrowserVideoPlayer.pausedByActivity;
            // Playback restarts only if the activity pause stopped it and the keep-screen-on
            // setting is unchanged since playVideo set it.
            if (pausedByActivity && adBrowserVideoPlayer.mKeepScreenOn == keepScreenOn) {
                adBrowserVideoPlayer.mResumePending = pausedByActivity;
                NetworkMonitor.InstanceHolder.INSTANCE.updateNetworkType();
                boolean dataFree = NetworkMonitor.InstanceHolder.INSTANCE.isWifiNetwork();
                boolean mobileConnected = NetworkMonitor.InstanceHolder.INSTANCE.isMobileNetwork();
                String mobileType = NetworkUtilities.getNetworkTypeName(adBrowserVideoPlayer.mContext);
                AdLog.debug("Video.AdBrowserVideoPlayer",
                        "resume, mobileType = " + mobileType + ", isDataFree = " + dataFree + ", isMobileConnected = " + mobileConnected);
                // The resume is delayed 200 ms when the network type name is neither "4g" nor
                // "wifi", or when the monitor reports neither Wi-Fi nor mobile. For example,
                // "wifi" with Wi-Fi reported resumes at once, while any other type name is
                // delayed.
                if (adBrowserVideoPlayer.pausedByActivity
                        && (!TextUtils.equals(mobileType, "4g") && !TextUtils.equals(mobileType, "wifi") || !dataFree && !mobileConnected)) {
                    ThreadManager.getInstance().postDelayed(new ResumePlayTask(adBrowserVideoPlayer), 200L);
                } else {
                    adBrowserVideoPlayer.resume();
                }
            }
            // Cleared on each resume that reaches the session, whether or not playback restarted,
            // and the video view is then reset.
            adBrowserVideoPlayer.pausedByActivity = false;
            adBrowserVideoPlayer.resetVideoView();
        }
    }

    /**
     * A null item is ignored. The synchronized block only covers posting: the work runs later on
     * the handler with delay 0, tagged with lock so that release can cancel it.
     */
    public void onVideoPlayStateChanged(final VideoData videoData) {
        if (videoData == null) {
            return;
        }
        synchronized (this.listeners) {
            ThreadManager.getInstance().postWithTokenDelayed(new Runnable() {
                @Override
                public void run() {
                    VideoData currentItem;
                    AdLog.debug("Video.AdNetworkVideoPlayManager", "onVideoPlayStateChanged playState = " + videoData.retryCount + ", id = " + videoData.videoPath);
                    AdBrowserVideoPlayer adBrowserVideoPlayer = VideoPlayManager.this.session;
                    if (adBrowserVideoPlayer != null) {
                        currentItem = adBrowserVideoPlayer.mVideoItem;
                        // The item's state is copied into the player and given to the active
                        // presenter only when it equals the session's item.
                        if (currentItem.equals(videoData)) {
                            VideoData videoData2 = videoData;
                            int state = videoData2.retryCount;
                            adBrowserVideoPlayer.mVideoItem.retryCount = state;
                            // State 5 in fullscreen returns the player to the small screen, unless
                            // the delegate keeps fullscreen for mReserved or the fullscreen
                            // presenter reports keepsFullscreen.
                            if (state == 5 && adBrowserVideoPlayer.mIsNetFullscreen) {
                                boolean stayFullscreen = AdEnvironment.AdManagerHolder.instance.getDelegate().shouldStayFullscreen(adBrowserVideoPlayer.mReserved);
                                boolean switchToSmall = false;
                                if (!stayFullscreen) {
                                    PlayerCallback fullScreenPresenter = adBrowserVideoPlayer.mFullScreenPresenter;
                                    if (fullScreenPresenter == null || !fullScreenPresenter.keepsFullscreen()) {
                                        switchToSmall = true;
                                    }
                                }
                                if (switchToSmall) {
                                    adBrowserVideoPlayer.switchToSmallScreen();
                                }
                            }
                            PlayerCallback playerCallback = adBrowserVideoPlayer.mActivePresenter;
                            if (playerCallback != null) {
                                playerCallback.onPlayStateChanged(adBrowserVideoPlayer.mVideoItem);
                            }
                        }
                    } else {
                        currentItem = null;
                    }
                    // Listeners hear the change when no session exists or when the session's item
                    // has the same videoPath, even if equals said the two items differ.
                    if (currentItem == null || TextUtils.equals(currentItem.videoPath, videoData.videoPath)) {
                        ArrayList<PlayStateListener> copy;
                        synchronized (VideoPlayManager.this.listeners) {
                            copy = new ArrayList<>(VideoPlayManager.this.listeners);
                        }
                        for (PlayStateListener playStateListener : copy) {
                            playStateListener.onVideoStateChanged(videoData);
                        }
                    }
                }
            }, this.lock, 0L);
        }
    }

    public void pauseVideo() {
        AdSdkUtils.checkUiThread();
        AdBrowserVideoPlayer adBrowserVideoPlayer = this.session;
        if (adBrowserVideoPlayer != null) {
            adBrowserVideoPlayer.pause(0);
        }
    }

    /**
     * Must run on the UI thread once its arguments are valid. The context and options are stored
     * before the null check, so a rejected call still replaces them, and a context different from
     * the last one stops the running video first.
     */
    public void playVideo(Context context, ViewGroup videoViewContainer, VideoData videoItem, PlayerOptions playerOptions) {
        AdLog.debug("Video.AdNetworkVideoPlayManager", NovelUtils.getCallerInfo());
        Context previousContext = this.context;
        if (previousContext != null && previousContext != context) {
            AdLog.warn("Video.AdNetworkVideoPlayManager", "playVideo Context mismatch force stopVideo");
            stopVideo();
        }
        this.playParams = playerOptions;
        this.context = context;
        AdLog.debug("Video.AdNetworkVideoPlayManager", "playVideo changeContext To: " + context);
        if (videoItem == null || videoViewContainer == null || playerOptions == null) {
            AdLog.error("Video.AdNetworkVideoPlayManager", "playVideo error, videoItem = " + videoItem + ", videoViewContainer = " + videoViewContainer);
            return;
        }
        AdSdkUtils.checkUiThread();
        // 0 is View.VISIBLE, so a hidden or gone container is made visible before the player
        // attaches to it.
        if (videoViewContainer.getVisibility() != 0) {
            videoViewContainer.setVisibility(View.VISIBLE);
        }
        AdBrowserVideoPlayer adBrowserVideoPlayer = this.session;
        // When the keep-screen-on decision for this context differs from the one the session
        // started with, the same item is stopped so that it is rebuilt with the new setting. A
        // different item is handled below.
        if (adBrowserVideoPlayer != null && ((adBrowserVideoPlayer.mKeepScreenOn && !shouldKeepScreenOn(context)) || (!this.session.mKeepScreenOn && shouldKeepScreenOn(context)))) {
            if (this.session.mVideoItem.equals(videoItem)) {
                stopVideo();
            }
        }
        AdBrowserVideoPlayer currentPlayer = this.session;
        boolean switchInFullscreen = false;
        if (currentPlayer != null) {
            // An item equal to the current one inherits the session's state. An item in an end
            // state therefore counts as new here and is replayed through setCurrentVideo, while
            // any other equal item only moves to the new container.
            if (currentPlayer.mVideoItem.equals(videoItem)) {
                videoItem.retryCount = currentPlayer.mVideoItem.retryCount;
            }
            boolean ended = AdSdkUtils.isEndState(videoItem.retryCount);
            boolean isRepeat = currentPlayer.mVideoItem.equals(videoItem) && !ended;
            if (isRepeat) {
                this.session.changeVideoViewContainer(videoViewContainer, videoItem, playerOptions, false);
                lastVideoItem = videoItem;
                AdLog.debug("Video.AdNetworkVideoPlayManager", "playVideo Repeat and return.");
                return;
            }
            if (!this.session.mVideoItem.equals(videoItem)) {
                AdLog.debug("Video.AdNetworkVideoPlayManager", "playVideo not isInCurrentPlayer.");
                AdLog.debug("Video.AdNetworkVideoPlayManager", " play videoID : " + videoItem.videoPath + " , current video id  :  " + this.session.mVideoItem.videoPath);
                AdBrowserVideoPlayer player = this.session;
                // Swapping in place needs both a player in fullscreen and playbackMode 2.
                // Otherwise the old session is stopped and a new player is built below.
                if (player.mIsNetFullscreen && playerOptions.playbackMode == 2) {
                    // Switch the video inside the running fullscreen player
                    VideoData previousItem = player.mVideoItem;
                    if (previousItem != null) {
                        // The outgoing item reports its play time as event 3 before it is
                        // replaced.
                        previousItem.getReporter().onReportData(3, AdSdkUtils.buildParams("videoPlayTime", player.mPlayStartTime));
                    }
                    player.mVideoItem = videoItem;
                    // The seek position is reset to -1 and the progress task is cancelled, so
                    // nothing from the old item carries over.
                    player.seekPosition = -1L;
                    if (player.isPlayerAlive()) {
                        player.getPlayer().stop();
                    }
                    ThreadManager.getInstance().removeCallbacks(player.mProgressTask);
                    PlayerCallback fullScreenPresenter;
                    if (player.mIsNetFullscreen && (fullScreenPresenter = player.mFullScreenPresenter) != null) {
                        ((BasePlayerControllerPresenter) fullScreenPresenter).bind(videoItem);
                        PlayerCallback presenter = player.mFullScreenPresenter;
                        if (presenter instanceof FullscreenVideoPresenter) {
                            FullscreenVideoPresenter fullscreenVideoPresenter = (FullscreenVideoPresenter) presenter;
                            // The controller layer is hidden for the new item only when the
                            // presenter is not suspended.
                            if (!fullscreenVideoPresenter.suspended) {
                                FullscreenVideoControllerLayer layer = fullscreenVideoPresenter.controllerLayer;
                                if (layer != null) {
                                    layer.visible = false;
                                }
                            }
                        }
                    } else {
                        PlayerCallback inlinePresenter = player.mSmallScreenPresenter;
                        if (inlinePresenter != null) {
                            ((BasePlayerControllerPresenter) inlinePresenter).bind(videoItem);
                        }
                    }
                    switchInFullscreen = true;
                } else {
                    stopVideo();
                }
            }
        }
        // Every item that reaches this point starts at state 1, and listeners hear it before any
        // check below can fail.
        videoItem.retryCount = 1;
        onVideoPlayStateChanged(videoItem);
        // Without an Activity the state is announced again and nothing plays; the session may
        // already have been stopped by this point.
        if (!(context instanceof Activity)) {
            AdLog.debug("Video.AdNetworkVideoPlayManager", "playVideo need a Activity's context!");
            onVideoPlayStateChanged(videoItem);
            return;
        }
        // For source type 1, a missing or disconnected active network shows a toast and ends with
        // state 102 instead of playing.
        if (AdSdkUtils.getVideoSourceType(videoItem) == 1) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (!(activeNetworkInfo != null && activeNetworkInfo.isConnected())) {
                AdLog.debug("Video.AdNetworkVideoPlayManager", "playVideo no network!");
                AdToast.show(StringIds.video_mediadate_cancle_toast);
                videoItem.retryCount = 102;
                onVideoPlayStateChanged(videoItem);
                return;
            }
        }
        // A new player is built when none exists. An in-place switch reattaches with true;
        // otherwise playIfPaused is cleared before reattaching with false.
        AdBrowserVideoPlayer existingPlayer = this.session;
        if (existingPlayer == null) {
            this.session = new AdBrowserVideoPlayer(context, videoViewContainer, videoItem, playerOptions);
        } else if (switchInFullscreen) {
            existingPlayer.changeVideoViewContainer(videoViewContainer, videoItem, playerOptions, true);
        } else {
            playerOptions.playIfPaused = false;
            existingPlayer.changeVideoViewContainer(videoViewContainer, videoItem, playerOptions, false);
        }
        // The keep-screen-on decision is stored on the player and pushed to its active presenter.
        // The next playVideo and onActivityResumed compare against this stored value.
        if (shouldKeepScreenOn(context)) {
            AdBrowserVideoPlayer player = this.session;
            player.mKeepScreenOn = true;
            PlayerCallback playerCallback = player.mActivePresenter;
            if (playerCallback != null) {
                playerCallback.setKeepScreenOn(true);
            }
        } else {
            AdBrowserVideoPlayer player = this.session;
            player.mKeepScreenOn = false;
            PlayerCallback playerCallback2 = player.mActivePresenter;
            if (playerCallback2 != null) {
                playerCallback2.setKeepScreenOn(false);
            }
        }
        // Playback starts through setCurrentVideo, unless the item is source type 1 and the net
        // client reports enabled; in that case only the video view is reset.
        if (AdSdkUtils.getVideoSourceType(videoItem) != 1 || !com.qiniu.droid.qcrash.QCrashUtils.initNetClient().isEnabled()) {
            setCurrentVideo(videoItem);
        } else {
            this.session.resetVideoView();
        }
    }

    /** False when the page wants the video stopped rather than kept playing in the background. */
    public boolean keepPlaying = true;

    public void setKeepPlaying(boolean keepPlaying) {
        this.keepPlaying = keepPlaying;
    }

    /** Tells the listeners how far the video has played. */
    public void notifyProgress(VideoData videoData, long currentPosition, long duration) {
        // The callbacks run outside the lock, so a slow listener does not block addListener or
        // removeListener.
        ArrayList<PlayStateListener> copy;
        synchronized (this.listeners) {
            copy = new ArrayList<>(this.listeners);
        }
        for (PlayStateListener listener : copy) {
            listener.onProgress(videoData, currentPosition, duration);
        }
    }

    /** The user chose to go on playing over mobile data: the held item plays again. */
    public void onMobileNetAreaContinueBtnClicked(VideoData videoData) {
        AdBrowserVideoPlayer adBrowserVideoPlayer = this.session;
        // Ignored unless the item is the session's current item.
        if (videoData == null || adBrowserVideoPlayer == null || !videoData.equals(adBrowserVideoPlayer.mVideoItem)) {
            return;
        }
        videoData.paused = false;
        this.enabled = true;
        // An item already in a playing state is only unpaused; otherwise it plays again from its
        // lastPosition.
        if (AdSdkUtils.isPlayingState(videoData.retryCount)) {
            return;
        }
        adBrowserVideoPlayer.play(videoData.lastPosition, false);
    }

    /**
     * Null and already registered listeners are ignored, so each listener is called once per
     * event.
     */
    public void addListener(PlayStateListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (this.listeners) {
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }

    /**
     * Runs only on the UI thread. The flag is stored on the player before resume is called.
     */
    public void resumeVideo(boolean resumePending) {
        AdSdkUtils.checkUiThread();
        AdBrowserVideoPlayer adBrowserVideoPlayer = this.session;
        if (adBrowserVideoPlayer != null) {
            adBrowserVideoPlayer.mResumePending = resumePending;
            adBrowserVideoPlayer.resume();
        }
    }

    public void resume(boolean resumePending) {
        resumeVideo(resumePending);
    }

    /**
     * Progress is captured before the session is stopped, because getPlayProgress only
     * recalculates while the player is alive. Unlike release, this keeps the listeners and
     * lastVideoItem.
     */
    public void stopVideo() {
        AdLog.debug("Video.AdNetworkVideoPlayManager", "stop video");
        AdLog.debug("Video.AdNetworkVideoPlayManager", NovelUtils.getCallerInfo());
        AdSdkUtils.checkUiThread();
        this.lastProgress = getPlayProgress();
        AdBrowserVideoPlayer adBrowserVideoPlayer = this.session;
        if (adBrowserVideoPlayer != null) {
            adBrowserVideoPlayer.stop();
        }
        this.session = null;
        PlayerOptions playerOptions = this.playParams;
        if (playerOptions != null) {
            playerOptions.listener = null;
        }
    }

    /**
     * Null and unknown listeners are ignored.
     */
    public void removeListener(PlayStateListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (this.listeners) {
            if (this.listeners.contains(listener)) {
                this.listeners.remove(listener);
            }
        }
    }

    /**
     * onVideoStateChanged arrives from the posted state-change task, and onProgress comes from
     * notifyProgress or a ProgressNotifier.
     */
    public interface PlayStateListener {
        void onProgress(VideoData videoData, long currentPosition, long duration);

        void onVideoStateChanged(VideoData videoData);
    }
}
