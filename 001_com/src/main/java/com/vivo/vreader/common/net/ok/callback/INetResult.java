package com.vivo.vreader.common.net.ok.callback;

import android.annotation.SuppressLint;

import androidx.annotation.Keep;

import okhttp3.Callback;

/**
 * 网络请求完成并成功后的结果回调
 */
@SuppressLint("RestrictedApi")
public interface INetResult<T> extends Callback {

    /**
     * 成功时的回调
     * @param result this result
     */
    @Keep
    void onSuccess(T result);
}
