/*
 * Presents the small-screen controls of a feed video player. It looks up its views from the
 * controller layer, then switches their visibility for each play-state callback (parsing, playing,
 * paused, buffering, error, completed) and for controller show and hide. Gestures from the layer
 * come back through the gesture callback to drive the seek overlay, taps and double taps, and a
 * custom replay view can take the place of the stock replay area. Delayed work, such as the
 * deferred loading spinner and the timed title hide, is posted on DownloadNotifyManager's shared
 * handler and tagged with mToken, so onPlaying, onCompleted and release can cancel all of it in
 * one call. onViewCreate must run before binding or any state callback, because those read the
 * view fields it fills.
 */
package com.vivo.adsdk.video.player.presenter;

import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.video.AdNetworkVideoPlayManager;
import com.vivo.adsdk.video.player.PlayOptions;
import com.vivo.adsdk.video.player.VideoViewClickCallback;
import com.vivo.adsdk.video.player.model.VideoData;
import com.vivo.adsdk.video.player.model.VideoNetData;
import com.vivo.adsdk.video.player.utils.VideoControllerViewUtils;
import com.vivo.adsdk.video.player.utils.VideoUtils;
import com.vivo.adsdk.video.player.widget.SmallScreenVideoControllerLayer;
import com.vivo.adsdk.view.AdMaterialProgress;
import com.vivo.adsdk.view.FeedsTitleView;
import com.vivo.adsdk.view.NoThemeSeekBar;
import com.vivo.adsdk.view.impl.AdVideoReplayView;
import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.sdk.ad.R;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.skinresource.app.skin.SkinModeHelper;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.DownloadNotifyManager;
import com.vivo.content.base.utils.WindowUtils;
import com.vivo.content.ui.module.networkui.NetworkStateHolder;

/**
 * T is cast to VideoData in onBind, setPlayOptions and setVideoTitleArea, so every item bound here
 * must be a VideoData instance.
 */
public class SmallScreenVideoControllerViewPresenter<T extends VideoNetData>
        extends FeedsMobilePlayerViewPresenter<T>
            implements SmallScreenVideoControllerLayer.VideoControllerGestureCallback, AdVideoReplayView.AdReplayCallBack {
    public static final String TAG = "SSVideoCVPresenter";

    /**
     * The view passed to the constructor, cast to the layer type; gestures on it are routed back
     * to this presenter.
     */
    public SmallScreenVideoControllerLayer mSmallScreenVideoControllerLayer;
    /**
     * Copied from PlayOptions in setPlayOptions. When false, checkAdState hides the progress area,
     * seek overlay and play button after state changes, and onPlaying keeps the thin bottom bar
     * visible.
     */
    public boolean mIsShowControllerLayer;
    /**
     * Id of the last inflated mobile-network hint layout. 0 means none has been inflated, and
     * inflateMobileNetGuide skips reinflation while the id stays the same.
     */
    public int mVideoMobileHintLayoutId = 0;

    public ImageView mCoverArea;
    public View mTitleAreaParentLayout;
    public FeedsTitleView mTitleArea;
    public View mVideoBottomArea;
    public TextView mWatchTimeTxt;

    public View mPlayArea;
    public View mDisplayArea;
    public View mProgressArea;
    public ProgressBar mBottomProgressArea;
    public TextView mPlayTipsView;
    public AdMaterialProgress mLoadingProgressBar;
    public FrameLayout mVideoCustomReplayFl;

    public ImageView mPlayBtn;
    public View mReplayArea;
    public ImageView mReplayBtn;
    public TextView mReplayTextView;

    public TextView mTimeCurrentView;
    public NoThemeSeekBar mPlayProgressBar;
    public TextView mEndTimeView;
    public TextView mRightDurationArea;
    public View mMobileNetHint;
    public RelativeLayout mMobileNetArea;

    public View mVideoNightCover;
    public ImageView mFullscreenBtn;
    public VideoViewClickCallback mOnClickListener;
    public View mVideoNightBufferCover;
    public View mRootView;

    public ImageView mProgressIcon;
    /** 进度文本 */
    public TextView mProgressText;
    /** 进度长度 */
    public ProgressBar mProgressDisplayProgressBar;

    /**
     * Bound item cast to VideoData. It stays null until onBind gets a non-null item, and while it
     * is null updatePlayProgress(long, long) returns early.
     */
    public VideoData articleVideoItem;

    /**
     * Last scale passed to scaleUIElements. Starting at 0 means the first layout pass with a
     * nonzero scale applies it.
     */
    public float mOldScale = 0;

    /**
     * Set to VIDEO_PLAY_TIME once playback reaches that many whole seconds; until then it stays 0.
     */
    public long mPlayDuration = 0L;
    /**
     * Set as obj on each delayed Message this presenter posts, so
     * Handler.removeCallbacksAndMessages(mToken) cancels this presenter's pending tasks on the
     * shared handler.
     */
    public Object mToken = DownloadNotifyManager.getInstance().createToken();
    /**
     * Threshold in seconds, compared against currentDuration / 1000 in updatePlayProgress.
     */
    public static final long VIDEO_PLAY_TIME = 20L;
    public boolean isCustomReplayView;
    /**
     * Built fresh in setPlayOptions when a custom replay view is requested. It receives onResume
     * and reports replay clicks back through onReplayBtnClick.
     */
    public AdVideoReplayView mAdVideoReplayView;
    /**
     * Title switch read once in the constructor from the SDK config. onPlaying and checkAdState
     * compare it with the three constants below, and it only matters in scene 2.
     */
    public int showAdTitle;
    /**
     * Value 1 makes checkAdState hide the title. Value 2 makes onPlaying hide it 3000 ms after
     * playing starts. Value 3 keeps it shown while playing.
     */
    public static final int AD_IMMERSIVE_VIDEO_TITLE_HIDE = 1;
    public static final int AD_IMMERSIVE_VIDEO_TITLE_3S_HIDE = 2;
    public static final int AD_IMMERSIVE_VIDEO_TITLE_SHOW = 3;

    /**
     * The view must be a SmallScreenVideoControllerLayer, or the cast throws ClassCastException.
     * The presenter registers as the layer's gesture callback before any view lookup happens.
     */
    public SmallScreenVideoControllerViewPresenter(View view, @NonNull VideoControllerCallback controllerViewCallback) {
        super(view, controllerViewCallback);
        mSmallScreenVideoControllerLayer = (SmallScreenVideoControllerLayer) view;
        mSmallScreenVideoControllerLayer.setVideoControllerGestureCallback(this);
        showAdTitle = AdSdk.getInstance().getIConfig().getImmersiveAdShowTitleSwitch();
    }

    /**
     * Looks up every view by id, wires the replay and fullscreen buttons, and applies fixed sizes,
     * drawables and the bold title font.
     */
    @Override
    public void onViewCreate(View rootView) {
        super.onViewCreate(rootView);

        mCoverArea = (ImageView) findViewById(R.id.video_cover_area);
        mTitleAreaParentLayout = findViewById(R.id.title_area_parent_layout);
        mTitleArea = (FeedsTitleView) findViewById(R.id.video_title_area);
        mVideoBottomArea = findViewById(R.id.video_bottom_area);
        mWatchTimeTxt = (TextView) findViewById(R.id.video_watch_times);
        // 暂停区域
        mPlayArea = findViewById(R.id.video_play_area);
        mDisplayArea = findViewById(R.id.video_display_area);
        // 进度拖动区域
        mProgressArea = findViewById(R.id.video_progress_area);
        mBottomProgressArea = (ProgressBar) findViewById(R.id.video_bottom_progress_area);
        // 流量提示框
        mMobileNetArea = (RelativeLayout) findViewById(R.id.video_mobile_net_area);
        mMobileNetHint = findViewById(R.id.video_mobile_net_hint);
        mRightDurationArea = (TextView) findViewById(R.id.video_right_duration);
        // 播放按钮
        mPlayBtn = (ImageView) findViewById(R.id.video_play);
        // 重播区域
        mReplayArea = findViewById(R.id.video_replay_area);
        mReplayBtn = (ImageView) findViewById(R.id.video_replay);
        mReplayTextView = (TextView) findViewById(R.id.video_replay_text);
        // 拖动快进&快退
        mProgressIcon = (ImageView) findViewById(R.id.iv_position_state);
        mProgressText = (TextView) findViewById(R.id.tv_position_state);
        mProgressDisplayProgressBar = (ProgressBar) findViewById(R.id.pb_position_state);
        // loading区域
        mLoadingProgressBar = (AdMaterialProgress) findViewById(R.id.video_loading_progress);
        // 底部进度区域
        mPlayTipsView = (TextView) findViewById(R.id.video_play_text);
        mTimeCurrentView = (TextView) findViewById(R.id.video_time_current);
        mPlayProgressBar = (NoThemeSeekBar) findViewById(R.id.video_play_progress);
        mEndTimeView = (TextView) findViewById(R.id.video_end_time);
        mFullscreenBtn = (ImageView) findViewById(R.id.play_fullscreen);

        mVideoNightCover = findViewById(R.id.video_night_cover_in_controller);
        mVideoNightBufferCover = findViewById(R.id.video_night_buffer_cover);

        mVideoCustomReplayFl = (FrameLayout) findViewById(R.id.video_custom_replay_fl);

        // A clickable view consumes the touch events that reach it, so touches on the player do
        // not fall through to views behind it.
        rootView.setClickable(true);
        this.mRootView = rootView;

        // The replay button reuses the play toggle, so a replay goes through the same path as a
        // normal play click.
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

        TextView mMobileNetText = (TextView) findViewById(R.id.video_net_text);
        mMobileNetText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.video_networkchange_text_size_small));

        mFullscreenBtn.setImageResource(R.drawable.video_web_fullscreen);
        mProgressArea.setBackground(mContext.getResources().getDrawable(R.drawable.video_control_bg));
        // The seek bar counts in thousandths of the video, so a progress of 500 marks the middle.
        mPlayProgressBar.setMax(1000);

        // Inflates the mobile-network hint into mMobileNetArea now, so the hint view and its
        // continue button exist before updateNetworkState shows them.
        setupMobileNetGuide(mMobileNetArea);

        mTitleArea.setClickable(true);
        // Applies the current multi-window mode once; this presenter's override of that method
        // does nothing.
        onMultiWindowModeChanged(isInMultiWindowMode());

        AdSdk.getInstance().getIConfig().fontSetBold(mTitleArea);
    }

    /**
     * super.onBind runs even for null, and a null item then leaves the current views untouched. A
     * non-null item sets the cover bitmap, state views, duration text and title.
     */
    @Override
    public void onBind(T videoItem) {
        super.onBind(videoItem);
        if (videoItem == null) {
            return;
        }
        articleVideoItem = (VideoData) videoItem;
        mCoverArea.setImageBitmap(articleVideoItem.getVideoCoverBitmap());
        // Refreshes the state-dependent views for the newly bound item.
        onVideoPlayStateChanged(videoItem);
        mRightDurationArea.setText(articleVideoItem.getVideoDuration());
        setVideoTitleArea(videoItem);
    }

    @Override
    public void onViewInit(@NonNull View itemView, @NonNull T videoItem) {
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
        return mTitleArea;
    }

    @Override
    public SeekBar getVideoProgressSeekBar() {
        return mPlayProgressBar;
    }

    /**
     * The mobile-network hint takes priority: while it is visible, the spinner is hidden whatever
     * is requested. A hide request takes effect at once, but a show request is deferred and then
     * applied only if the play state is 1 or 2 at that moment, hiding the play button as well.
     * onParsing and onBuffering call this after their own 800 ms delay, so the spinner appears
     * 1300 ms at the earliest after those states begin.
     */
    private void updateLoadingProgressBar(int visibility) {
        if (mMobileNetArea.getVisibility() == View.VISIBLE) {
            mLoadingProgressBar.setVisibility(View.GONE);
            return;
        }
        if (visibility != View.VISIBLE) {
            mLoadingProgressBar.setVisibility(visibility);
            return;
        }
        // 视频卡顿500ms后才需要显示loading，防止视频缓冲太快还是显示loading
        DownloadNotifyManager notifyManager = DownloadNotifyManager.getInstance();
        Message message = Message.obtain(notifyManager.handler, new Runnable() {
            @Override
            public void run() {
                // The play state is read when the runnable fires, so any state other than 1 or 2
                // by then keeps the spinner hidden.
                if (mLoadingProgressBar == null) {
                    return;
                }
                if (getPlayState() == 1 || getPlayState() == 2) {
                    mPlayBtn.setVisibility(View.GONE);
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        // Tagging with mToken lets onPlaying, onCompleted and release cancel this pending show.
        message.obj = mToken;
        notifyManager.handler.sendMessageDelayed(message, 500L);
    }

    /**
     * Brightness and volume gestures cause no view change in this presenter.
     */
    @Override
    public void onBrightnessAdjusting(int brightnessLevel) {
    }

    @Override
    public void onAudioAdjusting(int volumeLevel) {

    }

    /**
     * Called while a seek gesture is in progress. The seek overlay takes the place of the play
     * area and shows the target and total text, a forward or rewind icon, and the target time in
     * the current-time label.
     */
    @Override
    public void onProgressAdjusting(boolean forwarding, long currentPosition, long totalDuration) {
        if (mDisplayArea.getVisibility() != View.VISIBLE) {
            mDisplayArea.setVisibility(View.VISIBLE);
        }

        if (mPlayArea.getVisibility() != View.GONE) {
            mPlayArea.setVisibility(View.GONE);
        }

        mProgressText.setText(VideoControllerViewUtils.convertToProgressDisplayString(currentPosition, totalDuration));

        if (forwarding) {
            mProgressIcon.setImageResource(R.drawable.video_display_forward);
        } else {
            mProgressIcon.setImageResource(R.drawable.video_display_rewind);
        }

        // Fraction of the duration scaled to 0 to 1000. For example, 30000 of 120000 ms gives 0.25
        // × 1000 = 250. Float math is used because long division would truncate 30000 / 120000 to
        // 0 before scaling.
        int length = (int) (((float)currentPosition / (float)totalDuration) * 1000);

        mProgressDisplayProgressBar.setProgress(length);

        mTimeCurrentView.setText(VideoControllerViewUtils.stringForTime(currentPosition));

    }

    /**
     * Removes the seek overlay, then re-applies the current controller visibility through
     * showControllerView or hideControllerView, so the play area hidden during the gesture can
     * return.
     */
    @Override
    public void onProgressAdjustEnd() {
        if (mDisplayArea.getVisibility() != View.GONE) {
            mDisplayArea.setVisibility(View.GONE);
        }
        if (isControllerViewShowing()) {
            showControllerView(true);
        } else {
            hideControllerView(false);
        }
    }

    /**
     * A true value comes only from onCompleted. It takes text colors from the skin and always
     * shows the night cover, tinted according to night mode. A false value takes the plain
     * resource color and hides the cover.
     */
    private void videoSkinChanged(boolean isCompleted) {
        if (isCompleted) {
            int cl = SkinResourceUtils.getColor(R.color.video_item_title_color);
            mTitleArea.setTextColor(cl);
            if (mLoadingProgressBar != null) {
                mLoadingProgressBar.skinChanged(true);
            }
            mPlayTipsView.setTextColor(cl);
            mRightDurationArea.setTextColor(cl);

            if (mVideoNightCover != null) {
                if (SkinModeHelper.isNightMode()) {
                    mVideoNightCover.setVisibility(View.VISIBLE);
                    mVideoNightCover.setBackgroundColor(mContext.getResources().getColor(R.color.video_whole_night_cover));
                } else {
                    mVideoNightCover.setBackgroundColor(mContext.getResources().getColor(R.color.video_control_bg_color_2));
                    mVideoNightCover.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (mLoadingProgressBar != null) {
                mLoadingProgressBar.skinChanged(false);
            }
            int cl = mContext.getResources().getColor(R.color.video_item_title_color);
            mTitleArea.setTextColor(cl);
            mRightDurationArea.setTextColor(cl);
            mPlayTipsView.setTextColor(cl);
            mVideoNightCover.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the same position and secondary progress to both the controller seek bar and the thin
     * bottom bar, so whichever bar is visible stays in sync. The time strings are shown as given.
     */
    @Override
    public void updatePlayProgress(int position, int duration, String playTime, String duringTime) {
        mPlayProgressBar.setProgress(position);
        mPlayProgressBar.setSecondaryProgress(duration);
        mTimeCurrentView.setText(playTime);
        mEndTimeView.setText(duringTime);

        mBottomProgressArea.setProgress(position);
        mBottomProgressArea.setSecondaryProgress(duration);
    }

   /**
    * After the base update, records when playback reaches VIDEO_PLAY_TIME seconds. It skips an
    * unbound item, play state 5 and zero times; returning on a zero total also avoids dividing by
    * zero below.
    */
   @Override
   public void updatePlayProgress(long currentDuration, long totalDuration) {
       super.updatePlayProgress(currentDuration, totalDuration);
       if (articleVideoItem == null) {
           return;
       }
       if (articleVideoItem.getVideoPlayState() == 5) {
           return;
       }
       if (currentDuration == 0L || totalDuration == 0L) {
           return;
       }
       long progress = currentDuration * 100 / totalDuration;
       // Whole seconds by truncation: every value from 20000 to 20999 ms gives 20. mPlayDuration
       // is therefore set on the first tick within that second, and the guard stops it from being
       // rewritten.
       long cd = currentDuration / 1000;

       if (cd == VIDEO_PLAY_TIME && mPlayDuration != VIDEO_PLAY_TIME) {
           mPlayDuration = cd;
       }

    }

    @Override
    public void updateLockState(boolean isLocked) {
        // empty
    }

    /**
     * Hides the hint when mobile play is allowed or there is no mobile connection. Otherwise it
     * re-runs setupMobileNetGuide, which reinflates only if the hint layout id changed, and then
     * shows the hint.
     */
    @Override
    public void updateNetworkState() {
        if (WindowUtils.getNetworkStateHolder().isMobileNetPlayAllowed() ||  !WindowUtils.getNetworkStateHolder().isMobileNetConnected()) {
            LogUtils.i(TAG, "updateNetworkState: gone");
            updateMobileNetArea(View.GONE);
        } else {
            setupMobileNetGuide(mMobileNetArea);
            LogUtils.i(TAG, "updateNetworkState: visible");
            updateMobileNetArea(View.VISIBLE);
        }
    }

    /**
     * The title text size is scaled from its base dimension; the four overlay areas are scaled as
     * whole views through VideoUtils.
     */
    private void scaleUIElements(float scale) {
        mTitleArea.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleArea.getResources().getDimensionPixelSize(R.dimen.news_item_titleText_size) * scale);
        VideoUtils.setViewScale(mPlayArea, scale);
        VideoUtils.setViewScale(mDisplayArea, scale);
        VideoUtils.setViewScale(mMobileNetHint, scale);
        VideoUtils.setViewScale(mReplayArea, scale);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        float newScale = VideoUtils.computeElementScale(v, left, top, right, bottom);
        // Rescales only when the scale changed, so layout passes with the same scale do no work.
        if (Math.abs(newScale - mOldScale) != 0) {
            mOldScale = newScale;
            scaleUIElements(newScale);
        }
    }

    @Override
    public void updateBatteryState(boolean isCharge, int level) {
        // empty
    }

    /**
     * In play states 0, 4, 101 and 102, refreshes the play icon from the network holder so the
     * icon follows the network state. Other states keep their current icon.
     */
    @Override
    public void updateVCardUI() {
        if (getPlayState() == 0 || getPlayState() == 4 ||
                getPlayState() == 102 || getPlayState() == 101) {
            mPlayBtn.setImageResource(WindowUtils.getNetworkStateHolder().getPlayIconRes(false));
            mPlayBtn.setContentDescription(mContext.getResources().getString(R.string.talkback_play));
        }
    }

    @Override
    public void onEnterFullscreen(boolean isFullscreen) {
        super.onEnterFullscreen(isFullscreen);
    }

    /**
     * On leaving fullscreen, hides any seek overlay left over from a gesture.
     */
    @Override
    public void onExitFullscreen(boolean isFullscreen) {
        super.onExitFullscreen(isFullscreen);
        mDisplayArea.setVisibility(View.GONE);
    }

    /**
     * Both arguments must be non-null; otherwise nothing changes. Copies the controller, click and
     * replay flags. When a custom replay view is wanted, the frame's previous children are removed
     * and a new AdVideoReplayView is built for this item, so repeated calls leave one replay view
     * in the frame.
     */
    @Override
    public void setPlayOptions(PlayOptions playOptions, T videoItem) {
        if (playOptions == null || videoItem == null) {
            LogUtils.w(TAG, "playOptions is null or object is null");
            return;
        }
        mIsShowControllerLayer = playOptions.isShowControllerLayer();
        mOnClickListener = playOptions.getOnClickListenerForList();
        isCustomReplayView = playOptions.isCustomReplayView();
        if (isCustomReplayView && mVideoCustomReplayFl != null) {
            // AdVideoReplayView 是否需要复用
            mVideoCustomReplayFl.removeAllViews();
            mAdVideoReplayView = new AdVideoReplayView(mContext);
            mAdVideoReplayView.setAdReplayCallBack(this);
            // The replay view gets the same click callback that single taps on the player use.
            mAdVideoReplayView.setVideoViewClickCallBack(mOnClickListener);
            mAdVideoReplayView.initData(videoItem.getAdTemplate(), (VideoData) videoItem);
            mVideoCustomReplayFl.addView(mAdVideoReplayView);
        }
    }

    /**
     * A null item is logged as an error but is still passed to super, so the base class handles
     * both cases.
     */
    @Override
    public void onVideoPlayStateChanged(T videoItem) {

        if (videoItem == null) {
            LogUtils.e(TAG, "Type of video item is error.");
            super.onVideoPlayStateChanged(videoItem);
            return;
        }

        super.onVideoPlayStateChanged(videoItem);
    }

    /**
     * Idle restores the non-completed colors and applies the controller-layer rule.
     */
    @Override
    public void onIdle() {
        videoSkinChanged(false);
        checkAdState();
    }

    /**
     * Shows the cover and the play area and hides the progress, duration, bottom and replay areas.
     * The title stays hidden because shouldShowTitleByScene returns false. The play button is
     * hidden and a spinner is scheduled in its place.
     */
    @Override
    public void onParsing() {
        int playState = getPlayState();

        mCoverArea.setVisibility(View.VISIBLE);
        if (shouldShowTitleByScene(playState)) {
            mTitleArea.setVisibility(View.VISIBLE);
        } else {
            mTitleArea.setVisibility(View.GONE);
        }
        if (mTitleAreaParentLayout != null) {
            mTitleAreaParentLayout.setVisibility(shouldShowTitleByScene(playState) ? View.VISIBLE : View.GONE);
        }
        mPlayArea.setVisibility(View.VISIBLE);
        mProgressArea.setVisibility(View.GONE);
        mBottomProgressArea.setVisibility(View.GONE);
        mRightDurationArea.setVisibility(View.GONE);
        mVideoBottomArea.setVisibility(View.GONE);
        mReplayArea.setVisibility(View.GONE);
        // Check the loading indicator after a short delay
        DownloadNotifyManager notifyManager = DownloadNotifyManager.getInstance();
        Message message = Message.obtain(notifyManager.handler, new Runnable() {
            @Override
            public void run() {
                updateLoadingProgressBar(View.VISIBLE);
            }
        });
        message.obj = mToken;
        // 800 ms here plus the 500 ms inside updateLoadingProgressBar means the spinner shows
        // about 1.3 s after this state begins, and only if the state is still 1 or 2.
        notifyManager.handler.sendMessageDelayed(message, 800L);
        mPlayBtn.setVisibility(View.GONE);
        mPlayTipsView.setVisibility(View.INVISIBLE);
        mVideoCustomReplayFl.setVisibility(View.GONE);

        // checkAdState and videoSkinChanged run last, so the controller-layer rule overrides the
        // visibilities set above.
        checkAdState();
        videoSkinChanged(false);
    }

    @Override
    public void onPlaying() {
        // Cancel pending delayed tasks posted with this presenter's token
        DownloadNotifyManager notifyManager = DownloadNotifyManager.getInstance();
        // This also drops the spinner tasks posted by onParsing and onBuffering, so a quick start
        // never shows the spinner.
        notifyManager.handler.removeCallbacksAndMessages(mToken);
        // Captured as final for the delayed runnables, which test the state seen now, not the
        // state when they fire.
        final int playState = getPlayState();

        mCoverArea.setVisibility(View.GONE);
        // shouldShowTitleByScene returns false, so the title handling is decided by the scene and
        // showAdTitle checks below.
        if (shouldShowTitleByScene(playState) && isControllerViewShowing()) {
            mTitleArea.setVisibility(View.VISIBLE);
            checkAdState();
        } else {
            int scene = -1;
            if (AdNetworkVideoPlayManager.getInstance().getCurrentPlayOptions() != null) {
                scene = AdNetworkVideoPlayManager.getInstance().getCurrentPlayOptions().getScene();
            }
            // Scene 2 with switch value 2 posts two 3000 ms tasks: one hides the title and one
            // sets the parent layout's visibility. Each does nothing if the app is in the
            // background when it runs or the captured state is 5. Because both are tagged with
            // mToken, a later onPlaying, onCompleted or release cancels them.
            if (scene == 2 && showAdTitle == AD_IMMERSIVE_VIDEO_TITLE_3S_HIDE) {
                DownloadNotifyManager titleNotifyManager = DownloadNotifyManager.getInstance();
                Message titleMessage = Message.obtain(titleNotifyManager.handler, new Runnable() {
                    @Override
                    public void run() {
                        if (!AppContextProxy.isAppForeground(AppContextProxy.getAppContext())) {
                            return;
                        }
                        if (playState != 5
                                && mTitleArea != null) {
                            mTitleArea.setVisibility(View.GONE);
                        }
                    }
                });
                titleMessage.obj = mToken;
                titleNotifyManager.handler.sendMessageDelayed(titleMessage, 3000L);
                if (mTitleAreaParentLayout != null) {
                    DownloadNotifyManager parentNotifyManager = DownloadNotifyManager.getInstance();
                    Message parentMessage = Message.obtain(parentNotifyManager.handler, new Runnable() {
                        @Override
                        public void run() {
                            if (!AppContextProxy.isAppForeground(AppContextProxy.getAppContext())) {
                                return;
                            }
                            if (playState != 5
                                    && mTitleAreaParentLayout != null) {
                                mTitleAreaParentLayout.setVisibility(shouldShowTitleByScene(playState) && isControllerViewShowing() ? View.VISIBLE : View.GONE);
                            }
                        }
                    });
                    parentMessage.obj = mToken;
                    parentNotifyManager.handler.sendMessageDelayed(parentMessage, 3000L);
                }
            } else if (scene == 2 && showAdTitle == AD_IMMERSIVE_VIDEO_TITLE_SHOW) {
                if (mTitleArea != null) {
                    mTitleArea.setVisibility(View.VISIBLE);
                }
                if (mTitleAreaParentLayout != null) {
                    mTitleAreaParentLayout.setVisibility(View.VISIBLE);
                }
                checkAdState();
            } else {
                // Other scenes or switch values hide the title here; checkAdState afterwards
                // applies its own title rule when the controller layer is off.
                if (mTitleArea != null) {
                    mTitleArea.setVisibility(View.GONE);
                }
                if (mTitleAreaParentLayout != null) {
                    mTitleAreaParentLayout.setVisibility(shouldShowTitleByScene(playState) && isControllerViewShowing() ? View.VISIBLE : View.GONE);
                }
                checkAdState();
            }
        }
        // These lines run after checkAdState, so in this state they decide the play and progress
        // areas even when the controller layer is off.
        mPlayArea.setVisibility(isControllerViewShowing() ? View.VISIBLE : View.GONE);
        mProgressArea.setVisibility(isControllerViewShowing() ? View.VISIBLE : View.GONE);
        // The thin bottom bar is hidden only when the controller layer is on and showing. With the
        // layer off it is always visible.
        mBottomProgressArea.setVisibility(mIsShowControllerLayer && isControllerViewShowing() ? View.GONE : View.VISIBLE);
        mRightDurationArea.setVisibility(View.GONE);
        mVideoBottomArea.setVisibility(View.GONE);
        mReplayArea.setVisibility(View.GONE);
        // Hidden at once; the pending spinner tasks were cancelled above.
        mLoadingProgressBar.setVisibility(View.GONE);
        mPlayBtn.setVisibility(View.VISIBLE);
        mPlayBtn.setImageResource(R.drawable.video_pause);
        mPlayBtn.setContentDescription(mContext.getResources().getString(R.string.talkback_pause));
        mPlayTipsView.setVisibility(View.INVISIBLE);

        videoSkinChanged(false);
    }

    /**
     * Shows the play icon chosen by the network holder, with a play description. checkAdState runs
     * afterwards, so with the controller layer off the play button ends up hidden.
     */
    @Override
    public void onPaused() {
        mPlayArea.setVisibility(View.VISIBLE);
        mRightDurationArea.setVisibility(View.GONE);
        mVideoBottomArea.setVisibility(View.GONE);
        mLoadingProgressBar.setVisibility(View.GONE);
        mPlayBtn.setVisibility(View.VISIBLE);
        mPlayBtn.setImageResource(WindowUtils.getNetworkStateHolder().getPlayIconRes(false));
        mPlayBtn.setContentDescription(mContext.getResources().getString(R.string.talkback_play));
        mPlayTipsView.setVisibility(View.INVISIBLE);
        mReplayArea.setVisibility(View.GONE);

        checkAdState();
        videoSkinChanged(false);
    }
    
    @Override
    public void onBuffering() {
        mPlayArea.setVisibility(View.VISIBLE);
        mReplayArea.setVisibility(View.GONE);
        // Check the loading indicator after a short delay
        DownloadNotifyManager notifyManager = DownloadNotifyManager.getInstance();
        Message message = Message.obtain(notifyManager.handler, new Runnable() {
            @Override
            public void run() {
                updateLoadingProgressBar(View.VISIBLE);
            }
        });
        message.obj = mToken;
        // Same 800 + 500 ms deferral as onParsing; onPlaying cancels it if buffering ends quickly.
        notifyManager.handler.sendMessageDelayed(message, 800L);
        mPlayBtn.setVisibility(View.GONE);
        mPlayTipsView.setVisibility(View.VISIBLE);
        mRightDurationArea.setVisibility(View.GONE);
        mVideoBottomArea.setVisibility(View.GONE);
        mVideoCustomReplayFl.setVisibility(View.GONE);

        // Hides the tips text again and passes a random starting speed to updateBufferSpeed.
        updateBufferView();

        checkAdState();
        videoSkinChanged(false);
    }
    
    /**
     * Returns to the cover with a play button, shows the duration and bottom area, hides the
     * progress and replay areas, and turns the spinner off.
     */
    @Override
    public void onError() {
        int playState = getPlayState();

        mCoverArea.setVisibility(View.VISIBLE);
        if (shouldShowTitleByScene(playState)) {
            mTitleArea.setVisibility(View.VISIBLE);
        } else {
            mTitleArea.setVisibility(View.GONE);
        }
        mTitleArea.setVisibility(View.GONE);
        if (mTitleAreaParentLayout != null) {
            mTitleAreaParentLayout.setVisibility(shouldShowTitleByScene(playState) ? View.VISIBLE : View.GONE);
        }
        mPlayArea.setVisibility(View.VISIBLE);
        mProgressArea.setVisibility(View.GONE);
        mBottomProgressArea.setVisibility(View.GONE);
        mVideoBottomArea.setVisibility(View.VISIBLE);
        mRightDurationArea.setVisibility(View.VISIBLE);
        mReplayArea.setVisibility(View.GONE);
        mPlayBtn.setVisibility(View.VISIBLE);
        mPlayBtn.setImageResource(WindowUtils.getNetworkStateHolder().getPlayIconRes(false));
        mPlayBtn.setContentDescription(mContext.getResources().getString(R.string.talkback_play));
        mPlayTipsView.setVisibility(View.INVISIBLE);
        mLoadingProgressBar.setVisibility(View.GONE);

        checkAdState();
        videoSkinChanged(false);
    }
    
    /**
     * Cancels the tagged tasks and hides progress, spinner and seek overlay. It then picks one of
     * three layouts: auto-play shows no controls, a custom replay view shows only its frame, and
     * otherwise the stock replay area appears with the duration and bottom area. Completed colors
     * and the night cover are applied last.
     */
    @Override
    public void onCompleted() {
        // Cancel pending delayed tasks posted with this presenter's token
        DownloadNotifyManager notifyManager = DownloadNotifyManager.getInstance();
        notifyManager.handler.removeCallbacksAndMessages(mToken);
        // Play state, used only as the argument to shouldShowTitleByScene.
        int replayArea = getPlayState();

        mProgressArea.setVisibility(View.GONE);
        mBottomProgressArea.setVisibility(View.GONE);
        mLoadingProgressBar.setVisibility(View.GONE);
        mDisplayArea.setVisibility(View.GONE);

        if (AdNetworkVideoPlayManager.getInstance().isImmersiveAutoPlay()) {
            mPlayArea.setVisibility(View.GONE);
            mRightDurationArea.setVisibility(View.GONE);
            mVideoBottomArea.setVisibility(View.GONE);
            mPlayTipsView.setVisibility(View.GONE);
            mReplayArea.setVisibility(View.GONE);
            mVideoCustomReplayFl.setVisibility(View.GONE);
        } else if (isCustomReplayView){
            mPlayArea.setVisibility(View.GONE);
            mRightDurationArea.setVisibility(View.GONE);
            mVideoBottomArea.setVisibility(View.GONE);
            mPlayTipsView.setVisibility(View.GONE);
            mReplayArea.setVisibility(View.GONE);
            mVideoCustomReplayFl.setVisibility(View.VISIBLE);
        } else {
            mVideoCustomReplayFl.setVisibility(View.GONE);
            if (shouldShowTitleByScene(replayArea)) {
                mTitleArea.setVisibility(View.VISIBLE);
            } else {
                mTitleArea.setVisibility(View.GONE);
            }
            if (mTitleAreaParentLayout != null) {
                mTitleAreaParentLayout.setVisibility(shouldShowTitleByScene(replayArea) ? View.VISIBLE : View.GONE);
            }

            mPlayArea.setVisibility(View.GONE);
            mVideoBottomArea.setVisibility(View.VISIBLE);
            mRightDurationArea.setVisibility(View.VISIBLE);
            mReplayArea.setVisibility(View.VISIBLE);
            mPlayBtn.setVisibility(View.GONE);
        }

        checkAdState();
        videoSkinChanged(true);
    }
    
    /**
     * updateBufferSpeed receives the random speed but, in this presenter, only hides the tips text
     * again while the spinner is visible.
     */
    private void updateBufferView() {
        mPlayTipsView.setVisibility(View.GONE);
        long speed = VideoControllerViewUtils.createRandomSpeedForBufferingStart();
        updateBufferSpeed(speed);
    }
    
    /**
     * Does the rest only when inflateMobileNetGuide actually inflated a new layout. It then finds
     * the hint view again, because the old one was removed, styles the text, and wires the
     * continue button.
     */
    private void setupMobileNetGuide(RelativeLayout content) {

        if (!inflateMobileNetGuide(content)) {
            return;
        }

        mMobileNetHint = (View) findViewById(R.id.video_mobile_net_hint);

        TextView textView = (TextView) findViewById(R.id.video_net_text);
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.video_networkchange_text_size_small));
            textView.setTextColor(mContext.getResources().getColor(R.color.video_networkchange_text_color));
        }

        TextView playBtn = (TextView) findViewById(R.id.video_net_open_video);
        if (playBtn != null) {
            playBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hiding first reports the change through onMobileNetAreaShow(false) and lets
                    // the spinner show again in states 1 or 2 before playback continues.
                    updateMobileNetArea(View.GONE);
                    onMobileNetAreaContinueBtnClicked();
                    showControllerView(true);
                }
            });

            playBtn.setTextColor(mContext.getResources().getColor(R.color.video_networkchange_open_color));
            playBtn.setBackground(mContext.getResources().getDrawable(R.drawable.net_black_bg_tip_btn_bg));
        }
        onMobileLayoutSetUp(content);
    }

    /**
     * Picks the fixed hint layout in auto-play mode and otherwise the one from the network holder.
     * Returns false for id 0 or for the id already inflated. Otherwise it clears the container,
     * inflates into it and records the id, so two updateNetworkState calls with the same id
     * inflate only once.
     */
    private boolean inflateMobileNetGuide(@NonNull RelativeLayout content) {
        boolean isChangeLayout = false;

        NetworkStateHolder networkStateHolder = WindowUtils.getNetworkStateHolder();
        int layoutId;

        if (AdNetworkVideoPlayManager.getInstance().isImmersiveAutoPlay()) {
            layoutId = R.layout.video_network_change_hint;
        } else {
            layoutId = networkStateHolder.getMobileNetHintLayoutId();
        }
        if (layoutId == 0 || layoutId == mVideoMobileHintLayoutId) {
            return isChangeLayout;
        }

        mVideoMobileHintLayoutId = layoutId;
        content.removeAllViews();
        View.inflate(mContext, mVideoMobileHintLayoutId, content);
        isChangeLayout = true;
        return isChangeLayout;
    }

    /**
     * onMobileNetAreaShow is called only on a real change, so repeating the same visibility does
     * not notify again. The area is set before the spinner update because updateLoadingProgressBar
     * hides the spinner while the area is visible.
     */
    private void updateMobileNetArea(int visibility) {
        if (visibility != mMobileNetArea.getVisibility()) {
            onMobileNetAreaShow(visibility == View.VISIBLE);
        }
        mMobileNetArea.setVisibility(visibility);
        updateLoadingProgressBar(getPlayState() == 1 || getPlayState() == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns false for every play state, so each caller hides the title or its parent through
     * this check.
     */
    private boolean shouldShowTitleByScene(int playState) {
        VideoNetData videoItem = (VideoNetData) getItem();
        // No scene shows the title here
        return false;
    }

    /**
     * Multi-window mode causes no layout change here.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {

    }

    /**
     * A list click callback takes priority and consumes the tap; only without one does the tap
     * toggle the controller view.
     */
    @Override
    public void onSingleTap() {
        if (mOnClickListener != null) {
            mOnClickListener.onItemClick(mRootView);
            return;
        }
        changeControllerViewState();
    }

    /**
     * A double tap toggles play through the same path as the play button, except in play state 5,
     * where it is ignored.
     */
    @Override
    public void onDoubleTap() {
        if (getPlayState() == 5) {
            return;
        }
        onPlayBtnClicked();

    }

    /**
     * States 0 and 1 and unlisted states change nothing. For states 2 to 4, the title is hidden,
     * the full progress area replaces the thin bottom bar, and the play area shows unless the seek
     * overlay is visible.
     */
    @Override
    public void onControllerViewShow(int playState) {
        switch (playState) {
            case 0:
            case 1:
                break;
            case 2:
            case 3:
            case 4:
                mTitleArea.setVisibility(View.GONE);
                if (mTitleAreaParentLayout != null) {
                    mTitleAreaParentLayout.setVisibility(shouldShowTitleByScene(playState) ? View.VISIBLE : View.GONE);
                }
                mProgressArea.setVisibility(View.VISIBLE);
                mBottomProgressArea.setVisibility(View.GONE);
                if (mDisplayArea.getVisibility() == View.VISIBLE) {
                    mPlayArea.setVisibility(View.GONE);
                } else {
                    mPlayArea.setVisibility(View.VISIBLE);
                }
                mRightDurationArea.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * Swaps the full progress area back for the thin bottom bar in states 2 to 4. The play area
     * stays visible in state 2, is hidden in state 3, and in state 4 shows unless the seek overlay
     * is up. States 0, 1 and others are left alone.
     */
    @Override
    public void onControllerViewHide(int playState) {
        switch (playState) {
            case 0:
            case 1:
                break;
            case 3:
                mTitleArea.setVisibility(View.GONE);
                mProgressArea.setVisibility(View.GONE);
                if (mTitleAreaParentLayout != null) {
                    mTitleAreaParentLayout.setVisibility(View.GONE);
                }
                mBottomProgressArea.setVisibility(View.VISIBLE);
                mPlayArea.setVisibility(View.GONE);
                break;
            case 2:
                mTitleArea.setVisibility(View.GONE);
                mProgressArea.setVisibility(View.GONE);
                if (mTitleAreaParentLayout != null) {
                    mTitleAreaParentLayout.setVisibility(View.GONE);
                }
                mBottomProgressArea.setVisibility(View.VISIBLE);
                mPlayArea.setVisibility(View.VISIBLE);
                break;
            case 4:
                mTitleArea.setVisibility(View.GONE);
                mProgressArea.setVisibility(View.GONE);
                if (mTitleAreaParentLayout != null) {
                    mTitleAreaParentLayout.setVisibility(View.GONE);
                }
                mBottomProgressArea.setVisibility(View.VISIBLE);
                if (mDisplayArea.getVisibility() == View.VISIBLE) {
                    mPlayArea.setVisibility(View.GONE);
                } else {
                    mPlayArea.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Forwards resume to the custom replay view when one exists.
     */
    @Override
    public void onResume() {
        if (mAdVideoReplayView != null) {
            mAdVideoReplayView.onResume();
        }
    }

    /**
     * Called by AdVideoReplayView; the replay starts through the play toggle.
     */
    @Override
    public void onReplayBtnClick() {
        onPlayBtnClicked();
    }

    @Override
    public void setIsPendant(boolean shareFodderPendant) {
        super.setIsPendant(shareFodderPendant);
    }

    @Override
    public void hideClarityMenu() {
    }

    /**
     * Does not display the speed. It hides the tips text while the spinner is visible and does
     * nothing otherwise.
     */
    @Override
    public void updateBufferSpeed(long speed) {
        if (mLoadingProgressBar.getVisibility() != View.VISIBLE) {
            return;
        } else {
            mPlayTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the click callback and cancels every task tagged with mToken, so no delayed runnable
     * touches the views after release.
     */
    @Override
    public void release() {
        super.release();
        mOnClickListener = null;
        DownloadNotifyManager.getInstance().handler.removeCallbacksAndMessages(mToken);
    }

    /**
     * The item must be a VideoData. Only the title text is set here; its visibility is handled by
     * the state methods.
     */
    private void setVideoTitleArea(T videoItem) {
        VideoData item = (VideoData) videoItem;
        mTitleArea.setText(item.getVideoTitle());
    }

    /**
     * Acts only when the controller layer is off. The title and its parent are shown in scene 2
     * unless the switch is 1: scene 2 with switch 3 shows them, while scene 1 hides them. No
     * current play options means scene -1, which hides the title. The progress area, seek overlay
     * and play button are hidden, and the tips text becomes INVISIBLE, which keeps its layout
     * space.
     */
    private void checkAdState() {
        if (!mIsShowControllerLayer) {
            int scene = -1;
            if (AdNetworkVideoPlayManager.getInstance().getCurrentPlayOptions() != null) {
                scene = AdNetworkVideoPlayManager.getInstance().getCurrentPlayOptions().getScene();
            }
            if (mTitleAreaParentLayout != null) {
                mTitleAreaParentLayout.setVisibility(scene == 2 && showAdTitle != AD_IMMERSIVE_VIDEO_TITLE_HIDE ? View.VISIBLE : View.GONE);
            }
            if (mTitleArea != null) {
                mTitleArea.setVisibility(scene == 2 && showAdTitle != AD_IMMERSIVE_VIDEO_TITLE_HIDE ? View.VISIBLE : View.GONE);
            }
            mProgressArea.setVisibility(View.GONE);
            mDisplayArea.setVisibility(View.GONE);
            mPlayBtn.setVisibility(View.GONE);
            mPlayTipsView.setVisibility(View.INVISIBLE);
        }
    }
}
