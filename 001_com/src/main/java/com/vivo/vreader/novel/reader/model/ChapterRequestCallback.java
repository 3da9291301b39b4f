/*
 * Receives the outcome of one chapter content request that ChapterRequestTask.doInBackground
 * starts, and turns it into ContentLoadListener calls posted to the main thread. It keeps the
 * task, the chapter being loaded, the full chapter array with this chapter's index, and flags
 * saying whether the file cache already delivered content and whether a cache fallback applies.
 * Loaded content is stored in or reconciled with BookMemoryCacheManager under book id, order and
 * chapter id, so later requests for the same chapter hit memory.
 */
package com.vivo.vreader.novel.reader.model;

import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.reader.model.bean.BookChapterBean;
import com.vivo.vreader.novel.reader.model.cache.BookMemoryCacheManager;
import com.vivo.vreader.novel.reader.page.TextChapter;

/**
 * 章节数据请求响应
 */
public class ChapterRequestCallback implements ReaderListeners.ChapterLoadListener {
    private static final String TAG = "NOVEL_ChapterRequestTask";

    public final ChapterRequestTask task;
    public final TextChapter chapterItem;
    /**
     * True when the task's loadLocalCache already filled the memory entry and notified the
     * listener before the network request was sent.
     */
    public final boolean cacheLoaded;
    /**
     * chapterItems is the task's params array and chapterIndex is this chapter's position in it,
     * so chapterItems[chapterIndex] is the same object as chapterItem.
     */
    public final TextChapter[] chapterItems;
    public final int chapterIndex;
    public final boolean fromShelf;
    public final boolean needLoadCache;

    public ChapterRequestCallback(final ChapterRequestTask task, final TextChapter chapterItem, boolean cacheLoaded,
                                  final TextChapter[] chapterItems, int chapterIndex, boolean fromShelf, boolean needLoadCache) {
        this.task = task;
        this.chapterItem = chapterItem;
        this.cacheLoaded = cacheLoaded;
        this.chapterItems = chapterItems;
        this.chapterIndex = chapterIndex;
        this.fromShelf = fromShelf;
        this.needLoadCache = needLoadCache;
    }

    @Override
    public void onDataNotAvailable() {
        AdLog.d(TAG, "onDataNotAvailable");
        // A failure is posted only when no memory entry exists. Because of short-circuit order,
        // loadLocalCache is evaluated only when fromShelf is false and needLoadCache is true, and
        // a true result from it suppresses the failure post.
        if (BookMemoryCacheManager.getInstance().getEntry(chapterItem.bookId, chapterItem.order, chapterItem.chapterId) == null
                && (fromShelf || !needLoadCache || !task.loadLocalCache(chapterItem))) {
            ThreadManager.getInstance().postToMainThread(new ChapterCallbackTask(this, chapterItem));
        }
    }

    @Override
    public void onChapterOffShelf() {
        AdLog.d(TAG, "onChapterOffShelf");
        // Only the preload hook is invoked here, and its default in ContentLoadListener does
        // nothing.
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (task.listener != null) {
                    task.listener.onChapterPreload(chapterItems[chapterIndex].order);
                }
            }
        });
    }

    @Override
    public void onChapterDataLoaded(final BookChapterBean chapterBean) {
        AdLog.d(TAG, "onChapterDataLoaded");
        BookChapterBean oldBean = BookMemoryCacheManager.getInstance().getEntry(
                chapterItem.bookId, chapterItem.order, chapterItem.chapterId);
        if (oldBean != null) {
            AdLog.d(TAG, "oldBean is not null");
            // A refresh is forced when the cached bean did not come from the local file, when the
            // network text differs from it, or when the response type is 30020. Otherwise the
            // memory copy already matches and nothing is posted.
            boolean shouldForceRefresh = !cacheLoaded
                    || !TextUtils.equals(oldBean.content, chapterBean.content)
                    || chapterBean.type == 30020;
            if (shouldForceRefresh) {
                // The cached bean is updated in place rather than replaced, so every holder of
                // that object sees the new type and content.
                oldBean.type = chapterBean.type;
                oldBean.content = chapterBean.content;
                chapterItem.content = chapterBean.content;
                AdLog.d(TAG, "content changed, forceRefresh");
                ThreadManager.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (task.listener != null) {
                            task.listener.onContentLoaded(chapterItems[chapterIndex].order, chapterBean, true);
                        }
                    }
                });
            }
        } else {
            // First arrival for this chapter: the bean is stored, the chapter text is set, and the
            // listener is notified with forceRefresh false.
            BookMemoryCacheManager.getInstance().putEntry(chapterItem.bookId, chapterItem.order,
                    chapterItem.chapterId, chapterBean);
            chapterItem.content = chapterBean.content;
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (task.listener != null) {
                        task.listener.onContentLoaded(chapterItems[chapterIndex].order, chapterBean, false);
                    }
                }
            });
        }
    }
}
