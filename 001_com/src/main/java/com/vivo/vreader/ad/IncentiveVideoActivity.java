/*
 * Plays one rewarded video ad, passed as JSON in the launching intent, on a full-screen portrait
 * page and grants the reward that matches flowFrom. onCreate parses the ad and builds its
 * template, initVideoPlayer starts playback and binds an IncentiveVideoPresenter, and
 * videoListener forwards state changes and progress ticks to that presenter. When the remaining
 * time reaches zero, a progress tick or state value 5 calls reportRewardComplete, and rewardGiven
 * limits that call to one run. A back press either closes the page, granting the flow's reward if
 * the presenter marked the award, or pauses playback behind an exit dialog. onDestroy releases the
 * player and sends the close and progress reports.
 */
package com.vivo.vreader.ad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.adsdk.model.AdTemplateBase;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.AdToast;
import com.vivo.ad.adsdk.video.AdBrowserVideoPlayer;
import com.vivo.ad.adsdk.video.VideoPlayManager;
import com.vivo.ad.adsdk.video.player.NetworkChangedEvent;
import com.vivo.ad.adsdk.video.player.PlayerOptions;
import com.vivo.ad.adsdk.video.player.model.AdVideoModel;
import com.vivo.ad.adsdk.video.player.model.VideoData;
import com.vivo.ad.adsdk.video.player.presenter.IncentiveVideoPresenter;
import com.vivo.ad.adsdk.vivo.model.AdModelPlaceholder;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NavigationBarUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.StatusBarUtils;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogParams;
import com.vivo.vreader.dialog.DialogStyle;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.SerializableAd;
import com.vivo.vreader.novel.base.BaseFullScreenPage;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.bean.CashTask;
import com.vivo.vreader.novel.cashtask.bean.Condition;
import com.vivo.vreader.novel.cashtask.bean.TaskAdInfo;
import com.vivo.vreader.novel.listen.manager.ListenTimerManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.ReaderAdUtils;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.presenter.ReaderPresenter;
import com.vivo.vreader.novel.readermode.ocpc.NovelOCPCManager;
import com.vivo.vreader.novel.utils.IncentiveVideoReportUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 沉浸式激励视频 Activity
 */
public class IncentiveVideoActivity extends BaseFullScreenPage {

    public FrameLayout videoContainer;
    public ViewGroup controllerContainer;
    public IncentiveVideoPresenter videoPresenter;
    public PlayerOptions videoPlayerConfig;
    public AdTemplateBase adModel;
    public AdObject adObject;
    /**
     * Set once the remaining time reaches zero; onDestroy sends a final progress report only while
     * it is still false.
     */
    public boolean videoFinished = false;
    /**
     * Set when the exit dialog opens; while it is true, state value 4 does not clear keep-playing.
     */
    public boolean dialogShowing;
    public AlertDialog exitDialog;
    public String bookId;
    /**
     * The unit depends on the flow: seconds for the video expiry in flow 3 and the cash flows,
     * minutes for the ad-free grant in flows 1, 2 and 9.
     */
    public int freeTime;
    /**
     * Flow id from the intent, defaulting to 1; it selects the expiry, the reward and the task
     * reporting.
     */
    public int flowFrom;
    public int openFrom;
    /**
     * Makes the exposure reports in onProgress fire once per activity.
     */
    public boolean exposureReported;
    public String pageTurnAnim;
    public boolean dialogSuppressed = false;
    /**
     * Last progress value as a string, kept for the report sent on close; null if no tick has
     * arrived.
     */
    public String progressText;
    public IncentiveVideoReportUtils adReporter =
            IncentiveVideoReportUtils.IncentiveVideoReportUtilsHolder.instance;
    public String adInfo;
    public Context activityContext;
    public boolean isLeague;
    /**
     * Guards reportRewardComplete so that the two paths that detect completion report only once.
     */
    public boolean rewardGiven = false;
    /** True between onResume and onPause. */
    public boolean isPageResumed;

    /**
     * Sets the expiry on the ad's video model, then starts playback and binds a new presenter. It
     * can be called again, because the old presenter and controller views are dropped first.
     */
    public void initVideoPlayer() {
        videoPlayerConfig = AdSdkUtils.createPlayerConfig(12);

        videoContainer = (FrameLayout) findViewById(R.id.video_container);
        controllerContainer =
                (ViewGroup) findViewById(R.id.video_controller_container);
        if (adModel != null && adModel.videoModel != null) {
            adModel.videoModel.feedbackConfig = BookshelfSp.SP.getString(
                    "key_feed_back_config", "");
            AdVideoModel videoModel = adModel.videoModel;
            videoModel.clickShadeSwitch = AdConfigModel.getInstance(1).clickShadeSwitch;
            videoModel.clickDetailSwitch = AdConfigModel.getInstance(1).clickDetailSwitch;
            // For example, freeTime 30 in flow 3 gives an expiry of 30000 ms; flows outside both
            // groups always get 30000 ms.
            if (isFreeTimeFlow()) {
                videoModel.expireTime = freeTime * 1000L;  // 时长，转换单位 s -> ms
            } else if (isCashTaskFlow()) {
                videoModel.expireTime = freeTime * 1000L;  // 时长，转换单位 s -> ms
            } else {
                videoModel.expireTime = 30000L;
            }
        }

        if (NovelUtils.cachedFlag) {
            videoPlayerConfig.mute = true;
        }

        // Without this step, a second call would leave the old presenter alive and add a second
        // controller layout to the container.
        if (videoPresenter != null) {
            videoPresenter.release();
            controllerContainer.removeAllViews();
        }
        // With attachToRoot true, inflate returns controllerContainer itself, so the presenter is
        // given the container.
        View controller = LayoutInflater.from(this).inflate(R.layout
                .incentive_ad_video_controller, controllerContainer, true);
        VideoPlayManager.getInstance().playVideo(this, videoContainer,
                adModel.videoModel, videoPlayerConfig);
        // Built after playVideo, and it takes the manager's session as it is at that point.
        videoPresenter = new IncentiveVideoPresenter<>(controller,
                VideoPlayManager.getInstance().session);
        videoPresenter.bind(adModel.videoModel);
        videoPresenter.updateMuteState(videoPlayerConfig);
        videoPresenter.awardCallback = new AwardListener(this);
    }

    /**
     * Flows 4 to 8 and 15; the fallback task in reportRewardComplete covers all of them except 4.
     */
    public final boolean isCashTaskFlow() {
        return flowFrom == 4
                || flowFrom == 5
                || flowFrom == 6
                || flowFrom == 7
                || flowFrom == 8
                || flowFrom == 15;
    }

    public final boolean isFreeTimeFlow() {
        return flowFrom == 3;
    }

    /**
     * Runs on the main thread; the event takes the same path as a back press.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleIncentiveCloseEvent(AdModelPlaceholder event) {
        onBackPressed();
    }

    /**
     * Unless the presenter ignores network changes, every network event asks the player to resume
     * with false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNetWorkStateChanged(NetworkChangedEvent event) {
        if (videoPresenter != null && event != null && !videoPresenter.ignoreNetworkChange) {
            ((AdBrowserVideoPlayer) videoPresenter.playerContext).handleNetworkResume(false);
        }
    }

    /**
     * Chooses between closing the page, with or without the reward, and pausing behind an exit
     * dialog.
     */
    @Override
    public void onBackPressed() {
        // While the template reports ready, back presses do nothing.
        if (adModel != null && adModel.isReady()) {
            return;
        }

        // Completion comes from the presenter's award flag, not from videoFinished.
        boolean completed = videoPresenter != null && videoPresenter.awardGiven;
        // 观看完成或已确认退出
        if (completed || dialogSuppressed) {
            if (completed) {
                adReporter.reportRewardsGiveOut(adModel.videoModel);
                if (isFreeTimeFlow()) {
                    ListenTimerManager.getInstance().onIncentiveVideoFinished(true);
                } else if (flowFrom == 1
                        || flowFrom == 2
                        || flowFrom == 9
                ) {
                    AdToast.show(getString(R.string
                            .advertising_free_privilege_toast, String.valueOf(freeTime)), 0);
                    // freeTime counts minutes here, so a value of 5 grants 300000 ms.
                    ReaderAdUtils.grantAdFreeTime(freeTime * 60000L
                            , 0);
                } else if (flowFrom == 11) {
                    EventBus.getDefault().post(new ReaderPresenter
                            .DownloadNovelEvent());
                }
            } else {
                // Reached only when dialogSuppressed is set without an award; in flow 3 the listen
                // timer is told that the video did not finish.
                VivoLog.debug("IncentiveVideoActivity", "onGiveUp");
                AdToast.showToast(R.string.incentive_video_not_complete_hint);
                if (isFreeTimeFlow()) {
                    ListenTimerManager.getInstance().onIncentiveVideoFinished(false);
                }
            }
            finish();
        } else {
            // 显示关闭确认弹窗
            if (exitDialog == null) {
                // The dialog is built once and reused; later presses only refresh its message.
                BrowserAlertDialog.BrowserAlertDialogBuilder builder = NovelReaderUtils.createDialogBuilder(this);
                builder.messageRes(R.string.incentive_dialog_title);
                DialogParams params = builder.params;
                params.negativeStyle = DialogStyle.BtnStyle.RED_TXT_WHITE_BG;
                params.positiveStyle = DialogStyle.BtnStyle.WHITE_TXT_RED_BG;
                builder.negativeButtonRes(R.string.incentive_video_not_complete_exit,
                        new ExitConfirmClickListener(this));
                builder.positiveButtonRes(R.string.incentive_video_not_complete_continue,
                        null);
                exitDialog = builder.create();
                exitDialog.setCanceledOnTouchOutside(true);
                exitDialog.setOnDismissListener(new ResumeOnDismissListener(this));
            }
            // The remaining seconds are rounded up, so 12300 ms shows 13 and the text never reads
            // 0 while time remains.
            double timeSec = videoPresenter.remainingTime / 1000.0;
            exitDialog.setMessage( // 剩余秒数向上取整
                    SkinHelper.getFormattedString(R.string.incentive_dialog_title_new, (int) Math.ceil(timeSec)));
            // Playback and the presenter are paused before the dialog shows, and dialogShowing
            // keeps the listener's state-4 branch from firing.
            dialogShowing = true;
            VideoPlayManager.getInstance().pauseVideo();
            videoPresenter.onPause();
            exitDialog.show();
            adReporter.reportCloseDialogExposure(adModel.videoModel);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the change on to the controller; onCreate locks the orientation to portrait.
        if (videoPresenter != null) {
            videoPresenter.controller.onConfigChanged(null);
        }
    }

    /**
     * Reads the intent, builds the ad object and template, starts the player and registers
     * videoListener; any exception here closes the page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel_incentive_video);
        // 竖屏播放
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        NavigationBarUtils.setNavigationBarColor(this,
                NavigationBarUtils.DARK_NAV_COLOR);

        try {
            final Intent intent = getIntent();
            activityContext = IncentiveVideoActivity.this;
            adInfo = intent.getStringExtra("adinfo");
            isLeague = intent.getBooleanExtra("is_league", false);
            openFrom = intent.getIntExtra("open_from_novel", 0);
            pageTurnAnim = intent.getStringExtra("page_turn_anim");
            bookId = intent.getStringExtra("bookId");
            freeTime = intent.getIntExtra("free_time", 0);
            // Missing extras default to flow 1 and a freeTime of 0.
            flowFrom = intent.getIntExtra("flowFrom", 1);

            // League ads use a different parser and template type 3 instead of 4.
            if (isLeague) {
                adObject = AdObject.leagueFromJson(adInfo);
                adModel = AdTemplateBase.createTemplate(adInfo, 3
                        , 1002, this);
            } else {
                adObject = AdObject.fromJson(adInfo);
                adModel = AdTemplateBase.createTemplate(adInfo, 4,
                        1002, this);
            }
            adModel.playVideo("6", 3, null);
            // Without a parsed ad object the player is not started, but the listener is still
            // registered.
            if (adObject != null) {
                initVideoPlayer();
            }

            VideoPlayManager.getInstance().addListener(videoListener);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releasing playback and removing the listener stop further callbacks from reaching this
        // page.
        VideoPlayManager.getInstance().release();
        VideoPlayManager.getInstance().removeListener(videoListener);

        if (adModel != null) {
            adReporter.reportRealClose(adModel.videoModel);
            // An unfinished video sends its last known progress. adModel is then set to null, so
            // any later tick returns early in onProgress.
            if (!videoFinished) {
                adReporter.reportVideoPlayProgress(progressText, videoFinished, adModel.videoModel);
            }
            adModel = null;
        }

        if (videoPresenter != null) {
            videoPresenter.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener's state-4 branch reads this so that it acts only on a visible page.
        isPageResumed = false;

        VideoPlayManager.getInstance().onActivityPaused(this);
        if (videoPresenter != null) {
            videoPresenter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPageResumed = true;
        NavigationBarUtils.setNavigationBarColor(this,
                NavigationBarUtils.DARK_NAV_COLOR);
        StatusBarUtils.setFullScreen(this, true);
        StatusBarUtils.setImmersiveLayout(this);

        VideoPlayManager.getInstance().onActivityResumed(null, false, false);

        // Keeps the video paused after the resume call while the exit dialog is open or once the
        // reward is complete.
        if (exitDialog != null && exitDialog.isShowing()) {
            VideoPlayManager.getInstance().pauseVideo();
        } else if (adModel != null && adModel.isRewardComplete()) {
            VideoPlayManager.getInstance().pauseVideo();
        }

        if (videoPresenter != null) {
            videoPresenter.controller.onResume();
        }
    }

    /**
     * Every state event, whether or not it belongs to this ad's video, ends in
     * videoPresenter.updateState.
     */
    public VideoPlayManager.PlayStateListener videoListener = new VideoPlayManager.PlayStateListener() {
        @Override
        public void onVideoStateChanged(VideoData data) {
            if (data == null) {
                return;
            }
            // On state value 5 for this ad's video, the reward is completed if no time remains,
            // and then a progress report is sent with the full duration; a duration of 15, for
            // example, becomes "15000".
            if (data.retryCount == 5) {
                if (data == adModel.videoModel) {
                    if (!videoFinished && videoPresenter.remainingTime <= 0L) {
                        videoFinished = true;
                        reportRewardComplete(IncentiveVideoActivity.this);
                    }
                    adReporter.reportVideoPlayProgress(
                            adObject.adVideo != null ? String.valueOf(adObject.
                                            adVideo.duration * 1000) : "", videoFinished,
                            adModel.videoModel);
                    videoPresenter.updateState(data);
                    return;
                }
            } else if (data.retryCount == 4) {
                // State value 4 clears keep-playing only on a resumed page with no dialog open and
                // no completed reward.
                if (isPageResumed && !dialogShowing && data == adModel.videoModel &&
                        !adModel.isRewardComplete()) {
                    VideoPlayManager.getInstance().setKeepPlaying(false);
                    VivoLog.info("IncentiveVideoActivity",
                            "onVideoPlayStateChanged resume after pause");
                }
            }

            videoPresenter.updateState(data);
        }

        @Override
        public void onProgress(VideoData data, long progress, long max) {
            // Stored before the null check so that onDestroy has the latest value.
            progressText = String.valueOf(progress);
            if (adModel == null || adModel.videoModel == null || adObject == null) {
                return;
            }

            // Exposure is reported the first time progress reaches 100. The monitor report runs
            // only when markReported returns true for the ad token.
            if (!exposureReported && progress >= 100) {
                adReporter.reportVideoExposureDetail(adObject, adModel.videoModel,
                        pageTurnAnim, bookId, openFrom, flowFrom);

                if (adReporter.markReported(adObject.token)) {
                    adObject.reportMonitorExposed(activityContext, null);
                }
                // 发送OCPC曝光
                NovelOCPCManager.getInstance().reportExpose(
                        NovelOCPCManager.buildAdFromAdObject(-1, adObject));
                exposureReported = true;
            }

            videoPresenter.onProgressUpdate(progress, max);

            // Checked after the presenter receives the tick; setting videoFinished first stops
            // later ticks from repeating this step.
            if (!videoFinished && videoPresenter.remainingTime <= 0L) {
                videoFinished = true;
                reportRewardComplete(IncentiveVideoActivity.this);
            }
        }
    };

    /**
     * Sends completion analytics and posts TaskAdInfo on EventBus; in cash flows it also reports
     * an ad click against the matching cash task.
     */
    public static void reportRewardComplete(IncentiveVideoActivity activity) {
        if (activity.rewardGiven) {
            return;
        }
        activity.rewardGiven = true;
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("incentive_video_source", String.valueOf(activity.flowFrom));
        paramsMap.put("positionid", activity.adObject.positionId);
        DataReportUtil.reportSingleDefault("00505|216", paramsMap);
        NovelReaderUtils.reportToCashTask("00505|216", paramsMap);
        // 激励视频观看完成广播
        EventBus.getDefault().post(new TaskAdInfo(activity.flowFrom
                , SerializableAd.toSerializableAd(activity.adObject)));
        // 现金任务：找到对应任务时上报点击
        if (activity.isCashTaskFlow()) {
            CashTaskManager taskManager = CashTaskManager.getInstance();
            int source = activity.flowFrom;
            CashTask task = null;
            // 查找埋点与激励来源都匹配的任务
            if (!TextUtils.isEmpty("00505|216")) {
                // Takes the first task whose event id matches and which has an incentive-source
                // condition equal to this flow; the labelled break leaves both loops at once.
                findTask:
                for (CashTask candidate : taskManager.taskList) {
                    if ("00505|216".equals(candidate.getBuriedPointId())
                            && !com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(candidate.getConditions())) {
                        for (Condition condition : candidate.getConditions()) {
                            if (condition.keyMatch("incentive_video_source")
                                    && condition.valueMatch(String.valueOf(source))) {
                                task = candidate;
                                break findTask;
                            }
                        }
                    }
                }
            }
            // When no task matches, flows 5 to 8 and 15 fall back to a task with the manager's
            // current task id and type 6, so flow 4 then reports no click.
            if (task == null) {
                boolean isCompatibleTask =
                        activity.flowFrom == 5
                                || activity.flowFrom == 7
                                || activity.flowFrom == 6
                                || activity.flowFrom == 8
                                || activity.flowFrom == 15;
                if (isCompatibleTask) {
                    task = new CashTask();
                    task.setTaskId(CashTaskManager.getInstance().taskId);
                    task.setTaskType(6);
                }
            }

            if (task != null) {
                // A missing appInfo or ext is sent as an empty string.
                NovelReaderUtils.reportAdClick(activity.adObject.adUuid, activity.adObject.appInfo == null ? ""
                                : String.valueOf(activity.adObject.appInfo.id)
                        , activity.adObject.ext == null ? "" : activity.adObject.ext.reqId
                        , activity.adObject.positionId, null,
                        task.getTaskId(), task.getTaskType(), "");

            }
        }
    }

    /** The presenter's reward callback: it reports the reward of this activity. */
    public static class AwardListener implements IncentiveVideoPresenter.AwardCallback {
        public final IncentiveVideoActivity activity;

        public AwardListener(IncentiveVideoActivity activity) {
            this.activity = activity;
        }
    }
}
