/*
 * Dialog button handler that reports a deeplink as intercepted, using the package, position and
 * URLs captured at construction; it neither dismisses nor launches anything.
 */
package com.vivo.vreader.deeplinkintercept.deeplink.intercept.ui;

import android.content.DialogInterface;

import com.vivo.vreader.common.utils.NovelUtils;

public final class IgnoreClickListener implements DialogInterface.OnClickListener {
    public final DeeplinkInterceptController controller;
    public final String packageName;
    public final int position;
    public final String url;
    public final String deeplinkUrl;

    public IgnoreClickListener(DeeplinkInterceptController controller, String packageName, int position, String url, String deeplinkUrl) {
        this.controller = controller;
        this.packageName = packageName;
        this.position = position;
        this.url = url;
        this.deeplinkUrl = deeplinkUrl;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The button index is ignored; every button wired to this listener sends the same report.
        NovelUtils.reportDeepLinkIntercept(packageName, position, url, deeplinkUrl);
    }
}
