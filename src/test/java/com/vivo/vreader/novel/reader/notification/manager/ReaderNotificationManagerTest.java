/*
 * Checks the reader's ongoing notification, first by driving the manager directly and then through
 * the reader activity's lifecycle. Both tests read the shadow NotificationManager for id 8000. The
 * first test posts a notification, checks its flags and content intent, and then removes it with
 * the close broadcast. The second test opens the reader, stops it so the app counts as in the
 * background, then brings it back to the front. Cover loading happens asynchronously, so both
 * tests idle the main looper for a fixed wall-clock time before they read the notification.
 */
package com.vivo.vreader.novel.reader.notification.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.vivo.vreader.novel.reader.notification.controller.NotificationController;

import com.vivo.vreader.novel.reader.activity.ReaderActivity;
import com.vivo.vreader.novel.reader.model.ChapterInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import stubserver.StubServer;

/** The ongoing reader notification is posted under its id and its close button removes it. */
@RunWith(RobolectricTestRunner.class)
public class ReaderNotificationManagerTest {

    @Test
    public void theReaderNotificationShowsTheBookAndItsCloseButtonRemovesIt() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        ReaderNotificationManager manager = new ReaderNotificationManager();
        // The context and controller fields are set directly rather than by any setup call, and
        // showNotification needs both.
        manager.context = app;
        manager.controller = new NotificationController(app);

        // Without a chapter title nothing is posted.
        manager.showNotification("The Lamp on Gull Rock", "https://img.bookapp.example/stub/cover/100001.png", "", "100001", true);
        assertEquals(0, notifications.size());
        assertFalse(manager.isNotificationShowing());

        manager.showNotification("The Lamp on Gull Rock", "https://img.bookapp.example/stub/cover/100001.png",
                "Chapter 2 The Log", "100001", true);
        // Let the cover load (it re-posts the notification under the same id).
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The notification is read by its id, 8000. The close path and the second test use the
        // same id.
        Notification shown = notifications.getNotification(8000);
        assertNotNull(shown);
        // FLAG_ONGOING_EVENT marks the notification as ongoing, which is why it has to be removed
        // by the close button or by the reader coming back to the front.
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertNotNull(shown.contentIntent);
        assertEquals("com.vivo.vreader.novel.reader.action.out.declaim.notification",
                shadowOf(shown.contentIntent).getSavedIntent().getAction());
        assertTrue(manager.isNotificationShowing());

        // The close button sends this broadcast to the manifest's CloseReceiver.
        app.sendBroadcast(new Intent(app, ReaderNotificationManager.CloseReceiver.class)
                .setAction("com.vivo.vreader.novel.reader.action.close.declaim.notification"));
        // The broadcast is delivered on the main looper, so idling it runs CloseReceiver before
        // the asserts. Afterwards the manager built above reports that it is not showing, so the
        // receiver's close reaches the state this instance reads.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, notifications.getNotification(8000));
        assertFalse(manager.isNotificationShowing());
    }

    /** The reader sent to the background (no book being listened to) posts its notification; back in front, it goes. */
    @Test
    public void theReaderInTheBackgroundPostsItsNotificationAndBackInFrontItGoes() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ChapterInfo.ChapterInfoBuilder info = new ChapterInfo.ChapterInfoBuilder();
        info.bookId = "100001";
        info.chapterOrder = 1;
        info.skipAnnounceAd = true;
        // Under Robolectric, startReader only records the start intent. The next line builds the
        // activity from that recorded intent and runs it through setup.
        ReaderActivity.startReader(app, info.build());
        ActivityController<ReaderActivity> reader =
                Robolectric.buildActivity(ReaderActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Waits up to 15 seconds for the presenter to have the chapter loaded. Without this, the
        // reader could be stopped before it has anything to show in a notification.
        for (long end = System.currentTimeMillis() + 15000; reader.get().presenter.getChapterInfo() == null
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        reader.pause().stop();
        // The app counts as in the background 100 ms after its last activity stops; then the cover loads.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Notification shown = notifications.getNotification(8000);
        assertNotNull(shown);
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Returning to the front and idling the looper once is expected to remove notification
        // 8000.
        reader.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, notifications.getNotification(8000));
    }
}
