/*
 * Full-screen portrait page that plays one rewarded video ad and decides when the user may leave.
 * onCreate parses the ad JSON from the intent and builds the ad template. initVideoPlayer then
 * starts playback through a PurePlayManager keyed to this page and builds the
 * IncentiveAdVideoPresenter that owns the on-screen controls. playerListener receives player
 * events, drives the presenter's countdown, click guide and ending card, and sends exposure and
 * progress reports. Back presses open a close dialog whose three callbacks share the public flags
 * isCloseDialogShowing, isExiting and isActivityActive with the lifecycle methods and the listener
 * to decide whether playback may restart.
 */
package com.vivo.vreader.novel.incentive;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Consumer;

import com.vivo.ad.adsdk.StringIds;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.lifecycle.LifecycleAware;
import com.vivo.ad.adsdk.model.AdTemplateBase;
import com.vivo.ad.adsdk.video.player.model.AdVideoModel;
import com.vivo.ad.adsdk.video.player.presenter.IncentiveAdDownloadPresenter2;
import com.vivo.ad.adsdk.video.player.presenter.TipAnimationRunnable;
import com.vivo.ad.adsdk.view.AdElementTextView;
import com.vivo.ad.adsdk.vivo.model.AdModelPlaceholder;
import com.vivo.ad.adsdk.vivo.model.VivoAdAppInfo;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.Action;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NavigationBarUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.StatusBarUtils;
import com.vivo.vreader.common.utils.ViewAnimUtils;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.SerializableAd;
import com.vivo.vreader.novel.ui.base.BaseFullScreenPage;
import com.vivo.vreader.novel.cashtask.bean.CashTask;
import com.vivo.vreader.novel.cashtask.bean.TaskAdInfo;
import com.vivo.vreader.novel.cashtask.SpecialCashTaskManager;
import com.vivo.vreader.novel.cashtask.view.CashTaskDialog;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.IncentiveVideoReportUtils;
import com.vivo.vreader.skit.huoshan.common.AdReportUtils;
import com.vivo.vreader.skit.huoshan.common.SkitHelper;
import com.vivo.vreader.skit.player.PurePlayManager;
import com.vivo.vreader.skit.player.PurePlayStateListener;
import com.vivo.vreader.skit.player.VideoPlayState;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IncentiveActivity extends BaseFullScreenPage implements LifecycleAware {

    public static final String EXTRA_AD_INFO = "adinfo";
    public static final String EXTRA_OPEN_FROM_NOVEL = "open_from_novel";
    public static final String EXTRA_PAGE_TURN_ANIM = "page_turn_anim";
    private static final String TAG = "IncentiveVideoActivity";
    /**
     * Read only in onCreate; when absent, flowFrom falls back to 1 and goldNum to 0.
     */
    private static final String EXTRA_FLOW_FROM = "flowFrom";
    private static final String EXTRA_TASK_ID = "task_id";
    private static final String EXTRA_GOLD_NUM = "gold_num";
    private static final String EXTRA_KEY_AD_FEED_BACK_CONFIG = "key_feed_back_config";

    public FrameLayout videoContainer;
    public ViewGroup controllerContainer;
    public LinearLayout playErrorLayout;

    /**
     * Created on the first back press that needs confirmation and reused afterwards, so its
     * callbacks are built only once.
     */
    public IncentiveAdDialog closeDialog;
    /**
     * Set when the dialog is shown and cleared by the continue and resume actions; the state-4
     * branch of playerListener restarts playback only while it is false.
     */
    public boolean isCloseDialogShowing;

    public int openFrom;
    public String pageTurnAnim;
    /**
     * Guards the monitor-exposure block in onPlayProgress, so that block runs at most once per
     * page.
     */
    public boolean monitorExposed;
    public IncentiveVideoReportUtils reportUtils = IncentiveVideoReportUtils.IncentiveVideoReportUtilsHolder.instance;
    /**
     * Once true, onBackPressed closes without the dialog and reports the reward, and onDestroy
     * skips the unfinished-progress report.
     */
    public volatile boolean isComplete = false;
    /**
     * Once true, onResume leaves playback alone so the ending card stays on screen.
     */
    public boolean isEndingCardShown = false;
    /**
     * Set only by ExitConfirmListener; it makes onBackPressed close, and it stops the continue and
     * resume actions from restarting playback.
     */
    public boolean isExiting = false;
    /** True between onResume and onPause. */
    public boolean isActivityActive;

    public int flowFrom;
    public CashTask cashTask;
    public String taskId;
    public int goldNum;
    public String adInfoJson;
    public AdTemplateBase adModel;
    public AdObject adObject;
    public AdVideoModel videoModel;

    public IncentiveAdVideoPresenter controllerPresenter;

    /**
     * Includes this instance's hashCode, so pages normally get separate managers from getInstance,
     * and onDestroy removes only this page's manager.
     */
    public final String playerTag = new StringBuilder(TAG).append(hashCode()).toString();

    public PurePlayManager playerManager;
    public VideoPlayState player;
    public String feedBackConfig;

    public String lastProgress; // 最新一次进度

    /**
     * Registered for every play state; each method first checks that the state is this page's
     * player, so events for other items are ignored.
     */
    public final PurePlayStateListener playerListener = new PurePlayStateListener() {

        @Override
        public void onPlayerPrepared(VideoPlayState state) {
            // Puts the presenter into its finished layout: countdown, close tip and click guide
            // hidden, ending card slid in from the bottom. The middle detail text is set to the
            // open text if the app is installed and to the install text otherwise.
            if (player != null && player == state) {
                // 广告播放到结束节点
                IncentiveAdVideoPresenter presenter = controllerPresenter;
                if (presenter != null) {
                    presenter.isComplete = true;
                    presenter.countdownLayout.setVisibility(View.GONE);
                    presenter.closeTipLayout.setVisibility(View.GONE);
                    presenter.hideClickGuide();
                    presenter.endingCardLayout.setVisibility(View.VISIBLE);
                    presenter.endingCardLayout.setAnimation(
                            AnimationUtils.loadAnimation(presenter.context, R.anim.bottom_in));
                    AdElementTextView elementView = presenter.adPresenter.middleImportantInfoView;
                    if (elementView != null) {
                        elementView.refresh();
                    }
                    IncentiveAdDownloadPresenter2 adPresenter = presenter.adPresenter;
                    if (adPresenter.middleInfoLayout != null && adPresenter.middleInfoLayout.getVisibility() == View.VISIBLE) {
                        VivoAdAppInfo appInfo = adPresenter.adObject == null ? null : adPresenter.adObject.adModel.appInfo;
                        if (appInfo != null && AppStatusManager.INSTANCE.isInstalled(appInfo.appPackage)) {
                            adPresenter.midDetailsText.setText(
                                    SkinHelper.getString(StringIds.feeds_incentive_dowload_open_detail_text));
                        } else {
                            adPresenter.midDetailsText.setText(
                                    SkinHelper.getString(StringIds.feeds_incentive_dowload_install_detail_text));
                        }
                    }
                    // 结束卡片曝光上报
                    VivoLog.info("IncentiveVideoReportUtils", "reportEndingCardExposure");
                    // Ending-card exposure goes out both as an immediate trace and as a reader
                    // event with the same parameters.
                    Map<String, String> params =
                            IncentiveVideoReportUtils.getCommonReportParams(presenter.videoModel.adInfo, true);
                    DataReportUtil.reportTraceImmediate("025|014|02|216", 1, params);
                    NovelReaderUtils.reportEvent("025|014|02|216", params);
                    IncentiveAdDownloadPresenter2 tipPresenter = presenter.adPresenter;
                    ImageView tipView = tipPresenter.middleImageView;
                    // The tip animation is posted to the anchor so it runs after the anchor is
                    // laid out. It starts only while no alphaAnimator exists and the lottie view
                    // is present.
                    if (tipView != null) {
                        tipView.setVisibility(View.VISIBLE);
                        View anchorView = tipPresenter.middleExperienceButton;
                        if (tipPresenter.alphaAnimator == null && anchorView != null
                                && tipPresenter.lottieView != null) {
                            anchorView.post(new TipAnimationRunnable(tipPresenter, anchorView));
                        }
                    }
                }
                isEndingCardShown = true;
                isComplete = true;
                // The full length is reported as duration × 1000, e.g. a duration of 15 gives
                // "15000".
                reportUtils.reportVideoPlayProgress(String.valueOf(adObject.adVideo.duration * 1000),
                        isComplete, videoModel);
            }
        }

        @Override
        public void onPlayProgress(VideoPlayState state, long playPosition, long duration) {
            VivoLog.debug(TAG, "onPlayProgressChanged");
            // A 0/0 report carries no position, so it is dropped before lastProgress is
            // overwritten.
            if (playPosition == 0 && duration == 0) {
                return;
            }
            if (player != null && player == state) {
                lastProgress = String.valueOf(playPosition);
                // lastProgress is still recorded when adInfo is missing, but no exposure, progress
                // or guide work follows.
                if(videoModel.adInfo == null) return;
                // 激励广告-监播
                if (!monitorExposed && playPosition >= 100) {
                    // Fires at the first report at or past 100 ms. The detail exposure is sent
                    // whenever this block runs. The monitor URLs are sent only when markReported
                    // accepts the token. monitorExposed is set either way.
                    reportUtils.reportVideoExposureDetail(adObject, videoModel, pageTurnAnim,
                            "", openFrom, flowFrom);
                    if (reportUtils.markReported(adObject.token)) {
                        AdObject object = adObject;
                        // The four coordinate macros are filled only when exactly four bounds come
                        // back; otherwise the monitor URLs get an empty map.
                        int[] bounds = ViewAnimUtils.getVisibleBounds(videoContainer);
                        VivoLog.info("IncentiveVideoReportUtils", "reportMonitorExposed");
                        if (object != null) {
                            HashMap<String, String> monitorParams = new HashMap<>();
                            if (bounds.length == 4) {
                                monitorParams.put("__AD_LT_X__", String.valueOf(bounds[0]));
                                monitorParams.put("__AD_LT_Y__", String.valueOf(bounds[1]));
                                monitorParams.put("__AD_RB_X__", String.valueOf(bounds[2]));
                                monitorParams.put("__AD_RB_Y__", String.valueOf(bounds[3]));
                            }
                            IncentiveVideoReportUtils.reportMonitorUrls(IncentiveActivity.this, 2, 1, monitorParams, object);
                            IncentiveVideoReportUtils.reportMonitorUrls(IncentiveActivity.this, 2, 2, monitorParams, object);
                        }
                    }
                    monitorExposed = true;
                }
                // 播放进度上报
                AdReportUtils.reportAdPlayProgress(adObject,
                        (int) ((float) playPosition * 100 / duration), state.position);

                // 激励广告倒计时与点击引导
                IncentiveAdVideoPresenter presenter = controllerPresenter;
                // The progress percentage above is position × 100 / duration, truncated, e.g. 7500
                // of 30000 gives 25. Countdown and guide logic runs only at or after the state's
                // start position and while the presenter is not complete.
                if (presenter != null && playPosition >= state.startPosition
                        && (playPosition != 0 || duration != 0) && !presenter.isComplete) {
                    // Reward and close tips refresh while the reward is not reached: from the
                    // start for videos of 5000 ms or less, otherwise only from 5000 ms on.
                    if (!presenter.rewardReached && (duration <= 5000 || playPosition >= 5000)) {
                        presenter.rewardTipView.update();
                        presenter.closeTipView.update();
                    }
                    // For a 30000 ms video there is no guide up to 5000. Between 5001 and 10000 it
                    // is shown once, unless it was already shown, the ad was already clicked or
                    // the model is not started. It is hidden after 10000. A video under 6000 ms
                    // (duration − 5000 < 1000) never gets it.
                    if (duration - 5000 < 1000) {
                        VivoLog.debug("IncentiveAdVideoControllerViewPresenter", "show time is too short");
                    } else if (playPosition > 10000) {
                        presenter.hideClickGuide();
                    } else if (playPosition > 5000) {
                        if (presenter.isComplete) {
                            VivoLog.debug("IncentiveAdVideoControllerViewPresenter",
                                    "showClickGuide() isComplete");
                        } else if (presenter.isClickGuideShown) {
                            VivoLog.debug("IncentiveAdVideoControllerViewPresenter",
                                    "showClickGuide() shown");
                        } else if (presenter.adPresenter.hasReported) {
                            VivoLog.debug("IncentiveAdVideoControllerViewPresenter",
                                    "showClickGuide() clicked open");
                        } else {
                            AdVideoModel presenterModel = presenter.videoModel;
                            if (presenterModel != null && !presenterModel.started) {
                                VivoLog.debug("IncentiveAdVideoControllerViewPresenter",
                                        "showClickGuide() close");
                            } else {
                                presenter.isClickGuideShown = true;
                                presenter.clickGuideLayout.setVisibility(View.VISIBLE);
                                presenter.clickGuideAnimView.playAnimation();
                                presenter.clickAreaView.setBackgroundColor(
                                        SkinHelper.getColor(R.color.incentive_video_click_area_bg));
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onPlayerStateChanged(VideoPlayState state) {
            VivoLog.debug(TAG, "onVideoPlayStateChanged");
            if (player != null && player == state) {
                // presenter.playState mirrors this value; 1 shows both loading indicators, 3 hides
                // them, and 101 or 102 hide the cover.
                int playState = state.selectIndex;
                IncentiveAdVideoPresenter presenter = controllerPresenter;
                if (presenter != null) {
                    presenter.playState = playState;
                    if (playState == 1) {
                        presenter.loadingView.setVisibility(View.VISIBLE);
                        presenter.setLoadingVisibility(View.VISIBLE);
                    } else if (playState == 3) {
                        presenter.loadingView.setVisibility(View.GONE);
                        presenter.setLoadingVisibility(View.GONE);
                    } else if (playState == 101 || playState == 102) {
                        presenter.coverView.setVisibility(View.GONE);
                    }
                }
                switch (playState) {
                    // For flowFrom 18, state 2 also posts a TaskAdInfo with a serializable copy of
                    // the ad, then shares state 3's handling.
                    case 2:
                        if (flowFrom == 18) {
                            EventBus.getDefault().post(new TaskAdInfo(flowFrom,
                                    SerializableAd.toSerializableAd(adObject)));
                        }
                        // fall through
                    case 3:
                        playErrorLayout.setVisibility(View.GONE);
                        NavigationBarUtils.setNavigationBarColor(IncentiveActivity.this, 0xFF000000);
                        break;
                    // Restarts playback only while the page is resumed and no close dialog is up.
                    case 4:
                        if (isActivityActive && !isCloseDialogShowing && state == player) {
                            playerManager.start();
                        }
                        break;
                    // Shows the retry layout, tints the navigation bar to the page background and
                    // reports the state value as the reason.
                    case 101:
                    case 102:
                        playErrorLayout.setVisibility(View.VISIBLE);
                        NavigationBarUtils.setNavigationBarColor(IncentiveActivity.this,
                                com.vivo.vreader.common.skin.skin.SkinHelper.getColor(
                                        R.color.novel_incentive_video_background_color));
                        Map<String, String> errorParams =
                                IncentiveVideoReportUtils.getCommonReportParams(videoModel.adInfo, true);
                        errorParams.put("reason", String.valueOf(playState));
                        NovelReaderUtils.reportEvent("025|010|02|216", errorParams);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VivoLog.debug(TAG, "onCreate");
        // The manager must exist before initVideoPlayer, which plays through it.
        playerManager = PurePlayManager.getInstance(playerTag);
        setContentView(R.layout.activity_novel_incentive_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Intent intent = getIntent();
        adInfoJson = intent.getStringExtra(EXTRA_AD_INFO);
        adObject = AdObject.fromJson(adInfoJson);
        // Without a parseable ad the page finishes at once, before any views, model or player are
        // set up.
        if (adObject == null) {
            finish();
            return;
        }
        adObject = AdObject.fromJson(adInfoJson);
        // The template provides the videoModel that initVideoPlayer reads, so it must be created
        // first.
        adModel = AdTemplateBase.createTemplate(adInfoJson, 4, 1002, this);
        adModel.playVideo("6", 3, null);
        openFrom = intent.getIntExtra(EXTRA_OPEN_FROM_NOVEL, 0);
        pageTurnAnim = intent.getStringExtra(EXTRA_PAGE_TURN_ANIM);
        flowFrom = intent.getIntExtra(EXTRA_FLOW_FROM, 1);
        taskId = intent.getStringExtra(EXTRA_TASK_ID);
        // A cash task found by taskId overrides the gold amount from the intent.
        cashTask = SpecialCashTaskManager.SpecialCashTaskManagerHolder.instance.findTaskById(taskId);
        goldNum = intent.getIntExtra(EXTRA_GOLD_NUM, 0);
        if(cashTask != null) {
            goldNum = cashTask.getGoldNum();
        }
        feedBackConfig = intent.getStringExtra(EXTRA_KEY_AD_FEED_BACK_CONFIG);

        videoContainer = findViewById(R.id.video_container);
        controllerContainer = findViewById(R.id.video_controller_container);
        playErrorLayout = findViewById(R.id.play_error_layout);
        TextView btnRetry = findViewById(R.id.tv_retry);
        btnRetry.setBackground(com.vivo.vreader.common.skin.skin.SkinHelper.getDrawable(
                R.drawable.guide_store_book_button));
        btnRetry.setTextColor(com.vivo.vreader.common.skin.skin.SkinHelper.getColor(
                R.color.module_novel_reader_button_text_color_normal));
        btnRetry.setOnClickListener(new ActivityClickListener(IncentiveActivity.this));
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new BackClickListener(IncentiveActivity.this));
        initVideoPlayer();
        // The listener is registered here and unregistered in onDestroy, which matches the page's
        // lifetime.
        PurePlayManager.registerStateCallback(playerListener);
    }

    /**
     * Configures the video model, starts playback into videoContainer and builds the controller
     * presenter. When called again, it first tears down the previous presenter's ad part and views
     * and then inflates new ones.
     */
    public final void initVideoPlayer() {
        videoModel = adModel.videoModel;
        videoModel.fromType = 7;
        videoModel.started = true;
        videoModel.finished = true;
        videoModel.lifecycle = this;
        // The expiry is 30 seconds, i.e. 30000 ms.
        videoModel.expireTime = 30 * DateUtils.SECOND_IN_MILLIS;
        videoModel.source = String.valueOf(openFrom);
        videoModel.appName = feedBackConfig;
        if (videoModel.adInfo != null) {
            // adStyle takes the app id narrowed to int; channelTicket falls back to the video id
            // only when it is empty.
            if (adObject.appInfo != null) {
                videoModel.adInfo.adStyle = (int) adObject.appInfo.id;
            }
            if (TextUtils.isEmpty(videoModel.adInfo.channelTicket)) {
                videoModel.adInfo.channelTicket = String.valueOf(adObject.adVideo.videoId);
            }
            String installReferrer = adObject.installReferrer;
        }
        player = SkitHelper.buildAdPlayParams(adObject, "2");
        // Mute follows NovelUtils.cachedFlag. The same value later sets the presenter's isMuted
        // and sound icon, so the icon matches the player.
        if (NovelUtils.cachedFlag) {
            player.muted = true;
        }
        playerManager.playVideo(this, videoContainer, player);

        if (controllerPresenter != null) {
            controllerPresenter.adPresenter.onDestroy();
            controllerContainer.removeAllViews();
        }
        View controllerView = LayoutInflater.from(this)
                .inflate(R.layout.novel_incentive_controller, controllerContainer, true);
        controllerPresenter = new IncentiveAdVideoPresenter<>(controllerView, adObject,
                new IncentiveAdVideoPresenter.ActivityHost() {
                });
        controllerPresenter.bindVideoModel(videoModel);
        boolean muted = controllerPresenter.isMuted = NovelUtils.cachedFlag;
        controllerPresenter.soundIcon.setImageDrawable(SkinHelper.getDrawable(
                muted ? R.drawable.icon_sound_close : R.drawable.icon_sound_open));
    }

    /**
     * Sends a click-area event with the ad identifiers, each "" when adObject is null;
     * ContinuePlayAction passes "0" and ExitConfirmListener passes "1".
     */
    public final void reportClickArea(String clickArea) {
        Map<String, String> params = new HashMap<>();
        params.put("click_area", clickArea);
        params.put("id", adObject == null ? "" : adObject.adUuid);
        params.put("materialid",
                adObject == null ? "" : adObject.getAdMaterialIds());
        params.put("positionid",
                adObject == null ? "" : adObject.positionId);
        params.put("token", adObject == null ? ""
                : adObject.token);
        NovelReaderUtils.reportEvent("025|011|01|006", params);
    }

    /**
     * EventBus delivers this on the main thread. It takes the same path as a back press, so it may
     * open the close dialog instead of leaving.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleIncentiveCloseEvent(AdModelPlaceholder event) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        VivoLog.debug(TAG, "onBackPressed");
        // Completed or confirmed-exit pages call IncentiveAdLoadListener.onClose and return; only
        // completion also reports the reward as given out. super.onBackPressed is never called.
        if (isComplete || isExiting) {
            if (isComplete) {
                IncentiveAdLoadListener.onClose();
                VivoLog.info(TAG, "onComplete");
                reportUtils.reportRewardsGiveOut(videoModel);
            } else {
                IncentiveAdLoadListener.onClose();
            }
            return;
        }

        // experienceLeftTime (reduced by ExperienceTimeUpdater) is rounded up to seconds: 12001 ms
        // gives 13, 12000 gives 12.
        int curSeconds = (int) Math.ceil(controllerPresenter.experienceLeftTime / 1000.0);
        String tips = SkinHelper.getFormattedString(
                R.string.novel_continue_experience_to_earn_coin, curSeconds);

        // The dialog and its three callbacks are built once; later presses only refresh its text.
        if (closeDialog == null) {
            Action continueAction = new ContinuePlayAction(IncentiveActivity.this);
            Consumer<IncentiveAdDialog> exitListener =
                    new ExitConfirmListener(IncentiveActivity.this);
            Action resumeAction = new ResumePlayAction(IncentiveActivity.this);
            closeDialog = new IncentiveAdDialog(this, tips, goldNum,
                    SkinHelper.getString(R.string.skit_ad_free_usage),
                    exitListener, continueAction, resumeAction,
                    null, 0, -1);
        }
        // The flag is set before pausing, so the state-4 branch of playerListener does not restart
        // the video behind the dialog.
        isCloseDialogShowing = true;
        playerManager.pauseIfPlaying(player);
        IncentiveAdDialog dialog = closeDialog;
        // A reused dialog still shows the old text, so both title and tipView are refreshed.
        dialog.title = tips;
        TextView tipsView = dialog.tipView;
        if (tipsView != null) {
            tipsView.setText(tips);
        }
        closeDialog.show();

        reportUtils.reportCloseDialogExposure(videoModel);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (controllerPresenter != null) {
            controllerPresenter.adPresenter.onConfigChanged(newConfig);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad presenter is rebound on every resume, even when playback is not touched below.
        isActivityActive = true;
        if(controllerPresenter != null) {
            controllerPresenter.bindAdPresenter();
        }
        VivoLog.debug(TAG, "onResume");
        StatusBarUtils.setFullScreen(this, false);
        StatusBarUtils.setDarkSystemUi(this);
        StatusBarUtils.setStatusBarColor(this, StatusBarUtils.TRANSPARENT_BLACK);
        // After the ending card nothing is resumed.
        if (isEndingCardShown) {
            return;
        }
        VideoPlayState playingState = playerManager.playingItem;
        // If this page's item is the manager's current one and in state 4, it is restarted unless
        // the close dialog is up; otherwise the video is handed to the manager again.
        if (playingState == player && playingState.selectIndex == 4) {
            CashTaskDialog dialog = closeDialog;
            if (dialog == null || !dialog.isDialogShowing()) {
                playerManager.start();
            } else {
                VivoLog.debug(TAG, "showing close dialog, not resume");
            }
        } else {
            playerManager.playVideo(this, videoContainer, player);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (controllerPresenter != null) {
            controllerPresenter.onHostStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityActive = false;
        VivoLog.debug(TAG, "onPause");
        // Up to API 27 playback pauses in onPause; on newer versions it pauses only in onStop.
        // Exactly one of the two branches applies on a given device.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            playerManager.pausePlayback();
        }
        if (controllerPresenter != null) {
            controllerPresenter.onHostPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        VivoLog.debug(TAG, "onStop");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            playerManager.pauseIfPlaying(player);
        }
        if (controllerPresenter != null) {
            controllerPresenter.onHostStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VivoLog.debug(TAG, "onDestroy");
        // Releases this page's item, stops listening, drops the tagged manager instance and then
        // sends the real-close report.
        this.playerManager.releaseItem(this.player);
        PurePlayManager.unregisterStateCallback(this.playerListener);
        PurePlayManager.removeInstance(this.playerTag);
        reportUtils.reportRealClose(videoModel);
        // lastProgress is still null if no progress event ever arrived.
        if (!isComplete) {
            // 激励广告-未完成时上报播放进度
            reportUtils.reportVideoPlayProgress(lastProgress, isComplete,
                    videoModel);
        }
    }
}
