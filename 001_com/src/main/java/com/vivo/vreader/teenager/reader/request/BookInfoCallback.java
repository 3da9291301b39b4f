/*
 * Network result handler that turns a book-info JSON response into a BookInfoBean. It stores the
 * bean in the shared book-info cache under the request key and then hands it to the callback.
 * Transport errors, parse exceptions and unusable books become onFailure calls.
 */
package com.vivo.vreader.teenager.reader.request;

import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.teenager.reader.cache.CacheHolder;
import com.vivo.vreader.teenager.reader.model.BookInfoBean;

import org.json.JSONObject;

public class BookInfoCallback extends BaseNetResult<JSONObject> {
    public final RequestResultCallback callback;
    public final RequestKeys.Key cacheKey;

    public BookInfoCallback(RequestKeys requestKeys, RequestResultCallback callback, RequestKeys.Key key) {
        this.callback = callback;
        this.cacheKey = key;
    }

    @Override
    public void onError(int code, String errorMsg) {
        callback.onFailure(errorMsg, 2147483643);
    }

    @Override
    public void onSuccess(JSONObject response) {
        JSONObject json = response;
        try {
            BookInfoBean bookInfo = BookInfoBean.parseBookInfo(json);
            // A null parse result fails with 2147483643 and a book marked off shelf fails with
            // 2147483642; neither is cached. Otherwise the bean is cached before onResult, so the
            // cache already holds it when the callback runs.
            if (bookInfo == null || bookInfo.isOffShelf()) {
                callback.onFailure("message is null",
                        bookInfo == null ? 2147483643 : 2147483642);
                return;
            }
            CacheHolder.bookInfoCache.bookInfos.put(cacheKey.value, bookInfo);
            callback.onResult(bookInfo);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure("message is null", 2147483643);
            }
        }
    }
}
