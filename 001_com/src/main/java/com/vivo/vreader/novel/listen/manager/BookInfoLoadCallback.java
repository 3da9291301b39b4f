/*
 * Turns the reader module's book-info result into the start of a listening session. onPrepared and
 * the off-shelf case only post a state task to the main thread. Otherwise onBookDataReady builds a
 * ShelfBook from the bean and hands it to onLoadBookRecord. That method refreshes any stored shelf
 * copy on a worker thread, picks the position to resume from and loads the chapter list through
 * ListenDataManager with a ChapterListCallback. The ListenBookInfo and ListenPlayConfig given to
 * the constructor are changed in place: the built book goes into bookInfo.book and speedLevel into
 * the config.
 */
package com.vivo.vreader.novel.listen.manager;

import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;

import com.vivo.ad.adsdk.utils.JsonUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.VWorkThreadManager;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.listen.data.ListenBookInfo;
import com.vivo.vreader.novel.listen.data.ListenPlayConfig;
import com.vivo.vreader.novel.reader.model.ReaderListeners;
import com.vivo.vreader.novel.reader.model.bean.BookInfoBean;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;
import com.vivo.vreader.novel.reminder.NovelUpdateReminder;

public class BookInfoLoadCallback implements ReaderListeners.BookInfoListener {
    private static final String TAG = "NOVEL_ListenDataManager";
    public final ListenCallback callback;
    public final ListenBookInfo bookInfo;
    public final ListenPlayConfig listenRecord;

    public BookInfoLoadCallback(ListenCallback callback,
                                ListenBookInfo bookInfo, ListenPlayConfig listenRecord) {
        this.callback = callback;
        this.bookInfo = bookInfo;
        this.listenRecord = listenRecord;
    }

    @Override
    public void onPrepared() {
        ThreadManager.getInstance().postToMainThread(new ListenStoppedStateTask(callback));
    }

    @Override
    public void onBookDataReady(BookInfoBean bookInfoBean) {
        // An off-shelf book stops here with the paused state, so no ShelfBook is built and no
        // directory is loaded.
        if (bookInfoBean.isOffShelf()) {
            VivoLog.warn(TAG, "bookInfo is OffShelf");
            ThreadManager.getInstance().postToMainThread(new ListenPausedStateTask(callback));
            return;
        }

        //构建ShelfBook对象
        ShelfBook book = new ShelfBook();
        book.bookId = bookInfoBean.getBookId();
        book.bookType = 3;
        book.author = bookInfoBean.getAuthor();
        book.title = bookInfoBean.getTitle();
        book.cover = bookInfoBean.getCover();
        book.latestChapterName = bookInfoBean.getLatestChapterName();
        book.latestChapterOrder = bookInfoBean.getLatestChapterOrder();
        book.updateTime = bookInfoBean.getUpdateTime();
        book.theSameNetBookId = bookInfoBean.getTheSameNetBookId();
        book.fromSource = bookInfoBean.getFromSource();
        book.cpBookId = bookInfoBean.getCpBookId();
        book.stateCode = bookInfoBean.getState();
        book.bookInfoJson = JsonUtils.toJson(bookInfoBean);
        // Falls back to the current chapter count when the bean has no positive latest order;
        // latest 0 and count 120 give 120, while latest 0 and count 0 leave the 0 set above.
        if (bookInfoBean.getLatestChapterOrder() > 0) {
            book.latestChapterOrder = bookInfoBean.getLatestChapterOrder();
        } else if (bookInfoBean.getCurrentChapterCount() > 0) {
            book.latestChapterOrder = bookInfoBean.getCurrentChapterCount();
        }

        // The bean's channel number, as text, becomes the config's speedLevel in onLoadBookRecord.
        String speed = String.valueOf(bookInfoBean.getChannel());

        onLoadBookRecord(book, listenRecord, callback, speed);
    }

    private void onLoadBookRecord(ShelfBook book, ListenPlayConfig config,
                                  ListenCallback callback, String speed) {
        VivoLog.info(TAG, "loadBookRecord");
        bookInfo.book = book;
        config.speedLevel = speed;
        NovelUpdateReminder.getInstance().onUpgradeUpdateStateToExpire();

        // 查询数据库中的书籍
        ShelfBook dbBook = BookshelfModel.getInstance().findBookByBookId(book.bookId);
        // 存在则更新
        if (dbBook != null) {
            // The update runs asynchronously, so the record and directory below are chosen without
            // waiting for it.
            VWorkThreadManager.runAsync("WorkerThread", new BookUpdateTask(book, dbBook));
        }

        // 配置中有章节序时使用该章节，否则使用书架中的阅读记录
        BookRecord record;
        // A config value of zero or more wins over any stored record: sleepChapterLimit 5 with
        // sleepMinutes 12 gives chapterOrder 5, lineNum 12 and type 1, while sleepMinutes -1 sets
        // only chapterOrder. A negative sleepChapterLimit uses the stored row's pageOffset, or the
        // model's saved record when the book is not on the shelf.
        if (config.sleepChapterLimit >= 0) {
            record = new BookRecord();
            record.chapterOrder = config.sleepChapterLimit;
            if (config.sleepMinutes >= 0) {
                record.lineNum = config.sleepMinutes;
                record.type = 1;
            }
        } else if (dbBook != null) {
            record = BookRecord.parseJson(dbBook.pageOffset);
        } else {
            record = BookshelfModel.getInstance().getBookRecord(book.bookId);
        }

        loadDirectory(bookInfo.book, new ChapterListCallback(callback, bookInfo, record));
    }

    private void loadDirectory(ShelfBook book, ChapterListCallback callback) {
        VivoLog.info(TAG, "loadDirectory");
        ListenDataManager.loadLocalDirectory(book, callback);
    }
}
