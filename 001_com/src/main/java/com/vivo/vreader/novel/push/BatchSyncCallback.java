/*
 * Per-batch listener that folds one batch's outcome into a shared BatchSyncState. Either callback
 * decrements the pending count and clears the shared success flag on any failure. It then lets the
 * state decide whether the outer listener should be told.
 */
package com.vivo.vreader.novel.push;

/** 
 * 分批同步回调
 */
public class BatchSyncCallback implements PushRequestHelper.SyncListener {

    public final BatchSyncState state;

    public BatchSyncCallback(BatchSyncState state) {
        this.state = state;
    }

    @Override
    public void onResult(boolean allSucceeded) {
        BatchSyncState state = this.state;

        // The decrement comes before the check so that the last batch to answer is the one that
        // sees zero.
        state.pendingCount--;
        if (!allSucceeded) {
            state.allSucceeded = false;
        }
        BatchSyncState.checkAndNotify(state);
    }

    @Override
    public void onFailure() {
        BatchSyncState state = this.state;

        state.pendingCount--;
        state.allSucceeded = false;
        BatchSyncState.checkAndNotify(state);
    }
}
