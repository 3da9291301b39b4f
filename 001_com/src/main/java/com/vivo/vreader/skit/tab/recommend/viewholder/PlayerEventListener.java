/*
 * Links an ad video's presenter to the recommend fragment's main player, reaching the fragment
 * through the holder's callback. That callback must be a
 * SkitRecommendFragment.SkitRecommendCallback set by bind. A reward pauses the skit player and
 * finishing the ad page restarts it. Skipping or replaying replays the current item.
 */
package com.vivo.vreader.skit.tab.recommend.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ad.adsdk.video.player.presenter.IncentiveAdDownloadPresenter2;
import com.vivo.vreader.skit.tab.recommend.SkitRecommendFragment;

public class PlayerEventListener implements IncentiveAdDownloadPresenter2.PresenterCallback {
    public final AdViewHolder holder;

    public PlayerEventListener(AdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean canReward() {
        SkitRecommendFragment.SkitRecommendCallback callback = (SkitRecommendFragment.SkitRecommendCallback) holder.callback;
        RecyclerView.ViewHolder currentViewHolder = callback.fragment.currentViewHolder;
        // Pauses only when the current holder is still attached to a parent and the player is
        // playing. The return value reports whether that pause happened.
        if (currentViewHolder != null && currentViewHolder.itemView.getParent() != null
                && SkitRecommendFragment.isPlayerPlaying(callback.fragment)) {
            callback.fragment.player.pauseIfPlaying(callback.fragment.currentPlayer);
            return true;
        }
        return false;
    }

    @Override
    public boolean isRewardable() {
        return true;
    }

    @Override
    public void onPageFinish() {
        SkitRecommendFragment.SkitRecommendCallback callback = (SkitRecommendFragment.SkitRecommendCallback) holder.callback;
        RecyclerView.ViewHolder currentViewHolder = callback.fragment.currentViewHolder;
        // Restarts the player only while the current item's view is still attached.
        if (currentViewHolder != null && currentViewHolder.itemView.getParent() != null) {
            callback.fragment.player.start();
        }
    }

    @Override
    public void onSkip() {
        SkitRecommendFragment.SkitRecommendCallback callback = (SkitRecommendFragment.SkitRecommendCallback) holder.callback;
        callback.fragment.replayCurrent();
        // After a skip, the end card is hidden and the incentive bottom bar is shown again.
        holder.incentiveEndCard.setVisibility(View.GONE);
        holder.incentiveBottom.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReplay() {
        SkitRecommendFragment.SkitRecommendCallback callback = (SkitRecommendFragment.SkitRecommendCallback) holder.callback;
        callback.fragment.replayCurrent();
    }

    @Override
    public void onIncentiveFinished() {

    }
}
