/*
 * Joins a sequence of segments into one InputStream, opening each in turn and closing it when it
 * runs dry. Reads are served from the current segment; a -1 (or, for bulk reads, any non-positive
 * result) moves on to the next segment, and end of stream comes only when none are left. When a
 * downloader is attached and the current segment is mixed, every byte returned is also passed to
 * the downloader's onWrite with that segment. close closes the current segment and, if there is a
 * downloader, marks it closed and closes its file.
 */
package com.vivo.popcorn.mp4;

import com.vivo.popcorn.base.log.LogProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;

public class SegmentedInputStream extends InputStream {
    public Enumeration<Segment2> segments;
    public InputStream current;
    public boolean mixed;
    public Segment2 segment;

    public SegmentedInputStream(Enumeration<Segment2> parts) throws IOException {
        segments = parts;
        // The first segment is opened here, so construction can throw, and current is null only
        // for an empty enumeration.
        advance();
    }

    @Override
    public int available() throws IOException {
        return current == null ? 0 : current.available();
    }

    /**
     * Closes the finished segment before opening the next; a segment whose open returns null
     * raises an error. current becomes null when all segments are used, which the read methods
     * take as end of stream.
     */
    public final void advance() throws IOException {
        if (current != null) {
            current.close();
        }
        if (segments.hasMoreElements()) {
            segment = segments.nextElement();
            current = segment.open();
            mixed = segment.isMixed();
            if (current == null) {
                throw new NullPointerException();
            }
        } else {
            current = null;
        }
    }

    @Override
    public void close() throws IOException {
        if (current != null) {
            current.close();
        }

        SegmentListener l = downloader;
        if (l != null) {
            // The listener is cast to MixDownloader so it is flagged closed and its file handle
            // released, with raf cleared so the file is not closed twice.
            MixSeedStreamFactory.MixDownloader mixDownloader = (MixSeedStreamFactory.MixDownloader) l;
            mixDownloader.closed = true;
            RandomAccessFile file = mixDownloader.raf;
            if (file != null) {
                LogProxy.info("MovieSeedSteamMixFactory",
                        "vivo_video download with mix closed,mCurrentDownloadSeg:" + mixDownloader.segment);
                file.close();
                mixDownloader.raf = null;
            }
        }
    }

    @Override
    public int read() throws IOException {
        while (current != null) {
            int value = current.read();
            if (value == -1) {
                advance();
            } else {
                if (downloader != null && mixed) {
                    // A single-byte read passes a one-byte array, so the downloader sees exactly
                    // the bytes the reader receives.
                    byte b = (byte) value;
                    ((MixSeedStreamFactory.MixDownloader) downloader).onWrite(segment, new byte[] {b}, 0, 1);
                }

                return value;
            }
        }

        return -1;
    }

    @Override
    public int read(byte[] buffer, int offset, int len) throws IOException {
        if (current == null) {
            return -1;
        }
        if (buffer == null) {
            throw new NullPointerException();
        } else if (offset < 0 || len < 0 || len > buffer.length - offset) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return 0;
        }

        do {
            int value = current.read(buffer, offset, len);
            // Only a positive count is returned; anything else advances, so an exhausted segment
            // never ends the whole stream early.
            if (value > 0) {
                if (downloader != null && mixed) {
                    ((MixSeedStreamFactory.MixDownloader) downloader).onWrite(segment, buffer, offset, value);
                }
                return value;
            } else {
                advance();
            }
        } while (current != null);

        return -1;
    }

    /**
     * Optional; while it is null, no bytes are forwarded.
     */
    public SegmentListener downloader;

    public interface SegmentListener {
    }

    public interface Segment2 {
        long length();

        InputStream open() throws IOException;

        boolean isMixed();
    }
}
