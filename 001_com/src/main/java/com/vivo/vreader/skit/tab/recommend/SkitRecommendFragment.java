/*
 * Runs a vertically paged feed of short dramas with video ads mixed in, and plays the item the
 * user settles on. The presenter requests pages, and loadState tracks the first load, failure,
 * paging and pull-to-refresh. When a scroll settles, checkExpose calls tryPlayVideo, which calls
 * playVideoAt; that binds the visible holder to the PurePlayManager registered under playerKey.
 * The player reports back through playerListener, which drives the seek bar, the end countdown,
 * preloading, ad insertion, reporting and error retries. currentItem, currentPosition,
 * currentViewHolder and currentPlayer are shared by all these paths. If onPageVisible arrives
 * before onCreateView, loading is deferred through needReload.
 */
package com.vivo.vreader.skit.tab.recommend;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.pure.PurePlayControlView;
import com.quadedor.pure.PureCallback;
import com.quadedor.pure.PureSeekBarRelativeLayout;
import com.quadedor.pure.PureSmallPlayerHelper;
import com.quadedor.vv.player.PlayerView;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.content.widgets.ext.vprogressbar.VProgressBar;
import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.common.ui.widget.BrowserLottieAnimationView;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.VivoFontHelper;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.bookshelf.activity.presenter.BookshelfTabPresenter;
import com.vivo.vreader.novel.bookshelf.fragment.NovelBaseFragment;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.SkitTimeManager;
import com.vivo.vreader.novel.dislike.DislikeUtils;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.readermode.ocpc.NovelOCPCManager;
import com.vivo.vreader.novel.utils.AdPreviewHelper;
import com.vivo.vreader.novel.utils.IncentiveVideoReportUtils;
import com.vivo.vreader.novel.utils.SafeClickListener;
import com.vivo.vreader.skit.SkitRecyclerView;
import com.vivo.vreader.skit.common.SkitAutoNextEvent;
import com.vivo.vreader.skit.common.SkitPlayParams;
import com.vivo.vreader.skit.common.SkitSpHolder;
import com.vivo.vreader.skit.data.SkitData;
import com.vivo.vreader.skit.data.SkitPayloads;
import com.vivo.vreader.skit.huoshan.HuoshanSkitActivity;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterRecord;
import com.vivo.vreader.skit.huoshan.bean.ReportEventBean;
import com.vivo.vreader.skit.huoshan.bean.SkitImmersiveConfig;
import com.vivo.vreader.skit.huoshan.common.AdReportUtils;
import com.vivo.vreader.skit.huoshan.common.HuoshanAdManager;
import com.vivo.vreader.skit.huoshan.common.HuoshanSkitDataManager;
import com.vivo.vreader.skit.huoshan.common.SkitConfigRequestTask;
import com.vivo.vreader.skit.huoshan.common.SkitHelper;
import com.vivo.vreader.skit.huoshan.data.SkitPlaybackData;
import com.vivo.vreader.skit.player.PurePlayManager;
import com.vivo.vreader.skit.player.PurePlayStateListener;
import com.vivo.vreader.skit.player.VideoPlayState;
import com.vivo.vreader.skit.tab.RecommendTipsCallback;
import com.vivo.vreader.skit.tab.recommend.viewholder.AdViewHolder;
import com.vivo.vreader.skit.tab.recommend.viewholder.SkitRecommendViewHolder;
import com.vivo.vreader.skit.tab.recommend.viewholder.SkitVideoViewHolder;
import com.vivo.vreader.skit.tab.utils.HideGuideRunnable;
import com.vivo.vreader.skit.tab.utils.ScrollGuideRunnable;
import com.vivo.vreader.skit.tab.utils.SkitScrollAnimator;
import com.vivo.vreader.skit.widget.ExpandableTextView;
import com.vivo.vreader.skit.widget.FeedbackDialog;
import com.vivo.vreader.skit.widget.SkitAdMoreMenu;
import com.vivo.vreader.skit.widget.SkitContentLayout;
import com.vivo.vreader.skit.widget.SkitControlProvider;
import com.vivo.vreader.skit.widget.SkitMoreMenu;
import com.vivo.vreader.skit.widget.SkitPlayerController;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 推荐短剧页面，支持上下滑动沉浸式观看短剧 */
public class SkitRecommendFragment extends NovelBaseFragment implements SkitEventListener {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Milliseconds to wait before playVideoAt is posted again while no holder is bound yet at the
     * target position.
     */
    private static final int SCROLL_DELAY = 10;
    /**
     * Milliseconds after a pull-down refresh starts before forceLoadingProgress appears;
     * showLoadingRunnable only shows it if the state is still REFRESHING by then.
     */
    private static final int LOADING_PLAY_DELAY = 1000;
    /**
     * Cap on the pull-up offset; the list is shifted up by at most this much.
     */
    private static final int MAX_PULL_UP_DISTANCE = 200;
    /**
     * Cap on the pull-down offset; onPullDownRelease refreshes only when the layout was dragged
     * all the way to this cap.
     */
    private static final int MAX_PULL_DOWN_DISTANCE = 200;
    /**
     * Offset from which the pull indicators become visible, and the width of their alpha ramp. A
     * pull-down of 150 gives alpha (150 - 100) / 100 = 0.5. A pull-up of at least 100 leaves the
     * progress view at translation 0.
     */
    private static final int LOAD_MORE_THRESHOLD = 100;
    public static final String TAG = "SKIT_SkitRecommendFragment";
    /**
     * Key in SkitSpHolder.sp that persists whether the left-scroll guide has been shown once.
     */
    private static final String SKIT_TAB_GUIDE_LEFT_SCROLL = "KEY_HAS_SHOWN_GUIDE_SKIT_LEFT_SCROLL";
    /**
     * A release whose watched duration is below this many milliseconds counts as a short watch
     * toward the search tips.
     */
    private static final int TIPS_MIN_DISTANCE_PLAY = 10 * 1000;
    /**
     * Number of short watches in a row after which ShowSearchTipsRunnable is posted. A longer
     * watch resets the count to zero.
     */
    private static final int TIP_PLAY_LIMIT_TIMES = 3;

    /* 短剧加载状态 */
    public static final int INITIAL = -1;       // 初始状态
    /**
     * Set by showLoadingState. onLoadError moves to LOADING_FAILED only from this state, and
     * exposure and playback are blocked while it holds.
     */
    public static final int LOADING = 0;        // 首次加载中
    public static final int LOADING_FAILED = 1; // 加载失败
    public static final int LOADED = 2;         // 加载成功
    /**
     * Entered from LOADED only, by tryReqNextPage, so only one next-page request runs at a time.
     * onLoadError returns to LOADED.
     */
    public static final int LOADING_NEXT = 3;   // 正在加载下一页数据
    /**
     * Set when a pull-down is released at the cap; it also decides whether the delayed
     * force-loading indicator may appear.
     */
    public static final int REFRESHING = 4;     // 下拉刷新中

    /**
     * Unique per fragment instance. onCreateView fetches the shared player manager under this key
     * and onDestroyView removes it.
     */
    public final String playerKey = TAG + hashCode();   // 播放器Key
    public PurePlayManager player;                     // 播放器封装类
    /**
     * A RecommendVisibilityCallback created in initWebView; onDestroyPage calls its onMenuClick
     * when the detail page was opened.
     */
    public SkitControlProvider cashWidgetProvider;
    /**
     * Stays null when the layout view with this id is not a SkitPlayerController, so most call
     * sites null-check it before use.
     */
    public SkitPlayerController cashWidget;
    public TabCallback tabCallback;                    // Tab页Item回调
    /**
     * Passed to cashWidget.playSkit for each drama that starts playing.
     */
    public int listType = 2;
    /**
     * Passed as the list source to the dislike, play-start and play-end reports.
     */
    public int listSource = 1;
    public SkitRecyclerView recyclerView;              // 短剧列表
    public SkitRecommendAdapter adapter;               // 短剧适配器
    public LinearLayoutManager layoutManager;          // 短剧列表布局管理器
    public VProgressBar loadingProgress;               // 短剧加载动画
    public VProgressBar pullDownProgress;              // 下拉提示进度条
    public VProgressBar pullUpProgress;                // 上滑提示进度条
    public VProgressBar forceLoadingProgress;          // 强制加载进度条
    public TextView retryView;                         // 加载失败刷新区域
    public View errorLayout;                           // 加载失败布局
    public View topSpace;
    public View pullDownLayout;                        // 下拉加载提示区域
    public SkitContentLayout contentLayout;
    public PureSeekBarRelativeLayout seekBar;

    /**
     * Declared as SkitLikeListener, but onCreateView assigns a SkitRecommendPresenter and every
     * caller here casts to that type.
     */
    public SkitLikeListener presenter;
    public SkitData currentItem;                                           // 当前播放短剧
    /**
     * canPullUp and canPullDown also compare this against the list ends to decide whether the pull
     * gestures apply.
     */
    public int currentPosition;                                            // 当前选中位置
    public int loadState = INITIAL;                                        // 短剧加载状态
    public SkitVideoViewHolder currentViewHolder;                          // 当前播放的ViewHolder
    /**
     * Cached copy of the persisted guide flag, so SharedPreferences-style storage is read only
     * until it becomes true.
     */
    public boolean guideShown;                                             // 是否展示左滑提示
    public String lastAccountId;                                           // 账号Id

    public boolean autoPlayEnabled = true;                                 // 自动播放
    /**
     * Set when a selectIndex 3 report pauses the player because cashWidget reports it is playing.
     */
    public boolean playPending;
    /**
     * Becomes true the first time a different item replaces a non-null currentItem; it is then
     * passed to the play-start and play-end reports.
     */
    public boolean switchedVideo;                                          // 是否切集观看
    /**
     * tryPlayVideo resets this to 1.0 unless favorChanged is set. The more-menu and the play-info
     * event from the detail page update it, and every new playback reapplies it.
     */
    public float playbackSpeed = 1.0F;                                     // 播放倍速
    /**
     * Set when the detail activity is launched and cleared in onPageVisible.
     * handleSkitPlayInfoUpDateEvent accepts events only while it is true.
     */
    public boolean detailOpened;                                           // 短剧详情页是否已开启
    /**
     * Set by the detail page's play-info event. While true, tryPlayVideo keeps the speed and
     * playVideoAt marks the play params with keepProgress. onPageVisible clears it after its
     * replay.
     */
    public boolean favorChanged;
    /**
     * The last state reported with selectIndex 3. It is cleared by a selectIndex 6 report for the
     * same state, and its progress becomes lastIndex when the detail page opens.
     */
    public VideoPlayState pausedPlayer;
    /**
     * Play params built in playVideoAt. The listener compares incoming states against it by
     * identity and ignores reports from any other player.
     */
    public VideoPlayState currentPlayer;                                   // 当前播放的视频
    /**
     * Guards setWidgetHidden so a repeated call with the same value does not restart the fade
     * animation.
     */
    public boolean hidden;                                                 // 控件是否隐藏
    public boolean loadingFlag;                                            // 拖动进度条时视频信息已隐藏
    public boolean needReload;                                             // 视图创建前已要求展示，创建后再加载
    /**
     * Updated only from progress reports of currentPlayer; updateHistory stores it as the
     * chapter's millisecond position.
     */
    public long playPosition;                                              // 当前播放时长(毫秒)
    /**
     * Set in onDestroyPage from the playing state. playVideoAt applies it when the video id
     * matches savedSkitId, and onPageVisible zeroes it after replaying.
     */
    public int savedProgress;                                              // 播放历史保存进度
    public String savedSkitId;                                             // 播放历史保存短剧Id
    public boolean viewInitialized;

    // 弹窗展示状态
    public boolean widgetDialogShowing;
    public boolean dislikeDialogShowing;
    public boolean shareDialogShowing;
    public int seekBarHeight;                          // 进度条高度
    public Animation fadeInAnim;                       // 视图淡入动画
    public Animation fadeOutAnim;                      // 视图淡出动画
    public DialogInterface.OnDismissListener dismissListener;              // 弹窗消失回调
    public DialogInterface.OnClickListener clickListener;                  // 弹窗点击回调
    /**
     * playVideoAt keeps re-posting itself while this is at most 50, and resets it to 0 once it
     * gets past the wait for a holder.
     */
    public int retryCount = 0;
    /**
     * Consecutive short releases counted toward the search tips; reset by any release of at least
     * TIPS_MIN_DISTANCE_PLAY.
     */
    public int shortWatchCount;
    /**
     * Set to 1 by startCountdown. tryPlayVideo cancels the timer and sets this back to 0 when the
     * user moves on.
     */
    public int timerState;
    /**
     * Created lazily in startCountdown and reused afterwards, so only one CountdownListener is
     * ever attached to it.
     */
    public AdPreviewHelper countdownTimer;
    /**
     * Cached only after the ad manager reports initialized; until then the config is read again on
     * each play start.
     */
    public SkitImmersiveConfig immersiveConfig;
    public int savedProgressUnused;

    /**
     * Attached as obj to every PlayRunnable retry message, so removeCallbacksAndMessages with this
     * token drops only those retries.
     */
    public final Object handlerToken = new Object();
    /**
     * Adapter indices where ads were inserted, in insertion order. The last entry decides where
     * calculateAdIndex places the next ad.
     */
    public final List<Integer> adPositions = new LinkedList<>();

    public void onReserved() {
    }

    /**
     * True only when currentPlayer exists and its selectIndex equals 3. The long-press speed-up
     * uses this check.
     */
    public static boolean isPlayerPlaying(SkitRecommendFragment fragment) {
        return fragment.currentPlayer != null && fragment.currentPlayer.selectIndex == 3;
    }

    /**
     * Applies the alpha to the title and description block of the holder at currentPosition. It
     * does nothing when no item is current, the holder isn't bound, or the holder is an ad.
     */
    public void setHolderAlpha(float scale) {
        if (currentItem == null || currentPosition < 0) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(currentPosition);
        if (holder instanceof SkitRecommendViewHolder) {
            ((SkitRecommendViewHolder) holder).skitTitleDescLayout.setAlpha(scale);
        }
    }

    /**
     * For an ad at the current position, opens the ad menu with close and report. Otherwise it
     * opens the drama menu with feedback, report and speed, and hides the overlay widgets. Both
     * paths set widgetDialogShowing. Report and feedback require login: a logged-out user gets the
     * login flow and no dialog.
     */
    public void showSharePanel() {
        if (adapter != null && 1 == adapter.getItemViewType(currentPosition)) {
            Context context = activity;
            ClearPendingDismissListener menuListener = new ClearPendingDismissListener(this);
            SkitAdMoreMenu.SkitAdMoreMenuCallback callback = new SkitAdMoreMenu.SkitAdMoreMenuCallback() {
                @Override
                public void onCloseAd() {
                    closeCurrentAd();
                }

                @Override
                public void onReport() {
                    if (!AccountManager.getInstance().isLogin()) {
                        AccountManager.getInstance().login((Activity) activity);
                        return;
                    }
                    showDislikeDialog();
                }
            };
            new SkitAdMoreMenu(context, menuListener, callback).showMoreMenu();
        } else {
            // Uses the first chapter's order of the current drama, and 0 when no drama is current;
            // the feedback dialog reuses this value.
            int skitOrder;
            if (currentItem != null && currentItem.recommendBean != null) {
                skitOrder = currentItem.recommendBean.firstVideo.order;
            } else {
                skitOrder = 0;
            }
            String source = currentItem != null && currentItem.recommendBean != null
                    ? currentItem.recommendBean.source : null;
            SkitMoreMenu.SkitMoreMenuCallback callback = new SkitMoreMenu.SkitMoreMenuCallback() {
                @Override
                public void onFeedback() {
                    if (!AccountManager.getInstance().isLogin()) {
                        AccountManager.getInstance().login((Activity) activity);
                        return;
                    }
                    String skitSource = currentItem != null && currentItem.recommendBean != null
                            ? currentItem.recommendBean.source : null;
                    // shareDialogShowing is derived after show(), so it reflects whether the
                    // feedback dialog actually became visible.
                    FeedbackDialog feedbackDialog = new FeedbackDialog(activity, 13, 3, getCurrentSkitId(),
                            skitSource, skitOrder, 0, new FeedbackDialogListener(SkitRecommendFragment.this));
                    feedbackDialog.show();
                    Dialog dialog = feedbackDialog.dialog;
                    shareDialogShowing = dialog != null && dialog.isShowing();
                }

                @Override
                public void onReport() {
                    if (!AccountManager.getInstance().isLogin()) {
                        AccountManager.getInstance().login((Activity) activity);
                        return;
                    }
                    showDislikeDialog();
                }

                @Override
                public void onSpeedChanged(float speed) {
                    // The speed is stored, so later playbacks and the end of a long press restore
                    // the chosen speed rather than 1.0.
                    playbackSpeed = speed;
                    player.setSpeed(speed);
                }
            };
            new SkitMoreMenu(activity, 13, 3, getCurrentSkitId(), source, skitOrder, playbackSpeed,
                    DEFAULT_INDEX, new ClearPendingDismissListener(this), callback).showMoreMenu();
            setWidgetHidden(true);
        }
        widgetDialogShowing = true;
    }

    /**
     * Used for the first load and for retry. onLoadError reverses this to the error layout if the
     * request fails while still LOADING.
     */
    public void showLoadingState() {
        loadState = LOADING;
        loadingProgress.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * For an ad item, shows the ad dislike dialog and returns. For a drama, shows the report
     * dialog and sends a dislike-click report. Nothing happens for a drama item without
     * firstVideo.
     */
    public void showDislikeDialog() {
        if (currentItem != null && currentItem.adObject != null) {
            // 显示广告不喜欢弹窗
            AdObject adObject = currentItem.adObject;
            // The ad dialog listeners are created once and reused for every later ad dislike
            // dialog.
            if (dismissListener == null) {
                dismissListener = new DialogDismissListener(this);
            }
            if (clickListener == null) {
                clickListener = new DialogConfirmListener(this);
            }
            DislikeUtils.showDislikeDialog(activity, adObject.mIsLeague, adObject.getJsonString(), clickListener, dismissListener);
            return;
        }
        // 显示短剧不喜欢弹窗
        SkitData skitData = adapter.getItem(currentPosition);
        if (skitData == null || skitData.recommendBean == null || skitData.recommendBean.firstVideo == null) {
            return;
        }
        HuoshanSkitChapterInfo chapterInfo = skitData.recommendBean.firstVideo;
        int skitOrder = chapterInfo.order;
        String skitDesc = chapterInfo.chapterTitle;
        Dialog dialog = SkitHelper.showReportDialog(activity, getCurrentSkitId(),
                skitData.recommendBean.firstVideo.skitName, "author", skitDesc,
                String.valueOf(skitOrder), new DislikeDialogDismissListener(this), new DislikeReportListener(this));
        // Set only if the report dialog is actually showing, so a failed show does not block
        // auto-advance.
        dislikeDialogShowing = dialog != null && dialog.isShowing();
        HuoshanSkitApi.reportDislikeClick(listSource, 13, 3, 0);
    }

    /**
     * Returns false while any dialog flag is set, and the caller then replays the current video.
     * At the last item it shows a toast and requests the next page without changing loadState.
     * Otherwise it smooth-scrolls one item down. SkitAutoNextEvent is posted in both of those
     * cases.
     */
    public boolean tryAutoPlayNext() {
        if (!isAnyDialogShowing()) {
            if (currentPosition == adapter.getItemCount() - 1) {
                ToastUtils.showToastResId(R.string.skit_auto_next_error);
                ((SkitRecommendPresenter) presenter).requestRecommendList(true);
            } else {
                recyclerView.smoothScrollToPosition(currentPosition + 1);
            }
            EventBus.getDefault().post(new SkitAutoNextEvent());
            return true;
        }
        return false;
    }

    /**
     * Runs a 3000 ms timer that ticks every 500 ms into CountdownListener. A running timer is
     * cancelled and restarted rather than replaced.
     */
    private void startCountdown() {
        timerState = 1;
        if (countdownTimer != null) {
            countdownTimer.cancel();
        } else {
            countdownTimer = new AdPreviewHelper();
            countdownTimer.interval = 500L;
            countdownTimer.listener = new CountdownListener(this);
        }
        countdownTimer.setDuration(3000L);
        countdownTimer.start();
    }

    /**
     * Falls back to position 0 when there is no layout manager.
     */
    public void checkExposeCurrent() {
        int firstVisiblePosition = 0;
        if (layoutManager != null) {
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        }
        checkExpose(firstVisiblePosition);
    }

    /**
     * Skips while loading or failed, while the page is invisible or autoplay is off, at
     * NO_POSITION, and when the item is already current. Otherwise it plays the item. Within the
     * last two items it also prefetches: with 10 items, positions 8 and 9 trigger tryReqNextPage.
     */
    public void checkExpose(int position) {
        VivoLog.debug(TAG, "checkSkitExpose pos:" + position);
        if (loadState == LOADING_FAILED || loadState == LOADING || !visible || !autoPlayEnabled) {
            VivoLog.debug(TAG, "checkSkitExpose return");
            return;
        }
        if (position == RecyclerView.NO_POSITION) {
            VivoLog.debug(TAG, "checkSkitExpose pos -1");
            return;
        }
        SkitData item = adapter.getItem(position);
        if (currentItem == item) {
            VivoLog.debug(TAG, "checkSkitExpose pos not change");
            return;
        }
        tryPlayVideo(position, item, false);
        if (position >= adapter.getItemCount() - 2) {
            tryReqNextPage();
        }
    }

    /**
     * forcePlay skips the already-playing check, which replayCurrent needs. The previous holder is
     * reset first: the player is released, the cover is shown again, the player view is hidden,
     * the description collapses and the replay layout closes. Any error countdown is cancelled.
     * Only then do currentPosition and currentItem move to the new item.
     */
    public void tryPlayVideo(int position, SkitData item, boolean forcePlay) {
        VivoLog.debug(TAG, "tryPlayVideo pos:" + position);
        if (!forcePlay && player.isItemPlaying(item)) {
            VivoLog.debug(TAG, "tryPlayVideo isPlaying return");
            return;
        }
        if (loadState == LOADING_FAILED || loadState == LOADING || !visible || !autoPlayEnabled) {
            VivoLog.debug(TAG, "tryPlayVideo state error, return");
            return;
        }
        // 释放旧播放器资源
        if (currentViewHolder != null) {
            player.release();
            currentViewHolder.setCoverVisibility(View.VISIBLE);
            currentViewHolder.setPlayerVisibility(View.GONE);
            if (currentViewHolder instanceof SkitRecommendViewHolder) {
                ((SkitRecommendViewHolder) currentViewHolder).showSpeedHint(View.GONE);
                SkitRecommendViewHolder skitHolder = (SkitRecommendViewHolder) currentViewHolder;
                ExpandableTextView skitDesc = skitHolder.skitDesc;
                skitDesc.setExpand(false, skitDesc.getContent());
                skitHolder.toggleExpandCover(false, false);
                ((SkitRecommendViewHolder) currentViewHolder).toggleReplayLayout(false, false, null);
            }
        }
        if (timerState == 1 && countdownTimer != null) {
            countdownTimer.cancel();
            timerState = 0;
        }
        // The first playback after currentItem is cleared does not count as switching, because
        // currentItem is null then.
        if (!switchedVideo && currentItem != null && currentItem != item) {
            switchedVideo = true;
        }
        // While favorChanged is set, the speed inherited from the detail page is kept for this
        // playback.
        if (!favorChanged) {
            playbackSpeed = 1.0F;
        }

        currentPosition = position;
        currentItem = item;
        playVideoAt(item, position);
    }

    /**
     * Only LOADED may start a page request, so a request is not sent again while loading,
     * refreshing or failed.
     */
    private void tryReqNextPage() {
        VivoLog.debug(TAG, "tryReqNextPage, mState:" + loadState);
        if (loadState == LOADED) {
            loadState = LOADING_NEXT;
            ((SkitRecommendPresenter) presenter).requestRecommendList(true);
        }
    }

    /**
     * Cancels the opposite fade before starting the new one, so quick toggles don't leave two
     * animations on the view. Each animation is loaded once and reused. cashWidget receives order
     * 4 when hidden and 0 when shown.
     */
    public void setWidgetHidden(boolean hidden) {
        if (this.hidden == hidden) {
            return;
        }
        this.hidden = hidden;
        if (hidden) {
            if (fadeInAnim != null) {
                fadeInAnim.cancel();
            }
            if (fadeOutAnim == null) {
                fadeOutAnim = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
                fadeOutAnim.setAnimationListener(new ItemHideAnimationListener(this));
            }
            if (currentViewHolder instanceof SkitRecommendViewHolder) {
                ((SkitRecommendViewHolder) currentViewHolder).skitTitleDescLayout.startAnimation(fadeOutAnim);
            }
        } else {
            if (fadeOutAnim != null) {
                fadeOutAnim.cancel();
            }
            if (fadeInAnim == null) {
                fadeInAnim = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                fadeInAnim.setAnimationListener(new ItemShowAnimationListener(this));
            }
            if (currentViewHolder instanceof SkitRecommendViewHolder) {
                ((SkitRecommendViewHolder) currentViewHolder).skitTitleDescLayout.startAnimation(fadeInAnim);
            }
        }
        if (cashWidget != null) {
            cashWidget.setOrder(hidden ? 4 : 0);
        }
    }

    public void updateHistory(long position) {
        if (currentItem == null) {
            return;
        }
        // Only dramas with a first chapter are recorded; ad items and items without chapter data
        // return early.
        SkitRecommendBean bean = currentItem.recommendBean;
        if (bean == null || bean.firstVideo == null) {
            return;
        }
        // The chapter position is taken from playPosition only when currentPlayer belongs to
        // currentItem; otherwise the record stores 0.
        int milliSeconds = 0;
        if (currentPlayer != null && currentItem == currentPlayer.episode) {
            milliSeconds = (int) playPosition;
        }
        LogUtil.d("SKIT_SkitRecommendPresenter",
                "updateHistory, skitRecommendBean:" + bean + ", milliSecondsOfChapter:" + milliSeconds);
        HuoshanSkitChapterRecord record = new HuoshanSkitChapterRecord(bean.firstVideo);
        record.milliSecondsOfChapter = milliSeconds;
        HuoshanSkitApi.addHistory(bean.skitId, position, bean, record, null);
    }

    /**
     * Wraps each bean in its own SkitData and keeps the order; an empty input gives an empty list.
     */
    public final List<SkitData> wrapBeans(List<SkitRecommendBean> recommendBeans) {
        LinkedList<SkitData> skitDataList = new LinkedList<>();
        for (SkitRecommendBean bean : recommendBeans) {
            skitDataList.add(new SkitData(bean));
        }
        return skitDataList;
    }

    @Override
    public String getTitle() {
        // Reads the personalization flag, which defaults to true. When it is set the title comes
        // from the skin string; otherwise a fixed literal is used.
        return com.vivo.vreader.sp.inner.PrivacyPolicyPrefs.getFlag("com.vivo.browser.open_individuation", true) ?
                    SkinHelper.getString(R.string.tab_skit_recommend) : "热门";
    }

    @Override
    public int getDefaultTab() {
        return 11;
    }

    @Override
    public boolean shouldApplySkin() {
        return false;
    }

    /**
     * Needs backgroundView already inflated and seekBarHeight already computed, because the
     * slide-view height and the seek bar's negative bottom margin are both derived from it.
     * onCreateView keeps that order.
     */
    @Override
    public void initWebView() {
        super.initWebView();
        topSpace = backgroundView.findViewById(R.id.top_space);
        pullDownLayout = backgroundView.findViewById(R.id.pull_down_loading_layout);
        pullDownProgress = backgroundView.findViewById(R.id.pull_down_loading_progress);
        pullDownProgress.setColors(SkinHelper.getColor(R.color.vui_color_txt_ic_2_night), SkinHelper.getColor(R.color.vui_color_dark_brand));
        forceLoadingProgress = backgroundView.findViewById(R.id.force_loading_progress);
        forceLoadingProgress.setColors(SkinHelper.getColor(R.color.vui_color_txt_ic_2_night), SkinHelper.getColor(R.color.vui_color_dark_brand));
        pullUpProgress = backgroundView.findViewById(R.id.pull_up_loading_progress);
        pullUpProgress.setColors(SkinHelper.getColor(R.color.vui_color_txt_ic_2_night), SkinHelper.getColor(R.color.vui_color_dark_brand));

        // Pads the top spacer by the status bar height; onConfigurationChanged repeats this.
        ViewGroup.LayoutParams params = topSpace.getLayoutParams();
        params.height = getStatusBarHeight();
        topSpace.setLayoutParams(params);

        contentLayout = backgroundView.findViewById(R.id.skit_content_layout);
        recyclerView = backgroundView.findViewById(R.id.skit_list);
        seekBar = backgroundView.findViewById(R.id.skit_seekbar);
        // The content layout gets the seek bar reference before the touch callback, which works
        // with it, is installed.
        contentLayout.seekBar = seekBar;
        contentLayout.setCallback(new SkitContentLayout.TouchCallback() {
            @Override
            public void onDragFinished() {
                if (currentViewHolder != null && currentViewHolder.itemView.getParent() != null
                        && currentViewHolder instanceof SkitRecommendViewHolder && currentPlayer != null) {
                    player.setSpeed(playbackSpeed);
                    ((SkitRecommendViewHolder) currentViewHolder).showSpeedHint(View.GONE);
                    setWidgetHidden(false);
                }
            }

            @Override
            public void onPullDownMove(float offset) {
                VivoLog.debug(TAG, "onPullDown:" + offset);
                if (offset > MAX_PULL_DOWN_DISTANCE) {
                    offset = MAX_PULL_DOWN_DISTANCE;
                }
                pullDownLayout.setTranslationY(offset);
                pullDownLayout.setAlpha(offset < LOAD_MORE_THRESHOLD ? 0 : (offset - LOAD_MORE_THRESHOLD) / LOAD_MORE_THRESHOLD);
                pullDownProgress.startLoading();
                if (offset > LOAD_MORE_THRESHOLD) {
                    pullDownLayout.setVisibility(View.VISIBLE);
                } else {
                    pullDownLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDragCancelled() {
                SkitHelper.initHapticFeedback();
                showSharePanel();
            }

            @Override
            public void onMotionEvent(MotionEvent event) {
                if (currentViewHolder != null && currentViewHolder.itemView.getParent() != null
                        && currentViewHolder instanceof SkitRecommendViewHolder && currentPlayer != null
                        && isPlayerPlaying(SkitRecommendFragment.this)) {
                    SkitHelper.initHapticFeedback();
                    if (playbackSpeed < 2.0F) {
                        player.setSpeed(2.0F);
                    }
                    ((SkitRecommendViewHolder) currentViewHolder).showSpeedHint(View.VISIBLE);
                    setWidgetHidden(true);
                }
            }

            @Override
            public void onPullUpMove(float offset) {
                VivoLog.debug(TAG, "onPullUp:" + offset);
                if (offset > MAX_PULL_UP_DISTANCE) {
                    offset = MAX_PULL_UP_DISTANCE;
                }
                recyclerView.setTranslationY(-offset);
                offset = (offset > LOAD_MORE_THRESHOLD ? LOAD_MORE_THRESHOLD : offset);
                pullUpProgress.setTranslationY(LOAD_MORE_THRESHOLD - offset);
                pullUpProgress.setAlpha(offset / LOAD_MORE_THRESHOLD);
                pullUpProgress.setVisibility(View.VISIBLE);
                seekBar.setLayoutVisible(false);
            }

            @Override
            public void onPullDownRelease() {
                VivoLog.debug(TAG, "onPullDownEnd");
                // 刷新列表
                if (pullDownLayout.getTranslationY() >= MAX_PULL_DOWN_DISTANCE) {
                    loadState = REFRESHING;
                    ((SkitRecommendPresenter) presenter).requestRecommendList(false);
                    ThreadManager.getInstance().postDelayed(showLoadingRunnable, LOADING_PLAY_DELAY);
                }
                pullDownLayout.setVisibility(View.GONE);
                pullDownLayout.setTranslationY(0);
            }

            @Override
            public boolean canPullUp() {
                return adapter != null && recyclerView.getVisibility() != View.GONE && currentPosition == adapter.getItemCount() - 1 && !recyclerView.canScrollVertically(1);
            }

            @Override
            public void onPullUpRelease() {
                VivoLog.debug(TAG, "onPullUpCancel");
                hidePullUpLoading();
            }

            @Override
            public boolean shouldInterceptTouch(MotionEvent event) {
                // Intercepts only for items whose viewType is 3, and only for touches above the
                // content layout's bottom edge.
                return currentItem != null && currentItem.viewType == 3 && event.getY() < contentLayout.getHeight();
            }

            @Override
            public boolean canPullDown() {
                // Mirror of canPullUp: the first item must be current and the list must be unable
                // to scroll up.
                return adapter != null && recyclerView.getVisibility() != View.GONE && currentPosition == 0 && !recyclerView.canScrollVertically(-1);
            }

            @Override
            public void onPullUpFinish() {
                VivoLog.debug(TAG, "onPullUpEnd");
                // 加载下一页
                if (pullUpProgress.getTranslationY() <= 0) {
                    recyclerView.setTranslationY(-LOAD_MORE_THRESHOLD);
                    tryReqNextPage();
                } else {
                    hidePullUpLoading();
                }
            }
        });

        // The seek bar's bottom slide view takes its height from seekBarHeight, the same value
        // used for the negative margin below.
        View bottomSlideView = seekBar.outDownView;
        if (bottomSlideView != null) {
            ViewGroup.LayoutParams slideParams = bottomSlideView.getLayoutParams();
            slideParams.height = seekBarHeight;
            seekBar.outDownView.setLayoutParams(slideParams);
        }
        int padding = getResources().getDimensionPixelOffset(R.dimen.skit_seek_bar_hor_margin);
        FrameLayout seekBarContainer = seekBar.smallProgressLayout;
        if (seekBarContainer != null) {
            seekBarContainer.setPadding(padding, 0, padding, 0);
        }
        // 初始时隐藏进度条
        ((ViewGroup.MarginLayoutParams) seekBar.getLayoutParams()).bottomMargin = -seekBarHeight;

        loadingProgress = backgroundView.findViewById(R.id.loading_progress);
        loadingProgress.setColors(SkinHelper.getColor(R.color.vui_color_txt_ic_2_night), SkinHelper.getColor(R.color.vui_color_dark_brand));
        errorLayout = backgroundView.findViewById(R.id.skit_recommend_error_layout);
        retryView = backgroundView.findViewById(R.id.skit_recommend_error_refresh);
        VivoFontHelper.applyFont(retryView, 75, Typeface.DEFAULT);
        retryView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showLoadingState();
                ((SkitRecommendPresenter) presenter).requestRecommendList(false);
            }
        });

        View widget = backgroundView.findViewById(R.id.skit_cash_widget);
        // The cash widget is wired only when the view found is a SkitPlayerController; the
        // resource page, source and immersive type values are passed as they stand.
        if (widget instanceof SkitPlayerController) {
            SkitPlayerController controller = (SkitPlayerController) widget;
            cashWidget = controller;
            controller.setResourcePage(3);
            cashWidget.setFrom(13);
            cashWidget.setImmersiveType(0);
            cashWidgetProvider = new RecommendVisibilityCallback(this);
            controller.setProvider(cashWidgetProvider);
        }
    }

    /**
     * Posted on pull-down release and removed in onDestroyView. It shows the force indicator only
     * if the activity is alive and the refresh is still running.
     */
    public final Runnable showLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            if (AdSdkUtils.isContextAlive(activity) && loadState == REFRESHING) {
                forceLoadingProgress.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Resets both the pull-up indicator and the list offset set by onPullUpMove or onPullUpFinish.
     */
    public final void hidePullUpLoading() {
        pullUpProgress.setVisibility(View.GONE);
        recyclerView.setTranslationY(0);
    }

    /**
     * A next-page failure in LOADING_NEXT shows a toast only when the pull-up indicator is fully
     * pulled, then returns to LOADED. A first-load failure switches to the error layout. A refresh
     * failure hides the force indicator, shows a toast and returns to LOADED. Other combinations
     * change only the shared UI resets at the end.
     */
    public void onLoadError(boolean loadNext) {
        VivoLog.debug(TAG, "onLoadedError isNext:" + loadNext + ", mState:" + loadState);
        if (loadNext && loadState == LOADING_NEXT) {
            if (pullUpProgress.getVisibility() == View.VISIBLE && pullUpProgress.getTranslationY() == 0) {
                ToastUtils.showToastResId(R.string.comment_load_error_hint);
            }
            loadState = LOADED;
        } else if (!loadNext) {
            if (loadState == LOADING) {
                loadState = LOADING_FAILED;
                loadingProgress.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                seekBar.setLayoutVisible(false);
            } else if (loadState == REFRESHING) {
                forceLoadingProgress.setVisibility(View.GONE);
                ToastUtils.showToastResId(R.string.comment_load_error_hint);
                loadState = LOADED;
            }
        }
        hidePullUpLoading();
        // The seek bar comes back only once the list is usable again and autoplay is on.
        if (loadState == LOADED && autoPlayEnabled) {
            seekBar.setLayoutVisible(true);
        }
    }

    /**
     * onPlayerStateChanged casts the assigned callback to RecommendTipsCallback before calling
     * shouldShowTips.
     */
    public interface TabCallback {
        boolean shouldShowTips();
    }

    public final void playVideoAt(SkitData item, int position) {
        VivoLog.debug(TAG, "realPlayVideo, pos:" + position);
        final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        // Pending retries are dropped first, so only one retry chain exists even when playVideoAt
        // is called again quickly.
        ThreadManager.getInstance().mainHandler.removeCallbacksAndMessages(handlerToken);
        // ViewHolder尚未就绪时延迟重试
        if (holder == null && retryCount <= 50) {
            // 当前item没在屏幕中，跳转
            if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() != position) {
                recyclerView.scrollToPosition(position);
            }
            ThreadManager threadManager = ThreadManager.getInstance();
            Message message = Message.obtain(threadManager.mainHandler, new PlayRunnable(this, item, position));
            message.obj = handlerToken;
            threadManager.mainHandler.sendMessageDelayed(message, SCROLL_DELAY);
            return;
        }
        retryCount = 0;
        // 处理短剧holder
        if (item != null && item.viewType == 3 && item.recommendBean != null && holder instanceof SkitRecommendViewHolder) {
            ((SkitRecommendViewHolder) holder).skitTitleDescLayout.setAlpha(1.0f);
            if (currentViewHolder instanceof AdViewHolder) {
                ((AdViewHolder) currentViewHolder).adPresenter.reset(true);
            }
            currentViewHolder = (SkitRecommendViewHolder) holder;
            VivoLog.debug(TAG, "tryPlayVideo has video");
            int state = item.recommendBean.mState;
            if (state == 2) {
                ((SkitRecommendViewHolder) holder).setPlayerVisibility(View.VISIBLE);
                SkitRecommendBean bean = item.recommendBean;
                VideoPlayState playInfo = SkitHelper.buildSkitPlayParams(bean.firstVideo, bean.source);
                if (playInfo != null) {
                    // Restores the position saved in onDestroyPage when the same video returns.
                    // For example, a savedProgress of 42000 becomes both startPosition and
                    // progress.
                    if (TextUtils.equals(playInfo.videoId, savedSkitId)) {
                        playInfo.startPosition = playInfo.progress = savedProgress;
                    }
                    playInfo.keepProgress = favorChanged;
                    // Linking the item lets the listener and updateHistory tell which item a state
                    // belongs to.
                    playInfo.episode = item;
                    currentPlayer = playInfo;
                    player.playVideo(activity, ((SkitRecommendViewHolder) holder).playerContainer, playInfo);
                    player.setSpeed(playbackSpeed);
                }
            } else if (state == 1) {
                VivoLog.debug(TAG, "video error");
                ((SkitRecommendViewHolder) holder).showPlayError();
                ((SkitRecommendViewHolder) holder).setPlayerVisibility(View.GONE);
                startCountdown();
            }
            // The exposure event and cashWidget.playSkit run for every bound drama, whatever its
            // mState. The widget order is set to 0 only when the widgets aren't hidden.
            SkitRecommendBean bean = item.recommendBean;
            HashMap<String, String> params = new HashMap<>();
            params.put("group_id", bean.skitId);
            params.put("cp_name", bean.source);
            NovelReaderUtils.reportEvent("633|005|02|216", params);
            if (cashWidget != null) {
                cashWidget.playSkit(bean.skitId, listType, bean.source);
                if (!hidden) {
                    cashWidget.setOrder(0);
                }
            }
        } else if (item != null && item.viewType == 1 && item.adObject != null && holder instanceof AdViewHolder) {
            // 处理广告holder
            AdViewHolder adHolder = (AdViewHolder) holder;
            adHolder.setPlayerVisibility(View.VISIBLE);
            adHolder.incentiveEndCard.setVisibility(View.GONE);
            adHolder.incentiveBottom.setVisibility(View.VISIBLE);
            adHolder.incentiveBottom.setAlpha(1.0f);
            adHolder.adPresenter.startAd(true, true);
            VideoPlayState playInfo = SkitHelper.buildAdPlayParams(item.adObject, "22");
            if (playInfo != null) {
                currentPlayer = playInfo;
                playInfo.episode = item;
                player.playVideo(activity, adHolder.playerContainer, playInfo);
            }
            currentViewHolder = adHolder;
            cashWidget.setOrder(4);
        }
        // Every call that gets past the holder wait records history at position 0, including ads,
        // for which updateHistory returns early.
        updateHistory(0L);
        VivoLog.debug(TAG, "tryPlayVideo viewHolder:" + holder);
    }

    /**
     * Starts the first page in the loading UI and, in parallel, runs SkitConfigRequestTask on a
     * background thread to fetch the ad config and ads.
     */
    public final void initAdFreeFlow() {
        showLoadingState();
        ((SkitRecommendPresenter) presenter).requestRecommendList(false);
        HuoshanAdManager manager = HuoshanAdManager.AdManagerHolder.INSTANCE;
        VivoLog.debug("SKIT_HuoshanAdManager", "requestAdConfigAndAd");
        ThreadManager.getInstance().runOnBackground(new SkitConfigRequestTask(manager));
    }

    /**
     * Does nothing if the view was never created. While the detail page shares the player,
     * progress is not saved and the player is not released; a PlayRunnable is posted after 200 ms
     * instead. Otherwise the position and a frame snapshot are kept so the item can resume, and
     * the player is released. The account id is stored so onPageVisible can detect a login change.
     */
    @Override
    public void onDestroyPage() {
        if (backgroundView == null) {
            return;
        }
        super.onDestroyPage();
        if (detailOpened) {
            if (cashWidgetProvider != null) {
                cashWidgetProvider.onMenuClick();
            }
        }
        player.onActivityPause();
        // Saving is skipped while the activity is finishing, since no resume will follow.
        if (currentPlayer != null && !((Activity) activity).isFinishing() && !player.shared) {
            savedProgress = currentPlayer.progress;
            savedSkitId = currentPlayer.videoId;
            if (currentViewHolder != null) {
                PureCallback purePlayer = player.playerWrapper;
                PurePlayControlView controlView;
                PlayerView pv;
                // The snapshot comes from the small player's view when there is one; otherwise the
                // holder's screenshot is cleared with null.
                if (purePlayer != null && (controlView = ((PureSmallPlayerHelper) purePlayer).smallView) != null) {
                    pv = controlView.getPlayerView();
                } else {
                    pv = null;
                }
                currentViewHolder.setScreenshot(pv != null ? pv.snapshot() : null);
                if (currentViewHolder instanceof AdViewHolder) {
                    ((AdViewHolder) currentViewHolder).adPresenter.pauseAd(false, false);
                }
            }
        }
        if (!player.shared) {
            player.releaseIfCurrent(currentPlayer);
        } else {
            ThreadManager.getInstance().postDelayed(new PlayRunnable(this), 200L);
        }
        if (cashWidget != null) {
            cashWidget.onPause();
        }
        lastAccountId = AccountManager.getInstance().getOpenId();
    }

    public Activity getHostActivity() {
        return super.getActivity();
    }

    /**
     * Returns null when nothing is current or the current item is an ad without a recommend bean.
     */
    public final String getCurrentSkitId() {
        if (currentItem != null && currentItem.recommendBean != null) {
            return currentItem.recommendBean.skitId;
        }
        return null;
    }

    /**
     * True when the host activity context is no longer alive.
     */
    public boolean isAdDisabled() {
        return !AdSdkUtils.isContextAlive(activity);
    }

    public boolean isAnyDialogShowing() {
        return widgetDialogShowing || dislikeDialogShowing || shareDialogShowing;
    }

    /**
     * A missing video detail sends a showError payload. Otherwise the holder refreshes its detail,
     * and ApplyPositionRunnable is posted for the position.
     */
    public void onVideoDetailLoaded(SkitRecommendBean data, int position) {
        SkitPayloads payloads = new SkitPayloads();
        if (data.firstVideo.videoDetail == null) {
            payloads.showError = true;
        } else {
            payloads.refreshVideoDetail = true;
        }
        adapter.notifyItemChanged(position, payloads);
        if (!payloads.showError) {
            ThreadManager.getInstance().postToMainThread(new ApplyPositionRunnable(this, position));
        }
    }

    /**
     * Only the favor state is refreshed, with its animation; the bean argument is not read.
     */
    public void markItemLoaded(SkitRecommendBean data, int position) {
        SkitPayloads payloads = new SkitPayloads();
        payloads.refreshFavor = true;
        payloads.needFavorAnimation = true;
        adapter.notifyItemChanged(position, payloads);
    }

    /**
     * Only an attached ad holder can consume back, through its presenter; in every other case back
     * is passed on.
     */
    @Override
    public boolean onBackPressed() {
        if (currentViewHolder instanceof AdViewHolder && currentViewHolder.itemView.getParent() != null) {
            return ((AdViewHolder) currentViewHolder).adPresenter.handleBackPressed();
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The status bar height can change with configuration, so the top spacer is resized again.
        ViewGroup.LayoutParams params = topSpace.getLayoutParams();
        params.height = getStatusBarHeight();
        topSpace.setLayoutParams(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The steps run in a fixed order. The player manager must exist and seekBarHeight must be
        // set before initWebView, which uses both. The data load runs after the views exist. If
        // onPageVisible arrived too early and set needReload, it is replayed here once.
        readArguments(getArguments());
        presenter = new SkitRecommendPresenter(this);
        backgroundView = (ViewGroup) inflater.inflate(R.layout.skit_recommend_fragment_layout, null);
        player = PurePlayManager.getInstance(playerKey);
        player.clearActivityPaused();
        seekBarHeight = getResources().getDimensionPixelOffset(R.dimen.skit_seek_bar_bottom_slide_height);
        initWebView();
        initContentView();
        if ((needReload || loadDataImmediately) && !dataRequested) {
            initAdFreeFlow();
            dataRequested = true;
            if (needReload) {
                onPageVisible();
            }
        }
        needReload = false;
        // The player listener and EventBus subscription are registered once per view;
        // onDestroyView undoes both.
        PurePlayManager.registerStateCallback(playerListener);
        lastAccountId = AccountManager.getInstance().getOpenId();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return backgroundView;
    }

    /**
     * Drops queued play retries before releasing, so a late PlayRunnable can't restart a released
     * player. The player instance under playerKey is removed, and the delayed loading runnable is
     * cancelled.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ThreadManager.getInstance().mainHandler.removeCallbacksAndMessages(handlerToken);
        player.releaseItem(currentPlayer);
        PurePlayManager.unregisterStateCallback(playerListener);
        PurePlayManager.removeInstance(playerKey);
        if (cashWidget != null) {
            cashWidget.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ThreadManager.getInstance().removeCallbacks(showLoadingRunnable);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (cashWidget != null) {
            cashWidget.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (cashWidget != null) {
            cashWidget.onStop();
        }
    }

    /**
     * The skin event is posted even when there is no view yet; in that case needReload defers the
     * rest to onCreateView. Data loads lazily here when it wasn't loaded in onCreateView.
     */
    @Override
    public void onPageVisible() {
        EventBus.getDefault().post(new BookshelfTabPresenter.SkinChangeEvent(false));
        if (backgroundView == null) {
            needReload = true;
            return;
        }
        needReload = false;
        super.onPageVisible();
        NovelReaderUtils.reportSimpleEvent("633|004|02|216");
        if (!loadDataImmediately && !dataRequested) {
            initAdFreeFlow();
            dataRequested = true;
        }

        AccountManager.getInstance().refreshLoginInfo();
        CashTaskManager.getInstance().refreshIfNewDay();
        player.onActivityResume();
        if (currentViewHolder instanceof AdViewHolder) {
            ((AdViewHolder) currentViewHolder).adPresenter.onResume();
        }
        // Clearing currentItem stops checkExpose from returning early, so the first visible item
        // is played again, using the saved progress when the ids match.
        currentItem = null;
        checkExposeCurrent();
        if (cashWidget != null) {
            cashWidget.onResume();
        }
        // If the account changed while away, the like state of every item is refreshed; this runs
        // only once the list is loaded.
        if (adapter != null && loadState == LOADED && !TextUtils.equals(lastAccountId, AccountManager.getInstance().getOpenId())) {
            SkitPayloads payloads = new SkitPayloads();
            payloads.refreshIsLike = true;
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), payloads);
        }
        // These are cleared only after the replay above has used the saved progress and the
        // favorChanged speed.
        favorChanged = false;
        detailOpened = false;
        savedSkitId = null;
        savedProgress = 0;
        player.setShared(false);
        // currentItem here is the item checkExposeCurrent just started; a video ad is paused right
        // away.
        if (currentItem != null && currentItem.adObject != null && currentItem.adObject.mTemplateBase.isVideoAd()) {
            player.pausePlayback();
        }
    }

    public final PurePlayStateListener playerListener = new PurePlayStateListener() {
        @Override
        public void onPlayProgress(VideoPlayState state, long position, long duration) {
            if (currentPlayer == null) {
                return;
            }
            if (currentPlayer != state) {
                if (TextUtils.equals(currentPlayer.videoId, state.videoId)) {
                    int progress = currentPlayer.progress = (int) position;
                    if (currentPlayer.maxPosition < position) {
                        currentPlayer.maxPosition = progress;
                    }
                }
                return;
            }

            playPosition = position;
            seekBar.setPlayProgress((int) position);

            // 播放短剧时，播放尾显示倒计时
            if (currentViewHolder instanceof SkitRecommendViewHolder && currentItem != null && currentItem.recommendBean != null) {
                // In the last five seconds the remaining time is rounded up. With a duration of
                // 60000 and a position of 56200, 3800 ms remain, which shows 4. A remaining 0 is
                // shown as 1.
                if (duration > 0 && duration - position <= 5 * 1000) {
                    // 播放剩余时长进入<=5秒状态
                    int bottomTime = (int) Math.ceil((duration - position) / 1000.0);
                    bottomTime = bottomTime == 0 ? 1 : bottomTime;
                    SkitRecommendBean bean = currentItem.recommendBean;
                    // On the last chapter the text announces the next drama and no chapter is
                    // preloaded.
                    if (bean.chapterCount == bean.firstVideo.order) {
                        ((SkitRecommendViewHolder) currentViewHolder).botCountDownTxt.setText(
                                SkinHelper.getFormattedString(R.string.skit_auto_play_next_skit, bottomTime));
                        return;
                    }
                    String bottom = SkinHelper.getFormattedString(R.string.skit_auto_play_next_chapter,
                            bottomTime, bean.firstVideo.order + 1);
                    CharSequence text = ((SkitRecommendViewHolder) currentViewHolder).botCountDownTxt.getText();
                    // The text changes about once per remaining second, and on each change the
                    // next chapter's info is requested. This happens only if that info isn't
                    // cached and no request under the same "chapter_" key is pending;
                    // RequestKeyClearCallback receives the key for clearing.
                    if (!TextUtils.equals(bottom, text != null ? text.toString() : null)) {
                        ((SkitRecommendViewHolder) currentViewHolder).botCountDownTxt.setText(bottom);
                        // 预加载下一集
                        SkitRecommendPresenter recommendPresenter = (SkitRecommendPresenter) presenter;
                        HuoshanSkitChapterInfo firstVideo = bean.firstVideo;
                        if (firstVideo.order != bean.chapterCount
                                && !TextUtils.isEmpty(firstVideo.nextChapterId)
                                && HuoshanSkitDataManager.getChapterInfo(bean.skitId, bean.firstVideo.nextChapterId) == null) {
                            String key = "chapter_" + bean.firstVideo.nextChapterId;
                            if (recommendPresenter.pendingRequests.contains(key)) {
                                VivoLog.debug("SKIT_SkitRecommendPresenter", "repeat like request");
                                return;
                            }
                            recommendPresenter.pendingRequests.add(key);
                            HuoshanSkitApi.requestChapterInfo(bean.skitId, bean.firstVideo.nextChapterId,
                                    bean.source, new RequestKeyClearCallback(recommendPresenter, key));
                        }
                    }
                    return;
                }
                // 播放剩余时长>5秒状态
                ((SkitRecommendViewHolder) currentViewHolder).botCountDownTxt.setText(SkinHelper.getString(R.string.skit_watch_all));
                return;
            }
            SkitData skitData = state.episode;
            if (skitData != null && skitData.adObject != null) {
                AdObject adObject = skitData.adObject;
                // Exposure is reported once per ad item, on the first progress report past 100 ms.
                // The monitor exposure is sent only when an ad holder is current and markReported
                // accepts the ad's unique key.
                if (!skitData.hasExposed && position > 100L) {
                    // 超过100ms则认定为曝光
                    IncentiveVideoReportUtils reportUtils = IncentiveVideoReportUtils.IncentiveVideoReportUtilsHolder.instance;
                    reportUtils.reportVideoExposure(adObject, skitData.adVideoModel, null, null);
                    if (currentViewHolder instanceof AdViewHolder && reportUtils.markReported(adObject.getAdUniqueKey())) {
                        adObject.reportMonitorExposed(activity, null);
                    }
                    // OCPC上报
                    NovelOCPCManager.getInstance().reportExpose(NovelOCPCManager.buildAdFromAdObject(-1, adObject));
                    currentItem.hasExposed = true;
                }
                // 上报播放进度(视频广告)
                AdReportUtils.reportAdPlayProgress(adObject, (int) (position * 100.0F / duration), state.position);
            }
        }

        @Override
        public void onPlayerPrepared(VideoPlayState state) {
            if (currentPlayer != null && currentPlayer == state && currentViewHolder != null && currentViewHolder.itemView.getParent() != null) {
                VivoLog.debug(TAG, "onVideoPlayStateChanged:" + state.selectIndex);
                if (currentItem != null && currentItem.recommendBean != null) {
                    if (isAnyDialogShowing()) {
                        replayCurrent();
                    } else if (currentItem.recommendBean.chapterCount == currentItem.recommendBean.firstVideo.order) {
                        if (!tryAutoPlayNext()) {
                            replayCurrent();
                        }
                    } else {
                        // 非短剧最后一集，进入详情页继续播放下一集
                        SkitRecommendBean recommendBean = currentItem.recommendBean;
                        SkitPlaybackData playbackData = new SkitPlaybackData();
                        playbackData.sourceType = 13;
                        playbackData.retryCount = 3;
                        playbackData.videoId = recommendBean.skitId;
                        playbackData.chapterId = recommendBean.source;
                        playbackData.skitBean = recommendBean;
                        playbackData.isAd = true;
                        playbackData.chapterIndex = recommendBean.firstVideo.order + 1;
                        playbackData.playSource = recommendBean.firstVideo.nextChapterId;
                        // 继承当前观看倍速
                        playbackData.playbackSpeed = playbackSpeed;
                        playbackData.position = 1;
                        // The auto-favor list is loaded lazily before it is checked. A drama not
                        // yet in it is added, and the playback data is flagged isFinished.
                        if (HuoshanSkitDataManager.autoFavorSkitIds == null) {
                            HuoshanSkitDataManager.initAutoFavorList();
                        }
                        if (!HuoshanSkitDataManager.autoFavorSkitIds.contains(playbackData.videoId)) {
                            // 自动把本剧加入追剧列表
                            HuoshanSkitDataManager.addAutoFavor(recommendBean.skitId);
                            playbackData.isFinished = true;
                        }
                        HuoshanSkitActivity.start(activity, playbackData);
                        detailOpened = true;
                        player.release();
                    }
                } else if (currentViewHolder instanceof AdViewHolder) {
                    AdViewHolder adHolder = (AdViewHolder) currentViewHolder;
                    adHolder.incentiveEndCard.setVisibility(View.VISIBLE);
                    adHolder.incentiveBottom.setVisibility(View.GONE);
                    adHolder.adPresenter.reset(false);
                }
            }
        }

        @Override
        public void onPlayerStateChanged(VideoPlayState state) {
            if (currentPlayer == null || currentPlayer != state || currentViewHolder == null || currentViewHolder.itemView.getParent() == null) {
                return;
            }
            int playState = state.selectIndex;
            VivoLog.debug(TAG, "onVideoPlayStateChanged:" + playState);
            SkitData item = currentItem;
            HuoshanSkitChapterInfo chapterInfo = null;
            if (item != null && item.recommendBean != null) {
                chapterInfo = item.recommendBean.firstVideo;
            }
            switch (playState) {
                // For selectIndex 2: the retry count resets, the cover hides, and the next drama's
                // video is preloaded when its detail is known. The seek bar gets the total length,
                // and the play start is reported. The one-time guide and the feed ad insertion
                // follow.
                case 2: {
                    if (item != null) {
                        item.retryCount = 0;
                    }
                    currentViewHolder.setCoverVisibility(View.GONE);
                    // 提前加载下一个剧的资源
                    SkitData nextItem = adapter.getItem(currentPosition + 1);
                    if (nextItem != null && nextItem.recommendBean != null) {
                        HuoshanSkitChapterInfo nextChapter = nextItem.recommendBean.firstVideo;
                        if (nextChapter != null && nextChapter.videoDetail != null) {
                            PurePlayManager.preloadVideo(SkitHelper.buildSkitPlayParams(nextChapter,
                                    nextItem.recommendBean.source));
                        }
                    }
                    SkitData episode = state.episode;
                    seekBar.setPlayData(state.totalLength, currentPlayer.playType != 0,
                            new RecommendSeekListener(SkitRecommendFragment.this));
                    if (episode != null && episode.recommendBean != null && episode.recommendBean.firstVideo != null) {
                        HuoshanSkitChapterInfo info = episode.recommendBean.firstVideo;
                        ReportEventBean reportEventBean = new ReportEventBean().setCategoryName("other")
                                .setChapterId(info.chapterId)
                                .setGroupId(episode.recommendBean.skitId)
                                .setOrder(info.order)
                                .setVideoDuration(state.totalLength)
                                .setIsPaid(state.isPaid);
                        HuoshanSkitApi.reportPlayStart(null, 13, 3,
                                info.chapterId, episode.recommendBean.source, episode.recommendBean.skitId, info.order, listSource,
                                reportEventBean, switchedVideo, 0);
                    }
                    // The persisted flag is read only until it is found true. The guide stub is
                    // inflated at most once, because both the field and the stored flag are set
                    // right after. They are set even when the animation preconditions fail.
                    if (!guideShown) {
                        SpStore sp = SkitSpHolder.sp;
                        guideShown = sp.getBoolean(SKIT_TAB_GUIDE_LEFT_SCROLL, false);
                        if (!guideShown) {
                            ImageView fullScreenGuideCover = backgroundView.findViewById(R.id.guide_left_scroll_img);
                            View guideLeftScrollContainer = ((ViewStub) backgroundView.findViewById(R.id.skit_guide_left_scroll_stub))
                                    .inflate();
                            TextView guideLeftScrollTxt = guideLeftScrollContainer.findViewById(R.id.left_scroll_txt);
                            VivoFontHelper.applyFont(guideLeftScrollTxt, 65, Typeface.DEFAULT);
                            BrowserLottieAnimationView guideLeftScrollLottie = guideLeftScrollContainer.findViewById(R.id.left_scroll_lottie);
                            PureCallback purePlayer = player.playerWrapper;
                            PurePlayControlView controlView;
                            PlayerView playerView;
                            if (purePlayer != null && (controlView = ((PureSmallPlayerHelper) purePlayer).smallView) != null) {
                                playerView = controlView.getPlayerView();
                            } else {
                                playerView = null;
                            }
                            SkitScrollAnimator animator = new SkitScrollAnimator(activity, contentLayout,
                                    guideLeftScrollContainer, guideLeftScrollLottie, guideLeftScrollTxt,
                                    fullScreenGuideCover, playerView);
                            if (animator.guideView != null && animator.guideText != null
                                    && animator.lottieView != null && !animator.cancelled && animator.playerView != null) {
                                // Timeline: the guide fades in over 400 ms, ScrollGuideRunnable
                                // starts at 100 ms, and HideGuideRunnable runs at 2700 ms.
                                animator.fadeInterpolator = PathInterpolatorCompat.create(0.66F, 0.0F, 0.34F, 1.0F);
                                animator.scrollInterpolator = PathInterpolatorCompat.create(0.25F, 0.06F, 0.25F, 1.0F);
                                animator.guideText.setAlpha(0.0F);
                                animator.guideView.setAlpha(0.0F);
                                animator.guideView.setVisibility(View.VISIBLE);
                                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(animator.guideView, "alpha",
                                        new float[]{0.0F, 1.0F});
                                fadeIn.setDuration(400L);
                                fadeIn.setInterpolator(animator.fadeInterpolator);
                                fadeIn.start();
                                animator.guideView.postDelayed(new ScrollGuideRunnable(animator), 100L);
                                new Handler().postDelayed(new HideGuideRunnable(animator), 2700L);
                            }
                            // Touching the guide container lets SelfRemovingTouchListener take it
                            // down before the timed hide.
                            guideLeftScrollContainer.setOnTouchListener(new SelfRemovingTouchListener(animator, guideLeftScrollContainer));
                            guideShown = true;
                            sp.putBoolean(SKIT_TAB_GUIDE_LEFT_SCROLL, true);
                        }
                    }

                    // 处理信息流广告
                    SkitImmersiveConfig config = immersiveConfig;
                    if (config == null) {
                        HuoshanAdManager manager = HuoshanAdManager.AdManagerHolder.INSTANCE;
                        config = manager.getConfig().skitBottomTabVO;
                        // A config read before the ad manager is initialized is not cached, so it
                        // is read again on the next play start.
                        if (manager.initialized) {
                            immersiveConfig = config;
                        }
                    }
                    int adIndex = calculateAdIndex(config);
                    if (adIndex >= 0) {
                        // 确保adIndex在合理范围内
                        adIndex = Math.max(adIndex, currentPosition + 1);
                        adIndex = Math.min(adIndex, adapter.getItemCount());

                        HuoshanAdManager adManager = HuoshanAdManager.AdManagerHolder.INSTANCE;
                        ConcurrentLinkedQueue<AdObject> adQueue = adManager.recommendAdQueue;
                        AdObject adObject;
                        // 跳过缓存超过3小时的广告
                        for (adObject = adQueue.poll(); adObject != null
                                && Math.abs(adObject.adTimestamp - System.currentTimeMillis()) >= 10800000L; adObject = adQueue.poll()) {
                        }
                        VivoLog.debug("SKIT_HuoshanAdManager", "preRequestSkitRecommendAd");
                        adManager.preRequestAd(2, null);

                        if (adObject != null) {
                            SkitData adSkitData = new SkitData(adObject);
                            adapter.insertItem(adIndex, adSkitData);
                            // Recording the index lets calculateAdIndex space the next ad from
                            // this one.
                            adPositions.add(adIndex);
                        }
                    }
                    break;
                }
                case 3:
                    // For selectIndex 3 the cover, play icon and screenshot are hidden. For a
                    // drama the cash widget is released. If the widget then reports it is playing,
                    // the player and seek bar are paused and playPending is set. An ad holder only
                    // does the pause check.
                    pausedPlayer = state;
                    if (currentViewHolder != null) {
                        currentViewHolder.setCoverVisibility(View.GONE);
                        currentViewHolder.playIcon.setVisibility(View.GONE);
                        currentViewHolder.setScreenshot(null);
                    }
                    if (currentViewHolder instanceof SkitRecommendViewHolder) {
                        if (cashWidget != null) {
                            cashWidget.release();
                            if (cashWidget.isPlaying()) {
                                player.pauseIfPlaying(pausedPlayer);
                                seekBar.onPlayPaused();
                                playPending = true;
                            }
                        }
                    } else if (currentViewHolder instanceof AdViewHolder) {
                        if (cashWidget != null && cashWidget.isPlaying()) {
                            player.pauseIfPlaying(pausedPlayer);
                            playPending = true;
                        }
                    }
                    break;
                case 4:
                    // The play icon is not shown while the player is in the background.
                    if (currentViewHolder != null && !player.inBackground) {
                        currentViewHolder.playIcon.setVisibility(View.VISIBLE);
                    }
                    if (currentViewHolder instanceof SkitRecommendViewHolder) {
                        if (cashWidget != null) {
                            cashWidget.togglePlay();
                        }
                    }
                    break;
                case 6: {
                    // For selectIndex 6 with a non-zero duration on a drama, the watched time goes
                    // to the tips counter, SkitTimeManager, the cash widget, the play-end report
                    // and the history.
                    if (state == pausedPlayer) {
                        pausedPlayer = null;
                    }
                    SkitData video = state.episode;
                    if (video != null && video.recommendBean != null && video.recommendBean.firstVideo != null) {
                        VivoLog.debug("watched", "release chapterId: " + video.recommendBean.firstVideo.chapterId);
                        SkitRecommendBean recommendBean = video.recommendBean;
                        HuoshanSkitChapterInfo info = recommendBean.firstVideo;
                        int duration = (int) state.duration;
                        if (duration != 0) {
                            // 短时观看累计达到次数后展示提示
                            if (((RecommendTipsCallback) tabCallback).shouldShowTips()) {
                                if (duration < TIPS_MIN_DISTANCE_PLAY) {
                                    if (++shortWatchCount >= TIP_PLAY_LIMIT_TIMES) {
                                        ThreadManager.getInstance().postToMainThread(new ShowSearchTipsRunnable(SkitRecommendFragment.this));
                                    }
                                } else {
                                    shortWatchCount = 0;
                                }
                            }
                            // progressDuration adds this session's duration to the state's
                            // baseDuration.
                            int progressDuration = state.baseDuration + duration;
                            int percent = state.getProgressPercent();
                            int startProgress = state.startPosition;
                            int startPercent = state.getBufferedPercent();
                            SkitTimeManager timeManager = SkitTimeManager.SkitTimeManagerHolder.instance;
                            timeManager.updateRealPlayDuration(info.chapterId, duration);
                            // The time manager's current chapter is cleared only when it is this
                            // chapter, so tracking that has already moved on is kept.
                            if (TextUtils.equals(info.chapterId, timeManager.currentChapterId)) {
                                timeManager.currentChapterId = null;
                                timeManager.currentRealPlayDuration = 0;
                            }
                            if (cashWidget != null) {
                                cashWidget.togglePlay();
                            }
                            ReportEventBean reportEventBean = new ReportEventBean().setCategoryName("other")
                                    .setChapterId(info.chapterId)
                                    .setDuration(duration)
                                    .setGroupId(recommendBean.skitId)
                                    .setOrder(info.order)
                                    .setPercent(percent)
                                    .setProgressDuration(progressDuration)
                                    .setStartPercent(startPercent)
                                    .setStartProgressDuration(startProgress)
                                    .setIsPaid(state.isPaid)
                                    .setVideoDuration(state.totalLength);
                            HuoshanSkitApi.reportPlayEnd(null, 13, 3,
                                    info.chapterId, recommendBean.source, duration, recommendBean.skitId,
                                    info.order, percent, progressDuration, startPercent,
                                    startProgress, listSource, reportEventBean, switchedVideo, 0);
                            updateHistory(duration);
                        }
                    }
                    break;
                }
                case 101:
                    // For selectIndex 101 the error is shown and the chapter's video detail is
                    // dropped. mState 1 makes later binds show the error instead of playing, and
                    // the countdown starts.
                    if (currentViewHolder instanceof SkitRecommendViewHolder) {
                        if (cashWidget != null) {
                            cashWidget.togglePlay();
                        }
                        ((SkitRecommendViewHolder) currentViewHolder).showPlayError();
                    }
                    if (currentItem != null && currentItem.recommendBean != null) {
                        if (chapterInfo != null) {
                            chapterInfo.videoDetail = null;
                        }
                        currentItem.recommendBean.mState = 1;
                    }
                    startCountdown();
                    break;
                case 102:
                    if (currentViewHolder instanceof SkitRecommendViewHolder) {
                        if (cashWidget != null) {
                            cashWidget.togglePlay();
                        }
                    }
                    // For selectIndex 102 the video detail is fetched again up to three times per
                    // item: retry counts 0, 1 and 2 refetch, and 3 shows the error and sets mState
                    // 1. A selectIndex 2 report resets the count.
                    if (chapterInfo != null) {
                        SkitData playingItem = currentItem;
                        int errorCount = playingItem.retryCount;
                        if (errorCount >= 3) {
                            if (currentViewHolder instanceof SkitRecommendViewHolder) {
                                ((SkitRecommendViewHolder) currentViewHolder).showPlayError();
                            }
                            currentItem.recommendBean.mState = 1;
                        } else {
                            // 重新请求视频信息
                            playingItem.retryCount = errorCount + 1;
                            chapterInfo.videoDetail = null;
                            SkitRecommendBean bean = playingItem.recommendBean;
                            // mState 3 keeps playVideoAt from playing or showing an error until
                            // the new detail arrives. The "video_" key stops a second fetch for
                            // the same video while one is pending.
                            bean.mState = 3;
                            int position = currentPosition;
                            SkitRecommendPresenter recommendPresenter = (SkitRecommendPresenter) presenter;
                            if (bean.firstVideo.videoDetail == null) {
                                String key = "video_" + bean.firstVideo.videoId;
                                if (!recommendPresenter.pendingRequests.contains(key)) {
                                    recommendPresenter.pendingRequests.add(key);
                                    ThreadManager.getInstance().runOnBackground(
                                            new FetchVideoDetailRunnable(recommendPresenter, bean, key, position));
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * 计算广告插入位置，返回-1则不插入广告
         * @param immersiveConfig 沉浸式配置
         * @return 广告位置
         */
        private int calculateAdIndex(SkitImmersiveConfig immersiveConfig) {
            int index = -1;
            if (immersiveConfig != null && !com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(immersiveConfig.advConfigs)
                    && immersiveConfig.advStartPoint < adapter.getItemCount()) {
                if (!com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(adPositions)) {
                    int lastAdPosition = adPositions.get(adPositions.size() - 1);
                    // 最后一条广告已划过时，按间隔计算下一条广告位置
                    if (lastAdPosition < currentPosition
                            && immersiveConfig.advInterval + lastAdPosition < adapter.getItemCount()) {
                        index = lastAdPosition + immersiveConfig.advInterval + 1;
                    }
                } else {
                    index = immersiveConfig.advStartPoint;
                }
            }
            return index;
        }
    };

    /**
     * Created with the fragment, so the adapter can be given a listener before the views exist.
     */
    public final SkitRecommendAdapter.RecommendListener adapterListener = new SkitRecommendCallback(this);

    /**
     * Forces the current item to restart even when the player reports it as already playing.
     */
    public void replayCurrent() {
        tryPlayVideo(currentPosition, currentItem, true);
    }

    /**
     * 打开短剧专用详情页
     * @param bean 短剧数据
     */
    public final void openSkitDetail(SkitRecommendBean bean) {
        // Opens the detail page at the same chapter, autoplaying with the current speed. Marking
        // the player shared makes onDestroyPage keep it, and onPageVisible later unshares it.
        SkitPlaybackData playbackData = new SkitPlaybackData();
        playbackData.sourceType = 13;
        playbackData.retryCount = 3;
        playbackData.videoId = bean.skitId;
        playbackData.chapterId = bean.source;
        playbackData.skitBean = bean;
        HuoshanSkitChapterInfo firstVideo = bean.firstVideo;
        playbackData.chapterInfo = firstVideo;
        playbackData.isAd = true;
        playbackData.chapterIndex = firstVideo.order;
        playbackData.playSource = firstVideo.chapterId;
        // Only a state that selectIndex 3 recorded passes its progress as the resume point.
        if (pausedPlayer != null) {
            playbackData.lastIndex = pausedPlayer.progress;
        }
        playbackData.autoPlay = true;
        playbackData.playbackSpeed = playbackSpeed;
        player.setShared(true);
        HuoshanSkitActivity.start(activity, playbackData);
        detailOpened = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSkitPlayInfoUpDateEvent(SkitPlayParams event) {
        // Accepted only while the detail page opened from here is active. The favor count, favor
        // flag and chapter come back from it, and the current holder refreshes. favorChanged keeps
        // the returned speed for the next playback. The player is released so onPageVisible
        // replays with the new chapter.
        if (!detailOpened || event.chapterInfo == null || currentItem == null) {
            return;
        }
        SkitRecommendBean bean = currentItem.recommendBean;
        bean.collectNum = event.skitBean.collectNum;
        bean.mIsFavor = event.flag;
        bean.firstVideo = event.chapterInfo;
        SkitPayloads payloads = new SkitPayloads();
        payloads.refreshSkitBeanInfo = true;
        adapter.notifyItemChanged(currentPosition, payloads);
        favorChanged = true;
        playbackSpeed = ((PureSmallPlayerHelper) event.options).getSpeed();
        player.release();
    }

    public void closeCurrentAd() {
        VivoLog.debug(TAG, "onCloseCurAd");
        // After the ad is removed, the next item takes its index. Scrolling to the same position
        // and posting the exposure check after layout make that item play.
        adapter.removeItem(currentPosition);
        adapter.notifyItemRemoved(currentPosition);
        recyclerView.scrollBy(0, 0);
        recyclerView.scrollToPosition(currentPosition);
        ThreadManager.getInstance().postToMainThread(this::checkExposeCurrent);
    }

    /** Hands ResetOnDismissListener the fragment whose share-dialog flag it clears. */
    public static class OnDismissHolder {
        public SkitRecommendFragment fragment;
    }

    /**
     * The fragment as the recommend adapter's listener; the view holders reach the fragment
     * through it.
     */
    public static class SkitRecommendCallback implements SkitRecommendAdapter.RecommendListener {
        public final SkitRecommendFragment fragment;

        /**
         * The adapter listener keeps this reference to call back into the fragment.
         */
        public SkitRecommendCallback(SkitRecommendFragment fragment) {
            this.fragment = fragment;
        }
    }
}
