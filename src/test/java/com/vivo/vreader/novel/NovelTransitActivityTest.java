/*
 * Drives NovelTransitActivity with intents built by its own createIntent and reads where it sends
 * the user. The shadow ActivityManager reports one running task with a chosen activity count, and
 * that count decides the route. With 1, the read button goes to VreaderHomeActivity carrying the
 * book; with 3, the listen button goes to NovelListenActivity. Started intents are drained with
 * lastStarted both before and after each launch.
 */
package com.vivo.vreader.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import com.vivo.vreader.VreaderHomeActivity;
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams;
import com.vivo.vreader.novel.listen.activity.NovelListenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Tapping a reader or listen notification goes to the right page through NovelTransitActivity. */
@RunWith(RobolectricTestRunner.class)
public class NovelTransitActivityTest {

    /**
     * Replaces the shadow's task list with a single task holding count activities; no other field
     * of the task is set.
     */
    private static void tasksWithActivities(int count) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = count;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
    }

    /**
     * Empties the application's queue of started intents and returns the last one, or null if none
     * was started. Calling it first throws away earlier starts.
     */
    private static Intent lastStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent last = null;
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            last = next;
        }
        return last;
    }

    @Test
    public void theReadButtonOfAColdStartOpensTheBookOnHome() {
        Application app = RuntimeEnvironment.getApplication();
        tasksWithActivities(1);
        lastStarted();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // A notification is posted first so the test can see that this route clears it.
        notifications.notify(8000, new android.app.Notification());

        NovelTransitActivity transit = Robolectric.buildActivity(NovelTransitActivity.class,
                NovelTransitActivity.createIntent(app, "read_button_type", "0", "100001")).setup().get();

        Intent home = lastStarted();
        assertNotNull(home);
        assertEquals(VreaderHomeActivity.class.getName(), home.getComponent().getClassName());
        NovelOpenParams params = home.getParcelableExtra("bookshelf_extra");
        assertEquals("8", params.novelJumpPage);
        assertEquals("100001", params.shelfBook.bookId);
        // No notification is left afterwards, and the transit activity finishes itself once it has
        // sent the user on.
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(transit.isFinishing());
    }

    @Test
    public void theListenButtonWithTheAppOpenBringsUpTheListenPage() {
        Application app = RuntimeEnvironment.getApplication();
        tasksWithActivities(3);
        lastStarted();

        Robolectric.buildActivity(NovelTransitActivity.class,
                NovelTransitActivity.createIntent(app, "listen_button_type", "0", "100004")).setup();

        Intent listen = lastStarted();
        assertNotNull(listen);
        assertEquals(NovelListenActivity.class.getName(), listen.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP is checked by mask, since other flags may be set as well.
        assertTrue((listen.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
