/*
 * Stores failed uploads as one small binary file per URL and mirrors them in a concurrent map with
 * a running byte total. writeHeader encodes records and readHeader decodes them in the same field
 * order, using little-endian integers and length-prefixed UTF-8 strings. Changes go through the
 * single handler thread started in the constructor, which the task classes reach via handler.post.
 */
package com.vivo.vreader.common.dataanalytics.strictuploader.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.volley.VolleyLog;
import com.vivo.vreader.common.dataanalytics.strictuploader.UploadData;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("unused")
/**
 * Uploader默认缓存实现
 */
public class DefaultUpCache implements Cache<UploadData> {

    /**
     * Keyed by URL; read from other threads, changed by the tasks on the handler thread.
     */
    public final ConcurrentHashMap<String, UploadData> entries = new ConcurrentHashMap<>();
    /**
     * Sum of each entry's size; it is neither volatile nor locked, so only the handler thread
     * should change it.
     */
    public long totalSize = 0;
    public final File directory;
    public final int maxSize;
    /**
     * Starts false; StrictUploader skips retries until it is true.
     */
    public boolean ready = false;
    public HandlerThread handlerThread;

    public Handler handler;

    /**
     * Each instance starts its own thread named uploader_cache, so tasks posted to handler run one
     * at a time in posting order.
     */
    public DefaultUpCache(File directory) {
        this.directory = directory;
        this.maxSize = DEFAULT_DISK_USAGE_BYTES;
        this.handlerThread = new HandlerThread("uploader_cache");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    // 以 key 前后两半的 hashCode 拼接作为文件名
    public final String fileName(String key) {
        // Example: key "abcd" splits into "ab" and "cd", with hashCodes 3105 and 3169, giving the
        // name "31053169"; for odd lengths the second half gets the extra character.
        int firstHalfLength = key.length() / 2;
        String localFilename = String.valueOf(key.substring(0, firstHalfLength).hashCode());
        localFilename += String.valueOf(key.substring(firstHalfLength).hashCode());
        return localFilename;
    }


    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes, the cap CacheWriteTask prunes against.
     */
    private static final int DEFAULT_DISK_USAGE_BYTES = 5 * 1024 * 1024;


    /**
     * Magic number for current version of cache file format.
     */
    private static final int CACHE_MAGIC = 0x20150306;

    /**
     * Returns false instead of throwing on an IO error, and CacheWriteTask turns that into its own
     * IOException; the final flush pushes buffered bytes out before the caller closes the stream.
     */
    public static boolean writeHeader(DefaultUpCache cache, OutputStream os, UploadData entry) {
        try {
            writeInt(os, CACHE_MAGIC);
            writeLong(os, entry.failTime);
            writeInt(os, entry.totalTryNum);

            String target = entry.url;
            // A null URL is stored as an empty string, which readHeader turns back into null.
            if (target == null) {
                target = "";
            }
            writeString(os, target);

            writeInt(os, entry.requestType);

            // Null params are written as a count of zero and read back as an empty map.
            if (entry.params != null) {
                writeInt(os, entry.params.size());
                for (Map.Entry<String, String> entry1 : entry.params.entrySet()) {
                    writeString(os, entry1.getKey());
                    writeString(os, entry1.getValue());
                }
            } else {
                writeInt(os, 0);
            }

            // The policy fields follow the params, so readHeader must read them in exactly this
            // order after the map.
            writeInt(os, entry.maxTryNum);
            writeInt(os, entry.timeOutMs);

            // 转换为string，避免出现精度缺失
            writeString(os, String.valueOf(entry.backoffMult));

            writeLong(os, entry.maxKeepTime);

            os.flush();
            return true;
        } catch (IOException e) {
            VolleyLog.d("%s", e.toString());
            return false;
        }
    }


    /**
     * Turns end of stream into EOFException, so a truncated file fails instead of yielding -1 as a
     * byte.
     */
    public static int readByte(InputStream is) throws IOException {
        int ch = is.read();
        if (ch == -1) {
            throw new EOFException();
        }
        return ch;
    }

    /**
     * Little-endian: the first byte is least significant. readByte returns 0 to 255, so no masking
     * is needed for an int.
     */
    public static int readInt(InputStream is) throws IOException {
        int n = 0;
        n |= (readByte(is) << 0);
        n |= (readByte(is) << 8);
        n |= (readByte(is) << 16);
        n |= (readByte(is) << 24);
        return n;
    }

    /**
     * Each byte is widened with & 0xFFL before shifting, so shifts of 32 and more act on a long.
     */
    public static long readLong(InputStream is) throws IOException {
        long n = 0;
        n |= ((readByte(is) & 0xFFL) << 0);
        n |= ((readByte(is) & 0xFFL) << 8);
        n |= ((readByte(is) & 0xFFL) << 16);
        n |= ((readByte(is) & 0xFFL) << 24);
        n |= ((readByte(is) & 0xFFL) << 32);
        n |= ((readByte(is) & 0xFFL) << 40);
        n |= ((readByte(is) & 0xFFL) << 48);
        n |= ((readByte(is) & 0xFFL) << 56);
        return n;
    }

    public static String readString(InputStream is) throws IOException {
        long length = readLong(is);
        // The length is stored as a long; a negative value or one above Integer.MAX_VALUE means a
        // corrupt file.
        if (length < 0 || length > Integer.MAX_VALUE) {
            throw new IOException("Invalid string length " + length);
        }
        int n = (int) length;
        ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(n, 8192));
        byte[] buf = new byte[8192];
        int total = 0;
        // Reads in chunks of up to 8192 bytes until n bytes are collected; if the stream ends
        // early the loop stops and the check below throws.
        while (total < n) {
            int read = is.read(buf, 0, Math.min(buf.length, n - total));
            if (read == -1) {
                break;
            }
            bos.write(buf, 0, read);
            total += read;
        }
        if (total != n) {
            throw new IOException("Expected " + n + " bytes, read " + total + " bytes");
        }
        return new String(bos.toByteArray(), "UTF-8");
    }

    /**
     * Writes the low byte first, matching readInt; for 0x12345678 the bytes are 0x78, 0x56, 0x34,
     * 0x12.
     */
    public static void writeInt(OutputStream os, int n) throws IOException {
        os.write((n >> 0) & 0xff);
        os.write((n >> 8) & 0xff);
        os.write((n >> 16) & 0xff);
        os.write((n >> 24) & 0xff);
    }

    public static void writeLong(OutputStream os, long n) throws IOException {
        os.write((byte) (n >>> 0));
        os.write((byte) (n >>> 8));
        os.write((byte) (n >>> 16));
        os.write((byte) (n >>> 24));
        os.write((byte) (n >>> 32));
        os.write((byte) (n >>> 40));
        os.write((byte) (n >>> 48));
        os.write((byte) (n >>> 56));
    }

    public static void writeString(OutputStream os, String s) throws IOException {
        // The prefix is the UTF-8 byte count, not the character count, and it is written as a long
        // to match readString.
        byte[] b = s.getBytes("UTF-8");
        writeLong(os, b.length);
        os.write(b, 0, b.length);
    }

    /**
     * Reads fields back in the order writeHeader wrote them; a wrong magic number, a negative
     * params count or a short stream throws IOException.
     */
    public final UploadData readHeader(BufferedInputStream is) throws IOException {
        UploadData entry = new UploadData();

        int magic = readInt(is);
        if (magic != CACHE_MAGIC) {
            throw new IOException();
        }

        entry.failTime = readLong(is);
        entry.totalTryNum = readInt(is);

        entry.url = readString(is);

        if (TextUtils.isEmpty(entry.url)) {
            entry.url = null;
        }

        entry.requestType = readInt(is);

        int size = readInt(is);
        if (size < 0) {
            throw new IOException("Invalid params size " + size);
        }
        // A zero count gets the shared immutable empty map, so params of such a record cannot be
        // added to later.
        Map<String, String> responseHeaders =
                (size == 0)
                        ? Collections.<String, String>emptyMap()
                        : new HashMap<String, String>();
        for (int i = 0; i < size; i++) {
            // Keys and values are interned, so repeated parameter names share one String.
            String key = readString(is).intern();
            String value = readString(is).intern();
            responseHeaders.put(key, value);
        }
        entry.params = responseHeaders;

        entry.maxTryNum = readInt(is);
        entry.timeOutMs = readInt(is);

        // backoffMult was saved as text, so it is parsed back here; for example 1.0f was stored as
        // "1.0".
        entry.backoffMult = Float.parseFloat(readString(is));
        entry.maxKeepTime = readLong(is);

        return entry;
    }


    /**
     * Puts the entry with the specified key into the cache.
     */
    public final void putEntry(String key, UploadData entry) {
        // totalSize grows by the new size, or by the difference from the replaced entry's size
        // when the key exists. Example: old size 300, new 500 adds 200.
        if (!entries.containsKey(key)) {
            totalSize += entry.size;
        } else {
            UploadData oldEntry = entries.get(key);
            totalSize += (entry.size - oldEntry.size);
        }
        entries.put(key, entry);
    }

    /**
     * The removal is posted rather than run here, so it happens after any task already queued on
     * the handler.
     */
    public void removeEntry(String key) {
        CacheDeleteTask task = new CacheDeleteTask(this, key);
        handler.post(task);
    }
}
