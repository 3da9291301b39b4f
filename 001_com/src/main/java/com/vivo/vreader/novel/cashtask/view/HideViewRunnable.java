/*
 * Hides the progress bar of a SkitCashFloatWidget when run.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.view.View;

public final class HideViewRunnable implements Runnable {
    // 持有SkitCashFloatWidget的引用
    public final SkitCashFloatWidget state;

    @Override
    public final void run() {
        // INVISIBLE keeps the bar's layout space, unlike GONE, so neighbouring views don't shift.
        this.state.progressBar.setVisibility(View.INVISIBLE);
    }

    // 构造方法
    public HideViewRunnable(SkitCashFloatWidget state) {
        this.state = state;
    }
}
