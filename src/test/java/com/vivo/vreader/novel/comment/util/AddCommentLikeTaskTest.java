/*
 * Checks against the stub server that an AddCommentLikeTask run on the worker thread records a
 * like once. It also checks that a repeated like comes back as a success without raising the
 * count, and that a like of a comment id the server doesn't hold comes back as a failure bean.
 * Each task reports to the shared callback, which appends the answer to results. The tests then
 * pump the main looper in waitFor until the expected number of answers has arrived, so the entries
 * in results follow the order in which the tasks were run.
 */
package com.vivo.vreader.novel.comment.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.SuccessBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Liking a comment counts the like once; a second like of the same comment still shows as liked. */
@RunWith(RobolectricTestRunner.class)
public class AddCommentLikeTaskTest {

    /**
     * Answers in arrival order. It is a thread-safe list, so waitFor can read its size while the
     * callback adds to it, whichever thread delivers the answer.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();

    private final CommentRequestUtil.ResultCallback<Object> callback = new CommentRequestUtil.ResultCallback<Object>() {
        @Override
        public void onSuccess(Object response) {
            results.add(response);
        }

        @Override
        public void onFailure(BaseBean failedBean) {
            // A null failure bean is stored as the string "network" so that every answer still
            // adds one entry for waitFor to count; a test expecting a bean then fails on its cast.
            results.add(failedBean == null ? "network" : failedBean);
        }
    };

    /**
     * Polls for at most 15 seconds. Each round runs whatever has been posted to the main looper,
     * then sleeps 20 ms so the worker thread can progress. The final assert turns a timeout into a
     * test failure.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The like as CommentLikeRequest.onSelect sends it for a book comment at the top level. */
    private static JSONObject like(long commentId) throws Exception {
        return new JSONObject().put("likeType", 1).put("openId", "reader-j66").put("token", "t-j66")
                .put("bookId", "100001").put("commentType", 1).put("commentId", commentId);
    }

    /**
     * Returns the first top-level comment (parentId 0) of book 100001 from the stub server's
     * seeded comments. It locks the map while iterating because the server may use it at the same
     * time. An AssertionError means the seed data has no such comment.
     */
    private static long seedComment(StubServer server) {
        @SuppressWarnings("unchecked")
        Map<Long, JSONObject> all = (Map<Long, JSONObject>) server.store.get("comments");
        synchronized (all) {
            for (JSONObject c : all.values()) {
                if ("100001".equals(c.optString("bookId")) && c.optLong("parentId") == 0) {
                    return c.optLong("id");
                }
            }
        }
        throw new AssertionError("no seed comment");
    }

    @Test
    public void aLikeIsCountedOnceAndASecondLikeStillShowsAsLiked() throws Exception {
        StubServer server = StubServer.start();
        long id = seedComment(server);
        CommentRequestUtil util = new CommentRequestUtil();

        util.runOnWorkerThread(new AddCommentLikeTask(util, like(id), callback));
        waitFor(() -> results.size() == 1);
        // The cast fails the test if a failure bean or the "network" marker was stored instead of
        // a SuccessBean.
        assertTrue(((SuccessBean) results.get(0)).data.success);
        @SuppressWarnings("unchecked")
        Map<Long, Set<String>> likes = (Map<Long, Set<String>>) server.store.get("comment.likes");
        assertTrue(likes.get(id).contains("reader-j66"));
        // Remembers the number of likers so the repeated like can be shown not to add one.
        int counted = likes.get(id).size();

        // The server answers "already liked" (20052): the page keeps the comment liked.
        util.runOnWorkerThread(new AddCommentLikeTask(util, like(id), callback));
        waitFor(() -> results.size() == 2);
        assertTrue(results.get(1) instanceof SuccessBean);
        assertTrue(((SuccessBean) results.get(1)).data.success);
        // The set is the same size as after the first like, so the repeat was not counted again.
        assertEquals(counted, likes.get(id).size());
    }

    @Test
    public void aLikeOfAMissingCommentFailsWithTheServersCode() throws Exception {
        StubServer.start();
        CommentRequestUtil util = new CommentRequestUtil();

        // 424242 is not one of the seeded ids, so the server refuses the like and the callback
        // receives a failure bean whose code is checked below.
        util.runOnWorkerThread(new AddCommentLikeTask(util, like(424242L), callback));

        waitFor(() -> results.size() == 1);
        BaseBean failed = (BaseBean) results.get(0);
        assertNotNull(failed);
        assertEquals(30030, failed.code);
    }
}
