package com.vivo.vreader.novel.reader.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.vreader.novel.reader.activity.ReaderActivity;
import com.vivo.vreader.novel.reader.model.bean.ChapterRecommendBookData;
import com.vivo.vreader.novel.reader.page.PageType;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.reader.presenter.NovelReaderPresenter;
import com.vivo.vreader.novel.reader.presenter.ReaderEventHub;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;
import com.vivo.vreader.novel.utils.NovelConfigTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** The init config switches chapter-end recommendations on; they are fetched once per chapter key and added as a page after the chapter's last page; the reader asks for the book it opens. */
@RunWith(RobolectricTestRunner.class)
public class ChapterRecommendModelTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the reader lays its pages out with the text measured
    public void recommendedBooksOtherThanTheOneReadBecomeAPageAfterTheChapter() throws Exception {
        StubServer server = StubServer.start();
        // The init config the app asks for at its start switches the chapter-end page on, with its titles.
        SpStore prefs = ReaderConfigPrefs.readerConfigPref;
        prefs.putBoolean("key_chapter_recommend_book_switch", false);
        NovelConfigTask.INSTANCE.run();
        long ready = System.currentTimeMillis() + 15000;
        while (!prefs.getBoolean("key_chapter_recommend_book_switch", false) && System.currentTimeMillis() < ready) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(prefs.getBoolean("key_chapter_recommend_book_switch", false));
        assertEquals(0, prefs.getInt("key_chapter_recommend_book_interval", -1));
        assertFalse(prefs.getString("key_chapter_recommend_book_title", "").isEmpty());
        // An empty shelf (an earlier test in this JVM may have filled the model's shelf ids).
        com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel.getInstance().storeBookIdsJson = null;
        ChapterRecommendModel model = new ChapterRecommendModel(1);
        model.bookId = "100001";
        model.title = "The Lamp on Gull Rock";
        model.author = "Mara Quill";
        List<List> shown = new CopyOnWriteArrayList<>();
        List<String> failed = new CopyOnWriteArrayList<>();
        ChapterRecommendModel.RecommendCallback callback = new ChapterRecommendModel.RecommendCallback() {
            @Override
            public void onSuccess(List bookList) {
                shown.add(bookList);
            }

            @Override
            public void onFail() {
                failed.add("fail");
            }
        };

        int before = server.log.size();
        model.requestRecommendBook("100001_1", callback);
        // A second ask while the first is on its way sends nothing.
        model.requestRecommendBook("100001_1", callback);
        long end = System.currentTimeMillis() + 15000;
        while (shown.isEmpty() && failed.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(failed.isEmpty());
        assertEquals(1, shown.size());
        assertEquals(5, shown.get(0).size());
        for (Object book : shown.get(0)) {
            assertFalse("100001".equals(((ChapterRecommendBookData.BookDigestVO) book).bookId));
        }
        assertFalse(model.requesting);
        assertNotNull(model.recommendCache.get("100001_1"));
        assertEquals(1, new ArrayList<>(server.log).stream().skip(before)
                .filter(l -> l.endsWith("/book/chapter/recommend/book.do")).count());

        List<TextPage> pages = new ArrayList<>();
        TextPage last = new TextPage();
        last.chapter = new TextChapter();
        last.chapter.order = 1;
        last.endWordOffset = 433;
        pages.add(new TextPage());
        pages.add(last);
        model.addRecommendPage(pages, model.recommendData);
        TextPage recommend = pages.get(2);
        assertTrue(recommend.containsAnyType(PageType.PAGE_RECOMMEND_BOOK));
        assertEquals(434, recommend.startWordOffset);
        assertEquals(2, recommend.position);
        assertEquals(1, recommend.chapter.order);

        // Without a book nothing is asked.
        ChapterRecommendModel none = new ChapterRecommendModel(1);
        none.requestRecommendBook("x", callback);
        assertFalse(none.requesting);
        assertFalse(none.hasRequested);

        // The reader hands the book it opens to its model, so turning pages from chapter 1 on comes to a page of
        // books like it after a chapter's last page.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        ChapterInfo.ChapterInfoBuilder info = new ChapterInfo.ChapterInfoBuilder();
        info.bookId = "100001";
        info.chapterOrder = 1;
        info.skipAnnounceAd = true;
        assertTrue(ReaderActivity.startReader(app, info.build()));
        ActivityController<ReaderActivity> reader = Robolectric.buildActivity(ReaderActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        ReaderEventHub hub = (ReaderEventHub) ((NovelReaderPresenter) reader.get().presenter).contentPresenter;
        boolean recommended = false;
        for (int turn = 0; turn < 20 && !recommended; turn++) {
            for (long wait = System.currentTimeMillis() + 15000; !hub.isNextEnabled() && System.currentTimeMillis() < wait; ) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                Thread.sleep(20);
            }
            recommended = hub.currentPage != null && hub.currentPage.containsAnyType(PageType.PAGE_RECOMMEND_BOOK);
            hub.isChapterCached(1);
        }
        assertEquals("100001", hub.recommendModel.bookId);
        assertTrue("a chapter-end recommendation page", recommended);
        reader.pause().stop().destroy();
    }
}
