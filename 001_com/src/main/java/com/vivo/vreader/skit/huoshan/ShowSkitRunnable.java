/*
 * Main-thread task that passes a skit bean to HuoshanSkitActivity.refreshSkitBean through the load
 * callback's presenter. It does the same work as ShowSkitOnLoadRunnable, and its cast needs
 * skitCallback to be a HuoshanSkitActivity.
 */
package com.vivo.vreader.skit.huoshan;

import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;

public final class ShowSkitRunnable implements Runnable {
    public final SkitLoadCallback loadCallback;
    public final HuoshanSkitBean skitBean;

    public ShowSkitRunnable(SkitLoadCallback loadCallback, HuoshanSkitBean skitBean) {
        this.loadCallback = loadCallback;
        this.skitBean = skitBean;
    }

    @Override
    public final void run() {
        ((HuoshanSkitActivity) this.loadCallback.presenter.skitCallback)
                .refreshSkitBean(this.skitBean);
    }
}
