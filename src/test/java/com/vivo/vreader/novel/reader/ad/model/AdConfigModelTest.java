/*
 * Tests the ad config model for the reader (type 1) and the store (type 3). setUp resets the
 * loaded flag, the version and the factor switches, so each test starts unloaded. The first test
 * fetches the config from the stub server and reads the positions and intervals it names. It then
 * asks for an in-page ad and waits for the listener. The second test feeds JSON straight to the
 * parser to show how a refused answer, the factor switches and the slide config are handled. The
 * third shows that the store type never loads.
 */
package com.vivo.vreader.novel.reader.ad.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The reader's ad config (api.example/ad/config/v2.do) and the rules that read it. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigModelTest {

    private AdConfigModel reader;

    @Before
    public void setUp() {
        // State on this instance carries over between tests, which is why these fields are reset.
        reader = AdConfigModel.getInstance(1);
        reader.configLoaded = false;
        reader.configVersion = null;
        reader.fiveFactorSwitches = null;
    }

    @Test
    public void readerConfigNamesThePositionsAndEachPositionIsAnsweredWithAnAd() throws Exception {
        StubServer.start();
        reader.requestAdConfig(false, true, null);
        // The deadline uses nanoTime, which is monotonic, so clock changes cannot shorten or
        // lengthen the 10-second wait.
        long end = System.nanoTime() + 10_000_000_000L;
        // configLoaded is set before the sections are parsed; the chapter end's is among the last.
        while (com.vivo.vreader.novel.ad.ArticleTailConfigHelper.InstanceHolder.INSTANCE.endStimulate == null && System.nanoTime() < end) {
            Thread.sleep(20);
        }
        // If the loop above timed out, this fails with a readable message.
        assertTrue("config loaded", reader.configLoaded);
        // The message shows the actual version if the prefix does not match.
        assertTrue(reader.configVersion, reader.configVersion.startsWith("stub-1-"));
        List<PositionDetail> inPage = reader.adConfig.getPositionIds(1);
        assertEquals("reader-page", inPage.get(0).getPositionId());
        // The reader's in-page ad interval for type 1 is 4.
        assertEquals(4, reader.getAdInterval(1));
        assertEquals("reader-bottom", reader.getPositionId("0"));
        assertEquals("reader-end", com.vivo.vreader.novel.ad.ArticleTailConfigHelper.InstanceHolder.INSTANCE.endStimulate.positionId);
        assertEquals("shelf", reader.bookShelfAdConfig.advertisementId);

        // The reader asks for its in-page position as PageAdManager does: one ad for the position, of the group asked.
        List<List<AdItem>> loaded = new ArrayList<>();
        NovelReaderUtils.requestPositionAdsWithSize(inPage, "1", 1, true, new AdListener() {
            @Override
            public void onError() {
                // A null entry ends the wait below on an error as well as on success.
                loaded.add(null);
            }

            @Override
            public void onAdsLoaded(List<AdItem> list, int group) {
                loaded.add(list);
            }
        }, 1);
        end = System.nanoTime() + 10_000_000_000L;
        // The main looper is drained in case the listener is called through it.
        while (loaded.isEmpty() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Exactly one callback arrives, carrying one ad of the asked position and type.
        assertEquals(1, loaded.size());
        assertEquals(1, loaded.get(0).size());
        AdObject ad = loaded.get(0).get(0).adObject;
        assertEquals("reader-page", ad.positionId);
        assertEquals("1", ad.readerAdType);
        assertTrue("an image/text ad", ad.materials != null && !ad.materials.title.isEmpty() && !ad.materials.getFirstFileUrl().isEmpty());
    }

    @Test
    public void aRefusedAnswerLeavesTheConfigAndFactorSwitchesFollowTheLastNonEmptyList() throws Exception {
        // A code of 1 is refused: neither the flag nor the version changes, even though the data
        // holds "v9".
        reader.parseAdConfig(new JSONObject("{\"code\":1,\"data\":{\"configVersion\":\"v9\"}}"), null, false);
        assertFalse(reader.configLoaded);
        assertNull(reader.configVersion);

        // The slide switch list is a JSON array encoded inside a string. A listed slot ("3") gets
        // style 2, and an unlisted one ("1") gets 1.
        reader.parseAdConfig(new JSONObject("{\"code\":0,\"data\":{\"configVersion\":\"v1\",\"fiveFactorSwitch\":\"0,1\","
                + "\"slideConfig\":{\"slideSwitchList\":\"[\\\"3\\\"]\"}}}"), null, false);
        assertTrue(reader.configLoaded);
        assertEquals("v1", reader.configVersion);
        assertTrue(reader.isFactorZeroEnabled());
        assertTrue(reader.isFactorOneEnabled());
        assertEquals(2, reader.getSlideStyle("3"));
        assertEquals(1, reader.getSlideStyle("1"));

        // An empty switch string keeps the factor list from "v1", while the version still updates.
        reader.parseAdConfig(new JSONObject("{\"code\":0,\"data\":{\"configVersion\":\"v2\",\"fiveFactorSwitch\":\"\"}}"), null, false);
        assertEquals("v2", reader.configVersion);
        assertTrue("an empty switch string keeps the last list", reader.isFactorOneEnabled());
        // The slide config is missing from this answer, so "3" falls back to style 1. This shows
        // that each parse replaces the slide settings.
        assertEquals(1, reader.getSlideStyle("3"));
    }

    @Test
    public void theStoreConfigIsNeverAskedFor() throws Exception {
        // The stub server is running, so only the model's own rule keeps the store config from
        // loading.
        StubServer.start();
        AdConfigModel store = AdConfigModel.getInstance(3);
        store.configLoaded = false;
        store.requestAdConfig(false, true, null);
        // A fixed wait is used because the test expects nothing to happen, so there is no
        // condition to poll for.
        Thread.sleep(500);
        assertFalse(store.configLoaded);
    }
}
