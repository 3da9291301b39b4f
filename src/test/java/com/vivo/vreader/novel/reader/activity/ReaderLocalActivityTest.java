/*
 * Writes a two-chapter TXT file into the app's external files directory and launches the local
 * reader through its own start helper. It then builds the activity from the intent that
 * Robolectric captured. The test polls the event hub's current page until the first chapter's text
 * is laid out. It then turns pages forward until the second chapter's title appears. The three
 * static helpers let the test poll page state safely while loading and layout run.
 */
package com.vivo.vreader.novel.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.vivo.vreader.novel.reader.page.TextLine;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.reader.presenter.LocalReaderPresenter;
import com.vivo.vreader.novel.reader.presenter.ReaderEventHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** A local TXT book opens in the local reader at its first chapter and pages on into the next. */
@RunWith(RobolectricTestRunner.class)
public class ReaderLocalActivityTest {

    private static final String BODY = "潮水退去的时候，他沿着石阶走到灯塔的门前，门锁早已生锈，推开时发出很长的一声响。";

    /**
     * Polls for up to 15 seconds and drains the main looper between checks, so work posted back
     * from loading threads gets to run while the test waits.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last drain and check after the loop, so a condition that becomes true during the
        // final wait still counts.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /**
     * Joins each line's text with no separator, so a contains check can match a phrase that wraps
     * across lines.
     */
    private static String text(TextPage page) {
        StringBuilder out = new StringBuilder();
        for (TextLine line : page.textLines) {
            out.append(line.toString());
        }
        return out.toString();
    }

    /**
     * Returns false rather than throwing while the page or its chapter is still null, so it can be
     * polled before layout. A page with the right title but no lines yet does not count.
     */
    private static boolean showsText(TextPage page, String title) {
        return page != null && page.chapter != null && title.equals(page.chapter.title) && !page.textLines.isEmpty();
    }

    @Test
    public void aTxtBookOpensAtItsFirstChapterAndPagesIntoTheNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File book = new File(app.getExternalFilesDir(null), "lamp.txt");
        // The test expects each heading line to start a chapter whose title is the heading text
        // exactly. The first chapter carries the body twice, which gives it more text to page
        // through.
        Files.write(book.toPath(), ("第一章 出海\n" + BODY + "\n" + BODY + "\n第二章 日志\n" + BODY + "\n")
                .getBytes(StandardCharsets.UTF_8));

        // Pages turn with the default cover animation (the reader's settings store outlives a test).
        com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs.readerConfigPref.putInt("key_new_reader_page_turn_style", 2);
        // The start helper only sends an intent, and no activity is created yet. Building from the
        // captured intent keeps the extras the helper put on it.
        ReaderLocalActivity.start(app, book.getAbsolutePath(), 0, 0);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ReaderLocalActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ReaderLocalActivity> controller = Robolectric.buildActivity(ReaderLocalActivity.class, started).setup();
        // Both casts fail with a ClassCastException if the activity or its presenter uses a
        // different presenter type.
        LocalReaderPresenter presenter = (LocalReaderPresenter) controller.get().presenter;
        ReaderEventHub pages = (ReaderEventHub) presenter.contentPresenter;
        // A local book is identified by its absolute file path.
        assertEquals(book.getAbsolutePath(), presenter.getPageSettings().bookId);

        assertTrue("first chapter shown", waitFor(() -> showsText(pages.currentPage, "第一章 出海")));
        assertTrue(text(pages.currentPage), text(pages.currentPage).contains("潮水退去的时候"));

        // Stops as soon as the second chapter shows, and gives up after at most 20 turns. Every
        // turn must itself succeed.
        for (int turn = 0; turn < 20 && !showsText(pages.currentPage, "第二章 日志"); turn++) {
            assertTrue("turn " + turn, ReaderActivityTest.turnForward(pages));
        }
        assertTrue("second chapter reached", showsText(pages.currentPage, "第二章 日志"));
        // Tearing the activity down ends its work before the next test runs.
        controller.pause().stop().destroy();
    }
}
