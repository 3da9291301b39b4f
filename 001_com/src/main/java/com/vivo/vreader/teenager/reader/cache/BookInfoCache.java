/*
 * Holds book info beans keyed by string, in a map created with the capacity passed to the
 * constructor.
 */
package com.vivo.vreader.teenager.reader.cache;

import com.vivo.vreader.novel.reader.ad.PageAdManager.MaxSizeLinkedHashMap;

import com.vivo.vreader.teenager.reader.model.BookInfoBean;

public class BookInfoCache {

    public MaxSizeLinkedHashMap<String, BookInfoBean> bookInfos;

    public BookInfoCache(int maxSize) {
        bookInfos = new MaxSizeLinkedHashMap<>(maxSize);
    }
}
