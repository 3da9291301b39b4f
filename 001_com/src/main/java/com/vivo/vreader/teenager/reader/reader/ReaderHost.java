/*
 * Marker interface with no methods, implemented by TeenagerReaderController.
 */
package com.vivo.vreader.teenager.reader.reader;

public interface ReaderHost {
}
