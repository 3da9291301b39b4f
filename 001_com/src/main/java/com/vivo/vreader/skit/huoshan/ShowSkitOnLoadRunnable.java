/*
 * Main-thread task posted by SkitLoadCallback.onSuccess that hands the loaded bean to
 * HuoshanSkitActivity.refreshSkitBean. The presenter's skitBean, skitSource and chapter slots are
 * already set when it runs.
 */
package com.vivo.vreader.skit.huoshan;

import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;

public final class ShowSkitOnLoadRunnable implements Runnable {
    public final SkitLoadCallback loadCallback;
    public final HuoshanSkitBean skitBean;

    public ShowSkitOnLoadRunnable(SkitLoadCallback loadCallback, HuoshanSkitBean skitBean) {
        this.loadCallback = loadCallback;
        this.skitBean = skitBean;
    }

    @Override
    public final void run() {
        ((HuoshanSkitActivity) this.loadCallback.presenter.skitCallback)
                .refreshSkitBean(this.skitBean);
    }
}
