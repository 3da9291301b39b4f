package com.vivo.vreader.skit.huoshan.common;

/**
 * Tells the cash task listeners the user's gold total as the ad config reported it.
 */
public class TotalGoldChangedTask implements Runnable {
    public final HuoshanCashTaskManager manager;
    public final long totalGold;

    public TotalGoldChangedTask(HuoshanCashTaskManager manager, long totalGold) {
        this.manager = manager;
        this.totalGold = totalGold;
    }

    @Override
    public void run() {
        synchronized (manager.listeners) {
            for (HuoshanCashTaskManager.CashTaskListener listener : manager.listeners) {
                listener.onTotalGoldChanged(totalGold);
            }
        }
    }
}
