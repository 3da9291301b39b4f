package com.vivo.vreader.skit.tab.recommend;

import android.content.DialogInterface;

/**
 * Dismiss listener of the feedback dialog opened from the more menu: clears the fragment's
 * shareDialogShowing flag once, then lets the fragment go on as after its other dialogs.
 */
public final class FeedbackDialogListener implements DialogInterface.OnDismissListener {
    public final SkitRecommendFragment fragment;

    public FeedbackDialogListener(SkitRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        SkitRecommendFragment f = this.fragment;
        if (f.shareDialogShowing) {
            f.shareDialogShowing = false;
            f.onReserved();
        }
    }
}
