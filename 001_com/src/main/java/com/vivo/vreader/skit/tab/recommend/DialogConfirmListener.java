/*
 * Closes the fragment's current ad when a dialog button is clicked. Which button it was is not
 * checked, so every button that uses this listener closes the ad.
 */
package com.vivo.vreader.skit.tab.recommend;

import android.content.DialogInterface;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final SkitRecommendFragment fragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.closeCurrentAd();
    }

    public DialogConfirmListener(SkitRecommendFragment fragment) {
        this.fragment = fragment;
    }
}
