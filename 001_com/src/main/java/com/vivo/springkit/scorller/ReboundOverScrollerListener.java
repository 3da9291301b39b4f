/*
 * Connects a spring system's step loop to a ReboundOverScroller. After every integration step it
 * asks the scroller for its offset and passes the outcome to the OverScrollCallback that the
 * scroller holds through a soft reference. While computeScrollOffset returns true the callback
 * gets update(). Once it returns false the callback gets stop() and the scroller is cancelled.
 * Reads of the callback happen under the scroller's lock.
 */
package com.vivo.springkit.scorller;

import com.vivo.springkit.rebound.SpringSystem;
import com.vivo.springkit.rebound.SpringSystemListener;
import com.vivo.springkit.utils.SpringKitLog;

import java.lang.ref.SoftReference;

/**
 * SpringSystemListener used for ReboundOverScroller. After each integration step it updates the scroller's
 * callback, or stops the callback and cancels the scroller once scrolling has ended.
 */
public class ReboundOverScrollerListener implements SpringSystemListener {
    public final ReboundOverScroller overScroller;

    public ReboundOverScrollerListener(ReboundOverScroller overScroller) {
        this.overScroller = overScroller;
    }

    /**
     * Nothing is needed before a step; all work happens after integration.
     */
    @Override
    public void onBeforeIntegrate(SpringSystem springSystem) {

    }

    @Override
    public void onAfterIntegrate(SpringSystem springSystem) {
        // Called once per step; its result alone chooses between a frame update and the end path.
        if (overScroller.computeScrollOffset()) {
            synchronized (overScroller.lock) {
                // The reference may be unset, or its referent may have been collected; either way
                // the frame passes with no callback.
                SoftReference<OverScrollCallback> listenerRef = overScroller.listenerRef;
                if (listenerRef != null) {
                    OverScrollCallback callback = listenerRef.get();
                    if (callback != null) {
                        callback.update();
                    }
                }
            }
        } else {
            SpringKitLog.logVerbose("ReboundOverScroller", "onAfterIntegrate: end");
            synchronized (overScroller.lock) {
                SoftReference<OverScrollCallback> listenerRef = overScroller.listenerRef;
                if (listenerRef != null) {
                    OverScrollCallback callback = listenerRef.get();
                    if (callback != null) {
                        callback.stop();
                    }
                }
            }
            // cancelAll runs outside the lock, after stop() has been delivered.
            overScroller.cancelAll();
        }
    }
}
