/*
 * Applies a single-choice gender selection to the FilterDialog's current filter. The gender list
 * is created if it is empty, then cleared, and gets the key only if the key is non-empty, so it
 * holds at most one value and an empty key leaves it empty. The filter is then flagged as changed
 * and its confirm state is refreshed.
 */
package com.vivo.vreader.skit.huoshan.dialog;

import android.text.TextUtils;

import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.data.FilterConfigData;
import com.vivo.vreader.skit.huoshan.dialog.adapter.SingleChoiceAdapter;

import java.util.ArrayList;

public final class GenderFilterListener implements SingleChoiceAdapter.OnSelectionChangeListener {

    public final FilterDialog filter;

    public GenderFilterListener(FilterDialog filter) {
        this.filter = filter;
    }

    @Override
    public final void onSelectionChanged(boolean selected, String key) {
        FilterConfigData config = filter.getCurrentFilter();
        if (AppConfig.isEmpty(config.gender)) {
            config.gender = new ArrayList<>();
        }
        config.gender.clear();
        if (!TextUtils.isEmpty(key)) {
            config.gender.add(key);
        }
        filter.filterChanged = true;
        filter.updateConfirmState();
        // The key fills the first text slot and the other two stay empty; the dialog's sourceType
        // is passed through.
        HuoshanSkitApi.reportFilterSelect(key, "", "",
                -1, 1, filter.sourceType);
    }
}
