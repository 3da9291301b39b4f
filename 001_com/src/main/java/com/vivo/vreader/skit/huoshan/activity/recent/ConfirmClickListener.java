/*
 * Adapts an Action to a dialog button: a click on any button, whatever index arrives in which,
 * runs the wrapped action once.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import android.content.DialogInterface;

import com.vivo.vreader.common.Action;

/**
 * 确认按钮点击监听器：执行传入的 action
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final Action action;

    public ConfirmClickListener(Action action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        action.invoke();
    }
}
