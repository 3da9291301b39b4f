/*
 * Tests the chapter comment sheet shown over a bare FragmentActivity against the stub server. Each
 * test seeds chapter comments in the server store, then sets the sheet's chapter and book name
 * before show() and executePendingTransactions, so the first query asks for that chapter. It then
 * waits for the first-level presenter's adapter to list the rows. From there it drives submitting,
 * replying, opening replies and liking through listeners, dialogs and bound holders called
 * directly. Results are checked in the store, on the adapter rows and among pending analytics
 * events.
 */
package com.vivo.vreader.novel.comment.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.dataanalytics.datareport.AnalyticsEvent;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.novel.comment.model.bean.FirstReply;
import com.vivo.vreader.novel.comment.presenter.ReplyListPresenter;
import com.vivo.vreader.novel.comment.view.adapter.FirstReplyAdapter;
import com.vivo.vreader.novel.reader.page.TextChapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The reader's comment sheet lists the chapter's comments, a chapter comment written there is sent and listed, a comment's replies open, and a reply shows under the comment replied to. */
@RunWith(RobolectricTestRunner.class)
public class NovelCommentDialogFragmentTest {

    /**
     * Polls for up to 15 seconds, idling the main looper and sleeping 20 ms per turn, and fails if
     * the condition never holds.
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
     * Contents of the first-level rows in adapter order.
     */
    private static List<String> shown(NovelCommentDialogFragment sheet) {
        List<String> out = new ArrayList<>();
        for (FirstReply reply : sheet.firstReplyPresenter.adapter.replies) {
            out.add(reply.content);
        }
        return out;
    }

    @Test
    public void theChapterCommentsAreListedAndANewOneIsAdded() throws Exception {
        StubServer server = StubServer.start();
        @SuppressWarnings("unchecked")
        Map<Long, JSONObject> all = (Map<Long, JSONObject>) server.store.get("comments");
        long now = System.currentTimeMillis();
        for (int i = 0; i < 2; i++) {
            long id = 940001 + i;
            // The comments carry the chapter id the sheet is opened for, so the chapter query
            // returns both.
            all.put(id, new JSONObject().put("id", id).put("bookId", "100096").put("chapterId", "100096-3")
                    .put("parentId", 0).put("refId", 0).put("userId", "u" + i).put("nickName", "Reader " + i)
                    .put("avatar", "").put("content", "chapter thought " + i).put("score", 0).put("publishTime", now - i * 1000L));
        }
        FragmentActivity reader = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // As the reader opens its comment sheet for the chapter on screen.
        TextChapter chapter = new TextChapter();
        chapter.bookId = "100096";
        chapter.chapterId = "100096-3";
        chapter.title = "Chapter 3";
        NovelCommentDialogFragment sheet = new NovelCommentDialogFragment();
        sheet.textChapter = chapter;
        sheet.bookName = "Book 100096";
        sheet.show(reader.getSupportFragmentManager(), "NovelCommentDialogFragment");
        // Runs the show transaction at once so the sheet's views and presenters exist before
        // waiting on them.
        reader.getSupportFragmentManager().executePendingTransactions();

        waitFor(() -> shown(sheet).size() == 2);
        assertTrue(shown(sheet).containsAll(List.of("chapter thought 0", "chapter thought 1")));

        // What runs once the account check hands over the signed-in user.
        new CommentSubmitter(sheet, 1, -1L, 0).onSelect("reader-j68", "t-j68");
        // onSelect must open the reply dialog synchronously, since nothing is awaited before this
        // check.
        assertTrue(sheet.replyDialog.isShowing());
        sheet.replyDialog.contentInput.setText("a twist I did not see coming");
        sheet.replyDialog.submitButton.performClick();

        waitFor(() -> shown(sheet).contains("a twist I did not see coming"));
        // The stored row must carry the typed text, the sheet's chapter id and the user id passed
        // to onSelect.
        assertTrue(all.values().stream().anyMatch(c -> "a twist I did not see coming".equals(c.optString("content"))
                && "100096-3".equals(c.optString("chapterId")) && "reader-j68".equals(c.optString("userId"))));

        // A comment's replies open on the sheet's second page (SecondReplyPresenter on its layout).
        new FirstReplyListener(sheet).onReplyClicked(sheet.firstReplyPresenter.adapter.replies.get(0), 0);
        // Advancing the looper clock by 400 ms runs delayed steps so the second page is visible
        // when checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertTrue(sheet.secondReplyLayout.getVisibility() == android.view.View.VISIBLE
                && sheet.secondReplyPresenter.noCommentView != null);
    }

    @Test
    public void aReplyShowsUnderTheCommentRepliedTo() throws Exception {
        StubServer server = StubServer.start();
        // Signs in as BookCommentsActivityTest's helper does, idling after login and after the
        // account request.
        AccountManager accounts = AccountManager.getInstance();
        accounts.initAccountManager(RuntimeEnvironment.getApplication());
        accounts.login(Robolectric.buildActivity(Activity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        accounts.requestAccountInfo(null);
        shadowOf(Looper.getMainLooper()).idle();
        @SuppressWarnings("unchecked")
        Map<Long, JSONObject> all = (Map<Long, JSONObject>) server.store.get("comments");
        long now = System.currentTimeMillis();
        for (int i = 0; i < 2; i++) {
            long id = 940011 + i;
            all.put(id, new JSONObject().put("id", id).put("bookId", "100096").put("chapterId", "100096-4")
                    .put("parentId", 0).put("refId", 0).put("userId", "u" + i).put("nickName", "Reader " + i)
                    .put("avatar", "").put("content", "chapter thought " + i).put("score", 0).put("publishTime", now - i * 1000L));
        }
        FragmentActivity reader = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TextChapter chapter = new TextChapter();
        chapter.bookId = "100096";
        chapter.chapterId = "100096-4";
        chapter.title = "Chapter 4";
        NovelCommentDialogFragment sheet = new NovelCommentDialogFragment();
        sheet.textChapter = chapter;
        sheet.bookName = "Book 100096";
        sheet.show(reader.getSupportFragmentManager(), "NovelCommentDialogFragment");
        reader.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> shown(sheet).size() == 2);

        // A tap on the second row, as its item view reports it.
        List<FirstReply> rows = sheet.firstReplyPresenter.adapter.replies;
        ((ReplyListPresenter.ReplyActionHandler) sheet.firstReplyPresenter.adapter.listener).onReplyClick(rows.get(1), 1);
        waitFor(() -> sheet.firstReplyPresenter.dialog != null && sheet.firstReplyPresenter.dialog.isShowing());
        sheet.firstReplyPresenter.dialog.contentInput.setText("the second one is right");
        sheet.firstReplyPresenter.dialog.submitButton.performClick();

        // Waiting on the sum makes the wait end on whichever row gets the reply; the next line
        // then requires it to be row 1.
        waitFor(() -> rows.get(0).replyNumber + rows.get(1).replyNumber == 1);
        assertTrue(rows.get(1).replyNumber == 1 && "the second one is right".equals(rows.get(1).replyList.get(0).content));
    }

    @Test
    public void aLikeOfAChapterCommentIsReportedWithItsChapter() throws Exception {
        StubServer server = StubServer.start();
        AccountManager accounts = AccountManager.getInstance();
        accounts.initAccountManager(RuntimeEnvironment.getApplication());
        accounts.login(Robolectric.buildActivity(Activity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        accounts.requestAccountInfo(null);
        shadowOf(Looper.getMainLooper()).idle();
        @SuppressWarnings("unchecked")
        Map<Long, JSONObject> all = (Map<Long, JSONObject>) server.store.get("comments");
        long id = 940021;
        all.put(id, new JSONObject().put("id", id).put("bookId", "100096").put("chapterId", "100096-5")
                .put("parentId", 0).put("refId", 0).put("userId", "u0").put("nickName", "Reader 0")
                .put("avatar", "").put("content", "chapter thought").put("score", 0).put("publishTime", System.currentTimeMillis()));
        FragmentActivity reader = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TextChapter chapter = new TextChapter();
        chapter.bookId = "100096";
        chapter.chapterId = "100096-5";
        chapter.title = "Chapter 5";
        NovelCommentDialogFragment sheet = new NovelCommentDialogFragment();
        sheet.textChapter = chapter;
        sheet.bookName = "Book 100096";
        sheet.show(reader.getSupportFragmentManager(), "NovelCommentDialogFragment");
        reader.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> shown(sheet).size() == 1);
        // Clearing pending events first leaves only what the like reports.
        DataReportUtil.sPendingEvents.clear();

        // A tap on the like of the row as the list binds it.
        FirstReplyAdapter adapter = sheet.firstReplyPresenter.adapter;
        // The sheet's list is not laid out here, so a holder is created and bound by hand for row
        // 0.
        FirstReplyAdapter.FirstReplyHolder row = (FirstReplyAdapter.FirstReplyHolder)
                adapter.onCreateViewHolder(sheet.firstReplyPresenter.recyclerView, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        @SuppressWarnings("unchecked")
        Map<Long, Set<String>> likes = (Map<Long, Set<String>>) server.store.get("comment.likes");
        row.likeArea.performClick();
        waitFor(() -> adapter.replies.get(0).selfLike);

        // Exactly one user id must be in the comment's like set.
        assertTrue(likes.get(id).size() == 1);
        String chapterReported = null;
        // Scans all pending events and keeps the chapter id of the last one with this event id.
        for (AnalyticsEvent event : DataReportUtil.sPendingEvents) {
            if ("334|001|01|216".equals(event.eventId) && event.params != null) {
                chapterReported = event.params.get("chapter_id");
            }
        }
        assertEquals("100096-5", chapterReported);
    }
}
