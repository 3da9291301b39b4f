/*
 * Holds a fixed reference to a HuoshanAdManager for use by the skit ad lifecycle callbacks.
 */
package com.vivo.vreader.skit.huoshan.common;

import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;

public class AdManagerListenerImpl implements HuoshanSkitApi.AdLifecycleListener {
    public final HuoshanAdManager manager;

    public AdManagerListenerImpl(HuoshanAdManager manager) {
        this.manager = manager;
    }

}
