/*
 * Closes the given AlertDialog whenever the view it listens to is clicked; the dialog is fixed at
 * construction.
 */
package com.vivo.vreader.teenager.reader.dialog;

import android.app.AlertDialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public DismissClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
