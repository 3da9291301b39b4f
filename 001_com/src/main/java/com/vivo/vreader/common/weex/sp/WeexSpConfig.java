/*
 * Shares one preferences store, weex_config, opened when the interface is first initialised.
 */
package com.vivo.vreader.common.weex.sp;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.sp.SpFactory;
import com.vivo.vreader.common.sp.SpStore;

public interface WeexSpConfig {
    SpStore weexPrefs = SpFactory.openSpInMode(AdSdkUtils.getCoreContext(), "weex_config",
            1, true);
}
