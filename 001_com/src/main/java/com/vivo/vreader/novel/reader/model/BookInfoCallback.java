/*
 * Handles the book info response and reports either book data or a bare prepared signal to the
 * listener. A network failure or any non-zero code leads to onPrepared. Code 0 reads the data
 * object into a BookInfoBean, with comment and review counts defaulting to 0 when absent, and then
 * calls onBookDataReady.
 */
package com.vivo.vreader.novel.reader.model;

import com.vivo.vreader.common.net.ok.callback.JsonCallback;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.reader.model.bean.BookInfoBean;

import java.io.IOException;

import org.json.JSONObject;

public class BookInfoCallback extends JsonCallback {

    public final BookPageModel owner;
    public final ReaderListeners.BookInfoListener callback;

    public BookInfoCallback(BookPageModel bpm, ReaderListeners.BookInfoListener listener) {
        this.owner = bpm;
        this.callback = listener;
    }

    @Override
    public void onFailureHook(IOException exception) {
        callback.onPrepared();
    }

    @Override
    public void onSuccess(JSONObject rs) {
        JSONObject jsonObject = rs;
        int rc = JsonUtils.getIntOrMinusOne(jsonObject, "code");
        if (rc == 0) {
            JSONObject dataObj = JsonUtils.getJSONObjectSafe("data", jsonObject);
            BookInfoBean data = new BookInfoBean();
            data.setCommentNum(JsonUtils.getIntOrDefault("commentNumber", dataObj, 0));
            data.setReviewNum(JsonUtils.getIntOrDefault("reviewNumber", dataObj, 0));
            // On success only onBookDataReady is called; onPrepared is not.
            callback.onBookDataReady(data);
        } else {
            callback.onPrepared();
        }
    }

}
