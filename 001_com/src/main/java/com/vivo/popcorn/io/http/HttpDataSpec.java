/*
 * Holds everything needed to issue one HTTP request: URL, method, headers, query parameters, body,
 * byte range, timeouts and flags read by the connector. Setters return this so calls can be
 * chained. Header and parameter names are stored lowercased, so lookups ignore case. A byte range
 * is kept both as the range field and as a Range header, which HttpDataSource reads back to choose
 * how to compute the total length.
 */
package com.vivo.popcorn.io.http;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.vivo.popcorn.io.DataSpec;
import com.vivo.popcorn.io.ValuePair;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@Keep
public class HttpDataSpec implements DataSpec {
    /**
     * Used whenever the stored timeout is zero or negative, which is the case until setTimeout()
     * is called with positive values.
     */
    private static final int DEFAULT_CONN_TIMEOUT = 60 * 1000;
    private static final int DEFAULT_READ_TIMEOUT = 30 * 1000;

    public enum HttpMethod {
        GET {
            @Override
            public String toString() {
                return "GET";
            }
        },
        POST {
            @Override
            public String toString() {
                return "POST";
            }
        }
    }

    private String appId;
    private String diskId;
    /**
     * Keyed by the lowercased name, so adding "Range" and "range" leaves a single entry and the
     * later one wins.
     */
    private Map<String, ValuePair> headers;
    private Map<String, ValuePair> params;
    private boolean trustAllCert;
    private HttpMethod method;
    private String url;
    private HttpRange range;
    private byte[] httpBody;
    private boolean ignoreRedirect;
    private int readTimeout;
    private int connTimeout;
    private Map<String, Object> extra;

    /**
     * An empty or null appId falls back to a fixed default; method starts as GET and both timeouts
     * start at 0, so the defaults apply.
     */
    public HttpDataSpec(String appId) {
        this.appId = TextUtils.isEmpty(appId) ? "com.vivo.popcorn" : appId;
        params = new HashMap<>();
        headers = new HashMap<>();
        method = HttpMethod.GET;
        readTimeout = 0;
        connTimeout = 0;
        extra = new HashMap<>();
    }

    /**
     * A null pair or empty name is ignored, and an empty value removes any existing header of that
     * name instead of storing it.
     */
    public HttpDataSpec addHeader(ValuePair header) {
        if (header != null && !TextUtils.isEmpty(header.name())) {
            String name = header.name().toLowerCase();
            if (TextUtils.isEmpty(header.value())) {
                headers.remove(name);
            } else {
                headers.put(name, header);
            }
        }
        return this;
    }

    public HttpDataSpec addHeaders(Iterable<ValuePair> parameters) {
        if (parameters == null) {
            return this;
        }
        Iterator<ValuePair> items = parameters.iterator();
        while (items.hasNext()) {
            addHeader(items.next());
        }
        return this;
    }

    /**
     * Follows the same rules as addHeader: names are lowercased, and an empty value deletes the
     * entry.
     */
    public HttpDataSpec addParam(ValuePair param) {
        if (param != null && !TextUtils.isEmpty(param.name())) {
            String name = param.name().toLowerCase();
            if (TextUtils.isEmpty(param.value())) {
                params.remove(name);
            } else {
                params.put(name, param);
            }
        }
        return this;
    }

    public HttpDataSpec addParams(Iterable<ValuePair> parameters) {
        if (parameters == null) {
            return this;
        }
        Iterator<ValuePair> items = parameters.iterator();
        while (items.hasNext()) {
            addParam(items.next());
        }
        return this;
    }

    public String appId() {
        return appId;
    }

    /**
     * Returns 60*1000 while connTimeout is not positive.
     */
    public int connTimeout() {
        return connTimeout <= 0 ? DEFAULT_CONN_TIMEOUT : connTimeout;
    }

    public ValuePair delHeader(String headerName) {
        if (headerName != null) {
            String name = headerName.toLowerCase();
            return headers.remove(name);
        }
        return null;
    }

    public HttpDataSpec delHeaders() {
        headers.clear();
        return this;
    }

    public ValuePair delParam(String paramName) {
        if (paramName != null) {
            String name = paramName.toLowerCase();
            return params.remove(name);
        }
        return null;
    }

    public HttpDataSpec delParams() {
        params.clear();
        return this;
    }

    public String diskId() {
        return diskId;
    }

    public Map<String, Object> extra() {
        return extra;
    }

    /**
     * Lowercases the query, so header("Range") finds the entry that setOffset() stored.
     */
    public ValuePair header(String headerName) {
        if (headerName != null) {
            String name = headerName.toLowerCase();
            return headers.get(name);
        }
        return null;
    }

    /**
     * Returns the map's live values view, so it reflects later changes to the headers.
     */
    public Iterable<ValuePair> headers() {
        return headers.values();
    }

    public byte[] httpBody() {
        return httpBody;
    }

    public boolean isIgnoreRedirect() {
        return ignoreRedirect;
    }

    public HttpMethod method() {
        return method;
    }

    /**
     * Returns 0 when no range was ever set; delHeader("Range") leaves the range field, and so this
     * value, unchanged.
     */
    public long offset() {
        return range == null ? 0 : range.start;
    }

    public ValuePair param(String paramName) {
        if (paramName != null) {
            String name = paramName.toLowerCase();
            return params.get(name);
        }
        return null;
    }

    public Iterable<ValuePair> params() {
        return params.values();
    }

    public HttpRange range() {
        return range;
    }

    public int readTimeout() {
        return readTimeout <= 0 ? DEFAULT_READ_TIMEOUT : readTimeout;
    }

    public HttpDataSpec setDiskId(String diskId) {
        this.diskId = diskId;
        return this;
    }

    public HttpDataSpec setExtra(Map<String, Object> extra) {
        this.extra = extra;
        return this;
    }

    public HttpDataSpec setHttpBody(byte[] httpBody) {
        this.httpBody = httpBody;
        return this;
    }

    public HttpDataSpec setIgnoreRedirect(boolean ignoreRedirect) {
        this.ignoreRedirect = ignoreRedirect;
        return this;
    }

    public HttpDataSpec setMethod(HttpMethod method) {
        this.method = method;
        return this;
    }

    /**
     * An end of -1 means open-ended, giving a header such as "bytes=500-".
     */
    public HttpDataSpec setOffset(long offset) {
        return setOffset(offset, -1);
    }

    /**
     * The first call creates the HttpRange and later calls update that same object, which is then
     * stored as the "range" header.
     */
    public HttpDataSpec setOffset(long start, long end) {
        if (range == null) {
            range = new HttpRange(null).setRange(start, end);
        } else {
            range.setRange(start, end);
        }
        addHeader(range);

        return this;
    }

    /**
     * Values of 0 or below make connTimeout() and readTimeout() return their defaults.
     */
    public HttpDataSpec setTimeout(int conn, int read) {
        this.connTimeout = conn;
        this.readTimeout = read;
        return this;
    }

    public HttpDataSpec setTrustAllCert(boolean trust) {
        this.trustAllCert = trust;
        return this;
    }

    public HttpDataSpec setUrl(String url) {
        this.url = url;
        return this;
    }

    public boolean trustAllCert() {
        return trustAllCert;
    }

    @Override
    public String url() {
        return url;
    }
}
