/*
 * Signs a reader in, seeds the server's comment map and drives the My page's comment screens
 * through VreaderHomeActivity. The first test stores three comments, two of them the reader's, and
 * likes the newer one through AddCommentLikeTask. It then opens the home activity on the My page
 * and calls the page bridge's openNovelMyComment and openNovelMyMessage. Each call adds a
 * MyCommentFragment whose presenter is a MyCommentController or a MyLikesController, and page
 * finds each one by its presenter's class. The second test builds a reply row by hand and follows
 * OpenCommentDetailListener into MyCommentDetailActivity.
 */
package com.vivo.vreader.novel.comment.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.vivo.vreader.VreaderHomeActivity;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.novel.basewebview.NovelBaseWebViewController;
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams;
import com.vivo.vreader.novel.bookshelf.fragment.utils.JumpNovelFragmentHelper;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.me.comment.MyCommentController;
import com.vivo.vreader.novel.comment.me.comment.OpenCommentDetailListener;
import com.vivo.vreader.novel.comment.me.like.MyLikesController;
import com.vivo.vreader.novel.comment.me.model.NovelCommentItem;
import com.vivo.vreader.novel.comment.me.model.NovelLikesItem;
import com.vivo.vreader.novel.comment.model.bean.BookComment;
import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.util.AddCommentLikeTask;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;
import com.vivo.vreader.novel.comment.view.activity.BookCommentDetailActivity;
import com.vivo.vreader.novel.comment.view.activity.MyCommentDetailActivity;
import com.vivo.vreader.novel.utils.NovelUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * "my comments" from the My page lists the signed-in reader's own comments, newest first; a
 * tap on a row opens the comment's detail, and the reader's like of it shows under "my likes" with
 * its time and text. A row that is a reply opens its detail with the replies.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCommentFragmentTest {

    /**
     * Unlike the other test classes, each round advances the main looper's clock by 20 ms with
     * idleFor, so tasks posted with a delay run as well as those due now.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A finger's tap at the middle of view, dispatched from the window (a view of no size gets none). */
    private static void tap(View view) {
        // Window coordinates are used because the events go to the root view, which routes them by
        // position to the view under the point.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // DOWN and UP share the down time t, with UP 50 ms later, making one short press; the idle
        // then runs the click callback.
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest page of the My page's comment pages whose presenter is of that class. */
    private static MyCommentFragment page(VreaderHomeActivity home, Class<?> presenter) {
        // Idling and running pending transactions first makes a fragment added by a bridge call
        // show up in getFragments.
        shadowOf(Looper.getMainLooper()).idle();
        home.getSupportFragmentManager().executePendingTransactions();
        MyCommentFragment page = null;
        // Keeps the last match in the list, so when several pages share a presenter class the one
        // added last wins; returns null when none match.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyCommentFragment && presenter.isInstance(((MyCommentFragment) fragment).presenter)) {
                page = (MyCommentFragment) fragment;
            }
        }
        return page;
    }

    /**
     * Overwrites any entry with the same id. parentId and refId start at 0, and the reply test
     * later sets both to its parent's id.
     */
    private static void comment(Map<Long, JSONObject> all, long id, String bookId, String user, String text, long time)
            throws Exception {
        all.put(id, new JSONObject().put("id", id).put("bookId", bookId).put("chapterId", "").put("parentId", 0)
                .put("refId", 0).put("userId", user).put("nickName", "Reader").put("avatar", "")
                .put("content", text).put("score", 8).put("publishTime", time));
    }

    /** Signs the reader in as the account page does; answers their open id. */
    private static String signIn() {
        AccountManager accounts = AccountManager.getInstance();
        accounts.initAccountManager(RuntimeEnvironment.getApplication());
        accounts.login(Robolectric.buildActivity(Activity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        accounts.requestAccountInfo(null);
        shadowOf(Looper.getMainLooper()).idle();
        String me = accounts.getOpenId();
        // A non-empty open id is asserted, so an unfinished login fails here and not later as an
        // empty list.
        assertTrue("signed in", me.length() > 0);
        return me;
    }

    @Test
    public void myCommentsListTheReadersOwnAndOpenTheirDetailAndMyLikesShowTheLike() throws Exception {
        StubServer server = StubServer.start();
        String me = signIn();
        @SuppressWarnings("unchecked")
        Map<Long, JSONObject> all = (Map<Long, JSONObject>) server.store.get("comments");
        long now = System.currentTimeMillis();
        // Two rows are the reader's, 60 s apart; the other user's row lies between them in time
        // and must not be listed.
        comment(all, 910001, "100098", me, "my older comment", now - 60000);
        comment(all, 910002, "100099", "someone-else", "not mine", now - 30000);
        comment(all, 910003, "100001", me, "my newer comment", now);
        // The reader likes the newer one, as the comments page sends it.
        List<Object> liked = new java.util.concurrent.CopyOnWriteArrayList<>();
        CommentRequestUtil util = new CommentRequestUtil();
        // buildUserJson supplies the signed-in user; the like targets comment 910003 of book
        // 100001, the reader's newer comment.
        util.runOnWorkerThread(new AddCommentLikeTask(util, NovelUtils.buildUserJson().put("likeType", 1)
                .put("bookId", "100001").put("commentType", 1).put("commentId", 910003),
                new CommentRequestUtil.ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        liked.add(response);
                    }

                    @Override
                    public void onFailure(BaseBean failedBean) {
                        liked.add("failed");
                    }
                }));
        // Either outcome ends the wait; a failed like shows up later as an empty likes list.
        waitFor(() -> !liked.isEmpty());

        // The agreement pref is set to 1 before the home activity starts, and novelJumpPage
        // travels in bookshelf_extra for the activity to read.
        com.vivo.vreader.common.utils.AppInitPrefs.AppInitHolder.instance.prefs.edit().putInt("app_user_agree_key", 1).commit();
        NovelOpenParams params = new NovelOpenParams();
        params.novelJumpPage = "3";
        VreaderHomeActivity home = Robolectric.buildActivity(VreaderHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VreaderHomeActivity.class).putExtra("bookshelf_extra", params))
                .setup().get();
        // Half a second of looper time lets the activity and its web host finish setting up before
        // the bridge is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The My page's H5 entry "my comments" calls this on its page bridge.
        ((NovelBaseWebViewController) JumpNovelFragmentHelper.getMyFragment(home).webViewHost).bookStoreJs.openNovelMyComment();
        MyCommentFragment page = page(home, MyCommentController.class);
        MyCommentController.CommentAdapter list = ((MyCommentController) page.presenter).adapter;
        // Only the reader's two rows arrive; waiting on the count allows the load to finish over
        // several looper rounds.
        waitFor(() -> list.items.size() == 2);
        List<NovelCommentItem.Comment> shown = list.items;
        // Newest first: the row published now comes before the one published 60 s earlier.
        assertEquals("my newer comment", shown.get(0).content);
        assertEquals("my older comment", shown.get(1).content);
        assertTrue(server.log.contains("POST bookstore-comment.example/book/my/comment/query.do"));

        // A tap on the newer row opens its book comment's detail.
        waitFor(() -> page.contentList.findViewHolderForAdapterPosition(0) != null);
        tap(page.contentList.findViewHolderForAdapterPosition(0).itemView);
        // Returns the intent the tap started and removes it from the activity's queue.
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertNotNull("the row's tap opens a page", detail);
        assertEquals(BookCommentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("100001", detail.getStringExtra("bookId"));
        // The detail receives the comment as a Serializable BookComment carrying the tapped row's
        // id.
        assertEquals(910003L, ((BookComment) detail.getSerializableExtra("bookCommentInfo")).id);

        // "My likes" (the page's openNovelMyMessage) lists the liked comment, when it was liked and its text.
        ((NovelBaseWebViewController) JumpNovelFragmentHelper.getMyFragment(home).webViewHost).bookStoreJs.openNovelMyMessage();
        // A second page is added; page picks it by its MyLikesController presenter, not by
        // position.
        MyLikesController likes = (MyLikesController) page(home, MyLikesController.class).presenter;
        waitFor(() -> likes.adapter.items.size() == 1);
        NovelLikesItem.MyLike like = likes.adapter.items.get(0);
        // The like was sent after now was taken, so its time falls between now and this moment.
        assertTrue(like.likeTime >= now && like.likeTime <= System.currentTimeMillis());
        waitFor(() -> likes.recyclerView.findViewHolderForAdapterPosition(0) != null);
        MyLikesController.LikeViewHolder row = (MyLikesController.LikeViewHolder) likes.recyclerView.findViewHolderForAdapterPosition(0);
        // Compared with formatElapsedTime of the like's own time, so the test does not depend on
        // the exact wording.
        assertEquals(CashTaskUtils.formatElapsedTime(like.likeTime), row.timeView.getText().toString());
        // The row shows some text, a colon, then the liked comment's content.
        assertTrue(row.commentView.getText().toString().endsWith(":my newer comment"));
    }

    @Test
    public void aRowThatIsMyReplyOpensItsDetailWithTheReplies() throws Exception {
        // Here the server starts and its map is read before sign-in, the reverse of the first
        // test's order.
        @SuppressWarnings("unchecked")
        Map<Long, JSONObject> all = (Map<Long, JSONObject>) StubServer.start().store.get("comments");
        String me = signIn();
        long now = System.currentTimeMillis();
        comment(all, 910011, "100001", "someone-else", "a lighthouse story", now - 60000);
        comment(all, 910012, "100001", me, "my reply to it", now);
        // Makes 910012 a reply: both parentId and refId point at the other user's comment 910011.
        all.get(910012L).put("parentId", 910011).put("refId", 910011);
        // The row of My comments for that reply (type 3: a reply to a book comment).
        NovelCommentItem.Comment row = new NovelCommentItem.Comment();
        // The row's ids mirror the map: commentId and refId name the parent, replyId names the
        // reply.
        row.type = 3;
        row.bookId = "100001";
        row.commentId = 910011;
        row.replyId = 910012;
        row.refId = 910011;
        row.content = "my reply to it";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // The view's context is host, so the activity the listener starts is read from host.
        new OpenCommentDetailListener(row).onClick(new View(host));
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(MyCommentDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The intent is passed into a real MyCommentDetailActivity to see what that page loads.
        MyCommentDetailActivity page = Robolectric.buildActivity(MyCommentDetailActivity.class, detail).setup().get();

        // Replies load asynchronously; the wait holds until the reader's reply is among them.
        waitFor(() -> page.presenter.replyAdapter.replies.stream().anyMatch(r -> "my reply to it".equals(r.content)));
        // The page did not finish itself while loading the intent's comment.
        assertTrue(!page.isFinishing());
        // The stand-in lives on through the other tests, whose lists this reply must not join.
        all.remove(910012L);
    }
}
