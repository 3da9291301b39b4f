package com.vivo.vreader.point.page;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.vivo.content.common.webapi.BrowserWebView;
import com.vivo.content.common.webapi.IWebChromeClientCallback;
import com.vivo.content.common.webapi.IWebViewClientCallback;
import com.vivo.content.common.webapi.IWebViewEx;
import com.vivo.content.common.webapi.IWebViewVideoCallback;

/**
 * The web page of a BaseWebViewActivity: what the page tells its activity (BaseWebViewCallback),
 * and the engine clients that a page's BrowserWebView is given, each holding the activity, the
 * web view and that callback.
 */
public class BaseWebView {

    public interface BaseWebViewCallback {
        void onPageStarted(String url);

        /** The user searched the web for keyword from the page. */
        void handleWebSearch(String keyword);

        void onUrlChanged(String url);

        void onPageFinished(String url);

        void onProgressChanged(int progress);

        void onReceivedTitle(String title);

        /** true: the URL is handled here and the web view does not load it. */
        boolean shouldOverrideUrlLoading(BrowserWebView webView, String url);

        void showDialog(Dialog dialog);

        void onTouchEvent(MotionEvent motionEvent, boolean clickHandled,
                          boolean canScrollHorizontally, boolean canScrollVertically);

        /** The page shows a view full screen (a video) in the orientation it asks for. */
        void onShowCustomView(View view, int requestedOrientation,
                              WebChromeClient.CustomViewCallback callback);

        void onHideCustomView();

        void onOpenFileChooser(ValueCallback<Uri> uploadCallback, String acceptType, String capture);

        void onShowFileChooser(ValueCallback<String[]> filePathCallback, String acceptType,
                               boolean captureEnabled);
    }

    /** The parts every client of a page holds. */
    public static class PageClient {
        public final Activity activity;
        public final BrowserWebView webView;
        public final BaseWebViewCallback callback;

        public PageClient(Activity activity, BrowserWebView webView, BaseWebViewCallback callback) {
            this.activity = activity;
            this.webView = webView;
            this.callback = callback;
        }
    }

    public static class ChromeClientImpl extends PageClient implements IWebChromeClientCallback {
        public ChromeClientImpl(Activity activity, BrowserWebView webView, BaseWebViewCallback callback) {
            super(activity, webView, callback);
        }
    }

    public static class WebViewClientImpl extends PageClient implements IWebViewClientCallback {
        public WebViewClientImpl(Activity activity, BrowserWebView webView, BaseWebViewCallback callback) {
            super(activity, webView, callback);
        }
    }

    public static class VideoCallbackImpl extends PageClient implements IWebViewVideoCallback {
        public VideoCallbackImpl(Activity activity, BrowserWebView webView, BaseWebViewCallback callback) {
            super(activity, webView, callback);
        }
    }

    /** A page whose renderer stopped answering cannot be shown any more: its activity closes. */
    public static class WebViewExImpl extends PageClient implements IWebViewEx {
        public WebViewExImpl(Activity activity, BrowserWebView webView, BaseWebViewCallback callback) {
            super(activity, webView, callback);
        }

        @Override
        public void onRendererUnresponsive() {
            activity.finish();
        }
    }
}
