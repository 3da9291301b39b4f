/*
 * Mutable description of an opened source: URL, MIME type, total and available lengths, status
 * code and message, response headers and protocol. Setters fill it in, and reset() clears part of
 * it so the object can be reused.
 */
package com.vivo.popcorn.io;

import androidx.annotation.Keep;

import com.vivo.popcorn.base.Utils;

import java.util.List;
import java.util.Map;

@Keep
public class SourceInfo {

    private String mime = "";
    private String url = "";
    private long total;
    private long available = 0;
    private int statusCode = 0;
    private String message = "";
    /**
     * Unlike the string fields, headers and protocol start as null rather than empty.
     */
    private Map<String, List<String>>  responseHeaders;
    private String protocol;

    public SourceInfo() {
    }

    public long available() {
        return available;
    }

    public String mime() {
        return mime;
    }

    public String protocol() {
        return protocol;
    }

    /**
     * Clears only URL, MIME, available and status code; total, status message, headers and
     * protocol keep their previous values.
     */
    public void reset() {
        mime = "";
        url = "";
        available = 0;
        statusCode = 0;
    }

    public Map<String, List<String>> responseHeaders() {
        return responseHeaders;
    }

    public void setAvailable(long available) {
        this.available = available;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setResponseHeaders(Map<String, List<String>> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusMessage(String message) {
        this.message = message;
    }

    /**
     * A null throwable sets the message to an empty string; otherwise the message comes from
     * Utils.getTopStackTrace.
     */
    public void setStatusMessage(Throwable e) {
        message = e == null ? "" : Utils.getTopStackTrace(e);
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int statusCode() {
        return statusCode;
    }

    public String statusMessage() {
        return message;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SourceInfo{");
        sb.append("url='").append(url).append('\'');
        sb.append(", mime='").append(mime).append('\'');
        sb.append(", available=").append(available);
        sb.append(", statusCode=").append(statusCode);
        sb.append('}');
        return sb.toString();
    }

    public long total() {
        return total;
    }

    public String url() {
        return url;
    }
}
