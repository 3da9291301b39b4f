/*
 * Pauses and resumes the current video around the fragment's menu, and records play time on a menu
 * click. hideMenu pauses only a video that is playing in an attached holder and then sets
 * playPending. showMenu resumes only while that flag is set, so it never starts a video that
 * hideMenu did not pause. canShowMenu always returns false.
 */
package com.vivo.vreader.skit.tab.recommend;

import android.app.Activity;

import com.vivo.vreader.novel.cashtask.SkitTimeManager;
import com.vivo.vreader.skit.data.SkitData;
import com.vivo.vreader.skit.player.PurePlayManager;
import com.vivo.vreader.skit.tab.recommend.viewholder.SkitRecommendViewHolder;
import com.vivo.vreader.skit.widget.SkitControlProvider;

public class RecommendVisibilityCallback implements SkitControlProvider {
    public final SkitRecommendFragment fragment;

    public RecommendVisibilityCallback(SkitRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuClick() {
        // Real play time is recorded only when there is a paused player, the activity is not
        // finishing, currentPlayer.lastIndex equals 1 and the item has a recommendBean. The
        // duration goes to SkitTimeManager under the first video's chapterId.
        if (fragment.pausedPlayer != null) {
            if (((Activity) fragment.activity).isFinishing()) {
                return;
            }
            SkitData item = fragment.pausedPlayer.episode;
            PurePlayManager player = fragment.player;
            if (player != null && fragment.currentPlayer.lastIndex == 1 && item != null &&
                    item.recommendBean != null) {
                player.markPlayingRealDuration();
                SkitTimeManager.SkitTimeManagerHolder.instance.updateRealPlayDuration(item.recommendBean.firstVideo
                        .chapterId, fragment.pausedPlayer.retryCount);
            }
        }
    }

    @Override
    public void hideMenu() {
        // Cleared first, so a call that pauses nothing leaves no stale resume request behind.
        fragment.playPending = false;
        // A non-null getParent() means the holder's view is still attached to the list.
        if (fragment.currentViewHolder != null && fragment.currentViewHolder.itemView
                .getParent() != null && SkitRecommendFragment.isPlayerPlaying(fragment)) {
            fragment.player.pauseIfPlaying(fragment.currentPlayer);
            fragment.seekBar.setReleaseMode();
            if (fragment.currentViewHolder instanceof SkitRecommendViewHolder) {
                fragment.seekBar.setReleaseMode();
            }
            fragment.playPending = true;
        }
    }

    @Override
    public boolean canShowMenu() {
        return false;
    }

    @Override
    public void showMenu() {
        if (!fragment.playPending) {
            return;
        }

        if (SkitRecommendFragment.isPlayerPlaying(fragment)) {
            return;
        }

        if (fragment.currentViewHolder instanceof SkitRecommendViewHolder) {
            fragment.seekBar.setNormalMode();
        }
        fragment.player.start();
        fragment.playPending = false;
    }
}
