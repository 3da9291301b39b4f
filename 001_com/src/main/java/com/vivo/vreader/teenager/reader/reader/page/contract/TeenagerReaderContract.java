package com.vivo.vreader.teenager.reader.reader.page.contract;

/**
 * Marker interface with no members; implementers have nothing to provide.
 */
public interface TeenagerReaderContract {
}
