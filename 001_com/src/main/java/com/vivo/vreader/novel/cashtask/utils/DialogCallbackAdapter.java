/*
 * Adapts an Action into a CashTaskDialog.Callback2, keeping the given Action in onComplete for the
 * dialog side to use.
 */
package com.vivo.vreader.novel.cashtask.utils;

import com.vivo.vreader.common.Action;
import com.vivo.vreader.novel.cashtask.view.CashTaskDialog;

public final class DialogCallbackAdapter implements CashTaskDialog.Callback2 {
    public final Action onComplete;

    public DialogCallbackAdapter(Action cb) {
        this.onComplete = cb;
    }
}
