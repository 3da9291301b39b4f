/*
 * Turns a parsed server response into one callback outcome. Code, message, data and id fields are
 * read reflectively by names the schema supplies. The result is posted to the main-thread executor
 * as a success or failure task, and nothing is delivered for a null callback or for data the
 * schema reports as unchanged.
 */
package com.quadedor.vv.netlibrary.internal;

import android.text.TextUtils;

import androidx.transition.UiUtils;

import com.quadedor.vv.baselibrary.utils.ThreadUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.RequestConfig;
import com.quadedor.vv.netlibrary.Result;
import com.quadedor.vv.netlibrary.ResponseSchema;
import com.quadedor.vv.netlibrary.ResultCallback;
import com.quadedor.vv.netlibrary.JsonUtils;

import java.lang.reflect.Type;
import java.util.Objects;

public class ResponseDispatcher {

    public static <T> void dispatch(RequestConfig request, Result<T> result, ResponseSchema serverData, ResultCallback callback) {
        if (callback == null) {
            return;
        }

        // A body that failed to parse arrives as null and becomes a failure with code -1.
        if (serverData == null) {
            NetException exception = new NetException(-1);
            dispatchError(request, callback, exception);
            EasyNetLog.logError("url = " + request.url + "\n" + "serverData = " + exception);
        } else {
            String codeFieldName = serverData.getCodeFieldName();
            // The primary code field is read first, then the fallback name if it gave null. If
            // both are null the code becomes -1, so a schema holding neither field reports -1 even
            // on success.
            Integer code = (Integer) UiUtils.getPrivateFieldValue(serverData, codeFieldName);
            if (code == null) {
                codeFieldName = serverData.getFallbackCodeFieldName();
                code = (Integer) UiUtils.getPrivateFieldValue(serverData, codeFieldName);
            }
            if (code == null) {
                code = -1;
            }
            String msg = (String) UiUtils.getPrivateFieldValue(serverData, serverData.getMessageFieldName());
            Object responseData = UiUtils.getPrivateFieldValue(serverData, serverData.getDataFieldName());
            String realReqId = (String) UiUtils.getPrivateFieldValue(serverData, serverData.getRealReqIdFieldName());
            String globalUid = (String) UiUtils.getPrivateFieldValue(serverData, serverData.getGlobalUidFieldName());

            String serverTraceId = (String) UiUtils.getPrivateFieldValue(serverData,serverData.getServerTraceIdFieldName());
            // The id put into the Result is the request's own reqId.
            String globalUidId = request.reqId;
            Objects.requireNonNull(ReplyItemHolder.getInstance());
            //是否为数据未修改
            boolean isDataUnchanged = serverData.isDataUnchanged();
            // Unchanged data ends the dispatch here, and neither success nor failure is delivered.
            if (isDataUnchanged) {
                return;
            }

            boolean isSuccess = serverData.isSuccess();
            if (isSuccess) {
                try {
                    Type mCallbackType = UiUtils.getGenericTypeArgument(callback);
                    // Only the data field is converted, to the callback's generic type argument.
                    // Any exception from the lookup, conversion or posting becomes a failure with
                    // code -1 and the exception's message.
                    Object realData = JsonUtils.convert(responseData, mCallbackType);
                    Result<T> result2 = new Result<>(request.url, result.requestId, (T) realData, request.method, request.tag, code, realReqId, globalUidId, serverTraceId);
                    // The task gets the rebuilt Result and the original one, plus the server code
                    // and message.
                    ThreadUtils.mainThreadExecutor.execute(new SuccessDispatchTask(callback, result2, request, code, msg, result));
                } catch (Exception e) {
                    NetException exception = new NetException(-1, e.getMessage());
                    dispatchError(request, callback, exception);
                    EasyNetLog.logError("---------serverData data FAIL -------\n " + e.getMessage());
                }
            } else {
                // A non-success response fails with the server code, or -1 as resolved above, and
                // the server message.
                NetException exception = new NetException(code, msg);
                EasyNetLog.logError(
                        "url = " + request.url + "\n" +
                        "---------serverData data FAIL -------\n " + result.requestId);
                dispatchError(request, callback, exception);
            }
        }
    }

    /**
     * Every failure path in this class goes through here, so error tasks are posted to the
     * main-thread executor.
     */
    public static void dispatchError(RequestConfig request, ResultCallback callback, NetException exception) {
        ThreadUtils.mainThreadExecutor.execute(new FailureDispatchTask(callback, exception, request));
    }

    public static void checkFeedUrl(RequestConfig request, boolean isError, int code, String msg) {
    if (request == null) {
        return;
    }
    // Returns without effect for a null request or an empty url.
    String url = request.url;
    if (TextUtils.isEmpty(url)) {
        return;
    }
    if (url.contains("/home/feeds/recommend") ||
        url.contains("/home/feeds/focus") ||
        url.contains("/sub/feeds/listSubFeeds") ||
        url.contains("/horizontal/screen/feeds/recommend") ||
        url.contains("/magazine/home/inner/recommend")) {
       }
    }
}
