/*
 * Abstract base for a vertical short-drama player page that pages through episode and ad items in
 * a RecyclerView, drives one PurePlayManager and delegates the bottom bar to a lazily built
 * SkitBottomPresenter. initParams reads the launch extras, starts the background chapter load and
 * requests the ad config; checkSkitExpose (reached from onResume and after item removals) picks
 * the first visible item, and tryPlayVideo with tryPlayVideoInternal binds its holder and starts
 * playback. A single PurePlayStateListener turns callbacks for the current play state into cover
 * changes, countdowns, auto-advance, retries and play reports. One AdPreviewHelper timer serves
 * three countdown modes chosen by countdownMode, and the ad-free offer runs through
 * showAdFreeDialog and onShowAdFreeDialog.
 */
package com.vivo.vreader.skit;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.pure.PureSeekBarRelativeLayout;
import com.vivo.ad.adsdk.BaseActivity;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.video.player.model.AdVideoModel;
import com.vivo.android.base.log.VivoLog;
import com.vivo.content.widgets.ext.vprogressbar.VProgressBar;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.ui.widget.BrowserLottieAnimationView;
import com.vivo.vreader.common.utils.DeviceInfo;
import com.vivo.vreader.common.utils.CollectionUtils;
import com.vivo.vreader.common.utils.HideOnAnimationEndListener;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.NavigationBarUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.StatusBarUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.ViewAnimUtils;
import com.vivo.vreader.common.utils.VivoFontHelper;
import com.vivo.vreader.common.utils.WidthAnimationListener;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogRomAttribute;
import com.vivo.vreader.download.AppDownloadSwitch;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.SkitTimeManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.model.AdListener;
import com.vivo.vreader.novel.reader.ad.model.NewAdCallback;
import com.vivo.vreader.novel.reader.ad.model.PositionDetail;
import com.vivo.vreader.novel.readermode.ocpc.NovelOCPCManager;
import com.vivo.vreader.novel.utils.AdPreviewHelper;
import com.vivo.vreader.novel.utils.IncentiveVideoReportUtils;
import com.vivo.vreader.skit.common.SkitAdFreeEvent;
import com.vivo.vreader.skit.common.SkitAdUsageHelper;
import com.vivo.vreader.skit.common.SkitExitEvent;
import com.vivo.vreader.skit.common.SkitFavorBubblePopup;
import com.vivo.vreader.skit.common.SkitNextEvent;
import com.vivo.vreader.skit.common.SkitSpHolder;
import com.vivo.vreader.skit.data.SkitData;
import com.vivo.vreader.skit.data.SkitPayloads;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.HuoshanSkitPresenter;
import com.vivo.vreader.skit.huoshan.LikeResultCallback;
import com.vivo.vreader.skit.huoshan.SkitInfoLoader;
import com.vivo.vreader.skit.huoshan.bean.AppExcAdvConfig;
import com.vivo.vreader.skit.huoshan.bean.GoldExcAdvConfig;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo;
import com.vivo.vreader.skit.huoshan.bean.RecommendBook;
import com.vivo.vreader.skit.huoshan.bean.ReportEventBean;
import com.vivo.vreader.skit.huoshan.bean.SkitAdConfigResp;
import com.vivo.vreader.skit.huoshan.bean.SkitAdvConfig;
import com.vivo.vreader.skit.huoshan.bottom.AnimationStartListener;
import com.vivo.vreader.skit.huoshan.bottom.AnimationEndListener;
import com.vivo.vreader.skit.huoshan.bottom.SkitBottomLockPresenter;
import com.vivo.vreader.skit.huoshan.bottom.SkitBottomPresenter;
import com.vivo.vreader.skit.huoshan.common.AdReportUtils;
import com.vivo.vreader.skit.huoshan.common.HuoshanAdManager;
import com.vivo.vreader.skit.huoshan.common.HuoshanCashTaskManager;
import com.vivo.vreader.skit.huoshan.common.HuoshanSkitDataManager;
import com.vivo.vreader.skit.huoshan.common.SkitHelper;
import com.vivo.vreader.skit.huoshan.data.SkitChapterResult;
import com.vivo.vreader.skit.huoshan.dialog.AdFreeExchangeDialog;
import com.vivo.vreader.skit.huoshan.dialog.BookshelfClickListener;
import com.vivo.vreader.skit.huoshan.dialog.CpdDownloadDialog;
import com.vivo.vreader.skit.huoshan.dialog.DialogDismissListener;
import com.vivo.vreader.skit.huoshan.dialog.DismissClickListener;
import com.vivo.vreader.skit.huoshan.dialog.FilterAdapterCallback;
import com.vivo.vreader.skit.huoshan.dialog.GoldExchangeClickListener;
import com.vivo.vreader.skit.huoshan.dialog.SpacingItemDecoration;
import com.vivo.vreader.skit.huoshan.dialog.adapter.AdFreeExchangeAdapter;
import com.vivo.vreader.skit.player.PurePlayManager;
import com.vivo.vreader.skit.player.PurePlayStateListener;
import com.vivo.vreader.skit.player.VideoPlayState;
import com.vivo.vreader.skit.viewholder.PlayerViewHolder;
import com.vivo.vreader.skit.viewholder.SkitViewHolder;
import com.vivo.vreader.skit.viewholder.VideoViewHolder;
import com.vivo.vreader.skit.widget.ExpandableTextView;
import com.vivo.vreader.skit.widget.FeedbackDialog;
import com.vivo.vreader.skit.widget.SkitAdMoreMenu;
import com.vivo.vreader.skit.widget.SkitContentLayout;
import com.vivo.vreader.skit.widget.SkitControlProvider;
import com.vivo.vreader.skit.widget.SkitDownloadBarController;
import com.vivo.vreader.skit.widget.SkitMoreMenu;
import com.vivo.vreader.skit.widget.SkitPlayerController;
import com.vivo.vreader.weex.dataanalytics.cpd.CarrierInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 短剧播放页基类
 */
public abstract class SkitActivity extends BaseActivity {
    public static final int INITIAL_STATE = 0;
    /**
     * Resume point from an earlier session: when the episode whose chapter order equals
     * resumeOrder is played, tryPlayVideoInternal starts it at resumePosition. resetResumeInfo
     * clears all three the first time an episode reaches play state 3, so later episodes never
     * reuse the offset.
     */
    public String resumeChapterId;
    public int resumePosition;
    /**
     * Item now bound to the player, assigned only by tryPlayVideo. checkSkitExpose compares it by
     * identity to skip re-binding the same item, and onResume nulls it after a released state so
     * the next exposure check plays the item again.
     */
    public SkitData currentData;
    public int currentPosition;
    /**
     * Play state handed to the player for the current item. Every callback in playStateListener
     * compares against it by identity, so callbacks that belong to a state this page no longer
     * plays are ignored or, for progress, only copied across.
     */
    public VideoPlayState currentPlayState;
    /**
     * Set when the current state reports play state 3 and cleared when that same state reports 6;
     * it is the state paused for the cash widget and the source of the position sent in the exit
     * event.
     */
    public VideoPlayState playingState;
    public int seekBarSlideHeight;
    public long currentProgress;
    /**
     * Becomes true the first time tryPlayVideo replaces a non-null currentData with a different
     * item and stays true until resetState. It goes into the play start and end reports, and while
     * it is false with from 1 or 2 the client-show event bean is left null.
     */
    public boolean hasSwitched;
    public View topSpace;
    public SkitContentLayout contentLayout;
    public DialogInterface.OnDismissListener dismissListener;
    public PureSeekBarRelativeLayout seekBarLayout;
    public DialogInterface.OnClickListener clickListener;
    public View topOperationLayout;
    /**
     * The five dialog flags below feed isDialogShowing, which blocks scrollToNext, the ad-free
     * popup and onShowAdFreeDialog while any of them is true.
     */
    public boolean moreMenuShowing;
    public View freeTimeLayout;
    public Dialog moreMenuDialog;
    public TextView freeTimeCountdownText;
    public boolean extraDialogShowing;
    public TextView freeTimeButton;
    public Dialog extraDialog;
    public SkitRecyclerView skitList;
    public boolean adFreeDialogShowing;
    public SkitAdapter adapter;
    public AdFreeExchangeDialog adFreeDialog;
    public LinearLayoutManager layoutManager;
    public boolean catalogDialogShowing;
    public VProgressBar loadingProgress;
    public Dialog catalogDialog;
    public View offShelfLayout;
    public boolean feedbackDialogShowing;
    public TextView offShelfText;
    public Dialog feedbackDialog;
    public Animation fadeInAnimation;
    /**
     * Gate for resumeAfterDialog: with it false that method does nothing. handleSkitAdFreeEvent,
     * closeAdItem and resetState clear it.
     */
    public boolean needDelayResume;
    public Animation fadeOutAnimation;
    /**
     * True while the seek bar reports a drag; the seek bar callback flips it only on a real
     * change, so the top bar and title are hidden or shown once per drag.
     */
    public boolean seekDragging;
    // 倒计时模式：1 广告锁定倒计时，2 广告播完跳转倒计时，3 免广剩余时长
    public int countdownMode;
    /**
     * Single timer shared by every countdown mode; initCountdownTimer creates it once and
     * afterwards only resets it, so a new countdown always replaces the previous one instead of
     * running alongside it.
     */
    public AdPreviewHelper countdownTimer;
    public boolean firstLoaded;
    public PlayerViewHolder currentHolder;
    /**
     * Clear mode hides the top operation bar, the episode title and the cash widget. onCreate
     * starts with it true, and the first tryPlayVideoInternal call either animates it off or sets
     * it false directly.
     */
    public boolean clearMode;
    public boolean lockClearMode;
    public boolean favored;
    /**
     * Every use in this class casts it to the presenter type that owns skitId, skitBean,
     * pendingRequests and the chapter requests, so initPresenter must assign an instance of that
     * type before initParams runs.
     */
    public SkitObserver presenter;
    public int skitType;
    /**
     * Limits the progress-driven ad-free popup check to once per ad item; tryPlayVideoInternal
     * clears it when an ad item starts and onShowAdFreeDialog sets it once a dialog is really
     * showing.
     */
    public boolean adFreePopChecked;
    public Map<String, String> reportParams;
    /**
     * Limits the dislike-button reveal to once per ad item; it is set after 2 s of ad progress and
     * cleared when the next ad item is bound.
     */
    public boolean unlockShown;
    public int from;
    /**
     * Set while showAdFreeDialog is handling a request so that a second call cannot start another
     * dialog or ad request; the cached-ad and no-ad paths clear it right after showing the dialog,
     * and in the request path it is still set when the method returns.
     */
    public boolean requestingAdFree;
    public int categoryType;
    public SkitBottomPresenter bottomPresenter;
    public int resourcePage;
    /**
     * Ensures the recommend-book exposure is reported at most once per page; both setClearMode and
     * tryPlayVideoInternal check and set it.
     */
    public boolean recommendReported;
    public String reqId;
    public int extraState;
    public String categoryName;
    public SkitPlayerController cashWidget;
    public int backTab;
    public SkitControlProvider controlProvider;
    public int skitOrder;
    /**
     * Set when playback was paused because the cash widget reports it is playing, so the two never
     * play at once.
     */
    public boolean pausedByWidget;
    public String skitChapterId;
    public int animationType;
    public boolean orderFirst;
    public int playPosition;
    public boolean firstPlay;
    public boolean needSharePlayer;
    public boolean guideChecked;
    public String channelSource;
    public String lastOpenId;
    /**
     * Launch flag for automatic favoring; the first episode bound by tryPlayVideoInternal consumes
     * it once whether or not the favor bubble is shown.
     */
    public boolean needAutoFavor;
    /**
     * Zero until the first episode reaches play state 3; that first transition records the time
     * and clears the resume info.
     */
    public long firstPlayTime;
    public String skitId;
    public String skitSource;
    /**
     * Deferred call that redoes the free-time check once the remaining ad-free time enters the
     * countdown window; updateFreeTimeView and onPause remove it before anything else, so at most
     * one is pending.
     */
    public Runnable showFreeTimeRunnable;
    /**
     * Chapter index compared on completion: when the finished episode's index equals it, the
     * replay overlay is shown.
     */
    public int lastEpisodeOrder;
    public boolean inAdFree;
    public int resumeOrder;
    public PurePlayManager playManager;
    // 日志标识，基于 hashCode 区分不同实例
    public final String logTag = "SKIT_SkitActivity" + hashCode();
    public final SkitDownloadBarController downloadBarController = new SkitDownloadBarController(this,
            new SkitDownloadBarController.Callback() {});
    /**
     * Bounds the holder lookup retry in tryPlayVideoInternal, which keeps rescheduling while the
     * value is at most 50 and resets it to 0 once it proceeds.
     */
    public int findHolderRetryCount = 0;
    /**
     * Load phase: -1 before any load, 0 once initParams starts loading, 1 after showErrorView.
     * checkSkitExpose and tryPlayVideo act only when it is 3, together with loading false and
     * canPlay true.
     */
    public int loadState = -1;
    public boolean canPlay = true;
    /**
     * Adapter position of an inserted ad item, -1 when there is none. handleSkitAdFreeEvent and
     * closeAdItem remove that item and reset it, and showMoreMenu uses it to adjust the position
     * passed to the menu.
     */
    public int insertedItemPosition = -1;
    public int holderState = -1;
    /**
     * Playback speed from the launch extra, default 1.0; tryPlayVideoInternal applies it after
     * each episode starts and the more menu changes it.
     */
    public float playSpeed = 1.0F;
    // 列表是否停在整项位置；上下滑锁定提示是否已展示；剧集标题宽度
    public boolean atTop = true;
    public boolean lockToastShown;
    // 剧集数据加载中
    public boolean loading;
    // ResetFlagRunnable plays the next episode once while this is set
    public boolean isAdFreeEventPending;
    public int itemWidth;
    /**
     * Tag object placed in Message.obj of every delayed holder-lookup retry, so
     * removeCallbacksAndMessages(messageToken) cancels just these retries, both before a new
     * attempt and in onDestroy.
     */
    public final Object messageToken;
    public final PurePlayStateListener playStateListener;
    public final HuoshanCashTaskManager.CashTaskListener adFreeListener;
    public final SkitAdapter.SkitAdapterListener adapterListener;

    /**
     * The three listeners are built once per instance and registered in onCreate: the play state
     * listener with PurePlayManager, the ad-free listener with the cash task manager, and the
     * adapter listener handed to the bottom presenter.
     */
    public SkitActivity() {
        messageToken = new Object();
        playStateListener = new PurePlayStateListener() {
            // This callback ends an item's playback. It acts only for the current state and only
            // while the current holder's item view is still attached, so a callback arriving after
            // the user scrolled away or after the list recycled the holder changes nothing.
            @Override
            public void onPlayerPrepared(VideoPlayState state) {
                SkitActivity activity = SkitActivity.this;
                VideoPlayState current = activity.currentPlayState;
                if (current != null && current == state) {
                    RecyclerView.ViewHolder holder = activity.currentHolder;
                    if (holder != null && holder.itemView.getParent() != null) {
                        VivoLog.debug("SKIT_SkitActivity", "onVideoPlayStateChanged:" + state.selectIndex);
                        // The video type SkitHelper gives the state (lastIndex): an ad's (0)
                        // completion starts the mode 2 countdown: 5 s, then the list scrolls to
                        // the next item; an episode's (1) goes on to the next one at once.
                        int sourceType = state.lastIndex;
                        if (sourceType == 0) {
                            SkitActivity activity1 = SkitActivity.this;
                            activity1.countdownMode = 2;
                            activity1.initCountdownTimer();
                            SkitActivity.this.countdownTimer.start(5000L);
                            SkitActivity.this.countdownTimer.startCountdown();
                            PlayerViewHolder playerViewHolder = SkitActivity.this.currentHolder;
                            if (playerViewHolder instanceof VideoViewHolder) {
                                VideoViewHolder videoViewHolder = (VideoViewHolder) playerViewHolder;
                                videoViewHolder.presenter.setAutoPlay(true);
                                videoViewHolder.presenter.setVisibleExposed(false);
                            }
                        } else if (sourceType == 1) {
                            // scrollToNext declines while a dialog or full screen is active; in
                            // that case the same episode is played again from the start instead of
                            // advancing.
                            if (!SkitActivity.this.scrollToNext()) {
                                SkitActivity.this.replayCurrent();
                            } else {
                                SkitActivity activity1 = SkitActivity.this;
                                SkitData skitData = activity1.currentData;
                                if (skitData != null) {
                                    SkitChapterResult chapterResult = skitData.huoshanData;
                                    // smoothScrollToPosition only starts the scroll, so
                                    // currentData still holds the finished episode here; when its
                                    // index equals lastEpisodeOrder the episode holder shows the
                                    // replay overlay and the cash widget is toggled.
                                    if (chapterResult != null && chapterResult.index == activity1.lastEpisodeOrder) {
                                        PlayerViewHolder playerViewHolder = activity1.currentHolder;
                                        if (playerViewHolder instanceof SkitViewHolder) {
                                            ((SkitViewHolder) playerViewHolder).setReplayVisible(true, true, null);
                                            SkitPlayerController skitPlayerController = SkitActivity.this.cashWidget;
                                            if (skitPlayerController != null) {
                                                skitPlayerController.togglePlay();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Progress callback; for the current state it drives the seek bar, ad exposure and
            // progress reports and the ad-free popup and dislike-button checks.
            @Override
            public void onPlayProgress(VideoPlayState state, long progress, long duration) {
                SkitActivity activity = SkitActivity.this;
                VideoPlayState current = activity.currentPlayState;
                if (current == null) {
                    return;
                }
                // A callback from another state object with the same videoId only copies its
                // progress into the current state: progress 12000 sets position to 12000 and
                // raises maxPosition to 12000 if it was lower. Any other non-current state is
                // ignored.
                if (current != state) {
                    if (TextUtils.equals(current.videoId, state.videoId)) {
                        VideoPlayState currentState = SkitActivity.this.currentPlayState;
                        int position = (int) (currentState.position = progress);
                        if (currentState.maxPosition < progress) {
                            currentState.maxPosition = position;
                        }
                    }
                    return;
                }
                activity.currentProgress = progress;
                activity.seekBarLayout.setPlayProgress((int) progress);
                SkitData skitData = state.episode;
                if (skitData != null) {
                    AdObject adObject = skitData.adObject;
                    if (adObject != null) {
                        // Ad exposure is reported once per item, as soon as playback passes 100
                        // ms; hasExposed on currentData then blocks the repeat and also keeps
                        // tryPlayVideoInternal from starting the lock countdown again for that
                        // item.
                        if (!skitData.hasExposed && progress > 100L) {
                            IncentiveVideoReportUtils reportUtils = IncentiveVideoReportUtils.IncentiveVideoReportUtilsHolder.instance;
                            AdVideoModel adVideoModel = skitData.adVideoModel;
                            SkitActivity activity1 = SkitActivity.this;
                            reportUtils.reportVideoExposure(adObject, adVideoModel, activity1.skitId, activity1.getCpName());
                            // The monitor exposure is sent only for an ad holder and only when
                            // markReported accepts the ad's unique key, so one ad reports it once
                            // even if it is bound again.
                            if (SkitActivity.this.currentHolder instanceof VideoViewHolder
                                    && reportUtils.markReported(adObject.getAdUniqueKey())) {
                                adObject.reportMonitorExposed(SkitActivity.this, null);
                            }
                            NovelOCPCManager.getInstance().reportExpose(NovelOCPCManager.buildAdFromAdObject(-1, adObject));
                            SkitActivity.this.currentData.hasExposed = true;
                        }
                        // Percent is progress over duration in whole units, computed in float and
                        // truncated: 7500 of 15000 ms gives 50.
                        AdReportUtils.reportAdPlayProgress(adObject, (int) (progress * 100.0F / duration), state.position);
                        SkitActivity activity1 = SkitActivity.this;
                        if (activity1.currentHolder instanceof VideoViewHolder) {
                            // The ad-free popup check fires once per ad item after waitTime
                            // seconds from the exclude-ad config, or at once past 0 ms when no
                            // config is loaded; waitTime 3 means the first callback above 3000 ms.
                            if (!activity1.adFreePopChecked) {
                                HuoshanCashTaskManager cashTaskManager = HuoshanCashTaskManager.getInstance();
                                SkitAdConfigResp resp = cashTaskManager.getAdConfigResp();
                                SkitAdvConfig excAdvVO;
                                int waitTime;
                                if (resp != null && (excAdvVO = resp.excAdvVO) != null) {
                                    waitTime = excAdvVO.waitTime;
                                } else {
                                    waitTime = 0;
                                }
                                if (progress > waitTime * 1000L) {
                                    SkitActivity activity2 = SkitActivity.this;
                                    activity2.adFreePopChecked = true;
                                    // The popup also needs no dialog or full screen, a valid
                                    // exclude-ad config and a logged-in user; adFreePopChecked is
                                    // already set, so failing these skips the popup for this ad
                                    // item.
                                    if (!activity2.isDialogShowing() && cashTaskManager.hasExcludeAdConfig()
                                            && CashTaskManager.getInstance().isLoggedIn()) {
                                        SkitAdConfigResp adConfig = cashTaskManager.adConfigResp;
                                        boolean showPop;
                                        if (adConfig != null) {
                                            SkitAdvConfig advConfig = adConfig.excAdvVO;
                                            if (advConfig != null && advConfig.showPop) {
                                                // exposureNum throttles the popup with a shared
                                                // counter: a zero counter shows the popup and
                                                // refills it to exposureNum, any other value is
                                                // decremented instead. With exposureNum 2 and the
                                                // counter at 0, one ad shows it, the next two only
                                                // count down, the fourth shows it again. exposureNum
                                                // 0 shows it every time.
                                                int exposureNum = advConfig.exposureNum;
                                                if (exposureNum != 0) {
                                                    int remain = cashTaskManager.exposureCounter;
                                                    if (remain != 0) {
                                                        cashTaskManager.exposureCounter = remain - 1;
                                                        showPop = false;
                                                    } else {
                                                        cashTaskManager.exposureCounter = exposureNum;
                                                        showPop = true;
                                                    }
                                                } else {
                                                    showPop = true;
                                                }
                                            } else {
                                                showPop = false;
                                            }
                                        } else {
                                            showPop = false;
                                        }
                                        if (showPop) {
                                            SkitActivity.this.showAdFreeDialog(false);
                                        }
                                    }
                                }
                            }
                            SkitActivity activity2 = SkitActivity.this;
                            // Two seconds into an ad, once per ad item, a hidden dislike button is
                            // revealed at half the free bottom width: screen 1080 px, padding 40
                            // px per side and middle margin 20 px give (1080 - 80 - 20) / 2 = 490
                            // px, animated over 500 ms.
                            if (!activity2.unlockShown && progress > 2000L) {
                                activity2.unlockShown = true;
                                if (HuoshanCashTaskManager.getInstance().hasExcludeAdConfig()) {
                                    SkitBottomLockPresenter lockPresenter = SkitActivity.this.getBottomPresenter().lockPresenter;
                                    if (lockPresenter != null && lockPresenter.dislikeView.getVisibility() != 0) {
                                        lockPresenter.dislikeView.setVisibility(View.VISIBLE);
                                        int width = (int) ((NovelReaderUtils.getScreenWidth(AdSdkUtils.getAppContext())
                                                - SkinHelper.getDimension(R.dimen.skit_bottom_padding_hor) * 2.0F
                                                - SkinHelper.getDimension(R.dimen.skit_bottom_mid_margin))
                                                / 2.0F);
                                        ViewAnimUtils.animateWidthAndAlpha(lockPresenter.dislikeView, width, 500L);
                                        NovelReaderUtils.reportEvent("630|001|02|216", null);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // State callback for the current state and an attached holder; each selectIndex value
            // gets its own branch, and info is read once before the branches run.
            @Override
            public void onPlayerStateChanged(VideoPlayState state) {
                SkitActivity activity = SkitActivity.this;
                VideoPlayState current = activity.currentPlayState;
                if (current != null && current == state) {
                    RecyclerView.ViewHolder holder = activity.currentHolder;
                    if (holder != null && holder.itemView.getParent() != null) {
                        int playState = state.selectIndex;
                        VivoLog.debug("SKIT_SkitActivity", "onVideoPlayStateChanged:" + playState);
                        HuoshanSkitChapterInfo info = SkitActivity.this.getCurrentChapterInfo();
                        // Value 2: the retry counter used by the value 102 branch starts over, the
                        // cover is hidden (8 is View.GONE) and onVideoPrepared preloads the next
                        // item and binds the seek bar.
                        if (playState == 2) {
                            SkitActivity activity1 = SkitActivity.this;
                            SkitData skitData = activity1.currentData;
                            if (skitData != null) {
                                skitData.retryCount = 0;
                            }
                            activity1.currentHolder.setCoverVisibility(8);
                            SkitActivity.this.onVideoPrepared(state);
                        } else if (playState == 3) {
                            SkitActivity activity1 = SkitActivity.this;
                            activity1.playingState = state;
                            PlayerViewHolder playerViewHolder = activity1.currentHolder;
                            if (playerViewHolder != null) {
                                playerViewHolder.setCoverVisibility(8);
                                SkitActivity.this.currentHolder.playIcon.setVisibility(View.GONE);
                            }
                            SkitActivity activity2 = SkitActivity.this;
                            PlayerViewHolder playerViewHolder2 = activity2.currentHolder;
                            if (playerViewHolder2 instanceof SkitViewHolder) {
                                // The first episode to reach this state records firstPlayTime and
                                // clears the resume info; firstPlayTime then stays non-zero, so
                                // later episodes keep their own start position.
                                if (0L == activity2.firstPlayTime) {
                                    activity2.firstPlayTime = System.currentTimeMillis();
                                    SkitActivity.this.resetResumeInfo();
                                }
                                // The cash widget is released and, if it still reports playing,
                                // the video is paused and pausedByWidget is set.
                                SkitPlayerController skitPlayerController = SkitActivity.this.cashWidget;
                                if (skitPlayerController != null) {
                                    skitPlayerController.release();
                                    if (SkitActivity.this.cashWidget.isPlaying()) {
                                        SkitActivity activity3 = SkitActivity.this;
                                        activity3.playManager.pauseIfPlaying(activity3.playingState);
                                        SkitActivity.this.seekBarLayout.onPlayPaused();
                                        SkitActivity.this.pausedByWidget = true;
                                    }
                                }
                            } else if (playerViewHolder2 instanceof VideoViewHolder) {
                                // The mode 1 lock countdown resumes here and pauses in the value 4
                                // branch, so it only advances while the ad video is actually
                                // playing.
                                if (activity2.countdownMode == 1) {
                                    AdPreviewHelper adPreviewHelper = activity2.countdownTimer;
                                    if (adPreviewHelper != null) {
                                        adPreviewHelper.resume();
                                    }
                                }
                                SkitPlayerController skitPlayerController = SkitActivity.this.cashWidget;
                                if (skitPlayerController != null && skitPlayerController.isPlaying()) {
                                    SkitActivity activity3 = SkitActivity.this;
                                    activity3.playManager.pauseIfPlaying(activity3.playingState);
                                    SkitActivity.this.pausedByWidget = true;
                                }
                            }
                        } else if (playState == 4) {
                            // Value 4: the play icon is shown unless the play manager is in the
                            // background; episodes toggle the cash widget and ads pause the lock
                            // countdown.
                            SkitActivity activity1 = SkitActivity.this;
                            PlayerViewHolder playerViewHolder = activity1.currentHolder;
                            if (playerViewHolder != null && !activity1.playManager.inBackground) {
                                playerViewHolder.playIcon.setVisibility(View.VISIBLE);
                            }
                            SkitActivity activity2 = SkitActivity.this;
                            PlayerViewHolder playerViewHolder2 = activity2.currentHolder;
                            if (playerViewHolder2 instanceof SkitViewHolder) {
                                SkitPlayerController skitPlayerController = activity2.cashWidget;
                                if (skitPlayerController != null) {
                                    skitPlayerController.togglePlay();
                                }
                            } else if (playerViewHolder2 instanceof VideoViewHolder && activity2.countdownMode == 1) {
                                AdPreviewHelper adPreviewHelper = activity2.countdownTimer;
                                if (adPreviewHelper != null) {
                                    adPreviewHelper.pause();
                                }
                            }
                        } else if (playState == 6) {
                            // Value 6: playingState is dropped if it is this state; a play end
                            // report is sent only for an episode with chapter info and a non-zero
                            // watch duration, which the code reads from state.retryCount.
                            SkitActivity activity1 = SkitActivity.this;
                            if (state == activity1.playingState) {
                                activity1.playingState = null;
                            }
                            SkitData skitData = state.episode;
                            if (skitData != null) {
                                SkitChapterResult chapterResult = skitData.huoshanData;
                                if (chapterResult != null && chapterResult.chapterInfo != null) {
                                    VivoLog.debug("watched", "release chapterId: " + skitData.huoshanData.source);
                                    int watchDuration = state.retryCount;
                                    if (watchDuration != 0) {
                                        // Worked example: baseDuration 30000 and a watch duration
                                        // of 12000 give progressDuration 42000. The watch time is
                                        // also added to SkitTimeManager, whose current chapter is
                                        // cleared when it is this chapter.
                                        int progressDuration = state.baseDuration + watchDuration;
                                        int percent = state.getPercent();
                                        int startProgressDuration = state.startPosition;
                                        int startPercent = state.getStartPercent();
                                        SkitTimeManager timeManager = SkitTimeManager.SkitTimeManagerHolder.instance;
                                        timeManager.updateRealPlayDuration(skitData.huoshanData.source, watchDuration);
                                        if (TextUtils.equals(skitData.huoshanData.source, timeManager.currentChapterId)) {
                                            timeManager.currentChapterId = null;
                                            timeManager.currentRealPlayDuration = 0;
                                        }
                                        SkitPlayerController skitPlayerController = activity1.cashWidget;
                                        if (skitPlayerController != null) {
                                            skitPlayerController.togglePlay();
                                        }
                                        ReportEventBean bean = new ReportEventBean()
                                                .setCategoryName(activity1.categoryName).setReqId(activity1.reqId)
                                                .setChapterId(skitData.huoshanData.source).setDuration(watchDuration)
                                                .setGroupId(activity1.skitId).setOrder(skitData.huoshanData.index)
                                                .setPercent(percent)
                                                .setProgressDuration(progressDuration).setStartPercent(startPercent)
                                                .setStartProgressDuration(startProgressDuration).setSkitSource(null)
                                                .setIsPaid(state.isPaid).setVideoDuration((int) state.duration);
                                        HuoshanSkitApi.reportPlayEnd(activity1.reportParams, activity1.from,
                                                activity1.resourcePage, skitData.huoshanData.source,
                                                activity1.getCpName(), watchDuration, activity1.skitId,
                                                skitData.huoshanData.index, percent, progressDuration, startPercent,
                                                startProgressDuration, activity1.categoryType, bean,
                                                activity1.hasSwitched, 1);
                                    }
                                }
                            }
                        } else if (playState == 101) {
                            // Value 101: an episode holder shows its error view and toggles the
                            // cash widget; the chapter's video detail is dropped and its progress
                            // set to 5.
                            PlayerViewHolder playerViewHolder = SkitActivity.this.currentHolder;
                            if (playerViewHolder instanceof SkitViewHolder) {
                                ((SkitViewHolder) playerViewHolder).showError();
                                SkitPlayerController skitPlayerController = SkitActivity.this.cashWidget;
                                if (skitPlayerController != null) {
                                    skitPlayerController.togglePlay();
                                }
                            }
                            SkitData skitData = SkitActivity.this.currentData;
                            if (skitData != null) {
                                SkitChapterResult chapterResult = skitData.huoshanData;
                                if (chapterResult != null) {
                                    if (info != null) {
                                        info.videoDetail = null;
                                    }
                                    chapterResult.progress = 5;
                                }
                            }
                        } else if (playState == 102) {
                            // Value 102: while the item's retry count is under 3, it is
                            // incremented, the video detail dropped, progress set to 3 and the
                            // video detail requested again; the fourth such failure shows the
                            // error view and sets progress 5. A value 2 callback resets the count.
                            SkitActivity activity1 = SkitActivity.this;
                            if (activity1.currentHolder instanceof SkitViewHolder) {
                                SkitPlayerController skitPlayerController = activity1.cashWidget;
                                if (skitPlayerController != null) {
                                    skitPlayerController.togglePlay();
                                }
                            }
                            // A non-null info proves currentData and its huoshanData were
                            // non-null, since getCurrentChapterInfo returns null otherwise, so the
                            // dereferences below are guarded by this check.
                            if (info != null) {
                                SkitActivity activity2 = SkitActivity.this;
                                SkitData skitData = activity2.currentData;
                                int retryCount = skitData.retryCount;
                                if (retryCount >= 3) {
                                    PlayerViewHolder playerViewHolder = activity2.currentHolder;
                                    if (playerViewHolder instanceof SkitViewHolder) {
                                        ((SkitViewHolder) playerViewHolder).showError();
                                    }
                                    SkitActivity.this.currentData.huoshanData.progress = 5;
                                } else {
                                    skitData.retryCount = retryCount + 1;
                                    info.videoDetail = null;
                                    SkitChapterResult chapterResult = skitData.huoshanData;
                                    chapterResult.progress = 3;
                                    ((HuoshanSkitPresenter) activity2.presenter).requestVideoDetail(chapterResult.index, state.videoId);
                                }
                            }
                        }
                    }
                }
            }
        };
        // Entering ad-free time forces a full refresh of the free-time bar and of the download
        // bar.
        adFreeListener = new HuoshanCashTaskManager.CashTaskListener() {
            @Override
            public void onAdFreeEntered(long timeInterval) {
                SkitActivity.this.updateFreeTimeView(false, true);
                SkitActivity.this.downloadBarController.refresh();
            }
        };
        adapterListener = new AdapterCallback(this);
    }

    /**
     * Static check used with an explicit activity: true only when a current state exists and its
     * selectIndex is 3.
     */
    public static boolean isVideoPlaying(SkitActivity activity) {
        VideoPlayState state = activity.currentPlayState;
        return state != null && state.selectIndex == 3;
    }

    /**
     * overridePendingTransition is called right after finish so the given animations replace the
     * default close transition; the exit event is posted afterwards.
     */
    public void finishWithTransition(int enterAnim, int exitAnim) {
        finish();
        overridePendingTransition(enterAnim, exitAnim);
        postExitEvent();
    }

    /**
     * Flips favored and sends a favor payload to every adapter item, so each bound holder
     * refreshes its favor view, with the animation requested when favor is true.
     */
    public void toggleFavor(int source, boolean favor, boolean showToast) {
        favored ^= true;
        SkitPayloads skitPayloads = new SkitPayloads();
        skitPayloads.refreshFavor = true;
        skitPayloads.needFavorAnimation = favor;
        SkitAdapter skitAdapter = adapter;
        skitAdapter.notifyItemRangeChanged(0, skitAdapter.getItemCount(), skitPayloads);
    }

    // 切换清屏模式：true 隐藏顶部操作栏，false 显示
    public void setClearMode(boolean hidden) {
        // A repeated call with the same value returns here, so the fade animations are never
        // restarted for no change.
        if (this.clearMode == hidden) {
            return;
        }
        this.clearMode = hidden;
        boolean reported = this.recommendReported;
        int visibility = 0;
        // The recommend-book exposure is reported once, the first time clear mode turns off while
        // an episode holder is current and a recommend book exists.
        if (!reported && !hidden) {
            RecommendBook recommendBook = adapter.recommendBook;
            if (recommendBook != null && this.currentHolder instanceof SkitViewHolder) {
                this.recommendReported = true;
                HuoshanSkitApi.reportRecommendBookExpose(false, recommendBook, HuoshanSkitDataManager.getSkitBean(skitId));
            }
        }
        if (hidden) {
            // The opposite fade is cancelled first and each animation is loaded once and reused,
            // so the top bar and the episode title share one running fade at a time.
            Animation animation = fadeInAnimation;
            if (animation != null) {
                animation.cancel();
            }
            if (fadeOutAnimation == null) {
                fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
                fadeOutAnimation.setAnimationListener(new TopBarFadeOutListener(this));
            }
            topOperationLayout.startAnimation(fadeOutAnimation);
            PlayerViewHolder playerViewHolder = this.currentHolder;
            if (playerViewHolder instanceof SkitViewHolder) {
                ((SkitViewHolder) playerViewHolder).titleDescLayout.startAnimation(fadeOutAnimation);
            }
        } else {
            Animation animation2 = fadeOutAnimation;
            if (animation2 != null) {
                animation2.cancel();
            }
            if (fadeInAnimation == null) {
                fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
                fadeInAnimation.setAnimationListener(new TopBarFadeInListener(this));
            }
            topOperationLayout.startAnimation(fadeInAnimation);
            PlayerViewHolder playerViewHolder2 = this.currentHolder;
            if (playerViewHolder2 instanceof SkitViewHolder) {
                ((SkitViewHolder) playerViewHolder2).titleDescLayout.startAnimation(fadeInAnimation);
            }
        }
        // The cash widget follows clear mode: 4 (View.INVISIBLE) when hidden, 0 (View.VISIBLE)
        // otherwise.
        SkitPlayerController skitPlayerController = this.cashWidget;
        if (skitPlayerController != null) {
            ((View) skitPlayerController).setVisibility(hidden ? 4 : visibility);
        }
    }

    public void requestLike(int source, boolean fromDoubleClick, int order, boolean like) {
        // Liking needs an account; without one the login flow starts and no request is sent.
        if (!AccountManager.getInstance().isLogin()) {
            AccountManager.getInstance().login(this);
            return;
        }
        SkitObserver skitPresenter = presenter;
        String id = this.skitId;
        String sourceName = this.skitSource;
        String chapterId = ((HuoshanSkitPresenter) skitPresenter).getChapterIdByOrder(order);
        // likeType 1 means like and 2 cancel; the callback chooses its error toast and result
        // update from the same flag.
        int likeType = like ? 1 : 2;
        SkitLikeCallback callback = new SkitLikeCallback(this) {
            @Override
            public void onFail(int requestOrder, int errorCode, String message) {
                // Error codes 20001 and 20002 run SkitAccountRunnable on the main thread; every
                // other failure shows the like or cancel-like error toast.
                if (errorCode != 20002 && errorCode != 20001) {
                    ToastUtils.show(like ? R.string.novel_comment_like_error
                            : R.string.comment_detail_cancel_like_error);
                    return;
                }
                ThreadManager.getInstance().runOnMainThread(new SkitAccountRunnable(this));
            }

            @Override
            public void onSuccess(int requestOrder, int likeCount) {
                ThreadManager threadManager = ThreadManager.getInstance();
                boolean liked = like;
                threadManager.postToMainThread(new SkitLikeUpdateRunnable(this, requestOrder, liked, likeCount));
            }
        };
        HuoshanSkitPresenter huoshanSkitPresenter = (HuoshanSkitPresenter) skitPresenter;
        // Requests are de-duplicated by order and type: liking order 5 builds "like_5_1", and
        // while that key is in pendingRequests a repeat is only logged. The key goes to
        // LikeResultCallback with the result callback.
        String requestKey = "like_" + order + "_" + likeType;
        if (huoshanSkitPresenter.pendingRequests.contains(requestKey)) {
            VivoLog.debug("SKIT_HuoshanSkitPresenter", "repeat like request");
        } else {
            huoshanSkitPresenter.pendingRequests.add(requestKey);
            HuoshanSkitApi.requestLike(id, sourceName, chapterId, order, likeType,
                    new LikeResultCallback(huoshanSkitPresenter, requestKey, callback));
        }
    }

    public boolean scrollToNext() {
        // Advancing is refused while any dialog or full screen is active; otherwise the list
        // scrolls to the next position and a SkitNextEvent is posted. Callers fall back to
        // replayCurrent on false.
        if (!isDialogShowing()) {
            skitList.smoothScrollToPosition(currentPosition + 1);
            EventBus.getDefault().post(new SkitNextEvent());
            return true;
        }
        return false;
    }

    public void resumeAfterDialog() {
        // The resume runs 300 ms later through DelayedResumeRunnable, and only if needDelayResume
        // is still set.
        if (!needDelayResume) {
            return;
        }
        ThreadManager.getInstance().postDelayed(new DelayedResumeRunnable(this), 300L);
    }

    public void updateFreeTimeView(boolean report, boolean force) {
        // The pending deferred check is removed first so this call's decision replaces any earlier
        // schedule.
        ThreadManager.getInstance().removeCallbacks(showFreeTimeRunnable);
        HuoshanCashTaskManager cashTaskManager = HuoshanCashTaskManager.getInstance();
        long remainTime = cashTaskManager.getRemainingAdFreeTime();
        // No ad-free time left: inAdFree is cleared and a visible free-time bar shrinks from its
        // measured width to zero over 500 ms, then is hidden.
        if (remainTime <= 0L) {
            inAdFree = false;
            if (freeTimeLayout.getVisibility() == 0) {
                View view = freeTimeLayout;
                int measuredWidth = view.getMeasuredWidth();
                ValueAnimator animator = ValueAnimator.ofFloat(1.0F, 0.0F);
                animator.setDuration(500L);
                animator.addUpdateListener(new WidthAnimationListener(view, measuredWidth));
                animator.addListener(new HideOnAnimationEndListener(view));
                animator.start();
            }
            return;
        }
        // While ad-free time remains, the bottom bar drops its ad by showing null.
        inAdFree = true;
        SkitBottomPresenter skitBottomPresenter = getBottomPresenter();
        VivoLog.debug("SKIT_SkitBottomPresenter", "showInAdFree");
        skitBottomPresenter.isShowingBotAd = false;
        skitBottomPresenter.showAd(null);
        // A bar already on screen is only reported when report is true, and is left as it is
        // unless force is set.
        if (freeTimeLayout.getVisibility() == 0) {
            if (report) {
                NovelReaderUtils.reportEvent("629|002|02|216", null);
            }
            if (!force) {
                return;
            }
        }
        SkitAdConfigResp resp = cashTaskManager.getAdConfigResp();
        SkitAdvConfig excAdvVO;
        int countdownTime;
        if (resp != null && (excAdvVO = resp.excAdvVO) != null) {
            countdownTime = excAdvVO.countdownTime;
        } else {
            countdownTime = 0;
        }
        // countdownTime is in minutes; the bar shows only inside that window. With countdownTime 5
        // the window is 300000 ms: 200000 ms remaining shows it now and starts the mode 3 timer
        // for 200000 ms, 420000 ms remaining hides it and schedules the check after 120000 ms.
        // Without a valid config or with countdownTime 0 the bar is hidden.
        if (cashTaskManager.hasExcludeAdConfig() && countdownTime > 0) {
            long countdownMillis = countdownTime * 60000L;
            if (remainTime <= countdownMillis) {
                freeTimeLayout.setVisibility(View.VISIBLE);
                updateCountdownText(remainTime);
                // measure(0, 0) asks for unspecified sizes so the texts report their natural
                // widths before the bar is animated to text width plus button width plus the
                // margin38 dimension.
                freeTimeCountdownText.measure(0, 0);
                freeTimeButton.measure(0, 0);
                int measuredWidth = freeTimeCountdownText.getMeasuredWidth();
                float textWidth = freeTimeButton.getMeasuredWidth() + measuredWidth;
                int targetWidth = (int) (SkinHelper.getDimension(R.dimen.margin38) + textWidth);
                ViewAnimUtils.animateWidthAndAlpha(freeTimeLayout, targetWidth, 500L);
                NovelReaderUtils.reportEvent("629|002|02|216", null);
                countdownMode = 3;
                initCountdownTimer();
                countdownTimer.start(remainTime);
                countdownTimer.startCountdown();
            } else {
                freeTimeLayout.setVisibility(View.GONE);
                if (showFreeTimeRunnable == null) {
                    showFreeTimeRunnable = new DeferredActivityRunnable(this);
                }
                ThreadManager.getInstance().postDelayed(showFreeTimeRunnable, remainTime - countdownMillis);
            }
        } else {
            freeTimeLayout.setVisibility(View.GONE);
        }
    }

    public void checkCurrentSkitExpose() {
        // Uses the first visible adapter position, or 0 when no layout manager is set.
        LinearLayoutManager linearLayoutManager = layoutManager;
        checkSkitExpose(linearLayoutManager != null ? linearLayoutManager.findFirstVisibleItemPosition() : 0);
    }

    public void checkSkitExpose(int position) {
        VivoLog.debug("SKIT_SkitActivity", "checkSkitExpose pos:" + position);
        // Exposure only runs once loaded, not loading and playable; -1 means nothing is visible
        // and the same item as currentData is left alone.
        if (loadState == 3 && !loading && canPlay) {
            if (position == -1) {
                VivoLog.debug("SKIT_SkitActivity", "checkSkitExpose pos -1");
                return;
            }
            SkitData skitData = adapter.getItem(position);
            if (currentData == skitData) {
                VivoLog.debug("SKIT_SkitActivity", "checkSkitExpose pos not change");
                return;
            }
            SkitBottomPresenter bottom = getBottomPresenter();
            VivoLog.debug("SKIT_SkitBottomPresenter", "showLock:" + skitData);
            boolean lockMode = bottom.lockMode;
            boolean isAd = true;
            // viewType 1 is the ad item type. Leaving an ad for another item fades the bottom
            // layout in, entering an ad from another item fades it out, and otherwise the lock
            // presenter is bound directly; each animation and its listener is built once and
            // reused.
            if (lockMode && skitData.viewType != 1) {
                if (bottom.showAnimation == null) {
                    bottom.showAnimation = AnimationUtils.loadAnimation(bottom.context, R.anim.fade_in);
                    bottom.showAnimation.setAnimationListener(new AnimationStartListener(bottom, skitData));
                }
                bottom.animationLayout.startAnimation(bottom.showAnimation);
            } else if (!lockMode && skitData.viewType == 1) {
                if (bottom.hideAnimation == null) {
                    bottom.hideAnimation = AnimationUtils.loadAnimation(bottom.context, R.anim.fade_out);
                    bottom.hideAnimation.setAnimationListener(new AnimationEndListener(bottom, skitData));
                }
                bottom.animationLayout.startAnimation(bottom.hideAnimation);
            } else {
                bottom.getLockPresenter().bind(skitData);
            }
            // After the transition, lockMode records whether the new item is an ad.
            bottom.lockMode = skitData.viewType != 1 ? false : isAd;
            tryPlayVideo(position, skitData, false);
            return;
        }
        VivoLog.debug("SKIT_SkitActivity", "checkSkitExpose return");
    }

    public void postExitEvent() {
        // The exit event is posted only for resource page 3 or a shared player. Keep-alive is set
        // for an episode (video type 1), so the player outlives this page for the receiver.
        if (resourcePage == 3 || needSharePlayer) {
            PurePlayManager purePlayManager = this.playManager;
            if (purePlayManager != null) {
                VideoPlayState state = currentPlayState;
                if (state != null && state.lastIndex == 1) {
                    purePlayManager.setShared(true);
                }
            }
            // The event carries the skit bean, the favor flag, the current chapter info, the
            // playing position (0 when nothing is playing) and the player wrapper, or null without
            // a manager.
            HuoshanSkitChapterInfo info = getCurrentChapterInfo();
            EventBus eventBus = EventBus.getDefault();
            VideoPlayState state;
            PurePlayManager manager;
            SkitExitEvent event = new SkitExitEvent(((HuoshanSkitPresenter) presenter).skitBean, favored, info,
                    (state = playingState) != null ? state.position : 0,
                    (manager = this.playManager) != null ? manager.playerWrapper : null);
            eventBus.post(event);
        }
        // On resource page 3 the control provider's menu click is invoked as well.
        if (resourcePage == 3) {
            SkitControlProvider provider = this.controlProvider;
            if (provider != null) {
                provider.onMenuClick();
            }
        }
    }

    public void resetResumeInfo() {
        resumeOrder = 0;
        resumePosition = 0;
        resumeChapterId = null;
    }

    public SkitBottomPresenter getBottomPresenter() {
        // Built on first use and rebuilt after resetState nulls it; it binds to skit_bot_layout,
        // so it must not be requested before the layout is inflated in onCreate.
        if (bottomPresenter == null) {
            bottomPresenter = new SkitBottomPresenter(findViewById(R.id.skit_bot_layout), skitType,
                    adapterListener, new BottomHostImpl(this));
        }
        return bottomPresenter;
    }

    public HuoshanSkitChapterInfo getCurrentChapterInfo() {
        // Null when there is no current item or it carries no chapter result; otherwise the
        // chapter info, which may itself be null.
        SkitData skitData = currentData;
        if (skitData == null) {
            return null;
        }
        SkitChapterResult chapterResult = skitData.huoshanData;
        if (chapterResult == null) {
            return null;
        }
        return chapterResult.chapterInfo;
    }

    public void initCountdownTimer() {
        // An existing timer is only reset and keeps its listener, so the callbacks below are
        // attached once per activity.
        AdPreviewHelper adPreviewHelper = countdownTimer;
        if (adPreviewHelper != null) {
            adPreviewHelper.reset();
            return;
        }
        AdPreviewHelper newTimer = new AdPreviewHelper();
        countdownTimer = newTimer;
        // Ticks every 500 ms; the listener branches on countdownMode each time, so changing the
        // mode before start retargets the same timer.
        newTimer.interval = 500L;
        newTimer.listener = new AdPreviewHelper.CountdownListener() {
            @Override
            public void onTick(long remain) {
                SkitActivity activity = SkitActivity.this;
                // Mode 3 only rewrites the ad-free countdown text; the other modes update the skip
                // countdown only while an attached ad holder is current.
                if (activity.countdownMode == 3) {
                    activity.updateCountdownText(remain);
                    return;
                }
                RecyclerView.ViewHolder holder = activity.currentHolder;
                if (holder != null && holder.itemView.getParent() != null
                        && SkitActivity.this.currentHolder instanceof VideoViewHolder) {
                    // Remaining time is rounded up to whole seconds: 4200 ms shows 5.
                    int seconds = (int) Math.ceil(remain / 1000.0);
                    SkitActivity activity1 = SkitActivity.this;
                    int mode = activity1.countdownMode;
                    // Mode 1 caps the shown value at the configured lockTimes (lockTimes 5 and
                    // 5400 ms remaining show 5, not 6); mode 2 caps it at 5.
                    if (mode == 1) {
                        int type = activity1.skitType;
                        HuoshanAdManager adManager = HuoshanAdManager.getInstance();
                        if (seconds > adManager.getConfig().skitConfigVO.lockTimes) {
                            int type1 = SkitActivity.this.skitType;
                            seconds = adManager.getConfig().skitConfigVO.lockTimes;
                        }
                        SkitActivity.this.getBottomPresenter().updateSkipCountdown(seconds, 0);
                    } else if (mode == 2) {
                        int skipSeconds = seconds > 5 ? 5 : seconds;
                        activity1.getBottomPresenter().updateSkipCountdown(0, skipSeconds);
                    }
                }
            }

            @Override
            public void onFinish() {
                SkitActivity activity = SkitActivity.this;
                // The end of the mode 3 countdown re-runs the free-time check without force, which
                // hides the bar once no time is left.
                if (activity.countdownMode == 3) {
                    activity.updateFreeTimeView(false, false);
                    SkitActivity.this.countdownMode = 0;
                    return;
                }
                RecyclerView.ViewHolder holder = activity.currentHolder;
                // For the other modes the skip countdown is cleared on an attached ad holder, and
                // mode 2 then advances, or replays when a dialog blocks the scroll; the mode
                // returns to 0 only when a holder is still attached.
                if (holder != null && holder.itemView.getParent() != null) {
                    SkitActivity activity1 = SkitActivity.this;
                    if (activity1.currentHolder instanceof VideoViewHolder) {
                        int mode = activity1.countdownMode;
                        if (mode == 1) {
                            activity1.getBottomPresenter().updateSkipCountdown(0, 0);
                        } else if (mode == 2) {
                            activity1.getBottomPresenter().updateSkipCountdown(0, 0);
                            if (!SkitActivity.this.scrollToNext()) {
                                SkitActivity.this.replayCurrent();
                            }
                        }
                    }
                    SkitActivity.this.countdownMode = 0;
                }
            }

            @Override
            public void onStart() {}
        };
    }

    public void initParams(Intent intent) {
        // Parsing errors are logged and the method continues with whatever fields were set before
        // the failure; an empty skitId then ends in the error view.
        try {
            this.skitId = intent.getStringExtra("skit_id");
            this.skitSource = intent.getStringExtra("skit_source");
            this.from = intent.getIntExtra("skit_from", 0);
            this.categoryType = intent.getIntExtra("skit_category_type", 1);
            this.resourcePage = intent.getIntExtra("skit_resource_page", 0);
            this.reqId = intent.getStringExtra("req_id");
            // skitType is always 2 here, whatever the intent carries.
            this.skitType = 2;
            String stringExtra = intent.getStringExtra("skit_report_params");
            if (!TextUtils.isEmpty(stringExtra)) {
                // The report params extra is a JSON object parsed into a string map; an empty
                // extra leaves reportParams unchanged.
                this.reportParams = (Map) JsonUtils.fromJsonType(stringExtra, new StringMapTypeToken(this).getType());
            }
            this.backTab = intent.getIntExtra("back_tab", -1);
            this.skitOrder = intent.getIntExtra("skit_order", 0);
            this.skitChapterId = intent.getStringExtra("skit_chapter_id");
            intent.getStringExtra("channel_id");
            this.channelSource = "other";
            this.categoryName = SkitHelper.getSkitSource(this.from, this.reqId);
            // The cash widget, found in onCreate before this call, receives the source, page and
            // skit so it can track this drama.
            SkitPlayerController skitPlayerController = this.cashWidget;
            if (skitPlayerController != null) {
                skitPlayerController.setFrom(this.from);
                this.cashWidget.setImmersiveType(1);
                this.cashWidget.setResourcePage(this.resourcePage);
                this.cashWidget.playSkit(this.skitId, this.skitType, this.skitSource);
            }
            this.lastOpenId = AccountManager.getInstance().getOpenId();
            // Order-first, start position and shared-player flags are read only when a positive
            // skit order and a chapter id were both given; a negative start position becomes 0.
            if (this.skitOrder > 0 && !TextUtils.isEmpty(this.skitChapterId)) {
                this.orderFirst = intent.getBooleanExtra("skit_order_first", false);
                this.playPosition = intent.getIntExtra("skit_play_position", 0);
                if (this.playPosition < 0) {
                    this.playPosition = 0;
                }
                this.needSharePlayer = intent.getBooleanExtra("skit_need_share_player", false);
            }
            this.playSpeed = intent.getFloatExtra("skit_play_speed", 1.0f);
            this.needAutoFavor = intent.getBooleanExtra("skit_need_auto_favor", false);
        } catch (Exception e) {
            VivoLog.error("SKIT_SkitActivity", "initParams error");
        }
        if (TextUtils.isEmpty(this.skitId)) {
            showErrorView();
            return;
        }
        // Loading starts: loadState 0 and loading true keep checkSkitExpose and tryPlayVideo idle,
        // the spinner shows, and the chapter info loads on a background thread.
        this.loading = true;
        this.loadState = 0;
        this.loadingProgress.setVisibility(View.VISIBLE);
        HuoshanSkitPresenter huoshanSkitPresenter = (HuoshanSkitPresenter) this.presenter;
        String str = this.skitId;
        String str2 = this.skitSource;
        boolean z = this.orderFirst;
        huoshanSkitPresenter.skitId = str;
        huoshanSkitPresenter.skitSource = str2;
        ThreadManager.getInstance().runOnBackground(new SkitInfoLoader(huoshanSkitPresenter, z, str));
        HuoshanCashTaskManager cashTaskManager = HuoshanCashTaskManager.getInstance();
        String source = this.skitSource;
        // A new source is stored before deciding; in both branches the ad config is requested only
        // when none is cached.
        if (!TextUtils.equals(cashTaskManager.source, source)) {
            cashTaskManager.source = source;
            if (cashTaskManager.adConfigResp == null) {
                cashTaskManager.requestAdConfig(true);
            }
        } else if (cashTaskManager.adConfigResp == null) {
            cashTaskManager.requestAdConfig(true);
        }
        // Binding null gives the bottom bar its initial state before any item is exposed.
        getBottomPresenter().bind(null);
    }

    /**
     * EventBus delivers this on the main thread. Ad-free time has started: pending resume and
     * countdowns stop, and an inserted ad item is removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSkitAdFreeEvent(SkitAdFreeEvent event) {
        VivoLog.debug("SKIT_SkitActivity", "handleSkitAdFreeEvent");
        this.needDelayResume = false;
        this.countdownMode = 0;
        AdPreviewHelper adPreviewHelper = this.countdownTimer;
        if (adPreviewHelper != null) {
            adPreviewHelper.reset();
        }
        int position = this.insertedItemPosition;
        if (position != -1) {
            this.adapter.removeItem(position);
            this.adapter.notifyItemRemoved(this.insertedItemPosition);
            // When the removed ad was the current item, the list is scrolled to the same position,
            // which now holds the next item, and the exposure check is posted so it runs after the
            // list has updated.
            if (this.insertedItemPosition == this.currentPosition) {
                this.skitList.scrollBy(0, 0);
                this.skitList.scrollToPosition(this.insertedItemPosition);
                ThreadManager.getInstance().postToMainThread(this::checkCurrentSkitExpose);
            }
            this.insertedItemPosition = -1;
        }
        // The free-time bar is refreshed with force so it reflects the new ad-free time at once.
        updateFreeTimeView(false, true);
    }

    public boolean isDialogShowing() {
        // Full screen counts as a dialog, so subclasses that report full screen also block
        // auto-advance and popups.
        return moreMenuShowing || catalogDialogShowing || extraDialogShowing || adFreeDialogShowing
                || feedbackDialogShowing || isFullScreenMode();
    }

    public void closeAdItem() {
        // Removing the ad from the menu stops its countdowns and deletes the item at
        // insertedItemPosition, then plays what slides into that position after the posted
        // exposure check; it relies on that position pointing at the current ad.
        this.needDelayResume = false;
        this.countdownMode = 0;
        AdPreviewHelper adPreviewHelper = this.countdownTimer;
        if (adPreviewHelper != null) {
            adPreviewHelper.reset();
        }
        this.adapter.removeItem(this.insertedItemPosition);
        this.adapter.notifyItemRemoved(this.insertedItemPosition);
        this.skitList.scrollBy(0, 0);
        this.skitList.scrollToPosition(this.insertedItemPosition);
        this.insertedItemPosition = -1;
        ThreadManager.getInstance().postToMainThread(this::checkCurrentSkitExpose);
    }

    public void backToBookshelf() {
        int tab = this.backTab;
        // With a back tab, the bookshelf opens on tab "1" for back tab 0 and "2" for any other
        // value, and the theme's activity close animations are applied; any failure reading the
        // theme only logs.
        if (tab != -1) {
            AdSdkUtils.startActivitySafely(this,
                    NovelBookshelfActivity.createIntentWithBook(this, "0", null, -1, tab == 0 ? "1" : "2", null));
            try {
                TypedArray obtainStyledAttributes = getTheme()
                        .obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
                int windowAnimationStyle = obtainStyledAttributes.getResourceId(0, 0);
                obtainStyledAttributes.recycle();
                TypedArray obtainStyledAttributes2 = getTheme().obtainStyledAttributes(windowAnimationStyle,
                        new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
                int closeEnterAnimation = obtainStyledAttributes2.getResourceId(0, 0);
                int closeExitAnimation = obtainStyledAttributes2.getResourceId(1, 0);
                obtainStyledAttributes2.recycle();
                overridePendingTransition(closeEnterAnimation, closeExitAnimation);
            } catch (Exception e) {
                VivoLog.debug("ActivityUtils", "set activity anim error");
            }
        }
        // The exit event goes out before finish whether or not a back tab was given.
        postExitEvent();
        finish();
    }

    // 视频准备完成：预加载下一条、绑定进度条、上报并展示首次引导
    public void onVideoPrepared(VideoPlayState videoPlayState) {
        // Preloads the next item: an episode whose video detail is known, otherwise an ad item
        // with scene "22"; items with neither are not preloaded.
        SkitData nextData = this.adapter.getItem(this.currentPosition + 1);
        if (nextData != null) {
            SkitChapterResult chapterResult = nextData.huoshanData;
            HuoshanSkitChapterInfo chapterInfo;
            if (chapterResult != null && (chapterInfo = chapterResult.chapterInfo) != null && chapterInfo.videoDetail != null) {
                PurePlayManager.preloadVideo(SkitHelper.buildSkitPlayParams(chapterInfo, this.skitSource));
            } else {
                AdObject adObject = nextData.adObject;
                if (adObject != null) {
                    PurePlayManager.preloadVideo(SkitHelper.buildAdPlayParams(adObject, "22"));
                }
            }
        }
        SkitData skitData = videoPlayState.episode;
        // The second argument is true for every video type except 0, which the completion handler
        // treats as the ad case.
        this.seekBarLayout.setPlayData(videoPlayState.duration, this.currentPlayState.lastIndex != 0,
                new PureSeekBarRelativeLayout.PlaybackCallback() {
            @Override
            public void onSeekTo(int position) {
                // A drag ends by seeking and starting playback, so a paused video resumes from the
                // new point.
                SkitActivity.this.playManager.seekTo(position);
                SkitActivity.this.playManager.start();
            }

            @Override
            public void onTimeVisibilityChanged(boolean dragging) {
                SkitActivity activity = SkitActivity.this;
                if (activity.seekDragging == dragging) {
                    return;
                }
                activity.seekDragging = dragging;
                // In clear mode or full screen the bars are already hidden, so only the flag
                // changes.
                if (!activity.clearMode && !activity.isFullScreenMode()) {
                    SkitActivity.this.topOperationLayout.setVisibility(SkitActivity.this.seekDragging ? 4 : 0);
                    if (SkitActivity.this.currentHolder instanceof SkitViewHolder) {
                        ((SkitViewHolder) SkitActivity.this.currentHolder).titleDescLayout
                                .setVisibility(!SkitActivity.this.seekDragging ? 0 : 4);
                    }
                }
            }

            @Override
            public boolean isPlaying() {
                VideoPlayState state = SkitActivity.this.currentPlayState;
                if (state != null) {
                    int playState = state.selectIndex;
                    // Seek bar playing means selectIndex 2, 3 or 4.
                    if (playState >= 2 && playState < 5) {
                        return true;
                    }
                }
                return false;
            }
        });
        // The play start report is sent only for episodes with chapter info; ads are reported when
        // tryPlayVideoInternal binds them.
        if (skitData != null) {
            SkitChapterResult chapterResult = skitData.huoshanData;
            if (chapterResult != null && chapterResult.chapterInfo != null) {
                ReportEventBean bean = new ReportEventBean().setCategoryName(this.categoryName).setReqId(this.reqId)
                        .setChapterId(skitData.huoshanData.source).setGroupId(this.skitId)
                        .setOrder(skitData.huoshanData.index).setSkitSource(null)
                        .setVideoDuration((int) videoPlayState.duration).setIsPaid(videoPlayState.isPaid);
                HuoshanSkitApi.reportPlayStart(this.reportParams, this.from, this.resourcePage,
                        skitData.huoshanData.source, getCpName(), this.skitId, skitData.huoshanData.index,
                        this.categoryType, bean, this.hasSwitched, 1);
            }
        }
        // At most one guide per activity and each guide once ever: the long-press guide first, the
        // clear guide on a later visit. Flags are cached in SkitHelper statics and stored in
        // SkitSpHolder before the next prepare can read them.
        if (!this.guideChecked) {
            if (SkitHelper.cachedBoolB == null) {
                SkitHelper.cachedBoolB = SkitSpHolder.sp.getBoolean("KEY_SKIT_SHOW_LONG_PRESS_GUIDE", false);
            }
            if (!SkitHelper.cachedBoolB) {
                View inflate = ((ViewStub) findViewById(R.id.skit_long_press_guide_layout)).inflate();
                TextView leftHint = (TextView) inflate.findViewById(R.id.long_press_hint_left);
                TextView rightHint = (TextView) inflate.findViewById(R.id.long_press_hint_right);
                VivoFontHelper.applyFont(leftHint, 65, Typeface.DEFAULT);
                VivoFontHelper.applyFont(rightHint, 65, Typeface.DEFAULT);
                leftHint.setShadowLayer(3.0F, 0.0F, 1.0F, SkinHelper.getColor(R.color.skit_long_press_hint_shadow_color));
                rightHint.setShadowLayer(3.0F, 0.0F, 1.0F, SkinHelper.getColor(R.color.skit_long_press_hint_shadow_color));
                // The long-press guide hides after 3000 ms or on a tap, and the click listener
                // also removes the pending hide.
                HideViewRunnable hideViewRunnable = new HideViewRunnable(inflate);
                inflate.setOnClickListener(new RemoveCallbacksClickListener(this, hideViewRunnable));
                inflate.postDelayed(hideViewRunnable, 3000L);
                SkitHelper.cachedBoolB = Boolean.TRUE;
                SkitSpHolder.sp.putBoolean("KEY_SKIT_SHOW_LONG_PRESS_GUIDE", true);
            } else {
                if (SkitHelper.cachedBoolC == null) {
                    SkitHelper.cachedBoolC = SkitSpHolder.sp.getBoolean("KEY_SKIT_SHOW_CLEAR_GUIDE", false);
                }
                if (!SkitHelper.cachedBoolC) {
                    View inflate2 = ((ViewStub) findViewById(R.id.skit_clear_guide_layout)).inflate();
                    BrowserLottieAnimationView browserLottieAnimationView = (BrowserLottieAnimationView) inflate2
                            .findViewById(R.id.skit_clear_guide_img);
                    TextView textView = (TextView) inflate2.findViewById(R.id.skit_clear_guide_txt);
                    VivoFontHelper.applyFont(textView, 60, Typeface.DEFAULT);
                    // The clear guide drives its text from the Lottie progress, fades out when the
                    // animation ends, hides on a tap and starts the Lottie after its fade-in.
                    GuideTextAnimatorListener guideTextAnimatorListener = new GuideTextAnimatorListener(this, textView);
                    browserLottieAnimationView.addAnimatorUpdateListener(guideTextAnimatorListener);
                    FadeOutAnimatorListener fadeOutAnimatorListener = new FadeOutAnimatorListener(this, inflate2);
                    browserLottieAnimationView.addAnimatorListener(fadeOutAnimatorListener);
                    inflate2.setOnClickListener(new LottieHideClickListener(this, browserLottieAnimationView));
                    Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
                    loadAnimation.setAnimationListener(new LottieAnimationEndListener(this, browserLottieAnimationView));
                    inflate2.startAnimation(loadAnimation);
                    SkitHelper.cachedBoolC = Boolean.TRUE;
                    SkitSpHolder.sp.putBoolean("KEY_SKIT_SHOW_CLEAR_GUIDE", true);
                }
            }
            this.guideChecked = true;
        }
    }

    // 创建并展示免广兑换弹窗，展示后上报曝光
    public void onShowAdFreeDialog(SkitAdConfigResp resp, AdObject ad) {
        VivoLog.debug("SKIT_SkitActivity", "onShowAdFreeDialog");
        // A dialog or full screen already on screen cancels the offer; the dialog object is
        // created only after this check.
        if (isDialogShowing()) {
            VivoLog.debug("SKIT_SkitActivity", "is showing dialog, onShowAdFreeDialog return");
            return;
        }
        AdFreeExchangeDialog adFreeExchangeDialog = new AdFreeExchangeDialog(this, this.skitId, this.skitSource, resp, ad,
                new SkitQueueDismissListener(this));
        this.adFreeDialog = adFreeExchangeDialog;
        SkitData skitData = this.currentData;
        if (skitData != null) {
            int type = skitData.viewType;
        }
        VivoLog.debug("SKIT_HuoshanSkitFilterDialog", "show: ");
        // The dialog view is built only once per dialog object and only while the activity is
        // alive; exchangeMode 0 builds nothing, 4 only toasts, 2 uses the CPD layout and every
        // other value the gold-and-CPD layout.
        if (adFreeExchangeDialog.dialog == null && AdSdkUtils.isActivityAlive(this)) {
            int dialogType = adFreeExchangeDialog.exchangeMode;
            if (dialogType != 0) {
                if (dialogType == 4) {
                    ToastUtils.show(R.string.skit_ad_free_toast_no_cpd);
                } else {
                    adFreeExchangeDialog.dialogRootView = LayoutInflater.from(this)
                            .inflate(adFreeExchangeDialog.exchangeMode == 2 ? R.layout.skit_ad_free_cpd_dialog_layout
                                    : R.layout.skit_ad_free_gold_and_cpd_dialog_layout, null, false);
                    adFreeExchangeDialog.dialogRootView.setBackground(SkinHelper.getDrawable(R.drawable.skit_filter_dialog_bg));
                    ((ImageView) adFreeExchangeDialog.dialogRootView.findViewById(R.id.ad_free_dialog_close))
                            .setOnClickListener(new DismissClickListener(adFreeExchangeDialog));
                    VivoFontHelper.applyFont((TextView) adFreeExchangeDialog.dialogRootView
                            .findViewById(R.id.ad_free_dialog_title), 70, Typeface.DEFAULT_BOLD);
                    if (adFreeExchangeDialog.hasGoldExchange()) {
                        VivoFontHelper.applyFont((TextView) adFreeExchangeDialog.dialogRootView
                                .findViewById(R.id.gold_exchange_title), 70, Typeface.DEFAULT_BOLD);
                        VivoFontHelper.applyFont(adFreeExchangeDialog.goldCountText = (TextView) adFreeExchangeDialog.dialogRootView
                                .findViewById(R.id.gold_num), 60, Typeface.DEFAULT_BOLD);
                        adFreeExchangeDialog.goldCountText.setIncludeFontPadding(false);
                        TextView textView2 = (TextView) adFreeExchangeDialog.dialogRootView.findViewById(R.id.gold_prefix);
                        VivoFontHelper.applyFont(textView2, 60, Typeface.DEFAULT_BOLD);
                        textView2.setIncludeFontPadding(false);
                        ImageView imageView = (ImageView) adFreeExchangeDialog.dialogRootView.findViewById(R.id.gold_num_arrow);
                        adFreeExchangeDialog.arrowView = imageView;
                        imageView.setImageDrawable(SkinHelper.getDrawable(R.drawable.skit_arrow_right));
                        adFreeExchangeDialog.dialogRootView.findViewById(R.id.gold_num_layout)
                                .setOnClickListener(new BookshelfClickListener(adFreeExchangeDialog));
                        RecyclerView recyclerView = (RecyclerView) adFreeExchangeDialog.dialogRootView
                                .findViewById(R.id.gold_exchange_list);
                        TextView textView3 = (TextView) adFreeExchangeDialog.dialogRootView.findViewById(R.id.gold_exchange_button);
                        adFreeExchangeDialog.exchangeButton = textView3;
                        textView3.setBackground(SkinHelper.getDrawable(R.drawable.skit_ad_free_exchange_button_bg));
                        adFreeExchangeDialog.goldCountText.setText(String.valueOf(HuoshanCashTaskManager.getInstance().totalGold));
                        recyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
                        adFreeExchangeDialog.exchangeAdapter = new AdFreeExchangeAdapter(this,
                                new FilterAdapterCallback(adFreeExchangeDialog));
                        recyclerView.addItemDecoration(new SpacingItemDecoration(adFreeExchangeDialog));
                        adFreeExchangeDialog.exchangeButton.setOnClickListener(new GoldExchangeClickListener(adFreeExchangeDialog));
                        recyclerView.setAdapter(adFreeExchangeDialog.exchangeAdapter);
                        List<GoldExcAdvConfig> tmpList;
                        // At most three gold options are shown; excAdvVO is dereferenced directly,
                        // so the gold branch depends on that config being present.
                        if (resp.excAdvVO.goldExcAdvConfigs.size() > 3) {
                            tmpList = resp.excAdvVO.goldExcAdvConfigs.subList(0, 3);
                        } else {
                            tmpList = resp.excAdvVO.goldExcAdvConfigs;
                        }
                        // 默认选中第一个带角标的兑换项，没有则选第一项
                        int index = 0;
                        while (index < tmpList.size() && TextUtils.isEmpty(tmpList.get(index).cornTitle)) {
                            index++;
                        }
                        int selected = index == tmpList.size() ? 0 : index;
                        AdFreeExchangeAdapter adFreeExchangeAdapter = adFreeExchangeDialog.exchangeAdapter;
                        adFreeExchangeAdapter.selectedPosition = selected;
                        adFreeExchangeAdapter.items.clear();
                        adFreeExchangeAdapter.items.addAll(tmpList);
                        adFreeExchangeAdapter.notifyDataSetChanged();
                        adFreeExchangeDialog.updateExchangeButton();
                    }
                    // The app-download section is added only with an ad exchange, a loaded ad
                    // object and an exclude-ad config.
                    if (adFreeExchangeDialog.hasAdExchange() && adFreeExchangeDialog.adObject != null
                            && adFreeExchangeDialog.excConfig.excAdvVO != null) {
                        adFreeExchangeDialog.dialogRootView.findViewById(R.id.cpd_layout).setVisibility(View.VISIBLE);
                        adFreeExchangeDialog.filterDialog = new CpdDownloadDialog(adFreeExchangeDialog.context,
                                adFreeExchangeDialog.dialogRootView.findViewById(R.id.ctl_skit_cpd_dialog_layout),
                                adFreeExchangeDialog.sourceId, adFreeExchangeDialog.sceneId,
                                adFreeExchangeDialog.excConfig.excAdvVO.appExcAdvConfigs, adFreeExchangeDialog.adObject);
                    }
                    View contentView = adFreeExchangeDialog.dialogRootView;
                    BrowserAlertDialog.BrowserAlertDialogBuilder browserAlertDialogBuilder =
                            new BrowserAlertDialog.BrowserAlertDialogBuilder(adFreeExchangeDialog.context);
                    browserAlertDialogBuilder.customView(contentView);
                    DialogRomAttribute dialogRomAttribute = new DialogRomAttribute();
                    dialogRomAttribute.gravity = DialogRomAttribute.CustomGravity.BOTTOM;
                    browserAlertDialogBuilder.romAttribute(dialogRomAttribute);
                    DialogInterface.OnDismissListener onDismissListener = adFreeExchangeDialog.dismissListener;
                    browserAlertDialogBuilder.params.dismissListener = onDismissListener;
                    // The dialog sits at the bottom, closes on an outside touch and routes its
                    // dismiss to the exchange dialog.
                    adFreeExchangeDialog.dialog = browserAlertDialogBuilder.create();
                    adFreeExchangeDialog.dialog.setCanceledOnTouchOutside(true);
                    adFreeExchangeDialog.dialog.setOnDismissListener(new DialogDismissListener(adFreeExchangeDialog));
                }
            }
        }
        AlertDialog alertDialog = adFreeExchangeDialog.dialog;
        // Showing registers the dialog for skin and cash task changes and reports which exchange
        // types it offers as "1" or "0".
        if (alertDialog != null && !alertDialog.isShowing()) {
            adFreeExchangeDialog.dialog.show();
            SkinManager.instance.addChangeListener(adFreeExchangeDialog);
            HuoshanCashTaskManager.getInstance().addListener(adFreeExchangeDialog);
            boolean isGoldTask = adFreeExchangeDialog.hasGoldExchange();
            boolean isDownloadTask = adFreeExchangeDialog.hasAdExchange();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("is_gold_task", isGoldTask ? "1" : "0");
            hashMap.put("is_download_task", !isDownloadTask ? "0" : "1");
            NovelReaderUtils.reportEvent("629|001|02|216", hashMap);
        }
        // The flag mirrors whether the dialog really showed; when it did, the progress-driven
        // popup check is marked done for this ad item.
        if (this.adFreeDialogShowing = this.adFreeDialog.isDialogShowing()) {
            this.adFreePopChecked = true;
        }
        VivoLog.debug("SKIT_SkitActivity", "onShowAdFreeDialog, isShowing:" + this.adFreeDialogShowing);
    }

    // 具体播放流程：判断数据类型（短剧/广告）、初始化视频状态、处理广告计时
    public final void tryPlayVideoInternal(SkitData skitData, int position, boolean force) {
        RecyclerView.ViewHolder viewHolder = this.skitList.findViewHolderForAdapterPosition(position);
        ThreadManager threadManager = ThreadManager.getInstance();
        // Any earlier retry for this page is cancelled first, so only the latest play request can
        // reach the holder.
        Object token = this.messageToken;
        threadManager.mainHandler.removeCallbacksAndMessages(token);
        // The holder may not be laid out yet: the list is scrolled to the position if it is not
        // first visible, and the same call is retried after 10 ms in a message tagged with
        // messageToken.
        if (viewHolder == null && this.findHolderRetryCount <= 50) {
            LinearLayoutManager linearLayoutManager = this.layoutManager;
            if (linearLayoutManager != null && linearLayoutManager.findFirstVisibleItemPosition() != position) {
                this.skitList.scrollToPosition(position);
            }
            ThreadManager threadManager2 = ThreadManager.getInstance();
            DelayedPlayRunnable delayedPlayRunnable = new DelayedPlayRunnable(this, skitData, position, force);
            Object token2 = this.messageToken;
            Message obtain = Message.obtain(threadManager2.mainHandler, delayedPlayRunnable);
            obtain.obj = token2;
            threadManager2.mainHandler.sendMessageDelayed(obtain, 10L);
            return;
        }
        this.findHolderRetryCount = 0;
        // Episode branch: viewType 2 with chapter data on an episode holder. Leaving an ad holder
        // marks its presenter visible-exposed again.
        if (skitData != null && skitData.viewType == 2 && skitData.huoshanData != null && viewHolder instanceof SkitViewHolder) {
            SkitViewHolder skitViewHolder = (SkitViewHolder) viewHolder;
            skitViewHolder.titleDescLayout.setAlpha(1.0F);
            PlayerViewHolder playerViewHolder = this.currentHolder;
            if (playerViewHolder instanceof VideoViewHolder) {
                ((VideoViewHolder) playerViewHolder).presenter.setVisibleExposed(true);
            }
            this.currentHolder = skitViewHolder;
            skitViewHolder.setContentSize(-1, this.holderState);
            SkitAdapter skitAdapter = this.adapter;
            skitViewHolder.bindData(skitData, skitAdapter.skitId, skitAdapter.cpName, skitAdapter.sourcePage,
                    skitAdapter.category, skitAdapter.recommendBook, skitAdapter.listener);
            SkitChapterResult chapterResult = skitData.huoshanData;
            HuoshanSkitChapterInfo huoshanSkitChapterInfo = chapterResult.chapterInfo;
            if (huoshanSkitChapterInfo != null && huoshanSkitChapterInfo.videoDetail != null) {
                VivoLog.debug("SKIT_SkitActivity", "tryPlayVideo has video");
                if (!this.recommendReported && !this.clearMode) {
                    RecommendBook recommendBook = this.adapter.recommendBook;
                    if (recommendBook != null) {
                        this.recommendReported = true;
                        HuoshanSkitApi.reportRecommendBookExpose(false, recommendBook,
                                HuoshanSkitDataManager.getSkitBean(this.skitId));
                    }
                }
                skitViewHolder.setPlayerVisibility(0);
                VideoPlayState playState = SkitHelper.buildSkitPlayParams(skitData.huoshanData.chapterInfo, this.skitSource);
                if (playState != null) {
                    SkitChapterResult result = skitData.huoshanData;
                    // The resumed episode starts at resumePosition, may share the player and is
                    // never paid. Otherwise isPaid is 1 when its index passes the free episode
                    // count and adCount is positive: 10 free episodes, index 12 and adCount 3 give
                    // 1.
                    if (result.chapterInfo.order == this.resumeOrder) {
                        playState.position = playState.startPosition = this.resumePosition;
                        playState.sharePlayer = this.needSharePlayer;
                        playState.isPaid = 0;
                    } else {
                        HuoshanAdManager adManager = HuoshanAdManager.getInstance();
                        playState.isPaid = result.index > adManager.getConfig().skitConfigVO.freeEpisodes
                                && adManager.adCount > 0 ? 1 : 0;
                    }
                    playState.episode = skitData;
                    this.currentPlayState = playState;
                    // Speed is reapplied after every playVideo call, so a newly started episode
                    // keeps the chosen speed.
                    this.playManager.playVideo(this, skitViewHolder.playerContainer, playState);
                    this.playManager.setSpeed(this.playSpeed);
                }
                ReportEventBean reportEventBean;
                // The client-show bean is null for the first item opened from from 1 or 2; after a
                // switch, or from other entries, it carries the chapter and paid flag.
                if (!this.hasSwitched && (this.from == 1 || this.from == 2)) {
                    reportEventBean = null;
                } else {
                    reportEventBean = new ReportEventBean().setCategoryName(this.categoryName).setReqId(this.reqId)
                            .setGroupId(this.skitId).setChapterId(skitData.huoshanData.chapterInfo.chapterId)
                            .setOrder(skitData.huoshanData.chapterInfo.order).setSkitSource(null)
                            .setIsPaid(playState == null ? 0 : playState.isPaid);
                }
                int videoDuration = playState == null ? 0 : (int) playState.duration;
                Map<String, String> params = this.reportParams;
                String chapterId = skitData.huoshanData.chapterInfo.chapterId;
                String cpName = getCpName();
                int order = skitData.huoshanData.chapterInfo.order;
                HashMap<String, String> map = new HashMap<>();
                if (params != null) {
                    map.putAll(params);
                }
                map.put("category_name", String.valueOf(this.from));
                map.put("resource_page", String.valueOf(this.resourcePage));
                map.put("chapter_id", chapterId);
                map.put("cp_name", cpName);
                map.put("group_id", this.skitId);
                map.put("order", String.valueOf(order));
                map.put("videoDurationMillisecond", String.valueOf(videoDuration));
                map.put("category_type", String.valueOf(this.categoryType));
                map.put("immerse_type", String.valueOf(1));
                NovelReaderUtils.reportEvent("613|009|02|216", map);
                // The extra client-show event is sent only when SkitHelper's source check accepts
                // the cp name.
                if (SkitHelper.isToutiaoSource(cpName)) {
                    HuoshanSkitApi.reportEvent("clientShow", reportEventBean);
                }
            } else if (!TextUtils.isEmpty(chapterResult.source) && skitData.huoshanData.chapterInfo == null) {
                VivoLog.debug("SKIT_SkitActivity", "tryPlayVideo no chapterInfo");
                skitViewHolder.setPlayerVisibility(8);
                HuoshanSkitPresenter huoshanSkitPresenter = (HuoshanSkitPresenter) this.presenter;
                SkitChapterResult result = skitData.huoshanData;
                huoshanSkitPresenter.requestChapterInfo(this.skitId, result.index, result.source);
            } else {
                VivoLog.debug("SKIT_SkitActivity", "tryPlayVideo no chapterId");
                skitViewHolder.setPlayerVisibility(8);
            }
            SkitPlayerController skitPlayerController = this.cashWidget;
            if (skitPlayerController != null && !this.clearMode) {
                ((View) skitPlayerController).setVisibility(View.VISIBLE);
            }
            if (this.needAutoFavor) {
                this.needAutoFavor = false;
                // The favor bubble is shown and the skit favored only when not yet favored, the
                // holder has a favor view and no bubble was attached before; a failure to show the
                // bubble is ignored.
                if (!this.favored && skitViewHolder.favorLayout != null && skitViewHolder.commonHelper == null) {
                    SkitFavorBubblePopup skitFavorBubblePopup = skitViewHolder.commonHelper = new SkitFavorBubblePopup(this);
                    try {
                        skitFavorBubblePopup.show(skitViewHolder.favorLayout);
                    } catch (Exception e) {
                    }
                    toggleFavor(2, true, false);
                }
            }
        } else if (skitData != null && skitData.viewType == 1 && skitData.adObject != null && viewHolder instanceof VideoViewHolder) {
            this.adFreePopChecked = false;
            this.unlockShown = false;
            VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
            videoViewHolder.setPlayerVisibility(0);
            videoViewHolder.presenter.setAutoPlay(false);
            videoViewHolder.presenter.setControlsVisible(true, true);
            VideoPlayState playState = SkitHelper.buildAdPlayParams(skitData.adObject, "22");
            if (playState != null) {
                this.currentPlayState = playState;
                playState.episode = skitData;
                this.playManager.playVideo(this, videoViewHolder.playerContainer, playState);
            }
            this.currentHolder = videoViewHolder;
            videoViewHolder.setContentSize(-1, this.holderState);
            HuoshanAdManager adManager = HuoshanAdManager.getInstance();
            // The lock countdown runs only for ads not yet exposed and a positive lockTimes:
            // lockTimes 5 starts a 5000 ms mode 1 countdown; otherwise the skip countdown is
            // cleared.
            if (adManager.getConfig().skitConfigVO.lockTimes > 0 && !skitData.hasExposed) {
                this.countdownMode = 1;
                initCountdownTimer();
                this.countdownTimer.start(adManager.getConfig().skitConfigVO.lockTimes * 1000L);
                this.countdownTimer.startCountdown();
            } else {
                getBottomPresenter().updateSkipCountdown(0, 0);
            }
            String groupId = this.skitId;
            String cpName = getCpName();
            int type = this.categoryType;
            ReportEventBean bean = new ReportEventBean().setGroupId(this.skitId).setCategoryName(this.categoryName)
                    .setSkitSource(null);
            HashMap<String, String> map = new HashMap<>();
            map.put("group_id", groupId);
            map.put("cp_name", cpName);
            map.put("category_type", String.valueOf(type));
            NovelReaderUtils.reportEvent("613|012|02|216", map);
            if (SkitHelper.isToutiaoSource(cpName)) {
                HuoshanSkitApi.reportEvent("adShow", bean);
            }
            SkitBottomLockPresenter lockPresenter = getBottomPresenter().lockPresenter;
            if (lockPresenter != null && lockPresenter.dislikeView.getVisibility() == 0) {
                NovelReaderUtils.reportEvent("630|001|02|216", null);
            }
            // The cash widget is hidden during ads; the episode branch shows it again outside
            // clear mode.
            SkitPlayerController skitPlayerController2 = this.cashWidget;
            if (skitPlayerController2 != null) {
                ((View) skitPlayerController2).setVisibility(View.INVISIBLE);
            }
        }
        VivoLog.debug("SKIT_SkitActivity", "tryPlayVideo viewHolder:" + viewHolder);
        onTryPlay(0L);
        onAfterTryPlay();
        // First play only: an unlocked episode whose progress is 4 animates clear mode off through
        // setClearMode; in every other case clearMode becomes false without animation.
        if (this.firstPlay) {
            this.firstPlay = false;
            if (!this.lockClearMode && skitData != null && skitData.viewType == 2) {
                SkitChapterResult chapterResult = skitData.huoshanData;
                if (chapterResult != null && chapterResult.progress == 4) {
                    setClearMode(false);
                    return;
                }
            }
            this.clearMode = false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The current holder releases its player views on any configuration change.
        PlayerViewHolder playerViewHolder = this.currentHolder;
        if (playerViewHolder != null) {
            playerViewHolder.release();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        VivoLog.debug("SKIT_SkitActivity", "onCreate");
        super.onCreate(savedInstanceState);
        try {
            // Animation type 1 replaces the opening transition with the skit fades; a failure to
            // read the extra only logs.
            if ((this.animationType = getIntent().getIntExtra("animation_type", 0)) == 1) {
                overridePendingTransition(R.anim.skit_activity_fade_in, R.anim.skit_activity_fade_out);
            }
        } catch (Exception e) {
            VivoLog.error("SKIT_SkitActivity", "get animation type error");
        }
        this.clearMode = true;
        this.firstPlay = true;
        (playManager = PurePlayManager.getInstance(this.logTag)).clearActivityPaused();
        seekBarSlideHeight = getResources().getDimensionPixelOffset(R.dimen.skit_seek_bar_bottom_slide_height);
        ViewGroup group = (ViewGroup) findViewById(android.R.id.content);
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup.LayoutParams layoutParams2 = null;
        group.addView(inflater.inflate(R.layout.activity_huoshan_skit, null), new FrameLayout.LayoutParams(-1, -1));
        contentLayout = (SkitContentLayout) findViewById(R.id.skit_content_layout);
        topOperationLayout = findViewById(R.id.top_operation_layout);
        skitList = (SkitRecyclerView) findViewById(R.id.skit_list);
        PureSeekBarRelativeLayout pureSeekBarRelativeLayout = seekBarLayout = (PureSeekBarRelativeLayout) findViewById(R.id.skit_seekbar);
        SkitContentLayout skitContentLayout = this.contentLayout;
        skitContentLayout.seekBar = pureSeekBarRelativeLayout;
        skitContentLayout.setCallback(new SkitContentTouchListener(this));
        PureSeekBarRelativeLayout pureSeekBarRelativeLayout2 = this.seekBarLayout;
        // The seek bar's lower slide area gets the configured slide height, and its bottom margin
        // is the bottom layout height minus that height, e.g. 168 px minus 48 px gives 120 px.
        int slideHeight = this.seekBarSlideHeight;
        View slideArea = pureSeekBarRelativeLayout2.outDownView;
        if (slideArea != null) {
            ViewGroup.LayoutParams layoutParams = slideArea.getLayoutParams();
            layoutParams.height = slideHeight;
            pureSeekBarRelativeLayout2.outDownView.setLayoutParams(layoutParams);
        }
        int dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.skit_seek_bar_hor_margin);
        FrameLayout frameLayout = this.seekBarLayout.smallProgressLayout;
        if (frameLayout != null) {
            frameLayout.setPadding(dimensionPixelOffset, 0, dimensionPixelOffset, 0);
        }
        ((ViewGroup.MarginLayoutParams) this.seekBarLayout.getLayoutParams()).bottomMargin =
                SkinHelper.getDimensionPixelSize(R.dimen.skit_bottom_layout_height) - this.seekBarSlideHeight;
        this.topSpace = findViewById(R.id.top_space);
        this.loadingProgress = (VProgressBar) findViewById(R.id.loading_progress);
        this.loadingProgress.setColors(SkinHelper.getColor(R.color.vui_color_txt_ic_2_night),
                SkinHelper.getColor(R.color.vui_color_dark_brand));
        this.offShelfLayout = findViewById(R.id.skit_off_shelf_layout);
        this.offShelfText = (TextView) findViewById(R.id.skit_off_shelf_txt);
        this.freeTimeLayout = findViewById(R.id.free_time_layout);
        this.freeTimeLayout.setClickable(true);
        this.freeTimeCountdownText = (TextView) findViewById(R.id.free_time_countdown_txt);
        this.freeTimeButton = (TextView) findViewById(R.id.get_free_time_txt);
        this.freeTimeButton.setOnClickListener(new SkitDetailClickListener(this));
        int statusBarHeight = NovelUtils.getStatusBarHeight(this);
        View view = this.topSpace;
        if (view != null) {
            layoutParams2 = view.getLayoutParams();
        }
        // The top spacer takes the status bar height so the top bar sits below it.
        if (layoutParams2 != null) {
            layoutParams2.height = statusBarHeight;
            this.topSpace.setLayoutParams(layoutParams2);
        }
        findViewById(R.id.back_click_view).setOnClickListener(new SkitBackClickListener(this));
        this.downloadBarController.bottomLayout = findViewById(R.id.sl_skit_download_bottom_layout);
        View findViewById = findViewById(R.id.skit_cash_widget);
        // The cash widget is optional; when present it gets a delegate as control provider, which
        // postExitEvent also uses.
        if (findViewById instanceof SkitPlayerController) {
            this.cashWidget = (SkitPlayerController) findViewById;
            this.cashWidget.setProvider(this.controlProvider = new SkitActivityDelegate(this));
        }
        // initPresenter must run before initParams, which casts and configures the presenter;
        // registration guards against double EventBus registration.
        initPresenter();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        HuoshanCashTaskManager cashTaskManager = HuoshanCashTaskManager.getInstance();
        cashTaskManager.autoRequest = true;
        PurePlayManager.registerStateCallback(this.playStateListener);
        cashTaskManager.addListener(this.adFreeListener);
        // initParams comes last because it needs the views, the presenter and the cash widget set
        // up above.
        initParams(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown, cancels the holder retries and releases the current item before
        // unregistering every listener added in onCreate.
        AdPreviewHelper adPreviewHelper = this.countdownTimer;
        if (adPreviewHelper != null) {
            adPreviewHelper.reset();
        }
        ThreadManager threadManager = ThreadManager.getInstance();
        Object token = this.messageToken;
        threadManager.mainHandler.removeCallbacksAndMessages(token);
        playManager.releaseItem(this.currentPlayState);
        PurePlayManager.unregisterStateCallback(this.playStateListener);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        HuoshanCashTaskManager cashTaskManager = HuoshanCashTaskManager.getInstance();
        cashTaskManager.autoRequest = false;
        HuoshanCashTaskManager.CashTaskListener listener = this.adFreeListener;
        // The listener list is changed under its own lock, the same one other threads of the cash
        // task manager are expected to hold.
        synchronized (cashTaskManager.listeners) {
            cashTaskManager.listeners.remove(listener);
        }
        PurePlayManager.removeInstance(this.logTag);
        getBottomPresenter().onDestroy();
        SkitPlayerController skitPlayerController = this.cashWidget;
        if (skitPlayerController != null) {
            skitPlayerController.onDestroy();
        }
        SkitTimeManager timeManager = SkitTimeManager.SkitTimeManagerHolder.instance;
        if (CashTaskManager.getInstance().isLoggedIn()) {
            // Whole unsynced minutes are sent for logged-in users: skitDuration 480000 ms with
            // syncedDuration 5 gives (480000 - 300000) / 60000 = 3.
            long minutes = (timeManager.skitDuration - timeManager.syncedDuration * 60000L) / 60000L;
            if (minutes > 0L) {
                timeManager.syncSkitTime(minutes, true);
            }
        }
    }

    @Override
    @Deprecated
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new launch reuses this activity: state is cleared, dialogs dismissed and the bottom
        // presenter dropped before the new extras load.
        resetState();
        initParams(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        AdPreviewHelper adPreviewHelper = this.countdownTimer;
        // The countdown pauses with the page, and playback is paused unless the page is finishing.
        if (adPreviewHelper != null) {
            adPreviewHelper.pause();
        }
        playManager.onActivityPause();
        if (this.currentPlayState != null && !isFinishing()) {
            playManager.pauseIfPlaying(this.currentPlayState);
        }
        // The deferred free-time check is dropped; onResume runs updateFreeTimeView again and
        // reschedules it.
        ThreadManager.getInstance().removeCallbacks(showFreeTimeRunnable);
        getBottomPresenter().onPause();
        SkitPlayerController skitPlayerController = this.cashWidget;
        if (skitPlayerController != null) {
            skitPlayerController.onPause();
        }
        // The open id is captured so onResume can detect an account change made while the page was
        // away.
        this.lastOpenId = AccountManager.getInstance().getOpenId();
        PlayerViewHolder playerViewHolder = this.currentHolder;
        if (playerViewHolder instanceof VideoViewHolder) {
            ((VideoViewHolder) playerViewHolder).presenter.setPlaying(false, false);
        }
    }

    @Override
    public void onResume() {
        VivoLog.debug("SKIT_SkitActivity", "onResume");
        super.onResume();
        AccountManager.getInstance().refreshLoginInfo();
        CashTaskManager.getInstance().refreshIfNewDay();
        AdPreviewHelper adPreviewHelper = this.countdownTimer;
        if (adPreviewHelper != null) {
            adPreviewHelper.resume();
        }
        playManager.onActivityResume();
        VideoPlayState videoPlayState = this.currentPlayState;
        List<AppExcAdvConfig> list = null;
        // A paused video resumes: episodes hide the replay overlay first, and ads resume unless
        // their template is interacting.
        if (videoPlayState != null && 4 == videoPlayState.selectIndex) {
            PlayerViewHolder playerViewHolder = this.currentHolder;
            if (playerViewHolder instanceof SkitViewHolder) {
                ((SkitViewHolder) playerViewHolder).setReplayVisible(false, false, null);
                playManager.start();
            } else if (playerViewHolder instanceof VideoViewHolder) {
                SkitData skitData = this.currentData;
                if (skitData != null) {
                    AdObject adObject = skitData.adObject;
                    if (adObject == null || !adObject.mTemplateBase.isInteracting()) {
                        playManager.start();
                    }
                } else {
                    playManager.start();
                }
            }
        } else if (videoPlayState != null && 6 == videoPlayState.selectIndex) {
            this.currentData = null;
        }
        com.vivo.ad.adsdk.utils.StatusBarUtils.applyStatusBarStyle(this);
        NavigationBarUtils.setNavigationBarColor(this, -16777216);
        updateFreeTimeView(true, false);
        checkCurrentSkitExpose();
        // A showing ad-free dialog is dismissed when the user logged out or the remaining
        // foreground time is 0 or less; otherwise its CPD texts and button are refreshed.
        AdFreeExchangeDialog adFreeExchangeDialog = this.adFreeDialog;
        if (adFreeExchangeDialog != null && adFreeExchangeDialog.isDialogShowing()) {
            if (!CashTaskManager.getInstance().isLoggedIn()) {
                this.adFreeDialog.dismiss();
            } else {
                AdFreeExchangeDialog adFreeExchangeDialog2 = this.adFreeDialog;
                SkitAdConfigResp skitAdConfigResp = adFreeExchangeDialog2.excConfig;
                if (skitAdConfigResp != null) {
                    SkitAdvConfig skitAdvConfig = skitAdConfigResp.excAdvVO;
                    if (skitAdvConfig != null) {
                        list = skitAdvConfig.appExcAdvConfigs;
                    }
                }
                if (SkitAdUsageHelper.getRemainingForegroundSeconds(this, list, adFreeExchangeDialog2.adObject) <= 0) {
                    this.adFreeDialog.dismiss();
                } else {
                    AdFreeExchangeDialog adFreeExchangeDialog3 = this.adFreeDialog;
                    if (adFreeExchangeDialog3.hasAdExchange()) {
                        CpdDownloadDialog cpdDownloadDialog = adFreeExchangeDialog3.filterDialog;
                        if (cpdDownloadDialog != null) {
                            cpdDownloadDialog.updateDescText();
                            cpdDownloadDialog.updateDownloadButton();
                        }
                    }
                }
            }
        }
        this.downloadBarController.refresh();
        getBottomPresenter().onResume();
        SkitPlayerController skitPlayerController = this.cashWidget;
        if (skitPlayerController != null) {
            skitPlayerController.onResume();
        }
        // After an account change on a loaded page, every item gets a refreshOther payload.
        if (this.adapter != null && this.loadState == 3
                && !TextUtils.equals(this.lastOpenId, AccountManager.getInstance().getOpenId())) {
            SkitPayloads skitPayloads = new SkitPayloads();
            skitPayloads.refreshOther = true;
            SkitAdapter skitAdapter = this.adapter;
            skitAdapter.notifyItemRangeChanged(0, skitAdapter.getItemCount(), skitPayloads);
        }
        // Sharing set by postExitEvent is cleared once the page is back in front.
        playManager.setShared(false);
        PlayerViewHolder playerViewHolder2 = this.currentHolder;
        if (playerViewHolder2 instanceof VideoViewHolder) {
            ((VideoViewHolder) playerViewHolder2).presenter.onResume();
        }
    }

    public void updateCountdownText(long remain) {
        String countdownText;
        // Under a minute whole seconds are shown, rounded down and never 0: 800 ms shows 1 s and
        // 59999 ms shows 59 s; from 60000 ms whole minutes, so 119999 ms shows 1 min.
        if (remain < 60000L) {
            int seconds = (int) (remain / 1000L);
            countdownText = SkinHelper.getString(R.string.skit_ad_free_countdown,
                    SkinHelper.getString(R.string.skit_duration_seconds, seconds == 0 ? 1 : seconds));
        } else {
            countdownText = SkinHelper.getString(R.string.skit_ad_free_countdown,
                    SkinHelper.getString(R.string.skit_duration_minutes, (int) (remain / 60000L)));
        }
        this.freeTimeCountdownText.setText(countdownText);
    }

    public void replayCurrent() {
        // force skips the same-item check in tryPlayVideo, so the current item restarts.
        tryPlayVideo(currentPosition, currentData, true);
    }

    public void resetState() {
        // Per-item play state, countdowns and dialogs are cleared; the dialogs are dismissed only
        // if showing.
        this.firstPlayTime = 0L;
        this.currentData = null;
        this.currentPosition = 0;
        this.currentPlayState = null;
        this.playingState = null;
        this.currentProgress = 0L;
        this.hasSwitched = false;
        this.insertedItemPosition = -1;
        this.needDelayResume = false;
        this.holderState = -1;
        this.countdownMode = 0;
        AdPreviewHelper adPreviewHelper = this.countdownTimer;
        if (adPreviewHelper != null) {
            adPreviewHelper.reset();
        }
        this.firstLoaded = false;
        this.currentHolder = null;
        this.favored = false;
        this.inAdFree = false;
        this.moreMenuShowing = false;
        Dialog dialog = this.moreMenuDialog;
        if (dialog != null && dialog.isShowing()) {
            this.moreMenuDialog.dismiss();
        }
        this.extraDialogShowing = false;
        Dialog dialog2 = this.extraDialog;
        if (dialog2 != null && dialog2.isShowing()) {
            this.extraDialog.dismiss();
        }
        this.adFreeDialogShowing = false;
        AdFreeExchangeDialog adFreeExchangeDialog = this.adFreeDialog;
        if (adFreeExchangeDialog != null && adFreeExchangeDialog.isDialogShowing()) {
            this.adFreeDialog.dismiss();
        }
        this.catalogDialogShowing = false;
        Dialog dialog3 = this.catalogDialog;
        if (dialog3 != null && dialog3.isShowing()) {
            this.catalogDialog.dismiss();
        }
        this.feedbackDialogShowing = false;
        Dialog dialog4 = this.feedbackDialog;
        if (dialog4 != null && dialog4.isShowing()) {
            this.feedbackDialog.dismiss();
        }
        SkitBottomPresenter skitBottomPresenter = this.bottomPresenter;
        // The bottom presenter is destroyed and nulled so getBottomPresenter builds a fresh one.
        if (skitBottomPresenter != null) {
            skitBottomPresenter.onDestroy();
            this.bottomPresenter = null;
        }
    }

    public void setInfoAlpha(float alpha) {
        // Changes the title alpha only for an attached episode holder at currentPosition.
        if (this.currentData != null) {
            int position = this.currentPosition;
            if (position >= 0) {
                RecyclerView.ViewHolder viewHolder = this.skitList.findViewHolderForAdapterPosition(position);
                if (viewHolder instanceof SkitViewHolder) {
                    ((SkitViewHolder) viewHolder).titleDescLayout.setAlpha(alpha);
                }
            }
        }
    }

    // 展示免广弹窗：校验配置和登录状态，必要时先请求 CPD 广告
    public void showAdFreeDialog(boolean needLogin) {
        VivoLog.debug("SKIT_SkitActivity", "showAdFreeDialog, needLogin:" + needLogin);
        HuoshanCashTaskManager cashTaskManager = HuoshanCashTaskManager.getInstance();
        // Without an exclude-ad config nothing happens; a logged-out user gets the login flow only
        // when needLogin is true.
        if (!cashTaskManager.hasExcludeAdConfig()) {
            VivoLog.debug("SKIT_SkitActivity", "showAdFreeDialog config invalid, return");
            return;
        }
        SkitAdConfigResp resp = cashTaskManager.getAdConfigResp();
        if (!CashTaskManager.getInstance().isLoggedIn()) {
            VivoLog.debug("SKIT_SkitActivity", "showAdFreeDialog login invalid, return");
            if (needLogin) {
                AccountManager.getInstance().login(this);
            }
            return;
        }
        // Nothing starts while a request is running or the dialog is already showing.
        if (!requestingAdFree) {
            AdFreeExchangeDialog adFreeExchangeDialog = this.adFreeDialog;
            if (adFreeExchangeDialog == null || !adFreeExchangeDialog.isDialogShowing()) {
                requestingAdFree = true;
                // No app exchange config, or a null first entry, shows the dialog without an ad.
                if (!com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(resp.excAdvVO.appExcAdvConfigs)) {
                    AppExcAdvConfig appExcAdvConfig = resp.excAdvVO.appExcAdvConfigs.get(0);
                    if (appExcAdvConfig != null) {
                        cashTaskManager.restoreCpdDownload();
                        AdObject cachedAd = cashTaskManager.cpdAd;
                        cashTaskManager.restoreCpdDownload();
                        long cachedTime = cashTaskManager.cpdStartTime;
                        // A CPD ad cached today is reused instead of a new request.
                        if (cachedAd != null && DateUtils.isToday(cachedTime)) {
                            onShowAdFreeDialog(resp, cachedAd);
                            requestingAdFree = false;
                            return;
                        }
                        int appNum = appExcAdvConfig.appNum;
                        AdListener adListener = new SkitAdLoadCallback(this) {
                            @Override
                            public void onError() {
                                ThreadManager.getInstance().runOnMainThread(new SkitAdFallbackRunnable(this, resp));
                            }

                            @Override
                            public void onAdsLoaded(List<AdItem> list, int count) {
                                ThreadManager.getInstance().runOnMainThread(new SkitAdParseRunnable(this, list, resp));
                            }
                        };
                        VivoLog.debug("SKIT_HuoshanCashTaskManager", "requestSkitCpdAd:" + appNum);
                        SkitAdvConfig skitAdvConfig = cashTaskManager.getAdConfigResp().excAdvVO;
                        if (skitAdvConfig != null) {
                            List<PositionDetail> positionDetails = skitAdvConfig.positionDetails;
                            // An empty position list fails at once through onError; otherwise each
                            // non-null position is added to the positionIds JSON array.
                            if (CollectionUtils.isEmpty(positionDetails)) {
                                adListener.onError();
                            } else {
                                HashMap<String, String> hashMap = new HashMap<>();
                                AppDownloadSwitch.SingletonHolder.INSTANCE.fillDownloadStyle(hashMap, "novel");
                                JSONArray jsonArray = new JSONArray();
                                for (PositionDetail positionDetail : positionDetails) {
                                    if (positionDetail == null) {
                                        continue;
                                    }
                                    jsonArray.put(positionDetail.toJsonObject());
                                }
                                hashMap.put("positionIds", jsonArray.toString());
                                hashMap.put("advertisementScene", "22");
                                hashMap.put("bookType", String.valueOf(1));
                                hashMap.put("appPackage", DeviceInfo.getInstance().getPackageName());
                                hashMap.put("appVersion", String.valueOf(DeviceInfo.getInstance().getAppVersionCode()));
                                hashMap.put("displayType", "5");
                                hashMap.put("width", "1080");
                                hashMap.put("height", "170");
                                String carrier = CarrierInfo.getCarrier();
                                hashMap.put("carrier", TextUtils.isEmpty(CarrierInfo.getCarrier()) ? "0" : carrier);
                                hashMap.put("sysVersion", DeviceInfo.getInstance().getSysVersion());
                                hashMap.put("apiVersion", "1.0");
                                hashMap.put("ua", DeviceInfo.getInstance().getUserAgent());
                                try {
                                    JSONObject jSONObject = new JSONObject();
                                    jSONObject.put("scene", "2000");
                                    jSONObject.put("fromid", "0");
                                    // The source append is a small JSON object Base64-encoded with
                                    // flag 2, Base64.NO_WRAP, so it has no line breaks.
                                    hashMap.put("sourceAppend", Base64.encodeToString(jSONObject.toString().getBytes(), 2));
                                } catch (Exception e) {
                                    VivoLog.error("NOVEL_AdModel", "to append Json failed", e);
                                }
                                hashMap.put("noDelay", "1");
                                // The size is sent only for a positive appNum.
                                if (appNum > 0) {
                                    hashMap.put("size", String.valueOf(appNum));
                                }
                                Map<String, String> signedParams = NovelUtils.buildAdRequestParams(
                                        "https://skit-ads.example/skit/ad/query/v3.do", hashMap);
                                NetRequester.NetRequest request = NetRequester.newRequest();
                                request.requestType = 200;
                                request.url = "https://skit-ads.example/skit/ad/query/v3.do";
                                // The body is the signed params as JSON, or empty when signing
                                // returns null; the ad callback gets scene "22" and the position
                                // list.
                                request.body = signedParams != null ? new JSONObject(signedParams).toString() : "";
                                request.callback.callback = new NewAdCallback(adListener, "22", positionDetails, 1);
                                request.execute();
                            }
                        }
                        // A delayed onError is posted 1000 ms after this point on every request
                        // path.
                        ThreadManager.getInstance().postDelayed(adListener::onError, 1000L);
                    } else {
                        onShowAdFreeDialog(resp, null);
                        requestingAdFree = false;
                    }
                } else {
                    onShowAdFreeDialog(resp, null);
                    requestingAdFree = false;
                }
                return;
            }
        }
        VivoLog.debug("SKIT_SkitActivity", "showAdFreeDialog isShowing, return");
    }

    public void showMoreMenu() {
        SkitAdapter skitAdapter = adapter;
        // The ad item type 1 gets the ad menu with close and report; both report paths require
        // login.
        if (skitAdapter != null && 1 == skitAdapter.getItemViewType(currentPosition)) {
            SkitAdMoreMenu adMoreMenu = new SkitAdMoreMenu(this, new SkitDialogDismissListener(this),
                    new SkitAdMoreMenu.SkitAdMoreMenuCallback() {
                @Override
                public void onCloseAd() {
                    SkitActivity.this.closeAdItem();
                }

                @Override
                public void onReport() {
                    if (!AccountManager.getInstance().isLogin()) {
                        AccountManager.getInstance().login(SkitActivity.this);
                        return;
                    }
                    SkitActivity.this.onReportClick();
                }
            });
            adMoreMenu.showMoreMenu();
            moreMenuDialog = adMoreMenu.bottomSheet;
        } else {
            // Episode menu position: with no inserted ad it is currentPosition + 1; with an ad,
            // currentPosition + 1 when the ad lies after the current item, else currentPosition.
            // Current 4 and ad at 6 give 5, ad at 3 gives 4.
            int inserted = insertedItemPosition;
            int position;
            if (inserted != -1) {
                position = currentPosition;
                if (inserted > position) {
                    position = currentPosition + 1;
                }
            } else {
                position = currentPosition + 1;
            }
            int targetPosition = position;
            SkitMoreMenu moreMenu = new SkitMoreMenu(this, from, resourcePage, skitId, skitSource, targetPosition,
                    this.playSpeed, 1, new SkitDismissListener(this), new SkitMoreMenu.SkitMoreMenuCallback() {
                @Override
                public void onFeedback() {
                    if (!AccountManager.getInstance().isLogin()) {
                        AccountManager.getInstance().login(SkitActivity.this);
                        return;
                    }
                    SkitActivity activity = SkitActivity.this;
                    FeedbackDialog feedback = new FeedbackDialog(activity, activity.from, activity.resourcePage,
                            activity.skitId, activity.skitSource, targetPosition, 1,
                            new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            SkitActivity activity = SkitActivity.this;
                            if (activity.feedbackDialogShowing) {
                                activity.feedbackDialogShowing = false;
                            }
                            activity.resumeAfterDialog();
                        }
                    });
                    feedback.show();
                    SkitActivity activity1 = SkitActivity.this;
                    Dialog dialog = feedback.dialog;
                    activity1.feedbackDialog = dialog;
                    // The feedback flag mirrors whether the dialog really showed; its dismiss
                    // clears the flag and tries the delayed resume.
                    activity1.feedbackDialogShowing = dialog != null && dialog.isShowing();
                }

                @Override
                public void onReport() {
                    if (!AccountManager.getInstance().isLogin()) {
                        AccountManager.getInstance().login(SkitActivity.this);
                        return;
                    }
                    SkitActivity.this.onReportClick();
                }

                @Override
                public void onSpeedChanged(float speed) {
                    SkitActivity activity = SkitActivity.this;
                    activity.playSpeed = speed;
                    activity.playManager.setSpeed(speed);
                }
            });
            moreMenu.showMoreMenu();
            moreMenuDialog = moreMenu.bottomSheet;
            // The episode menu enters clear mode unless clear mode is locked.
            if (!lockClearMode) {
                setClearMode(true);
            }
        }
        moreMenuShowing = true;
    }

    public void showErrorView() {
        // loadState 1 blocks checkSkitExpose and tryPlayVideo; the seek bar is disabled and the
        // player released.
        loadState = 1;
        skitList.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        seekBarLayout.setSeekBarEnabled(false);
        offShelfLayout.setVisibility(View.VISIBLE);
        offShelfText.setText(R.string.skit_error_txt);
        playManager.release();
    }

    public void tryPlayVideo(int position, SkitData skitData, boolean force) {
        VivoLog.debug("SKIT_SkitActivity", "tryPlayVideo pos:" + position);
        if (skitData != null && !isFullScreenMode()) {
            // Ads always show the top bar; episodes follow clear mode and drop the bottom ad.
            if (skitData.viewType == 1) {
                this.topOperationLayout.setVisibility(View.VISIBLE);
            } else {
                this.topOperationLayout.setVisibility(this.clearMode ? 8 : 0);
                getBottomPresenter().showAd(null);
            }
        }
        // Without force, the item already playing is left alone.
        if (!force && this.playManager.isItemPlaying(skitData)) {
            VivoLog.debug("SKIT_SkitActivity", "tryPlayVideo isPlaying return");
            return;
        }
        if (this.loadState == 3 && !this.loading && this.canPlay) {
            // A mode 3 countdown tracks ad-free time and survives item changes; other countdowns
            // are reset.
            if (this.countdownMode != 3) {
                AdPreviewHelper adPreviewHelper = this.countdownTimer;
                if (adPreviewHelper != null) {
                    adPreviewHelper.reset();
                }
            }
            // The old holder is torn down first: player released, cover shown, player hidden,
            // speed hint, description and replay closed, and an ad holder's skip countdown
            // cleared.
            if (this.currentHolder != null) {
                this.playManager.release();
                this.currentHolder.setCoverVisibility(0);
                this.currentHolder.setPlayerVisibility(8);
                PlayerViewHolder playerViewHolder = this.currentHolder;
                if (playerViewHolder instanceof SkitViewHolder) {
                    ((SkitViewHolder) playerViewHolder).updateSpeedHint(8);
                    SkitViewHolder skitViewHolder = (SkitViewHolder) this.currentHolder;
                    ExpandableTextView descView = skitViewHolder.descText;
                    descView.setExpand(false, descView.getContent());
                    skitViewHolder.setExpandCoverVisible(false, false);
                    ((SkitViewHolder) this.currentHolder).setReplayVisible(false, false, null);
                }
                if (this.currentHolder instanceof VideoViewHolder) {
                    getBottomPresenter().updateSkipCountdown(0, 0);
                }
            }
            if (!this.hasSwitched) {
                SkitData lastData = this.currentData;
                if (lastData != null && lastData != skitData) {
                    this.hasSwitched = true;
                }
            }
            // Position and data are updated before the internal step, which may retry later with
            // the same arguments.
            this.currentPosition = position;
            this.currentData = skitData;
            tryPlayVideoInternal(skitData, position, force);
            return;
        }
        VivoLog.debug("SKIT_SkitActivity", "tryPlayVideo state error, return");
    }

    /**
     * Hook called after each internal play attempt with delay 0; empty here.
     */
    public void onTryPlay(long delay) {
    }

    public abstract String getPageName();

    /**
     * Used in all reports and in the source check of the client-show and ad-show events.
     */
    public abstract String getCpName();

    public abstract void initPresenter();

    /**
     * Subclasses returning true block dialogs, auto-advance and bar changes tied to dragging and
     * clear mode.
     */
    public boolean isFullScreenMode() {
        return false;
    }

    /**
     * Hook run right after onTryPlay; empty here.
     */
    public void onAfterTryPlay() {
    }

    public abstract void onReportClick();

    public abstract void reloadSkit();

    /** 收藏数文案 */
    public abstract String getSkitSourceName();

    /** 打开选集弹窗 */
    public abstract void onPlayerRelease();

    /** Like request callback bound to this activity. */
    public abstract static class SkitLikeCallback implements HuoshanSkitApi.LikeCallback {
        /**
         * Anonymous subclasses in requestLike pass this reference into the runnables they post to
         * the main thread.
         */
        public final SkitActivity activity;

        public SkitLikeCallback(SkitActivity activity) {
            this.activity = activity;
        }
    }

    /** CPD ad request callback bound to this activity. */
    public abstract static class SkitAdLoadCallback implements AdListener {
        /**
         * The callbacks in showAdFreeDialog pass this reference and the config into the runnables
         * they post to the main thread.
         */
        public final SkitActivity activity;

        public SkitAdLoadCallback(SkitActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * The activity as the adapter's listener; the view holders and the bottom bars reach the
     * activity through it.
     */
    public static class AdapterCallback implements SkitAdapter.SkitAdapterListener {
        public final SkitActivity activity;

        public AdapterCallback(SkitActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * The activity as the host of the bottom bar presenters.
     */
    public static class BottomHostImpl implements SkitBottomPresenter.BottomHost {
        public final SkitActivity activity;

        public BottomHostImpl(SkitActivity activity) {
            this.activity = activity;
        }
    }
}
