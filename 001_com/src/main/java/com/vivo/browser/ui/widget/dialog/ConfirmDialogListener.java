package com.vivo.browser.ui.widget.dialog;

/** The user's answer to a confirm dialog. */
public interface ConfirmDialogListener {
    void onConfirm();

    void onCancel();
}
