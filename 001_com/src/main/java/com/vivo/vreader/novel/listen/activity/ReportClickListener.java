/*
 * Reports a cover click with the page source, novel id and type 1, then opens the cover.
 */
package com.vivo.vreader.novel.listen.activity;

import android.view.View;

import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;

import java.util.HashMap;

public final class ReportClickListener implements View.OnClickListener {
    public final NovelListenActivity activity;

    public ReportClickListener(NovelListenActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View v) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page_source", String.valueOf(activity.fromSource));
        ShelfBook book = activity.shelfBook;
        // A missing shelf book is reported with an empty novel id instead of failing.
        params.put("novel_id", book != null ? book.bookId : "");
        params.put("type", "1");
        DataReportUtil.reportTraceDelayed("350|002|01|216", 1, params);
        activity.openCover();
    }
}
