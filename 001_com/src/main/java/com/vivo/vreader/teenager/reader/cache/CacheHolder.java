/*
 * Interface fields give one shared instance of each cache, with capacities 20, 20 and 10.
 */
package com.vivo.vreader.teenager.reader.cache;

public interface CacheHolder {

    BookInfoCache bookInfoCache = new BookInfoCache(20);
    ChapterCache chapterCache = new ChapterCache(20);
    BookCache bookCache = new BookCache(10);

}
