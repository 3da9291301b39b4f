/*
 * Finishes the activity on a back event that is not an auto-repeat.
 */
package com.vivo.vreader.ui.module.personalcenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back pressed while the (not cancelable) loading dialog shows: the page closes. */
public class LoadingKeyListener implements DialogInterface.OnKeyListener {
    public final Activity activity;

    public LoadingKeyListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Repeat count 0 skips the repeats of a held key. Returning false still lets the dialog
        // handle the key itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            activity.finish();
        }
        return false;
    }
}
