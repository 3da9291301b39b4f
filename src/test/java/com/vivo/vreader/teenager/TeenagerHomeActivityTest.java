/*
 * Robolectric tests for youth mode against the stub server, with the default time zone shifted so
 * local time is noon and the shared timer's limit cleared before and after each test. One test
 * follows the youth home to its page, then its exit entry to the switch page and on to the
 * password page. Another checks that a destroyed home's navigator ignores a later event, and a
 * third starts from the launcher intent and scans the started activities for the first home. A
 * local poll loop idles the main looper until a condition holds.
 */
package com.vivo.vreader.teenager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.utils.AppInitPrefs;
import com.vivo.vreader.common.weex.module.NavigatorRegistry;
import com.vivo.vreader.novel.cashtask.bean.TaskAdInfo;
import com.vivo.vreader.novel.main.NovelJumpActivity;
import com.vivo.vreader.novel.ui.widget.EmptyLayoutView;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;
import com.vivo.vreader.teenager.password.TeenagerPasswordActivity;
import com.vivo.vreader.teenager.sp.YouthSettingStore;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import com.vivo.vreader.teenager.time.TeenagerTimer;

import stubserver.StubServer;

/** In youth mode the program starts on the youth home, which shows its Weex page; its exit entry leads to the switch page and the password check. */
@RunWith(RobolectricTestRunner.class)
public class TeenagerHomeActivityTest {

    private final TimeZone original = TimeZone.getDefault();

    /** Youth mode closes from 22:00 to 06:00 (the curfew cover instead of the home): the tests run at local noon. */
    @Before
    public void noon() {
        long day = 24 * 3_600_000L;
        // This is the offset from UTC that puts local time at noon, kept between −12 h and +12 h.
        // For example, at 15:30 UTC it is floorMod(12 − 15.5 + 12, 24) − 12 = −3.5 h.
        long offset = Math.floorMod(12 * 3_600_000L - Math.floorMod(System.currentTimeMillis(), day) + day / 2, day) - day / 2;
        // Whole minutes only: integer division drops the seconds, so local time lands within a
        // minute of noon.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((int) (offset / 60_000) * 60)));
        TeenagerTimer.getInstance().setReachLimit(false);
    }

    @After
    public void restoreClock() {
        TimeZone.setDefault(original);
        TeenagerTimer.getInstance().setReachLimit(false);
    }

    @Test
    public void youthHomeShowsItsPageAndItsExitEntryAsksForThePassword() throws Exception {
        StubServer.start();
        TeenagerHomeActivity home = Robolectric.buildActivity(TeenagerHomeActivity.class).setup().get();
        ViewGroup page = home.findViewById(R.id.teenager_cover);
        waitFor(() -> page.getChildCount() > 0);
        assertEquals("the youth Weex page is shown", 1, page.getChildCount());
        assertEquals(0, ((EmptyLayoutView) home.findViewById(R.id.empty_layout)).getState());

        home.findViewById(R.id.exit_teenager).performClick();
        Intent switchIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(TeenagerSwitchActivity.class.getName(), switchIntent.getComponent().getClassName());
        // The default is true, so the extra must be present and false for this to pass.
        assertFalse(switchIntent.getBooleanExtra("teenager_enter", true));

        // Built from the recorded intent, so the switch page sees the same extras.
        TeenagerSwitchActivity switchPage = Robolectric.buildActivity(TeenagerSwitchActivity.class, switchIntent).setup().get();
        TextView button = switchPage.findViewById(R.id.teenager_enter);
        assertEquals(switchPage.getString(R.string.youth_exit), button.getText().toString());
        button.performClick();
        Intent password = shadowOf(switchPage).getNextStartedActivity();
        assertEquals(TeenagerPasswordActivity.class.getName(), password.getComponent().getClassName());
        assertEquals(1, password.getIntExtra(TeenagerPasswordActivity.KEY_TEENAGER_TYPE, -1));
        assertTrue(switchPage.findViewById(R.id.teenager_protocol).isShown());
    }

    @Test
    public void aClosedYouthHomeNoLongerTakesVideoEvents() throws Exception {
        StubServer.start();
        // The registry is process-wide and may keep handlers from earlier tests. A snapshot taken
        // first lets the loop below pick only the handler this activity added.
        List<NavigatorRegistry.PushHandler> before = new ArrayList<>(NavigatorRegistry.NavigatorHolder.INSTANCE.handlers.values());
        ActivityController<TeenagerHomeActivity> controller = Robolectric.buildActivity(TeenagerHomeActivity.class).setup();
        TeenagerBookNavigator navigator = null;
        for (NavigatorRegistry.PushHandler handler : NavigatorRegistry.NavigatorHolder.INSTANCE.handlers.values()) {
            if (handler instanceof TeenagerBookNavigator && !before.contains(handler)) {
                navigator = (TeenagerBookNavigator) handler;
            }
        }
        // Full teardown: the flag below stays false only if the destroyed page no longer receives
        // the posted event.
        controller.pause().stop().destroy();
        EventBus.getDefault().post(new TaskAdInfo(0, null));
        assertFalse("the closed page's navigator took the video's end", navigator.videoRewardPending);
    }

    @Test
    public void aLauncherStartInYouthModeOpensTheYouthHome() throws Exception {
        StubServer.start();
        // Preferences the launch path reads: basic mode off, the agreement key set, and youth mode
        // on.
        PrivacyPolicyPrefs.setFlag("sp_key_basic_mode", false);
        AppInitPrefs.AppInitHolder.instance.prefs.edit().putInt("app_user_agree_key", 1).commit();
        YouthSettingStore.INSTANCE.setYouthMode(true);
        Application app = RuntimeEnvironment.getApplication();

        Robolectric.buildActivity(NovelJumpActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, NovelJumpActivity.class)).setup();

        // Intents are popped from the application's queue one by one for up to 15 s. Those whose
        // class does not end in HomeActivity are dropped, and the loop stops at the first that
        // does, so the assertion checks which home came first.
        Intent next = null;
        long end = System.nanoTime() + 15_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && (next.getComponent().getClassName().endsWith("HomeActivity"))) {
                break;
            }
            Thread.sleep(20);
        }
        assertEquals(TeenagerHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
