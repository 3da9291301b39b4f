/*
 * A Handler that forwards each message to a MessageCallback held only weakly, so a queued message
 * does not keep the callback reachable. Once the callback has been collected, handleMessage drops
 * incoming messages silently.
 */
package com.torviria.widget.launchersplash.weakreference;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakCallbackHandler extends Handler {
    public WeakReference<MessageCallback> callbackRef;

    /**
     * The looper decides which thread handleMessage, and so the callback, runs on.
     */
    public WeakCallbackHandler(MessageCallback callback, Looper looper) {
        super(looper);
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback callback = callbackRef.get();
        if (callback == null) {
            return;
        }
        callback.onMessage(msg);
    }
}
