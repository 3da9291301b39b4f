/*
 * EventBus payload naming the package of an app whose launch was attempted.
 */
package com.vivo.ad.adsdk.utils;

import androidx.annotation.Keep;

@Keep
public class NovelAdLaunchEvent {
    public String appPackage;

    public NovelAdLaunchEvent(String appPackage) {
        this.appPackage = appPackage;
    }
}
