/*
 * Gson type token for AdBottomConfig; the constructor argument is ignored.
 */
package com.vivo.vreader.novel.reader.ad.model;

import com.google.gson.reflect.TypeToken;

/**
 * AdBottomConfig 的 Gson 类型令牌
 */
public class AdBottomConfigTypeToken extends TypeToken<AdBottomConfig> {
    public AdBottomConfigTypeToken(AdConfigModel model) {

    }
}
