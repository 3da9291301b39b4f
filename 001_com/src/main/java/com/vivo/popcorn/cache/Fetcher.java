/*
 * Declares the contract of a fetch worker: it is prepared, started and stopped, fills a RingBuffer
 * for a requested Segment, reports the segment and byte count it fetched, exposes a SourceInfo and
 * extras, and calls back through the FetchStateDispatcher it is given.
 */
package com.vivo.popcorn.cache;

import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.io.DataSource;
import com.vivo.popcorn.io.SourceInfo;
import com.vivo.popcorn.io.buffer.RingBuffer;

import java.io.IOException;
import java.util.Map;

public interface Fetcher {
    Segment getRequestedSegment();

    void fetch(Segment segment, RingBuffer buffer);

    void setParam(String key, Object value);

    void setExtras(Map<String, Object> extras);

    FetchStateDispatcher getCallback();

    void setCallback(FetchStateDispatcher fetchStateDispatcher);

    void prepare() throws IOException;

    boolean isFinished();

    long getFetchedSize();

    Map<String, Object> extras();

    Segment getFetchedSegment();

    @Deprecated
    DataSource getDataSource();

    boolean isCanceled();

    SourceInfo info();

    void start();
    void stop();

}
