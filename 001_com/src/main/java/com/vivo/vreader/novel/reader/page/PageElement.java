/*
 * Marker interface with no members; ChapterGoldDownloadPainter implements it.
 */
package com.vivo.vreader.novel.reader.page;

public interface PageElement {

}
