package com.vivo.adsdk.vivo.view.webview;

public interface IWebLoad {

    /**
     * 获取原链接
     */
    String getOriginUrl();

    /**
     * 获取链接
     */
    String getUrl();

    /**
     * 加载链接
     */
    void loadUrl(String url);

    /**
     * 设置链接，同时作为原始链接
     *
     * @param url 链接
     */
    void setLoadUrl(String url);

    /**
     * Updates only the current link; the original link stays unchanged.
     */
    void setLoadingUrl(String url);

}
