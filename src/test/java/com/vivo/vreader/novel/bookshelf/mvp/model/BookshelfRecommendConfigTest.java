/*
 * Runs two end-to-end checks of recommendation against the stub server. The first calls
 * requestRecommendBooks with shelf ids and collects what its callback returns, once with the
 * personalisation flag on and once with it off. The second makes a signed-in cash-task user take
 * the new-user gift, so the task list stops calling the user new. It then deletes one book from
 * the shelf and opens a reader on another. Leaving that reader must show a three-book dialog whose
 * third entry starts a reader for book 100005. Each wait confirms one server round trip before the
 * next step depends on it.
 */
package com.vivo.vreader.novel.bookshelf.mvp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.cashtask.view.NewGiftDialog;
import com.vivo.vreader.novel.reader.activity.ReaderActivity;
import com.vivo.vreader.novel.reader.model.ChapterInfo;
import com.vivo.vreader.novel.reader.presenter.NovelReaderPresenter;
import com.vivo.vreader.novel.utils.NovelConfigTask;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * "guess you like" recommends books that are not on the shelf, and none when personalised
 * recommendation is off; leaving a book that is not on the shelf, a user past the new-user gift is
 * offered three books.
 */
@RunWith(RobolectricTestRunner.class)
public class BookshelfRecommendConfigTest {

    @Test
    public void recommendedBooksLeaveOutTheShelfAndNeedPersonalisation() throws Exception {
        StubServer.start();
        // Synchronized because the callback can run off the main thread while the main thread
        // polls the list; each call stores its own copy.
        List<List<ShelfBook>> told = Collections.synchronizedList(new ArrayList<>());
        PrivacyPolicyPrefs.setFlag("com.vivo.browser.open_individuation", true);

        // The two ids passed are the shelf ids the result must leave out.
        BookshelfRecommendConfig.Companion.requestRecommendBooks(Arrays.asList("100001", "100004"), books -> told.add(new ArrayList<>(books)));

        long end = System.currentTimeMillis() + 15000;
        while (told.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Expects exactly one callback for one request; the loop and checks below confirm four
        // titled books, neither of them an excluded id.
        assertEquals(1, told.size());
        List<String> ids = new ArrayList<>();
        for (ShelfBook book : told.get(0)) {
            ids.add(book.bookId);
            assertFalse(book.title.isEmpty());
        }
        assertEquals(4, ids.size());
        assertFalse(ids.contains("100001"));
        assertFalse(ids.contains("100004"));

        PrivacyPolicyPrefs.setFlag("com.vivo.browser.open_individuation", false);
        BookshelfRecommendConfig.Companion.requestRecommendBooks(Arrays.asList("100001"), books -> told.add(new ArrayList<>(books)));
        // No looper idle happens in between, so with the flag off the callback must already have
        // run, with an empty list.
        assertEquals(2, told.size());
        assertTrue(told.get(1).isEmpty());
        PrivacyPolicyPrefs.setFlag("com.vivo.browser.open_individuation", true);
    }

    /**
     * Unlike the other polls here, idleFor advances the main-looper clock 20 ms per round, so
     * delayed posts also run; the second test depends on this with the choreographer paused.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void leavingABookOffTheShelfOnceTheGiftIsTakenOffersThreeBooks() throws Exception {
        StubServer server = StubServer.start();
        CashTaskManager manager = CashTaskManager.getInstance();
        // A fixed open id and token stand for the signed-in reader, and currentDate is set to the
        // manager's own today value.
        manager.openId = "reader-j19-popup";
        manager.token = "t-j19-popup";
        manager.currentDate = manager.getTodayDate();
        // The start's init config (its recommend popup settings) and the task list: a new user.
        NovelConfigTask.INSTANCE.run();
        manager.requestTaskList();
        // Both values come from the config and task-list responses, and NewGiftDialog below is
        // built from them.
        waitFor(() -> CashTaskUtils.getNewGiftConfig() != null && manager.exchangeRate != 0);
        // The first task list must report a new user; otherwise the later switch to not new would
        // show nothing.
        assertTrue(CashTaskPrefs.isNewUser(manager.openId));
        // The new-user gift is taken; the next task list says the user is no longer new.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NewGiftDialog gift = new NewGiftDialog(home, new FrameLayout(home), manager.exchangeRate, CashTaskUtils.getNewGiftConfig());
        gift.show();
        // Showing the gift dialog is expected to claim the gift, so the test waits until the
        // manager's activity info reports it.
        waitFor(() -> manager.activityInfo.isSkyGiftFlag());
        // The dialog is released before the next task list request, which must then report the
        // user as no longer new.
        gift.release();
        manager.requestTaskList();
        waitFor(() -> !CashTaskPrefs.isNewUser(manager.openId));

        // The Lamp on Gull Rock taken off the shelf: three of the data set's books are on no shelf.
        BookshelfModel.getInstance().deleteBooksAndSync(java.util.Collections.singleton(
                BookshelfModel.getInstance().findBookByIdAndType("100001", 0).rowId));
        // Copies the log into a new list before streaming it, so the scan works on a snapshot
        // while server threads may still append.
        waitFor(() -> new ArrayList<>(server.log).stream().anyMatch(l -> l.endsWith("/book/shelf/record/batch/del.do")));

        ChapterInfo.ChapterInfoBuilder info = new ChapterInfo.ChapterInfoBuilder();
        info.bookId = "100004";
        info.chapterOrder = 1;
        info.skipAnnounceAd = true;
        // The intent that startReader records is popped next and used to build the reader
        // activity.
        assertTrue(ReaderActivity.startReader(RuntimeEnvironment.getApplication(), info.build()));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The signed-in reader's gold progress asks for frame after frame: frames come only as the clock is moved.
        ShadowChoreographer.setPaused(true);
        // Built while the choreographer is paused, so frames occur only as waitFor moves the
        // clock.
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, open).setup().get();
        NovelReaderPresenter presenter = (NovelReaderPresenter) reader.presenter;
        // exitReader is called only once the presenter holds three recommended books.
        waitFor(() -> presenter.recommendBooks.size() == 3);

        presenter.exitReader();

        // Takes the latest AlertDialog Robolectric recorded and reads its name views in first,
        // second, third order.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
        List<String> titles = new ArrayList<>();
        for (int id : new int[] {R.id.recommend_books_first_book_name, R.id.recommend_books_second_book_name,
                R.id.recommend_books_third_book_name}) {
            titles.add(((TextView) dialog.findViewById(id)).getText().toString());
        }
        assertEquals(Arrays.asList("The Lamp on Gull Rock", "Tea at the Crooked Inn", "The Cartographer's Cat"), titles);
        // A click on the third entry must start ReaderActivity with that book's id, 100005, in
        // extra_book_id.
        dialog.findViewById(R.id.recommend_books_third).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100005", next.getStringExtra("extra_book_id"));
        // Unpauses the choreographer so later tests get normal frames.
        ShadowChoreographer.setPaused(false);
    }
}
