/*
 * Handles a tap on one suggestion row. It looks up the item at the position captured when the row
 * was bound, hands that item to the adapter's host, and sends a tracking event with the position,
 * the typed query and the chosen suggestion text.
 */
package com.vivo.vreader.novel.ui.module.search.view.adapter;

import com.vivo.vreader.novel.ui.module.search.view.viewcontroller.SearchViewController;

import android.util.Log;
import android.view.View;

import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.ui.module.search.model.NovelSuggestSearchItem;

import java.util.HashMap;

public class SuggestItemClickListener implements View.OnClickListener {

    public final SuggestAdapter adapter;
    public final int position;

    public SuggestItemClickListener(SuggestAdapter adapter, int position) {
        this.adapter=adapter;
        this.position=position;
    }
    @Override
    public void onClick(View view) {
        // The bounds check guards against a list that setData has replaced since binding. An
        // out-of-range position only logs a warning, and a null item at a valid position is
        // ignored without a log.
        if (this.position >= 0 && this.position < adapter.items.size()) {
            NovelSuggestSearchItem suggestSearchItem = adapter.items.get(this.position);
            if (suggestSearchItem != null) {
                adapter.viewCallback.onSuggestClick(suggestSearchItem);
                HashMap<String, String> paras = new HashMap<>();
                paras.put("position", String.valueOf(this.position));
                paras.put("keyword", adapter.viewCallback.getSearchText());
                paras.put("automated_keyword", suggestSearchItem.getDisplayName());
                DataReportUtil.reportTraceDelayed("128|004|01|216", 1, paras);
                NovelReaderUtils.reportToCashTask("128|004|01|216", paras);
            }
        } else {
            Log.w("NOVEL_NovelSearchSuggestAdapter", "mItemClickListener abort events in position " + this.position);
        }
    }
}
