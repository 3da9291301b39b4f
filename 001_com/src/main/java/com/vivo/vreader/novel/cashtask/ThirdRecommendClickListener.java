/*
 * Click handler for the third recommended book slot: it opens the book at index 2 in the reader,
 * marks the recommend dialog as clicked for the current open id, reports the click with code "0"
 * and dismisses the dialog.
 */
package com.vivo.vreader.novel.cashtask;

import android.view.View;

import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;

public class ThirdRecommendClickListener implements View.OnClickListener {
    public final RecommendBooksDialog owner;

    public ThirdRecommendClickListener(RecommendBooksDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        RecommendBooksDialog owner = this.owner;
        // get(2) throws IndexOutOfBoundsException unless recommendBooks holds at least three
        // books, so this slot needs three before it can be clicked.
        RecommendBooksDialog.openBookAndReport(owner, owner.recommendBooks.get(2).bookId);
        CashTaskPrefs.setRecommendDialogClicked(CashTaskManager.getInstance().getOpenId());
        CashTaskUtils.reportRecommendDialogClick(this.owner.recommendBooks.get(2).bookId, "0");
        this.owner.dialog.dismiss();
    }
}
