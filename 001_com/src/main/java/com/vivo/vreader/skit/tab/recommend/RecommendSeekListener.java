/*
 * Connects the seek bar to the fragment's player. It seeks and resumes, mirrors the time label's
 * visibility onto the title layout, and reports whether playback is active.
 */
package com.vivo.vreader.skit.tab.recommend;

import android.view.View;

import com.quadedor.pure.PureSeekBarRelativeLayout;
import com.vivo.vreader.skit.tab.recommend.viewholder.SkitRecommendViewHolder;

public class RecommendSeekListener implements PureSeekBarRelativeLayout.PlaybackCallback {
    public final SkitRecommendFragment fragment;

    public RecommendSeekListener(SkitRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSeekTo(int timeMillis) {
        // Calling start() after seekTo means a seek also resumes a paused video.
        fragment.player.seekTo(timeMillis);
        fragment.player.start();
    }

    @Override
    public void onTimeVisibilityChanged(boolean hidden) {
        // An unchanged value returns early, so visibility is set only on a real change and
        // loadingFlag always holds the last value applied.
        if (fragment.loadingFlag == hidden) {
            return;
        }

        fragment.loadingFlag = hidden;

        if (fragment.currentViewHolder instanceof SkitRecommendViewHolder) {
            ((SkitRecommendViewHolder) fragment.currentViewHolder)
                    .skitTitleDescLayout.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public boolean isPlaying() {
        // Only a selectIndex of 2, 3 or 4 counts as playing; with no current player the answer is
        // false.
        return fragment.currentPlayer != null && fragment.currentPlayer.selectIndex >= 2
                && fragment.currentPlayer.selectIndex < 5;
    }
}
