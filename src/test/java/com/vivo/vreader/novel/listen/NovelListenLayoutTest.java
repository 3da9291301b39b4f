/*
 * Checks that the listen bar's play image, visible while a chapter is marked as playing, pauses
 * ListenManager when clicked. The test resets the manager singleton and builds a one-chapter
 * ListenBookInfo by hand. It sets the chapter status before the bar reads it in
 * refreshCurrentBook. tearDown stops the manager and drains the main looper so no playback state
 * carries into other tests.
 */
package com.vivo.vreader.novel.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.listen.data.ListenBookInfo;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.listen.manager.ListenManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The listen bar's button shown while a book plays pauses it. */
@RunWith(RobolectricTestRunner.class)
public class NovelListenLayoutTest {

    @After
    public void tearDown() {
        ListenManager.getInstance().stop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theButtonShownWhilePlayingPausesListening() {
        // Dropping the static instance makes getInstance build a new manager that holds no book
        // from another test.
        ListenManager.instance = null;
        ListenManager manager = ListenManager.getInstance();
        ShelfBook shelfBook = new ShelfBook("100001");
        shelfBook.title = "The Lamp on Gull Rock";
        ListenChapterInfo chapter = new ListenChapterInfo();
        chapter.setBookId("100001");
        chapter.setChapterOrder(1);
        chapter.setTitle("Chapter 1");
        chapter.setContent("The keeper climbed the stairs at dusk.\n");
        ListenBookInfo info = new ListenBookInfo();
        info.book = shelfBook;
        info.allListenChapterInfo = new ArrayList<>();
        info.allListenChapterInfo.add(chapter);
        info.listenChapterInfo = chapter;
        manager.currentBook = info;
        // Status 2 is the value these tests use for a chapter that is playing, and the visibility
        // check below depends on the bar reading it.
        manager.updateChapterStatus(chapter, 2);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NovelListenLayout bar = new NovelListenLayout(activity, null);
        // Must run after currentBook and the chapter status are set, because the bar reads them
        // here.
        bar.refreshCurrentBook();
        assertEquals(View.VISIBLE, bar.mPlayIv.getVisibility());

        bar.mPlayIv.performClick();

        assertFalse(manager.isPlaying());
    }
}
