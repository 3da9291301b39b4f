/*
 * A chunk of audio bytes with offset, length, progress information and an end flag, together with
 * a static free list for reusing chunks. obtain returns a pooled instance if one exists and a new
 * one otherwise. recycle resets every field and returns the instance to the list. Both methods,
 * and clear, guard the list and its count with LOCK; the pool has no size limit.
 */
package com.vivo.speechsdk.core.internal.store;

import java.util.LinkedList;

public class ByteInfo {


    public byte[] data;

    public int length;

    public int offset;

    /**
     * Expected total byte count used for progress; 0 means the writer forwards percent instead.
     */
    public int total;

    public int percent;

    /**
     * Marks the final chunk; the writer's loop ends after writing it.
     */
    public boolean isLast;


    private static final Object LOCK = new Object();

    private static final LinkedList<ByteInfo> BYTE_POOLS = new LinkedList<>();

    /**
     * Kept in step with BYTE_POOLS under LOCK; obtain reads this count instead of the list's size.
     */
    private static int mPoolSize;


    public static void clear() {
        synchronized (LOCK) {
            mPoolSize = 0;
            BYTE_POOLS.clear();
        }

    }

    public static ByteInfo obtain() {
        ByteInfo byteInfo = null;
        synchronized (LOCK) {
            if (mPoolSize > 0) {
                byteInfo = BYTE_POOLS.poll();
                mPoolSize--;
                return byteInfo;
            }
        }

        return new ByteInfo();
    }


    public static void recycle(ByteInfo byteInfo) {

        synchronized (LOCK) {
            if (byteInfo == null) {
                return;
            }

            // Dropping the array reference keeps a pooled instance from holding on to the caller's
            // buffer.
            byteInfo.data = null;
            byteInfo.length = 0;
            byteInfo.offset = 0;
            byteInfo.total = 0;
            byteInfo.percent = 0;
            byteInfo.isLast = false;
            if (BYTE_POOLS.offer(byteInfo)) {
                mPoolSize++;
            }

        }

    }


    public ByteInfo() {
    }

    public ByteInfo(byte[] data, int length, int offset, int total, int percent, boolean isLast) {
        this.data = data;
        this.length = length;
        this.offset = offset;
        this.total = total;
        this.percent = percent;
        this.isLast = isLast;
    }

    public ByteInfo(byte[] data, int length, int offset, boolean isLast) {
        this.data = data;
        this.length = length;
        this.offset = offset;
        this.isLast = isLast;
    }
}
