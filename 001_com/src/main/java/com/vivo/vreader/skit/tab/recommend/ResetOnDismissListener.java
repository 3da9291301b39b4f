/*
 * Share-dialog dismiss callback reached through an OnDismissHolder. It clears shareDialogShowing
 * if set, and unlike the other dismiss listeners it calls onReserved on every dismiss, whether or
 * not the flag was set.
 */
package com.vivo.vreader.skit.tab.recommend;

import android.content.DialogInterface;

public final class ResetOnDismissListener implements DialogInterface.OnDismissListener {
    public final SkitRecommendFragment.OnDismissHolder owner;

    public ResetOnDismissListener(SkitRecommendFragment.OnDismissHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        SkitRecommendFragment f = this.owner.fragment;
        if (f.shareDialogShowing) {
            f.shareDialogShowing = false;
        }
        f.onReserved();
    }
}
