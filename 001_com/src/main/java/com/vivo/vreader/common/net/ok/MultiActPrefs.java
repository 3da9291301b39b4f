/*
 * Opened once at class load with OkHttpManager.appContext, so that context must already be set.
 */
package com.vivo.vreader.common.net.ok;

import com.vivo.vreader.common.sp.SpFactory;
import com.vivo.vreader.common.sp.SpStore;

public class MultiActPrefs {

    public static SpStore prefs = SpFactory.openSpInMode(OkHttpManager.appContext, "multi_act_pref", 1, true);
}
