/*
 * Opens the youth reader for a book id and an optional chapter order, then inspects the controller
 * that the activity holds as its presenter, polling the main looper while the stub server answers.
 * Tests check the loaded book and its chapters, the error presenters for an unknown id, a
 * right-to-left swipe that changes the page, and the menu's next-chapter action on the last
 * chapter. Touch input is synthesized as single-pointer events at half the page height.
 */
package com.vivo.vreader.teenager.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.vreader.R;

import com.vivo.vreader.teenager.reader.reader.TeenagerReaderController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The youth reader opens a book from books.example (detail, catalogue, then the chapter text); an unknown book does not open. */
@RunWith(RobolectricTestRunner.class)
public class TeenagerReaderActivityTest {

    /**
     * Runs before each test, since every test builds the reader, which loads from the server.
     */
    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void youthReaderLoadsTheBookAndItsChaptersInOrder() {
        TeenagerReaderController controller = open("100001");
        // Either field being set ends the wait, so a failed load shows up as the error presenter
        // rather than as a timeout.
        waitFor(() -> controller.chapters != null || controller.noNetworkPresenter != null);
        assertNull("no error page", controller.noNetworkPresenter);
        assertEquals("100001", controller.bookInfo.getBookId());
        assertEquals("The Lamp on Gull Rock", controller.bookInfo.getTitle());
        assertEquals(5, controller.chapters.size());
        for (int i = 0; i < controller.chapters.size(); i++) {
            // Orders are 1-based and follow the list: index 0 holds order 1.
            assertEquals(i + 1, controller.chapters.get(i).order);
            assertEquals("100001", controller.chapters.get(i).bookId);
        }
        // The first chapter's text comes from the app's own chapter service.
        waitFor(() -> controller.chapters.get(0).content != null);
        assertTrue(controller.chapters.get(0).content.length() > 0);
        waitFor(() -> controller.presenter.currentPage != null);
        assertNotNull("a page of the book is shown", controller.presenter.currentPage);
    }

    @Test
    public void anUnknownBookShowsTheErrorPageInsteadOfTheReader() {
        // An id the stub server does not know.
        TeenagerReaderController controller = open("999999");
        waitFor(() -> controller.noNetworkPresenter != null || controller.offShelfPresenter != null
                || controller.chapters != null);
        assertNull(controller.chapters);
        // Either error presenter passes; which one appears is not checked.
        assertNotNull(controller.noNetworkPresenter != null ? controller.noNetworkPresenter : controller.offShelfPresenter);
    }

    @Test
    public void aSwipeTurnsThePageInTheSecondChapter() {
        TeenagerReaderController controller = open("100001", 2);
        // Index 2 in the chapter list must have its text before the swipe starts.
        waitFor(() -> controller.presenter.currentPage != null && controller.chapters.get(2).content != null);
        Object before = controller.presenter.currentPage;
        int w = controller.pageView.getWidth();
        long t = SystemClock.uptimeMillis();
        // A drag from 80% to 20% of the width: six moves 20 ms apart, each 10% further left, with
        // the sixth landing at 0.8 − 0.6 = 0.2, then the up event at 140 ms closes the gesture.
        swipe(controller, t, MotionEvent.ACTION_DOWN, w * 0.8f);
        for (int i = 1; i <= 6; i++) {
            swipe(controller, t + 20 * i, MotionEvent.ACTION_MOVE, w * (0.8f - 0.1f * i));
        }
        swipe(controller, t + 140, MotionEvent.ACTION_UP, w * 0.2f);
        // Compared by reference: any new page object counts as a turn.
        waitFor(() -> controller.presenter.currentPage != before);
        assertNotSame("the swipe shows the next page", before, controller.presenter.currentPage);
    }

    @Test
    public void nextChapterOnTheLastChapterLeavesNoLoadingShown() {
        // Order 5 is the last of the five chapters the first test finds.
        TeenagerReaderController controller = open("100001", 5);
        waitFor(() -> controller.presenter.currentPage != null);
        float x = controller.pageView.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same centre point 50 ms apart, a tap, is what brings up the menu
        // here.
        swipe(controller, t, MotionEvent.ACTION_DOWN, x);
        swipe(controller, t + 50, MotionEvent.ACTION_UP, x);
        waitFor(() -> controller.presenter.menuView != null);
        controller.presenter.menuView.findViewById(R.id.tv_next_chapter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The loading layer must end up hidden after next chapter on the last chapter, not left
        // shown.
        assertEquals(View.INVISIBLE, controller.activity.findViewById(R.id.layer_reader_loading).getVisibility());
    }

    private static void swipe(TeenagerReaderController controller, long t, int action, float x) {
        // Down time and event time are both t; y is half the page height and the meta state is 0;
        // the event is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(t, t, action, x, controller.pageView.getHeight() / 2f, 0);
        controller.pageView.dispatchTouchEvent(event);
        event.recycle();
    }

    private static TeenagerReaderController open(String bookId) {
        // Chapter order 0 is the default when none is given.
        return open(bookId, 0);
    }

    private static TeenagerReaderController open(String bookId, int chapterOrder) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeenagerReaderActivity.class)
                .putExtra("extra_book_id", bookId).putExtra("extra_chapter_order", chapterOrder);
        TeenagerReaderActivity reader = Robolectric.buildActivity(TeenagerReaderActivity.class, intent).setup().get();
        // The activity's presenter field is cast to the controller, so all inspection goes through
        // it.
        return (TeenagerReaderController) reader.presenter;
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
