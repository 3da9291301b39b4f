/*
 * Moves a reader through laid-out chapter pages: subclasses load chapters through loadChapters,
 * onChapterReady picks the current page and requests the neighbouring chapters, and turns either
 * step currentPage along its list by its position field or, at a chapter edge, rotate the
 * previous, current and next lists through loadPrevGroup and loadNextGroup, which also add
 * comments, ads and recommendation pages. Setting changes go through onPageTurnNotify, which drops
 * the neighbour lists and calls relayoutPages. Listeners registered in the constructor with
 * ListenManager, the network monitor and the video player move the read-aloud highlight and can
 * step pages through refreshRunnable. EventBus handlers, live between onAttach and onDetach,
 * process ad exposure, ad dismissal and comment counts, while abstract and overridable hooks
 * supply the book item, chapter lists and page creation.
 */
package com.vivo.vreader.novel.reader.presenter;


import com.vivo.vreader.common.utils.NetworkUtilities;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vivo.ad.adsdk.model.AdTemplateBase;
import com.vivo.ad.adsdk.perload.PreloadPlayerManager;
import com.vivo.ad.adsdk.perload.PreloadTask;
import com.vivo.ad.adsdk.uinet.AdUiStyle;
import com.vivo.ad.adsdk.uinet.VideoUiStyle;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.video.VideoPlayManager;
import com.vivo.ad.adsdk.video.player.PlayerListener;
import com.vivo.ad.adsdk.video.player.PlayerOptions;
import com.vivo.ad.adsdk.video.player.model.AdVideoModel;
import com.vivo.ad.adsdk.video.player.model.VideoData;
import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.common.utils.CollectionUtils;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.CubicBezierInterpolator;
import com.vivo.vreader.common.utils.NavigationBarUtils;
import com.vivo.vreader.common.utils.NetworkMonitor;
import com.vivo.vreader.common.utils.ScreenConfigManager;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.common.utils.ViewAnimUtils;
import com.vivo.vreader.declaim.audio.DeclaimListener;
import com.vivo.vreader.declaim.data.DeclaimItem;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogStyle;
import com.vivo.vreader.novel.ad.AdClickHandler;
import com.vivo.vreader.novel.ad.ArticleTailConfigHelper;
import com.vivo.vreader.novel.ad.AdExposureManager;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.ad.CalibrateAndRequestAdTask;
import com.vivo.vreader.novel.ad.ChapterEndAdManager;
import com.vivo.vreader.novel.ad.CpdAdObject;
import com.vivo.vreader.novel.ad.activation.AdDownloadCache;
import com.vivo.vreader.novel.ad.activation.bean.AdDownloadBean;
import com.vivo.vreader.novel.ad.activation.sp.ActivationSp;
import com.vivo.vreader.novel.ad.cache.AbstractAdCache;
import com.vivo.vreader.novel.bean.ReaderSwitchConfig;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.comment.event.CommentDeletedEvent;
import com.vivo.vreader.novel.comment.event.CommentTextEvent;
import com.vivo.vreader.novel.comment.model.ChapterCommentCacheModel;
import com.vivo.vreader.novel.comment.model.bean.FirstReply;
import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.QueryBookCommentDetailBean;
import com.vivo.vreader.novel.comment.model.bean.response.QueryChapterCommentBean;
import com.vivo.vreader.novel.guide.addshelf.AddShelfFloatViewPresenter;
import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;
import com.vivo.vreader.novel.listen.data.ListenBookInfo;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.listen.data.ParagraphInfo;
import com.vivo.vreader.novel.listen.helper.ListenStatHelper;
import com.vivo.vreader.novel.listen.manager.ListenManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.activity.ReaderBaseActivity;
import com.vivo.vreader.novel.reader.ad.PageAdManager;
import com.vivo.vreader.novel.reader.ad.ReaderAdUtils;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.animation.HorizonPageAnimation;
import com.vivo.vreader.novel.reader.animation.PageAnimation;
import com.vivo.vreader.novel.reader.animation.ScrollAnimation;
import com.vivo.vreader.novel.reader.dialog.view.IncentiveDownloadDialog;
import com.vivo.vreader.novel.reader.event.AdExPoseEvent;
import com.vivo.vreader.novel.reader.event.AdPoseEvent;
import com.vivo.vreader.novel.reader.event.FlagReaderEvent;
import com.vivo.vreader.novel.reader.event.MiscReaderEvent;
import com.vivo.vreader.novel.reader.event.PageTapEvent;
import com.vivo.vreader.novel.reader.event.PageViewEvent;
import com.vivo.vreader.novel.reader.event.ViewPageEvent;
import com.vivo.vreader.novel.reader.model.ChapterRecommendModel;
import com.vivo.vreader.novel.reader.model.ReaderBookItem;
import com.vivo.vreader.novel.reader.model.ReaderListeners;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;
import com.vivo.vreader.novel.reader.model.bean.ChapterRecommendBookData;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.page.GeneralPagePainter;
import com.vivo.vreader.novel.reader.page.PageLayer;
import com.vivo.vreader.novel.reader.page.PageMode;
import com.vivo.vreader.novel.reader.page.PageRenderer;
import com.vivo.vreader.novel.reader.page.ReaderTheme;
import com.vivo.vreader.novel.reader.page.PageType;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.page.TextLine;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.reader.presenter.ad.BottomAdPresenter;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderControlPresenter;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderPagePresenter;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderPageView;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;
import com.vivo.vreader.novel.reader.ui.view.AdTaskCallback;
import com.vivo.vreader.novel.reader.ui.view.ReaderView;
import com.vivo.vreader.novel.reader.ui.view.ReaderViewCallback;
import com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl;
import com.vivo.vreader.novel.reader.widget.ReaderMenuView;
import com.vivo.vreader.novel.reader.widget.ReaderSettingsPageTurnStyleView;
import com.vivo.vreader.novel.utils.ActivationTaskCache;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.InstallToastAccountListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base presenter for the reader's paging. It keeps three page windows (prevPageList,
 * currentPageList, nextPageList) and the currentPage inside them. It turns pages, keeps the
 * listen-along highlight in step with audio, and handles ad exposure and ad video. Many methods
 * cast this to ReaderPageOrderBasePresenter, so every concrete subclass must be one, or those calls
 * throw ClassCastException.
 */
public abstract class ReaderEventHub extends PrimaryPresenter implements ReaderPageView {
    /**
     * Listener handed to loadChapters when loadCurrentChapter requests the current chapter;
     * preloadListener below goes with the neighbour chapters requested by loadAdjacentChapters and
     * by the group turns.
     */
    public ReaderListeners.ContentLoadListener loadListener;
    /**
     * Passed through unchanged to every loadChapters call; restoreState resets it to 0 after its
     * own load has been requested.
     */
    public int loadMode;
    public ReaderListeners.ContentLoadListener preloadListener;
    /**
     * Set by restoreState, even when it returns early for an off-shelf book. While it is false,
     * prepareDisplay may start the first load; once it is true, prepareDisplay only relays the
     * pages out.
     */
    public boolean started;
    /** Last multi-window state seen when the visible pages were refreshed. */
    public boolean inMultiWindow;
    /**
     * Created on first use by showDialogIfNeeded and kept for reuse; onResume resumes its adapter
     * and onDestroy releases it.
     */
    public IncentiveDownloadDialog incentiveDialog;
    /**
     * Set through setReaderPresenterCallback. Every use casts it to ReaderPresenter, so the object
     * passed in must be one; each use checks it for null first.
     */
    public ReaderPresenterCallback readerHostCallback;
    /**
     * Set through setMenuCallback and, like readerHostCallback, cast to ReaderPresenter wherever
     * it is used.
     */
    public ReaderMenuCallback menuCallback;
    public ReaderPresenter.ReaderHost readerHost;
    /**
     * Forwarded to showLoading when restoreState or reloadChapter shows the loading view, and
     * reported by isShowLoadingImage.
     */
    public boolean showLoadingImage;
    /**
     * Direction of the last turn or chapter move: true after a backward turn, loadPrevGroup or
     * reloadWithPrev, false after the forward ones. onChapterReady reads it, with allowCarryOver,
     * to open a chapter reached by going back on its last page.
     */
    public boolean isBackward;
    /**
     * Changed only by turns made with from == 1: true after such a backward turn, false after such
     * a forward turn. In scroll mode getVisiblePages uses it to pair the current page with its
     * previous or its next neighbour, and isChapterEdge requires a set value for each direction.
     */
    public boolean isPrevTurn;
    /**
     * Set to click_next_group or click_pre_group when a turn crosses into another chapter's page
     * list.
     */
    public String turnSource;
    public PageListener pageListener;
    public ChapterListener chapterListener;

    @Override
    public void setOnPageListener(PageListener listener) {
        pageListener = listener;
    }

    @Override
    public void setOnChapterListener(ChapterListener listener) {
        chapterListener = listener;
    }

    /**
     * Set through setPageAdManager. loadPagesFromChapter (with ads) and loadPrevGroup call
     * addChapterAd on it, so it has to be set before the first chapter-crossing turn.
     */
    public PageAdManager pageAdManager;
    /**
     * Page for which updateReportParams last reported; a repeat call for the same page returns at
     * once.
     */
    public TextPage lastReportedPage;
    public boolean isMarked;
    /**
     * True while a listen-driven scroll runs; onPlayPause sets it with its 500 ms scrollBy and
     * posts ClearFlagRunnable with the same 500 ms delay to clear it. Read through
     * isListenJumping.
     */
    public boolean listenJumping;
    /**
     * Word-offset range of the paragraph being read aloud, within chapter listenChapterOrder;
     * these are the values passed to pageRenderer.onLayoutChanged for the highlight. Both become
     * Integer.MAX_VALUE when the last paragraph ends and isSecondChapterOrder holds.
     */
    public int listenStartOffset;
    public int listenEndOffset;
    /**
     * True between onDetach and onAttach. While set, jumpToChapterOffset only redraws and
     * onPlayPause leaves the page position alone.
     */
    public boolean isPaused;
    /**
     * Set when the reader leaves (onDetach) at or past the listen position, and by
     * startListenFromScratch and markNeedSyncListen; onAttach then decides whether to jump to the
     * listen position and clears it.
     */
    public boolean needSyncListen;
    /**
     * Counts chapter entries: updateChapterUi adds one for each chapter made current, and onAttach
     * resets it to 0 after more than 60 s away. Passed to addChapterAd with each chapter.
     */
    public int roundCounter;
    /**
     * TimeSource time taken in onDetach; onAttach compares it with the current time to see whether
     * 60000 ms have passed.
     */
    public long lastPausedTime;
    /**
     * Read by clearStaleAnnounce, which clears it once the announcement page has been removed or
     * the reader is past chapter index 1.
     */
    public boolean hasAnnouncePage;
    /**
     * Set in onResume and cleared in onPause. The network listener ignores changes while it is
     * false, so a network change cannot start or stop the video in the background.
     */
    public boolean isResumed;
    /**
     * The video fields are filled when a page holding a video-file ad starts exposure in
     * handleEvent(PageViewEvent): the ad, its click source, position and scene, its VideoData, the
     * container found in the ad page, and the player type (20 for vertical ads, 19 otherwise).
     * tryPlayVideo, the click listener and onResume reuse them; exposure end clears videoData and
     * videoContainer.
     */
    public AdObject videoAdObject;
    public VideoData videoData;
    public ViewGroup videoContainer;
    public int videoPlayerType;
    /**
     * Pages of the chapter before the current one, or null when not prepared or after
     * onPageTurnNotify dropped them. loadNextGroup fills it with the old current list;
     * loadPrevGroup consumes it and sets it to null.
     */
    public CopyOnWriteArrayList<TextPage> prevPageList;
    public String videoSource;
    /**
     * Pages of the chapter being read. A page's position field serves as its index here
     * (peekNextPage, peekPrevPageInList), so after any removal the positions must be renumbered,
     * as clearStaleAnnounce does.
     */
    public CopyOnWriteArrayList<TextPage> currentPageList;
    public int videoAdScene;
    /**
     * Pages of the following chapter, the mirror of prevPageList: loadPrevGroup fills it with the
     * old current list, loadNextGroup consumes it and sets it to null.
     */
    public CopyOnWriteArrayList<TextPage> nextPageList;
    public int videoAdPosition;
    /**
     * Page on screen. It normally belongs to currentPageList; when a chapter-crossing turn finds
     * an empty group it is a fresh TextPage of type PAGE_LOADING instead.
     */
    public TextPage currentPage;
    /**
     * The page shown before the last turn; clearStaleAnnounce drops it when it is the announcement
     * page being removed.
     */
    public TextPage previousPage;
    /**
     * Paging state. restoreState and reloadChapter set 1 before a load, onPageTurnNotify sets 3
     * before a relayout, and only the value 2 lets pages turn (isNextEnabled); showStatusBar
     * ignores taps in state 4.
     */
    public int pageState = 1;
    /**
     * With isInitialLoad, makes onChapterReady build the current page from the book record through
     * createCurrentPage instead of taking the first or last page of the list; both flags are
     * cleared there.
     */
    public boolean needRestore = false;
    /**
     * Passed to every loadChapters call; while it is true, prepareDisplay does not call
     * restoreState. restoreState sets it to false after requesting its load.
     */
    public boolean needsDisplay = true;
    /**
     * True until the first chapter is ready, and again after onDestroy or when the user accepts
     * the remote reading position in showProgressConfirm.
     */
    public boolean isInitialLoad = true;
    /**
     * When true, a chapter reached by going back opens on its last page in onChapterReady rather
     * than its first.
     */
    public boolean allowCarryOver = true;
    /**
     * Chapter ads by chapter key. updateChapterPages looks up getCurrentChapterIndex() + 1 as a
     * string (for sourceType 1, the null key otherwise) to tell whether an ad belongs to that
     * chapter; a page mode change empties it.
     */
    public Map<String, AdItem> adItemCache = new HashMap<>();
    /**
     * Built on the first updateReportParams call and reused: novel_type and novel_id are set once,
     * and the per-page keys are overwritten for each new page.
     */
    public Map<String, String> adExposureParams = null;
    /**
     * Chapter order of the paragraph being read aloud, or -1 when nothing is being tracked.
     */
    public int listenChapterOrder;
    /**
     * Word offset that findPageByCurrent captures from currentPage when it is -1. Page turns and
     * updateChapterUi reset it to -1, so between turns repeated lookups keep aiming at the same
     * starting word.
     */
    public int cachedWordOffset;
    /**
     * Listeners created in the constructor. The declaim, listen-state and network listeners are
     * registered there and removed in onDestroy; the video state listener is added each time a
     * video starts or resumes.
     */
    public PlayerListener videoClickListener;
    public NetworkMonitor.NetworkChangeListener networkChangeListener;
    public VideoPlayManager.PlayStateListener videoStateListener;
    public Runnable refreshRunnable;
    public ListenManager.ListenStateListener listenStateListener;
    public DeclaimListener<ListenChapterInfo> declaimListener;
    /**
     * Origin of the book: 3 keeps the chapter recommendation model off, and 1 enables the chapter
     * ad key in updateChapterPages and the is_tsbutton flag in updateReportParams. It is also
     * passed to the exposure config and the ad show reports.
     */
    public int sourceType;
    /**
     * The view given to the constructor, cast to ReaderPagePresenter; it receives page modes,
     * pages, load cancels and redraw requests from this class.
     */
    public ReaderPagePresenter pagePresenter;
    /**
     * Control view, cast to ReaderViewImpl in every use.
     */
    public ReaderControlPresenter readerView;
    /**
     * pageLayer and pageRenderer are the same object seen as two types; prepareDisplay also casts
     * it to GeneralPagePainter to read and set the page size.
     */
    public PageLayer pageLayer;
    public PageRenderer pageRenderer;
    public ReaderSwitchConfig switchConfig;
    /**
     * Current page-turn mode; onResume re-reads it from ReaderSettings and, if it changed
     * elsewhere, applies the new mode as setPageMode does.
     */
    public PageMode pageMode;
    /**
     * True when ReaderSettings had no first-use time (a value of 0 or less) at construction; the
     * constructor then stores the current time.
     */
    public boolean isFirstUse;
    /**
     * Created only when sourceType is not 3 and the key_chapter_recommend_book_switch preference
     * is on; otherwise null, and every user checks for null.
     */
    public ChapterRecommendModel recommendModel;

    /**
     * Wires the presenter to its views and listeners. The view must implement ReaderPagePresenter,
     * readerView must be a ReaderViewImpl and pageLayer must be a PageRenderer, or the casts below
     * throw ClassCastException.
     */
    public ReaderEventHub(View view, ReaderControlPresenter readerView, PageLayer pageLayer, int sourceType,
            ReaderSwitchConfig switchConfig) {
        super(view);
        new ArrayList<>();
        // -1 marks both listen tracking and the cached word offset as unset.
        listenChapterOrder = -1;
        cachedWordOffset = -1;
        // Clicks on the playing video ad are passed to the ad template and then handled like an ad
        // click, with the source, position and scene stored when the video started. context is
        // cast to Activity for the click handler.
        videoClickListener = new PlayerEventAdapter() {
            @Override
            public void onClick(View clickedView) {
                if (videoAdObject != null && context != null) {
                    VivoLog.info("NOVEL_ReaderPageBasePresenter", "onClick playing video");
                    AdTemplateBase mTemplateBase = videoAdObject.mTemplateBase;
                    if (mTemplateBase != null) {
                        mTemplateBase.onAdTouch(clickedView, "", null, 0);
                    }
                    AdClickHandler.handleAdClick((Activity) context, videoAdObject, videoSource, videoAdPosition, videoAdScene);
                }
            }
        };
        // While resumed, plays the ad video when QCrashUtils.isWifiConnected reports true after a
        // network change, and stops it otherwise.
        networkChangeListener = new NetworkMonitor.NetworkChangeListener() {
            @Override
            public void onNetworkChanged() {
                if (!isResumed) {
                    return;
                }
                if (com.qiniu.droid.qcrash.QCrashUtils.isWifiConnected(context)) {
                    tryPlayVideo();
                } else {
                    tryStopVideo();
                }
            }
        };
        // Shows or hides the page ad views for the visible pages as the player state changes:
        // retryCount values 4 and 5 hide them, any other value shows them.
        videoStateListener = new VideoPlayManager.PlayStateListener() {
            @Override
            public void onVideoStateChanged(VideoData data) {
                VivoLog.debug("NOVEL_ReaderPageBasePresenter", "onVideoPlayStateChanged");
                if (data == null) {
                    return;
                }
                ReaderControlPresenter control = ReaderEventHub.this.readerView;
                if (control != null) {
                    int state = data.retryCount;
                    boolean visible = state != 5 && state != 4;
                    TextPage[] pages = getVisiblePages();
                    ((ReaderViewImpl) control).updateAdVisibility(visible, pages);
                }
            }

            @Override
            public void onProgress(VideoData data, long position, long duration) {}
        };
        // Cancels pending copies of itself, steps one page forward through isChapterCached(2),
        // then refreshes. onPlayPause posts it when the read-aloud position needs the next page,
        // and isChapterCached reposts it after 4500 ms when such a step lands on a page without
        // chapter content, so steps continue past those pages.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                Objects.requireNonNull(ReaderEventHub.this);
                cancelAutoTurn();
                isChapterCached(2);
                showPageSettings();
                refreshPageViews();
            }
        };
        // When listening stops, onLayoutChanged(-1, -1, -1) clears the highlight; the pages and
        // listen buttons are then refreshed and hideMenuIfVisible runs.
        listenStateListener = new ListenManager.ListenStateListener() {
            @Override
            public void onListenStopped() {
                pageRenderer.onLayoutChanged(-1, -1, -1);
                refreshPageViews();
                updateListenView();
                hideMenuIfVisible();
            }

            @Override
            public void onListenIdle() {}
        };
        // Follows read-aloud progress paragraph by paragraph. Each callback casts the item to
        // ListenChapterInfo and does nothing while isListenInvalid(info) returns true, which is
        // what the base class returns; subclasses override it to let these callbacks act.
        declaimListener = new DeclaimListener() {
            @Override
            public void onPlayStart(DeclaimItem item, int index) {
                ListenChapterInfo info = (ListenChapterInfo) item;
            }

            // index names a paragraph of info; the highlight advances to the paragraph after it
            // or, past the last one, to the start of the next chapter. Example with 5 paragraphs
            // (lastIndex 4): index 2 highlights paragraph 3 from its startIndex to its endIndex;
            // index 4 sets listenChapterOrder to chapterOrder + 1 with offsets 0 and 0 and sets
            // movedToNextChapter to 1.
            @Override
            public void onPlayPause(DeclaimItem item, int index) {
                ListenChapterInfo info = (ListenChapterInfo) item;
                if (!isListenInvalid(info)) {
                    int chapterOrder = info.getChapterOrder();
                    int lastIndex = info.getParagraphs().size() - 1;
                    int wordCount = 0;
                    int movedToNextChapter;
                    if (index < lastIndex) {
                        ParagraphInfo next = info.getParagraphInfoList().get(index + 1);
                        listenChapterOrder = chapterOrder;
                        int start = listenStartOffset = next.startIndex;
                        int end = listenEndOffset = next.endIndex;
                        pageRenderer.onLayoutChanged(chapterOrder, start, end);
                        movedToNextChapter = 0;
                    } else {
                        // After the last paragraph, when isSecondChapterOrder(chapterOrder) holds,
                        // the highlight is cleared, the offsets are parked at Integer.MAX_VALUE
                        // and the method returns without moving any page.
                        if (isSecondChapterOrder(chapterOrder)) {
                            listenChapterOrder = chapterOrder;
                            listenStartOffset = Integer.MAX_VALUE;
                            listenEndOffset = Integer.MAX_VALUE;
                            pageRenderer.onLayoutChanged(-1, -1, -1);
                            return;
                        }
                        int nextOrder = listenChapterOrder = chapterOrder + 1;
                        listenStartOffset = 0;
                        listenEndOffset = 0;
                        pageRenderer.onLayoutChanged(nextOrder, 0, 0);
                        movedToNextChapter = 1;
                    }
                    // Nothing below runs while paused or while pagePresenter.isRunning() is true;
                    // the highlight offsets set above stay in place for the next redraw.
                    if (index < info.getParagraphs().size()) {
                        if (!isPaused && !pagePresenter.isRunning()) {
                            ParagraphInfo current = info.getParagraphInfoList().get(index);
                            if (getPageAnimation() instanceof ScrollAnimation) {
                                TextPage[] pages = getVisiblePages();
                                if (pages.length > 0) {
                                    // Start from the visible pages; the loop then appends
                                    // following pages while the last one collected is empty,
                                    // crossing list edges: the end of currentPageList continues
                                    // with nextPageList[0], the end of prevPageList with
                                    // currentPageList[0], and the end of nextPageList or a page
                                    // found in no list ends the walk.
                                    ArrayList list = new ArrayList<>(Arrays.asList(pages));
                                    TextPage page = (TextPage) list.get(list.size() - 1);
                                    // collect the following pages while the last collected one is empty
                                    while (page != null && (com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(page.titleLines)
                                            && com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(page.textLines) ? 0 : 1) == 0) {
                                        CopyOnWriteArrayList<TextPage> current1 = currentPageList;
                                        l2: {
                                            if (current1 != null) {
                                                int indexOf = current1.indexOf(page);
                                                if (-1 != indexOf) {
                                                    if (indexOf < currentPageList.size() - 1) {
                                                        CopyOnWriteArrayList<TextPage> current2 = currentPageList;
                                                        indexOf++;
                                                        page = current2.get(indexOf);
                                                        break l2;
                                                    }
                                                    if (!com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(nextPageList)) {
                                                        page = nextPageList.get(0);
                                                        break l2;
                                                    }
                                                    page = null;
                                                    break l2;
                                                }
                                            }
                                            CopyOnWriteArrayList<TextPage> next1 = nextPageList;
                                            if (next1 != null) {
                                                int indexOf = next1.indexOf(page);
                                                if (-1 != indexOf) {
                                                    if (indexOf < nextPageList.size() - 1) {
                                                        CopyOnWriteArrayList<TextPage> next2 = nextPageList;
                                                        indexOf++;
                                                        page = next2.get(indexOf);
                                                        break l2;
                                                    }
                                                    page = null;
                                                    break l2;
                                                }
                                            }
                                            CopyOnWriteArrayList<TextPage> prev1 = prevPageList;
                                            if (prev1 != null) {
                                                int indexOf = prev1.indexOf(page);
                                                if (-1 != indexOf) {
                                                    if (indexOf < prevPageList.size() - 1) {
                                                        CopyOnWriteArrayList<TextPage> prev2 = prevPageList;
                                                        indexOf++;
                                                        page = prev2.get(indexOf);
                                                    } else if (!com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(currentPageList)) {
                                                        page = currentPageList.get(0);
                                                    } else {
                                                        page = null;
                                                    }
                                                } else {
                                                    page = null;
                                                }
                                            } else {
                                                page = null;
                                            }
                                        }
                                        if (page == null) {
                                            break;
                                        }
                                        list.add(page);
                                    }
                                    // Find whether any collected page belongs to the listen
                                    // chapter and where the new paragraph starts. offsetY is the
                                    // line position of listenStartOffset on the first page holding
                                    // it plus getPageCount() times that page's index i; -1.0F
                                    // means no page holds it. Example: found on the third page (i
                                    // = 2) at line position 120 with getPageCount() 2000 gives 120
                                    // + 4000 = 4120.
                                    int containsListenChapter = 0;
                                    float offsetY = -1.0F;
                                    for (int i = 0; i < list.size(); i++) {
                                        TextPage item1 = (TextPage) list.get(i);
                                        TextChapter chapter = item1.chapter;
                                        if (chapter != null && chapter.order == listenChapterOrder) {
                                            containsListenChapter = 1;
                                        }
                                        if (offsetY == -1.0F
                                                && ListenDataManager.isInPageRange(listenStartOffset, item1)) {
                                            offsetY = pageRenderer.getLineHeight(item1, listenStartOffset)
                                                    + pageRenderer.getPageCount() * i;
                                        }
                                    }
                                    // The distance adds getPageAnimation().getSubMode(); when no
                                    // page holds the offset the distance stays 0 and no scroll
                                    // happens.
                                    float scrollDistance;
                                    if (offsetY != -1.0F) {
                                        scrollDistance = offsetY + getPageAnimation().getSubMode() + 0.0F;
                                    } else {
                                        scrollDistance = 0.0F;
                                    }
                                    // If the listen chapter is among the collected pages, scroll
                                    // by the distance over 500 ms and flag listenJumping until
                                    // ClearFlagRunnable runs after the same 500 ms. Otherwise, if
                                    // the highlight just moved to the next chapter and the last
                                    // visible page is the end page of the chapter that finished,
                                    // jump to the next chapter's start.
                                    if (containsListenChapter != 0) {
                                        if (0.0F != scrollDistance) {
                                            ((ScrollAnimation) getPageAnimation()).scrollBy(scrollDistance, 500);
                                            listenJumping = true;
                                            ThreadManager.getInstance().postDelayed(new ClearFlagRunnable(new HubState(ReaderEventHub.this)), 500L);
                                        }
                                        refreshPageViews();
                                    } else if (movedToNextChapter != 0 && pages.length > 0) {
                                        TextPage last = pages[pages.length - 1];
                                        if (last != null) {
                                            TextChapter chapter = last.chapter;
                                            if (chapter != null && chapter.order == chapterOrder && last.isEndPage()) {
                                                jumpToChapterOffset(listenChapterOrder, 0, 0);
                                            }
                                        }
                                    }
                                }
                            } else if (chapterOrder == ((ReaderPageOrderBasePresenter) ReaderEventHub.this).getPageFactory().order) {
                                if (ListenDataManager.isInPageRange(current.startIndex, currentPage)) {
                                    int state = ListenDataManager.getPageOffsetState(current.endIndex, currentPage);
                                    if (state == -1) {
                                        if (ListenDataManager.getPageOffsetState(listenEndOffset, currentPage) == 1) {
                                            TextPage page = currentPage;
                                            int startOffset = listenStartOffset;
                                            List<TextLine> lines = page.textLines;
                                            if (!CollectionUtils.isListEmpty(lines)) {
                                                // Sum the characters of the page's lines from the
                                                // bottom up, stopping at the first line whose
                                                // wordCount is below listenStartOffset. The delay is
                                                // that sum * 200 / getReadSpeed(): 60 characters at
                                                // a read speed of 4 give 60 * 200 / 4 = 3000 ms.
                                                for (int i = lines.size() - 1; i >= 0; i--) {
                                                    TextLine line = lines.get(i);
                                                    if (line.wordCount < startOffset) {
                                                        break;
                                                    }
                                                    wordCount += line.chars.size();
                                                }
                                            }
                                            long delay = (long) (wordCount * 200
                                                    / ListenDataManager.getReadSpeed());
                                            Objects.requireNonNull(ReaderEventHub.this);
                                            ThreadManager.getInstance().postDelayed(refreshRunnable, delay);
                                        }
                                    } else if (state == 0) {
                                        Objects.requireNonNull(ReaderEventHub.this);
                                        ThreadManager.getInstance().postToMainThread(refreshRunnable);
                                    } else if (state == 1) {
                                        Objects.requireNonNull(ReaderEventHub.this);
                                        ThreadManager.getInstance().postToMainThread(refreshRunnable);
                                    }
                                }
                                refreshPageViews();
                            }
                            updateListenView();
                        }
                    }
                }
            }

            // Tracks play-state changes for the menu's listen entry and the highlight.
            // menuCallback must be the ReaderPresenter and is dereferenced without
            // a null check.
            @Override
            public void onPlayStop(DeclaimItem item, int state) {
                ListenChapterInfo info = (ListenChapterInfo) item;
                ReaderMenuCallback callback = menuCallback;
                boolean playing = isListenPlaying(state);
                ReaderMenuView menuView = ((ReaderPresenter) callback).menuView;
                if (menuView != null) {
                    menuView.listenSuspensionLayout.setPlaying(playing);
                }
                if (!isListenInvalid(info)) {
                    // Error states (100 and above, see isListenStopped) and state 5 clear the
                    // highlight. State 2 takes the paragraph at info.getIndex() and highlights it;
                    // state 3 only refreshes the listen buttons.
                    if (!isListenStopped(state) && state != 5) {
                        if (state == 2) {
                            if (info.getParagraphs() != null) {
                                int chapterOrder = info.getChapterOrder();
                                ParagraphInfo paragraph = info.getParagraphInfoList().get(info.getIndex());
                                int start = paragraph.startIndex;
                                int end = paragraph.endIndex;
                                listenChapterOrder = chapterOrder;
                                listenStartOffset = start;
                                listenEndOffset = end;
                                pageRenderer.onLayoutChanged(chapterOrder, start, end);
                                refreshPageViews();
                            }
                            updateListenView();
                        } else if (state == 3) {
                            updateListenView();
                        }
                    } else {
                        pageRenderer.onLayoutChanged(-1, -1, -1);
                        refreshPageViews();
                    }
                }
            }
        };
        this.sourceType = sourceType;
        (pagePresenter = (ReaderPagePresenter) view).setPresenter(this);
        this.readerView = readerView;
        // A root view that is a ReaderView hosts the page view and gets a ReaderViewCallback bound
        // to readerViewImpl.
        ReaderViewImpl readerViewImpl = (ReaderViewImpl) readerView;
        View rootView = readerViewImpl.rootView;
        if (rootView != null && rootView instanceof ReaderView) {
            ((ReaderView) rootView).setPageView(view);
            ((ReaderView) readerViewImpl.rootView).setCallback(new ReaderViewCallback(readerViewImpl));
        }
        this.pageLayer = pageLayer;
        this.pageRenderer = (PageRenderer) pageLayer;
        this.switchConfig = switchConfig;
        // The mode from ReaderSettings is applied with changePageMode(mode, true); prepareDisplay
        // applies it the same way once the view has been sized.
        pageMode = ReaderSettings.getInstance().getPageMode();
        boolean firstUse;
        // A stored first-use time of 0 or less counts as first use; the current wall-clock time is
        // then saved under key_reader_first_use_time, and isFirstUse stays true for this
        // presenter.
        if (ReaderSettings.getInstance().getFirstUseTime() <= 0L) {
            firstUse = true;
        } else {
            firstUse = false;
        }
        isFirstUse = firstUse;
        if (firstUse) {
            ReaderConfigPrefs.readerConfigPref.putLong("key_reader_first_use_time", System.currentTimeMillis());
        }
        pagePresenter.changePageMode(pageMode, true);
        // Registered for the presenter's life and removed in onDestroy; the network listener is
        // added straight to the monitor's listener list.
        ListenManager.getInstance().addDeclaimListener(declaimListener);
        ListenManager.getInstance().addStateListener(listenStateListener);
        if (sourceType != 3 && ReaderConfigPrefs.readerConfigPref.getBoolean("key_chapter_recommend_book_switch", false)) {
            recommendModel = new ChapterRecommendModel(sourceType);
        }
        NetworkMonitor.InstanceHolder.INSTANCE.listeners.add(networkChangeListener);
    }

    /**
     * A cancelled forward turn reports failure to the page listener only in pageState 2, then
     * calls refreshPages(false), which repaints or shows the lock view.
     */
    @Override
    public void onTurnNextCancel() {
        ReaderPresenterCallback callback = readerHostCallback;
        if (callback != null && pageState == 2) {
            ((ReaderPresenter) callback).pageChangeListener.onChangeToNextPage(false);
        }
        refreshPages(false);
    }

    /**
     * Applies a theme through pageRenderer.setListener, then refreshPages repaints the visible
     * pages or shows the lock view for a chapter that needs login.
     */
    @Override
    public void setTheme(ReaderTheme theme) {
        pageRenderer.setListener(theme);
        pagePresenter.setNightModeEnabled(false);
        refreshPages(false);
    }

    /**
     * Runs each time a new chapter's pages become current (onChapterReady and the chapter-crossing
     * turns). It counts the round, forgets the cached word offset, shows the intro label guide
     * while the intro is not allowed, drops a stale announcement page, and preloads each ad page's
     * images into Glide's disk cache.
     */
    public void updateChapterUi() {
        roundCounter++;
        cachedWordOffset = -1;
        ReaderViewImpl reader = (ReaderViewImpl) readerView;
        IntroPresenter introPresenter = reader.introPresenter;
        if (introPresenter != null && !reader.introAllowed) {
            introPresenter.showLabelGuide();
        }
        clearStaleAnnounce();
        for (TextPage textPage : currentPageList) {
            AdItem adItem = textPage.adObject;
            if (adItem != null) {
                AdObject adObject = adItem.adObject;
                if (adObject != null) {
                    AdObject.Materials materials = adObject.materials;
                    if (materials != null) {
                        List<String> fileUrlList = materials.fileUrlList;
                        if (fileUrlList != null) {
                            // Image ads preload every file URL and skip the video check; when
                            // there are no materials or no URL list, a video ad preloads its
                            // preview image instead.
                            for (String url : fileUrlList) {
                                Glide.with(AdSdkUtils.getCoreContext()).load(url)
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).preload();
                            }
                            continue;
                        }
                    }
                }
                if (adObject != null && adObject.adVideo != null) {
                    Glide.with(AdSdkUtils.getCoreContext()).load(adObject.adVideo.previewImgUrl)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).preload();
                }
            }
        }
    }

    /**
     * Clears the renderer's page and, unless pagePresenter.isRunning(), calls
     * setNightModeEnabled(true); onBatteryChanged, clearPageCache and the MiscReaderEvent handler
     * use the same isRunning check.
     */
    @Override
    public void onTimeChanged() {
        pageRenderer.clearPage();
        if (!pagePresenter.isRunning()) {
            pagePresenter.setNightModeEnabled(true);
        }
    }

    /**
     * Starts loading the current chapter from scratch. started is set before the off-shelf check,
     * so prepareDisplay does not retry an off-shelf book. needsDisplay and loadMode are reset only
     * after loadCurrentChapter, so this load still receives their earlier values.
     */
    @Override
    public void restoreState() {
        started = true;
        if (((ReaderViewImpl) readerView).isOffShelfShown()) {
            VivoLog.info("NOVEL_ReaderPageBasePresenter", "isOffShelfStatus");
            return;
        }
        ((ReaderViewImpl) readerView).showLoading(true, showLoadingImage);
        pageState = 1;
        loadCurrentChapter();
        needsDisplay = false;
        loadMode = 0;
    }

    /**
     * Adds one to the host ReaderPresenter's pageTurnCount and logs the count; onPrevFinish does
     * the same for backward turns.
     */
    @Override
    public void startAutoTurn() {
        VivoLog.debug("NOVEL_ReaderPageBasePresenter", "onNextFinish");
        ReaderPresenterCallback callback = readerHostCallback;
        if (callback != null) {
            ReaderPresenter presenterCallback = (ReaderPresenter) callback;
            presenterCallback.pageTurnCount++;
            com.android.tools.r8.a_2.e1(com.android.tools.r8.a_2.newStringBuilder("onNextFinish: mPageTurnCount = "),
                    presenterCallback.pageTurnCount, "NOVEL_ReaderBasePresenter");
        }
    }

    /**
     * Returns pageState; see that field for the values this class sets.
     */
    @Override
    public int getPageCount() {
        return pageState;
    }

    /**
     * Repaints the visible pages only when the control view's layerState is 3.
     */
    @Override
    public void refreshPagesIfReady(boolean z) {
        ReaderControlPresenter control = readerView;
        if ((((ReaderViewImpl) control).layerState == 3 ? 1 : 0) != 0) {
            TextPage[] pages = getVisiblePages();
            ((ReaderViewImpl) control).showPages(pages, z);
        }
    }

    @Override
    public int getRoundCounter() {
        return roundCounter;
    }

    /**
     * Page turns, chapter reloads and the skip requests check this first, so nothing moves until
     * pageState is 2.
     */
    @Override
    public boolean isNextEnabled() {
        return pageState == 2;
    }

    /**
     * Reports one exposure event per page shown, then lets the bottom ad report its exposure and
     * the add-to-shelf guide show. Example for is_goldbutton on a text page with the cover switch
     * off: no animation, top listen hidden and full screen give 0, and a running animation gives
     * 1; on the intro page with the cover switch on, only animation and landscape or
     * non-full-screen matter.
     */
    public void updateReportParams() {
        TextPage reported = lastReportedPage;
        if (reported != null && reported == currentPage) {
            return;
        }
        lastReportedPage = currentPage;
        Map<String, String> params = adExposureParams;
        int one = 1;
        if (params == null) {
            adExposureParams = new HashMap<>();
            String novelType;
            // Item type 3 gives novel_type 4 without novel_id; other types give novel_type 1 with
            // the book id.
            if ((getBookItem() != null ? getBookItem().getItemType() : 1) != 3) {
                novelType = "1";
            } else {
                novelType = "4";
            }
            adExposureParams.put("novel_type", novelType);
            if (!novelType.equals("4")) {
                adExposureParams.put("novel_id", getBookItem().bookId);
            }
        }
        if (currentPage != null) {
            if (TextUtils.equals(adExposureParams.get("novel_type"), "1")) {
                TextChapter chapter = currentPage.chapter;
                if (chapter != null) {
                    adExposureParams.put("chapter_id", chapter.chapterId);
                    adExposureParams.put("order", String.valueOf(currentPage.chapter.order));
                }
            }
            PageType type = currentPage.pageType;
            PageType introType = PageType.PAGE_INTRO;
            adExposureParams.put("is_cover", String.valueOf(type == introType ? 1 : 0));
            ReaderSwitchConfig config;
            int showTsButton;
            // is_tsbutton is 1 only for sourceType 1 with a config whose cover switch is on while
            // the intro page shows, or whose text switch is on for any page but the announcement.
            if (sourceType == 1 && (config = switchConfig) != null && (config.readerCoverSwitch && currentPage.pageType == introType
                    || currentPage.pageType != PageType.PAGE_ANNOUNCEMENT && config.readerTextSwitch)) {
                showTsButton = 1;
            } else {
                showTsButton = 0;
            }
            adExposureParams.put("is_tsbutton", String.valueOf(showTsButton));
            boolean landscapeOrNotFullScreen = isLandscapeOrNotFullScreen();
            ReaderSwitchConfig config1 = switchConfig;
            int showGoldButton = (config1 != null && config1.readerCoverSwitch && currentPage.pageType == introType
                    ? !pageRenderer.isAnimating() && !landscapeOrNotFullScreen
                    : currentPage.pageType == PageType.PAGE_ANNOUNCEMENT
                            || !pageRenderer.isAnimating() && !pageRenderer.getTopListenVisibility() && !landscapeOrNotFullScreen) ? 0 : one;
            adExposureParams.put("is_goldbutton", String.valueOf(showGoldButton));
        }
        NovelReaderUtils.reportEvent("147|042|02|216", adExposureParams);
        ReaderPresenterCallback callback = readerHostCallback;
        if (callback != null) {
            ReaderPresenter presenterCallback = (ReaderPresenter) callback;
            BottomAdPresenter bottomAdPresenter = presenterCallback.bottomAdPresenter;
            if (bottomAdPresenter != null) {
                bottomAdPresenter.reportExposureIfVisible();
            }
            AddShelfFloatViewPresenter addShelfGuide = presenterCallback.addShelfGuide;
            if (addShelfGuide != null) {
                addShelfGuide.showIfEligible();
            }
        }
    }

    /**
     * Draws textPage into the two bitmaps; nothing is drawn unless both are non-null. The renderer
     * also gets the chapter count, the current chapter index and the cover and text switches,
     * which count as off without a config.
     */
    @Override
    public void drawContent(Bitmap bitmap, Bitmap bitmap2, TextPage textPage, boolean z) {
        VivoLog.debug("NOVEL_ReaderPageBasePresenter", "drawPage current reader page :");
        if (bitmap != null && bitmap2 != null) {
            PageRenderer renderer = pageRenderer;
            PageMode mode = pageMode;
            int subMode = getChapterCount();
            int chapterIndex = getCurrentChapterIndex();
            ReaderSwitchConfig config = switchConfig;
            renderer.drawPage(bitmap, bitmap2, textPage, z, mode, subMode, chapterIndex, config != null && config.readerCoverSwitch,
                    config != null && config.readerTextSwitch);
        }
    }

    /**
     * Rotates the three lists one chapter forward. moveToNextChapter runs first so
     * getPageFactory() returns the chapter being entered; its prepared pages get comments, extra
     * pages, a chapter ad and a recommend page before becoming current, and the old current list
     * becomes prevPageList. Without prepared next pages the current list is left empty and false
     * is returned, so the caller shows a loading page; either way the next two chapters are
     * requested.
     */
    public boolean loadNextGroup() {
        moveToNextChapter();
        isBackward = false;
        prevPageList = currentPageList;
        if (nextPageList != null) {
            TextChapter chapter = ((ReaderPageOrderBasePresenter) this).getPageFactory();
            loadPagesFromChapter(chapter, nextPageList, true);
            updateChapterPages(chapter, nextPageList);
            currentPageList = nextPageList;
            updateChapterReport(chapter);
            nextPageList = null;
        } else {
            currentPageList = new CopyOnWriteArrayList<>();
        }
        loadChapters(getNextChapters(2), preloadListener, needsDisplay, loadMode);
        return !currentPageList.isEmpty();
    }

    @Override
    public void onPrevFinish() {
        VivoLog.debug("NOVEL_ReaderPageBasePresenter", "onPrevFinish");
        ReaderPresenterCallback callback = readerHostCallback;
        if (callback != null) {
            ReaderPresenter presenterCallback = (ReaderPresenter) callback;
            presenterCallback.pageTurnCount++;
            com.android.tools.r8.a_2.e1(com.android.tools.r8.a_2.newStringBuilder("onPrevFinish: mPageTurnCount = "),
                    presenterCallback.pageTurnCount, "NOVEL_ReaderBasePresenter");
        }
    }

    /**
     * Rotates the lists one chapter back, loadNextGroup in reverse, and then requests the one
     * chapter before the new current one.
     */
    public boolean loadPrevGroup() {
        moveToPrevChapter();
        isBackward = true;
        nextPageList = currentPageList;
        TextChapter chapter = ((ReaderPageOrderBasePresenter) this).getPageFactory();
        CopyOnWriteArrayList<TextPage> prevPages = prevPageList;
        if (prevPages != null) {
            // The chapter's foot ad is added directly, then taken off its last page again when the
            // chapter after it (now nextPageList) has an ad on its first page or an announcement
            // among its first three. Example: nextPageList = [ad page, text, ...] stops the scan
            // at i = 0 with noLeadingAd 0, so the ad is stripped; a page whose removePageType
            // result is 0 or less and whose type is then null is removed.
            int noLeadingAd = 0;
            loadPagesFromChapter(chapter, prevPages, false);
            l1: {
                if (!GeneralUtils.isListEmpty(nextPageList)) {
                    for (int i = 0; i < nextPageList.size(); i++) {
                        TextPage page = nextPageList.get(i);
                        if (page.adObject != null && i == 0 || page.pageType == PageType.PAGE_ANNOUNCEMENT && i < 3) {
                            break l1;
                        }
                    }
                }
                noLeadingAd = 1;
            }
            pageAdManager.addChapterAd(chapter, prevPageList, roundCounter, new ChapterFootAdCallback(this, chapter));
            if (noLeadingAd == 0) {
                CopyOnWriteArrayList<TextPage> pages = prevPageList;
                if (pages != null && !pages.isEmpty()) {
                    TextPage last = pages.get(pages.size() - 1);
                    if (last.adObject != null) {
                        last.adObject = null;
                        if (last.removePageType(PageType.PAGE_AD) <= 0 && last.pageType == null) {
                            prevPageList.remove(last);
                        }
                    }
                }
            }
            updateChapterPages(chapter, prevPageList);
            currentPageList = prevPageList;
            updateChapterReport(chapter);
            prevPageList = null;
        } else {
            currentPageList = new CopyOnWriteArrayList<>();
        }
        loadChapters(getPrevChapters(1), preloadListener, needsDisplay, loadMode);
        return !currentPageList.isEmpty();
    }

    /**
     * Applies a new page mode to renderer and view, empties adItemCache and relays the pages out
     * through onPageTurnNotify(0), which also drops the neighbour lists.
     */
    @Override
    public void setPageMode(PageMode mode) {
        pageMode = mode;
        pageRenderer.setPageMode(mode);
        pagePresenter.changePageMode(mode, false);
        adItemCache.clear();
        onPageTurnNotify(0);
    }

    @Override
    public boolean isFullScreen() {
        return pageRenderer.getTopListenVisibility();
    }

    /**
     * Loads the following chapter's content; does nothing before a book item exists.
     */
    public void reloadNextChapter() {
        if (getBookItem() == null) {
            return;
        }
        loadNextChapterContent();
    }

    @Override
    public void clearPageCache() {
        if (!pagePresenter.isRunning()) {
            pagePresenter.setNightModeEnabled(true);
        }
    }

    /**
     * Mirror of reloadNextChapter for the preceding chapter.
     */
    public void reloadPrevChapter() {
        if (getBookItem() == null) {
            return;
        }
        loadPrevChapterContent();
    }

    /**
     * Full refresh after the page changes: repaints the visible pages, requests account info for
     * each visible end page, shows the bottom ad, hides the navigation bar when set, reports
     * exposure, refreshes the listen buttons, preloads the next page's ad video and, near the
     * chapter end, requests a chapter-end ad. It does nothing until a current page, a book item
     * and a chapter exist.
     */
    @Override
    public void showPageSettings() {
        if (currentPage != null && getBookItem() != null && ((ReaderPageOrderBasePresenter) this).getPageFactory() != null) {
            TextPage[] pages = getVisiblePages();
            if (getPageAnimation() instanceof ScrollAnimation) {
                pagePresenter.setPages(pages);
            } else {
                pagePresenter.setNightModeEnabled(false);
            }
            ((ReaderViewImpl) readerView).showPages(pages, false);
            ReaderViewImpl readerViewImpl = (ReaderViewImpl) readerView;
            Objects.requireNonNull(readerViewImpl);
            int length = pages.length;
            int i = 0;
            boolean needRequest;
            while (true) {
                needRequest = true;
                if (i >= length) {
                    break;
                }
                TextPage page = pages[i];
                // Each visible end page triggers an account refresh and an account-info request
                // whose InstallToastAccountListener carries an AdTaskCallback for that page.
                if (page != null && page.isEndPage()) {
                    AdTaskCallback callback = new AdTaskCallback(readerViewImpl, page);
                    SparseArray<Pair<String, String>> taskMap = ActivationTaskCache.taskCache;
                    AccountManager accountManager = AccountManager.getInstance();
                    accountManager.refreshLoginInfo();
                    accountManager.requestAccountInfo(new InstallToastAccountListener(true, callback, new int[]{75, 76}));
                }
                i++;
            }
            ReaderPresenterCallback listener = readerHostCallback;
            if (listener != null) {
                ((ReaderPresenter) listener).showBottomAdAndSetTimeTask();
            }
            // The navigation bar is hidden only outside multi-window mode; the state read from the
            // activity is kept in inMultiWindow, and a non-activity context leaves the last value.
            if (ReaderSettings.getInstance().isHideNavigationKey() && NavigationBarUtils.hasNavigationBar()) {
                Context ctx = context;
                if (ctx instanceof Activity) {
                    inMultiWindow = ((Activity) ctx).isInMultiWindowMode();
                }
                if (!inMultiWindow) {
                    NavigationBarUtils.hideNavigationBar(context);
                }
            }
            updateReportParams();
            updateListenView();
            // Video preloading applies only when the ad style is a VideoUiStyle and the next page
            // holds an ad whose template has a video model.
            TextPage nextPage = getNextPage();
            if (nextPage != null) {
                AdUiStyle style = com.qiniu.droid.qcrash.QCrashUtils.initNetClient();
                Objects.requireNonNull(style);
                if (style instanceof VideoUiStyle) {
                    AdItem adItem = nextPage.adObject;
                    if (adItem != null) {
                        AdObject adObject = adItem.adObject;
                        if (adObject != null) {
                            AdTemplateBase templateBase = adObject.mTemplateBase;
                            if (templateBase != null && templateBase.videoModel != null) {
                                // PreloadPlayerManager.instance is created on first use with
                                // double-checked locking on the class.
                                if (PreloadPlayerManager.instance == null) {
                                    synchronized (PreloadPlayerManager.class) {
                                        if (PreloadPlayerManager.instance == null) {
                                            PreloadPlayerManager.instance = new PreloadPlayerManager();
                                        }
                                    }
                                }
                                PreloadPlayerManager manager = PreloadPlayerManager.instance;
                                AdVideoModel videoModel = adItem.adObject.mTemplateBase.videoModel;
                                Objects.requireNonNull(manager);
                                int canPreload;
                                if (videoModel == null) {
                                    AdLog.d("PreloadPlayerManager", "video is null");
                                    canPreload = 0;
                                } else if (!NetworkUtilities.isNetworkConnected(AdSdkUtils.getCoreContext())) {
                                    AdLog.d("PreloadPlayerManager", "network is not connect");
                                    canPreload = 0;
                                } else if (!manager.isWifiConnected()) {
                                    AdLog.d("PreloadPlayerManager",
                                            "wifi and vcard are not in connet, can't pre play video");
                                    canPreload = 0;
                                } else {
                                    int alreadyAdded;
                                    l2: {
                                        // The next page's ad video is preloaded only when the
                                        // network is connected, manager.isWifiConnected() holds, and no
                                        // entry in preloadList already has the same videoUrl.
                                        if (manager.preloadItems.size() != 0 && !TextUtils.isEmpty(videoModel.url)) {
                                            int size = manager.preloadItems.size();
                                            for (int j = 0; j < size; j++) {
                                                if (manager.preloadItems.get(j) != null && manager.preloadItems.get(j).playerModel != null
                                                        && videoModel.url.equals(manager.preloadItems.get(j).playerModel.url)) {
                                                    alreadyAdded = 1;
                                                    break l2;
                                                }
                                            }
                                        }
                                        alreadyAdded = 0;
                                    }
                                    if (alreadyAdded == 0) {
                                        canPreload = 1;
                                    } else {
                                        AdLog.d("PreloadPlayerManager",
                                                "this video is already added in pre list!");
                                        canPreload = 0;
                                    }
                                }
                                // An accepted video registers the manager as a network listener
                                // and posts a PreloadTask for it to the main thread.
                                if (canPreload != 0) {
                                    NetworkMonitor.InstanceHolder.INSTANCE.listeners.add(manager);
                                    ThreadManager.getInstance().postToMainThread(new PreloadTask(manager, videoModel));
                                }
                            }
                        }
                    }
                }
            }
            // A chapter-end ad is considered when the list has at least three pages, one of its
            // last two is an end page, and the current page is within two of the last index.
            // Example: ten pages with the end page at index 9 start the check from position 7.
            CopyOnWriteArrayList<TextPage> pageList = currentPageList;
            if (pageList != null && !pageList.isEmpty()) {
                int lastIndex = currentPageList.size() - 1;
                if ((lastIndex >= 2 && (currentPageList.get(lastIndex).isEndPage() || currentPageList.get(lastIndex - 1).isEndPage()) ? 1 : 0) != 0
                        && currentPage.position + 2 >= lastIndex) {
                    VivoLog.debug("NOVEL_ChapterEndAdManager",
                            "requestAd()  ************************  START  ************************");
                    ChapterEndAdManager manager = ChapterEndAdManager.getInstance();
                    ChapterEndAdManager.ChapterEndAdCallback callback = new ChapterEndAdManager.ChapterEndAdCallback() {
                        @Override
                        public void onFinished() {
                            VivoLog.debug("NOVEL_ChapterEndAdManager",
                                    "requestAd()  ************************  END  ************************");
                        }
                    };
                    // ChapterEndAdManager allows one request at a time through isRequesting and
                    // fetches again only after chapterTailCpdRefreshRate minutes (10 when the rate
                    // is 0 or less) since lastAdRequestTime; needRequest is still true from the
                    // page loop above. Example: rate 0 with 5 minutes elapsed gives 300000 <=
                    // 600000, so no request and the flag is reset; after 11 minutes
                    // CalibrateAndRequestAdTask runs in the background with the flag still set.
                    Objects.requireNonNull(manager);
                    if (manager.isRequesting) {
                        return;
                    }
                    manager.isRequesting = true;
                    manager.checkTaskTimeOut();
                    long elapsed = System.currentTimeMillis() - manager.lastAdRequestTime;
                    ArticleTailConfigHelper configHelper = ArticleTailConfigHelper.InstanceHolder.INSTANCE;
                    int chapterTailCpdRefreshRate = configHelper.actConfig.chapterTailCpdRefreshRate;
                    if (elapsed <= (chapterTailCpdRefreshRate <= 0 ? 10 : chapterTailCpdRefreshRate) * 60000L) {
                        needRequest = false;
                    }
                    VivoLog.info("NOVEL_ChapterEndAdManager", "requestAd  isNeedRequest\uff1a" + needRequest);
                    if (needRequest) {
                        ThreadManager.getInstance().runOnBackground(new CalibrateAndRequestAdTask(manager, callback));
                        return;
                    }
                    manager.isRequesting = false;
                    return;
                }
            }
            return;
        }
    }

    /**
     * Reads the page view's width and height, sizes the painter and reapplies the page mode.
     * Before the first restore it starts loading through restoreState or repages a chapter paged
     * at no size; afterwards it relays the pages out with onPageTurnNotify(type).
     * prepareDisplayDefault passes 0 and requestPrepareDisplay 1.
     */
    public void prepareDisplay(int type) {
        int viewWidth = pagePresenter.getViewWidth();
        int viewHeight = pagePresenter.getViewHeight();
        VivoLog.debug("NOVEL_ReaderPageBasePresenter", "prepareDisplay, width = " + viewWidth + ", height = " + viewHeight);
        // A chapter whose text came before the view had its size was paged at no size: it is paged
        // again. One whose text is still to come is paged at this size when it comes.
        TextChapter chapter = ((ReaderPageOrderBasePresenter) this).getPageFactory();
        boolean pagedUnsized = ((GeneralPagePainter) pageLayer).pageWidth <= 0 && chapter != null && chapter.content != null;
        ((GeneralPagePainter) pageLayer).setPageSize(viewWidth, viewHeight);
        pagePresenter.changePageMode(pageMode, true);
        if (!started) {
            if (!needsDisplay) {
                restoreState();
            } else if (pagedUnsized) {
                loadCurrentChapter();
            }
            pagePresenter.setNightModeEnabled(false);
        } else {
            onPageTurnNotify(type);
        }
    }

    /**
     * Turns back one page. Inside the chapter it steps to position - 1. At the chapter's first
     * page it enters the previous chapter's last page through loadPrevGroup when isAutoTurning()
     * holds, and otherwise reports failure and returns false; an empty new group leaves a
     * PAGE_LOADING page. from == 1 records isPrevTurn and updates the bottom ad; the ad-dismiss
     * handler passes 0. Returns true whenever currentPage changed.
     */
    @Override
    public boolean isPageCached(int from) {
        VivoLog.debug("NOVEL_ReaderPageBasePresenter", "onPrev");
        if (!isNextEnabled()) {
            return false;
        }
        cachedWordOffset = -1;
        TextPage prevPage = peekPrevPageInList();
        if (prevPage != null) {
            com.android.tools.r8.a_2.l(com.android.tools.r8.a_2.newStringBuilder("onPrev: mCurPage is null "),
                    currentPage == null, "NOVEL_ReaderPageBasePresenter");
            previousPage = currentPage;
            currentPage = prevPage;
            pagePresenter.cancelLoad();
            ((ReaderViewImpl) readerView).removePage(currentPage);
            ReaderPresenterCallback callback = readerHostCallback;
            if (callback != null) {
                ((ReaderPresenter) callback).pageChangeListener.onChangeToPrevPage(true);
            }
            isBackward = true;
            if (from == 1) {
                isPrevTurn = true;
                updateBottomAdOnPageChange();
            }
            return true;
        }
        if (!((ReaderPageOrderBasePresenter) this).isAutoTurning()) {
            ReaderPresenterCallback callback = readerHostCallback;
            if (callback != null) {
                ((ReaderPresenter) callback).pageChangeListener.onChangeToPrevPage(false);
            }
            return false;
        }
        com.android.tools.r8.a_2.l(com.android.tools.r8.a_2.newStringBuilder("onPrev: mCurPage is null "),
                currentPage == null, "NOVEL_ReaderPageBasePresenter");
        previousPage = currentPage;
        if (loadPrevGroup() && currentPageList.size() > 0) {
            currentPage = getLastChapterPage();
            turnSource = "click_pre_group";
            updateChapterUi();
        } else {
            (currentPage = new TextPage()).setPageType(PageType.PAGE_LOADING);
        }
        pagePresenter.cancelLoad();
        ((ReaderViewImpl) readerView).removePage(currentPage);
        ReaderPresenterCallback callback = readerHostCallback;
        if (callback != null) {
            ((ReaderPresenter) callback).pageChangeListener.onChangeToPrevPage(true);
        }
        isBackward = true;
        if (from == 1) {
            isPrevTurn = true;
            updateBottomAdOnPageChange();
        }
        return true;
    }

    /**
     * After more than 60 s away roundCounter restarts; EventBus is registered once; a pending
     * listen sync may jump to the listen position.
     */
    @Override
    public void onAttach() {
        isPaused = false;
        if (TimeSource.INSTANCE.now() - lastPausedTime > 60000L) {
            roundCounter = 0;
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Jump when the current page's chapter (1 when it has none) is before the listen chapter,
        // or is the listen chapter and the page holding listenStartOffset is at or after the
        // current page. Example: reading chapter 5 while chapter 7 is read aloud jumps; reading
        // chapter 8 does not.
        int listenOrder = listenChapterOrder;
        if (-1 != listenOrder && needSyncListen) {
            TextChapter chapter = currentPage.chapter;
            int shouldSync = 1;
            int pageOrder;
            if (chapter == null) {
                pageOrder = 1;
            } else {
                pageOrder = chapter.order;
            }
            if (pageOrder >= listenOrder) {
                if (pageOrder == listenOrder) {
                    TextPage page = findPageByListenOffset(listenStartOffset);
                    if (page == null || page.position < currentPage.position) {
                        shouldSync = 0;
                    }
                } else {
                    shouldSync = 0;
                }
            }
            if (shouldSync != 0) {
                jumpToChapterOffset(listenChapterOrder, listenStartOffset, listenEndOffset);
            }
        }
        needSyncListen = false;
    }

    /**
     * Repaints the visible pages: scroll mode hands them to the page view with setPages, other
     * modes call setNightModeEnabled(false), and the control view then shows them.
     */
    public void refreshPageViews() {
        TextPage[] pages = getVisiblePages();
        if (getPageAnimation() instanceof ScrollAnimation) {
            pagePresenter.setPages(pages);
        } else {
            pagePresenter.setNightModeEnabled(false);
        }
        ((ReaderViewImpl) readerView).showPages(pages, false);
    }

    /**
     * Relays the current chapter out after a change such as page mode, line spacing, font or
     * progress, or an ad removal. The neighbour lists are dropped first and pageState becomes 3
     * before relayoutPages(type); without a book item and chapter nothing happens.
     */
    @Override
    public void onPageTurnNotify(int type) {
        prevPageList = null;
        nextPageList = null;
        if (getBookItem() != null && ((ReaderPageOrderBasePresenter) this).getPageFactory() != null) {
            pageState = 3;
            relayoutPages(type);
        }
    }

    /**
     * Marks a listen sync when the reader leaves at or past the listen position: in a later
     * chapter, or in the listen chapter on a page at or after the one holding listenStartOffset.
     * onAttach then jumps only if listening has reached or passed the current page by then.
     * EventBus is unregistered here, not in onDestroy.
     */
    @Override
    public void onDetach() {
        isPaused = true;
        lastPausedTime = TimeSource.INSTANCE.now();
        TextPage page = currentPage;
        if (page != null) {
            int listenOrder = listenChapterOrder;
            if (listenOrder != -1 && !needSyncListen) {
                TextChapter chapter = page.chapter;
                int pageOrder;
                if (chapter == null) {
                    pageOrder = 1;
                } else {
                    pageOrder = chapter.order;
                }
                if (pageOrder > listenOrder) {
                    needSyncListen = true;
                } else if (pageOrder == listenOrder) {
                    TextPage listenPage = findPageByListenOffset(listenStartOffset);
                    if (listenPage != null && currentPage.position >= listenPage.position) {
                        needSyncListen = true;
                    }
                }
            }
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Listen state 2 is sent when playback starts or resumes. */
    public static boolean isListenPlaying(int state) {
        return state == 2;
    }

    /** Listen states of 100 and above (101, 102, 201) are sent when playback stops on an error. */
    public static boolean isListenStopped(int state) {
        return state >= 100;
    }

    /**
     * When the menu root view is visible (visibility 0), ends its animation and reapplies its
     * skin.
     */
    public final void hideMenuIfVisible() {
        ReaderMenuCallback callback = menuCallback;
        if (callback != null) {
            ReaderMenuView menuView = ((ReaderPresenter) callback).menuView;
            if (menuView != null && menuView.menuRootView.getVisibility() == 0) {
                menuView.onMenuAnimEnd();
                menuView.applySkin();
            }
        }
    }

    /**
     * Whether the current page sits next to a chapter boundary for the direction. PRE needs
     * isPrevTurn false and either position 1 with no previous list or position 0 with a one-page
     * previous list; NEXT needs isPrevTurn true and either the second-last page with no next list
     * or the last page with a one-page next list. Example: 8 pages, position 6, nextPageList null
     * and isPrevTurn true give an edge for NEXT.
     */
    @Override
    public boolean isChapterEdge(PageAnimation.Direction direction) {
        PageAnimation.Direction pre = PageAnimation.Direction.PRE;
        boolean edge = false;
        if (direction == pre) {
            TextPage page = currentPage;
            return page != null && !isPrevTurn && (page.position == 1 && CollectionUtils.isListEmpty(prevPageList)
                    || currentPage.position == 0 && !CollectionUtils.isListEmpty(prevPageList) && prevPageList.size() == 1) ? true : edge;
        }
        if (direction == PageAnimation.Direction.NEXT) {
            TextPage page = currentPage;
            if (page != null) {
                CopyOnWriteArrayList<TextPage> pages = currentPageList;
                if (pages != null && isPrevTurn && (page.position == pages.size() - 2 && CollectionUtils.isListEmpty(nextPageList)
                        || currentPage.position == currentPageList.size() - 1 && !CollectionUtils.isListEmpty(nextPageList)
                        && nextPageList.size() == 1)) {
                    edge = true;
                }
            }
        }
        return edge;
    }

    /**
     * Reports a chapter as shown with its page count, font size index and content length (0 for
     * empty content). The base getReportParams returns null, so nothing is sent unless a subclass
     * supplies the map.
     */
    public void updateChapterReport(TextChapter chapter) {
        if (chapter == null) {
            return;
        }
        Map<String, String> map = getReportParams();
        if (map == null) {
            return;
        }
        String content = chapter.content;
        map.put("page_number", String.valueOf(chapter.pageCount));
        map.put("font_size", String.valueOf(ReaderSettings.getInstance().getTextSizeIndex()));
        map.put("count", TextUtils.isEmpty(content) ? "0" : String.valueOf(content.length()));
        DataReportUtil.reportSingleDefault("00400|216", map);
        NovelReaderUtils.reportEvent("00400|216", map);
    }

    /**
     * Requests the current chapter alone with loadListener; with no chapter no request is made.
     */
    public void loadCurrentChapter() {
        TextChapter chapter = ((ReaderPageOrderBasePresenter) this).getPageFactory();
        if (chapter == null) {
            return;
        }
        ArrayList<TextChapter> list = new ArrayList<>();
        list.add(chapter);
        loadChapters(list, loadListener, needsDisplay, loadMode);
    }

    /**
     * Moves to the previous chapter and reloads it from scratch; ignored unless pageState is 2.
     */
    @Override
    public void reloadWithPrev(boolean z) {
        if (!isNextEnabled()) {
            return;
        }
        moveToPrevChapter();
        isBackward = true;
        reloadChapter(z);
    }

    /**
     * Requests the next two chapters and the previous one in a single loadChapters call with
     * preloadListener.
     */
    public void loadAdjacentChapters() {
        ArrayList<TextChapter> list = new ArrayList<>();
        list.addAll(getNextChapters(2));
        list.addAll(getPrevChapters(1));
        loadChapters(list, preloadListener, needsDisplay, loadMode);
    }

    /**
     * True when the current list has a page after the current one, or when isPageLoaded() holds
     * and the next chapter's pages are prepared.
     */
    @Override
    public boolean hasNextPage() {
        if (!isNextEnabled()) {
            return false;
        }
        if (peekNextPage() != null) {
            return true;
        }
        boolean hasNext = false;
        if (((ReaderPageOrderBasePresenter) this).isPageLoaded()) {
            CopyOnWriteArrayList<TextPage> pages = nextPageList;
            if (pages != null && pages.size() > 0) {
                hasNext = true;
            }
        }
        return hasNext;
    }

    public void markShown() {
        if (!isMarked) {
            isMarked = true;
        }
    }

    /**
     * Builds what the listen page needs to start reading aloud from the visible text: a copy of
     * the shelf book marked fromType 3, a start line and chapter, and every chapter of the book.
     * When the visible pages hold no text it searches forward, moving the reader to the first text
     * found, or else starts the next chapter at 0, or the current chapter at 0 when there is no
     * next chapter.
     */
    @Override
    public ListenBookInfo getListenBookInfo() {
        ListenBookInfo info = new ListenBookInfo();
        ShelfBook shelfBook = getBookItem().book;
        if (shelfBook != null) {
            (info.book = new ShelfBook(shelfBook)).fromType = 3;
        }
        info.showBotListen = getBookItem().showBotListen;
        TextPage[] pages = getVisiblePages();
        if (pages.length > 0) {
            // Two visible pages in scroll mode: the start is what pageRenderer.getCharOffset gives
            // for the first page at the negated getSubMode(); if that is -1, the second page's
            // first line offset is used.
            if (pages.length == 2 && getPageAnimation() instanceof ScrollAnimation) {
                TextPage first = pages[0];
                int scrollOffset = getPageAnimation().getSubMode();
                int lineIndex = pageRenderer.getCharOffset(first, -scrollOffset);
                if (lineIndex != -1) {
                    info.lineNum = lineIndex;
                    info.listenChapterInfo = ListenDataManager.toListenChapterInfo(pages[0].chapter);
                } else {
                    // A line index of -1 means the page has neither title nor text lines, so later
                    // pages of the chapter are tried in order; the first hit moves the reader
                    // there.
                    int lineOffset = getPageLineIndex(pages[1]);
                    if (lineOffset == -1) {
                        int i = currentPage.position + 1;
                        while (i < currentPageList.size()) {
                            lineOffset = getPageLineIndex(currentPageList.get(i));
                            if (lineOffset == -1) {
                                i++;
                                continue;
                            }
                            info.lineNum = lineOffset;
                            info.listenChapterInfo = ListenDataManager.toListenChapterInfo(currentPageList.get(i).chapter);
                            moveToOffset(lineOffset);
                            refreshPageViews();
                            break;
                        }
                        if (lineOffset == -1) {
                            List<TextChapter> chapters = getNextChapters(1);
                            if (!CollectionUtils.isListEmpty(chapters)) {
                                info.lineNum = 0;
                                ListenChapterInfo chapterInfo = info.listenChapterInfo = ListenDataManager.toListenChapterInfo(chapters.get(0));
                                BookRecord record = new BookRecord();
                                record.lineNum = 0;
                                record.type = 1;
                                int chapterOrder = chapterInfo.getChapterOrder();
                                ((ReaderPageOrderBasePresenter) this).showChapterRecommend(chapterOrder, record, "other");
                            } else {
                                info.lineNum = 0;
                                info.listenChapterInfo = ListenDataManager.toListenChapterInfo(((ReaderPageOrderBasePresenter) this)
                                        .getPageFactory());
                                moveToOffset(0);
                                refreshPageViews();
                            }
                        }
                    } else {
                        info.lineNum = lineOffset;
                        info.listenChapterInfo = ListenDataManager.toListenChapterInfo(pages[1].chapter);
                    }
                }
            } else {
                TextPage page = currentPage;
                if (page != null) {
                    int lineOffset = getPageLineIndex(page);
                    if (lineOffset == -1) {
                        int i = currentPage.position + 1;
                        while (i < currentPageList.size()) {
                            lineOffset = getPageLineIndex(currentPageList.get(i));
                            if (lineOffset == -1) {
                                i++;
                                continue;
                            }
                            info.lineNum = lineOffset;
                            info.listenChapterInfo = ListenDataManager.toListenChapterInfo(currentPageList.get(i).chapter);
                            moveToOffset(lineOffset);
                            refreshPageViews();
                            break;
                        }
                        if (lineOffset == -1) {
                            List<TextChapter> chapters = getNextChapters(1);
                            if (!CollectionUtils.isListEmpty(chapters)) {
                                info.lineNum = 0;
                                ListenChapterInfo chapterInfo = info.listenChapterInfo = ListenDataManager.toListenChapterInfo(chapters.get(0));
                                BookRecord record = new BookRecord();
                                record.lineNum = 0;
                                record.type = 1;
                                int chapterOrder = chapterInfo.getChapterOrder();
                                ((ReaderPageOrderBasePresenter) this).showChapterRecommend(chapterOrder, record, "other");
                            } else {
                                info.lineNum = 0;
                                info.listenChapterInfo = ListenDataManager.toListenChapterInfo(((ReaderPageOrderBasePresenter) this)
                                        .getPageFactory());
                                moveToOffset(0);
                                refreshPageViews();
                            }
                        }
                    } else {
                        info.lineNum = lineOffset;
                        info.listenChapterInfo = ListenDataManager.toListenChapterInfo(currentPage.chapter);
                    }
                }
            }
        }
        // The base getChapters returns null, which leaves allListenChapterInfo empty.
        List<TextChapter> chapters = getChapters();
        ArrayList<ListenChapterInfo> chapterInfos = new ArrayList<>();
        if (!CollectionUtils.isListEmpty(chapters)) {
            for (TextChapter chapter : chapters) {
                ListenChapterInfo chapterInfo = new ListenChapterInfo();
                chapterInfo.setTitle(chapter.title);
                chapterInfo.setContent(chapter.content);
                chapterInfo.setBookId(getBookItem().bookId);
                chapterInfo.setChapterOrder(chapter.order);
                chapterInfo.setChapterId(chapter.chapterId);
                chapterInfos.add(chapterInfo);
            }
        }
        info.allListenChapterInfo = chapterInfos;
        return info;
    }

    @Override
    public void redrawPage() {
        pagePresenter.setNightModeEnabled(false);
        refreshPages(false);
    }

    /**
     * Drives the two listen buttons. state is 0 when this book is not being read aloud, 1 while
     * playing and 2 otherwise (see updateListenView). With showWhenRead the read-aloud button is
     * shown with text and animation for state, and the current-page button is shown when
     * showBotListen is set or hidden when not; without it the read-aloud button goes and the
     * current-page button follows showBotListen alone.
     */
    public final void updateListenViewState(boolean showBotListen, boolean showWhenRead, int state) {
        ReaderMenuCallback callback = menuCallback;
        if (callback != null) {
            ReaderPresenter menu = (ReaderPresenter) callback;
            if (showWhenRead) {
                int visibility = menu.listenLayout.getVisibility();
                boolean needReport = true;
                boolean animated;
                // When the outer listen layout was hidden it scales and fades in over 350 ms and
                // the 3000 ms hide timer restarts; animated then keeps the current-page button
                // from running its own slide.
                if (visibility != 0) {
                    menu.listenLayout.setVisibility(View.VISIBLE);
                    View view = menu.listenLayout;
                    CubicBezierInterpolator interpolator = ViewAnimUtils.EASE;
                    ViewAnimUtils.animateScale(view, 350L, interpolator, null, 0.6F, 1.0F);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(menu.listenLayout, "alpha", new float[]{0.0F, 1.0F})
                            .setDuration(350L);
                    animator.setInterpolator(interpolator);
                    animator.start();
                    ThreadManager.getInstance().removeCallbacks(menu.hideListenRunnable);
                    ThreadManager.getInstance().postDelayed(menu.hideListenRunnable, 3000L);
                    animated = true;
                } else {
                    animated = false;
                }
                boolean changed;
                if (menu.listenWhenReadLayout.getVisibility() != 0) {
                    menu.listenWhenReadLayout.setVisibility(View.VISIBLE);
                    changed = true;
                } else {
                    changed = animated;
                }
                // The last state shown is kept in the text view's tag (-1 before any). A change
                // sets the text for state 0, 1 or other, plays the icon animation backwards from 1
                // to 0 or 2, forwards from 0 or 2 to 1, or else sets its progress to 1 for state 1
                // and 0 otherwise. Example: tag 1 and state 2 set the resume text and reverse the
                // animation.
                int oldState;
                if (menu.listenWhenReadText.getTag() instanceof Integer) {
                    oldState = (Integer) menu.listenWhenReadText.getTag();
                } else {
                    oldState = -1;
                }
                if (oldState != state) {
                    String text = SkinHelper.getString(state == 0
                            ? R.string.reader_listen_when_read
                            : state == 1 ? R.string.reader_listen_when_read_pause
                            : R.string.reader_listen_when_read_resume);
                    menu.listenWhenReadText.setText(text);
                    menu.listenWhenReadText.setTag(Integer.valueOf(state));
                    if (oldState == 1 && (state == 0 || state == 2)) {
                        menu.listenWhenReadLottie.setSpeed(-1.0F);
                        menu.listenWhenReadLottie.playAnimation();
                    } else {
                        float fullProgress = 1.0F;
                        if (state == 1 && (oldState == 0 || oldState == 2)) {
                            menu.listenWhenReadLottie.setSpeed(1.0F);
                            menu.listenWhenReadLottie.playAnimation();
                        } else {
                            menu.listenWhenReadLottie.setProgress(state != 1 ? 0.0F : fullProgress);
                        }
                    }
                    changed = true;
                }
                // button_status3 is 4 or 5 with the current-page button and 1, 2 or 3 without it,
                // by state. The event is reported when the current-page button is newly shown or
                // hidden, or, if it keeps its visibility, when anything above changed.
                String buttonStatus;
                if (showBotListen) {
                    buttonStatus = state == 1 ? "4" : "5";
                    if (menu.listenCurPageLayout.getVisibility() == 0) {
                        needReport = changed;
                    } else {
                        menu.listenCurPageLayout.setVisibility(View.VISIBLE);
                        menu.listenDividerLayout.setVisibility(View.VISIBLE);
                        // The current-page button slides in over 150 ms with SlideOutAnimListener
                        // and AlphaWidthUpdater, sized from the divider width, the read-aloud
                        // layout's width, the margin12 dimension and 3 dp of padding.
                        if (!animated) {
                            int dividerWidth = SkinHelper.getDimensionPixelSize(R.dimen.reader_bot_listen_divider_width);
                            int width = menu.listenWhenReadLayout.getWidth();
                            int margin = SkinHelper.getDimensionPixelSize(R.dimen.margin12);
                            int padding = GeneralUtils.dpToPx(menu.context, 3.0F);
                            ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                            animator.setDuration(150L);
                            animator.setInterpolator(ViewAnimUtils.EASE);
                            animator.addListener(new SlideOutAnimListener(new ReaderPresenter.ListenAnimHolder(menu), padding, margin));
                            animator.addUpdateListener(new AlphaWidthUpdater(new ReaderPresenter.ListenAnimHolder(menu), dividerWidth, width, padding, margin));
                            animator.start();
                            animated = true;
                        }
                    }
                } else {
                    buttonStatus = state == 0 ? "1" : state == 1 ? "2" : "3";
                    if (menu.listenCurPageLayout.getVisibility() != 0) {
                        needReport = changed;
                    } else if (animated) {
                        menu.listenCurPageLayout.setVisibility(View.GONE);
                        menu.listenDividerLayout.setVisibility(View.GONE);
                    } else {
                        int dividerWidth = SkinHelper.getDimensionPixelSize(R.dimen.reader_bot_listen_divider_width);
                        int width = menu.listenWhenReadLayout.getWidth();
                        int margin = SkinHelper.getDimensionPixelSize(R.dimen.margin12);
                        int padding = GeneralUtils.dpToPx(menu.context, 3.0F);
                        ValueAnimator animator = ValueAnimator.ofFloat(1.0F, 0.0F);
                        animator.setDuration(150L);
                        animator.setInterpolator(ViewAnimUtils.EASE_IN_OUT);
                        animator.addListener(new SlideInAnimListener(new ReaderPresenter.ListenAnimHolder(menu), padding, margin));
                        animator.addUpdateListener(new AlphaScaleUpdater(new ReaderPresenter.ListenAnimHolder(menu), dividerWidth, width, margin, padding));
                        animator.start();
                        animated = true;
                    }
                }
                if (needReport) {
                    HashMap map = com.android.tools.r8.a_2.m0("bookid", menu.getBookId(), "bookName", menu.getBookName());
                    map.put("button_status3", buttonStatus);
                    NovelReaderUtils.reportEvent("147|098|02|216", map);
                }
                com.android.tools.r8.a_2.a1("hasListenViewAnim:", animated, "NOVEL_ReaderBasePresenter");
            } else {
                // Without the read-aloud button, the current-page button alone is shown (reporting
                // its exposure and restarting the 3000 ms hide timer) or the whole listen layout
                // is hidden and its hide timer cancelled.
                menu.listenWhenReadLayout.setVisibility(View.GONE);
                menu.listenDividerLayout.setVisibility(View.GONE);
                if (showBotListen) {
                    if (menu.listenCurPageLayout.getVisibility() != 0) {
                        menu.listenLayout.setVisibility(View.VISIBLE);
                        menu.listenCurPageLayout.setVisibility(View.VISIBLE);
                        com.android.tools.r8.a_2.R0("novel_id", menu.getBookId(), "147|049|02|216");
                        View view = menu.listenLayout;
                        CubicBezierInterpolator interpolator = ViewAnimUtils.EASE;
                        ViewAnimUtils.animateScale(view, 350L, interpolator, null, 0.6F, 1.0F);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(menu.listenLayout, "alpha", new float[]{0.0F, 1.0F})
                                .setDuration(350L);
                        animator.setInterpolator(interpolator);
                        animator.start();
                        ThreadManager.getInstance().removeCallbacks(menu.hideListenRunnable);
                        ThreadManager.getInstance().postDelayed(menu.hideListenRunnable, 3000L);
                    }
                } else {
                    menu.listenLayout.setVisibility(View.GONE);
                    menu.listenCurPageLayout.setVisibility(View.GONE);
                    ThreadManager.getInstance().removeCallbacks(menu.hideListenRunnable);
                }
            }
        }
    }

    /**
     * Decorates a chapter's laid-out pages in a fixed order: the onPreparePages hook, the chapter
     * comment on the then-last page, the onAddExtraPages hook, and, with withAd, the chapter foot
     * ad.
     */
    public void loadPagesFromChapter(TextChapter chapter, List<TextPage> pages, boolean withAd) {
        onPreparePages(chapter, pages);
        attachChapterComment(chapter, pages);
        onAddExtraPages(chapter, pages);
        if (withAd) {
            pageAdManager.addChapterAd(chapter, pages, roundCounter, new ChapterFootAdCallback(this, chapter));
        }
    }

    /**
     * Asks whether to continue from a reading position stored elsewhere. Accepting makes
     * remoteRecord the local record, sets isInitialLoad so onChapterReady places the reader from
     * that record, and opens its chapter; declining only forgets the remote record. Both choices
     * and the dialog's display are reported.
     */
    public final void showProgressConfirm(BookRecord remoteRecord) {
        BrowserAlertDialog.BrowserAlertDialogBuilder builder = NovelReaderUtils.createDialogBuilder(context);
        builder.params.messageCenter = true;
        String message = context.getResources().getString(R.string.reader_progress_confirm_hint, remoteRecord.chapterTitle);
        builder.params.message = message;
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String, String> map = new HashMap<>();
                map.put("btype", "1");
                DataReportUtil.reportTraceImmediate("113|005|01|216", 1, map);
                NovelReaderUtils.reportEvent("113|005|01|216", map);
                getBookItem().remoteRecord = null;
                isInitialLoad = true;
                BookRecord record = getBookItem().localRecord = remoteRecord;
                int chapterOrder = record.chapterOrder;
                ((ReaderPageOrderBasePresenter) ReaderEventHub.this).showChapterRecommend(chapterOrder, null, "other");
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String, String> map = new HashMap<>();
                map.put("btype", "2");
                DataReportUtil.reportTraceImmediate("113|005|01|216", 1, map);
                NovelReaderUtils.reportEvent("113|005|01|216", map);
                getBookItem().remoteRecord = null;
            }
        });
        // On older ROM styles the positive button (index -1, DialogInterface.BUTTON_POSITIVE) is
        // restyled; AlertDialog creates its buttons in show(), so the styling comes after it.
        if (!DialogStyle.isRomVersionAtLeast4()) {
            AlertDialog dialog = builder.create();
            dialog.show();
            dialog.getButton(-1)
                    .setTextColor(SkinHelper.getColor(R.color.bookmark_edit_text_color_normal));
            dialog.getButton(-1)
                    .setBackground(SkinHelper.getDrawable(R.drawable.selector_reader_mode_add_boolmark));
        } else {
            builder.create().show();
        }
        DataReportUtil.reportTraceImmediate("113|005|02|216", 1, null);
        NovelReaderUtils.reportEvent("113|005|02|216", null);
    }

    /**
     * Pages on screen. Horizontal modes and a scroll view with a sub mode of 0 show the current
     * page alone; otherwise scroll mode pairs it with the previous page while isPrevTurn is false,
     * or with the next page while it is true, falling back to the single page at a list end. No
     * current page gives an empty array.
     */
    @Override
    public TextPage[] getVisiblePages() {
        if (currentPage == null) {
            return new TextPage[0];
        }
        PageAnimation pageAnimation = getPageAnimation();
        if (pageAnimation instanceof HorizonPageAnimation) {
            return new TextPage[]{currentPage};
        }
        if (pageAnimation instanceof ScrollAnimation) {
            if (pageAnimation.getSubMode() == 0) {
                return new TextPage[]{currentPage};
            }
            if (!isPrevTurn) {
                TextPage prevPage = getPrevPage();
                if (prevPage != null) {
                    return new TextPage[]{prevPage, currentPage};
                }
                return new TextPage[]{currentPage};
            }
            TextPage nextPage = getNextPage();
            if (nextPage != null) {
                return new TextPage[]{currentPage, nextPage};
            }
            return new TextPage[]{currentPage};
        }
        return new TextPage[]{currentPage};
    }

    /**
     * Puts the chapter's cached comments on the last page, once: if any page already has a
     * commentBean nothing changes. A cached bean is cloned; without one an empty bean with empty
     * data is attached. Off-shelf chapters, empty lists and a missing cache model (the base
     * returns null) are skipped.
     */
    public void attachChapterComment(TextChapter chapter, List<TextPage> pages) {
        if (chapter != null && !chapter.offBookshelf) {
            ChapterCommentCacheModel cacheModel = getCommentCacheModel();
            if (cacheModel != null && !GeneralUtils.isListEmpty(pages)) {
                Iterator<TextPage> iterator = pages.iterator();
                do {
                    if (!iterator.hasNext()) {
                        QueryChapterCommentBean bean = cacheModel.getChapterComment(chapter.chapterId);
                        QueryChapterCommentBean commentBean;
                        if (bean != null) {
                            commentBean = bean.clone();
                        } else {
                            commentBean = new QueryChapterCommentBean();
                            commentBean.data = new QueryBookCommentDetailBean.Data();
                        }
                        pages.get(pages.size() - 1).commentBean = commentBean;
                        return;
                    }
                } while (iterator.next().commentBean == null);
            }
        }
    }

    /**
     * Brings the listen position into view. While paused it only redraws. In the shown chapter it
     * moves to startOffset unless the start or end offset already lies on a visible page. For
     * another chapter it opens listenChapterOrder at startOffset through showChapterRecommend.
     */
    public void jumpToChapterOffset(int chapterOrder, int startOffset, int endOffset) {
        if (isPaused) {
            refreshPageViews();
            return;
        }
        ReaderPageOrderBasePresenter presenter = (ReaderPageOrderBasePresenter) this;
        int currentOrder = presenter.getPageFactory().order;
        int inView = 1;
        if (chapterOrder == currentOrder) {
            TextPage[] pages = getVisiblePages();
            int length = pages.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    inView = 0;
                    break;
                }
                TextPage page = pages[i];
                if (ListenDataManager.isInPageRange(startOffset, page)
                        || ListenDataManager.isInPageRange(endOffset, page)) {
                    break;
                }
                i++;
            }
            if (inView == 0) {
                moveToOffset(startOffset);
            }
            refreshPageViews();
            return;
        }
        BookRecord record = new BookRecord();
        record.lineNum = startOffset;
        record.type = 1;
        presenter.showChapterRecommend(listenChapterOrder, record, "other");
    }

    @Override
    public boolean isShowLoadingImage() {
        return showLoadingImage;
    }

    /**
     * Stores a type-1 BookRecord at the offset as the local record with needLocate set, then
     * createCurrentPage builds the current page with that record in place.
     */
    public void moveToOffset(int offset) {
        BookRecord record = new BookRecord();
        record.lineNum = offset;
        record.type = 1;
        getBookItem().localRecord = record;
        getBookItem().needLocate = true;
        currentPage = createCurrentPage();
    }

    @Override
    public TextPage getCurrentPage() {
        return currentPage;
    }

    /**
     * Adds a recommended-book page to a chapter when the model allows. It stops when canTurnPage()
     * holds, for off-shelf chapters, in multi-window mode, when a recommend page exists, or when
     * the model's pageType is not 1; a tag seen before reuses its cached data. Otherwise the tag
     * is recorded and pageNum counts up; past key_chapter_recommend_book_interval, with no ad on
     * the last page or in adItemCache, pending data becomes this chapter's page and pageNum
     * restarts at 0.
     */
    public void updateChapterPages(TextChapter chapter, List<TextPage> pages) {
        VivoLog.info("NOVEL_ReaderPageBasePresenter", " addRecommendBookToPageList() ");
        if (recommendModel != null) {
            if (((ReaderPageOrderBasePresenter) this).canTurnPage()) {
                VivoLog.info("NOVEL_ReaderPageBasePresenter", " addRecommendBookToPageList() last chapter");
                return;
            }
            int hasAd;
            if (GeneralUtils.isListEmpty(pages)
                    || ((TextPage) com.android.tools.r8.a_2.A(pages, 1)).adObject == null) {
                // When sourceType is not 1 the key is null, which HashMap accepts as a key.
                String key = sourceType == 1 ? String.valueOf(getCurrentChapterIndex() + 1) : null;
                if (adItemCache.get(key) == null) {
                    hasAd = 0;
                } else {
                    hasAd = 1;
                }
            } else {
                hasAd = 1;
            }
            ChapterRecommendModel model = recommendModel;
            Objects.requireNonNull(model);
            VivoLog.info("NOVEL_ChapterRecommendBookModel", "addToChapter()");
            if (chapter != null && !GeneralUtils.isListEmpty(pages)) {
                if (chapter.offBookshelf) {
                    VivoLog.info("NOVEL_ChapterRecommendBookModel", "addToChapter() offShelf");
                } else {
                    if (!NetworkUtilities.isInMultiWindowMode(context)) {
                        VivoLog.info("NOVEL_ChapterRecommendBookModel", "hasRecommendBook()");
                        Iterator<TextPage> iterator = pages.iterator();
                        int hasRecommend;
                        while (true) {
                            if (!iterator.hasNext()) {
                                hasRecommend = 0;
                                break;
                            }
                            if (iterator.next().pageType == PageType.PAGE_RECOMMEND_BOOK) {
                                hasRecommend = 1;
                                break;
                            }
                        }
                        if (hasRecommend != 0) {
                            VivoLog.info("NOVEL_ChapterRecommendBookModel", "addToChapter() hasRecommendBook");
                            return;
                        }
                        String chapterTag;
                        if (model.pageType == 1) {
                            chapterTag = String.valueOf(chapter.order);
                        } else {
                            chapterTag = "";
                        }
                        if (TextUtils.isEmpty(chapterTag)) {
                            VivoLog.info("NOVEL_ChapterRecommendBookModel", "addToChapter() chapterTag null");
                            return;
                        }
                        if (model.requestedKeys.contains(chapterTag)) {
                            ChapterRecommendBookData data = model.recommendCache.get(chapterTag);
                            if (data != null) {
                                model.addRecommendPage(pages, data);
                            }
                            return;
                        }
                        model.requestedKeys.add(chapterTag);
                        int count = ++model.pageNum;
                        ChapterRecommendBookData pending = model.recommendData;
                        SpStore prefs = ReaderConfigPrefs.readerConfigPref;
                        // Example: with an interval of 3 the fourth new chapter without an ad gets
                        // the page; the default of -1 lets every new ad-free chapter have one
                        // while data is pending. A new request is made whenever no data is
                        // pending.
                        if (count > prefs.getInt("key_chapter_recommend_book_interval", -1) && hasAd == 0 && pending != null) {
                            VivoLog.info("NOVEL_ChapterRecommendBookModel",
                                    com.android.tools.r8.a_2.newStringBuilder("ReaderSp.getChapterRecommendBookInterval() ")
                                    .append(prefs.getInt("key_chapter_recommend_book_interval", -1)).toString());
                            model.addRecommendPage(pages, pending);
                            model.recommendCache.put(chapterTag, pending);
                            model.recommendData = null;
                            model.pageNum = 0;
                        }
                        if (model.recommendData == null) {
                            model.requestRecommendBook(null, null);
                        }
                        return;
                    }
                    VivoLog.info("NOVEL_ChapterRecommendBookModel", "addToChapter() isInMultiWindow");
                }
            } else {
                VivoLog.info("NOVEL_ChapterRecommendBookModel", "addToChapter() null");
            }
        }
    }

    /**
     * If this book is being read aloud, the highlight is set from the current paragraph (its index
     * checked against the list) before restoreState loads the chapter.
     */
    public void syncListenAndLoad() {
        ListenChapterInfo info = ListenManager.getInstance().getCurrentInfo();
        if (info != null && TextUtils.equals(getBookItem().bookId, info.getBookId())) {
            List paragraphInfoList = info.getParagraphInfoList();
            int index = info.getIndex();
            ParagraphInfo paragraph = (ParagraphInfo) (!CollectionUtils.isListEmpty(paragraphInfoList)
                    && index >= 0 && index < paragraphInfoList.size() ? paragraphInfoList.get(index) : null);
            if (paragraph != null) {
                int order = listenChapterOrder = info.getChapterOrder();
                int start = listenStartOffset = paragraph.startIndex;
                int end = listenEndOffset = paragraph.endIndex;
                pageRenderer.onLayoutChanged(order, start, end);
            }
        }
        restoreState();
    }

    /**
     * Previous page within the chapter, else the last page of the previous chapter's list, else
     * null.
     */
    @Override
    public TextPage getPrevPage() {
        TextPage page = peekPrevPageInList();
        if (page != null) {
            return page;
        }
        CopyOnWriteArrayList<TextPage> pages = prevPageList;
        if (pages != null && pages.size() > 0) {
            return pages.get(pages.size() - 1);
        }
        return null;
    }

    /**
     * Turns forward one page, the mirror of isPageCached: inside the chapter it steps to position
     * + 1; at the last page it enters the next chapter's first page through loadNextGroup when
     * isPageLoaded() holds, and otherwise reports failure and returns false. from == 1 records
     * isPrevTurn = false and updates the bottom ad; refreshRunnable passes 2 and the ad-dismiss
     * handler 0.
     */
    @Override
    public boolean isChapterCached(int from) {
        VivoLog.debug("NOVEL_ReaderPageBasePresenter", "onNext");
        if (!isNextEnabled()) {
            return false;
        }
        cachedWordOffset = -1;
        TextPage nextPage = peekNextPage();
        if (nextPage != null) {
            com.android.tools.r8.a_2.l(com.android.tools.r8.a_2.newStringBuilder("onNext: mCurPage is null "), currentPage == null,
                    "NOVEL_ReaderPageBasePresenter");
            previousPage = currentPage;
            currentPage = nextPage;
            pagePresenter.cancelLoad();
            ((ReaderViewImpl) readerView).addPage(currentPage);
            ReaderPresenterCallback callback = readerHostCallback;
            if (callback != null) {
                ((ReaderPresenter) callback).pageChangeListener.onChangeToNextPage(true);
            }
            isBackward = false;
            if (from == 1) {
                isPrevTurn = false;
                updateBottomAdOnPageChange();
            }
            // A step made by refreshRunnable in a horizontal mode that lands on a page without
            // chapter content schedules the next step after 4500 ms.
            if (from == 2 && getPageAnimation() instanceof HorizonPageAnimation
                    && !ListenDataManager.hasChapterContent(currentPage)) {
                ThreadManager.getInstance().postDelayed(refreshRunnable, 4500L);
            }
            return true;
        }
        if (!((ReaderPageOrderBasePresenter) this).isPageLoaded()) {
            ReaderPresenterCallback callback = readerHostCallback;
            if (callback != null) {
                ((ReaderPresenter) callback).pageChangeListener.onChangeToNextPage(false);
            }
            return false;
        }
        com.android.tools.r8.a_2.l(com.android.tools.r8.a_2.newStringBuilder("onNext: mCurPage is null "), currentPage == null,
                "NOVEL_ReaderPageBasePresenter");
        previousPage = currentPage;
        if (loadNextGroup() && currentPageList.size() > 0) {
            currentPage = currentPageList.get(0);
            turnSource = "click_next_group";
            updateChapterUi();
        } else {
            (currentPage = new TextPage()).setPageType(PageType.PAGE_LOADING);
        }
        pagePresenter.cancelLoad();
        ((ReaderViewImpl) readerView).addPage(currentPage);
        ReaderPresenterCallback callback = readerHostCallback;
        if (callback != null) {
            ((ReaderPresenter) callback).pageChangeListener.onChangeToNextPage(true);
        }
        isBackward = false;
        if (from == 1) {
            isPrevTurn = false;
            updateBottomAdOnPageChange();
        }
        return true;
    }

    /**
     * Plays the remembered ad video, hopping to the main thread first. It needs videoData and a
     * container still attached to a parent; the state listener is added and the click listener
     * goes into the player options.
     */
    public void tryPlayVideo() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadManager.getInstance().postToMainThread(this::tryPlayVideo);
            return;
        }
        VivoLog.info("NOVEL_ReaderPageBasePresenter", "tryPlayVideo");
        ViewGroup container = videoContainer;
        if (container != null && videoData != null && container.getParent() != null) {
            VideoPlayManager.getInstance().addListener(videoStateListener);
            PlayerOptions options = AdSdkUtils.createPlayerConfig(videoPlayerType);
            options.listener = videoClickListener;
            VideoPlayManager.getInstance().playVideo(context, videoContainer, videoData, options);
        }
    }

    @Override
    public void setPreviousPage(TextPage page) {
        previousPage = page;
    }

    @Override
    public PageLayer getPageLayer() {
        return pageLayer;
    }

    /**
     * While hasAnnouncePage is set, removes the announcement page once the reader has moved on.
     * Past chapter index 1 the flag is simply cleared; at index 1 an announcement heading the
     * previous chapter's list is removed; at index 0 it stays while visible and is otherwise
     * removed from the head of the current list. Positions are renumbered after each removal
     * because they serve as list indexes.
     */
    public void clearStaleAnnounce() {
        VivoLog.info("NOVEL_ReaderPageBasePresenter", "checkAndDeleteAnnouncePage()");
        if (hasAnnouncePage) {
            if (getCurrentChapterIndex() > 1) {
                hasAnnouncePage = false;
            } else if (getCurrentChapterIndex() == 1) {
                if (GeneralUtils.isListEmpty(prevPageList)) {
                    hasAnnouncePage = false;
                } else {
                    TextPage first = prevPageList.get(0);
                    if (first != null && first.pageType == PageType.PAGE_ANNOUNCEMENT) {
                        prevPageList.remove(first);
                        for (int i = 0; i < prevPageList.size(); i++) {
                            prevPageList.get(i).position = i;
                        }
                        hasAnnouncePage = false;
                    }
                }
            } else if (getCurrentChapterIndex() == 0) {
                for (TextPage page : getVisiblePages()) {
                    if (page != null && page.pageType == PageType.PAGE_ANNOUNCEMENT) {
                        return;
                    }
                }
                if (!GeneralUtils.isListEmpty(currentPageList)) {
                    TextPage first = currentPageList.get(0);
                    if (first != null) {
                        PageType type = first.pageType;
                        PageType announcement = PageType.PAGE_ANNOUNCEMENT;
                        if (type == announcement) {
                            currentPageList.remove(first);
                            // previousPage is dropped too when it is the removed announcement.
                            TextPage previous = previousPage;
                            if (previous != null && previous.pageType == announcement) {
                                previousPage = null;
                            }
                            for (int i = 0; i < currentPageList.size(); i++) {
                                currentPageList.get(i).position = i;
                            }
                            hasAnnouncePage = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops the player on the main thread when an ad video is remembered; videoData is kept for a
     * later tryPlayVideo.
     */
    public void tryStopVideo() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadManager.getInstance().postToMainThread(this::tryStopVideo);
            return;
        }
        VivoLog.info("NOVEL_ReaderPageBasePresenter", "tryStopVideo");
        if (videoData != null) {
            VideoPlayManager.getInstance().stopVideo();
        }
    }

    @Override
    public void reloadWithNext(boolean z) {
        if (!isNextEnabled()) {
            return;
        }
        moveToNextChapter();
        isBackward = false;
        reloadChapter(z);
    }

    /**
     * When the page turned to is an ad page with ads enabled and an ad that is not disliked, a
     * visible bottom ad is animated away; on other pages nothing changes.
     */
    public final void updateBottomAdOnPageChange() {
        TextPage page = currentPage;
        int shouldHide = 1;
        AdItem adItem;
        if (page == null || !ReaderAdUtils.adEnabled || !currentPage.containsAnyType(PageType.PAGE_AD)
                || (adItem = currentPage.adObject) == null || adItem.disliked) {
            shouldHide = 0;
        }
        if (shouldHide != 0) {
            ReaderPresenterCallback callback = readerHostCallback;
            if (callback != null) {
                BottomAdPresenter bottomAdPresenter = ((ReaderPresenter) callback).bottomAdPresenter;
                if (bottomAdPresenter != null && bottomAdPresenter.bottomAdView != null
                        && bottomAdPresenter.bottomContainer.getVisibility() == 0) {
                    bottomAdPresenter.animateBottomAd(false);
                }
            }
        }
    }

    /**
     * Repaints the visible pages, or shows the lock view when the chapter needs login; without a
     * chapter it does nothing.
     */
    public void refreshPages(boolean z) {
        ReaderPageOrderBasePresenter presenter = (ReaderPageOrderBasePresenter) this;
        if (presenter.getPageFactory() == null) {
            return;
        }
        if (presenter.getPageFactory().needLogin) {
            ((ReaderViewImpl) readerView).showLockView();
            return;
        }
        TextPage[] pages = getVisiblePages();
        ((ReaderViewImpl) readerView).showPages(pages, z);
    }

    @Override
    public void onBatteryChanged(int level) {
        pageRenderer.setBatteryLevel(level);
        if (!pagePresenter.isRunning()) {
            pagePresenter.setNightModeEnabled(true);
        }
    }

    @Override
    public void setReaderPresenterCallback(ReaderPresenterCallback callback) {
        readerHostCallback = callback;
    }

    /**
     * In scroll mode, unless this is a new intent, a current page of adType 2 with an ad that is
     * not disliked makes the scroll animation evade the ad from tipTop + adHeight. Example: tipTop
     * 300 and adHeight 450 give 750.
     */
    public void adjustPageAnimation(boolean isNewIntent) {
        if (pagePresenter.getPageAnimation() instanceof ScrollAnimation && !isNewIntent) {
            TextPage page = currentPage;
            if (page != null && (page.adType == 2 ? 1 : 0) != 0) {
                AdItem adItem = page.adObject;
                if (adItem != null && !adItem.disliked) {
                    ScrollAnimation pageAnimation = (ScrollAnimation) pagePresenter.getPageAnimation();
                    TextPage current = currentPage;
                    pageAnimation.startEvadeAd(current.tipTop + current.adObject.adHeight);
                }
            }
        }
    }

    /**
     * Snapshot of the reading position, or null without book, chapter or current page. byteOffset
     * is the chapter's wordStart plus the page's startWordOffset, e.g. 12000 + 850 = 12850. For
     * source type 0 the book counts as finished when the chapter title equals the latest chapter
     * name and its order is at least the latest order; other sources need the title match alone.
     * The read duration comes from the host, which must be a ReaderBaseActivity.
     */
    @Override
    public BookRecord getChapterData() {
        if (getBookItem() != null) {
            ReaderPageOrderBasePresenter presenter = (ReaderPageOrderBasePresenter) this;
            if (presenter.getPageFactory() != null && currentPage != null) {
                BookRecord record = new BookRecord();
                record.bookId = getBookItem().bookId;
                TextChapter chapter = presenter.getPageFactory();
                record.chapterOrder = chapter.order;
                record.chapterId = chapter.chapterId;
                TextPage page = currentPage;
                record.wordOffset = page.startWordOffset;
                record.lineNum = getPageLineIndex(page);
                record.chapterTitle = chapter.title;
                record.byteOffset = chapter.wordStart + currentPage.startWordOffset;
                record.url = null;
                record.setContent(chapter.content);
                ShelfBook shelfBook = getBookItem().book;
                if (shelfBook != null) {
                    boolean isLatest = TextUtils.equals(chapter.title, shelfBook.latestChapterName);
                    record.isReadFinished = getBookItem().getSourceType() == 0 ? isLatest && chapter.order >= shelfBook.latestChapterOrder : isLatest;
                }
                ReaderPresenter.ReaderHost host = readerHost;
                if (host != null) {
                    record.lastReadDuration = ((ReaderBaseActivity) host).getUsedTime();
                }
                return record;
            }
        }
        return null;
    }

    /**
     * Makes current the page of the current list holding cachedWordOffset, e.g. offset 850 with
     * pages spanning 0 to 400 and 401 to 900 selects the second. The intro page is kept as is, ad
     * pages with a live ad are skipped while adPagesVisible is false, and with no match the last
     * page is taken. It needs a current page and a non-empty list.
     */
    public TextPage findPageByCurrent() {
        if (cachedWordOffset == -1) {
            cachedWordOffset = currentPage.startWordOffset;
        }
        TextPage page = currentPage;
        if (page.pageType == PageType.PAGE_INTRO) {
            return page;
        }
        boolean skipAdPages = !ReaderSettings.getInstance().adPagesVisible;
        int found = 0;
        for (int i = 0; i < currentPageList.size(); i++) {
            TextPage textPage = currentPageList.get(i);
            AdItem adItem;
            if (!skipAdPages || !textPage.containsAnyType(PageType.PAGE_AD) || (adItem = textPage.adObject) == null || adItem.disliked) {
                int start = textPage.startWordOffset;
                if (start >= 0) {
                    int offset = cachedWordOffset;
                    if (start <= offset && offset <= textPage.endWordOffset) {
                        currentPage = textPage;
                        found = 1;
                        break;
                    }
                }
            }
        }
        if (found == 0) {
            CopyOnWriteArrayList<TextPage> pages = currentPageList;
            currentPage = pages.get(pages.size() - 1);
        }
        return currentPage;
    }

    public TextPage findPageByWordOffset(int offset, boolean skipAds) {
        return findPageInList(offset, skipAds, currentPageList);
    }

    @Override
    public void openChapter(String chapterTag, ChapterRecommendModel.RecommendCallback callback) {
        ChapterRecommendModel model = recommendModel;
        if (model != null) {
            model.requestRecommendBook(chapterTag, callback);
        }
    }

    /**
     * Scans from the end for the last page whose startWordOffset is at or below offset; with none,
     * the first page, or null for an empty list. Example: starts 0, 400, 900 and offset 650 give
     * index 1. With skipAds, a matched ad page without text lines after index 0 yields the page
     * before it.
     */
    public TextPage findPageInList(int offset, boolean skipAds, List<TextPage> pages) {
        int index = pages.size() - 1;
        TextPage matched;
        while (true) {
            if (index < 0) {
                matched = null;
                index = 0;
                break;
            }
            if (offset >= pages.get(index).startWordOffset) {
                matched = pages.get(index);
                break;
            }
            index--;
        }
        if (matched == null && pages.size() > 0) {
            matched = pages.get(0);
            index = 0;
        }
        return skipAds && matched != null && index > 0 && GeneralUtils.isListEmpty(matched.textLines) && matched.containsAnyType(PageType.PAGE_AD)
                ? pages.get(index - 1) : matched;
    }

    @Override
    public PageAnimation getPageAnimation() {
        return pagePresenter.getPageAnimation();
    }

    /**
     * First page of the current list containing the offset, else the last page; null for an empty
     * list.
     */
    public TextPage findPageByListenOffset(int offset) {
        if (CollectionUtils.isListEmpty(currentPageList)) {
            return null;
        }
        for (TextPage textPage : currentPageList) {
            if (ListenDataManager.isInPageRange(offset, textPage)) {
                return textPage;
            }
        }
        CopyOnWriteArrayList<TextPage> pages = currentPageList;
        return pages.get(pages.size() - 1);
    }

    /**
     * Only events with position 2 apply: the chapter's cached comment count drops by one and the
     * first reply with the deleted id is removed. event.content carries the chapter id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCommentDelete(CommentDeletedEvent event) {
        VivoLog.info("NOVEL_ReaderPageBasePresenter", "handleCommentDelete()");
        if (2 != event.position) {
            return;
        }
        ChapterCommentCacheModel cacheModel = getCommentCacheModel();
        if (cacheModel != null) {
            String chapterId = event.content;
            long commentId = event.commentId;
            BaseBean bean = cacheModel.getChapterComment(chapterId);
            if (bean != null) {
                Object data = bean.data;
                if (data != null) {
                    QueryBookCommentDetailBean.Data detail = (QueryBookCommentDetailBean.Data) data;
                    detail.commentNumber -= 1L;
                    if (!GeneralUtils.isListEmpty(detail.commentList)) {
                        ListIterator<FirstReply> iterator = ((QueryBookCommentDetailBean.Data) bean.data).commentList
                                .listIterator();
                        do {
                            if (!iterator.hasNext()) {
                                return;
                            }
                        } while (iterator.next().id != commentId);
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Adds one to the cached comment count of the chapter named by event.text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCommentReport(CommentTextEvent event) {
        ChapterCommentCacheModel cacheModel = getCommentCacheModel();
        if (cacheModel != null) {
            BaseBean bean = cacheModel.getChapterComment(event.text);
            if (bean != null) {
                Object data = bean.data;
                if (data != null) {
                    ((QueryBookCommentDetailBean.Data) data).commentNumber += 1L;
                }
            }
        }
    }

    /**
     * Exposure events for ad pages, handled only for CPC ads with an ad object or CPD ads with a
     * non-empty list. index 1 starts exposure, reporting entrance and show events and possibly
     * starting the ad video; index 2 ends it, cancelling a pending delayed show report, possibly
     * reporting the end and stopping the video. expomutual is 2 for a PageTapEvent and 1 for a
     * ViewPageEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(PageViewEvent event) {
        if (event != null && event.page != null) {
            com.android.tools.r8.a_2.f1(com.android.tools.r8.a_2.newStringBuilder("BaseContentExposeEvent "), event.index,
                    "NOVEL_ReaderPageBasePresenter");
            AdItem adItem = event.page.adObject;
            if (adItem != null && (TextUtils.equals(adItem.adType, "ad_type_cpc") && adItem.adObject != null
                    || TextUtils.equals(adItem.adType, "ad_type_cpd") && !GeneralUtils.isListEmpty(adItem.cpdAdObjects))) {
                HashMap map = new HashMap<>();
                Map reportParams = map;
                boolean isTap = event instanceof PageTapEvent;
                if (isTap) {
                    map.put("expomutual", "2");
                } else if (event instanceof ViewPageEvent) {
                    map.put("expomutual", "1");
                }
                int novelType = getBookItem().getItemType();
                int exposeType = event.index;
                if (exposeType == 1) {
                    if (adItem.incentiveAdObject != null) {
                        AdReportWorker worker = AdReportWorker.getInstance();
                        AdObject incentiveAd = adItem.incentiveAdObject;
                        Objects.requireNonNull(worker);
                        VivoLog.info("NOVEL_AdReportWorker", "reportIncentiveVideoEntranceExpose");
                        if (incentiveAd != null && incentiveAd.checkSign()) {
                            incentiveAd.reportIncentiveVideoEntranceExposed();
                        }
                    }
                    boolean isCpd = TextUtils.equals(adItem.adType, "ad_type_cpd");
                    String novelId = "";
                    // CPD ads report each object's monitor URLs and an event with its list index,
                    // and record its token in ActivationTaskCache; novel_id is filled only for
                    // item type 1.
                    if (isCpd) {
                        if (novelType == 1 && getBookItem() != null) {
                            novelId = getBookItem().bookId;
                        }
                        List<CpdAdObject> cpdList = adItem.cpdAdObjects;
                        for (int i = 0; i < cpdList.size(); i++) {
                            CpdAdObject object = cpdList.get(i);
                            if (object != null) {
                                AdReportWorker.getInstance().reportCpdMonitorUrls(object);
                                AdReportWorker.getInstance().reportCpdEventWithNovelId(object, novelId, i, "461|001|02|216");
                                ActivationTaskCache.add(object.token);
                            }
                        }
                    } else {
                        AdObject adObject = adItem.adObject;
                        // A locally cached download ad counts its shows in ActivationSp; the show
                        // that reaches novel_downloaded_ad_show_num empties the pending download
                        // list and saves an empty list. Example: with the limit at 3, the third
                        // show clears it.
                        if (adObject.isFromLocal) {
                            HashMap<String, String> localMap = new HashMap<>();
                            localMap.put("token", adObject.token);
                            AdObject.AppInfo2 appInfo = adObject.appInfo;
                            localMap.put("apppkg", appInfo != null ? appInfo.appPackage : novelId);
                            NovelReaderUtils.reportEvent("147|066|02|216", localMap);
                            SpStore spStore = ActivationSp.spStore;
                            int showedNum = spStore.getInt("novel_downloaded_ad_showed_num", 0) + 1;
                            spStore.putInt("novel_downloaded_ad_showed_num", showedNum);
                            if (showedNum == spStore.getInt("novel_downloaded_ad_show_num", 0)) {
                                LinkedList<AdDownloadBean> downloadList = AdDownloadCache.InstanceHolder.instance.pendingList;
                                if (downloadList != null) {
                                    downloadList.clear();
                                }
                                com.vivo.vreader.common.utils.NovelUtils.saveDownloadJson(new LinkedList<>());
                            }
                        }
                        // The show report waits exposureEffectTime ms: 0 posts it at once;
                        // otherwise a message keyed by the ad's hashCode is sent delayed and the
                        // runnable and start time are stored under the same key, so an exposure
                        // end arriving first can withdraw it.
                        AdExposureManager exposureManager = AdExposureManager.getInstance();
                        int source = sourceType;
                        AdExposureManager.ExposureRunnable exposureRunnable = new AdExposureManager.ExposureRunnable() {
                            @Override
                            public void expose(int count) {
                                String bookId = getBookItem().bookId;
                                AdReportWorker.getInstance().reportReaderAdShow(sourceType, adObject, bookId, count, event);
                            }
                        };
                        Objects.requireNonNull(exposureManager);
                        int delayTime = AdConfigModel.getInstance(source).exposureEffectTime;
                        if (delayTime == 0) {
                            VivoLog.info("NOVEL_AdExposureManager", "postDelayed() delayTime  == 0");
                            exposureManager.handler.post(exposureRunnable);
                        } else {
                            exposureRunnable.durationMs = delayTime;
                            int hashCode = adObject.hashCode();
                            exposureRunnable.adKey = hashCode;
                            exposureManager.exposureRunnables.put(hashCode, exposureRunnable);
                            Message message = exposureManager.handler.obtainMessage(hashCode);
                            exposureManager.handler.sendMessageDelayed(message, delayTime);
                            exposureManager.exposureStartTimes.put(hashCode, SystemClock.elapsedRealtime());
                        }
                        ActivationTaskCache.add(adObject.getAdUniqueKey());
                    }
                    if (isTap) {
                        EventBus.getDefault().post(new AdExPoseEvent());
                    }
                } else if (exposeType == 2 && novelType == 1 && TextUtils.equals(adItem.adType, "ad_type_cpc")) {
                    AdObject endAd = adItem.adObject;
                    AdExposureManager exposureManager = AdExposureManager.getInstance();
                    Runnable exposeEndRunnable = new Runnable() {
                        @Override
                        public void run() {
                            AdReportWorker worker = AdReportWorker.getInstance();
                            AdObject adObject = endAd;
                            String scene = String.valueOf(6);
                            Map params = reportParams;
                            Objects.requireNonNull(worker);
                            AdReportWorker.ReportAction exposureEnd = AdReportWorker.ReportAction.exposureEnd;
                            String reportKey = CommonUtils.getReportKey(adObject, exposureEnd);
                            if (!worker.handler.hasMessages(reportKey.hashCode())
                                    && worker.exposureStartTimes.containsKey(CommonUtils.getReportKey(adObject, AdReportWorker.ReportAction.exposureStart))) {
                                worker.reportExposureAction(exposureEnd, adObject, reportKey, 0, scene, params, 0);
                            }
                            AbstractAdCache cacheAd = endAd.mCacheAd;
                            if (cacheAd != null) {
                                cacheAd.exposeCounts++;
                            }
                        }
                    };
                    Objects.requireNonNull(exposureManager);
                    if (endAd == null) {
                        VivoLog.debug("NOVEL_AdExposureManager", "postExposeEnd() adObject  == null || runnable == null");
                    } else {
                        int hashCode = endAd.hashCode();
                        exposureManager.handler.removeMessages(hashCode);
                        exposureManager.exposureRunnables.remove(Integer.valueOf(hashCode));
                        exposureManager.exposureStartTimes.remove(Integer.valueOf(hashCode));
                        AbstractAdCache cacheAd = endAd.mCacheAd;
                        if (cacheAd != null && cacheAd.maxExposeCount + 0 > cacheAd.exposeCounts) {
                            exposureManager.handler.post(exposeEndRunnable);
                        }
                    }
                }
                com.android.tools.r8.a_2.f1(com.android.tools.r8.a_2.newStringBuilder("onHandleAdExpose, exposeType:"), event.index,
                        "NOVEL_ReaderPageBasePresenter");
                TextPage page = event.page;
                View adView = event.view;
                AdItem pageAdItem = page.adObject;
                AdObject pageAd;
                if (pageAdItem != null) {
                    pageAd = pageAdItem.adObject;
                } else {
                    pageAd = null;
                }
                // Video-file ads start playing on exposure start: vertical ads get duration 12 and
                // player type 20, others 0 and 19, and playback needs a VideoUiStyle. A non-video
                // ad shows the ad views unless a video ad is remembered. On exposure end a video
                // ad is stopped and forgotten, and the ad views are hidden.
                int type = event.index;
                if (type == 1) {
                    if (ReaderAdUtils.isVideoFileAd(pageAd)) {
                        videoAdObject = pageAd;
                        videoSource = "BOOKSTORE_READER";
                        videoAdPosition = 22;
                        videoAdScene = 9;
                        // The container is looked up inside the exposed page view by
                        // R.id.video_view_container; without it nothing plays.
                        if ((videoContainer = (ViewGroup) adView.findViewById(R.id.video_view_container)) != null) {
                            AdTemplateBase mTemplateBase = pageAd.mTemplateBase;
                            if (mTemplateBase != null) {
                                videoData = mTemplateBase.videoModel;
                                if (pageAd.isVertical()) {
                                    videoData.duration = 12;
                                    videoPlayerType = 20;
                                } else {
                                    videoData.duration = 0;
                                    videoPlayerType = 19;
                                }
                                AdUiStyle style = com.qiniu.droid.qcrash.QCrashUtils.initNetClient();
                                Objects.requireNonNull(style);
                                if (style instanceof VideoUiStyle) {
                                    VivoLog.info("NOVEL_ReaderPageBasePresenter", "play video");
                                    VideoPlayManager.getInstance().addListener(videoStateListener);
                                    PlayerOptions options = AdSdkUtils.createPlayerConfig(videoPlayerType);
                                    options.listener = videoClickListener;
                                    VideoPlayManager.getInstance().playVideo(context, videoContainer, videoData, options);
                                }
                            }
                        }
                    } else if (readerView != null && !ReaderAdUtils.isVideoFileAd(videoAdObject)) {
                        ReaderControlPresenter control = readerView;
                        TextPage[] pages = getVisiblePages();
                        ((ReaderViewImpl) control).updateAdVisibility(true, pages);
                    }
                } else if (type == 2) {
                    if (ReaderAdUtils.isVideoFileAd(pageAd)) {
                        VivoLog.info("NOVEL_ReaderPageBasePresenter", "stop video");
                        VideoPlayManager.getInstance().stopVideo();
                        videoData = null;
                        videoContainer = null;
                    }
                    ReaderControlPresenter control = readerView;
                    if (control != null) {
                        ((ReaderViewImpl) control).updateAdVisibility(false, null);
                    }
                }
            }
        }
    }

    /**
     * Refreshes the page view unless the intro page is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRefreshEvent(FlagReaderEvent event) {
        TextPage page = currentPage;
        if (page == null || page.pageType != PageType.PAGE_INTRO) {
            pagePresenter.refreshPage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRefreshPageBgEvent(MiscReaderEvent event) {
        if (!pagePresenter.isRunning()) {
            pagePresenter.setNightModeEnabled(true);
        }
    }

    /**
     * Backward counterpart of onTurnNextCancel.
     */
    @Override
    public void onTurnPrevCancel() {
        ReaderPresenterCallback callback = readerHostCallback;
        if (callback != null && pageState == 2) {
            ((ReaderPresenter) callback).pageChangeListener.onChangeToPrevPage(false);
        }
        refreshPages(false);
    }

    @Override
    public void markNeedSyncListen() {
        needSyncListen = true;
    }

    /**
     * Creates the incentive download dialog on the first call, with an empty book id when there is
     * no book item, and shows it; later calls show the same dialog.
     */
    @Override
    public void showDialogIfNeeded() {
        if (incentiveDialog == null) {
            incentiveDialog = new IncentiveDownloadDialog(context, getBookItem() == null ? "" : getBookItem().bookId,
                    new DialogConfirmListener(this));
        }
        incentiveDialog.show();
    }

    /**
     * Outside scroll mode, posts a full showPageSettings refresh to the main thread.
     */
    @Override
    public void setOnChapterLoadTrigger() {
        if (pageMode != PageMode.SCROLL) {
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    showPageSettings();
                }
            });
        }
    }

    /**
     * Hands the value to pageRenderer.setTextSize and relays the chapter out.
     */
    @Override
    public void setLineSpacing(int lineSpacing) {
        pageRenderer.setTextSize(lineSpacing);
        onPageTurnNotify(0);
    }

    @Override
    public void drawCoverPage(Bitmap bitmap, TextPage page, PageMode mode) {
        pageRenderer.setCurrentPage(bitmap, page, mode);
    }

    @Override
    public void setMenuCallback(ReaderMenuCallback callback) {
        menuCallback = callback;
    }

    /**
     * Opens the listen page from the visible position. needSyncListen is set first so that
     * onAttach, on return, can jump to where listening has got to. The listen source is
     * ReaderPresenter.getListenSource(), or 2 without a host; enter_type is reported as 0 on the
     * intro page and 1 elsewhere.
     */
    @Override
    public void startListenFromScratch() {
        needSyncListen = true;
        int bookSource = getBookItem() != null && getBookItem().book != null ? getBookItem().book.fromType : 0;
        ListenManager listenManager = ListenManager.getInstance();
        ReaderPresenterCallback callback = readerHostCallback;
        listenManager.setSourceInfo(callback == null ? "2" : ((ReaderPresenter) callback).getListenSource(), "1", bookSource);
        ListenBookInfo info = getListenBookInfo();
        ListenStatHelper.setCurrentBook("3", "2");
        ListenManager.getInstance().openListenPage(context, info, 1);
        HashMap<String, String> map = new HashMap<>();
        map.put("novel_id", getBookItem() != null && getBookItem().book != null ? getBookItem().book.bookId : "");
        TextPage page = currentPage;
        map.put("enter_type", page != null && page.pageType == PageType.PAGE_INTRO ? "0" : "1");
        NovelReaderUtils.reportEvent("147|048|01|216", map);
        ReaderPresenterCallback callback2 = readerHostCallback;
        if (callback2 != null) {
            ((ReaderPresenter) callback2).pageChangeListener.onHideRedDot();
        }
    }

    /**
     * Word offset a page's text starts at: 0 for a page with title lines, else the wordCount of
     * the first line marked isFirstLine, else that of its first line; -1 for a page with neither.
     */
    public final int getPageLineIndex(TextPage page) {
        if (!CollectionUtils.isListEmpty(page.titleLines)) {
            return 0;
        }
        if (!CollectionUtils.isListEmpty(page.textLines)) {
            for (TextLine line : page.textLines) {
                if (line.isFirstLine) {
                    return line.wordCount;
                }
            }
            return page.textLines.get(0).wordCount;
        }
        return -1;
    }

    @Override
    public boolean isLastPage(TextPage page) {
        return page != null && !CollectionUtils.isListEmpty(currentPageList) && page.position == currentPageList.size() - 1;
    }

    /**
     * Next page within the chapter, else the first page of the next chapter's list, else null.
     */
    @Override
    public TextPage getNextPage() {
        TextPage page = peekNextPage();
        if (page != null) {
            return page;
        }
        CopyOnWriteArrayList<TextPage> pages = nextPageList;
        if (pages != null && pages.size() > 0) {
            return nextPageList.get(0);
        }
        return null;
    }

    /**
     * Next page inside currentPageList by position + 1; null at the end or without list or current
     * page.
     */
    public TextPage peekNextPage() {
        CopyOnWriteArrayList<TextPage> pages = currentPageList;
        if (pages != null) {
            TextPage page = currentPage;
            if (page != null) {
                int index = page.position + 1;
                if (index >= 0 && index < pages.size()) {
                    return currentPageList.get(index);
                }
            }
        }
        return null;
    }

    /**
     * Unregisters what the constructor registered, releases the dialog and the video manager, and
     * sets isInitialLoad back to true.
     */
    @Override
    public void onDestroy() {
        isInitialLoad = true;
        IncentiveDownloadDialog dialog = incentiveDialog;
        if (dialog != null) {
            dialog.release();
        }
        ListenManager.getInstance().removeDeclaimListener(declaimListener);
        ListenManager.getInstance().removeStateListener(listenStateListener);
        NetworkMonitor.InstanceHolder.INSTANCE.listeners.remove(networkChangeListener);
        VideoPlayManager.getInstance().release();
    }

    /**
     * removeCallbacksAndMessages(this) removes main-handler messages whose token is this
     * presenter, which includes the delayed video resume onResume sends with obj = this. The video
     * is paused when AdSdkUtils.isLoadingOrReleased(retryCount) holds, and the ad views are
     * hidden.
     */
    @Override
    public void onPause() {
        isResumed = false;
        ThreadManager.getInstance().mainHandler.removeCallbacksAndMessages(this);
        VideoData data = videoData;
        if (data != null && AdSdkUtils.isLoadingOrReleased(data.retryCount)) {
            VivoLog.info("NOVEL_ReaderPageBasePresenter", "pauseVideo");
            VideoPlayManager.getInstance().pauseVideo();
        }
        ReaderControlPresenter control = readerView;
        if (control != null) {
            ((ReaderViewImpl) control).updateAdVisibility(false, null);
        }
        IncentiveDownloadDialog dialog = incentiveDialog;
        if (dialog != null) {
            Objects.requireNonNull(dialog);
        }
    }

    /**
     * Resumes the page view and dialog and shows the page ad views unless a video ad is
     * remembered. With a VideoUiStyle, after 500 ms the video resumes (retryCount 4), is left
     * alone (5) or restarts; with another style it is stopped. A page mode changed elsewhere
     * meanwhile is applied as setPageMode does.
     */
    @Override
    public void onResume() {
        isResumed = true;
        ReaderPagePresenter presenter = pagePresenter;
        if (presenter != null) {
            presenter.onResume();
        }
        IncentiveDownloadDialog dialog = incentiveDialog;
        if (dialog != null) {
            dialog.resumeAdapter();
        }
        if (readerView != null && currentPage != null && !ReaderAdUtils.isVideoFileAd(videoAdObject)) {
            ReaderControlPresenter control = readerView;
            TextPage[] pages = getVisiblePages();
            ((ReaderViewImpl) control).updateAdVisibility(true, pages);
        }
        AdUiStyle style = com.qiniu.droid.qcrash.QCrashUtils.initNetClient();
        Objects.requireNonNull(style);
        if (style instanceof VideoUiStyle) {
            ThreadManager threadManager = ThreadManager.getInstance();
            Runnable resumeRunnable = new Runnable() {
                @Override
                public void run() {
                    VideoData data = videoData;
                    if (data != null) {
                        int state = data.retryCount;
                        if (state != 5) {
                            if (state == 4) {
                                Objects.requireNonNull(ReaderEventHub.this);
                                VivoLog.info("NOVEL_ReaderPageBasePresenter", "resumeVideo");
                                VideoPlayManager.getInstance().addListener(videoStateListener);
                                VideoPlayManager.getInstance().resume(false);
                            } else {
                                tryPlayVideo();
                            }
                        }
                    }
                }
            };
            Object token = this;
            Message message = Message.obtain(threadManager.mainHandler, resumeRunnable);
            message.obj = token;
            threadManager.mainHandler.sendMessageDelayed(message, 500L);
        } else {
            tryStopVideo();
        }
        hideMenuIfVisible();
        // The turn-style view has its buttons unchecked before selectCurrentStyle marks the
        // current style.
        PageMode mode = ReaderSettings.getInstance().getPageMode();
        if (pageMode != mode) {
            pageMode = mode;
            pageRenderer.setPageMode(mode);
            pagePresenter.changePageMode(mode, false);
            adItemCache.clear();
            onPageTurnNotify(0);
            ReaderMenuCallback callback = menuCallback;
            if (callback != null) {
                ReaderMenuView menuView = ((ReaderPresenter) callback).menuView;
                if (menuView != null) {
                    ReaderSettingsPageTurnStyleView pageTurnStyleView = menuView.pageTurnStyleView;
                    if (pageTurnStyleView != null) {
                        pageTurnStyleView.leftButton.setChecked(false);
                        pageTurnStyleView.rightButton.setChecked(false);
                        pageTurnStyleView.coverButton.setChecked(false);
                        pageTurnStyleView.leftButton.setChecked(false);
                        pageTurnStyleView.selectCurrentStyle();
                    }
                }
            }
        }
    }

    @Override
    public void setReaderHost(ReaderPresenter.ReaderHost host) {
        readerHost = host;
    }

    @Override
    public void setPageAdManager(PageAdManager manager) {
        pageAdManager = manager;
    }

    /**
     * Removes pending refreshRunnable posts, which stops listen-driven page steps.
     */
    @Override
    public void cancelAutoTurn() {
        ThreadManager.getInstance().removeCallbacks(refreshRunnable);
    }

    @Override
    public boolean isListenJumping() {
        return listenJumping;
    }

    /**
     * Last page of the current list, or a fresh empty TextPage when there is none.
     */
    public TextPage getLastChapterPage() {
        CopyOnWriteArrayList<TextPage> pages = currentPageList;
        if (pages != null) {
            int lastIndex = pages.size() - 1;
            if (lastIndex >= 0) {
                return currentPageList.get(lastIndex);
            }
        }
        return new TextPage();
    }

    @Override
    public void setCoverBitmap(Bitmap bitmap) {
        pageRenderer.setBackground(bitmap);
    }

    /**
     * Applies the night flag and theme to the renderer and repaints with refreshPages(true).
     */
    @Override
    public void setTheme(boolean z, ReaderTheme theme) {
        pageRenderer.setNightMode(z, theme);
        pagePresenter.setNightModeEnabled(false);
        refreshPages(true);
    }

    /**
     * Gives the recommendation model the book details and starts a request unless one is already
     * running.
     */
    @Override
    public void setBookInfo(String bookId, String bookName, String author) {
        ChapterRecommendModel model = recommendModel;
        if (model != null) {
            model.bookId = bookId;
            model.title = bookName;
            model.author = author;
            if (!model.requesting) {
                model.requestRecommendBook(null, null);
            }
        }
    }

    /**
     * Page before the current one in currentPageList by position - 1; null at the start.
     */
    public TextPage peekPrevPageInList() {
        CopyOnWriteArrayList<TextPage> pages = currentPageList;
        if (pages != null) {
            TextPage page = currentPage;
            if (page != null) {
                int index = page.position - 1;
                if (index >= 0 && index < pages.size()) {
                    return currentPageList.get(index);
                }
            }
        }
        return null;
    }

    /**
     * Ignored unless pageState is 2; passes 2 to pagePresenter.setBatteryLevel.
     */
    @Override
    public void onReaderClose() {
        if (!isNextEnabled()) {
            VivoLog.info("NOVEL_ReaderPageBasePresenter", "skipToPrevPage: false");
            return;
        }
        VivoLog.info("NOVEL_ReaderPageBasePresenter", "skipToPrevPage: true");
        pagePresenter.setBatteryLevel(2);
    }

    /**
     * Moves the renderer to progress and relays the chapter out.
     */
    @Override
    public void setProgress(float progress) {
        pageRenderer.setOffset(progress);
        onPageTurnNotify(0);
    }

    @Override
    public void showStatusBar() {
        if (pageState == 4) {
            return;
        }
        // Toggles the reader menu: hidden when showing, shown otherwise.
        ReaderMenuCallback callback = menuCallback;
        if (callback != null) {
            ReaderPresenter menuHost = (ReaderPresenter) callback;
            if (menuHost.menuView != null && menuHost.menuView.popShowing) {
                menuHost.menuView.hideMenu();
            } else {
                menuHost.showMenu();
            }
        }
    }

    /**
     * PageView asks for the current page under this name.
     */
    @Override
    public void drawCoverPage(Bitmap bitmap, Bitmap bitmap2, boolean z) {
        drawCurrentPage(bitmap, bitmap2, z);
    }

    /**
     * Same as drawContent, drawing the current page.
     */
    @Override
    public void drawCurrentPage(Bitmap bitmap, Bitmap bitmap2, boolean z) {
        VivoLog.debug("NOVEL_ReaderPageBasePresenter", "drawPage:");
        if (bitmap != null && bitmap2 != null) {
            PageRenderer renderer = pageRenderer;
            TextPage page = currentPage;
            PageMode mode = pageMode;
            int subMode = getChapterCount();
            int chapterIndex = getCurrentChapterIndex();
            ReaderSwitchConfig config = switchConfig;
            renderer.drawPage(bitmap, bitmap2, page, z, mode, subMode, chapterIndex, config != null && config.readerCoverSwitch,
                    config != null && config.readerTextSwitch);
        }
    }

    @Override
    public void prepareDisplayDefault() {
        prepareDisplay(0);
    }

    /**
     * Reloads the current chapter through restartChapterLoad after showing the loading view with
     * pageState 1; skipped without a chapter or while the off-shelf view is shown.
     */
    public void reloadChapter(boolean z) {
        if (((ReaderPageOrderBasePresenter) this).getPageFactory() == null) {
            return;
        }
        if (((ReaderViewImpl) readerView).isOffShelfShown()) {
            VivoLog.info("NOVEL_ReaderPageBasePresenter", "isOffShelfStatus");
            return;
        }
        ((ReaderViewImpl) readerView).showLoading(true, showLoadingImage);
        pageState = 1;
        restartChapterLoad(z);
    }

    /**
     * Backward mirror of hasNextPage: a previous page in the list, or isAutoTurning() with a
     * prepared previous list.
     */
    @Override
    public boolean isSaving() {
        if (!isNextEnabled()) {
            return false;
        }
        if (peekPrevPageInList() != null) {
            return true;
        }
        boolean hasPrev = false;
        if (((ReaderPageOrderBasePresenter) this).isAutoTurning()) {
            CopyOnWriteArrayList<TextPage> pages = prevPageList;
            if (pages != null && pages.size() > 0) {
                hasPrev = true;
            }
        }
        return hasPrev;
    }

    /**
     * Hands the font type and path to the renderer and relays the chapter out.
     */
    @Override
    public void showTipMessage(int fontType, String fontPath) {
        pageRenderer.setTextFont(fontType, fontPath);
        onPageTurnNotify(0);
    }

    /**
     * Posts prepareDisplay(1) to the main thread.
     */
    @Override
    public void requestPrepareDisplay() {
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                prepareDisplay(1);
            }
        });
    }

    /**
     * Runs once a chapter load has filled currentPageList: chooses the current page, then updates
     * reports, listen buttons and the bottom ad and requests the neighbouring chapters. A dead
     * context or an empty list stops it.
     */
    public void onChapterReady() {
        VivoLog.debug("NOVEL_ReaderPageBasePresenter", "onChapterLoaded:");
        if (GeneralUtils.isContextAlive(context) && !CollectionUtils.isListEmpty(currentPageList)) {
            // Later loads open on the last page when going back with allowCarryOver, otherwise on
            // the first page, or the second when the first is the intro and more pages follow.
            if (!isInitialLoad && !needRestore) {
                if (isBackward && allowCarryOver) {
                    CopyOnWriteArrayList<TextPage> pages = currentPageList;
                    currentPage = pages.get(pages.size() - 1);
                } else if ((currentPage = currentPageList.get(0)).pageType == PageType.PAGE_INTRO && currentPageList.size() > 1) {
                    currentPage = currentPageList.get(1);
                }
            } else {
                // The first load, or a restore, places the reader from the book record through
                // createCurrentPage. When a remote record exists and there is no local one, or it
                // differs in chapter order or word offset, the user is asked; a missing local
                // record is first replaced by the position just created.
                currentPage = createCurrentPage();
                needRestore = false;
                isInitialLoad = false;
                if (getBookItem() != null) {
                    BookRecord localRecord = getBookItem().localRecord;
                    BookRecord remoteRecord = getBookItem().remoteRecord;
                    VivoLog.debug("NOVEL_ReaderPageBasePresenter", "onReaderGuideDismiss: localRecord = " + localRecord);
                    VivoLog.debug("NOVEL_ReaderPageBasePresenter", "onReaderGuideDismiss: remoteRecord = " + remoteRecord);
                    if (localRecord == null) {
                        localRecord = getChapterData();
                    }
                    if (remoteRecord != null) {
                        if (localRecord == null) {
                            showProgressConfirm(remoteRecord);
                        } else if (remoteRecord.chapterOrder != localRecord.chapterOrder
                                || remoteRecord.wordOffset != localRecord.wordOffset) {
                            showProgressConfirm(remoteRecord);
                        }
                    }
                }
            }
            if (currentPage != null && !GeneralUtils.isListEmpty(currentPageList)) {
                setNavigationTimer(currentPage.position, ((ReaderPageOrderBasePresenter) this).getPageFactory());
            }
            updateReportParams();
            ThreadManager.getInstance().postDelayed(this::updateListenView, 350L);
            ReaderPresenterCallback listener = readerHostCallback;
            if (listener != null) {
                ((ReaderPresenter) listener).showBottomAdAndSetTimeTask();
            }
            // updateChapterUi() also bumps roundCounter and tidies announcement pages before the
            // neighbours are loaded.
            updateChapterUi();
            loadAdjacentChapters();
        }
    }

    /**
     * Chooses the listen buttons' state from the visible pages. The base isListenActive returns
     * true, which returns at once; subclasses override it. With no chapter text visible both
     * buttons hide; if this book is not being read aloud state is 0. Otherwise state is 1 while
     * playing and 2 when not, and the first argument is true only when neither listen offset is on
     * a visible page of the listen chapter.
     */
    public final void updateListenView() {
        if (isListenActive()) {
            return;
        }
        TextPage[] pages = getVisiblePages();
        int length = pages.length;
        int i = 0;
        int hasContent;
        while (true) {
            if (i >= length) {
                hasContent = 0;
                break;
            }
            if (ListenDataManager.hasChapterContent(pages[i])) {
                hasContent = 1;
                break;
            }
            i++;
        }
        if (hasContent == 0) {
            updateListenViewState(false, false, 0);
            return;
        }
        boolean showBotListen = getBookItem().showBotListen;
        if (-1 == listenChapterOrder) {
            updateListenViewState(false, showBotListen, 0);
            return;
        }
        ListenChapterInfo info = ListenManager.getInstance().getCurrentInfo();
        if (info == null) {
            updateListenViewState(false, showBotListen, 0);
            return;
        }
        if (!TextUtils.equals(getBookItem().bookId, info.getBookId())) {
            updateListenViewState(false, showBotListen, 0);
            return;
        }
        int state;
        if (ListenManager.getInstance().playing) {
            state = 1;
        } else {
            state = 2;
        }
        for (TextPage page : pages) {
            if (page != null) {
                TextChapter chapter = page.chapter;
                if (chapter != null && chapter.order == listenChapterOrder && (ListenDataManager.isInPageRange(listenStartOffset, page)
                        || ListenDataManager.isInPageRange(listenEndOffset, page))) {
                    updateListenViewState(false, showBotListen, state);
                    return;
                }
            }
        }
        updateListenViewState(true, showBotListen, state);
    }

    /**
     * Ignored unless pageState is 2; then calls pagePresenter.setCurrentIndex(2).
     */
    @Override
    public void onResumeReading() {
        if (!isNextEnabled()) {
            VivoLog.info("NOVEL_ReaderPageBasePresenter", "skipToNextPage: false");
            return;
        }
        VivoLog.info("NOVEL_ReaderPageBasePresenter", "skipToNextPage: true");
        pagePresenter.setCurrentIndex(2);
    }

    /**
     * Handles a dismissed ad: its app packages leave the download cache. Position 1 is the bottom
     * ad: if it is the one shown it is hidden, a countdown with more than 100 ms left is zeroed
     * and restarted, and the time is noted. Otherwise the ad is cleared from all three page lists,
     * the reader steps off a page that held it, and the chapter is relaid out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(AdPoseEvent event) {
        if (event != null && event.adData != null) {
            VivoLog.info("NOVEL_ReaderPageBasePresenter", "AdDislikeEvent ");
            AdItem adItem = event.adData;
            if (adItem.isCpcType()) {
                AdObject adObject = adItem.adObject;
                if (adObject != null) {
                    AdObject.AppInfo2 appInfo = adObject.appInfo;
                    if (appInfo != null) {
                        AdDownloadCache.InstanceHolder.instance.removeByPackage(appInfo.appPackage);
                    }
                }
            } else if (adItem.isCpdType()) {
                List<CpdAdObject> cpdList = adItem.cpdAdObjects;
                if (!GeneralUtils.isListEmpty(cpdList)) {
                    for (CpdAdObject object : cpdList) {
                        AdDownloadCache.InstanceHolder.instance.removeByPackage(object.packageName);
                    }
                }
                CpdAdObject cpdMain = adItem.cpdAdObject;
                if (cpdMain != null) {
                    AdDownloadCache.InstanceHolder.instance.removeByPackage(cpdMain.packageName);
                }
            }
            if (event.position == 1) {
                ReaderPresenterCallback callback = readerHostCallback;
                if (callback != null) {
                    BottomAdPresenter bottomAdPresenter = ((ReaderPresenter) callback).bottomAdPresenter;
                    if (bottomAdPresenter != null && bottomAdPresenter.bottomAd == adItem) {
                        VivoLog.info("NOVEL_ReaderBottomViewPresenter", "hide bottom ad");
                        bottomAdPresenter.showBottomAd(null, false);
                        VivoLog.debug("NOVEL_ReaderBottomViewPresenter", "executeNegativeFeedback none");
                        if (bottomAdPresenter.countdownTimer != null && bottomAdPresenter.countdownTimer.remainingMillis > 100L) {
                            VivoLog.debug("NOVEL_ReaderBottomViewPresenter", "executeNegativeFeedback mRemainingTime>0");
                            bottomAdPresenter.countdownTimer.remainingMillis = 0L;
                            bottomAdPresenter.countdownTimer.cancel();
                            VivoLog.debug("NOVEL_ReaderBottomViewPresenter", "CountDownTimer-------onCancel-------");
                            bottomAdPresenter.countdownTimer.start();
                            VivoLog.debug("NOVEL_ReaderBottomViewPresenter", "CountDownTimer-------onRestart-------");
                        }
                        bottomAdPresenter.bottomAd = null;
                        bottomAdPresenter.lastAdTime = SystemClock.elapsedRealtime();
                    }
                }
                return;
            }
            ReaderAdUtils.forType(getBookItem().getItemType()).clearAdFromPages(currentPageList, event.adData);
            ReaderAdUtils.forType(getBookItem().getItemType()).clearAdFromPages(prevPageList, event.adData);
            ReaderAdUtils.forType(getBookItem().getItemType()).clearAdFromPages(nextPageList, event.adData);
            // Scroll mode with two pages visible steps back when the first holds a pending ad and
            // the second is current, and forward when the second holds the ad and the first is
            // current. Paged modes step a pending ad page forward if possible, else back, and
            // other ad pages forward.
            if (pageMode == PageMode.SCROLL) {
                TextPage[] pages = getVisiblePages();
                if (pages.length == 2 && pages[0].adObject != null && pages[0].isAdPending() && pages[1] == currentPage) {
                    isPageCached(0);
                }
                if (pages.length == 2 && pages[1].adObject != null && pages[0] == currentPage) {
                    isChapterCached(0);
                }
                onPageTurnNotify(1);
            } else {
                TextPage page = currentPage;
                if (page != null && page.adObject != null) {
                    if (page.isAdPending()) {
                        if (hasNextPage()) {
                            isChapterCached(0);
                        } else {
                            isPageCached(0);
                        }
                    } else {
                        isChapterCached(0);
                    }
                    onPageTurnNotify(1);
                }
            }
        }
    }

    /**
     * Makes the previous chapter current; loadPrevGroup reads getPageFactory() right after it as
     * the chapter being entered.
     */
    public abstract void moveToPrevChapter();

    /**
     * Loads the current chapter anew for reloadChapter, which has already shown the loading view
     * and set pageState to 1.
     */
    public abstract void restartChapterLoad(boolean isFirstLoad);

    /** Binds the book with its chapter list and loads the current chapter. */
    public abstract void bindReaderModel(Object model);

    /**
     * Loads the following chapter's content for reloadNextChapter, which calls it only once a book
     * item exists.
     */
    public abstract void loadNextChapterContent();

    public abstract void loadPrevChapterContent();

    /**
     * Lays the current chapter out again after onPageTurnNotify has dropped the neighbour lists
     * and set pageState to 3; type comes from the caller.
     */
    public abstract void relayoutPages(int type);

    @Override
    public void onViewCreated(View view) {}

    /**
     * Presenter.bind calls this before bindData; the page views are set up in onViewCreated.
     */
    @Override
    public void initViews(View view) {
        onViewCreated(view);
    }

    /**
     * The bound data is the reader's book item: its page config is set, and where the reader has
     * no chapter to show yet (its earlier bind found none) it is bound as the reader model, which
     * loads its current chapter. A reader that has one is already loading it.
     */
    @Override
    public void bindData(Object data) {
        if (data instanceof ReaderBookItem) {
            setPageConfig((ReaderBookItem) data);
            if (((ReaderPageOrderBasePresenter) this).getPageFactory() == null) {
                bindReaderModel(data);
            }
        }
    }

    /**
     * Loads the given chapters and reports through listener; every chapter request in this class
     * goes through here with the shared needsDisplay and loadMode.
     */
    public abstract void loadChapters(List<TextChapter> chapters, ReaderListeners.ContentLoadListener listener,
            boolean needsDisplay, int loadMode);

    /**
     * Hook run by onChapterReady with the current page's position and chapter.
     */
    public void setNavigationTimer(int pageIndex, TextChapter chapter) {}

    /**
     * Hook run by loadPagesFromChapter after the comment is attached and before the ad.
     */
    public void onAddExtraPages(TextChapter chapter, List<TextPage> pages) {}

    /**
     * Hook run first by loadPagesFromChapter.
     */
    public void onPreparePages(TextChapter chapter, List<TextPage> pages) {}

    /**
     * The base returns true, so the declaim callbacks ignore playback until a subclass overrides
     * this.
     */
    public boolean isListenInvalid(ListenChapterInfo info) {
        return true;
    }

    @Override
    public boolean isLandscape() {
        return false;
    }

    /**
     * The base returns true, which makes updateListenView return at once.
     */
    public boolean isListenActive() {
        return true;
    }

    @Override
    public boolean isMenuVisible() {
        return false;
    }

    /**
     * Book being shown; several methods dereference the result without a null check.
     */
    public abstract ReaderBookItem getBookItem();

    /**
     * Builds the current page; onChapterReady and moveToOffset call it after setting up the book's
     * local record.
     */
    public abstract TextPage createCurrentPage();

    public List<TextChapter> getChapters() {
        return null;
    }

    public Map<String, String> getReportParams() {
        return null;
    }

    /**
     * The base returns 0; clearStaleAnnounce, drawing and the chapter ad key read it.
     */
    public int getCurrentChapterIndex() {
        return 0;
    }

    /**
     * Chapters after the current one; loadNextGroup and loadAdjacentChapters ask for 2,
     * getListenBookInfo for 1.
     */
    public abstract List<TextChapter> getNextChapters(int count);

    public ChapterCommentCacheModel getCommentCacheModel() {
        return null;
    }

    /**
     * Chapters before the current one; loadPrevGroup and loadAdjacentChapters ask for 1.
     */
    public abstract List<TextChapter> getPrevChapters(int count);

    /**
     * Passed to the renderer with each drawn page.
     */
    public abstract int getChapterCount();

    /**
     * Checked after the last paragraph of a chapter is read; the base false lets the highlight
     * move on to the next chapter.
     */
    public boolean isSecondChapterOrder(int order) {
        return false;
    }

    @Override
    public void onPageViewReady() {}

    public abstract void updateChapters(List<TextChapter> chapters);

    @Override
    public boolean isLandscapeOrNotFullScreen() {
        return false;
    }

    public abstract void moveToNextChapter();

    /**
     * Marker type; every use casts the object to ReaderPresenter.
     */
    public interface ReaderMenuCallback {}

    /**
     * Hands ClearFlagRunnable the hub whose listen-scroll flag (listenJumping) it clears once the
     * programmatic scroll has run.
     */
    public static class HubState {
        public final ReaderEventHub hub;

        public HubState(ReaderEventHub hub) {
            this.hub = hub;
        }
    }

    /**
     * Marker type; every use casts the object to ReaderPresenter.
     */
    public interface ReaderPresenterCallback {}

    public interface PageListener {
        void onChangeToNextPage(boolean success);

        void onChangeToPrevPage(boolean success);

        void onHideRedDot();
    }

    public interface ChapterListener {}
}
