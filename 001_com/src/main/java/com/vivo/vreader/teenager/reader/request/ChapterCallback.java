/*
 * Handles the JSON reply to a chapter-content request. It checks the response code, parses the
 * data object into a BookChapterBean, and copies the text into the request's page when one is
 * attached. It then caches the chapter under a key built from the book and chapter ids and reports
 * it. Transport errors are reported with 2147483644, and exceptions during handling with
 * 2147483643.
 */
package com.vivo.vreader.teenager.reader.request;

import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.teenager.reader.cache.CacheHolder;
import com.vivo.vreader.teenager.reader.cache.ChapterCache;
import com.vivo.vreader.teenager.reader.model.BookChapterBean;

import org.json.JSONObject;

public class ChapterCallback extends BaseNetResult<JSONObject> {
    public final RequestParams params;
    public final RequestResultCallback callback;
    public final long requestTime;

    public ChapterCallback(RequestContext context, RequestResultCallback callback, long requestTime, RequestParams params) {
        this.callback = callback;
        this.requestTime = requestTime;
        this.params = params;
    }

    @Override
    public void onError(int code, String errorMsg) {
        if (this.callback == null) {
            return;
        }
        this.callback.onFailure(errorMsg, 2147483644);
    }

    @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
    @Override
    public void onSuccess(JSONObject response) {
        JSONObject json = response;
        try {
            SystemClock.elapsedRealtime();
            // A missing code reads as -1. Only 0, 20002 and 30020 go on to parsing; any other
            // value is passed straight to onFailure, so code 500 gives onFailure("", 500).
            int errorCode = JsonUtils.getIntOrMinusOne(json, "code");
            if (errorCode != 0 && errorCode != 20002 && errorCode != 30020) {
                if (this.callback != null) {
                    this.callback.onFailure("", errorCode);
                }
            } else {
                BookChapterBean bookChapter = BookChapterBean.parseChapterContent(this.params.bookId,
                        this.params.order,
                        JsonUtils.getJSONObjectSafe("data", json));
                // The chapter order is taken from the request parameters and overrides whatever
                // the parser set, so cached chapters carry the order they were requested with.
                bookChapter.chapterOrder = params.order;
                if (this.params.readerPage != null) {
                    this.params.readerPage.content = bookChapter.content;
                }
                // Caching is skipped when the built key is empty, but the chapter is still
                // delivered to the callback.
                String key = ChapterCache.buildKey(this.params.bookId, this.params.chapterId);
                if (!TextUtils.isEmpty(key)) {
                    CacheHolder.chapterCache.chapters.put(key, bookChapter);
                }
                if (this.callback != null) {
                    this.callback.onResult(bookChapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.callback != null) {
                this.callback.onFailure("", 2147483643);
            }
        }
    }
}
