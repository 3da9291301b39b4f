/*
 * Dialog button handler: it exits the reader through the presenter held by the dialog's listener,
 * which must be a RecommendDialogListenerImpl or the cast throws, then reports the click with the
 * dialog's source and code "2".
 */
package com.vivo.vreader.novel.cashtask;

import android.content.DialogInterface;

import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.reader.presenter.RecommendDialogListenerImpl;

public class DialogConfirmClickListener implements DialogInterface.OnClickListener {
    public final RecommendBooksDialog owner;

    public DialogConfirmClickListener(RecommendBooksDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((RecommendDialogListenerImpl) this.owner.listener).presenter.exitReader();
        CashTaskUtils.reportRecommendDialogClick(this.owner.source, "2");
    }
}
