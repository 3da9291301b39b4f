/*
 * Seeds three comments for one chapter, runs a QueryChapterCommentTask through a
 * ChapterCommentCacheListener, and checks what comes back. The reader must get the newest two
 * comments with more to follow, and the cache model must keep that very bean under the chapter's
 * id. The listener sits between the task and the test's callback, so a single answer both fills
 * the model's cache and reaches the callback. waitFor pumps the main looper until that has
 * happened.
 */
package com.vivo.vreader.novel.comment.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.vreader.novel.comment.model.BaseCommentModel;
import com.vivo.vreader.novel.comment.model.ChapterCommentCacheListener;
import com.vivo.vreader.novel.comment.model.ChapterCommentCacheModel;
import com.vivo.vreader.novel.comment.model.bean.response.QueryChapterCommentBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The reader loads a chapter's comments (two at the chapter end, newest first) and keeps them for that chapter. */
@RunWith(RobolectricTestRunner.class)
public class QueryChapterCommentTaskTest {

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
    public void theChapterEndShowsItsNewestCommentsAndKeepsThemForTheChapter() throws Exception {
        StubServer server = StubServer.start();
        @SuppressWarnings("unchecked")
        Map<Long, JSONObject> all = (Map<Long, JSONObject>) server.store.get("comments");
        long now = System.currentTimeMillis();
        // Comment i is published i seconds before now, so 910000 is the newest and 910002 the
        // oldest. With a page size of 2 in newest-first order, the answer should hold notes 0 and
        // 1 and report a next page.
        for (int i = 0; i < 3; i++) {
            long id = 910000 + i;
            all.put(id, new JSONObject().put("id", id).put("bookId", "100004").put("chapterId", "100004-2")
                    .put("parentId", 0).put("refId", 0).put("userId", "u" + i).put("nickName", "Reader " + i)
                    .put("avatar", "").put("content", "chapter note " + i).put("score", 0).put("publishTime", now - i * 1000L));
        }
        // As the reader's page presenter asks for the comments at a chapter's end.
        JSONObject json = new JSONObject().put("bookId", "100004").put("chapterId", "100004-2").put("queryType", 3)
                .put("size", 2).put("sortType", 4).put("direction", 1).put("page", 1);
        ChapterCommentCacheModel model = new ChapterCommentCacheModel();
        List<QueryChapterCommentBean> shown = new CopyOnWriteArrayList<>();
        BaseCommentModel.ResultCallback<QueryChapterCommentBean> callback = new BaseCommentModel.ResultCallback<QueryChapterCommentBean>() {
            @Override
            public void onFailure(JSONObject param) {
            }

            @Override
            public void onSuccess(QueryChapterCommentBean result, JSONObject param) {
                shown.add(result);
            }
        };
        // The cache starts empty for this chapter, so a hit afterwards can only come from this
        // request.
        assertNull(model.getChapterComment("100004-2"));

        // The task uses the model's own requestUtil. The listener is given the model and the
        // chapter id so it can store the answer there as well as pass it to callback.
        model.requestUtil.runOnWorkerThread(new QueryChapterCommentTask(model.requestUtil, json,
                new ChapterCommentCacheListener(model, "100004-2", callback, json)));

        waitFor(() -> shown.size() == 1);
        QueryChapterCommentBean bean = shown.get(0);
        assertEquals(2, bean.data.commentList.size());
        assertEquals("chapter note 0", bean.data.commentList.get(0).content);
        assertTrue(bean.data.hasNext);
        // assertSame requires the cache to hold the delivered bean itself, keyed only by 100004-2;
        // the next line shows another chapter stays empty.
        assertSame(bean, model.getChapterComment("100004-2"));
        assertNull(model.getChapterComment("100004-3"));
    }
}
