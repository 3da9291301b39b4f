/*
 * Loads text for a list of chapters of one book on a background thread and reports each result to
 * a ContentLoadListener on the main thread. For each chapter, doInBackground checks
 * BookMemoryCacheManager first. On a miss it may fill the chapter from disk through
 * loadLocalCache, then always asks StoreBookModel for the network copy, passing a
 * ChapterRequestCallback that reconciles the reply with what was cached. Every listener call is
 * posted through ThreadManager, and the memory cache is keyed by book id, chapter order and
 * chapter id.
 */
package com.vivo.vreader.novel.reader.model;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.FileUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.reader.model.bean.BookChapterBean;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;
import com.vivo.vreader.novel.reader.model.cache.BookMemoryCacheManager;
import com.vivo.vreader.novel.reader.model.cache.RemoveCacheFileTask;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.nio.charset.Charset;

import org.json.JSONObject;

/**
 * 章节请求任务
 */
public class ChapterRequestTask extends AsyncTask<TextChapter, Void, Void> {
    private static final String TAG = "NOVEL_ChapterRequestTask";
    private static final String CACHE_TAG = "NOVEL_BookMemoryCacheManager";

    public final String bookId;
    public final String sourceUrl;
    public boolean useCache;
    public String openFrom;
    public ReaderListeners.ContentLoadListener listener;
    public String bookSource;

    // 是否为来自下载或者书架的请求
    public boolean fromDownloadOrShelf;
    /**
     * Acts only as a switch: when fromDownloadOrShelf is set and this is nonzero, loadLocalCache
     * reads the per-book cache file before falling back to loadBookInfo.
     */
    public int cacheVersion;

    public ChapterRequestTask(String bookId, String sourceUrl, String bookSource, ReaderListeners.ContentLoadListener listener,
                              boolean useCache, String openFrom, boolean fromDownloadOrShelf, int cacheVersion) {
        this.bookId = bookId;
        this.sourceUrl = sourceUrl;
        this.useCache = useCache;
        this.openFrom = openFrom;
        this.listener = listener;
        this.bookSource = bookSource;
        this.fromDownloadOrShelf = fromDownloadOrShelf;
        this.cacheVersion = cacheVersion;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * 取缓存文件中缓存的数据。存在则调用接口给缓存Bean赋值
     */
    public final boolean loadLocalCache(final TextChapter chapter) {
        if (chapter == null) {
            return false;
        }

        BookMemoryCacheManager cacheManager = BookMemoryCacheManager.getInstance();
        int order = chapter.order;
        String chapterBookId = chapter.bookId;
        String chapterId = chapter.chapterId;
        VivoLog.info(CACHE_TAG, "getNovelContent, bookId:" + chapterBookId);
        BookRecord record = null;
        if (!TextUtils.isEmpty(chapterBookId)) {
            if (fromDownloadOrShelf && cacheVersion != 0) {
                // The file is named by the MD5 hex of the book id bytes, so it holds a single
                // record per book that serves only the chapter order it was saved for.
                String fileName = NovelUtils.md5Hex(chapterBookId.getBytes(Charset.defaultCharset()));
                if (!TextUtils.isEmpty(fileName)) {
                    String json = FileUtils.readFileToString(cacheManager.getCacheFile(fileName));
                    if (TextUtils.isEmpty(json)) {
                        record = cacheManager.loadBookInfo(order, chapterBookId, chapterId);
                    } else {
                        if (!TextUtils.isEmpty(json)) {
                            try {
                                JSONObject object = new JSONObject(json);
                                record = new BookRecord();
                                try {
                                    record.bookId = JsonUtils.getString("book_id", object);
                                    record.chapterOrder = JsonUtils.getIntOrZero("chapter_order", object);
                                    record.setContent(JsonUtils.getString("content", object));
                                } catch (Exception e) {
                                    // 保留已解析的字段
                                }
                            } catch (Exception e) {
                                // 无法解析时不生成记录
                            }
                        }
                        // The file record is used only if it parsed, matches this chapter's order
                        // and book id, and has content. For example, a file saved for order 5,
                        // read while loading order 6, fails this check: the file is removed on the
                        // CACHE_TAG handler thread and loadBookInfo is used instead.
                        if (record == null || record.chapterOrder != order
                                || !TextUtils.equals(record.bookId, chapterBookId)
                                || TextUtils.isEmpty(record.content)) {
                            VivoLog.debug(CACHE_TAG, "local file cache invalid, remove");
                            BookMemoryCacheManager removeManager = BookMemoryCacheManager.getInstance();
                            VivoLog.debug(CACHE_TAG, "removeCacheFile, bookId:" + chapterBookId);
                            if (TextUtils.isEmpty(chapterBookId)) {
                                VivoLog.debug(CACHE_TAG, "removeCacheFile failed !");
                            } else {
                                ThreadHandlerManager.getInstance().postToHandler(
                                        new RemoveCacheFileTask(removeManager, chapterBookId), CACHE_TAG);
                            }
                            record = cacheManager.loadBookInfo(order, chapterBookId, chapterId);
                        }
                    }
                }
            } else {
                record = cacheManager.loadBookInfo(order, chapterBookId, chapterId);
            }
        }
        // A record from either the file or loadBookInfo becomes a new bean. Its title is taken
        // from the chapter, not from the record.
        if (record != null) {
            AdLog.d(TAG, "local file cache valid");
            final BookChapterBean chapterBean = new BookChapterBean();
            chapterBean.bookId = record.bookId;
            chapterBean.chapterOrder = record.chapterOrder;
            chapterBean.content = record.content;
            chapterBean.chapterTitle = chapter.title;
            BookMemoryCacheManager.getInstance().putEntry(chapter.bookId, chapter.order,
                    chapter.chapterId, chapterBean);
            chapter.content = chapterBean.content;
            // 本地缓存数据，直接回调
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onContentLoaded(chapter.order,chapterBean, false);
                    }

                }
            });
            return true;
        }
        return false;
    }

    @Override
    public Void doInBackground(TextChapter... params) {
        // Cancellation is checked only between chapters, so the chapter in progress still finishes
        // its cache lookup and request.
        for (int i = 0; i < params.length && !isCancelled(); i++) {
            TextChapter chapterItem = params[i];

            // 内存缓存章节数据
            BookChapterBean chapterBean = BookMemoryCacheManager.getInstance().getEntry(
                    chapterItem.bookId, chapterItem.order, chapterItem.chapterId);
            if (chapterBean != null) {
                AdLog.d(TAG, "has memory cache");

                chapterItem.content = chapterBean.content;
                chapterItem.title = chapterBean.chapterTitle;
                // 存储内存缓存章节有就回调内存缓存章节
                ThreadManager.getInstance().postToMainThread(new RecommendPageTask(this, chapterItem, chapterBean));

            } else {
                // Decided by the listener, not by the fromDownloadOrShelf field. A null listener,
                // or one that keeps the default isCacheNeeded, gives false, so no file read
                // happens.
                boolean fromDownloadOrBookShelf = listener != null && listener.isCacheNeeded();
                boolean needLoadCache = fromDownloadOrBookShelf;
                VivoLog.debug(TAG, "fromDownloadOrBookShelf:" + fromDownloadOrBookShelf + ",needLoadCache:" + needLoadCache);

                // 从缓存文件取数据
                boolean cacheLoaded = needLoadCache && loadLocalCache(chapterItem);
                // 网络请求数据
                StoreBookModel.requestChapterContent(
                        bookId, sourceUrl, chapterItem.order, chapterItem.chapterId,
                        new ChapterRequestCallback(this, chapterItem,
                                cacheLoaded, params, i, fromDownloadOrBookShelf, needLoadCache),
                        bookSource, useCache, openFrom);
            }
        }
        return null;
    }
}
