/*
 * Handles the bookshelf exit dialog. Both the positive and the negative button report click_area8
 * under the same event id.
 */
package com.vivo.vreader.novel.bookshelf.activity;

import android.content.DialogInterface;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.bookshelf.activity.presenter.BookshelfTabPresenter;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.HashMap;

public final class BookshelfExitClickListener implements DialogInterface.OnClickListener {

    public final NovelBookshelfActivity activity;

    public BookshelfExitClickListener(NovelBookshelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NovelBookshelfActivity bookshelfActivity = activity;
        // The positive button opens the welfare tab only when a presenter exists, and it casts
        // that presenter to BookshelfTabPresenter.
        if (which == DialogInterface.BUTTON_POSITIVE && bookshelfActivity.presenter != null) {
            com.android.tools.r8.a_2.R0("click_area8", "1", "671|002|01|216");
            ((BookshelfTabPresenter) bookshelfActivity.presenter).openWelfareTab();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            // The negative button reports "0" and then closes the bookshelf.
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("click_area8", "0");
            NovelReaderUtils.reportEvent("671|002|01|216", hashMap);
            bookshelfActivity.finish();
        } else {
            VivoLog.error("NOVEL_NovelBookshelfActivity", "error type :" + which);
        }
    }
}
