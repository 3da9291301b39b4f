/*
 * Exercises the youth password page against the stub server in each mode chosen by the type extra:
 * setting a password over two entry views, turning youth mode off, and passing the time-over page.
 * Each test starts from cleared state: youth mode off, no stored password or retry record, no time
 * limit, and the clock moved past the lockout window. Tests that need a password store its
 * encrypted code and switch youth mode on first. Helpers build the page for a type, type into and
 * submit its first entry view, fetch entry views by position, and poll the main looper for
 * asynchronous results.
 */
package com.vivo.vreader.teenager.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.VreaderHomeActivity;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.feedback.FaqActivity;
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams;
import com.vivo.vreader.teenager.TeenagerCoverActivity;
import com.vivo.vreader.teenager.TeenagerHomeActivity;
import com.vivo.vreader.teenager.TeenagerLifeCycle;
import com.vivo.vreader.teenager.TeenagerSwitchActivity;
import com.vivo.vreader.teenager.sp.YouthSettingStore;
import com.vivo.vreader.teenager.time.TeenagerTimer;
import com.vivo.vreader.teenager.view.PassWordLineLayoutView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Turn youth mode on with a password; enter the password to pass the time limit;
 * turn youth mode off, lockout after wrong entries, the forgot-password tip.
 */
@RunWith(RobolectricTestRunner.class)
public class TeenagerPasswordActivityTest {

    private Application app;
    private SpStore youthStore;

    @Before
    public void resetYouthState() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        youthStore = YouthSettingStore.INSTANCE.getTeenagerSettingSp();
        YouthSettingStore.INSTANCE.setYouthMode(false);
        // Removing both keys means no password is set and no lockout is in force.
        youthStore.remove("sp_password_key");
        youthStore.remove("sp_password_record_retry_times");
        TeenagerTimer.getInstance().setReachLimit(false);
        // A phone is usually on for longer than the two-minute lockout the retry check measures from.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(3));
    }

    @After
    public void liftTheTimeLimit() {
        // The timer is one per process: later tests start with no limit hit.
        TeenagerTimer.getInstance().setReachLimit(false);
    }

    @Test
    public void switchPageOpensSetPasswordAndMatchingEntriesTurnYouthModeOn() {
        TeenagerSwitchActivity switchPage = Robolectric.buildActivity(TeenagerSwitchActivity.class).setup().get();
        switchPage.findViewById(R.id.teenager_enter).performClick();
        Intent passwordIntent = shadowOf(switchPage).getNextStartedActivity();
        assertEquals(TeenagerPasswordActivity.class.getName(), passwordIntent.getComponent().getClassName());
        // Opened with no extras, the switch page asks for type 0, the same type the mismatch test
        // passes itself.
        assertEquals(0, passwordIntent.getIntExtra(TeenagerPasswordActivity.KEY_TEENAGER_TYPE, -1));

        TeenagerPasswordActivity page = Robolectric.buildActivity(TeenagerPasswordActivity.class, passwordIntent).setup().get();
        // The cover holds the first entry view at index 0 and the confirmation view at index 1.
        PassWordLineLayoutView first = page(page, 0);
        PassWordLineLayoutView second = page(page, 1);
        first.passwordEditText.setText("2580");
        first.nextButton.performClick();
        second.passwordEditText.setText("2580");
        second.nextButton.performClick();

        // The outcome is reported asynchronously, so the test waits for a toast before checking.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.youth_password_check_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(YouthSettingStore.INSTANCE.isYouthMode());
        // Read from the application's record of started activities; the home must carry the
        // clear-task flag, which removes the pages below it.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(TeenagerHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** From the Me tab: its youth-mode prompt shows its choices, and entering opens the switch page. */
    @Test
    public void theMeTabPromptOpensTheYouthSwitchPage() {
        com.vivo.vreader.common.utils.AppInitPrefs.AppInitHolder.instance.prefs.edit().putInt("app_user_agree_key", 1).commit();
        // Clears the prompt's stored show time, which earlier runs may have written.
        youthStore.remove("sp_teenager_dialog_show_time");
        NovelOpenParams params = new NovelOpenParams();
        params.novelJumpPage = "3";
        Robolectric.buildActivity(VreaderHomeActivity.class,
                new Intent(app, VreaderHomeActivity.class).putExtra("bookshelf_extra", params)).setup();
        // Advances the main looper's clock by 500 ms, so tasks delayed by up to that long get run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog prompt = null;
        // Other dialogs may be open; the last one still showing that holds the enter button is
        // taken.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.teenager_enter) != null) {
                prompt = shown;
            }
        }
        assertNotNull("the Me tab shows the youth-mode prompt", prompt);
        View enter = prompt.findViewById(R.id.teenager_enter);
        assertTrue(enter.isShown());
        enter.performClick();
        assertFalse(prompt.isShowing());
        Intent next = shadowOf(app).getNextStartedActivity();
        // Skips intents for other pages until the switch page's; next becomes null if none was
        // recorded.
        while (next != null && (next.getComponent() == null || !TeenagerSwitchActivity.class.getName().equals(next.getComponent().getClassName()))) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("entering opens the youth switch page", next);
        // The default is false, so the page must be told explicitly that it is entering youth
        // mode.
        assertTrue(next.getBooleanExtra("teenager_enter", false));
    }

    @Test
    public void setPasswordPagesGateNextOnFourDigitsStepBackAndRejectAMismatch() {
        TeenagerPasswordActivity page = Robolectric.buildActivity(TeenagerPasswordActivity.class,
                new Intent(app, TeenagerPasswordActivity.class).putExtra(TeenagerPasswordActivity.KEY_TEENAGER_TYPE, 0))
                .setup().get();
        PassWordLineLayoutView first = page(page, 0);
        PassWordLineLayoutView second = page(page, 1);
        // Only the first entry is visible at the start.
        assertEquals(View.GONE, second.getVisibility());

        // Two digits keep next disabled; four enable it.
        first.passwordEditText.setText("25");
        assertFalse(first.nextButton.isEnabled());
        first.passwordEditText.setText("2580");
        assertTrue(first.nextButton.isEnabled());
        first.nextButton.performClick();
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());

        // Back on the confirmation page returns to the first entry instead of closing.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.GONE, second.getVisibility());

        // The first view still holds 2580, so next submits it again without retyping.
        first.nextButton.performClick();
        second.passwordEditText.setText("0852");
        second.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.youth_password_check_err), ShadowToast.getTextOfLatestToast());
        assertEquals("", second.passwordEditText.getText().toString());
        assertEquals("2580", first.passwordEditText.getText().toString());
        assertFalse(YouthSettingStore.INSTANCE.isYouthMode());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void rightPasswordTurnsYouthModeOffAndReturnsToTheNormalHome() {
        givenYouthModeWithPassword("2580");
        TeenagerPasswordActivity page = open(1);
        enter(page, "2580");

        // Waits for either outcome, a started page or a toast, so a failure shows as a toast
        // instead of a five-second stall.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        // Success shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(YouthSettingStore.INSTANCE.isYouthMode());
        // Read from this page's own record, unlike the set-password test, which reads the
        // application's.
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(VreaderHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void wrongPasswordKeepsYouthModeAndALockedOutEntryIsNotChecked() {
        givenYouthModeWithPassword("2580");
        TeenagerPasswordActivity page = open(1);
        enter(page, "1111");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Neither the kept code nor the youth mode server takes it: the wrong-password message.
        assertEquals(app.getString(R.string.youth_password_err), ShadowToast.getTextOfLatestToast());
        assertTrue(YouthSettingStore.INSTANCE.isYouthMode());
        assertNull(shadowOf(page).getNextStartedActivity());

        // Cleared so the next check sees only a toast from the second entry.
        ShadowToast.reset();
        // A retry record written 60000 ms before now, kept positive by the three-minute advance in
        // @Before. It is one minute old and inside the two-minute window, so the right password is
        // refused.
        youthStore.putLong("sp_password_record_retry_times", SystemClock.elapsedRealtime() - 60000L);
        enter(page, "2580");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.youth_password_check_continue_err), ShadowToast.getTextOfLatestToast());
        assertTrue(YouthSettingStore.INSTANCE.isYouthMode());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aLockoutFromBeforeARestartDoesNotLockThePasswordAfterIt() {
        givenYouthModeWithPassword("2580");
        // Recorded by the boot-relative clock a day into the phone's last run, before it restarted.
        youthStore.putLong("sp_password_record_retry_times", SystemClock.elapsedRealtime() + 24 * 60 * 60000L);
        // Type 2 is the time-over page; a right password there finishes it, which the test waits
        // for.
        TeenagerPasswordActivity timeOver = open(2);
        enter(timeOver, "2580");
        waitFor(timeOver::isFinishing);
        assertTrue(timeOver.isFinishing());

        // The same future record must not block the exit page either.
        TeenagerPasswordActivity exit = open(1);
        enter(exit, "2580");
        waitFor(() -> shadowOf(exit).peekNextStartedActivity() != null);
        assertFalse(YouthSettingStore.INSTANCE.isYouthMode());
        assertEquals(VreaderHomeActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordTipOpensTheHelpCoverAndItsFaq() {
        givenYouthModeWithPassword("2580");
        TeenagerPasswordActivity page = open(1);
        // The tip lives in the first entry view and must carry exactly one clickable span. The
        // span is clicked directly, since it is not a view of its own.
        TextView tip = page(page, 0).findViewById(R.id.teenager_help);
        assertEquals(View.VISIBLE, tip.getVisibility());
        ClickableSpan[] spans = ((Spanned) tip.getText()).getSpans(0, tip.getText().length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(tip);
        Intent cover = shadowOf(app).getNextStartedActivity();
        assertEquals(TeenagerCoverActivity.class.getName(), cover.getComponent().getClassName());
        // The cover type extra defaults to 0 here, so 1 must be set explicitly.
        assertEquals(1, cover.getIntExtra("cover_type", 0));

        // The help cover leads on to the FAQ page.
        TeenagerCoverActivity help = Robolectric.buildActivity(TeenagerCoverActivity.class, cover).setup().get();
        assertEquals(View.VISIBLE, help.findViewById(R.id.teenager_help_cover).getVisibility());
        help.findViewById(R.id.face_and_help).performClick();
        Intent faq = shadowOf(app).getNextStartedActivity();
        assertEquals(FaqActivity.class.getName(), faq.getComponent().getClassName());
        // Only the start of the URL is compared, so any further parameters after it may vary.
        assertTrue(faq.getStringExtra("page_url").startsWith("https://faq.maker-cn.example/faqstatic/index.html?appCode=vreader"));
    }

    @Test
    public void passwordOnTheTimeOverPageRestartsTheDailyCountAndLiftsTheLimit() {
        givenYouthModeWithPassword("2580");
        // Fifty minutes of reading are recorded and the limit is marked as hit before the
        // time-over page opens.
        TeenagerLifeCycle.Companion.getTeenagerManager().setReaderTimes(50 * 60000L);
        TeenagerTimer.getInstance().setReachLimit(true);
        TeenagerPasswordActivity page = open(2);
        enter(page, "2580");

        waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
        assertEquals(0L, TeenagerLifeCycle.Companion.getTeenagerManager().getReaderTimes());
        // The default is −1, so a missing key fails; the stored count must be zeroed, not just the
        // one in memory.
        assertEquals(0L, youthStore.getLong("sp_reader_times", -1L));
        assertFalse(TeenagerTimer.getInstance().isReachLimit());
        // Lifting the limit leaves youth mode on.
        assertTrue(YouthSettingStore.INSTANCE.isYouthMode());
    }

    private void givenYouthModeWithPassword(String password) {
        // The store gets the encrypted code, not the digits; a null code would leave no password
        // to check against.
        String code = AdSdkUtils.encryptString(AdSdkUtils.getCoreContext(), password);
        assertNotNull("the password is stored as its encrypted code", code);
        youthStore.putString("sp_password_key", code);
        YouthSettingStore.INSTANCE.setYouthMode(true);
    }

    private TeenagerPasswordActivity open(int type) {
        return Robolectric.buildActivity(TeenagerPasswordActivity.class,
                new Intent(app, TeenagerPasswordActivity.class).putExtra(TeenagerPasswordActivity.KEY_TEENAGER_TYPE, type))
                .setup().get();
    }

    private static void enter(TeenagerPasswordActivity page, String password) {
        // Always the first entry view: the exit and time-over pages take a single entry.
        PassWordLineLayoutView view = page(page, 0);
        view.passwordEditText.setText(password);
        view.nextButton.performClick();
    }

    private static PassWordLineLayoutView page(TeenagerPasswordActivity activity, int index) {
        // Entry views are found by index in the cover; the cast fails if the layout puts something
        // else there.
        ViewGroup cover = activity.findViewById(R.id.youth_cover);
        return (PassWordLineLayoutView) cover.getChildAt(index);
    }

    /**
     * Polls for up to 5 s; if interrupted, it restores the flag and returns without a final idle.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.nanoTime() + 5_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
