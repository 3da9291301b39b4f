/*
 * Applies a single-choice episode-count selection to the FilterDialog's current filter. The
 * totalEpisodeNum list is created if it is empty, then cleared, and gets the key only if the key
 * is non-empty, so it holds at most one value. The filter is then flagged as changed, the confirm
 * state is refreshed and the choice is reported.
 */
package com.vivo.vreader.skit.huoshan.dialog;

import android.text.TextUtils;

import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.data.FilterConfigData;
import com.vivo.vreader.skit.huoshan.dialog.adapter.SingleChoiceAdapter;

import java.util.ArrayList;

public final class EpisodeFilterListener implements SingleChoiceAdapter.OnSelectionChangeListener {

    public final FilterDialog filter;

    public EpisodeFilterListener(FilterDialog filter) {
        this.filter = filter;
    }

    @Override
    public final void onSelectionChanged(boolean selected, String key) {
        FilterConfigData config = filter.getCurrentFilter();
        if (AppConfig.isEmpty(config.totalEpisodeNum)) {
            config.totalEpisodeNum = new ArrayList<>();
        }
        config.totalEpisodeNum.clear();
        if (!TextUtils.isEmpty(key)) {
            config.totalEpisodeNum.add(key);
        }
        filter.filterChanged = true;
        filter.updateConfirmState();
        // The key goes in the third text slot; GenderFilterListener uses the first slot.
        HuoshanSkitApi.reportFilterSelect("", "", key,
                -1, 1, filter.sourceType);
    }
}
