/*
 * Calls the push receiver's click handler directly with hand-built notifications and reads the
 * started activities from the application shadow. A plain app link opens the jump activity in a
 * new task, with the link as its data. A web story link opens its decoded push_params link as a
 * VIEW intent that carries the message id. Text that isn't a link, an empty link, a null
 * notification and a story link without push_params each start nothing.
 */
package com.vivo.vreader.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.vivo.push.model.PushNotification;
import com.vivo.vreader.novel.main.NovelJumpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tapping a push notification opens its link in the app's jump activity. */
@RunWith(RobolectricTestRunner.class)
public class PushMsgReceiverImplTest {

    /**
     * Only msgId, title and skipContent are set; skipContent is the link the click handler acts
     * on.
     */
    private static PushNotification notification(String link) {
        PushNotification notification = new PushNotification();
        notification.msgId = 42L;
        notification.title = "New chapter";
        notification.skipContent = link;
        return notification;
    }

    /**
     * Drains the queue of started activities and returns the last one, or null if none. Calling it
     * before each action clears intents left by setup or earlier steps, so a null afterwards means
     * this action started nothing.
     */
    private static Intent lastStarted(Application app) {
        Intent last = null;
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            last = next;
        }
        return last;
    }

    @Test
    public void aTappedNotificationOpensItsLinkInTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        lastStarted(app);
        String link = "vivovreader://com.vivo.vreader/linkPath?jump_page=8&book_id=100001";

        new PushMsgReceiverImpl().onNotificationMessageClicked(app, notification(link));

        Intent started = lastStarted(app);
        assertNotNull(started);
        assertEquals(NovelJumpActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(link, started.getDataString());
        // The flag is required because the activity is started from an application context rather
        // than from an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aStoryPageLinkOpensItsPushParamsAndABadLinkOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        lastStarted(app);
        String target = "vivovreader://com.vivo.vreader/linkPath?jump_page=2";
        // The target is URI-encoded into the query, so the equality check against the raw target
        // shows the handler decodes it.
        String story = "https://novel.example/story/index.html?push_params=" + android.net.Uri.encode(target);

        new PushMsgReceiverImpl().onNotificationMessageClicked(app, notification(story));
        Intent started = lastStarted(app);
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(target, started.getDataString());
        // The notification's msgId of 42 comes through as the messageId extra.
        assertEquals(42L, started.getLongExtra("messageId", 0));

        // Three bad inputs run back to back, and the single null check after them covers all
        // three.
        new PushMsgReceiverImpl().onNotificationMessageClicked(app, notification("not a link"));
        new PushMsgReceiverImpl().onNotificationMessageClicked(app, notification(""));
        new PushMsgReceiverImpl().onNotificationMessageClicked(app, null);
        assertNull(lastStarted(app));
    }

    @Test
    public void aStoryPageLinkWithoutPushParamsOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        lastStarted(app);

        new PushMsgReceiverImpl().onNotificationMessageClicked(app,
                notification("https://novel.example/story/index.html?from=push"));

        assertNull(lastStarted(app));
    }
}
