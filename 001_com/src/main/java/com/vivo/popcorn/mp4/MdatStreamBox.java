/*
 * mdat box for an MP4 writer whose header comes from a declared size and whose payload is pulled
 * only at write time. getBox writes the 8-byte header, reads the callback as a StreamRequest,
 * checks that its MovieProxy is open, asks the proxy's seed source, as a MovieStreamFactory, for a
 * channel over the requested ranges, and copies it to the output in 8 KiB chunks. An open failure
 * goes to the proxy's listener and then surfaces as an IOException.
 */
package com.vivo.popcorn.mp4;

import com.coremedia.iso.IsoFile;
import com.googlecode.mp4parser.AbstractBox;
import com.vivo.popcorn.base.log.LogProxy;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

// mdat box whose payload is copied from a network stream when written
public class MdatStreamBox extends AbstractBox {
    public long dataSize;
    public Callback2 callback;

    public MdatStreamBox(long size, Callback2 callback) {
        super("mdat");
        this.dataSize = size;
        this.callback = callback;
    }


    /**
     * Reports the declared payload size without holding the data, so the box can be laid out
     * before any bytes are fetched.
     */
    @Override
    public long getContentSize() {
        return dataSize;
    }


    @Override
    public void getContent(ByteBuffer os) {
    }

    /** Only written, never parsed. */
    @Override
    protected void _parseDetails(ByteBuffer content) {
    }

    public interface Callback2 {
    }

    @Override
    public void getBox(WritableByteChannel out) throws IOException {
        // Header
        ByteBuffer header = ByteBuffer.allocate(8);
        // The total box size is narrowed into the 32-bit size field of the header.
        header.putInt((int) getSize());
        header.put(IsoFile.fourCCtoBytes(type));
        if ("uuid".equals(type)) {
            header.put((byte[]) null);
        }
        header.position(0);
        out.write(header);
        // body

        StreamRequest streamRequest = (StreamRequest) callback;

        MovieProxy streamConnection = streamRequest.session;
        CacheIndex.RangeInfo range = streamRequest.source;
        CacheIndex.ChunkIndex chunkIndex = streamRequest.info;

        streamConnection.checkOpen();

        ReadableByteChannel channel = null;

        SeedSource source = streamConnection.seedSource;

        if (source != null) {
            try {
                channel = ((MovieStreamFactory) source).openStream(range, chunkIndex);
            } catch (IOException e) {
                e.printStackTrace();
                ProxyListener l = streamConnection.listener;
                if (l != null) {
                    l.onError(e, null);
                }
            }
        }

        if (channel == null) {
            throw new IOException("mdat stream could not be opened");
        }

        int n = 8192;
        ByteBuffer buffer = ByteBuffer.allocate(n);
        int read;

        try {
            // The loop copies until read returns 0 or -1; each chunk is flipped for writing and
            // cleared for the next read, and the finally closes the source even if a write fails.
            while ((read = channel.read(buffer)) > 0) {
                buffer.flip();
                out.write(buffer);
                buffer.clear();
            }
        } finally {
            channel.close();
        }

        LogProxy.debug("MediaStreamDataBox", "vivo_video send stream content by stream end...");
    }


}
