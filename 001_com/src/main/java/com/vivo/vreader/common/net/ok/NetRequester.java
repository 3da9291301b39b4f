/*
 * Builds OkHttp requests for GET, JSON, form and multipart posts and sends them through the shared
 * OkHttpManager client. Callers get a NetRequest from newRequest, fill it with configure, then
 * call execute for asynchronous dispatch or executeResponse for a blocking Response. Both pick one
 * of the singleton's builders by the integer requestType. Every asynchronous path ends in
 * enqueueCall and every blocking path ends in executeSync, and both add two extra headers only
 * when isVivoHost accepts the URL. Asynchronous calls are recorded in CallManager.pendingCalls
 * under the callback's request id, which is also the value execute returns.
 */
package com.vivo.vreader.common.net.ok;

import android.net.Uri;
import android.text.TextUtils;

import com.android.tools.r8.a_2;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.vivo.vreader.common.net.ok.call.CallManager;
import com.vivo.vreader.common.net.ok.callback.INetResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

/**
 * 网络请求入口类，主要完成网络请求内容的封装
 */
public class NetRequester {

    /**
     * Shared instance, created on the first getInstance call and then reused by every
     * NetRequest.execute and executeResponse.
     */
    public static NetRequester instance = null;

    /**
     * 外部使用Builder请求网络接口
     *
     * @return 请求对象
     */
    public static NetRequest newRequest() {
        // Each call returns a fresh NetRequest with its own default NetCallbackWrapper, so
        // separate requests never share callback state.
        return new NetRequest();
    }

    /**
     * 获取实例对象，单例模式
     *
     * @return 返回当前实例对象
     */
    public static NetRequester getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists. The
        // inner check stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (NetRequester.class) {
                if (instance == null) {
                    instance = new NetRequester();
                }
            }
        }
        return instance;
    }

    /**
     * Enqueues a JSON POST and returns at once with the callback's request id, or an empty string
     * when no callback is passed. With isSafe the UTF-8 body is gzip-compressed; both calls from
     * execute pass false.
     */
    public final String postSyncString(final String url, String jsonRequest,
            NetCallbackWrapper netCallbackWrapper, boolean isSafe) {
        Request.Builder builder;
        RequestBody requestBody;
        if (!isSafe) {
            requestBody = RequestBody.create(MediaType
                            .parse("application/json; charset=utf-8"),
                    jsonRequest);
            builder = new Request.Builder().url(url)
                    .post(requestBody);
        } else {
            byte[] content = null;
            ByteArrayOutputStream os = null;
            GZIPOutputStream gzip = null;
            try {
                // The JSON text is encoded to UTF-8 bytes and written through a GZIPOutputStream
                // into an in-memory buffer.
                content = jsonRequest.getBytes("UTF-8");
                os = new ByteArrayOutputStream();
                gzip = new GZIPOutputStream(os);
                gzip.write(content);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing the gzip stream writes the remaining compressed data and the trailer
                // into os, so it must happen before os.toByteArray is read below.
                if (gzip != null) {
                    try {
                        gzip.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    os.toByteArray());
            builder = new Request.Builder().url(url).post(requestBody);
            // Marks the body bytes as gzip-compressed while the media type stays JSON.
            builder.header("Content-Encoding", "gzip");
        }
        // The host check decides whether enqueueCall adds its extra headers; isReport is false
        // here.
        enqueueCall(builder, netCallbackWrapper, isVivoHost(url), false);
        if (netCallbackWrapper != null) {
            return netCallbackWrapper.getRequestId();
        }
        return "";
    }

    /**
     * Blocking counterpart of postSyncString with the same body building, including the isSafe
     * gzip branch. The request runs on the calling thread and its Response is returned to the
     * caller.
     */
    public Response postJson(String url, String jsonRequest, boolean isSafe)
            throws IOException {
        Request.Builder builder;
        RequestBody requestBody;
        if (!isSafe) {
            requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    jsonRequest);
            builder = new Request.Builder().url(url).post(requestBody);
        } else {
            byte[] content = null;
            ByteArrayOutputStream out = null;
            GZIPOutputStream os = null;
            try {
                content = jsonRequest.getBytes("UTF-8");
                out = new ByteArrayOutputStream();
                os = new GZIPOutputStream(out);
                os.write(content);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    out.toByteArray());
            builder = new Request.Builder().url(url).post(requestBody);
            builder.header("Content-Encoding", "gzip");
        }
        return executeSync(builder, isVivoHost(url));
    }

    /**
     * Asynchronous GET: no body is set, so OkHttp's Request.Builder keeps its default GET method.
     */
    public String getResultString(final String url,
            NetCallbackWrapper netCallbackWrapper) {
        enqueueCall(new Request.Builder().url(url), netCallbackWrapper, isVivoHost(url), false);
        if (netCallbackWrapper != null) {
            return netCallbackWrapper.getRequestId();
        }
        return "";
    }

    // 是否是内部地址
    public final boolean isVivoHost(String url) {
        // Null or empty URLs, and URLs without a host such as a bare path, are rejected before the
        // domain check.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // The final decision is delegated to AdSdkUtils.isVivoDomainUrl, which receives the full
        // URL string.
        return AdSdkUtils.isVivoDomainUrl(url);
    }

    /**
     * Posts jsonRequest as UTF-8 JSON with each map entry added as a request header, then enqueues
     * it. Returns the request id, or an empty string without a callback.
     */
    public final String postJsonWithHeaders(String url, Map<String, String> headers,
            String jsonRequest, boolean isDirect,
            NetCallbackWrapper netCallbackWrapper) {
        RequestBody requestBody = RequestBody.
                create(MediaType.parse("application/json; charset=utf-8"),
                        jsonRequest);
        Request.Builder builder = a_2.s(url);
        if (headers != null && headers.size() > 0) {
            Set<Map.Entry<String, String>> set = headers.entrySet();
            Iterator<Map.Entry<String, String>> iterator = set.iterator();
            Map.Entry<String, String> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                // Entries with a null key or null value are skipped instead of being passed to
                // addHeader.
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        builder.post(requestBody);
        // The two branches differ only in the isReport flag handed to enqueueCall.
        if (isDirect) {
            enqueueCall(builder, netCallbackWrapper, isVivoHost(url), true);
        } else {
            enqueueCall(builder, netCallbackWrapper, isVivoHost(url), false);
        }
        if (netCallbackWrapper != null) {
            return netCallbackWrapper.getRequestId();
        }
        return "";
    }

    // get请求，参数作为header添加
    private void getWithHeaders(String url, Map<String, String> headers,
            NetCallbackWrapper netCallbackWrapper) {
        Request.Builder builder = new Request.Builder().url(url);

        if (headers != null && headers.size() > 0) {
            Set<Map.Entry<String, String>> set2 = headers.entrySet();
            Iterator<Map.Entry<String, String>> iterator = set2.iterator();

            Map.Entry<String, String> entry;

            while (iterator.hasNext()) {
                entry = iterator.next();
                // Unlike postJsonWithHeaders, entries with an empty key are skipped as well as
                // those with a null key.
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }

        enqueueCall(builder, netCallbackWrapper, isVivoHost(url), false);
    }

    // post请求提交表单参数
    private void postFormData(String url, Map<String, String> params,
            NetCallbackWrapper netCallbackWrapper) {
        // Each pair with a non-null key and value becomes a URL-encoded field. With null or empty
        // params, an empty form body is still posted.
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null && params.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            Map.Entry<String, String> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        enqueueCall(a_2.s(url).post(builder.build()), netCallbackWrapper, isVivoHost(url), false);
    }

    // post请求提交multipart表单（异步）
    private void postMultipartBody(String url, Map<String, String> params,
            NetCallbackWrapper netCallbackWrapper) {
        // Each pair becomes a text form-data part. With null or empty params no part is added, and
        // OkHttp's MultipartBody.Builder.build rejects a body with no parts by throwing
        // IllegalStateException.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (params != null && params.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            Map.Entry<String, String> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
        }
        enqueueCall(a_2.s(url).post(builder.build()), netCallbackWrapper, isVivoHost(url), false);
    }

    // post请求提交multipart表单（同步）
    private Response postMultipartBody(String url, Map<String, String> params) throws IOException {
        // Same part building as the asynchronous overload, but executed on the calling thread;
        // executeResponse uses it for SYNC_ASYNC_FORM_DATA.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (params != null && params.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            Map.Entry<String, String> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
        }
        return executeSync(a_2.s(url).post(builder.build()), isVivoHost(url));
    }

    // isReport字段，是否是直接上报的数据
    public final void enqueueCall(Request.Builder builder,
            NetCallbackWrapper netCallbackWrapper, boolean isVivoHost, boolean isReport) {
        // For hosts accepted by isVivoHost, a Referer header and the device-id header are added
        // before the request is built.
        if (isVivoHost) {
            builder.addHeader("Referer", "http://browser.example")
                    .addHeader("vivoICode", OkHttpManager.getDeviceId());
        }
        Request request = builder.build();
        // Makes sure the shared client exists before the static OkHttpManager.client field is read
        // on the next line.
        OkHttpManager.ensureClient();
        Call call = OkHttpManager.client.newCall(request);
        // When no wrapper is given, a fresh NetCallbackWrapper receives the result, so enqueue
        // always has a callback.
        call.enqueue(netCallbackWrapper != null ? netCallbackWrapper : new NetCallbackWrapper());

        // 记录请求，便于按requestKey管理
        CallManager callManager = CallManager.getInstance();
        // A null wrapper yields an empty key, and the call is then not recorded.
        String requestKey = netCallbackWrapper != null ? netCallbackWrapper.getRequestId() : "";
        VivoLog.debug("BaseNetCallManger", "addCallRequest iNetResult,requestKey=" + requestKey);
        // The WeakReference lets the map hold a Call without keeping it reachable once nothing
        // else refers to it.
        if (!TextUtils.isEmpty(requestKey)) {
            callManager.pendingCalls.put(requestKey, new WeakReference<>(call));
        }
    }

    /**
     * Adds the same extra headers as enqueueCall for matching hosts, then blocks in
     * OkHttpManager.executeSync until a Response arrives.
     */
    public final Response executeSync(Request.Builder builder, boolean isVivoUrl) throws IOException {
        if (isVivoUrl) {
            builder.addHeader("Referer", "http://browser.example")
                    .addHeader("vivoICode", OkHttpManager.getDeviceId());
        }
        Request request = builder.build();
        return OkHttpManager.executeSync(request);
    }

    /**
     * 请求参数对象包装类
     */
    public static class NetRequest {
        /**
         * 请求地址
         */
        public String url;
        /**
         * 请求参数
         */
        public Map<String, String> params;
        /**
         * 请求回调
         */
        public NetCallbackWrapper callback = new NetCallbackWrapper();
        /**
         * 请求类型
         */
        public int requestType;

        /**
         * body的json Object
         */
        public String body;
        public NetRequest() {
        }

        /**
         * 异步请求返回json
         *
         * @param url                 请求url
         * @param params              请求baseParameters
         * @param body                请求json数据
         * @param netCallbackListener json请求回调接口
         */
        public NetRequest configure(String url, Map<String, String> params, String body, INetResult netCallbackListener) {
            // configure always selects ASYNC_JSON, so a configured request is posted as JSON
            // through postJsonWithHeaders.
            this.requestType = RequestType.ASYNC_JSON;
            this.url = url;
            this.callback.callback = netCallbackListener;
            // params is reset to null here, so postJsonWithHeaders receives no header map for a
            // configured request.
            this.params = null;
            this.body = body;
            return this;
        }

        /**
         * 执行添加的任务（异步请求返回字符串结果）
         *
         * @return requestId 标示id
         */
        public String execute() {
            // Branches that call the private void helpers read the id from callback themselves;
            // the others take it from the helper's return value.
            String requestId = "";
            switch (requestType) {
                case RequestType.ASYNC_STRING:
                    requestId = NetRequester.getInstance().getResultString(url, callback);
                    break;
                case RequestType.ASYNC_HEADER_STRING:
                    NetRequester.getInstance().getWithHeaders(url, params, callback);
                    if (callback != null) {
                        requestId = callback.getRequestId();
                    }
                    break;
                // ASYNC_POST_STRING and ASYNC_POST_JSON take the same path: an uncompressed JSON
                // POST of body.
                case RequestType.ASYNC_POST_STRING:
                    requestId = NetRequester.getInstance().postSyncString(url, body, callback, false);
                    break;
                case RequestType.ASYNC_FORM_DATA:
                    NetRequester.getInstance().postFormData(url, params, callback);
                    if ((callback != null)) {
                        requestId = callback.getRequestId();
                    }
                    break;
                case RequestType.ASYNC_POST_JSON:
                    requestId = NetRequester.getInstance().postSyncString(url, body, callback, false);
                    break;
                case RequestType.ASYNC_MULTIPART_BODY:
                    NetRequester.getInstance().postMultipartBody(url, params, callback);
                    if ((callback != null)) {
                        requestId = callback.getRequestId();
                    }
                    break;
                // ASYNC_JSON and ASYNC_HEADER_JSON both post body as JSON with params as headers,
                // and for ASYNC_JSON set by configure params is null.
                case RequestType.ASYNC_JSON:
                    requestId = NetRequester.getInstance().
                            postJsonWithHeaders(url, params, body, false, callback);
                    break;
                case RequestType.ASYNC_HEADER_JSON:
                    requestId = NetRequester.getInstance().
                            postJsonWithHeaders(url, params, body, false, callback);
                    break;
                // Unknown types, including the unset default of 0, fall back to a plain GET of
                // url.
                default:
                    requestId = NetRequester.getInstance().getResultString(url, callback);
                    break;
            }
            return requestId;
        }

        /**
         * 执行添加的任务（同步请求返回response）
         *
         * @return Response
         */
        public Response executeResponse() throws IOException {
            Response response = null;
            // Only SYNC_JSON and SYNC_ASYNC_FORM_DATA have their own branches; any other type
            // posts an empty JSON body to url.
            switch (requestType) {
                case RequestType.SYNC_JSON:
                    // With isSafe false, body is sent uncompressed, and an IOException from the
                    // call reaches the caller.
                    response = NetRequester.getInstance().postJson(url, body, false);
                    break;
                case RequestType.SYNC_ASYNC_FORM_DATA:
                    // Uses the blocking multipart overload, so params become form-data parts.
                    response = NetRequester.getInstance().postMultipartBody(url, params);
                    break;
                default:
                    response = NetRequester.getInstance().postJson(url, "", false);
                    break;
            }
            return response;
        }
    }

    /**
     * 请求类型
     */
    public static final class RequestType {
        // get请求返回String
        private static final int ASYNC_STRING = 100;
        // get请求添加header返回String
        private static final int ASYNC_HEADER_STRING = 101;
        // post请求提交json返回String
        private static final int ASYNC_POST_STRING = 200;
        // post请求表单参数
        private static final int ASYNC_FORM_DATA = 201;
        // post请求提交json返回String
        private static final int ASYNC_POST_JSON = 202;
        // post请求提交multipart表单
        private static final int ASYNC_MULTIPART_BODY = 203;
        // post请求返回String
        private static final int ASYNC_JSON = 204;
        // post请求添加header提交json
        private static final int ASYNC_HEADER_JSON = 205;
        // post同步请求提交json请求
        private static final int SYNC_JSON = 206;
        // post同步请求提交form表单格式
        private static final int SYNC_ASYNC_FORM_DATA = 207;
    }
}
