/*
 * Drives the favourites-and-history screen end to end under Robolectric: favourites and history
 * rows are written through HuoshanSkitApi, the screen is opened from the intent a plain activity
 * recorded, and each list's adapter is checked before and after a delete. One test only checks
 * that re-saving a favourite replaces its stored drama, and another drags the view pager partway
 * to check that the tab indicator returns. The screen and the player load data asynchronously, so
 * every check after a load first goes through waitFor. That helper pumps the main looper until a
 * condition holds or ten seconds pass.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import com.vivo.vreader.skit.huoshan.HuoshanSkitActivity;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.bean.FavouriteBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.data.SkitPlaybackData;
import com.vivo.vreader.skit.huoshan.db.FavouriteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The skit favourites page lists the favourites newest first and deletes the selected one;
 * a watched drama shows in the history page, which deletes it too.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesAndHistoryActivityTest {

    @Test
    public void favouritesAreListedNewestFirstAndADeletedOneLeaves() throws Exception {
        favourite("s2001", "The Substitute Heiress");
        // The pause gives the two favourites different save times, so newest-first order is
        // defined: s2003, saved second, must come first.
        Thread.sleep(20);
        favourite("s2003", "Kitchen Kings");

        // A bare activity launches the screen, and its shadow keeps the started intent, which is
        // then built into the real screen.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FavouritesAndHistoryActivity.start(from, 0, 1, 0);
        Intent intent = shadowOf(from).getNextStartedActivity();
        FavouritesAndHistoryActivity page = Robolectric.buildActivity(FavouritesAndHistoryActivity.class, intent).setup().get();
        FavouritesPage favourites = page.favouritesFragment;
        // waitFor does not fail on timeout, so the assertions that follow report a list that never
        // filled.
        waitFor(() -> favourites.adapter != null && favourites.adapter.getItemCount() == 2);
        assertEquals(2, favourites.adapter.getItemCount());
        assertEquals("s2003", favourites.adapter.getItem(0).id);
        assertEquals("s2001", favourites.adapter.getItem(1).id);

        // Deleting the newest favourite must shrink the list to s2001 alone, remove the stored row
        // and leave edit mode.
        new DeleteSelectedTask(favourites, Collections.singletonList(favourites.adapter.getItem(0))).invoke();
        waitFor(() -> favourites.adapter.getItemCount() == 1);
        assertEquals(1, favourites.adapter.getItemCount());
        assertEquals("s2001", favourites.adapter.getItem(0).id);
        assertNull(HuoshanSkitApi.queryFavourite("s2003"));
        assertTrue(!page.editMode);
    }

    @Test
    public void aFavouriteShowsItsDramaAsLastSaved() throws Exception {
        // The favourite is first stored as "Old Name"; fetching the chapter with a renamed bean
        // for the same id must store the new name over it.
        favourite("s2009", "Old Name");
        assertEquals("Old Name", HuoshanSkitApi.getFavourites(10).get(0).getBean().skitName);
        HuoshanSkitBean renamed = new HuoshanSkitBean();
        renamed.skitId = "s2009";
        renamed.skitName = "New Name";
        CountDownLatch saved = new CountDownLatch(1);
        HuoshanSkitApi.fetchSkitChapter("s2009", renamed, (Object favourite) -> saved.countDown());
        assertTrue(saved.await(5, TimeUnit.SECONDS));
        try {
            assertEquals("New Name", HuoshanSkitApi.getFavourites(10).get(0).getBean().skitName);
        } finally {
            // Runs even when the assertion fails, so no s2009 row is left in the database that
            // later tests share.
            FavouriteDatabase.getInstance().getGreenDao().deleteByKey("s2009");
        }
    }

    @Test
    public void aWatchedDramaIsInTheHistoryWithItsEpisodeAndADeletedOneLeaves() throws Exception {
        // The player asks the stub server for its chapters; without it chapterInfo never arrives.
        StubServer.start();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SkitPlaybackData playback = new SkitPlaybackData();
        playback.videoId = "s2002";
        playback.chapterIndex = 1;
        playback.autoPlay = true;
        HuoshanSkitActivity.start(from, playback);
        ActivityController<HuoshanSkitActivity> watching =
                Robolectric.buildActivity(HuoshanSkitActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        HuoshanSkitActivity player = watching.get();
        // Until chapter info has loaded there is no episode for the history to record.
        waitFor(() -> player.currentData != null && player.currentData.huoshanData != null
                && player.currentData.huoshanData.chapterInfo != null);
        // Leaving the page keeps how far the drama was watched.
        watching.pause().stop();
        // The history row may be written after stop returns, so it is polled for. Its chapter id
        // joins the skit id and episode 1, giving s2002_1.
        waitFor(() -> HuoshanSkitApi.queryHistory("s2002") != null);
        assertEquals("s2002_1", HuoshanSkitApi.queryHistory("s2002").record.chapterId);

        FavouritesAndHistoryActivity.start(from, 1, 1, 0);
        FavouritesAndHistoryActivity page = Robolectric.buildActivity(FavouritesAndHistoryActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        HistoryPage history = page.historyFragment;
        waitFor(() -> history.adapter != null && history.adapter.getItemCount() == 1);
        assertEquals(1, history.adapter.getItemCount());
        assertEquals("s2002", history.adapter.getItem(0).id);

        // Deleting the one history entry must empty the list and remove the stored record.
        new DeleteHistoryAction(history, Collections.singletonList(history.adapter.getItem(0))).invoke();
        waitFor(() -> history.adapter.getItemCount() == 0);
        assertEquals(0, history.adapter.getItemCount());
        assertNull(HuoshanSkitApi.queryHistory("s2002"));
    }

    @Test
    public void aPageDraggedPartwayAndLetGoBringsTheTabIndicatorBackUnderItsTab() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FavouritesAndHistoryActivity.start(from, 1, 1, 0);
        FavouritesAndHistoryActivity page = Robolectric.buildActivity(FavouritesAndHistoryActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ViewPager pager = page.viewPager;
        VTabLayoutInternal.SlidingTabStrip strip = page.tabLayout.tabStrip;
        assertEquals(0, pager.getCurrentItem());
        // The first tab's bounds, taken before the drag, are where the indicator must end up.
        RectF underFirstTab = strip.boundsOf(0);

        // A slow drag a third of the way to the next page, then let go: the pager settles back.
        pager.beginFakeDrag();
        // Half a second with no movement keeps the drag's speed low, so letting go settles back
        // instead of flinging to the next page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A negative offset of a third of the width pulls toward the next page, so the indicator
        // has already moved right of the first tab.
        pager.fakeDragBy(-pager.getWidth() / 3f);
        assertTrue(strip.indicatorBounds.left > underFirstTab.left);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        pager.endFakeDrag();
        // Sixty 16 ms frames give about 960 ms. Calling computeScroll on each frame advances the
        // settle animation, since no draw pass drives it here.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }

        assertEquals(0, pager.getCurrentItem());
        // The indicator must be back under the first tab to within half a pixel.
        assertEquals(underFirstTab.left, strip.indicatorBounds.left, 0.5f);
    }

    /**
     * Stores a favourite and blocks until its callback confirms it, failing if that takes more
     * than five seconds.
     */
    private static void favourite(String skitId, String name) throws InterruptedException {
        HuoshanSkitBean bean = new HuoshanSkitBean();
        bean.skitId = skitId;
        bean.skitName = name;
        bean.source = "STUB";
        CountDownLatch added = new CountDownLatch(1);
        HuoshanSkitApi.addFavourite(skitId, bean, (FavouriteBean favourite) -> added.countDown());
        assertTrue(added.await(5, TimeUnit.SECONDS));
    }

    /**
     * Polls the condition every 20 ms, running posted main-thread work between polls, for at most
     * 10,000,000,000 ns, which is ten seconds.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting instead of swallowing the
                // interrupt.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // One last idle runs whatever the final change posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
