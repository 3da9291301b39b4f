/*
 * Dialog button handler that opens the system usage access settings screen, with the intent
 * restricted to the com.android.settings package. The pressed button is not checked, and
 * startActivity throws ActivityNotFoundException if no activity there handles the action.
 */
package com.vivo.vreader.novel.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

public final class UsageAccessSettingsListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public UsageAccessSettingsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction("android.settings.USAGE_ACCESS_SETTINGS");
        intent.setPackage("com.android.settings");
        activity.startActivity(intent);
    }
}
