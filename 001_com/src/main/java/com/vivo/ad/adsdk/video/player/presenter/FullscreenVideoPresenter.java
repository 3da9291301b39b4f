/*
 * Runs the full-screen video controller overlay. initViews binds the overlay views and wires the
 * buttons. After that, the player-state callbacks (onPreparing, onPlaying, onPaused, onStopped,
 * onCompleted, onError, onIdle) and the brightness, volume, seek and tap gestures switch those
 * views on and off. The fields topBarHidden, bottomBarHidden and seekingFlag, together with the
 * inherited hideScheduled, suspended and controlState, decide which bars and centre overlays
 * appear. Two runnables run on ThreadManager: clockRunnable redraws the clock once a second from
 * bindVideo onward, and hideRunnable closes the gesture display. onDetach and release remove both.
 * Most methods use the view fields without null checks, so initViews must run first.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.AnimResources;
import com.vivo.ad.adsdk.ColorResources;
import com.vivo.ad.adsdk.DimenResourceIds;
import com.vivo.ad.adsdk.DrawableResources;
import com.vivo.ad.adsdk.LayoutIds;
import com.vivo.ad.adsdk.StringIds;
import com.vivo.ad.adsdk.AdEnvironment;
import com.vivo.ad.adsdk.expose.adinterface.AdExposeActions;
import com.vivo.ad.adsdk.uinet.AdUiStyle;
import com.vivo.ad.adsdk.uinet.VideoUiStyle;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.AdUiUtils;
import com.vivo.ad.adsdk.video.AdBrowserVideoPlayer;
import com.vivo.ad.adsdk.video.VideoPlayManager;
import com.vivo.ad.adsdk.video.player.BrowserVivoPlayerView;
import com.vivo.ad.adsdk.video.player.PlayerOptions;
import com.vivo.ad.adsdk.video.player.model.VideoData;
import com.vivo.ad.adsdk.video.player.model.VideoDataBase;
import com.vivo.ad.adsdk.video.player.utils.TimeFormatter;
import com.vivo.ad.adsdk.video.player.utils.VideoElementScaler;
import com.vivo.ad.adsdk.video.player.widget.FullscreenVideoControllerLayer;
import com.vivo.ad.adsdk.view.AdMaterialProgress;
import com.vivo.ad.adsdk.view.NoThemeSeekBar;
import com.vivo.vreader.common.utils.DeviceConfigurationManager;
import com.vivo.vreader.common.utils.FileUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.ThreadManager;

import com.qiniu.droid.qcrash.QCrashUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

/**
 * T is the video item type that both setVideoItem overloads and bindVideo cast incoming VideoData
 * to. The constructor registers this object as the gesture callback of the controller layer.
 */
public class FullscreenVideoPresenter<T extends VideoDataBase> extends SwitchTipsPresenter implements FullscreenVideoControllerLayer.GestureCallback, PresenterMarker {
    /**
     * Filled with videoItem.extra in bindVideo. Only onStopped and onError make it visible; every
     * other state callback here hides it.
     */
    public TextView rightDurationText;
    /** Whether the activity was in multi-window mode when the views were set up. */
    public boolean inMultiWindow;
    public ImageView playIcon;
    public TextView playText;
    public ImageView replayIcon;
    public TextView endTimeText;
    public TextView currentTimeText;
    public NoThemeSeekBar playSeekBar;
    public ProgressBar bottomProgress;
    public View spaceLine;
    public View lockView;
    public View shareView;
    public View volumeContainer;
    public View progressArea;
    public ImageView volumeIcon;
    public ProgressBar volumeProgress;
    public View brightnessContainer;
    public ImageView brightnessIcon;
    public ProgressBar brightnessProgress;
    public ImageView fullscreenIcon;
    public View bottomArea;
    public View lockStateContainer;
    public TextView lockStateText;
    public ImageView coverImage;
    public View titleAreaParent;
    public View titleArea;
    public TextView watchTimesText;
    public RelativeLayout mobileNetArea;
    public View mobileNetHintView;
    public View playArea;
    public View displayArea;
    public View nightCoverView;
    public View replayArea;
    public ViewGroup titleExtraArea;
    /**
     * Hidden by onPlaying, onPreparing and onError; no method in this class shows it.
     */
    public FrameLayout customReplayLayout;
    /**
     * Shown through updateLoadingVisibility, which delays showing and suppresses it while the
     * mobile-network hint is up.
     */
    public AdMaterialProgress loadingProgress;
    public View positionStateContainer;
    public ImageView positionStateIcon;
    public TextView positionStateText;
    public ProgressBar positionStateProgress;
    public ImageView batteryIcon;
    public TextView timeText;
    public ImageView networkIcon;
    /**
     * The constructor's view, cast to the layer type; setLocked writes consumeAllTouches on it.
     */
    public FullscreenVideoControllerLayer controllerLayer;
    public TextView fullscreenTitleView;

    /**
     * Id of the hint layout last inflated into mobileNetArea. It starts at 0, so the first
     * updateNetworkLayout call always inflates; later calls with the same id return before
     * rebinding anything.
     */
    public int networkHintLayoutId = 0;

    /**
     * Last scale applied by onLayoutChange. It starts at 0, so the first non-zero scale from
     * VideoElementScaler is always applied.
     */
    public float lastScale = 0.0f;

    /**
     * Set by onError after it makes the share button, divider, network icon, battery icon and
     * clock invisible. hideTopBar calls showTopBarItems to restore them and clear this flag;
     * onPaused also reads it to choose a delayed hide.
     */
    public boolean topBarHidden = false;
    /**
     * Set by onError after it makes the fullscreen button invisible. hideBottomBar calls
     * showBottomBarItems to restore the button and clear the flag.
     */
    public boolean bottomBarHidden = false;
    /**
     * Set by showSeekProgress and cleared by hideDisplayArea. While it is true, setProgressInfo
     * does not overwrite the current time or the seek bar position, so playback updates cannot
     * override the position being dragged to.
     */
    public boolean seekingFlag = false;

    /**
     * Closes the centre gesture display. setLocked posts it 2 s after a lock change. It uses the
     * same branching as hideDisplayArea but leaves seekingFlag untouched.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            FullscreenVideoPresenter.this.displayArea.setVisibility(View.GONE);
            if (FullscreenVideoPresenter.this.hideScheduled) {
                FullscreenVideoPresenter.this.showControls(true);
            } else {
                FullscreenVideoPresenter.this.scheduleHide(false);
            }
        }
    };
    /**
     * Visible only when showProgress decides capture is supported. updateProgress, onError and the
     * capture flow hide it.
     */
    public ImageView captureGifView;
    /**
     * Created lazily on the first capture click and then passed to the start, cancel, reset and
     * release calls of the ad actions. onDetach releases it and sets it to null, so the next click
     * creates a fresh one.
     */
    public Object captureGifObject;
    /**
     * Container for the layout type supplied by the network client. inflateTryFreeLayout fills and
     * shows it only on a mobile connection while nothing is playing.
     */
    public FrameLayout tryFreeDataLayout;

    // 用于更新视频播放界面上的时间
    public Runnable clockRunnable = new Runnable() {
        @Override
        public void run() {
            if (FullscreenVideoPresenter.this.timeText != null) {
                Context context = FullscreenVideoPresenter.this.context;
                String language = Locale.getDefault().getLanguage();
                // Uses "HH:mm" when the system uses 24-hour time. Otherwise, a default language of
                // "zh" puts the AM/PM marker before the time ("aa h:mm"), and other languages put
                // it after, as in "9:05 PM" from "h:mm aa".
                FullscreenVideoPresenter.this.timeText.setText(DateFormat.is24HourFormat(context) ? new SimpleDateFormat("HH:mm").format(new Date()) : ("zh".endsWith(language) ? new SimpleDateFormat("aa h:mm").format(new Date()) : new SimpleDateFormat("h:mm aa").format(new Date())));
            }
            // Reposts itself every 1000 ms under callbackToken, so the clock keeps ticking until
            // removeCallbacks in bindVideo, onDetach or release breaks the chain.
            ThreadManager.getInstance().postWithTokenDelayed(FullscreenVideoPresenter.this.clockRunnable, FullscreenVideoPresenter.this.callbackToken, 1000L);
        }
    };

    /**
     * controllerLayerView must be a FullscreenVideoControllerLayer; any other view makes the cast
     * below throw ClassCastException.
     */
    public FullscreenVideoPresenter(View controllerLayerView, VideoPresenterHost playerContext) {
        super(controllerLayerView, playerContext);

        this.controllerLayer = (FullscreenVideoControllerLayer) controllerLayerView;
        // From here on, gestures on the layer are delivered to this presenter.
        this.controllerLayer.setVideoControllerGestureCallback(this);
    }

    /**
     * Does nothing unless progressArea is visible. Without animation it hides the bar at once.
     * With animation it slides the bar down and hides it when the slide ends. Both paths restore
     * the fullscreen button if onError had hidden it, so the error look ends the next time the bar
     * hides.
     */
    public final void hideBottomBar(boolean animate) {
        if (progressArea.getVisibility() == View.VISIBLE) {
            if (!animate) {
                progressArea.setVisibility(View.GONE);
                if (bottomBarHidden) {
                    showBottomBarItems();
                }
            } else {
                // Stops any earlier slide on the same view so two animations never fight over
                // progressArea.
                if (progressArea.getAnimation() != null) {
                    progressArea.getAnimation().cancel();
                }
                Animation animation
                        = AnimationUtils.loadAnimation(context, AnimResources.bottom_sheet_slide_down);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Visibility changes only at the end, so the bar stays drawn while it
                        // slides out.
                        progressArea.setVisibility(View.GONE);
                        if (bottomBarHidden) {
                            showBottomBarItems();
                        }
                    }

                });
                progressArea.startAnimation(animation);
            }
        }
    }

    /**
     * Registered on the root in initViews. VideoElementScaler derives a scale from the view's left
     * and right edges. Only when that scale differs from lastScale are the five overlay views
     * rescaled and the watch-count font reset. For example, if the dimension resolves to 40 px,
     * scale 0.5 gives 20 px.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        float newScale = VideoElementScaler.scaleElement(v, left, right);
        // An exact float comparison, so repeated layout passes at the same width skip all the
        // rescaling work.
        if (newScale != lastScale) {
            lastScale = newScale;
            if (watchTimesText != null) {
                // 观看人数
                watchTimesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.watchTimesText.getResources().getDimensionPixelSize(DimenResourceIds.global_font_size_48) * newScale);
            }

            playArea.setScaleX(newScale);
            playArea.setScaleY(newScale);

            displayArea.setScaleX(newScale);
            displayArea.setScaleY(newScale);

            mobileNetHintView.setScaleX(newScale);
            mobileNetHintView.setScaleY(newScale);

            replayArea.setScaleX(newScale);
            replayArea.setScaleY(newScale);

            lockView.setScaleX(newScale);
            lockView.setScaleY(newScale);
        }
    }

    /**
     * Inflates the mobile-network hint into networkLayout, but only when the chosen layout id
     * differs from networkHintLayoutId. After inflating it rebinds the hint views, styles the
     * text, wires the open-video button and calls bindSwitchTips. A call with an unchanged id
     * returns without touching any view.
     */
    public final void updateNetworkLayout(RelativeLayout networkLayout) {
        AdUiStyle uiStyle = QCrashUtils.initNetClient();
        int layoutId;
        if (VideoPlayManager.getInstance().isPlaying()) {
            layoutId = LayoutIds.video_network_change_hint;
        } else {
            // Throws NullPointerException if the network client has no UI style when nothing is
            // playing.
            Objects.requireNonNull(uiStyle);
            layoutId = LayoutIds.video_network_change_hint;
        }
        boolean isInflate = false;
        if (layoutId != 0 && layoutId != networkHintLayoutId) {
            networkHintLayoutId = layoutId;
            // Clears the previous hint first so mobileNetArea never holds two inflated layouts.
            networkLayout.removeAllViews();
            View.inflate(context, networkHintLayoutId, networkLayout);
            isInflate = true;
        }
        if (!isInflate) {
            return;
        }
        // The old hint view was removed with the layout, so the field must point at the new one;
        // onLayoutChange scales whatever this field references.
        mobileNetHintView = findView(AdsdkResourceIds.video_mobile_net_hint);
        TextView netTextView = (TextView) findView(AdsdkResourceIds.video_net_text);
        if (netTextView != null) {
            netTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(DimenResourceIds.video_networkchange_text_size));
            netTextView.setTextColor(context.getResources().getColor(
                    ColorResources.video_networkchange_text_color));
        }
        TextView netOpenVideoView = (TextView) findView(AdsdkResourceIds.video_net_open_video);
        if (netOpenVideoView != null) {
            netOpenVideoView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Hides the hint, which also recalculates the loading spinner, then closes the
                    // switch tips and brings the controls back.
                    setNetworkVisibility(View.GONE);
                    onCloseSwitchTips();
                    showControls(true);
                }
            });
            netOpenVideoView.setTextColor(context.getResources().getColor(ColorResources.video_networkchange_open_color));
            netOpenVideoView.setBackground(context.getResources().getDrawable(DrawableResources.net_black_bg_tip_btn_bg));
        }
        bindSwitchTips();
    }

    /**
     * Hides the network hint when the UI style is a VideoUiStyle or the client is disabled;
     * otherwise it inflates and shows the hint. It then refreshes the try-free layout and the
     * status icon.
     */
    @Override
    public void updateNetworkState() {
        AdUiStyle uiStyle = QCrashUtils.initNetClient();
        // Throws NullPointerException when the network client returns no style, before any view
        // changes.
        Objects.requireNonNull(uiStyle);
        if (uiStyle instanceof VideoUiStyle || !QCrashUtils.initNetClient().isEnabled()) {
            AdLog.d("FSVideoCVPresenter", "updateNetworkState: gone");
            this.setNetworkVisibility(View.GONE);
        } else {
            this.updateNetworkLayout(mobileNetArea);
            AdLog.d("FSVideoCVPresenter", "updateNetworkState: visible");
            this.setNetworkVisibility(View.VISIBLE);
        }
        inflateTryFreeLayout();
        boolean isWifiConnected = NetworkUtilities.isWifiConnected(context);
        boolean isMobileConnected = NetworkUtilities.isMobileNetworkConnected(context);
        // Wi-Fi is checked first, so when both connections report true the Wi-Fi icon wins; with
        // neither connection the icon is removed.
        if (!isWifiConnected) {
            if (!isMobileConnected) {
                networkIcon.setVisibility(View.GONE);
                return;
            }
            networkIcon.setVisibility(View.VISIBLE);
            networkIcon.setImageResource(DrawableResources.video_mobile);
            return;
        }
        networkIcon.setVisibility(View.VISIBLE);
        networkIcon.setImageResource(DrawableResources.video_wifi);
    }

    /**
     * When charging, shows the charging icon and sets no level. Otherwise the battery drawable
     * gets percent as its level, so a level-aware drawable draws the fill from that raw value. The
     * null check covers an icon id that yields no drawable.
     */
    @Override
    public void updateBatteryIcon(boolean charging, int percent) {
        if (charging) {
            batteryIcon.setImageResource(AdEnvironment.getAdActions().getChargingBatteryIcon());
        } else {
            batteryIcon.setImageResource(AdEnvironment.getAdActions().getBatteryIcon());
            if (batteryIcon.getDrawable() != null) {
                batteryIcon.getDrawable().setLevel(percent);
            }
        }
    }

    /**
     * Binds every overlay view by id and attaches click handlers that forward to the
     * AdBrowserVideoPlayer host. It also shows the guide overlay when its stored flag is set and
     * performs the first inflation of the network hint and try-free layouts. Other methods rely on
     * the fields assigned here.
     */
    @Override
    public void initViews(View root) {
        // Without this listener, onLayoutChange never runs and the overlays keep their unscaled
        // size.
        root.addOnLayoutChangeListener(this);

        coverImage = (ImageView) findView(AdsdkResourceIds.video_cover_area);

        titleAreaParent = findView(AdsdkResourceIds.title_area_parent_layout);
        titleArea = findView(AdsdkResourceIds.video_title_area);
        bottomArea = findView(AdsdkResourceIds.video_bottom_area);
        watchTimesText = (TextView) findView(AdsdkResourceIds.video_watch_times);
        playArea = findView(AdsdkResourceIds.video_play_area);
        displayArea = findView(AdsdkResourceIds.video_display_area);
        progressArea = findView(AdsdkResourceIds.video_progress_area);
        bottomProgress = (ProgressBar) findView(AdsdkResourceIds.video_bottom_progress_area);

        mobileNetArea = (RelativeLayout) findView(AdsdkResourceIds.video_mobile_net_area);
        mobileNetHintView = findView(AdsdkResourceIds.video_mobile_net_hint);

        rightDurationText = (TextView) findView(AdsdkResourceIds.video_right_duration);
        playIcon = (ImageView) findView(AdsdkResourceIds.video_play);
        replayArea = findView(AdsdkResourceIds.video_replay_area);
        replayIcon = (ImageView) findView(AdsdkResourceIds.video_replay);
        
        TextView replayText = (TextView) findView(AdsdkResourceIds.video_replay_text);

        loadingProgress = (AdMaterialProgress) findView(AdsdkResourceIds.video_loading_progress);

        playText = (TextView) findView(AdsdkResourceIds.video_play_text);

        currentTimeText = (TextView) findView(AdsdkResourceIds.video_time_current);
        playSeekBar = (NoThemeSeekBar) findView(AdsdkResourceIds.video_play_progress);
        endTimeText = (TextView) findView(AdsdkResourceIds.video_end_time);

        positionStateContainer = findView(AdsdkResourceIds.layout_position_state_container);
        positionStateIcon = (ImageView) findView(AdsdkResourceIds.iv_position_state);
        positionStateText = (TextView) findView(AdsdkResourceIds.tv_position_state);
        positionStateProgress = (ProgressBar) findView(AdsdkResourceIds.pb_position_state);

        volumeContainer = findView(AdsdkResourceIds.gesture_volume_container);
        volumeIcon = (ImageView) findView(AdsdkResourceIds.iv_volume_icon);
        volumeProgress = (ProgressBar) findView(AdsdkResourceIds.pb_volume);

        brightnessContainer = findView(AdsdkResourceIds.gesture_bright_container);
        brightnessIcon = (ImageView) findView(AdsdkResourceIds.iv_bright_icon);
        brightnessProgress = (ProgressBar) findView(AdsdkResourceIds.pb_bright);

        lockStateContainer = findView(AdsdkResourceIds.layout_lock_state_container);
        lockStateText = (TextView) findView(AdsdkResourceIds.tv_lock_state);

        shareView = findView(AdsdkResourceIds.video_share);
        spaceLine = findView(AdsdkResourceIds.space_line);
        networkIcon = (ImageView) findView(AdsdkResourceIds.video_network);
        batteryIcon = (ImageView) findView(AdsdkResourceIds.video_battery);
        timeText = (TextView) findView(AdsdkResourceIds.video_time);

        fullscreenIcon = (ImageView) findView(AdsdkResourceIds.play_fullscreen);
        nightCoverView = findView(AdsdkResourceIds.video_night_cover_in_controller);
        customReplayLayout = (FrameLayout) findView(AdsdkResourceIds.video_custom_replay_fl);
        lockView = findView(AdsdkResourceIds.video_lock);
        titleExtraArea = (ViewGroup) findView(AdsdkResourceIds.video_title_extra_area);
        fullscreenTitleView = (TextView) findView(AdsdkResourceIds.video_fullscreen_title);
        tryFreeDataLayout = (FrameLayout) findView(AdsdkResourceIds.try_free_data_layout);
        // A clickable root consumes touches that land on empty overlay space, so they do not fall
        // through to views behind it.
        root.setClickable(true);

        // 重播按钮
        replayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPlayButtonClick();
            }
        });

        // 全屏按钮
        fullscreenIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AdBrowserVideoPlayer) playerContext).switchToFullScreen();
            }
        });

        // 锁屏按钮
        lockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the pending hide before the lock state changes.
                scheduleHide(false);
                AdBrowserVideoPlayer playerContext = (AdBrowserVideoPlayer) FullscreenVideoPresenter.this.playerContext;
                // XOR with true flips the host's mAutoPlay flag, and the flipped value becomes the
                // lock state. For example, false becomes true, which locks; the next click
                // unlocks. setLocked runs on the host's active presenter, which may be a different
                // object from this one.
                boolean locked = playerContext.mAutoPlay ^= true;
                PlayerCallback playerCallback = playerContext.mActivePresenter;
                if (playerCallback != null) {
                    playerCallback.setLocked(locked);
                }
            }
        });

        // 返回按钮
        findView(AdsdkResourceIds.video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AdBrowserVideoPlayer adPlayerContext = ((AdBrowserVideoPlayer) playerContext);

                // Only play mode 1 leaves full screen through the back button; in any other mode
                // the click does nothing.
                if (AdSdkUtils.getPlayMode(adPlayerContext.mVideoItem) == 1) {
                    adPlayerContext.switchToSmallScreen();
                }
            }
        });

        // 分享按钮
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdBrowserVideoPlayer adPlayerContext = (AdBrowserVideoPlayer) playerContext;
                // Sharing applies only to play mode 1; other modes just log and return.
                if (AdSdkUtils.getPlayMode(adPlayerContext.mVideoItem) != 1) {
                    AdLog.e("Video.AdBrowserVideoPlayer", "not video net data ,no share.");
                } else {
                    PlayerOptions playOptions = adPlayerContext.mPlayOptions;
                    if (playOptions != null) {
                        int playState = adPlayerContext.mVideoItem.retryCount;
                        // Pauses the player before opening the share sheet when play options exist
                        // and the item's retryCount is 0, 1 or 2.
                        if (playState == 0 || playState == 1 || playState == 2) {
                            adPlayerContext.pause(0);
                        }
                    }
                    // Share data is built once per host and reused on later share clicks.
                    if (adPlayerContext.shareData == null) {
                        adPlayerContext.shareData = AdEnvironment.getAdActions().createShareData(adPlayerContext.mVideoItem);
                    }
                    Bundle bundle = new Bundle();
                    // Flags ask the share action for a video share without the mini-program
                    // variant.
                    bundle.putBoolean("share_video", true);
                    bundle.putBoolean("share_video_mini_program", false);
                    AdEnvironment.getAdActions().share(adPlayerContext.shareData, bundle, adPlayerContext.mVideoItem);
                }
            }
        });

        View netBackView = findView(AdsdkResourceIds.video_net_back);
        // This button may be absent from the layout, so the listener is attached only when it is
        // found.
        if (netBackView != null) {
            netBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AdBrowserVideoPlayer) playerContext).onMobileNetContinueClicked();
                }
            });
        }

        // 渲染视频播放引导图层
        if (AdEnvironment.getAdActions().getBoolean("video_guide_value")) {
            final View firstView = findView(AdsdkResourceIds.video_guide_first);
            final View secondView = findView(AdsdkResourceIds.video_guide_second);
            firstView.setVisibility(View.VISIBLE);
            firstView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    secondView.setVisibility(View.VISIBLE);
                    firstView.setVisibility(View.GONE);
                }
            });
            secondView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    secondView.setVisibility(View.GONE);
                    Context guideContext = FullscreenVideoPresenter.this.context;
                    AdEnvironment.getAdActions().putBoolean("video_guide_value", false);
                }
            });
        }

        inflateTryFreeLayout();

        ((TextView) findView(AdsdkResourceIds.video_net_text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(
                DimenResourceIds.video_networkchange_text_size));

        fullscreenIcon.setImageResource(DrawableResources.adsdk_video_exitfullscreen);
        progressArea.setBackground(context.getResources().getDrawable(DrawableResources.video_control_bg));

        // The seek bar runs on a 0 to 1000 scale. showSeekProgress converts positions to it; for
        // example, 30 s of 120 s becomes 250.
        playSeekBar.setMax(1000);
        // networkHintLayoutId is still 0 here, so this call inflates the hint layout for the first
        // time.
        updateNetworkLayout(mobileNetArea);

        titleArea.setClickable(true);

        // 录屏按钮
        captureGifView = (ImageView) findView(AdsdkResourceIds.capture_gif);
        // If controlState is 4 and the item's retryCount is 4, playback resumes first. Next, the
        // capture object is created once, named after the title, and capture starts. Finally the
        // controls begin hiding and an event is reported, with pendant_version added only in full
        // screen.
        captureGifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (controlState == 4) {
                    VideoPresenterHost localPlayerContext = playerContext;
                    if (localPlayerContext != null) {
                        AdBrowserVideoPlayer adPlayerContext = (AdBrowserVideoPlayer) localPlayerContext;
                        VideoData videoData = adPlayerContext.mVideoItem;
                        if (videoData != null && videoData.retryCount == 4) {
                            adPlayerContext.resume();
                        }
                    }
                }

                if (captureGifObject == null) {
                    // The current time in milliseconds is the default name, used when the title
                    // view is missing or empty.
                    String fileName = String.valueOf(System.currentTimeMillis());
                    if (fullscreenTitleView != null && !TextUtils.isEmpty(fullscreenTitleView.getText())) {
                        // Cleans the title into a file name. An empty result falls back to the
                        // time, and anything longer than 250 characters is cut; for example, a
                        // 300-character title keeps its first 250.
                        fileName = FileUtils.getValidFileName(fullscreenTitleView.getText().toString());
                        if (TextUtils.isEmpty(fileName)) {
                            fileName = String.valueOf(System.currentTimeMillis());
                        }
                        if (fileName.length() > 250) {
                            fileName = fileName.substring(0, 250);
                        }
                    }
                    AdExposeActions adActions = AdEnvironment.getAdActions();
                    captureGifObject = adActions.createPresenter(context, FullscreenVideoPresenter.this, fileName);
                }

                AdEnvironment.getAdActions().startCapture(captureGifObject);

                scheduleHide(false);
                HashMap<String, String> reportParams = new HashMap<>();
                reportParams.put("source", "1");
                if (fullScreen) {
                    reportParams.put("pendant_version", String.valueOf(AdEnvironment.getAdActions().getPendantVersion()));
                }
                AdEnvironment.getReporter().reportEvent("078|001|01|216", reportParams);
            }
        });

        // Records multi-window mode only when the context is an Activity; otherwise inMultiWindow
        // stays false.
        if (context instanceof Activity) {
            inMultiWindow = ((Activity) context).isInMultiWindowMode();
        }
    }

    /**
     * Shows the try-free layout only on a mobile connection while nothing is playing and when the
     * client supplies a non-zero layout type. It re-inflates on every call after clearing old
     * children, unlike updateNetworkLayout, which caches the id.
     */
    public final void inflateTryFreeLayout() {
        if (NetworkUtilities.isMobileNetworkConnected(context) && !VideoPlayManager.getInstance().isPlaying()) {
            int layoutId = QCrashUtils.initNetClient().getLayoutType();
            if (layoutId != 0) {
                tryFreeDataLayout.removeAllViews();
                View.inflate(context, layoutId, tryFreeDataLayout);
                tryFreeDataLayout.setVisibility(View.VISIBLE);
                // Making the container clickable stops taps on it from reaching the controller
                // layer underneath.
                tryFreeDataLayout.setClickable(true);
            } else {
                tryFreeDataLayout.setVisibility(View.GONE);
            }
        } else {
            tryFreeDataLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Ends a gesture display. Clearing seekingFlag first lets setProgressInfo resume moving the
     * seek bar. Afterwards it shows the controls when hideScheduled is set and calls
     * scheduleHide(false) otherwise.
     */
    @Override
    public void hideDisplayArea() {
        seekingFlag = false;
        if (displayArea.getVisibility() != View.GONE) {
            displayArea.setVisibility(View.GONE);
        }
        if (hideScheduled) {
            showControls(true);
        } else {
            scheduleHide(false);
        }
    }

    @Override
    public void onProgressUpdate(long currentTime, long duration) {
    }

    /**
     * Reports whether the capture object is still capturing; the playback state plays no part.
     */
    @Override
    public boolean isCompleted() {
        return AdEnvironment.getAdActions().isCapturing(captureGifObject);
    }

    /**
     * Adjusts the overlay for the given state code. Codes 0, 1, 101 and 102 only set the play
     * button's accessibility text. Codes 2 and 3 slide out whichever bars are showing and differ
     * in the play area and its description. Code 4 hides both bars unconditionally. For every
     * code, including unknown ones, the navigation bar is then hidden outside multi-window mode,
     * and the lock and GIF buttons disappear.
     */
    @Override
    public void updateProgress(final int state) {
        switch (state) {
            case 0:
            case 1:
                playIcon.setContentDescription(context.getResources().getString(StringIds.talkback_play));
                break;
            case 2:
                if (!bottomBarHidden) {
                    hideBottomBar(true);
                }
                if (!topBarHidden) {
                    hideTopBar(true);
                }
                if (titleAreaParent != null) {
                    titleAreaParent.setVisibility(View.GONE);
                    watchTimesText.setVisibility(View.GONE);
                }
                bottomProgress.setVisibility(View.GONE);
                playArea.setVisibility(View.VISIBLE);
                break;
            case 3:
                if (!bottomBarHidden) {
                    hideBottomBar(true);
                }
                if (!topBarHidden) {
                    hideTopBar(true);
                }
                if (titleAreaParent != null) {
                    titleAreaParent.setVisibility(View.GONE);
                    watchTimesText.setVisibility(View.GONE);
                }
                bottomProgress.setVisibility(View.GONE);
                playArea.setVisibility(View.GONE);
                playIcon.setContentDescription(context.getResources().getString(StringIds.talkback_pause));
                break;
            // No flag checks are needed here because hideTopBar and hideBottomBar already return
            // early when their views are not visible.
            case 4:
                hideTopBar(true);
                hideBottomBar(true);
                if (titleAreaParent != null) {
                    titleAreaParent.setVisibility(View.GONE);
                    watchTimesText.setVisibility(View.GONE);
                }
                bottomProgress.setVisibility(View.GONE);
                playIcon.setContentDescription(context.getResources().getString(StringIds.talkback_play));
                // The play area and the gesture display share the centre of the screen, so only
                // one of them is shown.
                if (displayArea.getVisibility() == View.VISIBLE) {
                    playArea.setVisibility(View.GONE);
                } else {
                    playArea.setVisibility(View.VISIBLE);
                }
                break;
            case 101:
            case 102:
                playIcon.setContentDescription(context.getResources().getString(StringIds.talkback_play));
                break;
        }
        // 非多窗口模式下隐藏NavigationBar
        if (AdUiUtils.hasNavigationBar() && !NetworkUtilities.isInMultiWindowMode(context)) {
            AdUiUtils.hideNavigationBar(context);
        }
        // 隐藏锁屏按钮和抓gif按钮
        lockView.setVisibility(View.GONE);
        captureGifView.setVisibility(View.GONE);
    }

    /**
     * Acts only for states 2, 3 and 4. When shouldShowControls allows it, the top items are
     * restored and titleArea is made visible; otherwise the top bar slides out. The bottom bar
     * always slides in. The GIF button appears only on a TextureView surface when total memory is
     * 0 (unknown) or at least 2048: 1536 hides it, while 0 and 4096 show it.
     */
    @Override
    public void showProgress(int state) {
        if (state == 2 || state == 3 || state == 4) {
            boolean shouldShowControls = shouldShowControls(state);
            boolean showCapture = true;
            if (shouldShowControls) {
                if (topBarHidden) {
                    showTopBarItems();
                }
                hideTitleArea();
            } else {
                hideTopBar(true);
            }
            if (titleAreaParent != null) {
                titleAreaParent.setVisibility(shouldShowControls(state) ? View.VISIBLE : View.GONE);
                watchTimesText.setVisibility(View.GONE);
            }

            if (bottomBarHidden) {
                showBottomBarItems();
            }
            showBottomBar(true);
            bottomProgress.setVisibility(View.GONE);
            if (displayArea.getVisibility() == View.VISIBLE) {
                playArea.setVisibility(View.GONE);
            } else {
                playArea.setVisibility(View.VISIBLE);
            }

            rightDurationText.setVisibility(View.GONE);
            // With no host, the code falls through to the final line and the GIF button is hidden.
            VideoPresenterHost localPlayerContext = this.playerContext;
            if (localPlayerContext != null) {
                BrowserVivoPlayerView vivoPlayerView = ((AdBrowserVideoPlayer) localPlayerContext).mVivoPlayerView;
                // 仅TextureView播放且内存未知或不小于2048MB时显示截取gif按钮
                if (vivoPlayerView != null && vivoPlayerView.playerSurface instanceof TextureView) {
                    int memory = DeviceConfigurationManager.getInstance().totalMemory.get();
                    if (memory != 0 && memory < 2048) {
                        showCapture = false;
                    }
                } else {
                    showCapture = false;
                }
                if (showCapture) {
                    captureGifView.setVisibility(View.VISIBLE);
                    HashMap<String, String> reportEntityParams = new HashMap<>();
                    reportEntityParams.put("source", "1");
                    if (fullScreen) {
                        reportEntityParams.put("pendant_version", String.valueOf(AdEnvironment.getAdActions().getPendantVersion()));
                    }
                    // The exposure event is reported only when the GIF button is actually shown;
                    // the early return skips the hide below.
                    AdEnvironment.getReporter().reportEvent("078|001|02|216", reportEntityParams);
                    return;
                }
            }
            captureGifView.setVisibility(View.GONE);
        }
    }

    @Override
    public TextView getTitleView() {
        return fullscreenTitleView;
    }

    @Override
    public SeekBar getSeekBar() {
        return playSeekBar;
    }

    @Override
    public ImageView getCoverView() {
        return coverImage;
    }

    @Override
    public void setVideoItem(VideoData videoItem) {
        // An unchecked cast to T; the call reaches the typed overload below, which handles a null
        // item.
        setVideoItem((T) (VideoDataBase) videoItem);
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        fullScreen = isFullScreen;
    }

    @Override
    public View getActionView() {
        return playIcon;
    }

    /**
     * Shows the play area and hides the replay, duration, bottom and custom replay views. The
     * loading spinner only appears 500 ms later, and only if controlState is still 1 or 2 by then.
     * playText ends up hidden.
     */
    @Override
    public void onPlaying() {
        playArea.setVisibility(View.VISIBLE);
        replayArea.setVisibility(View.GONE);
        updateLoadingVisibility(View.VISIBLE);
        playText.setVisibility(View.VISIBLE);
        rightDurationText.setVisibility(View.GONE);
        bottomArea.setVisibility(View.GONE);
        customReplayLayout.setVisibility(View.GONE);
        if (titleExtraArea.getVisibility() != View.VISIBLE) {
            titleExtraArea.setVisibility(View.VISIBLE);
        }
        playText.setVisibility(View.GONE);
        StringBuilder formatBuilder = TimeFormatter.builder;
        new Random().nextInt(80);
        if (loadingProgress.getVisibility() == View.VISIBLE) {
            playText.setVisibility(View.GONE);
        }
        setNightCover(false);
    }

    /**
     * Hides the cover. Each bar is then handled the same way: when controls may show and
     * isPlayingInFullscreen holds, the bar is shown; when topBarHidden is set, it hides after 3 s;
     * otherwise it hides at once. The play area follows hideScheduled, and the play button shows
     * the pause image.
     */
    @Override
    public void onPaused() {
        int state = this.controlState;
        coverImage.setVisibility(View.GONE);
        if (shouldShowControls(state) && isPlayingInFullscreen()) {
            hideTitleArea();
        } else if (topBarHidden) {
            ThreadManager.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideTopBar(true);
                }
            }, 3000L);
        } else {
            hideTopBar(true);
        }
        if (titleAreaParent != null) {
            titleAreaParent.setVisibility(shouldShowControls(state) && isPlayingInFullscreen() ? View.VISIBLE : View.GONE);
            watchTimesText.setVisibility(View.GONE);
        }
        playArea.setVisibility(hideScheduled ? View.VISIBLE : View.GONE);
        if (isPlayingInFullscreen()) {
            showBottomBar(true);
        } else if (topBarHidden) {
            ThreadManager.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideBottomBar(true);
                }
            }, 3000L);
        } else {
            hideBottomBar(true);
        }
        bottomProgress.setVisibility(View.GONE);
        rightDurationText.setVisibility(View.GONE);
        bottomArea.setVisibility(View.GONE);
        replayArea.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        playIcon.setVisibility(View.VISIBLE);
        playIcon.setImageResource(DrawableResources.video_pause_full);
        playText.setVisibility(View.INVISIBLE);
        if (titleExtraArea.getVisibility() != View.VISIBLE) {
            titleExtraArea.setVisibility(View.VISIBLE);
        }
        setNightCover(false);
    }

    /**
     * Shows the cover, the play button from the network client, the bottom area and the duration.
     * It hides the bottom bar and the loading spinner. The title and watch-count views appear only
     * when shouldShowControls allows.
     */
    @Override
    public void onStopped() {
        int state = this.controlState;
        coverImage.setVisibility(View.VISIBLE);
        if (shouldShowControls(state)) {
            hideTitleArea();
        } else {
            hideTopBar(true);
        }
        if (titleAreaParent != null) {
            titleAreaParent.setVisibility(shouldShowControls(state) ? View.VISIBLE : View.GONE);
            watchTimesText.setVisibility(shouldShowControls(state) ? View.VISIBLE : View.GONE);
        }
        playArea.setVisibility(View.VISIBLE);
        hideBottomBar(true);
        bottomProgress.setVisibility(View.GONE);
        bottomArea.setVisibility(View.VISIBLE);
        rightDurationText.setVisibility(View.VISIBLE);
        replayArea.setVisibility(View.GONE);
        playIcon.setVisibility(View.VISIBLE);
        playIcon.setImageResource(QCrashUtils.initNetClient().getPlayButtonResId(true));
        playText.setVisibility(View.INVISIBLE);
        loadingProgress.setVisibility(View.GONE);
        if (titleExtraArea.getVisibility() != View.VISIBLE) {
            titleExtraArea.setVisibility(View.VISIBLE);
        }
        setNightCover(false);
    }

    @Override
    public void onFullscreenChanged(boolean isFullScreen) {
        super.onFullscreenChanged(isFullScreen);
    }

    /**
     * Restores the play button with the network client's image and hides duration, loading and
     * replay, so completion looks like a stopped video without the cover changes.
     */
    @Override
    public void onCompleted() {
        playArea.setVisibility(View.VISIBLE);
        rightDurationText.setVisibility(View.GONE);
        bottomArea.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        playIcon.setVisibility(View.VISIBLE);
        playIcon.setImageResource(QCrashUtils.initNetClient().getPlayButtonResId(true));
        playText.setVisibility(View.INVISIBLE);
        replayArea.setVisibility(View.GONE);
        if (titleExtraArea.getVisibility() != View.VISIBLE) {
            titleExtraArea.setVisibility(View.VISIBLE);
        }
        setNightCover(false);
    }

    /**
     * Changes only the title extra area, the cover and the dark cover; every other view keeps its
     * current state.
     */
    @Override
    public void onIdle() {
        if (titleExtraArea.getVisibility() != View.VISIBLE) {
            titleExtraArea.setVisibility(View.VISIBLE);
        }
        coverImage.setVisibility(View.VISIBLE);
        setNightCover(false);
    }

    /**
     * Hides the play text only while the spinner is still visible. Otherwise it returns early, and
     * loadTimeMs is not used.
     */
    @Override
    public void onBufferingEnd(long loadTimeMs) {
        if (loadingProgress.getVisibility() != View.VISIBLE) {
            return;
        }
        playText.setVisibility(View.GONE);

    }

    /**
     * Removes both runnables so neither runs against a detached overlay. Releasing the capture
     * object and setting it to null makes the next capture click create a new one.
     */
    @Override
    public void onDetach(boolean isStop) {
        super.onDetach(isStop);
        displayArea.setVisibility(View.GONE);
        ThreadManager.getInstance().removeCallbacks(hideRunnable);
        ThreadManager.getInstance().removeCallbacks(clockRunnable);
        AdEnvironment.getAdActions().releaseCapture(captureGifObject);
        captureGifObject = null;

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Shows the cover and the play area but hides the play button. The spinner is requested
     * through updateLoadingVisibility, so it appears only if preparing lasts past 500 ms while the
     * state is 1 or 2.
     */
    @Override
    public void onPreparing() {
        int state = this.controlState;
        coverImage.setVisibility(View.VISIBLE);
        if (shouldShowControls(state)) {
            hideTitleArea();
        } else {
            hideTopBar(true);
        }
        if (titleAreaParent != null) {
            titleAreaParent.setVisibility(shouldShowControls(state) ? View.VISIBLE : View.GONE);
            watchTimesText.setVisibility(View.GONE);
        }
        playArea.setVisibility(View.VISIBLE);
        hideBottomBar(true);
        bottomProgress.setVisibility(View.GONE);
        rightDurationText.setVisibility(View.GONE);
        bottomArea.setVisibility(View.GONE);
        replayArea.setVisibility(View.GONE);
        updateLoadingVisibility(View.VISIBLE);
        playIcon.setVisibility(View.GONE);
        playText.setVisibility(View.INVISIBLE);
        customReplayLayout.setVisibility(View.GONE);
        if (titleExtraArea.getVisibility() != View.VISIBLE) {
            titleExtraArea.setVisibility(View.VISIBLE);
        }
        setNightCover(false);
    }

    @Override
    public void onStop() {
    }

    /**
     * Builds the error look: the replay area, the bottom area and the duration are shown, while
     * the play area, loading and gesture views are hidden. The top and bottom bars appear with
     * their items made invisible and the matching hidden flags set. Capture is cancelled and the
     * dark cover turns on.
     */
    @Override
    public void onError() {
        int state = this.controlState;
        bottomProgress.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);

        displayArea.setVisibility(View.GONE);

        customReplayLayout.setVisibility(View.GONE);

        if (shouldShowControls(state)) {
            hideTitleArea();
        } else {
            hideTopBar(true);
        }
        if (titleAreaParent != null) {
            titleAreaParent.setVisibility(shouldShowControls(state) ? View.VISIBLE : View.GONE);
            watchTimesText.setVisibility(shouldShowControls(state) ? View.VISIBLE : View.GONE);
        }
        playArea.setVisibility(View.GONE);

        bottomArea.setVisibility(View.VISIBLE);
        rightDurationText.setVisibility(View.VISIBLE);
        replayArea.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.GONE);

        // With this flag set, the next hideTopBar call restores the top items through
        // showTopBarItems.
        topBarHidden = true;
        // INVISIBLE rather than GONE keeps each item's space, so the top bar's layout does not
        // shift when they return.
        shareView.setVisibility(View.INVISIBLE);
        spaceLine.setVisibility(View.INVISIBLE);
        networkIcon.setVisibility(View.INVISIBLE);
        batteryIcon.setVisibility(View.INVISIBLE);
        timeText.setVisibility(View.INVISIBLE);
        // Makes titleArea visible, so the top bar shows with only its remaining children.
        hideTitleArea();

        bottomBarHidden = true;
        fullscreenIcon.setVisibility(View.INVISIBLE);
        // Called after the flag is set, so hideBottomBar later knows to bring the fullscreen
        // button back.
        showBottomBar(true);

        if (titleExtraArea.getVisibility() == View.VISIBLE) {
            titleExtraArea.setVisibility(View.GONE);
        }
        if (lockView.getVisibility() == View.VISIBLE) {
            lockView.setVisibility(View.GONE);
        }
        if (captureGifView.getVisibility() == View.VISIBLE) {
            captureGifView.setVisibility(View.GONE);
        }

        AdEnvironment.getAdActions().cancelCapture(captureGifObject);
        setNightCover(true);
    }

    /**
     * When the device has a navigation bar, the player is not locked and not in multi-window mode,
     * it applies immersive layout flags to the decor view. The layout then stays full-size while
     * the navigation bar is hidden. It shows the lock button before the superclass shows the rest.
     */
    @Override
    public void showControls(boolean immediately) {
        if (AdUiUtils.hasNavigationBar() && !suspended && !NetworkUtilities.isInMultiWindowMode(context)) {
            Activity activity = QCrashUtils.getActivity(context);
            if (activity != null) {
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_IMMERSIVE);
                AdLog.i("NavigationBar", "NavigationBar show immersive");
            }
        }
        lockView.setVisibility(View.VISIBLE);
        super.showControls(immediately);
    }

    @Override
    public void onVideoClicked(PlayerOptions playOptions, VideoData videoData) {
        VideoDataBase videoDataBase = (VideoDataBase) videoData;
        // Only a missing playOptions has any effect, and that effect is a warning log.
        if (playOptions == null) {
            AdLog.w("FSVideoCVPresenter", "playOptions is null");
        }
    }


    @Override
    public void onBindItem(View view, VideoData videoData) {
        VideoDataBase videoDataBase = (VideoDataBase) videoData;
    }

    /**
     * Calls the superclass first, then hides the cover and routes the item through setVideoItem,
     * which may reset capture. It fills the duration and title texts. The clock chain is removed
     * before it is posted, so repeated binds never run two chains.
     */
    @Override
    public void bindVideo(VideoData videoItem) {
        super.bindVideo((T) videoItem);
        coverImage.setVisibility(View.GONE);
        setVideoItem((T) videoItem);
        rightDurationText.setText(videoItem.extra);
        if (fullscreenTitleView != null) {
            fullscreenTitleView.setText(videoItem.title);
        }
        ThreadManager.getInstance().removeCallbacks(clockRunnable);
        ThreadManager.getInstance().postToMainThread(clockRunnable);
    }

    /**
     * Returns false without a model. Otherwise controls are allowed while unlocked, and also when
     * locked if the state is 5. For example, locked in state 5 gives true, and locked in state 3
     * gives false.
     */
    public final boolean shouldShowControls(int controlState) {
        if (this.model == null) {
            return false;
        }
        return !suspended || controlState == 5;
    }

    /**
     * Cancels the pending hide so the display stays up during the gesture. Containers are switched
     * only when the display area was hidden, so the first gesture type in a visible period decides
     * which container shows. brightness goes from 0–100 to 0–1000, so 50 becomes 500.
     */
    @Override
    public void showBrightness(int brightness) {
        ThreadManager.getInstance().removeCallbacks(hideRunnable);
        if (displayArea.getVisibility() != View.VISIBLE) {
            displayArea.setVisibility(View.VISIBLE);
            brightnessContainer.setVisibility(View.VISIBLE);
            volumeContainer.setVisibility(View.GONE);
            lockStateContainer.setVisibility(View.GONE);
            positionStateContainer.setVisibility(View.GONE);
        }
        if (playArea.getVisibility() != View.GONE) {
            playArea.setVisibility(View.GONE);
        }
        brightnessIcon.setImageResource(DrawableResources.video_brightness);
        brightnessProgress.setProgress((int) ((brightness / 100F) * 1000F));
    }

    /**
     * Works like showBrightness but uses the volume container. A volume of 0 or below shows the
     * muted icon, and 25 maps to 250 on the 0–1000 bar.
     */
    @Override
    public void showVolume(int volume) {
        ThreadManager.getInstance().removeCallbacks(hideRunnable);
        if (displayArea.getVisibility() != View.VISIBLE) {
            displayArea.setVisibility(View.VISIBLE);
            brightnessContainer.setVisibility(View.GONE);
            volumeContainer.setVisibility(View.VISIBLE);
            lockStateContainer.setVisibility(View.GONE);
            positionStateContainer.setVisibility(View.GONE);
        }
        if (playArea.getVisibility() != View.GONE) {
            playArea.setVisibility(View.GONE);
        }

        volumeIcon.setImageResource(volume <= 0 ? DrawableResources.video_volume_close : DrawableResources.video_volume);
        volumeProgress.setProgress((int) ((volume / 100F) * 1000F));
    }

    /**
     * While a seek gesture is active, only the buffer, the end time and the thin bottom bar
     * update. The current time and the seek bar keep the dragged position set by showSeekProgress.
     */
    @Override
    public void setProgressInfo(int progress, int buffer, String currentTime, String endTime) {
        if (!seekingFlag) {
            currentTimeText.setText(currentTime);
            playSeekBar.setProgress(progress);
        }
        playSeekBar.setSecondaryProgress(buffer);
        endTimeText.setText(endTime);

        bottomProgress.setProgress(progress);
        bottomProgress.setSecondaryProgress(buffer);
    }

    /**
     * Only onError passes true; every other state callback turns the dark cover off.
     */
    public final void setNightCover(boolean nightCover) {
        if (nightCover) {
            nightCoverView.setVisibility(View.VISIBLE);
            nightCoverView.setBackgroundColor(context.getResources().getColor(
                    ColorResources.video_full_control_complete_cover));
        } else {
            nightCoverView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets seekingFlag before showing the position container so setProgressInfo stops moving the
     * seek bar. Progress is target / duration × 1000: 30000 of 120000 gives 250. A duration of 0
     * leaves progress at 0 and avoids dividing by zero. The seek bar and time label are written
     * here directly.
     */
    @Override
    public void showSeekProgress(boolean isForward, long targetPosition, long duration) {
        seekingFlag = true;
        ThreadManager.getInstance().removeCallbacks(hideRunnable);
        if (displayArea.getVisibility() != View.VISIBLE) {
            displayArea.setVisibility(View.VISIBLE);
            brightnessContainer.setVisibility(View.GONE);
            volumeContainer.setVisibility(View.GONE);
            lockStateContainer.setVisibility(View.GONE);
            positionStateContainer.setVisibility(View.VISIBLE);
        }
        if (playArea.getVisibility() != View.GONE) {
            playArea.setVisibility(View.GONE);
        }
        positionStateText.setText(TimeFormatter.formatProgressSpan(targetPosition, duration));

        if (isForward) {
            positionStateIcon.setImageResource(DrawableResources.video_display_forward_full);
        } else {
            positionStateIcon.setImageResource(DrawableResources.video_display_rewind_full);
        }
        int progress = 0;
        if (duration != 0) {
            progress = (int) (((float) targetPosition / duration) * 1000F);
        }
        positionStateProgress.setProgress(progress);

        playSeekBar.setProgress(progress);
        currentTimeText.setText(TimeFormatter.formatDuration(targetPosition));
    }

    /**
     * Stores the lock in suspended, which shouldShowControls and showControls read. It shows the
     * lock-state message in the centre display and swaps the lock button's background. When locked
     * it requests orientation code 14; when unlocked it requests sensor landscape and shows the
     * controls. The controller layer swallows every touch while locked, and the display closes
     * after 2 s.
     */
    @Override
    public void setLocked(boolean isLock) {
        suspended = isLock;
        Activity activity = AdSdkUtils.getActivity(context);
        if (displayArea.getVisibility() != View.VISIBLE) {
            displayArea.setVisibility(View.VISIBLE);
            brightnessContainer.setVisibility(View.GONE);
            volumeContainer.setVisibility(View.GONE);
            lockStateContainer.setVisibility(View.VISIBLE);
            positionStateContainer.setVisibility(View.GONE);
        }
        if (playArea.getVisibility() != View.GONE) {
            playArea.setVisibility(View.GONE);
        }
        if (isLock) {
            lockStateText.setText(context.getResources().getString(StringIds.video_lock_string));
            lockView.setBackgroundResource(DrawableResources.video_unlock);
            if (activity != null) {
                activity.setRequestedOrientation(14);
            }
        } else {
            lockStateText.setText(context.getResources().getString(StringIds.video_unlock_string));
            lockView.setBackgroundResource(DrawableResources.video_lock);
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            showControls(true);
        }
        // With this set, touches stay in the layer while locked, so brightness, volume and seek
        // gestures do not fire.
        controllerLayer.consumeAllTouches = isLock;
        // Removing before posting means repeated lock toggles leave a single pending hide, timed
        // from the latest toggle.
        ThreadManager.getInstance().removeCallbacks(hideRunnable);
        ThreadManager.getInstance().postDelayed(hideRunnable, 2000L);
    }

    @Override
    public void onDragged(boolean fling) {
    }

    /**
     * Ignores taps in state 5. Otherwise it toggles: with hideScheduled set it calls
     * scheduleHide(false), and without it the controls are shown.
     */
    public void onTouchTap(MotionEvent ev) {
        if (controlState == 5) {
            return;
        }
        if (hideScheduled) {
            scheduleHide(false);
        } else {
            showControls(true);
        }
    }

    /**
     * A null item is logged but still passed to the superclass. A non-null item with retryCount 4
     * resets an existing capture object before the superclass stores the item.
     */
    public void setVideoItem(T videoItem) {
        if (videoItem == null) {
            AdLog.e("FSVideoCVPresenter", "Type of video item is error.");
            super.setVideoItem(videoItem);
            return;
        }


        if (captureGifObject != null
                && videoItem.retryCount == 4) {
            AdEnvironment.getAdActions().resetCapture(captureGifObject);
        }

        super.setVideoItem(videoItem);
    }

    /**
     * Reports the tip exposure only on a change to VISIBLE when switchTipsView exists, so repeated
     * VISIBLE calls report once. The area's visibility is set before updateLoadingVisibility runs,
     * because that method reads it to suppress the spinner.
     */
    public final void setNetworkVisibility(int visibility) {
        if (visibility != mobileNetArea.getVisibility() && visibility == View.VISIBLE && switchTipsView != null) {
            AdEnvironment.getAdActions().reportNetworkTipShown(currentItem);
        }
        mobileNetArea.setVisibility(visibility);
        int state = this.controlState;
        if (state == 1 || state == 2) {
            updateLoadingVisibility(View.VISIBLE);
        } else {
            updateLoadingVisibility(View.GONE);
        }
    }

    /**
     * Each item is checked for null because the method can run before initViews or with layouts
     * that omit an item. Clearing topBarHidden ends the error look for the top bar.
     */
    public final void showTopBarItems() {
        if (shareView != null) {
            shareView.setVisibility(View.VISIBLE);
        }
        if (spaceLine != null) {
            spaceLine.setVisibility(View.VISIBLE);
        }
        if (networkIcon != null) {
            networkIcon.setVisibility(View.VISIBLE);
        }
        if (batteryIcon != null) {
            batteryIcon.setVisibility(View.VISIBLE);
        }
        if (timeText != null) {
            timeText.setVisibility(View.VISIBLE);
        }
        topBarHidden = false;
    }

    /**
     * Restores the only bottom item that onError hides and clears the flag.
     */
    public final void showBottomBarItems() {

        if (fullscreenIcon != null) {
            fullscreenIcon.setVisibility(View.VISIBLE);
        }
        bottomBarHidden = false;
    }

    /**
     * Returns at once if the bar is already visible. Otherwise the bar becomes visible before the
     * slide-up starts, so the animation has something to draw, and any earlier animation is
     * cancelled first.
     */
    public final void showBottomBar(boolean animate) {
        if (progressArea.getVisibility() == View.VISIBLE) {
            return;
        } else {
            progressArea.setVisibility(View.VISIBLE);
            if (animate) {
                if (progressArea.getAnimation() != null) {
                    progressArea.getAnimation().cancel();
                }
                Animation loadAnimation = AnimationUtils.loadAnimation(context, AnimResources.bottom_sheet_slide_up);
                progressArea.startAnimation(loadAnimation);
            }
            return;
        }
    }

    /**
     * Mirrors hideBottomBar for titleArea: it slides up and then hides, and restores the top items
     * that onError had made invisible.
     */
    public final void hideTopBar(boolean animate) {
        if (titleArea.getVisibility() == View.VISIBLE) {
            if (!animate) {
                titleArea.setVisibility(View.GONE);
                if (topBarHidden) {
                    showTopBarItems();
                }
            } else {
                if (titleArea.getAnimation() != null) {
                    titleArea.getAnimation().cancel();
                }
                Animation loadAnimation = AnimationUtils.loadAnimation(context, AnimResources.video_top_sheet_slide_up);
                loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        titleArea.setVisibility(View.GONE);
                        if (topBarHidden) {
                            showTopBarItems();
                        }
                    }
                });
                titleArea.startAnimation(loadAnimation);
            }
        }
    }

    /**
     * Makes titleArea visible, without animation, when it is not already visible; it never hides
     * the view.
     */
    public final void hideTitleArea() {
        if (titleArea.getVisibility() == View.VISIBLE) {
            return;
        }
        titleArea.setVisibility(View.VISIBLE);
    }

    /**
     * While the network hint is up, the spinner is always hidden. Hiding values apply at once.
     * VISIBLE waits 500 ms and then applies only if controlState is still 1 or 2, also hiding the
     * play button. For example, a state change to 3 after 300 ms means the spinner never appears.
     */
    public final void updateLoadingVisibility(final int visibility) {
        if (mobileNetArea.getVisibility() == View.VISIBLE) {
            loadingProgress.setVisibility(View.GONE);
        } else if (visibility != View.VISIBLE) {
            loadingProgress.setVisibility(visibility);
        } else {
            ThreadManager.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingProgress != null
                            && (controlState == 1 || controlState == 2)) {
                        loadingProgress.setVisibility(View.VISIBLE);
                        playIcon.setVisibility(View.GONE);
                    }
                }
            }, 500L);
        }
    }

    /**
     * Removes both runnables after the superclass releases. Unlike onDetach, it leaves the capture
     * object alone.
     */
    @Override
    public void release() {
        super.release();
        ThreadManager.getInstance().removeCallbacks(hideRunnable);
        ThreadManager.getInstance().removeCallbacks(clockRunnable);
    }

    /**
     * Requires hideScheduled while unlocked; onPaused uses it to decide whether the bars stay
     * visible.
     */
    public final boolean isPlayingInFullscreen() {
        return hideScheduled && !suspended;
    }
}
