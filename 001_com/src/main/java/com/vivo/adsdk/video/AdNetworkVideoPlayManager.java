/*
 * Coordinates ad video playback through one process-wide manager that owns at most one
 * AdBrowserVideoPlayer at a time. playVideo creates that player on demand, and stopVideo or
 * onActivityDestroyed discards it; in between, lifecycle, fullscreen, rotation, dialog and
 * back-press events are forwarded to it. For each incoming VideoData, playVideo decides whether to
 * reuse, rebind or stop the current player, then either starts playback through getVideoUrlAndPlay
 * or leaves mobile-network handling to the player. State and progress changes reach registered
 * listeners through runnables posted on the DownloadNotifyManager handler, tagged with this
 * instance's token. Activity callbacks that take a Context act only when it is the same object
 * recorded by the last playVideo.
 */
package com.vivo.adsdk.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.BaseVideoActivity;
import com.vivo.adsdk.utils.ToastUtils;
import com.vivo.adsdk.video.player.PlayOptions;
import com.vivo.adsdk.video.player.VideoPlayState;
import com.vivo.adsdk.video.player.model.VideoData;
import com.vivo.adsdk.video.player.model.VideoNetData;
import com.vivo.adsdk.video.player.utils.VideoPlayerUtils;
import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.sdk.ad.R;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.utils.DownloadNotifyManager;
import com.vivo.content.base.utils.WindowUtils;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.player.UnitedPlayer;

import java.util.ArrayList;

public class AdNetworkVideoPlayManager {
    public static final String TAG = "Video.AdNetworkVideoPlayManager";
    /**
     * Created lazily by getInstance and nulled by onActivityDestroyed, so the next getInstance
     * call builds a fresh manager with a new token.
     */
    public static AdNetworkVideoPlayManager sVideoPlayManager;
    /**
     * Static, so it outlives any single manager instance; getVideoUrlAndPlay takes its play
     * position when the same VideoData is played again.
     */
    public static VideoData mLastVideoItem = null;
    public static final int REDIRECT_TIME_OUT = 10000;
    /**
     * Context from the most recent playVideo call; the Context-taking lifecycle methods ignore
     * calls from any other context, and playVideo stops the player when it changes.
     */
    public Context mContext;
    /**
     * The single player; null until playVideo creates one and null again after stopVideo or
     * onActivityDestroyed, so almost every method checks it and falls back to a default.
     */
    public AdBrowserVideoPlayer mCurrentVideoPlayer;
    /**
     * Assigned even when playVideo then rejects its arguments; its scene and
     * mPlayInCurrentContainer back isImmersiveAutoPlay and isVideoAutoPlayOptions.
     */
    public PlayOptions mCurrentPlayOptions;

    /**
     * Guarded by synchronizing on the list itself; dispatch iterates a snapshot, so a listener may
     * unregister while being called.
     */
    public final ArrayList<VideoPlayStateChangeCallback> mVideoPlayStateChangeCallbacks = new ArrayList<VideoPlayStateChangeCallback>();
    /**
     * True after pause or destroy and false after a resume that is not from share; read through
     * isActivityPausedOrStopped.
     */
    public boolean mIsActivityPausedOrStopped = false;
    public boolean mIsImmersiveAutoPlayShowMobileToast = true;

    /**
     * Obtained once per instance in the constructor and attached to every runnable this instance
     * posts.
     */
    public Object mToken;

    /**
     * Cached play percentage; stopVideo refreshes it before dropping the player, so
     * getCurrentPlayPercent still returns the last value once no player exists.
     */
    public int mVideoPercent;

    /**
     * Reason code passed to AdBrowserVideoPlayer.pause; pauseMainVideo always passes
     * PAUSE_NOT_AUTO_RESUME.
     */
    public static final int PAUSE_NOT_AUTO_RESUME = 0;
    public static final int PAUSE_AUTO_RESUME_NETWORK = 1;

    public AdNetworkVideoPlayManager() {
        mToken = DownloadNotifyManager.getInstance().obtainToken();
        mVideoPercent = 0;
    }

    /**
     * Synchronized on the class, so concurrent first calls still produce one instance; the other
     * methods are not synchronized and several assert they run on the UI thread.
     */
    public static synchronized AdNetworkVideoPlayManager getInstance() {
        if (sVideoPlayManager == null) {
            sVideoPlayManager = new AdNetworkVideoPlayManager();
        }

        return sVideoPlayManager;
    }

    /**
     * playVideo compares this answer with the current player's pendant flag to detect a switch
     * between pendant and non-pendant scenes.
     */
    private boolean isFromPendent(Context context) {
        return AdSdk.getInstance().getIConfig().isFromPendant(context);
    }

    /**
     * Runs in order: stop on context change, record options and context, validate, show the
     * container, stop on a pendant-scene flip, rebind for a repeat, switch or stop for a different
     * video, announce state 1, require an Activity, check connectivity for type 1, create or
     * rebind the player, set its pendant flag, then play or hand off to mobile-network handling.
     */
    public void playVideo(Context context, ViewGroup videoViewContainer, VideoData videoData, PlayOptions playOptions) {
        LogUtils.d(TAG, AppContextProxy.getStackTraceString());

        // Compared by reference and checked before mContext is overwritten below; once overwritten
        // the switch to a new context could no longer be detected.
        if (mContext != null && mContext != context) {
            LogUtils.w(TAG, "playVideo Context mismatch force stopVideo");
            stopVideo();
        }
        mCurrentPlayOptions = playOptions;
        mContext = context;
        LogUtils.d(TAG, "playVideo changeContext To: " + context);

        if (videoData == null || videoViewContainer == null || playOptions == null) {
            LogUtils.e(TAG, "playVideo error, videoItem = " + videoData + ", videoViewContainer = " + videoViewContainer);
            return;
        }

        // Everything after this point touches views or the player, which is why the thread check
        // sits after the argument check.
        VideoPlayerUtils.checkRunInUiThread();

        if (videoViewContainer.getVisibility() != View.VISIBLE) {
            videoViewContainer.setVisibility(View.VISIBLE);
        }
        registerNetworkStateListener();

        boolean playInFullScreen = false;
        if (mCurrentVideoPlayer != null) {
            // True when exactly one side is pendant; the stop happens only for the same video,
            // since a different video is stopped or switched by the block that follows.
            if ((mCurrentVideoPlayer.isPendant() && !isFromPendent(context))
                || (!mCurrentVideoPlayer.isPendant() && isFromPendent(context))) {
                if (mCurrentVideoPlayer.isInCurrentPlayer(videoData)) {
                    // 挂件与非挂件场景切换时，先停止当前播放
                    stopVideo();
                }
            }
        }
        if (mCurrentVideoPlayer != null) {
            // A repeat only moves the player to the new container and records the item, returning
            // before any state notification or network check.
            if (mCurrentVideoPlayer.isPlayRepeat(videoData)) {
                mCurrentVideoPlayer.changeVideoViewContainer(videoViewContainer, videoData, playOptions);
                mLastVideoItem = videoData;
                LogUtils.d(TAG, "playVideo Repeat and return.");
                return;
            }
            if (!mCurrentVideoPlayer.isInCurrentPlayer(videoData)) {
                LogUtils.d(TAG, "playVideo not isInCurrentPlayer.");
                LogUtils.d(TAG, " play videoID : " + videoData.getVideoId() + " , current video id  :  "
                        + mCurrentVideoPlayer.getVideoItem().getVideoId());
                // Example: the player is fullscreen and the request has scene 2, so the player is
                // kept, its content switched, and playInFullScreen later selects the four-argument
                // rebind; otherwise stopVideo nulls the player so a new one is created below.
                if (mCurrentVideoPlayer.isPlayInFullscreen() && playOptions.scene == 2) {
                    // 自动播放
                    playInFullScreen = true;
                    changeContainerAndPlayInFull(videoData);
                } else {
                    stopVideo();
                }
            }
        }

        // State 1 is set and broadcast before the Activity and network checks, so listeners see it
        // even when playback is then refused.
        videoData.setVideoPlayState(1);
        onVideoPlayStateChanged(videoData);

        // A non-Activity context returns with state still 1 after a second notification; no player
        // is created or rebound.
        if (!(context instanceof Activity)) {
            LogUtils.d(TAG, "playVideo need a Activity's context!");
            onVideoPlayStateChanged(videoData);
            return;
        }

        // Only type 1 is checked for connectivity; without a connection the toast is shown, state
        // 102 broadcast, and any existing player left as it was.
        int videoType = VideoPlayerUtils.checkVideoItem(videoData);
        if (videoType == 1) {
            if (!checkNetworkConnection(context)) {
                LogUtils.d(TAG, "playVideo no network!");
                ToastUtils.show(R.string.video_mediadate_cancle_toast);
                videoData.setVideoPlayState(102);
                onVideoPlayStateChanged(videoData);
                return;
            }
        }

        // Null here on the first call or after any stopVideo earlier in this call.
        if (mCurrentVideoPlayer == null) {
            mCurrentVideoPlayer = new AdBrowserVideoPlayer(context, videoViewContainer, videoData, playOptions);
        } else {
            if (playInFullScreen) {
                mCurrentVideoPlayer.changeVideoViewContainer(videoViewContainer, videoData, playOptions, true);
            } else {
                // This writes to the caller's PlayOptions object, which is also the one held in
                // mCurrentPlayOptions.
                playOptions.setPlayIfPaused(false);
                mCurrentVideoPlayer.changeVideoViewContainer(videoViewContainer, videoData, playOptions);
            }
        }

        // Recomputed on each call; the next playVideo compares this flag with the new context's
        // scene.
        if (isFromPendent(context)) {
            mCurrentVideoPlayer.setIsPendant(true);
        } else {
            mCurrentVideoPlayer.setIsPendant(false);
        }
        // For type 1 on a mobile network playback is not started here; the player updates its
        // network state instead, and onContinuePlay can start it later with getVideoUrlAndPlay.
        if (VideoPlayerUtils.checkVideoItem(videoData) == 1 && WindowUtils.getInstance().isMobileNetwork()) {
            mCurrentVideoPlayer.updateNetworkState();
        } else {
            getVideoUrlAndPlay(context, videoData);
        }
    }

    /**
     * False when there is no active network (getActiveNetworkInfo returns null) or it is not
     * connected.
     */
    private boolean checkNetworkConnection(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The start position prefers mLastVideoItem's position when it equals videoData, then the
     * item's own record, else 0; e.g. record 5000 and an equal last item at 12000 gives 12000. The
     * item's stored position is reset to 0 after being read, and nothing plays and mLastVideoItem
     * stays unchanged when the play URL is empty.
     */
    private void getVideoUrlAndPlay(Context context, VideoData videoData) {
        long playPosition = 0;
        if (videoData.isHasPlayPositionRecord()) {
            playPosition = videoData.getPlayPosition();
        }
        if (mLastVideoItem != null && mLastVideoItem.equals(videoData)) {
            playPosition = mLastVideoItem.getPlayPosition();
        }
        videoData.setPlayPosition(0);
        if (!TextUtils.isEmpty(videoData.getVideoPlayUrl())) {
            mCurrentVideoPlayer.play(playPosition, false);
            mLastVideoItem = videoData;
        }
    }

    /**
     * The flag is handed to the player before resume so that resume sees it.
     */
    public void resumeVideo(boolean needCheckMobileToast) {
        VideoPlayerUtils.checkRunInUiThread();

        if (mCurrentVideoPlayer != null) {
            mCurrentVideoPlayer.setNeedCheckMobileToast(needCheckMobileToast);
            mCurrentVideoPlayer.resume();
        }
    }

    public void pauseVideo() {
        pauseMainVideo();
    }

    /**
     * Pauses with PAUSE_NOT_AUTO_RESUME; does nothing without a player.
     */
    public void pauseMainVideo() {
        VideoPlayerUtils.checkRunInUiThread();
        if (mCurrentVideoPlayer != null) {
            mCurrentVideoPlayer.pause(PAUSE_NOT_AUTO_RESUME);
        }
    }

    /**
     * 退出视频播放
     */
    public void stopVideo() {
        LogUtils.d(TAG, "stop video");
        LogUtils.d(TAG, AppContextProxy.getStackTraceString());
        VideoPlayerUtils.checkRunInUiThread();
        // Read while the player still exists; after the reference is dropped,
        // getCurrentPlayPercent returns this cached value.
        mVideoPercent = getCurrentPlayPercent();
        if (mCurrentVideoPlayer != null) {
            mCurrentVideoPlayer.stop();
        }
        // Dropped even though stop was called, so the next playVideo always builds a new player.
        mCurrentVideoPlayer = null;
        if (mCurrentPlayOptions != null) {
            // The options object stays in mCurrentPlayOptions; only its list click listener is
            // released.
            mCurrentPlayOptions.onClickListenerForList = null;
        }
    }

    /**
     * 全屏播放视频
     */
    public void playInFullScreen() {
        if (mCurrentVideoPlayer != null) {
            mCurrentVideoPlayer.onFullscreenBtnClicked();
        }
    }

    /**
     * False when there is no player.
     */
    public boolean isInCurrentPlayer(VideoNetData videoNetData) {
        LogUtils.d(TAG, "player" + ":" + mCurrentVideoPlayer);
        LogUtils.d(TAG, AppContextProxy.getStackTraceString());
        if (mCurrentVideoPlayer != null) {
            return mCurrentVideoPlayer.isInCurrentPlayer(videoNetData);
        }
        return false;
    }

    /**
     * 是否正在播放，注意：只返回 Player 是否 Playing 的状态
     */
    public boolean isRealPlaying() {
        if (mCurrentVideoPlayer != null) {
            VideoData videoData = mCurrentVideoPlayer.getVideoItem();
            // Reads the state stored on the player's VideoData, not the underlying UnitedPlayer;
            // getRealPlayState asks the player itself.
            return 2 == videoData.getVideoPlayState() ||
                    3 == videoData.getVideoPlayState();
        }
        return false;
    }

    /**
     * 获取当前VideoPlayer
     */
    public AdBrowserVideoPlayer getCurrenVideoPlayer() {
        return mCurrentVideoPlayer;
    }

    /**
     * 是否正在视频列表中播放
     */
    public boolean isListAdVideo() {
        if (null != mCurrentVideoPlayer) {
            VideoData videoData = mCurrentVideoPlayer.getVideoItem();
            if (videoData == null) {
                return false;
            }
            // From values "1" and "3" count as list videos; TextUtils.equals also handles a null
            // from value.
            if (TextUtils.equals(videoData.getFrom(), "1") || TextUtils.equals(videoData.getFrom(), "3")) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * 全屏情况下，根据从贴片切入全屏播放，这种情况下不允许再切屏播放
     */
    public boolean canPlayInFullScreen() {
        // With no player this returns true; fullscreen playback or a list video blocks another
        // switch to fullscreen.
        if (isPlayInFullscreen()) {
            return false;
        }
        if (mCurrentVideoPlayer != null) {
            if (isListAdVideo()) {
                return false;
            }
        }

        return true;
    }

    /**
     * 是否全屏播放
     */
    public boolean isPlayInFullscreen() {
        if (mCurrentVideoPlayer != null) {
            return mCurrentVideoPlayer.isPlayInFullscreen();
        }
        return false;
    }

    /**
     * Splits the fullscreen case by isPendantVideo, the player's own check, rather than the
     * isPendant flag that playVideo sets.
     */
    public boolean isBrowserPlayInFullScreen() {
        if (isPlayInFullscreen()) {
            if (mCurrentVideoPlayer != null && !mCurrentVideoPlayer.isPendantVideo()) {
                return true;
            }
        }
        return false;
    }

    public boolean isPendantPlayInFullScreen() {
        if (isPlayInFullscreen()) {
            if (mCurrentVideoPlayer != null && mCurrentVideoPlayer.isPendantVideo()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scene 2 is the same value playVideo checks before switching a fullscreen player's content;
     * isImmersiveVideo is an alias.
     */
    public boolean isImmersiveAutoPlay() {
        return getCurrentPlayOptions() != null && getCurrentPlayOptions().scene == 2;
    }

    public boolean isImmersiveVideo() {
        return isImmersiveAutoPlay();
    }

    public PlayOptions getCurrentPlayOptions() {
        return mCurrentPlayOptions;
    }

    /**
     * False when no options have been recorded yet.
     */
    public boolean isVideoAutoPlayOptions() {
        return getCurrentPlayOptions() != null && getCurrentPlayOptions().mPlayInCurrentContainer;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (mCurrentVideoPlayer != null) {
            mCurrentVideoPlayer.onConfigurationChanged(newConfig);
        }
    }

    public void onExitFullscreenBtnClicked() {
        if (mCurrentVideoPlayer != null) {
            mCurrentVideoPlayer.onExitFullscreenBtnClicked();
        }
    }

    /**
     * Reference comparison; a destroy from any activity other than the one recorded by playVideo
     * is ignored.
     */
    public void onActivityDestroyed(Context context) {
        if (mContext != context) {
            LogUtils.d(TAG, "onActivityDestroyed Context mismatch return");
            return;
        }

        onActivityDestroyed();
    }

    /**
     * Tears down in order: stop and drop the player, possibly forget the last item, cancel pending
     * posts, clear listeners, release the list listener, detach the singleton; any caller still
     * holding this reference then sees it marked paused.
     */
    public void onActivityDestroyed() {
        if (mCurrentVideoPlayer != null) {
            mCurrentVideoPlayer.stop();
        }

        mCurrentVideoPlayer = null;

        // mLastVideoItem is kept only when the recorded context is a BaseVideoActivity, so a later
        // play of the same item there can resume from its position.
        if (!(mContext instanceof BaseVideoActivity)) {
            mLastVideoItem = null;
        }

        DownloadNotifyManager.getInstance().handler.removeCallbacksAndMessages(mToken);
        mVideoPlayStateChangeCallbacks.clear();

        if (mCurrentPlayOptions != null) {
            mCurrentPlayOptions.onClickListenerForList = null;
        }

        // getInstance will build a new manager with a new token from now on.
        sVideoPlayManager = null;

        mIsActivityPausedOrStopped = true;
    }

    public boolean isActivityPausedOrStopped() {
        return mIsActivityPausedOrStopped;
    }

    /**
     * The Context form always passes false for completelyCeasePlaying.
     */
    public void onActivityPaused(Context context) {
        if (mContext != context) {
            LogUtils.d(TAG, "onActivityPaused Context mismatch return");
            return;
        }
        onActivityPaused(false);
    }

    /**
     * This overload has no context check, so a direct call pauses whichever player is current.
     */
    public void onActivityPaused(boolean completelyCeasePlaying) {
        unregisterNetworkStateListener();


        if (mCurrentVideoPlayer != null) {
            mCurrentVideoPlayer.onActivityPaused(completelyCeasePlaying);
        }

        mIsActivityPausedOrStopped = true;
    }

    public void onActivityResumed(boolean isCurrentFullscreen, boolean fromShare) {
        onActivityResumed(null, isCurrentFullscreen, fromShare);
    }

    /**
     * A null activity, as passed by the two-argument overload, skips the context check; a resume
     * from share returns before anything, leaving the paused flag set and the player not notified.
     */
    public void onActivityResumed(Context activity, boolean isCurrentFullscreen, boolean fromShare) {
        if (activity != null && mContext != activity) {
            LogUtils.d(TAG, "onActivityResumed Context mismatch return");
            return;
        }

        if (fromShare) {
            return;
        }


        registerNetworkStateListener();
        if (mCurrentVideoPlayer != null) {
            mCurrentVideoPlayer.onActivityResumed(isCurrentFullscreen);
        }
        mIsActivityPausedOrStopped = false;
    }

    private void registerNetworkStateListener() {

    }

    private void unregisterNetworkStateListener() {
    }

    /**
     * Null arguments are ignored; without a player nothing happens and mLastVideoItem is not
     * updated.
     */
    public void changeVideoViewContainer(ViewGroup videoViewContainer, VideoNetData videoNetData, PlayOptions playOptions) {
        if (videoViewContainer == null || videoNetData == null) {
            return;
        }
        if (mCurrentVideoPlayer != null) {
            mCurrentVideoPlayer.changeVideoViewContainer(videoViewContainer, videoNetData, playOptions);
            mLastVideoItem = videoNetData;
        }
    }

    /**
     * Does nothing when there is no player.
     */
    public void changeContainerAndPlayInFull(@NonNull VideoData videoData) {
        if (mCurrentVideoPlayer != null) {
            mCurrentVideoPlayer.changeContainerAndPlayInFull(videoData);
        }
    }

    /**
     * The cache is refreshed only for a valid player, set to 0 if that player returns no
     * UnitedPlayer, and otherwise left as last stored, including the value stopVideo captured.
     */
    public int getCurrentPlayPercent() {
        if (mCurrentVideoPlayer != null && mCurrentVideoPlayer.isPlayerValid()) {
            UnitedPlayer player = mCurrentVideoPlayer.getCurrentPlayer();
            mVideoPercent = player != null ? VideoPlayerUtils.getCurrentPlayPercent(player.getDuration(), player.getCurrentPosition()) : 0;
        }

        return mVideoPercent;
    }

    public VideoData getLastVideoItem() {
        return mLastVideoItem;
    }

    /**
     * Returns 0 without a valid player; unlike the percentage, this value is not cached.
     */
    public long getCurrentPlayPos() {
        if (mCurrentVideoPlayer != null && mCurrentVideoPlayer.isPlayerValid()) {
            return mCurrentVideoPlayer.getCurrentPlayer().getCurrentPosition();
        }
        return 0;
    }

    public VideoData getCurrentPlayVideoItem() {
        if (mCurrentVideoPlayer != null) {
            return mCurrentVideoPlayer.getVideoItem();
        }

        return null;
    }

    /**
     * Returns -1 when there is no player or no item.
     */
    public int getCurrentVideoType() {
        if (mCurrentVideoPlayer != null) {
            VideoData videoData = mCurrentVideoPlayer.getVideoItem();
            if (videoData != null) {
                return videoData.getType();
            }
        }
        return -1;
    }

    /**
     * 判断当前是否有视频处于play状态
     */
    public boolean isInPlayState() {
        if (mCurrentVideoPlayer != null) {
            VideoData videoData = mCurrentVideoPlayer.getVideoItem();
            return VideoPlayState.isPlaying(videoData.getVideoPlayState());
        }
        return false;
    }

    public boolean isPlaySwitchedForNewsList() {
        if (mCurrentVideoPlayer != null) {
            return mCurrentVideoPlayer.isPlaySwitchedForNewsList();
        }
        return false;
    }

    public ViewGroup getVideoViewContainer() {
        if (mCurrentVideoPlayer != null) {
            return mCurrentVideoPlayer.getVideoViewContainer();
        }
        return null;
    }

    public SeekBar getSeekBarProgress() {
        if (mCurrentVideoPlayer != null) {
            return mCurrentVideoPlayer.getSeekBarProgress();
        }
        return null;
    }

    public void setLastVideoItem(VideoData videoData) {
        mLastVideoItem = videoData;
    }

    /**
     * True only when the current item has a non-empty id equal to the given one and is either
     * playing or in state 5; an empty current id or a null argument gives false.
     */
    public boolean isInPlayStateOrCompleted(VideoNetData videoNetData) {
        boolean isIn = false;
        if (mCurrentVideoPlayer != null) {
            VideoData temp = mCurrentVideoPlayer.getVideoItem();
            if (temp != null && !TextUtils.isEmpty(temp.getVideoId()) && videoNetData != null) {
                isIn = TextUtils.equals(temp.getVideoId(), videoNetData.getVideoId());
                if ((isInPlayState() || temp.getVideoPlayState() == 5) && isIn) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The same match as isInPlayStateOrCompleted, but state 5 does not count.
     */
    public boolean isInPlayState(VideoNetData videoNetData) {
        boolean isIn = false;
        if (mCurrentVideoPlayer != null) {
            VideoData temp = mCurrentVideoPlayer.getVideoItem();
            if (temp != null && !TextUtils.isEmpty(temp.getVideoId()) && videoNetData != null) {
                isIn = TextUtils.equals(temp.getVideoId(), videoNetData.getVideoId());
                if (isInPlayState() && isIn) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks the state on the passed object, not on the player's own item, after confirming the
     * player holds it.
     */
    public boolean playIfRecycledByNewsList(VideoNetData videoNetData) {
        if (mCurrentVideoPlayer != null) {
            if (mCurrentVideoPlayer.isInCurrentPlayer(videoNetData)) {
                if (VideoPlayState.isPlaying(videoNetData.getVideoPlayState())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean getScreenLocked() {
        if (mCurrentVideoPlayer != null) {
            return mCurrentVideoPlayer.getScreenLocked();
        }
        return false;
    }

    public boolean isImmersiveAutoPlayShowMobileToast() {
        return mIsImmersiveAutoPlayShowMobileToast;
    }

    public void setImmersiveAutoPlayShowMobileToast(boolean isImmersiveAutoPlayShowMobileToast) {
        this.mIsImmersiveAutoPlayShowMobileToast = isImmersiveAutoPlayShowMobileToast;
    }

    public void setSilence(boolean isSlience) {
        if (mCurrentVideoPlayer != null) {
            mCurrentVideoPlayer.setSilence(isSlience);
        }
    }

    public interface VideoPlayStateChangeCallback {
        void onVideoPlayStateChanged(VideoData videoData);

        void onPlayProgressChanged(VideoData videoData, long currentPosition, long totalLength);
    }

    /**
     * Null is ignored and an equal listener is not added twice, so a single unregister removes it.
     */
    public void registerVideoPlayStateChangeCallback(VideoPlayStateChangeCallback callback) {
        if (callback == null) {
            return;
        }

        synchronized (mVideoPlayStateChangeCallbacks) {
            if (!mVideoPlayStateChangeCallbacks.contains(callback)) {
                mVideoPlayStateChangeCallbacks.add(callback);
            }
        }
    }

    /**
     * Must be together with {@link #registerVideoPlayStateChangeCallback(VideoPlayStateChangeCallback)}
     */
    public void unregisterVideoPlayStateChangeCallback(VideoPlayStateChangeCallback callback) {
        if (callback == null) {
            return;
        }

        synchronized (mVideoPlayStateChangeCallbacks) {
            // Register never stores an equal listener twice, so this single remove leaves none
            // behind.
            if (mVideoPlayStateChangeCallbacks.contains(callback)) {
                mVideoPlayStateChangeCallbacks.remove(callback);
            }
        }
    }

    public void onAppDownloadDialogShow() {
        if (mCurrentVideoPlayer != null) {
            mCurrentVideoPlayer.onAppDownloadDialogShow();
        }
    }

    public void onAppDownloadDialogDismiss() {
        if (mCurrentVideoPlayer != null) {
            mCurrentVideoPlayer.onAppDownloadDialogDismiss();
        }
    }

    public boolean isNeedResumePlayOnResume() {
        if (mCurrentVideoPlayer != null) {
            return mCurrentVideoPlayer.isNeedResumePlayOnResume();
        }
        return false;
    }

    public void setNeedResumePlayOnResume(boolean needResumePlayOnResume) {
        if (mCurrentVideoPlayer != null) {
            mCurrentVideoPlayer.setNeedResumePlayOnResume(needResumePlayOnResume);
        }
    }

    /**
     * State 0 or 1 means playback was never started (for example playVideo stopped at the
     * mobile-network check after setting 1), so it plays from scratch; any other state resumes the
     * existing player.
     */
    public void onContinuePlay(Context context, VideoData videoData) {
        if (videoData == null) {
            return;
        }

        if (videoData.getVideoPlayState() != 0 && videoData.getVideoPlayState() != 1) {
            LogUtils.d(TAG, "onMobileNetAreaContinueBtnClicked paused, resume to play video");
            if (mCurrentVideoPlayer != null) {
                mCurrentVideoPlayer.resume();
            }
        } else {
            LogUtils.d(TAG, "onMobileNetAreaContinueBtnClicked not paused, directly play video");
            getVideoUrlAndPlay(context, videoData);
        }
    }

    /**
     * Only a player whose pendant flag matches the caller's scene handles back; otherwise false is
     * returned and the caller keeps the key.
     */
    public boolean onBackPress(boolean isPendant) {
        if (mCurrentVideoPlayer != null && mCurrentVideoPlayer.isPendant() == isPendant) {
            return mCurrentVideoPlayer.onBackPress();
        }
        return false;
    }

    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        if (mCurrentVideoPlayer != null) {
            mCurrentVideoPlayer.onMultiWindowModeChanged(isInMultiWindowMode);
        }
    }

    public void onRotationChanged(int rotation) {
        LogUtils.d(TAG, "On rotation change = " + rotation);
        if (mCurrentVideoPlayer != null) {
            mCurrentVideoPlayer.onRotationChanged(rotation);
        }
    }

    public void updateProxy() {
        if (mCurrentVideoPlayer != null) {
            mCurrentVideoPlayer.updateProxy();
        }
    }

    /**
     * Returns IDLE when there is no valid player or it returns no UnitedPlayer.
     */
    public Constants.PlayerState getRealPlayState() {
        if (mCurrentVideoPlayer != null && mCurrentVideoPlayer.isPlayerValid()) {
            UnitedPlayer player = mCurrentVideoPlayer.getCurrentPlayer();
            if (player != null ) {
                return player.getCurrentPlayState();
            }
        }
        return Constants.PlayerState.IDLE;
    }

    /**
     * When the runnable runs, the current player is notified first; outside listeners are called
     * only if the player's item, read before that call, is null or has the same id as videoData.
     */
    public void onVideoPlayStateChanged(final VideoData videoData) {
        if (videoData == null) {
            return;
        }

        synchronized (mVideoPlayStateChangeCallbacks) {
            // Callbacks run later on the DownloadNotifyManager handler, tagged with mToken, so
            // onActivityDestroyed can drop any that are still pending. The loop inside run()
            // iterates a copy of the list taken under the lock when it executes.
            DownloadNotifyManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "onVideoPlayStateChanged playState = " + videoData.getVideoPlayState() + ", id = " + videoData.getVideoId());
                    VideoData oldVideoItem = null;
                    if (mCurrentVideoPlayer != null) {
                        oldVideoItem = mCurrentVideoPlayer.getVideoItem();
                        mCurrentVideoPlayer.onVideoPlayStateChanged(videoData);
                    }
                    // 被全屏播放切换视频信息,
                    if (oldVideoItem == null || TextUtils.equals(oldVideoItem.getVideoId(), videoData.getVideoId())) {
                        ArrayList<VideoPlayStateChangeCallback> callbacks;
                        synchronized (mVideoPlayStateChangeCallbacks) {
                            callbacks = new ArrayList<VideoPlayStateChangeCallback>(mVideoPlayStateChangeCallbacks);
                        }
                        for (VideoPlayStateChangeCallback cb : callbacks) {
                            cb.onVideoPlayStateChanged(videoData);
                        }
                    }
                }
            }, mToken);
        }
    }

    /**
     * Progress updates skip the player and the id filter: every registered listener gets each
     * update.
     */
    public void onPlayProgressChanged(final VideoData videoData, final long currentPosition, final long totalLength) {
        if (videoData == null) {
            return;
        }

        synchronized (mVideoPlayStateChangeCallbacks) {
            DownloadNotifyManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ArrayList<VideoPlayStateChangeCallback> callbacks;
                    synchronized (mVideoPlayStateChangeCallbacks) {
                        callbacks = new ArrayList<VideoPlayStateChangeCallback>(mVideoPlayStateChangeCallbacks);
                    }
                    for (VideoPlayStateChangeCallback cb : callbacks) {
                        cb.onPlayProgressChanged(videoData, currentPosition, totalLength);
                    }
                }
            }, mToken);
        }
    }
}
