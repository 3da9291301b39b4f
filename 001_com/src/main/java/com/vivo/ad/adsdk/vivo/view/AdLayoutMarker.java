package com.vivo.ad.adsdk.vivo.view;

/**
 * 标记接口
 */
public interface AdLayoutMarker {
}
