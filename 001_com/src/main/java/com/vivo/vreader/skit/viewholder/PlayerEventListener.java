/*
 * Answers callbacks from the incentive ad presenter for a VideoViewHolder, reaching the activity
 * by casting the holder's callback to SkitActivity.AdapterCallback. It pauses or resumes playback
 * around the ad, replays the current item on skip or replay, and reports a finished incentive.
 */
package com.vivo.vreader.skit.viewholder;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ad.adsdk.video.player.presenter.IncentiveAdDownloadPresenter2;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.skit.SkitActivity;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.bean.ReportEventBean;
import com.vivo.vreader.skit.huoshan.common.SkitHelper;

import java.util.HashMap;

public class PlayerEventListener implements IncentiveAdDownloadPresenter2.PresenterCallback {
    public final VideoViewHolder owner;

    public PlayerEventListener(VideoViewHolder holder) {
        this.owner = holder;
    }

    /**
     * Returns true only when the current holder is attached and a video was playing, pausing it
     * first; a missing or detached holder, or no playing video, gives false.
     */
    @Override
    public boolean canReward() {
        RecyclerView.ViewHolder viewHolder = ((SkitActivity.AdapterCallback)owner.callback).activity.currentHolder;
        if (viewHolder == null || viewHolder.itemView.getParent() == null) {
            return false;
        }
        if (SkitActivity.isVideoPlaying(((SkitActivity.AdapterCallback)owner.callback).activity)) {
            ((SkitActivity.AdapterCallback)owner.callback).activity.playManager.pauseIfPlaying(((SkitActivity.AdapterCallback)owner.callback).activity.currentPlayState);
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
        // Resumes playback only while the current holder's item view still has a parent.
        RecyclerView.ViewHolder viewHolder = ((SkitActivity.AdapterCallback)owner.callback).activity.currentHolder;
        if (viewHolder == null || viewHolder.itemView.getParent() == null) {
            return;
        }
        ((SkitActivity.AdapterCallback)owner.callback).activity.playManager.start();
    }

    @Override
    public void onSkip() {
        ((SkitActivity.AdapterCallback)owner.callback).activity.replayCurrent();
        // Replays first, then hides the ad end card.
        owner.presenter.setEndCardVisible(false);
    }

    @Override
    public void onReplay() {
        ((SkitActivity.AdapterCallback)owner.callback).activity.replayCurrent();
    }

    @Override
    public void onIncentiveFinished() {
        // The other callbacks require callback to be a non-null SkitActivity.AdapterCallback; this
        // one skips reporting when it is null.
        if (owner.callback != null) {
            String skitId = ((SkitActivity.AdapterCallback)owner.callback).activity.skitId;
            ReportEventBean reportEventBean = new ReportEventBean();
            reportEventBean.setGroupId(skitId).setSkitSource(null);
            String cpName = ((SkitActivity.AdapterCallback)owner.callback).activity.getCpName();
            int categoryType = ((SkitActivity.AdapterCallback)owner.callback).activity.categoryType;
            HashMap<String, String> map = new HashMap<>();
            map.put("group_id", skitId);
            map.put("cp_name", cpName);
            map.put("category_type", String.valueOf(categoryType));
            NovelReaderUtils.reportEvent("613|012|01|216", map);
            // The general event is sent for every finished incentive that has a callback; adClick
            // goes to HuoshanSkitApi only when SkitHelper's source check accepts cpName.
            if (SkitHelper.isToutiaoSource(cpName)) {
                HuoshanSkitApi.reportEvent("adClick", reportEventBean);
            }
        }
    }
}
