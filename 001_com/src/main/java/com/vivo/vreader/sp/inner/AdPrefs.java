/*
 * Exposes the ad_force_show_pref store, opened with the core context when prefs is first accessed.
 */
package com.vivo.vreader.sp.inner;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.sp.SpFactory;
import com.vivo.vreader.common.sp.SpStore;

public interface AdPrefs {
    SpStore prefs = SpFactory.openSp(AdSdkUtils.getCoreContext(), "ad_force_show_pref", 1);
}
