/*
 * Supplies SkitControlProvider callbacks for SkitActivity by reading and writing the activity's
 * fields directly. Whether the menu may show follows clearMode. hideMenu pauses a playing video
 * and sets pausedByWidget. showMenu resumes only when that flag is set and nothing is playing,
 * then clears it, so the pair restarts only a pause flagged through pausedByWidget. onMenuClick
 * records the real play duration for the playing item.
 */
package com.vivo.vreader.skit;

import com.vivo.vreader.novel.cashtask.SkitTimeManager;
import com.vivo.vreader.skit.data.SkitData;
import com.vivo.vreader.skit.player.PurePlayManager;
import com.vivo.vreader.skit.viewholder.SkitViewHolder;
import com.vivo.vreader.skit.widget.SkitControlProvider;

public class SkitActivityDelegate implements SkitControlProvider {

    public final SkitActivity activity;

    public SkitActivityDelegate(SkitActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canShowMenu() {
        // The menu may show only while clear mode is on.
        return activity.clearMode;
    }

    @Override
    public void onMenuClick() {
        // With no playing item, or with the activity finishing, there is nothing to record.
        if (activity.playingState == null || activity.isFinishing()) {
            return;
        }
        SkitData skitData = activity.playingState.episode;
        PurePlayManager playerController = activity.playManager;
        // Real play time is recorded only when the current item is an episode (video type 1) and
        // the playing item has huoshanData. The source and the time played (ms) come from the
        // playing item.
        if (playerController != null && activity.currentPlayState.lastIndex == 1
                && skitData != null && skitData.huoshanData != null) {
            playerController.markPlayingRealDuration();
            SkitTimeManager.SkitTimeManagerHolder.instance.updateRealPlayDuration(skitData.huoshanData.source,
                    activity.playingState.retryCount);
        }
    }

    @Override
    public void hideMenu() {
        // The flag is cleared up front so a stale flag from an earlier hide can't make showMenu
        // resume playback that this call did not pause.
        activity.pausedByWidget = false;
        if (activity.currentHolder == null
                || activity.currentHolder.itemView.getParent() == null) {
            return;
        }

        if (SkitActivity.isVideoPlaying(activity)) {
            activity.playManager.pauseIfPlaying(activity.currentPlayState);
            // Only episode holders get the seek bar switched to its paused state; other holders
            // are paused without it.
            if (activity.currentHolder instanceof SkitViewHolder) {
                activity.seekBarLayout.onPlayPaused();
            }
            activity.pausedByWidget = true;
        }
    }

    @Override
    public void showMenu() {

        if (!activity.pausedByWidget) {
            return;
        }

        if (SkitActivity.isVideoPlaying(activity)) {
            return;
        }

        if (activity.currentHolder instanceof SkitViewHolder) {
            activity.seekBarLayout.onPlayResumed();
        }
        activity.playManager.start();
        activity.pausedByWidget = false;
    }
}
