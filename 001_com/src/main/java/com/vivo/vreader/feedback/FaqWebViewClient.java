package com.vivo.vreader.feedback;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * FAQ 的 WebViewClient，当前只支持 shouldOverrideUrlLoading，传递给activity处理
 */
public class FaqWebViewClient extends WebViewClient
{
    public final FaqActivity activity;

    /**
     * Constructor.
     */
    public FaqWebViewClient(FaqActivity activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * 页面链接跳转事件，除js bridge外一律直接返回false
     * @param webView webView对象
     * @param url 链接地址
     * @return true：已拦截；false：继续加载
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url)
    {
        return activity.handleUrlOverride(url);
    }
}
