/*
 * Serves a resource from the network only: a Fetcher writes into a RingBuffer and reads drain it,
 * with no disk fallback. seekTo opens the stream. It keeps the current fetcher if that fetcher
 * starts at the requested offset, and otherwise starts one for the blank segment at the cursor. It
 * then prepares the fetcher, checks the status code and returns the readable length. read(byte[],
 * int, int) only drains the buffer, and a -1 from it never starts a new fetch; only flush and
 * seekTo do. close marks the reader closed under the lock and stops the fetcher.
 */
package com.vivo.popcorn.cache;

import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.mediabase.LogEx;
import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.consts.ProxyException;
import com.vivo.popcorn.io.SourceInfo;
import com.vivo.popcorn.io.buffer.ReadCallback;
import com.vivo.popcorn.io.buffer.RingBuffer;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 只从网络中读取字节序列
 */
public class NetBytesReader implements CacheStream, ReadCallback {

    public Fetcher fetcher;
    public RingBuffer buffer;
    public Files files;
    public long position;
    public Map<String, Object> extras = new HashMap<>();
    public boolean closedFlag;
    public Object lock = new Object();
    public Segment segment;

    public NetBytesReader(Files files) {
        this.files = files;

        int type = PCdnSdkManager.getInstance().isUsePCdn(files.appId()) ? 2 : 0;
        buffer = new RingBuffer(512000, type);
    }

    @Override
    public void setRange(Segment segment) {
        // Unlike the other readers, each call replaces the segment and resets the cursor to its
        // start; flush and seekTo use this to move the cursor to a new fetch segment.
        this.segment = segment;
        position = this.segment.start;
        Segment next = new Segment();
        next.start = this.segment.start;
        next.end = this.segment.start - 1;
    }

    @Override
    public Segment getSegment() {
        return segment;
    }

    public void adjustFetchRate(int sizeRead, int segPartSize) {
        // Only a DiskRangeFetcher is rescheduled, using segPartSize.
        if (fetcher instanceof DiskRangeFetcher) {
            ((DiskRangeFetcher) fetcher).scheduleSegment(segPartSize);
        }
    }

    @Override
    public void flush() {
        // When nothing is blank at the cursor, flush leaves the current fetcher and buffer as they
        // are.
        Segment next = files.blank(position);
        if (next == null) {
            return;
        }
        if (fetcher != null) {
            fetcher.stop();
            buffer.close();
            buffer = buffer.duplicate();
        }
        setRange(next);
        fetcher = files.newFetcher(
                AdSdkUtils.isUseRangeRequest(extras) ? 1 : 0);
        fetcher.fetch(next, buffer);
        fetcher.setExtras(extras);
        fetcher.start();
    }

    @Override
    public void close() throws IOException {
        synchronized (lock) {
            // Set under the lock so that seekTo, which checks closed() right before starting a
            // fetcher, does not start one after close.
            closedFlag = true;
            com.vivo.popcorn.base.Utils.closeQuietly((Closeable) null);
            if (fetcher != null) {
                fetcher.stop();
                buffer.close();
            }
        }
    }

    public boolean closed() {
        synchronized (lock) {
            return closedFlag;
        }
    }

    @Override
    public long getDownloaded() {
        return position;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return -1;
    }

    @Override
    public int read(byte[] b, int offset, int len) throws IOException {
        if (closed()) {
            return -1;
        }
        if (files.isCursorOutBounds(position)) {
            return -1;
        }
        int d = -1;
        // Without a fetcher whose requested segment contains the cursor, nothing can be read and
        // -1 is returned.
        boolean c = fetcher == null || !fetcher.getRequestedSegment().contains(position);

        if (!c) {
            // The buffer reads into b at offset, up to len bytes, with this reader as its
            // ReadCallback.
            d = buffer.read(b, offset, len, this);
        }

        if (d > -1) {
            position += d;
            return d;
        }
        return -1;
    }

    @Override
    public long seekTo(long param, long param1) throws IOException {
        LogEx.i(
                "BytesReaderNet"," open start = " +
                        param + " length = " + param1);
        if (closed()) {
            return -1;
        }

        Fetcher _fetcher = fetcher;
        boolean useRange =  AdSdkUtils.isUseRangeRequest(extras);
        // A fetcher that already starts at the requested offset is reused; any other case looks
        // for a blank segment at the current cursor.
        if (_fetcher == null || _fetcher.getRequestedSegment().start != param) {
            Segment next = files.blank(position);
            if (next != null) {
                // The new fetch begins at the cursor even if the blank segment starts earlier.
                next.start = position;
                if (fetcher != null) {
                    fetcher.stop();
                    buffer.close();
                    buffer = buffer.duplicate();
                }
                setRange(next);

                fetcher = files.newFetcher(
                        useRange ? 1 : 0);
                fetcher.fetch(next, buffer);
                fetcher.setExtras(extras);

                _fetcher = fetcher;
                // If close ran meanwhile, the new fetcher is not started and -1 is returned.
                if (!closed()) {
                    _fetcher.start();
                } else {
                    fetcher = null;
                    return -1;
                }
            }
        }

        // Null here means there was no fetcher and Files had no blank segment.
        if (_fetcher == null) {
            return -1;
        }

        // prepare runs before info is read; a null info gives -1.
        _fetcher.prepare();
        SourceInfo info = _fetcher.info();
        if (info == null) {
            return -1;
        }

        int code = info.statusCode();
        // Any status outside 200–299 is raised as a ProxyException carrying that code.
        if (code < 200 || code > 299) {
            throw new ProxyException(code, "", null);
        }

        // A requested length of -1 means "to the end": with total 10000 and offset 4000 this
        // returns 6000, and an offset at or past the total gives -1.
        if (param1 == -1) {
            param1 = info.total() - param;
            return (param1 > 0 ? param1 : -1);
        }

        // A given length is capped: by the fetch segment length for range requests (5000
        // requested, 3000 in the segment gives 3000), and otherwise by info.available().
        if (useRange) {
            param1 = Math.min(param1, _fetcher.getRequestedSegment().length());
        } else {
            param1 = Math.min(param1, info.available());
        }
        return param1;
    }


    @Override
    public void putExtra(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (value == null) {
            extras.remove(key);
        } else {
            extras.put(key, value);
        }
    }

}
