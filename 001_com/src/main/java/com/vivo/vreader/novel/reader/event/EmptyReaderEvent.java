package com.vivo.vreader.novel.reader.event;

/**
 *
 * Reader事件，空事件
 *
 */

public class EmptyReaderEvent {
    // empty
}
