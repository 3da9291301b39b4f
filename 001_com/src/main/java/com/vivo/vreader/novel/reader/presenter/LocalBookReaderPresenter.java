/*
 * Reader presenter for a book stored as a local text file, with its chapters taken from the
 * PackageBookItem. Each chapter's text is read by byte range, formatted, cached in the chapter and
 * paginated by the page layer. Loading the current, next and previous chapter, and relayout, all
 * read on a background thread and then post to the main thread. For preloads, the result is
 * applied only if that chapter is still the neighbour needed. bindReaderModel starts a book:
 * openBook picks the first chapter from the saved byte offset, then the current chapter loads.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bean.ReaderSwitchConfig;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.localbook.utils.LocalBookReadHelper;
import com.vivo.vreader.novel.reader.model.PackageBookItem;
import com.vivo.vreader.novel.reader.model.ReaderBookItem;
import com.vivo.vreader.novel.reader.model.ReaderListeners;
import com.vivo.vreader.novel.reader.model.bean.BookChapterBean;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;
import com.vivo.vreader.novel.reader.page.GeneralPagePainter;
import com.vivo.vreader.novel.reader.page.PageLayer;
import com.vivo.vreader.novel.reader.page.PageTypesetter;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderControlPresenter;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalBookReaderPresenter extends ReaderPageOrderBasePresenter {

    /**
     * Set by setPageConfig or bindReaderModel; openBook, findStartIndex and createCurrentPage read
     * it without a null check, so it must be set first.
     */
    public PackageBookItem localBook;

    // 当前章节分页已完成
    public boolean pageLoaded;

    /**
     * Local books keep no reading-time record, so nothing is restarted here.
     */
    @Override
    public void showLoadingError() {
    }

    /**
     * The gold-coin entry is not shown for local books, so a tap needs no handling here.
     */
    @Override
    public void saveProgress() {
    }

    @Override
    public boolean hasContent() {
        return currentPageList != null && !currentPageList.isEmpty();
    }

    public LocalBookReaderPresenter(View view, ReaderControlPresenter controlPresenter,
                                        PageLayer pageLayer, ReaderSwitchConfig monster) {
        super(view, controlPresenter, pageLayer, 3, monster);
    }

    @Override
    public void setPageConfig(ReaderBookItem bookItem) {
        if (bookItem instanceof PackageBookItem) {
            this.localBook = (PackageBookItem) bookItem;
        }
    }

    @Override
    public void restartChapterLoad(final boolean isFirstPage) {
        LoadCurrentPageTask task = new LoadCurrentPageTask(this, isFirstPage);
        ThreadManager.getInstance().runOnBackground(task);
    }

    @Override
    public void loadNextChapterContent() {
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                if (!isPageLoaded()) {
                    return;
                }
                // Reading and paginating happen here, off the main thread; only the finished list
                // is handed over.
                final TextChapter chapter = getChapter(currentChapterPos + 1);
                final List<TextPage> pages = readPageContent(LocalBookReaderPresenter.this, chapter);
                ThreadManager.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The position is read again on the main thread. If the reader turned
                        // chapters meanwhile, the chapter now next differs in order, and the
                        // preload is dropped instead of filling nextPageList with the wrong
                        // chapter.
                        TextChapter textChapter = getChapter(currentChapterPos + 1);
                        if (null == textChapter || chapter.order != textChapter.order) {
                            return;
                        }
                        nextPageList = new CopyOnWriteArrayList<>(pages);
                    }
                });
            }
        };
        ThreadManager.getInstance().runOnBackground(task);
    }

    @Override
    public void loadPrevChapterContent() {
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                // The previous chapter is preloaded only when isAutoTurning returns true, while
                // the next chapter depends on isPageLoaded.
                if (!isAutoTurning()) {
                    return;
                }
                final TextChapter chapter = getChapter(currentChapterPos - 1);
                final List<TextPage> pages = readPageContent(LocalBookReaderPresenter.this, chapter);
                ThreadManager.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same stale check as for the next chapter, against currentChapterPos - 1
                        // as it stands when the result arrives.
                        TextChapter textChapter = getChapter(currentChapterPos - 1);
                        if (null == textChapter || chapter.order != textChapter.order) {
                            return;
                        }
                        prevPageList = new CopyOnWriteArrayList<>(pages);
                    }
                });
            }
        };
        ThreadManager.getInstance().runOnBackground(task);
    }

    @Override
    public void relayoutPages(int curMode) {
        // curMode reaches ReparseChapterCallback, where 1 keeps the current word offset and 0
        // rebuilds the page from the book record.
        final Runnable task = new ReparseChapterTask(this, curMode);
        ThreadManager.getInstance().runOnBackground(task);
    }

    /**
     * openBook must run before the load so that chapters and currentChapterPos are set when the
     * task reads the current chapter.
     */
    public void bindReaderModel(Object model) {
        if (model instanceof PackageBookItem) {
            this.localBook = (PackageBookItem) model;
            openBook();
            restartChapterLoad(true);
        }
    }

    @Override
    public void loadChapters(final List<TextChapter> chapterList, final ReaderListeners.ContentLoadListener readerContentLoadListener, final boolean isCache, final int targetChapterOffset) {
        // Nothing is read from storage: each chapter becomes a title-only bean and is reported on
        // the main thread, keyed by its order.
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (chapterList == null || chapterList.isEmpty()) {
                    return;
                }
                for (TextChapter chapter : chapterList) {
                    BookChapterBean chapterBean = new BookChapterBean();
                    chapterBean.bookId = chapter.bookId;
                    chapterBean.chapterOrder = chapter.order;
                    chapterBean.chapterTitle = chapter.title;
                    readerContentLoadListener.onContentLoaded(chapterBean.chapterOrder, chapterBean, false);
                }
            }
        });
    }

    @Override
    public boolean isMenuVisible() {
        return menuCallback != null && ((ReaderPresenter) menuCallback).isMenuShowing();
    }

    public void openBook() {
        // pageLoaded is reset so a new book starts unloaded; findStartIndex needs chapters already
        // taken from localBook.
        chapters = localBook.chapters;
        pageLoaded = false;
        currentChapterPos = findStartIndex();
        // 更新书架中的最新章节
        final ShelfBook shelfBook = localBook.book;
        // With no chapters the start index is 0 and the shelf entry is left alone.
        if (null == chapters || chapters.isEmpty()) {
            return;
        }
        // The last chapter's order and title become the shelf's latest chapter; the object changes
        // at once and is saved on a background thread.
        TextChapter textChapter = getChapter(chapters.size() - 1);
        if (null != textChapter && null != shelfBook) {
            shelfBook.latestChapterOrder = textChapter.order;
            shelfBook.latestChapterName = textChapter.title;
            ThreadManager.getInstance().runOnBackground(new Runnable() {
                @Override
                public void run() {
                    BookshelfModel.getInstance().updateLocalBookLatest(shelfBook);
                }
            });
        }
    }

    /**
     * Scans backward for the last chapter whose wordStart is at or below the saved byteOffset.
     * Example: starts 0, 1200, 5000 with offset 3000 give index 1. A missing record, an offset of
     * 0 or less, or no matching chapter gives 0.
     */
    public int findStartIndex() {
        int bookOffset = 0;
        if (null != localBook.localRecord) {
            bookOffset = localBook.localRecord.byteOffset;
        }
        if (bookOffset <= 0 || null == chapters) {
            return 0;
        }
        // 从last开始减
        int sizeL = chapters.size();
        while (--sizeL >= 0) {
            TextChapter textChapter = getChapter(sizeL);
            if (textChapter.wordStart <= bookOffset) {
                return sizeL;
            }
        }
        return 0;
    }

    @Override
    public ReaderBookItem getBookItem() {
        return localBook;
    }

    @Override
    public TextPage createCurrentPage() {
        // Note: localRecord may be null sometime.
        int startWordOffset = 0;
        BookRecord rec = localBook.localRecord;
        if (null != rec) {
            startWordOffset = rec.byteOffset;
        }
        TextChapter chapter = getPageFactory();
        // Turns the book-wide offset into one within the chapter. Example: byteOffset 3000 in a
        // chapter with wordStart 1200 gives 1800; with no record the result is minus wordStart.
        startWordOffset -= chapter.wordStart;
        return findPageByWordOffset(startWordOffset, true);
    }

    /**
     * Text is read only while chapter.content is null, then cached, so later calls only redo the
     * pages. bookId serves as the file path, contentStartByte as the seek offset and contentByteLength as the
     * byte length.
     */
    public static List<TextPage> readPageContent(LocalBookReaderPresenter presenter, TextChapter chapter) {
        if (null == chapter.content) {
            String content;
            String path = chapter.bookId;
            // Start and length are narrowed to int, and the buffer is sized to length bytes at
            // once.
            int start = (int) chapter.contentStartByte;
            int length = (int) chapter.contentByteLength;
            // An empty path, a negative start or a zero length skips the file and paginates empty
            // text.
            if (!TextUtils.isEmpty(path) && start >= 0 && length > 0) {
                long startTime = SystemClock.elapsedRealtime();
                RandomAccessFile raf = null;
                content = null;
                // 读到文件末尾时不记录耗时
                boolean reachedEnd = false;
                try {
                    File file = new File(path);
                    raf = new RandomAccessFile(file, "r");
                    byte[] buffer = new byte[length];
                    raf.seek(start);
                    // One read fills at most length bytes; only the count actually read is
                    // decoded, so a range cut short at end of file yields shorter text.
                    int read = raf.read(buffer);
                    // -1 means start lies at or past end of file; content stays null and no timing
                    // is logged.
                    if (-1 == read) {
                        reachedEnd = true;
                    } else {
                        String charset = LocalBookReadHelper.getInstance().detectCharset(file);
                        content = new String(buffer, 0, read, charset);
                    }
                } catch (IOException e) {
                    VivoLog.warn("NOVEL_LocalBookReadHelper", "getBookChapterContent error", e);
                } finally {
                    if (null != raf) {
                        try {
                            raf.close();
                        } catch (IOException e) {
                            VivoLog.error("NOVEL_LocalBookReadHelper", "close error", e);
                        }
                    }
                }
                if (!reachedEnd) {
                    long duration = SystemClock.elapsedRealtime() - startTime;
                    VivoLog.debug("NOVEL_LocalBookReadHelper", "end read, duration:" + duration);
                }
            } else {
                content = "";
            }
            // content can arrive here as null after end of file or an I/O error; whatever
            // formatParagraph returns is what gets cached.
            content = PageTypesetter.formatParagraph(content);
            chapter.content = content;
        }
        // The page layer must be a GeneralPagePainter; pages are regenerated on every call, even
        // when the text was cached.
        return ((GeneralPagePainter) presenter.pageLayer).generatePages(chapter);
    }
}
