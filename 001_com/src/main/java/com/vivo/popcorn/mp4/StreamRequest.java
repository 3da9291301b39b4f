package com.vivo.popcorn.mp4;

/**
 * Carries the session, ranges and chunk index MdatStreamBox needs to fetch its payload.
 */
public final class StreamRequest implements MdatStreamBox.Callback2 {
    public StreamRequest(MovieProxy session, MovieInfo.RangeInfo source, MovieInfo.ChunkIndex info) {
        this.session = session;
        this.source = source;
        this.info = info;
    }

    public final MovieProxy session;
    public final MovieInfo.RangeInfo source;
    public final MovieInfo.ChunkIndex info;
}
