/*
 * Checks BookCommentEditActivity under Robolectric: the rating bar's lower bound, the length cap
 * on pasted text, and the full publish path through the stub server. The publish test sets the
 * text and computes publishType, after which content holds the tidied text. It then calls
 * BookCommentEditReportCallback.onSelect directly. Because the page can finish before the server
 * has stored the comment, it then polls a QueryCommentTask until the book's list is non-empty.
 */
package com.vivo.vreader.novel.comment.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.vivo.vreader.novel.comment.model.bean.BookComment;
import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.QueryCommentBean;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;
import com.vivo.vreader.novel.comment.util.QueryCommentTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** A new book comment is tidied (spaces, blank lines), sent with its score, closes the editor and is listed for the book; a rating set to nothing shows and sends one star. */
@RunWith(RobolectricTestRunner.class)
public class BookCommentEditActivityTest {

    /**
     * Polls every 20 ms for at most 15 seconds, idling the main looper each round; the closing
     * assert fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aRatingSetToNothingShowsTheOneStarItSends() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookCommentEditActivity.class)
                .putExtra("src", "2").putExtra("bookId", "100004");
        BookCommentEditActivity page = Robolectric.buildActivity(BookCommentEditActivity.class, intent).setup().get();

        // A rating of 0 is pushed back up to one star, and that one star corresponds to a
        // lastScore of 2.
        page.ratingBar.setRating(0);

        assertEquals(1f, page.ratingBar.getRating(), 0.01f);
        assertEquals(2f, page.lastScore, 0.01f);
    }

    @Test
    public void aCommentPastedOverTheLimitKeepsItsFirstThousandCharacters() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookCommentEditActivity.class)
                .putExtra("src", "2").putExtra("bookId", "100006");
        BookCommentEditActivity page = Robolectric.buildActivity(BookCommentEditActivity.class, intent).setup().get();
        // 1200 characters, which is 200 over the 1000 the editor keeps.
        String pasted = "0123456789".repeat(120);

        page.editText.setText(pasted);

        // The excess is cut from the end, so exactly the first 1000 characters remain.
        assertEquals(pasted.substring(0, 1000), page.editText.getText().toString());
    }

    @Test
    public void aNewCommentIsSentWithItsScoreAndListedForTheBook() throws Exception {
        StubServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookCommentEditActivity.class)
                .putExtra("src", "2").putExtra("bookId", "100005").putExtra("bookName", "The Cartographer's Cat");
        BookCommentEditActivity page = Robolectric.buildActivity(BookCommentEditActivity.class, intent).setup().get();
        // Leading and trailing spaces, a run of inner spaces and three newlines: the tidied result
        // collapses the inner spaces to one and the blank lines to a single line break.
        page.editText.setText("  A   gentle\n\n\nread  ");

        page.publishType = page.computePublishType();
        assertEquals(1, page.publishType);
        assertEquals("A gentle\nread", page.content);
        // What runs once the account check hands over the signed-in user.
        new BookCommentEditReportCallback(page).onSelect("reader-j64", "t-j64");

        // The editor closing is the first visible sign that publishing has started.
        waitFor(page::isFinishing);
        // The page may close before the comment is answered: ask for the book's comments until
        // it is listed.
        CommentRequestUtil util = new CommentRequestUtil();
        JSONObject query = new JSONObject().put("bookId", "100005").put("size", 10).put("sortType", 4)
                .put("page", 1).put("direction", 1).put("queryType", 2);
        List<BookComment> listed = null;
        long end = System.currentTimeMillis() + 15000;
        // Each round issues a fresh query with its own answer list. The loop ends once the first
        // page is non-empty or after 15 seconds; a timeout leaves listed null or empty, and the
        // asserts below fail.
        while ((listed == null || listed.isEmpty()) && System.currentTimeMillis() < end) {
            List<Object> answers = new CopyOnWriteArrayList<>();
            util.runOnWorkerThread(new QueryCommentTask(util, query, new CommentRequestUtil.ResultCallback<Object>() {
                @Override
                public void onSuccess(Object response) {
                    answers.add(response);
                }

                @Override
                public void onFailure(BaseBean failedBean) {
                    answers.add("failed");
                }
            }));
            waitFor(() -> !answers.isEmpty());
            // A failure answer is the string "failed", so the cast here fails the test instead of
            // letting the loop keep retrying.
            listed = ((QueryCommentBean) answers.get(0)).data.commentList;
        }
        assertEquals(1, listed.size());
        assertEquals("A gentle\nread", listed.get(0).content);
        // The stored score must equal lastScore, the value derived from the rating bar when the
        // comment was sent.
        assertEquals(page.lastScore, listed.get(0).score, 0.01f);
    }
}
