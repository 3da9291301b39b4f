package com.vivo.vreader.feedback;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * FAQ 的 ChromeClient，负责文件上传、进度回调
 */
public class FaqChromeClient extends WebChromeClient
{
    public final FaqActivity activity;

    /**
     * Constructor.
     */
    public FaqChromeClient(FaqActivity activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * 接口回调：faq 页面进度更新
     * @param view view对象
     * @param progress 新的进度
     */
    @Override
    public void onProgressChanged(WebView view, int progress)
    {
        super.onProgressChanged(view, progress);
        activity.updateProgress(progress);
    }

    /**
     * 启动选择器，选择图片文件
     * @param webView webview 对象
     * @param filePathCallback 上传文件结果回调
     * @param fileChooserParams 文件类型
     * @return true
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams)
    {
        activity.onShowFileChooser(filePathCallback, fileChooserParams) ;
        return true;
    }
}
