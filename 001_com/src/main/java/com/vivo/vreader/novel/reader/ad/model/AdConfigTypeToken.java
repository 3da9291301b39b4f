/*
 * Gson type token for AdConfig; the constructor argument is ignored.
 */
package com.vivo.vreader.novel.reader.ad.model;

import com.google.gson.reflect.TypeToken;

/**
 * AdConfig 的 Gson 类型令牌
 */
public class AdConfigTypeToken extends TypeToken<AdConfig> {
    public AdConfigTypeToken(AdConfigModel model){

    }
}
