/*
 * Dialog button listener that opens the system network settings from the stored context. It
 * ignores which button was pressed.
 */
package com.vivo.vreader.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.vivo.vreader.common.utils.NetworkUtilities;

public final class ContextClickListener implements DialogInterface.OnClickListener {
    public final Context context;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NetworkUtilities.openNetworkSettings(this.context);
    }

    public ContextClickListener(Context context) {
        this.context = context;
    }
}
