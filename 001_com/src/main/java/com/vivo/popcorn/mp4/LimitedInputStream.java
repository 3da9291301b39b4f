/*
 * InputStream view that ends after a fixed number of bytes from a wrapped stream. count tracks the
 * bytes consumed against limit. Every read and skip is clamped to limit minus count and reports
 * end of stream once the limit is reached, even if the wrapped stream has more. Mark and reset are
 * delegated, and markCount tracks the bytes consumed since the mark so that reset can wind count
 * back.
 */
package com.vivo.popcorn.mp4;

import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends InputStream {
    public long limit = 0;
    public long count = 0;
    public InputStream stream;
    public long markCount = 0;
    public long markLimit = -1;

    public LimitedInputStream(InputStream stream, long len) {
        this.stream = stream;
        this.limit = len;
    }

    @Override
    public int available() throws IOException {
        int available = stream.available();
        long remaining = remaining();
        // Clamp to the bytes left under the limit; the cast is safe because remaining is then
        // smaller than an int.
        return available > remaining ? (int) remaining : available;
    }

    public long remaining() {
        return limit - count;
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }

    @Override
    public void mark(int readLimit) {
        if (stream.markSupported()) {
            markLimit = readLimit;
            markCount = 0;
            stream.mark(readLimit);
        }
    }

    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }

    @Override
    public int read() throws IOException {
        if (count >= limit) {
            return -1;
        }

        int read = stream.read();

        if (read != -1) {

            count++;
            markCount++;
        }

        return read;
    }

    @Override
    public void reset() throws IOException {
        if (stream.markSupported()) {
            // Resets only if no more than readLimit bytes were read since the mark; otherwise
            // nothing changes and count keeps its value.
            if (markCount <= markLimit) {
                count -= markCount;

                stream.reset();
                markCount = 0;
            }
        }

    }

    @Override
    public long skip(long byteCount) throws IOException {

        if (count >= limit) {
            return 0;
        }

        long remaining = remaining();

        // The request is cut to what the limit allows, e.g. 20 bytes left and a skip of 50 asks
        // the wrapped stream for 20.
        if (byteCount > remaining) {
            byteCount = remaining;
        }

        long skipped = stream.skip(byteCount);
        // The counts use what the wrapped stream actually skipped, which can be fewer bytes than
        // requested.
        count += skipped;
        markCount += skipped;
        return skipped;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int len) throws IOException {
        if (count >= limit) {
            return -1;
        }

        long remaining = remaining();

        // With limit 100, count 90 and len 50, min is 10; the cast only happens when remaining is
        // below len, so it fits in an int.
        int min = len > remaining ? (int)remaining : len;

        int read = stream.read(buffer, offset, min);

        if (read != -1) {
            this.count += read;
            this.markCount += read;
        }
        return read;
    }
}
