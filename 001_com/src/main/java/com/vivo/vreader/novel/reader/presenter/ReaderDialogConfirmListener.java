/*
 * Handles the confirm button of a reader dialog. It sends a click event with the presenter's novel
 * id and button type "1" to both the data reporter and the cash-task reporter, then closes the
 * reader.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.content.DialogInterface;

import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.HashMap;

public class ReaderDialogConfirmListener
        implements DialogInterface.OnClickListener {

    public final NovelReaderPresenter presenter;

    public ReaderDialogConfirmListener(NovelReaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String novelId = presenter.getNovelId();
        HashMap<String, String> map = new HashMap<>();
        map.put("novel_id", novelId);
        map.put("button_type", "1");
        DataReportUtil.reportSingleDefault("444|002|01|216", map);
        NovelReaderUtils.reportToCashTask("444|002|01|216", map);
        // Runs last, so both reports are sent before the reader closes.
        presenter.closeReader();
    }
}
