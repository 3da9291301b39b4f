/*
 * Groups the callback interfaces the reader model uses to report book info, raw chapter responses,
 * processed chapter content, book loading and page building. ChapterRequestCallback implements
 * ChapterLoadListener and turns its events into ContentLoadListener calls on the main thread.
 * Default methods let implementers leave optional hooks out.
 */
package com.vivo.vreader.novel.reader.model;

import com.vivo.vreader.novel.reader.model.bean.BookChapterBean;
import com.vivo.vreader.novel.reader.model.bean.BookInfoBean;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.page.TextPage;

import java.util.List;

public interface ReaderListeners {

    interface BookInfoListener {
        void onBookDataReady(BookInfoBean bookInfo);

        void onPrepared();

        default void onBookChanged(BookInfoBean bookInfo, TextChapter initialChapter) {}

        default void onBookLoaded(BookInfoBean bookInfo) {}
    }

    interface ChapterLoadListener {

        void onDataNotAvailable();

        void onChapterOffShelf();

        void onChapterDataLoaded(BookChapterBean chapterBean);
    }

    interface ContentLoadListener {
        void onContentLoaded(int order, BookChapterBean chapterBean, boolean forceRefresh);

        void onChapterRemoved(int order);

        /**
         * ChapterRequestTask reads this to decide whether to try the local cache file. The default
         * false skips that step.
         */
        default boolean isCacheNeeded() {return false;}

        default void onChapterPreload(int order) {}
    }

    interface BookLoadListener {
        void onLoadSuccess();

        default void onLoadCancelled() {}

        void onLoadFailed();
    }

    interface PageListListener {
        void onPageListStart();

        void onPagesLoaded(int order, List<TextPage> pageList);

        default boolean isPagesReady() {return false;}

        default TextPage buildPages(List<TextPage> pageList) {return null;}
    }
}
