/*
 * Constructing it reads the scaled touch slop for AdSdkUtils' core context and discards the value.
 */
package com.vivo.vreader.novel.bookshelf.fragment.utils;

import android.view.ViewConfiguration;

import com.vivo.ad.adsdk.utils.AdSdkUtils;

public class TouchSlopInitializer {
    public TouchSlopInitializer() {
        ViewConfiguration.get(AdSdkUtils.getCoreContext()).getScaledTouchSlop();
    }
}
