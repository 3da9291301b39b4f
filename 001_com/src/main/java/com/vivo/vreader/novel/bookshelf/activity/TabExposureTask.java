/*
 * Builds one tab-exposure event holding the source and the tab index, adds book counts by type,
 * and sends the same map to two reporters.
 */
package com.vivo.vreader.novel.bookshelf.activity;

import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.HashMap;

public final class TabExposureTask implements Runnable {
    public final String src;
    public final int tabIndex;

    public TabExposureTask(String src, int tabIndex) {
        this.src = src;
        this.tabIndex = tabIndex;
    }

    @Override
    public final void run() {
        String source = this.src;
        int tab = this.tabIndex;
        HashMap map = com.android.tools.r8.a_2.l0("src", source);
        map.put("tab_name", String.valueOf(tab));
        // Tab 1 reports the counts of types 0 and 2 as num2 and num3. Any other tab reports types
        // 3 and 4 as num2 and num4, so tab 0 gets num2 equal to the type-3 count.
        if (tab == 1) {
            map.put("num2", String.valueOf(BookshelfModel.getInstance().getBookCountByType(0)));
            map.put("num3", String.valueOf(BookshelfModel.getInstance().getBookCountByType(2)));
        } else {
            map.put("num2", String.valueOf(BookshelfModel.getInstance().getBookCountByType(3)));
            map.put("num4", String.valueOf(BookshelfModel.getInstance().getBookCountByType(4)));
        }
        // The map is shared between both calls, so both receive identical fields.
        DataReportUtil.reportTraceImmediate("155|001|02|216", 1, map);
        NovelReaderUtils.reportToCashTask("155|001|02|216", map);
    }
}
