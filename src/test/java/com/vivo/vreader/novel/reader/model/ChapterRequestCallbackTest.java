package com.vivo.vreader.novel.reader.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.vreader.novel.reader.model.bean.BookChapterBean;
import com.vivo.vreader.novel.reader.model.cache.BookMemoryCacheManager;
import com.vivo.vreader.novel.reader.page.TextChapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A chapter that arrives is kept in the memory cache; the same text again is not redrawn, new text is. */
@RunWith(RobolectricTestRunner.class)
public class ChapterRequestCallbackTest {

    private static BookChapterBean bean(String content) {
        BookChapterBean bean = new BookChapterBean();
        bean.bookId = "100003";
        bean.chapterOrder = 2;
        bean.content = content;
        return bean;
    }

    @Test
    public void theCacheDecidesWhetherAnArrivingChapterIsShownAgain() {
        BookMemoryCacheManager.getInstance().entries.clear();
        List<String> shown = new CopyOnWriteArrayList<>();
        ReaderListeners.ContentLoadListener listener = new ReaderListeners.ContentLoadListener() {
            @Override
            public void onContentLoaded(int order, BookChapterBean chapterBean, boolean forceRefresh) {
                shown.add(order + ":" + chapterBean.content + ":" + forceRefresh);
            }

            @Override
            public void onChapterRemoved(int order) {
            }

            @Override
            public void onChapterPreload(int order) {
                shown.add("preload:" + order);
            }
        };
        ChapterRequestTask task = new ChapterRequestTask("100003", "cp100003", "VREADER", listener, false, "0", false, 0);
        TextChapter chapter = new TextChapter();
        chapter.bookId = "100003";
        chapter.order = 2;
        chapter.chapterId = "100003_2";
        TextChapter[] all = {chapter};

        // First arrival: cached and shown without forcing a redraw.
        new ChapterRequestCallback(task, chapter, false, all, 0, false, false).onChapterDataLoaded(bean("one"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2:one:false", shown.get(0));
        assertEquals("one", BookMemoryCacheManager.getInstance().getEntry("100003", 2, "100003_2").content);
        assertEquals("one", chapter.content);

        // The same text after a local copy was shown: nothing to redraw.
        new ChapterRequestCallback(task, chapter, true, all, 0, false, true).onChapterDataLoaded(bean("one"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown.size());

        // Changed text: the cached entry is updated in place and the page is forced to redraw.
        BookChapterBean cached = BookMemoryCacheManager.getInstance().getEntry("100003", 2, "100003_2");
        new ChapterRequestCallback(task, chapter, true, all, 0, false, true).onChapterDataLoaded(bean("two"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2:two:true", shown.get(1));
        assertSame(cached, BookMemoryCacheManager.getInstance().getEntry("100003", 2, "100003_2"));
        assertEquals("two", cached.content);

        // A chapter taken off shelf only asks the reader to preload that order.
        new ChapterRequestCallback(task, chapter, false, all, 0, false, false).onChapterOffShelf();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("preload:2", shown.get(2));

        // A failure for a chapter the cache already holds is not reported.
        new ChapterRequestCallback(task, chapter, false, all, 0, true, false).onDataNotAvailable();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown.size() == 3);
    }
}
