/*
 * A reusable boolean latch guarded by the object's monitor: signal sets the flag and wakes every
 * waiter, await and awaitTimeout block until it is set, and consume reads and clears it for the
 * next round.
 */
package com.vivo.popcorn.base.sync;

import android.os.SystemClock;

public class SignalFlag {
    public boolean signaled;

    public SignalFlag() {
    }

    public synchronized void await() throws InterruptedException {
        while (!signaled) {
            wait();
        }
    }

    public synchronized boolean awaitTimeout(long timeout)
            throws InterruptedException {
        long now = SystemClock.elapsedRealtime();
        long end = now + timeout;
        // The loop absorbs spurious wakeups and stops once end is reached, so wait is never called
        // with 0, which would wait forever; a timeout of 0 or less just returns the current flag.
        while (!(signaled || (now >= end))) {
            wait(end - now);
            now = SystemClock.elapsedRealtime();
        }
        return signaled;
    }

    public synchronized boolean consume() {
        boolean result = signaled;
        signaled = false;
        return result;
    }

    public synchronized boolean signal() {
        if (signaled) {
            return false;
        } else {
            signaled = true;
            notifyAll();
            return true;
        }
    }
}
