package com.vivo.browser.ui.module.permission;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

/** Runtime-permission checks and requests of the browser pages. */
public class PermissionUtils {
    public static boolean hasPermission(Context context, String permission) {
        return com.vivo.vreader.novel.utils.PermissionUtils.hasPermission(context, permission);
    }

    /** Asks for the permission; the answer reaches the activity's onRequestPermissionsResult. */
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }
}
