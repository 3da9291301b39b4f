/*
 * Event type with no fields, so listeners can match only on its class.
 */
package com.vivo.vreader.novel.reader.event;

public class MiscReaderEvent {
}
