/*
 * Handles the dislike dialog's cancel button: it closes the dialog if one was built, then reports
 * a cancel to the result callback when one is set.
 */
package com.vivo.vreader.novel.dislike;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public final DislikeDialog dislikeDialog;

    public CancelClickListener(DislikeDialog dislikeDialog) {
        this.dislikeDialog = dislikeDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dislikeDialog.dialog != null) {
            dislikeDialog.dialog.dismiss();
        }
        if (dislikeDialog.resultCallback != null) {
            // The submit path sends code 1 instead, so code 2 with an empty reason marks a cancel.
            dislikeDialog.resultCallback.onResult("", 2);
        }
    }
}
