/*
 * Blocking byte ring buffer between writers (write, writeAll) and readers (read, readInto),
 * guarded by one ReentrantLock and its Condition. readPos and writePos count bytes and index the
 * array modulo capacity, so writePos - readPos is the number buffered. Writers wait for room and
 * readers for data in timed awaits, and each operation signals all waiters when done; an empty
 * read, or in mode 2 a nearly empty one, asks the callback to adjust the fetch rate. After close,
 * writers fail while readers still drain what is left.
 */
package com.vivo.popcorn.io.buffer;

import com.vivo.popcorn.cache.MixedBytesReader;
import com.vivo.popcorn.cache.NetBytesReader;

import java.io.Closeable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class RingBuffer implements Closeable {
    public  byte[] buffer;
    public int capacity;
    public int progress;
    /**
     * Mode 2 turns on the pre-push request after reads that found under 256 KiB buffered.
     */
    public int mode = 0;

    // flow pos
    public int readPos;
    public int writePos;

    public boolean closedFlag;

    public ReentrantLock lock = new ReentrantLock();
    public Condition condition = lock.newCondition();

    public RingBuffer(int initialCapacity, int mode) {
        this.buffer = new byte[initialCapacity];
        this.capacity = initialCapacity;

        this.progress = 0;
        this.readPos = 0;
        this.writePos = 0;

        this.mode = mode;
    }

    /**
     * Writes all length bytes or none; returns -1 for null or empty data, or once closed, even
     * while already waiting for room.
     */
    public final int write(final byte[] data, int offset, int length) {
        if (data == null || data.length < 1 || this.closed()) {
            return -1;
        }
        lock.lock();

        try {
            // wait until the whole chunk fits
            while (capacity - (writePos - readPos) - 1 < length) {
                if (this.closed()) {
                    return -1;
                }

                // One slot always stays free, so at most capacity - 1 bytes fit: capacity 1024
                // with 1000 buffered leaves 23, and a 100-byte write waits; a length above
                // capacity - 1 never fits and waits until close.
                try {
                    condition.await(2000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            for (int i = 0; i < length; i++) {
                this.buffer[writePos++ % capacity] = data[i + offset];
            }

            return length;
        } finally {
            condition.signalAll();
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
    }

    /**
     * Copies up to length available bytes into data starting at offset and returns the count;
     * callback must be a NetBytesReader because it is cast to one. Returns -1 for null or empty
     * data, when empty and closed, or on interrupt with the interrupt flag restored.
     */
    public int read(byte[] data, int offset, int length, ReadCallback callback) {
        if (data == null || data.length < 1) { // illegal argument
            return -1;
        }

        int times = 0;
        int read;
        lock.lock();
        try {
            int rest;
            while (true) {
                rest = writePos - readPos;
                // avoid busy wait
                if (rest <= 0) {
                    // Closure is only checked when the buffer is empty, so bytes written before
                    // close are still delivered; closed() takes the lock again, which
                    // ReentrantLock allows.
                    if (this.closed()) {
                        return -1;
                    }

                    ((NetBytesReader) callback).adjustFetchRate(0, this.progress);

                    // drained: rewind both positions into the buffer range
                    this.readPos = this.writePos = this.writePos % this.capacity;

                    // block read when no data, with incremental timeout before another retry
                    times++;
                    // Backoff grows 200, 400, ... ms, reaching the 2000 ms cap on the tenth empty
                    // pass. The rewind above moves no data: with capacity 1000 and both positions
                    // at 2500, both become 500, the same slot.
                    long timeout = 200 * times;
                    timeout = timeout > 2000 ? 2000 : timeout;
                    try {
                        condition.await(timeout, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return -1;
                    }
                } else {
                    break;
                }
            }

            // there is data to read with minimal size of this timeslot
            read = Math.min(rest, length);

            for (int i = offset; i < offset + read; i++) {
                data[i] = this.buffer[this.readPos++ % this.capacity];
            }

            // rest counts the bytes buffered before this read, so 100 KiB buffered triggers the
            // mode-2 pre-push even when only 64 KiB is read.
            this.progress += read;

            // pre-push when buffer is almost consumed
            if (rest < 262144 &&  this.mode == 2) {
                ((NetBytesReader) callback).adjustFetchRate(0, this.progress);
            }
        } finally {
            condition.signalAll();
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
        return read;
    }

    /**
     * Gives a new empty buffer with the same capacity and mode; no data or positions are copied.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return new RingBuffer(this.capacity, this.mode);
    }

    /**
     * Repeat calls return early; the first call wakes every blocked reader and writer so they
     * recheck the flag.
     */
    @Override
    public void close() {
        if (this.closedFlag) {
            return;
        }

        lock.lock();
        try {
            this.closedFlag = true;
        } finally {
            condition.signalAll();
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
    }

    public boolean closed() {
        boolean closed;
        lock.lock();
        try {
            closed = this.closedFlag;
        } finally {
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
        return closed;
    }

    /**
     * Like read, but fills buffer from index 0 up to its length, casts callback to
     * MixedBytesReader, and on interrupt logs and keeps waiting instead of returning -1.
     */
    public int readInto(final byte[] buffer, ReadCallback callback) {
        if (buffer == null || buffer.length < 1) {
            return -1;
        }

        int times = 0;
        int read;
        lock.lock();

        try {
            int rest;
            while (true) {
                rest = writePos - readPos;
                // avoid busy wait
                if (rest <= 0) {
                    if (this.closed()) {
                        return -1;
                    }

                    ((MixedBytesReader) callback).adjustFetchRate(0, this.progress);

                    // drained: rewind both positions into the buffer range
                    this.readPos = this.writePos = this.writePos % this.capacity;

                    // block read when no data, with incremental timeout before another retry
                    times++;
                    long timeout = 200 * times;
                    timeout = timeout > 2000 ? 2000 : timeout;
                    try {
                        condition.await(timeout, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            }

            // there is data to read with minimal size of this timeslot
            read = Math.min(rest, buffer.length);
            for (int i = 0; i < read; i++) {
                buffer[i] = this.buffer[this.readPos++ % this.capacity];
            }
            this.progress += read;
            if (rest < 262144 &&  this.mode == 2) {
                // pre-push when buffer is almost consumed
                ((MixedBytesReader) callback).adjustFetchRate(0, this.progress);
            }
        } finally {
            condition.signalAll();
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }

        return read;
    }

    public RingBuffer duplicate() {
        return new RingBuffer(this.capacity, this.mode);
    }

    /**
     * A length below capacity always fits an empty buffer and goes in one write; longer data goes
     * in 10 KiB chunks, e.g. 100000 bytes as nine 10240-byte chunks and one of 7840.
     */
    public int writeAll(byte[] data, int offset, int length) {
        int total = length;
        int written = 0;
        int most = capacity;
        if (total < most) {
            return write(data, offset, length);
        }

        while (length > 0) {
            int step = length > 10 * 1024 ? 10 * 1024 : length;
            int drain = write(data, offset, step);
            // On close this returns the count already written, possibly 0, while the single-write
            // path returns -1.
            if (drain == -1) {
                return written;
            }

            length -= drain;
            offset += drain;
            written += drain;
        }
        return written;
    }
}
