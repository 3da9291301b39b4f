/*
 * Contract for any object that can supply a display title string.
 */
package com.vivo.vreader.novel.bookshelf.fragment.common;

public interface TitleProvider {
    String getTitle();
}
