/*
 * Parses the recommended-books JSON reply and forwards it to a HalfReaderRecBooksListener. Every
 * failure ends in onError and so in listener.onFail: a network error, a non-zero code, a missing
 * data object or an empty book list. Only a reply with code 0 and at least one book reaches
 * listener.onSuccess.
 */
package com.vivo.vreader.novel.halfreader;

import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.halfreader.bean.HalfBookInfoBean;

import java.util.List;

import org.json.JSONObject;

public class HalfReaderRecBooksRequest extends BaseNetResult<JSONObject> {

    private static final String TAG = "NOVEL_HalfReaderModel";
    /**
     * Local codes for replies with code 0 but no data object or no books; they reach onFail like
     * server codes.
     */
    private static final int ERROR_DATA_NULL = -1001;
    private static final int ERROR_BOOKS_NULL = -1002;
    public final HalfReaderRecBooksListener listener;

    public HalfReaderRecBooksRequest(HalfReaderRecBooksListener listener) {
        this.listener = listener;
    }

    @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
    @Override
    public void onError(int errorCode, String exception) {
        com.android.tools.r8.a_2.Q0("requestRecBooks onFail ", errorCode, " ", exception, TAG);
        listener.onFail(errorCode, exception);
    }

    @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
    @Override
    public void onSuccess(JSONObject inst) {
        JSONObject data = inst;
        VivoLog.debug(TAG, "requestRecBooks onSuccess");
        int code = JsonUtils.getIntOrZero("code", data);

        // A non-zero server code is passed on with the reply's msg text as the failure message.
        if (code != 0) {
            onError(code, JsonUtils.getString("msg", data));
            return;
        }

        data = JsonUtils.getJSONObjectSafe("data", data);
        if (data == null) {
            onError(ERROR_DATA_NULL, "data null");
            return;
        }

        boolean hasNext = JsonUtils.getBooleanOrFalse("hasNext", data);
        // bookList is read as a string field and then parsed into beans, so a null or empty parse
        // falls into the ERROR_BOOKS_NULL branch.
        List<HalfBookInfoBean> bookList = JsonUtils.parseArray(JsonUtils.getString("bookList", data),
                HalfBookInfoBean.class);
        if (QCrashUtils.isListEmpty(bookList)) {
            onError(ERROR_BOOKS_NULL, "bookList null");
            return;
        }
        listener.onSuccess(hasNext, bookList);
    }
}
