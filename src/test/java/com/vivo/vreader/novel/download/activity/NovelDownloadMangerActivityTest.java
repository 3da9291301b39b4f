/*
 * Saves a book straight into DownloadDbManager, launches NovelDownloadMangerActivity and polls its
 * presenter until the background load has produced that book. It then checks the listed bean, or
 * the selection count in edit mode. Book ids end in System.nanoTime(), so rows left in the shared
 * database by earlier tests cannot match. waitFor bridges the load thread and the main looper.
 */
package com.vivo.vreader.novel.download.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.vreader.novel.download.bean.DownloadBean;
import com.vivo.vreader.novel.download.bean.DownloadCatalogueBean;
import com.vivo.vreader.novel.download.sql.DownloadDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The download manager page lists the books downloaded for offline reading with their chapter count and size. */
@RunWith(RobolectricTestRunner.class)
public class NovelDownloadMangerActivityTest {

    /**
     * Polls for up to 15 s. Each round it idles the main looper, so results posted back from a
     * worker reach the presenter, and then sleeps 20 ms. The final assert fails the test on
     * timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    static DownloadCatalogueBean chapter(int order, String title) {
        DownloadCatalogueBean bean = new DownloadCatalogueBean();
        bean.order = order;
        bean.title = title;
        // cpChapterId is "100006-" plus the order, so chapters 1 and 2 get distinct ids.
        bean.cpChapterId = "100006-" + order;
        bean.chapterVersion = "1";
        return bean;
    }

    @Test
    public void aDownloadedBookIsListedWithItsChapters() throws Exception {
        List<DownloadCatalogueBean> chapters = new ArrayList<>();
        chapters.add(chapter(1, "Chapter 1 Moving Day"));
        chapters.add(chapter(2, "Chapter 2 The Stairs"));
        String bookId = "floor-" + System.nanoTime();
        // saveBook returns true on success. 4096L is the size that getDownloadSize should later
        // report.
        assertTrue(DownloadDbManager.getInstance().saveBook(chapters, false, 4096L, 0, bookId,
                "Ninth Floor, No Elevator", "https://img.bookapp.example/stub/cover/100006.png"));

        NovelDownloadMangerActivity page = Robolectric.buildActivity(NovelDownloadMangerActivity.class).setup().get();
        DownloadPresenter presenter = (DownloadPresenter) page.presenter;

        // Waits for isLoaded to be false as well as for the book to appear, so the list is read
        // only after loading has ended.
        waitFor(() -> !presenter.isLoaded && presenter.downloadBeans.stream().anyMatch(b -> bookId.equals(b.getBookId())));
        DownloadBean listed = presenter.downloadBeans.stream().filter(b -> bookId.equals(b.getBookId())).findFirst().get();
        assertEquals("Ninth Floor, No Elevator", listed.getTitle());
        // Two chapters were saved, so the count should be 2.
        assertEquals(2, listed.getDownloadCounts());
        assertEquals(4096L, listed.getDownloadSize());
    }

    /** In edit mode the left button selects every book, and a second tap clears the selection. */
    @Test
    public void selectAllTappedAgainClearsTheSelection() throws Exception {
        String bookId = "stairs-" + System.nanoTime();
        assertTrue(DownloadDbManager.getInstance().saveBook(List.of(chapter(1, "Chapter 1 Moving Day")), false,
                2048L, 0, bookId, "Ninth Floor, No Elevator", "https://img.bookapp.example/stub/cover/100006.png"));
        NovelDownloadMangerActivity page = Robolectric.buildActivity(NovelDownloadMangerActivity.class).setup().get();
        DownloadPresenter presenter = (DownloadPresenter) page.presenter;
        DownloadViewImpl view = (DownloadViewImpl) presenter.view;
        waitFor(() -> !presenter.isLoaded && view.adapter.items.stream().anyMatch(b -> bookId.equals(b.getBookId())));

        // rightButton enters edit mode. The first leftButton tap should select every item
        // (selected count equals items size), and the second should bring the count back to 0.
        view.titleView.rightButton.performClick();
        view.titleView.leftButton.performClick();
        assertEquals(view.adapter.items.size(), view.adapter.getSelectedCount());
        view.titleView.leftButton.performClick();

        assertEquals(0, view.adapter.getSelectedCount());
    }
}
