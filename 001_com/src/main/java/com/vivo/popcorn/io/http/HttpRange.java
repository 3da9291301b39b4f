/*
 * Holds a byte range and also serves as the "Range" header pair, returning a value built from
 * start and end.
 */
package com.vivo.popcorn.io.http;

import com.vivo.popcorn.io.ValuePair;

public class HttpRange extends ValuePair {
    public long start = 0;
    public long end = -1;
    public String headerValue;

    public HttpRange(RangeToken token) {
    }

    public HttpRange setRange(long start, long end) {
        this.start = start;
        this.end = end;
        // For example, setRange(100, 199) gives "bytes=100-199", while an end of -1 gives
        // "bytes=100-".
        headerValue = "bytes=" + start + "-";
        if (end > -1) {
            headerValue += end;
        }
        return this;
    }

    @Override
    public String toString() {
        return "[" + start + "-" + end + "]";
    }

    @Override
    public String value() {
        return headerValue;
    }

    @Override
    public String name() {
        return "Range";
    }
}
