/*
 * Reads the night-mode setting on the thread that runs this task, then posts the result to the
 * main thread, where the callback receives it as a boxed Boolean. A null callback is skipped.
 */
package com.vivo.ad.adsdk.utils.skins;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.utils.ThreadManager;

public class MainThreadNotifier implements Runnable {
    public final ResultCallback callback;

    public MainThreadNotifier(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // This is read before posting, so the value is the one seen when run is called, not when
        // the main thread runs the post.
        final boolean nightMode = AdSdkUtils.getNightMode() == 1;
        ThreadManager threadManager = ThreadManager.getInstance();
        threadManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ResultCallback callback = MainThreadNotifier.this.callback;
                if (callback != null) {
                    callback.onResult(nightMode);
                }
            }
        });
    }
}
