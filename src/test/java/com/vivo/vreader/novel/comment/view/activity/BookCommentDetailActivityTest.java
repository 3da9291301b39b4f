/*
 * Opens BookCommentDetailActivity under Robolectric against the stub server, with an intent that
 * carries the book id, the book name and the tapped BookComment, then checks what the page shows.
 * Each test first seeds comments straight into the server's store and builds the activity with
 * setup(). It then calls waitFor, which pumps the main looper until the reply list, the hint or
 * the sheet has loaded. Replies are read from the presenter's adapter through shown(). The reply
 * box is opened by calling BookCommentDetailReplyCallback.onSelect directly, and nested replies by
 * calling the adapter's listener.
 */
package com.vivo.vreader.novel.comment.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.vivo.vreader.R;

import com.vivo.vreader.novel.comment.model.bean.BookComment;
import com.vivo.vreader.novel.comment.model.bean.FirstReply;
import com.vivo.vreader.novel.comment.model.bean.SecondReply;
import com.vivo.vreader.novel.comment.presenter.ReplyListPresenter;
import com.vivo.vreader.novel.comment.view.fragment.SecondReplyDialogFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * A comment's detail page lists its replies, and a reply written there is sent and listed; a
 * reply's replies open in their sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class BookCommentDetailActivityTest {

    /**
     * Polls every 20 ms for at most 15 seconds, idling the main looper each round so posted work
     * runs; the closing assert fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Builds a stored comment for book 100097. With parentId 0 it is a top-level comment with
     * score 8; any other parentId makes it a reply with score 0. refId is set to parentId, so a
     * reply refers to the top comment unless the caller overrides refId afterwards.
     */
    private static JSONObject comment(long id, long parentId, String user, String text, long time) throws Exception {
        return new JSONObject().put("id", id).put("bookId", "100097").put("chapterId", "").put("parentId", parentId)
                .put("refId", parentId).put("userId", user).put("nickName", "Reader " + user).put("avatar", "")
                .put("content", text).put("score", parentId == 0 ? 8 : 0).put("publishTime", time);
    }

    /**
     * Returns the texts of the first-level replies in the adapter's order. The list is built fresh
     * on each call, so it reflects the adapter at that moment and can be polled by waitFor.
     */
    private static List<String> shown(BookCommentDetailActivity page) {
        List<String> out = new ArrayList<>();
        for (FirstReply reply : page.replyPresenter.adapter.replies) {
            out.add(reply.content);
        }
        return out;
    }

    /**
     * Depth-first search for the no_data_hint view that is currently shown, returning the first
     * match or null. isShown also requires every ancestor to be visible, so a hint inside a hidden
     * container is skipped.
     */
    private static TextView shownHint(View v) {
        if (v.getId() == R.id.no_data_hint && v.isShown()) {
            return (TextView) v;
        }
        TextView found = null;
        // The loop stops at the first child subtree that yields a match; for a view that is not a
        // ViewGroup the loop body never runs.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount() && found == null; i++) {
            found = shownHint(((ViewGroup) v).getChildAt(i));
        }
        return found;
    }

    @Test
    public void aCommentWithNoRepliesShowsAReadableEmptyHint() throws Exception {
        @SuppressWarnings("unchecked")
        Map<Long, JSONObject> all = (Map<Long, JSONObject>) StubServer.start().store.get("comments");
        // No replies are stored under this comment, so the page should end on its empty hint.
        all.put(930011L, comment(930011, 0, "author-j65b", "a quiet book", System.currentTimeMillis()));
        BookComment tapped = new BookComment();
        tapped.id = 930011;
        tapped.content = "a quiet book";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookCommentDetailActivity.class)
                .putExtra("bookId", "100097").putExtra("bookName", "Book 100097").putExtra("bookCommentInfo", tapped);
        // setup() takes the activity through create, start, resume and visible. The replies are
        // answered later, hence the waits that follow.
        BookCommentDetailActivity page = Robolectric.buildActivity(BookCommentDetailActivity.class, intent).setup().get();

        waitFor(() -> shownHint(page.getWindow().getDecorView()) != null);
        TextView hint = shownHint(page.getWindow().getDecorView());
        assertEquals(page.getString(R.string.comment_no_data_hint), hint.getText().toString());
        // its text stands out from the page under it
        int under = ((ColorDrawable) page.firstReplyListLayout.getBackground()).getColor();
        assertTrue(ColorUtils.calculateContrast(hint.getCurrentTextColor(), under) > 4.5);
    }

    @Test
    public void theRepliesAreListedAndANewReplyIsAdded() throws Exception {
        StubServer server = StubServer.start();
        @SuppressWarnings("unchecked")
        Map<Long, JSONObject> all = (Map<Long, JSONObject>) server.store.get("comments");
        long now = System.currentTimeMillis();
        // The two replies are published after the top comment, 60 and 30 seconds before now.
        all.put(930001L, comment(930001, 0, "author-j65", "a lovely book", now - 90000));
        all.put(930002L, comment(930002, 930001, "u1", "agreed", now - 60000));
        all.put(930003L, comment(930003, 930001, "u2", "me too", now - 30000));
        // What a row of the book's comments hands over when tapped.
        BookComment tapped = new BookComment();
        tapped.id = 930001;
        tapped.content = "a lovely book";
        tapped.userId = "author-j65";
        tapped.nickName = "Reader author-j65";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookCommentDetailActivity.class)
                .putExtra("bookId", "100097").putExtra("bookName", "Book 100097").putExtra("bookCommentInfo", tapped);
        BookCommentDetailActivity page = Robolectric.buildActivity(BookCommentDetailActivity.class, intent).setup().get();

        // Two first-level replies are expected. Their order isn't asserted, hence containsAll.
        waitFor(() -> page.replyPresenter.adapter.replies.size() == 2);
        assertTrue(shown(page).containsAll(List.of("agreed", "me too")));

        // What runs once the account check hands over the signed-in user.
        new BookCommentDetailReplyCallback(page, 1, -1L, 0).onSelect("reader-j65", "t-j65");
        assertTrue(page.commentDialog.isShowing());
        // Typing and pressing submit sends the reply. It shows in the list only once the server
        // has answered, hence the wait.
        page.commentDialog.contentInput.setText("so true");
        page.commentDialog.submitButton.performClick();

        waitFor(() -> shown(page).contains("so true"));
        // Three rows means the new reply was added to the two seeded ones rather than replacing
        // them.
        assertEquals(3, shown(page).size());
        // The server must have stored the text as a reply to 930001 written by the signed-in
        // reader.
        assertTrue(all.values().stream().anyMatch(c -> "so true".equals(c.optString("content"))
                && c.optLong("parentId") == 930001L && "reader-j65".equals(c.optString("userId"))));
    }

    @Test
    public void theTextTypedIntoTheReplyBoxIsNotDimmed() throws Exception {
        @SuppressWarnings("unchecked")
        Map<Long, JSONObject> all = (Map<Long, JSONObject>) StubServer.start().store.get("comments");
        all.put(930031L, comment(930031, 0, "author-j65d", "a bright book", System.currentTimeMillis()));
        BookComment tapped = new BookComment();
        tapped.id = 930031;
        tapped.content = "a bright book";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookCommentDetailActivity.class)
                .putExtra("bookId", "100097").putExtra("bookName", "Book 100097").putExtra("bookCommentInfo", tapped);
        BookCommentDetailActivity page = Robolectric.buildActivity(BookCommentDetailActivity.class, intent).setup().get();
        // The text is set right after the dialog is opened, with no wait for any server answer.
        new BookCommentDetailReplyCallback(page, 1, -1L, 0).onSelect("reader-j65d", "t-j65d");

        page.commentDialog.contentInput.setText("so true");

        // A delta of 0 means any alpha other than fully opaque fails.
        assertEquals(1f, page.commentDialog.contentInput.getAlpha(), 0f);
    }

    @Test
    public void aReplysNestedRepliesOpenInTheirSheet() throws Exception {
        @SuppressWarnings("unchecked")
        Map<Long, JSONObject> all = (Map<Long, JSONObject>) StubServer.start().store.get("comments");
        long now = System.currentTimeMillis();
        all.put(930021L, comment(930021, 0, "author-j65c", "a windy book", now - 90000));
        all.put(930022L, comment(930022, 930021, "u1", "fog at chapter three", now - 60000));
        // This comment's refId points at the first reply, making it a nested reply to 930022 while
        // its parent stays the top comment.
        all.put(930023L, comment(930023, 930021, "u2", "and the horn twice", now - 30000).put("refId", 930022));
        BookComment tapped = new BookComment();
        tapped.id = 930021;
        tapped.content = "a windy book";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookCommentDetailActivity.class)
                .putExtra("bookId", "100097").putExtra("bookName", "Book 100097").putExtra("bookCommentInfo", tapped);
        BookCommentDetailActivity page = Robolectric.buildActivity(BookCommentDetailActivity.class, intent).setup().get();
        waitFor(() -> shown(page).contains("fog at chapter three"));

        // What a tap on the row's nested-reply block hands over.
        int row = shown(page).indexOf("fog at chapter three");
        ((ReplyListPresenter.ReplyActionHandler) page.replyPresenter.adapter.listener)
                .onReplyClicked(page.replyPresenter.adapter.replies.get(row).simpleCopy(), row);
        shadowOf(Looper.getMainLooper()).idle();

        SecondReplyDialogFragment sheet = (SecondReplyDialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag("SecondReplyDialogFragment");
        List<SecondReply> replies = sheet.secondReplyPresenter.replyAdapter.replies;
        // The sheet loads its own replies, so the test waits until the nested reply is listed
        // before checking that the dialog is showing.
        waitFor(() -> replies.stream().anyMatch(r -> "and the horn twice".equals(r.content)));
        assertTrue(sheet.getDialog().isShowing());
    }
}
