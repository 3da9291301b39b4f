/*
 * Holds chapter directory lists keyed by string, in a map created with the capacity passed to the
 * constructor.
 */
package com.vivo.vreader.teenager.reader.cache;

import com.vivo.vreader.novel.reader.ad.PageAdManager.MaxSizeLinkedHashMap;

import com.vivo.vreader.teenager.reader.model.NovelStoreDirList;

public class BookCache {

    public MaxSizeLinkedHashMap<String, NovelStoreDirList> books;

    public BookCache(int maxSize) {
        books = new MaxSizeLinkedHashMap<>(maxSize);
    }
}
