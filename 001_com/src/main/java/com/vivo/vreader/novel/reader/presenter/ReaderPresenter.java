/*
 * Runs the reading screen on behalf of concrete reader subclasses. The constructor builds the page
 * painter and the page ad manager. initView then wires the reader view, the subclass-made content
 * and directory presenters, the listen bubble, the bottom ad presenter and the EventBus
 * subscriptions. Directory pages handed to dirCallback are converted to chapters on a worker
 * thread and bound to the content presenter through posts to the main thread; chapterListLoaded,
 * hasChapterList and dirLoadFailed record how far loading got, and onRetry and the menu read them.
 * Lifecycle calls fan out to the content presenter, the ad presenters, the task host and the
 * gold-download painter, and onPause saves the reading record. Most methods dereference
 * contentPresenter, readerView, directoryPresenter or bottomAdPresenter, so initView must run
 * before them.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.common.utils.JsonUtils;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.common.ui.widget.BrowserLottieAnimationView;
import com.vivo.vreader.common.utils.NavigationBarUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.StatusBarUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.VWorkThreadManager;
import com.vivo.vreader.common.utils.ViewAnimUtils;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogStyle;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.ArticleTailConfigHelper;
import com.vivo.vreader.novel.ad.ChapterEndAdManager;
import com.vivo.vreader.novel.ad.PlaceholderAdHelper;
import com.vivo.vreader.novel.bean.ReaderSwitchConfig;
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity;
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams;
import com.vivo.vreader.novel.bookshelf.dialog.BaseWeexDialog;
import com.vivo.vreader.novel.bookshelf.dialog.WeexDailyDialog;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.listener.OnTaskActionListener;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;
import com.vivo.vreader.novel.directory.mvp.model.NovelStoreDirItem;
import com.vivo.vreader.novel.directory.mvp.model.NovelStoreDirModel;
import com.vivo.vreader.novel.directory.mvp.model.PresenterDirectoryCallback;
import com.vivo.vreader.novel.directory.mvp.presenter.BaseDirectoryPresenter;
import com.vivo.vreader.novel.directory.mvp.presenter.DirectoryPresenter;
import com.vivo.vreader.novel.directory.mvp.view.NovelDirectoryView;
import com.vivo.vreader.novel.download.bean.ChapterDownloadStatusBus;
import com.vivo.vreader.novel.download.io.DownloadListener;
import com.vivo.vreader.novel.download.io.DownloadProgressBean;
import com.vivo.vreader.novel.download.io.NovelDownloadManager;
import com.vivo.vreader.novel.download.sql.DownloadDbManager;
import com.vivo.vreader.novel.eventbus.ValueEvent;
import com.vivo.vreader.novel.guide.addshelf.AddBookShelfFloatModel;
import com.vivo.vreader.novel.guide.addshelf.AddShelfFloatViewPresenter;
import com.vivo.vreader.novel.importText.FileSortUtil.ReaderTypes;
import com.vivo.vreader.novel.listen.data.ListenBookInfo;
import com.vivo.vreader.novel.listen.helper.ListenStatHelper;
import com.vivo.vreader.novel.listen.manager.ListenManager;
import com.vivo.vreader.novel.listen.manager.ListenTimerManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.BottomAdManager;
import com.vivo.vreader.novel.reader.ad.PageAdManager;
import com.vivo.vreader.novel.reader.ad.ReaderAdUtils;
import com.vivo.vreader.novel.reader.ad.model.AdBottomConfig;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.ad.model.ListeningStimulateAdConfig;
import com.vivo.vreader.novel.reader.animation.HorizonPageAnimation;
import com.vivo.vreader.novel.reader.animation.PageAnimation;
import com.vivo.vreader.novel.reader.animation.ScrollAnimation;
import com.vivo.vreader.novel.reader.download.font.model.FontDownloadManager;
import com.vivo.vreader.novel.reader.model.ChapterRecommendModel;
import com.vivo.vreader.novel.reader.model.ReaderBookItem;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.model.request.ChapterCommentRequest;
import com.vivo.vreader.novel.reader.page.ReaderTheme;
import com.vivo.vreader.novel.reader.page.ChapterGoldDownloadPainter;
import com.vivo.vreader.novel.reader.page.GeneralPagePainter;
import com.vivo.vreader.novel.reader.page.PageElement;
import com.vivo.vreader.novel.reader.page.PageLayer;
import com.vivo.vreader.novel.reader.page.PageType;
import com.vivo.vreader.novel.reader.page.ReaderConstants;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.reader.presenter.ad.ReaderAdPresenter;
import com.vivo.vreader.novel.reader.presenter.ad.AnnouncePagePresenter;
import com.vivo.vreader.novel.reader.presenter.ad.BottomAdPresenter;
import com.vivo.vreader.novel.reader.presenter.ad.BottomAdCountdownListener;
import com.vivo.vreader.novel.reader.presenter.ad.ReaderBottomAdPresenter;
import com.vivo.vreader.novel.reader.presenter.ad.CpdAdPresenter;
import com.vivo.vreader.novel.reader.presenter.ad.ReaderAdView;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderControlView;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderControlPresenter;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderPageView;
import com.vivo.vreader.novel.reader.presenter.manager.BasePresenterManager;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;
import com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl;
import com.vivo.vreader.novel.reader.widget.CommentCheckCallback;
import com.vivo.vreader.novel.reader.widget.ReaderMenuAdapter;
import com.vivo.vreader.novel.reader.widget.ReaderMenuTopView;
import com.vivo.vreader.novel.reader.widget.ReaderMenuView;
import com.vivo.vreader.novel.reader.widget.ReaderSelectFontView;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.novel.skins.SkinManager;
import com.vivo.vreader.novel.ui.widget.ActivityToast;
import com.vivo.vreader.novel.utils.ActivationTaskCache;
import com.vivo.vreader.novel.utils.AdPreviewHelper;
import com.vivo.vreader.novel.utils.NovelConfigUtils;
import com.vivo.vreader.novel.utils.InstallToastAccountListener;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.utils.StatusBarHelper;
import com.vivo.vreader.skit.widget.SimpleAnimationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract: subclasses supply the book item, chapter conversion, both presenters and the shelf
 * add. The constructor hands this object to the page painter as its page adapter, and initView
 * hands it to the content presenter as its presenter and menu callback. The EventBus subscriber
 * methods are live from initView until onDestroy.
 */
public abstract class ReaderPresenter extends PrimaryPresenter
        implements ReaderControlView, ChapterCommentRequest, GeneralPagePainter.FirstPageListener, ReaderEventHub.ReaderPresenterCallback, ReaderEventHub.ReaderMenuCallback {
    /**
     * onRetry reloads the book info while this is false; onDestroy clears it again.
     */
    public boolean bookInfoLoaded;
    /**
     * Becomes true with the first directory page that gives the content presenter a model. After
     * that, later pages only swap the chapter list and no longer bind the model again. onLoadError
     * shows the no-network layer only while this is still false.
     */
    public boolean chapterListLoaded;
    /**
     * Makes hideSnapShot start the fade-out at most once, even if it is called again while the
     * animation runs.
     */
    public boolean fadeOutStarted;
    /**
     * Set by the successful shelf-add callbacks. It feeds the menu's bookshelf state through
     * menuBookshelfClient, hides the add-shelf guide in refreshAddShelfState, and decides whether
     * startDownloadNovel first adds the book to the shelf.
     */
    public boolean isAddedToShelf;
    public int readerState;
    public boolean isPendingShow;
    /**
     * Taken from FontDownloadManager in initView. onPause and onResume dereference it to switch
     * font failure toasts off and on, so neither may run before initView.
     */
    public FontDownloadManager fontManager;
    /**
     * The reading position captured each time showReaderMenu opens the menu.
     */
    public BookRecord readRecord;
    /**
     * True while the directory could not be loaded or the book is off the shelf. showReaderMenu
     * then refuses to open unless stopListen is passed. onRetry and any later successful directory
     * page clear it.
     */
    public boolean dirLoadFailed;
    /**
     * Set together with dirLoadFailed and by markRetryPending.
     */
    public boolean dirRetryPending;
    /**
     * Updated only by onMultiWindowModeChanged. While it is true, updateStatusBar and
     * checkUiThread leave the window flags alone and showBottomAdAndSetTimeTask shows no bottom
     * ad.
     */
    public boolean isInMultiWindow;
    public long lastActionTime;
    /**
     * Taken from the first directory page only, because firstDirIndex stops later pages from
     * overwriting it.
     */
    public boolean hasMoreDir;
    /** Set once the directory items carry the shelf book's download flags. */
    public boolean isInitDone;
    /**
     * True from startLoading or onRetry until onLoadComplete; isLoading reports it.
     */
    public boolean loading;
    public boolean isTouched;
    /** True between onResume and onPause. */
    public boolean isResumed;
    /**
     * Root of the bottom listen bubble. Its tag holds the background state last given to
     * updateListenBackground, and onSkinChanged reads it back as an Integer. initView applies
     * state 0 so the tag exists before any skin change.
     */
    public View listenLayout;
    /**
     * While this layout is visible, hideListenRunnable keeps the listen bubble on screen.
     */
    public View listenCurPageLayout;
    public BrowserLottieAnimationView listenCurPageLottie;
    public TextView listenCurPageText;
    public View listenWhenReadLayout;
    public TextView listenWhenReadText;
    public BrowserLottieAnimationView listenWhenReadLottie;
    public View listenDividerLayout;
    public View listenStartSpace;
    public View listenEndSpace;
    /**
     * True once a directory page of a non-secondary type was converted. While it is false, a
     * failed page turn shows the no-content toast and reloads the directory instead of the first
     * or last chapter toast, and checkBookUpdated waits.
     */
    public boolean hasChapterList;
    /**
     * Set when requestChapterEndAd asked for task type 75. After that
     * handleChapterEndTaskTypeEvent no longer requests it again.
     */
    public boolean chapterEndAdRequested;
    /**
     * Created in onFirstPageShown when the float config is valid. It is hidden once the book is on
     * the shelf and again on destroy.
     */
    public AddShelfFloatViewPresenter addShelfGuide;
    /**
     * Inflated from its stub in initView only when the book item carries a cover bitmap.
     * hideSnapShot fades it out and removes it from its parent.
     */
    public View openSnapShotView;
    /**
     * Set by onDisplayUpdated. Until then onSkinChanged stops after the base skin refresh, because
     * topSpaceView and the listen views may not be ready.
     */
    public boolean isViewCreated;
    /**
     * Built in initView from the view's context. It holds the daily dialog, the activity toast,
     * the cash-task listener and the top task views that the lifecycle and skin methods touch.
     */
    public ReaderTaskHost taskHost;
    /**
     * Created in initView with the book item. onMultiWindowModeChanged dereferences it without a
     * null check.
     */
    public BottomAdPresenter bottomAdPresenter;
    /**
     * Its height follows the status bar through updateTopSpaceHeight. onSkinChanged paints it with
     * the reading background colour.
     */
    public View topSpaceView;
    /**
     * Set by onFirstPageShown; checkBookUpdated does nothing until it is true.
     */
    public boolean isFirstPageShown;
    /**
     * The activity's android.R.id.content frame; showReaderMenu adds the menu view to it on first
     * use.
     */
    public FrameLayout contentContainer;
    /**
     * Decided in initView from the reader preferences. It is cleared when listening starts from
     * the menu or when the hub asks to hide the red dot. A menu created later reads it for its
     * initial dot.
     */
    public boolean hasListenRedDot;
    /**
     * The ReaderViewImpl built in initView. Most callers cast it back to ReaderViewImpl to reach
     * its loading, error and ad presenters.
     */
    public ReaderControlPresenter readerView;
    /**
     * Ensures tryShowReaderMenu opens the menu for a first-time user at most once per presenter.
     */
    public boolean newUserGuideShown;
    /**
     * Made by createDirPresenter in initView. Callers cast it to BaseDirectoryPresenter
     * throughout.
     */
    public DirectoryPresenter directoryPresenter;
    /**
     * Made by createContentPresenter in initView. Callers cast it to ReaderEventHub and
     * PrimaryPresenter, so the subclass must return an object that is both.
     */
    public ReaderPageView contentPresenter;
    /**
     * The latest directory page. It is used to look up a chapter's download flag, to update the
     * flags after a download event, and as the chapter list for a new download. chapterDownload
     * skips its work while this is null.
     */
    public List<NovelStoreDirItem> dirItems;
    /**
     * Created lazily by the first showReaderMenu and reused after that.
     */
    public ReaderMenuView menuView;
    /**
     * Created once by startDownloadNovel and reused for every later download.
     */
    public DownloadListener downloadCallback;
    /**
     * The task of the latest download. Its listener is cleared before a new download starts and on
     * destroy, so an old task no longer calls back into this presenter.
     */
    public DownloadProgressBean downloadTask;
    /**
     * Stays -1 until the first directory page arrives, so hasMoreDir is taken from that page
     * alone.
     */
    public int firstDirIndex = -1;
    /**
     * Stays -1 until a non-secondary directory page is converted; after that it holds that page's
     * item count.
     */
    public int dirTotal = -1;
    /**
     * Set when a failed turn on the last chapter opens the bookshelf recommend page. It stops
     * repeated failed turns from opening that page again, and onResume clears it.
     */
    public boolean isJumpingRecommend = false;
    public final Runnable delayedTask = new ShelfStateRunnable(this);

    /**
     * Hides the listen bubble some time after it appeared (the caller posts it 3 s later). The
     * bottom listen button, when it is shown, keeps the layout up.
     */
    public final Runnable hideListenRunnable = new Runnable() {
        @Override
        public void run() {
            if (listenLayout == null) {
                return;
            }
            if (listenCurPageLayout != null && listenCurPageLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            listenLayout.setVisibility(View.GONE);
        }
    };
    /**
     * True until the first onResume ends. While it is true, onResume and
     * handleChapterEndTaskTypeEvent skip the reward-task request that onBind has already made.
     */
    public boolean isFirstResume = true;
    /**
     * Given to BottomAdPresenter so the bottom ad can read this presenter's read count.
     */
    public final HostAdapter bottomAdCallback = new HostAdapter(this);
    public boolean isRecorded = false;
    /**
     * Set on the directory presenter in initView. It overrides nothing, so the listener's own
     * default behaviour applies.
     */
    public DirectoryPresenter.ReaderStateListener dirStateListener = new DirectoryPresenter.ReaderStateListener() {};
    /**
     * Receives the content presenter's page-turn results and tells the user why a turn could not
     * happen.
     */
    public ReaderEventHub.PageListener pageChangeListener = new ReaderEventHub.PageListener() {
        // For a failed forward turn, checks in order: no chapter list, then a recommend jump
        // already under way, then a local book, then whether the content presenter allows the
        // turn. Only the last case leaves the reader for the bookshelf recommend page. Every call
        // ends with tryShowReaderMenu.
        public void onChangeToNextPage(boolean success) {
            VivoLog.d("NOVEL_ReaderBasePresenter", "onChangeToNextPage: " + success);
            // A turn that failed only because a page animation is still running gets no toast and
            // no jump.
            if (!success && !ReaderPresenter.this.contentPresenter.isPageAnimating()) {
                ReaderPresenter presenter = ReaderPresenter.this;
                boolean hasList = presenter.hasChapterList;
                boolean isLast = false;
                // Without a chapter list the end of the text cannot be told apart from missing
                // content, so the directory is loaded again instead of announcing the last page.
                if (!hasList) {
                    ToastUtils.showToast(presenter.context.getResources()
                            .getString(R.string.dir_resolution_no_content_new));
                    ReaderPresenter.this.reloadChapterList(false);
                } else if (!presenter.isJumpingRecommend) {
                    // Local books have no recommend page; they get the last-page toast.
                    if (!(presenter instanceof LocalReaderPresenter)) {
                        ReaderPageView control = presenter.contentPresenter;
                        // With no content presenter the fallback value false leads to the
                        // last-page toast.
                        if (control != null ? control.canTurnPage() : isLast) {
                            VivoLog.d("NOVEL_ReaderBasePresenter", "reader to the last chapter : ");
                            ReaderPresenter current = ReaderPresenter.this;
                            // Set before the activity starts, so a second failed turn in the
                            // meantime skips the jump. onResume clears it.
                            current.isJumpingRecommend = true;
                            ((ReaderEventHub) current.contentPresenter).tryStopVideo();
                            ShelfBook book = current.getBookItem().book;
                            if (book != null) {
                                // Scroll-turn mode adds the is_scroll_finish_activity extra and
                                // the bottom-to-up transition; page-turn mode uses only
                                // is_finish_activity and the default transition.
                                boolean scrollMode = ReaderSettings.getInstance().scrollTurn;
                                NovelOpenParams params = new NovelOpenParams();
                                // These extras are for the opened bookshelf activity to read.
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("is_finish_activity", true);
                                if (scrollMode) {
                                    bundle.putBoolean("is_scroll_finish_activity", true);
                                }
                                params.extras = bundle;
                                params.shelfBook = book;
                                params.bookShelfOpenFrom = "16";
                                params.novelJumpPage = "1";
                                Intent intent = NovelBookshelfActivity.createIntent(current.context, params);
                                AdSdkUtils.startActivitySafely(current.context, intent);
                                // Applied only in scroll mode, which matches the extra set above.
                                if (scrollMode) {
                                    ((Activity) current.context)
                                            .overridePendingTransition(R.anim.bottom_to_up_in,
                                            R.anim.bottom_to_up_out);
                                }
                            }
                        } else {
                            ToastUtils.showToast(ReaderPresenter.this.context.getResources()
                                    .getString(R.string.reader_is_the_last_page));
                        }
                    } else {
                        ToastUtils.showToast(ReaderPresenter.this.context.getResources()
                                .getString(R.string.reader_is_the_last_page));
                    }
                }
            }
            // Runs after every forward result, successful or not, so a first-time user sitting on
            // an intro page can still be shown the menu.
            ReaderPresenter.this.tryShowReaderMenu(true);
        }

        // Unlike forward turns, a failed backward turn is reported even while an animation runs.
        // Without a chapter list it reloads the directory; otherwise it says this is the first
        // chapter.
        public void onChangeToPrevPage(boolean success) {
            VivoLog.d("NOVEL_ReaderBasePresenter", "onChangeToPrevPage: " + success);
            if (!success) {
                ReaderPresenter presenter = ReaderPresenter.this;
                if (!presenter.hasChapterList) {
                    ToastUtils.showToast(presenter.context.getResources()
                            .getString(R.string.dir_resolution_no_content_new));
                    ReaderPresenter.this.reloadChapterList(false);
                } else {
                    ToastUtils.showToast(presenter.context.getResources()
                            .getString(R.string.reader_is_the_first_chapter));
                }
            }
        }

        // Clears both the visible dot and the flag, so a menu created later does not show the dot
        // again.
        public void onHideRedDot() {
            ReaderMenuView menu = ReaderPresenter.this.menuView;
            if (menu != null) {
                menu.setRedDotShow(false);
            }
            ReaderPresenter.this.hasListenRedDot = false;
        }
    };
    public final ReaderEventHub.ChapterListener chapterListener = new ReaderEventHub.ChapterListener() {};
    /**
     * Receives directory pages and load errors for the book being read.
     */
    public PresenterDirectoryCallback dirCallback = new PresenterDirectoryCallback() {
        @Override
        public void onLoadError() {
            ReaderPresenter presenter = ReaderPresenter.this;
            if (!presenter.chapterListLoaded) {
                ((ReaderViewImpl) presenter.readerView).showNoNetwork(true);
                presenter.dirLoadFailed = true;
                presenter.dirRetryPending = true;
            }
        }

        // Handles one directory page. It stores the items, queues the directory sync, and branches
        // on lastCode: code 1 binds an empty chapter list, code 30020 shows the off-shelf layer,
        // codes 0 and 20002 and secondary types are converted to chapters, and any other code
        // counts as an error.
        public void onDirectoryPage(final List<NovelStoreDirItem> items, final int lastCode, boolean hasMore) {
            ReaderPresenter presenter = ReaderPresenter.this;
            // Only the first page sets these; later pages keep the first page's hasMore.
            if (presenter.firstDirIndex == -1) {
                presenter.firstDirIndex = 0;
                presenter.hasMoreDir = hasMore;
            }
            // Replaces the previous page's items, even when this page is then treated as an error.
            presenter.dirItems = items;
            ThreadManager threadManager = ThreadManager.getInstance();
            // The sync is queued on a worker thread for every page, before lastCode is looked at.
            DirectoryLoadRunnable stateRunnable = new DirectoryLoadRunnable(new DirectoryHolder(ReaderPresenter.this));
            Objects.requireNonNull(threadManager);
            VWorkThreadManager.runAsync("WorkerThread", stateRunnable);
            // The first code-1 page gives the content presenter a model with an empty chapter
            // list, so reading can start. Later code-1 pages change nothing.
            if (lastCode == 1) {
                ReaderPresenter current = ReaderPresenter.this;
                if (!current.chapterListLoaded) {
                    current.dirLoadFailed = false;
                    current.chapterListLoaded = true;
                    current.getBookItem().chapters = new ArrayList<>();
                    ReaderPresenter target = ReaderPresenter.this;
                    ((ReaderEventHub) target.contentPresenter).bindReaderModel(target.getBookItem());
                }
            } else if (lastCode == 30020) {
                ((ReaderViewImpl) ReaderPresenter.this.readerView).showOffShelfLayer();
                // The off-shelf case blocks the menu like a load failure but leaves
                // chapterListLoaded untouched.
                ReaderPresenter current = ReaderPresenter.this;
                current.dirLoadFailed = true;
                current.dirRetryPending = true;
            } else if (lastCode != 0 && lastCode != 20002 && !NovelUtils.isSecondaryType(lastCode)) {
                // Goes through the same no-network handling as a transport failure.
                onLoadError();
            } else {
                // Conversion runs off the main thread, because convertDirItems may handle a long
                // directory.
                ThreadManager manager = ThreadManager.getInstance();
                Runnable convertTask = new Runnable() {
                    @Override
                    public void run() {
                        // Secondary-type pages give chapters but do not count as the real chapter
                        // list, so hasChapterList and dirTotal keep their earlier values.
                        if (!NovelUtils.isSecondaryType(lastCode)) {
                            ReaderPresenter current = ReaderPresenter.this;
                            current.hasChapterList = true;
                            current.dirTotal = items.size();
                        }
                        // Calls the subclass's convertDirItems on the worker thread, so that
                        // implementation must not touch views.
                        List<TextChapter> chapters = ReaderPresenter.this.convertDirItems(items);
                        // After the first load, a non-empty page replaces the chapter list and
                        // pushes it to the content presenter on the main thread. An empty page
                        // keeps the old list. Either way the failure flag is cleared.
                        if (ReaderPresenter.this.chapterListLoaded) {
                            if (items.size() > 0) {
                                ReaderPresenter.this.getBookItem().chapters = chapters;
                                ThreadManager.getInstance().postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((ReaderEventHub) ReaderPresenter.this.contentPresenter).updateChapters(chapters);
                                    }
                                });
                            }
                            ReaderPresenter.this.dirLoadFailed = false;
                        } else if (items.size() == 0) {
                            // A first load that yields no items counts as an error. It is reported
                            // through the main thread because onLoadError shows a view.
                            ThreadManager.getInstance().postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    onLoadError();
                                }
                            });
                        } else {
                            // The first non-empty page sets the flags and the chapters on the
                            // worker thread, then binds the model on the main thread. A check of
                            // chapterListLoaded that runs between those two steps already sees
                            // true.
                            ReaderPresenter current = ReaderPresenter.this;
                            current.dirLoadFailed = false;
                            current.chapterListLoaded = true;
                            current.hasChapterList = true;
                            current.getBookItem().chapters = chapters;
                            ThreadManager.getInstance().postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ReaderPresenter target = ReaderPresenter.this;
                                    ((ReaderEventHub) target.contentPresenter).bindReaderModel(target.getBookItem());
                                }
                            });
                        }
                    }
                };
                Objects.requireNonNull(manager);
                VWorkThreadManager.runAsync("WorkerThread", convertTask);
            }
            ReaderPresenter current = ReaderPresenter.this;
            int total = current.dirTotal;
            // Throws a NullPointerException here if the content presenter is null; the cast throws
            // a ClassCastException if it is not a ReaderEventHub.
            Objects.requireNonNull((ReaderEventHub) current.contentPresenter);
            VivoLog.d("NOVEL_ReaderBasePresenter", "you read to lastcode:" + lastCode
                    + "; DirTotal:" + ReaderPresenter.this.dirTotal);
        }
    };
    /**
     * The book and page state that the menu and the page painter query. The constructor also hands
     * it to GeneralPagePainter.
     */
    public ReaderMenuView.BookshelfClient menuBookshelfClient = new ReaderMenuView.BookshelfClient() {
        @Override
        public int getChapterCount() {
            return ReaderPresenter.this.contentPresenter.getPageCount();
        }

        @Override
        public boolean isInBookshelf() {
            return ReaderPresenter.this.isAddedToShelf;
        }

        // Clears the red dot, resets the pages, and records the listen source with the book's
        // fromType (0 when there is no book). It then opens the listen activity with the current
        // page's listen info.
        @Override
        public void onListenBookClick() {
            ReaderPresenter presenter = ReaderPresenter.this;
            int defaultType = 0;
            presenter.hasListenRedDot = false;
            ReaderMenuView menu = presenter.menuView;
            if (menu != null) {
                menu.setRedDotShow(false);
            }
            ReaderPresenter.this.contentPresenter.resetPages();
            int srcType = ReaderPresenter.this.getBookItem() != null && ReaderPresenter.this.getBookItem().book != null
                    ? ReaderPresenter.this.getBookItem().book.fromType : defaultType;
            ListenManager.getInstance().setSourceInfo(ReaderPresenter.this.getListenSource(), "1", srcType);
            ListenBookInfo info = ReaderPresenter.this.contentPresenter.getListenBookInfo();
            ListenStatHelper.setCurrentBook("3", "1");
            ListenManager.getInstance().startListenActivity(ReaderPresenter.this.context, info, 1);
        }

        @Override
        public int getBookType() {
            // Gives -1 when there is no book item.
            return ReaderPresenter.this.getBookItem() == null ? -1 : ReaderPresenter.this.getBookItem().getItemType();
        }

        @Override
        public boolean isMenuVisible() {
            ReaderPresenter presenter = ReaderPresenter.this;
            return presenter instanceof NovelReaderPresenter;
        }

        @Override
        public boolean isNightMode() {
            return ReaderPresenter.this.isNovelBook();
        }

        @Override
        public PageType getPageType() {
            TextPage page = ReaderPresenter.this.contentPresenter.getCurrentPage();
            return page != null ? page.pageType : null;
        }

        @Override
        public int getChapterSize() {
            if (ReaderPresenter.this.getBookItem() != null) {
                return ReaderPresenter.this.getBookItem().totalWords;
            }
            return 0;
        }

        @Override
        public boolean isChapterBarEnabled() {
            return ReaderPresenter.this.isOnlineReader();
        }

        @Override
        public String getBookId() {
            return ReaderPresenter.this.getBookId();
        }

        // True only for a NovelReaderPresenter whose shelf book has a non-empty cpBookId that does
        // not start with "N08". For example, "N08123" or an empty id gives false, and any other
        // non-empty id gives true.
        @Override
        public boolean isShowDownloadButton() {
            ReaderPresenter contract = ReaderPresenter.this;
            boolean isOnline = contract instanceof NovelReaderPresenter;
            boolean result = true;
            if (isOnline && contract.getBookItem() != null && ReaderPresenter.this.getBookItem().book != null) {
                String sourceId = ReaderPresenter.this.getBookItem().book.cpBookId;
                if (!TextUtils.isEmpty(sourceId) && !sourceId.startsWith("N08")) {
                    return result;
                }
            }
            return false;
        }

        @Override
        public boolean isFreeReading() {
            return ReaderPresenter.this.getBookItem() != null && ReaderPresenter.this.getBookItem().totalWords == 23;
        }

        @Override
        public String getBookName() {
            return ReaderPresenter.this.getNovelId();
        }

        // Looks up the current chapter's order in the latest directory page. The first item with
        // that order decides; with no chapter the order is 0. No page or no match gives false. For
        // example, with current order 5 and an item of order 5 whose isDownload is true, the
        // result is true.
        @Override
        public boolean isDownloadable() {
            TextChapter chapter = ReaderPresenter.this.contentPresenter.getPageFactory();
            int order = chapter == null ? 0 : chapter.order;
            List<NovelStoreDirItem> items = ReaderPresenter.this.dirItems;
            if (items != null) {
                for (NovelStoreDirItem item : items) {
                    if (item.getOrder() == order) {
                        return item.isDownload();
                    }
                }
            }
            return false;
        }

        @Override
        public boolean isExitVisible() {
            return ReaderPresenter.this.isFullScreenBook();
        }

        // Scans the pages the hub reports as visible; any PAGE_INTRO page gives true. The cast
        // requires the content presenter to be a ReaderEventHub.
        @Override
        public boolean isChapterLocked() {
            TextPage[] pages = ((ReaderEventHub) ReaderPresenter.this.contentPresenter).getVisiblePages();
            for (TextPage page : pages) {
                PageType pageType = page.pageType;
                if (pageType != null && pageType == PageType.PAGE_INTRO) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean isAdFree() {
            return ReaderPresenter.this.getBookItem().adFree;
        }

        @Override
        public List<Integer> getMenuItemIds() {
            return ReaderPresenter.this.getMenuItemIds();
        }
    };
    /**
     * Handles the menu's read-mode clicks; it is attached when the menu view is first created.
     */
    public ReaderMenuView.ReadModeMenuClickListener readModeListener = new ReaderMenuListener(this);
    /**
     * Passed to the painter, the page ad manager, the bottom ad presenter and the page view. It
     * also decides whether the chapter-end scene checks in requestChapterEndAd and onResume apply.
     */
    public int readerType;
    /**
     * Page turns since the reader opened; the content presenter counts them.
     */
    public int pageTurnCount;
    /**
     * A new random UUID for each presenter instance.
     */
    public String sessionId;
    /**
     * Closes the reader for closeReader. It also serves as the Activity for multi-window checks
     * and as the content presenter's page-tap listener.
     */
    public ReaderHost host;
    /**
     * Parsed from the bookshelf preferences in the constructor. tryShowReaderMenu treats a null
     * config as the new-user switch being off.
     */
    public ReaderSwitchConfig switchConfig;
    /**
     * Always the GeneralPagePainter made in the constructor; several methods cast it back to reach
     * goldDownloadPainter and setNoAdMode.
     */
    public PageLayer pageBuilder;
    public PageAdManager pageAdManager;

    /**
     * Builds the painter with the menu client and reader type, registers this presenter as its
     * page adapter, and turns the painter's no-ad mode on when the host is an Activity in
     * multi-window mode. The first presenter in the process also starts the outer config request.
     */
    public ReaderPresenter(ReaderHost host, int readerType) {
        this.readerType = readerType;
        sessionId = UUID.randomUUID().toString();
        this.host = host;
        // Read once per presenter; later changes to the stored config are not seen by this
        // instance.
        switchConfig = JsonUtils.fromJsonString(BookshelfSp.SP.getString("key_reader_switch_config", null),
                ReaderSwitchConfig.class);
        GeneralPagePainter painter = new GeneralPagePainter(menuBookshelfClient, readerType);
        pageBuilder = painter;
        painter.pageAdapter = this;
        // A host that is not an Activity counts as not in multi-window mode.
        boolean isMultiWindow = host instanceof Activity && NetworkUtilities.isInMultiWindowMode((Activity) host);
        painter.setNoAdMode(isMultiWindow);
        pageAdManager = new PageAdManager(this.readerType, (GeneralPagePainter) pageBuilder);
        // The static flag is shared by all presenters, so only the first one created in the
        // process posts the config request to a background thread.
        if (!NovelUtils.outConfigReqStarted) {
            VivoLog.i("NOVEL_NovelReaderColdStartReqManager", "startOutConfigReq");
            NovelUtils.outConfigReqStarted = true;
            ThreadManager.getInstance().runOnBackground(NovelConfigUtils::requestOutConfig);
        }
    }

    /**
     * Refreshes the login info, then requests the account info. The listener gets the given task
     * types and a refresh callback. The callback is built only when hasGoldDownload is true and a
     * current page exists; otherwise it is null.
     */
    public final void requestRewardTask(boolean hasGoldDownload, int... types) {
        ReaderRefreshCallback callback = hasGoldDownload && contentPresenter.getCurrentPage() != null
                ? new ReaderRefreshCallback(this) : null;
        SparseArray<Pair<String, String>> taskNames = ActivationTaskCache.taskCache;
        AccountManager accountManager = AccountManager.getInstance();
        accountManager.refreshLoginInfo();
        accountManager.requestAccountInfo(new InstallToastAccountListener(false, callback, types));
    }

    /**
     * While the bottom ad container is visible, returns its measured height; otherwise 0.
     */
    @Override
    public int getCurrentPosition() {
        if (isBottomAdVisible()) {
            return bottomAdPresenter.bottomContainer.getMeasuredHeight();
        }
        return 0;
    }

    /**
     * Applies a listen-bubble background state. State 1 uses the weak colour and 0.72 alpha; any
     * other state uses the normal colour and full alpha. With animate, a 250 ms eased animator
     * hands both colours to BlurAnimationListener. Without it, the alphas are set at once and the
     * background is painted directly.
     */
    public final void updateListenBackground(int state, boolean animate) {
        // Kept as a boxed Integer, because onSkinChanged casts the tag back to Integer.
        listenLayout.setTag(Integer.valueOf(state));
        float radius = SkinHelper.getDimension(R.dimen.reader_bot_listen_corner);
        int bg = NovelSkinResources.getThemeOrAppColor(R.color.novel_reader_bot_listen_bg);
        int weakBg = NovelSkinResources.getThemeOrAppColor(R.color.novel_reader_bot_listen_weak_bg);
        // The background colour is added to these parameters only in the non-animated branch; the
        // animated branch passes them on without it.
        com.torviria.core.blur.BlurParams blurParams = new com.torviria.core.blur.BlurParams();
        blurParams.h = new com.torviria.core.blur.CornerRadii(radius);
        blurParams.a = 0.12F;
        blurParams.d = 0.95F;
        blurParams.b = 0.0F;
        blurParams.e = 0;
        blurParams.g = 0;
        blurParams.f = 1;
        if (animate) {
            ValueAnimator anim;
            // State 1 animates from 0 to 1, and every other state animates back from 1 to 0.
            if (state == 1) {
                anim = ValueAnimator.ofFloat(0.0F, 1.0F);
            } else {
                anim = ValueAnimator.ofFloat(1.0F, 0.0F);
            }
            anim.setInterpolator(ViewAnimUtils.EASE);
            anim.setDuration(250L);
            anim.addUpdateListener(new BlurAnimationListener(this, bg, weakBg, blurParams, radius));
            anim.start();
        } else {
            // Four of the bubble's parts fade; listenWhenReadText and the lotties other than
            // listenCurPageLottie keep their alpha.
            float alpha;
            if (state == 1) {
                alpha = 0.72F;
            } else {
                alpha = 1.0F;
            }
            listenCurPageLottie.setAlpha(alpha);
            listenCurPageText.setAlpha(alpha);
            listenWhenReadLayout.setAlpha(alpha);
            listenDividerLayout.setAlpha(alpha);
            // The same choice of colour as the animated path: the weak colour for state 1, the
            // normal colour otherwise.
            if (state == 1) {
                bg = weakBg;
            }
            blurParams.c = bg;
            // The ROM version is compared exactly: only 15.0 gets a plain rounded GradientDrawable
            // at 0.95 alpha, and every other version goes through the blur helper with a
            // BlurBackgroundCallback.
            if (com.torviria.core.utils.RomUtils.getRomVersion(context) != 15.0F) {
                com.torviria.core.utils.c.i(listenLayout, blurParams, new BlurBackgroundCallback(this, bg, radius));
            } else {
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setColor(SkinHelper.adjustAlpha(bg, 0.95F));
                shape.setCornerRadius(radius);
                listenLayout.setBackground(shape);
            }
        }
    }

    /**
     * Asks before leaving whether to add the book to the shelf. Both buttons end by closing the
     * reader. The positive button adds the book with the dialog flag set; on success it also
     * updates the shelf state and posts a bookshelf refresh. Touching outside cancels the dialog
     * without running either handler.
     */
    public void showAddShelfDialog() {
        BrowserAlertDialog.BrowserAlertDialogBuilder builder = NovelReaderUtils.createDialogBuilder(context);
        builder.params.useVivoStyle = true;
        builder.titleRes(R.string.novel_add_shelf_easy_read_hint);
        builder.positiveButtonRes(R.string.read_mode_bookmark_add, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NovelReaderUtils.reportBookTypeEvent("1", ReaderPresenter.this.getNovelId(),
                        ReaderPresenter.this.getBookItem().author);
                ReaderPresenter.this.addToShelfAndNotify(true, false, new ShelfAddCallback() {
                    @Override
                    public void onSuccess() {
                        ReaderPresenter presenter = ReaderPresenter.this;
                        presenter.isAddedToShelf = true;
                        presenter.refreshAddShelfState();
                        EventBus.getDefault().post(new BookshelfFragment.RefreshEvent());
                        ReaderPresenter.this.closeReader();
                    }

                    @Override
                    public void onFailure() {
                        ReaderPresenter.this.closeReader();
                    }
                });
            }
        });
        builder.negativeButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NovelReaderUtils.reportBookTypeEvent("2", null, null);
                ReaderPresenter.this.closeReader();
            }
        });
        // The subclass hook runs before create(), so it can still change the builder.
        customizeAddShelfDialog(builder);
        // With the older dialog style the positive button (DialogInterface.BUTTON_POSITIVE, -1) is
        // recoloured. The button exists only after show(), which is why the recolouring follows
        // it.
        if (!DialogStyle.isRomVersionAtLeast4()) {
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            dialog.getButton(-1).setTextColor(SkinHelper.getColor(R.color.bookmark_edit_text_color_normal));
            dialog.getButton(-1).setBackground(SkinHelper.getDrawable(R.drawable.selector_reader_mode_add_boolmark));
        } else {
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
        HashMap<String, String> params = new HashMap<>();
        // The novel id is reported only for source type 0.
        if (getBookItem().getSourceType() == 0) {
            params.put("novel_id", getBookItem().bookId);
        }
        DataReportUtil.reportTraceDelayed("150|001|02|216", 1, params);
        NovelReaderUtils.reportToCashTask("150|001|02|216", params);
    }

    /**
     * Opens the reader menu and resets its state from ReaderSettings and the current chapter each
     * time. It does nothing after a directory failure unless stopListen is passed, and nothing
     * without a book item. It ends by updating the system bars, reporting, and calling the
     * onMenuShown hook.
     */
    public void showReaderMenu(boolean animate, boolean stopListen) {
        if (dirLoadFailed && !stopListen) {
            return;
        }
        if (getBookItem() == null) {
            return;
        }
        readRecord = contentPresenter.getChapterData();
        // The first call creates the menu, wires its listeners and initial red dot, and adds it to
        // the content frame; later calls reuse it.
        if (this.menuView == null) {
            (this.menuView = new ReaderMenuView(context, null)).setReadModeMenuClickListener(readModeListener);
            this.menuView.setBookshelfClient(menuBookshelfClient);
            this.menuView.setTouchEventListener(((ReaderViewImpl) readerView).pageView.getTouchEventListener());
            this.menuView.setRedDotShow(hasListenRedDot);
            contentContainer.addView(this.menuView);
        }
        TextChapter currentChapter = contentPresenter.getPageFactory();
        int order = currentChapter == null ? 0 : currentChapter.order;
        this.menuView.setInitialChapter(order);
        this.menuView.setChapterList(getBookItem().chapters);
        ReaderMenuView menu = this.menuView;
        ReaderMenuView.BookshelfClient client = menu.bookshelfClient;
        if (client != null) {
            menu.topMenuView.setDownloadType(client.isDownloadable());
        }
        final ReaderMenuView targetMenu = this.menuView;
        // popShowing is set before updateMenuBackground and updateStatusBar read it further down.
        targetMenu.popShowing = true;
        // The dot takes the background colour of the current reading style, looked up by its index
        // in READ_MODE_COLORS.
        if (targetMenu.redDotVisible) {
            int index = ReaderSettings.getInstance().getBackgroundStyleIndex();
            ShapeDrawable shape = new ShapeDrawable(new OvalShape());
            shape.getPaint().setColor(SkinHelper.getColor(ReaderConstants.READ_MODE_COLORS[index].backgroundColor));
            targetMenu.listenBookRedDot.setBackground(shape);
        }
        targetMenu.listenBookRedDot.setVisibility(targetMenu.redDotVisible ? View.VISIBLE : View.GONE);
        // The same fixed list of text sizes is set on every open; the selection is the saved index
        // into it.
        targetMenu.textSizeView.setTextSizeArray(new int[] { 48, 51, 54, 57, 60, 63, 66, 69, 72, 75, 78, 81, 84 });
        targetMenu.textSizeView.setTextSizeSelection(ReaderSettings.getInstance().getTextSizeIndex());
        targetMenu.updateBookshelfType();
        targetMenu.settingText.setSelected(false);
        targetMenu.bottomSettingContent.setVisibility(View.GONE);
        targetMenu.settingText.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_menu_text_color));
        targetMenu.bottomBrightnessMenu.setVisibility(View.GONE);
        targetMenu.brightnessSeekBar.setProgress(ReaderSettings.getInstance().getCustomBrightness());
        targetMenu.followSystemCheckbox.setChecked(ReaderSettings.getInstance().isFollowSystemBrightness());
        ReaderMenuView.BookshelfClient menuClient = targetMenu.bookshelfClient;
        // The chapter bar is set only when there is no client or the client enables it, which
        // menuBookshelfClient does for online readers. For example, with 20 chapters and
        // currentChapterIndex 3 the bar gets max 19 and progress 2.
        if (menuClient == null || menuClient.isChapterBarEnabled()) {
            targetMenu.chapterProgressSeekBar.setMax(targetMenu.chapterList.size() - 1);
            targetMenu.chapterProgressSeekBar.setProgress(targetMenu.currentChapterIndex - 1);
            targetMenu.chapterProgressSeekBar.setIsUpdateInitialProgress(true);
        }
        targetMenu.setVisibility(View.VISIBLE);
        int navHeight = NavigationBarUtils.getNavBarHeightForContext(targetMenu.context);
        // The bottom menu is padded by the navigation bar height only when navigation keys are
        // hidden and the activity is not in multi-window. For example, a 96 px navigation bar
        // gives 96 px of bottom padding; otherwise the padding is 0.
        if (ReaderSettings.getInstance().isHideNavigationKey() && !((Activity) targetMenu.context).isInMultiWindowMode()) {
            targetMenu.bottomMenu.setPadding(0, 0, 0, navHeight);
        } else {
            targetMenu.bottomMenu.setPadding(0, 0, 0, 0);
        }
        // The animated path starts the top animation and the bottom menu. The other path clears
        // all animations and calls the animation callbacks directly, so the menu ends in the same
        // state as after the animations.
        if (animate) {
            targetMenu.topMenuView.startAnimation(targetMenu.topMenuInAnim);
            targetMenu.topMenuView.setVisibility(View.VISIBLE);
            targetMenu.showBottomMenu(0);
        } else {
            targetMenu.topMenuView.setAnimation(null);
            targetMenu.topMenuView.setVisibility(View.VISIBLE);
            targetMenu.bottomMenuContent.setAnimation(null);
            targetMenu.bottomMenuContent.setVisibility(View.VISIBLE);
            targetMenu.bottomMenu.setAnimation(null);
            targetMenu.bottomMenu.setVisibility(View.VISIBLE);
            targetMenu.onListenAnimStart();
            targetMenu.onMenuAnimEnd();
        }
        // The font panel is hidden on every open, so the menu always starts at its main panel.
        targetMenu.bottomSelectFontMenu.setVisibility(View.GONE);
        ReaderMenuAdapter adapter = targetMenu.menuAdapter;
        CommentRequestUtil.queryMyBookComments(adapter.bookId, new CommentCheckCallback(adapter));
        updateStatusBar();
        updateMenuBackground();
        DataReportUtil.reportTraceDelayed("147|002|02|216", 1, null);
        NovelReaderUtils.reportToCashTask("147|002|02|216", null);
        onMenuShown();
    }

    /**
     * Opens the menu for a first-time user only once. It needs the current page to be an intro
     * page, a ReaderEventHub that reports first use, and a switch config with the new-user switch
     * on.
     */
    public final void tryShowReaderMenu(boolean anim) {
        if (!newUserGuideShown && this.contentPresenter.getCurrentPage() != null
                && this.contentPresenter.getCurrentPage().pageType == PageType.PAGE_INTRO) {
            ReaderPageView control = this.contentPresenter;
            if (control instanceof ReaderEventHub && ((ReaderEventHub) control).isFirstUse) {
                ReaderSwitchConfig config = switchConfig;
                if (config != null && config.newUserReaderSwitch) {
                    newUserGuideShown = true;
                    showReaderMenu(anim, false);
                }
            }
        }
    }

    @Override
    public boolean isInBookshelf() {
        return isAddedToShelf;
    }

    /**
     * Does nothing in multi-window. Otherwise it leaves full screen. With hidden navigation keys
     * it writes a fixed set of system UI flags on the decor view; without them it styles the bars
     * by the black-theme choice.
     */
    public final void updateStatusBar() {
        if (isInMultiWindow) {
            return;
        }
        StatusBarUtils.setFullScreen(context, false);
        if (ReaderSettings.getInstance().isHideNavigationKey()) {
            Activity activity = StatusBarUtils.getActivity(context);
            if (activity != null) {
                activity.getWindow().getDecorView().setSystemUiVisibility(9984);
            }
        } else {
            StatusBarUtils.setSystemUiStyle(context, SkinManager.getInstance().isBlackThemeSelected());
        }
    }

    /**
     * Updates the menu's bookshelf button; once the book is on the shelf it also hides the
     * add-shelf guide.
     */
    public void refreshAddShelfState() {
        ReaderMenuView menu = this.menuView;
        if (menu != null) {
            menu.updateBookshelfType();
        }
        if (isAddedToShelf) {
            AddShelfFloatViewPresenter guide = addShelfGuide;
            if (guide != null) {
                guide.setViewVisibility(View.GONE);
            }
        }
    }

    @Override
    public void reloadPage() {
        ((ReaderEventHub) contentPresenter).refreshPageViews();
    }

    /**
     * The navigation bar takes the menu colour while the menu is popped up and the reading
     * background colour otherwise.
     */
    public final void updateMenuBackground() {
        ReaderMenuView menu = this.menuView;
        if (menu != null && menu.popShowing) {
            NavigationBarUtils.setNavigationBarColor(context,
                    NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_menu_bg_color));
        } else {
            NavigationBarUtils.setNavigationBarColor(context,
                    NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_bg_color));
        }
    }

    /**
     * Clears the failure and retries the first stage that is missing: the book info, then the
     * chapter list, and otherwise just the current chapter. The onRetryLoad hook runs after any of
     * the three. loading stays true until onLoadComplete.
     */
    @Override
    public void onRetry() {
        loading = true;
        ((ReaderViewImpl) readerView).showNoNetwork(false);
        dirLoadFailed = false;
        if (!bookInfoLoaded) {
            ((ReaderViewImpl) readerView).showLoading(true, false);
            loadBookInfo();
        } else if (!chapterListLoaded) {
            ((ReaderViewImpl) readerView).showLoading(true, false);
            reloadChapterList(false);
        } else {
            ((ReaderEventHub) contentPresenter).loadCurrentChapter();
        }
        onRetryLoad();
    }

    /**
     * Presenter.bind hands the model here; the reader's own work is in onBind.
     */
    @Override
    public void bindData(Object data) {
        onBind(data);
    }

    /**
     * Presenter.bind calls this before the first bindData; the reader's views are set up later,
     * in initView, once the activity's layout exists.
     */
    @Override
    public void initViews(View view) {
    }

    /**
     * Forwards the model to the bottom ad presenter and requests the chapter-end tasks. A bind
     * before the first resume goes through requestChapterEndAd's scene branch, because
     * isFirstResume is still true.
     */
    @Override
    public void onBind(Object data) {
        PrimaryPresenter presenter = this.bottomAdPresenter;
        if (presenter != null) {
            presenter.bind(data);
        }
        requestChapterEndAd(true);
        VivoLog.d("NOVEL_ReaderBasePresenter", "onBind ");
    }

    @Override
    public boolean isFullScreen() {
        ReaderPageView control = this.contentPresenter;
        return control != null && control.isPageLoaded();
    }

    /**
     * Restarts what onStop paused: the content presenter and the gold-download ticker. It also
     * closes any open daily Weex page.
     */
    @Override
    public void onStart() {
        ReaderPageView control = this.contentPresenter;
        if (control != null) {
            ((PrimaryPresenter) control).onStart();
        }
        ReaderTaskHost taskHolder = taskHost;
        if (taskHolder != null) {
            WeexDailyDialog dialog = taskHolder.mDailyDialog;
            if (dialog != null) {
                dialog.closeWeexPage();
            }
        }
        PageElement element = ((GeneralPagePainter) pageBuilder).goldDownloadPainter;
        if (element != null) {
            ((ChapterGoldDownloadPainter) element).startTicking();
        }
    }

    /**
     * Stops the content presenter, the four reader-view ad presenters, the daily Weex page, the
     * gold-download ticker and the bottom ad. Every one is null-checked, so a partly built reader
     * can still stop.
     */
    @Override
    public void onStop() {
        ReaderPageView control = this.contentPresenter;
        if (control != null) {
            ((PrimaryPresenter) control).onStop();
        }
        ReaderControlPresenter controlPresenter = this.readerView;
        if (controlPresenter != null) {
            ReaderViewImpl viewImpl = (ReaderViewImpl) controlPresenter;
            ReaderAdView adPresenter = viewImpl.adPresenter;
            if (adPresenter != null) {
                adPresenter.onStop();
            }
            ReaderAdView scrollAdPresenter = viewImpl.scrollAdPresenter;
            if (scrollAdPresenter != null) {
                scrollAdPresenter.onStop();
            }
            AnnouncePagePresenter announcePresenter = viewImpl.announcePresenter;
            if (announcePresenter != null) {
                ReaderAdPresenter adView = announcePresenter.presenter;
                if (adView != null) {
                    adView.onStop();
                }
            }
            CpdAdPresenter cpdAdPresenter = viewImpl.cpdAdPresenter;
            if (cpdAdPresenter != null) {
                cpdAdPresenter.onStop();
            }
        }
        ReaderTaskHost taskHolder = taskHost;
        if (taskHolder != null) {
            WeexDailyDialog dialog = taskHolder.mDailyDialog;
            if (dialog != null) {
                dialog.pauseWeexPage();
            }
        }
        PageElement element = ((GeneralPagePainter) pageBuilder).goldDownloadPainter;
        if (element != null) {
            ((ChapterGoldDownloadPainter) element).stopTicking();
        }
        BottomAdPresenter adPresenter = this.bottomAdPresenter;
        if (adPresenter != null) {
            adPresenter.onStop();
        }
    }

    /**
     * Marks the view as created, finds the top spacer, and sizes it for the host's current window
     * mode.
     */
    @Override
    public void onDisplayUpdated(View contentView) {
        isViewCreated = true;
        topSpaceView = contentView.findViewById(R.id.reader_top_space);
        RelativeLayout container = (RelativeLayout) contentView.findViewById(R.id.reader_bottom_container);
        // Casts the host to Activity, so a host that is not an Activity throws here.
        updateTopSpaceHeight(NetworkUtilities.isInMultiWindowMode((Activity) host));
    }

    /**
     * Handles back. Any showing activity toast is dismissed first, but that does not consume the
     * press. An open directory consumes it. So does any state where the menu's main bottom content
     * is hidden while the bottom menu is not gone, that is, a sub-panel is up. Otherwise it
     * returns false.
     */
    @Override
    public boolean isHandled() {
        ReaderTaskHost taskHolder = taskHost;
        if (taskHolder != null) {
            ActivityToast toast = taskHolder.mActivityToast;
            if (toast != null && toast.isShowing()) {
                taskHolder.mActivityToast.dismiss();
            }
        }
        if (((BaseDirectoryPresenter) directoryPresenter).dismissIfShowing()) {
            return true;
        }
        Objects.requireNonNull(readerView);
        ReaderMenuView menu = this.menuView;
        // This combination means a brightness, font or settings sub-panel replaced the main bottom
        // content; it returns true even if none of the three is visible.
        if (menu != null && menu.bottomMenuContent.getVisibility() != View.VISIBLE
                && this.menuView.bottomMenu.getVisibility() != View.GONE) {
            // Back from the brightness panel closes the whole menu once the out animation ends.
            if (this.menuView.bottomBrightnessMenu.getVisibility() == View.VISIBLE) {
                this.menuView.hideBottomMenu(1);
                // The new listener replaces any earlier one on the shared out animation, so only
                // the handling chosen here runs when it ends.
                this.menuView.bottomMenuOutAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ReaderPresenter.this.menuView.hideMenu();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}

                    @Override
                    public void onAnimationStart(Animation animation) {}
                });
            } else if (this.menuView.bottomSelectFontMenu.getVisibility() == View.VISIBLE) {
                // Back from the font panel returns to the settings panel (showBottomMenu(2))
                // instead of closing the menu.
                this.menuView.hideBottomMenu(3);
                this.menuView.bottomMenuOutAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ReaderPresenter.this.menuView.showBottomMenu(2);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}

                    @Override
                    public void onAnimationStart(Animation animation) {}
                });
            } else if (this.menuView.bottomSettingContent.getVisibility() == View.VISIBLE) {
                // Back from the settings panel closes the whole menu after the animation.
                this.menuView.hideBottomMenu(2);
                this.menuView.bottomMenuOutAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ReaderPresenter.this.menuView.hideMenu();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}

                    @Override
                    public void onAnimationStart(Animation animation) {}
                });
            }
            // Consumes back whenever a sub-panel state was detected, even when none of the three
            // branches above matched.
            return true;
        }
        return false;
    }

    /**
     * Re-sizes the top spacer for the window mode, recycles the directory views, and forwards the
     * new configuration to the content presenter and the three chapter managers that exist.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigChanged(configuration);
        updateTopSpaceHeight(NetworkUtilities.isInMultiWindowMode((Activity) host));
        ((BaseDirectoryPresenter) directoryPresenter).recycleViews();
        ((PrimaryPresenter) contentPresenter).onConfigChanged(configuration);
        ReaderViewImpl viewImpl = (ReaderViewImpl) this.readerView;
        BasePresenterManager chapterEndOperationManager = viewImpl.chapterEndOperationManager;
        if (chapterEndOperationManager != null) {
            chapterEndOperationManager.onConfigurationChanged(configuration);
        }
        BasePresenterManager chapterVoteManager = viewImpl.chapterVoteManager;
        if (chapterVoteManager != null) {
            chapterVoteManager.onConfigurationChanged(configuration);
        }
        BasePresenterManager chapterAdManager = viewImpl.chapterAdManager;
        if (chapterAdManager != null) {
            chapterAdManager.onConfigurationChanged(configuration);
        }
    }

    @Override
    public void onLoadComplete() {
        loading = false;
    }

    /**
     * Stores the current reading record as JSON in the shelf book's pageOffset, then hands over to
     * the subclass's addToShelf. With no callback, no book item or no shelf book it returns
     * without calling the callback.
     */
    public void addToShelfAndNotify(boolean showDialog, boolean notifyCallback, ShelfAddCallback callback) {
        if (callback == null) {
            return;
        }
        if (getBookItem() == null) {
            return;
        }
        ShelfBook book = getBookItem().book;
        if (book == null) {
            return;
        }
        ReaderPageView control = this.contentPresenter;
        BookRecord record;
        if (control != null) {
            record = control.getChapterData();
        } else {
            record = null;
        }
        if (record != null) {
            book.pageOffset = record.toJson();
        }
        addToShelf(book, showDialog, notifyCallback, callback);
    }

    /**
     * Marks the first page as shown, reports the read duration, and creates the add-shelf guide
     * once when its config is valid. It then gives the new-user menu a chance and checks for a
     * book update.
     */
    @Override
    public void onFirstPageShown() {
        isFirstPageShown = true;
        reportReadDuration();
        if (addShelfGuide == null && AddBookShelfFloatModel.SingletonHolder.INSTANCE.isConfigValid()) {
            AddShelfFloatViewPresenter guide = new AddShelfFloatViewPresenter(findView(R.id.float_view_container),
                    getNovelId(), new AddShelfCheckCallback(this), "0");
            addShelfGuide = guide;
            guide.autoDismiss = false;
            guide.fromReader = true;
            guide.showIfEligible();
        }
        tryShowReaderMenu(false);
        checkBookUpdated();
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    /**
     * Needs the first page to be shown, a chapter list, and a book item flagged as updated. The
     * flag is cleared before the refresh is posted, so each update refreshes once.
     */
    public final void checkBookUpdated() {
        if (isFirstPageShown && hasChapterList && getBookItem().isUpdated) {
            getBookItem().isUpdated = false;
            ThreadManager.getInstance().runOnMainThread(new ReaderRefreshRunnable(new PageHolder(this)));
        }
    }

    /**
     * Sets the spacer's height to the status bar height for the given window mode. It does nothing
     * while the view or its layout params are missing.
     */
    public final void updateTopSpaceHeight(boolean isMultiWindow) {
        int height = StatusBarHelper.getStatusBarHeightChecked(context, isMultiWindow);
        View topSpace = this.topSpaceView;
        ViewGroup.LayoutParams lp;
        if (topSpace != null) {
            lp = topSpace.getLayoutParams();
        } else {
            lp = null;
        }
        if (lp != null) {
            lp.height = height;
            this.topSpaceView.setLayoutParams(lp);
        }
    }

    /**
     * Reapplies the skin to every part of the reader: the top spacer, the menu, the reader view's
     * presenters, the page state with night mode, the directory, the ads, the guide, the system
     * bars, the task host views and the listen bubble. It stops after the base refresh until
     * onDisplayUpdated has run.
     */
    @Override
    public void onSkinChanged() {
        super.refreshSkin();
        if (!isViewCreated) {
            return;
        }
        ReaderTheme style = ReaderSettings.getInstance().getBackgroundStyle();
        int color = SkinHelper.getColor(style.backgroundColor);
        topSpaceView.setBackgroundColor(color);
        ReaderMenuView menu = this.menuView;
        if (menu != null) {
            menu.applySkin();
        }
        ((ReaderViewImpl) readerView).releasePresenters();
        this.contentPresenter.updatePageState(SkinState.isNightMode(), style);
        ((BaseDirectoryPresenter) directoryPresenter).view.applySkin();
        BottomAdPresenter adPresenter = this.bottomAdPresenter;
        if (adPresenter != null) {
            adPresenter.refreshSkin();
        }
        PrimaryPresenter guide = addShelfGuide;
        if (guide != null) {
            guide.refreshSkin();
        }
        updateMenuBackground();
        updateStatusBar();
        // The task-host views are recoloured only when all four exist; the daily dialog is
        // refreshed on its own.
        ReaderTaskHost taskHolder = taskHost;
        if (taskHolder != null) {
            ImageView icon = taskHolder.mIvDailyMoneyIcon;
            if (icon != null && taskHolder.tvTitleSub != null && taskHolder.tvTitle != null && taskHolder.rootView != null) {
                icon.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_reader_top_cash_task_close_icon));
                taskHolder.tvTitleSub.setTextColor(SkinHelper.getColor(R.color.novel_reader_top_cash_task_desc));
                taskHolder.tvTitle.setTextColor(SkinHelper.getColor(R.color.novel_reader_top_cash_task_title));
                taskHolder.rootView.setBackground(SkinHelper.getDrawable(R.drawable.installed_toast_bg));
            }
            WeexDailyDialog dialog = taskHolder.mDailyDialog;
            if (dialog != null) {
                dialog.refreshSkin();
            }
        }
        // Reapplies the stored bubble state without animation, so the bubble picks up the new
        // colours.
        updateListenBackground((Integer) listenLayout.getTag(), false);
    }

    /**
     * Fades the open snapshot out once and removes it from its parent when the fade ends. With no
     * snapshot it does nothing.
     */
    @Override
    public void hideSnapShot(boolean force) {
        if (openSnapShotView != null) {
            if (fadeOutStarted) {
                return;
            }
            fadeOutStarted = true;
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_out);
            anim.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    ((ViewGroup) ReaderPresenter.this.openSnapShotView.getParent())
                            .removeView(ReaderPresenter.this.openSnapShotView);
                }
            });
            openSnapShotView.startAnimation(anim);
        }
    }

    /**
     * EventBus delivers this off the main thread. It re-queries the downloaded chapters, updates
     * the download flags on the current directory page, and posts a directory redraw to the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void chapterDownload(ChapterDownloadStatusBus event) {
        if (dirItems != null) {
            if (getBookItem() != null) {
                getBookItem().downloadCatalogue = DownloadDbManager.getInstance().queryChapters(getNovelId());
            }
            NovelStoreDirModel.updateDownloadFlags(getNovelId(), dirItems,
                    getBookItem() != null ? getBookItem().downloadCatalogue : null);
            ThreadManager.getInstance().postToMainThread(new RefreshDirectoryRunnable(this));
        }
    }

    /**
     * Passes the level on to the content presenter.
     */
    @Override
    public void setFontSize(int size) {
        contentPresenter.setFontSizeLevel(size);
    }

    /**
     * Whether the user may avoid (hide) the bottom ad through its avoid entrance: only while a
     * bottom ad is on screen and the book is not ad-free. No server switch for this exists in the
     * ad config, so the reader's own state decides.
     */
    public boolean isBottomAdAvoidable() {
        ReaderBookItem item = getBookItem();
        return isBottomAdShowing() && (item == null || !item.adFree);
    }

    /**
     * True only while a bottom ad presenter exists and reports an ad showing.
     */
    @Override
    public boolean isBottomAdShowing() {
        BottomAdPresenter adPresenter = this.bottomAdPresenter;
        return adPresenter != null && adPresenter.isBottomAdShowing();
    }

    /**
     * Null when there is no book item or no shelf book.
     */
    public String getBookId() {
        if (getBookItem() != null && getBookItem().book != null) {
            return getBookItem().book.bookId;
        }
        return null;
    }

    public String getBookName() {
        if (getBookItem() != null && getBookItem().book != null) {
            return getBookItem().book.title;
        }
        return null;
    }

    @Override
    public BookRecord getChapterInfo() {
        return contentPresenter.getChapterData();
    }

    /**
     * Prefers the current page's title. Failing that, non-novel books fall back to the book id.
     * Otherwise it returns null.
     */
    @Override
    public String getPageTitle(TextPage page) {
        TextPage currentPage = contentPresenter.getCurrentPage();
        if (currentPage != null && !TextUtils.isEmpty(currentPage.title)) {
            return currentPage.title;
        }
        if (!isNovelBook() && !TextUtils.isEmpty(getBookId())) {
            return getBookId();
        }
        return null;
    }

    @Override
    public void openChapter(String title, ChapterRecommendModel.RecommendCallback reqCallback) {
        contentPresenter.openChapter(title, reqCallback);
    }

    @Override
    public PageAnimation getPageAnimation() {
        return contentPresenter.getPageAnimation();
    }

    /**
     * Marks loading, then lets the hub sync the listen state and load.
     */
    @Override
    public void startLoading() {
        loading = true;
        ((ReaderEventHub) contentPresenter).syncListenAndLoad();
    }

    /**
     * Animates the bottom ad with false only when a bottom ad view exists and its container is
     * visible; hideReadProgress passes true under the same conditions.
     */
    @Override
    public void showReadProgress() {
        BottomAdPresenter adPresenter = this.bottomAdPresenter;
        if (adPresenter != null && adPresenter.bottomAdView != null && adPresenter.bottomContainer.getVisibility() == View.VISIBLE) {
            adPresenter.animateBottomAd(false);
        }
    }

    /**
     * After the first resume, event value 75 requests task types 75 and 76 with a gold-download
     * refresh, but only when the reader type's scene is enabled and the chapter-end request has
     * not already asked for them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChapterEndTaskTypeEvent(ValueEvent event) {
        if (!isFirstResume) {
            if (ArticleTailConfigHelper.InstanceHolder.INSTANCE.isSceneEnabled(readerType)
                    && !chapterEndAdRequested && event.value == 75) {
                requestRewardTask(true, 75, 76);
            }
        }
    }

    /**
     * Turns ads off through the static ReaderAdUtils flag. It drops the bottom ad and its
     * countdown, then reworks the pages that carry ads. If the bottom ad view is then empty, it
     * shows or updates the bottom area and returns without the full page refresh at the end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDeleteAdEvent(DeleteAdEvent event) {
        ReaderAdUtils.adEnabled = false;
        // The current page is captured before the ad state changes below.
        TextPage currentPage = this.contentPresenter.getCurrentPage();
        BottomAdPresenter adPresenter = this.bottomAdPresenter;
        if (adPresenter != null) {
            Objects.requireNonNull(adPresenter);
            VivoLog.d("NOVEL_ReaderBottomViewPresenter", "executeIncentiveVideoFeedback none");
            BottomAdManager adManager = BottomAdManager.getInstance(adPresenter.readerMode);
            // Scene 3 keeps the manager's cached ad; every other scene clears it.
            if (adManager.scene != 3) {
                VivoLog.i("NOVEL_BottomAdManager", "clearAds");
                adManager.currentAd = null;
            }
            adPresenter.bottomAd = null;
            if (adPresenter.countdownTimer != null) {
                VivoLog.d("NOVEL_ReaderBottomViewPresenter",
                        "executeIncentiveVideoFeedback clean");
                // The remaining time is zeroed before cancelling, so the countdown does not carry
                // over.
                adPresenter.countdownTimer.remainingMillis = 0L;
                adPresenter.countdownTimer.cancel();
                VivoLog.d("NOVEL_ReaderBottomViewPresenter",
                        "CountDownTimer-------onCancel-------");
            }
        }
        // Horizontal turning: an ad-bearing title-layout page calls isChapterCached(0) while a
        // chapter is loading and isPageCached(0) otherwise; any other ad-bearing page calls
        // isChapterCached(0).
        if (getPageAnimation() instanceof HorizonPageAnimation) {
            if (currentPage != null && currentPage.adObject != null) {
                if (currentPage.isTitleLayout()) {
                    if (this.contentPresenter.isLoadingChapter()) {
                        this.contentPresenter.isChapterCached(0);
                    } else {
                        this.contentPresenter.isPageCached(0);
                    }
                } else {
                    this.contentPresenter.isChapterCached(0);
                }
            }
        } else if (getPageAnimation() instanceof ScrollAnimation) {
            // Scroll mode looks at the two visible pages.
            ReaderPageView control = this.contentPresenter;
            if (control instanceof ReaderEventHub) {
                TextPage[] pages = ((ReaderEventHub) control).getVisiblePages();
                // A leading ad page followed by the current page calls isPageCached(0). The
                // current page followed by an ad page calls isChapterCached(0). Both checks can
                // apply in one call.
                if (pages.length == 2 && pages[0].adObject != null && pages[0].isLeadingPage() && pages[1] == currentPage) {
                    this.contentPresenter.isPageCached(0);
                }
                if (pages.length == 2 && pages[1].adObject != null && pages[0] == currentPage) {
                    this.contentPresenter.isChapterCached(0);
                }
            }
        }
        BottomAdPresenter presenter = this.bottomAdPresenter;
        if (presenter != null) {
            ReaderBottomAdPresenter adView = presenter.bottomAdView;
            // With an empty bottom ad view, the bottom area is reworked instead of refreshing the
            // pages.
            if (adView != null && adView.isAdEmpty()) {
                VivoLog.i("NOVEL_ReaderBasePresenter", "showBottomAd, ad is null:" + true);
                if (this.contentPresenter == null) {
                    BottomAdPresenter current = this.bottomAdPresenter;
                    if (current == null) {
                        return;
                    }
                    current.updateBottomAdVisibility();
                    return;
                }
                BottomAdPresenter current = this.bottomAdPresenter;
                if (current != null) {
                    current.showBottomAd(null, true);
                }
                return;
            }
        }
        // Reached only when there is no bottom ad view, or when it still holds an ad.
        this.contentPresenter.refreshPages(true);
    }

    /**
     * Does nothing without a host.
     */
    public void closeReader() {
        ReaderHost readerHost = this.host;
        if (readerHost != null) {
            readerHost.closeReader();
        }
    }

    /**
     * Reports the event and adds the book without the notify flag. On success it updates the shelf
     * state, posts a bookshelf refresh and runs onAddedToShelf. A failure is ignored.
     */
    @Override
    public void addToBookshelf(boolean showDialog, boolean fromMenu) {
        NovelReaderUtils.reportEvent("147|030|01|216", null);
        addToShelfAndNotify(showDialog, false, new ShelfAddCallback() {
            @Override
            public void onSuccess() {
                ReaderPresenter presenter = ReaderPresenter.this;
                presenter.isAddedToShelf = true;
                presenter.refreshAddShelfState();
                EventBus.getDefault().post(new BookshelfFragment.RefreshEvent());
                ReaderPresenter.this.onAddedToShelf();
            }

            @Override
            public void onFailure() {}
        });
    }

    /**
     * Skipped in multi-window mode. From Android P on, it lets the window use the short-edge
     * cutout area; in all cases it then leaves full screen and sets the immersive layout. onResume
     * calls it whenever the menu is not popped up.
     */
    public final void checkUiThread() {
        if (isInMultiWindow) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Context hostContext = this.context;
            if (hostContext instanceof Activity) {
                WindowManager.LayoutParams attrs = ((Activity) hostContext).getWindow().getAttributes();
                attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                ((Activity) this.context).getWindow().setAttributes(attrs);
            }
        }
        StatusBarUtils.setFullScreen(this.context, false);
        StatusBarUtils.setImmersiveLayout(this.context);
    }

    /**
     * Builds the reader from the activity's layout. The order matters: the context must be taken
     * first, the reader view must exist before the content presenter that receives it, and the
     * listen views must be found before their background is applied. getBookItem must already be
     * non-null, since it is dereferenced below.
     */
    public void initView(View view) {
        this.view = view;
        // Everything below uses this context, including the task host and the casts to Activity.
        Context viewContext = view.getContext();
        context = viewContext;
        taskHost = new ReaderTaskHost(viewContext);
        contentContainer = (FrameLayout) ((Activity) viewContext).findViewById(android.R.id.content);
        ReaderViewImpl viewImpl = new ReaderViewImpl(context,
                this.view.findViewById(R.id.layout_content_reader_view));
        readerView = viewImpl;
        viewImpl.presenter = this;
        int type = readerType;
        // The page view learns the reader type before the content presenter is built on it.
        viewImpl.pageView.setReaderType(type);
        (this.contentPresenter = createContentPresenter(this.view.findViewById(R.id.reader_view), readerView, pageBuilder))
                .setOnPageListener(pageChangeListener);
        this.contentPresenter.setOnChapterListener(chapterListener);
        this.contentPresenter.setPageAdManager(pageAdManager);
        this.contentPresenter.setPageTapListener(host);
        // The directory presenter gets the reader-state listener right away; initView keeps no
        // other reference to that listener.
        DirectoryPresenter presenter = directoryPresenter = createDirPresenter();
        DirectoryPresenter.ReaderStateListener stateListener = dirStateListener;
        ((BaseDirectoryPresenter) presenter).listener = stateListener;
        // The check keeps a second initView from registering the subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Starts the font manager observing with its dialog flag cleared, and dispatches one
        // change so observers read the current font state.
        FontDownloadManager manager = FontDownloadManager.getInstance();
        fontManager = manager;
        Objects.requireNonNull(manager);
        VivoLog.d("NOVEL_FontDownloadManager", "init");
        manager.observing = true;
        manager.dialogVisible = false;
        manager.downloadObserver.dispatchChange(false);
        this.contentPresenter.setReaderPresenterCallback(this);
        this.contentPresenter.setMenuCallback(this);
        // The listen views must be found before updateListenBackground and the touch and click
        // listeners use them.
        listenLayout = this.view.findViewById(R.id.bot_listen_layout);
        listenCurPageLayout = this.view.findViewById(R.id.listen_cur_page_layout);
        listenCurPageLottie = (BrowserLottieAnimationView) this.view.findViewById(R.id.listen_cur_page_lottie);
        listenCurPageText = (TextView) this.view.findViewById(R.id.listen_cur_page);
        listenDividerLayout = this.view.findViewById(R.id.bot_listen_divider_layout);
        listenWhenReadLayout = this.view.findViewById(R.id.listen_when_read_layout);
        listenWhenReadText = (TextView) this.view.findViewById(R.id.listen_when_read);
        listenWhenReadLottie = (BrowserLottieAnimationView) this.view.findViewById(R.id.listen_when_read_lottie);
        listenStartSpace = this.view.findViewById(R.id.bot_listen_start_space);
        listenEndSpace = this.view.findViewById(R.id.bot_listen_end_space);
        listenLayout.setOnTouchListener(new ReaderTouchListener(this));
        // State 0 also sets the layout's tag, which onSkinChanged later reads.
        updateListenBackground(0, false);
        listenLayout.setOnClickListener(new ReaderClickListener(this));
        ((ReaderViewImpl) readerView).showLoading(true, false);
        // The bottom ad presenter gets the book model and its id straight away.
        BottomAdPresenter adPresenter = new BottomAdPresenter(view, readerType, bottomAdCallback);
        bottomAdPresenter = adPresenter;
        adPresenter.bookId = (adPresenter.readerModel = getBookItem()).bookId;
        // The snapshot is inflated only when the book item carries a cover bitmap, which is
        // painted over the reader's background colour.
        if (getBookItem().cover != null) {
            (openSnapShotView = ((ViewStub) findView(R.id.open_snap_shot_stub)).inflate()).setVisibility(View.VISIBLE);
            ImageView snapShot = (ImageView) openSnapShotView.findViewById(R.id.open_snap_shot);
            snapShot.setBackgroundColor(SkinHelper.getColor(R.color.half_reader_book_container_color));
            snapShot.setImageBitmap(getBookItem().cover);
        }
        // The red dot is decided only while no listen time is stored. A first-time user gets it
        // and the preference is written true; otherwise the stored preference decides. Once a
        // listen time exists, hasListenRedDot keeps its default false.
        SpStore prefs = ReaderConfigPrefs.readerConfigPref;
        if (prefs.getLong("key_listen_book_last_time", 0L) <= 0L) {
            ReaderPageView control = this.contentPresenter;
            if (control instanceof ReaderEventHub && ((ReaderEventHub) control).isFirstUse) {
                prefs.putBoolean("key_reader_listen_book_red_dot_show", true);
                hasListenRedDot = true;
            } else {
                hasListenRedDot = prefs.getBoolean("key_reader_listen_book_red_dot_show", false);
            }
        }
    }

    /**
     * True only while a bottom ad presenter exists and its container is visible.
     */
    @Override
    public boolean isBottomAdVisible() {
        BottomAdPresenter adPresenter = this.bottomAdPresenter;
        boolean visible = true;
        if (adPresenter != null) {
            RelativeLayout container = adPresenter.bottomContainer;
            if (container != null && container.getVisibility() == View.VISIBLE) {
                return visible;
            }
        }
        return false;
    }

    /**
     * True only with a content presenter and a page that has an ad pending.
     */
    @Override
    public boolean hasPageAd(TextPage page) {
        ReaderPageView control = this.contentPresenter;
        return control != null && page != null && page.isAdPending();
    }

    /**
     * Runs the subclass's loadBookInfoInBackground on a worker thread, so that method must post
     * any view work itself.
     */
    public final void loadBookInfo() {
        VivoLog.d("NOVEL_ReaderBasePresenter", "start loadBookInfo");
        ThreadManager manager = ThreadManager.getInstance();
        Runnable loadTask = new Runnable() {
            @Override
            public void run() {
                ReaderPresenter.this.loadBookInfoInBackground();
            }
        };
        Objects.requireNonNull(manager);
        VWorkThreadManager.runAsync("WorkerThread", loadTask);
    }

    /**
     * Releases everything initView and later calls set up: the cash-task listener, the daily
     * dialog, the content hub, the EventBus registration, the directory, the reader view's
     * loading, ad and manager presenters, the gold-download painter's listeners, the font view
     * listener, the bottom ad, the download callback and the guide. It also clears the loaded
     * flags.
     */
    @Override
    public void onDestroy() {
        bookInfoLoaded = false;
        chapterListLoaded = false;
        ReaderTaskHost taskHolder = taskHost;
        if (taskHolder != null) {
            if (taskHolder.mTaskListener != null) {
                CashTaskManager cashTaskManager = CashTaskManager.getInstance();
                OnTaskActionListener taskListener = taskHolder.mTaskListener;
                Objects.requireNonNull(cashTaskManager);
                if (taskListener != null) {
                    cashTaskManager.statusListeners.remove(taskListener);
                }
            }
            BaseWeexDialog dialog = taskHolder.mDailyDialog;
            if (dialog != null) {
                dialog.release();
            }
        }
        ((ReaderEventHub) this.contentPresenter).onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        directoryPresenter.onDestroy();
        ReaderViewImpl viewImpl = (ReaderViewImpl) this.readerView;
        ReaderLoadingPresenter loadingPresenter = viewImpl.loadingPresenter;
        if (loadingPresenter != null) {
            loadingPresenter.onDestroy();
        }
        LoadingPresenter loadingMorePresenter = viewImpl.loadingMorePresenter;
        if (loadingMorePresenter != null) {
            loadingMorePresenter.onDestroy();
        }
        NoBooksHolder offShelfPresenter = viewImpl.offShelfPresenter;
        NetworkErrorHolder noNetworkPresenter = viewImpl.noNetworkPresenter;
        LoadErrorHolder tipPresenter = viewImpl.tipPresenter;
        ReaderAdView adPresenter = viewImpl.adPresenter;
        if (adPresenter != null) {
            adPresenter.onDestroy();
        }
        ReaderAdView scrollAdPresenter = viewImpl.scrollAdPresenter;
        if (scrollAdPresenter != null) {
            scrollAdPresenter.onDestroy();
        }
        CpdAdPresenter cpdAdPresenter = viewImpl.cpdAdPresenter;
        if (cpdAdPresenter != null) {
            cpdAdPresenter.onDestroy();
        }
        AnnouncePagePresenter announcePresenter = viewImpl.announcePresenter;
        if (announcePresenter != null) {
            ReaderAdPresenter adView = announcePresenter.presenter;
            if (adView != null) {
                adView.onDestroy();
            }
            // The announce presenter's receiver must be registered on the core context by then,
            // because unregisterReceiver throws an IllegalArgumentException for a receiver that is
            // not registered.
            AdSdkUtils.getCoreContext().unregisterReceiver(announcePresenter.packageReceiver);
        }
        BasePresenterManager offShelfManager = viewImpl.offShelfManager;
        if (offShelfManager != null) {
            offShelfManager.destroyPresenters();
        }
        BasePresenterManager chapterEndOperationManager = viewImpl.chapterEndOperationManager;
        if (chapterEndOperationManager != null) {
            chapterEndOperationManager.destroyPresenters();
        }
        BasePresenterManager chapterVoteManager = viewImpl.chapterVoteManager;
        if (chapterVoteManager != null) {
            chapterVoteManager.destroyPresenters();
        }
        BasePresenterManager chapterAdManager = viewImpl.chapterAdManager;
        if (chapterAdManager != null) {
            chapterAdManager.destroyPresenters();
        }
        PageErrorViewHolder bottomPresenter = viewImpl.bottomPresenter;
        BasePresenterManager recommendManager = viewImpl.recommendBookManager;
        if (recommendManager != null) {
            recommendManager.destroyPresenters();
        }
        Objects.requireNonNull(ChapterEndAdManager.getInstance());
        VivoLog.i("NOVEL_ChapterEndAdManager", "clearAds");
        PageElement element = ((GeneralPagePainter) this.pageBuilder).goldDownloadPainter;
        if (element != null) {
            ChapterGoldDownloadPainter painter = (ChapterGoldDownloadPainter) element;
            AppStatusManager.INSTANCE.removeListener(painter.downloadListener);
            // The painter is unregistered from EventBus only if it is registered, so a painter
            // that never subscribed does not throw.
            if (EventBus.getDefault().isRegistered(painter)) {
                EventBus.getDefault().unregister(painter);
            }
        }
        ReaderMenuView menu = this.menuView;
        if (menu != null) {
            menu.hideMenu();
            ReaderSelectFontView fontView = this.menuView.selectFontView;
            if (fontView != null) {
                FontDownloadManager manager = FontDownloadManager.getInstance();
                Objects.requireNonNull(manager);
                // The font view is removed from the manager's listeners only if it is among them.
                if (manager.listeners.contains(fontView)) {
                    manager.listeners.remove(fontView);
                }
            }
        }
        BottomAdPresenter bottomAd = this.bottomAdPresenter;
        if (bottomAd != null) {
            bottomAd.onDestroy();
        }
        DownloadProgressBean task = downloadTask;
        if (task != null) {
            // Detaches the running download task's listener so it no longer calls into this
            // presenter.
            task.listener = null;
        }
        AddShelfFloatViewPresenter guide = addShelfGuide;
        if (guide != null) {
            guide.setViewVisibility(View.GONE);
        }
    }

    /**
     * Pauses the content presenter, the three chapter managers, the daily incentive and the bottom
     * ad, and turns off font failure toasts. It also saves the reading position twice on worker
     * threads: as shelf progress through BookshelfAddRunnable and as history through
     * ChapterLoadRunnable.
     */
    @Override
    public void onPause() {
        isResumed = false;
        ReaderPageView control = this.contentPresenter;
        if (control != null) {
            ((PrimaryPresenter) control).onPause();
        }
        ReaderControlPresenter controlPresenter = this.readerView;
        if (controlPresenter != null) {
            ReaderViewImpl viewImpl = (ReaderViewImpl) controlPresenter;
            BasePresenterManager chapterEndOperationManager = viewImpl.chapterEndOperationManager;
            if (chapterEndOperationManager != null) {
                chapterEndOperationManager.pausePresenters();
            }
            BasePresenterManager chapterVoteManager = viewImpl.chapterVoteManager;
            if (chapterVoteManager != null) {
                chapterVoteManager.pausePresenters();
            }
            BasePresenterManager chapterAdManager = viewImpl.chapterAdManager;
            if (chapterAdManager != null) {
                chapterAdManager.pausePresenters();
            }
        }
        ReaderTaskHost taskHolder = taskHost;
        if (taskHolder != null) {
            WeexDailyDialog dialog = taskHolder.mDailyDialog;
            if (dialog != null) {
                dialog.pauseIncentive();
            }
        }
        fontManager.showFailToast = false;
        Objects.requireNonNull(((BaseDirectoryPresenter) directoryPresenter).view);
        VivoLog.i("NOVEL_ReaderBasePresenter", "updateProgress()");
        // A book item whose currentPageIndex is 4 skips the progress save; the history record
        // below is still written.
        if (getBookItem() != null && getBookItem().currentPageIndex == 4) {
            VivoLog.i("NOVEL_ReaderBasePresenter", "updateProgress() not update progress");
        } else {
            // Each save takes its own record from the content presenter; a null record skips that
            // save.
            BookRecord record = this.contentPresenter.getChapterData();
            if (record != null) {
                VivoLog.d("NOVEL_ReaderBasePresenter", "handExitCallback, record: " + record.toString());
                ThreadManager manager = ThreadManager.getInstance();
                BookshelfAddRunnable saveTask = new BookshelfAddRunnable(this, record, true);
                Objects.requireNonNull(manager);
                VWorkThreadManager.runAsync("WorkerThread", saveTask);
            }
        }
        BookRecord historyRecord = this.contentPresenter.getChapterData();
        if (historyRecord != null) {
            VivoLog.d("NOVEL_ReaderBasePresenter", "updateHistory, record: " + historyRecord.toString());
            ThreadManager manager = ThreadManager.getInstance();
            ChapterLoadRunnable historyTask = new ChapterLoadRunnable(this, historyRecord);
            Objects.requireNonNull(manager);
            VWorkThreadManager.runAsync("WorkerThread", historyTask);
        }
        BottomAdPresenter adPresenter = this.bottomAdPresenter;
        if (adPresenter != null) {
            adPresenter.onPause();
        }
    }

    @Override
    public void onResume() {
        isResumed = true;
        // Cleared so that a later failed turn on the last chapter can open the recommend page
        // again.
        isJumpingRecommend = false;
        VivoLog.d("NOVEL_ReaderBasePresenter", "mJumpRecommendPageStatus =" + isJumpingRecommend);
        ReaderPageView control = this.contentPresenter;
        if (control != null) {
            ((PrimaryPresenter) control).onResume();
        }
        ReaderControlPresenter controlPresenter = this.readerView;
        if (controlPresenter != null) {
            ReaderViewImpl viewImpl = (ReaderViewImpl) controlPresenter;
            BasePresenterManager chapterEndOperationManager = viewImpl.chapterEndOperationManager;
            if (chapterEndOperationManager != null) {
                chapterEndOperationManager.resumePresenters();
            }
            BasePresenterManager chapterVoteManager = viewImpl.chapterVoteManager;
            if (chapterVoteManager != null) {
                chapterVoteManager.resumePresenters();
            }
            BasePresenterManager chapterAdManager = viewImpl.chapterAdManager;
            if (chapterAdManager != null) {
                chapterAdManager.resumePresenters();
            }
        }
        BottomAdPresenter adPresenter = this.bottomAdPresenter;
        if (adPresenter != null) {
            adPresenter.onResume();
        }
        ReaderTaskHost taskHolder = taskHost;
        if (taskHolder != null) {
            WeexDailyDialog dialog = taskHolder.mDailyDialog;
            if (dialog != null) {
                dialog.resumeIncentive();
            }
        }
        // With the menu popped up only the status bar is restyled; otherwise the immersive reading
        // layout is restored.
        ReaderMenuView menu = this.menuView;
        if (menu != null && menu.popShowing) {
            updateStatusBar();
        } else {
            checkUiThread();
        }
        FontDownloadManager manager = fontManager;
        boolean hasGoldDownload = true;
        manager.showFailToast = true;
        Objects.requireNonNull(((BaseDirectoryPresenter) directoryPresenter).view);
        // With a book item, a fresh ShelfStateRunnable runs on a worker thread at every resume.
        if (getBookItem() != null) {
            ThreadManager threadManager = ThreadManager.getInstance();
            ShelfStateRunnable resumeTask = new ShelfStateRunnable(this);
            Objects.requireNonNull(threadManager);
            VWorkThreadManager.runAsync("WorkerThread", resumeTask);
        }
        updateMenuBackground();
        ReaderPageView current = this.contentPresenter;
        // hasGoldDownload ends false when there is no content presenter, no current page, or a
        // page without a gold download.
        if (current == null || current.getCurrentPage() == null || !this.contentPresenter.getCurrentPage().hasGoldDownload()) {
            hasGoldDownload = false;
        }
        // After the first resume, a page with a gold download in an enabled scene whose current
        // index is 75 drops the cached tasks 75 and 76 before they are requested again.
        if (!isFirstResume && hasGoldDownload) {
            ArticleTailConfigHelper helper = ArticleTailConfigHelper.InstanceHolder.INSTANCE;
            if (helper.isSceneEnabled(readerType) && helper.currentIndex == 75) {
                ActivationTaskCache.removeTasks(75, 76);
            }
        }
        // The first resume skips this request because onBind already made it.
        if (!isFirstResume) {
            requestChapterEndAd(hasGoldDownload);
        }
        // Cleared last, so every check above still sees the first resume as first.
        isFirstResume = false;
    }

    /**
     * Touch goes to the reader only while the directory view is not showing.
     */
    @Override
    public boolean canHandleTouch() {
        NovelDirectoryView dirView = ((BaseDirectoryPresenter) directoryPresenter).view;
        if (dirView != null ? dirView.isShowing : false) {
            return false;
        }
        Objects.requireNonNull(readerView);
        return true;
    }

    /**
     * Loads the directory again with the book's id, its current chapter order, the force flag and
     * the directory presenter's existing total count. The shelf book is set first when the model
     * has one. getBookItem must not be null.
     */
    public void reloadChapterList(boolean forceNetwork) {
        DirectoryPresenter presenter = directoryPresenter;
        String bookId = getBookItem().bookId;
        int order = getBookItem().chapterOrder;
        BaseDirectoryPresenter basePresenter = (BaseDirectoryPresenter) presenter;
        basePresenter.bookId = bookId;
        if (basePresenter.getReaderModel().book != null) {
            basePresenter.setShelfBook(basePresenter.getReaderModel().book);
        }
        basePresenter.loadDirectory(bookId, order, forceNetwork, basePresenter.totalCount);
    }

    /**
     * Refreshes the pages after a shelf add only for books whose fromType is not 0.
     */
    public void onAddedToShelf() {
        if (getBookItem() != null && getBookItem().book != null && getBookItem().book.fromType != 0) {
            contentPresenter.refreshPagesIfReady(true);
        }
    }

    @Override
    public void hideReadProgress() {
        BottomAdPresenter adPresenter = this.bottomAdPresenter;
        if (adPresenter != null && adPresenter.bottomAdView != null && adPresenter.bottomContainer.getVisibility() == View.VISIBLE) {
            adPresenter.animateBottomAd(true);
        }
    }

    /**
     * Starts reading the current page aloud. When the listen-while-reading layout is visible, the
     * start counts as coming from it and its button status is reported after the start. Otherwise
     * a click event with the novel id is reported. The one-element array is passed to the start
     * callback and read again after startDeclaim returns.
     */
    public final void onListenCurPageClick() {
        contentPresenter.resetPages();
        boolean[] fromReadLayout = new boolean[1];
        if (listenWhenReadLayout.getVisibility() == View.VISIBLE) {
            fromReadLayout[0] = true;
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("novel_id", getNovelId());
            NovelReaderUtils.reportEvent("147|049|01|216", params);
        }
        ListenStatHelper.setCurrentBook("3", "3");
        ListenBookInfo info = contentPresenter.getListenBookInfo();
        ListenManager.getInstance().startDeclaim(info, new ListenCurPageStartCallback(this, fromReadLayout));
        if (fromReadLayout[0]) {
            ListenStatHelper.reportButtonStatus(getNovelId(), getBookId(), "2");
        }
    }

    /**
     * EventBus delivers this off the main thread. Without a network it shows a toast and stops.
     * Otherwise a book not yet on the shelf is added with the notify flag, while a book already
     * there gets the start toast. The download then starts from the current chapter's order (0
     * without one) over the latest directory page.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void startDownloadNovel(DownloadNovelEvent event) {
        if (!NetworkUtilities.isNetworkAvailable(AdSdkUtils.getCoreContext())) {
            ToastUtils.showToastById(R.string.reader_price_calculation_failed_hint);
            return;
        }
        if (getBookItem() != null && contentPresenter != null) {
            if (!isAddedToShelf) {
                addToShelfAndNotify(true, true, new AddToShelfListener(this));
            } else {
                ToastUtils.showToast(SkinHelper.getString(R.string.novel_download_start_toast));
            }
            ShelfBook book = getBookItem().book;
            int order = contentPresenter.getCurrentPage() != null && contentPresenter.getCurrentPage().chapter != null
                    ? contentPresenter.getCurrentPage().chapter.order : 0;
            if (downloadCallback == null) {
                downloadCallback = new ReaderDownloadListener(this);
            }
            // The previous task's listener is detached before the shared callback is handed to the
            // new task.
            DownloadProgressBean task = downloadTask;
            if (task != null) {
                task.listener = null;
            }
            downloadTask = NovelDownloadManager.getInstance().startDownload(order, book, dirItems, downloadCallback, null);
        }
    }

    /**
     * Hides the popped-up menu before the content presenter resumes reading.
     */
    @Override
    public void resumeReading() {
        ReaderMenuView menu = this.menuView;
        if (menu != null && menu.popShowing) {
            menu.hideMenu();
        }
        contentPresenter.onResumeReading();
    }

    /**
     * Hands the saved line spacing to the content presenter's setProgress.
     */
    @Override
    public void applyLineSpace() {
        contentPresenter.setProgress(ReaderSettings.getInstance().getLineSpace());
    }

    /**
     * Posted to the main thread, so it may be called from any thread.
     */
    @Override
    public void requestHideStatusBar() {
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                ReaderPresenter.this.contentPresenter.hideStatusBar();
            }
        });
    }

    /**
     * Reads the listen-while-reading text's tag: 1 pauses, 2 resumes, and any other value, or a
     * tag that is not an Integer, starts a new declaim from source "3". The button status that is
     * reported depends on whether the current-page layout is visible.
     */
    public final void onStartListenTap() {
        int tag;
        if (listenWhenReadText.getTag() instanceof Integer) {
            tag = (Integer) listenWhenReadText.getTag();
        } else {
            tag = 0;
        }
        String type = "3";
        if (tag == 1) {
            ListenManager.getInstance().pause();
            ListenStatHelper.reportButtonStatus(getNovelId(), getBookId(),
                    listenCurPageLayout.getVisibility() == View.VISIBLE ? "5" : type);
        } else {
            String resumeType = "2";
            // The array is given to the callback and read after resume returns; the status is
            // reported only if it is still false.
            if (tag == 2) {
                boolean[] hasDeclaim = new boolean[1];
                ListenManager.getInstance().resume(new ListenStartDefaultCallback(this, hasDeclaim));
                if (!hasDeclaim[0]) {
                    ListenStatHelper.reportButtonStatus(getNovelId(), getBookId(),
                            listenCurPageLayout.getVisibility() == View.VISIBLE ? "4" : resumeType);
                }
            } else {
                // Same pattern as the resume branch: the status is reported only when the callback
                // has not set the flag by the time startListenDeclaim returns.
                boolean[] hasDeclaim = new boolean[1];
                startListenDeclaim("3", new ListenStartCallback(this, hasDeclaim));
                if (!hasDeclaim[0]) {
                    ListenStatHelper.reportButtonStatus(getNovelId(), getBookId(), "2");
                }
            }
        }
    }

    @Override
    public void markRetryPending() {
        dirRetryPending = true;
    }

    @Override
    public void showMenu() {
        showReaderMenu(true, false);
    }

    /**
     * Shows a bottom ad or arms its countdown. It needs all of these: not multi-window, a book
     * item, ads enabled globally, a page ad manager that is missing or enabled, portrait full
     * screen, a bottom ad presenter, and at least 60 s since the last bottom ad. It then picks an
     * ad, shows it and restarts the countdown, or starts the countdown to fetch one later.
     */
    public void showBottomAdAndSetTimeTask() {
        if (!isInMultiWindow && getBookItem() != null && ReaderAdUtils.adEnabled) {
            PageAdManager manager = pageAdManager;
            if ((manager == null || manager.adEnabled) && !contentPresenter.isLandscapeOrNotFullScreen()) {
                BottomAdPresenter adPresenter = this.bottomAdPresenter;
                if (adPresenter != null) {
                    // For example, a last ad at 100000 ms of elapsed realtime and a call at 130000
                    // ms gives 30000 ms, less than 60000, so nothing happens.
                    if (SystemClock.elapsedRealtime() - adPresenter.lastAdTime < 60000L) {
                        VivoLog.d("NOVEL_ReaderBottomViewPresenter",
                                "showBottomAdAndSetTimeTask() close interval time ");
                    } else {
                        BottomAdManager adManager = BottomAdManager.getInstance(adPresenter.readerMode);
                        boolean canFetch = !adPresenter.timerInitialized;
                        int adType = adManager.scene;
                        AdItem adItem;
                        // Scene 3 never takes an ad here. Otherwise the manager's current ad is
                        // used first, with its position id refreshed. Only before the timer is
                        // first set up is the cache polled for a CPC ad. A placeholder is used
                        // when that scene allows placeholders.
                        if (adType != 3) {
                            AdItem cachedAd = adManager.currentAd;
                            if (cachedAd != null) {
                                cachedAd.positionId = AdConfigModel.getInstance(adType).getPositionId("0");
                                adItem = adManager.currentAd;
                            } else if (canFetch) {
                                AdObject object = adManager.pollCachedAd();
                                if (object != null) {
                                    adItem = new AdItem("ad_type_cpc", object);
                                    adItem.positionId = AdConfigModel.getInstance(adManager.scene).getPositionId("0");
                                } else if (PlaceholderAdHelper.isPlaceholderEnabled(adManager.scene)) {
                                    adItem = new PlaceholderAdHelper(adManager.scene);
                                } else {
                                    adItem = null;
                                }
                            } else if (PlaceholderAdHelper.isPlaceholderEnabled(adType)) {
                                adItem = new PlaceholderAdHelper(adType);
                            } else {
                                adItem = null;
                            }
                        } else {
                            adItem = null;
                        }
                        // Taking an ad clears the manager's current ad so the same ad is not
                        // handed out twice.
                        if (adItem != null && adManager.scene != 3) {
                            VivoLog.i("NOVEL_BottomAdManager", "clearAds");
                            adManager.currentAd = null;
                        }
                        // The timer is built once, with a 100 ms interval. Without a bottom config
                        // it stays null, and every countdown start below is skipped.
                        if (!adPresenter.timerInitialized) {
                            adPresenter.timerInitialized = true;
                            if (AdConfigModel.getInstance(adPresenter.readerMode).bottomConfig != null) {
                                VivoLog.d("NOVEL_ReaderBottomViewPresenter",
                                        "CountDownTimer-------initial-------");
                                AdPreviewHelper timer = new AdPreviewHelper();
                                adPresenter.countdownTimer = timer;
                                timer.interval = 100L;
                                timer.listener = new BottomAdCountdownListener(adPresenter);
                            }
                        }
                        // With no ad, a countdown that is not already running starts with the
                        // config's time for the current read count. For example, a time of 30 sets
                        // 30000 ms. A time of 0 or less starts nothing.
                        if (adItem == null) {
                            AdPreviewHelper timer = adPresenter.countdownTimer;
                            if (timer != null && !timer.isRunning) {
                                AdBottomConfig config = AdConfigModel.getInstance(adPresenter.readerMode).bottomConfig;
                                if (config != null) {
                                    int time = config.getTime(((HostAdapter) adPresenter.presenterHost).getReadCount());
                                    if (time > 0) {
                                        AdPreviewHelper countDownTimer = adPresenter.countdownTimer;
                                        long futureTime = time * 1000L;
                                        countDownTimer.setDuration(futureTime);
                                        VivoLog.d("NOVEL_ReaderBottomViewPresenter",
                                                "initCountDownTimer futureTime = " + futureTime);
                                        adPresenter.countdownTimer.start();
                                    }
                                }
                            }
                        } else {
                            // With an ad, the ad is shown and the countdown is set and started
                            // even if it was already running.
                            VivoLog.d("NOVEL_ReaderBottomViewPresenter",
                                    "showBottomAdAndSetTimeTask" + adItem);
                            adPresenter.bottomAd = adItem;
                            adPresenter.showBottomAd(adItem, false);
                            if (adPresenter.countdownTimer != null) {
                                AdBottomConfig config = AdConfigModel.getInstance(adPresenter.readerMode).bottomConfig;
                                if (config != null) {
                                    int time = config.getTime(((HostAdapter) adPresenter.presenterHost).getReadCount());
                                    if (time > 0) {
                                        AdPreviewHelper timer = adPresenter.countdownTimer;
                                        long futureTime = time * 1000L;
                                        timer.setDuration(futureTime);
                                        VivoLog.d("NOVEL_ReaderBottomViewPresenter",
                                                "initCountDownTimer futureTime = " + futureTime);
                                        adPresenter.countdownTimer.start();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the listen timer's free and award minutes from the listening stimulate config for type
     * 1; negative values become 0, and a missing config gives 0 and 0. It then records the source
     * and starts the declaim. If the activity is not active, the info is invalid or the reader
     * type is unsupported, it only logs and the callback is not called.
     */
    public void startListenDeclaim(String fromSource, ListenManager.DeclaimCallback callback) {
        ListeningStimulateAdConfig listenAd = AdConfigModel.getInstance(1).listeningStimulateConfig;
        int defaultType = 0;
        int freeTime;
        int rewardTime;
        if (listenAd != null) {
            freeTime = listenAd.getFreeTime() > 0 ? listenAd.getFreeTime() : 0;
            rewardTime = listenAd.getAwardTime() > 0 ? listenAd.getAwardTime() : 0;
        } else {
            rewardTime = 0;
            freeTime = 0;
        }
        ListenTimerManager timerManager = ListenTimerManager.getInstance();
        timerManager.freeMinutes = freeTime;
        timerManager.incentiveMinutes = rewardTime;
        ListenManager.getInstance().prepareDeclaim();
        ListenStatHelper.setCurrentBook("3", fromSource);
        int type = getBookItem() != null && getBookItem().book != null ? getBookItem().book.fromType : defaultType;
        ListenManager.getInstance().setSourceInfo(getListenSource(), "1", type);
        ListenBookInfo info = contentPresenter.getListenBookInfo();
        ListenManager listenManager = ListenManager.getInstance();
        Context hostContext = this.context;
        Objects.requireNonNull(listenManager);
        VivoLog.i("NOVEL_DeclaimNovelManager", "startDeclaimInfoAndJump");
        // The preparation and stats above have already run when one of these checks stops the
        // start.
        if (!AdSdkUtils.isActivityActive(hostContext)) {
            VivoLog.i("NOVEL_DeclaimNovelManager", "activity is not active");
        } else if (!listenManager.isInfoValid(info)) {
            VivoLog.w("NOVEL_DeclaimNovelManager", "listenBookInfo check error");
        } else if (!ReaderTypes.isSupported(info.readerType)) {
            VivoLog.w("NOVEL_DeclaimNovelManager", "reader type not support:" + info.readerType);
        } else {
            listenManager.startDeclaim(info, callback);
        }
    }

    /**
     * Hides the popped-up menu before telling the content presenter that the reader closes.
     */
    @Override
    public void closeReading() {
        ReaderMenuView menu = this.menuView;
        if (menu != null && menu.popShowing) {
            menu.hideMenu();
        }
        contentPresenter.onReaderClose();
    }

    /**
     * Stores the mode and re-sizes the top spacer. Leaving multi-window restores the immersive
     * layout and the bottom ad's visibility; entering it leaves full screen and hides the bottom
     * ad container. The painter's no-ad mode follows the mode, and the directory view and menu top
     * view are adjusted. bottomAdPresenter must exist.
     */
    @Override
    public void onMultiWindowModeChanged(boolean inMultiWindow) {
        VivoLog.d("NOVEL_ReaderBasePresenter", "onMultiWindowModeChanged");
        isInMultiWindow = inMultiWindow;
        updateTopSpaceHeight(inMultiWindow);
        // Leaving multi-window uses the same setup as onResume.
        if (!inMultiWindow) {
            checkUiThread();
            bottomAdPresenter.updateBottomAdVisibility();
        } else {
            StatusBarUtils.setFullScreen(context, false);
            bottomAdPresenter.bottomContainer.setVisibility(View.GONE);
        }
        ((GeneralPagePainter) this.pageBuilder).setNoAdMode(inMultiWindow);
        DirectoryPresenter presenter = directoryPresenter;
        if (presenter != null) {
            NovelDirectoryView directoryView = ((BaseDirectoryPresenter) presenter).view;
            directoryView.adjustTopSpaceHeight();
            directoryView.listController.refreshAdapter();
        }
        ReaderMenuView menu = this.menuView;
        if (menu != null) {
            ReaderMenuTopView topView = menu.getTopTitleLayout();
            Objects.requireNonNull(topView);
            VivoLog.d("NOVEL_ReaderMenuTopView",
                    "onMultiWindowModeChanged: isInMultiWindowMode is " + inMultiWindow);
            topView.onConfigurationChanged(topView.getContext().getResources().getConfiguration());
        }
        Objects.requireNonNull((ReaderViewImpl) readerView);
    }

    /**
     * After the first resume, a page without a gold download requests only task type 24. In every
     * other case, a set current index with the scene enabled requests 75, 76 and 24 only for index
     * 75 and marks the request made, while any other index requests nothing. An index of -1 or a
     * disabled scene requests 24 for either reader type.
     */
    public void requestChapterEndAd(boolean hasGoldDownload) {
        if (!isFirstResume && !hasGoldDownload) {
            requestRewardTask(false, 24);
        } else {
            ArticleTailConfigHelper helper = ArticleTailConfigHelper.InstanceHolder.INSTANCE;
            int taskType = helper.currentIndex;
            VivoLog.d("NOVEL_ReaderBasePresenter", "taskType = " + taskType);
            if (taskType != -1 && helper.isSceneEnabled(readerType)) {
                if (taskType == 75) {
                    chapterEndAdRequested = true;
                    requestRewardTask(true, 75, 76, 24);
                }
            } else if (readerType == 1) {
                requestRewardTask(false, 24);
            } else {
                requestRewardTask(false, 24);
            }
        }
    }

    /**
     * Runs at the end of every onRetry, after the retry of the missing stage has started.
     */
    public abstract void onRetryLoad();

    /**
     * Runs on a worker thread through loadBookInfo.
     */
    public abstract void loadBookInfoInBackground();

    @Override
    public void onStateChanged(boolean enabled) {}

    @Override
    public void onTextChanged(String text) {}

    public abstract void applyReadRecord(BookRecord record);

    public abstract boolean checkReadRecord(BookRecord record, boolean back);

    /**
     * Called with the builder before the add-shelf dialog is created.
     */
    public void customizeAddShelfDialog(BrowserAlertDialog.BrowserAlertDialogBuilder builder) {}

    /**
     * Decides through menuBookshelfClient whether the menu shows its exit entry.
     */
    public boolean isFullScreenBook() {
        return false;
    }

    /**
     * Enables the menu's chapter bar; only NovelReaderPresenter counts as online.
     */
    public boolean isOnlineReader() {
        return this instanceof NovelReaderPresenter;
    }

    public abstract ShelfBook getShelfBook();

    /**
     * Most methods assume this is non-null once initView runs; initView itself dereferences it.
     */
    public abstract ReaderBookItem getBookItem();

    public abstract void onReadModelChanged(ReaderBookItem item);

    /**
     * Called on a worker thread with one directory page; the result becomes the book item's
     * chapter list.
     */
    public abstract List<TextChapter> convertDirItems(List<NovelStoreDirItem> list);

    /**
     * Used for reports, the add-shelf guide, download queries and listen stats; the base class
     * returns null.
     */
    public String getNovelId() {
        return null;
    }

    /**
     * Passed to ListenManager as the listen source whenever listening starts from this reader.
     */
    public String getListenSource() {
        return "2";
    }

    @Override
    public void onRefresh() {}

    /**
     * Called once in initView. The result is cast to BaseDirectoryPresenter everywhere, so it must
     * be one.
     */
    public abstract DirectoryPresenter createDirPresenter();

    public List<Integer> getMenuItemIds() {
        return null;
    }

    /**
     * Called once in initView with the reader view and the page painter. The result is also cast
     * to ReaderEventHub and PrimaryPresenter elsewhere.
     */
    public abstract ReaderPageView createContentPresenter(View view,
            ReaderControlPresenter presenterView, PageLayer pageLayer);

    public void onChapterOpened(String chapterId) {}

    public void onChapterClosed(String chapterId) {}

    @Override
    public void onAdStateChanged(boolean enabled) {}

    @Override
    public void onReset() {}

    /**
     * The menu client's isNightMode reports this value, and getPageTitle falls back to the book id
     * only when it is false.
     */
    public boolean isNovelBook() {
        return true;
    }

    @Override
    public Map<String, Object> getReportParams() {
        return null;
    }

    /**
     * Called by addToShelfAndNotify after the reading position has been stored in the shelf book's
     * pageOffset.
     */
    public abstract void addToShelf(ShelfBook book, boolean showDialog, boolean notifyCallback, ShelfAddCallback callback);

    public abstract void onExitReader();

    // ReaderControlView's callers (ReaderViewImpl, ReaderBaseActivity, ReaderView, IntroPresenter,
    // ChapterEndVotePresenter) use these names for the reader's own methods below.

    @Override
    public ReaderBookItem getPageSettings() {
        return getBookItem();
    }

    @Override
    public boolean isChapterEnd() {
        return canHandleTouch();
    }

    @Override
    public boolean isMenuShowing() {
        return isInBookshelf();
    }

    @Override
    public boolean isAutoReading() {
        return isBottomAdVisible();
    }

    @Override
    public boolean isPageAnimating() {
        return isBottomAdShowing();
    }

    @Override
    public void clearSelection() {
        markRetryPending();
    }

    /**
     * Hides the menu only while it is popped up.
     */
    @Override
    public void dismissDialog() {
        ReaderMenuView menu = this.menuView;
        if (menu != null && menu.popShowing) {
            menu.hideMenu();
        }
    }

    @Override
    public void hideBottomBar() {
        onReset();
    }

    @Override
    public void hideLoading() {
        onLoadComplete();
    }

    @Override
    public void hideMenu() {
        reloadPage();
    }

    @Override
    public void hideTopBar() {
        applyLineSpace();
    }

    @Override
    public void refreshMenu() {
        resumeReading();
    }

    @Override
    public void refreshPage() {
        onRetry();
    }

    @Override
    public void setNightMode(boolean z) {
        hideSnapShot(z);
    }

    @Override
    public void setAutoScroll(boolean z) {
        onStateChanged(z);
    }

    /**
     * The screen is kept on only while the reading content layer shows.
     */
    @Override
    public void setScreenOn(boolean screenOn) {
        if (context instanceof Activity) {
            if (screenOn) {
                ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    @Override
    public void setTitle(String str) {
        onTextChanged(str);
    }

    @Override
    public void showBatteryInfo() {
        openNovelCover();
    }

    @Override
    public void showBottomBar() {
        requestHideStatusBar();
    }

    @Override
    public void showError() {
        ((ReaderViewImpl) readerView).showNoNetwork(true);
    }

    @Override
    public void showLoading() {
        exitReader();
    }

    @Override
    public void showSearchView() {
        hideReadProgress();
    }

    @Override
    public void showSettings() {
        onLoadComplete();
    }

    @Override
    public void showTopBar() {
        closeReading();
    }

    @Override
    public void updateMenuState(boolean z, boolean z2) {
        showReaderMenu(z, z2);
    }

    /**
     * Null when there is no content presenter or no current chapter.
     */
    @Override
    public String getChapterName() {
        TextChapter chapter = contentPresenter == null ? null : contentPresenter.getPageFactory();
        return chapter == null ? null : chapter.title;
    }

    /**
     * Registers the reader's cash-task listener, which shows the daily-reading toast; onDestroy
     * removes it again.
     */
    public void bindTaskListener() {
        ReaderTaskHost taskHolder = taskHost;
        if (taskHolder == null) {
            return;
        }
        // The listener is created once, so the instance added here is the same one onDestroy
        // removes.
        if (taskHolder.mTaskListener == null) {
            taskHolder.mTaskListener = new CashTaskReadListener(taskHolder, "reader");
        }
        CashTaskManager.getInstance().statusListeners.add(taskHolder.mTaskListener);
    }

    /**
     * Lets the content decide again whether the listen bubble and the bottom listen button show,
     * e.g. after the book's shelf state changed.
     */
    public void showListenPrompt() {
        if (contentPresenter instanceof ReaderEventHub) {
            ((ReaderEventHub) contentPresenter).updateListenView();
        }
    }

    /**
     * The page painter reports its first drawn page here.
     */
    @Override
    public void onFirstPageDrawn() {
        onFirstPageShown();
    }

    /**
     * Comment and directory requests answer only while the reader's activity is still alive.
     */
    @Override
    public boolean isAvailable() {
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    /**
     * Leaves the reader; subclasses may first offer to add the book to the shelf.
     */
    public void exitReader() {
        closeReader();
    }

    /** Called once the book's info is ready; subclasses report it. */
    public void onBookReady() {}

    /** Opens the label landing page for a book tag. */
    public void openLabelPage(String bookTagName) {}

    /** Copies a CPC/DP book's record from the shelf to the store copy. */
    public void syncCpcDpBookFromShelfToStore() {}

    /** Reports how long the book was read; subclasses add their own report. */
    public void reportReadDuration() {}

    /** Loads the book's vote count for the chapter-end vote block. */
    public void loadVoteCount(boolean firstLoad) {}

    /** Opens the book's cover (detail) page. */
    public void openNovelCover() {}

    /** Opens the comment editor for this book; pageName is the report source. */
    public void showWriteComment(String pageName) {}

    /** Opens the list of this book's comments; pageName is the report source. */
    public void showMyComment(String pageName) {}

    /**
     * Hook with an empty default.
     */
    public void onPrepareDone() {}

    /**
     * Called at the end of every showReaderMenu.
     */
    public void onMenuShown() {}

    /**
     * Posting one runs startDownloadNovel off the main thread.
     */
    public static class DownloadNovelEvent {}

    /**
     * addToShelfAndNotify calls neither method when there is no callback, no book item or no shelf
     * book.
     */
    public interface ShelfAddCallback {
        void onSuccess();

        void onFailure();
    }

    /** The page listener's fallback when starting to listen was not handled (ChapterLoadRetryTask). */
    public interface ReaderPresenterCallback {
        void onNotHandled();
    }

    /**
     * Receives closeReader from the dialog and exit paths. The same host object is also cast to
     * Activity for window checks and set as the page-tap listener.
     */
    public interface ReaderHost {
        void closeReader();
    }

    /**
     * The bottom ad's view of the reader: the ad asks for a new ad with the read count as scene.
     */
    public interface ReaderPresenterHost extends BottomAdPresenter.PresenterHost {
        int getSceneId();
    }

    /**
     * Hands the bottom ad presenter its reader presenter and the read count.
     */
    public static class HostAdapter implements ReaderPresenterHost {
        public final ReaderPresenter readerPresenter;

        public HostAdapter(ReaderPresenter readerPresenter) {
            this.readerPresenter = readerPresenter;
        }

        /**
         * Gives 0 when the content presenter is not built yet; otherwise it returns its round
         * counter.
         */
        public int getReadCount() {
            ReaderPageView control = readerPresenter.contentPresenter;
            return control == null ? 0 : control.getRoundCounter();
        }

        /**
         * Returns the same value as getReadCount.
         */
        @Override
        public int getSceneId() {
            return getReadCount();
        }
    }

    /**
     * Hands the listen-view animation helpers (AlphaWidthUpdater, AlphaScaleUpdater,
     * SlideInAnimListener, SlideOutAnimListener) the presenter whose listen views they move.
     */
    public static class ListenAnimHolder {
        public final ReaderPresenter presenter;

        public ListenAnimHolder(ReaderPresenter presenter) {
            this.presenter = presenter;
        }
    }

    /**
     * Hands DirectoryLoadRunnable and DirectoryAdapterRefresher the presenter whose directory they
     * sync and redraw.
     */
    public static class DirectoryHolder {
        public final ReaderPresenter presenter;

        public DirectoryHolder(ReaderPresenter presenter) {
            this.presenter = presenter;
        }
    }

    /**
     * Hands ShowPageRunnable and ReportBookRunnable the presenter whose views they update.
     */
    public static class ReaderHolder {
        public final ReaderPresenter presenter;

        public ReaderHolder(ReaderPresenter presenter) {
            this.presenter = presenter;
        }
    }

    /**
     * Hands ReaderRefreshRunnable the presenter whose content page it refreshes.
     */
    public static class PageHolder {
        public final ReaderPresenter presenter;

        public PageHolder(ReaderPresenter presenter) {
            this.presenter = presenter;
        }
    }

    /**
     * Posting one runs handleDeleteAdEvent on the main thread.
     */
    public static class DeleteAdEvent {
        public DeleteAdEvent(int event) {}
    }
}
