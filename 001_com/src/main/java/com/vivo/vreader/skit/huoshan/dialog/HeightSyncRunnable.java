/*
 * Fixes the FilterDialog's resetView layout height to its current getHeight value, and does
 * nothing when the view or its layout params are null.
 */
package com.vivo.vreader.skit.huoshan.dialog;

public final class HeightSyncRunnable implements Runnable {
    public final FilterDialog dialog;

    public HeightSyncRunnable(FilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        if (dialog.resetView != null && dialog.resetView.getLayoutParams() != null) {
            dialog.resetView.getLayoutParams().height = dialog.resetView.getHeight();
        }
    }
}
