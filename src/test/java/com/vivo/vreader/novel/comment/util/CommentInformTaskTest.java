/*
 * Runs a CommentInformTask for a top-level book comment against the stub server and checks both
 * what the caller sees and what the server stored. The callback collects the answer, or the marker
 * "failed", into a thread-safe list. waitFor pumps the main looper until one answer arrives; the
 * test then reads the server's request log and the last report in its store.
 */
package com.vivo.vreader.novel.comment.util;

import static org.junit.Assert.assertEquals;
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
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Reporting a book comment sends the comment and the reporter to the report service. */
@RunWith(RobolectricTestRunner.class)
public class CommentInformTaskTest {

    /**
     * Polls every 20 ms for at most 15 seconds, idling the main looper each round so that posted
     * work runs; the closing assert turns a timeout into a test failure.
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
    public void aReportedCommentReachesTheReportService() throws Exception {
        StubServer server = StubServer.start();
        List<Object> results = new CopyOnWriteArrayList<>();
        // As the comment menu's "report" sends it for a top-level book comment.
        JSONObject report = new JSONObject().put("openId", "reader-j67").put("token", "t-j67")
                .put("bookId", "100001").put("bookName", "The Lamp on Gull Rock").put("commentType", 1)
                .put("commentId", 1001);
        CommentRequestUtil util = new CommentRequestUtil();

        util.runOnWorkerThread(new CommentInformTask(util, report, new CommentRequestUtil.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                results.add(response);
            }

            @Override
            public void onFailure(BaseBean failedBean) {
                // A failure adds a string, so the SuccessBean cast below fails the test at once
                // instead of waitFor timing out.
                results.add("failed");
            }
        }));

        waitFor(() -> results.size() == 1);
        assertTrue(((SuccessBean) results.get(0)).data.success);
        // Checks that a POST reached the report endpoint, so a success answered by some other
        // endpoint would not pass.
        assertTrue(server.log.contains("POST bookstore-comment.example/book/illegal/comment/report.do"));
        @SuppressWarnings("unchecked")
        List<JSONObject> reports = (List<JSONObject>) server.store.get("comment.reports");
        // Takes the last stored report as the one this test sent. getString reads the id as text,
        // so 1001 compares equal to "1001", and the reporter's openId is expected under "user".
        JSONObject last = reports.get(reports.size() - 1);
        assertEquals("1001", last.getString("commentId"));
        assertEquals("reader-j67", last.getString("user"));
    }
}
