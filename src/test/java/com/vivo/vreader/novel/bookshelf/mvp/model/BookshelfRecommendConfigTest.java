package com.vivo.vreader.novel.bookshelf.mvp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** J19: "guess you like" recommends books that are not on the shelf, and none when personalised recommendation is off. */
@RunWith(RobolectricTestRunner.class)
public class BookshelfRecommendConfigTest {

    @Test
    public void recommendedBooksLeaveOutTheShelfAndNeedPersonalisation() throws Exception {
        StubServer.start();
        List<List<ShelfBook>> told = Collections.synchronizedList(new ArrayList<>());
        PrivacyPolicyPrefs.setFlag("com.vivo.browser.open_individuation", true);

        BookshelfRecommendConfig.Companion.requestRecommendBooks(Arrays.asList("100001", "100004"), books -> told.add(new ArrayList<>(books)));

        long end = System.currentTimeMillis() + 15000;
        while (told.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, told.size());
        List<String> ids = new ArrayList<>();
        for (ShelfBook book : told.get(0)) {
            ids.add(book.bookId);
            assertFalse(book.title.isEmpty());
        }
        assertEquals(4, ids.size());
        assertFalse(ids.contains("100001"));
        assertFalse(ids.contains("100004"));

        PrivacyPolicyPrefs.setFlag("com.vivo.browser.open_individuation", false);
        BookshelfRecommendConfig.Companion.requestRecommendBooks(Arrays.asList("100001"), books -> told.add(new ArrayList<>(books)));
        assertEquals(2, told.size());
        assertTrue(told.get(1).isEmpty());
        PrivacyPolicyPrefs.setFlag("com.vivo.browser.open_individuation", true);
    }
}
