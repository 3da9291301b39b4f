package com.vivo.browser.ui.module.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.vivo.vreader.R;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.novel.utils.AppSettingsClickListener;

/** Runtime permissions of the browser pages: whether to ask, asking, and the dialog after a refusal. */
public class PermissionHelper {
    /** Runtime permissions are asked for from Android 6 on; before, the manifest grants them. */
    public static boolean isPermissionNeeded() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Location (which the manifest declares) is asked for wherever runtime permissions apply. */
    public static boolean shouldRequestLocation() {
        return isPermissionNeeded();
    }

    public static boolean hasPermission(Context context, String permission) {
        return PermissionUtils.hasPermission(context, permission);
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        PermissionUtils.requestPermission(activity, permission, requestCode);
    }

    /**
     * After a refusal: the message, a button to the app's settings page (where the permission can
     * still be granted) and cancel, which runs cancelListener (may be null).
     */
    public static void showPermissionDeniedDialog(Activity activity, String message,
                                                  DialogInterface.OnClickListener cancelListener) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        BrowserAlertDialog.BrowserAlertDialogBuilder builder =
                new BrowserAlertDialog.BrowserAlertDialogBuilder(activity);
        builder.titleRes(R.string.permision_dialog_title);
        builder.params.message = message;
        builder.positiveButtonRes(R.string.permision_confirm_yes,
                new AppSettingsClickListener(activity, -1, null));
        builder.negativeButtonRes(R.string.cancel, cancelListener);
        builder.create().show();
    }
}
