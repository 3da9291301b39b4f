package com.vivo.vreader.novel.halfreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.vivo.vreader.novel.halfreader.bean.HalfReaderBookInfo;
import com.vivo.vreader.novel.halfreader.presenter.TopFixPresenter;
import com.vivo.vreader.novel.bean.HalfReaderConfig;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.ui.module.history.model.HistoryTaskExecutor;
import com.vivo.vreader.novel.ui.module.history.model.NovelHistoryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The half-screen reader fetches recommended books and loads a chapter of one for the preview. */
@RunWith(RobolectricTestRunner.class)
public class HalfReaderManagerTest {

    /** Without the init config's half-window config the preview never starts: the config reaches the manager. */
    @Test
    public void theInitConfigGivesThePreviewItsConfig() throws Exception {
        StubServer.start();
        HalfReaderManager manager = HalfReaderManager.SingletonHolder.INSTANCE;
        manager.mConfig = null;

        com.vivo.vreader.novel.utils.NovelConfigUtils.requestOutConfig();

        long end = System.currentTimeMillis() + 15000;
        while (manager.mConfig == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(manager.mConfig);
        assertEquals(1, manager.mConfig.windowStyle);
        assertNotNull(manager.mConfig.coolingStrategy);
    }

    @Test
    public void aRecommendedBookIsLoadedForThePreviewAtItsReadChapter() throws Exception {
        StubServer.start();
        // The reader has read chapter 2 of every book before, so the preview continues there.
        NovelHistoryModel history = NovelHistoryModel.getInstance();
        for (int i = 1; i <= 6; i++) {
            String bookId = "10000" + i;
            // No shelf or store copy of the book (an earlier test in this JVM may have left one):
            // the position comes from the history alone.
            for (ShelfBook copy; (copy = BookshelfModel.getInstance().findBookByBookId(bookId)) != null; ) {
                BookshelfModel.getInstance().deleteBooks(java.util.Collections.singleton(copy.rowId));
            }
            history.addHistory(bookId, "Book " + i, "Author", "https://img.bookapp.example/stub/cover/" + bookId + ".png",
                    "Chapter 2", null, 0, null, null, 0, 3, 0,
                    "{\"book_id\":\"" + bookId + "\",\"chapter_order\":2,\"chapter_id\":\"" + bookId + "_2\",\"chapter_title\":\"Chapter 2\"}",
                    System.currentTimeMillis());
        }
        HistoryTaskExecutor.getInstance().submit(() -> { }).get(10, TimeUnit.SECONDS);
        HalfReaderManager manager = HalfReaderManager.SingletonHolder.INSTANCE;
        manager.mConfig = new HalfReaderConfig();
        manager.loadedBeans.clear();

        manager.fetchRecBooks();

        long end = System.currentTimeMillis() + 15000;
        while (manager.loadedBeans.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        HalfReaderBookInfo loaded = manager.loadedBeans.peek();
        assertNotNull(loaded);
        assertFalse(manager.isRequesting);
        assertEquals(1, loaded.contentReqState);
        assertEquals(2, loaded.order);
        assertTrue(loaded.contents.size() > 1);
        assertEquals("Chapter 2", loaded.contents.get(0).text);
        assertTrue(loaded.contents.get(1).text.startsWith("\u3000\u3000"));
    }

    /** Dragged all the way up, the top-fix panel shifts its text up by the top-fix offset. */
    @Test
    public void theTopFixPanelDraggedUpShiftsItsTextByTheTopFixOffset() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TopFixPresenter panel = new TopFixPresenter(new FrameLayout(activity));
        assertTrue(panel.displayState > 0);

        panel.onDragProgress(0f);

        assertEquals(-panel.displayState, panel.contentRecyclerView.getTranslationY(), 0.5f);
    }
}
