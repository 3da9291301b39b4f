/*
 * Reports a dialog button press for the presenter's current book, sending the same event and
 * parameters through two reporting paths.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.content.DialogInterface;

import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.HashMap;

/**
 * 对话框按钮点击时上报埋点
 */
public class NovelDialogClickListener implements DialogInterface.OnClickListener {
    public final NovelReaderPresenter presenter;

    public NovelDialogClickListener(NovelReaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The book id is read at click time, so it follows whatever book the presenter holds then.
        String bookId = presenter.bookItem.bookId;
        HashMap<String, String> map = new HashMap<>();
        map.put("novel_id", bookId);
        // The button type is always "0" and the which argument is ignored, so every button reports
        // the same way.
        map.put("button_type", "0");
        DataReportUtil.reportSingleDefault("444|002|01|216", map);
        NovelReaderUtils.reportEvent("444|002|01|216", map);
    }
}
