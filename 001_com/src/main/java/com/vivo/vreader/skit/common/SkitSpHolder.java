/*
 * Holds one shared preference store, sp_skit, opened once when this constant is first used.
 */
package com.vivo.vreader.skit.common;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.sp.SpFactory;
import com.vivo.vreader.common.sp.SpStore;

/**
 * Description SP接口
 */
public interface SkitSpHolder {
    SpStore sp = SpFactory.openSpInMode(AdSdkUtils.getCoreContext(), "sp_skit", 1, true);
}
