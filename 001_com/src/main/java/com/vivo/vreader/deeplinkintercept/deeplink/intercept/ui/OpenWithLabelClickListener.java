/*
 * Dialog button handler that opens the captured deeplink through openIntentInPackage, which falls
 * back to the package's launch intent when the first start throws, and reports the boolean result
 * with the captured package, position and URLs.
 */
package com.vivo.vreader.deeplinkintercept.deeplink.intercept.ui;

import android.content.DialogInterface;

import com.vivo.vreader.common.utils.NovelUtils;

public final class OpenWithLabelClickListener implements DialogInterface.OnClickListener {
    public final DeeplinkInterceptController controller;
    public final String deeplinkUrl;
    public final String packageName;
    public final CharSequence label;
    public final int position;
    public final String url;

    public OpenWithLabelClickListener(DeeplinkInterceptController controller, String deeplinkUrl, String packageName, CharSequence label, int position, String url) {
        this.controller = controller;
        this.deeplinkUrl = deeplinkUrl;
        this.packageName = packageName;
        this.label = label;
        this.position = position;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The button index is ignored, and the launch runs before the report because it is
        // evaluated as an argument.
        NovelUtils.reportDeepLinkStatus(packageName, position, url, controller.openIntentInPackage(deeplinkUrl, packageName, label), deeplinkUrl);
    }
}
