/*
 * Result type taken by ResultCallback.onSuccess, holding the request id, the converted data and an
 * extra object.
 */
package com.quadedor.vv.netlibrary;

/**
 * 请求返回结果
 *
 * @param <T> 实体类对象
 */
public class Result<T> {
    /**
     * 设备请求字段，标记这次网络请求
     */
    public String requestId;
    /**
     * 字符串转换成实体对象的结果
     */
    public T data;

    /**
     * 额外字段
     */
    public Object extra;

    public Result(String method, String requestId, T data, String requestUrl, Object extra, int rspDataLength) {
        // The shorter form passes null for the three trailing ids.
        this(method, requestId, data, requestUrl, extra, rspDataLength, null, null, null);
    }

    /**
     * Only requestId, data and extra are stored; the method, URL, length and id arguments are
     * accepted but not kept.
     */
    public Result(String method, String requestId, T data, String requestUrl, Object extra, int rspDataLength, String primaryRequestId, String globalUid, String serverTraceId) {
        this.requestId = requestId;
        this.data = data;
        this.extra = extra;
    }
}
