/*
 * Drives the deep-link back banner singleton on plain Robolectric activities and checks which
 * screen holds the banner view. The first test registers a launchable component in the shadow
 * package manager so that the banner's click has something to start. It then sets the singleton's
 * attached flag, moves the banner from one activity to another and clicks it. The second test
 * clears the flag and expects no banner. The singleton is shared across tests, so the first test
 * sets attached back to false before it ends.
 */
package com.vivo.vreader.novel.appback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.vreader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opened by another app's deep link, each screen shows a back banner that returns to that app. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkBackUtilTest {

    @Test
    public void theBannerFollowsTheScreensAndReturnsToTheBrowser() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName browser = new ComponentName("com.vivo.browser", "com.vivo.browser.MainActivity");
        // The shadow package manager resolves the component only once both the activity and a
        // MAIN/LAUNCHER filter are registered; without them the click has no activity to start.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, launcher);
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkBackUtil back = DeepLinkBackUtil.getInstance();
        // The second test shows that with this flag false, attachActivity adds no banner.
        back.attached = true;

        back.attachActivity(reader);
        assertNotNull(reader.findViewById(R.id.deeplink_back_text));
        // Attaching to a second screen moves the banner, so the first screen loses its view.
        back.attachActivity(next);
        assertNull(reader.findViewById(R.id.deeplink_back_text));
        assertNotNull(next.findViewById(R.id.deeplink_back_text));
        // Detaching the earlier screen must leave the banner on the screen that now holds it.
        back.detachFromActivity(reader);
        assertNotNull(next.findViewById(R.id.deeplink_back_text));

        // Empties Robolectric's queue of recorded activity starts, so the next poll returns only
        // the start caused by the click.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop earlier starts
        }
        next.findViewById(R.id.deeplink_back_text).performClick();

        // The click both removes the banner and starts the registered component's activity.
        assertNull(next.findViewById(R.id.deeplink_back_text));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.vivo.browser", started.getComponent().getPackageName());
        // Resets the shared singleton so that later tests start without a deep link.
        back.attached = false;
    }

    @Test
    public void withoutADeepLinkNoBannerIsShown() {
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkBackUtil back = DeepLinkBackUtil.getInstance();
        back.attached = false;

        back.attachActivity(reader);

        assertNull(reader.findViewById(R.id.deeplink_back_text));
    }
}
