/*
 * SafeClickListener that hides the clicked view and removes the held runnable from that view's
 * queue, so a pending post of it there no longer runs.
 */
package com.vivo.vreader.skit;

import android.view.View;

import com.vivo.vreader.novel.utils.SafeClickListener;

public class RemoveCallbacksClickListener extends SafeClickListener {

    public final Runnable callback;

    public RemoveCallbacksClickListener(SkitActivity skitActivity, Runnable runnable) {
        this.callback = runnable;
    }

    @Override
    public void onSafeClick(View view) {
        view.setVisibility(View.GONE);
        view.removeCallbacks(callback);
    }
}
