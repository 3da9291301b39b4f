/*
 * Mutable per-request settings. The constructor may rewrite the path of gateway or settings URLs
 * and keeps the result as rawUrl; resolveUrl must then be called to fill url, joining the default
 * host and an optional /sdk/ prefix for relative paths. The copy constructor takes most settings
 * from an existing config.
 */
package com.quadedor.vv.netlibrary;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.PackageChecker;
import com.quadedor.vv.netlibrary.internal.Empty;

import java.util.ArrayList;
import java.util.List;

public class RequestConfig {
    /**
     * 请求ID，重试时会被替换为新的值
     */
    public String reqId;

    /**
     * Read by RetryInterceptor.buildQueryString to decide whether common parameters are encoded at
     * all.
     */
    public boolean appendParams;

    /**
     * The copy constructor shares this list by reference, so adding to one config's list changes
     * the other's.
     */
    public List<Empty> interceptors;

    public boolean    isAsync;
    public boolean    isCanceled;
    public boolean    isStreaming;
    public boolean    isCompressed;
    public Object                      tag;
    public Class<? extends ResponseSchema> responseType;
    public String                      url;
    public String rawUrl;
    public String                      method;
    public int                         connectTimeout;
    public int                         readTimeout;
    public boolean                     gzipEnabled;
    public boolean                     cacheEnabled;
    public boolean                     cacheOnly;
    public long                        timeoutMs;
    public boolean                     keepAlive;
    public boolean                     useDefaultHost;
    public boolean                     verifyHost;
    public boolean                     followRedirects;
    public boolean                     debugLog;
    public boolean                     hasBody;
    public boolean                     encrypted;
    public boolean                     useSdkPrefix;
    public boolean                     skipRetry;
    public String                      tagName;
    public boolean                     retryOnError;
    public int                         maxRetries;
    public boolean                     trackMetrics;
    /** An open-platform API request (the play URL services). */
    public boolean                     openApi;

    public RequestConfig(String requestUrl) {
        this.gzipEnabled = false;
        this.cacheEnabled = false;
        this.cacheOnly = false;
        this.encrypted = false;
        this.keepAlive = true;
        this.useDefaultHost = true;
        this.verifyHost = true;
        this.followRedirects = false;
        this.debugLog = false;
        this.appendParams = true;
        this.skipRetry = false;
        this.interceptors = new ArrayList();
        this.isAsync = false;
        this.isCanceled = false;
        this.isStreaming = false;
        this.isCompressed = false;
        this.maxRetries = -1;
        boolean flag = requestUrl.contains("gateway.sample-media.example") || requestUrl.contains("settings.sample-media.example");
        if (flag && requestUrl.contains("/api/") && !PackageChecker.isUgcVideoPackage()) {
            requestUrl = requestUrl.replace("/api/", "/api/sdk/");
        }

        // url stays null until resolveUrl runs.
        this.rawUrl = requestUrl;
    }

    public RequestConfig resolveUrl() {
        // An absolute URL turns off the default host, so a full URL given to the constructor is
        // used unchanged.
        if (this.rawUrl.startsWith("http://") || this.rawUrl.startsWith("https://")) {
            this.useDefaultHost = false;
        }

        StringBuilder builder = new StringBuilder();
        String host;
        if (this.useDefaultHost) {
            host = "https://gateway.sample-media.example";
            TextUtils.isEmpty(host);
        } else {
            host = "";
        }

        builder = builder.append(host);
        String path;
        // Without the default host the whole rawUrl becomes url.
        if (!this.useDefaultHost) {
            path = this.rawUrl;
        } else if (this.useSdkPrefix) {
            path = this.rawUrl;
            if (PackageChecker.isVideoPlayer()) {
                if (!path.startsWith("/")) {
                    path = "/" + path;
                }
            } else {
                if (path.startsWith("/")) {
                    path = path.substring(1);
                }
                path = "/sdk/" + path;
            }
        } else {
            // No slash is inserted here, so a relative rawUrl must begin with / or it runs
            // straight on from the host name.
            path = this.rawUrl;
        }

        this.url = builder.append(path).toString();
        return this;
    }

    /**
     * Copies most fields from source, but reqId, maxRetries, timeoutMs and openApi keep their
     * defaults; url is copied already resolved.
     */
    public RequestConfig(RequestConfig source) {
        this.gzipEnabled = false;
        this.cacheEnabled = false;
        this.cacheOnly = false;
        this.encrypted = false;
        this.keepAlive = true;
        this.useDefaultHost = true;
        this.verifyHost = true;
        this.followRedirects = false;
        this.debugLog = false;
        this.appendParams = true;
        this.skipRetry = false;
        this.interceptors = new ArrayList();
        this.isAsync = false;
        this.isCanceled = false;
        this.isStreaming = false;
        this.isCompressed = false;
        this.maxRetries = -1;
        this.tag = source.tag;
        this.responseType = source.responseType;
        this.url = source.url;
        this.rawUrl = source.rawUrl;
        this.method = source.method;
        this.connectTimeout = source.connectTimeout;
        this.readTimeout = source.readTimeout;
        this.gzipEnabled = source.gzipEnabled;
        this.cacheEnabled = source.cacheEnabled;
        this.cacheOnly = source.cacheOnly;
        this.encrypted = source.encrypted;
        this.keepAlive = source.keepAlive;
        this.useDefaultHost = source.useDefaultHost;
        this.verifyHost = source.verifyHost;
        this.followRedirects = source.followRedirects;
        this.debugLog = source.debugLog;
        this.hasBody = source.hasBody;
        this.useSdkPrefix = source.useSdkPrefix;
        this.appendParams = source.appendParams;
        this.skipRetry = source.skipRetry;
        this.tagName = source.tagName;
        this.retryOnError = source.retryOnError;
        this.trackMetrics = source.trackMetrics;
        this.isAsync = source.isAsync;
        this.isCanceled = source.isCanceled;
        this.isStreaming = source.isStreaming;
        this.isCompressed = source.isCompressed;
        this.interceptors = source.interceptors;
    }
}
