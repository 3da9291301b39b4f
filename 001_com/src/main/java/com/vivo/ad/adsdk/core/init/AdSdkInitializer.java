package com.vivo.ad.adsdk.core.init;

import com.vivo.ad.adsdk.AdEnvironment;
import com.vivo.ad.adsdk.utils.AdLog;

/**
 * Guard for ad views that may be loaded before the app has started the ad SDK: the SDK is started
 * by the app (AdEnvironment.init from the application and the home page), so ensureInit only checks
 * that this happened and says so in the log when it has not.
 */
public final class AdSdkInitializer {
    private static final AdSdkInitializer INSTANCE = new AdSdkInitializer();

    private AdSdkInitializer() {
    }

    public static AdSdkInitializer getInstance() {
        return INSTANCE;
    }

    public boolean ensureInit() {
        boolean initialized = AdEnvironment.isInitialized();
        if (!initialized) {
            AdLog.w("AdSdkInitializer", "ad view used before AdEnvironment.init");
        }
        return initialized;
    }
}
