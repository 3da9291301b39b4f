/*
 * Handles ConfirmDialog's positive button: it notifies the shared listener first and then
 * dismisses the dialog.
 */
package com.vivo.vreader.dialog;

import android.view.View;

/** 确认按钮点击：回调确认后关闭弹窗 */
public class ConfirmClickListener implements View.OnClickListener {

    public final ConfirmDialog dialog;

    public final ConfirmDialog.ConfirmListener listener;

    public ConfirmClickListener(ConfirmDialog dialog, ConfirmDialog.ConfirmListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // onConfirm runs while the dialog is still showing, and the listener must be non-null.
        // onCancel is never called from here.
        listener.onConfirm();
        dialog.dismiss();
    }

}
