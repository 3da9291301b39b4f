/*
 * Drives the reply tasks against the stub server. A ReplyCommentTask posts a reply, a
 * QueryCommentReplyTask lists the replies under the top comment, and BookCommentDeleteModel
 * removes the reply again. A second test sends a reply without openId and token. All
 * CommentRequestUtil tasks share one callback that appends answers to results. replies() waits for
 * exactly one more entry and reads it by index, which relies on only one request being in flight
 * at a time.
 */
package com.vivo.vreader.novel.comment.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.vreader.novel.comment.model.BaseCommentModel;
import com.vivo.vreader.novel.comment.model.BookCommentDeleteModel;
import com.vivo.vreader.novel.comment.model.bean.SecondReply;
import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.QueryCommentReplyBean;
import com.vivo.vreader.novel.comment.model.bean.response.ReplyCommentBean;
import com.vivo.vreader.novel.comment.model.bean.response.SuccessBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * A reply to a comment is sent and then listed under it. My own reply can be deleted,
 * and a reply sent while signed out is refused with the server's code.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyCommentTaskTest {

    /**
     * Answers from every CommentRequestUtil task in this test, in arrival order, in a list that
     * can be read while a callback adds to it.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();

    private final CommentRequestUtil.ResultCallback<Object> callback = new CommentRequestUtil.ResultCallback<Object>() {
        @Override
        public void onSuccess(Object response) {
            results.add(response);
        }

        @Override
        public void onFailure(BaseBean failedBean) {
            // A null failure bean becomes the string "network" so the count still rises; the casts
            // in the tests then fail rather than time out.
            results.add(failedBean == null ? "network" : failedBean);
        }
    };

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

    /**
     * Returns the first top-level comment (parentId 0) seeded for bookId. It holds the map's lock
     * while iterating because the server may use the map concurrently, and it throws if there is
     * no such comment.
     */
    private static long seedComment(StubServer server, String bookId) {
        @SuppressWarnings("unchecked")
        Map<Long, JSONObject> all = (Map<Long, JSONObject>) server.store.get("comments");
        synchronized (all) {
            for (JSONObject c : all.values()) {
                if (bookId.equals(c.optString("bookId")) && c.optLong("parentId") == 0) {
                    return c.optLong("id");
                }
            }
        }
        throw new AssertionError("no seed comment");
    }

    /** The reply as CommentDialog sends it for a book comment. */
    private static JSONObject reply(long commentId, String openId, String token, String content) throws Exception {
        JSONObject post = new JSONObject().put("bookId", "100002").put("commentId", commentId)
                .put("content", content).put("commentType", 1);
        // With a null openId, both the openId and token fields are left out altogether, which is
        // how the signed-out request is built.
        if (openId != null) {
            post.put("openId", openId).put("token", token);
        }
        return post;
    }

    /**
     * Queries the first page of up to 10 replies under commentId and returns its list. It notes
     * the size of results first, then waits for exactly one more answer and reads it at that
     * index, which holds only if no other task answers in between.
     */
    private List<SecondReply> replies(CommentRequestUtil util, long commentId) throws Exception {
        int before = results.size();
        JSONObject query = new JSONObject().put("bookId", "100002").put("commentId", commentId).put("size", 10)
                .put("sortType", 1).put("commentType", 1).put("direction", 1).put("page", 1);
        util.runOnWorkerThread(new QueryCommentReplyTask(util, query, callback));
        waitFor(() -> results.size() == before + 1);
        return ((QueryCommentReplyBean) results.get(before)).data.commentList;
    }

    @Test
    public void aReplyIsListedUnderItsCommentAndCanBeDeletedByItsWriter() throws Exception {
        StubServer server = StubServer.start();
        long top = seedComment(server, "100002");
        CommentRequestUtil util = new CommentRequestUtil();

        // The reply is posted under the seeded top comment; its answer carries the new reply's id,
        // which must be positive.
        util.runOnWorkerThread(new ReplyCommentTask(util, reply(top, "reader-j65", "t-j65", "Agreed, lovely inn."), callback));
        waitFor(() -> results.size() == 1);
        long replyId = ((ReplyCommentBean) results.get(0)).data.id;
        assertTrue(replyId > 0);

        // The list must hold just the new reply, matched by both its text and its id.
        List<SecondReply> listed = replies(util, top);
        assertEquals(1, listed.size());
        assertEquals("Agreed, lovely inn.", listed.get(0).content);
        assertEquals(replyId, listed.get(0).id);

        // Deleting goes through the model the comment pages use.
        List<Object> deleted = new CopyOnWriteArrayList<>();
        BookCommentDeleteModel model = new BookCommentDeleteModel();
        // The delete request carries both the top comment id and the reply id, together with the
        // writer's openId and token. Its answer arrives through a BaseCommentModel callback, so it
        // is collected in its own list rather than in results.
        model.deleteMyBookComment(new JSONObject().put("openId", "reader-j65").put("token", "t-j65")
                .put("bookId", "100002").put("commentId", top).put("replyId", replyId),
                new BaseCommentModel.ResultCallback<SuccessBean>() {
                    @Override
                    public void onSuccess(SuccessBean bean, JSONObject params) {
                        deleted.add(bean);
                    }

                    @Override
                    public void onFailure(JSONObject params) {
                        deleted.add("failed");
                    }
                });
        waitFor(() -> deleted.size() == 1);
        assertTrue(((SuccessBean) deleted.get(0)).data.success);
        // After the successful delete, the reply list under the top comment is empty again.
        assertTrue(replies(util, top).isEmpty());
    }

    @Test
    public void aReplyWhileSignedOutIsRefusedWithTheServersCode() throws Exception {
        StubServer server = StubServer.start();
        long top = seedComment(server, "100002");
        CommentRequestUtil util = new CommentRequestUtil();

        util.runOnWorkerThread(new ReplyCommentTask(util, reply(top, null, null, "anonymous words"), callback));

        waitFor(() -> results.size() == 1);
        // The refused reply still arrives through onSuccess as a ReplyCommentBean. The refusal
        // shows only in its code, and isSuccess returns false for it.
        assertTrue(results.get(0) instanceof ReplyCommentBean);
        assertEquals(20002, ((BaseBean) results.get(0)).code);
        assertFalse(CommentRequestUtil.isSuccess((BaseBean) results.get(0)));
    }
}
