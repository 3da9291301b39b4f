/*
 * Tests FeedbackDialog, the form for requesting a book the search did not find, against the
 * in-process StubServer. The first test fills in and submits the form, then reads the entry the
 * server kept in its "search.feedback" bucket. The second submits with no book name and counts
 * requests in the server log to show that nothing was sent. The third opens the form through the
 * search page's "BookStore" JavaScript interface. Every asynchronous result is awaited through
 * waitFor, which pumps the main looper so that posted callbacks run.
 */
package com.vivo.vreader.novel.bookshelf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** A search that found nothing lets the user ask for a book by name and author. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogTest {

    /**
     * Polls the condition for up to 15 seconds, idling the main looper on each pass so that work
     * posted back to the main thread runs, with a 20 ms sleep between passes.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A final check after the loop makes a timeout fail the test instead of passing silently.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aRequestedBookIsSentAndTheFormCloses() throws Exception {
        StubServer server = StubServer.start();
        // The bucket may already hold entries from earlier tests, so the test notes its size and
        // reads only the entry added after that point.
        List<JSONObject> kept = server.bucket("search.feedback", () -> java.util.Collections.synchronizedList(new ArrayList<>()));
        int before = kept.size();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackDialog form = new FeedbackDialog(activity);
        form.showDialog("sea glass");
        form.bookNameEdit.setText("Sea Glass Summer");
        form.authorEdit.setText("Ida Fern");

        form.submitButton.performClick();

        // Waiting for the form to close gives the send time to reach the server before the bucket
        // is read.
        waitFor(() -> !form.dialog.isShowing());
        assertEquals(before + 1, kept.size());
        assertEquals("Sea Glass Summer", kept.get(before).getString("title"));
        assertEquals("Ida Fern", kept.get(before).getString("author"));
    }

    /**
     * Counts logged requests to the feedback sync path, working on a copy of the log so the count
     * runs over a fixed snapshot.
     */
    private static long feedbackRequests(StubServer server) {
        return new ArrayList<>(server.log).stream().filter(l -> l.contains("/book/search/feedback/sync.do")).count();
    }

    @Test
    public void withoutABookNameNothingIsSentAndClearButtonsFollowTheText() throws Exception {
        StubServer server = StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackDialog form = new FeedbackDialog(activity);
        form.showDialog("x");
        form.authorEdit.setText("Ida Fern");
        // Each clear button follows its own field: the author field has text, so its button shows,
        // while the empty book-name field's button stays gone.
        assertEquals(android.view.View.VISIBLE, form.authorClearButton.getVisibility());
        assertEquals(android.view.View.GONE, form.bookNameClearButton.getVisibility());
        // Comparing before and after counts, rather than expecting zero, keeps the check valid
        // when earlier tests have already sent feedback.
        long before = feedbackRequests(server);

        form.submitButton.performClick();
        // A short sleep and a looper idle give any request time to be sent before the counts are
        // compared.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before, feedbackRequests(server));
        // A submit without a book name leaves the form open.
        assertTrue(form.dialog.isShowing());
        // Clearing the author empties the field and hides its clear button again.
        form.authorClearButton.performClick();
        assertEquals("", form.authorEdit.getText().toString());
        assertEquals(android.view.View.GONE, form.authorClearButton.getVisibility());
        form.cancelButton.performClick();
        assertFalse(form.dialog.isShowing());
    }

    /** The search page's results (a web page) reach the app's bridge, which opens the form. */
    @Test
    public void theSearchResultsPageOpensTheForm() throws Exception {
        StubServer.start();
        // Records the user agreement in the app's preferences before the activity is built.
        com.vivo.vreader.common.utils.AppInitPrefs.AppInitHolder.instance.prefs.edit().putInt("app_user_agree_key", 1).commit();
        // The test expects this deep link to bring up the search fragment, which it then finds by
        // its tag.
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("vivovreader://com.vivo.vreader/novel?jump_page=4"));
        intent.setClassName(org.robolectric.RuntimeEnvironment.getApplication(), "com.vivo.vreader.novel.NovelCoverActivity");
        androidx.fragment.app.FragmentActivity cover = (androidx.fragment.app.FragmentActivity) Robolectric
                .buildActivity(com.vivo.vreader.novel.NovelCoverActivity.class, intent).setup().get();
        waitFor(() -> cover.getSupportFragmentManager().findFragmentByTag("novel_search_fragment_tag") != null);
        com.vivo.vreader.novel.bookshelf.fragment.SearchFragment search = (com.vivo.vreader.novel.bookshelf.fragment.SearchFragment)
                cover.getSupportFragmentManager().findFragmentByTag("novel_search_fragment_tag");
        // Takes the object that the search page's web view registered under the name "BookStore",
        // the same object the results page's script calls.
        com.vivo.vreader.novel.jsinterface.NovelBookStoreJsBridge bridge = (com.vivo.vreader.novel.jsinterface.NovelBookStoreJsBridge)
                shadowOf(((com.vivo.vreader.novel.basewebview.NovelBaseWebViewController) search.webViewHost).webView)
                        .getJavascriptInterface("BookStore");

        // Calls the bridge the way the page's script would, passing the search text.
        bridge.showSearchResultFeedbackDialog("Zzqx");

        // The bridge keeps the dialog it opened in searchFeedbackDialog, so the test waits until
        // that field is set and the dialog is showing.
        waitFor(() -> bridge.searchFeedbackDialog != null && bridge.searchFeedbackDialog.dialog.isShowing());
    }
}
