/*
 * ARouter provider contract for search, which callers obtain by interface type, as the
 * JsSearchKeyWorldInterface injector does. Most methods key engines by an int type to return names
 * or URLs. Others take a query string with a mode and origin, or read and set search switches.
 */
package com.vivo.browser.search.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface SearchService extends IProvider {

    String getEngineName(int engineType);

    String getEngineUrl(int engineType, String keyword);

    String buildSearchUrl(String query, int engineType, Context context);

    void saveSearchEngine(String className, int searchType);

    void recordSearch(String query, int searchMode, String from);

    void reportSearch(String query, int searchMode, String from);

    String getDefaultSearchUrl(Context context);

    String getEngineNameByUrl(String url);

    void setSearchEnabled(boolean enabled);

    boolean isSearchSwitchOn();

    int getDefaultEngineIndex();

    int getSearchType();

    String getLastSearchKeyword();

    int getSearchMode();
}
