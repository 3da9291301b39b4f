/*
 * Wraps Android runtime-permission checks and requests. checkPermission is the shared test: below
 * API 23 every permission counts as granted, and above it ContextCompat decides. Each request
 * helper checks first and calls ActivityCompat.requestPermissions only for a missing permission,
 * passing one of the PERMISSIONS_REQUEST_* codes, so the grant result arrives later in the
 * activity's onRequestPermissionsResult under that code. showPermissionRationale shows a dialog
 * whose confirm button opens the app's page in system settings.
 */
package com.vivo.adsdk.permission;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.vivo.adsdk.utils.LogUtils;
import com.vivo.browser.sdk.ad.R;

import java.util.Iterator;
import java.util.List;

public final class PermissionUtils {
    public static final String TAG = "PermissionUtils";

    /**
     * Request codes passed to requestPermissions; the activity's result callback receives the same
     * code back, so each must stay distinct.
     */
    public static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;
    public static final int PERMISSIONS_REQUEST_CAMERA_PICK = 1;
    public static final int PERMISSIONS_REQUEST_CAMERA = 2;
    public static final int PERMISSIONS_REQUEST_SEND_SMS = 4;
    public static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 5;
    public static final int PERMISSIONS_REQUEST_ACCESS_RECORD_AUDIO = 6;
    public static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 7;

    /**
     * Below API 23 permissions are granted at install time, so true is returned without asking; on
     * newer systems PERMISSION_DENIED gives false.
     */
    public static boolean checkPermission(Context context, String permission){
        if(!isOverMarshmallow()){
            return true;
        }
        int ret = ContextCompat.checkSelfPermission(context, permission);
        return ret == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns the name of the running app process whose pid equals Binder.getCallingPid(); an
     * empty string comes back when the service or the list is null, when nothing matches, or when
     * the matched name is null.
     */
    public static String getPidName(Context context) {
        //getting current process name
        String processName = "";
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if(null == am)
            return processName;
        List l = am.getRunningAppProcesses();
        if(null == l)
            return processName;
        Iterator i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            if (info.pid == Binder.getCallingPid()) {
                processName = info.processName;
                break;
            }
        }
        return processName==null?"":processName;
    }

    /**
     * True when either the privileged or the ordinary phone-state permission is granted, false
     * only when both are missing.
     */
    public static boolean hadReadPhonePermission(Context context){
        if(!isOverMarshmallow()){
            return true;
        }

        boolean permissionGranted = checkPermission(context, "android.permission.READ_PRIVILEGED_PHONE_STATE");
        boolean permissionGranted2 = checkPermission(context, "android.permission.READ_PHONE_STATE");
        LogUtils.i(TAG, "privaleged: " + permissionGranted + " phone: " + permissionGranted2);

        if(!permissionGranted && !permissionGranted2){
            return false;
        }
        return true;
    }

    public static boolean isOverMarshmallow(){
        int version = Build.VERSION.SDK_INT;
        return version >= 23;
    }

    /**
     * Nothing is returned; a null activity, API below 23 or an already granted permission means no
     * request is made.
     */
    public static void requestLocationPermissions(Activity activity){
        if(null != activity && isOverMarshmallow()){
            if(!checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)){
                LogUtils.i(TAG, "requestPermissions, ACCESS_FINE_LOCATION");
                requestPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            }
        }
    }

    public static void requestPermission(Activity activity, String permission, int code){
        requestPermissions(activity, new String[]{permission}, code);
    }

    public static void requestPermissions(Activity activity, String[] permission, int code){
        ActivityCompat.requestPermissions(activity, permission, code);
    }

    /**
     * True only if a phone-state permission is already held; otherwise it starts a
     * READ_PHONE_STATE request and returns false, so false means "asked, result pending", not a
     * denial. A null activity returns false with no request.
     */
    public static boolean requestPhonePermissions(Activity activity){
        if(null == activity){
            return false;
        }

        if(hadReadPhonePermission(activity)){
            return true;
        }
        requestPermission(activity, Manifest.permission.READ_PHONE_STATE, PERMISSIONS_REQUEST_READ_PHONE_STATE);
        return false;
    }

    /**
     * Same contract as requestPhonePermissions, for SEND_SMS.
     */
    public static boolean requestSmsPermissions(Activity activity){
        if(null == activity){
            return false;
        }

        if(checkPermission(activity, Manifest.permission.SEND_SMS)){
            return true;
        }
        requestPermission(activity, Manifest.permission.SEND_SMS, PERMISSIONS_REQUEST_SEND_SMS);
        return false;
    }

    /**
     * Same contract, for WRITE_EXTERNAL_STORAGE.
     */
    public static boolean requestStoragePermissions(Activity activity){
        if(null == activity){
            return false;
        }

        if(checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            return true;
        }
        requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        return false;
    }

    public static AlertDialog showPermissionRationale(final Activity activity, String message, DialogInterface.OnClickListener negativeButtonListener){
        // A dialog is built only on a live activity; for a null, finishing or destroyed one the
        // method returns null, so callers must check the result.
        if(null != activity && !activity.isFinishing() && !activity.isDestroyed()){
            AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.permision_dialog_title)
                    .setMessage(message)
                    .setPositiveButton(R.string.permision_confirm_yes, (dialog1, which) -> {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + activity.getPackageName());
                        intent.setData(uri);
                        activity.startActivity(intent);
                    })
                    .setNegativeButton(R.string.cancel, negativeButtonListener)
                    .setCancelable(false)
                    .create();

            dialog.show();
            return dialog;
        }
        return null;
    }
}
