/*
 * Shared pending count and success flag for a group of batch requests that report back through
 * BatchSyncCallback.
 */
package com.vivo.vreader.novel.push;

/** 
 * 同步状态(分批回调需要)
 */
public class BatchSyncState {
    public PushRequestHelper.SyncListener listener;
    public boolean allSucceeded = true;
    public volatile int pendingCount = 0;
    public boolean firstBatch = true;

    public BatchSyncState(PushRequestHelper.SyncListener callback) {
        listener = callback;
    }

    /**
     * Calls the wrapped listener with true only when the count is zero and no batch failed; if any
     * batch failed, the listener is never called.
     */
    public static void checkAndNotify(BatchSyncState state) {
        if (state.pendingCount == 0) {
            if (state.allSucceeded) {
                state.listener.onResult(true);
            }
        }
    }
}
