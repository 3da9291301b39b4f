/*
 * Host factory for browser web views and their helpers. It creates plain web views, or web views
 * bound to a URL and a text view. It also supplies JavaScript interfaces for share, feeds and
 * novel abstracts, a download listener, SSL error handling and the no-network dialog. The share
 * interface takes a String map named weakReference.
 */
package com.vivo.adsdk.expose.adinterface;

import android.app.AlertDialog;
import android.content.Context;
import android.net.http.SslError;
import android.widget.TextView;

import com.vivo.adsdk.vivo.js.IShareJsInterface;
import com.vivo.adsdk.vivo.js.NovelAbstractInterface;
import com.vivo.content.common.webapi.BrowserWebView;
import com.vivo.content.common.webapi.adapter.DownloadListenerAdapter;
import com.vivo.content.common.webapi.adapter.WebViewClientAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * web类
 */
public interface IWebViewProxy {

    BrowserWebView createWebView(Context context);

    IShareJsInterface getShareJsInterface(Context context, BrowserWebView browserWebView, HashMap<String, String> weakReference);

    NovelAbstractInterface getFeedsAndNovelAbstractInterface(BrowserWebView browserWebView, Context context);

    NovelAbstractInterface getFeedsAndNovelAbstractShortcutInterface(BrowserWebView browserWebView, Context context);

    BrowserWebView createWebView(Context context, String url, TextView textView);

    /**
     * The web view is passed as a WeakReference, so the listener does not keep it from being
     * collected.
     */
    DownloadListenerAdapter createDownloadListenerExAdapter(Context context, WeakReference<BrowserWebView> browserWebView);

    /**
     * The host decides how to settle the SSL error through the given handler.
     */
    void onReceivedSslError(Context context, WebViewClientAdapter.SslErrorHandler handler, SslError error);

    AlertDialog createWebNoNetDialog(Context context);
}
