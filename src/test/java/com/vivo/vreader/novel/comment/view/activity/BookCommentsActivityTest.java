/*
 * Exercises the book comments activity under Robolectric against an in-process stub server whose
 * store maps are seeded directly before the page opens. A test starts the stub server, may sign in
 * through the account manager, opens the activity with the intent extras it reads, then polls with
 * waitFor until the adapter list and the loading flag settle. Rows are reached by measuring and
 * laying out the RecyclerView by hand so view holders exist. Their like, more and menu views are
 * then clicked, and results are checked both on page fields and in the server's store and request
 * log.
 */
package com.vivo.vreader.novel.comment.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;

import com.vivo.vreader.novel.comment.model.bean.BookComment;
import com.vivo.vreader.novel.comment.model.bean.FirstReply;
import com.vivo.vreader.novel.comment.presenter.CommentItemArgs;
import com.vivo.vreader.novel.comment.presenter.CommentPresenter;
import com.vivo.vreader.novel.comment.util.CommentActionListener;
import com.vivo.vreader.novel.comment.view.adapter.CommentAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The comments page of a book lists the book's comments, ten a page, and loads the next page
 * below. A like tapped on a row is counted for the signed-in reader. A comment reported
 * from its row menu reaches the report service.
 */
@RunWith(RobolectricTestRunner.class)
public class BookCommentsActivityTest {

    /**
     * Polls for up to 15 seconds, draining the main looper on each turn so callbacks posted by
     * background work get to run, and sleeping 20 ms to give those threads time; the final assert
     * fails the test if the condition is still false at the deadline.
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
     * The activity is driven through create, start and resume by setup(), so this returns before
     * the comment query has answered; callers must waitFor the list.
     */
    private static BookCommentsActivity open(String bookId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookCommentsActivity.class)
                .putExtra("src", "1").putExtra("book_id", bookId).putExtra("book_name", "Book " + bookId)
                .putExtra("book_score", 4.5f);
        // The intent carries the source, book id, a name derived from the id and a score, which
        // the activity reads on creation.
        return Robolectric.buildActivity(BookCommentsActivity.class, intent).setup().get();
    }

    /**
     * Login needs a live activity, and the looper is idled after each step so the login and
     * account-info callbacks land before the next call; the manager is returned so tests can read
     * the open id and token.
     */
    private static AccountManager signIn() {
        AccountManager accounts = AccountManager.getInstance();
        accounts.initAccountManager(RuntimeEnvironment.getApplication());
        accounts.login(Robolectric.buildActivity(Activity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        accounts.requestAccountInfo(null);
        shadowOf(Looper.getMainLooper()).idle();
        return accounts;
    }

    /** The comments page of a book that has one comment by another reader, its rows laid out. */
    private static BookCommentsActivity pageWithOneComment(StubServer server, long id, String bookId, String text)
            throws Exception {
        // The "comments" store maps comment id to the JSON row the stub server answers with;
        // parentId 0 makes it a top-level comment, and a user id of "u-" plus the id keeps it
        // someone else's.
        @SuppressWarnings("unchecked")
        Map<Long, JSONObject> all = (Map<Long, JSONObject>) server.store.get("comments");
        all.put(id, new JSONObject().put("id", id).put("bookId", bookId).put("chapterId", "").put("parentId", 0)
                .put("refId", 0).put("userId", "u-" + id).put("nickName", "Reader").put("avatar", "")
                .put("content", text).put("score", 6).put("publishTime", System.currentTimeMillis()));
        BookCommentsActivity page = open(bookId);
        // Waiting for the loading flag as well as the count keeps a late page callback from
        // replacing the list after the helper returns.
        waitFor(() -> page.mAdapter.comments.size() == 1 && !page.mCommentsLoading);
        // Robolectric does not lay out the list by itself; an exact 1080 by 1920 measure and
        // layout creates the child views that firstRow looks through.
        page.mRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.mRecyclerView.layout(0, 0, 1080, 1920);
        return page;
    }

    /**
     * Returns the first attached CommentViewHolder, stepping over holders of other types, or null
     * when nothing has been laid out yet.
     */
    private static CommentAdapter.CommentViewHolder firstRow(BookCommentsActivity page) {
        for (int i = 0; i < page.mRecyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = page.mRecyclerView.getChildViewHolder(page.mRecyclerView.getChildAt(i));
            if (holder instanceof CommentAdapter.CommentViewHolder) {
                return (CommentAdapter.CommentViewHolder) holder;
            }
        }
        return null;
    }

    /**
     * Comment contents in adapter order, so tests can assert order as a single string.
     */
    private static List<String> texts(BookCommentsActivity page) {
        List<String> out = new ArrayList<>();
        for (BookComment c : page.mAdapter.comments) {
            out.add(c.content);
        }
        return out;
    }

    @Test
    public void theBookCommentsAreListed() throws Exception {
        StubServer server = StubServer.start();
        BookCommentsActivity page = open("100001");

        // Relies on the stub server's own seed for book 100001 holding exactly two comments.
        waitFor(() -> page.mAdapter.comments.size() == 2 && !page.mCommentsLoading);
        // The log holds one "METHOD host/path" string per request the server received.
        assertTrue(server.log.contains("POST bookstore-comment.example/book/comment/query.do"));
        // The seeds of book 100001, newest first (the page asks for the newest sort).
        List<String> shown = texts(page);
        assertEquals(2, shown.size());
        assertTrue(shown.get(0).length() > 0);
    }

    /** Popular (sortType 2) lists the most liked comment first, Latest (4) the newest. */
    @Test
    public void popularListsTheLikedCommentFirst() throws Exception {
        StubServer server = StubServer.start();
        @SuppressWarnings("unchecked")
        Map<Long, JSONObject> all = (Map<Long, JSONObject>) server.store.get("comments");
        @SuppressWarnings("unchecked")
        Map<Long, java.util.Set<String>> likes = (Map<Long, java.util.Set<String>>) server.store.get("comment.likes");
        long now = System.currentTimeMillis();
        // publishTime of now minus 950302 plus id puts 950302 at now and 950301 one millisecond
        // earlier, so the newest sort lists 950302 first.
        for (long id : new long[] {950301L, 950302L}) {
            all.put(id, new JSONObject().put("id", id).put("bookId", "100092").put("chapterId", "").put("parentId", 0)
                    .put("refId", 0).put("userId", "u-" + id).put("nickName", "Reader").put("avatar", "")
                    .put("content", "text " + id).put("score", 8).put("publishTime", now - 950302L + id));
        }
        // A single like on the older comment is what lets a likes-based sort reverse the order
        // checked below.
        likes.put(950301L, new java.util.HashSet<>(java.util.Collections.singleton("u-liker")));
        BookCommentsActivity page = open("100092");
        waitFor(() -> page.mAdapter.comments.size() == 2 && !page.mCommentsLoading);
        assertEquals("[text 950302, text 950301]", texts(page).toString());

        // Reloading with true is expected to switch the sort, so the liked 950301 moves to the
        // top.
        page.reloadComments(true);

        waitFor(() -> page.mAdapter.comments.size() == 2 && !page.mCommentsLoading);
        assertEquals("[text 950301, text 950302]", texts(page).toString());
    }

    @Test
    public void theNextPageIsAddedBelowTheFirst() throws Exception {
        StubServer server = StubServer.start();
        @SuppressWarnings("unchecked")
        Map<Long, JSONObject> all = (Map<Long, JSONObject>) server.store.get("comments");
        long now = System.currentTimeMillis();
        // Twelve comments, each one second older than the last, so comment 0 is newest; the first
        // page holds ten, and loading more must append the remaining two below to reach twelve
        // with comment 11 last.
        for (int i = 0; i < 12; i++) {
            long id = 900000 + i;
            all.put(id, new JSONObject().put("id", id).put("bookId", "100006").put("chapterId", "")
                    .put("parentId", 0).put("refId", 0).put("userId", "u" + i).put("nickName", "Reader " + i)
                    .put("avatar", "").put("content", "comment " + i).put("score", 4).put("publishTime", now - i * 1000L));
        }
        BookCommentsActivity page = open("100006");
        waitFor(() -> page.mAdapter.comments.size() == 10 && !page.mCommentsLoading);
        assertEquals("comment 0", page.mAdapter.comments.get(0).content);
        assertTrue(page.mRecyclerView != null);

        // The load-more listener is built directly and onLoad called, as the list would on
        // scrolling to its end.
        new BookCommentsLoadMoreListener(page).onLoad();

        waitFor(() -> !page.mCommentsLoading);
        // The append is posted back to the main thread, so the looper is idled again after the
        // flag clears.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = texts(page);
        assertEquals(12, shown.size());
        assertEquals("comment 0", shown.get(0));
        assertEquals("comment 11", shown.get(11));
    }

    /** A row shows its score (6 of 10, as the editor sends three stars) in stars (3 of 5) and its age (minutes ago). */
    @Test
    public void aRowShowsItsScoreInStarsAndItsAge() throws Exception {
        StubServer server = StubServer.start();
        BookCommentsActivity page = pageWithOneComment(server, 950201L, "100093", "three stars");
        CommentAdapter.CommentViewHolder row = firstRow(page);
        // The seeded score 6 out of 10 must show as 3.0 stars, so the rating is halved.
        assertEquals(3f, row.ratingBar.getRating(), 0.01f);

        // Fifty-nine minutes and thirty seconds ago must read as 59 minutes, so the age is cut
        // down to whole minutes; rebinding row 0 redraws its time text with the new value.
        page.mAdapter.comments.get(0).publishTime = System.currentTimeMillis() - 59 * 60_000L - 30_000L;
        page.mAdapter.onBindViewHolder(row, 0);
        assertEquals("59" + page.getString(R.string.news_eclapse_time_m), row.timeView.getText().toString());
    }

    @Test
    public void aTappedLikeOnARowIsCountedForTheSignedInReader() throws Exception {
        StubServer server = StubServer.start();
        AccountManager accounts = signIn();
        BookCommentsActivity page = pageWithOneComment(server, 950001L, "100095", "worth a like");
        BookComment first = page.mAdapter.comments.get(0);
        CommentAdapter.CommentViewHolder row = firstRow(page);

        // The like request is asynchronous, so the test waits on the comment's selfLike flag
        // rather than checking right away.
        row.likeArea.performClick();

        waitFor(() -> first.selfLike);
        assertEquals(1, first.likeNumber);
        assertEquals("1", row.likeCountView.getText().toString());
        @SuppressWarnings("unchecked")
        Map<Long, java.util.Set<String>> likes = (Map<Long, java.util.Set<String>>) server.store.get("comment.likes");
        // The server keeps likes as a set of user ids per comment id; the signed-in reader's open
        // id must be in it.
        assertTrue(likes.get(first.id).contains(accounts.getOpenId()));
    }

    @Test
    public void aCommentReportedFromItsRowMenuReachesTheReportService() throws Exception {
        StubServer server = StubServer.start();
        signIn();
        BookCommentsActivity page = pageWithOneComment(server, 950101L, "100094", "spam spam");
        CommentAdapter.CommentViewHolder row = firstRow(page);
        // The log size before the menu opens marks where report requests may first appear.
        int seen = server.log.size();

        // For another reader's comment the first item of the popup is the report entry; for one's
        // own it is delete, as the deletion test shows.
        row.moreView.performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> app.getLatestPopupWindow() != null && app.getLatestPopupWindow().isShowing());
        TextView report = app.getLatestPopupWindow().getContentView().findViewById(R.id.pop_first_text);
        assertEquals(page.getString(R.string.novel_book_comment_menu_report), report.getText().toString());
        report.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The report is only sent once the confirmation dialog's positive button is pressed.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The log is copied before searching because the server thread may still append to it; an
        // index at or past seen means the report came after the menu was used.
        waitFor(() -> new ArrayList<>(server.log).lastIndexOf("POST bookstore-comment.example/book/illegal/comment/report.do") >= seen);
    }

    @Test
    public void myOwnCommentDeletedFromItsRowMenuGoesAndTheOthersStay() throws Exception {
        StubServer server = StubServer.start();
        AccountManager accounts = signIn();
        @SuppressWarnings("unchecked")
        Map<Long, JSONObject> all = (Map<Long, JSONObject>) server.store.get("comments");
        long now = System.currentTimeMillis();
        for (long id : new long[] {950201L, 950202L}) {
            all.put(id, new JSONObject().put("id", id).put("bookId", "100093").put("chapterId", "").put("parentId", 0)
                    .put("refId", 0).put("userId", id == 950202L ? accounts.getOpenId() : "u-" + id).put("nickName", "Reader")
                    .put("avatar", "").put("content", "text " + id).put("score", 4).put("publishTime", now - 950202L + id));
        }
        BookCommentsActivity mine = open("100093");
        waitFor(() -> mine.mAdapter.comments.size() == 2 && !mine.mCommentsLoading);
        assertEquals("[text 950202, text 950201]", texts(mine).toString());
        mine.mRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        mine.mRecyclerView.layout(0, 0, 1080, 1920);

        // The first row is the reader's own comment, so the popup's first item is delete.
        firstRow(mine).moreView.performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> app.getLatestPopupWindow() != null && app.getLatestPopupWindow().isShowing());
        TextView delete = app.getLatestPopupWindow().getContentView().findViewById(R.id.pop_first_text);
        assertEquals(mine.getString(R.string.novel_book_comment_menu_delete), delete.getText().toString());
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Removal is checked on the server first, then in the page's list, which must keep only
        // the other comment.
        waitFor(() -> !all.containsKey(950202L));
        waitFor(() -> texts(mine).equals(java.util.Collections.singletonList("text 950201")));
    }

    /** My reply deleted from a comment's replies lowers the reply count on that comment's row. */
    @Test
    public void myDeletedReplyLowersTheReplyCountOfItsComment() throws Exception {
        StubServer server = StubServer.start();
        AccountManager accounts = signIn();
        @SuppressWarnings("unchecked")
        Map<Long, JSONObject> all = (Map<Long, JSONObject>) server.store.get("comments");
        // The reply's parentId and refId point at comment 950401, seeded next, so that comment
        // arrives with a reply count of 1.
        all.put(950402L, new JSONObject().put("id", 950402L).put("bookId", "100091").put("chapterId", "")
                .put("parentId", 950401L).put("refId", 950401L).put("userId", accounts.getOpenId())
                .put("nickName", "Me").put("avatar", "").put("content", "my reply").put("score", 0)
                .put("publishTime", System.currentTimeMillis()));
        BookCommentsActivity page = pageWithOneComment(server, 950401L, "100091", "with a reply");
        BookComment first = page.mAdapter.comments.get(0);
        assertEquals(1, first.replyNumber);
        // The presenter of the comment's reply list, as ReplyListPresenter sets it up.
        CommentPresenter presenter = new CommentPresenter(page, null);
        presenter.bookId = "100091";
        presenter.commentId = first.id;
        FirstReply reply = new FirstReply();
        reply.id = 950402L;

        // The click is invoked directly with index 0, without any dialog on screen, and must
        // delete the reply on the server.
        new CommentActionListener(new CommentItemArgs(presenter, 1, 1, reply, "3", 0, accounts.getOpenId(),
                accounts.loginInfo.vivoToken), true, reply, "3", "100091", null).onClick(null, 0);

        waitFor(() -> !all.containsKey(950402L));
        // The count drops on the same BookComment object the activity lists, so the delete result
        // must reach the activity's data.
        waitFor(() -> first.replyNumber == 0);
    }
}
