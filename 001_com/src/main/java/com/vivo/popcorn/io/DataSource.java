package com.vivo.popcorn.io;

/**
 * A source of bytes opened on a spec: open, read until -1, close.
 */
public interface DataSource<S extends DataSpec> extends DataSource2 {
    void open(S spec) throws Exception;

    int read(byte[] buffer) throws Exception;

    int read(byte[] buffer, int offset, int length) throws Exception;

    boolean closed();

    SourceInfo info();

    S spec();
}
