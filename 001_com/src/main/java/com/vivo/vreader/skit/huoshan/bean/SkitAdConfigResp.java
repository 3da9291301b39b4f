/*
 * A response wrapper that holds an ad config object, a login status and a gold total.
 */
package com.vivo.vreader.skit.huoshan.bean;

import androidx.annotation.Keep;

@Keep
public class SkitAdConfigResp {
    public SkitAdvConfig excAdvVO;
    public int loginStatus;
    public long totalGold;
}
