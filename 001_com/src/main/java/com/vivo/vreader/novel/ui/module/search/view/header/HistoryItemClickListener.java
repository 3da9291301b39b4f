/*
 * Handles a tap on one history word by passing it to the search host as if it were a suggestion,
 * then reports the word and its position for tracking.
 */
package com.vivo.vreader.novel.ui.module.search.view.header;

import android.view.View;

import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.ui.module.search.model.NovelSuggestSearchItem;
import com.vivo.vreader.novel.ui.module.search.view.viewcontroller.SearchViewController;

import java.util.HashMap;

public class HistoryItemClickListener implements View.OnClickListener {
    public final HistoryHeaderView.HistoryFlowHolder holder;
    public final NovelSuggestSearchItem word;
    public final int position;

    public HistoryItemClickListener(HistoryHeaderView.HistoryFlowHolder history, NovelSuggestSearchItem word, int position) {
        this.holder=history;
        this.word=word;
        this.position=position;
    }
    @Override
    public void onClick(View view) {
        HistoryHeaderView.HistoryCallback callback = holder.header.callback;
        // Nothing happens without a callback. With a callback, the event is reported even when the
        // host is null. The callback is cast to SearchControllerWrapper, so any other
        // HistoryCallback type throws ClassCastException.
        if (callback != null) {
            NovelSuggestSearchItem searchWord = this.word;
            SearchViewController.Host host = ((SearchViewController.SearchControllerWrapper) callback).viewController.host;
            if (host != null) {
                host.onSuggestClick(searchWord);
            }
            HashMap<String, String> paras = new HashMap<>();
            paras.put("position", String.valueOf(this.position));
            paras.put("history_word", this.word.getDisplayName());
            DataReportUtil.reportTraceDelayed("128|001|01|216", 1, paras);
            NovelReaderUtils.reportToCashTask("128|001|01|216", paras);
        }
    }
}
