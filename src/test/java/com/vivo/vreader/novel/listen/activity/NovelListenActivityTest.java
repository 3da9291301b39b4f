/*
 * Drives NovelListenActivity under Robolectric against a three-chapter book that setUp starts at
 * its second chapter. The tests check chapter navigation, opening the reader, speed and voice
 * settings, both sleep-timer modes, pause and resume, and picking a chapter from the directory.
 * setUp resets the ListenManager singleton and zeroes the listen-time manager before startDeclaim,
 * so each test opens the page on an equal session. tearDown stops the sleep timer and the manager.
 * The timer tests advance looper time with idleFor, so minutes pass without real waiting, while
 * pick polls in real time for the directory rows to load.
 */
package com.vivo.vreader.novel.listen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.declaim.ui.DeclaimOptionAdapter;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.listen.data.ListenBookInfo;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.listen.helper.ListenBookConfigHelper;
import com.vivo.vreader.novel.listen.manager.ListenManager;
import com.vivo.vreader.novel.listen.manager.ListenTimerManager;
import com.vivo.vreader.novel.listen.manager.SleepTimerManager;
import com.vivo.vreader.novel.reader.activity.ReaderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import stubserver.StubServer;

/**
 * The listen page shows the chapter, moves to the next/previous chapter and opens the book
 * in the reader. A chosen
 * speech speed is shown and kept. The voice switch changes voice and keeps it. A sleep
 * timer, counting on through a pause and play, ends listening when it runs out, and not before. A chapter picked from the
 * directory, also while paused, is listened to from its start. Pause then play goes on where it paused.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelListenActivityTest {

    /**
     * The book handed over in setUp; assertSame checks compare the manager's current chapter
     * against these exact chapter objects.
     */
    private ListenBookInfo info;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        ListenManager.instance = null;
        ShelfBook shelfBook = new ShelfBook("100001");
        shelfBook.title = "The Lamp on Gull Rock";
        info = new ListenBookInfo();
        info.book = shelfBook;
        info.allListenChapterInfo = new ArrayList<>();
        // Orders 1 to 3 with ids "100001_1" to "100001_3"; each chapter has two content lines, so
        // it has paragraphs after the title.
        for (int order = 1; order <= 3; order++) {
            ListenChapterInfo chapter = new ListenChapterInfo();
            chapter.setBookId("100001");
            chapter.setChapterId("100001_" + order);
            chapter.setChapterOrder(order);
            chapter.setTitle("Chapter " + order);
            chapter.setContent("The keeper climbed the stairs at dusk.\nThe lamp was lit by nine.\n");
            info.allListenChapterInfo.add(chapter);
        }
        // Index 1 is "Chapter 2", so both next and previous have a neighbour to move to.
        info.listenChapterInfo = info.allListenChapterInfo.get(1);
        // A new user's first listening day: no free time yet (the page grants the day's).
        ListenTimerManager time = ListenTimerManager.getInstance();
        time.cancelTimer();
        time.lastFreeTime = 0L;
        time.leftListenTime = 0L;
        // The reader hands the book over as it does on "listen".
        ListenManager.getInstance().startDeclaim(info, null);
    }

    @After
    public void tearDown() {
        SleepTimerManager.getInstance().stop();
        ListenManager.getInstance().stop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NovelListenActivity open() {
        // Every page built here carries from_source 2; the floating ball opens the same page with
        // 3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NovelListenActivity.class)
                .putExtra("from_source", 2);
        NovelListenActivity page = Robolectric.buildActivity(NovelListenActivity.class, intent).setup().get();
        // Runs the work the activity posts during setup, so views show the session before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * The timer and speed dialogs share the speed_recy list, so this returns the adapter whose
     * selectListener tests call directly instead of tapping a row.
     */
    private static DeclaimOptionAdapter options(android.app.Dialog dialog) {
        assertNotNull(dialog);
        RecyclerView list = dialog.findViewById(R.id.speed_recy);
        return (DeclaimOptionAdapter) list.getAdapter();
    }

    @Test
    public void nextAndPreviousMoveTheListeningToTheNeighbouringChapters() {
        NovelListenActivity page = open();
        assertEquals("Chapter 2", page.chapterTitleView.getText().toString());
        // The day's free time is granted and shown; with time left no "time over" dialog opens.
        assertTrue(((TextView) page.findViewById(R.id.tv_time_num)).getText().toString().startsWith("00:1"));
        // Closes the dialog controlPresenter shows on open, so the clicks below reach the page and
        // the final isDialogShowing check is meaningful.
        page.controlPresenter.dialog.dismiss();

        page.findViewById(R.id.next_imagebtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Next moves from index 1 to index 2; previous then returns to index 1.
        assertSame(info.allListenChapterInfo.get(2), ListenManager.getInstance().getCurrentChapter());

        page.findViewById(R.id.pre_imagebtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(info.allListenChapterInfo.get(1), ListenManager.getInstance().getCurrentChapter());
        assertTrue(!page.controlPresenter.isDialogShowing());
    }

    @Test
    public void theOriginalTextButtonOpensTheListenedBookInTheReader() {
        NovelListenActivity page = open();

        page.findViewById(R.id.view_original_text).performClick();

        Intent reader = shadowOf(page).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("100001", reader.getStringExtra("extra_book_id"));
    }

    @Test
    public void aChosenSpeedIsShownAndKept() {
        NovelListenActivity page = open();

        page.findViewById(R.id.frame_speed).performClick();
        // Option index 4 of the speed list shows as "1.5x" and is stored as 1.5f under read_speed,
        // as the two checks below confirm.
        options(page.shelfDialog).selectListener.onOptionSelected(4);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1.5x", page.speedText.getText().toString());
        assertEquals(1.5f, ListenBookConfigHelper.getInstance().configSp.getFloat("read_speed", 0f), 0f);
    }

    @Test
    public void aPageReusedForAnotherListeningShowsEachTimerAndSpeedChoiceOnce() {
        NovelListenActivity page = open();
        // Counts taken from the resource arrays before the reuse are the expected item counts
        // afterwards; options added again on top of the old ones would exceed them.
        int times = page.getResources().getStringArray(R.array.novel_reader_speek_time).length;
        int speeds = page.getResources().getStringArray(R.array.speek_speed).length;

        page.onNewIntent(new Intent(page, NovelListenActivity.class).putExtra("from_source", 2));
        shadowOf(Looper.getMainLooper()).idle();

        page.findViewById(R.id.frame_time).performClick();
        assertEquals(times, options(page.dialog).getItemCount());
        page.dialog.dismiss();
        page.findViewById(R.id.frame_speed).performClick();
        assertEquals(speeds, options(page.shelfDialog).getItemCount());
    }

    @Test
    public void theVoiceSwitchChangesTheVoiceAndKeepsIt() {
        NovelListenActivity page = open();
        int before = page.voiceType;

        page.findViewById(R.id.listen_vocal).performClick();

        // The voice toggles between 0 and 1. Type 0 shows the male-voice string and 1 the
        // female-voice string, and the new value is stored under volume_type.
        int after = before == 0 ? 1 : 0;
        assertEquals(after, page.voiceType);
        assertEquals(page.getString(after == 0 ? R.string.novel_listen_details_male_voice
                : R.string.novel_listen_details_female_voice), page.chooseVoiceView.getText().toString());
        assertEquals(after, ListenBookConfigHelper.getInstance().configSp.getInt("volume_type", -1));
    }

    @Test
    public void aThirtyMinuteSleepTimerEndsListeningWhenItRunsOut() {
        NovelListenActivity page = open();

        page.findViewById(R.id.frame_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel shows whole below the choices.
        View list = page.dialog.findViewById(R.id.speed_recy);
        View cancel = page.dialog.findViewById(R.id.speek_btn_cancel);
        // The height cancel was laid out with is compared to a fresh measure at the same width
        // with unbounded height; a clipped button would show less than it needs.
        int shownHeight = cancel.getHeight();
        cancel.measure(View.MeasureSpec.makeMeasureSpec(cancel.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(list.getBottom() <= cancel.getTop() && shownHeight >= cancel.getMeasuredHeight());
        // Index 3 is the thirty-minute choice named by the test, and it is recorded as
        // selectedTimerIndex.
        options(page.dialog).selectListener.onOptionSelected(3);
        assertEquals(3, SleepTimerManager.getInstance().selectedTimerIndex);
        // A pause and play in between keep it counting.
        page.startPauseButton.setChecked(true);
        page.startPauseButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.startPauseButton.performClick();

        // After 29 of the 30 minutes the session is still on and one minute is left, shown as
        // "1:00". Two more minutes (31 in total) pass the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        assertNotNull(ListenManager.getInstance().currentBook);
        assertEquals("1:00", page.timeLeftText.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertNull(ListenManager.getInstance().currentBook);
        assertTrue(!ListenManager.getInstance().isPlaying());
    }

    @Test
    public void theEndOfChapterTimerIsShownAndEndsListeningWithTheChapter() {
        NovelListenActivity page = open();

        page.findViewById(R.id.frame_time).performClick();
        // Index 1 is the end-of-chapter choice, shown by the finish-chapter string instead of a
        // countdown.
        options(page.dialog).selectListener.onOptionSelected(1);
        assertEquals(page.getString(R.string.reader_listen_finish_chapter), page.timeLeftText.getText().toString());
        // A pause and play in between keep the choice.
        page.startPauseButton.setChecked(true);
        page.startPauseButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.startPauseButton.performClick();

        // Reports that the playing chapter stopped, as the engine would at its end; with the
        // end-of-chapter choice this ends the session.
        ListenManager.getInstance().onPlayStop(info.allListenChapterInfo.get(1), 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ListenManager.getInstance().currentBook);
        // The choice is off again: a new session's page shows the plain Timer.
        ListenManager.getInstance().startDeclaim(info, null);
        assertEquals(page.getString(R.string.play_time), open().timeLeftText.getText().toString());
    }

    @Test
    public void pauseThenPlayGoesOnWithTheBookAtTheParagraphWhereItPaused() {
        NovelListenActivity page = open();
        ListenChapterInfo chapter = info.allListenChapterInfo.get(1);
        // The engine has read the chapter's paragraph 0 (the title), and plays on.
        ListenManager.getInstance().onPlayPause(chapter, 0);
        page.startPauseButton.setChecked(true);

        page.startPauseButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing clears currentBook but leaves the page open; playing restores the same info
        // object and chapter.
        assertNull(ListenManager.getInstance().currentBook);
        assertTrue(!page.isFinishing());

        page.startPauseButton.performClick();
        assertSame(info, ListenManager.getInstance().currentBook);
        assertSame(chapter, ListenManager.getInstance().getCurrentChapter());
        assertEquals(1, chapter.getIndex());
    }

    @Test
    public void aChapterPickedFromTheDirectoryIsListenedFromItsStart() throws Exception {
        NovelListenActivity page = open();
        // Chapter 2 plays: its row in the directory shows the playing animation.
        ListenManager.getInstance().updateChapterStatus(info.allListenChapterInfo.get(1), 2);

        // The directory row's text is matched as a whole and differs from the chapter's own title
        // "Chapter 3", which is checked after the pick.
        pick(page, "Chapter 3 First Night");

        assertSame(info.allListenChapterInfo.get(2), ListenManager.getInstance().getCurrentChapter());
        // Index 0 is the chapter's start, so a pick plays from the beginning rather than from any
        // kept position.
        assertEquals(0, info.allListenChapterInfo.get(2).getIndex());
        assertEquals("Chapter 3", page.chapterTitleView.getText().toString());
    }

    @Test
    public void aChapterPickedWhilePausedIsTheOnePlayedFromItsStart() throws Exception {
        NovelListenActivity page = open();
        ListenChapterInfo picked = info.allListenChapterInfo.get(2);
        picked.setContent(null); // not loaded yet, as a chapter the reader has not opened
        page.startPauseButton.setChecked(true);
        page.startPauseButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        pick(page, "Chapter 3 First Night");
        // Play after the pick must start the picked chapter, not the one that was paused.
        page.startPauseButton.performClick();

        assertSame(picked, ListenManager.getInstance().getCurrentChapter());
        assertEquals(0, picked.getIndex());
        assertEquals("Chapter 3", page.chapterTitleView.getText().toString());
    }

    /** Opens the page's directory and taps the row of this chapter title. */
    private static void pick(NovelListenActivity page, String title) throws InterruptedException {
        page.findViewById(R.id.frame_playlist).performClick();
        View row = null;
        // The directory fills asynchronously, so this polls for up to 15 seconds, idling the
        // looper and searching the container each pass.
        for (long end = System.currentTimeMillis() + 15000; row == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            row = rowOf(page.findViewById(R.id.novel_reader_directory_container), title);
        }
        assertNotNull(row);
        row.performClick();
        // Gives 500 ms of looper time to work the click posts with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The directory row (its item container) that shows this chapter title. */
    private static View rowOf(View view, String title) {
        // Only item_container views are rows. contentEquals compares the row's CharSequence text
        // with the title, and isShown skips rows that are not on screen.
        if (view.getId() == R.id.item_container) {
            TextView name = view.findViewById(R.id.chapter_name);
            return name != null && title.contentEquals(name.getText()) && view.isShown() ? view : null;
        }
        // Depth-first search in child order; the first matching row wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = rowOf(((ViewGroup) view).getChildAt(i), title);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }
}
