package com.vivo.vreader.novel.utils;

import android.text.TextUtils;
import android.view.View;

import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.bookshelf.mvp.view.SpeedReadDialog;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;

/**
 * Holds the book a deep link opened the app with, and its latest reading record, so the shelf and
 * the store can offer it again in the speed-read dialog.
 */
public class NovelBookManager {
    private static volatile NovelBookManager instance;

    /**
     * The last jump url recorded by the launcher.
     */
    public String jumpUrl;
    /**
     * The deep-linked book; the readers update it while it is read.
     */
    public ShelfBook shelfBook;
    public BookRecord bookRecord;
    /**
     * The deep-linked book still waiting for its speed-read dialog.
     */
    public ShelfBook pendingBook;
    public View pendingView;
    public SpeedReadDialog pendingDialog;

    public static NovelBookManager getInstance() {
        if (instance == null) {
            synchronized (NovelBookManager.class) {
                if (instance == null) {
                    instance = new NovelBookManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps url; a link that names a book (book_id) makes that book the current and pending one.
     */
    public void recordJumpUrl(String url) {
        jumpUrl = url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        NovelOpenParams params = CashTaskUtils.parseNovelOpenParams(url);
        if (params != null && params.shelfBook != null && !TextUtils.isEmpty(params.shelfBook.bookId)) {
            shelfBook = params.shelfBook;
            pendingBook = params.shelfBook;
            bookRecord = null;
        }
    }

    public ShelfBook getCurrentShelfBook() {
        return shelfBook;
    }

    public void setCurrentShelfBook(ShelfBook book) {
        shelfBook = book;
    }

    public BookRecord getCurrentRecord() {
        return bookRecord;
    }

    public void setCurrentRecord(BookRecord record) {
        bookRecord = record;
    }

    /**
     * Replaces the current book by book when it is the same book.
     */
    public void updateCurrentBook(ShelfBook book) {
        if (book != null && shelfBook != null && TextUtils.equals(book.bookId, shelfBook.bookId)) {
            shelfBook = book;
        }
    }

    /**
     * A speed-read dialog for the pending (else the current) book in view, or null when there is
     * no book or no view.
     */
    public SpeedReadDialog createSpeedReadDialog(View view) {
        ShelfBook book = pendingBook != null ? pendingBook : shelfBook;
        if (view == null || book == null) {
            return null;
        }
        return new SpeedReadDialog(view, book, bookRecord);
    }

    /**
     * The dialog kept for later if there is one, else a new one as createSpeedReadDialog makes it.
     */
    public SpeedReadDialog getSpeedReadDialog(View view) {
        if (pendingDialog != null) {
            return pendingDialog;
        }
        return createSpeedReadDialog(view != null ? view : pendingView);
    }
}
