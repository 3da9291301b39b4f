/*
 * Exercises the skit library filter dialog directly from a built config. It checks that the dialog
 * shows the current choice, that the reset control clears it, and that apply passes the current
 * selection to the callback. A second test picks an episode range by tapping a laid-out row, then
 * resets it. The reset control's double-tap guard depends on the system clock and a process-wide
 * last-click time. So each test first moves the clock on a minute, and the last-click time is
 * zeroed after each test.
 */
package com.vivo.vreader.skit.huoshan.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.skit.huoshan.bean.FilterConfigBean;
import com.vivo.vreader.skit.huoshan.data.FilterConfigData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The skit library filter shows the current choice, resets it, and applies the filter. */
@RunWith(RobolectricTestRunner.class)
public class FilterDialogTest {

    /** The reset button's double-tap guard keeps its last tap for the whole process. */
    @After
    public void forgetTheLastTap() {
        // Zero lets the next test's first reset tap pass the guard.
        AppConfig.lastClickTime = 0L;
    }

    @Test
    public void filterShowsTheChoiceResetClearsItAndApplyHandsItOn() {
        // The phone has been on for a while, as the double-tap guard of the reset button expects.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        Activity library = Robolectric.buildActivity(Activity.class).setup().get();
        FilterConfigBean config = new FilterConfigBean();
        // all holds every option. current holds the choice and starts with female in a mutable
        // list, so the reset can clear it.
        config.all = new FilterConfigData();
        config.all.gender = Arrays.asList("male", "female");
        config.all.totalEpisodeNum = Arrays.asList("1-20", "20-50");
        config.all.category = Arrays.asList("romance", "mystery", "comedy");
        config.current = new FilterConfigData();
        config.current.gender = new ArrayList<>(Collections.singletonList("female"));
        List<FilterConfigData> applied = new ArrayList<>();
        // applied::add records every selection the dialog passes to the page.
        FilterDialog filter = new FilterDialog(library, config, 0, 1, applied::add);

        filter.show();
        assertTrue(filter.isShowing());
        assertEquals("female", filter.genderAdapter.selectedItem);
        // The reset control is enabled only while something is chosen.
        assertTrue("a chosen filter can be reset", filter.confirmButton.isEnabled());

        // Here confirmButton is the reset. It empties the gender choice and then disables itself,
        // and since the user changed nothing in the dialog, the callback is not told.
        filter.confirmButton.performClick();
        assertTrue(config.current.gender == null || config.current.gender.isEmpty());
        assertFalse(filter.confirmButton.isEnabled());
        assertTrue("nothing was changed by hand, so nobody is told", applied.isEmpty());

        // Apply closes the dialog and passes on the same current object, not a copy, as the
        // identity check requires.
        filter.applyButton.performClick();
        assertFalse(filter.isShowing());
        assertEquals(1, applied.size());
        assertTrue(applied.get(0) == config.current);
    }

    @Test
    public void resetAfterAnEpisodeChoiceTellsThePage() {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        Activity library = Robolectric.buildActivity(Activity.class).setup().get();
        FilterConfigBean config = new FilterConfigBean();
        config.all = new FilterConfigData();
        config.all.totalEpisodeNum = Arrays.asList("1-20", "20-50");
        List<FilterConfigData> applied = new ArrayList<>();
        FilterDialog filter = new FilterDialog(library, config, 0, 1, applied::add);
        filter.show();
        RecyclerView episodes = filter.episodeList;
        // Without a measure and layout the list has no row views, and findViewByPosition would
        // return null.
        episodes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        episodes.layout(0, 0, 1080, 400);
        // Tapping the first row chooses the 1-20 range, which is stored as a one-item list.
        episodes.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals(Collections.singletonList("1-20"), config.current.totalEpisodeNum);

        // A reset after the user's own choice must tell the page once, with the episode choice
        // emptied.
        filter.confirmButton.performClick();
        assertEquals("the page is told the episode choice is gone", 1, applied.size());
        assertTrue(applied.get(0).totalEpisodeNum == null || applied.get(0).totalEpisodeNum.isEmpty());
    }
}
