/*
 * Covers where BookShelfAdManager gets its data. Its config comes from
 * AdConfigModel.getInstance(1).bookShelfAdConfig when that is set, filled here from StubServer.
 * Otherwise it comes from the JSON stored under key_novel_book_shelf_ad_config in BookshelfSp. Its
 * close history is a comma-separated list of millisecond times, which getRecentCloseTimes prunes
 * to the last 30 days and writes back.
 */
package com.vivo.vreader.novel.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.model.AdCallbacks;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The shelf ad from its configured position; its config (live, else the stored copy) and its close history, kept for 30 days. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfAdManagerTest {

    private static final long DAY = 86_400_000L;

    @Test
    public void theShelfAdComesFromItsConfiguredPosition() throws Exception {
        StubServer.start();
        AdConfigModel reader = AdConfigModel.getInstance(1);
        reader.requestAdConfig(false, true, null);
        long end = System.nanoTime() + 10_000_000_000L;
        // The test does not idle the looper here; it sleeps in 20 ms steps for up to 10 seconds
        // until the shelf config is set.
        while (reader.bookShelfAdConfig == null && System.nanoTime() < end) {
            Thread.sleep(20);
        }
        BookShelfAdManager manager = new BookShelfAdManager();
        assertEquals("shelf", manager.config.advertisementId);
        // As the shelf list asks for its row's ad (BookshelfListAdapter.refreshAd).
        NovelReaderUtils.requestAd(manager.config.advertisementId, manager.config.advertisementSource, 1, "-1",
                new BookShelfAdListenerWrapper(manager, new AdCallbacks() { }));
        end = System.nanoTime() + 10_000_000_000L;
        // The ad arrives through the listener wrapper, and idling the main looper each round runs
        // any callbacks posted to it.
        while (manager.adObject == null && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("the shelf's ad", manager.adObject);
        assertEquals("shelf", manager.adObject.positionId);
        assertNotNull(manager.adObject.materials);
    }

    @Test
    public void shelfAdConfigFallsBackToTheStoredCopy() {
        // Clearing the live config makes the manager read the stored copy.
        AdConfigModel.getInstance(1).bookShelfAdConfig = null;
        BookshelfSp.SP.putString("key_novel_book_shelf_ad_config",
                "{\"advertisementId\":\"shelf-1\",\"period\":7,\"closeTimes\":2,\"noAdDays\":3}");
        BookShelfAdManager manager = new BookShelfAdManager();
        assertNotNull(manager.config);
        assertEquals("shelf-1", manager.config.advertisementId);
    }

    @Test
    public void closesOlderThanThirtyDaysAndUnreadableEntriesAreDropped() {
        BookShelfAdManager manager = new BookShelfAdManager();
        BookshelfSp.SP.remove("key_novel_book_shelf_ad_close_info");
        assertEquals("", manager.getRecentCloseTimes());
        // With no stored history the result is empty and nothing is written back.
        assertNull(BookshelfSp.SP.getString("key_novel_book_shelf_ad_close_info", null));

        long now = System.currentTimeMillis();
        long recent = now - 2 * DAY;
        BookshelfSp.SP.putString("key_novel_book_shelf_ad_close_info",
                (now - 40 * DAY) + ",later,0," + recent + ",");
        assertEquals(recent + ",", manager.getRecentCloseTimes());
        assertEquals(recent + ",", BookshelfSp.SP.getString("key_novel_book_shelf_ad_close_info", null));
    }
}
