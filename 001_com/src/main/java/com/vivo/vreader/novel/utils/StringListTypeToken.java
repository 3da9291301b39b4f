/*
 * Gives Gson the full List<String> type through this subclass's generic superclass.
 */
package com.vivo.vreader.novel.utils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 字符串列表类型转换工具类
 */
public class StringListTypeToken extends TypeToken<List<String>> {
    public StringListTypeToken(ReportConfig reportConfig) {
    }
}
