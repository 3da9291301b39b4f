package com.vivo.vreader.novel.incentive;

import android.view.View;

/**
 * The retry button of the reward page's error view: the error view goes away and the video is
 * set up and played again.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final IncentiveActivity activity;

    public ActivityClickListener(IncentiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.playErrorLayout.setVisibility(View.GONE);
        activity.initVideoPlayer();
    }
}
