/*
 * Serves sequential reads of a cached resource from a byte cursor. Bytes come from the local cache
 * file where Files reports them available; otherwise a Fetcher downloads the missing blank segment
 * into a RingBuffer, and the reader drains that buffer. The cursor, the open file handle, the
 * fetcher and the ring buffer are state shared across calls, and setRange sets where the cursor
 * starts. close releases the file and, when a fetcher was made, stops it and closes its buffer.
 */
package com.vivo.popcorn.cache.reader;

import android.text.TextUtils;

import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.log.LogProxy;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.cache.Files;
import com.vivo.popcorn.cache.Fetcher;
import com.vivo.popcorn.cache.CacheStream;
import com.vivo.popcorn.io.buffer.RingBuffer;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class SharedBytesReader implements CacheStream {
    private static final String TAG = "BytesReaderShare";

    public Segment segment;
    public long position;
    public RandomAccessFile file;
    public Files files;
    public RingBuffer buffer;
    public boolean fetchStarted = false;
    public Fetcher fetcher;
    /**
     * Passed to each new fetcher through setExtras; putExtra edits it.
     */
    public Map<String, Object> extras = new HashMap<>();

    public SharedBytesReader(Files files) {
        this.files = files;
        this.buffer = new RingBuffer(512000, 0);
    }

    @Override
    public void setRange(Segment segment) {
        // Only the first range is kept; later calls are ignored so the cursor is not moved
        // mid-stream.
        if (this.segment != null) return;
        this.segment = segment;
        this.position = segment.start;
    }

    @Override
    public Segment getSegment() {
        return segment;
    }

    @Override
    public void close() throws IOException {
        Utils.closeQuietly(file);
        if (fetcher != null) {
            fetcher.stop();
            buffer.close();
        }
        file = null;
    }

    @Override
    public long getDownloaded() {
        // Reports the cursor, which is segment.start plus every byte read has returned so far.
        return position;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        int count = -1;
        try {
            if (files.isCursorOutBounds(position)) return -1;
            // Bytes come from the ring buffer only while the current fetcher's requested segment
            // covers the cursor; a negative result falls through to the file.
            if (fetcher != null && fetcher.getRequestedSegment().contains(position)) {
                count = this.buffer.readInto(buffer, null);
            }
            if (count <= -1) {
                final long available = files.available(position);
                if (available > 0) {
                    try {
                        // The file is seeked only when opened, and its pointer then advances with
                        // each read. It stays aligned with position because it is closed whenever
                        // reading switches to the fetcher.
                        if (file == null) {
                            file = new RandomAccessFile(files.path(), "r");
                            file.seek(position);
                        }
                        long maxRead = available > buffer.length ? buffer.length : available;
                        // Stop before the range the running fetcher is writing into
                        if (fetcher != null && !fetcher.isCanceled() && !this.buffer.closed()) {
                            long writePos = fetcher.getRequestedSegment().start;
                            // Example: position 100, fetcher writing from 150, maxRead 200; the
                            // read is cut to 50 bytes so it ends where the fetcher's range begins.
                            if (position < writePos && (position + maxRead) > writePos) {
                                maxRead = writePos - position;
                                LogProxy.error(TAG, " otherdownload update the files" + files.cacheKey());
                            }
                        }

                        count = file.read(buffer, 0, (int) maxRead);
                    } catch (Exception e) {
                        LogProxy.warn(TAG, e.getMessage(), e);
                        Utils.closeQuietly(file);
                        file = null;
                    }
                }
                if (count <= -1) {
                    // Closed so a later file read reopens at the current cursor instead of
                    // continuing from a stale offset.
                    if (file != null) {
                        Utils.closeQuietly(file);
                        file = null;
                    }
                    if (!files.isCursorOutBounds(position)) {
                        final Segment blank = files.blank(position);
                        if (blank != null) {
                            // Trimmed to start at the cursor so the download begins at the byte
                            // the caller needs next.
                            blank.start = position;
                            if (this.fetcher != null) {
                                // The old fetcher is stopped and its buffer closed; the new
                                // fetcher writes into the buffer returned by duplicate(), which
                                // later reads use.
                                this.fetcher.stop();
                                this.buffer.close();
                                this.buffer = this.buffer.duplicate();
                            }
                            this.fetcher = files.newFetcher();
                            this.fetcher.setExtras(extras);
                            this.fetcher.fetch(blank, this.buffer);
                            // Taken only by the first fetch in this reader's life. It reads once
                            // after start and returns on any non-negative count, and the finally
                            // block still advances the cursor. The first fetcher is started
                            // without share_url being cleared, while every later fetcher has it
                            // set to null.
                            if (!fetchStarted) {
                                fetchStarted = true;
                                fetcher.start();
                                count = this.buffer.readInto(buffer, null);
                                if (count >= 0) {
                                    return count;
                                }
                                // First fetch gave no data: restart with a fresh buffer and fetcher
                                this.fetcher.stop();
                                this.buffer.close();
                                this.buffer = this.buffer.duplicate();
                                this.fetcher = files.newFetcher();
                                this.fetcher.setExtras(extras);
                                this.fetcher.fetch(blank, this.buffer);
                                this.fetcher.setParam("share_url", null);
                            } else {
                                this.fetcher.setParam("share_url", null);
                            }
                            // The fetcher gets the keepAliveCtrl value from extras, which is null
                            // when no such extra was set.
                            this.fetcher.setParam("keepAliveCtrl", TextUtils.isEmpty(
                                    "keepAliveCtrl") ? null :
                                    extras.get("keepAliveCtrl"));
                            this.fetcher.start();
                            count = this.buffer.readInto(buffer, null);
                        }
                    } else {
                        // The cursor is past the end of the resource, so the read reports end of
                        // stream.
                        count = -1;
                    }
                }
            }
        } finally {
            // The cursor advances only by non-negative counts, including returns from inside the
            // try, so -1 leaves it unchanged.
            if (count > -1) position += count;
        }

        return count;
    }

    @Override
    public void putExtra(String key, Object value) {
        // Empty keys are ignored; a null value removes the key so it no longer reaches later
        // fetchers.
        if (TextUtils.isEmpty(key)) return;
        if (value == null) {
            extras.remove(key);
        } else {
            extras.put(key, value);
        }
    }

}
