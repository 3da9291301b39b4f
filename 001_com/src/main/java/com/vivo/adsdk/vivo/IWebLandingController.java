package com.vivo.adsdk.vivo;

import android.view.View;

import com.vivo.adsdk.lifecycle.IActivityLife;

public interface IWebLandingController extends IActivityLife {
    String DLFROM_LIST_VIDEO = "3";
    String DLFROM_DETAIL_VIDEO = "4";
    String DLFROM_DETAIL_BOTTOM = "5";
    String DLFROM_H5 = "6";

    /**
     * View
     *
     * @return View
     */
    View getWebView();

    /**
     * 网页是否可以返回
     *
     * @return boolean
     */
    boolean canGoBack();

    /**
     * 网页返回上一网页
     */
    void goBack();

    /**
     * 获取网页当前url
     *
     * @return String
     */
    String getUrl();

    /**
     * 获取网页当前title
     *
     * @return String
     */
    String getTitle();

    /**
     * 加载广告url
     *
     * @param url String url
     */
    void loadAdUrl(String url);

    /**
     * 加载广告url
     *
     * @param url    String url
     * @param reload boolean
     */
    void loadAdUrl(String url, boolean reload);

    /**
     * 销毁Controller
     */
    void destroy();

    /**
     * 主题变化
     */
    void onSkinChanged();
}
