/*
 * First step of loading a book for listening. Once the chapter list arrives, it is stored on the
 * book info, and ChapterContentLoader runs on a background thread to pick the chapter and position
 * from the read record. An empty or null list ends the load with onError(5), and nothing else is
 * started.
 */
package com.vivo.vreader.novel.listen.manager;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.listen.data.ListenBookInfo;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;

import java.util.List;

/**
 * 章节列表回调
 */
public final class ChapterListCallback implements DirectoryLoadListener {

    public final ListenCallback callback;
    public final ListenBookInfo listenBookInfo;
    public final BookRecord readRecord;

    public ChapterListCallback(ListenCallback callback, ListenBookInfo listenBookInfo, BookRecord readRecord) {
        this.callback = callback;
        this.listenBookInfo = listenBookInfo;
        this.readRecord = readRecord;
    }

    @Override
    public void onDirectoryLoaded(List<ListenChapterInfo> allListenChapterInfo) {
        if (CommonUtils.isListEmpty(allListenChapterInfo)) {
            VivoLog.info("NOVEL_ListenDataManager", "onGetChapterList failed");
            callback.onError(5);
            return;
        }
        listenBookInfo.allListenChapterInfo = allListenChapterInfo;
        // The same callback and record are passed along so that the later steps report to the same
        // caller.
        ThreadManager.getInstance().runOnBackground(
                new ChapterContentLoader(listenBookInfo, readRecord, callback));
    }
}
