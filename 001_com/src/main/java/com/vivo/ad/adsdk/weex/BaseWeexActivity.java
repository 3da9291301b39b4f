package com.vivo.ad.adsdk.weex;

import com.vivo.ad.adsdk.BaseVideoActivity;

/**
 * Base of the ad SDK's web pages (the ad detail page). The page loads no weex bundle itself, so
 * it adds nothing to BaseVideoActivity; weex events reach its subclasses through EventBus.
 */
public class BaseWeexActivity extends BaseVideoActivity {
    public static final String TAG = "BaseWeexActivity";
}
