package com.vivo.upgradelibrary.upmode.appdialog;

/** Upgrade SDK stand-in: listens to the in-app upgrade dialog. */
public interface DialogListener {
    void onDialogShow();

    void onDialogDismiss();
}
