/*
 * Receives the result of the cache check started by PageLoadUtils.loadPage and chooses how to
 * render the page: from the verified cached file, from the remote bundle URL, or from a bundled
 * default script. Every argument it needs is captured as a final field at construction.
 */
package com.vivo.vreader.common.weex.utils;

import android.text.TextUtils;

import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.weex.bean.WeexPageConfig;
import com.vivo.vreader.common.weex.manager.WeexPageCacheManager;

import java.util.Map;

import org.apache.weex.WXSDKInstance;

/**
 * 页面缓存检查结果回调，加载页面
 */
public final class PageLoadCallback implements WeexPageCacheManager.PageCallback {
    public final String preDownPath;
    public final WXSDKInstance instance;
    public final String url;
    public final String pageName;
    public final Map options;
    public final String renderKey;
    public final WeexPageConfig pageConfig;

    public PageLoadCallback(String preDownPath, WXSDKInstance instance, String url, String pageName,
                     Map options, String renderKey, WeexPageConfig pageConfig) {
        this.preDownPath = preDownPath;
        this.instance = instance;
        this.url = url;
        this.pageName = pageName;
        this.options = options;
        this.renderKey = renderKey;
        this.pageConfig = pageConfig;
    }

    /**
     * A non-empty path means the cache check passed, so that string is rendered as a file. An
     * empty path means there is no usable cache. With no default script the page loads from the
     * URL; otherwise the bundled script is used and a noPreDown error code is reported for the
     * page.
     */
    @Override
    public final void onLoadResult(String path) {
        String preDownPath = this.preDownPath;
        WXSDKInstance instance = this.instance;
        String url = this.url;
        String pageName = this.pageName;
        Map options = this.options;
        String renderKey = this.renderKey;
        WeexPageConfig pageConfig = this.pageConfig;
        if (TextUtils.isEmpty(path)) {
            if (TextUtils.isEmpty(preDownPath)) {
                PageLoadUtils.loadByType(instance, PageLoadUtils.LOAD_URL,
                        url, pageName, options, renderKey);
            } else {
                PageLoadUtils.loadDefaultJs(instance, pageName, options, preDownPath);
                NovelUtils.reportErrorCode("noPreDown", pageName);
            }
            // On both miss branches a known page config also triggers cacheJsBundle; a cache hit
            // does not.
            if (pageConfig != null) {
                WeexPageCacheManager.Holder.instance.cacheJsBundle(pageConfig);
            }
        } else {
            PageLoadUtils.loadByType(instance, PageLoadUtils.LOAD_FILE,
                    path, pageName, options, renderKey);
        }
    }
}
