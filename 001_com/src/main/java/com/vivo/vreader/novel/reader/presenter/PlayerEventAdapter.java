package com.vivo.vreader.novel.reader.presenter;

import android.view.View;

import com.vivo.ad.adsdk.video.player.PlayerListener;

/**
 * Click listener that the reader hands to an ad video player. The replay view reports clicks as
 * onViewClick and the small-screen player reports taps as onVideoClick; both go to onClick.
 */
public abstract class PlayerEventAdapter implements PlayerListener {

    public abstract void onClick(View clickedView);

    public void onViewClick(View view) {
        onClick(view);
    }

    public void onVideoClick(View view) {
        onClick(view);
    }
}
