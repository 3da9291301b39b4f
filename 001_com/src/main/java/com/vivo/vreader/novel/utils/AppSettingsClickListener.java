/*
 * Opens the system app-details settings screen for this app when a dialog button is pressed. The
 * screen is started for a result with the stored request code, and the same click is then passed
 * on to an optional extra listener.
 */
package com.vivo.vreader.novel.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Dialog button onClick listener which launches application details settings
 */
public final class AppSettingsClickListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public final int requestCode;

    public final DialogInterface.OnClickListener listener;

    public AppSettingsClickListener(final Activity activity, final int requestCode,
            final DialogInterface.OnClickListener listener) {

        this.activity = activity;
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public final void onClick(final DialogInterface v, final int which) {

        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        final Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);

        // The result comes back to the activity's onActivityResult under requestCode. The delegate
        // below runs right after the launch, not after the settings screen closes.
        activity.startActivityForResult(intent, requestCode);

        if (listener != null) {
            listener.onClick(v, which);
        }
    }
}
