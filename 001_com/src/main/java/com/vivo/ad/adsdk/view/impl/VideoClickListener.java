/*
 * Forwards a tap anywhere on the replay panel to videoClickCallback, cast to PlayerEventAdapter; a
 * null callback ignores the tap and any other type throws ClassCastException.
 */
package com.vivo.ad.adsdk.view.impl;

import android.view.View;

import com.vivo.ad.adsdk.video.player.PlayerListener;
import com.vivo.vreader.novel.reader.presenter.PlayerEventAdapter;

public class VideoClickListener implements View.OnClickListener {
    public VideoClickListener(AdVideoReplayView replayView) {
        this.replayView = replayView;
    }

    public final AdVideoReplayView replayView;

    @Override
    public void onClick(View v) {
        PlayerListener playerListener = replayView.videoClickCallback;
        if (playerListener != null) {
            ((PlayerEventAdapter) playerListener).onViewClick(v);
        }
    }
}
