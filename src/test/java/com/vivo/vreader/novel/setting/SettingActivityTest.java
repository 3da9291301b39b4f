/*
 * Opens the settings page under Robolectric and drives its rows, which are found by view tag. The
 * checks then read shared preferences, privacy flags, the requested orientation, reader skin
 * settings and the intents of pages started. Switch changes go through the helper that taps
 * whichever switch style the row shows. It then lets a second of virtual time pass so delayed work
 * settles. Each opening waits for the "about_novel" row, because the rows are built
 * asynchronously.
 */
package com.vivo.vreader.novel.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.dialog.ConfirmDialog;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.skins.SkinManager;
import com.vivo.vreader.novel.widget.checkbox.CommonUiCheckBox;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Settings switches (skit autoplay, portrait lock); personalised recommendation off
 * only after confirming; personal-info list entry; privacy policy and about entries.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void skitAutoplaySwitchIsKeptForTheSkitChannel() {
        SettingActivity settings = openSettings();
        // Reading with a default of true makes the next check meaningful: the false that follows
        // can only come from a stored value.
        assertTrue(BookshelfSp.SP.getBoolean("KEY_SKIT_CHANNEL_AUTO_PLAY_SWITCH", true));
        toggle(settings, "skit_auto_play");
        assertFalse(BookshelfSp.SP.getBoolean("KEY_SKIT_CHANNEL_AUTO_PLAY_SWITCH", true));
        toggle(settings, "skit_auto_play");
        // This time the read uses a default of false, so true proves the switch wrote true.
        assertTrue(BookshelfSp.SP.getBoolean("KEY_SKIT_CHANNEL_AUTO_PLAY_SWITCH", false));
    }

    @Test
    public void portraitLockHoldsTheNextPagesInPortraitUntilSwitchedOff() {
        SettingActivity settings = openSettings();
        toggle(settings, "pref_lock_portrait");
        // SettingStore with 1 reads the store that the portrait lock is kept in.
        assertTrue(new SettingStore(settings, 1).getBoolean("pref_lock_portrait", false));
        // A settings page opened while the lock is on asks for portrait as it is created.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, openSettings().getRequestedOrientation());
        toggle(settings, "pref_lock_portrait");
        // Switching the lock off releases the current page at once, not only pages opened later.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, settings.getRequestedOrientation());
        assertFalse(new SettingStore(settings, 1).getBoolean("pref_lock_portrait", true));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, openSettings().getRequestedOrientation());
    }

    @Test
    public void aNewInstallReadsInADayThemeAndNightModeTurnsItBlackAndBack() throws Exception {
        SkinManager skins = SkinManager.getInstance();
        // Skin themes load asynchronously. This waits up to 10 seconds for the black theme so that
        // the night-mode switch has a theme to select.
        long end = System.nanoTime() + 10_000_000_000L;
        while (skins.getBlackTheme() == null && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        SettingActivity settings = openSettings();
        // The day theme's index is recorded so the test can check that switching night mode off
        // returns to it.
        int day = ReaderSettings.getInstance().getBackgroundStyleIndex();
        assertFalse("a new install is not in the black theme", skins.isBlackThemeSelected());
        assertFalse(((CommonUiCheckBox) settings.settingPage.viewMap.get("novel_night_mode").checkBox).checked);

        toggle(settings, "novel_night_mode");
        // Night mode selects, as the reader background, the theme whose id is "blackColorTheme".
        assertEquals("blackColorTheme", skins.themes.get(ReaderSettings.getInstance().getBackgroundStyleIndex()).themeId);
        toggle(settings, "novel_night_mode");
        assertEquals(day, ReaderSettings.getInstance().getBackgroundStyleIndex());
        assertFalse(skins.isBlackThemeSelected());
    }

    @Test
    public void personalisedRecommendationGoesOffOnlyAfterConfirming() {
        SettingActivity settings = openSettings();
        toggle(settings, "individuation_service");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull("switching off asks first", ask);
        assertTrue(ask.isShowing());
        // isShown is true only for a view attached and visible in a window, so this checks the
        // dialog has really laid out its buttons.
        assertTrue("the dialog shows its buttons", ((ConfirmDialog) ask).negativeButton.isShown());
        ((ConfirmDialog) ask).negativeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The flag is read with a default of false, so true here comes from the stored value. The
        // later read uses a default of true for the same reason.
        assertTrue(PrivacyPolicyPrefs.getFlag("com.vivo.browser.open_individuation", false));
        assertTrue("Cancel turns the switch back on",
                ((CommonUiCheckBox) settings.settingPage.viewMap.get("individuation_service").checkBox).checked);

        toggle(settings, "individuation_service");
        assertTrue("the next tap asks again", ShadowDialog.getLatestDialog().isShowing());
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PrivacyPolicyPrefs.getFlag("com.vivo.browser.open_individuation", true));
    }

    @Test
    public void personalInfoEntryOpensTheCollectionList() {
        SettingActivity settings = openSettings();
        row(settings, "pref_setting_personal_info").performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertNotNull("the entry opens a page", next);
        assertEquals(PersonalInformationCollectionListActivity.class.getName(), next.getComponent().getClassName());
        // The list page is given the settings string as its title extra, which is what the
        // personal-info test passes by hand.
        assertEquals(settings.getString(R.string.setting_personal_info), next.getStringExtra("PERSONAL_PAGE_TITLE"));
    }

    @Test
    public void privacyPolicyAndAboutEntriesOpenTheirPages() {
        SettingActivity settings = openSettings();
        row(settings, "pref_user_privacy_policy").performClick();
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertNotNull("the privacy entry opens a page", privacy);
        assertEquals(PrivacyInfoActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(R.string.user_privacy_policy, privacy.getIntExtra("title_res_id", 0));

        row(settings, "about_novel").performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertNotNull("the about entry opens a page", about);
        assertEquals(SettingActivity.class.getName(), about.getComponent().getClassName());
        // About opens another SettingActivity, driven by the raw about config passed in the
        // "settingConfigId" extra.
        assertEquals(R.raw.setting_2l_about, about.getIntExtra("settingConfigId", 0));
    }

    @Test
    public void aboutListsTheUserAgreementWhichOpensItsText() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra("settingConfigId", R.raw.setting_2l_about).putExtra("title", "About");
        SettingActivity about = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        long end = System.nanoTime() + 5_000_000_000L;
        // The about rows are built asynchronously. The "check_new_version" row appearing marks the
        // list as ready.
        while (about.getWindow().getDecorView().findViewWithTag("check_new_version") == null && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        row(about, "pref_information_content_and_disclaimer").performClick();
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertNotNull("the agreement row opens a page", agreement);
        assertEquals(PrivacyInfoActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(R.string.setting_permission_user, agreement.getIntExtra("title_res_id", 0));
        // The agreement page gets both a title resource and a content resource as int extras.
        assertEquals(R.string.server_info_improve_experience, agreement.getIntExtra("content_res_id", 0));
    }

    /**
     * Builds and sets up the activity, then waits up to 5 seconds for the "about_novel" row. The
     * helper cannot throw InterruptedException, so it restores the interrupt flag instead.
     */
    private static SettingActivity openSettings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        long end = System.nanoTime() + 5_000_000_000L;
        while (settings.getWindow().getDecorView().findViewWithTag("about_novel") == null && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return settings;
    }

    private static View row(SettingActivity settings, String key) {
        // Rows are tagged with their setting key, so a search by tag over the whole window finds
        // them.
        View row = settings.getWindow().getDecorView().findViewWithTag(key);
        assertNotNull("row " + key, row);
        return row;
    }

    /** Taps the row's switch (the one of the two switch styles the row shows) and lets it settle. */
    private static void toggle(SettingActivity settings, String key) {
        View row = row(settings, key);
        View box = row.findViewById(R.id.monsteruiCheckBox);
        View other = row.findViewById(R.id.osElevenCheckBox);
        // The monsterui switch is used only when it is present and visible. Otherwise the other
        // style is used, and the assertion below catches a row with neither.
        if (box == null || box.getVisibility() != View.VISIBLE) {
            box = other;
        }
        assertNotNull("switch of " + key, box);
        box.performClick();
        // A full second of virtual time lets delayed posts, such as a dialog or a theme switch,
        // run before the caller checks state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
