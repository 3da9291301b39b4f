/*
 * Holds the dialog manager, the auto-show flag and the page's web holder for a sign-in dialog's
 * reward listener, all set once in the constructor.
 */
package com.vivo.vreader.novel.cashtask.utils;

import com.vivo.vreader.novel.cashtask.CashTaskJsInterface;
import com.vivo.vreader.novel.cashtask.view.SignInDialog;

/**
 * 签到弹窗的回调，持有弹窗管理器与页面回调
 */
public class DialogActionCallback implements SignInDialog.RewardListener {
    public final DailyDialogManager manager;
    public final boolean autoShow;
    public final CashTaskJsInterface.WebViewHolder webCallback;

    public DialogActionCallback(DailyDialogManager manager, boolean autoShow,
                         CashTaskJsInterface.WebViewHolder webCallback) {
        this.manager = manager;
        this.autoShow = autoShow;
        this.webCallback = webCallback;
    }
}
