/*
 * Opens a skit page from a plain activity, the way the app launches it. It runs against the stub
 * server and a media host whose shadows stand in for the audio track, texture view and media
 * codec. The @Before step waits until the presenter holds the drama details and all five episode
 * ids, so each test starts from a loaded page. The tests cover the loaded data, the related-novel
 * card leading into the reader, the episode picker, one-based episode slots, local favourites, the
 * like round trip through pendingRequests, and the report dialog's layout.
 */
package com.vivo.vreader.skit.huoshan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.MediaHost;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.skit.data.SkitData;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo;
import com.vivo.vreader.skit.huoshan.data.SkitPlaybackData;
import com.vivo.vreader.skit.widget.EpisodesSelectorDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * A skit opens full screen with its details and episode list (skit.api.example); the
 * episode picker; favouriting keeps it in the local favourites, a like goes to the server;
 * the related novel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaHost.ClockAudioTrack.class, MediaHost.HostTextureView.class, MediaHost.HostMediaCodec.class},
        instrumentedPackages = "com.google.android.exoplayer2")
public class HuoshanSkitActivityTest {

    // openSkit sets this for each test.
    private HuoshanSkitActivity player;
    // This is the activity's presenter cast to its concrete type, so tests can read the state it
    // has loaded.
    private HuoshanSkitPresenter presenter;

    @Before
    public void openSkit() throws Exception {
        StubServer.start();
        // the episode plays on the host's clock (Robolectric's own would end it at once)
        MediaHost.install();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SkitPlaybackData playback = new SkitPlaybackData();
        playback.videoId = "s2002";
        playback.chapterIndex = 1;
        playback.autoPlay = true;
        // start reports whether it launched; the intent it queued on the source activity is then
        // replayed into a real activity build.
        assertTrue(HuoshanSkitActivity.start(from, playback));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(HuoshanSkitActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("s2002", intent.getStringExtra("skit_id"));
        player = Robolectric.buildActivity(HuoshanSkitActivity.class, intent).setup().get();
        presenter = (HuoshanSkitPresenter) player.presenter;
        // Waiting for order 5 as well as the count makes sure the last slot already resolves to an
        // id before any test reads it.
        waitFor(() -> presenter.skitBean != null && presenter.chapterIds.size() == 5
                && presenter.getChapterIdByOrder(5) != null);
    }

    @Test
    public void skitPageLoadsTheDramaAndEveryEpisodeId() {
        assertNotNull("the drama's details arrived", presenter.skitBean);
        assertEquals("Night Shift at Ward Nine", presenter.skitBean.skitName);
        assertEquals(5, presenter.skitBean.chapterCount);
        assertEquals(Arrays.asList("s2002_1", "s2002_2", "s2002_3", "s2002_4", "s2002_5"), presenter.chapterIds);
    }

    @Test
    public void skitPageShowsANovelRelatedToTheDrama() {
        // The related novel is not part of openSkit's wait, so this test waits for it separately.
        waitFor(() -> player.adapter != null && player.adapter.recommendBook != null);
        // The null guard turns a timeout into an assert failure with its message instead of a
        // NullPointerException.
        assertNotNull("a related novel was asked for and shown", player.adapter == null ? null : player.adapter.recommendBook);
        assertNotNull(player.adapter.recommendBook.bookId);
        assertNotNull(player.adapter.recommendBook.bookName);
        assertFalse(player.adapter.recommendBook.bookLabels.isEmpty());

        // A tap on it opens the book in the reader at its first chapter, with its text.
        View related = player.findViewById(com.vivo.vreader.R.id.ll_novel_recommend);
        assertNotNull(related);
        related.performClick();
        Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The click may queue other activities first, so queued intents are skipped until the
        // reader's intent turns up.
        while (reader != null && !com.vivo.vreader.novel.reader.activity.ReaderActivity.class.getName().equals(reader.getComponent().getClassName())) {
            reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the reader is started", reader);
        assertEquals(player.adapter.recommendBook.bookId, reader.getStringExtra("extra_book_id"));
        com.vivo.vreader.novel.reader.activity.ReaderActivity opened =
                Robolectric.buildActivity(com.vivo.vreader.novel.reader.activity.ReaderActivity.class, reader).setup().get();
        com.vivo.vreader.novel.reader.presenter.ReaderEventHub pages = (com.vivo.vreader.novel.reader.presenter.ReaderEventHub)
                ((com.vivo.vreader.novel.reader.presenter.NovelReaderPresenter) opened.presenter).contentPresenter;
        // This polls like waitFor, but it advances 20 ms of looper time on each pass so delayed
        // posts in the reader also run, and it gives up after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (!(pages.currentPage != null && pages.currentPage.chapter != null && !pages.currentPage.textLines.isEmpty())
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertNotNull("chapter text shown", pages.currentPage == null ? null : pages.currentPage.chapter);
        // Order 1 shows the reader opened the book at its first chapter.
        assertEquals(1, pages.currentPage.chapter.order);
        assertFalse(pages.currentPage.textLines.isEmpty());
    }

    @Test
    public void episodePickerListsEveryEpisodeAndPlaysThePickedOne() {
        // The episodes button of the player page.
        player.onPlayerRelease();
        // After onPlayerRelease, the activity holds the open picker in episodeDialog.
        EpisodesSelectorDialog picker = player.episodeDialog;
        assertNotNull("the picker opens", picker);
        assertTrue(picker.showing);
        assertEquals(5, picker.adapter.getItemCount());

        RecyclerView list = picker.recyclerView;
        // findViewByPosition only finds children that have been laid out, so the list is measured
        // and laid out by hand at 1080 by 1200.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1200);
        View third = list.getLayoutManager().findViewByPosition(2);
        assertNotNull("episode 3 is shown", third);
        third.performClick();
        assertFalse(picker.showing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Positions are zero-based: picking position 2 (episode 3) leaves currentPosition at 2
        // once the one-second idle lets the switch run.
        assertEquals(2, player.currentPosition);
    }

    @Test
    public void episodeSlotsAreOneBasedAndIgnoreOrdersOutsideTheDrama() {
        // Orders are one-based. Order 1 maps to the first id, while 0 and 6 fall outside this
        // five-episode drama and return null.
        assertEquals("s2002_1", presenter.getChapterIdByOrder(1));
        assertNull(presenter.getChapterIdByOrder(0));
        assertNull(presenter.getChapterIdByOrder(6));
        // An order past the end (6) and an empty id for order 2 are both ignored, so the list
        // stays at five and slot 2 keeps s2002_2.
        presenter.recordChapter("s2002", 6, "s2002_6");
        presenter.recordChapter("s2002", 2, "");
        assertEquals(5, presenter.chapterIds.size());
        assertEquals("s2002_2", presenter.getChapterIdByOrder(2));
    }

    @Test
    public void favouriteKeepsTheDramaInTheLocalFavourites() {
        // The test starts with no local favourite for this drama. favourite(false, false) must
        // then store one, raise collectNum by one and put the drama first in getFavourites(10).
        assertNull(HuoshanSkitApi.queryFavourite("s2002"));
        int collected = presenter.skitBean.collectNum;
        presenter.favourite(false, false);
        waitFor(() -> HuoshanSkitApi.queryFavourite("s2002") != null);
        assertNotNull(HuoshanSkitApi.queryFavourite("s2002"));
        assertEquals(collected + 1, presenter.skitBean.collectNum);
        assertFalse(HuoshanSkitApi.getFavourites(10).isEmpty());
        assertEquals("s2002", HuoshanSkitApi.getFavourites(10).get(0).id);
    }

    @Test
    public void likeOnThePlayerPageIsSentForTheEpisodeAndShown() {
        AccountManager accounts = AccountManager.getInstance();
        accounts.initAccountManager(RuntimeEnvironment.getApplication());
        // Liking needs a signed-in account, so login is driven from the player activity and
        // awaited.
        accounts.login(player);
        waitFor(accounts::isLogin);
        SkitData first = player.adapter.getItem(0);
        // The episode's chapter info arrives after the page loads, so myLike is read only once it
        // is present.
        waitFor(() -> first.huoshanData.chapterInfo != null);
        HuoshanSkitChapterInfo episode = first.huoshanData.chapterInfo;
        assertEquals("s2002_1", episode.chapterId);
        boolean liked = episode.myLike;

        player.requestLike(0, false, 1, !liked);
        // Right after the call, exactly one request is in flight.
        assertEquals(1, presenter.pendingRequests.size());
        // the answer frees the request, then posts the update that shows the like to the main thread
        waitFor(() -> presenter.pendingRequests.isEmpty() && accounts.getOpenId().equals(episode.likeUserId));
        assertEquals(!liked, episode.myLike);
        assertEquals(accounts.getOpenId(), episode.likeUserId);
        // Put back as it was; the count follows the server's answer.
        int likes = episode.likeNum;
        // Setting the like back checks the count. Re-liking adds one and re-unliking takes one
        // away: for example, if the episode was first unliked and then liked, likeNum 8 read here
        // should drop to 7.
        player.requestLike(0, false, 1, liked);
        waitFor(presenter.pendingRequests::isEmpty);
        assertEquals(liked, episode.myLike);
        assertEquals(liked ? likes + 1 : likes - 1, episode.likeNum);
    }

    @Test
    public void reportReasonsDialogKeepsItsButtonsInView() {
        // the more sheet's report: five reasons and a text field, taller than a dialog may be on this screen
        android.app.Dialog report = com.vivo.vreader.skit.huoshan.common.SkitHelper.showReportDialog(
                player, "s2002", "s2002_1", "STUB", "", "", null, null);
        assertNotNull(report);
        shadowOf(Looper.getMainLooper()).idle();
        View panel = report.getWindow().findViewById(com.vivo.vreader.R.id.parentPanel);
        View buttons = report.getWindow().findViewById(com.vivo.vreader.R.id.buttonPanel);
        // The message reports both numbers so that a failure shows how far the buttons overrun the
        // panel.
        assertTrue("Cancel / OK inside the dialog: " + buttons.getBottom() + " of " + panel.getHeight(),
                buttons.getBottom() <= panel.getHeight());
    }

    // Polls for up to ten seconds, idling the main looper on each 20 ms pass, then idles once more
    // so work posted by the last step runs. It neither asserts nor reports a timeout, so the
    // caller's asserts catch that. On interrupt it restores the flag and returns at once.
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
