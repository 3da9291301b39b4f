/*
 * A concrete subclass keeps Map<String, Integer> in its generic superclass, so Gson can read that
 * type at runtime.
 */
package com.vivo.vreader.skit.huoshan.model;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Gson 反序列化 Map<String, Integer> 使用的类型
 */
public class StringIntMapTypeToken extends TypeToken<Map<String, Integer>> {

    public StringIntMapTypeToken(SkitNovelRecommendModel config) {
    }

}
