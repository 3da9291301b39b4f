/*
 * Drives the overlay shown over a rewarded video ad. It binds the overlay views and shows a
 * loading spinner after a delay. It counts down the time left before the reward, grants the reward
 * once, and shows a tap guide over the click area between 5 and 10 seconds of playback. Player
 * callbacks from the base presenter update the state fields duration, remainingTime, awardGiven,
 * adCompleted and hasError. An IncentiveAdDownloadPresenter2 built in the constructor handles the
 * download card and click reporting and calls back into this class. initViews must run before any
 * player callback, because the callbacks use the views it looks up.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vivo.ad.adsdk.AdEnvironment.AdManagerHolder.AdSdkManager;
import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.ColorResources;
import com.vivo.ad.adsdk.DimenResourceIds;
import com.vivo.ad.adsdk.DrawableResources;
import com.vivo.ad.adsdk.StringIds;
import com.vivo.ad.adsdk.VideoListenerAdapter;
import com.vivo.ad.adsdk.model.IncentiveAdTemplate;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.AdToast;
import com.vivo.ad.adsdk.video.AdBrowserVideoPlayer;
import com.vivo.ad.adsdk.video.VideoPlayManager;
import com.vivo.ad.adsdk.video.player.PlayerOptions;
import com.vivo.ad.adsdk.video.player.model.AdVideoModel;
import com.vivo.ad.adsdk.video.player.model.VideoData;
import com.vivo.ad.adsdk.video.player.model.VideoDataBase;
import com.vivo.ad.adsdk.view.AdMaterialProgress;
import com.vivo.ad.adsdk.view.dislike.DislikeItem;
import com.vivo.ad.adsdk.view.dislike.DislikeListener;
import com.vivo.ad.adsdk.view.dislike.DislikeUtils;
import com.vivo.ad.adsdk.vivo.model.AdModelPlaceholder;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.ad.IncentiveVideoActivity;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.ui.widget.BrowserLottieAnimationView;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadManager;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class IncentiveVideoPresenter<T extends VideoDataBase> extends BasePlayerControllerPresenter<T> implements View.OnClickListener {
    public View adLayoutBg;
    public ImageView coverImage;
    public View muteLayout;
    public TextView complainText;
    public ImageView muteImage;
    public View timeCountLayout;
    public TextView timeCountText;
    public TextView closeAdDesc;
    public View dislikeAnchor;
    public AdMaterialProgress loadingProgress;

    public View clickArea;
    public View clickGuideHint;
    public BrowserLottieAnimationView clickGuide;
    /**
     * True only while the tap guide is visible. Only hideClickGuide and onProgressUpdate change
     * it, and before playback finishes the click area accepts taps only while it is true.
     */
    public boolean clickGuideShown;

    /**
     * Last known mute state. updateMuteState copies it from PlayerOptions and the mute button
     * flips it; resumeAd writes it into the play params so a restart keeps it.
     */
    public boolean muted = false;
    /**
     * Set by onError and cleared by resumeAd; while it is set, onVideoFinish skips its player
     * call.
     */
    public boolean hasError = false;
    /** Set while the controller itself handles network changes, so the page does not. */
    public boolean ignoreNetworkChange = false;

    /**
     * Makes only the first onPaused show the bottom ad area and the traffic toast; later pauses
     * skip that block.
     */
    public boolean firstShowPending = true;
    public final IncentiveAdDownloadPresenter2 controller;

    public AwardCallback awardCallback;

    /**
     * Set when the countdown reaches zero. While it stays set, onProgressUpdate returns at once,
     * so the reward is not reported again.
     */
    public boolean awardGiven = false;
    /**
     * Set by onError. Once set, onProgressUpdate stops recomputing duration and never shows the
     * tap guide.
     */
    public boolean adCompleted = false;

    public AdVideoModel videoModel;
    /**
     * Countdown length in milliseconds. It is fixed on the first progress update while it is zero
     * or less, and onError can replace it with the time still left.
     */
    public long duration;
    /**
     * Milliseconds left before the reward. It starts at 30000, and onProgressUpdate only ever
     * lowers it, because each update takes the minimum with the previous value.
     */
    public long remainingTime = 30000l;

    /**
     * The callback set here must be an IncentiveVideoActivity.AwardListener, because
     * onProgressUpdate casts it to that type to reach its activity.
     */
    public interface AwardCallback {}

    public IncentiveVideoPresenter(View view, VideoPresenterHost host) {
        super(view, host);
        // These callbacks let the download presenter reach back into this class: page finish
        // restarts playback, skip resumes the ad, replay opens the dislike dialog, and incentive
        // finish hides the tap guide.
        this.controller = new IncentiveAdDownloadPresenter2(view, new IncentiveAdDownloadPresenter2.PresenterCallback() {
            @Override
            public boolean canReward() {
                // This cast needs the player context to be an AdBrowserVideoPlayer. The method
                // pauses the player and answers true only when the item's retry count is exactly
                // 3.
                AdBrowserVideoPlayer player = (AdBrowserVideoPlayer) IncentiveVideoPresenter.this.playerContext;
                if (player.mVideoItem.retryCount == 3) {
                    player.pause(0);
                    return true;
                }
                return false;
            }
            @Override
            public void onIncentiveFinished() {
                IncentiveVideoPresenter.this.hideClickGuide();
            }
            @Override
            public boolean isRewardable() {
                return false;
            }
            @Override
            public void onPageFinish() {
                IncentiveVideoPresenter.this.onPlayButtonClick();
            }
            @Override
            public void onSkip() {
                IncentiveVideoPresenter.this.resumeAd();
            }
            @Override
            public void onReplay() {
                IncentiveVideoPresenter.this.showDislike();
            }
        });
    }

    @Override
    public ImageView getCoverView() {
        return this.coverImage;
    }

    /**
     * Only AdVideoModel data is stored and passed to the download presenter. Other data types
     * reach the base class only and leave videoModel unchanged.
     */
    public void bindData(T data) {
        super.bindData(data);
        if (data instanceof AdVideoModel) {
            this.videoModel = (AdVideoModel) data;
            this.controller.bind(data);
            IncentiveAdTemplate incentiveAdTemplate = (IncentiveAdTemplate) ((AdVideoModel) data).adModel;
        }
    }

    /**
     * Hiding (any value other than VISIBLE, which is 0) takes effect at once. Showing is posted
     * with a 500 ms delay and then happens only if controlState is 1 or 2 at that moment.
     */
    public final void setLoadingVisible(int visible) {
        if (visible != 0) {
            this.loadingProgress.setVisibility(visible);
        } else {
            ThreadManager threadManager = ThreadManager.getInstance();
            Runnable showLoading = new Runnable() {
                @Override
                public void run() {
                    if (IncentiveVideoPresenter.this.controlState == 1 || IncentiveVideoPresenter.this.controlState == 2) {
                        IncentiveVideoPresenter.this.loadingProgress.setVisibility(View.VISIBLE);
                    }
                }
            };
            // the token lets pending loading callbacks be removed together
            Message message = Message.obtain(threadManager.mainHandler, showLoading);
            message.obj = this.callbackToken;
            threadManager.mainHandler.sendMessageDelayed(message, 500L);
        }
    }

    @Override
    public void onPlaying() {
        // Schedules the delayed spinner check; whether the spinner appears depends on controlState
        // 500 ms later.
        setLoadingVisible(View.VISIBLE);

    }

    @Override
    public void onStopped() {
        // Hides the spinner at once, but a show already posted by setLoadingVisible can still fire
        // later if controlState is then 1 or 2.
        this.loadingProgress.setVisibility(View.GONE);

    }

    @Override
    public void onPreparing() {
        // The cover stays over the video until onPaused hides it.
        this.coverImage.setVisibility(View.VISIBLE);
        setLoadingVisible(View.VISIBLE);

    }

    /**
     * Decides whether playback can be retried. The ad counts as finished when no time remains, the
     * reward was already given, or the countdown is longer than 30 s. Otherwise the time left
     * becomes the new duration and playback restarts. For example, with remainingTime 12000,
     * duration 30000 and no award, duration becomes 12000. Later updates compute 12000 -
     * currentTime, so a restart from position 0 resumes the countdown at 12 s.
     */
    @Override
    public void onError() {
        this.hasError = true;
        long j = this.remainingTime;
        if (j <= 0 || this.awardGiven || this.duration > 30000) {
            this.remainingTime = 0l;
            this.muteLayout.setVisibility(View.GONE);
            this.clickArea.setVisibility(View.GONE);
            this.controller.setVideoFinished(true);
            this.controller.setPlaying(false);
        } else {
            this.duration = j;
            resumeAd();
        }
        // Set in both branches, so later progress updates neither recompute duration nor show the
        // tap guide.
        this.adCompleted = true;
        hideClickGuide();
    }

    @Override
    public void onPaused() {
        this.coverImage.setVisibility(View.GONE);
        setLoadingVisible(View.GONE);
        // Runs once per instance: it shows the bottom ad area and, when Wi-Fi is off, a toast with
        // the size from the model's extra field.
        if (this.firstShowPending) {
            this.firstShowPending = false;
            this.controller.onAdBottomVisibilityChanged(true, true);
            if (!NetworkUtilities.isWifiConnected(AdSdkUtils.getCoreContext()) && this.videoModel != null) {
                String extra = this.videoModel.extra;
                if (extra != null) {
                    // The extra string is parsed as a number, with 0 as the fallback. For example,
                    // 5242880 / 1024 = 5120 goes into the toast, while anything under 1024 gives 0
                    // and shows no toast.
                    long parseLong = JsonUtils.parseLong(extra, 0L);

                    long j2 = parseLong / 1024l;
                    if (j2 > 0) {
                        AdToast.show(SkinHelper.getFormattedString(StringIds.incentive_video_traffic_toast, j2), 0);
                    }
                }
            }
        }
    }

    /**
     * Safe to call repeatedly: it returns early unless the guide is shown. Otherwise it hides the
     * hint, stops the animation and removes the click-area tint that was set when the guide
     * appeared.
     */
    public final void hideClickGuide() {
        if (!this.clickGuideShown) {
            VivoLog.debug("IncentiveAdVideoControllerViewPresenter", "hideClickGuide() not show");
            return;
        }
        this.clickGuideShown = false;
        this.clickGuideHint.setVisibility(View.GONE);
        this.clickGuide.cancelAnimation();
        this.clickArea.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Runs on each progress tick. It fixes the countdown length, lowers remainingTime, grants the
     * reward when the countdown reaches zero, and finally decides whether the tap guide should
     * appear.
     */
    @Override
    public void onProgressUpdate(long currentTime, long totalTime) {
        // An update where both values are 0 carries no position and is dropped.
        if (currentTime == 0 && totalTime == 0) {
            return;
        }

        // After the reward this method changes nothing, and the tap guide stays as it was.
        if (this.awardGiven) {
            return;
        }
        if (!this.adCompleted && this.duration <= 0) {
            // The countdown is the shorter of expireTime and the video length, but never less than
            // 30 s. For example, expireTime 15000 with a 60000 ms video gives 30000, and
            // expireTime 45000 gives 45000.
            this.duration = Math.max(Math.min(this.videoModel.expireTime, totalTime), 30000l);
            this.remainingTime = this.duration;
        }
        long progressTime = Math.min(totalTime, this.videoModel.expireTime);
        // Taking the minimum keeps the countdown from rising after a backward seek or a restart.
        // For example, duration 30000 at position 12000 gives 18000.
        this.remainingTime = Math.min(this.duration - currentTime, this.remainingTime);
        double remainingSeconds = this.remainingTime / 1000.0d;
        // Shows the seconds left rounded up, so 18001 ms reads as 19. At zero or below, the
        // completion text replaces it and the reward is reported through the callback's activity.
        if (remainingSeconds > 0.0d) {
            this.timeCountText.setText(SkinHelper.getFormattedString(StringIds.incentive_award_hint, (int) Math.ceil(remainingSeconds)));
        } else if (!this.awardGiven) {
            this.timeCountText.setText(SkinHelper.getString(StringIds.incentive_video_complete_award));
            this.awardGiven = true;
            AwardCallback awardCallback = this.awardCallback;
            if (awardCallback != null) {
                IncentiveVideoActivity.reportRewardComplete(((IncentiveVideoActivity.AwardListener) awardCallback).activity);
            }
        }
        // The tap guide needs at least 6 s of shown video: when progressTime is under 6000 ms it
        // is skipped. Otherwise the guide is offered between 5 and 10 s of playback and hidden
        // after 10 s.
        if (progressTime - 5000l < 1000l) {
            VivoLog.debug("IncentiveAdVideoControllerViewPresenter", "show time is too short");
        } else if (currentTime > 10000) {
            hideClickGuide();
        } else if (currentTime > 5000) {
            // Each blocking check only logs, so the guide stays hidden until a later tick passes
            // them all: the ad is not completed, the guide is not already shown, the download
            // presenter has reported no click, and the video has started.
            if (this.adCompleted) {
                VivoLog.debug("IncentiveAdVideoControllerViewPresenter", "showClickGuide() isComplete");
            } else if (this.clickGuideShown) {
                VivoLog.debug("IncentiveAdVideoControllerViewPresenter", "showClickGuide() shown");
            } else if (this.controller.hasReported) {
                VivoLog.debug("IncentiveAdVideoControllerViewPresenter", "showClickGuide() clicked open");
            } else if (!this.videoModel.started) {
                VivoLog.debug("IncentiveAdVideoControllerViewPresenter", "showClickGuide() close");
            } else {
                this.clickGuideShown = true;
                this.clickGuideHint.setVisibility(View.VISIBLE);
                this.clickGuide.playAnimation();
                this.clickArea.setBackgroundColor(SkinHelper.getColor(ColorResources.incentive_video_click_area_bg));
            }
        }
    }

    @Override
    public void onVideoFinish() {
        // Skipped while hasError is set, that is between onError and the next resumeAd. The cast
        // needs the player context to be an AdBrowserVideoPlayer.
        if (!this.hasError) {
            ((AdBrowserVideoPlayer) this.playerContext).onMobileNetContinueClicked();
        }

    }

    @Override
    public void onClickItem(View view, VideoData videoData) {
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public void initViews(View view) {
        view.addOnLayoutChangeListener(this);
        this.adLayoutBg = findView(AdsdkResourceIds.ad_layout_bg);
        this.coverImage = (ImageView) findView(AdsdkResourceIds.video_cover_area);
        this.muteLayout = findView(AdsdkResourceIds.complain_mute_layout);
        this.complainText = (TextView) findView(AdsdkResourceIds.complain_txt);
        this.muteImage = (ImageView) findView(AdsdkResourceIds.mute_img);
        this.timeCountLayout = findView(AdsdkResourceIds.time_count_layout);
        this.timeCountText = (TextView) findView(AdsdkResourceIds.time_count_text);
        this.closeAdDesc = (TextView) findView(AdsdkResourceIds.close_ad_desc);
        this.dislikeAnchor = findView(AdsdkResourceIds.not_interesting_anchor);
        this.loadingProgress = (AdMaterialProgress) findView(AdsdkResourceIds.video_loading_progress);

        // The cast needs the context to be an Activity. The anchor is stretched to the full screen
        // height, and showDislike uses it as the dialog's anchor.
        this.dislikeAnchor.getLayoutParams().height = AdSdkUtils.getScreenHeight((Activity) this.context);
        this.dislikeAnchor.setTag(AdsdkResourceIds.tag_dislike_center, true);
        this.clickArea = findView(AdsdkResourceIds.click_area);
        this.clickGuideHint = findView(AdsdkResourceIds.click_guide_hint_layout);
        this.clickGuide = (BrowserLottieAnimationView) findView(AdsdkResourceIds.click_guide);

        this.complainText.setOnClickListener(this);
        this.muteImage.setOnClickListener(this);
        this.closeAdDesc.setOnClickListener(this);
        boolean holeDisplay = false;
        this.clickGuideHint.setClickable(false);
        this.clickArea.setOnClickListener(this);
        // check for a punch-hole screen through the hidden system feature API
        Object featureSupported = null;
        Method isFeatureSupport;
        // Any lookup failure, including the class being absent, leaves the method null and
        // holeDisplay false.
        try {
            Class<?> ftFeatureClass = Class.forName("android.util.FtFeature");
            Class[] parameterTypes = {String.class};
            Class<?> featureClass = ftFeatureClass;
            isFeatureSupport = ftFeatureClass.getDeclaredMethod("isFeatureSupport", parameterTypes);
            isFeatureSupport.setAccessible(true);
        } catch (Exception e) {
            VivoLog.warn("HoleDisplayUtils", "isHoleDisplay " + e);
            isFeatureSupport = null;
        }
        if (isFeatureSupport != null) {
            try {
                // The method is static, so invoke takes null as the receiver. Only a Boolean
                // result is used; any other result leaves holeDisplay false.
                featureSupported = isFeatureSupport.invoke(null, "vivo.hardware.holescreen");
            } catch (IllegalAccessException e) {
                VivoLog.warn("HoleDisplayUtils", "isHoleDisplay " + e);
            } catch (InvocationTargetException e) {
                VivoLog.warn("HoleDisplayUtils", "isHoleDisplay " + e);
            }
            if (featureSupported instanceof Boolean) {
                holeDisplay = (Boolean) featureSupported;
            }
        }
        // On such screens the top background grows by 10 dp, and the mute row and countdown row
        // move down by the same 10 dp.
        if (holeDisplay) {
            int dip8 = NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 10.0f);
            this.adLayoutBg.getLayoutParams().height = SkinHelper.getDimensionPixelOffset(DimenResourceIds.incentive_ad_top_layout_height) + dip8;
            ((RelativeLayout.LayoutParams) this.muteLayout.getLayoutParams()).topMargin = SkinHelper.getDimensionPixelOffset(DimenResourceIds.incentive_ad_left_margin_top) + dip8;
            ((RelativeLayout.LayoutParams) this.timeCountLayout.getLayoutParams()).topMargin = SkinHelper.getDimensionPixelOffset(DimenResourceIds.incentive_ad_right_margin_top) + dip8;
        }
    }

    @Override
    public void onPlayerStatus(PlayerOptions playerOptions, VideoData data) {
        updateMuteState(playerOptions);
    }

    /**
     * Clears the error flag and copies the current mute state into the shared play params before
     * restarting. It then shows the click area and mute row, which onError may have hidden.
     */
    public final void resumeAd() {
        this.hasError = false;
        if (VideoPlayManager.getInstance().playParams != null) {
            VideoPlayManager.getInstance().playParams.mute = this.muted;
        }
        onPlayButtonClick();
        this.clickArea.setVisibility(View.VISIBLE);
        this.muteLayout.setVisibility(View.VISIBLE);
        this.controller.setVideoFinished(false);
    }

    /**
     * Null options leave both the flag and the icon unchanged.
     */
    public void updateMuteState(PlayerOptions playerOptions) {
        if (playerOptions != null) {
            this.muted = playerOptions.mute;
            this.muteImage.setImageDrawable(SkinHelper.getDrawable(this.muted ? DrawableResources.icon_sound_close : DrawableResources.icon_sound_open));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AdsdkResourceIds.complain_txt) {
            VivoLog.info("IncentiveAdVideoControllerViewPresenter", "click complain");
            showDislike();
        } else if (id == AdsdkResourceIds.mute_img) {
            VivoLog.info("IncentiveAdVideoControllerViewPresenter", "click mute, current isMute:" + this.muted);
            this.muted = !this.muted;
            VideoPlayManager videoPlayManager = VideoPlayManager.getInstance();
            boolean z = this.muted;
            AdBrowserVideoPlayer adBrowserVideoPlayer = videoPlayManager.session;
            // The player is silenced only if a session exists and is alive; the flag and the icon
            // flip either way.
            if (adBrowserVideoPlayer != null && adBrowserVideoPlayer.isPlayerAlive()) {
                adBrowserVideoPlayer.getPlayer().setSilence(z);
            }
            this.muteImage.setImageDrawable(SkinHelper.getDrawable(this.muted ? DrawableResources.icon_sound_close : DrawableResources.icon_sound_open));
            AdSdkManager adSdkManager = AdSdkManager.Holder.INSTANCE;
            // Creates the SDK video listener on first use, so the new mute state can always be
            // passed to it.
            if (adSdkManager.videoListener == null) {
                adSdkManager.videoListener = new VideoListenerAdapter(adSdkManager);
            }
            adSdkManager.videoListener.onNetworkChanged(this.muted);
        } else if (id == AdsdkResourceIds.close_ad_desc) {
            VivoLog.info("IncentiveAdVideoControllerViewPresenter", "click close");
            // Closing is left to subscribers of AdModelPlaceholder on the default EventBus.
            EventBus.getDefault().post(new AdModelPlaceholder());
        } else if (id == AdsdkResourceIds.click_area && (this.videoModel.finished || this.clickGuideShown)) {
            this.controller.reportClickAndJump(0, "10");
        }
    }

    /**
     * Opens the dislike dialog on the full-height anchor, with feedback items parsed from the
     * model's appName; videoModel must already be bound.
     */
    public final void showDislike() {
        DislikeListener listener = new DislikeListener() {
            @Override
            public void onReasonSelected(DislikeItem item) {
                // Reports only when an item was chosen and the ad model exists. The URL report is
                // sent only for items that ask for it, while the detail report always follows.
                if (item != null && IncentiveVideoPresenter.this.videoModel != null && IncentiveVideoPresenter.this.videoModel.adModel2 != null) {
                    if (item.needReport) {
                        DislikeUtils.reportDislikeUrl(IncentiveVideoPresenter.this.videoModel.adModel2.reportUrl, item);
                    }
                    // Null or empty material ids are sent as an empty string.
                    DislikeUtils.reportDislikeDetail(IncentiveVideoPresenter.this.videoModel.adModel2.getAdId(), IncentiveVideoPresenter.this.videoModel.adModel2.getAdId(), 4, item, (IncentiveVideoPresenter.this.videoModel.adModel2.materialids == null || TextUtils.isEmpty(IncentiveVideoPresenter.this.videoModel.adModel2.materialids)) ? "" : IncentiveVideoPresenter.this.videoModel.adModel2.materialids, IncentiveVideoPresenter.this.videoModel.adModel2.positionId, IncentiveVideoPresenter.this.videoModel.adModel2.token, 0);
                }
            }
        };
        Context context = this.context;
        View view = this.dislikeAnchor;
        DislikeUtils.showDislikeDialog(context, view, listener, 0, String.valueOf(2), DislikeUtils.parseFeedbackItems(this.videoModel.appName));
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onFocusChanged(boolean hasFocus, int delay) {

    }

    @Override
    public void onSwitched() {

    }

    @Override
    public void onSeek(long position) {

    }

    /**
     * A page pause hides the bottom ad area through the download presenter; onResume hands
     * resuming over to it.
     */
    @Override
    public void onPause() {
        this.controller.onAdBottomVisibilityChanged(false, false);
    }

    @Override
    public void onResume() {
        this.controller.onResume();
    }

    @Override
    public void onError(int i, int i2, String str, String str2) {

    }

    @Override
    public void onSurfaceReady() {

    }

    @Override
    public void onProgressChanged2(boolean z, long j, long j2) {

    }

    @Override
    public void onStateChanged(int i) {

    }

    @Override
    public void updateProgress(int i) {

    }

    @Override
    public void showProgress(int i) {

    }

    @Override
    public void onBuffer(int i) {

    }

    @Override
    public void release() {
        // Releases the base presenter first, then tears down the download presenter that the
        // constructor created.
        super.release();
        this.controller.onDestroy();
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public View getActionView() {
        return null;
    }

    @Override
    public SeekBar getSeekBarView() {
        return null;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onMuteChanged(boolean z) {

    }

}
