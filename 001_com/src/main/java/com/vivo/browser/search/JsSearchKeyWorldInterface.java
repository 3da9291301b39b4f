package com.vivo.browser.search;

import com.vivo.browser.search.api.SearchService;

/** The search page's JavaScript bridge; ARouter injects its search service. */
public class JsSearchKeyWorldInterface {
    public SearchService searchService;
}
