/*
 * Fetches the content of one batch of chapters for a book and hands the result to a
 * NovelContentDownloadHandler.BatchRequestContentCallback. The constructor checks its inputs and
 * then calls startRequest, so creating an instance is what sends the request. When
 * NovelReaderUtils.isN11AdId(bookId) is true, chapters are loaded by id through
 * YuewenChapterLoader; otherwise a JSON body of chapter orders is posted through NetRequester.
 * Both paths report to one inner RequestCallback. That callback re-sends the whole batch on
 * failure and passes the result to the outer callback only on success or after the third failed
 * attempt.
 */
package com.vivo.vreader.novel.download.io;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.BatchChapterRequestCallback;
import com.vivo.vreader.novel.reader.model.StoreBookModel;
import com.vivo.vreader.novel.reader.model.bean.BookChapterBean;
import com.vivo.vreader.novel.reader.model.bean.BookInfoBean;
import com.vivo.vreader.novel.reader.model.request.RequestCallback;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.utils.YuewenChapterLoader;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchRequestContentHandler {
    public final String bookId;
    public final String cpBookId;
    public final List<String> chapterIds;
    public final List<Integer> chapterOrders;
    public final boolean isLocalBook;
    public final NovelContentDownloadHandler.BatchRequestContentCallback callback;
    /**
     * Set once in the constructor. When false, startRequest skips the network and reports failure
     * straight to the callback.
     */
    public boolean requestValid;
    /**
     * Counts failed attempts across re-sends and is shared by every startRequest call on this
     * instance.
     */
    public int retryCount;

    public BatchRequestContentHandler(String bookId, String cpBookId, List<Integer> chapterOrders, List<String> chapterIds, NovelContentDownloadHandler.BatchRequestContentCallback callback) {
        this.bookId = bookId;
        this.cpBookId = cpBookId;
        this.chapterOrders = chapterOrders;
        this.chapterIds = chapterIds;
        this.callback = callback;

        this.isLocalBook = NovelReaderUtils.isN11AdId(this.bookId);
        VivoLog.debug("NOVEL_BatchRequestContentHandler", "checkValid, mBookId:" + bookId + ", mCpBookId:" + cpBookId + ", mChapterIds:" + chapterIds + ", mChapterOrders:" + chapterOrders);
        // The request is invalid when both book ids are empty, or when chapterIds counts as empty
        // to both list helpers. chapterOrders is not checked here.
        if ((TextUtils.isEmpty(bookId) && TextUtils.isEmpty(cpBookId)) || GeneralUtils.isListEmpty(chapterIds) && GeneralUtils.isListNullOrEmpty(chapterIds)) {
            this.requestValid = false;
        } else {
            this.requestValid = true;
        }
        // Runs on the constructor's thread, so the caller's thread starts the first attempt.
        this.startRequest();

    }

    public final void startRequest() {

        VivoLog.debug("NOVEL_BatchRequestContentHandler", "startRequest, mChapterIds:" + this.chapterIds + ", mChapterOrders:" + this.chapterOrders);
        if (this.requestValid) {
            RequestCallback requestCallback = new RequestCallback () {
                @Override
                public void onLoadStart() {
                    VivoLog.debug("NOVEL_BatchRequestContentHandler", "startRequest, onError:" + BatchRequestContentHandler.this.chapterIds + ", mChapterOrders:" + BatchRequestContentHandler.this.chapterOrders + ", retryCount:" + BatchRequestContentHandler.this.retryCount);
                    BatchRequestContentHandler handler = BatchRequestContentHandler.this;
                    // The increment happens before the check. The first failure makes retryCount 1
                    // and the second makes it 2, and both re-send. The third makes it 3 and is
                    // passed on, so a batch gets at most three attempts.
                    if (++handler.retryCount < 3) {
                        handler.startRequest();
                    } else {
                        if (handler.callback != null) {
                            handler.callback.onLoadStart();
                        }
                    }

                }

                @Override
                public void onChaptersLoaded(List<BookChapterBean> beans) {
                    VivoLog.debug("NOVEL_BatchRequestContentHandler", "startRequest, onSuccess mChapterIds:" + BatchRequestContentHandler.this.chapterIds + ", mChapterOrders:" + BatchRequestContentHandler.this.chapterOrders);
                    if (BatchRequestContentHandler.this.callback != null) {
                        BatchRequestContentHandler.this.callback.onChaptersLoaded(beans);
                    }

                }
            };
            if (this.isLocalBook) {
                // The loader gets the inner callback, so its outcome goes through the same retry
                // logic as the network path.
                YuewenChapterLoader loader = new YuewenChapterLoader(requestCallback, this.chapterIds, this.cpBookId, this.bookId);
                // 已有签名时直接请求，否则先获取签名
                if (NovelUtils.yuewenParams != null) {
                    loader.onLoadFailed();
                } else {
                    NovelUtils.requestTokenSig(loader);
                }
            } else {
                Map<String, BookInfoBean> bookInfoCache = StoreBookModel.bookCache;
                JSONObject params = NovelUtils.buildCommonJson();
                // A JSONException is only printed. The request is still sent with whatever fields
                // were put before it.
                try {
                    params.put("bookId", this.bookId);
                    JSONArray orders = new JSONArray();
                    // Orders are sent in list order; for example, the list 4, 5, 7 becomes the
                    // JSON array [4,5,7].
                    for (Integer order : this.chapterOrders) {
                        orders.put(order);
                    }
                    params.put("chapterOrders", orders);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                NetRequester.NetRequest builder = NetRequester.newRequest();
                String body = params.toString();
                // Wraps the inner callback, so the parsed response reaches onChaptersLoaded or the
                // retry path.
                BatchChapterRequestCallback chapterCallback = new BatchChapterRequestCallback(requestCallback, this.bookId);
                builder.requestType = 200;
                builder.url = "https://reader-api.example/book/download/chapter/batch.do";
                builder.body = body;
                builder.callback.callback = chapterCallback;
                builder.execute();
            }

        } else {
            // Invalid input is reported through onLoadStart. The download callback treats that as
            // a finished, failed batch, so its batch count still drops.
            if (this.callback != null) {
                this.callback.onLoadStart();
            }

        }
    }
}
