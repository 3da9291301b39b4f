/*
 * Couples a seed-reading thread with a consumer that reads index entries by slot. awaitInfoCount
 * starts a DefaultSeedTask thread once and blocks on dataReady until CacheIndex reports the entry
 * count through notifyWritten. readInfo then waits on a per-slot Condition until the entry
 * appears, and publishIndex, called from CacheIndex for each stored slot, signals that Condition.
 * The writer is held to fewer than three slots ahead of readIndex by waiting on monitor, which
 * readInfo and setReadyIndex notify. close, or a listener that can no longer write, makes the next
 * checkOpen on either side throw IllegalStateException.
 */
package com.vivo.popcorn.mp4;

import android.util.Pair;

import com.vivo.popcorn.base.log.LogProxy;

import java.io.Closeable;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class MovieProxy implements CacheListener, Closeable {
    public CacheIndex index;
    public SeedStreamFactory seedFactory;
    public SeedSource seedSource;
    public int readIndex;
    public int writeIndex;
    public ProxyListener listener;
    public boolean started;
    public Object monitor;
    public ReentrantLock lock;
    public Condition dataReady;
    public volatile InputStream stream;
    /**
     * Sized by awaitInfoCount with one entry per announced slot and filled lazily by readInfo. It
     * stays null until then.
     */
    public Condition[] readConditions;
    public volatile boolean closed;

    public MovieProxy(SeedStreamFactory seedFactory, SeedSource seedSource, ProxyListener listener) {
        this.index = new CacheIndex();
        this.closed = false;
        this.monitor = new Object();
        this.lock = new ReentrantLock();
        this.dataReady = this.lock.newCondition();
        this.seedFactory = seedFactory;
        this.seedSource = seedSource;
        this.listener = listener;
    }

    /**
     * Wakes one thread waiting on dataReady, normally awaitInfoCount, which then reads
     * index.infoCount itself.
     */
    public void notifyWritten(int written) {
        this.lock.lock();
        this.dataReady.signal();
        this.lock.unlock();
        ProxyListener currentListener = this.listener;
    }

    public void notifyTotalSize(long totalSize) {
        if (this.listener != null) {
            this.listener.onSizeKnown(totalSize);
        }
    }


    @Override
    public void close() {
        this.closed = true;
        if (this.stream != null) {
            try {
                this.stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each Condition is signalled once under the lock. The writer waiting on monitor is not
        // notified here; it sees closed when its one-second wait times out.
        this.lock.lock();
        this.dataReady.signal();
        Condition[] readConditions = this.readConditions;
        if (readConditions != null) {
            for (Condition readCondition : readConditions) {
                if (readCondition != null) {
                    readCondition.signal();
                }
            }
        }
        this.lock.unlock();
    }

    /**
     * Example: with readIndex 2, publishing slot 5 gives a gap of 3, so the writer waits. Once
     * readInfo(3) sets readIndex to 3, the gap is 2 and the writer proceeds. Each wait lasts at
     * most one second before checkOpen runs again.
     */
    public void publishIndex(CacheIndex.ChunkIndex chunkIndex, CacheIndex.RangeInfo rangeInfo, final int currentWriteIndex) {
        this.writeIndex = currentWriteIndex;
        final ProxyListener currentListener = this.listener;
        // Hold the writer back while it is three or more entries ahead of the reader.
        while (!((this.writeIndex - this.readIndex) < 3)) {
            this.checkOpen();
            Object writeCondition = this.monitor;
            synchronized (writeCondition) {
                try {
                    this.monitor.wait(1000L);
                } catch (InterruptedException InterruptedException) {
                    InterruptedException.printStackTrace();
                }
            }
        }
        Condition[] readConditions = this.readConditions;
        if (readConditions == null) {
            return;
        }
        // currentWriteIndex must be below the array length taken from infoCount. A null entry
        // means no reader has waited on this slot yet.
        Condition condition = readConditions[currentWriteIndex];
        if (condition != null) {
            this.lock.lock();
            condition.signal();
            this.lock.unlock();
        }
    }

    /**
     * Moving both counters to readyIndex makes the gap zero, so a blocked writer can continue.
     * cancelled stops readHeader from storing further records.
     */
    public final void setReadyIndex(int readyIndex) {
        this.readIndex = readyIndex;
        this.writeIndex = readyIndex;
        this.index.cancelled = true;
        synchronized (this.monitor) {
            this.monitor.notify();
        }
    }

    /**
     * Requires awaitInfoCount to have returned a count greater than currentReadIndex, since
     * readConditions is indexed directly. A short list and a null placeholder from readInfos both
     * count as missing, and each one-second wait is followed by checkOpen.
     */
    public Pair<CacheIndex.ChunkIndex, CacheIndex.RangeInfo> readInfo(final int currentReadIndex) {
        this.checkOpen();
        while (this.index.infos.size() < currentReadIndex + 1 || this.index.infos.get(currentReadIndex) == null) {
            this.lock.lock();
            Condition condition = this.readConditions[currentReadIndex];
            if (condition == null) {
                condition = this.lock.newCondition();
                this.readConditions[currentReadIndex] = condition;
            }
            try {
                condition.await(1000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }
            this.lock.unlock();
            if (this.index.infos.size() < currentReadIndex + 1 || this.index.infos.get(currentReadIndex) == null) {
                LogProxy.warn("MovieProxy", "acme_video read index is null, read index:" + currentReadIndex + ", write index:" + this.writeIndex + ",read index:" + this.readIndex);
            }
            this.checkOpen();
        }
        this.readIndex = currentReadIndex;
        // Wakes the writer only when the gap drops below three, the same test publishIndex loops
        // on.
        if ((this.writeIndex - currentReadIndex < 3)) {
            LogProxy.debug("MovieProxy", "acme_video continue write,readIndex:" + this.readIndex + ",writeIndex:" + this.writeIndex);
            synchronized (this.monitor) {
                this.monitor.notify();
            }
        }
        return this.index.infos.get(currentReadIndex);
    }

    public final void checkOpen() {
        ProxyListener currentListener = this.listener;
        if (this.closed || (currentListener != null && !currentListener.canWrite())) {
            throw new IllegalStateException("movie proxy is close");
        }
    }


    public int awaitInfoCount() {
        this.checkOpen();
        if (!this.started) {
            new Thread(new DefaultSeedTask(this)).start();
            this.started = true;
        }
        // Waits with no timeout until notifyWritten or close signals.
        if (this.index.infoCount == 0) {
            this.lock.lock();
            try {
                this.dataReady.await();
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }
            this.lock.unlock();
        }
        int currentCount = this.index.infoCount;
        if (currentCount > 0) {
            // A count of zero leaves readConditions null, so publishIndex signals nothing and
            // readInfo cannot be used.
            this.readConditions = new Condition[currentCount];
        }
        return currentCount;
    }
}
