/*
 * Router-provided service contract for the app's webkit engine, obtained through ARouter like the
 * other IProvider interfaces here. It covers reporting state, version and readiness, creating
 * browser web views and registering listener callbacks. It also drives setup, pause, resume,
 * reset, release and destroy, and manages history, session, cache and cookies. Result callbacks
 * are added with setResultCallback and taken off with removeCallback.
 */
package com.vivo.content.common.services;

import android.content.Context;
import android.webkit.ValueCallback;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.vivo.browser.common.webkit.WebkitCallback;
import com.vivo.browser.common.webkit.WebkitListener;
import com.vivo.content.common.webapi.BrowserWebView;
import com.vivo.vreader.common.webkit.ReaderWebkitListener;

import java.util.ArrayList;

public interface IWebkitService extends IProvider {

    int getState();
    void setDebug(boolean enable);
    BrowserWebView getWebView();
    BrowserWebView createWebView(Context context, boolean safemode);
    BrowserWebView createWebViewWithContext(Context ctx, boolean safeMode);
    void setWebkitListener(WebkitListener listener);
    void setVReaderWebkitListener(ReaderWebkitListener listener);
    void setReaderWebkitListener(WebkitCallback listener);
    void initWebkit();
    void setupWebkit(Context content);
    void releaseWebkit(Context content);
    void reset();
    int getVersion();
    void setResultCallback(ValueCallback<Boolean> callback);
    void setUrl(String url);
    void setPrivacyMode(boolean isPrivacyMode);
    void removeCallback(ValueCallback<Boolean> callback);
    void resume();
    void pause();
    boolean isReady();

    ArrayList<String> getHistoryUrls();
    void clearSession();
    void clearCache();
    void clearCookie(String ignoreDomain);
    void destroy();
    void setCookie(String domain, String cookies);
}
