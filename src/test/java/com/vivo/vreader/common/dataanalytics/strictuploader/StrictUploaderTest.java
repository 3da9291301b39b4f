/*
 * Runs StrictUploader against the stub server with a plain Application. Each test gets the
 * instance, calls init and reaches into its DefaultUpCache. A successful upload removes an earlier
 * cached failure, and the server counts one hit under "reports". A failed upload is saved both in
 * memory and as a file, with its try count and keep window. Repeated failures raise the try count
 * but keep the first failTime. An entry past its window is dropped on the next failure. A policy
 * with a zero keep window caches nothing.
 */
package com.vivo.vreader.common.dataanalytics.strictuploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.vreader.common.dataanalytics.strictuploader.cache.DefaultUpCache;
import com.vivo.vreader.common.dataanalytics.strictuploader.policy.RetryPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Analytics/ad reports go to the report server; failed ones are kept on disk for a later retry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StrictUploaderTest {

    /**
     * Polls for up to 15 s, idling the main looper between checks. Unlike the account test's
     * helper, it asserts at the end, so a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static StrictUploader startedUploader() {
        StrictUploader uploader = StrictUploader.getInstance();
        uploader.init(RuntimeEnvironment.getApplication());
        return uploader;
    }

    @Test
    public void aReportReachesTheServerAndDropsItsEarlierFailure() throws Exception {
        StubServer server = StubServer.start();
        StrictUploader uploader = startedUploader();
        DefaultUpCache cache = (DefaultUpCache) uploader.cache;
        // The nanoTime suffix makes every URL unique, so cached entries from other runs cannot
        // collide with this one.
        String url = "https://report.example/track/show?id=" + System.nanoTime();
        UploadData earlier = new UploadData();
        earlier.url = url;
        earlier.failTime = System.currentTimeMillis();
        earlier.totalTryNum = 1;
        earlier.maxKeepTime = 86_400_000L;
        // Seeds an earlier failure for the same URL; the successful upload below must clear it.
        cache.putEntry(url, earlier);

        uploader.upload(url);

        waitFor(() -> cache.entries.get(url) == null);
        // The server's counter key is host plus path, with no scheme or query, so the id suffix
        // does not split the count.
        Map<String, AtomicInteger> reports = server.bucket("reports", java.util.concurrent.ConcurrentHashMap::new);
        assertEquals(1, reports.get("report.example/track/show").get());
    }

    @Test
    public void failuresAreKeptWithTheirTriesUntilTheKeepWindowEnds() throws Exception {
        StubServer.start();
        StrictUploader uploader = startedUploader();
        DefaultUpCache cache = (DefaultUpCache) uploader.cache;
        String failing = "https://books.example/no/such/report.do?id=" + System.nanoTime();

        uploader.upload(failing);
        waitFor(() -> cache.entries.get(failing) != null);
        UploadData first = cache.entries.get(failing);
        assertEquals(1, first.totalTryNum);
        // 86_400_000 ms is a 24-hour keep window.
        assertEquals(86_400_000L, first.maxKeepTime);
        assertTrue(new File(cache.directory, cache.fileName(failing)).isFile());

        uploader.upload(failing);
        waitFor(() -> cache.entries.get(failing).totalTryNum == 2);
        // A second failure raises the try count but keeps the first failTime, so the window is
        // measured from the first failure.
        assertEquals(first.failTime, cache.entries.get(failing).failTime);

        // Kept longer than its window: the next failure drops it instead of keeping it again.
        UploadData old = cache.entries.get(failing);
        // Moving failTime back two days puts it past the 24-hour window.
        old.failTime = System.currentTimeMillis() - 2 * 86_400_000L;
        uploader.upload(failing);
        waitFor(() -> cache.entries.get(failing) == null);
        assertFalse(new File(cache.directory, cache.fileName(failing)).exists());

        // A policy without a keep window never keeps a failure.
        String once = "https://books.example/no/such/report.do?once=" + System.nanoTime();
        java.util.concurrent.atomic.AtomicBoolean answered = new java.util.concurrent.atomic.AtomicBoolean();
        // Nothing gets cached for this URL, so the test waits on the request queue's finished
        // listener instead of on the cache.
        uploader.requestQueue.addRequestFinishedListener(request -> {
            if (once.equals(request.getUrl())) {
                answered.set(true);
            }
        });
        uploader.uploadWithPolicy(once, new RetryPolicy(0, 5000, 1.0f, 0L));
        waitFor(answered::get);
        assertNull(cache.entries.get(once));
        assertFalse(new File(cache.directory, cache.fileName(once)).exists());
    }
}
