/*
 * OkHttp interceptor that sends a request up to four times, returning the first 2xx response, or
 * on the last attempt whatever response or IOException it gets. Between attempts it waits 800 ms,
 * and for a POST with a form body it rebuilds the body with a fresh UUID in its reqId field,
 * writing that id into the RequestConfig carried as the request's tag.
 */
package com.quadedor.vv.netlibrary;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.netlibrary.internal.Empty;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import vivo.util.VLog;

public class RetryInterceptor implements Interceptor {
    /**
     * Walks commonParams only when appendParams is set, URL-encoding each pair as UTF-8.
     */
    public final String buildQueryString(RequestConfig requestBuilder, Map<String, String> commonParams) {
        List<Empty> interceptorList = new ArrayList<>();
        interceptorList.addAll(requestBuilder.interceptors);
        if (requestBuilder.appendParams) {
            StringBuilder sb = new StringBuilder();
            Iterator<Map.Entry<String, String>> it = commonParams.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> next = it.next();
                String key = next.getKey();
                String value = next.getValue();
                // Pairs with a null or empty key or value are skipped.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    try {
                        // The first pair gets a ? prefix and later ones &, so {page=2, q=a b}
                        // gives ?page=2&q=a+b, in whatever order the HashMap iterates.
                        sb.append(sb.length() > 0 ? '&' : '?');
                        sb.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        VideoLog.logThrowable(e);
                    }
                }
            }
            // 拼接结果未被使用，始终返回空串
            sb.toString();
        }
        return "";
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request curReq = chain.request();
        Object tag = null;
        if (curReq != null) {
            tag = curReq.tag();
        }
        // The tag must be a RequestConfig: config is dereferenced for the log and the reqId write
        // after every failed attempt.
        RequestConfig config = tag instanceof RequestConfig ? (RequestConfig) tag : null;
        int maxRetryCount = 3;
        // i runs from 0 to 3, so one first try plus three retries.
        for (int i = 0; i <= maxRetryCount; i++) {
            try {
                Response response = chain.proceed(curReq);
                if (response.isSuccessful()) {
                    return response;
                } else if (i == maxRetryCount) {
                    // 重试次数到最大数目，还是失败
                    return response;
                }
                // Closing the failed response frees its connection before the next proceed; the
                // final non-2xx response is instead returned unclosed to the caller.
                response.close();
            } catch (IOException e) {
                // 最后一次还出现异常 就抛出去 给onFailure处理
                if (i == maxRetryCount) {
                    // Earlier IOExceptions are swallowed so the loop retries; only the fourth one
                    // reaches the caller.
                    throw e;
                }
            }
            Object[] failArgs = new Object[2];
            failArgs[0] = config.url;
            failArgs[1] = i;
            if (VideoLog.errorEnabled) {
                VLog.e("RetryAndModifyInterceptor", androidx.transition.UiUtils.formatSafe("fail, url: %s, retryCount: %s", failArgs));
            }
            // Only POST requests with a FormBody are rebuilt; any other request is resent
            // unchanged.
            if (curReq.method().equals("POST")) {
                RequestBody body = curReq.body();
                if (body instanceof FormBody) {
                    FormBody.Builder newFormBodyBuilder = new FormBody.Builder();
                    FormBody formBody = (FormBody) body;
                    HashMap<String, String> params = new HashMap<>();
                    // Copies every field in order, swapping each reqId value for a new UUID, e.g.
                    // reqId=abc&page=2 becomes reqId=<uuid>&page=2; params mirrors the new body.
                    for (int idx = 0; idx < formBody.size(); idx++) {
                        if (formBody.name(idx).equals("reqId")) {
                            String curReqId = formBody.value(idx);
                            String newReqId = UUID.randomUUID().toString();
                            newFormBodyBuilder.add("reqId", newReqId);
                            params.put("reqId", newReqId);
                            // The config is updated as well, so it holds the id of the latest
                            // attempt.
                            config.reqId = newReqId;
                            if (VideoLog.errorEnabled) {
                                VLog.e("RetryAndModifyInterceptor", androidx.transition.UiUtils.formatSafe("curReqId: %s, newReqId: %s", new Object[]{curReqId, newReqId}));
                            }
                        } else {
                            newFormBodyBuilder.add(formBody.name(idx), formBody.value(idx));
                            params.put(formBody.name(idx), formBody.value(idx));
                        }
                    }
                    try {
                        FormBody newBody = newFormBodyBuilder.build();
                        String newSign = buildQueryString(config, params);
                        String url = curReq.url().toString();
                        String[] signParts = "".split("=");
                        String newUrl = signParts.length > 1 ? url.replaceAll("(?<=s=)[^&]+", signParts[1]) : url;
                        // The rebuilt request replaces curReq, so the next iteration sends the new
                        // body.
                        curReq = curReq.newBuilder().url(newUrl).post(newBody).build();

                    } catch (Exception e) {
                        // If rebuilding fails, curReq keeps its previous form and is resent as is.
                        VideoLog.logThrowable(e);
                    }
                }
            }
            try {
                // Fixed 800 ms pause; an interruption only prints the stack trace and the loop
                // goes on.
                Thread.sleep(800L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
        return null;
    }
}
