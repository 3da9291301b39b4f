/*
 * A Handler that, when enabled, arms a private message (what -27) ten seconds after each
 * dispatched message, once no later message is scheduled. Sending any other message for a later
 * time disarms it. If the watchdog message fires, the handler asks ThreadHandlerManager to remove
 * it by thread name and stops re-arming.
 */
package com.vivo.vreader.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public class WatchdogHandler extends Handler {

    // Whether we have reported a slow operation.
    public boolean reported = false;
    public long lastMessageTime = -1;
    public boolean watchdogEnabled = true;
    public final String threadName;

    /**
     * @param name Thread name
     * @param looper  Looper
     * @param watchdogEnabled whether enable wather dog
     */
    public WatchdogHandler(String name, Looper looper, boolean watchdogEnabled) {
        super(looper);
        this.watchdogEnabled = watchdogEnabled;
        this.threadName = name;
    }

    @Override
    public void dispatchMessage(Message msg) {
        int what = msg.what;
        super.dispatchMessage(msg);
        // lastMessageTime holds the latest target time sent so far. For example, a message sent
        // for 6000 ms arms the watchdog for 16000 ms once it is dispatched.
        if (watchdogEnabled && !reported && SystemClock.uptimeMillis() - lastMessageTime >= 0L) {
            removeMessages(-27);
            sendEmptyMessageDelayed(-27, 10000L);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == -27) {
            ThreadHandlerManager.getInstance().autoRemoveHandler(threadName);
            removeMessages(-27);
            reported = true;
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        if (msg.what != -27 && lastMessageTime < uptimeMillis) {
            lastMessageTime = uptimeMillis;
            removeMessages(-27);
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }
}
