/*
 * Holds one shared preference store of common config entries and reads JSON array strings from it
 * as typed lists. getInstance creates the single instance lazily with double-checked locking on
 * the class, and the volatile field makes it visible to other threads.
 */
package com.vivo.vreader.config;

import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.common.sp.SpStoreFactory;
import com.vivo.vreader.common.utils.JsonUtils;

import java.util.List;

public class BrowserConfigManager {

    public volatile SpStore configSp = SpStoreFactory.obtain(AdSdkUtils.getAppContext(), "browser_config_common_sp", 1);
    public static volatile BrowserConfigManager instance;

    public static BrowserConfigManager getInstance() {
        if (instance == null) {
            synchronized (BrowserConfigManager.class) {
                if (instance == null) {
                    instance = new BrowserConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the key is missing or holds an empty string. Otherwise the stored text is
     * parsed as a JSON array of clazz.
     */
    public final <T> List<T> getConfigList(String key, Class<T> clazz) {
        String value = configSp.getString(key, null);
        if (!TextUtils.isEmpty(value)) {
            return JsonUtils.parseArray(value, clazz);
        }
        return null;
    }
}
