package com.vivo.popcorn.io;

/**
 * What a data source is to open: at least the URL.
 */
public interface DataSpec {
    String url();
}
