/*
 * Tests DeclaimBallManager's floating ball over the home activity and the ball inside the reader's
 * menu. home resets the ListenManager and DeclaimBallManager singletons, opens VreaderHomeActivity
 * on the given jump page, and runs 500 ms of looper time. listen then starts a one-chapter session
 * the way the reader does, after which the ball is attached or kept off. tap sends down and up
 * events at one point, because the ball reads taps from touch events. The reader test makes the
 * shadow media player report a minute of audio so playback can reach the playing state, then
 * checks the play and pause images.
 */
package com.vivo.vreader.novel.listen.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.VreaderHomeActivity;
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.listen.NovelDeclaimBallLayout;
import com.vivo.vreader.novel.listen.activity.NovelListenActivity;
import com.vivo.vreader.novel.listen.data.ListenBookInfo;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.reader.activity.ReaderActivity;
import com.vivo.vreader.novel.reader.model.ChapterInfo;
import com.vivo.vreader.novel.reader.presenter.NovelReaderPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;

import stubserver.StubServer;

/**
 * While a book is listened to, the floating ball on the My page opens the listen page and ends
 * the listening; on the listen tab, which has its own bar, the ball stays off; over the reader's
 * menu the ball pauses and plays on as the one over other pages does.
 */
@RunWith(RobolectricTestRunner.class)
public class DeclaimBallManagerTest {

    @After
    public void tearDown() {
        ListenManager.getInstance().stop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap as the ball reads it: down and up at the same point. */
    private static void tap(View view) {
        // Both events share the down time, and the up comes 50 ms later at the same point (5, 5),
        // so the ball sees a tap rather than a drag.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static VreaderHomeActivity home(String jumpPage) throws Exception {
        StubServer.start();
        com.vivo.vreader.common.utils.AppInitPrefs.AppInitHolder.instance.prefs.edit().putInt("app_user_agree_key", 1).commit();
        ListenManager.instance = null;
        DeclaimBallManager.instance = null;
        NovelOpenParams params = new NovelOpenParams();
        // The tests pass "3" for the My page and "21" for the listen tab.
        params.novelJumpPage = jumpPage;
        VreaderHomeActivity home = Robolectric.buildActivity(VreaderHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VreaderHomeActivity.class)
                        .putExtra("bookshelf_extra", params)).setup().get();
        // 500 ms of looper time lets the home activity finish the setup it posts with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return home;
    }

    /** Starts listening as the reader hands a book over. */
    private static void listen() {
        ShelfBook book = new ShelfBook("100001");
        book.title = "The Lamp on Gull Rock";
        ListenBookInfo info = new ListenBookInfo();
        info.book = book;
        info.allListenChapterInfo = new ArrayList<>();
        ListenChapterInfo chapter = new ListenChapterInfo();
        chapter.setBookId("100001");
        chapter.setChapterId("100001-1");
        chapter.setChapterOrder(1);
        chapter.setTitle("Chapter 1");
        chapter.setContent("The keeper climbed the stairs at dusk.\nThe lamp was lit by nine.\n");
        info.allListenChapterInfo.add(chapter);
        info.listenChapterInfo = chapter;
        ListenManager.getInstance().startDeclaim(info, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theBallOnTheMyPageOpensTheListenPageAndEndsTheListening() throws Exception {
        VreaderHomeActivity home = home("3");
        listen();

        NovelDeclaimBallLayout ball = DeclaimBallManager.getInstance().ballLayout;
        // On the My page the ball is attached to the home activity's content frame.
        assertSame(AdSdkUtils.getContentFrame(home), ball.getParent());

        tap(ball.buttonGroup);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(NovelListenActivity.class.getName(), page.getComponent().getClassName());
        // The ball opens the listen page with from_source 3, while the listen page tests open it
        // with 2.
        assertEquals(3, page.getIntExtra("from_source", 0));

        tap(ball.quitIv);
        // Quitting ends the session and detaches the ball from its parent.
        assertNull(ListenManager.getInstance().currentBook);
        assertNull(ball.getParent());
    }

    @Test
    public void theBallStaysOffTheListenTabWhichHasItsOwnBar() throws Exception {
        // BookshelfSp is shared by later tests, so the flag is set back to true in finally.
        BookshelfSp.SP.putBoolean("key_skit_tab_enable", false);
        try {
            home("21");
            listen();

            // The ball exists but is never attached while this tab is showing.
            assertNull(DeclaimBallManager.getInstance().ballLayout.getParent());
        } finally {
            BookshelfSp.SP.putBoolean("key_skit_tab_enable", true);
        }
    }

    private static boolean playsWithin10s() throws InterruptedException {
        // Polls for up to 10 seconds, advancing the looper 50 ms and sleeping 50 ms each pass,
        // then returns the final playing flag.
        for (long end = System.currentTimeMillis() + 10000; !ListenManager.getInstance().playing && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return ListenManager.getInstance().playing;
    }

    /** The ball over the reader's menu pauses on its green button and plays on from its orange one, opening the listen page. */
    @Test
    public void theBallOverTheReadersMenuPausesOnItsPlayButtonAndPlaysOnFromItsPauseButton() throws Exception {
        StubServer.start();
        ListenManager.instance = null;
        ChapterInfo.ChapterInfoBuilder chapter = new ChapterInfo.ChapterInfoBuilder();
        chapter.bookId = "100001";
        chapter.chapterOrder = 1;
        chapter.skipAnnounceAd = true;
        ReaderActivity.startReader(RuntimeEnvironment.getApplication(), chapter.build());
        // startReader records its intent on the application, and the reader is built from that
        // same intent, so it opens on the requested chapter.
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The engine's audio plays for a minute (the shadow player decodes nothing).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        listen();
        assertTrue(playsWithin10s());
        NovelReaderPresenter presenter = (NovelReaderPresenter) reader.presenter;
        // After showMenu, 500 ms of looper time lets the menu's ball bind to the playing state.
        presenter.showMenu();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Green while playing.
        NovelDeclaimBallLayout ball = presenter.menuView.listenSuspensionLayout;
        assertEquals(View.VISIBLE, ball.playIv.getVisibility());
        assertEquals(View.GONE, ball.pauseIv.getVisibility());

        // Tapping the play image pauses listening, and the ball switches to its pause image.
        tap(ball.playIv);
        assertFalse(ListenManager.getInstance().playing);
        assertEquals(View.VISIBLE, ball.pauseIv.getVisibility());

        // Tapping the pause image resumes listening and opens the listen page. The ball shows its
        // play image again once playback has restarted.
        tap(ball.pauseIv);
        Intent page = shadowOf(reader).getNextStartedActivity();
        assertEquals(NovelListenActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(playsWithin10s());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ball.playIv.getVisibility());
    }
}
