/*
 * Keeps the seek bar just above the bottom area: each time the bottom margin changes, the seek
 * bar's bottom margin is set to that value less the slide height.
 */
package com.vivo.vreader.skit.huoshan.bottom;

import android.view.ViewGroup;

import com.vivo.vreader.skit.SkitActivity;

public class BottomMarginCallback implements BottomDefaultPresenter.BottomDefaultHost {
    public final SkitBottomPresenter presenter;

    public BottomMarginCallback(SkitBottomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBottomMarginChanged(int bottomMargin) {
        // Assumes the presenter's host is a SkitActivity.BottomHostImpl; any other host type
        // throws ClassCastException here.
        SkitActivity.BottomHostImpl host = (SkitActivity.BottomHostImpl) presenter.host;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) host.activity.seekBarLayout.getLayoutParams();
        // Example: a bottom margin of 200 and a slide height of 40 give 160.
        layoutParams.bottomMargin = bottomMargin - host.activity.seekBarSlideHeight;
        // The params are changed in place, so this layout request is what applies the new margin;
        // with no current holder, no request is made here.
        if (host.activity.currentHolder != null) {
            host.activity.currentHolder.contentContainer.requestLayout();
        }
    }
}
