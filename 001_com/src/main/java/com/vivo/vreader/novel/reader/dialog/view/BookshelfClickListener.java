/*
 * Click listener on the dialog's more text that opens the cash-out page with the dialog's context,
 * receiving the click through SafeClickListener's onSafeClick.
 */
package com.vivo.vreader.novel.reader.dialog.view;

import android.view.View;

import com.vivo.vreader.novel.bookshelf.activity.NovelJumpUtils;
import com.vivo.vreader.novel.utils.SafeClickListener;

public class BookshelfClickListener extends SafeClickListener {
    public final IncentiveDownloadDialog dialog;

    public BookshelfClickListener(IncentiveDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSafeClick(View v) {
        NovelJumpUtils.openCashOutPage(this.dialog.context);
    }
}
