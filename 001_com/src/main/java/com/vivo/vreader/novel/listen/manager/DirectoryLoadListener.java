/*
 * Receives a book's chapter list for listening, or null when none is available.
 */
package com.vivo.vreader.novel.listen.manager;

import com.vivo.vreader.novel.listen.data.ListenChapterInfo;

import java.util.List;

public interface DirectoryLoadListener {
    void onDirectoryLoaded(List<ListenChapterInfo> list);
}
