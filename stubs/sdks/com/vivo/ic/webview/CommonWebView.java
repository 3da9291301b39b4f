package com.vivo.ic.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web bridge library stand-in: a WebView with JavaScript on that reports its page events to a
 * WebCallBack.
 */
public class CommonWebView extends WebView {
    private WebCallBack webCallBack;

    public CommonWebView(Context context) {
        super(context);
        setUp();
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    private void setUp() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                WebCallBack cb = webCallBack;
                String url = request.getUrl().toString();
                return cb != null && (cb.shouldHandleUrl(url) || cb.shouldOverrideUrlLoading(view, url));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (webCallBack != null) {
                    webCallBack.onPageStarted(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webCallBack != null) {
                    webCallBack.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (webCallBack != null && request.isForMainFrame()) {
                    webCallBack.onReceiverdError(request.getUrl().toString());
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (webCallBack != null) {
                    webCallBack.onReceivedTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (webCallBack != null) {
                    webCallBack.onProgressChanged(newProgress);
                }
            }
        });
    }

    public void setWebCallBack(WebCallBack callBack) {
        this.webCallBack = callBack;
    }

    public WebCallBack getWebCallBack() {
        return webCallBack;
    }

    @Override
    public void goBack() {
        if (canGoBack()) {
            super.goBack();
            if (webCallBack != null) {
                webCallBack.onGoBack();
            }
        } else if (webCallBack != null) {
            webCallBack.onBackToLastEmptyPage();
        }
    }
}
