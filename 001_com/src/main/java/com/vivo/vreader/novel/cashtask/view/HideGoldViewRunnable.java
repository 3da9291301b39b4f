/*
 * Sets the open-app gold view to GONE when run, so posting it with a delay hides the view after
 * that delay.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.view.View;

public final class HideGoldViewRunnable implements Runnable {
    public final NovelOpenAppEarnGoldView goldView;

    public HideGoldViewRunnable(NovelOpenAppEarnGoldView goldView) {
        this.goldView = goldView;
    }

    @Override
    public final void run() {
        goldView.setVisibility(View.GONE);
    }
}
