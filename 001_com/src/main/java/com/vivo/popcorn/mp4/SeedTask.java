/*
 * Background job that opens the seed stream at an offset, installs it on the owner MovieProxy,
 * then has the owner's index read count entries, starting at index, from that stream. The latch is
 * counted down once, as soon as the stream is installed or fails to open, so a waiting thread
 * resumes before the long index read. The released flag lets the finally block cover an exception
 * that comes first. On failure the owner is closed and its listener told; the stream is closed at
 * the end.
 */
package com.vivo.popcorn.mp4;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SeedTask implements Runnable {
    public final MovieProxy owner;
    public final long offset;
    public final AtomicBoolean done;
    public final int index;
    public final CountDownLatch latch;
    public final int count;

    public SeedTask(MovieProxy proxy, long offset, AtomicBoolean done, int index, CountDownLatch latch, int count) {
        this.owner = proxy;
        this.offset = offset;
        this.done = done;
        this.index = index;
        this.latch = latch;
        this.count = count;
    }

    public final void run() {
        InputStream stream = null;
        boolean released = false;

        try {
            Thread.currentThread().setName("seed(" + offset + " - -1)");
            stream = owner.seedFactory.openStream(offset, -1);
            // A null stream sets done to false; the latch is still released below.
            if (stream == null) {
                done.set(false);
            } else {
                // The owner's stream is swapped for the new one. Any previous stream
                // is closed before the new one is installed.
                if (owner.stream != null) {
                    try {
                        owner.stream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The ready index is set before the new stream is published on the owner.
                owner.setReadyIndex(index);
                owner.stream = stream;
            }

            latch.countDown();
            released = true;

            // This runs after the latch is released, so no waiter is held for the whole index
            // read.
            owner.index.readInfos(index, count, stream, owner);
        } catch (Exception e) {
            e.printStackTrace();
            owner.close();
            ProxyListener l = owner.listener;
            if (l != null) {
                l.onError(e, null);
            }
        } finally {
            if (!released) {
                latch.countDown();
            }
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
