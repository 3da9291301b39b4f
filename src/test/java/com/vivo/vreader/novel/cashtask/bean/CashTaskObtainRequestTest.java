/*
 * Drives CashTaskObtainRequest against StubServer and checks what each claim answers. Each claim
 * goes through claim, which sends the request and pumps the main looper until one new listener
 * result arrives, then unwraps its data object. Every listener call appends a {code, body} pair to
 * results, with success stored as code 0, so each test reads its own entry by the list size taken
 * before the call. The reading-task test first reports a reading duration over HTTP so the server
 * has a finished task to pay. A second claim of the same task, or of the chest, must come back
 * unsuccessful with the running total unchanged.
 */
package com.vivo.vreader.novel.cashtask.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.vreader.novel.cashtask.utils.TaskResponseListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Gold for a finished reading task is claimed once. The welfare chest gives gold once
 * an hour. Signed out, the claim fails with the server's code and body.
 */
@RunWith(RobolectricTestRunner.class)
public class CashTaskObtainRequestTest {

    /**
     * Written by the listener and read by waitFor; a copy-on-write list lets appends and size
     * checks happen from different threads without conflict.
     */
    private final List<Object[]> results = new CopyOnWriteArrayList<>();

    /**
     * Maps both outcomes onto one {code, body} shape, giving success the code 0 so the tests can
     * assert on r[0] alike.
     */
    private final TaskResponseListener listener = new TaskResponseListener() {
        @Override
        public void onSuccess(JSONObject jo) {
            results.add(new Object[] {0, jo});
        }

        @Override
        public void onFailure(int code, String desc, JSONObject jo) {
            results.add(new Object[] {code, jo});
        }
    };

    /**
     * Polls for up to 15 seconds, idling the Robolectric main looper every 20 ms round so posted
     * callbacks run; the final assertTrue fails the test on timeout instead of returning quietly.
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
     * Takes the entry at index before as its own, so no other claim may be in flight. A null
     * taskId leaves the request's task id unset. Code 0 is asserted before data is read, so a
     * refused claim fails here and not as a JSON error.
     */
    private JSONObject claim(String taskId, int taskType, String openId, String token) throws Exception {
        int before = results.size();
        CashTaskObtainRequest request = new CashTaskObtainRequest();
        request.taskId = taskId;
        request.request(taskType, openId, token, listener);
        waitFor(() -> results.size() == before + 1);
        Object[] r = results.get(before);
        assertEquals(0, r[0]);
        return ((JSONObject) r[1]).getJSONObject("data");
    }

    @Test
    public void theChestGivesGoldOnceAnHour() throws Exception {
        StubServer.start();

        // Both chest claims use the same openId and token, so the second falls within the same
        // hour for the same user.
        JSONObject first = claim(null, 9, "reader-j76", "t-j76");
        assertTrue(first.getBoolean("success"));
        assertEquals(20, first.getInt("gold"));

        // Refused: success is false, yet totalGold still reports the 20 paid by the first claim.
        JSONObject again = claim(null, 9, "reader-j76", "t-j76");
        assertFalse(again.getBoolean("success"));
        assertEquals(20, again.getInt("totalGold"));
    }

    @Test
    public void aFinishedReadingTaskIsPaidOnce() throws Exception {
        StubServer server = StubServer.start();
        // Ten minutes of reading reported for this user (as the reading timer reports it).
        HttpURLConnection c = (HttpURLConnection) new URL(
                "https://api.example/core/read/duration/report.do?openId=reader-j73&duration=10").openConnection();
        // Draining the body makes sure the duration report has been answered before the claim is
        // sent.
        try (InputStream in = c.getInputStream()) {
            in.readAllBytes();
        }

        JSONObject paid = claim("read_10", 4, "reader-j73", "t-j73");
        assertTrue(paid.getBoolean("success"));
        assertEquals(30, paid.getInt("gold"));
        // The log stores method, host and path without the scheme, so this proves the claim went
        // to the obtain endpoint as a POST.
        assertTrue(server.log.contains("POST api.example/core/task/gold/obtain.do"));

        // Same task id for the same user: it is paid only once, so the repeat is refused with the
        // total still 30.
        JSONObject twice = claim("read_10", 4, "reader-j73", "t-j73");
        assertFalse(twice.getBoolean("success"));
        assertEquals(30, twice.getInt("totalGold"));
    }

    @Test
    public void aClaimWhileSignedOutFailsWithTheServersCode() throws Exception {
        StubServer.start();
        int before = results.size();
        CashTaskObtainRequest request = new CashTaskObtainRequest();
        // An empty token signs the user out. claim is not used here because it asserts code 0.
        request.request(9, "reader-out", "", listener);

        waitFor(() -> results.size() == before + 1);
        // The code is whatever the server answered with; onFailure also received a body, so it is
        // not null.
        assertEquals(20002, results.get(before)[0]);
        assertNotNull(results.get(before)[1]);
    }
}
