package com.vivo.browser.search.data;

/**
 * 搜索引擎信息
 *
 */
public class BaseSearchEngineItem {

}
