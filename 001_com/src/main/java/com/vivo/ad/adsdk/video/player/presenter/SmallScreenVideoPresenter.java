/*
 * Drives the overlay controls of an in-feed video player. initViews looks up the controller
 * layout's views, and the state callbacks (preparing, buffering, playing, completed, error,
 * stopped, idle) then show or hide those views. Each delayed task, such as the loading spinner or
 * title hiding, is posted to the shared main handler tagged with handlerToken, so onError,
 * onPlayStarted and release can each cancel all of them in one call. bindData supplies the cover,
 * title and duration, and bindPlayOptions supplies the flags; when autoStart is set,
 * bindPlayOptions builds a replay card with the ad's name, icon and download button.
 * onLayoutChange rescales the title and the central overlays whenever the view's bounds give a new
 * scale, and most methods expect initViews to have run first.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.ad.adsdk.AdEnvironment;
import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.ColorResources;
import com.vivo.ad.adsdk.DimenResourceIds;
import com.vivo.ad.adsdk.DrawableResources;
import com.vivo.ad.adsdk.LayoutIds;
import com.vivo.ad.adsdk.StringIds;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.model.AdButtonModel;
import com.vivo.ad.adsdk.model.AdTemplateBase;
import com.vivo.ad.adsdk.uinet.AdUiStyle;
import com.vivo.ad.adsdk.uinet.VideoUiStyle;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.TextStyleUtils;
import com.vivo.ad.adsdk.video.AdBrowserVideoPlayer;
import com.vivo.ad.adsdk.video.VideoPlayManager;
import com.vivo.ad.adsdk.video.player.PlayerListener;
import com.vivo.ad.adsdk.video.player.PlayerOptions;
import com.vivo.ad.adsdk.video.player.model.VideoData;
import com.vivo.ad.adsdk.video.player.model.VideoDataBase;
import com.vivo.ad.adsdk.video.player.utils.TimeFormatter;
import com.vivo.ad.adsdk.video.player.utils.VideoElementScaler;
import com.vivo.ad.adsdk.video.player.widget.SmallScreenVideoControllerLayer;
import com.vivo.ad.adsdk.view.AdMaterialProgress;
import com.vivo.ad.adsdk.view.FeedsTitleView;
import com.vivo.ad.adsdk.view.NoThemeSeekBar;
import com.vivo.ad.adsdk.view.download.btn.BaseAppDownloadButton;
import com.vivo.ad.adsdk.view.impl.AdVideoReplayView;
import com.vivo.ad.adsdk.vivo.model.VivoAdAppInfo;
import com.vivo.ad.adsdk.vivo.model.VivoAdModel;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.utils.ThreadManager;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

/**
 * Also receives drag-seek gestures from the controller layer and callbacks from the replay card.
 * The type parameter T appears only in an unchecked cast of the base model.
 */
public class SmallScreenVideoPresenter<T extends VideoDataBase> extends SwitchTipsPresenter
        implements SmallScreenVideoControllerLayer.GestureCallback, AdVideoReplayView.ReplayCallback {
    /**
     * The item view itself, cast in the constructor; its gesture callbacks come back to this
     * presenter.
     */
    public SmallScreenVideoControllerLayer controllerLayer;
    public View rootView;
    public ImageView coverImage;
    public View titleAreaParentLayout;
    public FeedsTitleView titleArea;
    public View playArea;
    public ImageView playButton;
    public TextView playText;
    public View displayArea;
    public View progressArea;
    public ImageView positionStateIcon;
    public TextView positionStateText;
    public ProgressBar positionStateProgress;
    public ProgressBar bottomProgress;
    public View bottomArea;
    public TextView timeCurrent;
    public TextView endTime;
    public TextView rightDuration;
    public NoThemeSeekBar playSeekBar;
    public View replayArea;
    public ImageView replayButton;
    public FrameLayout customReplayContainer;
    public AdMaterialProgress loadingProgress;
    public ImageView fullscreenButton;
    public View nightCoverInController;
    public RelativeLayout mobileNetArea;
    public View mobileNetHint;
    /**
     * Layout resource currently inflated into mobileNetArea. The starting value 0 means nothing
     * has been inflated, so the first updateNetworkLayout call always inflates.
     */
    public int networkLayoutRes = 0;
    /**
     * Last scale applied in onLayoutChange. Starting at 0 means the first layout pass applies the
     * scaler's value unless that value is also 0.
     */
    public float titleScale = 0f;
    /**
     * Copied from PlayerOptions.autoStart in bindPlayOptions. When true, onError shows the custom
     * replay card instead of the built-in replay area.
     */
    public boolean customReplay;
    /**
     * Copied from PlayerOptions.showControllerLayer. When true, updateTitleVisibility returns
     * without touching any view, and onPlayStarted may hide the bottom progress bar.
     */
    public boolean isPlaying;
    public AdVideoReplayView replayView;
    /**
     * Set to 20 the first time playback reaches the 20-second mark, so onProgressUpdate records
     * that mark only once.
     */
    public long reportedProgressSecond = 0L;

    /**
     * Stays null until bindData runs; while it is null, onProgressUpdate does nothing.
     */
    public VideoData currentVideo;
    /**
     * Listener taken from the player options and handed to the replay card; release clears it.
     */
    public PlayerListener videoClickCallback;
    /**
     * Read once from the SDK manager at construction. Together with playbackMode 2 it picks the
     * title behaviour: 2 hides the title after three seconds, 3 keeps it shown, and 1 keeps it
     * hidden in updateTitleVisibility.
     */
    public int playMode;
    /**
     * Unique object set as Message.obj on every delayed post, so
     * removeCallbacksAndMessages(handlerToken) removes only this presenter's messages from the
     * shared main handler.
     */
    public Object handlerToken;
    /** Whether the activity was in multi-window mode when the views were set up. */
    public boolean isInMultiWindow;

    /**
     * itemView must be a SmallScreenVideoControllerLayer, otherwise the cast below throws
     * ClassCastException.
     */
    public SmallScreenVideoPresenter(View itemView, VideoPresenterHost playerContext) {
        super(itemView, playerContext);
        // Fails at once with NullPointerException if the ThreadManager singleton is missing,
        // before any handler post relies on it.
        Objects.requireNonNull(ThreadManager.getInstance());
        this.handlerToken = new Object();
        this.controllerLayer = (SmallScreenVideoControllerLayer) itemView;
        // Registering here routes drag-seek gestures to onSeekChanged.
        this.controllerLayer.setVideoControllerGestureCallback(this);
        this.playMode = AdEnvironment.AdManagerHolder.AdSdkManager.getInstance().getPlayMode();
    }

    @Override
    public void onSeekChanged(boolean isForward, long position, long duration) {
        // 0 is View.VISIBLE, so the display area is only set when it is not already visible.
        if (displayArea.getVisibility() != 0) {
            displayArea.setVisibility(View.VISIBLE);
        }
        if (playArea.getVisibility() != View.GONE) {
            playArea.setVisibility(View.GONE);
        }
        positionStateText.setText(TimeFormatter.formatProgressSpan(position, duration));
        if (isForward) {
            positionStateIcon.setImageResource(DrawableResources.video_display_forward);
        } else {
            positionStateIcon.setImageResource(DrawableResources.video_display_rewind);
        }
        // Scales the position to thousandths of the duration; for example, 15000 of 60000 ms gives
        // 250. When duration is 0, float division yields NaN for position 0 (cast to 0) or
        // Infinity otherwise (cast to Integer.MAX_VALUE).
        int seekBarProgress = (int) ((position / (float) duration) * 1000);
        positionStateProgress.setProgress(seekBarProgress);
        timeCurrent.setText(TimeFormatter.formatDuration(position));
    }

    @Override
    public void onTimeUpdate(long time) {
        if (loadingProgress.getVisibility() != View.VISIBLE) {
            return;
        }
        playText.setVisibility(View.GONE);
    }

    @Override
    public void onProgressStateChanged(int state) {

    }

    @Override
    public void onProgressUpdate(long currentPos, long videoLength) {
        if (currentVideo == null) {
            return;
        }
        if (currentVideo.retryCount == 5) {
            return;
        }
        // Both values must be non-zero. Integer division turns positions from 20000 to 20999 ms
        // into 20 seconds, and the reportedProgressSecond check keeps the 20-second mark from
        // being recorded twice.
        if (currentPos != 0 && videoLength != 0) {
            // For example, 30000 ms of a 60000 ms video gives 30000*100/60000 = 50.
            long progressPercent = currentPos * 100 / videoLength;
            long currentSeconds = currentPos / 1000;
            if (currentSeconds == 20 && reportedProgressSecond != 20) {
                reportedProgressSecond = currentSeconds;
            }
        }
    }

    @Override
    public void initViews(View layoutRootView) {
        // Makes onLayoutChange run on every bounds change, so the overlays are rescaled as the
        // item is resized.
        layoutRootView.addOnLayoutChangeListener(this);
        coverImage = (ImageView) findView(AdsdkResourceIds.video_cover_area);
        titleAreaParentLayout = findView(AdsdkResourceIds.title_area_parent_layout);
        titleArea = (FeedsTitleView) findView(AdsdkResourceIds.video_title_area);
        bottomArea = findView(AdsdkResourceIds.video_bottom_area);
        TextView watchTimesText = (TextView) findView(AdsdkResourceIds.video_watch_times);
        playArea = findView(AdsdkResourceIds.video_play_area);
        displayArea = findView(AdsdkResourceIds.video_display_area);
        progressArea = findView(AdsdkResourceIds.video_progress_area);
        bottomProgress = (ProgressBar) findView(AdsdkResourceIds.video_bottom_progress_area);
        mobileNetArea = (RelativeLayout) findView(AdsdkResourceIds.video_mobile_net_area);
        mobileNetHint = findView(AdsdkResourceIds.video_mobile_net_hint);
        rightDuration = (TextView) findView(AdsdkResourceIds.video_right_duration);
        playButton = (ImageView) findView(AdsdkResourceIds.video_play);
        replayArea = findView(AdsdkResourceIds.video_replay_area);
        replayButton = (ImageView) findView(AdsdkResourceIds.video_replay);
        TextView replayTextView = (TextView) findView(AdsdkResourceIds.video_replay_text);
        positionStateIcon = (ImageView) findView(AdsdkResourceIds.iv_position_state);
        positionStateText = (TextView) findView(AdsdkResourceIds.tv_position_state);
        positionStateProgress = (ProgressBar) findView(AdsdkResourceIds.pb_position_state);
        loadingProgress = (AdMaterialProgress) findView(AdsdkResourceIds.video_loading_progress);
        playText = (TextView) findView(AdsdkResourceIds.video_play_text);
        timeCurrent = (TextView) findView(AdsdkResourceIds.video_time_current);
        playSeekBar = (NoThemeSeekBar) findView(AdsdkResourceIds.video_play_progress);
        endTime = (TextView) findView(AdsdkResourceIds.video_end_time);
        fullscreenButton = (ImageView) findView(AdsdkResourceIds.play_fullscreen);
        nightCoverInController = findView(AdsdkResourceIds.video_night_cover_in_controller);
        findView(AdsdkResourceIds.video_night_buffer_cover);
        customReplayContainer = (FrameLayout) findView(AdsdkResourceIds.video_custom_replay_fl);
        // Keeps touches on the item from falling through to views behind it.
        layoutRootView.setClickable(true);
        rootView = layoutRootView;

        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayButtonClick();
            }
        });
        // The click casts playerContext to AdBrowserVideoPlayer; any other host type would throw
        // ClassCastException when the button is tapped.
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AdBrowserVideoPlayer) playerContext).switchToFullScreen();
            }
        });

        // Pixel size is applied with COMPLEX_UNIT_PX so that density is not applied a second time.
        float networkChangeTextSize = context.getResources().getDimensionPixelSize(
                DimenResourceIds.video_networkchange_text_size_small);
        TextView switchTipText = (TextView) findView(AdsdkResourceIds.video_net_text);
        switchTipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, networkChangeTextSize);
        fullscreenButton.setImageResource(DrawableResources.video_web_fullscreen);
        progressArea.setBackground(context.getResources().getDrawable(DrawableResources.video_control_bg));
        // The seek bar works in thousandths, so callers of updateProgress(int, int, String,
        // String) must pass positions on this 0–1000 scale.
        playSeekBar.setMax(1000);
        // Inflates the network hint the first time, because networkLayoutRes is still 0; it also
        // replaces mobileNetHint with the inflated view.
        updateNetworkLayout(mobileNetArea);
        titleArea.setClickable(true);

        Context ctx = context;
        // Multi-window state can only be read from an Activity; for any other context the flag
        // stays false.
        if (ctx instanceof Activity) {
            isInMultiWindow = ((Activity) ctx).isInMultiWindowMode();
        }
        AdEnvironment.AdManagerHolder.AdSdkManager.getInstance().applyTitleStyle(titleArea);
    }

    @Override
    public ImageView getCoverView() {
        return coverImage;
    }

    @Override
    public void setFullScreen(boolean isFullscreen) {
        fullScreen = isFullscreen;
    }

    @Override
    public View getActionView() {
        return playButton;
    }

    @Override
    public TextView getTitleView() {
        return titleArea;
    }

    @Override
    public SeekBar getSeekBarView() {
        return playSeekBar;
    }

    @Override
    public void onMuteChanged(boolean isMuted) {

    }

    @Override
    public void onSpeedChanged(int speed) {

    }

    @Override
    public void onPlaying() {
        playArea.setVisibility(View.VISIBLE);
        replayArea.setVisibility(View.GONE);

        ThreadManager threadManager = ThreadManager.getInstance();
        Runnable loadingRunnable = new Runnable() {
            @Override
            public void run() {
                showLoading(0);
            }
        };

        Message loadingMessage = Message.obtain(threadManager.mainHandler, loadingRunnable);
        loadingMessage.obj = handlerToken;
        // After 800 ms, showLoading(0) posts a further 500 ms check. The spinner therefore appears
        // about 1.3 s after buffering starts, and only if controlState is still 1 or 2 at that
        // time.
        threadManager.mainHandler.sendMessageDelayed(loadingMessage, 800);

        playButton.setVisibility(View.GONE);
        playText.setVisibility(View.VISIBLE);
        rightDuration.setVisibility(View.GONE);
        bottomArea.setVisibility(View.GONE);
        customReplayContainer.setVisibility(View.GONE);
        playText.setVisibility(View.GONE);

        StringBuilder sb = TimeFormatter.builder;
        Random random = new Random();
        int randomValue = random.nextInt(80);

        // Keeps the play text hidden whenever the spinner is already showing.
        if (loadingProgress.getVisibility() == View.VISIBLE) {
            playText.setVisibility(View.GONE);
        }

        // Runs last so that the title rule in updateTitleVisibility takes precedence over the
        // visibilities set above.
        updateTitleVisibility();
        updateTextColors(false);
    }

    @Override
    public void onError() {
        ThreadManager threadManager = ThreadManager.getInstance();
        threadManager.mainHandler.removeCallbacksAndMessages(handlerToken);

        progressArea.setVisibility(View.GONE);
        bottomProgress.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        displayArea.setVisibility(View.GONE);

        VideoPlayManager vpm = VideoPlayManager.getInstance();
        // Three layouts follow. If the play manager still reports playing, every overlay is
        // hidden. If customReplay is set, only the custom replay card is shown. Otherwise the
        // built-in replay area is shown with the bottom area and the duration.
        if (vpm.isPlaying()) {
            playArea.setVisibility(View.GONE);
            rightDuration.setVisibility(View.GONE);
            bottomArea.setVisibility(View.GONE);
            playText.setVisibility(View.GONE);
            replayArea.setVisibility(View.GONE);
            customReplayContainer.setVisibility(View.GONE);
        } else if (customReplay) {
            playArea.setVisibility(View.GONE);
            rightDuration.setVisibility(View.GONE);
            bottomArea.setVisibility(View.GONE);
            playText.setVisibility(View.GONE);
            replayArea.setVisibility(View.GONE);
            customReplayContainer.setVisibility(View.VISIBLE);
        } else {
            customReplayContainer.setVisibility(View.GONE);
            isTitleShown();
            titleArea.setVisibility(View.GONE);
            if (titleAreaParentLayout != null) {
                isTitleShown();
                titleAreaParentLayout.setVisibility(View.GONE);
            }
            playArea.setVisibility(View.GONE);
            bottomArea.setVisibility(View.VISIBLE);
            rightDuration.setVisibility(View.VISIBLE);
            replayArea.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
        }

        // This may show the title again after the branch above hid it, namely when playbackMode is
        // 2, playMode is not 1 and isPlaying is false.
        updateTitleVisibility();
        // true selects the error palette, which uses the skin title colour, a dark spinner and a
        // visible night cover.
        updateTextColors(true);
    }

    @Override
    public void onCompleted() {
        playArea.setVisibility(View.VISIBLE);
        rightDuration.setVisibility(View.GONE);
        bottomArea.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        AdUiStyle style = QCrashUtils.initNetClient();
        int playButtonResId = style.getPlayButtonResId(false);
        playButton.setImageResource(playButtonResId);
        playButton.setContentDescription(context.getResources().getString(StringIds.talkback_play));
        playText.setVisibility(View.INVISIBLE);
        replayArea.setVisibility(View.GONE);

        // When isPlaying is false, this also hides the play button that was just made visible,
        // because updateTitleVisibility hides playButton.
        updateTitleVisibility();
        updateTextColors(false);
    }

    @Override
    public void onIdle() {
        updateTextColors(false);
        updateTitleVisibility();
    }

    @Override
    public void onPreparing() {
        coverImage.setVisibility(View.VISIBLE);
        isTitleShown();
        titleArea.setVisibility(View.GONE);
        if (titleAreaParentLayout != null) {
            isTitleShown();
            titleAreaParentLayout.setVisibility(View.GONE);
        }
        playArea.setVisibility(View.VISIBLE);
        progressArea.setVisibility(View.GONE);
        bottomProgress.setVisibility(View.GONE);
        rightDuration.setVisibility(View.GONE);
        bottomArea.setVisibility(View.GONE);
        replayArea.setVisibility(View.GONE);

        ThreadManager threadManager = ThreadManager.getInstance();
        Runnable loadingRunnable = new Runnable() {
            @Override
            public void run() {
                showLoading(0);
            }
        };

        Message loadingMessage = Message.obtain(threadManager.mainHandler, loadingRunnable);
        loadingMessage.obj = handlerToken;
        threadManager.mainHandler.sendMessageDelayed(loadingMessage, 800);

        playButton.setVisibility(View.GONE);
        playText.setVisibility(View.INVISIBLE);
        customReplayContainer.setVisibility(View.GONE);

        updateTitleVisibility();
        updateTextColors(false);
    }

    /** State 3, frames are playing: the base routes it here (onPlaying is state 2, buffering). */
    @Override
    public void showPlayingState() {
        // Frames are now rendering, so the playing-controls layout is applied.
        onPlayStarted();
    }

    /**
     * Cancels every pending tokened post, including the queued spinner, then lays out the controls
     * for active playback.
     */
    public void onPlayStarted() {
        ThreadManager threadManager = ThreadManager.getInstance();
        threadManager.mainHandler.removeCallbacksAndMessages(handlerToken);
        // The state is captured now. The delayed title runnables test this snapshot, not the value
        // of controlState when they run, so only removal through handlerToken stops them.
        final int state = controlState;
        coverImage.setVisibility(View.GONE);
        isTitleShown();
        int playType;
        // Without play parameters the mode becomes -1, which falls into the last branch and hides
        // the title.
        if (VideoPlayManager.getInstance().playParams != null) {
            playType = VideoPlayManager.getInstance().playParams.playbackMode;
        } else {
            playType = -1;
        }
        // playbackMode 2 with playMode 2 hides the title after 3000 ms, playMode 3 keeps it shown,
        // and every other combination hides it at once.
        if (playType == 2 && playMode == 2) {
            // Hide the title a few seconds after playback starts
            ThreadManager titleThreadManager = ThreadManager.getInstance();
            Runnable hideTitleRunnable = new Runnable() {
                @Override
                public void run() {
                    // Skips the hide when the current activity is no longer alive or when the
                    // captured state was 5.
                    if (AdSdkUtils.isActivityAlive(AdSdkUtils.getCurrentActivity()) && state != 5) {
                        TextView title = titleArea;
                        if (title != null) {
                            title.setVisibility(View.GONE);
                        }
                    }
                }
            };
            Message hideTitleMessage = Message.obtain(titleThreadManager.mainHandler, hideTitleRunnable);
            hideTitleMessage.obj = handlerToken;
            titleThreadManager.mainHandler.sendMessageDelayed(hideTitleMessage, 3000);
            if (titleAreaParentLayout != null) {
                ThreadManager parentThreadManager = ThreadManager.getInstance();
                Runnable hideParentRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (AdSdkUtils.isActivityAlive(AdSdkUtils.getCurrentActivity()) && state != 5) {
                            View parent = titleAreaParentLayout;
                            if (parent != null) {
                                isTitleShown();
                                parent.setVisibility(View.GONE);
                            }
                        }
                    }
                };
                Message hideParentMessage = Message.obtain(parentThreadManager.mainHandler, hideParentRunnable);
                hideParentMessage.obj = handlerToken;
                parentThreadManager.mainHandler.sendMessageDelayed(hideParentMessage, 3000);
            }
        } else if (playType == 2 && playMode == 3) {
            if (titleArea != null) {
                titleArea.setVisibility(View.VISIBLE);
            }
            if (titleAreaParentLayout != null) {
                titleAreaParentLayout.setVisibility(View.VISIBLE);
            }
            updateTitleVisibility();
        } else {
            if (titleArea != null) {
                titleArea.setVisibility(View.GONE);
            }
            if (titleAreaParentLayout != null) {
                isTitleShown();
                titleAreaParentLayout.setVisibility(View.GONE);
            }
            updateTitleVisibility();
        }
        // hideScheduled comes from the base presenter. While it is true, the play and progress
        // overlays stay visible.
        playArea.setVisibility(hideScheduled ? View.VISIBLE : View.GONE);
        progressArea.setVisibility(hideScheduled ? View.VISIBLE : View.GONE);
        // The bottom bar is hidden only when isPlaying and hideScheduled are both true; with
        // isPlaying false it is always shown.
        bottomProgress.setVisibility(isPlaying && hideScheduled ? View.GONE : View.VISIBLE);
        rightDuration.setVisibility(View.GONE);
        bottomArea.setVisibility(View.GONE);
        replayArea.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        // During playback the central button shows the pause icon and the pause talkback label.
        playButton.setImageResource(DrawableResources.video_pause);
        playButton.setContentDescription(context.getResources().getString(StringIds.talkback_pause));
        playText.setVisibility(View.INVISIBLE);
        updateTextColors(false);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void setControlsVisible(boolean visible) {
        super.setControlsVisible(visible);
        displayArea.setVisibility(View.GONE);
    }

    @Override
    public void onScreenChanged(boolean fullscreen, int orientation) {

    }

    @Override
    public void onClickItem(View sender, VideoData videoData) {
        VideoDataBase videoDataBase = (VideoDataBase) videoData;
    }

    @Override
    public void onCompletionHint() {

    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onVisibilityChanged2(boolean visible) {
        super.onVisibilityChanged2(visible);
    }

    @Override
    public void onStopped() {
        coverImage.setVisibility(View.VISIBLE);
        isTitleShown();
        titleArea.setVisibility(View.GONE);
        titleArea.setVisibility(View.GONE);
        if (titleAreaParentLayout != null) {
            isTitleShown();
            titleAreaParentLayout.setVisibility(View.GONE);
        }

        playArea.setVisibility(View.VISIBLE);
        progressArea.setVisibility(View.GONE);
        bottomProgress.setVisibility(View.GONE);
        bottomArea.setVisibility(View.VISIBLE);
        rightDuration.setVisibility(View.VISIBLE);
        replayArea.setVisibility(View.GONE);

        playButton.setVisibility(View.VISIBLE);
        AdUiStyle style = QCrashUtils.initNetClient();
        int playButtonResId = style.getPlayButtonResId(false);
        playButton.setImageResource(playButtonResId);
        playButton.setContentDescription(context.getResources().getString(StringIds.talkback_play));
        playText.setVisibility(View.INVISIBLE);
        loadingProgress.setVisibility(View.GONE);

        updateTitleVisibility();
        updateTextColors(false);
    }

    @Override
    public void bindData(VideoDataBase videoData) {
        super.bindData(videoData);
        if (videoData == null) {
            return;
        }
        currentVideo = videoData;
        Bitmap bitmap = videoData.getCoverBitmap();
        coverImage.setImageBitmap(bitmap);
        // Calls the base updateState directly, bypassing this class's override.
        super.updateState(videoData);
        // extra holds the ad video's duration (AdTemplateBase.fillVideoInfo).
        rightDuration.setText(videoData.extra);
        titleArea.setText(videoData.title);
    }

    /**
     * When isPlaying is true this returns at once. Otherwise the title is shown only for
     * playbackMode 2 with playMode other than 1; for example, mode 3 shows it and missing play
     * parameters (-1) hide it. In every case that does not return early, progress, display and
     * play button are then hidden.
     */
    public final void updateTitleVisibility() {
        if (isPlaying) {
            return;
        }
        int playType = -1;
        if (VideoPlayManager.getInstance().playParams != null) {
            playType = VideoPlayManager.getInstance().playParams.playbackMode;
        }
        // 判断是否显示标题区域
        if (titleAreaParentLayout != null) {
            titleAreaParentLayout.setVisibility(playType == 2 && playMode != 1 ? View.VISIBLE : View.GONE);
        }
        if (titleArea != null) {
            titleArea.setVisibility(playType == 2 && playMode != 1 ? View.VISIBLE : View.GONE);
        }
        progressArea.setVisibility(View.GONE);
        displayArea.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        playText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void updateState(VideoData videoData) {
        VideoDataBase videoDataBase = (VideoDataBase) videoData;
        if (!(videoData instanceof VideoDataBase)) {
            AdLog.e("SSVideoCVPresenter", "Type of video item is error.");
            super.updateState(videoData);
        } else {
            super.updateState(videoData);
        }
    }

    /**
     * Both branches pick the same layout, so inflation happens only while networkLayoutRes differs
     * from it, which means the first call. Later calls return before rebinding.
     */
    public final void updateNetworkLayout(RelativeLayout floatingArea) {
        AdUiStyle style = QCrashUtils.initNetClient();
        int networkLayoutResId = 0;
        boolean needsInflate = false;

        VideoPlayManager vpm = VideoPlayManager.getInstance();
        if (vpm.isPlaying()) {
            networkLayoutResId = LayoutIds.video_network_change_hint;
        } else {
            Objects.requireNonNull(style); // 确保 style 不为 null
            networkLayoutResId = LayoutIds.video_network_change_hint;
        }
        if (networkLayoutResId != 0 && networkLayoutResId != networkLayoutRes) {
            needsInflate = true;
            networkLayoutRes = networkLayoutResId;
            // Clears the old content first so that the hint is never inflated twice into the area.
            floatingArea.removeAllViews();
            View.inflate(context, networkLayoutRes, floatingArea);
        }

        if (!needsInflate) {
            return;
        }

        // Looked up again because the inflate replaced the hint view; onLayoutChange scales this
        // reference.
        mobileNetHint = findView(AdsdkResourceIds.video_mobile_net_hint);

        // 获取 TextView 并设置样式
        TextView netText = (TextView) findView(AdsdkResourceIds.video_net_text);
        if (netText != null) { // 检查 TextView 是否存在
            netText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimensionPixelSize(DimenResourceIds.video_networkchange_text_size_small));
            netText.setTextColor(context.getResources().getColor(ColorResources.video_networkchange_text_color));
        }

        TextView openVideoView = (TextView) findView(AdsdkResourceIds.video_net_open_video);
        if (openVideoView != null) {
            // Tapping "open video" hides the hint, closes the switch tips and shows the controls,
            // in that order.
            openVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setNetworkLayoutVisibility(View.GONE);
                    onCloseSwitchTips();
                    showControls(true);
                }
            });
            openVideoView.setTextColor(context.getResources().getColor(ColorResources.video_networkchange_open_color));
            openVideoView.setBackground(
                    context.getResources().getDrawable(DrawableResources.net_black_bg_tip_btn_bg));
        }

        // Rebinds the base class's switch-tip views to the freshly inflated layout.
        bindSwitchTips();
    }

    /**
     * Always returns false, whatever the model holds; the generic cast is unchecked and cannot
     * throw here.
     */
    public final boolean isTitleShown() {
        T videoData = (T) model;
        return false;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {

        float v = VideoElementScaler.scaleElement(view, left, right);

        // This is an exact comparison; any difference, however small, triggers rescaling.
        if (Math.abs(v - titleScale) != 0) {
            titleScale = v;
            // The title size is the base dimension times the scale; for example, 16 px at scale
            // 1.25 becomes 20 px.
            titleArea.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    titleArea.getResources().getDimensionPixelSize(DimenResourceIds.news_item_titleText_size) * v);
            playArea.setScaleX(v);
            playArea.setScaleY(v);
            displayArea.setScaleX(v);
            displayArea.setScaleY(v);
            // mobileNetHint is non-null only if the lookups in initViews or updateNetworkLayout
            // found it.
            mobileNetHint.setScaleX(v);
            mobileNetHint.setScaleY(v);
            replayArea.setScaleX(v);
            replayArea.setScaleY(v);
        }
    }

    @Override
    public void onResume() {
        if (replayView != null) {
            AdLog.info(replayView.logTag, "onResume");
            replayView.refreshAppointment();
        }
    }

    /**
     * A visible network hint always wins and hides the spinner. Because View.VISIBLE is 0, passing
     * VISIBLE or 0 takes the delayed path, while GONE or INVISIBLE is applied at once.
     */
    public final void showLoading(int visibility) {
        if (mobileNetArea.getVisibility() == View.VISIBLE) {
            loadingProgress.setVisibility(View.GONE);
            return;
        }

        if (visibility != 0) {
            loadingProgress.setVisibility(visibility);
        } else {
            ThreadManager threadManager = ThreadManager.getInstance();
            Runnable showLoadingRunnable = new Runnable() {
                @Override
                public void run() {
                    if (loadingProgress != null) {
                        // The check happens when the post runs 500 ms later, so a state that has
                        // moved past 1 or 2 by then does not show the spinner.
                        if (controlState == 1 || controlState == 2) {
                            playButton.setVisibility(View.GONE);
                            loadingProgress.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };

            Message message = Message.obtain(threadManager.mainHandler, showLoadingRunnable);
            message.obj = handlerToken;
            threadManager.mainHandler.sendMessageDelayed(message, 500);
        }
    }

    /**
     * Reports the tip to the SDK manager only on a change to VISIBLE, and only when there is a
     * current item.
     */
    public final void setNetworkLayoutVisibility(int visibility) {
        int currentVisibility = mobileNetArea.getVisibility();
        if (visibility != currentVisibility) {
            boolean isVisible = (visibility == View.VISIBLE);
            if (currentItem != null && isVisible) {
                AdEnvironment.AdManagerHolder.AdSdkManager.getInstance().onNetworkTipShown(currentItem.url);
            }
        }
        mobileNetArea.setVisibility(visibility);
        // In states 1 and 2 this asks for the delayed spinner; in any other state it hides the
        // spinner at once. showLoading still suppresses the spinner while the hint is visible.
        boolean showProgress = (controlState == 1 || controlState == 2);
        showLoading(showProgress ? View.VISIBLE : View.GONE);
    }

    /**
     * true is the error palette used by onError; false restores the resource title colour, a light
     * spinner and a hidden night cover.
     */
    public final void updateTextColors(boolean isError) {
        int textColor;
        int textColor2;
        if (isError) {
            textColor = SkinHelper.getColor(ColorResources.video_item_title_color);
            titleArea.setTextColor(textColor);
            if (loadingProgress != null) {
                loadingProgress.setDarkMode(true);
            }
            playText.setTextColor(textColor);
            rightDuration.setTextColor(textColor);
            // In the error palette the cover is shown in both skin modes; only its colour changes
            // between the whole-night cover and the second control background.
            if (nightCoverInController != null) {
                boolean isNightMode = SkinState.isNightMode();
                if (isNightMode) {
                    nightCoverInController.setVisibility(View.VISIBLE);
                    int nightCoverColor = context.getResources().getColor(ColorResources.video_whole_night_cover);
                    nightCoverInController.setBackgroundColor(nightCoverColor);
                } else {
                    int controlBgColor = context.getResources().getColor(ColorResources.video_control_bg_color_2);
                    nightCoverInController.setBackgroundColor(controlBgColor);
                    nightCoverInController.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (loadingProgress != null) {
                loadingProgress.setDarkMode(false);
            }
            textColor2 = context.getResources().getColor(ColorResources.video_item_title_color);
            titleArea.setTextColor(textColor2);
            rightDuration.setTextColor(textColor2);
            playText.setTextColor(textColor2);
            nightCoverInController.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateProgress(int currentPos, int totalDuration, String progressText, String percentText) {
        playSeekBar.setProgress(currentPos);
        playSeekBar.setSecondaryProgress(totalDuration);
        timeCurrent.setText(progressText);
        endTime.setText(percentText);
        bottomProgress.setProgress(currentPos);
        bottomProgress.setSecondaryProgress(totalDuration);
    }

    @Override
    public void release() {
        super.release();
        videoClickCallback = null;
        ThreadManager.getInstance().mainHandler.removeCallbacksAndMessages(handlerToken);
    }

    @Override
    public void updateProgress(int threshold) {
        switch (threshold) {
            case 2:
                titleArea.setVisibility(View.GONE);
                progressArea.setVisibility(View.GONE);
                if (titleAreaParentLayout != null) {
                    titleAreaParentLayout.setVisibility(View.GONE);
                }
                bottomProgress.setVisibility(View.VISIBLE);
                playArea.setVisibility(View.VISIBLE);
                break;
            case 3:
                titleArea.setVisibility(View.GONE);
                progressArea.setVisibility(View.GONE);
                if (titleAreaParentLayout != null) {
                    titleAreaParentLayout.setVisibility(View.GONE);
                }
                bottomProgress.setVisibility(View.VISIBLE);
                playArea.setVisibility(View.GONE);
                break;
            case 4:
                titleArea.setVisibility(View.GONE);
                progressArea.setVisibility(View.GONE);
                if (titleAreaParentLayout != null) {
                    titleAreaParentLayout.setVisibility(View.GONE);
                }
                bottomProgress.setVisibility(View.VISIBLE);
                if (displayArea.getVisibility() == View.VISIBLE) {
                    playArea.setVisibility(View.GONE);
                } else {
                    playArea.setVisibility(View.VISIBLE);
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void showProgress(int threshold) {
        if (threshold == 2 || threshold == 3 || threshold == 4) {
            titleArea.setVisibility(View.GONE);
            if (titleAreaParentLayout != null) {
                isTitleShown();
                titleAreaParentLayout.setVisibility(View.GONE);
            }
            progressArea.setVisibility(View.VISIBLE);
            bottomProgress.setVisibility(View.GONE);
            if (displayArea.getVisibility() == View.VISIBLE) {
                playArea.setVisibility(View.GONE);
            } else {
                playArea.setVisibility(View.VISIBLE);
            }
            rightDuration.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateNetworkState() {
        AdUiStyle style = QCrashUtils.initNetClient();
        // This code assumes style is non-null.
        Objects.requireNonNull(style);
        if ((style instanceof VideoUiStyle) || !QCrashUtils.initNetClient().isEnabled()) {
            AdLog.d("SSVideoCVPresenter", "updateNetworkState: gone");
            setNetworkLayoutVisibility(View.GONE);
        } else {
            updateNetworkLayout(mobileNetArea);
            AdLog.d("SSVideoCVPresenter", "updateNetworkState: visible");
            setNetworkLayoutVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindPlayOptions(PlayerOptions playerOptions, VideoData videoData2) {
        VideoDataBase videoDataBase = (VideoDataBase) videoData2;

        if (playerOptions == null || videoDataBase == null) {
            AdLog.warn("SSVideoCVPresenter", "playOptions is null or object is null");
            return;
        }
        isPlaying = playerOptions.showControllerLayer;
        videoClickCallback = playerOptions.listener;
        customReplay = playerOptions.autoStart;

        if (customReplay) {
            if (customReplayContainer != null) {
                // Each call discards the previous card and creates a fresh one, so the container
                // holds at most one card.
                customReplayContainer.removeAllViews();
                replayView = new AdVideoReplayView(context);
                replayView.setAdReplayCallBack(this);
                replayView.setVideoViewClickCallBack(videoClickCallback);
                AdTemplateBase adTemplate = videoDataBase.adModel;
                replayView.adModel = adTemplate;
                replayView.videoPlayInfo = videoDataBase;
                if (adTemplate != null) {
                    AdButtonModel templateModel = (AdButtonModel) adTemplate;
                    String appName;
                    // H5 link ads use the advertisement source as their name, while other ads use
                    // the app info name; the name is empty when either model part is missing.
                    if (templateModel.adModel != null) {
                        if (templateModel.isH5LinkAd()) {
                            appName = templateModel.adModel.advertisementSource;
                        } else {
                            VivoAdAppInfo appInfo = templateModel.adModel.appInfo;
                            if (appInfo != null) {
                                appName = appInfo.name;
                            } else {
                                appName = "";
                            }
                        }
                    } else {
                        appName = "";
                    }
                    replayView.adNameText.setText(appName);

                    // Icon priority: the app info icon first. For video ads a non-empty quick-app
                    // icon replaces it and the replay icon and text are hidden; for templates that
                    // are not valid, a non-empty template icon replaces it.
                    String iconUrl = "";
                    AdTemplateBase template = replayView.adModel;
                    VivoAdModel vivoAdModel = ((AdButtonModel) template).adModel;
                    if (vivoAdModel != null) {
                        VivoAdAppInfo appInfo = vivoAdModel.appInfo;
                        if (appInfo != null) {
                            iconUrl = appInfo.iconUrl;
                        }
                    }
                    if (template.isVideoAd() && replayView.adModel instanceof AdButtonModel) {
                        AdButtonModel quickAppModel = (AdButtonModel) replayView.adModel;
                        if (quickAppModel.getModel() != null && quickAppModel.getModel().rpkAppInfo != null
                                && !TextUtils.isEmpty(quickAppModel.getModel().rpkAppInfo.iconUrl)) {
                            iconUrl = quickAppModel.getModel().rpkAppInfo.iconUrl;
                        }
                        replayView.replayIcon.setVisibility(View.INVISIBLE);
                        replayView.replayText.setVisibility(View.INVISIBLE);
                    } else if (!replayView.adModel.isValid()) {
                        String templateIconUrl = ((AdButtonModel) replayView.adModel).getIconUrl();
                        if (!TextUtils.isEmpty(templateIconUrl)) {
                            iconUrl = templateIconUrl;
                        }
                    }

                    // Without an icon, show the first letter of the source name instead
                    replayView.adIconText.setVisibility(View.GONE);
                    // With no icon URL, a non-empty description shows its first character instead;
                    // for example, "News" shows "N".
                    if (TextUtils.isEmpty(iconUrl) && replayView.adModel != null) {
                        String sourceName = ((AdButtonModel) replayView.adModel).getDescription();
                        if (!TextUtils.isEmpty(sourceName)) {
                            replayView.adIconText.setVisibility(View.VISIBLE);
                            replayView.adIconText.setText(sourceName.substring(0, 1));
                        }
                        replayView.adIconView.setVisibility(View.GONE);
                    } else {
                        replayView.adIconView.setVisibility(View.VISIBLE);
                        // The load runs only while the card's activity is alive, since Glide
                        // rejects loads for a destroyed activity.
                        if (QCrashUtils.isActivityAlive(replayView.getContext())) {
                            Glide.with(replayView.getContext()).load(iconUrl).into(replayView.adIconView);
                        }
                    }

                    ArrayList<TextView> textViews = new ArrayList<>();
                    textViews.add(replayView.replayText);
                    textViews.add(replayView.adNameText);
                    textViews.add(replayView.adIconText);
                    // Gives the three card texts the shared text style before the skin colour is
                    // applied.
                    for (TextView textView : textViews) {
                        TextStyleUtils.applyTextStyle(textView);
                    }
                    int textColorRes = ColorResources.global_text_color_8;
                    replayView.adNameText.setTextColor(SkinHelper.getColor(textColorRes));
                    replayView.replayText.setTextColor(SkinHelper.getColor(textColorRes));
                    replayView.replayIcon.setImageDrawable(SkinHelper.getDrawable(DrawableResources.ad_video_replay));
                }
                // Without an ad template the card is added without binding a download button.
                if (adTemplate == null) {
                    customReplayContainer.addView(replayView);
                    return;
                }
                AdButtonModel buttonModel = (AdButtonModel) adTemplate;
                String packageName = buttonModel.pkgName;
                if (adTemplate instanceof AdButtonModel) {
                    replayView.downloadButton.setCustomText(buttonModel.getModel().getCustomText());
                }
                BaseAppDownloadButton downloadButton = replayView.downloadButton;
                if (!replayView.isVideoFinished()) {
                    Objects.requireNonNull(replayView.adModel);
                }
                downloadButton.bindModel(buttonModel, true);
                // For an installed package, the button is updated with progress 100 and state 7
                // after the model is bound.
                if (AppStatusManager.INSTANCE.isInstalled(packageName)) {
                    replayView.downloadButton.updateState(packageName, 100, 7);
                }
                customReplayContainer.addView(replayView);
            }
        }
    }

    @Override
    public void onPlayFinished() {
        if (displayArea.getVisibility() != View.GONE) {
            displayArea.setVisibility(View.GONE);
        }
        if (hideScheduled) {
            showControls(true);
        } else {
            scheduleHide(false);
        }
    }
}
