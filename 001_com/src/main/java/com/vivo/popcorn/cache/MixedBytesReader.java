/*
 * Reads a cached resource by serving bytes already on disk and starting a network fetch for the
 * gaps, using a RandomAccessFile on the cache file and a Fetcher that fills a RingBuffer. Each
 * read tries the ring buffer first when the active fetcher's segment covers the cursor. Next it
 * tries the file for bytes Files reports as stored, and otherwise asks Files for the next blank
 * segment and starts a fetcher from the cursor. Whenever a fetcher is replaced, it is stopped, its
 * buffer is closed and a duplicate buffer takes its place. The lock guards the closed flag, so
 * after close every read returns -1.
 */
package com.vivo.popcorn.cache;

import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.base.log.LogProxy;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.io.buffer.ReadCallback;
import com.vivo.popcorn.io.buffer.RingBuffer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * 先从缓存文件中读取数据，
 * 如果缓存文件不够，则去获取网络数据
 */
public class MixedBytesReader implements CacheStream, ReadCallback {

    private static final String TAG = "BytesReaderMix";

    public Fetcher fetcher;
    public RingBuffer buffer;
    public Files files;
    public RandomAccessFile file;
    public long position;
    public Map<String, Object> extras = new HashMap<>();
    public boolean closedFlag;
    public Object lock = new Object();
    public Segment segment;

    public MixedBytesReader(Files files) {
        this.files = files;
        // The buffer capacity is 512000, and its type is 2 when PCdn is in use for this app and 0
        // otherwise.
        int type = PCdnSdkManager.getInstance().isUsePCdn(files.appId()) ? 2 : 0;
        buffer = new RingBuffer(512000, type);
        File tempFile = new File(files.path());
        // Constructing a reader asks the cleaner to check the cache file asynchronously.
        PlayerService.get(files.appId()).proxyCache().cleaner().checkAndCleanAsync(tempFile, true);
    }

    @Override
    public void setRange(Segment segment) {
        // Only the first segment is kept, so the cursor set here is not reset by later calls.
        if (this.segment != null) {
            return;
        }
        this.segment = segment;
        this.position = this.segment.start;
    }

    @Override
    public Segment getSegment() {
        return segment;
    }

    public void adjustFetchRate(int sizeRead, int segPartSize) {
        // Only a DiskRangeFetcher is rescheduled, using segPartSize; any other fetcher is left as
        // it is.
        if (fetcher instanceof DiskRangeFetcher) {
            ((DiskRangeFetcher) fetcher).scheduleSegment(segPartSize);
        }
    }

    @Override
    public void flush() {
        // Starts a fetch for the first blank segment at the cursor; when Files finds nothing
        // blank, the current fetcher is kept.
        Segment next = files.blank(position);
        if (next == null) {
            return;
        }
        if (fetcher != null) {
            fetcher.stop();
            buffer.close();
            buffer = buffer.duplicate();
        }
        fetcher = files.newFetcher(
                AdSdkUtils.isUseRangeRequest(extras) ? 1 : 0);
        fetcher.fetch(next, buffer);
        fetcher.setExtras(extras);
        fetcher.start();
    }

    @Override
    public void close() throws IOException {
        // Setting the flag under the lock makes any read in progress bail out at its next closed()
        // check instead of starting a new fetcher.
        synchronized (lock) {
            closedFlag = true;
            com.vivo.popcorn.base.Utils.closeQuietly(file);
            if (fetcher != null) {
                fetcher.stop();
                buffer.close();
            }
            file = null;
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
        if (closed()) {
            return -1;
        }
        if (files.isCursorOutBounds(position)) {
            return -1;
        }

        int d = -1;
        // c is true when the buffer cannot serve the cursor, because there is no fetcher or its
        // requested segment does not contain the position.
        boolean c = fetcher == null || !fetcher.getRequestedSegment().contains(position);
        long available;

        if (!c) {
            d = buffer.readInto(b, this);
        }

        if (d > -1) {
            position += d;
            return d;
        }

        // Reached when the buffer was skipped or returned -1; disk bytes at the cursor are tried
        // next.
        available = files.available(position);
        if (available > 0) {
            try {
                if (file == null) {
                    file = new RandomAccessFile(files.path(), "r");
                    file.seek(position);
                }
                long len = available;
                if (len > b.length) {
                    len = b.length;
                }

                if (fetcher != null && !fetcher.isCanceled() && !buffer.closed()) {
                    long fetchPos = fetcher.getRequestedSegment().start;
                    // A disk read must stop where the running fetcher starts writing: with
                    // position 100, len 500 and fetch start 300, len becomes 200.
                    if (position < fetchPos && position + len > fetchPos) {
                        len = fetchPos - position;
                        LogProxy.error(TAG, " otherdownload update the files " + files.cacheKey());
                    }
                }
                d = file.read(b, 0, (int) len);
            } catch (Exception e) {
                LogProxy.warn(TAG, e.getMessage(), e);
                com.vivo.popcorn.base.Utils.closeQuietly(file);
                file = null;
                d = -1;
            }
        }
        if (d > -1) {
            position += d;
            return d;
        }
        // Dropping the handle means the next disk read reopens the file and seeks to the current
        // cursor, which buffer reads may have moved.
        if (file != null) {
            com.vivo.popcorn.base.Utils.closeQuietly(file);
            file = null;
        }
        // The bounds and closed state are checked again before any new fetch starts.
        if (files.isCursorOutBounds(position)) {
            return -1;
        }

        if (closed()) {
            return -1;
        }

        // 当前下载器已覆盖该位置却读不到数据时，停止下载
        if (!c) {
            fetcher.stop();
            buffer.close();
            // With the fetcher cleared and a fresh buffer in place, the next read takes the c path:
            // disk first, then a fresh fetch.
            buffer = buffer.duplicate();
            fetcher = null;
            return -1;
        }

        // A null blank segment means nothing remains to fetch, so d (still -1) is returned.
        Segment segment = files.blank(position);
        if (segment == null) {
            return d;
        }
        // The fetch starts exactly at the cursor, even if the blank segment begins earlier.
        segment.start = position;
        if (fetcher != null) {
            fetcher.stop();
            buffer.close();
            buffer = buffer.duplicate();
        }

        fetcher = files.newFetcher(
                AdSdkUtils.isUseRangeRequest(extras) ? 1 : 0);
        fetcher.fetch(segment, buffer);
        fetcher.setExtras(extras);

        Fetcher _fetcher = fetcher;
        // close may have run on another thread while the fetcher was being built; in that case it
        // is not started and is cleared.
        if (!closed()) {
            _fetcher.start();
        } else {
            fetcher = null;
            return -1;
        }

        // A fetcher that is canceled right after start gives -1 here instead of being read.
        if (_fetcher.isCanceled()) {
            return d;
        }

        d = buffer.readInto(b, this);
        if (d > -1) {
            position += d;
        }

        return d;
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
