package com.quadedor.vv.baselibrary.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * 使用主线程 Looper 的 Handler
 */
public class MainThreadHandler extends Handler {

    /**
     * Work posted here always runs on the UI thread, whichever thread constructed the handler.
     */
    public MainThreadHandler() {
        // 这里提供一个main looper
        super(Looper.getMainLooper());
    }
}
