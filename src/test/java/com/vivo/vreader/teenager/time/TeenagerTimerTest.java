/*
 * Tests the youth timer's checkUseTime against the daily reading count and the local wall clock;
 * each test sets the clock by swapping the default time zone. A check returns true when use may go
 * on. When it returns false, it starts the cover page with cover_type 2 for the time limit or 3
 * for the curfew, and sets the reach-limit flag so the same limit opens no second cover. Other
 * tests let the time-tick receiver and the youth home's pause and stop update the count. That
 * count is held by the lifecycle manager and copied into the youth settings store. setUp resets
 * the shared single instances before each test.
 */
package com.vivo.vreader.teenager.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.AppLifecycleTracker;
import com.vivo.vreader.R;
import com.vivo.vreader.SingleClassKt;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.teenager.TeenagerCoverActivity;
import com.vivo.vreader.teenager.TeenagerHomeActivity;
import com.vivo.vreader.teenager.TeenagerLifeCycle;
import com.vivo.vreader.teenager.password.TeenagerPasswordActivity;
import com.vivo.vreader.teenager.sp.YouthSettingStore;
import com.vivo.vreader.teenager.view.PassWordLineLayoutView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Youth mode's 40-minute daily limit, the 22:00-06:00 curfew (lifted for the night by the password) and the daily restart of the count. */
@RunWith(RobolectricTestRunner.class)
public class TeenagerTimerTest {

    private static final long MINUTE = 60_000L;
    private final TimeZone original = TimeZone.getDefault();
    private Application app;
    private TeenagerTimer timer;
    /**
     * Holds the day's reading count, the launch time and the resume time.
     */
    private TeenagerLifeCycle day;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        timer = TeenagerTimer.getInstance();
        timer.setReachLimit(false);
        // Unregistered first so no receiver left by another test is still attached.
        timer.unregisterTimeTickReceiver(app);
        day = TeenagerLifeCycle.Companion.getTeenagerManager();
        // A zero count, launched now and resumed now: a fresh day with no reading yet.
        day.setReaderTimes(0L);
        day.setLaunchTimeMillis(System.currentTimeMillis());
        day.setResumeElapsedTime(SystemClock.elapsedRealtime());
        // With no ignore day stored, no earlier password lifts tonight's curfew.
        YouthSettingStore.INSTANCE.getTeenagerSettingSp().remove("sp_ignore_setting_day");
        YouthSettingStore.INSTANCE.setYouthMode(true);
    }

    /**
     * The app's lifecycle tracker is one per process; earlier tests in this JVM leave activities in
     * it that never stopped. A cold start has none, and counts as in the foreground.
     */
    private static void coldStartLifecycle() throws Exception {
        AppLifecycleTracker tracker = SingleClassKt.getVreaderLifeCycleManager();
        // Reflection reaches the private list of started activities, which is emptied so the
        // tracker sees no open activity.
        Field started = AppLifecycleTracker.class.getDeclaredField("startedActivities");
        started.setAccessible(true);
        ((List<?>) started.get(tracker)).clear();
        tracker.inForeground = true;
    }

    @After
    public void restoreClock() {
        timer.unregisterTimeTickReceiver(app);
        // The timer is one per process: later tests start with no limit hit.
        timer.setReachLimit(false);
        TimeZone.setDefault(original);
    }

    @Test
    public void moreThanFortyMinutesOpensTheTimeOverCoverOnce() {
        localTimeIs(12, 0);
        day.setReaderTimes(40 * MINUTE);
        // Exactly 40 minutes still passes, because the limit trips only above it.
        assertTrue(timer.checkUseTime(app));
        assertNull(shadowOf(app).getNextStartedActivity());

        day.setReaderTimes(40 * MINUTE + 1);
        // One millisecond more fails the check and starts the time-over cover.
        assertFalse(timer.checkUseTime(app));
        Intent cover = assertCover(2);
        assertTrue(timer.isReachLimit());
        // The time-over cover stays and asks for the password to go on.
        TeenagerCoverActivity page = Robolectric.buildActivity(TeenagerCoverActivity.class, cover).setup().get();
        assertFalse(page.isFinishing());
        // On the cover, the enter button sits inside the ignore container.
        page.findViewById(R.id.teenager_ignore).findViewById(R.id.teenager_enter).performClick();
        Intent password = shadowOf(app).getNextStartedActivity();
        assertEquals(TeenagerPasswordActivity.class.getName(), password.getComponent().getClassName());
        assertEquals(2, password.getIntExtra(TeenagerPasswordActivity.KEY_TEENAGER_TYPE, -1));
        // Once the limit is hit, later checks open no second cover.
        assertFalse(timer.checkUseTime(app));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void curfewRunsFromTenAtNightToSixInTheMorning() {
        // Each pair is one minute either side of a boundary: 05:59 and 22:00 fall in the curfew,
        // while 06:00 and 21:59 do not.
        int[][] times = {{5, 59}, {6, 0}, {21, 59}, {22, 0}};
        boolean[] allowed = {false, true, true, false};
        for (int i = 0; i < times.length; i++) {
            // Cleared each round so a curfew hit in the previous round does not block the next
            // check.
            timer.setReachLimit(false);
            localTimeIs(times[i][0], times[i][1]);
            String at = times[i][0] + ":" + times[i][1];
            assertEquals(at, allowed[i], timer.checkUseTime(app));
            if (allowed[i]) {
                assertNull(at, shadowOf(app).getNextStartedActivity());
            } else {
                assertCover(3);
            }
        }
    }

    @Test
    public void thePasswordOnTheCurfewCoverLetsThisNightPassButNotTheNextOne() throws Exception {
        SpStore youth = YouthSettingStore.INSTANCE.getTeenagerSettingSp();
        // The password is stored in the app's encrypted form, so the page reached from the curfew
        // cover accepts 2580.
        youth.putString("sp_password_key", AdSdkUtils.encryptString(AdSdkUtils.getCoreContext(), "2580"));
        youth.remove("sp_password_record_retry_times");
        // A phone is usually on for longer than the two-minute lockout the retry check measures from.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(3));
        localTimeIs(23, 0);
        assertFalse(timer.checkUseTime(app));
        TeenagerCoverActivity cover = Robolectric.buildActivity(TeenagerCoverActivity.class, assertCover(3)).setup().get();
        cover.findViewById(R.id.teenager_ignore).findViewById(R.id.teenager_enter).performClick();
        TeenagerPasswordActivity password = Robolectric.buildActivity(TeenagerPasswordActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        PassWordLineLayoutView entry = (PassWordLineLayoutView) ((ViewGroup) password.findViewById(R.id.youth_cover)).getChildAt(0);
        entry.passwordEditText.setText("2580");
        entry.nextButton.performClick();
        long end = System.nanoTime() + 5_000_000_000L;
        while (!password.isFinishing() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(password.isFinishing());
        // The correct password clears the limit set by the curfew check.
        assertFalse(timer.isReachLimit());

        localTimeIs(23, 30);
        // Later the same night the check passes and opens no cover.
        assertTrue(timer.checkUseTime(app));
        assertNull(shadowOf(app).getNextStartedActivity());
        // A password given two nights ago does not count tonight.
        youth.putLong("sp_ignore_setting_day", System.currentTimeMillis() - 48 * 60 * MINUTE);
        assertFalse(timer.checkUseTime(app));
        assertCover(3);
    }

    @Test
    public void aTimeTickOnANewDayRestartsTheDailyCountInsteadOfLockingTheReader() {
        localTimeIs(12, 0);
        // Registered so the broadcast below reaches the timer.
        timer.registerTimeTickReceiver(app);
        // The app was opened yesterday and 50 minutes were read then.
        day.setLaunchTimeMillis(System.currentTimeMillis() - 24 * 60 * MINUTE);
        day.setReaderTimes(50 * MINUTE);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // Idling delivers the broadcast on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0L, day.getReaderTimes());
        assertFalse(timer.isReachLimit());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void timeOnTheYouthHomeIsAddedToTheDailyCountAndKept() throws Exception {
        coldStartLifecycle();
        localTimeIs(12, 0);
        ActivityController<TeenagerHomeActivity> home = Robolectric.buildActivity(TeenagerHomeActivity.class).setup();
        // Drops the activities the home started during setup, so assertCover below sees only the
        // cover.
        shadowOf(app).clearNextStartedActivities();
        // The 41 minutes of system clock advanced here are what the home's stop counts as time on
        // screen.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(41));
        home.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("41 minutes counted, got " + day.getReaderTimes(), day.getReaderTimes() >= 41 * MINUTE);
        assertEquals(day.getReaderTimes(),
                YouthSettingStore.INSTANCE.getTeenagerSettingSp().getLong("sp_reader_times", -1L));
        // Forty-one minutes is past the 40-minute limit.
        assertFalse(timer.checkUseTime(app));
        assertCover(2);
    }

    @Test
    public void timeReadOnANewDayIsKeptForThatDay() throws Exception {
        coldStartLifecycle();
        localTimeIs(12, 0);
        // The process lived on from yesterday, when 30 minutes were read, and the app was in the background.
        day.setLaunchTimeMillis(System.currentTimeMillis() - 24 * 60 * MINUTE);
        day.setReaderTimes(30 * MINUTE);
        // The app is in the background when the new day's home opens.
        SingleClassKt.getVreaderLifeCycleManager().inForeground = false;
        ActivityController<TeenagerHomeActivity> home = Robolectric.buildActivity(TeenagerHomeActivity.class).setup();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        home.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();

        SpStore youth = YouthSettingStore.INSTANCE.getTeenagerSettingSp();
        // The stored day must be today. The stored count must hold this visit's ten minutes
        // without yesterday's thirty, so a kept value of 40 minutes would fail.
        assertTrue(CashTaskUtils.isSameDay(youth.getLong("sp_reader_day", 0L)));
        long kept = youth.getLong("sp_reader_times", -1L);
        assertTrue("today's 10 minutes kept, got " + kept, kept >= 10 * MINUTE && kept < 30 * MINUTE);
    }

    /**
     * Takes the next started activity; the default of 0 for cover_type makes the check fail when
     * the extra is missing.
     */
    private Intent assertCover(int type) {
        Intent cover = shadowOf(app).getNextStartedActivity();
        assertEquals(TeenagerCoverActivity.class.getName(), cover.getComponent().getClassName());
        assertEquals(type, cover.getIntExtra("cover_type", 0));
        return cover;
    }

    /** Makes the default time zone's wall clock read hour:minute (plus seconds) now. */
    private static void localTimeIs(int hour, int minute) {
        // The target is hh:mm plus 1 s, and the offset brings the UTC time of day there, in [-12
        // h, 12 h). For 23:00 at 10:00 UTC: 23:00:01 - 10 h + 12 h = 25:00:01, mod 24 h = 1:00:01,
        // minus 12 h = -10:59:59. Local time then reads 23:00:01 of the previous day. The extra
        // second keeps the clock on hh:mm for the next 59 s of the test.
        long dayMillis = 24 * 60 * MINUTE;
        long utcOfDay = Math.floorMod(System.currentTimeMillis(), dayMillis);
        long target = (hour * 60L + minute) * MINUTE + 1000L;
        int offset = (int) (Math.floorMod(target - utcOfDay + 12 * 60 * MINUTE, dayMillis) - 12 * 60 * MINUTE);
        TimeZone.setDefault(new SimpleTimeZone(offset, "Test"));
    }
}
