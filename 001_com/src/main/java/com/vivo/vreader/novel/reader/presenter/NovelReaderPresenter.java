/*
 * Drives the reader for a single store book. It restores where to start reading, loads the book's
 * details and chapter list, requests the first ads and the announcement ad, keeps the bookshelf
 * row and reading history in step, and chooses which dialog, if any, interrupts leaving the
 * reader. bindData or onReadModelChanged supply bookItem, the shared ChapterBookItem that nearly
 * every method reads. loadBookInfoInBackground resolves the start record and fills bookItem from
 * network callbacks, which send UI work to the main thread. onResume fetches the recommended books
 * and reportReadDuration creates exitAdManager; exitReader later depends on both, then finishes by
 * saving the reading history. The presenter registers with EventBus in its constructor and
 * unregisters in closeReader.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.novel.reader.dialog.view.IncentiveDownloadDialog;

import com.vivo.vreader.common.utils.CollectionUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.JsonUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.android.base.sharedpreference.SpImpl;
import com.vivo.android.base.sharedpreference.SpStore;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.sp.PrefStore;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.common.utils.VWorkThreadManager;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogParams;
import com.vivo.vreader.novel.NovelCoverActivity;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.activation.AdActivationDialog;
import com.vivo.vreader.novel.ad.activation.AdDownloadCache;
import com.vivo.vreader.novel.ad.activation.bean.AdDownloadBean;
import com.vivo.vreader.novel.ad.activation.sp.ActivationSp;
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity;
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.ClearCacheClickListener;
import com.vivo.vreader.novel.cashtask.FirstRecommendClickListener;
import com.vivo.vreader.novel.cashtask.DialogConfirmClickListener;
import com.vivo.vreader.novel.cashtask.ReadingTimeManager;
import com.vivo.vreader.novel.cashtask.RecommendBooksDialog;
import com.vivo.vreader.novel.cashtask.SecondRecommendClickListener;
import com.vivo.vreader.novel.cashtask.ThirdRecommendClickListener;
import com.vivo.vreader.novel.cashtask.bean.CashTask;
import com.vivo.vreader.novel.cashtask.bean.CashTaskGoldDialogConfig;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefHolder;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils2;
import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.QueryBookCommentDetailBean;
import com.vivo.vreader.novel.comment.model.bean.response.QueryChapterCommentBean;
import com.vivo.vreader.novel.comment.model.bean.response.QueryMyBookCommentsBean;
import com.vivo.vreader.novel.comment.util.AccountCheckCallback;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;
import com.vivo.vreader.novel.comment.view.activity.BookCommentEditActivity;
import com.vivo.vreader.novel.comment.view.activity.BookCommentsActivity;
import com.vivo.vreader.novel.comment.view.fragment.NovelCommentDialogFragment;
import com.vivo.vreader.novel.directory.DirectoryItemListener;
import com.vivo.vreader.novel.directory.mvp.model.NovelStoreDirItem;
import com.vivo.vreader.novel.directory.mvp.presenter.DirectoryPresenter;
import com.vivo.vreader.novel.directory.mvp.presenter.StoreDirectoryPresenter;
import com.vivo.vreader.novel.download.bean.DownloadCatalogueBean;
import com.vivo.vreader.novel.download.sql.DownloadDbManager;
import com.vivo.vreader.novel.jsinterface.NovelJsInterface;
import com.vivo.vreader.novel.listen.bean.RecommendInfoBean;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.listen.manager.ListenManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.activity.ReaderBaseActivity;
import com.vivo.vreader.novel.reader.ad.AdManager;
import com.vivo.vreader.novel.reader.ad.AdRequestManager;
import com.vivo.vreader.novel.reader.ad.AdRequestTask;
import com.vivo.vreader.novel.reader.ad.ExitAdLoadListener;
import com.vivo.vreader.novel.reader.ad.ExitAdManager;
import com.vivo.vreader.novel.reader.ad.PendingCountTask;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.novel.reader.ad.ReaderAdUtils;
import com.vivo.vreader.novel.reader.ad.model.AdCallbacks;
import com.vivo.vreader.novel.reader.ad.model.AdConfig;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.ad.model.AnnounceAdModel;
import com.vivo.vreader.novel.reader.ad.model.ExitReaderAdConfig;
import com.vivo.vreader.novel.reader.ad.model.PositionDetail;
import com.vivo.vreader.novel.reader.model.BookPageModel;
import com.vivo.vreader.novel.reader.model.ChapterBookItem;
import com.vivo.vreader.novel.reader.model.BookInfoCallback;
import com.vivo.vreader.novel.reader.model.ReaderBookItem;
import com.vivo.vreader.novel.reader.model.ReaderListeners;
import com.vivo.vreader.novel.reader.model.StoreBookModel;
import com.vivo.vreader.novel.reader.model.bean.BookInfoBean;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.page.GeneralPagePainter;
import com.vivo.vreader.novel.reader.page.PageLayer;
import com.vivo.vreader.novel.reader.page.PageType;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderControlPresenter;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderPageView;
import com.vivo.vreader.novel.reader.presenter.manager.EndVotePresenterManager;
import com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl;
import com.vivo.vreader.novel.reader.widget.ReaderMenuView;
import com.vivo.vreader.novel.reminder.NovelUpdateReminder;
import com.vivo.vreader.novel.splashad.SplashAdManager;
import com.vivo.vreader.novel.ui.module.history.model.HistoryTaskExecutor;
import com.vivo.vreader.novel.ui.module.history.model.LoadBookReadCountTask;
import com.vivo.vreader.novel.ui.module.history.model.NovelHistoryModel;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.NovelBookManager;
import com.vivo.vreader.novel.vote.BookVoteDataBean;
import com.vivo.vreader.novel.vote.BookVoteDialog;
import com.vivo.vreader.novel.vote.BookVoteModel;
import com.vivo.vreader.novel.vote.IntPair;
import com.vivo.vreader.novel.vote.BookCommentVoteCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NovelReaderPresenter extends ReaderPresenter {
    /**
     * The book being read, set by bindData or onReadModelChanged; most methods dereference it
     * without a null check, so they assume one of those has already run.
     */
    public ChapterBookItem bookItem;
    /**
     * Built lazily by getMenuItemIds and then reused, so the comment switch is only read the first
     * time the menu is built.
     */
    public List<Integer> menuItemIds;
    /**
     * The most recently created comment sheet; onChapterPageChanged uses its visibility to avoid
     * stacking a second sheet on top.
     */
    public NovelCommentDialogFragment commentDialog;
    /**
     * Set when the exit-time activation dialog is created; while it is non-null, exitReader does
     * not create another.
     */
    public AdActivationDialog activationDialog;
    public Map<String, Object> requestParams;
    /**
     * Becomes true once onBookLoaded delivers full book info; after that, prepared and null
     * callbacks no longer re-show the page, and applyBookInfo only refreshes fields for the same
     * book id.
     */
    public boolean bookInfoFinalized;
    /**
     * Created lazily in reportReadDuration; exitReader's exit-ad branch is skipped while it is
     * still null.
     */
    public ExitAdManager exitAdManager;
    /**
     * Set by exitReader whenever one of its dialogs has been shown; a later exitReader then skips
     * the exit-ad branch.
     */
    public boolean exitHandled;
    public BookVoteDialog voteDialog;
    /**
     * Kept so that onDestroy can detach this callback from the announcement ad model if the
     * request is still pending.
     */
    public AdCallbacks announceAdCallback;
    /**
     * Cleared after onResume sends the recommendation request, so the request goes out at most
     * once per presenter.
     */
    public boolean recommendPending = true;
    /**
     * Filled by the recommendation response; exitReader shows the recommendation dialog only when
     * it holds exactly three books, because that dialog binds indexes 0, 1 and 2.
     */
    public List<RecommendInfoBean> recommendBooks = new ArrayList<>();
    /**
     * Text for the gold-coin retention dialog; exitReader resets it to null and sets it only when
     * a reading task is close enough to completion.
     */
    public String retainMessage = "";
    /**
     * Page model that builds on pageBuilder and this presenter; loadBookInfoInBackground casts it
     * to BookPageModel for the comment-count callback.
     */
    public ReaderListeners pageModel = new BookPageModel(pageBuilder, this);
    /** Set when the book turns out to be off sale; its read duration is then not reported. */
    public boolean bookOffShelf;
    /** When the reader was entered (elapsed realtime), for the read duration report. */
    public long enterTime = SystemClock.elapsedRealtime();
    /** Whether the catalogue came from the local cache rather than the network. */
    public boolean catalogFromCache;

    /**
     * Hands BookVoteDialogTask the presenter that shows the vote dialog and the flag it is shown
     * with.
     */
    public static class VoteCallback {
        public final NovelReaderPresenter presenter;
        public final boolean showFlag;

        public VoteCallback(NovelReaderPresenter presenter, boolean showFlag) {
            this.presenter = presenter;
            this.showFlag = showFlag;
        }
    }

    public NovelReaderPresenter(ReaderPresenter.ReaderHost host) {
        // The 1 passed to the parent constructor is also used as the ad manager type when the ad
        // config is requested at the end of loadBookInfoInBackground.
        super(host, 1);
        // The guard keeps a second register call from throwing if this instance is already
        // subscribed; closeReader does the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 记录挽留弹窗状态
     */
    public static void recordRetainState(boolean isInLayerDialogInterval) {
        // Each block below reads the open id again and calls syncOpenId before writing, so every
        // write goes to the preferences of the account that is current at that moment; with no
        // open id, the first three records are skipped.
        String openId = CashTaskManager.getInstance().getOpenId();
        // 记录首次弹窗时间
        if (!TextUtils.isEmpty(openId)) {
            CashTaskPrefs.syncOpenId(openId);
            SpImpl sp = (SpImpl) CashTaskPrefHolder.prefs;
            // Only the first show is recorded: a stored value of 0 means no show has been recorded
            // yet, and any later show leaves the original timestamp in place.
            if (sp.preferences.getLong("key_first_show_retain_dialog_reader_time", 0L) == 0L) {
                long currentTimeMillis = System.currentTimeMillis();
                sp.preferences.edit().putLong("key_first_show_retain_dialog_reader_time", currentTimeMillis).apply();
            }
        }
        // 记录退出阅读器的时间
        openId = CashTaskManager.getInstance().getOpenId();
        if (!TextUtils.isEmpty(openId)) {
            CashTaskPrefs.syncOpenId(openId);
            SpStore spStore = CashTaskPrefHolder.prefs;
            long currentTimeMillis = System.currentTimeMillis();
            ((SpImpl) spStore).preferences.edit().putLong("key_exit_reader_time", currentTimeMillis).apply();
        }
        // 记录每日弹窗次数
        openId = CashTaskManager.getInstance().getOpenId();
        if (!TextUtils.isEmpty(openId)) {
            CashTaskPrefs.syncOpenId(openId);
            // Adds one to the stored daily count for this account and writes it back; this method
            // does not reset the count.
            int retainDialogTimes = CashTaskPrefs.getDailyRetainDialogTimes(CashTaskManager.getInstance().getOpenId()) + 1;
            ((SpImpl) CashTaskPrefHolder.prefs).preferences.edit().putInt("key_daily_retain_dialog_times", retainDialogTimes)
                    .apply();
        }
        // 记录弹窗天数
        if (CashTaskPrefs.isRecommendDialogClicked(CashTaskManager.getInstance().getOpenId()) || !isInLayerDialogInterval) {
            // Whole days since the first recorded show, plus one, so the first day counts as day
            // 1. For example, a first show 36 hours ago gives 129,600,000 / 86,400,000 = 1
            // (integer division), plus 1 = 2.
            int retainDialogShowDayCount = (int) ((System.currentTimeMillis()
                    - CashTaskPrefs.getFirstRetainDialogReaderTime(CashTaskManager.getInstance().getOpenId())) / (1000 * 60 * 60 * 24)) + 1;
            // The stored day count only ever increases; several shows on the same day leave it
            // unchanged.
            if (retainDialogShowDayCount > CashTaskPrefs.getRetainDialogShowDayCount(CashTaskManager.getInstance().getOpenId())) {
                openId = CashTaskManager.getInstance().getOpenId();
                if (!TextUtils.isEmpty(openId)) {
                    CashTaskPrefs.syncOpenId(openId);
                    ((SpImpl) CashTaskPrefHolder.prefs).preferences.edit()
                            .putInt("key_retain_dialog_show_day_count", retainDialogShowDayCount).apply();
                }
            }
        }
    }

    @Override
    public void onChapterPageChanged(boolean isNeedInputDialog, TextChapter chapter) {
        Fragment fragment = commentDialog;
        // Both cases return early: a visible sheet is not replaced, and without a chapter there is
        // nothing to comment on.
        if (fragment != null && fragment.isVisible() || chapter == null) {
            return;
        }
        VivoLog.i("NOVEL_ReaderPresenter", "showDialogFragment isNeedInputDialog = " + isNeedInputDialog);
        // If the content presenter has no page factory yet, no sheet is created, so commentDialog
        // keeps its previous value.
        if (contentPresenter.getPageFactory() == null) {
            VivoLog.i("NOVEL_ReaderPresenter", "curChapter is null");
            return;
        }
        // A new fragment is created on each call, carrying the chapter, book name, a bottom margin
        // of 113 dp converted to pixels, and whether the input box should open by itself.
        commentDialog = new NovelCommentDialogFragment();
        commentDialog.textChapter = chapter;
        commentDialog.bookName = getBookName();
        commentDialog.marginBottom = GeneralUtils.dpToPx(context, 113.0f);
        commentDialog.autoShowInput = isNeedInputDialog;
        commentDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "NovelCommentDialogFragment");
        // The reader callback is assigned right after show() on the same instance.
        commentDialog.readerCallback = host;
    }

    @Override
    public void onBookReady() {
        // No event id is known for the book-ready report: it is only logged.
        VivoLog.i("NOVEL_ReaderPresenter", "onBookReady: bookId = " + bookItem.bookId);
    }

    @Override
    public void loadBookInfoInBackground() {
        //请求获取评论条数
        if (BookshelfSp.SP.getBoolean("key_comment_switch", false) && !TextUtils.isEmpty(bookItem.bookId)) {
            ReaderListeners model = pageModel;
            String commentBookId = bookItem.bookId;
            // Both callbacks copy the comment and review counts onto bookItem, and also onto
            // bookInfo when it already exists; applyBookInfo later copies bookItem's counts into a
            // newly arrived bookInfo, so whichever response lands first still ends up with the
            // counts.
            ReaderListeners.BookInfoListener commentListener = new ReaderListeners.BookInfoListener() {
                @Override
                public void onBookLoaded(BookInfoBean bean) {
                    // onBookLoaded ignores a null bean; onBookDataReady below reads its bean
                    // directly.
                    if (bean == null) {
                        return;
                    }
                    int commentNum = bean.getCommentNum();
                    bookItem.commentNum = commentNum;
                    if (bookItem.bookInfo != null) {
                        bookItem.bookInfo.setCommentNum(commentNum);
                    }

                    int reviewNum = bean.getReviewNum();
                    bookItem.reviewNum = reviewNum;
                    if (bookItem.bookInfo != null) {
                        bookItem.bookInfo.setReviewNum(reviewNum);
                    }
                }

                @Override
                public void onBookDataReady(BookInfoBean bean) {
                    int commentNum = bean.getCommentNum();
                    bookItem.commentNum = commentNum;
                    if (bookItem.bookInfo != null) {
                        bookItem.bookInfo.setCommentNum(commentNum);
                    }

                    int reviewNum = bean.getReviewNum();
                    bookItem.reviewNum = reviewNum;
                    if (bookItem.bookInfo != null) {
                        bookItem.bookInfo.setReviewNum(reviewNum);
                    }
                }

                @Override
                public void onPrepared() {

                }
            };
            BookPageModel bookPageModel = (BookPageModel) model;
            JSONObject params = com.vivo.vreader.novel.utils.NovelUtils.buildBaseJson();
            try {
                params.put("bookId", commentBookId);
                // The open id and token come from the current login info and go into the JSON
                // body; a JSONException here only prints its trace, and the request is still sent
                // with whatever fields were added.
                AccountToken accountInfo = AccountManager.getInstance().loginInfo;
                params.put("openId", accountInfo.openId);
                params.put("token", accountInfo.vivoToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NetCenter.getInstance()
                    .postJson("https://comment.bookstore.example/book/comment/query/topic.do", params.toString(),
                    new BookInfoCallback(bookPageModel, commentListener));
        }

        // Type 0 is the shelf entry used for downloads and shelf sync; type 3 is looked up only as
        // a fallback source of a stored reading record.
        ShelfBook shelfBook = BookshelfModel.getInstance().findBookByIdAndType(bookItem.bookId, 0);
        ShelfBook storeShelfBook = BookshelfModel.getInstance().findBookByIdAndType(bookItem.bookId, 3);
        ListenChapterInfo listenChapterInfo = ListenManager.getInstance().getCurrentChapterInfo();
        isAddedToShelf = shelfBook != null;
        if (isAddedToShelf) {
            // For a shelved book, downloaded chapters are loaded from the download database, and
            // their count is stored in book.teenagerType.
            Map<String, DownloadCatalogueBean> downloadChapterMap =
                DownloadDbManager.getInstance().queryChapters(getNovelId());
            bookItem.downloadCatalogue = downloadChapterMap;
            bookItem.book.teenagerType = downloadChapterMap.size();
        }
        // The type-0 entry takes priority over the type-3 entry when both exist.
        ShelfBook book = shelfBook != null ? shelfBook : storeShelfBook;
        // 1. 初始化记录
        VivoLog.i("NOVEL_ReaderPresenter", "loadBookRecord()");
        // Called before any record lookup, whether or not the caller asked for a specific chapter.
        NovelUpdateReminder.getInstance().onUpgradeUpdateStateToExpire();
        int chapterOrder = bookItem.chapterOrder;
        // A stored record is looked up only when no chapter was requested (order 0, the opener's
        // unset order, or -1; chapters start at 1). Priority: the current listening session for
        // this book, then the shelf or store record, then the history record.
        if (chapterOrder <= 0 && bookItem.chapterId == null) {
            if (listenChapterInfo != null && TextUtils.equals(bookItem.bookId, listenChapterInfo.getBookId())) {
                // While this same book is being listened to, the listening position wins over any
                // stored reading record.
                BookRecord listenRecord = ListenManager.getInstance().buildBookRecord(listenChapterInfo);
                bookItem.localRecord = listenRecord;
                bookItem.chapterOrder = listenChapterInfo.getChapterOrder();
                bookItem.hasRecord = true;
            } else if (book != null) {
                // pageOffset holds the record saved by this device and pageOffsetRemote holds a
                // record from elsewhere; both are parsed from JSON and may be null.
                BookRecord shelfReadRecord = BookRecord.parseJson(book.pageOffset);
                BookRecord predownloadRecord = BookRecord.parseJson(book.pageOffsetRemote);
                // The remote record is kept only when it is the only record or points to a
                // different chapter or word offset. For example, local chapter 5 at word 100 and
                // remote chapter 7 at word 0 keeps both, and the reader still opens at local
                // chapter 5.
                if (predownloadRecord != null && (shelfReadRecord == null
                    || shelfReadRecord.chapterOrder != predownloadRecord.chapterOrder
                    || shelfReadRecord.wordOffset != predownloadRecord.wordOffset)) {
                    bookItem.remoteRecord = predownloadRecord;
                    // With no local record, the remote record alone counts as having a record,
                    // though chapterOrder is left unchanged.
                    if (shelfReadRecord == null) {
                        bookItem.hasRecord = true;
                    }
                }
                if (shelfReadRecord != null) {
                    bookItem.chapterOrder = shelfReadRecord.chapterOrder;
                    bookItem.localRecord = shelfReadRecord;
                    bookItem.hasRecord = true;
                }

                // Clears the book's update mark (it checks updateState >= 1 itself).
                NovelUpdateReminder.getInstance().onDowngradeStateToUnUpdate(book);
            } else {
                // Books with neither a listening session nor a shelf entry fall back to the
                // history record stored for this book id.
                BookRecord bookRecord = BookshelfModel.getInstance().getBookRecord(bookItem.bookId);
                if (bookRecord != null) {
                    VivoLog.d("NOVEL_ReaderPresenter", "record: " + bookRecord);
                    bookItem.chapterOrder = bookRecord.chapterOrder;
                    bookItem.localRecord = bookRecord;
                    bookItem.hasRecord = true;
                }
            }
        } else {
            // An explicit chapter request is turned into a fresh record built from the opener's
            // fields, so any stored progress is ignored for this opening.
            BookRecord bookRecord = new BookRecord();
            bookRecord.bookId = bookItem.bookId;
            bookRecord.chapterOrder = chapterOrder;
            bookRecord.chapterId = bookItem.chapterId;
            bookRecord.wordOffset = bookItem.wordOffset;
            int targetPosition = bookItem.currentPageIndex;
            // A page index other than -1 marks the record as type 1 and keeps that index as the
            // listening position.
            if (targetPosition != -1) {
                bookRecord.type = 1;
                bookRecord.listenPosition = targetPosition;
            }
            bookItem.localRecord = bookRecord;
            bookItem.hasRecord = true;
        }
        // 2. 加载书籍信息和目录
        ReaderListeners.BookInfoListener listener = new ReaderListeners.BookInfoListener() {

            @Override
            public void onPrepared() {
                // A destroyed activity or already-final book info suppresses the page display; a
                // null context does not.
                if ((context != null && !GeneralUtils.isContextAlive(context)) || bookInfoFinalized) {
                    return;
                }
                // The page is shown on the main thread because this callback can arrive off it;
                // ShowPageRunnable receives the presenter through a ReaderHolder.
                ThreadManager.getInstance().runOnMainThread(new ShowPageRunnable(new ReaderHolder(NovelReaderPresenter.this)));
            }

            @Override
            public void onBookChanged(BookInfoBean bookInfo, TextChapter chapterToShow) {
                if (context != null && !GeneralUtils.isContextAlive(context)) {
                    return;
                }
                // A missing book info still shows whatever page can be shown, unless final info
                // has already arrived.
                if (bookInfo == null) {
                    if (!bookInfoFinalized) {
                        ThreadManager.getInstance().runOnMainThread(new ShowPageRunnable(new ReaderHolder(NovelReaderPresenter.this)));
                    }
                    return;
                }
                // For an off-sale book, bookItem.book is replaced by a shelf book that carries
                // only the title, and the shelf copy's cached info JSON is cleared and saved.
                if (bookInfo.isOffShelf()) {
                    // 书籍下架
                    ShelfBook shelfBook1 = new ShelfBook();
                    shelfBook1.title = bookInfo.getTitle();
                    bookItem.book = shelfBook1;
                    if (shelfBook != null) {
                        shelfBook.bookInfoJson = null;
                        BookshelfModel.getInstance().updateReplaceSourceBooks(shelfBook);
                    }

                    // The off-shelf layer and both flags are set on the main thread; bookOffShelf
                    // then stops reportReadDuration from sending the duration report.
                    ThreadManager.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ((ReaderViewImpl) readerView).showOffShelfLayer();
                            dirLoadFailed = true;
                            bookOffShelf = true;
                        }
                    });
                    return;
                }

                applyBookInfo(bookInfo, chapterToShow);
            }

            @Override
            public void onBookLoaded(BookInfoBean bookInfo) {
                if (bookInfo != null) {
                    applyBookInfo(bookInfo, null);
                    bookInfoFinalized = true;
                }
            }

            @Override
            public void onBookDataReady(BookInfoBean bookInfo) {
                // Treated the same as a changed book with no chapter to show.
                onBookChanged(bookInfo, null);
            }

            public final void applyBookInfo(BookInfoBean bookInfo, TextChapter chapterToShow) {
                // After final info has arrived, an update for a different book id is dropped, so a
                // late response for another id cannot overwrite the book.
                if (bookInfoFinalized && !TextUtils.equals(bookItem.bookId, bookInfo.getBookId())) {
                    return;
                }

                // Marks the info as loaded and clears any earlier load failure before the fields
                // are copied over.
                bookInfoLoaded = true;
                dirLoadFailed = false;

                ShelfBook book = bookItem.book;
                book.bookId = bookInfo.getBookId();
                book.bookType = 0;
                book.author = bookInfo.getAuthor();
                book.title = bookInfo.getTitle();
                book.cover = bookInfo.getCover();
                book.latestChapterName = bookInfo.getLatestChapterName();
                book.latestChapterOrder = bookInfo.getLatestChapterOrder();
                book.updateTime = bookInfo.getUpdateTime();
                // When the latest chapter order is 0 or less, the current chapter count is used
                // instead. For example, latest order 0 with 120 chapters stores 120; if both are
                // 0, the value 0 assigned above stays.
                if (bookInfo.getLatestChapterOrder() > 0) {
                    book.latestChapterOrder = bookInfo.getLatestChapterOrder();
                } else if (bookInfo.getCurrentChapterCount() > 0) {
                    book.latestChapterOrder = bookInfo.getCurrentChapterCount();
                }
                book.theSameNetBookId = bookInfo.getTheSameNetBookId();
                book.fromSource = bookInfo.getFromSource();
                book.cpBookId = bookInfo.getCpBookId();
                book.stateCode = bookInfo.getState();

                bookItem.bookId = bookInfo.getBookId();
                bookItem.bookInfo = bookInfo;
                // A bookInfo object that has just arrived has not seen the comment-count response,
                // so the counts already stored on bookItem are copied into it.
                bookItem.bookInfo.setCommentNum(bookItem.commentNum);
                bookItem.bookInfo.setReviewNum(bookItem.reviewNum);
                bookItem.channel = bookInfo.getChannel();

                // Once final, only the field refresh above runs; the chapter choice, binding,
                // chapter-list reload, shelf sync and report below happened on the first delivery.
                if (bookInfoFinalized) {
                    return;
                }
                // The chapter-end recommendations ask for books like this one.
                ThreadManager.getInstance().runOnMainThread(() -> contentPresenter.setBookInfo(bookItem.bookId, book.title, book.author));

                // Chapter choice: the caller's chapter, else the record's chapter when the book is
                // a store book (not N08/N11: its chapters load by order alone) or the record has a
                // chapter id, else chapter order 1 for a store book.
                TextChapter chapter = chapterToShow;
                // The record's chapter is used only if a record exists and the book passes
                // isNormalAdId or the record carries a chapter id; otherwise chapter stays null
                // and the fallback below decides.
                if (chapter == null) {
                    BookRecord record = bookItem.localRecord;
                    if (record != null
                        && (NovelReaderUtils.isNormalAdId(bookInfo.getBookId())
                        || !TextUtils.isEmpty(record.chapterId))) {
                        chapter = new TextChapter();
                        chapter.order = record.chapterOrder;
                        chapter.title = record.chapterTitle;
                        chapter.chapterId = record.chapterId;
                    }
                }
                if (chapter == null && NovelReaderUtils.isNormalAdId(bookInfo.getBookId())) {
                    chapter = new TextChapter();
                    chapter.order = 1;
                }
                // The chosen chapter becomes a one-item chapter list, so the content presenter can
                // bind and start loading before the full catalogue arrives.
                if (chapter != null) {
                    chapter.index = 0;
                    chapter.bookId = bookItem.bookId;
                    chapter.bookName = book.title;
                    chapter.latestChapterName = book.latestChapterName;
                    chapterListLoaded = true;

                    ArrayList<TextChapter> arrayList = new ArrayList<>();
                    arrayList.add(chapter);
                    bookItem.chapters = arrayList;

                    ThreadManager.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ((ReaderEventHub) contentPresenter).bind(bookItem);
                        }
                    });
                }

                // The full chapter list is reloaded on the main thread whether or not a starting
                // chapter was found.
                ThreadManager.getInstance().runOnMainThread(() -> reloadChapterList(true));
                if (shelfBook != null) {
                    VivoLog.i("NOVEL_ReaderPresenter", "checkAndUpdateBookShelf()");
                    String bookId = bookInfo.getBookId();
                    // A changed book id means the shelf entry now points to another source: the
                    // old row is deleted by its row id and a copy is inserted with the new id and
                    // the non-empty title, cover and author from the new info.
                    if (!TextUtils.equals(shelfBook.bookId, bookId)) {
                        HashSet<Long> ids = new HashSet<>();
                        ids.add(shelfBook.rowId);
                        BookshelfModel.getInstance().deleteBooks(ids);
                        ShelfBook newBook = new ShelfBook(shelfBook);
                        // fromSource is taken from the new info only when a new book id is present
                        // and the info's source is non-empty.
                        if (!TextUtils.isEmpty(bookId)) {
                            newBook.bookId = bookId;
                            if (!TextUtils.isEmpty(bookInfo.getFromSource())) {
                                newBook.fromSource = bookInfo.getFromSource();
                            }
                        }
                        if (!TextUtils.isEmpty(bookInfo.getTitle())) {
                            newBook.title = bookInfo.getTitle();
                        }
                        if (!TextUtils.isEmpty(bookInfo.getCover())) {
                            newBook.cover = bookInfo.getCover();
                        }
                        if (!TextUtils.isEmpty(bookInfo.getAuthor())) {
                            newBook.author = bookInfo.getAuthor();
                        }
                        newBook.bookInfoJson = JsonUtils.toJson(bookInfo);
                        BookshelfModel.getInstance().insertBook(newBook);
                    } else {
                        // With the same id, the reader's book object takes the shelf id and the
                        // serialized info, and is saved through the replace-source update.
                        book.bookId = shelfBook.bookId;
                        book.bookInfoJson = JsonUtils.toJson(bookInfo);
                        BookshelfModel.getInstance().updateReplaceSourceBooks(book);
                    }
                } else {
                    book.bookInfoJson = JsonUtils.toJson(bookInfo);
                    // A book that is not on the shelf is added automatically only for these source
                    // types; on success, the menu's shelf state and the bookshelf list are
                    // refreshed and the listening prompt is shown.
                    int sourceType = bookItem.getSourceType();
                    if (sourceType == 23 || sourceType == 24 || sourceType == 28) {
                        addToShelfAndNotify(false, false, new ReaderPresenter.ShelfAddCallback() {
                            @Override
                            public void onSuccess() {
                                isAddedToShelf = true;
                                ReaderMenuView readerMenuView = menuView;
                                if (readerMenuView != null) {
                                    readerMenuView.updateBookshelfType();
                                }
                                EventBus.getDefault().post(new BookshelfFragment.RefreshEvent());
                                showListenPrompt();
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
                    }
                }
                // The book report runs on the main thread after every first-time apply, including
                // when no chapter was chosen.
                ThreadManager.getInstance().runOnMainThread(new ReportBookRunnable(new ReaderHolder(NovelReaderPresenter.this), bookInfo));
            }
        };

        // The second argument is true when no reading record was found for this book.
        StoreBookModel.requestBookDetail(bookItem.bookId, !bookItem.hasRecord, shelfBook, listener,
            isResumed, sessionId);

        AdManager adController = AdManager.getManager(readerType);
        if (adController != null) {
            AdManager manager = adController;
            // First ads are not requested for manager type 3, when the ad-free flag is set, or
            // when the cap for slot 0 has been reached.
            if (manager.managerType != 3) {
                VivoLog.i("NOVEL_AdManager", "requestFirstAd()");
                if (BookshelfSp.SP.getBoolean("is_advertising_free", false)) {
                    VivoLog.d("NOVEL_AdManager", "requestAd() isAdvertisingFree true");
                } else if (!manager.isCapReached(0)) {
                    AdConfig adConfig = AdConfigModel.getInstance(manager.managerType).adConfig;
                    // Slot 0's position list must be non-empty; it is used to refresh the
                    // manager's groups and positions before the count check.
                    if (adConfig != null && !GeneralUtils.isListEmpty(adConfig.getPositionIds(0))) {
                        List<PositionDetail> positionIds = adConfig.getPositionIds(0);
                        manager.refreshGroups(positionIds, adConfig.getCpdConfigs(0));
                        manager.setPositions(positionIds);
                        if (!manager.groups.isEmpty()) {
                            Map<Integer, List<PositionDetail>> positionMap = manager.positionGroups;
                            if (positionMap != null && positionMap.size() > 0) {
                                // Group 0's value is the number of ads to fetch, and the
                                // configured frequency for slot 0 is the request count; both go to
                                // a PendingCountTask posted to the request manager's handler,
                                // identified by its tag.
                                int requestCount = AdConfigModel.getInstance(manager.managerType).getFrequency(0);
                                int adCount = manager.groups.get(0).intValue();
                                AdRequestManager requestManager = AdRequestManager.getManager(manager.managerType);
                                AdRequestTask callback = new AdRequestTask(manager,
                                        adCount, requestCount, positionIds);
                                ThreadHandlerManager.getInstance()
                                        .postToHandler(new PendingCountTask(requestManager, adCount, callback), requestManager.tag);
                            }
                        }
                    }
                }
            }
        }
        // The ad config for type 1 is refreshed whether or not first ads were requested above.
        AdConfigModel.getInstance(1).requestAdConfig(true, false, null);
    }

    @Override
    public void openLabelPage(String bookTagName) {
        ((ReaderEventHub) contentPresenter).tryStopVideo();
        String bookId = bookItem.bookId;
        Bundle bundle = com.android.tools.r8.a_2.q("is_finish_activity", true);

        NovelOpenParams params = new NovelOpenParams();
        params.novelJumpPage = "19";
        params.h5Url = "https://h5.example/story/appstory/genuineLabelLandPage?";
        params.shelfBook = new ShelfBook(0, bookId, null, 0L);
        // A channel below 0 leaves the channel parameter out of the label page query.
        if (bookItem.channel >= 0) {
            params.h5Param = com.android.tools.r8.a_2.k0("labelName=", bookTagName, "&", "src", "=2&").append(
                "channel").append("=").append(bookItem.channel).toString();
        } else {
            params.h5Param = com.android.tools.r8.a_2.T("labelName=", bookTagName, "&", "src", "=2");
        }
        params.extras = bundle;

        Intent intent = NovelBookshelfActivity.createIntent(context, params);
        AdSdkUtils.startActivitySafely(context, intent);
    }

    @Override
    public void applyReadRecord(BookRecord newRecord) {
        if (bookItem != null && bookItem.book != null) {
            ShelfBook shelfBook = bookItem.book;
            NovelHistoryModel.getInstance().enqueueAddHistory(bookItem.bookId, shelfBook.title, shelfBook.author, shelfBook.cover,
                shelfBook.latestChapterName,
                newRecord.chapterTitle, 2, null, "",
                shelfBook.bookType, 3, -1,
                newRecord.toJson(),
                TimeSource.INSTANCE.currentTimeMillis(), shelfBook.fromSource);
        }
    }

    @Override
    public void bindData(Object model) {
        super.bindData(model);
        // Only ChapterBookItem models are taken in; any other model only reaches the parent's
        // bindData.
        if (model instanceof ChapterBookItem) {
            ChapterBookItem item = (ChapterBookItem) model;
            this.bookItem = item;
            DirectoryPresenter directoryPresenter = this.directoryPresenter;
            if (directoryPresenter != null) {
                directoryPresenter.bindReaderModel(item);
            }
            ((ReaderPagePresenter) contentPresenter).bindReaderModel(item);
            ((GeneralPagePainter) pageBuilder).hasTopOffset = item.isFavorite;
            Math.random();
            new ArrayList<>();
            boolean isShowAd = true;
            // The announcement ad is skipped when a splash ad can show now, when the opener asked
            // to skip it, when ads are disabled, when this book is being listened to, or when the
            // announce-page config is not met.
            if (context instanceof Activity
                && SplashAdManager.getInstance().canShowSplashAd((Activity) context, System.currentTimeMillis(), true)) {
                VivoLog.d("NOVEL_AnnounceAdManager", " addHeadAd() isShowSplashAd == false");
                isShowAd = false;
            } else if (bookItem != null && bookItem.skipAnnounceAd) {
                isShowAd = false;
            } else {
                if (ReaderAdUtils.adEnabled) {
                    ListenChapterInfo listenChapterInfo = ListenManager.getInstance().getCurrentChapterInfo();
                    // 正在听则不显示广告 (the book being listened to is this one)
                    boolean isListening = listenChapterInfo != null
                        && TextUtils.equals(item.bookId, listenChapterInfo.getBookId());
                    if (isListening) {
                        VivoLog.d("NOVEL_AnnounceAdManager", " book is listening ");
                        isShowAd = false;
                    } else if (!NovelReaderUtils.canShowAnnouncePage()) {
                        VivoLog.d("NOVEL_AnnounceAdManager", " not satisfy config");
                        isShowAd = false;
                    }
                } else {
                    VivoLog.d("NOVEL_AnnounceAdManager", " addAd() isShowAd() = false");
                    isShowAd = false;
                }
            }

            if (isShowAd) {
                // The callback is stored in announceAdCallback before the request so onDestroy can
                // detach it; when the ad finishes, a reader refresh is posted to the main thread.
                AdCallbacks callbacks = announceAdCallback = new AdCallbacks() {
                    @Override
                    public void onFinish() {
                        ThreadManager.getInstance().postToMainThread(new ReaderRefreshRunnable(new PageHolder(NovelReaderPresenter.this)));
                    }
                };
                // The announcement ad position on bookItem is sent as a string key.
                AnnounceAdModel.InstanceHolder.INSTANCE.requestAd(String.valueOf(bookItem.announceAdPosition), callbacks);
            }
        }
    }

    @Override
    public boolean checkReadRecord(BookRecord newRecord, boolean jump) {
        // Records progress on the store book entry (type 0); the returned boolean comes straight
        // from BookshelfModel.
        return BookshelfModel.getInstance().updateStoreBookProgress(bookItem.bookId, 0, newRecord, jump);
    }

    public final void saveReadHistory() {
        // Uses the content presenter's current chapter data; when there is none, or no book,
        // nothing is written.
        BookRecord record = contentPresenter.getChapterData();
        if (bookItem != null && bookItem.book != null) {
            if (record != null) {
                ShelfBook shelfBook = bookItem.book;
                NovelHistoryModel.getInstance().enqueueAddHistory(bookItem.bookId, shelfBook.title, shelfBook.author, shelfBook.cover,
                    shelfBook.latestChapterName, record.chapterTitle, 2, null, "", shelfBook.bookType,
                    3, -1, record.toJson(),
                    TimeSource.INSTANCE.currentTimeMillis(), bookItem.book.fromSource);
            }
        }
    }

    @Override
    public void onChapterCommentLoaded(String chapterId, QueryChapterCommentBean commentBean) {
        EndVotePresenterManager manager = ((ReaderViewImpl) readerView).chapterVoteManager;
        if (manager != null) {
            VivoLog.i("NOVEL_ReaderPageChapterEndVotePresenterManager", "refreshCurPresenter()");
            if (!TextUtils.isEmpty(chapterId) && commentBean != null) {
                // Only the first end-of-chapter presenter whose page is in this chapter is
                // updated, and then the method returns, whether or not that page had a comment
                // bean.
                for (Iterator iterator = manager.usingPresenters.iterator(); iterator.hasNext();) {
                    ChapterEndVotePresenter presenter = (ChapterEndVotePresenter) iterator.next();
                    Object pageModel = presenter.model;
                    if (pageModel instanceof TextPage) {
                        TextPage page = (TextPage) pageModel;
                        if (TextUtils.equals(page.chapter.chapterId, chapterId)) {
                            VivoLog.i("NOVEL_ReaderPageChapterEndVotePresenterManager",
                                    "refreshCurPresenter() find chapter presenter");
                            BaseBean pageCommentBean = page.commentBean;
                            if (pageCommentBean != null) {
                                ((QueryBookCommentDetailBean.Data) pageCommentBean.data).commentNumber = commentBean.data.commentNumber;
                                presenter.bindPage(page);
                                VivoLog.i("NOVEL_ReaderPageChapterEndVotePresenterManager",
                                        "refreshCurPresenter() update chapter presenter");
                            }
                            return;
                        }
                    }
                }
                return;
            }
            VivoLog.i("NOVEL_ReaderPageChapterEndVotePresenterManager",
                    "refreshCurPresenter() TextUtils.isEmpty(chapterId) || bean == null");
        }
    }

    @Override
    public void syncCpcDpBookFromShelfToStore() {
        // With no current chapter data there is nothing to hand over, so the shared book manager
        // is left untouched.
        BookRecord newRecord = contentPresenter.getChapterData();
        if (newRecord != null) {
            NovelBookManager manager = NovelBookManager.getInstance();
            ShelfBook book = bookItem == null ? null : bookItem.book;
            ShelfBook cachedBook = manager.shelfBook;
            // The shared manager is updated only when its cached shelf book is the book of the
            // current record.
            if (cachedBook != null && TextUtils.equals(newRecord.bookId, cachedBook.bookId)) {
                // The cached shelf book is swapped for this reader's book object only when the ids
                // match, so the manager sees the reader's latest fields.
                if (book != null && TextUtils.equals(book.bookId, manager.shelfBook.bookId)) {
                    manager.shelfBook = book;
                }
                com.android.tools.r8.a_2.h(com.android.tools.r8.a_2.newStringBuilder("bookId "), newRecord.bookId, "CpcDpBookUtil");
                manager.bookRecord = newRecord;
            }
        }
    }

    @Override
    public void reportReadDuration() {
        // The parent's report runs first, even for an off-sale book.
        super.reportReadDuration();
        if (!bookOffShelf) {
            HashMap<String, String> params = new HashMap<>();
            // Duration in milliseconds since this presenter was created, as a string. For example,
            // entering 90 seconds ago sends "90000".
            params.put("duration",
                SystemClock.elapsedRealtime() - enterTime + "");
            // Both flags are sent as "1" or "0", for a catalogue from cache and for a book already
            // on the shelf.
            if (catalogFromCache) {
                params.put("is_catalogcache", "1");
            } else {
                params.put("is_catalogcache", "0");
            }
            if (isAddedToShelf) {
                params.put("is_shelfnovel", "1");
            } else {
                params.put("is_shelfnovel", "0");
            }
            params.put("bookid", bookItem.bookId);
            DataReportUtil.reportSingleDefault("00375|216", params);
            NovelReaderUtils.reportEvent("00375|216", params);
        }
        // 初始化广告类
        if (exitAdManager == null) {
            exitAdManager = new ExitAdManager();
        }
        // 满足一定条件触发加入书架弹窗
        if (bookItem != null && !isAddedToShelf) {
            PrefStore prefStore = BookshelfSp.SP;
            int readDay = prefStore.getInt("novelAddShelfReadDay", 0);
            int viewShelfReadCount = prefStore.getInt("novelAddShelfReadCount", 0);
            // Both thresholds must be positive; a 0 in either preference turns the read-count
            // check off.
            if (readDay > 0 && viewShelfReadCount > 0) {
                NovelHistoryModel historyModel = NovelHistoryModel.getInstance();
                String bookId = bookItem.bookId;
                // The read count for this book is loaded on the history executor, and
                // ShelfReadCountCallback compares it with the two thresholds.
                ShelfReadCountCallback callback = new ShelfReadCountCallback(this, viewShelfReadCount, readDay);
                HistoryTaskExecutor.getInstance()
                        .execute(new LoadBookReadCountTask(historyModel, callback, bookId, 0));
            }
        }
    }

    @Override
    public void customizeAddShelfDialog(BrowserAlertDialog.BrowserAlertDialogBuilder addShelfDialogBuilder) {
        String countStr;
        BookInfoBean bookInfo = bookItem.bookInfo;
        String templateText;

        if (bookInfo != null) {
            // Counts below 10,000 are shown as digits, counts from 10,000 up are shown in units of
            // ten thousand, and counts from 100,000,000 up are shown in units of a hundred
            // million. For example, 12,345 becomes "1.2" plus the ten-thousand word, and
            // 150,000,000 becomes "1.5" plus the hundred-million word.
            int bookTotalAddShelfNum = bookInfo.getModifiedTotalAddShelf();
            if (bookTotalAddShelfNum < 1_0000_0000) {
                if (bookTotalAddShelfNum < 1_0000) {
                    countStr = String.valueOf(bookTotalAddShelfNum);
                } else {
                    countStr = String.format(Locale.getDefault(), "%.1f",
                        bookTotalAddShelfNum / 1_0000f)
                        + SkinHelper.getString(R.string.novel_ten_thousand);
                }
                // removeSubstring is applied with ".0", the suffix a whole number gets from
                // "%.1f"; 20,000, for example, formats as "2.0" before this call.
                countStr = NovelUtils.removeSubstring(countStr, ".0");
            } else {
                if (bookTotalAddShelfNum < 1_0000_0000) {
                    countStr = String.valueOf(bookTotalAddShelfNum);
                } else {
                    countStr = String.format(Locale.getDefault(), "%.1f",
                        bookTotalAddShelfNum / 1_0000_0000f)
                        + SkinHelper.getString(R.string.hundred_million);
                }
                countStr = NovelUtils.removeSubstring(countStr, ".0");
            }

            String bookName = getBookName();
            // Names over 15 characters are cut to their first 15 characters plus an ellipsis
            // before going into the message template.
            if (TextUtils.isEmpty(bookName) || bookName.length() <= 15) {
                templateText = SkinHelper.getFormattedString(R.string.novel_reader_add_shelf_dialog_message,
                    countStr, bookName);
            } else {
                templateText = SkinHelper.getFormattedString(R.string.novel_reader_add_shelf_dialog_message,
                    countStr, TextUtils.substring(bookName, 0, 15) + "…");
            }
            // The dialog message is replaced only when book info is loaded; without it, the
            // builder keeps its default message.
            addShelfDialogBuilder.params.message = templateText;
            addShelfDialogBuilder.params.messageStyle = 2;
        }
    }

    @Override
    public ShelfBook getShelfBook() {
        // Looks up the store book entry (type 0), the same kind loadBookInfoInBackground uses to
        // decide whether the book is shelved.
        return BookshelfModel.getInstance().findBookByIdAndType(bookItem.bookId, 0);
    }

    @Override
    public void exitReader() {
        // Time used comes from the host activity, in milliseconds; the add-shelf prompt further
        // down needs at least 20,000 ms.
        long usedTime = host == null ? 0L : ((ReaderBaseActivity) host).getUsedTime();
        VivoLog.d("NOVEL_ReaderPresenter",
            "exitReader: userdTime = " + usedTime);

        AdDownloadBean adBean = null;
        // The activation dialog is considered only for shelved books and only when the exit-dialog
        // switch is on and its scene list is empty or contains type "0".
        if (isAddedToShelf) {
            //判断是否需要弹窗
            boolean isNeedShowDialog;
            if (AdSdkUtils.getAppContext() != null) {
                String type = String.valueOf(0);
                VivoLog.i("NOVEL_NovelAdActivationConfig", "isNeedShowDialog, type:" + type);
                boolean sceneMatched;
                if (!TextUtils.isEmpty(type)) {
                    com.vivo.vreader.common.sp.SpStore activationSp = ActivationSp.spStore;
                    if (activationSp.getBoolean("novel_exit_reader_dialog_show", false)) {
                        String scene = activationSp.getString("novel_exit_reader_dialog_show_scene", "");
                        VivoLog.i("NOVEL_NovelAdActivationConfig", "scene:" + scene);
                        sceneMatched = TextUtils.isEmpty(scene) || scene.contains(type.trim());
                    } else {
                        sceneMatched = false;
                    }
                } else {
                    sceneMatched = false;
                }
                if (sceneMatched) {
                    AdDownloadCache cache = AdDownloadCache.InstanceHolder.instance;
                    AdDownloadBean lastBean;
                    try {
                        // peekLast returns null on an empty list; an exception here is printed and
                        // treated as no entry.
                        lastBean = cache.pendingList.peekLast();
                    } catch (Exception e) {
                        e.printStackTrace();
                        lastBean = null;
                    }
                    PackageManager packageManager = AdSdkUtils.getAppContext().getPackageManager();
                    isNeedShowDialog = false;
                    // 找到最近一个已安装的下载应用
                    while (lastBean != null) {
                        if (lastBean.isValid()) {
                            try {
                                isNeedShowDialog = packageManager.getPackageInfo(lastBean.pkg, 0) != null;
                                if (isNeedShowDialog) {
                                    break;
                                }
                            } catch (Exception e) {
                                VivoLog.d("NovelActivationManger", e.getMessage() + " not found");
                            }
                        }
                        AdDownloadCache currentCache = AdDownloadCache.InstanceHolder.instance;
                        LinkedList<AdDownloadBean> queue = currentCache.pendingList;
                        if (queue != null) {
                            // The entry is removed even when it was valid, as long as its package
                            // is missing.
                            queue.removeLast();
                        }
                        try {
                            lastBean = currentCache.pendingList.peekLast();
                        } catch (Exception e) {
                            e.printStackTrace();
                            lastBean = null;
                        }
                    }
                } else {
                    isNeedShowDialog = false;
                }
            } else {
                isNeedShowDialog = false;
            }
            //退出弹窗
            if (isNeedShowDialog && activationDialog == null) {
                AdDownloadCache cache = AdDownloadCache.InstanceHolder.instance;
                try {
                    AdDownloadBean latestBean = cache.pendingList.pollLast();
                    NovelUtils.saveDownloadJson(cache.pendingList);
                    adBean = latestBean;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AdActivationDialog dialog = new AdActivationDialog(context, adBean, new RetryClickListener(this));
                activationDialog = dialog;
                AlertDialog alertDialog = dialog.dialog;
                // The show event is reported only when the dialog was not already showing and its
                // bean is present, with the app package as the parameter.
                if (alertDialog != null && !alertDialog.isShowing()) {
                    dialog.dialog.show();
                    if (dialog.adDownloadBean != null) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("apppkg", dialog.adDownloadBean.pkg);
                        NovelReaderUtils.reportEvent("147|065|02|216", map);
                    }
                }
                // Returning here skips every later exit dialog and closeReader, so the reader
                // stays open behind the activation dialog.
                exitHandled = true;
                saveReadHistory();
                return;
            }
        }
        // 1.金币挽留弹窗
        if (!isAddedToShelf
            && CashTaskPrefs.getUserLayer(CashTaskManager.getInstance().getOpenId()) == 1
            && ReaderSettings.getInstance().isShowGoldCoinKey()) {
            String openId = CashTaskManager.getInstance().getOpenId();
            boolean isValid;
            if (!TextUtils.isEmpty(openId)) {
                CashTaskPrefs.syncOpenId(openId);
                CashTaskGoldDialogConfig config = CashTaskUtils.getGoldDialogConfig();
                if (config != null) {
                    int timesLimit = config.getTimesLimit();
                    // A times limit of 0 disables the dialog; otherwise it may show if it has
                    // never been shown, or if shouldShowRetainDialog allows it for this limit and
                    // these intervals.
                    if (timesLimit != 0) {
                        isValid = CashTaskPrefs.getFirstRetainDialogReaderTime(CashTaskManager.getInstance().getOpenId()) == 0L
                                || CashTaskUtils2.shouldShowRetainDialog(timesLimit, config.getPopupIntervals(), false);
                    } else {
                        isValid = false;
                    }
                } else {
                    isValid = false;
                }
            } else {
                isValid = false;
            }
            if (isValid) {
                retainMessage = null;
                // Iterates over a copy of the duration tasks, so the manager's list is not read
                // while the loop runs.
                ArrayList<CashTask> durationTaskList = new ArrayList<>(
                    ReadingTimeManager.getInstance().durationTasks);
                int i = 0;
                // The loop skips tasks whose complete flag is 2 and stops at the first remaining
                // task, so only that task can produce the message.
                while (i < durationTaskList.size()) {
                    if (durationTaskList.get(i).getCompleteFlag() == 2) {
                        i++;
                        continue;
                    }
                    // Minutes still needed, computed as required minutes minus whole synced
                    // minutes. For example, 30 required and 1,500,000 ms synced (25 minutes) gives
                    // 5, which produces a message when the read interval is 5 or more.
                    int remindThreshold = durationTaskList.get(i).getRequiredDuration()
                        - (int) (ReadingTimeManager.getInstance().syncDurationRecord() / 60000L);
                    if (remindThreshold <= CashTaskUtils.getGoldDialogConfig().getReadIntervals()) {
                        retainMessage = SkinHelper.getQuantityString(
                            R.plurals.novel_gold_coin_retention_title, remindThreshold,
                            remindThreshold, durationTaskList.get(i).getGoldNum());
                    }
                    break;
                }
                // Needs a live context, at least one task and a message; if any is missing,
                // exitReader goes on to the recommendation check.
                if (GeneralUtils.isContextAlive(context) && !GeneralUtils.isListEmpty(durationTaskList)
                    && !TextUtils.isEmpty(retainMessage)) {
                    BrowserAlertDialog.BrowserAlertDialogBuilder builder = NovelReaderUtils.createDialogBuilder(context);
                    String message = retainMessage;
                    DialogParams dialogParams = builder.params;
                    dialogParams.title = message;
                    dialogParams.cancelable = true;
                    // Continue-reading and quit buttons are wired to this presenter's own
                    // listeners.
                    builder.setPositiveButton(SkinHelper.getString(
                            R.string.novel_recommend_books_continue_reading_button),
                            new NovelDialogClickListener(this));
                    builder.setNegativeButton(SkinHelper.getString(
                            R.string.novel_recommend_books_quit_reading_button),
                            new ReaderDialogConfirmListener(this));
                    ((BrowserAlertDialog) builder.create()).show();
                    String bookId = bookItem.bookId;
                    HashMap<String, String> map = new HashMap<>();
                    map.put("novel_id", bookId);
                    DataReportUtil.reportSingleDefault("444|001|02|216", map);
                    NovelReaderUtils.reportEvent("444|001|02|216", map);
                    // Passing false lets recordRetainState update the day count without requiring
                    // a recommendation click.
                    recordRetainState(false);
                    exitHandled = true;
                    saveReadHistory();
                    return;
                }
            }
        }

        // 2.弹出推荐书籍
        if (!isAddedToShelf
            && CashTaskPrefs.getUserLayer(CashTaskManager.getInstance().getOpenId()) == 2
            && CashTaskUtils2.shouldShowRecommendDialog(CashTaskManager.getInstance().getOpenId())
            && recommendBooks.size() == 3) {
            RecommendBooksDialog dialog = new RecommendBooksDialog(context,
                new RecommendDialogListenerImpl(this), bookItem.bookId);
            dialog.recommendBooks = recommendBooks;
            // The view tree is inflated and the dialog built only when the dialog object has none
            // yet; the binding below then runs on it.
            if (dialog.dialog == null) {
                dialog.rootView = LayoutInflater.from(dialog.context)
                        .inflate(R.layout.dialog_recommended_books, null);
                dialog.item1Layout = (RelativeLayout) dialog.rootView.findViewById(R.id.recommend_books_first);
                dialog.item1Cover = (ImageView) dialog.rootView.findViewById(R.id.recommend_books_first_cover);
                // Each cover gets a rounded outline using the same radius dimension.
                NovelReaderUtils.setRoundOutline(dialog.item1Cover, AdSdkUtils.getAppContext().getResources()
                        .getDimensionPixelOffset(R.dimen.dialog_recommend_books_cover_radius));
                dialog.item1Title = (TextView) dialog.rootView.findViewById(R.id.recommend_books_first_book_name);
                dialog.item1Icon = (ImageView) dialog.rootView.findViewById(R.id.recommend_books_first_tag_icon);
                dialog.item1Icon.setImageDrawable(SkinHelper.getDrawable(R.drawable.recommend_book_hot_tag));
                dialog.item1Subtitle = (TextView) dialog.rootView.findViewById(R.id.recommend_books_first_tag);
                dialog.item2Layout = (RelativeLayout) dialog.rootView.findViewById(R.id.recommend_books_second);
                dialog.item2Cover = (ImageView) dialog.rootView.findViewById(R.id.recommend_books_second_cover);
                NovelReaderUtils.setRoundOutline(dialog.item2Cover, AdSdkUtils.getAppContext().getResources()
                        .getDimensionPixelOffset(R.dimen.dialog_recommend_books_cover_radius));
                dialog.item2Title = (TextView) dialog.rootView.findViewById(R.id.recommend_books_second_book_name);
                dialog.item2Icon = (ImageView) dialog.rootView.findViewById(R.id.recommend_books_second_tag_icon);
                dialog.item2Icon.setImageDrawable(SkinHelper.getDrawable(R.drawable.recommend_book_hot_tag));
                dialog.item2Subtitle = (TextView) dialog.rootView.findViewById(R.id.recommend_books_second_tag);
                dialog.item3Layout = (RelativeLayout) dialog.rootView.findViewById(R.id.recommend_books_third);
                dialog.item3Cover = (ImageView) dialog.rootView.findViewById(R.id.recommend_books_third_cover);
                NovelReaderUtils.setRoundOutline(dialog.item3Cover, AdSdkUtils.getAppContext().getResources()
                        .getDimensionPixelOffset(R.dimen.dialog_recommend_books_cover_radius));
                dialog.item3Title = (TextView) dialog.rootView.findViewById(R.id.recommend_books_third_book_name);
                dialog.item3Icon = (ImageView) dialog.rootView.findViewById(R.id.recommend_books_third_tag_icon);
                dialog.item3Icon.setImageDrawable(SkinHelper.getDrawable(R.drawable.recommend_book_hot_tag));
                dialog.item3Subtitle = (TextView) dialog.rootView.findViewById(R.id.recommend_books_third_tag);
                BrowserAlertDialog.BrowserAlertDialogBuilder builder = NovelReaderUtils.createDialogBuilder(dialog.context);
                builder.setView(dialog.rootView);
                builder.params.cancelable = true;
                String title = SkinHelper.getString(R.string.novel_recommend_books_dialog_title);
                builder.params.title = title;
                builder.setPositiveButton(SkinHelper.getString(R.string.novel_recommend_books_continue_reading_button),
                        new ClearCacheClickListener(dialog));
                builder.setNegativeButton(SkinHelper.getString(R.string.novel_recommend_books_quit_reading_button),
                        new DialogConfirmClickListener(dialog));
                dialog.dialog = (BrowserAlertDialog) builder.create();
            }
            // Binds each slot's title, popularity tag and cover, and gives each slot its own click
            // listener.
            List<RecommendInfoBean> books = dialog.recommendBooks;
            VivoLog.d("NOVEL_RecommendedBooksDialog", "onBind");
            dialog.item1Title.setText(books.get(0).title);
            dialog.item1Subtitle.setText(String.format(SkinHelper.getString(R.string.novel_recommend_books_tag),
                    Integer.valueOf(books.get(0).popularity)));
            dialog.loadCover(books.get(0).cover, dialog.item1Cover);
            dialog.item1Layout.setOnClickListener(new FirstRecommendClickListener(dialog));
            dialog.item2Title.setText(books.get(1).title);
            dialog.item2Subtitle.setText(String.format(SkinHelper.getString(R.string.novel_recommend_books_tag),
                    Integer.valueOf(books.get(1).popularity)));
            dialog.loadCover(books.get(1).cover, dialog.item2Cover);
            dialog.item2Layout.setOnClickListener(new SecondRecommendClickListener(dialog));
            dialog.item3Title.setText(books.get(2).title);
            dialog.item3Subtitle.setText(String.format(SkinHelper.getString(R.string.novel_recommend_books_tag),
                    Integer.valueOf(books.get(2).popularity)));
            dialog.loadCover(books.get(2).cover, dialog.item3Cover);
            dialog.item3Layout.setOnClickListener(new ThirdRecommendClickListener(dialog));
            // Title and tag colours are reapplied from the current skin once the view and dialog
            // both exist.
            if (dialog.rootView != null && dialog.dialog != null) {
                dialog.item1Title.setTextColor(SkinHelper.getColor(R.color.novel_reader_recommend_book_name));
                dialog.item2Title.setTextColor(SkinHelper.getColor(R.color.novel_reader_recommend_book_name));
                dialog.item3Title.setTextColor(SkinHelper.getColor(R.color.novel_reader_recommend_book_name));
                dialog.item1Subtitle.setTextColor(SkinHelper.getColor(R.color.novel_reader_recommend_book_tag));
                dialog.item2Subtitle.setTextColor(SkinHelper.getColor(R.color.novel_reader_recommend_book_tag));
                dialog.item3Subtitle.setTextColor(SkinHelper.getColor(R.color.novel_reader_recommend_book_tag));
            }
            dialog.dialog.show();
            String bookId = bookItem.bookId;
            HashMap<String, String> map = new HashMap<>();
            map.put("novel_id", bookId);
            DataReportUtil.reportSingleDefault("443|001|02|216", map);
            NovelReaderUtils.reportEvent("443|001|02|216", map);
            // Passing true means the day count only advances after the recommendation dialog has
            // been clicked.
            recordRetainState(true);
            exitHandled = true;
        } else if (!isAddedToShelf && contentPresenter.hasContent() && usedTime >= 20000L) {
            // 3.返回提示是否加入书架
            showAddShelfDialog();
            exitHandled = true;
        } else if (contentPresenter.hasContent() && !exitHandled && exitAdManager != null) {
            ReaderPageView presenter = this.contentPresenter;
            boolean hasAd = false;
            if (presenter != null) {
                // A visible announcement page is already an ad, so no exit ad is added on top of
                // it and the reader closes.
                for (TextPage page : ((ReaderEventHub) presenter).getVisiblePages()) {
                    PageType pageType = page.pageType;
                    if (pageType != null && pageType == PageType.PAGE_ANNOUNCEMENT) {
                        hasAd = true;
                        break;
                    }
                }
            }
            if (!hasAd) {
                ExitAdManager manager = exitAdManager;
                VivoLog.d("NOVEL_ExitAdManager", "checkShowExitAdDialog");
                AlertDialog exitDialog = manager.dialog;
                boolean canShow;
                // A dialog that is already showing counts as showable, and the branch below does
                // not build another one.
                if (exitDialog != null && exitDialog.isShowing()) {
                    VivoLog.d("NOVEL_ExitAdManager", "dialog is showing");
                    canShow = true;
                } else {
                    ExitReaderAdConfig config = manager.config;
                    // Needs a positive show limit, a position list, a manager that is not closed,
                    // ads enabled, more than the configured interval in minutes since the last
                    // exit ad, and today's count below the limit. A last exit ad on an earlier day
                    // counts as 0. For example, an interval of 5 requires more than 300,000 ms.
                    if (config != null && config.showLimit > 0 && !CollectionUtils.isEmpty(config.positionIds) && !manager.closed
                            && ReaderAdUtils.adEnabled && Math.abs(System.currentTimeMillis()
                            - ExitAdManager.getExitAdTime()) > manager.config.interval * 60000L
                            && (CashTaskUtils.daysBetween(System.currentTimeMillis(),
                            ExitAdManager.getExitAdTime()) == 0 ? ExitAdManager.getExitAdCount() : 0)
                            < manager.config.showLimit) {
                        canShow = true;
                    } else {
                        VivoLog.d("NOVEL_ExitAdManager", "checkShowExitAdDialog canNotShowExitAd");
                        canShow = false;
                    }
                }
                if (canShow) {
                    VivoLog.d("NOVEL_ReaderPresenter", "ShowExitAdDialog");
                    //退出弹广告
                    ExitAdManager adManager = exitAdManager;
                    ExitAdDialogShower shower = new ExitAdDialogShower(this);
                    ExitAdManager.ExitAdCallback exitCallback = shower;
                    VivoLog.d("NOVEL_ExitAdManager", "checkPreRequestAd");
                    // While a request is in flight nothing else happens: the reader is not closed
                    // and no dialog is shown.
                    if (adManager.adRequesting) {
                        VivoLog.d("NOVEL_ExitAdManager", "requestAd mIsRequesting true");
                    } else {
                        List<AdObject> cachedAds = ExitAdManager.adCache;
                        // A cached ad is taken off the front of the cache and shown at once.
                        if (cachedAds.size() >= 1) {
                            shower.showExitAd(cachedAds.remove(0));
                        } else {
                            VivoLog.d("NOVEL_ExitAdManager", "request ad");
                            // Both flags are set before the request so a second exit does not fire
                            // another; 500 ms later the manager is asked for a cached ad for the
                            // same callback.
                            adManager.adRequesting = true;
                            adManager.adPending = true;
                            NovelReaderUtils.requestPositionAds(adManager.config.positionIds, "10", 1, false,
                                    new ExitAdLoadListener(adManager, shower));
                            ThreadManager threadManager = ThreadManager.getInstance();
                            Runnable runnable = () -> adManager.fetchCachedAd(exitCallback);
                            Message message = Message.obtain(threadManager.mainHandler, runnable);
                            // The message carries the tag string as its obj, so it can be
                            // identified on the main handler.
                            message.obj = "NOVEL_ExitAdManager";
                            threadManager.mainHandler.sendMessageDelayed(message, 500L);
                        }
                    }
                } else {
                    closeReader();
                }
            } else {
                closeReader();
            }
        } else {
            closeReader();
        }

        //保存阅读历史
        saveReadHistory();
    }

    @Override
    public void onReadModelChanged(ReaderBookItem readerBookItem) {
        // The new model must be a ChapterBookItem, because the cast throws otherwise; the book
        // info is then loaded again for it.
        bookItem = (ChapterBookItem) readerBookItem;
        loadBookInfo();
    }

    /**
     * Makes sure only the first setScreenOn call sends the charge report.
     */
    public boolean chargeReported;

    @Override
    public void setScreenOn(boolean screenOn) {
        super.setScreenOn(screenOn);
        // Only the first layer shown is reported (ReaderViewImpl.updateLayerState): true when the
        // content layer opened. Reported like the half reader's content show (charge type 2).
        if (chargeReported) {
            return;
        }
        chargeReported = true;
        // Sends the book id, charge type 2 and whether the content layer opened, along with the
        // algorithm source, request id and where the opening came from.
        NovelReaderUtils
            .reportNovelChargeResult(bookItem.bookId,
                2,
                screenOn,
                bookItem.arithmeticSrc,
                bookItem.requestId,
                bookItem.fromPositionTopicName,
                bookItem.fromPosition,
                bookItem.fromPage);
    }

    @Override
    public List<TextChapter> convertDirItems(List<NovelStoreDirItem> chapters) {
        ShelfBook shelfBook = bookItem.book;
        ArrayList<TextChapter> items = new ArrayList<>();
        for (int i = 0; i < chapters.size(); i++) {
            NovelStoreDirItem dirItem = chapters.get(i);
            TextChapter textChapter = new TextChapter();
            textChapter.index = 0;
            textChapter.bookId = bookItem.bookId;
            textChapter.title = dirItem.getTitle();
            textChapter.order = dirItem.getOrder();
            textChapter.chapterId = dirItem.getChapterId();
            if (shelfBook != null) {
                textChapter.bookName = shelfBook.title;
                textChapter.latestChapterName = shelfBook.latestChapterName;
            }
            items.add(textChapter);
        }
        return items;
    }

    @Override
    public String getNovelId() {
        // Returns null until a book item is bound.
        return bookItem != null ? bookItem.bookId : null;
    }

    @Override
    public String getListenSource() {
        return String.valueOf(bookItem.channel);
    }

    @Override
    public void dismissDialog() {
        // The content's own dialog is the incentive download dialog.
        if (contentPresenter instanceof ReaderEventHub) {
            IncentiveDownloadDialog incentiveDialog = ((ReaderEventHub) contentPresenter).incentiveDialog;
            if (incentiveDialog != null && incentiveDialog.dialog != null && incentiveDialog.dialog.isShowing()) {
                incentiveDialog.dialog.dismiss();
            }
        }
    }

    @Override
    public DirectoryPresenter createDirPresenter() {
        return new StoreDirectoryPresenter(context, (ViewGroup) findView(R.id.directory_container),
            new DirectoryItemListener() {
                @Override
                public void onItemSelected(String bookId, int chapterIndex) {
                    // Choosing a directory entry passes the chapter index and the source
                    // "directory_inside" to the content presenter.
                    contentPresenter.setChapterName(chapterIndex, "directory_inside");
                }
            }, dirCallback, true, this, null);
    }

    @Override
    public List<Integer> getMenuItemIds() {
        // Item 2 is always first and 5 always last; 4 sits between them only when the comment
        // switch was on when the list was first built.
        if (menuItemIds == null) {
            (menuItemIds = new ArrayList<>()).add(Integer.valueOf(2));
            if (BookshelfSp.SP.getBoolean("key_comment_switch", false)) {
                menuItemIds.add(Integer.valueOf(4));
            }
            menuItemIds.add(Integer.valueOf(5));
        }
        return menuItemIds;
    }

    @Override
    public ReaderPageView createContentPresenter(View rootView,
                                              ReaderControlPresenter controller,
                                              PageLayer backgroundProvider) {
        // The content presenter renders into the reader_view child of the root and shares this
        // presenter's page builder and switch config.
        return new ReaderPagePresenter(rootView.findViewById(R.id.reader_view), readerView, pageBuilder, switchConfig, this);
    }

    @Override
    public ReaderBookItem getBookItem() {
        return bookItem;
    }

    @Override
    public void showWriteComment(String pageName) {
        if (bookItem != null && bookItem.book != null) {
            // The edit screen opens only after the account check calls onSelect; the book id and
            // name it receives are not used.
            CashTaskUtils.checkAccountInfo(context, new AccountCheckCallback() {
                @Override
                public void onSelect(String bookId, String bookName) {
                    BookCommentEditActivity.startWithTicket(context, pageName,
                        getNovelId(), getBookName(), bookItem.book.commentCount, false);
                }
            });
        }
    }

    @Override
    public void showMyComment(String pageName) {
        // Opens the book's comment list with the author, cover and comment count taken from the
        // current book.
        if (bookItem != null && bookItem.book != null) {
            Context context = this.context;
            String novelId = getNovelId();
            String bookName = getBookName();
            ShelfBook shelfBook = bookItem.book;
            BookCommentsActivity.startActivity(context, pageName, novelId, bookName,
                shelfBook.author, shelfBook.cover, shelfBook.commentCount);
        }
    }

    @Override
    public void loadVoteCount(boolean firstLoad) {
        int voteHeight = BookVoteModel.VOTE_HEIGHT;
        BookVoteModel voteModel = BookVoteModel.InstanceHolder.INSTANCE;
        Activity activity = (Activity) context;
        String novelId = getNovelId();
        // On success, the voting number is posted on EventBus with 1, then a dialog task carrying
        // firstLoad is posted to the main thread.
        BaseNetResult voteResult = new BaseNetResult<BookVoteDataBean>() {
            @Override
            public void onSuccess(BookVoteDataBean result) {
                BookVoteDataBean bookVoteDataBean = result;
                EventBus.getDefault()
                        .post(new IntPair(bookVoteDataBean.data.votingNum, 1));
                ThreadManager.getInstance().postToMainThread(new BookVoteDialogTask(new VoteCallback(NovelReaderPresenter.this, firstLoad), bookVoteDataBean));
            }
        };
        CommentRequestUtil.ResultCallback commentCallback = new CommentRequestUtil.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // Whether the user has a current comment on this book is applied only to a vote
                // dialog that already exists; failures are ignored.
                BaseBean bean = (QueryMyBookCommentsBean) result;
                BookVoteDialog dialog = voteDialog;
                if (dialog != null) {
                    dialog.setHasComment(((QueryMyBookCommentsBean.Data) bean.data).current != null);
                }
            }

            @Override
            public void onFailure(BaseBean bean) {}
        };
        // The account check is started while holding the vote model's lock;
        // BookCommentVoteCallback runs the comment and vote requests with the two callbacks above.
        synchronized (voteModel) {
            CashTaskUtils.checkAccountInfo(activity, new BookCommentVoteCallback(voteModel, novelId, commentCallback, voteResult));
        }
    }

    @Override
    public void closeReader() {
        // Readers opened from the information detail page post an event so that page knows the
        // reader went back to it.
        if ("open_from_information_novel_detail".equals(bookItem.openFrom)) {
            EventBus.getDefault().post(
                new NovelJsInterface.ReaderBackDetailEvent());
        }
        // Unregisters before the parent's closeReader, matching the registration made in the
        // constructor.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.closeReader();
    }

    @Override
    public void openNovelCover() {
        ((ReaderEventHub) contentPresenter).tryStopVideo();
        String bookId = bookItem.bookId;
        Bundle bundle = com.android.tools.r8.a_2.q("is_finish_activity", true);
        NovelOpenParams params = new NovelOpenParams();
        params.novelJumpPage = "7";
        params.shelfBook = new ShelfBook(0, bookId, null, 0L);
        params.extras = bundle;
        params.h5Param = com.android.tools.r8.a_2.newStringBuilder("requestId=").append(bookItem.requestId).toString();
        Intent intent = NovelCoverActivity.createIntent(context, params);
        AdSdkUtils.startActivitySafely(context, intent);
    }

    @Override
    public void initView(View frame) {
        super.initView(frame);
    }

    @Override
    public Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    public void onDestroy() {
        // The parent's cleanup runs first, then the vote dialog is unregistered if one was
        // created.
        super.onDestroy();
        if (voteDialog != null) {
            voteDialog.unregister();
        }
        //清除开屏广告回调
        AdCallbacks callbacks = announceAdCallback;
        if (callbacks != null) {
            AnnounceAdModel announceAdModel = AnnounceAdModel.InstanceHolder.INSTANCE;
            // The pending request is cleared only if it is still this presenter's callback, so a
            // later reader's pending announcement ad is left alone.
            if (announceAdModel.pendingRequest == callbacks) {
                announceAdModel.pendingRequest = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only while recommendPending is set and the same conditions as exitReader's
        // recommendation dialog hold, so the three books are ready before the user exits.
        if (recommendPending && !isAddedToShelf
            && CashTaskPrefs.getUserLayer(CashTaskManager.getInstance().getOpenId()) == 2
            && CashTaskUtils2.shouldShowRecommendDialog(CashTaskManager.getInstance().getOpenId())) {
            String bookId = bookItem.bookId;
            RecommendInfoCallback callback = new RecommendInfoCallback(this);
            VivoLog.i("NOVEL_CashTaskRequestUtils", "requestRecommendBooks");
            JSONObject params = com.vivo.vreader.novel.utils.NovelUtils.buildBaseJson();
            try {
                params.put("bookId", bookId);
                // The body carries the book id and the user's gender preference as the channel; a
                // failure building it is logged and the request is still sent.
                params.put("channel", NovelBookshelfPrefs.getGenderPreference());
            } catch (Exception e) {
                VivoLog.e("NOVEL_CashTaskRequestUtils", "append param error");
            }
            NetRequester.NetRequest builder = NetRequester.newRequest();
            String body = params.toString();
            builder.requestType = 200;
            builder.url = "https://reader.example/book/recommend/popup.do";
            builder.body = body;
            builder.callback.callback = callback;
            builder.execute();
            // Cleared right after the request is started, so a failed request is not retried on a
            // later resume.
            recommendPending = false;
        }
    }

    @Override
    public void addToShelf(ShelfBook shelfBook, boolean isShowToast, boolean isFavorite,
                           ReaderPresenter.ShelfAddCallback addCallback) {
        // A book that already has a latest chapter name and a positive update time is added with
        // update state 0.
        if (!TextUtils.isEmpty(shelfBook.latestChapterName) && shelfBook.updateTime > 0L) {
            shelfBook.updateState = 0;
        }
        Runnable addTask = new Runnable() {
            @Override
            public void run() {
                BookshelfModel model = BookshelfModel.getInstance();
                model.addBookInternal(shelfBook, false, isShowToast, isFavorite, new ShelfCountCallback(addCallback));
            }
        };
        // The shelf insert runs on the worker thread, and the result reaches the caller's callback
        // through ShelfCountCallback.
        VWorkThreadManager.runAsync("WorkerThread", addTask);
    }

    @Override
    public void onExitReader() {
        // History is saved and video stopped before leaving, then the bookshelf opens with no
        // book, chapter order -1, jump page "1" and the tab the reader was opened with.
        saveReadHistory();
        ((ReaderEventHub) contentPresenter).tryStopVideo();
        Context context = this.context;
        String targetTab = bookItem.targetTab;
        int launchMode = NovelBookshelfActivity.DEFAULT_FLAG2;
        Intent intent = new Intent(context, NovelBookshelfActivity.class);
        NovelOpenParams params = new NovelOpenParams();
        params.bookShelfOpenFrom = "2";
        params.shelfBook = null;
        params.chapterOrder = -1;
        params.novelJumpPage = "1";
        params.h5Param = null;
        params.targetTab = targetTab;
        intent.putExtra("bookshelf_extra", params);
        this.context.startActivity(intent);
    }

    @Override
    public void onRetryLoad() {
        // A retry is reported only for a bound book with an id; fail_type is "1" when a network is
        // available and "2" when not.
        if (bookItem != null && !TextUtils.isEmpty(bookItem.bookId)) {
            HashMap map = com.android.tools.r8.a_2.m0("novel_id", bookItem.bookId, "src", "3");
            map.put("fail_type", NetworkUtilities.isNetworkAvailable(AdSdkUtils.getAppContext()) ? "1" : "2");
            DataReportUtil.reportTraceDelayed("149|001|02|216", 1, map);
            NovelReaderUtils.reportEvent("149|001|02|216", map);
        }
    }
}
