/*
 * Tests the process-wide ad config manager: loading the config for a skit source, when a load may
 * start at all, and how the ad-free end time is started, extended and kept. The singleton outlives
 * each test, so setUp clears its config, end time and listeners and registers one recording
 * listener. Network tests poll the main looper until the listener hears something, or wait a fixed
 * half second when nothing should arrive.
 */
package com.vivo.vreader.skit.huoshan.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.vreader.common.utils.TimeSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The skit ad config (api.example/core/skit/adv/conf.do) and the ad-free watching window. */
@RunWith(RobolectricTestRunner.class)
public class HuoshanCashTaskManagerTest {

    private HuoshanCashTaskManager manager;
    /**
     * Records each notification, so the tests can count them.
     */
    private final List<String> heard = new ArrayList<>();
    private final HuoshanCashTaskManager.CashTaskListener listener = new HuoshanCashTaskManager.CashTaskListener() {
        @Override
        public void onAdConfigUpdated() {
            heard.add("config");
        }
    };

    @Before
    public void setUp() {
        // The manager is shared across the process, so fields left by earlier tests are cleared
        // first.
        manager = HuoshanCashTaskManager.getInstance();
        manager.adConfigResp = null;
        manager.adFreeEndTime = null;
        manager.listeners.clear();
        manager.addListener(listener);
        // The same listener is added twice; the first test expects one notification, so a repeated
        // add must not register it again.
        manager.addListener(listener);
    }

    @Test
    public void adConfigIsLoadedForTheSkitSourceAndListenersAreTold() throws Exception {
        StubServer.start();
        manager.source = "STUB";
        // A forced request with a source set must load the config and notify each listener once.
        manager.requestAdConfig(true);
        long end = System.nanoTime() + 10_000_000_000L;
        while (heard.isEmpty() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("one listener, told once", 1, heard.size());
        assertNotNull(manager.adConfigResp);
        // The server offers an ad-free exchange for gold.
        assertTrue(manager.hasExcludeAdConfig());
    }

    @Test
    public void adConfigIsAskedForOnlyWhenForcedOrAutoAndNeverWithoutASource() throws Exception {
        StubServer.start();
        manager.source = "STUB";
        manager.autoRequest = false;
        // Neither forced nor auto-requested, so no request may start.
        manager.requestAdConfig(false);
        manager.source = "";
        // Forced but with an empty source, which must also send nothing.
        manager.requestAdConfig(true);
        // Half a second gives any stray request time to answer before silence is checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.isEmpty());
        assertNull(manager.adConfigResp);
    }

    @Test
    public void adFreeTimeStartsNowWhenOverAndIsExtendedWhileRunning() {
        long now = TimeSource.INSTANCE.now();
        // An end a minute in the past counts as over, so nothing remains.
        manager.adFreeEndTime = now - 60_000L;
        assertEquals(0L, manager.getRemainingAdFreeTime());

        // With the old end passed, 30 s is counted from now. The second call adds 30 s to the
        // running end, giving about 60 s, and the lower bounds allow for elapsed time.
        manager.enterAdFree(30_000L);
        long first = manager.getRemainingAdFreeTime();
        assertTrue("about 30 s, got " + first, first > 25_000L && first <= 30_000L);
        manager.enterAdFree(30_000L);
        long second = manager.getRemainingAdFreeTime();
        assertTrue("about 60 s, got " + second, second > 55_000L && second <= 60_000L);

        // The end is kept, so a new start of the app finds it.
        long kept = manager.adFreeEndTime;
        // With the in-memory end cleared, the getter must still return the end it stored.
        manager.adFreeEndTime = null;
        assertEquals(kept, manager.getAdFreeEndTime());
    }
}
