/*
 * Tests GenderPreferenceDialog's two outcomes. Picking the girl choice stores "1" as the
 * preference and marks it locally chosen. It also calls the listener, shows a toast and leads to a
 * new daily guide query in the StubServer log. Closing the dialog leaves the stored preference and
 * the last-shown time unchanged. Both tests first store "0" so that a change is visible. They read
 * counters from BookshelfSp before showing the dialog, so values left by earlier tests don't
 * matter.
 */
package com.vivo.vreader.novel.bookshelf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Picking a reading gender stores it, tells the store page and refreshes the daily guide for it. */
@RunWith(RobolectricTestRunner.class)
public class GenderPreferenceDialogTest {

    /**
     * Counts visible Button views in a view tree. A hidden view contributes 0 for itself and all
     * its children. A Button counts as 1 without its children being looked at, and any other group
     * adds up its children's counts.
     */
    private static int visibleButtons(android.view.View view) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return 0;
        }
        if (view instanceof android.widget.Button) {
            return 1;
        }
        int count = 0;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                count += visibleButtons(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    @Test
    public void pickingGirlsStoresItAndTellsTheStore() throws Exception {
        StubServer server = StubServer.start();
        NovelBookshelfPrefs.setGenderPreference("0");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> told = new ArrayList<>();
        GenderPreferenceDialog dialog = new GenderPreferenceDialog(activity,
                new GenderPreferenceDialog.GenderChangeListener() {
                    @Override
                    public void onGenderChanged(String gender) {
                        told.add(gender);
                    }
                }, "bookstore");
        // Reads the show counter first, since showDialog(false) is expected to raise it by exactly
        // one.
        int shown = BookshelfSp.SP.getInt("key_show_gender_preference_dialog_times", 0);
        // The current number of daily guide queries in a copy of the log is the baseline that the
        // pick must raise.
        int guides = java.util.Collections.frequency(new ArrayList<>(server.log), "POST api.bookapp.example/book/shelf/daily/guide/query.do");

        dialog.showDialog(false);
        assertTrue(dialog.isShowing());
        // The dialog shows its own view alone: the two choices are its only buttons.
        assertEquals(2, visibleButtons(dialog.dialog.getWindow().getDecorView()));
        assertEquals(shown + 1, BookshelfSp.SP.getInt("key_show_gender_preference_dialog_times", 0));
        dialog.girlButton.performClick();
        // Runs the main-looper work that the click posted before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals("1", NovelBookshelfPrefs.getGenderPreference());
        assertTrue(NovelBookshelfPrefs.isGenderPreferenceLocalChosen());
        assertEquals(java.util.Collections.singletonList("1"), told);
        // The latest toast must carry the string for a successful choice that goes on to the
        // bookstore.
        assertEquals(activity.getString(R.string.choose_gender_successful_and_goto_bookstore), ShadowToast.getTextOfLatestToast());
        // The guide query arrives asynchronously, so the test polls the log copy for up to 10
        // seconds until the count rises.
        long end = System.currentTimeMillis() + 10000;
        while (java.util.Collections.frequency(new ArrayList<>(server.log), "POST api.bookapp.example/book/shelf/daily/guide/query.do") == guides
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(java.util.Collections.frequency(new ArrayList<>(server.log), "POST api.bookapp.example/book/shelf/daily/guide/query.do") > guides);
    }

    @Test
    public void closingWithoutPickingChangesNothing() {
        NovelBookshelfPrefs.setGenderPreference("0");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> told = new ArrayList<>();
        GenderPreferenceDialog dialog = new GenderPreferenceDialog(activity,
                new GenderPreferenceDialog.GenderChangeListener() {
                    @Override
                    public void onGenderChanged(String gender) {
                        told.add(gender);
                    }
                }, "bookstore");
        long last = BookshelfSp.SP.getLong("key_last_show_gender_preference_dialog_time", 0L);

        dialog.showDialog(true);
        dialog.closeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Closing still calls the listener once, but genderChanged stays false and the stored
        // preference stays "0".
        assertFalse(dialog.isShowing());
        assertEquals("0", NovelBookshelfPrefs.getGenderPreference());
        assertEquals(1, told.size());
        assertFalse(dialog.genderChanged);
        // Neither showDialog(true) nor the close moved the stored last-shown time.
        assertEquals(last, BookshelfSp.SP.getLong("key_last_show_gender_preference_dialog_time", 0L));
    }
}
