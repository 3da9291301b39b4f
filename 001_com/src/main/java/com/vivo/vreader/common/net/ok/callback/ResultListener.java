package com.vivo.vreader.common.net.ok.callback;

/**
 * 异步请求回调。
 */
public interface ResultListener<T> {

    /**
     * 成功时的回调
     *
     * @param result this result
     */
    void onSuccess(T result);

}
