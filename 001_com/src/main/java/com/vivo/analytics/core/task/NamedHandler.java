/*
 * An Android Handler that times every message. handleMessage is final, so subclasses only supply
 * onHandle and getName. Each message's obj is cast to T and handed on. The timer gets the message
 * code, the handler name and the isTimingEnabled() flag, which is true by default.
 */
package com.vivo.analytics.core.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.analytics.core.log.Logger;

public abstract class NamedHandler<T> extends Handler {
    private static final String TAG = "NamedHandler";

    private final ExecutionTimer timer = new ExecutionTimer();

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        timer.start();
        // The boolean result is only logged. handleMessage returns nothing, so false does not
        // change how the message is delivered.
        boolean handled = onHandle(msg.what, (T) msg.obj);
        long timeUsed = timer.stop(msg.what, getName(), isTimingEnabled());
        String threadName = Thread.currentThread().getName();
        if (Logger.enabled) {
            Logger.d(TAG, "[" + getName() + "]-what: " + msg.what + ", result: " + handled
                + ", thread name: " + threadName + " running use time: " + timeUsed + " ms");
        }
    }

    public NamedHandler() {
        super();
    }

    public NamedHandler(Looper looper) {
        super(looper);
    }

    public abstract boolean onHandle(int what, T t);

    public abstract String getName();

    public boolean isTimingEnabled() {
        return true;
    }
}
