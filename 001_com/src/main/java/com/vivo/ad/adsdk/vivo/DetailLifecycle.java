/*
 * Marks detail pages as activity lifecycle listeners, adding no methods.
 */
package com.vivo.ad.adsdk.vivo;

import com.vivo.ad.adsdk.lifecycle.ActivityLifecycleListener;

public interface DetailLifecycle extends ActivityLifecycleListener {
}
