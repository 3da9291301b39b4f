/*
 * Runs the shared controls of a video player: it fills in an item's cover, title, play button and
 * seek bar, and maps numeric play states to view hooks that controllers override. It also drives
 * the host player on play clicks and seek-bar drags, casting the host to AdBrowserVideoPlayer and
 * using its item, player and progress task. Auto-hide works through hideRunnable: showControls
 * sets hideScheduled and can post the runnable 3000 ms later under callbackToken. The runnable
 * acts only while hideScheduled is still true, and scheduleHide(false) or release() cancel it.
 * Many PlayerCallback methods here are empty hooks for controllers to override.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.video.AdBrowserVideoPlayer;
import com.vivo.ad.adsdk.video.VideoPlayManager;
import com.vivo.ad.adsdk.video.player.PlayerOptions;
import com.vivo.ad.adsdk.video.player.model.AdVideoModel;
import com.vivo.ad.adsdk.video.player.model.VideoData;
import com.vivo.playersdk.common.Constants;
import com.vivo.vreader.common.utils.ThreadManager;

import java.util.Objects;

public abstract class BasePlayerControllerPresenter<T extends VideoData> extends BindablePresenter<T>
        implements PlayerCallback<T>, SeekBar.OnSeekBarChangeListener, View.OnLayoutChangeListener {
    /**
     * Cast to AdBrowserVideoPlayer in onPlayButtonClick and the seek-bar callbacks, so a host of
     * any other type throws ClassCastException there.
     */
    public VideoPresenterHost playerContext;
    public boolean fullScreen;
    public SeekBar seekBar;
    public TextView titleView;
    public ImageView coverView;
    public View actionView;
    /**
     * Holds the last value passed to handleState, including values that map to no view hook.
     */
    public int controlState;
    public Runnable hideRunnable;

    // Token for every delayed callback posted by this presenter, cleared in release()
    public Object callbackToken;
    /**
     * Set by showControls and cleared by hideRunnable or scheduleHide(false); hideRunnable only
     * does its work while this is true.
     */
    public boolean hideScheduled;
    /**
     * While true, showControls only cancels the pending hide and sets hideScheduled, and does not
     * redraw state or progress.
     */
    public boolean suspended;

    public BasePlayerControllerPresenter(View view, VideoPresenterHost videoPresenterHost) {
        super(view);
        // The token is created before anything can be posted, so release() can always find every
        // post made under it.
        callbackToken = new Object();
        hideScheduled = false;
        suspended = false;
        playerContext = videoPresenterHost;
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                // The model is read when the runnable runs, not when it is posted, so it uses
                // whichever item is bound at that moment; with no item it does nothing.
                T t = BasePlayerControllerPresenter.this.model;
                if (t == null) {
                    return;
                }
                // If scheduleHide(false) cleared the flag after the post, this run leaves the
                // controls as they are.
                if (!hideScheduled) {
                    return;
                }
                hideScheduled = false;
                updateProgress(t.retryCount);
            }
        };
    }

    @Override
    public void initViews(View view) {
        view.addOnLayoutChangeListener(this);
    }

    @Override
    public void setFullScreen(boolean z) {
        fullScreen = z;
    }

    /**
     * With true, any pending hide is replaced by one due 3000 ms from now; with false, the pending
     * hide is cancelled and state and progress are redrawn at once from the bound item.
     */
    public void scheduleHide(boolean z) {
        if (z) {
            // Removing first makes repeated calls restart the 3-second countdown instead of
            // queuing several hides.
            ThreadManager.getInstance().removeCallbacks(hideRunnable);
            ThreadManager.getInstance().postWithTokenDelayed(hideRunnable, callbackToken, 3000);
            return;
        }
        T t = model;
        if (t == null) {
            return;
        }
        ThreadManager.getInstance().removeCallbacks(hideRunnable);
        hideScheduled = false;
        // The item's retryCount is passed to handleState as the play state, followed by
        // updateProgress with the same value.
        handleState(t.retryCount);
        updateProgress(t.retryCount);
    }

    @Override
    public void bindData(T t) {
        // A cached cover bitmap is used first. Glide loads only when none is cached and the
        // context is alive; its result fills the item's cache and the cover view.
        coverView = getCoverView();
        if (coverView != null) {
            if (t.getCoverBitmap() != null) {
                coverView.setImageBitmap(t.getCoverBitmap());
            } else if (AdSdkUtils.isContextAlive(context)) {
                Glide.with(context).load(t.cacheKey).asBitmap().into(new CoverLoadTarget(this, t));
            }
        }
        // Each getter may return null for a controller without that view; that part of the binding
        // is then skipped.
        this.titleView = getTitleView();
        if (this.titleView != null) {
            this.titleView.setText(t.title);
        }
        this.actionView = getActionView();
        if (this.actionView != null) {
            // A new listener is set on every bind, replacing the previous one; a click goes to
            // onPlayButtonClick.
            this.actionView.setOnClickListener(new PlayButtonClickListener(this));
        }
        this.seekBar = getSeekBarView();
        if (this.seekBar != null) {
            this.seekBar.setOnSeekBarChangeListener(this);
        }
        // Called last, so controllers can rely on coverView, titleView, actionView and seekBar
        // having already been assigned.
        initExtraViews(view, t);
    }

    public abstract void updateProgress(int i);

    public abstract void showProgress(int i);

    public abstract View getActionView();

    public abstract ImageView getCoverView();

    public abstract TextView getTitleView();

    /** Defaults to getSeekBar(), for controllers that name it so. */
    public SeekBar getSeekBarView() {
        return getSeekBar();
    }

    // State views. By default each goes to the matching on... hook below, which a controller
    // overrides for the states it shows. State 3, frames playing, goes to onPaused, the hook in
    // which the controllers hide the cover and spinner (onPlaying is state 2, buffering).

    public void showIdleState() {
        onIdle();
    }

    public void showLoadingState() {
        onPreparing();
    }

    public void showPausedState() {
        onPaused();
    }

    public void showPlayingState() {
        onPaused();
    }

    public void showExtendedState() {
        onStopped();
    }

    public abstract void onPlaying();

    public abstract void onError();

    public void initExtraViews(View view, T t) {
    }

    // Hooks of the controllers; the base does nothing in them.

    public SeekBar getSeekBar() {
        return null;
    }

    public void onIdle() {
    }

    public void onPreparing() {
    }

    public void onPaused() {
    }

    public void onStopped() {
    }

    public void onCompleted() {
    }

    public void onVideoFinish() {
    }

    public void hideDisplayArea() {
    }

    public void onFullscreenChanged(boolean isFullScreen) {
    }

    public void onBufferingEnd(long loadTimeMs) {
    }

    public void onBuffer(int percent) {
    }

    /**
     * The isStop flag is ignored; both forms lead to the same onDetach().
     */
    public void onDetach(boolean isStop) {
        onDetach();
    }

    public void onStop() {
    }

    public void onVideoClicked(PlayerOptions playOptions, VideoData videoData) {
    }

    public void onClickItem(View view, VideoData videoData) {
    }

    public void onBindItem(View view, VideoData videoData) {
    }

    public void onPlayerStatus(PlayerOptions playerOptions, VideoData data) {
    }

    public void onFocusChanged(boolean hasFocus, int delay) {
    }

    public void onSwitched() {
    }

    public void onSeek(long position) {
    }

    /**
     * The error details are dropped, and every error form ends in the abstract onError().
     */
    public void onError(int what, int extra, String message, String detail) {
        onError();
    }

    public void onSurfaceReady() {
    }

    public void onProgressChanged2(boolean fromUser, long position, long duration) {
    }

    /**
     * The state goes through handleState, so controlState is updated before the view hook runs.
     */
    public void onStateChanged(int state) {
        handleState(state);
    }

    // Player callbacks a controller shows only when it has the matching views.

    @Override
    public void bindPlayOptions(PlayerOptions playerOptions, T t) {
        // Forwards to onPlayOptionsChanged, which is empty in the base.
        onPlayOptionsChanged(playerOptions, t);
    }

    public void onPlayOptionsChanged(PlayerOptions playerOptions, VideoData videoData) {
    }

    public void onNetworkError() {
    }

    /** Binds a new item to the controller. */
    public void bindVideoData(T t) {
        bind(t);
    }

    @Override
    public void onCompletionHint() {
    }

    @Override
    public void onMuteChanged(boolean muted) {
    }

    @Override
    public void onPlayFinished() {
    }

    @Override
    public void onProgressStateChanged(int state) {
    }

    @Override
    public void onScreenChanged(boolean charging, int level) {
    }

    @Override
    public void onSeekChanged(boolean forward, long position, long duration) {
    }

    @Override
    public void onSpeedChanged(int speed) {
    }

    @Override
    public void onTimeUpdate(long time) {
    }

    @Override
    public void updateNetworkState() {
    }

    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {
        // Overrides the interface's empty default; with no view, the call is ignored.
        if (view != null) {
            view.setKeepScreenOn(keepScreenOn);
        }
    }

    /** Binds the item and shows its video. */
    public void bindVideo(T videoItem) {
        bind(videoItem);
    }

    /** A new item for the same controller. */
    public void setVideoItem(T videoItem) {
        bind(videoItem);
    }

    /** Time labels and progress; PlayerCallback.updateProgress comes here. */
    public void setProgressInfo(int progress, int buffer, String currentTime, String endTime) {
    }

    @Override
    public void updateProgress(int progress, int buffer, String currentTime, String endTime) {
        // The four-argument PlayerCallback form lands in setProgressInfo, which is empty in the
        // base.
        setProgressInfo(progress, buffer, currentTime, endTime);
    }

    /**
     * Acts as a toggle on the host item's retryCount: 3 (which handleState shows as playing)
     * pauses, and 4 (shown as paused) resumes. A value accepted by isIdleOrSuccess starts
     * playback; any other value does nothing.
     */
    public void onPlayButtonClick() {
        AdBrowserVideoPlayer adBrowserVideoPlayer = (AdBrowserVideoPlayer) playerContext;
        int error = adBrowserVideoPlayer.mVideoItem.retryCount;
        if (error == 3) {
            adBrowserVideoPlayer.pause(0);
        } else if (error == 4) {
            adBrowserVideoPlayer.resume();
        } else if (AdSdkUtils.isIdleOrSuccess(error)) {
            // The current playback is stopped first only when the host's player view and player
            // exist and the player type is MEDIA_PLAYER; if any part is null, playback starts
            // without stopping.
            if (!(adBrowserVideoPlayer.mVivoPlayerView == null || adBrowserVideoPlayer.mVivoPlayerView.getPlayer() == null || !Constants.PlayerType.MEDIA_PLAYER.equals(adBrowserVideoPlayer.mVivoPlayerView.getPlayer().getPlayerType()))) {
                VideoPlayManager.getInstance().stopVideo();
            }
            VideoData t = adBrowserVideoPlayer.mVideoItem;
            // The start position comes from mSavedPosition only for an AdVideoModel; for example,
            // a saved 12000 gives lastPosition 12000, while any other item type starts at 0.
            long j = 0;
            if (t instanceof AdVideoModel) {
                j = adBrowserVideoPlayer.mSavedPosition;
            }
            t.lastPosition = j;
            VideoPlayManager.getInstance().playVideo(adBrowserVideoPlayer.mContext, adBrowserVideoPlayer.mVideoViewContainer, adBrowserVideoPlayer.mVideoItem, adBrowserVideoPlayer.mPlayOptions);
            // Both reports are sent after playVideo has been called for the host item.
            adBrowserVideoPlayer.mVideoItem.getReporter().onReportData(4, null);
            adBrowserVideoPlayer.mVideoItem.getReporter().onPlayerEvent(3, adBrowserVideoPlayer.getPlayer());
        }
    }

    @Override
    public void onVisibilityChanged2(boolean z) {
        // Only true cancels a pending hide; false leaves it scheduled.
        if (z) {
            ThreadManager.getInstance().removeCallbacks(hideRunnable);
        }
    }

    @Override
    public void setControlsVisible(boolean z) {
        if (z) {
            ThreadManager.getInstance().removeCallbacks(hideRunnable);
        }
    }

    @Override
    public void release() {
        // Drops every main-handler callback and message posted with callbackToken, such as a
        // pending hide; a later showControls(true) can post a new one.
        ThreadManager.getInstance().mainHandler.removeCallbacksAndMessages(callbackToken);
    }

    // Dispatches the play state to the matching view update
    public final void handleState(int i) {
        // The state is stored before dispatch. The values 0 to 5 each have a hook, 101 and 102
        // both go to showExtendedState, and any other value is only stored.
        this.controlState = i;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    onPlaying();
                } else if (i == 3) {
                    showPlayingState();
                } else if (i == 4) {
                    showPausedState();
                } else if (i == 5) {
                    onError();
                } else if (i != 101) {
                    if (i == 102) {
                        showExtendedState();
                    }
                } else {
                    showExtendedState();
                }
            } else {
                showLoadingState();
            }
        } else {
            showIdleState();
        }
    }

    /**
     * The argument chooses whether the controls hide again after 3000 ms; false keeps them shown
     * until something else schedules a hide.
     */
    public void showControls(boolean z) {
        T t = model;
        if (t == null) {
            return;
        }
        ThreadManager.getInstance().removeCallbacks(hideRunnable);
        // Set before the suspended check, so a later hideRunnable still acts even when drawing was
        // skipped.
        hideScheduled = true;
        if (!suspended) {
            handleState(t.retryCount);
            showProgress(t.retryCount);
            if (z) {
                scheduleHide(true);
            }
        }
    }

    @Override
    public void updateState(T t) {
        // A null item is logged and ignored, leaving controlState unchanged.
        if (t == null) {
            AdLog.warn("BasePlayerControllerView", "video item is null.");
            return;
        }
        handleState(t.retryCount);
    }

    @Override
    public void onProgressUpdate(long j, long j2) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar2, int i, boolean z) {
        AdBrowserVideoPlayer adBrowserVideoPlayer = (AdBrowserVideoPlayer) playerContext;
        // Throws NullPointerException for a null host, even when the change did not come from the
        // user.
        Objects.requireNonNull(adBrowserVideoPlayer);
        if (z) {
            long duration = adBrowserVideoPlayer.getDuration();
            // Progress is in thousandths of the duration: progress 250 of a 60000 ms video gives
            // 15000 ms.
            long seekPosition = (((long) i) * duration) / 1000;
            int i2 = adBrowserVideoPlayer.mLastErrorCode;
            long currentPosition = 0;
            // The value -1, set when a drag starts or stops, makes the baseline be recomputed from
            // the player's position. For example, a position of 30000 in a 60000 ms video gives
            // 500, and a duration of 0 gives 0 without dividing.
            if (i2 == -1) {
                if (adBrowserVideoPlayer.isPlayerAlive()) {
                    currentPosition = adBrowserVideoPlayer.getPlayer().getCurrentPosition();
                }
                adBrowserVideoPlayer.mLastErrorCode = duration != 0 ? (int) ((currentPosition * 1000) / duration) : 0;
            }
            // The move counts as forward only when the new progress is above the previous one;
            // from 500 to 250 it is backward, and the new value becomes the baseline for the next
            // change.
            boolean z2 = adBrowserVideoPlayer.mLastErrorCode < i;
            adBrowserVideoPlayer.mLastErrorCode = i;
            if (adBrowserVideoPlayer.mActivePresenter != null) {
                adBrowserVideoPlayer.mActivePresenter.onSeekChanged(z2, seekPosition, duration);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar2) {
        // During a drag, the controls stay shown without auto-hide and the host's progress task is
        // removed, so periodic updates do not move the bar under the finger.
        ThreadManager.getInstance().removeCallbacks(hideRunnable);
        showControls(false);
        AdBrowserVideoPlayer adBrowserVideoPlayer = (AdBrowserVideoPlayer) playerContext;
        adBrowserVideoPlayer.mReleased = true;
        // Resetting to -1 makes the first user change of this drag take its baseline from the
        // player's real position.
        adBrowserVideoPlayer.mLastErrorCode = -1;
        ThreadManager.getInstance().removeCallbacks(adBrowserVideoPlayer.mProgressTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar2) {
        // Shows the controls again with the 3000 ms auto-hide armed.
        showControls(true);
        AdBrowserVideoPlayer adBrowserVideoPlayer = (AdBrowserVideoPlayer) playerContext;
        adBrowserVideoPlayer.mReleased = false;
        adBrowserVideoPlayer.mLastErrorCode = -1;
        if (adBrowserVideoPlayer.mActivePresenter != null) {
            adBrowserVideoPlayer.mActivePresenter.onPlayFinished();
        }
        if (adBrowserVideoPlayer.isPlayerAlive()) {
            // For example, a seek-bar progress of 500 with a 90000 ms duration seeks to 45000; the
            // seek happens only while the player is alive.
            long position = adBrowserVideoPlayer.getDuration() * seekBar2.getProgress() / 1000;
            adBrowserVideoPlayer.getPlayer().seekTo((int) position);
        }
        // Removing before posting leaves a single pending copy of the progress task, which
        // restarts progress updates.
        ThreadManager.getInstance().removeCallbacks(adBrowserVideoPlayer.mProgressTask);
        ThreadManager.getInstance().postToMainThread(adBrowserVideoPlayer.mProgressTask);
    }

    @Override
    public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
    }

    @Override
    public boolean isCompleted() {
        // The base never reports completion; a controller overrides this to do so.
        return false;
    }
}
