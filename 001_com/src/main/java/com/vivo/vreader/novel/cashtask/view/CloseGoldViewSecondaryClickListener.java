/*
 * Handles the second close area of the open-app gold view. It reports the click event with
 * click_area 1 and hides the view, without marking or submitting the reward as the click_area 0
 * listener does.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.view.View;

import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.HashMap;

public final class CloseGoldViewSecondaryClickListener implements View.OnClickListener {
    public final NovelOpenAppEarnGoldView goldView;

    public CloseGoldViewSecondaryClickListener(NovelOpenAppEarnGoldView goldView) {
        this.goldView = goldView;
    }

    @Override
    public final void onClick(View view) {
        HashMap<String, String> map = new HashMap<>();
        map.put("click_area", "1");
        NovelReaderUtils.reportEvent("424|023|01|216", map);
        goldView.setVisibility(View.GONE);
    }
}
