/*
 * Dismiss listener installed by show() that notifies the owner's callback when present, then drops
 * the dialog and content layout references so the next show() rebuilds them, and finally calls
 * release.
 */
package com.vivo.vreader.novel.reader.dialog.view;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
  public final IncentiveDownloadDialog dialog;

  public DialogDismissListener(IncentiveDownloadDialog incentiveDownloadDialog) {
    this.dialog = incentiveDownloadDialog;
  }

  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    IncentiveDownloadDialog dialog1 = this.dialog;
    IncentiveDownloadDialog.DismissCallback dismissCallback = dialog1.dismissCallback;
    if (dismissCallback != null) {
      dismissCallback.onDismissed();
    }
    dialog1.dialog = null;
    dialog1.contentLayout = null;
    dialog1.release();
  }
}
