package com.vivo.vreader.novel.cashtask.view;

import com.vivo.vreader.novel.cashtask.CashTaskEvent;

import org.greenrobot.eventbus.EventBus;

public class PostFortuneUpdateRunnable implements Runnable {

    public final FortuneConfigRequestCallback state;

    public PostFortuneUpdateRunnable(FortuneConfigRequestCallback state) {
        this.state = state;
    }

    /**
     * Runs on the main thread after a config load. It reapplies the dialog's skin, then posts a
     * CashTaskEvent.
     */
    @Override
    public void run() {
        ((FortuneDialog.ConfigListener) this.state.state.noopCallback).host.onSkinChanged();
        EventBus.getDefault().post(new CashTaskEvent());
    }
}
