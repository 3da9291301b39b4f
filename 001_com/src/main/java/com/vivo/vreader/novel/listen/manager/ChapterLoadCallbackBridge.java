/*
 * Adapts the reader's content-load callbacks to a ChapterContentListener: loaded chapters pass
 * their text on, and removed chapters pass null.
 */
package com.vivo.vreader.novel.listen.manager;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.reader.model.ReaderListeners;
import com.vivo.vreader.novel.reader.model.bean.BookChapterBean;

/**
 * 将阅读模块的章节内容回调转给听书模块的章节内容监听
 */
public class ChapterLoadCallbackBridge implements ReaderListeners.ContentLoadListener {
    private static final String TAG = "NOVEL_ListenDataManager";
    public final ChapterContentListener listener;

    public ChapterLoadCallbackBridge(ChapterContentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onContentLoaded(int order, BookChapterBean chapterBean, boolean fromServer) {
        VivoLog.info(TAG, "onChapterLoaded, chapterOrder:" + order + ", content is empty? : " +
                (TextUtils.isEmpty(chapterBean.content)));
        // The content goes on unchanged, so an empty string reaches the listener as empty rather
        // than null.
        listener.onContentLoaded(chapterBean.content);
    }

    @Override
    public void onChapterRemoved(int order) {
        VivoLog.error(TAG, "getContent error, order:" + order);
        // A removed chapter reaches the listener as null content, after the error is logged.
        listener.onContentLoaded(null);
    }
}
