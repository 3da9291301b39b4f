/*
 * Keeps the toast holder for swipe-dismiss events on the installed-app toast;
 * InstalledAppToastTask attaches it to the swipe layout.
 */
package com.vivo.vreader.ad;

import com.vivo.vreader.common.utils.SwipeDismissLayout;

public final class ToastDismissListener implements SwipeDismissLayout.OnDismissListener {
    public final InstalledToastHolder adHolder;

    public ToastDismissListener(InstalledToastHolder holder) {
        this.adHolder = holder;
    }
}
