/*
 * Reacts to cash task updates by showing the bookshelf fragment's cash task dialog. This happens
 * only when its daily read dialog is not already showing and the fragment is visible and resumed.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import com.vivo.vreader.novel.cashtask.listener.OnTaskUpdateListener;
import com.vivo.vreader.novel.cashtask.view.CashTaskActionDialog;

public class CashTaskVisibleListener implements OnTaskUpdateListener {

    public final BookshelfFragment fragment;

    public CashTaskVisibleListener(BookshelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTaskUpdated() {
        //只有当其活动tab时再执行
        CashTaskActionDialog cashTaskActionDialog = this.fragment.dailyReadDialog;
        // A dialog not yet created counts as not showing.
        if ((cashTaskActionDialog == null || !cashTaskActionDialog.isDialogShowing()) && this.fragment.isVisible() && this.fragment.isResumed()) {
            this.fragment.showCashTaskDialog();
        }
    }
}
