/*
 * Callbacks that ActivityLifeObserver forwards for an activity's resume, pause and destroy.
 */
package com.vivo.ad.adsdk.lifecycle;

public interface ActivityLifecycleListener {
    void onResume();
    void onPause();
    void onDestroy();
}
