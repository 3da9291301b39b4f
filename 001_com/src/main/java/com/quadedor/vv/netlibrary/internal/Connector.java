/*
 * Sends one HTTP request through OkHttp and hands the response body to a ResultCallback. execute
 * moves off the main thread, then picks or rebuilds one of three shared clients held in
 * OkHttpClientFactory. It builds the URL, headers and body from RequestConfig flags and the
 * request data, then enqueues the call. mergeParams, buildFormBody and filterEmpty turn request
 * data into query or form fields. createNetworkCookie builds a signed cookie header for one URL
 * prefix, and reportNetMonitor maps monitor JSON and response headers into a UgcNetMonitorBean.
 * The static initialized flag forces the chosen client to be rebuilt on the first execute after
 * class load.
 */
package com.quadedor.vv.netlibrary.internal;

import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.PackageChecker;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.report.UgcNetMonitorBean;
import com.quadedor.vv.baselibrary.utils.NetFastSwitch;
import com.quadedor.vv.baselibrary.utils.SystemInfoUtils;
import com.quadedor.vv.baselibrary.utils.ThreadUtils;
import com.quadedor.vv.baselibrary.utils.VideoLogPaths;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.RequestConfig;
import com.quadedor.vv.netlibrary.Result;
import com.quadedor.vv.netlibrary.ResultCallback;
import com.quadedor.vv.netlibrary.RetryInterceptor;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.vivo.network.okhttp3.vivo.httpdns.VivoHttpHostResolver;
import com.vivo.security.Wave;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Stateless apart from the static fields; the shared OkHttp clients themselves live in
 * OkHttpClientFactory.
 */
public class Connector {
    /**
     * Starts false and is set true after the first client selection, so the first execute always
     * rebuilds whichever client it picks. Nothing shown resets it.
     */
    public static boolean initialized = false;
    /**
     * Shared instance created eagerly when the class loads.
     */
    public static Connector instance = new Connector();

    /**
     * requestConfig must be non-null. callback may be null, in which case transport errors are
     * dropped and any response body is closed unread.
     */
    public <T> void execute(final RequestConfig requestConfig, final Object requestData,
                            final ResultCallback<T> callback) {
        // The current wall-clock time is written into timeoutMs on every entry, including the
        // re-entry after the main-thread hop, so the stored value comes from the worker-thread
        // call.
        requestConfig.timeoutMs = System.currentTimeMillis();
        // Compares thread ids with the main looper's thread. On the main thread, the same
        // arguments are resubmitted to ThreadUtils.asyncExecutor and this call returns, so all the
        // work below runs on a background thread.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            ThreadUtils.asyncExecutor.execute(new Runnable() {
                public void run() {
                    Connector.this.execute(requestConfig, requestData, callback);
                }
            });
            return;
        }
        // For the package matched by PackageChecker.isUgcVideoPackage, the DNS resolver's account
        // id is set again before every request.
        if (PackageChecker.isUgcVideoPackage()) {
            VivoHttpHostResolver.setAliAccountID("YOUR_ALI_ACCOUNT_ID");
        }
        // Throws NullPointerException when no RequestEnvironment is current, before any client is
        // built.
        Objects.requireNonNull(RequestEnvironment.current());
        //重建okhttpclient
        boolean recreateClient = false;
        if (!initialized) {
            recreateClient = true;
        }
        // A positive connectTimeout selects a dedicated client whose timeouts are that many
        // milliseconds. Zero or negative selects the default client. trackMetrics is checked first
        // and overrides both.
        int clientRequestRetryCount = requestConfig.connectTimeout;
        WrappedOkHttpClient _client;
        // Each branch locks OkHttpClientFactory.class, so concurrent requests build a shared
        // client only once and read a fully assigned reference.
        if (requestConfig.trackMetrics) {
            synchronized (OkHttpClientFactory.class) {
                if (OkHttpClientFactory.secondClient == null || recreateClient) {
                    OkHttpClient.Builder builder = OkHttpClientFactory.createClientBuilder();
                    TimeUnit unit = TimeUnit.SECONDS;
                    // The metrics client uses fixed 6-second timeouts and turns off OkHttp's own
                    // connection retry. Retrying is left to the added RetryInterceptor instead.
                    builder.connectTimeout(6L, unit);
                    builder.readTimeout(6L, unit);
                    builder.writeTimeout(6L, unit);
                    builder.retryOnConnectionFailure(false);
                    builder.addInterceptor(new RetryInterceptor());
                    OkHttpClientFactory.secondClient = new WrappedOkHttpClient(builder.build());
                    VideoLog.debug("OkHttpClientFactory", "getDisableAutoRetryOkHttpClient");
                }
                _client = OkHttpClientFactory.secondClient;
            }
        } else if (clientRequestRetryCount <= 0) {
            synchronized (OkHttpClientFactory.class) {
                if (OkHttpClientFactory.defaultClient == null || recreateClient) {
                    OkHttpClient.Builder builder = OkHttpClientFactory.createClientBuilder();
                    TimeUnit unit = TimeUnit.SECONDS;
                    // The default client uses fixed 6-second timeouts with OkHttp's connection
                    // retry enabled.
                    builder.connectTimeout(6L, unit);
                    builder.readTimeout(6L, unit);
                    builder.writeTimeout(6L, unit);
                    builder.retryOnConnectionFailure(true);
                    OkHttpClientFactory.defaultClient = new WrappedOkHttpClient(builder.build());
                    VideoLog.debug("OkHttpClientFactory", "getOkHttpClient");
                }
                _client = OkHttpClientFactory.defaultClient;
            }
        } else {
            synchronized (OkHttpClientFactory.class) {
                WrappedOkHttpClient current = OkHttpClientFactory.thirdClient;
                // The dedicated client remembers the timeout it was built with in retryCount. A
                // request with a different value rebuilds it: a 3000 request after a 5000 request
                // replaces the client, so alternating values rebuild it on every call.
                boolean timeoutChanged = current != null && current.retryCount != clientRequestRetryCount;
                if (current == null || timeoutChanged || recreateClient) {
                    OkHttpClient.Builder builder = OkHttpClientFactory.createClientBuilder();
                    long timeout = clientRequestRetryCount;
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    // Connect, read and write all share the one value in milliseconds, e.g.
                    // connectTimeout 2500 gives 2.5 s for each.
                    builder.connectTimeout(timeout, unit);
                    builder.readTimeout(timeout, unit);
                    builder.writeTimeout(timeout, unit);
                    builder.retryOnConnectionFailure(true);
                    (OkHttpClientFactory.thirdClient = new WrappedOkHttpClient(builder.build())).retryCount =
                            clientRequestRetryCount;
                    VideoLog.debug("OkHttpClientFactory", "getOkHttpClient timeout");
                }
                _client = OkHttpClientFactory.thirdClient;
            }
        }
        // Set only after a client has been chosen, so a throw in the RequestEnvironment check
        // leaves the next call still forcing a rebuild.
        initialized = true;
        // Calls are enqueued on the OkHttp delegate held by the wrapper.
        final OkHttpClient client = _client == null ? null : _client.delegate;
        // Header entries are copied from requestConfig.interceptors into a local list before the
        // headers are added.
        ArrayList<Empty> keysList = new ArrayList<>();
        keysList.addAll(requestConfig.interceptors);
        String host = requestConfig.url;
        boolean isGlobalRequest = false;
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.tag(requestConfig);
        HashMap<String, String> postParams1 = new HashMap<>();
        // For encrypted requests, the data is converted to a string map only to read
        // "isRequestAd". isGlobalRequest becomes true only when that value equals "1".
        if (requestConfig.encrypted && requestData != null) {
            Map<String, String> urlParams = JsonUtils.toStringMap(requestData);
            if (!androidx.transition.UiUtils.isMapEmpty(urlParams) && urlParams.containsKey("isRequestAd")) {
                isGlobalRequest =
                        TextUtils.equals(String.valueOf(1), urlParams.get("isRequestAd"));
            }
        }
        StringBuilder urlBuilder = com.android.tools.r8.a_2.newStringBuilder(host);
        String publicParamsStr;
        // With appendParams, the merged fields become a query string. Pairs with an empty key or
        // value are skipped, and keys and values are URL-encoded as UTF-8. The first pair gets '?'
        // and later pairs '&'. Example: {a=1, b="x y"} gives "?a=1&b=x+y"; pair order follows
        // HashMap iteration and is not fixed.
        if (requestConfig.appendParams) {
            Map<String, String> queryParams = mergeParams(requestConfig, requestData, postParams1);
            StringBuilder queryBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    try {
                        queryBuilder.append(queryBuilder.length() > 0 ? '&' : '?');
                        String encodedKey = URLEncoder.encode(key, "UTF-8");
                        String encodedValue = URLEncoder.encode(value, "UTF-8");
                        queryBuilder.append(encodedKey);
                        queryBuilder.append('=');
                        queryBuilder.append(encodedValue);
                    } catch (UnsupportedEncodingException e) {
                        VideoLog.logThrowable(e);
                    }
                }
            }
            publicParamsStr = queryBuilder.toString();
        } else {
            publicParamsStr = "";
        }
        // The final URL is requestConfig.url with the query string appended, or the URL unchanged
        // when appendParams is off.
        requestBuilder = requestBuilder.url(urlBuilder.append(publicParamsStr).toString());

        // Each entry adds a header from its key and value. addHeader keeps duplicates, so two
        // entries with the same key send two headers. A null entry throws NullPointerException.
        for (Empty interceptor : keysList) {
            Objects.requireNonNull(interceptor);
            requestBuilder.addHeader(interceptor.key, interceptor.value);
        }
        if (requestConfig.followRedirects && !TextUtils.isEmpty(null)) {
            requestBuilder.addHeader("cookie", null);
        }
        // When isCanceled is set, a cookie is built from the URL. Only a non-empty cookie adds the
        // cookie, useragent (from the http.agent system property) and JSON Content-Type headers
        // together.
        if (requestConfig.isCanceled) {
            String cookie = "";
            if (!TextUtils.isEmpty(requestConfig.url)) {
                cookie = createNetworkCookie(requestConfig.url);
            }
            if (!TextUtils.isEmpty(cookie)) {
                requestBuilder.addHeader("cookie", cookie);
                requestBuilder.addHeader("useragent", System.getProperty("http.agent"));
                requestBuilder.addHeader("Content-Type", "application/json; charset=UTF-8");
            }
        }

        // Choosing the body: encrypted requests always POST. Otherwise gzipEnabled sends GET,
        // keepAlive POSTs a form, and with neither flag no method is set, so the builder's default
        // GET applies.
        if (requestConfig.encrypted) {
            if (requestConfig.cacheEnabled) {
                new MultipartBody.Builder().setType(MultipartBody.FORM);
                throw null;
            }
            if (requestConfig.debugLog) {
                Iterator<String> iterator = postParams1.keySet().iterator();
                if (iterator.hasNext()) {
                    String sComplexSP = postParams1.get(iterator.next());
                    throw null;
                }
                throw null;
            }
            RequestBody requestBody;
            // keepAlive with isStreaming sends JSON. keepAlive alone sends a form that may include
            // verifyHost post params. Without keepAlive, the form holds only the request data.
            if (requestConfig.keepAlive) {
                if (requestConfig.isStreaming) {

                    // isCompressed expects requestData to be a JSONObject. Any other type is
                    // serialized as an empty object, "{}".
                    if (requestConfig.isCompressed) {
                        byte[] byteMulStr;
                        JSONObject jObject = requestData instanceof JSONObject ? (JSONObject) requestData
                                : new JSONObject();
                        try {
                            byteMulStr = jObject.toString().getBytes("UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                            byteMulStr = null;
                        }

                        requestBody = RequestBody.create(
                                MediaType.parse("application/json"), byteMulStr);
                    } else {
                        // Map entries are copied into a JSONObject, and putOpt drops entries with
                        // null values. Non-Map or empty data is sent as "{}".
                        byte[] byteMulStr = null;
                        Map<String, Object> mData = new HashMap<>();
                        if (requestData instanceof Map) {
                            mData = (Map<String, Object>) requestData;
                        }
                        if (mData != null && mData.size() > 0) {
                            try {
                                JSONObject newOb = new JSONObject();
                                for (Map.Entry<String, Object> entry : mData.entrySet()) {
                                    newOb.putOpt(entry.getKey(), entry.getValue());
                                }
                                byteMulStr = newOb.toString().getBytes("UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                                byteMulStr = null;
                            }
                        }
                        if (byteMulStr == null) {
                            byteMulStr = "{}".getBytes();
                        }

                        requestBody = RequestBody.create(
                                MediaType.parse("application/json"), byteMulStr);

                    }

                    requestBuilder = requestBuilder.post(requestBody);
                } else {
                    requestBuilder = requestBuilder.post(buildFormBody(requestConfig, requestData,
                            postParams1));
                }
            } else {
                // A null config makes buildFormBody skip the verifyHost post-param step, so only
                // requestData fields are sent.
                requestBuilder = requestBuilder.post(buildFormBody(null, requestData, postParams1));
            }
        } else {
            if (requestConfig.gzipEnabled) {
                requestBuilder = requestBuilder.get();
            } else if (requestConfig.keepAlive) {
                // The caller's requestData is not passed here. The form gets postParams1 fields
                // when verifyHost is set, plus whatever JsonUtils.toStringMap yields for a bare
                // Object.
                RequestBody formBody = buildFormBody(requestConfig, new Object(),
                        postParams1);
                requestBuilder = requestBuilder.post(formBody);
            }
        }

        // skipRetry requests add an Accept header asking for protobuf.
        if (requestConfig.skipRetry) {
            String acceptHeader = "application/x-protobuf;charset=UTF-8";
            requestBuilder.addHeader("Accept", acceptHeader);
        }

        Request request = requestBuilder.build();
        com.android.tools.r8.a_2.newStringBuilder("+++++++++ Request [").append(request.method()).append("]: ")
                .append(request.url()).toString();

        // OkHttp 3.14.9 delivers no per-response monitor data (the vendor client's
        // DataReceivedCallback), so reportNetMonitor is not fed from here.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exp) {
                // Transport failures become NetException with code -1 and the IOException's
                // message.
                if (callback != null) {
                    NetException _e = new NetException(-1,
                            exp.getMessage());
                    callback.onFailure(_e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // With no callback, the body is closed so the connection is released. Without
                // this, the call would leak the response stream.
                if (callback == null) {
                    if (response.body() != null) {
                        response.body().close();
                    }
                    return;
                }

                int code = response.code();
                // The HTTP status code is written back into requestConfig.maxRetries. Non-2xx
                // codes still go through the parsing path below and can reach onSuccess.
                requestConfig.maxRetries = code;

                ResponseBody respBody = response.body();
                // A missing body is reported as NetException(-1, "").
                if (respBody == null) {
                    NetException _e = new NetException(-1, "");
                    callback.onFailure(_e);
                } else {
                    try {
                        // The callback's generic type argument decides how the body is read. A
                        // type string containing "byte[]" reads raw bytes; one containing
                        // "java.lang.String" reads text. Any other type calls neither onSuccess
                        // nor onFailure.
                        String class1 = androidx.transition.UiUtils.getGenericTypeArgument(callback).toString();
                        if (class1 != null) {
                            if (class1.contains("byte[]")) {
                                byte[] _data = respBody.bytes();
                                // Byte results carry url, method and tag, with null as the text
                                // field and the bytes as data. String results below carry the text
                                // in both fields.
                                Result result = new Result<byte[]>(requestConfig.url, null, _data,
                                        requestConfig.method,
                                        requestConfig.tag, 0);
                                callback.onSuccess(result);
                            } else if (class1.contains(String.class.getName())) {
                                String _data = respBody.string();
                                Result result = new Result<String>(requestConfig.url, _data,
                                        _data, requestConfig.method,
                                        requestConfig.tag, 0);
                                callback.onSuccess(result);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while reading the body, or thrown by onSuccess itself,
                        // becomes NetException(-1, ""). A throwing onSuccess is therefore followed
                        // by onFailure.
                        NetException _e = new NetException(-1, "");
                        callback.onFailure(_e);
                    } finally {
                        int videoLogPaths = VideoLogPaths.DEFAULT;
                        try {
                            // The body is closed in finally on every path once it is non-null;
                            // errors from close are ignored.
                            respBody.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }

    private String createNetworkCookie(String originalUrl) {
        String host = originalUrl;
        StringBuilder keyBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(host)) {
            if (!host.startsWith("https://api.example/")) {
                return keyBuilder.toString();
            }

            HashMap<String, String> cookieMap = new HashMap<>();
            // Every character outside letters and digits in the product name becomes '_', e.g.
            // "Pro X-1" gives "Pro_X_1".
            String model = SystemInfoUtils.getProductName().replaceAll("[^a-zA-Z0-9]", "_");
            String otoken = null;
            String openId = null;
            String em = "012345678987654";
            String elapsedtime = String.valueOf(SystemClock.elapsedRealtime());
            String timestamp = String.valueOf(System.currentTimeMillis());
            // These values are the signing input. They are also copied into the cookie at the end,
            // replacing any same-named keys.
            HashMap<String, String> waveParams = new HashMap<>();
            waveParams.put("model", model);
            waveParams.put("token", otoken);
            waveParams.put("imei", em);
            waveParams.put("openid", openId);
            waveParams.put("em", em);
            waveParams.put("timestamp", timestamp);
            String waveValue;

            // The signing call is serialized on a class lock, so concurrent requests never run it
            // at the same time.
            synchronized (androidx.transition.FreeformModeState.class) {
                waveValue = Wave.getValueForPostRequest(GlobalContext.getContext(), host, waveParams);
            }
            if (TextUtils.isEmpty(waveValue)) {
                return keyBuilder.toString();
            }
            cookieMap.put("ss", waveValue);
            cookieMap.put("cs", "0");
            cookieMap.put("elapsedtime", elapsedtime);
            int currentVersion = Build.VERSION.SDK_INT;
            // The vaid, aaid and oaid entries are added only on API level 29 or higher.
            if (currentVersion >= 29) {
                cookieMap.put("vaid", androidx.transition.UiUtils.getOaid());
                cookieMap.put("aaid", androidx.transition.UiUtils.getAaid());
                cookieMap.put("oaid", androidx.transition.UiUtils.getOaid());
            }
            cookieMap.put("pixel", (androidx.transition.UiUtils.getScreenWidth() + "x" + androidx.transition.UiUtils.getScreenHeight()));
            cookieMap.put("adrVerName", Build.VERSION.RELEASE);

            // A version code of -1, or a blank version name or package name, triggers
            // loadPackageInfo before the value is read. One cookie can therefore reload package
            // info up to three times.
            int _versionCode = SystemInfoUtils.versionCode;
            if (_versionCode == -1) {
                SystemInfoUtils.loadPackageInfo();
                _versionCode = SystemInfoUtils.versionCode;
            }
            cookieMap.put("appVersion", String.valueOf(_versionCode));
            String _versionName;
            if (!androidx.transition.UiUtils.isBlankString(SystemInfoUtils.versionName)) {
                _versionName = SystemInfoUtils.versionName;
            } else {
                SystemInfoUtils.loadPackageInfo();
                _versionName = SystemInfoUtils.versionName;
            }
            cookieMap.put("appVersionName", _versionName);
            String _packageName;
            if (!androidx.transition.UiUtils.isBlankString(SystemInfoUtils.packageName)) {
                _packageName = SystemInfoUtils.packageName;
            } else {
                SystemInfoUtils.loadPackageInfo();
                _packageName = SystemInfoUtils.packageName;
            }
            cookieMap.put("appPkgName", _packageName);
            cookieMap.put("av", String.valueOf(currentVersion));

            // waveParams are merged last, so their keys win over earlier entries. token and openid
            // are null and are appended as the text "null". Entry order follows HashMap iteration.
            cookieMap.putAll(waveParams);
            int count = 0;
            for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
                if (count > 0) {
                    keyBuilder.append("; ");
                }
                String key = entry.getKey();
                String value = entry.getValue();
                keyBuilder.append(key);
                keyBuilder.append('=');
                keyBuilder.append(value);
                ++count;
            }
        }
        String cookie = keyBuilder.toString();
        return cookie;
    }

    /**
     * Builds a new map that keeps only entries whose key and value are both non-empty. A null
     * input gives an empty map, never null. Example: {a=1, b="", ""=2} gives {a=1}.
     */
    public final Map<String, String> filterEmpty(Map<String, String> map) {
        HashMap<String, String> result = new HashMap<String, String>();
        if (map == null) {
            return result;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            result.put(key, value);
        }
        return result;
    }

    /**
     * With a non-null config that has verifyHost set, the form starts from the filtered
     * postParams. Fields from obj are laid over them, so data wins on a shared key. Empty keys and
     * values are dropped before being added.
     */
    public final RequestBody buildFormBody(RequestConfig request, Object obj,
                                           Map<String, String> postParams) {
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> fieldMap = new HashMap<String, String>();
        if (request != null) {
            if (request.verifyHost) {
                fieldMap = filterEmpty(postParams);
            }
        }
        if (obj != null) {
            // A null map from toStringMap adds nothing, leaving only the post params.
            Map<String, String> dataMap = JsonUtils.toStringMap(obj);
            if (dataMap != null) {
                fieldMap.putAll(dataMap);
            }
        }
        for (Map.Entry<String, String> entry : fieldMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            builder.add(key, value);
        }
        String paramsLog = ">>>>> post params: " + fieldMap;
        return builder.build();
    }

    /**
     * Post params are included only when keepAlive is off and verifyHost is set. Request data is
     * included only when the request is not encrypted, because encrypted data goes into the body
     * instead. Data overrides post params on a shared key.
     */
    public final Map<String, String> mergeParams(RequestConfig requestConfig, Object requestData,
                                                 Map<String, String> postParams1) {
        Map<String, String> fieldMap = new HashMap<String, String>();
        if (!requestConfig.keepAlive) {
            boolean verifyHost = requestConfig.verifyHost;
            if (verifyHost) {
                fieldMap.putAll(filterEmpty(postParams1));
            }
        }
        if (!requestConfig.encrypted) {
            if (requestData != null) {
                fieldMap.putAll(filterEmpty(JsonUtils.toStringMap(requestData)));
            }
        }
        return fieldMap;
    }

    /**
     * Does nothing for null monitor data or non-https URLs. Missing JSON keys become "" or 0
     * through the opt getters. Any exception is logged and never reaches the caller.
     */
    public final void reportNetMonitor(RequestConfig requestConfig, Response response,
                                       JSONObject responseData) {
        if (responseData == null) {
            return;
        }
        if (!requestConfig.url.startsWith("https://")) {
            return;
        }
        try {
            com.quadedor.vv.baselibrary.log.VideoLog.debug("net-sdk",
                    "Connector onNetMonitorData: " + responseData);
            UgcNetMonitorBean model = new UgcNetMonitorBean();
            model.requestId = responseData.optString("request_id");
            model.requestStartTime = responseData.optLong("request_start_time");
            model.downloadSize = responseData.optLong("download_size");
            model.downloadTime = responseData.optLong("download_time");
            model.downloadException = responseData.optString("download_exception");
            model.location = responseData.optString("location");
            model.networkType = responseData.optString("network_type");
            model.networkAvailable = responseData.optInt("network_available");
            model.operatorName = responseData.optString("operator_name");
            model.clientIp = responseData.optString("client_ip");
            model.localDnsAddress = responseData.optString("local_dns_address");
            model.proxyType = responseData.optString("proxy_type");
            model.readCompleteTimeStamp = responseData.optString("read_complete_time_stamp");
            model.requestsInfo = responseData.optString("requests_info");
            model.exceptionInfo = responseData.optString("exception_info");
            if (response != null) {
                String reqTime = response.headers().get("Req-Time");
                String resTime = response.headers().get("Res-Time");
                // The server start and end times are copied only when both headers are present and
                // non-empty. The other headers are copied one by one when non-empty.
                if (!TextUtils.isEmpty(reqTime) && !TextUtils.isEmpty(resTime)) {
                    model.serverStartTime = reqTime;
                    model.serverEndTime = resTime;
                }
                String alg = response.headers().get("Alg-Time");
                String contentQueryTime = response.headers().get("Content-Query-Time");
                String preRec = response.headers().get("Pre-Rec");
                String isColdFirstRefresh = response.headers().get("Cold-First-Refresh");
                if (!TextUtils.isEmpty(alg)) {
                    model.algTime = alg;
                }
                if (!TextUtils.isEmpty(isColdFirstRefresh)) {
                    model.isColdFirstRefresh = isColdFirstRefresh;
                }
                if (!TextUtils.isEmpty(contentQueryTime)) {
                    model.contentQueryTime = contentQueryTime;
                }
                if (!TextUtils.isEmpty(preRec)) {
                    model.preRec = preRec;
                }
            }
            try {
                //动态调用
                Class<?> facadeClass = Class.forName("com.quadedor.vv.report.ReportFacade");
                Method method = facadeClass.getMethod("onSingleDelayEvent", String.class,
                        Object.class);
                method.invoke(facadeClass, "00032|203", model);
            } catch (Exception e) {
                com.quadedor.vv.baselibrary.log.VideoLog.logThrowable(e);
            }

        } catch (Exception t) {
            com.quadedor.vv.baselibrary.log.VideoLog.errorWithThrowable("net-sdk",
                    "Connector onNetMonitorData", t);
        }
    }
}
