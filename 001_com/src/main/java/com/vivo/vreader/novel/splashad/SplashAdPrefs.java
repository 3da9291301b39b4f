/*
 * Single preference store shared by the splash ad code for its config JSON, cached ad, cache time
 * and show info, opened once when the interface is initialized.
 */
package com.vivo.vreader.novel.splashad;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.sp.SpFactory;
import com.vivo.vreader.common.sp.SpStore;

public interface SplashAdPrefs {
    public static final SpStore prefs = SpFactory.openSpInMode(AdSdkUtils.getCoreContext(), "splash_ad_config_sp", 1, true);
}
