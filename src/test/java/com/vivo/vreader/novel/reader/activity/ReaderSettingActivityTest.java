/*
 * Drives the reader settings screen through Robolectric. Rows are found by comparing a label
 * string with each holder's view tag, then clicked. After each click the main looper clock is
 * advanced 500 ms so that posted and delayed work finishes. Each check covers both the row's
 * visible state and the ReaderSettings singleton. A second activity built from scratch shows that
 * the saved values are read back. The other test toggles one switch three times and counts the
 * child animations left on its animator.
 */
package com.vivo.vreader.novel.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.widget.SettingItemHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** More reader settings: line spacing from a choice dialog, volume-key paging and the gold display switch. */
@RunWith(RobolectricTestRunner.class)
public class ReaderSettingActivityTest {

    /**
     * Matches the resolved label text against the tag on each row's view. If no row's tag matches,
     * an AssertionError naming the label is thrown.
     */
    private static SettingItemHolder row(ReaderSettingActivity activity, int labelRes) {
        String label = activity.getString(labelRes);
        for (SettingItemHolder holder : activity.settingHolders) {
            if (label.equals(holder.itemView.getTag())) {
                return holder;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /**
     * idleFor advances the looper clock, so runnables delayed up to 500 ms also run. A plain idle
     * runs only the tasks already due.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void aChosenLineSpacingIsShownAndKeptAndTogglesAreSaved() {
        ReaderSettingActivity activity = Robolectric.buildActivity(ReaderSettingActivity.class).setup().get();
        String[] choices = activity.getResources().getStringArray(R.array.reader_line_choices);
        SettingItemHolder lineSpace = row(activity, R.string.reader_line_space);
        // The summary must show the choice at whatever index is stored now, so this check holds
        // for any starting value.
        assertEquals(choices[ReaderSettings.getInstance().getLineSpaceIndex()], lineSpace.summaryText.getText().toString());

        lineSpace.itemView.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Picks the third entry, so the stored index becomes 2 and the line space becomes the
        // scale at index 2.
        shadowOf(dialog).clickOnItem(2);
        idle();
        assertEquals(2, ReaderSettings.getInstance().getLineSpaceIndex());
        // A delta of 0 demands exact float equality.
        assertEquals(com.vivo.vreader.novel.reader.page.ReaderConstants.TEXT_SCALES[2], ReaderSettings.getInstance().getLineSpace(), 0f);
        assertEquals(choices[2], lineSpace.summaryText.getText().toString());
        // Choosing an item also closes the dialog.
        assertFalse(dialog.isShowing());

        SettingItemHolder volume = row(activity, R.string.reader_turn_page_by_volume_key);
        assertEquals(View.VISIBLE, volume.checkBox.getVisibility());
        // The starting-state checks here and below depend on values already in the settings store.
        assertFalse(ReaderSettings.getInstance().isTurnPageByVolume());
        volume.checkBox.performClick();
        idle();
        assertTrue(ReaderSettings.getInstance().isTurnPageByVolume());

        SettingItemHolder gold = row(activity, R.string.reader_gold_exhibit);
        assertTrue(ReaderSettings.getInstance().isShowGoldCoinKey());
        gold.checkBox.performClick();
        idle();
        assertFalse(ReaderSettings.getInstance().isShowGoldCoinKey());

        // Reopened, the page shows what was saved.
        ReaderSettingActivity again = Robolectric.buildActivity(ReaderSettingActivity.class).setup().get();
        // A new activity reads the same settings, so its rows show what the first one saved.
        assertEquals(choices[2], row(again, R.string.reader_line_space).summaryText.getText().toString());
        assertTrue(row(again, R.string.reader_turn_page_by_volume_key).checkBox.checked);
        assertFalse(row(again, R.string.reader_gold_exhibit).checkBox.checked);
    }

    @Test
    public void aSwitchTurnedOnAgainPlaysOnlyThisTurnsAnimation() {
        ReaderSettingActivity activity = Robolectric.buildActivity(ReaderSettingActivity.class).setup().get();
        SettingItemHolder volume = row(activity, R.string.reader_turn_page_by_volume_key);
        // Three clicks leave the switch checked, as the assertion below confirms.
        volume.checkBox.performClick();
        idle();
        volume.checkBox.performClick();
        idle();
        volume.checkBox.performClick();
        idle();
        assertTrue(volume.checkBox.checked);
        // One phase of fading out and one of fading in, not the first turn's as well.
        assertEquals(2, volume.checkBox.uncheckedAnimator.getChildAnimations().size());
    }
}
