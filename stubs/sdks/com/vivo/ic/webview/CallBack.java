package com.vivo.ic.webview;

/** Web bridge library stand-in: a handler of one bridge call (its data and callback id). */
public interface CallBack {
    void onCallBack(String data, String callBackId);
}
