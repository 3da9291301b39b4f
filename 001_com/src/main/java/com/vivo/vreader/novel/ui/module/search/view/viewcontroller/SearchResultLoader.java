package com.vivo.vreader.novel.ui.module.search.view.viewcontroller;

import android.view.View;

import com.vivo.vreader.novel.basewebview.BaseWebViewHost;
import com.vivo.vreader.novel.basewebview.NovelBaseWebViewController;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.util.HashMap;

/**
 * 搜索结果页H5加载工具
 */
public class SearchResultLoader {
    public String keyword = "";
    public View view;
    public BaseWebViewHost webView;
    public int tab;

    public SearchResultLoader(View view, BaseWebViewHost webView, int tab) {
        this.view = view;
        this.webView = webView;
        this.tab = tab;
    }

    /**
     * Only the URL copy of the keyword is cut to 38 chars, so a 50-char query is sent as 38 while
     * the field keeps all 50. The URL uses the tab argument, and the tab field is not changed.
     */
    public final void loadSearchResult(String keyword, int tab) {
        this.keyword = keyword;

        if (keyword.length() > 38) {
            keyword = keyword.substring(0, 38);
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("tab", String.valueOf(tab));
        // Any page still loading is stopped before the new result URL is loaded.
        String url = NovelUtils.buildSignedUrl("https://h5.reader.example/story/appstory/newSearchResult?", map, false);
        ((NovelBaseWebViewController) webView).webView.stopLoading();
        ((NovelBaseWebViewController) webView).loadUrl(url);
    }

    /** Recolors the result page for the current skin. */
    public void applySkin() {
        ((NovelBaseWebViewController) webView).applyTheme();
    }

    /** Forgets the last keyword, so the next search loads its result page afresh. */
    public void clearHistoryTab() {
        keyword = "";
    }

    /** Stops a result page that is still loading when the search page goes away. */
    public void release() {
        ((NovelBaseWebViewController) webView).webView.stopLoading();
        keyword = "";
    }
}
