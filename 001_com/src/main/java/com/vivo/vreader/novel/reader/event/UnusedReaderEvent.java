package com.vivo.vreader.novel.reader.event;

/**
 * Field-free event class; an instance conveys nothing beyond its type.
 */
public class UnusedReaderEvent {
}
