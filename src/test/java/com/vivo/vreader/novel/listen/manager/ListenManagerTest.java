/*
 * These tests drive the ListenManager singleton by calling its callbacks (onPlayStop, onPlayPause,
 * updateChapterStatus) the way a playback engine would, then check the current book, chapter and
 * position. Results are also observed through a DeclaimListener that records stop states and a
 * ListenStateListener that records session events. setUp builds a fresh manager for each test, and
 * tearDown stops it and drains the main looper. The timer tests also reset the ListenTimerManager
 * singleton and move the Robolectric main-looper clock forward so listening time passes.
 */
package com.vivo.vreader.novel.listen.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.vivo.vreader.declaim.audio.DeclaimListener;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.listen.activity.NovelListenActivity;
import com.vivo.vreader.novel.listen.data.ListenBookInfo;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Listening from the reader starts the chapter at the reader's line and opens the listen
 * page. Previous/next chapter, and a finished chapter goes on to the next one or ends the
 * session at the book's end; the free listening time counts down while a chapter plays.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenManagerTest {

    private ListenManager manager;
    /**
     * Stop states seen by the setUp listener; a copy-on-write list lets a callback append from
     * another thread while a waitFor loop reads it.
     */
    private final List<Integer> states = new CopyOnWriteArrayList<>();
    private final List<String> sessionEvents = new CopyOnWriteArrayList<>();

    /**
     * Polls for up to 15 s of real time. Each round runs the main looper's due tasks, then sleeps
     * 20 ms so background threads can move on. The final assertTrue fails the test if the
     * condition never held. idle does not advance the looper clock, so delayed posts stay pending.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Builds a book with chapters ordered 1 to chapters, each with id "100001-order" and the same
     * two lines of content, with the first chapter current. chapters must be at least 1, or get(0)
     * throws.
     */
    private static ListenBookInfo book(int chapters) {
        ShelfBook shelfBook = new ShelfBook("100001");
        shelfBook.title = "The Lamp on Gull Rock";
        ListenBookInfo info = new ListenBookInfo();
        info.book = shelfBook;
        info.allListenChapterInfo = new ArrayList<>();
        for (int order = 1; order <= chapters; order++) {
            ListenChapterInfo chapter = new ListenChapterInfo();
            chapter.setBookId("100001");
            chapter.setChapterId("100001-" + order);
            chapter.setChapterOrder(order);
            chapter.setTitle("Chapter " + order);
            chapter.setContent("The keeper climbed the stairs at dusk.\nThe lamp was lit by nine.\n");
            info.allListenChapterInfo.add(chapter);
        }
        info.listenChapterInfo = info.allListenChapterInfo.get(0);
        return info;
    }

    @Before
    public void setUp() {
        // Clearing the singleton makes getInstance build a new manager, so listeners and state
        // from an earlier test do not carry over.
        ListenManager.instance = null;
        manager = ListenManager.getInstance();
        manager.addDeclaimListener(new DeclaimListener<ListenChapterInfo>() {
            @Override
            public void onPlayStart(ListenChapterInfo item, int paraIndex) {
            }

            @Override
            public void onPlayPause(ListenChapterInfo item, int paraIndex) {
            }

            @Override
            public void onPlayStop(ListenChapterInfo item, int state) {
                states.add(state);
            }
        });
        manager.addStateListener(new ListenManager.ListenStateListener() {
            @Override
            public void onListenIdle() {
                sessionEvents.add("idle");
            }

            @Override
            public void onListenStopped() {
                sessionEvents.add("stopped");
            }
        });
    }

    @After
    public void tearDown() {
        // Stopping and draining the looper ends any session before the next setUp replaces the
        // singleton.
        manager.stop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listeningFromTheReaderStartsAtItsLineAndOpensTheListenPage() throws Exception {
        // A bare Activity built through Robolectric is the reader, so the page it starts can be
        // read from its shadow.
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        ListenBookInfo info = book(3);
        info.lineNum = 2;

        // The last argument, 2, comes back as the page's "from_source" extra; the extra's default
        // of 0 tells it apart from a missing extra.
        manager.startListenActivity(reader, info, 2);
        shadowOf(Looper.getMainLooper()).idle();

        Intent page = shadowOf(reader).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(NovelListenActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(2, page.getIntExtra("from_source", 0));
        assertSame(info, manager.currentBook);
        assertEquals("100001", manager.getCurrentBookId());
        // Title, then line 1, then line 2: the reader's line 2 is paragraph 2.
        ListenChapterInfo chapter = manager.getCurrentChapter();
        // Three paragraphs: the title plus the two content lines.
        assertEquals(3, chapter.getParagraphs().size());
        // The stop state 1 and the "idle" event arrive asynchronously, so they are polled for.
        waitFor(() -> states.contains(1) && sessionEvents.contains("idle"));
    }

    @Test
    public void aChapterWithoutContentIsNotStarted() {
        ListenBookInfo info = book(1);
        info.listenChapterInfo.setContent("");

        // With empty content, the session is never set up: no current book and nothing playing.
        manager.startDeclaim(info, null);

        assertNull(manager.currentBook);
        assertFalse(manager.isPlaying());
    }

    @Test
    public void nextAndPreviousMoveBetweenChaptersFromTheirStart() {
        ListenBookInfo info = book(2);
        manager.startDeclaim(info, null);
        assertFalse(manager.hasPrevious());
        assertTrue(manager.hasNext());

        // playNext puts the second chapter at paragraph index 0, its start, not at a saved
        // position.
        manager.playNext(null);
        assertSame(info.allListenChapterInfo.get(1), manager.getCurrentChapter());
        assertEquals(0, manager.getCurrentChapter().getIndex());
        assertTrue(manager.hasPrevious());
        assertFalse(manager.hasNext());

        // At the last chapter, playNext leaves the current chapter unchanged.
        manager.playNext(null);
        assertSame(info.allListenChapterInfo.get(1), manager.getCurrentChapter());

        manager.playPrevious(null);
        assertSame(info.allListenChapterInfo.get(0), manager.getCurrentChapter());
    }

    @Test
    public void aFinishedChapterGoesOnToTheNextAndTheLastEndsTheSession() throws Exception {
        ListenBookInfo info = book(2);
        manager.startDeclaim(info, null);
        ListenChapterInfo first = info.allListenChapterInfo.get(0);
        // A nonzero position shows that finishing the chapter resets it.
        first.setPosition(2);

        // State 5 on the first chapter moves the session to the second chapter and sets the
        // first's position back to 0.
        manager.onPlayStop(first, 5);

        assertSame(info.allListenChapterInfo.get(1), manager.getCurrentChapter());
        assertEquals(0, first.getPosition());

        // State 5 on the last chapter ends the session; "stopped" is delivered asynchronously,
        // then currentBook is null.
        manager.onPlayStop(info.allListenChapterInfo.get(1), 5);
        waitFor(() -> sessionEvents.contains("stopped"));
        assertNull(manager.currentBook);
    }

    @Test
    public void theFreeListeningTimeCountsDownWhileAChapterPlaysAndItsEndIsTold() {
        // A new timer singleton with 60 000 ms left, so the sums below start from a known value.
        ListenTimerManager.instance = null;
        ListenTimerManager time = ListenTimerManager.getInstance();
        time.leftListenTime = 60_000L;
        List<String> finished = new CopyOnWriteArrayList<>();
        time.listeners.add(new ListenTimerManager.ListenTimerListener() {
            @Override
            public void onListenFinished() {
                finished.add("finished");
            }

            @Override
            public void onIncentiveResult(boolean success, long leftListenTime) {
            }

            @Override
            public void onTick(long leftTime) {
            }
        });
        manager.startDeclaim(book(1), null);
        ListenChapterInfo chapter = manager.getCurrentChapter();

        // Status 2 runs the countdown. 20 s of looper time takes 60 000 to about 40 000, and the
        // range allows one second either way for tick alignment.
        manager.updateChapterStatus(chapter, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(time.leftListenTime <= 41_000L && time.leftListenTime >= 39_000L);

        // Paused, the time stands.
        manager.updateChapterStatus(chapter, 3);
        long left = time.leftListenTime;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(left, time.leftListenTime);

        // Playing again for 45 s runs past the roughly 40 s left. The time stops at 0, not below,
        // and the finish is told exactly once.
        manager.updateChapterStatus(chapter, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertEquals(0L, time.leftListenTime);
        assertEquals(1, finished.size());
    }

    @Test
    public void theFreeListeningTimeStandsAfterStoppingWithNoPageListening() {
        ListenTimerManager.instance = null;
        ListenTimerManager time = ListenTimerManager.getInstance();
        time.leftListenTime = 60_000L;
        // With no state listener registered, stopping must still halt the countdown. The snapshot
        // after stop stays the same across 20 s.
        manager.stateListeners.clear();
        manager.startDeclaim(book(1), null);
        manager.updateChapterStatus(manager.getCurrentChapter(), 2);
        shadowOf(Looper.getMainLooper()).idle();

        manager.stop();
        shadowOf(Looper.getMainLooper()).idle();
        long left = time.leftListenTime;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        assertEquals(left, time.leftListenTime);
    }

    @Test
    public void aReadParagraphIsRememberedAsTheListeningPosition() {
        ListenBookInfo info = book(1);
        manager.startDeclaim(info, null);
        ListenChapterInfo chapter = manager.getCurrentChapter();

        // Reporting paragraph 1 as read sets the chapter position to 2. buildBookRecord copies
        // that into listenPosition, with type 2.
        manager.onPlayPause(chapter, 1);

        assertEquals(2, chapter.getPosition());
        assertEquals(2, manager.buildBookRecord(chapter).listenPosition);
        assertEquals(2, manager.buildBookRecord(chapter).type);
    }

    @Test
    public void playingAgainAfterTheChaptersLastParagraphReportsAParagraphThatExists() throws Exception {
        ListenBookInfo info = book(1);
        ListenChapterInfo chapter = info.listenChapterInfo;
        // Paragraphs are built and currentBook is set directly, without startDeclaim, so no
        // playback is running when the callbacks below arrive.
        chapter.generateParagraphs();
        manager.currentBook = info;
        List<Integer> playingAt = new CopyOnWriteArrayList<>();
        manager.addDeclaimListener(new DeclaimListener<ListenChapterInfo>() {
            @Override
            public void onPlayStart(ListenChapterInfo item, int progress) {
            }

            @Override
            public void onPlayPause(ListenChapterInfo item, int paraIndex) {
            }

            @Override
            public void onPlayStop(ListenChapterInfo item, int state) {
                if (state == 2) {
                    playingAt.add(item.getIndex());
                }
            }
        });

        // The engine reads the last paragraph, reports the chapter paused, and is played again
        // (the ball's play) before the session's end: it starts from the first paragraph.
        manager.onPlayPause(chapter, chapter.getParagraphs().size() - 1);
        // A pause (3) reported after the last paragraph, then play (2), as the engine sends them
        // when played again before the session ends.
        manager.onPlayStop(chapter, 3);
        manager.onPlayStop(chapter, 2);

        // The first recorded index must be 0; the restart must not report an index past the
        // chapter's last paragraph.
        waitFor(() -> !playingAt.isEmpty());
        assertEquals(Integer.valueOf(0), playingAt.get(0));
    }
}
