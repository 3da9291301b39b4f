/*
 * OkHttp interceptor that collects request parameters from the query string for GET, or from a
 * form body for POST, PUT, DELETE and PATCH. It copies a realReqId parameter into the
 * RequestConfig carried as the request tag. When the request url contains the config's url, it
 * records a start time with NetFluxStatManager. Any exception from the rest of the chain is
 * rethrown as an IOException carrying only the message.
 */
package com.quadedor.vv.netlibrary.internal;

import androidx.transition.UiUtils;

import com.quadedor.vv.baselibrary.superutils.NetFluxStatManager;
import com.quadedor.vv.netlibrary.RequestConfig;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class ResponseLoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestConfig requestConfig = null;
        if (request != null) {
            Object tag = request.tag();
            if (tag instanceof RequestConfig) {
                requestConfig = (RequestConfig) tag;
            }
        }

        String method = request.method(); // post, get, ...

        //start: 用来计算网络的真正的时间
        long start = 0;

        Map<String, String> paramsMap = null;
        // Method names are compared case-sensitively in upper case, as OkHttp stores them.
        if ("GET".equals(method)) {
            HttpUrl httpUrl = request.url();
            Set<String> names = httpUrl.queryParameterNames();
            if (names != null) {
                Iterator iterator = names.iterator();
                paramsMap = new HashMap<>();
                // Pairs each name from the set with the query value at the same position i.
                for (int i = 0; iterator.hasNext(); i++) {
                    String key = (String) iterator.next();
                    paramsMap.put(key, httpUrl.queryParameterValue(i));
                }
            }
        } else if ("POST".equals(method) || "PUT".equals(method) || "DELETE".equals(method) || "PATCH".equals(method)) {
            RequestBody body = request.body();
            // Only FormBody bodies give parameters; JSON or multipart bodies leave paramsMap null.
            if (body != null && body instanceof FormBody) {
                FormBody formBody = null;
                try {
                    formBody = (FormBody) request.body();
                } catch (ClassCastException ignore) {
                }
                if (formBody != null) {
                    int size = formBody.size();
                    if (size > 0) {
                        paramsMap = new HashMap<>();
                        for (int i = 0; i < size; i++) {
                            paramsMap.put(formBody.name(i), formBody.value(i));
                        }
                    }
                }
            }
        }
        String reqId = "";
        if (!UiUtils.isMapEmpty(paramsMap) && paramsMap.containsKey("realReqId")) {
            reqId = paramsMap.get("realReqId");
        }
        // Requires the request tag to be a RequestConfig. tagName becomes "" when no realReqId
        // parameter was sent.
        requestConfig.tagName = reqId;

        if (!requestConfig.retryOnError) {
            Objects.requireNonNull(ReplyItemHolder.getInstance());
        }
        if (!UiUtils.isMapEmpty(paramsMap) && paramsMap.containsKey("isColdFirstRefresh")) {
            //到此判断是否为冷启动拉取数据
            Boolean.parseBoolean(paramsMap.get("isColdFirstRefresh"));
        }

        boolean isFeedUrl = false;
        try {
            HttpUrl httpUrl = request.url();
            isFeedUrl = true;
            if (httpUrl != null) {
                String url = httpUrl.toString();
                isFeedUrl = !url.contains(requestConfig.url);
            }
            if (!isFeedUrl) {
                start = System.currentTimeMillis();
                NetFluxStatManager.getInstance().addStatItem(requestConfig.url, start);
            }
            Response response = chain.proceed(request);
            // For a non-matching url the response is returned without reading its status.
            if (isFeedUrl) {
                return response;
            }
            response.code();
            response.isSuccessful();
            return response;
        } catch (Exception e) {
            if (!isFeedUrl) {
                e.getMessage();
            }
            // Callers see every failure, runtime exceptions included, as an I/O error; the
            // original cause and stack trace are not attached.
            throw new IOException(e.getMessage());
        }
    }
}
