package com.vivo.vreader.novel.readermode.ocpc;

import android.app.Activity;
import android.content.Context;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bookshelf.BookshelfReaderActivityManager;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.readermode.presenter.AddBookshelfCallback;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.List;

/**
 * Helpers of the novel pages around OCPC reporting: the task the novel pages run in, and the
 * switches the reader-mode pages turn off on entry.
 */
public class OcpcHelper {
    public static volatile boolean enabled = true;
    public static volatile boolean reportEnabled = true;

    /** The task of the newest live bookshelf or reader page, or -1 when none is open. */
    public static int getNovelTaskId(Context context) {
        List<Activity> stack = BookshelfReaderActivityManager.getInstance().activityStack;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (GeneralUtils.isActivityAlive(stack.get(i))) {
                return stack.get(i).getTaskId();
            }
        }
        return -1;
    }

    /**
     * Puts a web novel (the page at url) on the shelf in the background; the callback gets its
     * shelf row, or -1 when it could not be added.
     */
    public static void addToBookshelf(final String url, final String bookId, final String chapterId,
                                      final String title, final String chapterTitle,
                                      final AddBookshelfCallback callback) {
        ThreadManager.getInstance().runOnBackground(new Runnable() {
            @Override
            public void run() {
                ShelfBook book = new ShelfBook(bookId);
                book.url = url;
                book.title = title;
                book.bookType = 1;
                book.latestChapterName = chapterTitle;
                final long id = BookshelfModel.getInstance().addBook(book);
                ThreadManager.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(id > 0 ? id : -1);
                    }
                });
            }
        });
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void setReportEnabled(boolean enable) {
        reportEnabled = enable;
    }
}
