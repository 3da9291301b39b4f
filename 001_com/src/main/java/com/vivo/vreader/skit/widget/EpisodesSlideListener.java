/*
 * Handles a drag-to-close of the episode sheet. It clears animating and tells the callback the
 * sheet closed with false, meaning the close button was not used. It then marks the dialog
 * dismissed, removes its view from the parent and clears the sliding layout's animation.
 */
package com.vivo.vreader.skit.widget;

import android.view.ViewGroup;

import com.vivo.vreader.common.ui.widget.slidinglayout.ClosableSlidingLayout;
import com.vivo.vreader.skit.huoshan.HuoshanSkitActivity.ActivityHolder;

public class EpisodesSlideListener implements ClosableSlidingLayout.SlideListener {

    public final EpisodesSelectorDialog dialog;

    public EpisodesSlideListener(EpisodesSelectorDialog episodesSelectorDialog) {
        this.dialog = episodesSelectorDialog;
    }

    public void onSlideClosed() {
        this.dialog.animating = false;
        if (this.dialog.callback != null) {
            ((ActivityHolder) this.dialog.callback).onDialogClosed(false);
        }
        this.dialog.dismissed = true;
        ((ViewGroup) this.dialog.parentView).removeView(this.dialog.dialogView);
        this.dialog.slidingLayout.clearAnimation();
    }
}
