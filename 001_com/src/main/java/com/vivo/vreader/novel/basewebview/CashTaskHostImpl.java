/*
 * Sign-in dialog host for the cash-task JS interface. It only holds the controller, and the
 * controller's onResume reaches the cash-task dialog state through it.
 */
package com.vivo.vreader.novel.basewebview;

import com.vivo.vreader.novel.cashtask.CashTaskJsInterface;

public final class CashTaskHostImpl implements CashTaskJsInterface.SignInDialogHost {
    public final NovelBaseWebViewController controller;

    public CashTaskHostImpl(NovelBaseWebViewController controller) {
        this.controller = controller;
    }
}
