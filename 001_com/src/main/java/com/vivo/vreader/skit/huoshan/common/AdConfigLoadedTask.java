package com.vivo.vreader.skit.huoshan.common;

/**
 * Tells the cash task listeners that the skit ad config has been loaded.
 */
public class AdConfigLoadedTask implements Runnable {
    public final HuoshanCashTaskManager manager;

    public AdConfigLoadedTask(HuoshanCashTaskManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        synchronized (manager.listeners) {
            for (HuoshanCashTaskManager.CashTaskListener listener : manager.listeners) {
                listener.onAdConfigUpdated();
            }
        }
    }
}
