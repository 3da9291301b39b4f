/*
 * Drives the full-screen video controller layer by caching its child views once in onViewCreate
 * and then setting their visibility from each player callback (parsing, buffering, playing,
 * paused, completed, error, idle). Gesture callbacks from the FullscreenVideoControllerLayer feed
 * volume, brightness, seek and lock feedback into one shared display area, and mIsGestureSlide
 * keeps periodic progress updates from overwriting a seek preview. Timed work such as the clock
 * refresh, the lock message dismissal, the delayed loading spinner and delayed hides is posted
 * through DownloadNotifyManager, and the repeating runnables are cancelled on release and on
 * leaving full screen. Screenshot actions go through an opaque presenter object that is created on
 * first use through the SDK config and destroyed when full screen ends. The mobile-network hint
 * and the traffic-free banner are inflated from layout IDs supplied by the network state holder.
 */
package com.vivo.adsdk.video.player.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.MotionEvent;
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

import androidx.annotation.NonNull;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.utils.NavigationbarUtil;
import com.vivo.adsdk.video.AdNetworkVideoPlayManager;
import com.vivo.adsdk.video.player.PlayOptions;
import com.vivo.adsdk.video.player.model.VideoNetData;
import com.vivo.adsdk.video.player.utils.VideoControllerViewUtils;
import com.vivo.adsdk.video.player.utils.VideoPlayerUtils;
import com.vivo.adsdk.video.player.utils.VideoUtils;
import com.vivo.adsdk.video.player.widget.FullscreenVideoControllerLayer;
import com.vivo.adsdk.view.AdMaterialProgress;
import com.vivo.adsdk.view.NoThemeSeekBar;
import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.sdk.ad.R;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.utils.DownloadNotifyManager;
import com.vivo.content.base.utils.FileUtils;
import com.vivo.content.base.utils.WindowUtils;
import com.vivo.content.ui.module.networkui.NetworkStateHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Adds full-screen behaviour on top of the feeds player presenter. It also serves as the gesture
 * callback for its own layer and as the listener the capture presenter calls back into for bitmaps
 * and show/hide events.
 */
public class FullScreenVideoControllerViewPresenter<T extends VideoNetData> extends FeedsMobilePlayerViewPresenter<T>
        implements FullscreenVideoControllerLayer.VideoControllerGestureCallback, ICaptureVideoListener {
    public static final String TAG = "FSVideoCVPresenter";

    /* 是否开启view的缩放退场动画 */
    public static final boolean ENABLE_VIEW_ANIMATE = true;

    // view area
    public View mTitleArea;
    public ImageView mFullscreenBtn;
    public ImageView mCoverArea; // 封面区域
    public View mTitleAreaParentLayout;
    public View mVideoBottomArea; // 底部区域
    public View mPlayArea; // 播放区域
    public RelativeLayout mMobileNetArea; // 移动网络提示
    public View mProgressArea; // 调节器区域
    public ProgressBar mBottomProgressArea; // 底部进度区域
    public TextView mWatchTimeTxt; // 观看次数
    public View mVideoShare; // 分享
    public View mSpaceLine;
    public ImageView mVideoNetwork; // 网络状态
    public ImageView mVideoBattery; // 电量状态
    public TextView mVideoTime; // 时间
    public View mVideoNightCover; // 夜间模式遮罩

    // 移动网络提示控件
    public View mMobileNetHint;
    /**
     * Layout ID last inflated into mMobileNetArea, where 0 means none yet. inflateMobileNetGuide
     * compares against it so the same hint layout is never inflated twice in a row.
     */
    public int mVideoMobileHintLayoutId = 0;

    // play area elements
    public TextView mRightDurationArea; // 时长
    public ImageView mReplayBtn; // 重播按钮，播放完成
    public View mReplayArea; // 重播区域
    public TextView mPlayTipsView; // 播放提示

    // loading progress
    public AdMaterialProgress mLoadingProgressBar;
    public ImageView mPlayBtn; // 播放按钮
    public TextView mReplayTextView;
    public FrameLayout mVideoCustomReplayFl; // 自定义重播视窗
    /**
     * When greater than 0, onCompleted shows mVideoCustomReplayFl instead of the built-in replay
     * area. This class only reads the value, so it stays 0 unless it is assigned elsewhere.
     */
    public int mVideoCustomReplayId;

    // 中央屏锁
    public View mLockStateView;

    // progress controller area
    public TextView mTimeCurrentView;
    public NoThemeSeekBar mPlayProgressBar;
    public TextView mEndTimeView;

    // 手势调节提示区域
    public View mDisplayArea; // 显示区域


    // 进度条调节
    public View mProgressDisplayArea;
    public ImageView mProgressIcon;
    public TextView mProgressText;
    public ProgressBar mProgressDisplayProgressBar;

    // 音量调节
    public View mVolumeDisplayArea;
    public ImageView mVolumeIcon;
    public ProgressBar mVolumeProgressBar;

    // 亮度调节
    public View mBrightnessDisplayArea;
    public ImageView mBrightnessIcon;
    public ProgressBar mBrightnessProgressBar;

    // 锁屏
    public View mLockStateDisplayArea;
    public TextView mLockStateText;

    /**
     * Last scale passed to scaleUIElements. Starting at 0 means the first layout pass that yields
     * any nonzero scale triggers a rescale.
     */
    public float mOldScale = 0F;
    public FullscreenVideoControllerLayer mFullscreenVideoControllerLayer;

    // 视频标题
    public TextView mTitleView;

    // 免流提示布局
    public FrameLayout mTryDataFreeLayout;

    public ViewGroup mTitleExtraArea;

    /**
     * Opaque handle from IConfig.createCaptureVideoLayerPresenter. It is null until the capture
     * button is first tapped and goes back to null in onExitFullscreen. Every capture call on
     * IConfig receives it, even while it is still null.
     */
    public Object mCaptureGifPresenter; // 视屏截图的presenter

    public ImageView mCaptureGifImage; // 进入截图模式的按钮

    // 标题栏是否仅显示部分控件
    public boolean mIsOnlyShowSomeTitleArea = false;

    /**
     * Set by showSomeTitleArea and showSomeProgressArea during completion, when share, network,
     * battery, clock and the fullscreen button are made INVISIBLE. While a flag is true, hiding
     * its area restores those children and clears the flag, and states 2 and 3 of
     * onControllerViewHide leave that area alone.
     */
    public boolean mIsOnlyShowSomeProgressArea = false;

    /**
     * True between onProgressAdjusting and onProgressAdjustEnd. During that time
     * updatePlayProgress skips the current-time text and the main seek bar, so playback position
     * does not overwrite the user's seek preview.
     */
    public boolean mIsGestureSlide = false; // 当前是否是滑动操作

    /**
     * The view must be a FullscreenVideoControllerLayer, or the cast fails. Registering this
     * presenter as the layer's gesture callback is what routes taps, drags and long presses to the
     * gesture handlers further down.
     */
    public FullScreenVideoControllerViewPresenter(View view, @NonNull VideoControllerCallback callback) {
        super(view, callback);
        mFullscreenVideoControllerLayer = (FullscreenVideoControllerLayer) view;
        mFullscreenVideoControllerLayer.setVideoControllerGestureCallback(this);
    }

    @Override
    public void onViewInit(@NonNull View view, @NonNull T item) {

    }

    /**
     * Caches the layer's child views into the fields above, then wires the click listeners, the
     * first-use guide, the mobile-net hint and the capture button. Only a few later uses
     * null-check these fields, so most of these IDs must exist in the layout.
     */
    @Override
    public void onViewCreate(View view) {
        super.onViewCreate(view);
        mCoverArea = (ImageView) findViewById(R.id.video_cover_area);
        mTitleAreaParentLayout = findViewById(R.id.title_area_parent_layout);
        mTitleArea = findViewById(R.id.video_title_area);
        mVideoBottomArea = findViewById(R.id.video_bottom_area);
        mWatchTimeTxt = (TextView) findViewById(R.id.video_watch_times);
        mPlayArea = findViewById(R.id.video_play_area);
        mDisplayArea = findViewById(R.id.video_display_area);
        mProgressArea = findViewById(R.id.video_progress_area);
        mBottomProgressArea = (ProgressBar) findViewById(R.id.video_bottom_progress_area);
        mMobileNetArea = (RelativeLayout) findViewById(R.id.video_mobile_net_area);
        mMobileNetHint = findViewById(R.id.video_mobile_net_hint);
        mRightDurationArea = (TextView) findViewById(R.id.video_right_duration);
        mPlayBtn = (ImageView) findViewById(R.id.video_play);
        mReplayArea = findViewById(R.id.video_replay_area);
        mReplayBtn = (ImageView) findViewById(R.id.video_replay);
        mReplayTextView = (TextView) findViewById(R.id.video_replay_text);
        mLoadingProgressBar = (AdMaterialProgress) findViewById(R.id.video_loading_progress);
        mPlayTipsView = (TextView) findViewById(R.id.video_play_text);
        mTimeCurrentView = (TextView) findViewById(R.id.video_time_current);
        mPlayProgressBar = (NoThemeSeekBar) findViewById(R.id.video_play_progress);
        mEndTimeView = (TextView) findViewById(R.id.video_end_time);
        mProgressDisplayArea = findViewById(R.id.layout_position_state_container);
        mProgressIcon = (ImageView) findViewById(R.id.iv_position_state);
        mProgressText = (TextView) findViewById(R.id.tv_position_state);
        mProgressDisplayProgressBar = (ProgressBar) findViewById(R.id.pb_position_state);
        mVolumeDisplayArea = findViewById(R.id.gesture_volume_container);
        mVolumeIcon = (ImageView) findViewById(R.id.iv_volume_icon);
        mVolumeProgressBar = (ProgressBar) findViewById(R.id.pb_volume);
        mBrightnessDisplayArea = findViewById(R.id.gesture_bright_container);
        mBrightnessIcon = (ImageView) findViewById(R.id.iv_bright_icon);
        mBrightnessProgressBar = (ProgressBar) findViewById(R.id.pb_bright);
        mLockStateDisplayArea = findViewById(R.id.layout_lock_state_container);
        mLockStateText = (TextView) findViewById(R.id.tv_lock_state);
        mVideoShare = findViewById(R.id.video_share);
        mSpaceLine = findViewById(R.id.space_line);
        mVideoNetwork = (ImageView) findViewById(R.id.video_network);
        mVideoBattery = (ImageView) findViewById(R.id.video_battery);
        mVideoTime = (TextView) findViewById(R.id.video_time);
        mFullscreenBtn = (ImageView) findViewById(R.id.play_fullscreen);
        mVideoNightCover = findViewById(R.id.video_night_cover_in_controller);
        mVideoCustomReplayFl = (FrameLayout) findViewById(R.id.video_custom_replay_fl);
        mLockStateView = findViewById(R.id.video_lock);
        mTitleExtraArea = (ViewGroup) findViewById(R.id.video_title_extra_area);
        mTitleView = (TextView) findViewById(R.id.video_fullscreen_title);
        mTryDataFreeLayout = (FrameLayout) findViewById(R.id.try_free_data_layout);

        // 防止背景点透
        view.setClickable(true);
        // The replay button reuses the play handler, so restarting after completion goes through
        // the same path as play and pause.
        mReplayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayBtnClicked();
            }
        });

        mFullscreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFullscreenBtnClicked();
            }
        });

        // The controller is hidden without animation before the lock toggle is handed on.
        mLockStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideControllerView(false);
                onLockViewClicked();
            }
        });

        View backButton = findViewById(R.id.video_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExitFullscreenBtnClicked();
            }
        });

        mVideoShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareBtnClicked();
            }
        });

        // The net back button may be absent from the inflated layout, so its listener is attached
        // only when it is found.
        View netBackView = findViewById(R.id.video_net_back);
        if (netBackView != null) {
            netBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMobileNetAreaExitBtnClicked();
                }
            });
        }

        // First-use guide made of two overlays shown in turn. Tapping the first reveals the
        // second, and tapping the second hides it and stores false, so the guide is skipped on
        // later creations.
        if (VideoUtils.getGuideValue(mContext)) {
            final View guideFirstView = findViewById(R.id.video_guide_first);
            final View guideSecondView = findViewById(R.id.video_guide_second);
            guideFirstView.setVisibility(View.VISIBLE);
            guideFirstView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideSecondView.setVisibility(View.VISIBLE);
                    guideFirstView.setVisibility(View.GONE);
                }
            });
            guideSecondView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideSecondView.setVisibility(View.GONE);
                    VideoUtils.putGuideValue(mContext, false);
                }
            });
        }
        // Decides the traffic-free banner once at creation; updateNetworkState and updateVCardUI
        // re-run the same decision later.
        updateTrafficFreeLayoutVisible();
        // mobilenet_text_font_size
        TextView netTextView = (TextView) findViewById(R.id.video_net_text);
        int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.video_networkchange_text_size);
        netTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        mFullscreenBtn.setImageResource(R.drawable.adsdk_video_exitfullscreen);

        mProgressArea.setBackground(mContext.getResources().getDrawable(R.drawable.video_control_bg));
        // The seek bar works in thousandths of the video, and onProgressAdjusting scales the drag
        // position into this 0–1000 range.
        mPlayProgressBar.setMax(1000);
        // Inflates the hint layout chosen for the current mode into mMobileNetArea. If a new
        // layout is inflated, mMobileNetHint found above is looked up again, because the earlier
        // view was removed.
        setupMobileNetGuide(mMobileNetArea);

        mTitleArea.setClickable(true);

        // 视频截图
        mCaptureGifImage = (ImageView) findViewById(R.id.capture_gif);
        mCaptureGifImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controller callback's capture hook fires only in play state 4, but the
                // capture presenter below is started whatever the state.
                if (getPlayState() == 4) {
                    if (null != mVideoControllerCallback) {
                        mVideoControllerCallback.onCaptureBtnClick();
                    }
                }

                // The presenter is built once and reused. Its ID is the video title made safe for
                // a file name, or the current time in milliseconds when there is no title or
                // sanitising leaves nothing. Longer titles are cut to 250 characters, so a
                // 300-character name keeps characters 0 to 249.
                if (mCaptureGifPresenter == null) {
                    String id = String.valueOf(System.currentTimeMillis());
                    if (mTitleView != null && !TextUtils.isEmpty(mTitleView.getText())) {
                        id = FileUtils.toValidFileName(mTitleView.getText().toString());
                        if (TextUtils.isEmpty(id)) {
                            id = String.valueOf(System.currentTimeMillis());
                        }
                        if (id.length() > 250) {
                            id = id.substring(0, 250);
                        }
                    }
                    mCaptureGifPresenter = AdSdk.getInstance().getIConfig().createCaptureVideoLayerPresenter(mContext,
                            FullScreenVideoControllerViewPresenter.this, id);
                }
                // Starts capture with the cached presenter, then hides the controller without
                // animation and records the click.
                AdSdk.getInstance().getIConfig().onCaptureStart(mCaptureGifPresenter);
                // 隐藏控制栏
                hideControllerView(false);
                // 埋点
                reportCaptureClick();
            }
        });
        // Applies the multi-window state once at creation. The override in this class has an empty
        // body.
        onMultiWindowModeChanged(isInMultiWindowMode());
    }

    /**
     * Sends the capture-click event with source fixed to "1", adding the pendant version code only
     * in pendant mode.
     */
    private void reportCaptureClick() {
        HashMap<String, String> params = new HashMap<>();
        // 小窗0，大窗1
        params.put("source", "1");
        if (mIsPendant) {
            // 小窗版本
            params.put("pendant_version", String.valueOf(AdSdk.getInstance().getIConfig().getPendantVersionCode()));
        }
        AdSdk.getInstance().getAnalyticsUtil().onTraceDelayEvent("078|001|01|216", params);
    }

    /**
     * Uses the same parameters as reportCaptureClick. It is sent on every controller show while
     * capture is allowed.
     */
    private void reportCaptureExpose() {
        HashMap<String, String> params = new HashMap<>();
        // 小窗0，大窗1
        params.put("source", "1");
        if (mIsPendant) {
            // 小窗版本
            params.put("pendant_version", String.valueOf(AdSdk.getInstance().getIConfig().getPendantVersionCode()));
        }
        AdSdk.getInstance().getAnalyticsUtil().onTraceDelayEvent("078|001|02|216", params);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void showControllerView(boolean animate) {
        // The navigation bar is restored only when unlocked and not skipped for this context. The
        // lock button is shown even while locked, because it is the way to unlock.
        if (NavigationbarUtil.isSupportNavigationBar() && !mLocked
                && !AppContextProxy.shouldSkipNavigationBarChange(mContext)) {
            NavigationbarUtil.showNavigationBarWithImmersive(mContext);
        }

        // 展示锁屏按钮
        mLockStateView.setVisibility(View.VISIBLE);

        super.showControllerView(animate);
    }

    @Override
    public void onControllerViewHide(int state) {
        // Handling depends on the play state. States 0, 1, 101 and 102 only refresh the play
        // button's accessibility text. States 2 and 3 hide title and progress unless partial mode
        // is on, and 3 also hides the play area. State 4 hides both areas unconditionally, and
        // state 5 changes nothing here.
        switch (state) {
            case 0:
            case 1:
                mPlayBtn.setContentDescription(mContext.getResources().getString(R.string.talkback_play));
                break;
            case 2: {
                if (!mIsOnlyShowSomeProgressArea) {
                    hideProgressArea(true);
                }
                if (!mIsOnlyShowSomeTitleArea) {
                    hideTitleArea(true);
                }
                if (null != mTitleAreaParentLayout) {
                    mTitleAreaParentLayout.setVisibility(View.GONE);
                    mWatchTimeTxt.setVisibility(View.GONE);
                }
                mBottomProgressArea.setVisibility(View.GONE);
                mPlayArea.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                if (!mIsOnlyShowSomeProgressArea) {
                    hideProgressArea(true);
                }
                if (!mIsOnlyShowSomeTitleArea) {
                    hideTitleArea(true);
                }
                if (null != mTitleAreaParentLayout) {
                    mTitleAreaParentLayout.setVisibility(View.GONE);
                    mWatchTimeTxt.setVisibility(View.GONE);
                }
                mBottomProgressArea.setVisibility(View.GONE);
                mPlayArea.setVisibility(View.GONE);
                mPlayBtn.setContentDescription(mContext.getResources().getString(R.string.talkback_pause));
                break;
            }
            case 4: {
                hideTitleArea(true);
                hideProgressArea(true);
                if (null != mTitleAreaParentLayout) {
                    mTitleAreaParentLayout.setVisibility(View.GONE);
                    mWatchTimeTxt.setVisibility(View.GONE);
                }
                mBottomProgressArea.setVisibility(View.GONE);
                mPlayBtn.setContentDescription(mContext.getResources().getString(R.string.talkback_play));
                // Keeps the play area and the gesture display area from being visible at the same
                // time.
                if (mDisplayArea.getVisibility() == View.VISIBLE) {
                    mPlayArea.setVisibility(View.GONE);
                } else {
                    mPlayArea.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 5: {
                break;
            }
            // fallthrough
            case 101:
            case 102:
                mPlayBtn.setContentDescription(mContext.getResources().getString(R.string.talkback_play));
                break;
        }
        // These run for every state, so the nav bar, lock button and capture button always
        // disappear with the controller.
        if (NavigationbarUtil.isSupportNavigationBar() && !AppContextProxy.shouldSkipNavigationBarChange(mContext)) {
            NavigationbarUtil.hideNavigationBarWithImmersive(mContext);
        }

        //隐藏锁屏按钮
        mLockStateView.setVisibility(View.GONE);

        //隐藏截图按钮
        mCaptureGifImage.setVisibility(View.GONE);
    }

    @Override
    public void onControllerViewShow(int state) {
        // Only states 2, 3 and 4 change anything; any other state leaves the layout as it was.
        switch (state) {
            case 2:
            case 3:
            case 4: {
                if (shouldShowTitleByScene(state)) {
                    // In partial mode the hidden title children are restored first, which clears
                    // the flag, before the area itself is shown.
                    if (mIsOnlyShowSomeTitleArea) {
                        showSomeHidenTitleArea();
                    }
                    showTitleArea(true);
                } else {
                    hideTitleArea(true);
                }
                if (null != mTitleAreaParentLayout) {
                    mTitleAreaParentLayout.setVisibility(shouldShowTitleByScene(state) ? View.VISIBLE : View.GONE);
                    mWatchTimeTxt.setVisibility(View.GONE);
                }
                if (mIsOnlyShowSomeProgressArea) {
                    showSomeHidenProgressArea();
                }
                showProgressArea(true);
                mBottomProgressArea.setVisibility(View.GONE);
                if (mDisplayArea.getVisibility() == View.VISIBLE) {
                    mPlayArea.setVisibility(View.GONE);
                } else {
                    mPlayArea.setVisibility(View.VISIBLE);
                }
                mRightDurationArea.setVisibility(View.GONE);

                // 视频截图按钮
                if (null != mVideoControllerCallback && mVideoControllerCallback.canCapture()) {
                    mCaptureGifImage.setVisibility(View.VISIBLE);
                    reportCaptureExpose();
                } else {
                    mCaptureGifImage.setVisibility(View.GONE);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onPlaying() {
        int state = getPlayState();
        mCoverArea.setVisibility(View.GONE);
        // The title stays only while the controller is showing and unlocked. In partial mode,
        // which completion turns on, the hide is delayed by 3 seconds, so the trimmed title
        // remains briefly after playback resumes.
        if (shouldShowTitleByScene(state) && shouldShowByIsShowingAndLockState()) {
            showTitleArea(true);
        } else {
            if (mIsOnlyShowSomeTitleArea) {
                DownloadNotifyManager.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideTitleArea(true);
                    }
                }, 3 * 1000);
            } else {
                hideTitleArea(true);
            }
        }
        if (null != mTitleAreaParentLayout) {
            mTitleAreaParentLayout.setVisibility(shouldShowTitleByScene(state)
                    && shouldShowByIsShowingAndLockState() ? View.VISIBLE : View.GONE);
            mWatchTimeTxt.setVisibility(View.GONE);
        }
        // The play area follows the controller's own visibility.
        mPlayArea.setVisibility(isControllerViewShowing() ? View.VISIBLE : View.GONE);
        if (shouldShowByIsShowingAndLockState()) {
            showProgressArea(true);
        } else {
            if (mIsOnlyShowSomeTitleArea) {
                DownloadNotifyManager.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressArea(true);
                    }
                }, 3 * 1000);
            } else {
                hideProgressArea(true);
            }
        }
        // Completion and error views are cleared, and the spinner gives way to the pause icon.
        mBottomProgressArea.setVisibility(View.GONE);
        mRightDurationArea.setVisibility(View.GONE);
        mVideoBottomArea.setVisibility(View.GONE);
        mReplayArea.setVisibility(View.GONE);

        mLoadingProgressBar.setVisibility(View.GONE);
        mPlayBtn.setVisibility(View.VISIBLE);
        mPlayBtn.setImageResource(R.drawable.video_pause_full);
        mPlayTipsView.setVisibility(View.INVISIBLE);

        // Restores the extra title content that onCompleted hides, and videoSkinChanged(false)
        // removes the dark completion cover.
        if (mTitleExtraArea.getVisibility() != View.VISIBLE) {
            mTitleExtraArea.setVisibility(View.VISIBLE);
        }
        videoSkinChanged(false);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        // Rescales only when the computed scale differs from the last one, so repeated layout
        // passes at the same size do no extra work.
        float newScale = VideoUtils.computeElementScale(v, left, top, right, bottom);

        if (newScale != mOldScale) {
            mOldScale = newScale;
            scaleUIElements(mOldScale);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void release() {
        // Stops the clock refresh chain and any pending lock-message dismissal, so neither fires
        // after release.
        super.release();
        DownloadNotifyManager.getInstance().removeCallbacks(mLockToastRunnable);
        DownloadNotifyManager.getInstance().removeCallbacks(mTimeUpdateRunnable);
    }

    @Override
    public void onVideoPlayStateChanged(T netItem) {
        // A null item is logged and still passed to super.
        if (netItem == null) {
            LogUtils.error(TAG, "Type of video item is error.");
            super.onVideoPlayStateChanged(netItem);
            return;
        }
        // Play state 4 pauses a capture session that is in progress.
        if (mCaptureGifPresenter != null && netItem.getVideoPlayState() == 4) {
            AdSdk.getInstance().getIConfig().onCaptureVideoPause(mCaptureGifPresenter);
        }
        super.onVideoPlayStateChanged(netItem);
    }

    @Override
    public void setPlayOptions(PlayOptions playOptions, T netItem) {
        // Only logs a null argument; no options are applied in this presenter.
        if (playOptions == null) {
            LogUtils.debug(TAG, "playOptions is null");
        }
    }

    @Override
    public void onBind(T item) {
        // The cover starts hidden, and the current play state is re-applied before the duration
        // and title text are set. The clock runnable is removed before it is posted, so repeated
        // binds never run more than one refresh chain.
        super.onBind(item);
        // 初始化封面
        mCoverArea.setVisibility(View.GONE);
        onVideoPlayStateChanged(item);
        mRightDurationArea.setText(item.getVideoDuration());
        setVideoTitleArea(item);
        DownloadNotifyManager.getInstance().removeCallbacks(mTimeUpdateRunnable);
        DownloadNotifyManager.getInstance().post(mTimeUpdateRunnable);
    }

    /**
     * 隐藏清晰度选择面板
     */
    @Override
    public void hideClarityMenu() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onParsing() {
        // Shows the cover and the play area with the loading spinner in place of the play button.
        // Progress, duration, replay and custom replay views are hidden.
        int state = getPlayState();
        mCoverArea.setVisibility(View.VISIBLE);
        if (shouldShowTitleByScene(state)) {
            showTitleArea(true);
        } else {
            hideTitleArea(true);
        }
        if (null != mTitleAreaParentLayout) {
            mTitleAreaParentLayout.setVisibility(shouldShowTitleByScene(state) ? View.VISIBLE : View.GONE);
            mWatchTimeTxt.setVisibility(View.GONE);
        }
        mPlayArea.setVisibility(View.VISIBLE);
        hideProgressArea(true);
        mBottomProgressArea.setVisibility(View.GONE);
        mRightDurationArea.setVisibility(View.GONE);
        mVideoBottomArea.setVisibility(View.GONE);
        mReplayArea.setVisibility(View.GONE);

        // The spinner appears after 500 ms only if the state is then 1 or 2, and never while the
        // mobile-net hint is up.
        updateLoadingProgressBar(View.VISIBLE);
        mPlayBtn.setVisibility(View.GONE);
        mPlayTipsView.setVisibility(View.INVISIBLE);

        mVideoCustomReplayFl.setVisibility(View.GONE);

        if (mTitleExtraArea.getVisibility() != View.VISIBLE) {
            mTitleExtraArea.setVisibility(View.VISIBLE);
        }
        videoSkinChanged(false);
    }

    @Override
    public void onIdle() {
        // Returns to the pre-play look: cover and extra title content visible, completion cover
        // removed.
        if (mTitleExtraArea.getVisibility() != View.VISIBLE) {
            mTitleExtraArea.setVisibility(View.VISIBLE);
        }
        mCoverArea.setVisibility(View.VISIBLE);
        videoSkinChanged(false);
    }

    @Override
    public void updatePlayProgress(long currentPosition, long duration) {

    }

    @Override
    public void updatePlayProgress(int progress, int bufferProgress, String currentTxt, String totalTxt) {
        // The buffer progress, total time and bottom bar always update. For example, if the user
        // has dragged to 250 and an update brings progress 240, the seek bar stays at 250 while
        // its buffer value still moves.
        if (!mIsGestureSlide) {
            mTimeCurrentView.setText(currentTxt);
            mPlayProgressBar.setProgress(progress);
        }
        mPlayProgressBar.setSecondaryProgress(bufferProgress);
        mEndTimeView.setText(totalTxt);
        mBottomProgressArea.setProgress(progress);
        mBottomProgressArea.setSecondaryProgress(bufferProgress);
    }

    @Override
    public void updateNetworkState() {
        // The mobile hint shows only when mobile playback is not yet allowed and the holder asks
        // for the hint. The hint layout is re-inflated first if the holder now supplies a
        // different layout.
        if (!WindowUtils.getNetworkStateHolder().isMobileNetPlayAllowed()
                && WindowUtils.getNetworkStateHolder().shouldShowMobileNetHint()) {
            setupMobileNetGuide(mMobileNetArea);
            LogUtils.info(TAG, "updateNetworkState: visible");
            updateMobileNetArea(View.VISIBLE);
        } else {
            LogUtils.info(TAG, "updateNetworkState: gone");
            updateMobileNetArea(View.GONE);
        }
        updateTrafficFreeLayoutVisible();

        // Wi-Fi wins when both networks report connected, and with neither connected the network
        // icon is removed.
        boolean isWifi = AppContextProxy.isWifiConnected(mContext);
        boolean isMobile = AppContextProxy.isMobileConnected(mContext);
        if (isWifi) {
            mVideoNetwork.setVisibility(View.VISIBLE);
            mVideoNetwork.setImageResource(R.drawable.video_wifi);
        } else if (isMobile) {
            mVideoNetwork.setVisibility(View.VISIBLE);
            mVideoNetwork.setImageResource(R.drawable.video_mobile);
        } else {
            mVideoNetwork.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateVCardUI() {
        // In states 0, 4, 101 and 102 the play button picks up the holder's current drawable. The
        // banner is re-evaluated in every state.
        if (getPlayState() == 0 || getPlayState() == 4 || getPlayState() == 102 || getPlayState() == 101) {
            mPlayBtn.setImageResource(WindowUtils.getNetworkStateHolder().getPlayButtonDrawable(true));
        }
        updateTrafficFreeLayoutVisible();
    }

    /**
     * 前往截图
     */
    @Override
    public Bitmap getCaptureBitmap() {
        // Returns null in play state 4 or when there is no controller callback. Otherwise the
        // frame comes from captureCurrentVideo on the callback.
        Bitmap bitmap = null;
        // 检查播放状态
        if (getPlayState() == 4) {
            return bitmap;
        }
        if (null != mVideoControllerCallback) {
            bitmap = mVideoControllerCallback.captureCurrentVideo();
        }
        return bitmap;
    }

    /**
     * 截图界面关闭
     */
    @Override
    public void onCaptureShareHide() {
        if (null != mVideoControllerCallback) {
            mVideoControllerCallback.onCaptureShareHide();

        }
    }

    /**
     * 截图界面展示
     */
    @Override
    public void onCaptureShareShow() {
        if (null != mVideoControllerCallback) {
            mVideoControllerCallback.onCaptureShareShow();
        }
    }

    /**
     * 返回当前是否显示视频截图界面
     */
    @Override
    public boolean isShowingCaptureLayer() {
        // Passes the presenter on even before it has been created, when it is still null.
        return AdSdk.getInstance().getIConfig().isCaptureShowing(mCaptureGifPresenter);
    }

    @Override
    public ImageView getCoverView() {
        return mCoverArea;
    }

    @Override
    public View getPlayBtn() {
        return mPlayBtn;
    }

    @Override
    public TextView getTitleView() {
        return mTitleView;
    }

    @Override
    public SeekBar getVideoProgressSeekBar() {
        return mPlayProgressBar;
    }

    @Override
    public void onCompleted() {
        // Completion either shows the custom replay container or the built-in replay layout. It
        // then turns on partial mode for both bars, hides lock and capture, stops capture and
        // darkens the view.
        int state = getPlayState();
        mBottomProgressArea.setVisibility(View.GONE);
        mLoadingProgressBar.setVisibility(View.GONE);
        mDisplayArea.setVisibility(View.GONE);
        // A positive custom replay ID hides the play, duration, tips and replay views. Otherwise
        // the built-in replay area and duration show, and the watch count follows the title rule.
        if (mVideoCustomReplayId > 0) {
            mPlayArea.setVisibility(View.GONE);
            mRightDurationArea.setVisibility(View.GONE);
            mVideoBottomArea.setVisibility(View.GONE);
            mPlayTipsView.setVisibility(View.GONE);
            mReplayArea.setVisibility(View.GONE);
            mVideoCustomReplayFl.setVisibility(View.VISIBLE);
        } else {
            mVideoCustomReplayFl.setVisibility(View.GONE);
            if (shouldShowTitleByScene(state)) {
                showTitleArea(true);
            } else {
                hideTitleArea(true);
            }
            if (null != mTitleAreaParentLayout) {
                mTitleAreaParentLayout.setVisibility(shouldShowTitleByScene(state) ? View.VISIBLE : View.GONE);
                mWatchTimeTxt.setVisibility(shouldShowTitleByScene(state) ? View.VISIBLE : View.GONE);
            }
            mPlayArea.setVisibility(View.GONE);
            mVideoBottomArea.setVisibility(View.VISIBLE);
            mRightDurationArea.setVisibility(View.VISIBLE);
            mReplayArea.setVisibility(View.VISIBLE);
            mPlayBtn.setVisibility(View.GONE);

        }
        // Both bars enter partial mode: share, network, battery, clock and the fullscreen button
        // become INVISIBLE, and the flags make the next hide restore them.
        showSomeTitleArea();
        showSomeProgressArea();

        if (mTitleExtraArea.getVisibility() == View.VISIBLE) {
            mTitleExtraArea.setVisibility(View.GONE);
        }
        if (mLockStateView.getVisibility() == View.VISIBLE) {
            mLockStateView.setVisibility(View.GONE);
        }
        if (mCaptureGifImage.getVisibility() == View.VISIBLE) {
            mCaptureGifImage.setVisibility(View.GONE);
        }
        // Stops any capture session before the completion cover is shown.
        AdSdk.getInstance().getIConfig().onCaptureStop(mCaptureGifPresenter);
        videoSkinChanged(true);
    }

    @Override
    public void onError() {
        // Shows the cover and applies the same title rule as onParsing, but puts up a static play
        // button and the bottom duration area instead of the spinner. The watch count follows the
        // title rule, and any pending spinner is hidden.
        int state = getPlayState();
        mCoverArea.setVisibility(View.VISIBLE);
        if (shouldShowTitleByScene(state)) {
            showTitleArea(true);
        } else {
            hideTitleArea(true);
        }
        if (null != mTitleAreaParentLayout) {
            mTitleAreaParentLayout.setVisibility(shouldShowTitleByScene(state) ? View.VISIBLE : View.GONE);
            mWatchTimeTxt.setVisibility(shouldShowTitleByScene(state) ? View.VISIBLE : View.GONE);
        }
        mPlayArea.setVisibility(View.VISIBLE);
        hideProgressArea(true);
        mBottomProgressArea.setVisibility(View.GONE);
        mVideoBottomArea.setVisibility(View.VISIBLE);
        mRightDurationArea.setVisibility(View.VISIBLE);
        mReplayArea.setVisibility(View.GONE);
        mPlayBtn.setVisibility(View.VISIBLE);
        mPlayBtn.setImageResource(WindowUtils.getNetworkStateHolder().getPlayButtonDrawable(true));
        mPlayTipsView.setVisibility(View.INVISIBLE);
        mLoadingProgressBar.setVisibility(View.GONE);

        if (mTitleExtraArea.getVisibility() != View.VISIBLE) {
            mTitleExtraArea.setVisibility(View.VISIBLE);
        }
        videoSkinChanged(false);
    }

    @Override
    public void onPaused() {
        // Shows the play button with the holder's drawable and hides the spinner, duration and
        // replay views. Title and progress areas are left as they are.
        mPlayArea.setVisibility(View.VISIBLE);
        mRightDurationArea.setVisibility(View.GONE);
        mVideoBottomArea.setVisibility(View.GONE);
        mLoadingProgressBar.setVisibility(View.GONE);
        mPlayBtn.setVisibility(View.VISIBLE);
        mPlayBtn.setImageResource(WindowUtils.getNetworkStateHolder().getPlayButtonDrawable(true));
        mPlayTipsView.setVisibility(View.INVISIBLE);
        mReplayArea.setVisibility(View.GONE);

        if (mTitleExtraArea.getVisibility() != View.VISIBLE) {
            mTitleExtraArea.setVisibility(View.VISIBLE);
        }
        videoSkinChanged(false);
    }

    @Override
    public void onBuffering() {
        // The tips view is made visible here, and updateBufferView then hides it again. The custom
        // replay container is cleared in case buffering follows completion.
        mPlayArea.setVisibility(View.VISIBLE);
        mReplayArea.setVisibility(View.GONE);
        updateLoadingProgressBar(View.VISIBLE);
        mPlayTipsView.setVisibility(View.VISIBLE);
        mRightDurationArea.setVisibility(View.GONE);
        mVideoBottomArea.setVisibility(View.GONE);

        mVideoCustomReplayFl.setVisibility(View.GONE);

        if (mTitleExtraArea.getVisibility() != View.VISIBLE) {
            mTitleExtraArea.setVisibility(View.VISIBLE);
        }
        updateBufferView();

        videoSkinChanged(false);
    }

    @Override
    public void onDoubleTap(MotionEvent event) {
        // Ignored in state 5. When locked, a double tap acts as a single tap, so it cannot toggle
        // playback.
        if (getPlayState() == 5) {
            return;
        }
        if (mLocked) {
            onSingleTap(event);
            return;
        }
        onPlayBtnClicked();
    }

    @Override
    public void onSingleTap(MotionEvent event) {
        // Ignored in state 5; otherwise toggles the controller through the base class.
        if (getPlayState() == 5) {
            return;
        }
        changeControllerViewState();
    }

    @Override
    public void onGestureEnd() {
        // After super ends the gesture, the controller hides with animation; state 5 skips both.
        if (getPlayState() == 5) {
            return;
        }
        super.onGestureEnd();
        hideControllerView(true);
    }

    @Override
    public void onGestureHorizontalMove(float distance) {
        if (getPlayState() == 5) {
            return;
        }
        // The controller is shown immediately so the seek bar is visible while dragging; state 5
        // ignores the move.
        showControllerView(false);
        super.onGestureHorizontalMove(distance);
    }

    @Override
    public void onGesureVerticalMove(float distance, boolean isLeft) {
        // Forwards to super's onGestureVerticalMove unless the state is 5.
        if (getPlayState() == 5) {
            return;
        }
        super.onGestureVerticalMove(distance, isLeft);
    }

    @Override
    public void onLongPressDoubleSpeedPlayBackEvent(MotionEvent event) {

    }

    @Override
    public void onLongPressDoubleSpeedPlayForwardEvent(MotionEvent event) {

    }


    @Override
    public void updateLockState(boolean locked) {
        // Shows the lock message in the shared display area and swaps the lock icon. Locking pins
        // the current orientation, while unlocking allows sensor landscape and shows the
        // controller. The message is cleared 2 seconds later by mLockToastRunnable, and any
        // earlier pending clear is cancelled first.
        this.mLocked = locked;
        Activity activity = VideoPlayerUtils.getActivityFromContext(mContext);
        // The panel children are switched only when the panel was hidden. If a volume or
        // brightness panel is already up, only the text changes and that panel stays.
        if (mDisplayArea.getVisibility() != View.VISIBLE) {
            mDisplayArea.setVisibility(View.VISIBLE);
            mBrightnessDisplayArea.setVisibility(View.GONE);
            mVolumeDisplayArea.setVisibility(View.GONE);
            mLockStateDisplayArea.setVisibility(View.VISIBLE);
            mProgressDisplayArea.setVisibility(View.GONE);
        }

        if (mPlayArea.getVisibility() != View.GONE) {
            mPlayArea.setVisibility(View.GONE);
        }
        if (locked) {
            mLockStateText.setText(mContext.getResources().getString(R.string.video_lock_string));
            mLockStateView.setBackgroundResource(R.drawable.video_unlock);
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            }
        } else {
            mLockStateText.setText(mContext.getResources().getString(R.string.video_unlock_string));
            mLockStateView.setBackgroundResource(R.drawable.video_lock);
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            // 解锁后展示控制器
            showControllerView(true);
        }
        mFullscreenVideoControllerLayer.lock(mLocked);
        DownloadNotifyManager.getInstance().removeCallbacks(mLockToastRunnable);
        DownloadNotifyManager.getInstance().postDelayed(mLockToastRunnable, 2 * 1000);
    }

    /**
     * Unlocks the layer only when this presenter is not locked; a locked presenter is left
     * unchanged.
     */
    public void resetShow() {
        if (!mLocked) {
            if (mFullscreenVideoControllerLayer != null) {
                mFullscreenVideoControllerLayer.lock(false);
            }
        }
    }

    /**
     * Hides the gesture and lock panel and re-applies the controller's current visibility. Volume,
     * brightness and seek gestures cancel it when they start, so the panel is not cleared in the
     * middle of a gesture.
     */
    public Runnable mLockToastRunnable = new Runnable() {
        @Override
        public void run() {
            mDisplayArea.setVisibility(View.GONE);
            if (isControllerViewShowing()) {
                showControllerView(true);
            } else {
                hideControllerView(false);
            }
        }
    };

    /**
     * Refreshes the clock and reposts itself every 1000 ms with mToken. The chain runs until
     * removeCallbacks in release, onExitFullscreen or onBind.
     */
    public Runnable mTimeUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            updateCurrentTime();
            DownloadNotifyManager.getInstance().postDelayedWithToken(mTimeUpdateRunnable, mToken, 1000);
        }
    };

    @Override
    public void onEnterFullscreen(boolean isAutoEnter) {
        super.onEnterFullscreen(isAutoEnter);
    }

    @Override
    public void onExitFullscreen(boolean isAutoExit) {
        // Clears the panel, stops both runnables and destroys the capture presenter. Setting the
        // presenter to null makes the next capture tap build a new one.
        super.onExitFullscreen(isAutoExit);
        mDisplayArea.setVisibility(View.GONE);
        DownloadNotifyManager.getInstance().removeCallbacks(mLockToastRunnable);
        DownloadNotifyManager.getInstance().removeCallbacks(mTimeUpdateRunnable);
        AdSdk.getInstance().getIConfig().onCaptureDestroy(mCaptureGifPresenter);
        mCaptureGifPresenter = null;
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
    }

    private boolean shouldShowByIsShowingAndLockState() {
        // True only while the controller is showing and the screen is not locked.
        return isControllerViewShowing() && !mLocked;
    }

    private boolean shouldShowTitleByScene(int state) {
        // False when no item is bound. Otherwise true when unlocked, and also true in state 5 even
        // while locked.
        if (getItem() == null) {
            return false;
        }
        return !mLocked || state == 5;
    }

    private boolean inflateMobileNetGuide(@NonNull RelativeLayout parentLayout) {
        // Immersive auto-play always uses the fixed network-change layout; otherwise the holder's
        // layout is used. It returns false for ID 0 or the ID already inflated, so two calls with
        // the same nonzero ID inflate only on the first. Existing children are removed before
        // inflating.
        int resId = 0;
        NetworkStateHolder holder = WindowUtils.getNetworkStateHolder();
        if (AdNetworkVideoPlayManager.getInstance().isImmersiveAutoPlay()) {
            resId = R.layout.video_network_change_hint;
        } else {
            resId = holder.getMobileNetHintLayoutId();
        }
        if (resId == 0 || resId == mVideoMobileHintLayoutId) {
            return false;
        }

        mVideoMobileHintLayoutId = resId;
        parentLayout.removeAllViews();
        View.inflate(mContext, mVideoMobileHintLayoutId, parentLayout);
        return true;
    }

    private void setupMobileNetGuide(RelativeLayout parentLayout) {
        // Child lookups and styling are redone only after a fresh inflate, because only then have
        // the views been replaced.
        if (!inflateMobileNetGuide(parentLayout)) {
            return;
        }
        mMobileNetHint = findViewById(R.id.video_mobile_net_hint);
        TextView netText = (TextView) findViewById(R.id.video_net_text);
        if (netText != null) {
            int networkChangeTextSize = mContext.getResources()
                    .getDimensionPixelSize(R.dimen.video_networkchange_text_size);
            netText.setTextSize(TypedValue.COMPLEX_UNIT_PX, networkChangeTextSize);
            netText.setTextColor(mContext.getResources().getColor(R.color.video_networkchange_text_color));
        }
        TextView openVideoView = (TextView) findViewById(R.id.video_net_open_video);
        if (openVideoView != null) {
            // The continue button hides the hint, reports the continue action, then shows the
            // controller with animation.
            openVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateMobileNetArea(View.GONE);
                    onMobileNetAreaContinueBtnClicked();
                    showControllerView(true);
                }
            });
            openVideoView.setTextColor(mContext.getResources().getColor(
                    R.color.video_networkchange_open_color));
            openVideoView.setBackground(mContext.getResources().getDrawable(R.drawable.net_black_bg_tip_btn_bg));
        }
        onMobileLayoutSetUp(parentLayout);
    }

    private void showTitleArea(boolean isShowAnimate) {
        // Never makes the title area visible: an already visible area is left as it is, and any
        // other state is set to GONE.
        if (mTitleArea.getVisibility() == View.VISIBLE) {
            return;
        }
        // 标题栏不做展开，保持隐藏
        mTitleArea.setVisibility(View.GONE);
    }

    private void hideTitleArea(boolean isHideAnimate) {
        // Does nothing when already hidden. The animated path cancels a running animation and
        // plays the slide-up, setting GONE and restoring partial-mode children only when the
        // animation ends. The non-animated path does both at once.
        if (mTitleArea.getVisibility() != View.VISIBLE) {
            return;
        }

        if (isHideAnimate) {
            if (mTitleArea.getAnimation() != null) {
                mTitleArea.getAnimation().cancel();
            }

            Animation topSheetAnim = AnimationUtils.loadAnimation(mContext, R.anim.video_top_sheet_slide_up);
            topSheetAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mTitleArea.setVisibility(View.GONE);
                    if (mIsOnlyShowSomeTitleArea) {
                        showSomeHidenTitleArea();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mTitleArea.startAnimation(topSheetAnim);
        } else {
            mTitleArea.setVisibility(View.GONE);
            if (mIsOnlyShowSomeTitleArea) {
                showSomeHidenTitleArea();
            }
        }
    }

    private void showProgressArea(boolean isShowAnimate) {
        // Visibility is set before the slide-up starts so the animation runs on a visible view,
        // and a running animation is cancelled first.
        if (mProgressArea.getVisibility() == View.VISIBLE) {
            return;
        }
        mProgressArea.setVisibility(View.VISIBLE);
        if (isShowAnimate) {
            if (mProgressArea.getAnimation() != null) {
                mProgressArea.getAnimation().cancel();
            }

            Animation topSheetAnim = AnimationUtils.loadAnimation(mContext, R.anim.video_bottom_sheet_slide_up);
            mProgressArea.startAnimation(topSheetAnim);
        }
    }

    private void hideProgressArea(boolean isHideAnimate) {
        // Mirrors hideTitleArea for the bottom bar. GONE is applied when the slide-down ends, and
        // the fullscreen button is then restored if partial mode is on.
        if (mProgressArea.getVisibility() != View.VISIBLE) {
            return;
        }
        if (isHideAnimate) {
            if (mProgressArea.getAnimation() != null) {
                mProgressArea.getAnimation().cancel();
            }

            Animation topSheetAnim = AnimationUtils.loadAnimation(mContext, R.anim.video_bottom_sheet_slide_down);
            topSheetAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mProgressArea.setVisibility(View.GONE);
                    if (mIsOnlyShowSomeProgressArea) {
                        showSomeHidenProgressArea();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mProgressArea.startAnimation(topSheetAnim);
        } else {
            mProgressArea.setVisibility(View.GONE);
            if (mIsOnlyShowSomeProgressArea) {
                showSomeHidenProgressArea();
            }
        }
    }

    @Override
    public void onProgressAdjustEnd() {
        // Re-enables live progress updates, clears the feedback panel and re-applies the
        // controller's current visibility.
        mIsGestureSlide = false;
        if (mDisplayArea.getVisibility() != View.GONE) {
            mDisplayArea.setVisibility(View.GONE);
        }
        if (isControllerViewShowing()) {
            showControllerView(true);
        } else {
            hideControllerView(false);
        }
    }

    @Override
    public void onAudioAdjusting(int progress) {
        // Cancels a pending lock-message dismissal, switches the panel to volume if it was hidden,
        // and hides the play area. The muted icon shows at 0 or below, and the bar value is
        // progress times ten, so 40 becomes 400.
        DownloadNotifyManager.getInstance().removeCallbacks(mLockToastRunnable);
        if (mDisplayArea.getVisibility() != View.VISIBLE) {
            mDisplayArea.setVisibility(View.VISIBLE);
            mBrightnessDisplayArea.setVisibility(View.GONE);
            mVolumeDisplayArea.setVisibility(View.VISIBLE);
            mLockStateDisplayArea.setVisibility(View.GONE);
            mProgressDisplayArea.setVisibility(View.GONE);
        }
        if (mPlayArea.getVisibility() != View.GONE) {
            mPlayArea.setVisibility(View.GONE);
        }

        mVolumeIcon.setImageResource((progress <= 0) ? R.drawable.video_volume_close : R.drawable.video_volume);
        mVolumeProgressBar.setProgress((int) (progress / 100f * 1000));
    }

    @Override
    public void onBrightnessAdjusting(int progress) {
        // Same flow as onAudioAdjusting, but with the brightness panel and a fixed icon; 75 is
        // shown as 750.
        DownloadNotifyManager.getInstance().removeCallbacks(mLockToastRunnable);
        if (mDisplayArea.getVisibility() != View.VISIBLE) {
            mDisplayArea.setVisibility(View.VISIBLE);
            mBrightnessDisplayArea.setVisibility(View.VISIBLE);
            mVolumeDisplayArea.setVisibility(View.GONE);
            mLockStateDisplayArea.setVisibility(View.GONE);
            mProgressDisplayArea.setVisibility(View.GONE);
        }
        if (mPlayArea.getVisibility() != View.GONE) {
            mPlayArea.setVisibility(View.GONE);
        }

        mBrightnessIcon.setImageResource(R.drawable.video_brightness);
        mBrightnessProgressBar.setProgress((int) (progress / 100f * 1000));
    }

    @Override
    public void onProgressAdjusting(boolean forward, long timeCur, long duration) {
        // Setting the flag first stops updatePlayProgress from moving the seek bar and time text
        // while the drag preview is shown.
        mIsGestureSlide = true;
        DownloadNotifyManager.getInstance().removeCallbacks(mLockToastRunnable);
        if (mDisplayArea.getVisibility() != View.VISIBLE) {
            mDisplayArea.setVisibility(View.VISIBLE);
            mBrightnessDisplayArea.setVisibility(View.GONE);
            mVolumeDisplayArea.setVisibility(View.GONE);
            mLockStateDisplayArea.setVisibility(View.GONE);
            mProgressDisplayArea.setVisibility(View.VISIBLE);
        }

        if (mPlayArea.getVisibility() != View.GONE) {
            mPlayArea.setVisibility(View.GONE);
        }
        mProgressText.setText(VideoControllerViewUtils.convertToProgressDisplayString(timeCur, duration));
        if (forward) {
            mProgressIcon.setImageResource(R.drawable.video_display_forward_full);
        } else {
            mProgressIcon.setImageResource(R.drawable.video_display_rewind_full);
        }
        // For example, timeCur 30000 with duration 120000 gives 0.25 × 1000 = 250 on both bars. A
        // duration of 0 gives 0 rather than dividing by zero.
        int progress = (duration != 0) ? (int) (((float) timeCur / (float) duration) * 1000) : 0;
        mProgressDisplayProgressBar.setProgress(progress);
        mPlayProgressBar.setProgress(progress);
        mTimeCurrentView.setText(VideoControllerViewUtils.stringForTime(timeCur));
    }

    /**
     * 缩放界面元素
     * @param viewScale 缩放比例
     */
    private void scaleUIElements(float viewScale) {
        // The watch-count text size is its base dimension times the scale, so a base of 40 px at
        // scale 0.5 becomes 20 px. The other views listed below are scaled as whole views.
        if (mWatchTimeTxt != null) {
            int width = mWatchTimeTxt.getResources().getDimensionPixelSize(R.dimen.global_font_size_48);
            float zoomWidth = width * viewScale;
            mWatchTimeTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, zoomWidth);
        }

        // 全屏下：
        // 缩放播放区域按钮。
        VideoUtils.setViewScale(mPlayArea, viewScale);
        // 缩放手势调节提示面板。
        VideoUtils.setViewScale(mDisplayArea, viewScale);
        // 移动流量提醒
        VideoUtils.setViewScale(mMobileNetHint, viewScale);
        // 缩放重新播放按钮。
        VideoUtils.setViewScale(mReplayArea, viewScale);
        // 缩放锁屏按钮
        VideoUtils.setViewScale(mLockStateView, viewScale);
    }

    @Override
    public void updateBatteryState(boolean isCharging, int level) {
        // The charging drawable is used as is. Otherwise the battery drawable receives the level
        // through setLevel, and only when a drawable was set.
        if (isCharging) {
            mVideoBattery.setImageResource(AdSdk.getInstance().getIConfig().getFullScreenVideoBatteryChargingDrawable());
        } else {
            mVideoBattery.setImageResource(AdSdk.getInstance().getIConfig().getFullScreenVideoBatteryDrawable());

            // 根据电量设置系统图片的级别
            if (mVideoBattery.getDrawable() != null) {
                mVideoBattery.getDrawable().setLevel(level);
            }
        }
    }

    private void showSomeTitleArea() {
        // Uses INVISIBLE rather than GONE, so the hidden widgets keep their space and the
        // remaining title items don't shift.
        mIsOnlyShowSomeTitleArea = true;
        // 对隐藏区域进行隐藏
        mVideoShare.setVisibility(View.INVISIBLE);
        mSpaceLine.setVisibility(View.INVISIBLE);
        mVideoNetwork.setVisibility(View.INVISIBLE);
        mVideoBattery.setVisibility(View.INVISIBLE);
        mVideoTime.setVisibility(View.INVISIBLE);
        showTitleArea(true);
    }

    private void showSomeProgressArea() {
        // Hides only the fullscreen button, keeping its space, then asks for the progress area to
        // be shown.
        mIsOnlyShowSomeProgressArea = true;
        // 对隐藏区域进行隐藏
        mFullscreenBtn.setVisibility(View.INVISIBLE);
        showProgressArea(true);
    }

    private void showSomeHidenTitleArea() {
        // Undoes showSomeTitleArea and clears the flag. It is called from the hide paths and
        // before a full show.
        if (mVideoShare != null) {
            mVideoShare.setVisibility(View.VISIBLE);
        }
        if (mSpaceLine != null) {
            mSpaceLine.setVisibility(View.VISIBLE);
        }
        if (mVideoNetwork != null) {
            mVideoNetwork.setVisibility(View.VISIBLE);
        }
        if (mVideoBattery != null) {
            mVideoBattery.setVisibility(View.VISIBLE);
        }
        if (mVideoTime != null) {
            mVideoTime.setVisibility(View.VISIBLE);
        }
        mIsOnlyShowSomeTitleArea = false;
    }

    private void showSomeHidenProgressArea() {
        // Undoes showSomeProgressArea and clears its flag.
        if (mFullscreenBtn != null) {
            mFullscreenBtn.setVisibility(View.VISIBLE);
        }
        mIsOnlyShowSomeProgressArea = false;
    }

    @Override
    public void setIsPendant(boolean isPendant) {
        super.setIsPendant(isPendant);
    }

    // 播放器几个View的显示隐藏
    private void updateLoadingProgressBar(final int visible) {
        // While the mobile-net hint is up, the spinner is always hidden. A VISIBLE request is
        // deferred 500 ms and applied only if the state is then 1 or 2, so a load that finishes
        // sooner shows no spinner. Other values apply immediately.
        if (mMobileNetArea.getVisibility() == View.VISIBLE) {
            mLoadingProgressBar.setVisibility(View.GONE);
            return;
        }

        if (visible == View.VISIBLE) {
            DownloadNotifyManager.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != mLoadingProgressBar && (getPlayState() == 1 || getPlayState() == 2)) {
                        mLoadingProgressBar.setVisibility(View.VISIBLE);
                        mPlayBtn.setVisibility(View.GONE);
                    }
                }
            }, 500);

        } else {
            mLoadingProgressBar.setVisibility(visible);
        }
    }

    private void videoSkinChanged(boolean isDark) {
        // True shows the completion cover colour and false hides it. Only onCompleted passes true.
        if (isDark) {
            mVideoNightCover.setVisibility(View.VISIBLE);
            mVideoNightCover.setBackgroundColor(mContext.getResources().getColor(R.color.video_full_control_complete_cover));
        } else {
            mVideoNightCover.setVisibility(View.GONE);
        }
    }

    private void updateMobileNetArea(final int visibilityState) {
        // onMobileNetAreaShow is called only on an actual visibility change, so VISIBLE twice in a
        // row notifies once. The spinner is then re-evaluated: delayed VISIBLE in states 1 and 2,
        // otherwise GONE.
        if (visibilityState != mMobileNetArea.getVisibility()) {
            onMobileNetAreaShow(visibilityState == View.VISIBLE);

        }
        mMobileNetArea.setVisibility(visibilityState);
        updateLoadingProgressBar(getPlayState() == 1
                || getPlayState() == 2 ? View.VISIBLE : View.GONE);
    }

    private void setVideoTitleArea(T item) {
        // Copies the item's title into the full-screen title view when that view exists.
        if (mTitleView != null) {
            mTitleView.setText(item.getVideoTitle());
        }
    }

    private void updateTrafficFreeLayoutVisible() {
        // Hidden when not on mobile data and during immersive auto-play. Otherwise the holder's
        // layout is re-inflated on every call, replacing earlier children, and the container is
        // made clickable so taps on it are consumed.
        boolean isMobile = AppContextProxy.isMobileConnected(mContext);
        // 如果不是移动网络则不显示
        if (!isMobile || AdNetworkVideoPlayManager.getInstance().isImmersiveAutoPlay()) {
            mTryDataFreeLayout.setVisibility(View.GONE);
            return;
        }
        int layoutId = WindowUtils.getNetworkStateHolder().getTryFreeDataLayoutId();
        if (layoutId != 0) {
            mTryDataFreeLayout.removeAllViews();

            View.inflate(mContext, layoutId, mTryDataFreeLayout);
            mTryDataFreeLayout.setVisibility(View.VISIBLE);
            mTryDataFreeLayout.setClickable(true);
        } else {
            mTryDataFreeLayout.setVisibility(View.GONE);
        }
    }

    private void updateBufferView() {
        // Hides the tips view and passes a generated start speed to updateBufferSpeed.
        mPlayTipsView.setVisibility(View.GONE);
        long bufferSpeed = VideoControllerViewUtils.createRandomSpeedForBufferingStart();
        updateBufferSpeed(bufferSpeed);
    }

    @Override
    public void updateBufferSpeed(long bufferSpeed) {
        // Returns early unless the spinner is visible; when it is visible, the tips view is
        // hidden.
        if (mLoadingProgressBar.getVisibility() != View.VISIBLE) {
            return;
        }
        mPlayTipsView.setVisibility(View.GONE);
    }

    private void updateCurrentTime() {
        // Called once a second by mTimeUpdateRunnable to refresh the status clock.
        if (mVideoTime != null) {
            mVideoTime.setText(getDateFormatToString(mContext));
        }
    }

    private String getDateFormatToString(Context context) {
        // 24小时制判断
        long curTime = System.currentTimeMillis();
        Date dateTime = new Date(curTime);
        String result;
        // The 24-hour setting gives HH:mm, such as 14:05. Otherwise h:mm aa gives a form such as
        // 2:05 PM, and a check on the default language switches to aa h:mm with the marker first.
        // Formatting uses the default locale and time zone.
        if (DateFormat.is24HourFormat(context)) {
            result = new SimpleDateFormat("HH:mm").format(dateTime);
        } else {
            String locale = Locale.getDefault().getLanguage();
            SimpleDateFormat sdf = new SimpleDateFormat("h:mm aa");
            if ("zh".endsWith(locale)) {
                sdf = new SimpleDateFormat("aa h:mm");
            }
            result = sdf.format(dateTime);
        }
        return result;
    }
}
