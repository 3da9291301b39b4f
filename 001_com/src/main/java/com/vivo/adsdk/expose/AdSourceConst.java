/*
 * Integer codes for the source that launches the ad SDK: browser or oxygen.
 */
package com.vivo.adsdk.expose;

/**
 * 广告sdk启动广告来源类型标识常量。
 */
public class AdSourceConst {
    public static final int AD_SOURCE_BROWSER = 1;
    public static final int AD_SOURCE_OXYGEN = 2;

}
