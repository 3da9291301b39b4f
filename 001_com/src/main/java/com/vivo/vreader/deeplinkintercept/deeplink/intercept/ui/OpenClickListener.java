/*
 * Handles the banner's open button: removes the banner, then launches the stored deeplink in the
 * stored package with addNewTask and hasUserGesture both true, and reports whether the launch
 * succeeded.
 */
package com.vivo.vreader.deeplinkintercept.deeplink.intercept.ui;

import android.view.View;

import com.vivo.vreader.common.utils.NovelUtils;

public class OpenClickListener implements View.OnClickListener {
    public final InterceptDialog dialog;
    public OpenClickListener(InterceptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        InterceptListener listener = dialog.listener;
        if (listener != null) {
            InterceptDialogParams params = dialog.params;
            DeeplinkInterceptController controller = (DeeplinkInterceptController) listener;
            if (params != null) {
                String packageName = params.packageName;
                CharSequence label = params.label;
                int position = params.position;
                String url = params.url;
                String deeplinkUrl = params.deeplinkUrl;
                // launchDeeplink runs as an argument, so the launch happens before the report and
                // its boolean becomes the reported status.
                NovelUtils.reportDeepLinkStatus(packageName, position, url, controller.launchDeeplink(deeplinkUrl, packageName, label, true, true), deeplinkUrl);
            }
        }
    }
}
