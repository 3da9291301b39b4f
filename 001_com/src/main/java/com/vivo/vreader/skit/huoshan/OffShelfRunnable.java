/*
 * Switches the skit screen to its off-shelf state on the main thread. It hides the content and the
 * seek bar, disables seeking, shows the off-shelf layout and text, and releases the player.
 */
package com.vivo.vreader.skit.huoshan;

import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.skit.SkitActivity;
import com.vivo.vreader.skit.SkitCallback;

public final class OffShelfRunnable implements Runnable {
    public final SkitCallback skitCallback;

    public OffShelfRunnable(SkitCallback skitCallback) {
        this.skitCallback = skitCallback;
    }

    @Override
    public final void run() {
        // The cast requires skitCallback to be a SkitActivity; any other SkitCallback throws
        // ClassCastException here.
        SkitActivity activity = (SkitActivity) this.skitCallback;
        activity.loadState = 2;
        activity.contentLayout.setVisibility(View.GONE);
        activity.seekBarLayout.setVisibility(View.GONE);
        activity.seekBarLayout.setSeekBarEnabled(false);
        activity.offShelfLayout.setVisibility(View.VISIBLE);
        activity.offShelfText.setText(R.string.skit_off_shelf_txt);
        activity.playManager.release();
    }
}
