package com.vivo.vreader.novel.incentive;

import androidx.palette.graphics.Palette;

/**
 * Receives the palette of the ad preview and tints the blur strip beside the blurred preview of
 * the reward dialog with the preview's dominant colour. Without a palette or a dominant colour the
 * strip keeps its own background.
 */
public class OpenCallback implements Palette.PaletteAsyncListener {
    public final BlurBackgroundTarget target;

    public OpenCallback(BlurBackgroundTarget target) {
        this.target = target;
    }

    @Override
    public void onGenerated(Palette palette) {
        if (palette == null || palette.getDominantSwatch() == null) {
            return;
        }
        IncentiveAdDialog dialog = target.dialog;
        if (dialog.verticalRightBlur != null) {
            dialog.verticalRightBlur.setBackgroundColor(palette.getDominantSwatch().getRgb());
        }
    }
}
