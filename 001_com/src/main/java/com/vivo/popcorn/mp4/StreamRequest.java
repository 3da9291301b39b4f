/*
 * Immutable holder for one mdat payload fetch: the MovieProxy session, the byte ranges and the
 * chunk index, which MdatStreamBox reads back when it writes.
 */
package com.vivo.popcorn.mp4;

public final class StreamRequest implements MdatStreamBox.Callback2 {
    public StreamRequest(MovieProxy session, CacheIndex.RangeInfo source, CacheIndex.ChunkIndex info) {
        this.session = session;
        this.source = source;
        this.info = info;
    }

    public final MovieProxy session;
    public final CacheIndex.RangeInfo source;
    public final CacheIndex.ChunkIndex info;
}
