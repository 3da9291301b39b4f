/*
 * Paged reader presenter that loads chapter pages through BookPageModel and rewrites each page
 * list before display. Each load path first attaches any cached head ad for the target chapter
 * position. It then replaces currentPageList, nextPageList or prevPageList with a
 * CopyOnWriteArrayList copy of the result. The callbacks for the current, next and previous
 * chapter drop a result whose chapter order no longer matches the expected position. Lists for the
 * current chapter then pass through onPreparePages, attachChapterComment, onAddExtraPages and the
 * page ad manager, in that order. Reading-time ticks and task progress both post gold values to
 * ReaderTopViewManager, and lifecycle calls pause, resume and report the timers.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.novel.reader.model.local.ReaderLocalConfig;

import com.vivo.vreader.novel.reader.model.StoreBookModel;

import com.vivo.vreader.novel.reader.model.local.ReaderSettings;

import com.vivo.vreader.novel.reader.presenter.ad.AnnouncePagePresenter;

import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;

import com.vivo.ad.adsdk.utils.AdSdkUtils;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.JsonUtils;
import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.android.tools.r8.a_2;
import com.vivo.android.base.log.Logger;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.utils.DownloadUtils;
import com.vivo.vreader.common.utils.TimeRecorder;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.ArticleTailConfigHelper;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.bean.ArticleTailSourceConfig;
import com.vivo.vreader.novel.bean.IntValueRecordTimeSpBean;
import com.vivo.vreader.novel.bean.ReaderSwitchConfig;
import com.vivo.vreader.novel.bookshelf.BookshelfReaderActivityManager;
import com.vivo.vreader.novel.bookshelf.activity.NovelJumpUtils;
import com.vivo.vreader.novel.bookshelf.dialog.WeexDailyDialog;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.ReadingTimeManager;
import com.vivo.vreader.novel.cashtask.bean.CashTask;
import com.vivo.vreader.novel.cashtask.listener.OnTaskProgressListener;
import com.vivo.vreader.novel.cashtask.listener.OnTaskActionListener;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.cashtask.utils.ReadingTimeRecorder;
import com.vivo.vreader.novel.comment.model.ChapterCommentCacheModel;
import com.vivo.vreader.novel.comment.model.ChapterCommentCacheListener;
import com.vivo.vreader.novel.comment.model.bean.response.QueryChapterCommentBean;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;
import com.vivo.vreader.novel.comment.util.QueryChapterCommentTask;
import com.vivo.vreader.novel.importText.FileSortUtil.BookTypeUtils;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.listen.manager.ListenManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.activity.ReaderActivity;
import com.vivo.vreader.novel.reader.ad.PageAdManager;
import com.vivo.vreader.novel.reader.ad.model.AdReportHelper;
import com.vivo.vreader.novel.reader.ad.model.AdCallbacks;
import com.vivo.vreader.novel.reader.ad.model.AnnounceAdModel;
import com.vivo.vreader.novel.reader.animation.ScrollAnimation;
import com.vivo.vreader.novel.reader.model.ReaderBookItem;
import com.vivo.vreader.novel.reader.model.ChapterRecommendModel;
import com.vivo.vreader.novel.reader.model.BookPageModel;
import com.vivo.vreader.novel.reader.model.ReaderListeners;
import com.vivo.vreader.novel.reader.model.ChapterCommentCallback;
import com.vivo.vreader.novel.reader.model.ChapterBookItem;
import com.vivo.vreader.novel.reader.model.ReaderModelRegistry;
import com.vivo.vreader.novel.reader.model.bean.BookInfoBean;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;
import com.vivo.vreader.novel.reader.model.request.ChapterCommentRequest;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.page.GeneralPagePainter;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.reader.page.PageType;
import com.vivo.vreader.novel.reader.page.PageLayer;
import com.vivo.vreader.novel.reader.presenter.ad.ReaderAdPresenter;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderControlPresenter;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;
import com.vivo.vreader.novel.reader.ui.view.ReaderTopView;
import com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl;
import com.vivo.vreader.novel.reader.utils.ReaderTopViewManager;
import com.vivo.vreader.novel.reader.utils.TopViewCoinTask;
import com.vivo.vreader.novel.reader.utils.TopViewRefreshTask;
import com.vivo.vreader.novel.reader.utils.TopViewCircleTask;
import com.vivo.vreader.novel.comment.view.fragment.NovelCommentDialogFragment;
import com.vivo.vreader.common.utils.CollectionUtils;
import com.vivo.vreader.novel.utils.ReaderAdSwitch;
import com.vivo.vreader.novel.vote.BookVoteModel;
import com.vivo.vreader.novel.vote.IntPair;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged-reader presenter for ChapterBookItem books. Besides page layout it drives the reading-gold
 * display, the chapter-end vote page, the announcement page, article-tail pages and a page-ad
 * cache keyed by chapter position as a string. The constructor registers it with EventBus and
 * ReadingTimeManager, and onDestroy removes both.
 */
public class ReaderPagePresenter extends ReaderPageOrderBasePresenter {
    /**
     * Set to true by every setNavigationTimer call, whether or not an announcement page was
     * inserted, so the pass runs once per chapter. onPageReady clears it to allow a new pass, and
     * isPagesReady answers false while it is set.
     */
    public boolean announceAdded;
    /** Set once the current chapter's pages are shown (ChapterLoadTask); cleared on a new book. */
    public boolean chapterLoaded;
    /** Turns the reading-stay report off; it is on unless a subclass sets this. */
    public boolean reportDisabled;
    /**
     * Set by onAnnouncementReady and read by setNavigationTimer to decide whether the ad can be
     * taken into the new page. onPageReady clears it before requesting a new ad.
     */
    public boolean announceAdReady;
    /**
     * Created lazily in updateChapterUi. Its read timer and stay timer are started, paused,
     * resumed and stopped by the lifecycle methods. It is null until created and again after
     * releaseReportHelper.
     */
    public ReaderByteDanceDataReportHelper reportHelper;
    /**
     * A non-null getRequestParams enables the report helper. When this is a NovelReaderPresenter,
     * saveProgress closes its comment dialog.
     */
    public final ChapterCommentRequest dataSource;
    /**
     * Set by setPageConfig or bindReaderModel. Most methods read it directly, so it must be set
     * before any load, report or reading-time callback.
     */
    public ChapterBookItem model2;
    /**
     * Always the BookPageModel built in the constructor, which is why the load methods cast it.
     */
    public final ReaderListeners bookModel;
    /**
     * Created only when the comment switch preference is on. It stays null otherwise, and
     * requestChapterComments then sends no comment requests.
     */
    public ChapterCommentCacheModel chapterCommentModel;
    /**
     * Milliseconds read while logged in, summed by onReadingDuration. It is only ever added to. It
     * is compared with the timed task's required minutes and sent as duration in
     * reportStayDuration.
     */
    public long stayDuration;
    /**
     * System time of the last accepted saveProgress call. Taps less than one second after it are
     * ignored.
     */
    public long lastGoldClickTime;
    /**
     * Opened by saveProgress. It follows the presenter's lifecycle: paused, resumed, reskinned,
     * closed and released.
     */
    public WeexDailyDialog goldDialog;
    /**
     * While true, cashTaskListener ignores progress, and the gold shown comes from
     * timeRecorderListener's own timed-task arithmetic.
     */
    public boolean taskPaused;
    /**
     * Receives reading-time ticks from readingTimeRecorder and turns them into the gold number
     * shown on the top view.
     */
    public final ReadingTimeRecorder.ReadingTimeListener timeRecorderListener = new ReadingTimeRecorder.ReadingTimeListener() {
        @Override
        public String getBookId() {
            return ReaderPagePresenter.this.model2.bookId;
        }

        @Override
        public void onReadingDuration(long j) {
            // Logged out, gold is only displayed. The method returns before stayDuration or the
            // shared daily duration are touched.
            boolean isLogin = CashTaskManager.getInstance().isLoggedIn();
            float halfMinPercent = 0.0f;
            if (!isLogin) {
                if (ReaderPagePresenter.this.model2.fromPage == 13 && ReadingTimeManager.getInstance().isTimerTaskIncomplete()) {
                    ReaderPagePresenter.this.taskPaused = true;
                    CashTask cashTask = ReadingTimeManager.getInstance().currentTask;
                    int goldNum;
                    // The task gold is split into half-minute shares, that is required minutes × 2
                    // parts. A zero duration shows the whole amount and avoids a division by zero.
                    // Example: 60 gold over 5 minutes gives 60 / 10 = 6 (integer division).
                    if (cashTask.getRequiredDuration() == 0) {
                        goldNum = cashTask.getGoldNum();
                    } else {
                        goldNum = cashTask.getGoldNum() / (cashTask.getRequiredDuration() * 2);
                    }
                    ReaderPagePresenter.this.postReadingGold(goldNum, goldNum, 0.0f, false);
                } else {
                    ReaderPagePresenter readerPagePresenter = ReaderPagePresenter.this;
                    int c = ReadingTimeManager.getInstance().getCurrentGoldNum();
                    readerPagePresenter.postReadingGold(c, c, 0.0f, false);
                }
                return;
            }
            // From here on the user is logged in and the tick counts toward stayDuration.
            ReaderPagePresenter.this.stayDuration += j;
            Logger.d("NOVEL_ReaderPagePresenter",
                    a_2.newStringBuilder("reportStayDuration:").append(ReaderPagePresenter.this.stayDuration).toString());
            if (ReaderPagePresenter.this.model2.fromPage == 13 && ReadingTimeManager.getInstance().isTimerTaskIncomplete()) {
                ReaderPagePresenter.this.taskPaused = true;
                CashTask cashTask2 = ReadingTimeManager.getInstance().currentTask;
                // Required minutes in milliseconds. Once stayed reaches it the task counts as
                // done, taskPaused is cleared and cashTaskListener takes over the display.
                long requiredDuration = cashTask2.getRequiredDuration() * 60000L;
                ReaderPagePresenter readerPagePresenter = ReaderPagePresenter.this;
                long stayed = readerPagePresenter.stayDuration;
                if (stayed >= requiredDuration) {
                    readerPagePresenter.taskPaused = false;
                } else {
                    float stayedFloat = stayed * 1.0f;
                    float percent = stayedFloat / requiredDuration;
                    // halfMinPercent is how full the current 30-second slot is, from 0 to 1. An
                    // exact multiple of 30000 ms, or a zero requirement, counts as a full slot
                    // (1.0). Example: 75000 ms leaves 15000, giving 0.5.
                    if (requiredDuration != 0L) {
                        if (stayedFloat != 0.0f) {
                            // progress inside the current half minute
                            float remainder = stayedFloat % 30000.0f;
                            if (remainder != 0.0f) {
                                halfMinPercent = remainder / 30000.0f;
                            } else {
                                halfMinPercent = 1.0f;
                            }
                        }
                    } else {
                        halfMinPercent = 1.0f;
                    }
                    double goldNum2 = cashTask2.getRequiredDuration() == 0 ? cashTask2.getGoldNum()
                            : (double) cashTask2.getGoldNum() / cashTask2.getRequiredDuration() / 2.0;
                    // completeTimes is the number of finished half-minute slots, and the gold
                    // shown includes the slot in progress. Example: 60 gold over 5 minutes, stayed
                    // 75000 of 300000 ms. percent is 0.25, completeTimes is (int)(0.25 × 10) = 2,
                    // and gold is (2 + 1) × 6.0 = 18.
                    int completeTimes = (int) (percent * (cashTask2.getRequiredDuration() * 2));
                    ReaderPagePresenter readerPagePresenter2 = ReaderPagePresenter.this;
                    int gold = (int) ((completeTimes + 1) * goldNum2);
                    readerPagePresenter2.postReadingGold(gold, gold, halfMinPercent, false);
                }
            } else {
                // When no timed task is running, cashTaskListener drives the display again.
                ReaderPagePresenter.this.taskPaused = false;
            }
            // Every logged-in tick, including those handled above, is added to
            // ReadingTimeManager's duration for this book.
            ReadingTimeManager.getInstance().increaseDuration(j, ReaderPagePresenter.this.model2.bookId);
        }
    };
    public final ReadingTimeRecorder readingTimeRecorder = new ReadingTimeRecorder(this.timeRecorderListener);
    /**
     * Added to ReadingTimeManager.durationListeners in the constructor and removed in onDestroy.
     * It turns task progress into the gold number shown on the top view.
     */
    public final OnTaskProgressListener cashTaskListener = new OnTaskProgressListener() {
        // The completed-gold value from the previous call. The completion animation plays only
        // when this value changes.
        public int lastCompleteGold = 0;

        @Override
        public void onTaskClick(CashTask info) {
            Logger.i("NOVEL_ReaderPagePresenter",
                    a_2.newStringBuilder("onDailyTaskComplete, task:").append(info.getTaskTitle()).toString());
        }

        @Override
        public void onTaskProgress(CashTask info, float percent, float progress, int completeGoldNum,
                int completeTimes, boolean needAdd) {
            Logger.d("NOVEL_ReaderPagePresenter",
                    a_2.newStringBuilder("onReadingProgress, task:").append(info.getTaskTitle()).append(", percent:").append(percent)
                    .toString());
            // While timeRecorderListener is computing a timed task itself, this listener's
            // progress would overwrite that display, so it is skipped.
            if (ReaderPagePresenter.this.taskPaused) {
                return;
            }
            // remainTimes counts the half-minute slots still open, and goldNum is the share of
            // each. No open slots gives 0. A zero duration gives the whole amount, which avoids
            // dividing by zero.
            int remainTimes = info.getRequiredDuration() * 2 - completeTimes;
            double goldNum;
            if (remainTimes == 0) {
                goldNum = 0.0;
            } else if (info.getRequiredDuration() == 0) {
                goldNum = info.getGoldNum();
            } else {
                goldNum = (double) info.getGoldNum() / remainTimes;
            }
            // Slots in progress are rounded up, so a started slot already counts. Example: 40
            // gold, 8 open slots (5.0 each), percent 0.3, completeGoldNum 20. ceil(2.4) is 3, so
            // gold is 15 + 20 = 35.
            int ceil = (int) Math.ceil(remainTimes * percent);
            int gold = (int) (ceil * goldNum) + completeGoldNum;
            Logger.d("NOVEL_ReaderPagePresenter", "goldNum:" + goldNum + " percent:" + percent
                        + " currentTaskHalfMinCompleteTimes:" + ceil + " completeGoldNum:" + completeGoldNum
                        + " halfMinPercent:" + progress);
            // When the tip is enabled and the completed gold changes to a new positive value, the
            // circle animation runs on the main thread, and only the completed amount is shown
            // instead of the running estimate.
            if (ReaderLocalConfig.getInstance().isGoldTipEnabled() && completeGoldNum != lastCompleteGold
                    && completeGoldNum > 0) {
                ReaderTopViewManager topViewManager = ReaderTopViewManager.getInstance();
                Logger.d("ReaderTopViewManager", "onTaskComplete:" + completeGoldNum);
                ThreadManager.getInstance().runOnMainThread(new TopViewCircleTask(topViewManager, completeGoldNum));
                gold = completeGoldNum;
            }
            ReaderPagePresenter.this.postReadingGold(gold, completeGoldNum, progress, needAdd);
            lastCompleteGold = completeGoldNum;
        }
    };

    public interface ReaderPageListener {
    }

    /**
     * Hands PageRefreshRunnable the presenter whose announcement ad has become ready.
     */
    public static class AnnouncementHolder {
        public final ReaderPagePresenter presenter;

        public AnnouncementHolder(ReaderPagePresenter presenter) {
            this.presenter = presenter;
        }
    }

    /**
     * Builds the BookPageModel over the page layer. It attaches a comment cache only when the
     * comment preference is on. It registers for EventBus events and task progress, checking first
     * so neither registration is added twice. onDestroy undoes both registrations.
     */
    public ReaderPagePresenter(View view, ReaderControlPresenter iView, PageLayer pageView, ReaderSwitchConfig config,
            ChapterCommentRequest dataSource2) {
        super(view, iView, pageView, 1, config);
        bookModel = new BookPageModel(this.pageLayer, dataSource2);
        dataSource = dataSource2;
        if (BookshelfSp.SP.getBoolean("key_comment_switch", false)) {
            chapterCommentModel = new ChapterCommentCacheModel();
            ((BookPageModel) bookModel).commentModel = chapterCommentModel;
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ReadingTimeManager registerListener = ReadingTimeManager.getInstance();
        if (!registerListener.durationListeners.contains(this.cashTaskListener)) {
            registerListener.durationListeners.add(this.cashTaskListener);
        }
    }

    /**
     * Items that are not ChapterBookItem are ignored and model2 keeps its previous value.
     */
    @Override
    public void setPageConfig(ReaderBookItem pageConfig) {
        if (pageConfig instanceof ChapterBookItem) {
            this.model2 = (ChapterBookItem) pageConfig;
        }
    }

    /**
     * Reloads the chapter at currentChapterPos. The cached ad stored under that position string is
     * attached as its head ad first. ChapterLoadCallback then checks the chapter order and posts
     * ChapterLoadTask. Nothing is loaded when there is no chapter at the position.
     */
    @Override
    public void restartChapterLoad(boolean isRefresh) {
        TextChapter curChapterPage = getChapter(this.currentChapterPos);
        if (curChapterPage == null) {
            return;
        }
        AdItem cacheAdObject = this.adItemCache.get(String.valueOf(this.currentChapterPos));
        this.pageAdManager.addHeadAd(curChapterPage, cacheAdObject);
        ReaderListeners model = this.bookModel;
        String bookId = this.model2.bookId;
        PageAdManager manager = this.pageAdManager;
        ChapterLoadCallback callback = new ChapterLoadCallback(this, isRefresh, curChapterPage);
        ((BookPageModel) model).loadPage(bookId, curChapterPage, manager, callback);
    }

    /**
     * Rebuilds the current chapter so an announcement page can be inserted when the reader comes
     * back. It runs only if the back-reader switch is 1, the announcement ad may be shown, and no
     * visible page is an ad, announcement, intro, loading, off-shelf or recommend page.
     */
    @Override
    public void onPageReady() {
        // The preference is read only while the static value is null. Later calls reuse the stored
        // value until something resets it.
        if (ReaderAdSwitch.backReaderShowAd == null) {
            ReaderAdSwitch.backReaderShowAd = ReaderConfigPrefs.readerConfigPref.getInt("key_back_reader_show_ad_switch", 0);
        }
        if (ReaderAdSwitch.backReaderShowAd.intValue() != 1) {
            return;
        }
        TextChapter curChapter = getPageFactory();
        if (!NovelReaderUtils.canShowAnnounceAd(this.context, curChapter, this.model2)) {
            return;
        }
        TextPage[] pages = getVisiblePages();
        if (com.qiniu.droid.qcrash.QCrashUtils.isArrayEmpty(pages)) {
            return;
        }
        for (TextPage page : pages) {
            if (page.containsAnyType(PageType.PAGE_AD, PageType.PAGE_ANNOUNCEMENT,
                    PageType.PAGE_INTRO, PageType.PAGE_LOADING, PageType.CHAPTER_OFF_SHELF,
                    PageType.PAGE_RECOMMEND_BOOK)) {
                return;
            }
        }
        // The pages are laid out again from the chapter text alone. The chapter's cached pages and
        // tail resource are cleared so stale extras are not reused. An empty result leaves
        // everything unchanged.
        List<TextPage> chapterPages = ((GeneralPagePainter) this.pageLayer).generatePages(curChapter);
        if (!CollectionUtils.isEmpty(chapterPages)) {
            curChapter.pageCount = chapterPages.size();
            this.currentPageList = new CopyOnWriteArrayList<>(chapterPages);
            curChapter.cachedPages.clear();
            curChapter.tailResource = null;
            // When two pages of one chapter are visible and the second is current, the first
            // becomes current, so the lookup below starts from the earlier page's offset.
            if (pages.length > 1 && this.currentPage == pages[1] && pages[0].chapter == pages[1].chapter) {
                this.currentPage = pages[0];
            }
            loadPagesFromChapter(curChapter, this.currentPageList, true);
            // The old currentPage belongs to the discarded list, so the page at its start word
            // offset is looked up in the new list.
            this.currentPage = findPageByWordOffset(this.currentPage.startWordOffset, false);
            // Both flags are reset so the setNavigationTimer call below inserts a new announcement
            // page, and it takes the ad only after the new request reports ready.
            this.announceAdded = false;
            this.announceAdReady = false;
            // The previous announcement ad view is destroyed and its package receiver unregistered
            // before a new ad is requested, so only one ad presenter is active.
            ReaderViewImpl readerViewImpl = (ReaderViewImpl) this.readerView;
            AnnouncePagePresenter announcePresenter = readerViewImpl.announcePresenter;
            if (announcePresenter != null) {
                ReaderAdPresenter adView = announcePresenter.presenter;
                if (adView != null) {
                    adView.onDestroy();
                }
                AdSdkUtils.getAppContext().unregisterReceiver(announcePresenter.packageReceiver);
                readerViewImpl.announcePresenter = null;
            }
            // The finish callback posts a PageRefreshRunnable to the main thread. The result can
            // therefore arrive after the announcement page has already been inserted below with no
            // ad.
            AnnounceAdModel.InstanceHolder.INSTANCE.requestAd(this.model2.adScene, new AdCallbacks() {
                @Override
                public void onFinish() {
                    ThreadManager.getInstance().runOnMainThread(new PageRefreshRunnable(new AnnouncementHolder(ReaderPagePresenter.this)));
                }
            });
            TextPage current = this.currentPage;
            // Inserts the announcement page before the current page, which then becomes
            // currentPage. A current announcement page disables touch and the menu.
            setNavigationTimer(current == null ? 0 : current.position, getPageFactory());
            TextPage currentPage = this.currentPage;
            if (currentPage != null && currentPage.pageType == PageType.PAGE_ANNOUNCEMENT) {
                ReaderViewImpl pReadingActivityView = (ReaderViewImpl) this.readerView;
                pReadingActivityView.touchEnabled = false;
                pReadingActivityView.menuEnabled = false;
            }
            PageAdManager manager = this.pageAdManager;
            // The chapter's entry in the page ad manager's cache is removed, since its pages were
            // just rebuilt.
            manager.chapterAdCache.remove(manager.chapterKey(curChapter));
            this.pagePresenter.setNightModeEnabled(false);
            ReaderControlPresenter iView = this.readerView;
            TextPage[] pageViewholders = getVisiblePages();
            ((ReaderViewImpl) iView).showPages(pageViewholders, false);
        }
    }

    /**
     * The report helper is created at most once, and only when reportDisabled is false. It needs
     * either request params from the data source or a type-0 shelf book whose source is TOUTIAO.
     */
    @Override
    public void updateChapterUi() {
        super.updateChapterUi();
        Logger.i("NOVEL_ReaderPagePresenter", "initDataReportHelper()");
        if (this.reportHelper == null && !this.reportDisabled) {
            boolean canReport = this.dataSource.getRequestParams() != null;
            if (!canReport) {
                ReaderBookItem model3 = this.model2;
                ShelfBook shelfBook;
                canReport = model3 != null && model3.getItemType() == 0 && (shelfBook = model3.book) != null
                        && "TOUTIAO".equals(shelfBook.fromSource);
            }
            if (canReport) {
                this.reportHelper = new ReaderByteDanceDataReportHelper(this.dataSource.getRequestParams(), new BookNameProvider(this));
            }
        }
        ReaderByteDanceDataReportHelper reportHelper2 = this.reportHelper;
        if (reportHelper2 != null) {
            // Without useStayTimer, the read timer is stopped and then started again below,
            // restarting its measurement. With it, the stay timer starts as well. The read timer
            // is started in both cases.
            if (!reportHelper2.useStayTimer) {
                TimeRecorder readTimer = reportHelper2.timer;
                if (readTimer != null) {
                    readTimer.stop();
                }
            } else {
                TimeRecorder stayTimer = reportHelper2.timer2;
                if (stayTimer != null) {
                    stayTimer.start();
                }
            }
            TimeRecorder readTimer = reportHelper2.timer;
            if (readTimer != null) {
                readTimer.start();
            }
        }
    }

    /**
     * Preloads the chapter after the current one into nextPageList, and does nothing until the
     * current page is loaded.
     */
    @Override
    public void loadNextChapterContent() {
        if (!isPageLoaded()) {
            return;
        }
        String curCacheAdKey = String.valueOf(this.currentChapterPos + 1);
        AdItem cacheAdObject;
        TextChapter nextChapter = getChapter(this.currentChapterPos + 1);
        // The cached head ad for the next position is attached when there is no current list or
        // its last page has no ad. If the current list is empty or ends with an ad, the next
        // chapter's tail resource is cleared instead.
        if (this.currentPageList == null) {
            cacheAdObject = this.adItemCache.get(curCacheAdKey);
            this.pageAdManager.addHeadAd(nextChapter, cacheAdObject);
        } else if (!this.currentPageList.isEmpty()
                && this.currentPageList.get(this.currentPageList.size() - 1).adObject == null) {
            cacheAdObject = this.adItemCache.get(curCacheAdKey);
            this.pageAdManager.addHeadAd(nextChapter, cacheAdObject);
        } else if (nextChapter != null && nextChapter.tailResource != null) {
            nextChapter.tailResource = null;
        }
        ((BookPageModel) this.bookModel).loadPage(this.model2.bookId, nextChapter, this.pageAdManager,
                new ReaderListeners.PageListListener() {
            @Override
            public void onPagesLoaded(int chapterIndex, List<TextPage> list) {
                ReaderPagePresenter readerPagePresenter = ReaderPagePresenter.this;
                TextChapter nextPageChapter = readerPagePresenter.getChapter(readerPagePresenter.currentChapterPos + 1);
                // The preload is kept only if the next position still holds the loaded chapter
                // order. A result arriving after the reader moved on is dropped.
                if (nextPageChapter != null && nextPageChapter.order == chapterIndex) {
                    ReaderPagePresenter.this.nextPageList = new CopyOnWriteArrayList<>(list);
                }
            }

            @Override
            public void onPageListStart() {
            }
        });
    }

    /**
     * Preloads the previous chapter into prevPageList, only while isAutoTurning is true. The ad
     * cached under the previous position is attached as its head ad first.
     */
    @Override
    public void loadPrevChapterContent() {
        if (!isAutoTurning()) {
            return;
        }
        AdItem cacheAdObject = this.adItemCache.get(String.valueOf(this.currentChapterPos - 1));
        TextChapter preChapter = getChapter(this.currentChapterPos - 1);
        this.pageAdManager.addHeadAd(preChapter, cacheAdObject);
        ((BookPageModel) this.bookModel).loadPage(this.model2.bookId, preChapter, this.pageAdManager,
                new ReaderListeners.PageListListener() {
            @Override
            public void onPagesLoaded(int i, List<TextPage> list) {
                ReaderPagePresenter readerPagePresenter = ReaderPagePresenter.this;
                TextChapter nextPageChapter = readerPagePresenter.getChapter(readerPagePresenter.currentChapterPos - 1);
                // As for the next chapter, a result whose order no longer matches the previous
                // position is dropped.
                if (nextPageChapter != null && nextPageChapter.order == i) {
                    ReaderPagePresenter.this.prevPageList = new CopyOnWriteArrayList<>(list);
                }
            }

            @Override
            public void onPageListStart() {
            }
        });
    }

    /**
     * A chapter's pages could not be loaded. Load state 2 is set as on success, and fail_type is
     * "1" with network and "2" without.
     */
    public void onChapterLoadFailed() {
        // Called from onPageListStart of the current-chapter listeners, both in
        // ChapterLoadCallback and in relayoutPages.
        ReaderPagePresenter presenter = ReaderPagePresenter.this;
        presenter.pageState = 2;
        HashMap map = a_2.m0("novel_id", presenter.model2.bookId, "src", "3");
        map.put("fail_type", NetworkUtilities.isNetworkAvailable(AdSdkUtils.getAppContext()) ? "1" : "2");
        // The same event and parameters are sent twice: once through the delayed trace report and
        // once through NovelReaderUtils.reportEvent.
        DataReportUtil.reportTraceDelayed("149|002|01|216", 1, map);
        NovelReaderUtils.reportEvent("149|002|01|216", map);
    }

    /**
     * Lays out the current chapter again and restores the reading position. The decoration steps
     * are the same as in ChapterLoadTask, but ads go through addChapterAd. secondOffshelf chooses
     * how the current page is found: 1 looks it up by word offset, and 0 re-inserts an
     * announcement page or falls back to the first page. Any other value keeps the old page
     * object.
     */
    @Override
    public void relayoutPages(final int secondOffshelf) {
        AdItem cacheAdObject = this.adItemCache.get(String.valueOf(this.currentChapterPos));
        final TextChapter curChapter = getChapter(this.currentChapterPos);
        this.pageAdManager.addHeadAd(curChapter, cacheAdObject);
        ((BookPageModel) this.bookModel).loadPage(this.model2.bookId, curChapter, this.pageAdManager,
                new ReaderListeners.PageListListener() {
            @Override
            public void onPageListStart() {
                ReaderPagePresenter.this.onChapterLoadFailed();
            }

            @Override
            public void onPagesLoaded(int i, List<TextPage> list) {
                ReaderPagePresenter.this.currentPageList = new CopyOnWriteArrayList<>(list);
                ReaderPagePresenter.this.updateChapterReport(curChapter);
                ReaderPagePresenter readerPagePresenter = ReaderPagePresenter.this;
                readerPagePresenter.onPreparePages(curChapter, readerPagePresenter.currentPageList);
                ReaderPagePresenter.this.attachChapterComment(curChapter, readerPagePresenter.currentPageList);
                ReaderPagePresenter readerPagePresenter2 = ReaderPagePresenter.this;
                readerPagePresenter2.onAddExtraPages(curChapter, readerPagePresenter2.currentPageList);
                ReaderPagePresenter readerPagePresenter3 = ReaderPagePresenter.this;
                ReaderPageOrderBasePresenter basePresenter = readerPagePresenter3;

                basePresenter.pageAdManager.addChapterAd(curChapter, readerPagePresenter3.currentPageList, readerPagePresenter3.roundCounter,
                        new PageAdManager.AdCallback() {
                    @Override
                    public void onAdAdded() {
                        // Unlike AnnounceAdCallback, an added ad here clears the next position's
                        // cache entry rather than the current one.
                        ReaderPagePresenter.this.adItemCache.remove(String.valueOf(ReaderPagePresenter.this.currentChapterPos + 1));
                        ReaderPagePresenter.this.getChapter(ReaderPagePresenter.this.currentChapterPos);
                    }

                    @Override
                    public void onAdRemoved(AdItem adObject) {
                        // An ad taken off these pages is kept for the next chapter, and an ad
                        // already cached there is kept instead of the new one.
                        String curCacheAdKey = String.valueOf(ReaderPagePresenter.this.currentChapterPos + 1);
                        if (!ReaderPagePresenter.this.adItemCache.containsKey(curCacheAdKey)) {
                            ReaderPagePresenter.this.adItemCache.put(curCacheAdKey, adObject);
                        }
                        ReaderPagePresenter.this.getChapter(ReaderPagePresenter.this.currentChapterPos);
                    }
                });
                a_2.l(new StringBuilder().append("reparseCurChapter: mCurPage is null "),
                        ReaderPagePresenter.this.currentPage == null, "NOVEL_ReaderPagePresenter");
                ReaderPagePresenter readerPagePresenter4 = ReaderPagePresenter.this;
                readerPagePresenter4.updateChapterPages(curChapter, readerPagePresenter4.currentPageList);
                if (ReaderPagePresenter.this.currentPage != null && !CollectionUtils.isEmpty(ReaderPagePresenter.this.currentPageList)) {
                    if (secondOffshelf == 1) {
                        ReaderPagePresenter.this.currentPage = ReaderPagePresenter.this.findPageByWordOffset(ReaderPagePresenter.this.currentPage.startWordOffset, false);
                    } else if (secondOffshelf == 0) {
                        // The rebuilt list has no announcement page. The old one is put back
                        // before the first page whose word range holds its start offset, and it
                        // takes that page's start offset. Example: a page covering offsets 1200 to
                        // 1800 with an announcement at 1500 puts the announcement at that index
                        // with start offset 1200.
                        if (ReaderPagePresenter.this.currentPage.pageType == PageType.PAGE_ANNOUNCEMENT && NovelReaderUtils.canShowAnnouncePage()) {
                            int nIndex = -1;
                            for (int i2 = 0; i2 < ReaderPagePresenter.this.currentPageList.size(); i2++) {
                                TextPage announcePage = ReaderPagePresenter.this.currentPageList.get(i2);
                                TextPage current = ReaderPagePresenter.this.currentPage;
                                if (announcePage.startWordOffset <= current.startWordOffset && current.startWordOffset <= announcePage.endWordOffset) {
                                    nIndex = i2;
                                    current.startWordOffset = announcePage.startWordOffset;
                                    break;
                                }
                            }
                            if (nIndex != -1) {
                                // After the insert, positions are renumbered from 0, and each ad
                                // item's index is kept equal to its page position.
                                ReaderPagePresenter.this.currentPageList.add(nIndex, ReaderPagePresenter.this.currentPage);
                                List<TextPage> pages = ReaderPagePresenter.this.currentPageList;
                                if (!CollectionUtils.isEmpty(pages)) {
                                    int index = 0;
                                    for (TextPage acceptanceAdPage : pages) {
                                        acceptanceAdPage.position = index;
                                        if (acceptanceAdPage.containsAnyType(PageType.PAGE_AD)) {
                                            AdItem adObject = acceptanceAdPage.adObject;
                                            if (adObject != null) {
                                                adObject.index = acceptanceAdPage.position;
                                            }
                                        }
                                        index++;
                                    }
                                }
                            }
                        } else {
                            // When no announcement page is kept, reading restarts at the chapter's
                            // first page.
                            ReaderPagePresenter.this.currentPage = (ReaderPagePresenter.this.currentPageList.isEmpty() ? null : ReaderPagePresenter.this.currentPageList.get(0));
                        }
                    }
                }
                ReaderPagePresenter.this.pagePresenter.setNightModeEnabled(false);
                ReaderViewImpl pReadingActivityView = (ReaderViewImpl) ReaderPagePresenter.this.readerView;
                TextPage[] pageViewHolders = ReaderPagePresenter.this.getVisiblePages();
                // Pages are shown before load state 2 is set and the chapter UI and settings are
                // refreshed.
                pReadingActivityView.showPages(pageViewHolders, false);
                ReaderPageOrderBasePresenter basePresenter2 = ReaderPagePresenter.this;
                basePresenter2.pageState = 2;
                basePresenter2.updateChapterUi();
                ReaderPagePresenter.this.showPageSettings();
            }
        });
    }

    /**
     * Requests the content of the given chapters from the store; each chapter that arrives goes to
     * listener. needsDisplay lets the request read the local cache first, loadMode is passed as
     * the cache version, and shelf books count as shelf requests.
     */
    @Override
    public void loadChapters(List<TextChapter> chapters, ReaderListeners.ContentLoadListener listener,
            boolean needsDisplay, int loadMode) {
        ChapterBookItem item = this.model2;
        // Nothing is requested without a book or a non-empty chapter list.
        if (item == null || chapters == null || chapters.isEmpty()) {
            return;
        }
        ShelfBook book = item.book;
        // URL and source come only from a shelf book and are null for other books. A non-null book
        // also sets the shelf flag.
        StoreBookModel.batchRequestChapters(item.bookId, book != null ? book.url : null,
                book != null ? book.fromSource : null, chapters, listener, needsDisplay, item.openFrom,
                book != null, loadMode);
    }

    @Override
    public void showPageSettings() {
        super.showPageSettings();
        // Report parameters are refreshed whenever the base class shows page settings.
        updateReportParams();
    }

    /**
     * Switches to a new book. The chapter list is taken from the item and chapterLoaded is
     * cleared. The start position comes from getCurrentPageIndex, and the bookmark's word offset
     * is kept before loadCurrentChapter. Objects that are not ChapterBookItem are ignored.
     */
    public void bindReaderModel(Object model) {
        if (model instanceof ChapterBookItem) {
            this.model2 = (ChapterBookItem) model;
            this.chapters = this.model2.chapters;
            this.chapterLoaded = false;
            this.currentChapterPos = getCurrentPageIndex();
            BookRecord bookmarkBean = this.model2.localRecord;
            if (bookmarkBean != null) {
                this.cachedWordOffset = bookmarkBean.wordOffset;
            }
            loadCurrentChapter();
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();
        ReadingTimeRecorder readingTimeRecorder2 = this.readingTimeRecorder;
        a_2.e1(new StringBuilder().append("resume, state:"), readingTimeRecorder2.mState, "ReadingTimeRecorder");
        // State 1 means paused. On resume, the time since the pause mark is added to
        // mPausedDuration and the mark is cleared. Example: paused at 10000 ms, resumed at 13000
        // ms, previous total 2000 ms, giving 5000 ms.
        if (readingTimeRecorder2.mState == 1) {
            readingTimeRecorder2.mState = 0;
            long pausedTime = readingTimeRecorder2.mPausedDuration;
            readingTimeRecorder2.mPausedDuration = SystemClock.elapsedRealtime() - readingTimeRecorder2.mPauseTime + pausedTime;
            readingTimeRecorder2.mPauseTime = 0L;
        }
        // The gold dialog's page is closed when the presenter attaches.
        WeexDailyDialog dialog = this.goldDialog;
        if (dialog != null) {
            dialog.closeWeexPage();
        }
    }

    /**
     * Pauses both report timers, the reading recorder and the gold dialog. It then saves today's
     * local reading duration and its extra info under the user's open id and today's date.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        ReaderByteDanceDataReportHelper helper = this.reportHelper;
        if (helper != null) {
            TimeRecorder readTimer = helper.timer;
            if (readTimer != null) {
                readTimer.pause();
            }
            TimeRecorder stayTimer = helper.timer2;
            if (stayTimer != null) {
                stayTimer.pause();
            }
        }
        this.readingTimeRecorder.pauseReading();
        WeexDailyDialog dialog = this.goldDialog;
        if (dialog != null) {
            dialog.pauseWeexPage();
        }
        ReadingTimeManager updateBalance2 = ReadingTimeManager.getInstance();
        String title = CashTaskManager.getInstance().getOpenId();
        String description = CashTaskManager.getInstance().getTodayDate();
        CashTaskPrefs.setDailyReadingDuration(title, updateBalance2.localDuration, description);
        CashTaskPrefs.setDailyReadingDurationOtherInfo(title, updateBalance2.buildDurationInfo(), description);
    }

    /**
     * For each chapter, comments come from the cache model when it holds them, otherwise they are
     * queried on a worker thread. Both paths end in ChapterCommentCallback. With comments switched
     * off there is no cache model and no comment request. A null or empty list does nothing.
     */
    public void requestChapterComments(List<TextChapter> chapterList, ChapterRecommendModel.RecommendCallback callback,
                                       boolean recommendList, int secondOffshelf) {
        if (chapterList != null && !chapterList.isEmpty()) {
            for (TextChapter chapterPage : chapterList) {
                ReaderListeners model = this.bookModel;
                String book_id = this.model2.bookId;
                String chapterId = chapterPage.chapterId;
                BookPageModel model32 = (BookPageModel) model;
                Logger.i("NOVEL_BookModel", "requestPageChapterComment()");
                JSONObject json = com.vivo.vreader.novel.utils.NovelUtils.buildBaseJson();
                try {
                    json.put("bookId", book_id);
                    json.put("chapterId", chapterId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ChapterCommentCacheModel chapterCommentModel2 = model32.commentModel;
                if (chapterCommentModel2 != null) {
                    ChapterCommentCallback commentCallback = new ChapterCommentCallback(model32, chapterId);
                    Logger.i("NOVEL_ChapterCommentModel", "loadPageChapterComment");
                    try {
                        // These keys are added only for the comment query. The base JSON with
                        // bookId and chapterId is built for every chapter.
                        json.put("queryType", 3);
                        json.put("size", 2);
                        json.put("sortType", 4);
                        json.put("direction", 1);
                        json.put("page", 1);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    // The cache key is the chapterId read back from this JSON, so cached comments
                    // are per chapter.
                    String loadChapterCommentsKey = JsonUtils.getString("chapterId", json);
                    QueryChapterCommentBean response = chapterCommentModel2.getChapterComment(loadChapterCommentsKey);
                    if (response != null) {
                        commentCallback.onSuccess(response, json);
                        continue;
                    }
                    CommentRequestUtil requestUtil = chapterCommentModel2.requestUtil;
                    ChapterCommentCacheListener responseHandler = new ChapterCommentCacheListener(chapterCommentModel2,
                            loadChapterCommentsKey, commentCallback, json);
                    Logger.i("NOVEL_CommentRequestUtil", "requestQueryChapterComment()");
                    requestUtil.runOnWorkerThread(new QueryChapterCommentTask(requestUtil, json, responseHandler));
                }
            }
            // One recommend-book request follows the loop, and only for shelf books with a
            // recommend model.
            ShelfBook bookInfo = this.model2.book;
            if (bookInfo != null) {
                String bookId = bookInfo.bookId;
                String bookName = bookInfo.title;
                String source = bookInfo.fromSource;
                ChapterRecommendModel model = this.recommendModel;
                if (model != null) {
                    model.requestRecommendBook(bookId, callback);
                }
            }
        }
    }

    @Override
    public void tryStopVideo() {
        // The report helper is stopped and dropped before the base class stops video.
        releaseReportHelper();
        super.tryStopVideo();
    }

    /**
     * Inserts the announcement page in front of the current page. It runs only while announceAdded
     * is false and the ad may be shown. Either way announceAdded ends true, so the insert happens
     * at most once until onPageReady resets it.
     */
    @Override
    public void setNavigationTimer(int pageIndex, TextChapter chapter) {
        Logger.i("NOVEL_ReaderPagePresenter", "addAnnouncePage() ");
        if (!this.announceAdded && NovelReaderUtils.canShowAnnounceAd(this.context, chapter, this.model2)) {
            // The window is three pages either side of pageIndex. For page 10, the window runs
            // from 7 inclusive to 13 exclusive, that is positions 7 to 12.
            int start = pageIndex - 3;
            int end = pageIndex + 3;
            boolean isVertical = getPageAnimation() instanceof ScrollAnimation;
            TextPage announcePage = null;
            int i = 0;
            if (!isVertical) {
                // drop at most two ad pages around the announcement position
                int removed = 0;
                // The loop iterates a snapshot of the CopyOnWriteArrayList, so removing pages
                // inside it does not throw, and the removed pages are still visited.
                for (TextPage page : this.currentPageList) {
                    if (page != null && page.adObject != null) {
                        int index = page.position;
                        if (index >= start && index < pageIndex || index < end && index >= pageIndex) {
                            this.currentPageList.remove(page);
                            if (++removed >= 2) {
                                break;
                            }
                        }
                    }
                }
            } else {
                // In scroll mode only the last page counts, and only when it falls in the window.
                // An ad page with no text lines is removed, and one with text just loses its ad. A
                // last page without an ad instead drops the ad cached for the next chapter.
                CopyOnWriteArrayList<TextPage> pages = this.currentPageList;
                TextPage lastPage = pages.get(pages.size() - 1);
                if (lastPage != null && end - 1 >= lastPage.position) {
                    if (lastPage.adObject != null) {
                        if (lastPage.pageType == PageType.PAGE_AD) {
                            if (CollectionUtils.isEmpty(lastPage.textLines)) {
                                this.currentPageList.remove(lastPage);
                            } else {
                                lastPage.adObject = null;
                            }
                        }
                    } else {
                        String curCacheAdKey = String.valueOf(this.currentChapterPos + 1);
                        this.adItemCache.remove(curCacheAdKey);
                    }
                }
            }
            this.announceAdded = true;
            List<TextPage> pages = this.currentPageList;
            TextPage current = this.currentPage;
            boolean adReady = this.announceAdReady;
            Logger.i("NOVEL_AnnounceAdManager", " addAnnouncePage()");
            AdObject adObject;
            // A ready ad is taken out of the shared AnnounceAdModel, so only one page gets it.
            // Otherwise the page's AdItem has a null ad, and onAnnouncementReady can give the ad
            // to the view later.
            if (adReady) {
                AnnounceAdModel announceAdManager = AnnounceAdModel.InstanceHolder.INSTANCE;
                adObject = announceAdManager.getValidAd();
                announceAdManager.setAd(null);
            } else {
                adObject = null;
            }
            // When currentPage is not in the list, indexOf gives -1 and no page is inserted. The
            // page spans no words: it starts and ends at the current page's start offset.
            int indexOf = pages.indexOf(current);
            if (indexOf <= pages.size() && indexOf >= 0) {
                announcePage = new TextPage();
                announcePage.chapter = chapter;
                announcePage.position = indexOf;
                announcePage.startWordOffset = current.startWordOffset;
                announcePage.endWordOffset = current.startWordOffset;
                AdItem pageAdObject = new AdItem("ad_type_cpc", adObject);
                pageAdObject.reportParams = AdReportHelper.create(1).buildParams("3");
                announcePage.adObject = pageAdObject;
                announcePage.setPageType(PageType.PAGE_ANNOUNCEMENT);
                announcePage.adReady = adReady;
                pages.add(indexOf, announcePage);
            }
            // Every page is renumbered so that positions match list indexes after the insert.
            for (; i < pages.size(); i++) {
                pages.get(i).position = i;
            }
            if (announcePage != null) {
                this.currentPage = announcePage;
                // hasAnnouncePage is set only when the announcement is the first page of chapter
                // position 0.
                if (this.currentChapterPos == 0 && announcePage.position == 0) {
                    this.hasAnnouncePage = true;
                }
            }
            return;
        }
        this.announceAdded = true;
    }

    /**
     * Picks an article-tail page type for the chapter. It applies only to readable chapters (not
     * unpaid, with content and pages) when the scene is enabled and (order - 1) is a multiple of
     * intervalChapter. With an interval of 3, that means orders 1, 4, 7 and so on.
     */
    @Override
    public void onAddExtraPages(TextChapter curChapter, List<TextPage> chapterPages) {
        int readerType = this.sourceType;
        if (curChapter != null) {
            int sourceIndex = 0;
            if (!(curChapter.needBuy && !curChapter.isBought)
                    && !TextUtils.isEmpty(curChapter.content)
                    && !CollectionUtils.isEmpty(chapterPages)) {
                ArticleTailConfigHelper tailAdManager = ArticleTailConfigHelper.InstanceHolder.INSTANCE;
                if (tailAdManager.isSceneEnabled(readerType)
                        && (curChapter.order - 1) % tailAdManager.actConfig.intervalChapter == 0) {
                    // If any page already has an operation picture or a gold download, nothing is
                    // added. The chapter's own tail config, if set, then becomes the helper's
                    // current source.
                    for (TextPage page : chapterPages) {
                        if (!page.hasOperationPic() && !page.hasGoldDownload()) {
                            continue;
                        }
                        ArticleTailSourceConfig articleTailSourceConfig = curChapter.tailConfig;
                        if (articleTailSourceConfig != null) {
                            ArticleTailConfigHelper.InstanceHolder.INSTANCE.sourceConfig = articleTailSourceConfig;
                        }
                        return;
                    }
                    // A chapter-specific config wins. Strategy 1 gives an operation-picture page,
                    // and strategy 2 gives a gold incentive download page unless downloads are
                    // forbidden. Any other strategy adds nothing.
                    ArticleTailSourceConfig articleTailSourceConfig2 = curChapter.tailConfig;
                    if (articleTailSourceConfig2 != null) {
                        int strategyNameType = articleTailSourceConfig2.strategyNameType;
                        if (strategyNameType == 1) {
                            NovelReaderUtils.applyTailPageType(curChapter, chapterPages, PageType.PAGE_OPERATION_PIC,
                                    articleTailSourceConfig2);
                            return;
                        }
                        if (strategyNameType == 2 && !DownloadUtils.isDownloadForbidden()) {
                            NovelReaderUtils.applyTailPageType(curChapter, chapterPages, PageType.PAGE_GOLD_INCENTIVE_DOWNLOAD,
                                    articleTailSourceConfig2);
                        }
                        return;
                    }
                    ArticleTailConfigHelper manager = ArticleTailConfigHelper.InstanceHolder.INSTANCE;
                    ArticleTailSourceConfig articleTailSourceConfig4;
                    // Without a chapter config, the helper's current source is used, or else its
                    // first configured source. A disabled helper yields no source and nothing is
                    // added.
                    if (!manager.enabled) {
                        articleTailSourceConfig4 = null;
                    } else {
                        articleTailSourceConfig4 = manager.sourceConfig;
                        if (articleTailSourceConfig4 == null) {
                            articleTailSourceConfig4 = manager.actConfig.articleTailSourceConfigs.get(0);
                        }
                    }
                    if (articleTailSourceConfig4 == null) {
                        return;
                    }
                    // source config index
                    if (!manager.enabled) {
                        sourceIndex = -1;
                    } else {
                        // The search starts at the current source's index. It stays 0 without a
                        // current source, matching the fallback to the first config.
                        ArticleTailSourceConfig currentSource = manager.sourceConfig;
                        if (currentSource != null) {
                            sourceIndex = manager.actConfig.articleTailSourceConfigs.indexOf(currentSource);
                        }
                    }
                    // Once the stored exposure count reaches switchTimes, the next source is
                    // picked. Example: with switchTimes 3, a count of 3 rotates and a count of 2
                    // does not. A missing record counts as -1.
                    IntValueRecordTimeSpBean source = ArticleTailConfigHelper.loadExposureRecord(articleTailSourceConfig4);
                    // rotate source
                    if ((source != null ? source.value : -1) >= manager.actConfig.switchTimes) {
                        sourceIndex++;
                        articleTailSourceConfig4 = manager.pickSourceConfig(sourceIndex);
                    }
                    ArticleTailSourceConfig nextConfig = articleTailSourceConfig4;
                    // Sources are tried in turn until one yields a page type. A different
                    // strategy, or strategy 2 with downloads forbidden, moves on to the next
                    // index. The loop ends when pickSourceConfig returns the config it started
                    // from.
                    do {
                        int strategyNameType = nextConfig.strategyNameType;
                        if (strategyNameType == 1) {
                            NovelReaderUtils.applyTailPageType(curChapter, chapterPages, PageType.PAGE_OPERATION_PIC, nextConfig);
                            return;
                        }
                        if (strategyNameType == 2 && !DownloadUtils.isDownloadForbidden()) {
                            NovelReaderUtils.applyTailPageType(curChapter, chapterPages, PageType.PAGE_GOLD_INCENTIVE_DOWNLOAD,
                                    nextConfig);
                            return;
                        }
                        ArticleTailConfigHelper rotateManager = ArticleTailConfigHelper.InstanceHolder.INSTANCE;
                        sourceIndex++;
                        nextConfig = rotateManager.pickSourceConfig(sourceIndex);
                    } while (articleTailSourceConfig4 != nextConfig);
                }
            }
        }
    }

    /**
     * Adds the chapter-end vote and comment block. It is skipped for chapters that need buying,
     * for empty lists, and for lists that already have one.
     */
    @Override
    public void onPreparePages(TextChapter chapterPage, List<TextPage> list) {
        if (chapterPage != null && !chapterPage.needBuy) {
            if (CollectionUtils.isEmpty(list)) {
                return;
            }
            Iterator<TextPage> it = list.iterator();
            int i = 0;
            while (it.hasNext()) {
                if (it.next().containsAnyType(PageType.PAGE_CHAPTER_END_VOTE_COMMENT)) {
                    return;
                }
            }
            BookInfoBean bookInfo = this.model2.bookInfo;
            if (bookInfo != null) {
                // The ticket count is 0 when the book has no info.
                i = bookInfo.ticketNum;
            }
            TextPage curPage = (TextPage) a_2.A(list, 1);
            int r = curPage.lastIndex;
            int votePageHeight = BookVoteModel.VOTE_HEIGHT;
            // If the last page's lastIndex exceeds VOTE_HEIGHT, that page itself takes the vote
            // type and its lastIndex is reduced by the height. For example, lastIndex 500 with a
            // height of 300 becomes 200. Otherwise a separate page is appended.
            if (r > votePageHeight) {
                curPage.setPageType(PageType.PAGE_CHAPTER_END_VOTE_COMMENT);
                curPage.lastIndex -= votePageHeight;
                curPage.ticketNum = i;
                return;
            }
            TextPage pVoteCommentPage = new TextPage();
            pVoteCommentPage.setPageType(PageType.PAGE_CHAPTER_END_VOTE_COMMENT);
            pVoteCommentPage.chapter = chapterPage;
            pVoteCommentPage.position = list.size();
            pVoteCommentPage.title = chapterPage.title;
            // The appended page starts one word past the last page and spans no words. Its
            // lastIndex is its layoutIndex minus the vote height.
            int index = curPage.endWordOffset + 1;
            pVoteCommentPage.startWordOffset = index;
            pVoteCommentPage.endWordOffset = index;
            pVoteCommentPage.layoutIndex = curPage.layoutIndex;
            pVoteCommentPage.lastIndex = curPage.layoutIndex - votePageHeight;
            pVoteCommentPage.ticketNum = i;
            list.add(pVoteCommentPage);
        }
    }

    @Override
    public void refreshSkin() {
        // Besides the base reskin, the gold dialog is reskinned and a top-view refresh is posted
        // to the main thread.
        super.refreshSkin();
        WeexDailyDialog dialog = this.goldDialog;
        if (dialog != null) {
            dialog.refreshSkin();
        }
        ReaderTopViewManager.getInstance();
        Logger.d("ReaderTopViewManager", "onSkinChanged");
        ThreadManager.getInstance().runOnMainThread(TopViewRefreshTask.INSTANCE);
    }

    /**
     * Listening counts as valid only for book type 1, after the chapter has loaded, and for a
     * session with the same book id. Any other case, including a null session, is invalid.
     */
    @Override
    public boolean isListenInvalid(ListenChapterInfo session) {
        if (!BookTypeUtils.isType(1)) {
            return true;
        }
        if (this.chapterLoaded && session != null) {
            return !TextUtils.equals(this.model2.bookId, session.getBookId());
        }
        return true;
    }

    @Override
    public boolean hasContent() {
        return !CollectionUtils.isEmpty(this.currentPageList);
    }

    @Override
    public boolean isListenActive() {
        // True exactly when the book type is not 1, the first case isListenInvalid rejects.
        return !BookTypeUtils.isType(1);
    }

    @Override
    public boolean isMenuVisible() {
        ReaderPresenterCallback callback = this.readerHostCallback;
        return callback != null && ((ReaderPresenter) callback).menuView != null
                && ((ReaderPresenter) callback).menuView.popShowing;
    }

    /**
     * Stops both timers before dropping them and the helper. A second call does nothing, because
     * reportHelper is then null.
     */
    public final void releaseReportHelper() {
        ReaderByteDanceDataReportHelper helper = this.reportHelper;
        if (helper != null) {
            TimeRecorder readTimer = helper.timer;
            if (readTimer != null) {
                readTimer.stop();
            }
            TimeRecorder stayTimer = helper.timer2;
            if (stayTimer != null) {
                stayTimer.stop();
            }
            if (helper.timer != null) {
                helper.timer = null;
            }
            if (helper.timer2 != null) {
                helper.timer2 = null;
            }
            this.reportHelper = null;
        }
    }

    /**
     * Finds the opening position in the chapter list. It matches by chapter order when
     * model2.chapterOrder is positive, otherwise by chapterId. No match, or neither value set,
     * gives 0.
     */
    public int getCurrentPageIndex() {
        ChapterBookItem model = this.model2;
        if (model.chapterOrder <= 0) {
            if (model.chapterId != null) {
                for (int i = 0; i < this.chapters.size(); i++) {
                    if (getChapter(i).chapterId.equals(this.model2.chapterId)) {
                        return i;
                    }
                }
            }
            return 0;
        }
        for (int i2 = 0; i2 < this.chapters.size(); i2++) {
            if (getChapter(i2).order == this.model2.chapterOrder) {
                return i2;
            }
        }
        return 0;
    }

    /**
     * Chooses the page to open. The offset is -10000 for a fresh start with no progress. Otherwise
     * it is the bookmark's wordOffset, with -10000 turned into 0, or 0 when there is no bookmark.
     */
    public TextPage findPageByProgress(List<TextPage> list) {
        ChapterBookItem model = this.model2;
        int index = 0;
        int offsetY;
        if (model.fromStart && !model.hasProgress) {
            offsetY = -10000;
        } else {
            BookRecord bookmark = model.localRecord;
            if (bookmark != null) {
                offsetY = bookmark.wordOffset;
                if (offsetY == -10000) {
                    offsetY = 0;
                }
            } else {
                offsetY = 0;
            }
        }
        BookRecord bookmarkBean = model.localRecord;
        // Bookmarks of type 1 are located by lineNum instead of word offset. When no page contains
        // it, the last page is used.
        if (bookmarkBean != null && bookmarkBean.type == 1) {
            int linkId = bookmarkBean.lineNum;
            TextPage page = null;
            for (int i2 = 0; i2 < list.size(); i2++) {
                if (BookTypeUtils.containsOffset(linkId, list.get(i2))) {
                    page = list.get(i2);
                    index = i2;
                    break;
                }
            }
            if (page == null && list.size() > 0) {
                page = (TextPage) a_2.z(list, -1);
                index = list.size() - 1;
            }
            // never land on an ad page, step back to the page before it
            if (page != null && page.adObject != null && page.pageType == PageType.PAGE_AD && index > 0) {
                index--;
                page = list.get(index);
            }
            return page;
        }
        // Values between -100 and 0 are a percentage of the chapter, measured on the last page's
        // end word offset, and the result is written back to the bookmark. Example: -25 with an
        // end offset of 8000 gives 2000. With an empty list the negative value is passed through.
        if (-100 < offsetY && offsetY < 0) {
            float percent = Math.abs(offsetY) / 100.0f;
            if (list.size() >= 1) {
                index = (int) (((TextPage) a_2.A(list, 1)).endWordOffset * percent);
                this.model2.localRecord.wordOffset = index;
            } else {
                index = offsetY;
            }
        } else if (offsetY <= -100 && offsetY != -10000) {
            if (bookmarkBean != null) {
                bookmarkBean.wordOffset = 0;
            }
        } else {
            index = offsetY;
        }
        return findPageInList(index, true, list);
    }

    /**
     * Delivered on the main thread. It sends a non-final stay report to the cash task executor
     * with the event's callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTaskCheck(ReadingTimeRecorder.HandlerCallbackHolder event) {
        reportStayDuration(false, event.callback);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTimeRecorderCheck(ReadingTimeRecorder.ReadingTimeSession pauseResume) {
        // On each session event the recorder is stopped and restarted, with false passed to both
        // calls.
        ReadingTimeRecorder recorder = this.readingTimeRecorder;
        if (recorder == null) {
            return;
        }
        recorder.stopReading(false);
        this.readingTimeRecorder.startReading(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleVoteNumUpdateEvent(IntPair event) {
        if (event != null) {
            ChapterBookItem model = this.model2;
            if (model != null) {
                BookInfoBean bookInfoBean = model.bookInfo;
                if (bookInfoBean != null) {
                    // second == 0 adds first to the ticket count, and any other value replaces it.
                    // Example: from 10, the pair (3, 0) gives 13 and (3, 1) gives 3. The new count
                    // is written into all three page lists.
                    if (event.second == 0) {
                        bookInfoBean.ticketNum += event.first;
                    } else {
                        bookInfoBean.ticketNum = event.first;
                    }
                    int ticketNum = bookInfoBean.ticketNum;
                    BookVoteModel.setPageFlag(this.currentPageList, ticketNum);
                    BookVoteModel.setPageFlag(this.prevPageList, ticketNum);
                    BookVoteModel.setPageFlag(this.nextPageList, ticketNum);
                }
            }
        }
    }

    @Override
    public ReaderBookItem getBookItem() {
        return this.model2;
    }

    @Override
    public TextPage createCurrentPage() {
        return findPageByProgress(this.currentPageList);
    }

    /**
     * Marks the ad as ready for the next setNavigationTimer call. If an announcement page is
     * current and its view has no ad presenter yet, the ad goes to the view at once and is taken
     * out of the shared model.
     */
    public void onAnnouncementReady() {
        this.announceAdReady = true;
        TextPage pageInfo = this.currentPage;
        if (pageInfo != null && pageInfo.pageType == PageType.PAGE_ANNOUNCEMENT) {
            ReaderViewImpl readerViewImpl = (ReaderViewImpl) this.readerView;
            AnnouncePagePresenter announcePresenter = readerViewImpl.announcePresenter;
            if (announcePresenter != null && announcePresenter.presenter == null) {
                AnnounceAdModel announceAdManager = AnnounceAdModel.InstanceHolder.INSTANCE;
                AdObject adObject = announceAdManager.getValidAd();
                readerViewImpl.handleAnnounceAd(new AdItem("ad_type_cpc", adObject), true);
                announceAdManager.setAd(null);
            }
        }
    }

    public final void postReadingGold(int totalGold, int completeGold, float percent, boolean z) {
        ReaderTopViewManager readerTopViewManager = ReaderTopViewManager.getInstance();
        Logger.d("ReaderTopViewManager", "onReadingStart");
        // A total of 0 sets noGold. The top-view update itself runs on the main thread through
        // TopViewCoinTask.
        readerTopViewManager.noGold = totalGold == 0;
        ThreadManager.getInstance().runOnMainThread(
                new TopViewCoinTask(readerTopViewManager, totalGold, percent, z, completeGold));
    }

    @Override
    public Map<String, String> getReportParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("book_id", this.model2.bookId);
        return map;
    }

    /**
     * Sends the total daily duration, this presenter's stayDuration and fromPage. A finished
     * report, sent from onDestroy, goes out as a single event. Otherwise the parameters go to
     * CashTaskManager.executeTasks together with cb.
     */
    public final void reportStayDuration(boolean isFinished, Handler.Callback cb) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("total_duration", String.valueOf(ReadingTimeManager.getInstance().syncDurationRecord()));
        paramsMap.put("duration", String.valueOf(this.stayDuration));
        paramsMap.put("from_page", String.valueOf(this.model2.fromPage));
        if (isFinished) {
            DataReportUtil.reportSingleDefault("00506|216", paramsMap);
            NovelReaderUtils.reportEvent("00506|216", paramsMap);
        } else {
            CashTaskManager.getInstance().executeTasks("00506|216", paramsMap, cb);
        }
    }

    /**
     * Base teardown and the report helper go first. Next, the EventBus and progress registrations
     * are removed. The recorder is then stopped before the final stay report and the duration
     * report.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseReportHelper();
        Map<String, BookInfoBean> bookInfoCache = StoreBookModel.bookCache;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ReadingTimeManager unRegisterlistener = ReadingTimeManager.getInstance();
        OnTaskProgressListener listener = this.cashTaskListener;
        if (listener != null) {
            unRegisterlistener.durationListeners.remove(listener);
        }
        this.readingTimeRecorder.stopReading(true);
        reportStayDuration(true, null);

        ReadingTimeManager readingGoldDataManager = ReadingTimeManager.getInstance();
        int readingPageCount = 0;
        // The duration report gets true only when exactly one ReaderActivity is on the activity
        // stack.
        for (Activity activity : BookshelfReaderActivityManager.getInstance().activityStack) {
            if (activity instanceof ReaderActivity) {
                readingPageCount++;
            }
        }
        readingGoldDataManager.reportDuration(readingPageCount == 1, readingGoldDataManager.readingBookId);

        ReaderModelRegistry registry = ReaderModelRegistry.Holder.INSTANCE;
        // The registry is keyed by this presenter's hashCode as a Long.
        long key = hashCode();
        registry.models.remove(Long.valueOf(key));
        WeexDailyDialog dialog = this.goldDialog;
        if (dialog != null) {
            dialog.release();
        }
        // The shared top-view manager is put into its released state. The coin number and status
        // become -1, the task listener is removed, and the pending gold slide is cancelled.
        ReaderTopViewManager topViewManager = ReaderTopViewManager.getInstance();
        topViewManager.released = true;
        topViewManager.noGold = false;
        topViewManager.coinNum = -1;
        topViewManager.coinStatus = -1;
        ReadingTimeManager unregisterListener2 = ReadingTimeManager.getInstance();
        OnTaskActionListener listener2 = ReaderTopViewManager.taskListener;
        if (listener2 != null) {
            unregisterListener2.taskCompleteListeners.remove(listener2);
        }
        ReaderTopViewManager.mainHandler.removeCallbacks(topViewManager.goldSlideRunnable);
        topViewManager.goldSlideLottieView = null;
        topViewManager.goldSlideShown = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        WeexDailyDialog dialog = this.goldDialog;
        if (dialog != null) {
            dialog.pauseIncentive();
        }
    }

    @Override
    public void onResume() {
        // Resumes the report timers and the dialog incentive, restarts the recorder, and sends a
        // non-final stay report.
        super.onResume();
        ReaderByteDanceDataReportHelper helper = this.reportHelper;
        if (helper != null) {
            TimeRecorder readTimer = helper.timer;
            if (readTimer != null) {
                readTimer.resume();
            }
            TimeRecorder stayTimer = helper.timer2;
            if (stayTimer != null) {
                stayTimer.resume();
            }
        }
        WeexDailyDialog dialog = this.goldDialog;
        if (dialog != null) {
            dialog.resumeIncentive();
        }
        this.readingTimeRecorder.stopReading(true);
        this.readingTimeRecorder.startReading(true);
        reportStayDuration(false, null);
    }

    @Override
    public ChapterCommentCacheModel getCommentCacheModel() {
        return this.chapterCommentModel;
    }

    @Override
    public void showLoadingError() {
        // The recorder is restarted only when not paused, but the stay report is sent either way.
        if (!this.isPaused) {
            this.readingTimeRecorder.stopReading(true);
            this.readingTimeRecorder.startReading(true);
        }
        reportStayDuration(false, null);
    }

    /**
     * Handles a tap on the gold coin, ignoring taps within 1000 ms of the last accepted one.
     * Logged in without the welfare style, it opens the daily dialog. Logged in with that style,
     * it opens the bonus cover. Logged out, it starts login. In every case it reports the login
     * status, 2 or 1, and whether the current page is the intro.
     */
    @Override
    public void saveProgress() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - this.lastGoldClickTime < 1000L) {
            return;
        }
        this.lastGoldClickTime = currentTime;
        Logger.i("NOVEL_ReaderPagePresenter", "onGoldCoinClick");
        boolean useTaskCenter = com.vivo.vreader.novel.utils.NovelUtils.isWelfareStyle();
        if (!useTaskCenter && CashTaskManager.getInstance().isLoggedIn()) {
            ChapterCommentRequest detailDataSource = this.dataSource;
            // The reader's comment sheet is closed before the daily dialog opens over it.
            if (detailDataSource instanceof NovelReaderPresenter) {
                NovelReaderPresenter detailPresenter = (NovelReaderPresenter) detailDataSource;
                NovelCommentDialogFragment detailSheet = detailPresenter.commentDialog;
                if (detailSheet != null && detailSheet.isVisible()) {
                    detailPresenter.commentDialog.dismiss();
                }
            }
            this.goldDialog = new WeexDailyDialog((Activity) this.context);
            WeexDailyDialog dialog = this.goldDialog;
            // The dialog parameters carry bookId, which is empty when there is no book.
            dialog.params = new HashMap<String, Object>() {
                {
                    ReaderBookItem model = ReaderPagePresenter.this.model2;
                    put("bookId", model == null ? "" : model.bookId);
                }
            };
            dialog.show();
        } else if (CashTaskManager.getInstance().isLoggedIn()) {
            NovelJumpUtils.openBonusCover(this.context, "6");
        } else {
            AccountManager.getInstance().login((Activity) this.context);
        }
        HashMap params = new HashMap<>();
        params.put("loginstatus", String.valueOf(AccountManager.getInstance().isLogin() ? 2 : 1));
        TextPage pageInfo = this.currentPage;
        a_2.w0(pageInfo.pageType != PageType.PAGE_INTRO ? 0 : 1, params, "is_cover", "147|097|01|216", params);
    }

    /**
     * After the base update, the menu's chapter list is refreshed only once a chapter has loaded
     * and the listener, host and menu all exist.
     */
    @Override
    public void updateChapters(List<TextChapter> list) {
        super.updateChapters(list);
        if (this.chapterLoaded) {
            ChapterListener pReaderListener = this.chapterListener;
            ReaderPresenterCallback host = this.readerHostCallback;
            // The reader's menu keeps its own copy of the chapter list for the chapter seek bar.
            if (pReaderListener != null && host != null && ((ReaderPresenter) host).menuView != null) {
                ((ReaderPresenter) host).menuView.setChapterList(getChapters());
            }
        }
    }

    @Override
    public void onChapterReady() {
        // While started and not paused, the recorder is started, stopped and started again before
        // the base runs. While listening plays, a zero-length tick is pushed through
        // timeRecorderListener, so postReadingGold runs at once.
        if (this.started) {
            if (!this.isPaused) {
                this.readingTimeRecorder.startReading(true);
                this.readingTimeRecorder.stopReading(true);
                this.readingTimeRecorder.startReading(true);
            }
            if (ListenManager.getInstance().playing) {
                this.timeRecorderListener.onReadingDuration(0L);
            }
        }
        super.onChapterReady();
    }

    @Override
    public boolean isLandscape() {
        com.vivo.vreader.novel.reader.presenter.contract.ReaderPagePresenter contract = this.pagePresenter;
        boolean result = false;
        // True only when the activity is alive and the top view for the current mode (scroll or
        // page) exists with visibility 0, which is View.VISIBLE.
        if (contract != null && this.context instanceof Activity && AdSdkUtils.isContextAlive(this.context)) {
            boolean isVertical = this.pagePresenter.getPageAnimation() instanceof ScrollAnimation;
            View view = ((Activity) this.context)
                    .findViewById(isVertical ? ReaderTopView.getVerticalReaderViewId() : ReaderTopView.getViewId());
            if (view != null && view.getVisibility() == 0) {
                result = true;
            }
        }
        return result;
    }
}
