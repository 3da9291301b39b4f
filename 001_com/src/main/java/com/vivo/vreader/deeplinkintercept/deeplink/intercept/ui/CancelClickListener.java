/*
 * Handles the banner's cancel button: removes the banner and, when the dialog has a listener and
 * params, reports the deeplink as intercepted with the stored package, position and URLs.
 */
package com.vivo.vreader.deeplinkintercept.deeplink.intercept.ui;

import android.view.View;

import com.vivo.vreader.common.utils.NovelUtils;

public class CancelClickListener implements View.OnClickListener{
    public final InterceptDialog dialog;
    public CancelClickListener(InterceptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // dismiss leaves params and listener set, so they can still be read below.
        dialog.dismiss();
        InterceptListener listener = dialog.listener;
        if (listener != null) {
            InterceptDialogParams params = dialog.params;
            DeeplinkInterceptController controller = (DeeplinkInterceptController) listener;
            if (params != null) {
                NovelUtils.reportDeepLinkIntercept(params.packageName, params.position, params.url, params.deeplinkUrl);
            }
        }
    }
}
