/*
 * Empty marker interface; it declares no methods to implement.
 */
package com.vivo.ad.adsdk.lifecycle;

public interface LifecycleAware {
}
