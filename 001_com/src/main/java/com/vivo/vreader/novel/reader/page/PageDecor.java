/*
 * Marker interface with no members; ListenBookPainter implements it.
 */
package com.vivo.vreader.novel.reader.page;

public interface PageDecor {

}
