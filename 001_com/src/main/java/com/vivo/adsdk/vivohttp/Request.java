/*
 * Describes one HTTP call that is built with chained setters and run as a Callable, either through
 * submit to the shared RequestExecutor or on the caller's thread through executeSilently. call
 * checks for a context and a live network, runs the appendGeneralInfo and getSecurityUrl hooks,
 * then hands the URL to execute. execute opens an HttpURLConnection, applies headers, timeouts and
 * the customConnecttion hook, and writes a form body for POST. It then passes the status, body
 * stream and flattened headers to the subclass's parseNetworkResponse. Failures become
 * NetworkException codes (107 for a socket timeout, 101 otherwise), which call reports to the
 * RequestCallback with the elapsed milliseconds.
 */
package com.vivo.adsdk.vivohttp;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.adsdk.common.net.NetworkException;
import com.vivo.adsdk.vivohttp.util.HttpHelper;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * @description :Http 请求
 */
public abstract class Request<T> implements Callable<T>, Comparable<Request> {

    public static final String TAG = "Request";
    private String url;
    private HttpMethod method = HttpMethod.GET;
    /**
     * Stored and exposed through getRetryTimes; the request code below never reads it itself.
     */
    private int retryTimes = 1;

    /**
     * Must be true for a POST body to be written, since the connection's output stream is opened
     * only when this flag allows it; requestPost sets it, while setMethod alone leaves it
     * unchanged.
     */
    private boolean doOutput = false; //发出请求
    private boolean doInput = true; //从服务端读取数据
    /**
     * Both timeouts are passed straight to HttpURLConnection, so they are milliseconds (20 seconds
     * by default).
     */
    private int connectTimeout = 20000;
    private int readTimeout = 20000;

    private HashMap<String, String> postParams;
    private HashMap<String, String> params;
    private HashMap<String, String> headerParams;

    /**
     * Compared by compareTo; the default 0 places a request between negative and positive
     * priorities.
     */
    private int requestedPriority = 0;
    public RequestCallback<T> requestCallback;

    private TaskCallback taskCallback;

    public Request<T> setMethod(HttpMethod method) {
        this.method = method;
        return this;
    }

    /**
     * set post params
     *
     * @param postParams
     */
    public Request<T> setPostParams(HashMap<String, String> postParams) {
        // Replaces any earlier post map with the caller's own map rather than a copy, so later
        // edits to that map still reach the request body.
        this.postParams = postParams;
        return this;
    }

    /**
     * set post params
     *
     * @param params
     */
    public Request<T> addPostParams(HashMap<String, String> params) {
        // Created lazily so that merging works whether or not setPostParams was called first;
        // putAll lets a later value overwrite an existing key.
        if (this.postParams == null) {
            this.postParams = new HashMap<>();
        }

        this.postParams.putAll(params);
        return this;
    }

    /**
     * set get params
     *
     * @param params
     */
    public Request<T> addParams(HashMap<String, String> params) {
        // Query parameters are merged the same way, but getRequestUrl uses them only when the
        // method is GET.
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        this.params.putAll(params);
        return this;
    }

    /**
     * set header params
     *
     * @param headerParams
     */
    public Request<T> setHeaderParams(HashMap<String, String> headerParams) {
        this.headerParams = headerParams;
        return this;
    }

    /**
     * set retry times
     *
     * @param retryTimes
     */
    public Request<T> setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
        return this;
    }

    public Request<T> setUrl(String url) {
        this.url = url;
        return this;
    }

    public Request<T> setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public Request<T> setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public Future<T> submit() {
        // The executor receives the callback currently set, so setRequestCallback must be called
        // before submit.
        return RequestExecutor.getInstance().submit(this, requestCallback);
    }

    public String getUrl() {
        return url;
    }

    public HashMap<String, String> getPostParams() {
        return postParams;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public HashMap<String, String> getHeaderParams() {
        return headerParams;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public Request<T> setDoOutput(boolean doOutput) {
        this.doOutput = doOutput;
        return this;
    }

    public Request<T> setDoInput(boolean doInput) {
        this.doInput = doInput;
        return this;
    }

    public HttpMethod getMethod() {
        return method;
    }

    /**
     * Sets the method together with the matching stream flags; prefer these two helpers over
     * setMethod so doOutput stays consistent with the method.
     */
    public Request<T> requestGet() {
        this.method = HttpMethod.GET;
        this.doOutput = false;
        this.doInput = true;
        return this;
    }

    public Request<T> requestPost() {
        this.method = HttpMethod.POST;
        this.doOutput = true;
        this.doInput = true;
        return this;
    }

    public Request<T> setRequestedPriority(int requestedPriority) {
        this.requestedPriority = requestedPriority;
        return this;
    }

    public int getRequestedPriority() {
        return requestedPriority;
    }


    public Request<T> setRequestCallback(RequestCallback<T> requestCallback) {
        this.requestCallback = requestCallback;
        return this;
    }

    @Override
    public int compareTo(Request o) {
        // Ascending order by priority; for example, priorities 3 and 5 give -2, so the request
        // with priority 3 sorts first.
        return this.requestedPriority - o.requestedPriority;
    }


    /**
     * execute resuest
     *
     * @return
     */
    @Override
    public T call() throws Exception {
        long startTime = System.currentTimeMillis();
        Context context = AppContextHolder.getContext();
        // Without an application context the request ends quietly, and no callback fires.
        if (context == null) {
            return null;
        }
        // No active connection, or no permission to read it, is reported as failure code 101
        // before any URL is built.
        if (isConnectNull(context)) {
            if (requestCallback != null) {
                requestCallback.onFailed(101, System.currentTimeMillis() - startTime);
            }
            return null;
        }

        // Subclass hooks run in this order, so information added by appendGeneralInfo is already
        // present when the URL is built and then transformed.
        appendGeneralInfo();

        String url = this.getSecurityUrl(getRequestUrl());
        try {
            T result = execute(url);
            if (requestCallback != null) {
                requestCallback.onSuccess(result);
            }
            return result;
        } catch (NetworkException ae) {
            if (requestCallback != null) {
                requestCallback.onFailed(ae.getCode(), System.currentTimeMillis() - startTime);
            }
        }
        return null;
    }

    /**
     * execute request
     *
     * @return
     */
    public T execute(String url) throws NetworkException {

        HttpURLConnection connection = null;
        InputStream is = null;
        OutputStream os = null;
        BufferedOutputStream bos = null;

        try {
            T result = null;
            connection = HttpHelper.openConnection(new URL(url));
            connection.setConnectTimeout(this.connectTimeout);
            connection.setReadTimeout(this.readTimeout);

            // The request's own headers are applied first and the shared CommonHeaders second.
            HttpHelper.applyHeaders(getHeaderParams(), connection);

            //common headers
            HttpHelper.applyHeaders(CommonHeaders.getInstance().getHeaders(), connection);

            connection.setUseCaches(false);
            connection.setDoInput(this.doInput);
            connection.setDoOutput(this.doOutput);
            connection.setRequestMethod(this.method.getValue());

            // Runs after method and flags are set but before the body is written or the connection
            // is made, so subclasses can still change connection settings here.
            customConnecttion(connection);

            if (method == HttpMethod.POST) {
                Uri.Builder builder = new Uri.Builder();
                HashMap<String, String> postMap = getPostParams();
                if (postMap == null) {
                    postMap = new HashMap<>();
                }
                Iterator<Map.Entry<String, String>> iterator = postMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Entries with an empty key or value are left out of the body entirely.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        LogUtils.d(TAG, "orignal data: " + " length: " + value.length() + " value： " + value);
                        try {
                            key = URLEncoder.encode(key, "UTF-8");
                            value = URLEncoder.encode(value, "UTF-8");
                            LogUtils.d(TAG, "utf encode data: " + " length: " + value.length());
                        } catch (IOException e) {
                            LogUtils.d(TAG, "doRequest error:" + e.getMessage());
                        }
                        // Uri.Builder percent-encodes each name and value it receives, and
                        // getEncodedQuery joins them as name=value pairs separated by &.
                        builder.appendQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
                String byteDatas = builder.build().getEncodedQuery();
                // getEncodedQuery is null when nothing was appended; then no length is fixed and
                // nothing is written, though the output stream is still opened and flushed.
                if (byteDatas != null) {
                    // The encoded query is pure ASCII, so its default-charset byte count equals
                    // the UTF-8 bytes written below; for example, a=1&b=2 declares and writes 7
                    // bytes.
                    connection.setFixedLengthStreamingMode(byteDatas.getBytes().length);
                }

                //写数据流
                os = connection.getOutputStream();
                bos = new BufferedOutputStream(os);
                if (byteDatas != null) {
                    bos.write(byteDatas.getBytes("utf-8"));
                }
                bos.flush();
            }
            connection.connect();

            // Reading header fields makes the connection send the request if it has not been sent
            // yet.
            Map<String, String> headers = convertHeaders(connection.getHeaderFields());
            int responseCode = connection.getResponseCode();
            LogUtils.i(TAG, "execute: responseCode " + responseCode);
            is = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();

            result = parseNetworkResponse(responseCode, is, headers);

            return result;
        } catch (SocketTimeoutException e) {
            throw new NetworkException(107);
        } catch (EOFException e) {
            LogUtils.d(TAG, "execute: EOFException " + e.getMessage());
            throw new NetworkException(101);
        } catch (IOException io) {
            LogUtils.d(TAG, "execute: IOException " + io.getMessage());
            throw new NetworkException(101);
        } catch (Exception e) {
            LogUtils.d(TAG, "execute: Exception " + e.getMessage());
            throw new NetworkException(101);
        } finally {
            // 关闭流 断开连接；其他异常会中止剩余的清理
            try {
                // Streams close outermost first, then the connection is disconnected; each close
                // swallows its own IOException, so one failing close does not skip the rest.
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException ignored) {
                    }
                }

                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ignored) {
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                LogUtils.d(TAG, "execute: Exception " + e.getMessage());
            }
        }

    }

    public T executeSilently(){
        try {
            // Runs the whole call on the current thread; callbacks still fire, and any exception
            // escaping call becomes a null result.
            return call();
        } catch (Exception e) {
            return null;
        }
    }

    public String getRequestUrl() {
        // Query parameters are appended only for GET, with an empty map when none were added;
        // every other method uses the URL unchanged.
        HashMap<String, String> params = this.method == HttpMethod.GET ? getParams() : null;
        if (params == null) {
            params = new HashMap<>();
        }
        return this.method == HttpMethod.GET ? UrlBuilder.buildUrl(getUrl(), params) : getUrl();
    }

    /**
     * parse network response
     *
     * @param responseCode
     * @param is
     * @param headers
     */
    public abstract T parseNetworkResponse(int responseCode,
                                           InputStream is, Map<String, String> headers) throws NetworkException;

    /**
     * change NetWork Response header to Map
     *
     * @param headers
     */
    public static Map<String, String> convertHeaders(
            Map<String, List<String>> headers) {
        Map<String, String> result = new HashMap<>();
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                // HttpURLConnection lists the status line under a null key, which is skipped here.
                if (entry.getKey() != null) {
                    // Only the first value of each header is kept; for example, Set-Cookie with
                    // values a and b maps to a.
                    result.put(entry.getKey(), entry.getValue().get(0));
                }
            }
        }
        return result;
    }

    public static boolean isConnectNull(Context context) {
        boolean isConnectNull = false;
        int type = getConnectionType(context);
        // Type 0 covers no active network, a network that is not connected, and a missing
        // permission.
        if (type == 0) {
            isConnectNull = true;
        }
        return isConnectNull;
    }

    /**
     * 获取连接类型
     *
     * @param context
     * @return
     */
    public static int getConnectionType(Context context) {
        int netType = 0;

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Without ACCESS_NETWORK_STATE the method returns 0, so call treats the device as offline.
        boolean hasPermission = (context
                .checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED);
        if (hasPermission) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return netType;
            }

            if (networkInfo.getState() != NetworkInfo.State.CONNECTED) {
                return netType;
            }

            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                netType = 1;
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                // Wi-Fi and every other connected type share the value 2; only mobile yields 1.
                netType = 2;
            } else {
                netType = 2;
            }
        }

        return netType;
    }


    public String getSecurityUrl(String url) {
        // Identity by default; subclasses can override it to rewrite the final URL after query
        // parameters are appended.
        return url;
    }

    public void setTaskCallback(TaskCallback taskCallback) {
        // Stored only; no method shown here reads it.
        this.taskCallback = taskCallback;
    }

    /**
     * No-op hook that call invokes before building the URL.
     */
    public void appendGeneralInfo() {
    }

    /**
     * No-op hook that execute invokes with the configured connection before any body is written.
     */
    public void customConnecttion(URLConnection urlConnection) {
    }
}
