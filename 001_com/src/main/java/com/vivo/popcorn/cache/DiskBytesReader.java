/*
 * Streams the bytes of a cached resource straight from its file on disk, with a cursor that starts
 * at the segment start and moves forward with each successful read. Before each read it asks Files
 * how many bytes are stored at the cursor, opens the file read-only on first use and seeks to the
 * cursor, and never reads past the stored bytes. When a read fails, the handle is closed and
 * dropped so the next read reopens the file and seeks to the current cursor.
 */
package com.vivo.popcorn.cache;

import android.text.TextUtils;

import com.vivo.popcorn.base.log.LogProxy;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.consts.ProxyException;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * 从磁盘缓存文件中读取数据
 */
public class DiskBytesReader implements CacheStream {

    public Files files;
    public long position;
    /**
     * Opened lazily by the first read that finds stored bytes, and seeked only then; after that
     * the file pointer and the cursor advance together.
     */
    public RandomAccessFile file;
    public Map<String, Object> extras = new HashMap<>();
    public Segment segment;

    public DiskBytesReader(Files files){
        this.files = files;
    }

    @Override
    public void setRange(Segment segment) {
        // Only the first segment is kept, so a later call cannot rewind or move the cursor.
        if (this.segment != null) {
            return;
        }
        this.segment = segment;
        this.position = segment.start;
    }

    @Override
    public Segment getSegment() {
        return segment;
    }

    @Override
    public void close() throws IOException {
        if (file != null) {
            com.vivo.popcorn.base.Utils.closeQuietly(file);
            // Clearing the handle lets a later read reopen the file at the cursor.
            file = null;
        }
    }

    @Override
    public long getDownloaded() {

        // This is an absolute offset, not a count since the start: with segment.start 1000, after
        // reading 200 bytes it returns 1200.
        return position;
    }

    @Override
    public int read(byte[] b, int offset, int len) throws IOException {

        // A cursor outside the bounds Files reports counts as end of stream.
        if (files.isCursorOutBounds(position)) {
            return -1;
        }

        int d = -1;
        // When nothing is stored at the cursor, d stays -1 and the method returns -1 without
        // opening the file.
        long available = files.available(position);

        if (available > 0) {
            try {
                if (file == null) {
                    file = new RandomAccessFile(files.path(), "r");
                    file.seek(position);
                }
                // The length is capped to the stored bytes: with len 8192 and available 3000, at
                // most 3000 bytes are read.
                if (available < len) {
                    len = (int) available;
                }
                d = file.read(b, offset, len);

            } catch (Exception e) {
                LogProxy.warn("BytesReaderDisk", e.getMessage(), e);

                com.vivo.popcorn.base.Utils.closeQuietly(file);
                file = null;
                // This overload reports a failure as a ProxyException, while read(byte[]) swallows
                // it and returns -1.
                throw new ProxyException(1001, "READ_FILE_Exception", e);
            }
        }
        // Only a non-negative count moves the cursor; -1 leaves it unchanged.
        if (d > -1) {
            position += d;
        }
        return d;
    }

    @Override
    public int read(byte[] b) throws IOException {

        if (files.isCursorOutBounds(position)) {
            return -1;
        }

        int d = -1;
        long available = files.available(position);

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
                d = file.read(b, 0, (int) len);

            } catch (Exception e) {
                LogProxy.warn("BytesReaderDisk", e.getMessage(), e);
                com.vivo.popcorn.base.Utils.closeQuietly(file);
                file = null;
                d = -1;
            }
        }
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
