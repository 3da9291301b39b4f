/*
 * Dialog dismiss callback that clears the fragment's widget-dialog flag and then calls onReserved.
 * The flag check makes a repeated dismiss a no-op rather than a second onReserved call.
 */
package com.vivo.vreader.skit.tab.recommend;

import android.content.DialogInterface;

public final class ClearPendingDismissListener implements DialogInterface.OnDismissListener {
    public final SkitRecommendFragment fragment;

    public ClearPendingDismissListener(SkitRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        SkitRecommendFragment f = this.fragment;
        if (f.widgetDialogShowing) {
            f.widgetDialogShowing = false;
            f.onReserved();
        }
    }
}
