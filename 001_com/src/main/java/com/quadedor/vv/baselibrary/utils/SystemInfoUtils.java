/*
 * Static holders for app and device facts. Package name and version are read from the
 * PackageManager when loadPackageInfo runs. The product name is cached, and hidden system
 * properties are read through reflection with a fallback value.
 */
package com.quadedor.vv.baselibrary.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.env.EnvConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.vivo.ic.SystemUtils;

import java.lang.reflect.Method;

public class SystemInfoUtils {

    public static String productName = null;
    public static String packageName;
    /**
     * Stays -1 until loadPackageInfo succeeds.
     */
    public static int versionCode = -1;
    public static String versionName;

    public static boolean isInitialized = false;

    /**
     * The version and package fields keep their previous values until this succeeds; if
     * getPackageInfo throws, nothing is assigned and the error is only logged.
     */
    public static void loadPackageInfo() {
        try {
            PackageManager manager;
            PackageInfo info;
            Context context = GlobalContext.getContext();
            manager = context.getPackageManager();
            info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
            int env = EnvConfig.DEFAULT_ENV;
            packageName = info.packageName;
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    public static final String[] excludedModels = new String[]{"PD1612"};

    public static String getProductName() {
        // A non-empty name is returned from the cache; an empty one is also kept and returned; a
        // null one is fetched again on each call.
        if (!TextUtils.isEmpty(productName)) {
            return productName;
        } else {
            if (productName == null) {
                productName = SystemUtils.getProductName();
            }
            return productName;
        }
    }

    @SuppressLint("PrivateApi")
    public static String getSystemProperty(String propName, String defaultProp) {
        String result;
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            // Calls the one-argument SystemProperties.get, so the default is applied here: a null
            // or empty result, or any reflection failure, returns defaultProp.
            Method getMethod = systemPropertiesClass.getMethod("get", new Class[]{String.class});
            result = (String) getMethod.invoke(null, new Object[]{propName});
        } catch (Exception e) {
            VideoLog.logThrowable(e);
            result = null;
        }
        if (result == null || result.length() == 0) {
            return defaultProp;
        }
        return result;
    }
}
