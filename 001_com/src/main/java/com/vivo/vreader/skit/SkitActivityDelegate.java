package com.vivo.vreader.skit;

import com.vivo.vreader.novel.cashtask.SkitTimeManager;
import com.vivo.vreader.skit.data.SkitData;
import com.vivo.vreader.skit.player.PurePlayManager;
import com.vivo.vreader.skit.viewholder.SkitViewHolder;
import com.vivo.vreader.skit.widget.SkitControlProvider;

/**
 * Passes menu callbacks from the control layer to the owning activity's fields. It holds no state
 * of its own.
 */
public class SkitActivityDelegate implements SkitControlProvider {

    public final SkitActivity activity;

    public SkitActivityDelegate(SkitActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canShowMenu() {
        return activity.isUiHidden;
    }

    @Override
    public void onMenuClick() {
        // Nothing is recorded without a previous player, or once the activity is finishing.
        if (activity.previousPlayer == null || activity.isFinishing()) {
            return;
        }
        SkitData skitData = activity.previousPlayer.skitData;
        PurePlayManager playerController = activity.playerController;
        // Real play time is recorded only when the current player's state is 1 and the previous
        // item has huoshanData. The source and position come from the previous player.
        if (playerController != null && activity.currentPlayer.state == 1
                && skitData != null && skitData.huoshanData != null) {
            playerController.markPlayingRealDuration();
            SkitTimeManager.Holder.INSTANCE.updateRealPlayDuration(skitData.huoshanData.source,
                    activity.previousPlayer.position);
        }
    }

    @Override
    public void hideMenu() {
        // Cleared first, so an early return below leaves no resume pending for showMenu.
        activity.hasAutoResumed = false;
        if (activity.currentHolder == null
                || activity.currentHolder.itemView.getParent() == null) {
            return;
        }

        if (SkitActivity.isPlayingNow(activity)) {
            activity.playerController.pauseIfPlaying(activity.currentPlayer);
            activity.seekBarLayout.onPlayPaused();
            if (activity.currentHolder instanceof SkitViewHolder) {
                activity.seekBarLayout.onPlayPaused();
            }
            // Marks that this call did the pausing, so showMenu resumes only playback it paused.
            activity.hasAutoResumed = true;
        }
    }

    @Override
    public void showMenu() {

        // Resume only what hideMenu paused.
        if (!activity.hasAutoResumed) {
            return;
        }

        // If playback is already running, return and leave the flag set.
        if (SkitActivity.isPlayingNow(activity)) {
            return;
        }

        if (activity.currentHolder instanceof SkitViewHolder) {
            activity.seekBarLayout.onPlayResumed();
        }
        activity.playerController.start();
        activity.hasAutoResumed = false;
    }
}
