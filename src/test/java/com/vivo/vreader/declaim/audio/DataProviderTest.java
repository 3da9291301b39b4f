/*
 * Builds a DataProvider with hand-made paragraph lists and drives two of its steps directly.
 * startNextRequest hands back the file a paragraph plays from. requestNextIfNeeded picks the next
 * paragraph to synthesise and stamps a new requestId, so callbacks from older requests can be told
 * apart as stale. As the assertions show, paragraph state 0 means not yet done, 1 means
 * synthesised and 2 means marked as empty audio. The provider helper sets every field these
 * methods read, so no Android context is passed.
 */
package com.vivo.vreader.declaim.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * While a chapter is read aloud, a paragraph already synthesised plays from its cache file,
 * and the next paragraph to synthesise is the first one not done (nor failed three times) within
 * the look-ahead window.
 */
@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {

    /**
     * The volume value decides how far the look-ahead reaches in these tests: with 4, paragraph 3
     * is requested from pendingParaId 0; with 2 it is not. Each later argument becomes one
     * paragraph whose id is its index.
     */
    private static DataProvider provider(int volume, int... states) {
        DeclaimDataProxy.VoiceConfig settings = new DeclaimDataProxy.VoiceConfig();
        settings.voiceName = "yige";
        settings.volume = volume;
        DataProvider provider = new DataProvider(null, settings);
        provider.cacheDir = "/cache/chapter-1";
        provider.paragraphs = new ArrayList<>();
        for (int i = 0; i < states.length; i++) {
            DataProvider.Paragraph p = new DataProvider.Paragraph();
            p.paraId = i;
            p.text = "Paragraph " + i + ".";
            p.state = states[i];
            provider.paragraphs.add(p);
        }
        return provider;
    }

    @Test
    public void aSynthesisedParagraphPlaysFromItsCacheFileAndAnEmptyOneFromTheSilenceMarker() {
        DeclaimDataProxy.audioCachePath = "/data/audio";
        DataProvider provider = provider(4, 1, 2, 0);
        List<String> files = new ArrayList<>();

        provider.startNextRequest(0, files::add);
        provider.startNextRequest(1, files::add);

        // The cache name joins the audio directory, the absolute hash of the chapter's cache dir,
        // the voice name and the paragraph id; Math.abs drops the sign of a negative hash.
        String expected = "/data/audio" + File.separator + Math.abs("/cache/chapter-1".hashCode()) + "_yige_0.opus";
        assertEquals(expected, files.get(0));
        assertEquals("empty_audio.opus", files.get(1));
        assertEquals(2, files.size());
    }

    @Test
    public void theNextRequestSkipsDoneAndThriceFailedParagraphsWithinTheWindow() {
        DataProvider provider = provider(4, 1, 1, 0, 0, 0);
        // Paragraph 2 has failed three times, so the search passes over it as well as over the
        // done paragraphs 0 and 1, and lands on 3.
        provider.retryCounts.put(2, 3);
        provider.pendingParaId = 0;
        long before = provider.requestId;

        provider.requestNextIfNeeded();

        assertEquals(3, provider.currentParaId);
        assertEquals(before + 1, provider.requestId);
        // A callback tagged with the old requestId for paragraph 3 counts as stale; one tagged
        // with the new id does not.
        assertTrue(provider.isStaleCallback(before, 3));
        assertFalse(provider.isStaleCallback(before + 1, 3));

        // A paragraph marked as empty audio (no network, a removed ad) is not synthesised again.
        DataProvider empty = provider(4, 1, 2, 0);
        empty.pendingParaId = 0;
        empty.requestNextIfNeeded();
        assertEquals(2, empty.currentParaId);
    }

    @Test
    public void nothingIsRequestedBeyondTheWindowOrWhenAllIsDone() {
        DataProvider far = provider(2, 1, 1, 1, 0);
        far.pendingParaId = 0;
        far.requestNextIfNeeded();
        assertEquals(-1, far.currentParaId);

        DataProvider done = provider(4, 1, 1);
        done.pendingParaId = 0;
        long before = done.requestId;
        done.requestNextIfNeeded();
        // With both paragraphs done nothing is chosen: currentParaId stays -1 and no new requestId
        // is stamped.
        assertEquals(-1, done.currentParaId);
        assertEquals(before, done.requestId);
    }
}
