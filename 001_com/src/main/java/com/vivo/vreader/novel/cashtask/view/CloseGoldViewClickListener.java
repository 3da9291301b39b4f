package com.vivo.vreader.novel.cashtask.view;

import android.view.View;

import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.HashMap;

/**
 * Primary close of the open-app gold view. It reports click_area 0, then requests the reward.
 */
public final class CloseGoldViewClickListener implements View.OnClickListener {
    public final NovelOpenAppEarnGoldView goldView;

    public CloseGoldViewClickListener(NovelOpenAppEarnGoldView goldView) {
        this.goldView = goldView;
    }

    @Override
    public final void onClick(View view) {
        HashMap<String, String> map = new HashMap<>();
        map.put("click_area", "0");
        NovelReaderUtils.reportEvent("424|023|01|216", map);
        goldView.setVisibility(View.GONE);
        // Marks the reward as pending, then submitReward reports the open-app task complete
        // (its callback refreshes the page) and clears the flag.
        goldView.rewardPending = true;
        goldView.submitReward();
    }
}
