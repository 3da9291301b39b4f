package com.vivo.vreader.novel.cashtask.view;

import com.vivo.vreader.novel.cashtask.CashTaskEvent;

import org.greenrobot.eventbus.EventBus;

public class PostFortuneUpdateRunnable implements Runnable {

    public final FortuneConfigRequestCallback state;

    public PostFortuneUpdateRunnable(FortuneConfigRequestCallback state) {
        this.state = state;
    }

    /**
     * Runs on the main thread after a config load. It shows the dialog with the loaded config, as
     * the cached-config path of FortuneDialog.requestConfig does, then posts a CashTaskEvent.
     */
    @Override
    public void run() {
        this.state.state.showDialog();
        EventBus.getDefault().post(new CashTaskEvent());
    }
}
