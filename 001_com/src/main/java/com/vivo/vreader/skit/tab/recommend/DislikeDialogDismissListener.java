/*
 * Dismiss callback for the dislike dialog. If the fragment still marks that dialog as showing, it
 * clears the flag and calls onReserved, so only the first dismiss triggers it.
 */
package com.vivo.vreader.skit.tab.recommend;

import android.content.DialogInterface;

public final class DislikeDialogDismissListener implements DialogInterface.OnDismissListener {
    public final SkitRecommendFragment fragment;

    public DislikeDialogDismissListener(SkitRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        SkitRecommendFragment f = this.fragment;
        if (f.dislikeDialogShowing) {
            f.dislikeDialogShowing = false;
            f.onReserved();
        }
    }
}
