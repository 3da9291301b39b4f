package com.vivo.vreader.novel.listen.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.listen.data.ListenBookInfo;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.listen.notification.DeclaimDaemonGuard;
import com.vivo.vreader.novel.listen.notification.DeclaimService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Listening started from the reader posts the listen notification (book and chapter); its
 * "next" button moves the session to the next chapter and "close" ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelDeclaimNotificationManagerTest {

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static CharSequence chapterShown(Notification n) {
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    @Test
    public void theNotificationShowsTheSessionAndItsButtonsActOnIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The system's part: the guard's bind reaches the service, which runs once it is started.
        ServiceController<DeclaimService> service = Robolectric.buildService(DeclaimService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DeclaimService.class), service.get().onBind(null));

        ShelfBook book = new ShelfBook("100001");
        book.title = "The Lamp on Gull Rock";
        ListenBookInfo info = new ListenBookInfo();
        info.book = book;
        info.allListenChapterInfo = new ArrayList<>();
        for (int order = 1; order <= 2; order++) {
            ListenChapterInfo chapter = new ListenChapterInfo();
            chapter.setBookId("100001");
            chapter.setChapterId("100001-" + order);
            chapter.setChapterOrder(order);
            chapter.setTitle("Chapter " + order);
            chapter.setContent("The keeper climbed the stairs at dusk.\n");
            info.allListenChapterInfo.add(chapter);
        }
        info.listenChapterInfo = info.allListenChapterInfo.get(0);
        ListenManager manager = ListenManager.getInstance();
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        manager.startListenActivity(reader, info, 1);
        waitFor(() -> manager.listenService != null);

        // The engine reports the chapter playing: the guard starts the service with the views.
        manager.onPlayStop(manager.getCurrentChapter(), 2);
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        service.withIntent(shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> "Chapter 1".equals(String.valueOf(chapterShown(notifications.getNotification(8000)))));
        Notification shown = notifications.getNotification(8000);
        assertEquals("The Lamp on Gull Rock", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Its buttons send these broadcasts to the manifest's CloseReceiver (Robolectric's
        // PendingIntents share the one Intent the buttons are made from, so they are sent here).
        assertEquals("Next", shown.actions[2].title.toString());
        // Next: the second chapter is the session's; once it plays the notification shows it.
        app.sendBroadcast(new Intent(app, NovelDeclaimNotificationManager.CloseReceiver.class)
                .setAction("com.vivo.vreader.novel.action.next.declaim.notification"));
        waitFor(() -> manager.getCurrentChapter() == info.allListenChapterInfo.get(1));
        manager.onPlayStop(manager.getCurrentChapter(), 2);
        waitFor(() -> "Chapter 2".equals(String.valueOf(chapterShown(notifications.getNotification(8000)))));

        // Close (the notification's cancel): listening ends and the notification goes.
        app.sendBroadcast(new Intent(app, NovelDeclaimNotificationManager.CloseReceiver.class)
                .setAction("com.vivo.vreader.novel.action.cancel.declaim.notification"));
        waitFor(() -> manager.currentBook == null);
        assertNull(manager.listenService);
        // The system's part: once the guard has unbound and stopped the service (200 ms on, and
        // the clock moves only when the test moves it), the service is destroyed; an update still
        // on its way goes with it.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return !DeclaimDaemonGuard.INSTANCE.guarding;
        });
        service.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(notifications.getNotification(8000));
    }
}
