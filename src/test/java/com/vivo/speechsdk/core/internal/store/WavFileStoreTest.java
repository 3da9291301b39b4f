/*
 * Makes a WavFileStore for 44100 Hz, 16-bit stereo PCM and stops it at once, without writing
 * audio. It waits for onCompleted, then reads the channel count and sample rate from the written
 * header.
 */
package com.vivo.speechsdk.core.internal.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.speechsdk.base.thread.DefaultThreadCachePool;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A WAV file's header describes the audio format the store was made with.
 */
@RunWith(RobolectricTestRunner.class)
public class WavFileStoreTest {

    /**
     * Gives each test a new directory, which is deleted afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theHeaderCarriesTheGivenChannelsAndRate() throws Exception {
        File file = new File(tmp.getRoot(), "a.wav");
        CountDownLatch done = new CountDownLatch(1);
        DefaultThreadCachePool pool = DefaultThreadCachePool.getInstance();
        // The pool is a shared singleton, so its factory is saved here and restored in finally;
        // other tests would otherwise get the slowed threads.
        ThreadFactory factory = pool.getThreadFactory();
        // The caller pauses just after starting the writer thread, as a busy device may pause it.
        pool.setThreadFactory(r -> new Thread(r) {
            // After starting the thread, the calling thread sleeps 500 ms, so the writer runs well
            // ahead of the constructor. The header must come out right in that order too.
            @Override
            public synchronized void start() {
                super.start();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ignored) {
                }
            }
        });
        try {
            WavFileStore store = new WavFileStore(file.getPath(), false, new IFileStoreListener() {
                @Override
                public void onProgress(int percent) {
                }

                @Override
                public void onError(int code, String message) {
                }

                @Override
                public void onCompleted(boolean success) {
                    done.countDown();
                }
            }, new WavFileStore.AudioFormat(44100, WavFileStore.PCM_16BIT, WavFileStore.CHANNEL_STEREO));
            store.stop(false);
            // If onCompleted does not come within 5 s, await returns false and the test fails.
            assertTrue(done.await(5, TimeUnit.SECONDS));
        } finally {
            pool.setThreadFactory(factory);
        }

        ByteBuffer head = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // A canonical WAV header is little-endian, with the 2-byte channel count at offset 22 and
        // the 4-byte sample rate at offset 24. Stereo gives 2.
        assertEquals(2, head.getShort(22));
        assertEquals(44100, head.getInt(24));
    }
}
