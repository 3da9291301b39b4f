/*
 * Click handler for the first recommended book slot: it opens the book at index 0 in the reader,
 * marks the recommend dialog as clicked for the current open id, reports the click with code "0"
 * and dismisses the dialog.
 */
package com.vivo.vreader.novel.cashtask;

import android.view.View;

import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;

public class FirstRecommendClickListener implements View.OnClickListener {
    public final RecommendBooksDialog owner;

    public FirstRecommendClickListener(RecommendBooksDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        RecommendBooksDialog owner = this.owner;
        // get(0) throws IndexOutOfBoundsException when recommendBooks is empty, so this slot needs
        // at least one book before it can be clicked.
        RecommendBooksDialog.openBookAndReport(owner, owner.recommendBooks.get(0).bookId);
        CashTaskPrefs.setRecommendDialogClicked(CashTaskManager.getInstance().getOpenId());
        CashTaskUtils.reportRecommendDialogClick(this.owner.recommendBooks.get(0).bookId, "0");
        this.owner.dialog.dismiss();
    }
}
