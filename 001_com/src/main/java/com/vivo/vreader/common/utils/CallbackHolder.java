/*
 * Implements the tracked runnable's execution callback and exposes one public, mutable executor
 * reference.
 */
package com.vivo.vreader.common.utils;

public final class CallbackHolder implements com.vivo.vreader.common.utils.VWorkThreadManager.TrackedRunnable.ExecutionCallback {
    public com.vivo.vreader.common.utils.VWorkThreadManager.TrackingThreadPoolExecutor callback;
}
