/*
 * Runnable that sets the held view to GONE each time it runs.
 */
package com.vivo.vreader.skit;

import android.view.View;

public final class HideViewRunnable implements Runnable {
    public final View view;

    public HideViewRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.setVisibility(View.GONE);
    }
}
