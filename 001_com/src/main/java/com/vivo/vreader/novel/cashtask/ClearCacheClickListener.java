/*
 * Dialog button handler: it records that the recommend dialog was clicked for the current open id,
 * then reports the click with the dialog's source and action code "1".
 */
package com.vivo.vreader.novel.cashtask;

import android.content.DialogInterface;

import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;

public class ClearCacheClickListener implements DialogInterface.OnClickListener {
    public final RecommendBooksDialog owner;

    public ClearCacheClickListener(RecommendBooksDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CashTaskPrefs.setRecommendDialogClicked(CashTaskManager.getInstance().getOpenId());
        CashTaskUtils.reportRecommendDialogClick(this.owner.source, "1");
    }
}
