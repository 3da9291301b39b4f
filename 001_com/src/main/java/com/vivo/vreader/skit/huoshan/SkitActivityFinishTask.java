/*
 * Runnable that switches the skit screen to its error view, so the stored callback must be a
 * SkitActivity or the cast fails when run.
 */
package com.vivo.vreader.skit.huoshan;

import com.vivo.vreader.skit.SkitActivity;
import com.vivo.vreader.skit.SkitCallback;

public final class SkitActivityFinishTask implements Runnable {
    public final SkitCallback callback;

    public SkitActivityFinishTask(SkitCallback skitCallback) {
        this.callback = skitCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ((SkitActivity) this.callback).showErrorView();
    }
}
