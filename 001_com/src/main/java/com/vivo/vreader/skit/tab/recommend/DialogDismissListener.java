/*
 * Runs when a dialog closes. It always un-hides the fragment's widget, and it calls onReserved
 * only if widgetDialogShowing was set.
 */
package com.vivo.vreader.skit.tab.recommend;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final SkitRecommendFragment fragment;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The flag is cleared before onReserved runs, so a repeated dismiss does not call it
        // twice.
        if (fragment.widgetDialogShowing) {
            fragment.widgetDialogShowing = false;
            fragment.onReserved();
        }

        fragment.setWidgetHidden(false);
    }

    public DialogDismissListener(SkitRecommendFragment fragment) {
        this.fragment = fragment;
    }
}
