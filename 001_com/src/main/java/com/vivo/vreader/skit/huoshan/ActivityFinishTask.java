/*
 * Runnable that casts its stored callback to HuoshanSkitActivity and refreshes that activity's
 * favorite items when run, so the callback must be that activity or the cast throws.
 */
package com.vivo.vreader.skit.huoshan;

import com.vivo.vreader.skit.SkitCallback;

public final class ActivityFinishTask implements Runnable {
    public final SkitCallback callback;

    public ActivityFinishTask(SkitCallback skitCallback) {
        this.callback = skitCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ((HuoshanSkitActivity) this.callback).refreshFavorItems();
    }
}
