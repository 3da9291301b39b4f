/*
 * Turns a batch chapter reply into BookChapterBean objects for a RequestCallback. The reply is
 * used only when its "code" is 0 and its "data" array is non-empty. Each JSON object in that array
 * goes through StoreBookModel.parseChapterContent with this batch's bookId and the item's own
 * "order". Every other outcome, including a transport error, ends in listener.onLoadStart() with
 * no chapter list.
 */
package com.vivo.vreader.novel.reader.model;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.reader.model.bean.BookChapterBean;
import com.vivo.vreader.novel.reader.model.request.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchChapterRequestCallback extends BaseNetResult<JSONObject> {

    /**
     * Each callback invocation makes exactly one call on it: onChaptersLoaded with the parsed
     * list, or onLoadStart.
     */
    public final RequestCallback listener;
    /**
     * Stamped onto every parsed chapter; no book id is read from the reply items.
     */
    public final String bookId;

    public BatchChapterRequestCallback(RequestCallback listener, String bookId) {
        super();
        this.listener = listener;
        this.bookId = bookId;
    }

    @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
    @Override
    public void onError(int code, String e) {
        VivoLog.error("NOVEL_StoreBookModel",
                "batchRequestVivoChapterData：onError, e = " + e);
        listener.onLoadStart();
    }

    @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
    @Override
    public void onSuccess(JSONObject object) {
        JSONObject root = object;
        int code = JsonUtils.getIntOrMinusOne(root, "code");
        if (code == 0) {
            JSONArray dataArray = JsonUtils.getJSONArray("data", root);
            if (dataArray == null || dataArray.length() == 0) {
                listener.onLoadStart();
            } else {
                List<BookChapterBean> result = new ArrayList<>();
                for (int i = 0;i < dataArray.length();i++) {
                    JSONObject data = JsonUtils.getJSONObjectAt(i, dataArray);
                    if (data != null) {
                        // Each item carries its own chapter order. The list keeps the array's
                        // order and skips null entries, so it can be shorter than the array.
                        int order = JsonUtils.getIntOrMinusOne(data, "order");
                        BookChapterBean chapterBean = StoreBookModel.parseChapterContent(bookId, order, data);
                        result.add(chapterBean);
                    }
                }
                // Reached even if every entry was null, in which case an empty list is delivered.
                listener.onChaptersLoaded(result);
            }
        } else {
            listener.onLoadStart();
        }
    }
}
