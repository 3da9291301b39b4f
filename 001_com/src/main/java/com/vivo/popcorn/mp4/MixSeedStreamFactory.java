/*
 * Serves a byte range of the seed by splitting it into pieces already in the local seed file and
 * pieces still to fetch over HTTP, then chaining them in order into one SegmentedInputStream.
 * Files decides the split. Each piece becomes a Segment2 that opens lazily, reading the file
 * through a RandomAccessFile channel or calling ServerSeedStreamFactory. MixDownloader is attached
 * as the stream's listener: it stores written bytes in the seed file at each piece's offset and
 * records the covered range in Files.
 */
package com.vivo.popcorn.mp4;

import android.util.Pair;

import com.google.android.exoplayer2.util.Log;
import com.vivo.popcorn.base.log.LogProxy;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.cache.Files;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.Channels;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class MixSeedStreamFactory implements SeedStreamFactory {
    public Files files;
    public String tag;

    public MixSeedStreamFactory(Files files, String tag) {
        this.files = files;
        this.tag = tag;
    }

    // Returns the local seed file, creating it and its parent folders when missing.
    public static File ensureSeedFile(MixSeedStreamFactory factory) throws IOException {
        File file = new File(factory.files.seedPath());
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        return file;
    }

    @Override
    public InputStream openStream(long position, long length) throws IOException {
        LogProxy.info("MovieSeedSteamMixFactory", "acme_video dowlown seed with mix[" + position + "-" + length + "]," + "tag:" + this.tag);
        if (this.files == null) {
            throw new IOException("files is null");
        }
        // Positions outside the seed's known bounds fail before any segment is built or file
        // opened.
        if (this.files.isCursorOutSeedBounds(position)) {
            throw new IOException("position is outbound");
        }
        // first holds ranges to read from the local file and second ranges to request from the
        // server, as the map below marks them.
        Pair<List<Segment>, List<Segment>> segmentPair = this.files.createSeedSegmentsByPosition(position, length);
        // Maps each segment to whether it is read from the file. A segment that is an equal key in
        // both lists ends up false, so it is fetched from the server.
        HashMap<Segment, Boolean> segmentMap = new HashMap<>();
        List<Segment> firstSegments = segmentPair.first;
        List<Segment> secondSegments = segmentPair.second;
        for (Segment segment : firstSegments) {
            segmentMap.put(segment, true);
        }
        for (Segment segment : secondSegments) {
            segmentMap.put(segment, false);
        }
        ArrayList<Segment> segmentList = new ArrayList<>();
        segmentList.addAll(firstSegments);
        segmentList.addAll(secondSegments);
        // Sorting by Segment's natural order interleaves the two lists into stream order. Every
        // segment is a map key, so the lookups below never unbox null.
        Collections.sort(segmentList);
        // elements() yields the Enumeration that SegmentedInputStream is built from.
        Vector<SegmentedInputStream.Segment2> group = new Vector<>(segmentList.size());
        String segmentInfo = "";
        for (Segment segment : segmentList) {
            boolean isSegmentType = segmentMap.get(segment);
            segmentInfo = segmentInfo + (isSegmentType ? "file:" : "server:") + segment.toString();
            segmentInfo = segmentInfo + " ";
        }
        LogProxy.info("MovieSeedSteamMixFactory", "acme_video " + this.tag + " segs:" + segmentInfo);

        for (final Segment segment : segmentList) {
            if (segmentMap.get(segment)) {
                group.add(new SegmentedInputStream.Segment2() {
                    @Override
                    public InputStream open() throws IOException {
                        File file = ensureSeedFile(MixSeedStreamFactory.this);
                        String currentTag = MixSeedStreamFactory.this.tag;
                        long start = segment.start;
                        long end = segment.end;
                        Log.i("MovieSeedSteamFileFactory", "acme_video dowlown seed with file[" + start + "-" + end + "]" + currentTag);
                        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
                        // The channel is positioned at start, so the returned stream begins at
                        // that byte.
                        randomAccessFile.getChannel().position(start);
                        InputStream stream = Channels.newInputStream(randomAccessFile.getChannel());
                        // end is inclusive: start 100 and end 199 give a 100-byte limit. An end of
                        // -1 leaves the stream unbounded up to the end of the file.
                        return end != -1L ? new LimitedInputStream(stream, end - start + 1L) : stream;
                    }

                    @Override
                    public long length() {
                        // Returns the segment's start offset, not its size. MixDownloader seeks
                        // the file to this value.
                        return segment.start;
                    }

                    @Override
                    public boolean isMixed() {
                        return false;
                    }
                });
                continue;
            }
            group.add(new SegmentedInputStream.Segment2() {
                @Override
                public InputStream open() throws IOException {
                    // The anonymous subclass stores the total size from the server's content-range
                    // only while Files has none yet (zero or less), so an earlier value is never
                    // overwritten.
                    ServerSeedStreamFactory factory = new ServerSeedStreamFactory(files.seedUri(), files.appId()) {
                        @Override
                        public void onTotalSize(long totalSize) {
                            Files seedFiles = MixSeedStreamFactory.this.files;
                            if (seedFiles.getSeedTotalSize() <= 0L) {
                                seedFiles.setSeedTotalSize(totalSize);
                            }
                        }
                    };
                    // end is passed as the factory's second argument, which
                    // ServerSeedStreamFactory uses as the inclusive end of the Range header. An
                    // end of zero or less requests everything from start onward.
                    return factory.openStream(segment.start, segment.end);
                }

                @Override
                public long length() {
                    return segment.start;
                }

                @Override
                public boolean isMixed() {
                    return true;
                }
            });
        }
        SegmentedInputStream segmentedInputStream = new SegmentedInputStream(group.elements());
        // Copies bytes coming from the server segments into the local seed file.
        segmentedInputStream.downloader = new MixDownloader();
        return segmentedInputStream;
    }

    /**
     * Keeps one RandomAccessFile for the whole stream, opened on the first write. It tracks which
     * Segment2 it is writing so that it seeks only when the piece changes.
     */
    public class MixDownloader implements SegmentedInputStream.SegmentListener {
            public RandomAccessFile raf;
            public SegmentedInputStream.Segment2 current;
            public Segment segment;
            public volatile boolean closed;

            public void onWrite(SegmentedInputStream.Segment2 segment2, byte[] source, int offset, int length) throws IOException {
                if (this.closed) {
                    LogProxy.warn("MovieSeedSteamMixFactory", "acme_video seek position:" + segment2.length() + " closed!");
                    return;
                }
                // A new piece starts an empty Segment whose end is start - 1 and moves the file
                // pointer to the piece's start. Later writes for the same piece append
                // sequentially.
                if (segment2 != this.current) {
                    this.current = segment2;
                    this.segment = new Segment(segment2.length(), segment2.length() - 1L);
                    if (this.raf == null) {
                        this.raf = new RandomAccessFile(ensureSeedFile(MixSeedStreamFactory.this), "rw");
                    }
                    LogProxy.info("MovieSeedSteamMixFactory", "acme_video seek position:" + segment2.length());
                    this.raf.seek(segment2.length());
                }
                // Checked again because closed is volatile and another thread may set it while the
                // file is being opened and positioned.
                if (this.closed) {
                    LogProxy.warn("MovieSeedSteamMixFactory", "acme_video seek position:" + segment2.length() + " closed!");
                    return;
                }
                if (this.raf != null) {
                    // Writes at the current file pointer, which relies on calls for one piece
                    // arriving in stream order.
                    this.raf.write(source, offset, length);
                }
                if (this.segment != null) {
                    // Example: a piece at 1000 with writes of 500 and 300 bytes moves end from 999
                    // to 1499 to 1799, covering bytes 1000 to 1799 inclusive.
                    this.segment.end += length;
                }
                if (files != null && this.segment != null) {
                    // The same Segment object is passed again after each write, with its end
                    // advanced.
                    files.addSeedSegment(this.segment);
                }
            }
    }


}
