/*
 * Holds the one SpStore named "novel_cash_task_pref", built from the ad SDK's core context when
 * the interface is first initialized and shared by CashTaskPrefs.
 */
package com.vivo.vreader.novel.cashtask.utils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.sharedpreference.SpFactory;
import com.vivo.android.base.sharedpreference.SpStore;

public interface CashTaskPrefHolder {
    SpStore prefs = SpFactory.create(AdSdkUtils.getCoreContext(),
            "novel_cash_task_pref", 1);
}
