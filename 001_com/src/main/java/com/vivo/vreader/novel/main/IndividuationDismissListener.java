/*
 * Dismiss listener for a dialog on IndividuationActivity that re-syncs the activity's checkbox
 * with the stored individuation flag.
 */
package com.vivo.vreader.novel.main;

import android.content.DialogInterface;

import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;

public final class IndividuationDismissListener implements DialogInterface.OnDismissListener {

    public final IndividuationActivity activity;

    public IndividuationDismissListener(IndividuationActivity individuationActivity) {
        this.activity = individuationActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        IndividuationActivity individuationActivity = this.activity;
        // Defaults to true when the flag was never stored, so the box shows checked until a false
        // value is saved.
        boolean checked = PrivacyPolicyPrefs.getFlag("com.vivo.browser.open_individuation", true);
        individuationActivity.checkBox.setChecked(checked);
    }
}
