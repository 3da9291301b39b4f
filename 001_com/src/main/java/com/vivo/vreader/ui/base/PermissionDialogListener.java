package com.vivo.vreader.ui.base;

import com.vivo.browser.ui.widget.dialog.ConfirmDialogListener;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;

/**
 * The answer to the location tip of a browser page: agreeing counts as the user's own grant, so
 * the tip does not come again.
 */
public class PermissionDialogListener implements ConfirmDialogListener {
    public final BaseBrowserActivity activity;

    public PermissionDialogListener(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        PrivacyPolicyPrefs.setFlag("com.vivo.browser.user.request_location_permission_by_theirselves", true);
    }

    @Override
    public void onCancel() {
    }
}
