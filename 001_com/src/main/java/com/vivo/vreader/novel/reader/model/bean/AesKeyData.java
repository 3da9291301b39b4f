/*
 * Bundles two serializable parameter holders, TouTiaoUrlParams and YuewenParams, as public fields
 * with no logic of its own.
 */
package com.vivo.vreader.novel.reader.model.bean;

import java.io.Serializable;

/**
 * 小说Aes密钥
 *
 */
public class AesKeyData implements Serializable {

    /**
     * 今日头条签名
     */
    public TouTiaoUrlParams toutiaoSign;

    public YuewenParams yuewenSign;
}
