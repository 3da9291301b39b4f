/*
 * Each test starts StubServer, stores 1 under app_user_agree_key in the app-init prefs, and only
 * then builds VreaderHomeActivity through home(), so the start already reads both. home() puts a
 * NovelOpenParams with the jump page in the intent, runs setup() and lets the main looper run for
 * half a second. The checks then read the current tab from the activity's presenter, the visible
 * flags of the tab fragments, the toast and dialog Robolectric records, the BookshelfSp values the
 * activation report writes, and the activities started. After each click the test idles the main
 * looper, so the posted work has run before the check.
 */
package com.vivo.vreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams;
import com.vivo.vreader.novel.bookshelf.activity.presenter.BookshelfTabPresenter;
import com.vivo.vreader.novel.bookshelf.fragment.utils.JumpNovelFragmentHelper;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/**
 * Home opens the tab a link names, the bottom tabs switch pages, back twice
 * within five seconds leaves home, and the start's activation report is acknowledged.
 */
@RunWith(RobolectricTestRunner.class)
public class VreaderHomeActivityTest {

    /**
     * The jump page picks the first page: here "1" gives tab 0 (shelf), "2" gives tab 1 (store),
     * "3" gives tab 2 (my) and "23" gives the reading history.
     */
    private static VreaderHomeActivity home(String jumpPage) {
        NovelOpenParams params = new NovelOpenParams();
        params.novelJumpPage = jumpPage;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VreaderHomeActivity.class)
                .putExtra("bookshelf_extra", params);
        VreaderHomeActivity activity = Robolectric.buildActivity(VreaderHomeActivity.class, intent).setup().get();
        // Moves the test clock 500 ms and runs every main-looper task due by then, so work home
        // posts with a delay of up to half a second has run when this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    private static BookshelfTabPresenter tabs(VreaderHomeActivity activity) {
        // Throws ClassCastException if the home holds a presenter of another type.
        return (BookshelfTabPresenter) activity.presenter;
    }

    @Test
    public void aLinkToTheMyPageOpensTheMyTab() throws Exception {
        StubServer.start();
        com.vivo.vreader.common.utils.AppInitPrefs.AppInitHolder.instance.prefs.edit().putInt("app_user_agree_key", 1).commit();

        VreaderHomeActivity activity = home("3");

        assertEquals(2, tabs(activity).getCurrentTab());
    }

    @Test
    public void aLinkToTheReadingHistoryOpensTheHistoryPage() throws Exception {
        StubServer.start();
        com.vivo.vreader.common.utils.AppInitPrefs.AppInitHolder.instance.prefs.edit().putInt("app_user_agree_key", 1).commit();

        VreaderHomeActivity activity = home("23");

        // content_frame must be present and hold rv_history_read, which shows the history page was
        // placed in it.
        android.view.View frame = activity.findViewById(R.id.content_frame);
        assertTrue("the history list stands in the page", frame != null && frame.findViewById(R.id.rv_history_read) != null);
        // The edit views are searched from the frame's parent, so views that sit beside the frame
        // are found as well as those in it.
        android.view.View page = (android.view.View) frame.getParent();
        // Clicking edit_txt must show both the edit bar and the bottom container.
        page.findViewById(R.id.edit_txt).performClick();
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.edit_layout).getVisibility());
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.bottom_container).getVisibility());
    }

    @Test
    public void theBottomTabsSwitchBetweenShelfMyAndStore() throws Exception {
        StubServer.start();
        com.vivo.vreader.common.utils.AppInitPrefs.AppInitHolder.instance.prefs.edit().putInt("app_user_agree_key", 1).commit();
        VreaderHomeActivity activity = home("1");
        BookshelfTabPresenter tabs = tabs(activity);
        // Jump page "1" starts on tab 0. Each later click is checked against the index its button
        // gives.
        assertEquals(0, tabs.getCurrentTab());

        // Clicking btn_my moves to tab 2, the same index a "3" link opens.
        activity.findViewById(R.id.btn_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tabs.getCurrentTab());
        // Each switch tells the page it shows that it is visible (a page told it is hidden never
        // loads), and the page it leaves that it is not.
        assertTrue(JumpNovelFragmentHelper.getMyFragment(activity).visible);
        assertFalse(JumpNovelFragmentHelper.getBookshelfFragment(activity).visible);

        // btn_bookstore gives tab 1, the store.
        activity.findViewById(R.id.btn_bookstore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabs.getCurrentTab());
        assertTrue(JumpNovelFragmentHelper.getBookstoreFragment(activity).visible);
        assertFalse(JumpNovelFragmentHelper.getMyFragment(activity).visible);

        activity.findViewById(R.id.btn_bookshelf).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tabs.getCurrentTab());
        assertTrue(JumpNovelFragmentHelper.getBookshelfFragment(activity).visible);
        assertFalse(JumpNovelFragmentHelper.getBookstoreFragment(activity).visible);

        // Going back to the my tab a second time checks that the visible flags stay right after a
        // full round of switches.
        activity.findViewById(R.id.btn_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(JumpNovelFragmentHelper.getMyFragment(activity).visible);
        assertFalse(JumpNovelFragmentHelper.getBookshelfFragment(activity).visible);
    }

    @Test
    public void backTwiceOnTheStoreLeavesHome() throws Exception {
        StubServer.start();
        com.vivo.vreader.common.utils.AppInitPrefs.AppInitHolder.instance.prefs.edit().putInt("app_user_agree_key", 1).commit();
        // Not a new user: no welfare retention dialog, only the double-back rule.
        PrivacyPolicyPrefs.setFlag("com.vivo.browser.user.click", false);
        VreaderHomeActivity activity = home("2");
        // Jump page "2" opens the store, tab 1, where the back rule applies.
        assertEquals(1, tabs(activity).getCurrentTab());
        // A device's elapsed-time clock counts from boot; the test clock starts near 0.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofSeconds(10));

        // First back: the activity stays open and shows the press-again toast.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.press_again_to_exit_the_novel), ShadowToast.getTextOfLatestToast());

        // No clock moves between the two presses, so the second comes 0 ms after the first, well
        // inside five seconds, and finishes home right away without an idle.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewUsersBackOnTheStoreAsksToStayInAFloatingDialog() throws Exception {
        StubServer.start();
        com.vivo.vreader.common.utils.AppInitPrefs.AppInitHolder.instance.prefs.edit().putInt("app_user_agree_key", 1).commit();
        // With this flag true, the same back on the store must show a dialog instead of the toast.
        PrivacyPolicyPrefs.setFlag("com.vivo.browser.user.click", true);
        VreaderHomeActivity activity = home("2");
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofSeconds(10));

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog gives null if no dialog was shown, and then the next line throws.
        android.app.Dialog stay = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(stay.isShowing());
        assertFalse(activity.isFinishing());
        // A floating window leaves the store page visible under it.
        assertTrue("the dialog stands over the store, not in place of it", stay.getWindow().isFloating());
    }

    /** The start's activation report is counted reported, and the second-stay report set for the next day. */
    @Test
    public void theStartsActivationReportIsAcknowledgedAndSetsTheSecondStayForTheNextDay() throws Exception {
        StubServer.start();
        com.vivo.vreader.common.utils.AppInitPrefs.AppInitHolder.instance.prefs.edit().putInt("app_user_agree_key", 1).commit();
        // Both flags and the report status are cleared, so the wait below only ends on what this
        // start writes.
        com.vivo.vreader.novel.utils.ReportStatus.INSTANCE.setReportSuccess(false);
        BookshelfSp.SP.putBoolean("key_report_activation_success", false);
        BookshelfSp.SP.putBoolean("key_report_activation_fail", false);

        home("1");
        // The deadline is ten seconds of System.nanoTime. The loop ends on either flag or on the
        // deadline, and only success passes the check below.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!BookshelfSp.SP.getBoolean("key_report_activation_fail", false)
                && !BookshelfSp.SP.getBoolean("key_report_activation_success", false) && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives the report's background work time between idles of the main looper.
            Thread.sleep(20);
        }

        assertTrue(BookshelfSp.SP.getBoolean("key_report_activation_success", false));
        // The expected value is the device-local date one day after today, formatted yyyy-MM-dd as
        // the stored string is.
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DAY_OF_MONTH, 1);
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()),
                BookshelfSp.SP.getString("key_report_second_stay_date", ""));
    }

    /**
     * Depth-first search through the view tree in child order. It returns the first
     * NotificationDialogLayout found, or null if there is none.
     */
    private static com.vivo.vreader.dialog.NotificationDialogLayout findLayout(android.view.View view) {
        if (view instanceof com.vivo.vreader.dialog.NotificationDialogLayout) {
            return (com.vivo.vreader.dialog.NotificationDialogLayout) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                com.vivo.vreader.dialog.NotificationDialogLayout found = findLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** With notifications off, home asks (at most once in the interval) and can open the system settings. */
    @Test
    public void withNotificationsOffHomeAsksOnceAndOpensTheSettings() throws Exception {
        StubServer.start();
        com.vivo.vreader.common.utils.AppInitPrefs.AppInitHolder.instance.prefs.edit().putInt("app_user_agree_key", 1).commit();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Notifications are turned off and both stored times are set to 0, so the interval since
        // the last ask and the last guide counts from 0 and the ask is due.
        shadowOf(app.getSystemService(android.app.NotificationManager.class)).setNotificationsEnabled(false);
        com.vivo.vreader.sp.inner.NovelNotificationPrefs.prefs.putLong("notification_show_sp", 0L);
        com.vivo.vreader.sp.inner.NovelNotificationPrefs.prefs.putLong("guide_show_sp", 0L);

        VreaderHomeActivity activity = home("1");

        android.app.Dialog ask = activity.getPermissionDialog();
        assertTrue(ask != null && ask.isShowing());
        // The agree button must close the dialog and start the settings screen.
        findLayout(ask.getWindow().getDecorView()).getAgreeButton().performClick();
        assertFalse(ask.isShowing());
        Intent settings = null;
        // Drains the application's queue of started activities and keeps the last one, since home
        // may start others before the settings screen. If none was started, settings stays null
        // and the next check throws.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            settings = next;
        }
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(android.provider.Settings.EXTRA_APP_PACKAGE));

        // Asked today already: the next home start does not ask again.
        assertEquals(null, home("1").getPermissionDialog());
        // Turns notifications back on for the application's NotificationManager.
        shadowOf(app.getSystemService(android.app.NotificationManager.class)).setNotificationsEnabled(true);
    }
}
