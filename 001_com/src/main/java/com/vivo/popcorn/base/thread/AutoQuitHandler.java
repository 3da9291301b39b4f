/*
 * Handler that quits its own looper after about ten idle seconds. sendMessageAtTime records the
 * latest due time of any real message and cancels the idle marker; after each dispatch whose time
 * has reached that due time, the marker is re-posted ten seconds out. When the marker arrives, the
 * handler removes itself from the HandlerManager map under the manager's lock, quits its looper
 * and stops re-arming.
 */
package com.vivo.popcorn.base.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.popcorn.base.log.LogProxy;

public class AutoQuitHandler extends Handler {
    /**
     * Any message with this what value is taken as the idle marker and triggers removal.
     */
    private static final int AUTO_REMOVED = -27;
    private static final long AUTO_REMOVED_DELAY = 10000;
    public final String handlerType;
    public boolean autoRemoved = false;
    public long lastMessageTime = -1;

    public AutoQuitHandler(String type, Looper looper) {
        super(looper);
        handlerType = type;
    }

    @Override
    public void dispatchMessage(Message msg) {
        int type = msg.what;
        super.dispatchMessage(msg);
        if (!autoRemoved) {
            long now = SystemClock.uptimeMillis();
            // Re-arm the idle timer once the latest scheduled message is due
            if ((now - lastMessageTime >= 0)) {
                removeMessages(AUTO_REMOVED);
                sendEmptyMessageDelayed(AUTO_REMOVED, AUTO_REMOVED_DELAY);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == AUTO_REMOVED) {
            HandlerManager manager = HandlerManager.getInstance();
            String type = handlerType;
            synchronized (manager) {
                LogProxy.debug("VHandlerThread", "auto remove handler type " + type);
                // DelayedPost looks up and creates handlers under the same lock; a post that still
                // reaches this handler after the quit fails, and DelayedPost retries on a new
                // thread.
                Handler handler = manager.handlers.remove(type);
                if (handler != null && handler.getLooper() != null) {
                    handler.getLooper().quit();
                }
            }
            removeMessages(AUTO_REMOVED);
            autoRemoved = true;
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        if (msg.what != AUTO_REMOVED) {
            // Only a later due time counts: with last 5000, a post due at 3000 leaves it at 5000,
            // so re-arming waits for the 5000 message.
            if (lastMessageTime < uptimeMillis) {
                lastMessageTime = uptimeMillis;
                removeMessages(AUTO_REMOVED);
            }
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }
}
