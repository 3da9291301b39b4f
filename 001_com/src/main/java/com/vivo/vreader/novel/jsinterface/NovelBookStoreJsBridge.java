/*
 * Exposes a WebView JavaScript interface through which the book store H5 pages read and change the
 * local bookshelf, reading history, listening state and stored preferences, and ask the app to
 * open native pages and dialogs. Most methods that open pages or dialogs wrap their work in a
 * Runnable handed to ThreadManager.postWithToken with the shared lock object as token, while
 * preference, bookshelf and history reads run directly on the calling thread and return their
 * answer to the page. Page events are forwarded to storeCallBack, which may be null, so almost
 * every forward checks it first. State kept across calls includes isSpecialPageType (written by
 * syncInfo, read by openNovelDirectory and openReader), the registered back-press callback names,
 * lazily created dialogs, and webView, through which evaluateJsString and callJsFunction call back
 * into the page.
 */
package com.vivo.vreader.novel.jsinterface;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.android.base.sharedpreference.SpImpl;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.ui.widget.VTitleLayout;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.CollectionUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.utils.VWorkThreadManager;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogStyle;
import com.vivo.vreader.novel.NovelCoverActivity;
import com.vivo.vreader.novel.basewebview.NovelBaseWebViewController;
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity;
import com.vivo.vreader.novel.bookshelf.activity.NovelJumpUtils;
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams;
import com.vivo.vreader.novel.bookshelf.activity.presenter.BookshelfTabPresenter;
import com.vivo.vreader.novel.bookshelf.activity.presenter.PresenterCallback;
import com.vivo.vreader.novel.bookshelf.dialog.FeedbackDialog;
import com.vivo.vreader.novel.bookshelf.dialog.GenderPreferenceDialog;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment;
import com.vivo.vreader.novel.bookshelf.fragment.NoOpBookshelfCallback;
import com.vivo.vreader.novel.bookshelf.fragment.utils.JumpNovelFragmentHelper;
import com.vivo.vreader.novel.bookshelf.fragment.utils.NovelJumpHelperKt;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.bookshelf.sp.BookStoreTabRecorder;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.model.bean.BookComment;
import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.QueryMyBookCommentsBean;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;
import com.vivo.vreader.novel.comment.view.activity.BookCommentDetailActivity;
import com.vivo.vreader.novel.comment.view.activity.BookCommentEditActivity;
import com.vivo.vreader.novel.comment.view.activity.BookCommentsActivity;
import com.vivo.vreader.novel.download.activity.NovelDownloadMangerActivity;
import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;
import com.vivo.vreader.novel.jsinterface.data.OpenH5PageParams;
import com.vivo.vreader.novel.jsinterface.data.PageInfo;
import com.vivo.vreader.novel.jsinterface.sp.H5LocalStorageSp;
import com.vivo.vreader.novel.jsinterface.sp.H5StoreSp;
import com.vivo.vreader.novel.listen.data.ListenBookInfo;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.listen.data.ListenPlayConfig;
import com.vivo.vreader.novel.listen.manager.ListenManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.activity.ReaderActivity;
import com.vivo.vreader.novel.reader.model.ChapterInfo;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;
import com.vivo.vreader.novel.setting.SettingActivity;
import com.vivo.vreader.novel.ui.module.history.bean.BookHistoryItem;
import com.vivo.vreader.novel.ui.module.history.model.NovelHistoryModel;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.utils.StatusBarHelper;
import com.vivo.vreader.novel.vote.BookVoteDialog;
import com.vivo.vreader.novel.vote.BookVoteModel;
import com.vivo.vreader.skit.huoshan.HuoshanSkitActivity;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.data.SkitPlaybackData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NovelBookStoreJsBridge extends NovelBaseJsInterface {

    /**
     * Host-side receiver of page events such as load start, title change, edit start and end; may
     * be null, in which case the forwarding methods log or do nothing instead of failing.
     */
    public NoOpBookshelfCallback storeCallBack;
    /**
     * Page that evaluateJsString and callJsFunction run script in; while it is null both helpers
     * do nothing.
     */
    public WebView webView;
    public Context context;
    /**
     * Passed with context to every JumpNovelFragmentHelper and NovelJumpHelperKt call that opens
     * an H5, list, detail or welfare page.
     */
    public ViewGroup container;
    /**
     * Created on the first showUserGenderPreferenceDialog call and reused afterwards, so its
     * gender listener is bound to this bridge once.
     */
    public GenderPreferenceDialog userGenderDialog;
    /**
     * Read by the comment-query callback in showVoteDialog; when it is null the comment result is
     * dropped.
     */
    public BookVoteDialog voteDialog;
    public boolean isSpecialPageType;
    /**
     * Returned unchanged by isFromReader; nothing in this class writes it.
     */
    public boolean fromReader;
    /**
     * Must actually be a NovelBaseWebViewController.LoadTimingCallback, because
     * loadResourcesComplete and loadPageComplete cast it to that type before use.
     */
    public LoadTimingListener loadTimingListener;
    /**
     * Copied into SkitPlaybackData.retryCount by openSkit.
     */
    public int skitSource;
    /**
     * Lazily created by showSearchResultFeedbackDialog and reused for later searches.
     */
    public FeedbackDialog searchFeedbackDialog;
    /**
     * Token object shared by almost every postWithToken call here, so all posted bridge work is
     * grouped under one token; showCommonDialog is the exception and uses a string tag instead.
     */
    public Object lock;
    /**
     * Returned as is by getBookStoreExposureSource and inverted by getMyExposureSource.
     */
    public String exposureSource = "2";
    /**
     * Sent as user_preference_gender in every openH5pageNew bundle and returned by
     * getPreferenceGender; starts as an empty string.
     */
    public String preferenceGender = "";

    /**
     * Script callback names registered by the page for back presses, kept in registration order
     * and without duplicates by registerBack.
     */
    public final ArrayList<String> backPressCallbacks = new ArrayList<>();

    /**
     * Creates a fresh lock per bridge, so posted work from two bridges never shares a token.
     */
    public NovelBookStoreJsBridge(Context context, ViewGroup container) {
        this.lock = new Object();
        this.context = context;
        this.container = container;
    }

    /**
     * Always answers true to the page; the method takes no input and reads no state.
     */
    @JavascriptInterface
    public boolean isSupportXima() {
        return true;
    }

    /**
     * Hands the page's book id to the callback; ignored when no callback is attached.
     */
    @JavascriptInterface
    public void addNovelListener(String bookId) {
        if (this.storeCallBack != null) {
            this.storeCallBack.setBookId(bookId);
        }
    }

    /**
     * Returns true when the book is already on the shelf or the insert yields a positive value,
     * false on empty arguments, malformed JSON or a failed insert.
     */
    @JavascriptInterface
    public boolean addToBookShelf(String bookId, String bookInfoJson) {
        VivoLog.debug("NOVEL_BookStoreJs", "addToBookShelf : bookId = " + bookId + ", bookInfo = "
                + bookInfoJson);
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(bookInfoJson)) {
            VivoLog.debug("NOVEL_BookStoreJs", "addToBookShelf failed, bookId = " + bookId + ", "
                    + "bookInfo = " + bookInfoJson);
            return false;
        }

        try {
            JSONObject bookInfo = new JSONObject(bookInfoJson);
            // A missing bookType counts as 0, and the duplicate check uses that same type, so the
            // same id with a different type is treated as a different book.
            int bookType = JsonUtils.getIntOrDefault("bookType", bookInfo, 0);

            // Already-shelved books only get the success toast and report true; no second row is
            // written.
            if (BookshelfModel.getInstance().findBookByIdAndType(bookId, bookType) != null) {
                ToastUtils.showToastResId(R.string.successfully_added_bookshelf_new_toast);
                return true;
            }

            // The callback is notified before the new row is built and inserted, not after the
            // insert finishes.
            if (this.storeCallBack != null) this.storeCallBack.onRefreshComplete();

            ShelfBook shelfBook = new ShelfBook();
            shelfBook.bookId = bookId;
            shelfBook.bookType = bookType;
            shelfBook.title = JsonUtils.getString("title", bookInfo);
            shelfBook.author = JsonUtils.getString("author", bookInfo);
            shelfBook.cover = JsonUtils.getString("cover", bookInfo);
            // An empty source keeps whatever default fromSource a new ShelfBook has.
            String fromSource = JsonUtils.getString("source", bookInfo);
            if (!TextUtils.isEmpty(fromSource)) {
                shelfBook.fromSource = fromSource;
            }

            String latestChapter = JsonUtils.getString("latestChapter", bookInfo);
            long bookUpdateTime = JsonUtils.getLong("bookUpdateTime", bookInfo);
            // Latest-chapter data is copied only as a pair: a chapter name with an update time of
            // 0 or less leaves name, time, state and order unset.
            if (!TextUtils.isEmpty(latestChapter) && bookUpdateTime > 0) {
                shelfBook.latestChapterName = latestChapter;
                shelfBook.updateTime = bookUpdateTime;
                shelfBook.updateState = 0;
                shelfBook.latestChapterOrder = JsonUtils.getIntOrZero(
                        "latestChapterOrder", bookInfo);
            }

            // The insert's return value, presumably a row id, is turned into a boolean by the > 0
            // test; the listener only runs on success.
            return BookshelfModel.getInstance().addBookWithOptions(shelfBook, true, true,
                    new BookshelfModel.AddBookCallback() {
                        @Override
                        public void onSuccess(long rowId) {
                            // Announces the shelf change over the default EventBus so shelf views
                            // can reload.
                            EventBus.getDefault().post(new BookshelfFragment.BookshelfChangedEvent());
                        }
                    }) > 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException from building the JSON object.
        return false;
    }

    @JavascriptInterface
    public String getBookStoreExposureSource() {
        // Defaults to "2" unless the exposureSource field has been changed.
        return this.exposureSource;
    }

    /**
     * Example: exposureSource "1" returns "2"; "2", an empty string or any other value returns
     * "1".
     */
    @JavascriptInterface
    public String getMyExposureSource() {
        if ("1".equals(this.exposureSource)) {
            return "2";
        }
        return "1";
    }

    /**
     * The page index is stored as its decimal string, e.g. 3 becomes "3".
     */
    @JavascriptInterface
    public void changeClassifyTabPageSp(int page) {
        VivoLog.debug("NOVEL_BookStoreJs", "setClassifyTabPageSp, value = " + page);
        BookStoreTabRecorder.getInstance().setLastBookStoreTabPage(String.valueOf(page));
    }

    /**
     * Posted so the callback runs as a ThreadManager task under the lock token; the page is
     * answered at once and the callback's onEditStart runs later.
     */
    @JavascriptInterface
    public void notifyLoadComplete() {
        VivoLog.debug("NOVEL_BookStoreJs", "notifyLoadComplete");
        ThreadManager.getInstance().postWithToken(new Runnable() {
            @Override
            public void run() {
                if (storeCallBack == null) {
                    VivoLog.debug("NOVEL_BookStoreJs", "notifyLoadComplete failed, "
                            + "mBookStoreJsCallBack = null");
                } else {
                    storeCallBack.onEditStart();
                }
            }
        }, lock);
    }

    /**
     * Same pattern as notifyLoadComplete but forwards to onLoadMore.
     */
    @JavascriptInterface
    public void notifyPullDownLoadComplete() {
        VivoLog.debug("NOVEL_BookStoreJs", "notifyPullDownLoadComplete");
        ThreadManager.getInstance().postWithToken(new Runnable() {
            @Override
            public void run() {
                if (storeCallBack == null) {
                    VivoLog.debug("NOVEL_BookStoreJs", "notifyLoadComplete failed, "
                            + "mBookStoreJsCallBack = null");
                } else {
                    storeCallBack.onLoadMore();
                }
            }
        }, lock);
    }

    /**
     * One-argument form for pages that send no type; it checks bookType 0.
     */
    @JavascriptInterface
    public boolean isBookInBookShelf(String bookId) {
        VivoLog.debug("NOVEL_BookStoreJs", "isBookInBookShelf : bookId = " + bookId);
        return isBookInBookShelf(bookId, 0);
    }

    /**
     * Returns false for an empty id without querying the model; otherwise true exactly when
     * findBookByIdAndType finds a row.
     */
    @JavascriptInterface
    public boolean isBookInBookShelf(String bookId, int bookType) {
        VivoLog.debug("NOVEL_BookStoreJs", "isBookInBookShelf : bookId = " + bookId
                + ", bookType:" + bookType);
        if (TextUtils.isEmpty(bookId)) {
            VivoLog.debug("NOVEL_BookStoreJs", "check isBookInBookShelf failed, bookId = "
                    + bookId);
            return false;
        }
        ShelfBook shelfBook = BookshelfModel.getInstance().findBookByIdAndType(bookId, bookType);
        return shelfBook != null;
    }

    /**
     * Builds a JSON array of other local books read recently, excluding the book described by
     * data, its title-and-author copies, books already read to their latest chapter and repeated
     * title-and-author entries; returns "" for empty input and "[]" when nothing remains.
     */
    @JavascriptInterface
    public String hasOtherBookInBookShelf(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        String title = "";
        String author = "";
        String id = "";
        // Parsing stops at the first missing key, so fields read before it keep their values and
        // the rest stay empty; with an empty title or id the exclusion step further down is
        // skipped.
        try {
            JSONObject dataJson = new JSONObject(data);
            title = dataJson.getString("title");
            author = dataJson.getString("author");
            id = dataJson.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VivoLog.debug("NOVEL_BookStoreJs", "hasOtherBookInBookShelf : title = " + title
                + " author = " + author + "  id = " + id);

        BookshelfModel model = BookshelfModel.getInstance();
        List<ShelfBook> books = new ArrayList<>();
        // local books read within the last seven days
        long startTime = TimeSource.INSTANCE.now() - 604800000L;
        Cursor cursor = null;
        try {
            // Only book_type 0 rows are queried, newest read first; that order decides which copy
            // survives the duplicate pass below.
            cursor = model.dbHelper.getReadableDatabase()
                    .query("books", null, "last_read_time>? AND book_type =?",
                            new String[]{String.valueOf(startTime), String.valueOf(0)}, null, null,
                            "last_read_time DESC");
            // moveToFirst is needed before the do-while because the loop reads the current row
            // before advancing; a count of 0 skips the loop.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    books.add(model.cursorToBook(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Query failures are logged and leave books holding whatever rows were read before the
            // failure.
            VivoLog.info("NOVEL_BookshelfModel", "getBooksByReaderTimeGap" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // drop the current book, its copies and books already read up to the latest chapter
        if (!CollectionUtils.isEmpty(books) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(id)) {
            // The page's id is compared against the local rowId, not against bookId.
            long currentId = Long.parseLong(id);
            List<ShelfBook> removed = new ArrayList<>();
            for (ShelfBook book : books) {
                // A book is kept for the finished-reading check only if it is not the current row
                // and differs from the current book in title or author; anything else falls
                // through to removal below.
                if (book.rowId != currentId
                        && (!TextUtils.equals(book.title, title) || !TextUtils.equals(book.author, author))) {
                    String readRecord = book.pageOffset;
                    BookRecord record = !TextUtils.isEmpty(readRecord) ? BookRecord.parseJson(readRecord) : null;
                    // A book counts as finished when its saved record's chapter title equals the
                    // latest chapter name and, for type 0, the chapter orders also match; an empty
                    // or unparsable record keeps the book.
                    if (record != null && !TextUtils.isEmpty(record.chapterTitle)
                            && record.chapterTitle.equals(book.latestChapterName)
                            && (book.bookType != 0 || record.chapterOrder == book.latestChapterOrder)) {
                        removed.add(book);
                    }
                    continue;
                }
                // Reached for the current row and for any book with the same title and author as
                // the current one.
                removed.add(book);
            }
            if (!CollectionUtils.isEmpty(removed)) {
                books.removeAll(removed);
            }
        }

        // Keeps the first of each title-and-author group. Example with rows A, B, C of one title
        // and author in that order: visiting A adds B and C to duplicates, and B and C are then
        // skipped as the outer book, so only A is returned.
        if (!CollectionUtils.isEmpty(books)) {
            List<ShelfBook> duplicates = new ArrayList<>();
            for (ShelfBook book : books) {
                for (ShelfBook other : books) {
                    if (!duplicates.contains(book) && book.rowId != other.rowId
                            && other.title.equals(book.title)
                            && other.author.equals(book.author)) {
                        duplicates.add(other);
                    }
                }
            }
            if (!CollectionUtils.isEmpty(duplicates)) {
                books.removeAll(duplicates);
            }
        }

        // Each remaining book becomes one object; a JSONException while filling it still puts the
        // partly filled object into the array.
        JSONArray array = new JSONArray();
        for (ShelfBook book : books) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("bookId", book.bookId);
                // A user-set customTitle replaces the stored title in the output.
                if (TextUtils.isEmpty(book.customTitle)) {
                    obj.put("title", book.title);
                } else {
                    obj.put("title", book.customTitle);
                }
                obj.put("author", book.author);
                obj.put("bookType", book.bookType);
                obj.put("cover", book.cover);
                obj.put("url", book.url);
                obj.put("webNovelCoverType", book.webNovelCoverType);
                obj.put("updateState", book.updateState);
                obj.put("host", book.host);
                obj.put("latestChapter", book.latestChapterName);
                // currentChapter is null and chapterOrder -1 when the record cannot be parsed.
                BookRecord readRecord = BookRecord.parseJson(book.pageOffset);
                obj.put("currentChapter", readRecord != null ? readRecord.chapterTitle : null);
                obj.put("chapterOrder", readRecord != null ? readRecord.chapterOrder : -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(obj);
        }
        return array.toString();
    }

    /**
     * Despite the name, this only forwards onRefresh to the callback, using postToMainThread
     * without the lock token.
     */
    @JavascriptInterface
    public void exitPage() {
        VivoLog.debug("NOVEL_BookStoreJs", "exitPage");
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (storeCallBack != null) {
                    storeCallBack.onRefresh();
                }
            }
        });
    }

    /**
     * Older entry point: pageUrl arrives without a scheme and is opened with a null bundle.
     */
    @JavascriptInterface
    @Deprecated
    public void openH5page(String pageUrl, final int type) {
        VivoLog.debug("NOVEL_BookStoreJs", "openH5page : pageUrl = " + pageUrl + ", type = "
                + type);
        if (TextUtils.isEmpty(pageUrl)) {
            VivoLog.debug("NOVEL_BookStoreJs", "openH5page failed, pageUrl = " + pageUrl
                    + ", type = " + type);
            return;
        }
        final String url = "https://" + pageUrl;
        ThreadManager.getInstance().postWithToken(new Runnable() {
            @Override
            public void run() {
                // Types 1 to 5 pick the helper; any other type opens nothing.
                switch (type) {
                    case 1:
                        JumpNovelFragmentHelper.openH5Page(context,
                                container, url, 1, null);
                        break;
                    case 2:
                        JumpNovelFragmentHelper.openWebPage(context,
                                container, url, 1, null);
                        break;
                    case 3:
                        JumpNovelFragmentHelper.openBookDetailPage(context,
                                container, url, 1, null);
                        break;
                    case 4:
                        JumpNovelFragmentHelper.openH5PageWithTitle(context,
                                container, url, 1, null, false);
                        break;
                    case 5:
                        JumpNovelFragmentHelper.openWelfarePage(context, container, url,
                                1, null);
                        break;
                    default:
                        break;
                }
            }
        }, lock);
    }

    /**
     * Parses the page's JSON into OpenH5PageParams and opens the page on a posted task; null
     * params or an empty path stop before anything is posted or reported.
     */
    @JavascriptInterface
    public void openH5pageNew(String dataJson) {
        VivoLog.debug("NOVEL_BookStoreJs", "openH5page : dataJson = " + dataJson);
        final OpenH5PageParams params = OpenH5PageParams.fromJson(dataJson);
        if (params == null) {
            VivoLog.debug("NOVEL_BookStoreJs", "openH5page failed, params is null");
            return;
        }

        if (TextUtils.isEmpty(params.getPath())) {
            VivoLog.debug("NOVEL_BookStoreJs", "openH5page failed, pageUrl is empty");
            return;
        }
        // When isNotAddScheme is set the path is used exactly as sent, so it must already hold its
        // scheme.
        final String url = params.isNotAddScheme() ? params.getPath() :
                "https://" + params.getPath();
        ThreadManager.getInstance().postWithToken(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                // The launch source is the callback's title when there is one, else "1".
                bundle.putString("string_launch_src", (storeCallBack != null
                        && !TextUtils.isEmpty(storeCallBack.getTitle())) ?
                        storeCallBack.getTitle() : "1");
                bundle.putString("string_detail_enter_from",
                        params.getEnterFrom());
                bundle.putString("string_rec_type", params.getRecType());
                bundle.putString("user_preference_gender", preferenceGender);
                bundle.putBoolean("not_need_night", params.isNotNeedNight());
                bundle.putBoolean("not_need_no_pic", params.isNotNeedNoPic());
                // is_can_go_reader is only added when the page does not demand the detail page;
                // otherwise the key is absent from the bundle.
                if (!params.isMustGoDetailPage()) {
                    bundle.putBoolean("is_can_go_reader", true);
                }
                switch (params.getType()) {
                    case 1:
                        // Inside NovelCoverActivity each type uses the NovelJumpHelperKt variant;
                        // in other contexts the JumpNovelFragmentHelper one.
                        if (context instanceof NovelCoverActivity) {
                            NovelJumpHelperKt.openH5Page(context,
                                    container, url, 1, bundle);
                        } else {
                            JumpNovelFragmentHelper.openH5Page(context,
                                    container, url, 1, bundle);
                        }

                        break;
                    case 2:
                        if (context instanceof NovelCoverActivity) {
                            NovelJumpHelperKt.openNovelListPage(context,
                                    container, url, 1, bundle);
                        } else {
                            JumpNovelFragmentHelper.openWebPage(context,
                                    container, url, 1, bundle);
                        }
                        break;
                    case 3:
                        if (context instanceof NovelCoverActivity) {
                            NovelJumpHelperKt.openNovelDetailPage(context,
                                    container, url, 1, bundle);
                        } else {
                            JumpNovelFragmentHelper.openBookDetailPage(context,
                                    container, url, 1, bundle);
                        }

                        break;
                    case 4:
                        if (context instanceof NovelCoverActivity) {
                            NovelJumpHelperKt.openH5PageWithTitleFlag(context,
                                    container, url, 1, bundle, false);
                        } else {
                            JumpNovelFragmentHelper.openH5PageWithTitle(context,
                                    container, url, 1, bundle, false);
                        }

                        break;
                    case 5:
                        if (context instanceof NovelCoverActivity) {
                            NovelJumpHelperKt.openCashTaskPage(context,
                                    container, url, 1, bundle);
                        } else {
                            JumpNovelFragmentHelper.openWelfarePage(context,
                                    container, url, 1, bundle);
                        }
                        break;
                    default:
                        break;
                }
            }
        }, lock);
        // Runs on the calling thread right after posting, not inside the posted task, and also for
        // a type that matches no case and opens nothing.
        if (storeCallBack != null) {
            storeCallBack.onLoadStart();
        }
    }

    /**
     * Reports a book click or a book show to the callback for a store book; the bookId and
     * callback checks happen inside the posted task, so they see the callback as it is when the
     * task runs.
     */
    @JavascriptInterface
    public void openNovelDirectory(final String bookId, final String extra) {
        VivoLog.debug("NOVEL_BookStoreJs", "openNovelDirectory : bookId = " + bookId);
        ThreadManager.getInstance().postWithToken(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(bookId) || storeCallBack == null) {
                    VivoLog.debug("NOVEL_BookStoreJs", "openNovelDirectory failed, bookId = "
                            + bookId + ", mBookStoreJsCallBack = " + storeCallBack);
                    return;
                }

                ShelfBook shelfBook = new ShelfBook();
                shelfBook.bookType = 0;
                shelfBook.bookId = bookId;
                String arithmeticSrc = null;
                String requestId = null;
                String fromTopic = null;
                int fromPosition = 0;
                int fromPage = 0;
                // All extra fields are optional; on a JSONException the fields read before the
                // failure stay set and the report still goes out.
                if (!TextUtils.isEmpty(extra)) {
                    try {
                        JSONObject dataObj = new JSONObject(extra);
                        arithmeticSrc = JsonUtils.getString("arithmeticSrc", dataObj);
                        requestId = JsonUtils.getString("requestId", dataObj);
                        fromTopic = JsonUtils.getString("fromTopic", dataObj);
                        fromPosition = JsonUtils.getIntOrDefault("fromPosition", dataObj, 0);
                        fromPage = JsonUtils.getIntOrDefault("fromPage", dataObj, 0);
                        shelfBook.cover = JsonUtils.getString("cover", dataObj);
                        shelfBook.title = JsonUtils.getString("title", dataObj);
                        shelfBook.author = JsonUtils.getString("author", dataObj);
                        shelfBook.stateCode = JsonUtils.getIntOrZero("state", dataObj);
                        shelfBook.latestChapterName = JsonUtils.getString(
                                "latestChapter", dataObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The show report is used only on a special page whose callback has book source
                // "2" and a non-empty title and book id; every other case sends a click report.
                if (isSpecialPageType && "2".equals(storeCallBack.getBookSource())
                        && !TextUtils.isEmpty(storeCallBack.getTitle())
                        && !TextUtils.isEmpty(storeCallBack.getBookId())) {
                    storeCallBack.reportBookShow(shelfBook, isSpecialPageType,
                            storeCallBack.getTitle(),
                            storeCallBack.getBookSource(), storeCallBack.getBookId(),
                            arithmeticSrc, requestId, fromTopic, fromPosition,
                            fromPage);
                } else {
                    storeCallBack.reportBookClick(shelfBook, arithmeticSrc, requestId, fromTopic,
                            fromPosition, fromPage);
                }
            }
        }, lock);
    }

    /**
     * Opens the reader at the given chapter order; only an empty bookId is rejected before
     * posting.
     */
    @JavascriptInterface
    public void openReader(final String bookId, final int order, final String extra) {
        VivoLog.debug("NOVEL_BookStoreJs", "openReader : chapterOrder = " + order + ", bookInfo = "
                + extra);
        if (TextUtils.isEmpty(bookId)) {
            VivoLog.debug("NOVEL_BookStoreJs", "openReader failed, because bookId = " + bookId);
            return;
        }
        ThreadManager.getInstance().postWithToken(new Runnable() {
            @Override
            public void run() {
                String arithmeticSrc = null;
                String requestId = null;
                String fromTopic = null;
                int fromPosition = 0;
                int fromPage = 0;
                if (!TextUtils.isEmpty(extra)) {
                    try {
                        JSONObject dataObj = new JSONObject(extra);
                        arithmeticSrc = JsonUtils.getString("arithmeticSrc", dataObj);
                        requestId = JsonUtils.getString("requestId", dataObj);
                        fromTopic = JsonUtils.getString("fromTopic", dataObj);
                        fromPosition = JsonUtils.getIntOrDefault("fromPosition", dataObj, 0);
                        fromPage = JsonUtils.getIntOrDefault("fromPage", dataObj, 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Same special-page test as in openNovelDirectory, with an added null check so a
                // missing callback takes the plain branch.
                if (isSpecialPageType && storeCallBack != null
                        && "2".equals(storeCallBack.getBookSource())
                        && !TextUtils.isEmpty(storeCallBack.getTitle())
                        && !TextUtils.isEmpty(storeCallBack.getBookId())) {
                    // Extra fields go into ChapterInfo as given: requestId into prevChapterId,
                    // fromTopic into nextChapterId, fromPosition into wordCount and fromPage into
                    // pageCount; openFrom 1 and the callback's title, book source and book id are
                    // added only in this branch.
                    ChapterInfo.ChapterInfoBuilder builder = new ChapterInfo.ChapterInfoBuilder();
                    builder.bookId = bookId;
                    builder.chapterOrder = order;
                    builder.openFrom = 1;
                    builder.launchSrc = storeCallBack.getTitle();
                    builder.bookSource = storeCallBack.getBookSource();
                    builder.sourceBookId = storeCallBack.getBookId();
                    builder.arithmeticSrc = arithmeticSrc;
                    builder.prevChapterId = requestId;
                    builder.nextChapterId = fromTopic;
                    builder.wordCount = fromPosition;
                    builder.pageCount = fromPage;
                    ChapterInfo chapterInfo = builder.build();
                    ReaderActivity.startReader(context, chapterInfo);
                    // Only the special-page branch tells the callback that a load started.
                    storeCallBack.onLoadStart();
                } else {
                    // The plain branch leaves openFrom, launchSrc, bookSource and sourceBookId at
                    // the builder's defaults.
                    ChapterInfo.ChapterInfoBuilder builder = new ChapterInfo.ChapterInfoBuilder();
                    builder.bookId = bookId;
                    builder.chapterOrder = order;
                    builder.arithmeticSrc = arithmeticSrc;
                    builder.prevChapterId = requestId;
                    builder.nextChapterId = fromTopic;
                    builder.wordCount = fromPosition;
                    builder.pageCount = fromPage;
                    ChapterInfo chapterInfo = builder.build();
                    ReaderActivity.startReader(context, chapterInfo);
                }
            }
        }, lock);
    }

    /**
     * Deprecated form without data: both buttons use listeners that receive no page data, and only
     * the report button gets the shared result flag.
     */
    @JavascriptInterface
    @Deprecated
    public boolean transferConfirmReportBadDialog() {
        // The flag is created per call and passed to the report button's listener.
        final AtomicBoolean result = new AtomicBoolean(false);
        VivoLog.debug("NOVEL_BookStoreJs", "jumpAllBookCommentPage：");
        ThreadManager.getInstance().postWithToken(new Runnable() {
            @Override
            public void run() {
                BrowserAlertDialog.BrowserAlertDialogBuilder builder =
                        new BrowserAlertDialog.BrowserAlertDialogBuilder(context);
                builder.setTitle(context.getString(R.string.complain_comment_title));
                builder.setMessage(context.getString(R.string.complain_comment_desc));

                // Cancel uses the shared SharedDismissListener instance, which holds no per-call
                // state.
                builder.negativeButtonRes(R.string.cancel, SharedDismissListener.INSTANCE);
                builder.positiveButtonRes(R.string.novel_book_comment_menu_report,
                        new SetFlagListener(result));
                builder.params.positiveStyle = DialogStyle.BtnStyle.WHITE_TXT_RED_BG;

                BrowserAlertDialog dialog = (BrowserAlertDialog)builder.create();
                dialog.show();
            }
        }, lock);
        return result.get();
    }

    /**
     * Data form of the report confirmation: both button listeners receive this bridge and the
     * page's data, and the report button also gets the per-call flag.
     */
    @JavascriptInterface
    public boolean transferConfirmReportBadDialog(final String data) {
        final AtomicBoolean result = new AtomicBoolean(false);
        VivoLog.debug("NOVEL_BookStoreJs", "jumpAllBookCommentPage：");
        ThreadManager.getInstance().postWithToken(new Runnable() {
            @Override
            public void run() {
                BrowserAlertDialog.BrowserAlertDialogBuilder builder =
                        new BrowserAlertDialog.BrowserAlertDialogBuilder(context);
                builder.setTitle(context.getString(R.string.complain_comment_title));
                builder.setMessage(context.getString(R.string.complain_comment_desc));

                // Cancel also receives the flag, unlike the deprecated form.
                builder.negativeButtonRes(R.string.cancel,
                        new DismissAndNotifyListener(NovelBookStoreJsBridge.this, data, result));
                builder.positiveButtonRes(R.string.novel_book_comment_menu_report,
                        new ConfirmFlagListener(NovelBookStoreJsBridge.this, result, data));
                builder.params.positiveStyle = DialogStyle.BtnStyle.WHITE_TXT_RED_BG;

                BrowserAlertDialog dialog = (BrowserAlertDialog)builder.create();
                dialog.show();
            }
        }, lock);
        return result.get();
    }

    /**
     * Deprecated delete confirmation: unlike the other three dialogs it uses
     * NovelReaderUtils.createDialogBuilder and keeps the default positive button style.
     */
    @JavascriptInterface
    @Deprecated
    public boolean transferDeleteDialog() {
        final AtomicBoolean result = new AtomicBoolean(false);
        VivoLog.debug("NOVEL_BookStoreJs", "jumpAllBookCommentPage：");
        ThreadManager.getInstance().postWithToken(new Runnable() {
            @Override
            public void run() {
                // Built inside the posted task, so context must still be usable for dialogs when
                // the task runs.
                BrowserAlertDialog.BrowserAlertDialogBuilder builder =
                        NovelReaderUtils.createDialogBuilder(context);
                builder.setTitle(context.getString(R.string.delete_comment_title));
                builder.setMessage(context.getString(R.string.delete_comment_desc));

                builder.negativeButtonRes(R.string.cancel, DismissOnClickListener.INSTANCE);
                builder.positiveButtonRes(R.string.delete, new SetFlagOnClickListener(result));

                BrowserAlertDialog dialog = (BrowserAlertDialog)builder.create();
                dialog.show();
            }
        }, lock);
        return result.get();
    }

    /**
     * Data form of the delete confirmation: both listeners receive this bridge, the page's data
     * and the per-call flag, and the delete button gets the red-background style.
     */
    @JavascriptInterface
    public boolean transferDeleteDialog(final String data) {
        final AtomicBoolean result = new AtomicBoolean(false);
        VivoLog.debug("NOVEL_BookStoreJs", "jumpAllBookCommentPage：");
        ThreadManager.getInstance().postWithToken(new Runnable() {
            @Override
            public void run() {
                BrowserAlertDialog.BrowserAlertDialogBuilder builder =
                        new BrowserAlertDialog.BrowserAlertDialogBuilder(context);
                builder.setTitle(context.getString(R.string.delete_comment_title));
                builder.setMessage(context.getString(R.string.delete_comment_desc));
                builder.negativeButtonRes(R.string.cancel,
                        new DismissAndNotifyOtherListener(NovelBookStoreJsBridge.this, data, result));
                builder.positiveButtonRes(R.string.delete,
                        new FlagAndNotifyListener(NovelBookStoreJsBridge.this, result, data));
                builder.params.positiveStyle = DialogStyle.BtnStyle.WHITE_TXT_RED_BG;

                BrowserAlertDialog dialog = (BrowserAlertDialog)builder.create();
                dialog.show();
            }
        }, lock);
        return result.get();
    }

    /**
     * Adds the backPressCallback name from the JSON to backPressCallbacks; empty input, unparsable
     * JSON, an empty name and a name already present are ignored.
     */
    @JavascriptInterface
    public void registerBack(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        JSONObject dataJson = JsonUtils.parseJSONObject(data);
        if (dataJson == null) {
            return;
        }

        String callback = JsonUtils.getString("backPressCallback", dataJson);
        // The contains check keeps one entry per name, so one unregisterBack call is enough to
        // remove it.
        if (!TextUtils.isEmpty(callback) && !backPressCallbacks.contains(callback)) {
            backPressCallbacks.add(callback);
        }
    }

    /**
     * Removes the named callback; a name that was never registered leaves the list unchanged.
     */
    @JavascriptInterface
    public void unregisterBack(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        JSONObject dataJson = JsonUtils.parseJSONObject(data);
        if (dataJson == null) {
            return;
        }

        String callback = JsonUtils.getString("backPressCallback", dataJson);
        if (!TextUtils.isEmpty(callback)) {
            backPressCallbacks.remove(callback);
        }
    }

    /**
     * Runs the callback string as script with no result listener. Example: "app.onBack()" is
     * evaluated as "javascript:app.onBack()". Does nothing without a webView or with an empty
     * string.
     */
    public final void evaluateJsString(String callback) {
        if (this.webView != null && !TextUtils.isEmpty(callback)) {
            this.webView.evaluateJavascript("javascript:" + callback, null);
        }
    }

    /**
     * Calls a page function by name with one boolean argument through loadUrl. Example: callback
     * "onResult" and success false load "javascript:onResult(false)". The callback is inserted
     * verbatim, so it must be a bare function expression.
     */
    public static void callJsFunction(NovelBookStoreJsBridge bridge, String callback,
                                      boolean success) {
        if (bridge.webView != null && !TextUtils.isEmpty(callback)) {
            String jsCode = "javascript:" + callback + "(" + success + ")";
            bridge.webView.loadUrl(jsCode);
        }
    }

    /**
     * Shows the bookshelf tab, either inside the current NovelBookshelfActivity through its
     * presenter or by starting that activity with the same params.
     */
    @JavascriptInterface
    public void openBookShelf() {
        VivoLog.debug("NOVEL_BookStoreJs", "openBookShelf");
        ThreadManager.getInstance().postWithToken(new Runnable() {
            @Override
            public void run() {
                // Non-tab fragments are cleared everywhere except in NovelCoverActivity.
                if (!(context instanceof NovelCoverActivity)) {
                    com.vivo.vreader.common.utils.NovelUtils.removeNonTabFragments(context);
                }
                if (com.vivo.vreader.common.utils.NovelUtils.isContextActive(context)) {
                    NovelOpenParams params = new NovelOpenParams();
                    params.bookShelfOpenFrom = "8";
                    params.novelJumpPage = "1";
                    // Inside the shelf activity the presenter must be a BookshelfTabPresenter,
                    // since it is cast without a check; a null presenter means nothing opens.
                    if (context instanceof NovelBookshelfActivity) {
                        PresenterCallback presenterCallback =
                                ((NovelBookshelfActivity) context).presenter;
                        if (presenterCallback != null) {
                            ((BookshelfTabPresenter) presenterCallback).jumpToPage(params
                            , null);
                        }
                    } else {
                        AdSdkUtils.startActivitySafely(context,
                                NovelBookshelfActivity.createIntent(context, params));
                    }
                }
            }
        }, lock);
        // Called on the calling thread right after posting, even if the posted task later finds
        // the context inactive.
        if (storeCallBack != null) {
            storeCallBack.onLoadStart();
        }
    }

    /**
     * Runs directly on the calling thread rather than through ThreadManager; a null context skips
     * the launch.
     */
    @JavascriptInterface
    public void jumpNovelDownloadActivity() {
        Context context = this.context;
        // 开启缓存管理页
        if (context != null) {
            Intent intent = new Intent(context, NovelDownloadMangerActivity.class);
            intent.putExtra("src", "3");
            AdSdkUtils.startActivitySafely(context, intent);
        }
    }

    /**
     * Forwards the page's title alpha to the callback after clamping it into 0 to 1.
     */
    @JavascriptInterface
    public void setMultiTypeTitleAlpha(final float alpha) {
        VivoLog.debug("NOVEL_BookStoreJs", "setMultiTypeTitleAlpha : alpha = " + alpha);
        ThreadManager.getInstance().postWithToken(new Runnable() {
            @Override
            public void run() {
                if (storeCallBack == null) {
                    VivoLog.debug("NOVEL_BookStoreJs", "setMultiTypeTitleAlpha "
                            + "failed mBookStoreJsCallBack = null");
                    return;
                }
                // Examples: 1.4 becomes 1, -0.2 becomes 0, 0.5 stays 0.5. NaN is not clamped,
                // since Math.max and Math.min both return NaN for it.
                float temp = Math.max(0f, alpha);
                temp = Math.min(1f, temp);
                storeCallBack.onOffsetChanged(temp);
            }
        }, lock);
    }

    /**
     * An empty title is not forwarded, so it cannot clear the current title.
     */
    @JavascriptInterface
    public void setTitleContent(final String titleContent) {
        VivoLog.debug("NOVEL_BookStoreJs", "setTitleContent : titleContent = " + titleContent);
        ThreadManager.getInstance().postWithToken(new Runnable() {
            @Override
            public void run() {
                if (storeCallBack != null && !TextUtils.isEmpty(titleContent)) {
                    storeCallBack.onTitleChanged(titleContent);
                }else {
                    VivoLog.debug("NOVEL_BookStoreJs", "setTitleContent failed, mBookStoreJsCallBack = "
                            + storeCallBack + "titleContent = " + titleContent);
                }
            }
        }, lock);
    }

    /**
     * Forwarded directly on the calling thread, unlike the posted title and alpha updates.
     */
    @JavascriptInterface
    public void setBackAndStatusBarColor(boolean backColor, boolean
            statusBarColor) {
        if (storeCallBack != null) {
            storeCallBack.onStateChanged(backColor, statusBarColor);
        }
    }

    /**
     * The tab type is handed unchanged to OpenBookshelfTabTask, which is posted under the lock
     * token.
     */
    @JavascriptInterface
    public void openBookShelfTab(int tabType) {
        VivoLog.debug("NOVEL_BookStoreJs", "openBookShelfTab:" + tabType);
        ThreadManager.getInstance().postWithToken(new OpenBookshelfTabTask(this,
                tabType), lock);
    }

    /**
     * Posted, so the FAQ page opens from a ThreadManager task rather than from the calling thread.
     */
    @JavascriptInterface
    public void openFAQ() {
        VivoLog.debug("NOVEL_BookStoreJs", "openFAQ");
        ThreadManager.getInstance().postWithToken(new Runnable() {
            @Override
            public void run() {
                NovelUtils.jumpToFaq(context);
            }
        }, lock);
    }

    /**
     * Reads from the SharedPreferences behind H5StoreSp; the cast requires H5StoreSp.SP to be an
     * SpImpl.
     */
    @JavascriptInterface
    public boolean getBooleanSp(String key, boolean defaultBoolean) {
        VivoLog.debug("NOVEL_BookStoreJs", "getBooleanSp, key = " + key + ", defValue = "
                + defaultBoolean);
        return ((SpImpl) H5StoreSp.SP).preferences.getBoolean(key, defaultBoolean);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * getBooleanSp right after sees the new value.
     */
    @JavascriptInterface
    public void setBooleanSp(String key, boolean value) {
        VivoLog.debug("NOVEL_BookStoreJs", "setBooleanSp, key = " + key + ", value = "
                + value);
        ((SpImpl) H5StoreSp.SP).preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Hands OpenBookshelfTask a true flag, the value the second log line prints.
     */
    @JavascriptInterface
    public void openBookStore() {
        VivoLog.debug("NOVEL_BookStoreJs", "openBookStore");
        VivoLog.debug("NOVEL_BookStoreJs", "onOpenBookStore isFinishActivity= " + true);
        ThreadManager.getInstance().postWithToken(new OpenBookshelfTask(this, true),
                lock);
    }

    /**
     * Removes non-tab fragments in any context, then switches tabs only inside a
     * NovelBookshelfActivity that has a presenter; elsewhere nothing opens after the fragments are
     * removed.
     */
    @JavascriptInterface
    public void openBookStoreNew() {
        VivoLog.debug("NOVEL_BookStoreJs", "openBookStoreNew");
        ThreadManager.getInstance().postWithToken(new Runnable() {
            @Override
            public void run() {
                com.vivo.vreader.common.utils.NovelUtils.removeNonTabFragments(context);
                if (com.vivo.vreader.common.utils.NovelUtils.isContextActive(context)) {
                    NovelOpenParams params = new NovelOpenParams();
                    params.bookShelfOpenFrom = "0";
                    params.novelJumpPage = "2";
                    PresenterCallback callback = context instanceof NovelBookshelfActivity
                            ? ((NovelBookshelfActivity) context).presenter : null;
                    if (callback != null) {
                        ((BookshelfTabPresenter) callback).jumpToPage(params, null);
                    }
                }
            }
        }, lock);
    }

    /**
     * Calls canEdit for its effect on the callback and discards the returned value.
     */
    @JavascriptInterface
    public void onBackFromNovelMultiTypeFragment() {
        ThreadManager.getInstance().postWithToken(new Runnable() {
            @Override
            public void run() {
                if (storeCallBack != null) {
                    storeCallBack.canEdit();
                }
            }
        }, lock);
    }

    /**
     * Finishes the hosting activity only when a callback exists and canEdit returns false; with no
     * callback, or a context that is not an Activity, nothing happens.
     */
    @JavascriptInterface
    public void onBackPress() {
        ThreadManager.getInstance().postWithToken(new Runnable() {
            @Override
            public void run() {
                if (storeCallBack != null && !storeCallBack.canEdit()) {
                    if (context instanceof Activity) {
                        ((Activity)context).finish();
                    }
                }
            }
        }, lock);
    }

    /**
     * Always answers isNewUser false together with the bridge version, e.g.
     * {"nAppVersion":8,"isNewUser":false}.
     */
    @JavascriptInterface
    public String getNewUserFlag() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nAppVersion", getJsVersion());
            jsonObject.put("isNewUser", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Returns null, not an empty string, when no callback is attached; otherwise the callback's
     * getBookName value.
     */
    @JavascriptInterface
    public String getRecBookIdList() {
        VivoLog.debug("NOVEL_BookStoreJs", "getRecBookIdList");
        if (storeCallBack == null)
            return null;
        String recBookIdList = storeCallBack.getBookName();
        VivoLog.debug("NOVEL_BookStoreJs", "getRecBookIdList: " + recBookIdList);
        return recBookIdList;
    }

    /**
     * Passes through ListenDataManager.getBookstoreCardList unchanged.
     */
    @JavascriptInterface
    public String getCardList() {
        VivoLog.debug("NOVEL_BookStoreJs", "getCardList");
        return ListenDataManager.getBookstoreCardList();
    }

    /**
     * In multi-window mode only a toast is shown and nothing is posted; the check runs on the
     * calling thread.
     */
    @JavascriptInterface
    public void showUserGenderPreferenceDialog() {
        if (NetworkUtilities.isInMultiWindowMode(context)) {
            ToastUtils.showToastResId(R.string.recommend_out_MultiWindowMode);
            return;
        }
        VivoLog.debug("NOVEL_BookStoreJs", "showUserGenderPreferenceDialog is show");
        ThreadManager.getInstance().postWithToken(new Runnable() {
            @Override
            public void run() {
                // The "3" argument is fixed at creation; since the dialog is reused, later calls
                // cannot change it.
                if (userGenderDialog == null) {
                    userGenderDialog = new GenderPreferenceDialog(context,
                            new GenderPreferenceDialog.GenderChangeListener() {
                                @Override
                                public void onGenderChanged(String gender) {
                                    if (storeCallBack != null) {
                                        storeCallBack.onSearch(gender);
                                    }
                                }
                            }, "3");

                }
                // Each gender choice is forwarded to the callback's onSearch as it is when the
                // choice is made.
                userGenderDialog.showDialog(true);// 显示性别选择框
            }
        }, lock);
    }

    /**
     * Returns "2" until the user has chosen a gender locally, then the stored preference.
     */
    @JavascriptInterface
    public String getUserGenderPreference() {
        String genderSp = "2";
        if (NovelBookshelfPrefs.isGenderPreferenceLocalChosen()) {
            genderSp = NovelBookshelfPrefs.getGenderPreference();
        }
        VivoLog.debug("NOVEL_BookStoreJs", "User gender preference is ：" + genderSp);
        return genderSp;
    }

    /**
     * Returns the bridge's own value, which can differ from getUserGenderPreference because
     * nothing here copies the stored preference into it.
     */
    @JavascriptInterface
    public String getPreferenceGender() {
        VivoLog.debug("NOVEL_BookStoreJs", "Current webView GenderPreference is ："
                + preferenceGender);
        return preferenceGender;
    }

    /**
     * Passes the click type straight to the callback's onTabChanged on the calling thread.
     */
    @JavascriptInterface
    public void dealDetentionDialog(int clickType) {
        if (storeCallBack != null) {
            storeCallBack.onTabChanged(clickType);
        }
    }

    /**
     * Returns a one-key object, e.g. {"nightMode":true}.
     */
    @JavascriptInterface
    public String getConfig() {
        VivoLog.debug("NOVEL_BookStoreJs", "getConfig");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nightMode", SkinState.isNightMode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * For a logged-in user this requests the vote data and the user's own comment for bookId;
     * otherwise it starts the login flow with this activity.
     */
    @JavascriptInterface
    public void showVoteDialog(final String bookId, final String from) {
        BookVoteModel voteModel = BookVoteModel.InstanceHolder.INSTANCE;
        // The cast runs before the login check, so context must be an Activity even for logged-in
        // users.
        Activity activity = (Activity) this.context;
        VoteDataCallback voteDataCallback = new VoteDataCallback(this, bookId, from);
        // A non-null current comment in the response marks the open vote dialog as already
        // commented; failures are ignored and leave the flag as it was.
        final CommentRequestUtil.ResultCallback<QueryMyBookCommentsBean> commentCallback = new CommentRequestUtil.ResultCallback<QueryMyBookCommentsBean>() {
            @Override
            public void onSuccess(QueryMyBookCommentsBean bean) {
                BookVoteDialog dialog = voteDialog;
                if (dialog != null) {
                    dialog.setHasComment(bean.data.current != null);
                }
            }

            @Override
            public void onFailure(BaseBean bean) {
            }
        };
        // Synchronizing on the shared BookVoteModel instance makes the login check and the two
        // requests one step against other code locking the same object.
        synchronized (voteModel) {
            // Logged in: load the vote data (the callback shows the dialog) and the user's comment;
            // else start the login.
            if (AccountManager.getInstance().isLogin()) {
                BookVoteModel.requestVoteData(bookId, voteDataCallback);
                CommentRequestUtil.queryMyBookComments(bookId, commentCallback);
            } else {
                AccountManager.getInstance().login(activity);
            }
        }
    }

    /**
     * Passes the page's JSON string unchanged to the shared vote model.
     */
    @JavascriptInterface
    public void updateVoteConfig(final String jsonData) {
        BookVoteModel.InstanceHolder.INSTANCE.updateVoteConfig(jsonData);
    }

    /**
     * Stores the page's ticket count in the shared vote model.
     */
    @JavascriptInterface
    public void updateVoteUserTicketsNum(int ticket) {
        BookVoteModel.InstanceHolder.INSTANCE.updateCurrentNum(ticket);
    }

    /**
     * Finishes the hosting activity first, then dismisses the first open dialog containing the
     * vote layout.
     */
    @JavascriptInterface
    public void finishAndCloseVoteDialog() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        // Iterates a copy of the open-dialog keys, so the loop is unaffected if dismissing changes
        // openDialogs.
        ArrayList<BrowserAlertDialog> dialogs = new ArrayList<>(BrowserAlertDialog
                .openDialogs.keySet());
        if (!AppConfig.isEmpty(dialogs)) {
            for (BrowserAlertDialog dialog : dialogs) {
                View layout = dialog.findViewById(R.id.vote_dialog_layout);
                // Stops after the first match, so at most one vote dialog is dismissed per call.
                if (layout != null) {
                    dialog.dismiss();
                    break;
                }
            }
        }
    }

    /**
     * Always 8; getNewUserFlag reports the same number as nAppVersion.
     */
    @JavascriptInterface
    public int getJsVersion() {
        return 8;
    }

    /**
     * Describes the callback's current book as JSON, or returns "" when there is no callback or no
     * book.
     */
    @JavascriptInterface
    public String getCurrentReadBook() {
        VivoLog.debug("NOVEL_BookStoreJs", "getCurrentReadBook");
        if (storeCallBack == null) {
            return "";
        }
        ShelfBook curBook = storeCallBack.getBook();
        if (curBook == null) {
            return "";
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("bookId", curBook.bookId);
            obj.put("author", curBook.author);
            obj.put("bookType", curBook.bookType);
            if (TextUtils.isEmpty(curBook.customTitle)) {
                obj.put("title", curBook.title);
            } else {
                obj.put("title", curBook.customTitle);
            }
            // id carries the local rowId and webBookId the matching network book id, next to the
            // plain bookId.
            obj.put("id", curBook.rowId);
            obj.put("webBookId", curBook.theSameNetBookId);
            obj.put("cover", curBook.cover);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Wraps every entry from queryHistory(true) as {"dataList":[...]} with no size limit.
     */
    @JavascriptInterface
    public String getAllNovelBrowserHistory() {
        VivoLog.debug("NOVEL_BookStoreJs", "getAllNovelBrowserHistory");
        List<BookHistoryItem> list =
                NovelHistoryModel.getInstance().queryHistory(true);
        JSONObject obj = new JSONObject();
        JSONArray dataList = new JSONArray();

        try {

            // A JSONException from any entry leaves dataList unattached, so the result is then
            // "{}".
            for (int i = 0; i < list.size(); ++i) {
                BookHistoryItem item = list.get(i);
                JSONObject tmpObj = item.toJson();
                dataList.put(tmpObj);
            }
            obj.put("dataList", dataList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Returns at most the first 10 entries of getAllHistory plus a flag telling the page there are
     * more.
     */
    @JavascriptInterface
    public String requestNovelBrowserHistory() {
        VivoLog.debug("NOVEL_BookStoreJs", "requestNovelBrowserHistory");
        List<BookHistoryItem> list = NovelHistoryModel.getInstance().getAllHistory();
        JSONObject obj = new JSONObject();
        JSONArray dataList = new JSONArray();

        try {
            // Examples: 12 entries give 10 items and isGreaterThan true; exactly 10 give 10 items
            // and false.
            int len = Math.min(list.size(), 10);
            for (int i = 0; i < len; ++i) {
                BookHistoryItem item = list.get(i);
                JSONObject tmpObj = item.toJson();
                dataList.put(tmpObj);
            }
            obj.put("isGreaterThan", list.size() > 10);
            obj.put("dataList", dataList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Posts OpenMyCommentsTask under the lock token.
     */
    @JavascriptInterface
    public void openNovelMyComment() {
        ThreadManager.getInstance().postWithToken(new OpenMyCommentsTask(this), lock);
    }

    /**
     * Posts OpenMyLikesTask under the lock token.
     */
    @JavascriptInterface
    public void openNovelMyMessage() {
        ThreadManager.getInstance().postWithToken(new OpenMyLikesTask(this), lock);
    }

    /**
     * Posts OpenMessagesTask under the lock token.
     */
    @JavascriptInterface
    public void openNovelMyApproval() {
        ThreadManager.getInstance().postWithToken(new OpenMessagesTask(this), lock);
    }

    /**
     * Reports the click event and then starts SettingActivity without its enter animation; the
     * event is sent even if the start fails.
     */
    @JavascriptInterface
    public void openSetting() {
        ThreadManager.getInstance().postWithToken(new Runnable() {
            @Override
            public void run() {
                NovelReaderUtils.reportSimpleEvent("005|001|01|216");
                Context context = NovelBookStoreJsBridge.this.context;
                // An ActivityNotFoundException is only printed, so the page gets no sign that the
                // settings page did not open.
                try {
                    Intent intent = new Intent(context, SettingActivity.class);
                    intent.putExtra("acttivity_anim", false);
                    intent.putExtra("jumpFromSrc", 1);
                    AdSdkUtils.startActivityWithAnim(context, intent,false);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }, lock);
    }

    /**
     * Sends an implicit VIEW intent in the NOVEL category; which activity receives it is left to
     * the system's intent resolution.
     */
    @JavascriptInterface
    public void jumpToNovelChannel() {
        ThreadManager.getInstance().postWithToken(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addCategory("android.intent.category.NOVEL");
                intent.putExtra("extra_novel_channel_jump", true);
                intent.putExtra("EXTRA_NOVEL_CHANNEL_ACTION", 9);
                AdSdkUtils.startActivitySafely(context, intent);
            }
        }, lock);
    }

    /**
     * Opens the novel cover with null params.
     */
    @JavascriptInterface
    public void jumpToNovelFragment() {
        ThreadManager.getInstance().postWithToken(new Runnable() {
            @Override
            public void run() {
                NovelJumpUtils.openNovelCover(context, null);
            }
        }, lock);
    }

    /**
     * Reads through ListenDataManager; the log line's defValue is always empty because no default
     * is passed.
     */
    @JavascriptInterface
    public String getStringSp(String key) {
        VivoLog.debug("NOVEL_BookStoreJs", "getStringSp, key = " + key + ", defValue = ");
        return ListenDataManager.getSpString(key);
    }

    /**
     * Stores through ListenDataManager, the same helper getStringSp reads from.
     */
    @JavascriptInterface
    public void setStringSp(String key, String value) {
        VivoLog.debug("NOVEL_BookStoreJs", "setStringSp, key = " + key + ", value = " + value);
        ListenDataManager.putSpString(key, value);
    }

    /**
     * Removes the key directly from the SharedPreferences behind H5LocalStorageSp, which must be
     * an SpImpl for the cast.
     */
    @JavascriptInterface
    public void clearStringSp(String key) {
        VivoLog.debug("NOVEL_BookStoreJs", "clearStringSp,key = " + key);
        ((SpImpl) H5LocalStorageSp.LOCAL_STORAGE_SP).preferences.edit().remove(key).apply();
    }

    /**
     * Clears every key in the H5LocalStorageSp preferences, not only keys written by this page.
     */
    @JavascriptInterface
    public void clearAllLocalStorageSp() {
        VivoLog.debug("NOVEL_BookStoreJs", "clearAllLocalStorageSp");
        ((SpImpl) H5LocalStorageSp.LOCAL_STORAGE_SP).preferences.edit().clear().apply();
    }

    /**
     * Forwards the personal-recommendation switch from NovelUtils.
     */
    @JavascriptInterface
    public boolean isPersonalized() {
        return NovelUtils.isPersonalRecommendOpen();
    }

    /**
     * Returns NovelUtils.checkFuntouchOs unchanged.
     */
    @JavascriptInterface
    public boolean isOsEleven() {
        return com.vivo.vreader.common.utils.NovelUtils.checkFuntouchOs();
    }

    /**
     * The height depends on whether the window reaches the screen edge in the current status bar
     * mode; context is cast to Activity without a check.
     */
    @JavascriptInterface
    public int getStatusBarHeight() {
        VivoLog.debug("NOVEL_BookStoreJs", "getStatusBarHeight()");
        int topHeight = StatusBarHelper.getStatusBarHeightChecked(context,
                NetworkUtilities.isWindowAtEdge((Activity) context,
                        AppConfig.getStatusBarMode(context)));
        VivoLog.debug("NOVEL_BookStoreJs", "getStatusBarHeight(), topHeight = " + topHeight);
        return topHeight;
    }


    /**
     * Empty or null text is dropped without a toast.
     */
    @JavascriptInterface
    public void showToast(String text) {
        VivoLog.debug("NOVEL_BookStoreJs", "showToast");
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ToastUtils.showToast(text);
    }

    /**
     * Contexts that are not an Activity are ignored; otherwise ShowAdDialogTask runs through
     * postToMainThread, without the lock token.
     */
    @JavascriptInterface
    public void showAdElementDialog(final String url) {
        VivoLog.debug("NOVEL_BookStoreJs", "showElementDialog: " + url);
        if (!(context instanceof Activity)) {
            return;
        }
        ThreadManager.getInstance().postToMainThread(new ShowAdDialogTask(this, url));
    }

    /**
     * The JSON is parsed on the calling thread so bad input returns early; ListenStatusTask then
     * runs on the worker thread.
     */
    @JavascriptInterface
    public void pauseListen(String data) {
        VivoLog.info("NOVEL_BookStoreJs", "pauseListen:" + data);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        final JSONObject msgData = JsonUtils.parseJSONObject(data);
        if (msgData == null) {
            return;
        }
        VWorkThreadManager.runAsync("WorkerThread", new ListenStatusTask(msgData));
    }

    /**
     * Builds a ListenPlayConfig from the page's JSON on a worker thread and starts listening;
     * empty or unparsable data starts nothing.
     */
    @JavascriptInterface
    public void startListenBook(String data) {
        VivoLog.info("NOVEL_BookStoreJs", "startListenBook:" + data);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        final JSONObject msgData = JsonUtils.parseJSONObject(data);
        if (msgData == null) {
            return;
        }
        VWorkThreadManager.runAsync("WorkerThread", new Runnable() {
            @Override
            public void run() {
                String bookId = JsonUtils.getString("bookId", msgData);
                // A missing chapterOrder becomes -1.
                int chapterOrder = JsonUtils.getIntOrDefault("chapterOrder", msgData, -1);
                int bookType = JsonUtils.getIntOrDefault("bookType", msgData, 3);
                // Both a missing type and type 0 become 3. Example:
                // {"bookId":"b1","bookType":0,"needJump":0} gives timbre 3, needJump false,
                // sleepChapterLimit -1 and forcePlay false.
                bookType = bookType == 0 ? 3 : bookType;
                int from = JsonUtils.getIntOrZero("from", msgData);
                // needJump defaults to true, while forcePlay defaults to false; any non-zero
                // number counts as true for both.
                boolean needJump = JsonUtils.getIntOrDefault("needJump", msgData, 1) != 0;
                boolean forcePlay = JsonUtils.getIntOrZero("forcePlay", msgData) != 0;
                ListenPlayConfig playConfig = new ListenPlayConfig();
                // ListenPlayConfig carries the book id in voiceName, the start chapter in
                // sleepChapterLimit, the book type in timbre and the entry in volumeLevel.
                playConfig.voiceName = bookId;
                playConfig.sleepChapterLimit = chapterOrder;
                playConfig.needJump = needJump;
                playConfig.timbre = bookType;
                playConfig.volumeLevel = from;
                playConfig.forcePlay = forcePlay;
                ListenManager.getInstance().startListen(context, playConfig);
            }
        });
    }

    /**
     * Returns "{}" when nothing is loaded; otherwise bookId and status, plus order when a current
     * chapter exists.
     */
    @JavascriptInterface
    public String getListeningBookInfo() {
        VivoLog.info("NOVEL_BookStoreJs", "getListeningBookInfo");
        JSONObject jsonObject = new JSONObject();
        try {
            ListenBookInfo bookInfo = ListenManager.getInstance().currentBook;
            if (bookInfo != null && bookInfo.book != null) {
                jsonObject.put("bookId", bookInfo.book.bookId);
                ListenChapterInfo listenChapter = ListenManager.getInstance().getCurrentChapter();
                if (listenChapter != null) {
                    jsonObject.put("order", listenChapter.getChapterOrder());
                }
                // status is 1 while playing and 0 otherwise.
                jsonObject.put("status", ListenManager.getInstance().isPlaying() ? 1 : 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * True unless the click-auto-download-off preference is set.
     */
    @JavascriptInterface
    public boolean isClickJumpSwitchOn() {
        return !NovelBookshelfPrefs.isClickAutoDownloadOff();
    }

    /**
     * Starts NovelCoverActivity on the history page with is_finish_activity true and launch source
     * "2" in its extras.
     */
    @JavascriptInterface
    public void openNovelBrowserHistory() {
        VivoLog.debug("NOVEL_BookStoreJs", "openNovelBrowserHistory");
        ThreadManager.getInstance().postWithToken(new Runnable() {
            @Override
            public void run() {
                NovelOpenParams params = new NovelOpenParams();
                params.novelJumpPage = "23";
                Bundle extraBundle = new Bundle();
                extraBundle.putBoolean("is_finish_activity", true);
                extraBundle.putString("string_launch_src", "2");
                params.extras = extraBundle;

                Intent intent = NovelCoverActivity.createIntent(context, params);
                AdSdkUtils.startActivitySafely(context, intent);
            }
        }, lock);
    }
    /**
     * Measured with the core context, so the value does not depend on this bridge's context.
     */
    @JavascriptInterface
    public int getScreenWidth() {
        return NetworkUtilities.getScreenWidth(AdSdkUtils.getCoreContext());
    }
    /**
     * The integer argument is ignored; the height comes from VTitleLayout for this context.
     */
    @JavascriptInterface
    public int getVTitleBarHeight(int a) {
        return  VTitleLayout.getDefaultTitleHeight(context);
    }
    /**
     * Passes the parsed JSON to HuoshanSkitApi.reportEvent; empty input is dropped and malformed
     * JSON is only logged.
     */
    @JavascriptInterface
    public void reportSkitEvent(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject msgData = new JSONObject(data);
            HuoshanSkitApi.reportEvent(msgData);
        } catch (JSONException e) {
            VivoLog.debug("NOVEL_BookStoreJs", "reportSkitEvent error");
        }
    }

    /**
     * Returns false without starting anything when the nested skitBean is missing or has no
     * skitId; otherwise the result of HuoshanSkitActivity.start.
     */
    @JavascriptInterface
    public boolean openSkit(String data) {
        JSONObject msgData = JsonUtils.parseJSONObject(data);
        // skitBean arrives as a JSON string inside the outer object and is decoded separately into
        // HuoshanSkitBean.
        HuoshanSkitBean skitBean = JsonUtils.fromJsonString(JsonUtils.getString("skitBean",
                msgData), HuoshanSkitBean.class);
        if (skitBean == null || TextUtils.isEmpty(skitBean.skitId)) {
            return false;
        }
        int from = JsonUtils.getIntOrZero("from", msgData);

        // categoryType defaults to 1, while from defaults to 0.
        int categoryType = JsonUtils.getIntOrDefault("categoryType", msgData, 1);
        String reqId = JsonUtils.getString("reqId", msgData);

        SkitPlaybackData playbackData = new SkitPlaybackData();
        playbackData.videoId = skitBean.skitId;
        playbackData.chapterId = skitBean.source;
        playbackData.skitBean = skitBean;
        playbackData.sourceType = from;
        playbackData.cacheKey = reqId;
        playbackData.speedType = categoryType;
        // The bridge's skitSource goes into retryCount, and reqId into cacheKey.
        playbackData.retryCount = this.skitSource;
        return HuoshanSkitActivity.start(context, playbackData);


    }

    /**
     * Parses page info, updates isSpecialPageType on the calling thread and posts the info to the
     * callback; unparsable data changes nothing.
     */
    @JavascriptInterface
    public void syncInfo(String dataJson) {
        VivoLog.debug("NOVEL_BookStoreJs", "syncInfo, dataJson:" + dataJson);
        final PageInfo pageInfo = PageInfo.fromJson(dataJson);
        if (pageInfo == null) {
            VivoLog.debug("NOVEL_BookStoreJs", "pageInfo is null");
            return;
        }

        // Written before posting, so openReader or openNovelDirectory calls that follow already
        // see the new page type; any type other than "7" clears it.
        isSpecialPageType = "7".equals(pageInfo.getPageType());
        ThreadManager.getInstance().postWithToken(new Runnable() {
            @Override
            public void run() {
                if (storeCallBack == null) {
                    VivoLog.debug("NOVEL_BookStoreJs", "syncInfo failed, "
                            + "mBookStoreJsCallBack = null");
                } else {
                    storeCallBack.onPageInfo(pageInfo);
                }
            }
        }, lock);

    }

    /**
     * Forwards to the callback's onHide from a posted task.
     */
    @JavascriptInterface
    public void gotoChargePage() {
        VivoLog.debug("NOVEL_BookStoreJs", "gotoChargePage");
        ThreadManager.getInstance().postWithToken(new Runnable() {
            @Override
            public void run() {
                if (storeCallBack == null) {
                    VivoLog.debug("NOVEL_BookStoreJs", "gotoChargePage failed, "
                            + "mBookStoreJsCallBack = null");
                } else {
                    storeCallBack.onHide();
                }
            }
        }, lock);
    }

    /**
     * Defaults to false when the key has never been stored.
     */
    @JavascriptInterface
    public boolean isCommentSwitch() {
        return BookshelfSp.SP.getBoolean("key_comment_switch", false);
    }

    /**
     * Reads the book fields on the calling thread and opens the all-comments page from a posted
     * task; any exception while reading is logged and nothing opens.
     */
    @JavascriptInterface
    public void jumpAllBookCommentPage(final String data) {
        VivoLog.debug("NOVEL_BookStoreJs", "jumpAllBookCommentPage：" + data);
        if (TextUtils.isEmpty(data)) {
            return;
        }

        JSONObject dataJson;
        // Catches Exception, not only JSONException, so a failure inside JsonUtils also ends here.
        try {
            dataJson = new JSONObject(data);
            final String src = JsonUtils.getString("src", dataJson);
            final String bookId = JsonUtils.getString("bookId", dataJson);
            final String bookName = JsonUtils.getString("title", dataJson);
            final String author = JsonUtils.getString("author", dataJson);
            final String bookIcon = JsonUtils.getString("cover", dataJson);
            final float bookScore = JsonUtils.getFloat("score", dataJson);

            ThreadManager.getInstance().postWithToken(new Runnable() {
                @Override
                public void run() {
                    BookCommentsActivity.startActivity(context, src, bookId, bookName,
                            author, bookIcon, bookScore);
                }
            }, lock);
        } catch (Exception e) {
            VivoLog.error("NOVEL_BookStoreJs", "jumpAllBookCommentPage error", e);
        }
    }

    /**
     * Rebuilds a BookComment from the page's JSON and opens its detail page; only a JSONException
     * is caught here.
     */
    @JavascriptInterface
    public void jumpBookCommentDetailPage(final String data) {
        VivoLog.debug("NOVEL_BookStoreJs", "jumpBookCommentDetailPage：" + data);
        if (TextUtils.isEmpty(data)) {
            return;
        }

        JSONObject dataJson;
        try {
            dataJson = new JSONObject(data);
            final String bookId = JsonUtils.getString("bookId", dataJson);
            final String bookName = JsonUtils.getString("title", dataJson);
            final String author = JsonUtils.getString("author", dataJson);
            final String bookIcon = JsonUtils.getString("cover", dataJson);
            final String userId = JsonUtils.getString("userId", dataJson);
            final long commentId = JsonUtils.getLong("id", dataJson);
            final float commentScore = JsonUtils.getFloat("score", dataJson);
            // The nickName value is held in bookComment and ends up as comment.nickName.
            final String bookComment = JsonUtils.getString("nickName", dataJson);
            final String userIcon = JsonUtils.getString("avatar", dataJson);
            final String userComment = JsonUtils.getString("content", dataJson);

            final boolean havePraise = JsonUtils.getBooleanOrFalse("selfLike", dataJson);
            final long commentTime = JsonUtils.getLong("publishTime", dataJson);
            final int praiseCount = JsonUtils.getIntOrZero("likeNumber", dataJson);
            // needRefComment is passed beside the comment, not stored in it.
            final boolean needRefComment = JsonUtils.getBooleanOrFalse("needRefComment", dataJson);

            final BookComment comment = new BookComment();
            comment.userId = userId;
            comment.id = commentId;
            comment.score = commentScore;
            comment.content = userComment;
            comment.nickName = bookComment;
            comment.avatar = userIcon;
            comment.selfLike = havePraise;
            comment.publishTime = commentTime;
            comment.likeNumber = praiseCount;

            ThreadManager.getInstance().postWithToken(new Runnable() {
                @Override
                public void run() {
                    BookCommentDetailActivity.launchWithRefComment(context,
                            bookId, bookName, author, bookIcon, needRefComment, comment);
                }
            }, lock);
        } catch (JSONException e) {
            VivoLog.error("NOVEL_BookStoreJs", "jumpBookCommentDetailPage error", e);
        }
    }

    /**
     * Opens the comment editor with the book, the current comment and its counts; a missing
     * commentId or contentType becomes 0.
     */
    @JavascriptInterface
    public void jumpBookCommentEditPage(final String data) {
        VivoLog.debug("NOVEL_BookStoreJs", "jumpBookCommentEditPage：" + data);
        if (TextUtils.isEmpty(data)) {
            return;
        }

        JSONObject dataJson;
        try {
            dataJson = new JSONObject(data);
            final String src = JsonUtils.getString("src", dataJson);
            final String bookId = JsonUtils.getString("bookId", dataJson);
            final String bookName = JsonUtils.getString("title", dataJson);
            final float commentScore = JsonUtils.getFloat("score", dataJson);
            final float bookDefaultScore = JsonUtils.getFloat("bookScore", dataJson);
            final String author = JsonUtils.getString("author", dataJson);
            final String bookIcon = JsonUtils.getString("cover", dataJson);
            final String bookComment = JsonUtils.getString("content", dataJson);
            final int discussCount = JsonUtils.getIntOrZero("replyNumber", dataJson);
            // score is the user's comment score and bookScore the book's own score; both are
            // passed on separately.
            final long commentId = JsonUtils.getLongOrDefault("commentId", dataJson, 0L);
            final int editDraftFrom = JsonUtils.getIntOrDefault("contentType",
                    dataJson, 0);

            ThreadManager.getInstance().postWithToken(new Runnable() {
                @Override
                public void run() {
                    BookCommentEditActivity.startWithOrigin(context, src, bookId, bookName, author,
                            bookIcon, bookDefaultScore, bookComment, commentScore,
                            commentId, discussCount, editDraftFrom);
                }
            }, lock);
        } catch (Exception e) {
            VivoLog.error("NOVEL_BookStoreJs", "jumpBookCommentEditPage error", e);
        }
    }

    /**
     * Returns the fromReader field as it is.
     */
    @JavascriptInterface
    public boolean isFromReader() {
        return this.fromReader;
    }

    /**
     * Forwards to the callback's onEditEnd from a posted task.
     */
    @JavascriptInterface
    public void notifyBookOffShelf() {
        VivoLog.debug("NOVEL_BookStoreJs", "notifyBookOffShelf");
        ThreadManager.getInstance().postWithToken(new Runnable() {
            @Override
            public void run() {
                if (storeCallBack == null) {
                    VivoLog.debug("NOVEL_BookStoreJs", "notifyBookOffShelf "
                            + "failed, mBookStoreJsCallBack = null");
                } else {
                    storeCallBack.onEditEnd();
                }
            }
        }, lock);
    }

    /**
     * Marker type with no methods; the bridge only works with it after casting to
     * NovelBaseWebViewController.LoadTimingCallback.
     */
    public interface LoadTimingListener {
    }

    /**
     * Records the resource-load time on the listener; with no listener the call only logs.
     */
    @JavascriptInterface
    public void loadResourcesComplete() {
        VivoLog.debug("NOVEL_BookStoreJs", "loadResourcesComplete:  ");
        if (loadTimingListener != null) {
            ((NovelBaseWebViewController.LoadTimingCallback) loadTimingListener)
                    .setLoadResourcesCompleteTime();
        }
    }

    /**
     * Records the page-complete time and reports the pageUrl to the listener.
     */
    @JavascriptInterface
    public void loadPageComplete(String data) {
        VivoLog.debug("NOVEL_BookStoreJs", "loadPageComplete:  ");
        // Stays null when data is not valid JSON or lacks pageUrl, and the listener is then called
        // with null.
        String url = null;
        try {
            JSONObject dataJson = new JSONObject(data);
            url = dataJson.getString("pageUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (loadTimingListener != null) {
            NovelBaseWebViewController.LoadTimingCallback timingCallback =
                    (NovelBaseWebViewController.LoadTimingCallback) loadTimingListener;
            timingCallback.setLoadPageCompleteTime();
            timingCallback.pageLoadingComplete(url);
        }
    }

    /**
     * Forwards the welfare style flag from NovelUtils.
     */
    @JavascriptInterface
    public boolean isWelfareStyleNew() {
        return NovelUtils.isWelfareStyle();
    }

    /**
     * Stored in BookshelfSp under the key that getSkitAutoPlaySwitch reads.
     */
    @JavascriptInterface
    public void setSkitAutoPlaySwitch(boolean isOpen) {
        BookshelfSp.SP.putBoolean("KEY_SKIT_CHANNEL_AUTO_PLAY_SWITCH", isOpen);
    }

    /**
     * Defaults to true before the page has ever stored a value.
     */
    @JavascriptInterface
    public boolean getSkitAutoPlaySwitch() {
        return BookshelfSp.SP.getBoolean("KEY_SKIT_CHANNEL_AUTO_PLAY_SWITCH", true);
    }

    /**
     * Shows a two-button dialog described by the page's JSON and wires the buttons to page
     * callbacks; bad input drops the request silently.
     */
    @JavascriptInterface
    public void showCommonDialog(final String data) {
        final JSONObject dataJson = JsonUtils.parseJSONObject(data);
        if (dataJson == null || context == null) {
            return;
        }

        final String title = JsonUtils.getString("title", dataJson);
        final String message = JsonUtils.getString("msg", dataJson);
        final int needNight = JsonUtils.getIntOrDefault("needNight", dataJson, 1);
        // The style value is read and discarded, so it has no effect on the dialog.
        JsonUtils.getIntOrDefault("style", dataJson, 0);
        final String showBtnTxt = JsonUtils.getString("pos_button", dataJson);
        final String cancelBtnTxt = JsonUtils.getString("nav_button", dataJson);
        final String showAction = JsonUtils.getString("pos_callback", dataJson);
        final String doCancelAction = JsonUtils.getString("nav_callback", dataJson);
        final String onCancelAction = JsonUtils.getString("cancel_callback", dataJson);

        // At least one of title and msg must be non-empty.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
            return;
        }

        // Both button texts and both button callbacks are required, while cancel_callback may be
        // empty.
        if (TextUtils.isEmpty(showBtnTxt) || TextUtils.isEmpty(cancelBtnTxt)
                || TextUtils.isEmpty(showAction) || TextUtils.isEmpty(doCancelAction)) {
            return;
        }

        // Uses the string tag instead of lock as its token, so this dialog task is not grouped
        // with the other posted bridge work.
        ThreadManager.getInstance().postWithToken(new ShowDialogTask(this, title,
                message, cancelBtnTxt, doCancelAction, showBtnTxt,
                showAction, needNight, onCancelAction), "NOVEL_BookStoreJs");
    }

    /**
     * Creates the feedback dialog once and shows it with each new search title.
     */
    @JavascriptInterface
    public void showSearchResultFeedbackDialog(final String searchBookTitle) {
        VivoLog.debug("NOVEL_BookStoreJs", "showSearchResultFeedbackDialog is show");
        ThreadManager.getInstance().postWithToken(new Runnable() {
            @Override
            public void run() {
                if (searchFeedbackDialog == null) {
                    searchFeedbackDialog = new FeedbackDialog(context);
                }
                searchFeedbackDialog.showDialog(searchBookTitle);
            }
        }, lock);
    }

}
