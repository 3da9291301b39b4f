/*
 * Routes a tap on the replay icon by isVideoAvailable. When it is false, replayCallback's
 * onPlayButtonClick runs; when true, videoClickCallback's onViewClick gets the tapped view. A null
 * callback makes the tap do nothing. A non-null one must be a SmallScreenVideoPresenter or a
 * PlayerEventAdapter, or the cast throws ClassCastException.
 */
package com.vivo.ad.adsdk.view.impl;

import android.view.View;

import com.vivo.ad.adsdk.video.player.PlayerListener;
import com.vivo.ad.adsdk.video.player.presenter.SmallScreenVideoPresenter;
import com.vivo.vreader.novel.reader.presenter.PlayerEventAdapter;

public final class ReplayIconClickListener implements View.OnClickListener {
    public final AdVideoReplayView replayView;

    public ReplayIconClickListener(AdVideoReplayView replayView) {
        this.replayView = replayView;
    }

    @Override
    public final void onClick(View v) {
        AdVideoReplayView replayView = this.replayView;
        boolean videoAvailable = replayView.isVideoAvailable();
        AdVideoReplayView replayViewRef = this.replayView;
        if (!videoAvailable) {
            AdVideoReplayView.ReplayCallback replayCallback = replayViewRef.replayCallback;
            if (replayCallback != null) {
                ((SmallScreenVideoPresenter) replayCallback).onPlayButtonClick();
                return;
            }
            return;
        }
        PlayerListener playerListener = replayViewRef.videoClickCallback;
        if (playerListener != null) {
            ((PlayerEventAdapter) playerListener).onViewClick(v);
        }
    }
}
