/*
 * Class with no fields or methods; it holds no lifecycle state.
 */
package com.vivo.ad.adsdk.lifecycle;

public class LifecycleHolder {
}
