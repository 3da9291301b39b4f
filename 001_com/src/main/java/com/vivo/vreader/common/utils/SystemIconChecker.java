/*
 * Uses reflection to reach platform theme helpers. One looked-up static method decides whether an
 * activity's icon counts as a system icon, and the other lookup caches an icon-redraw helper
 * instance and its method. Looked-up methods are cached in fields and retried on later calls while
 * the lookup keeps failing. Every reflective failure is printed and swallowed.
 */
package com.vivo.vreader.common.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.vivo.ad.adsdk.utils.AdSdkUtils;

import java.lang.reflect.Method;

public class SystemIconChecker {
    public static SystemIconChecker instance;
    public Method isSystemIconMethod = null;
    public Object imageUtilInstance = null;
    public Method createRedrawIconMethod = null;

    public Context context;
    public PackageManager packageManager;

    public SystemIconChecker() {
        this.context = AdSdkUtils.getCoreContext();
        this.packageManager = context.getPackageManager();
    }

    public final void loadImageUtil() {
        // A success sets both the instance and the method. If the lookup fails partway, the method
        // stays null and the next call tries again.
        if (createRedrawIconMethod != null) {
            return;
        }
        try {
            Class<?> aClass = Class.forName("com.vivo.content.ImageUtil");
            Method getInstance = aClass.getMethod("getInstance", new Class[]{Context.class});
            getInstance.setAccessible(true);
            imageUtilInstance = getInstance.invoke(null, new Object[]{context});
            createRedrawIconMethod = aClass.getMethod("createRedrawIconBitmap", new Class[]{Drawable.class});
            createRedrawIconMethod.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final boolean isSystemIcon(ActivityInfo activityInfo) {
        try {
            if (isSystemIconMethod == null) {
                try {
                    Class<?> aClass = Class.forName("com.vivo.content.VivoTheme");
                    isSystemIconMethod = aClass.getMethod("isSystemIcon", new Class[]{Resources.class, int.class});
                    isSystemIconMethod.setAccessible(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Without the theme method, the flags decide. An updated system app yields true;
            // otherwise the result is true exactly when FLAG_SYSTEM is not set.
            if (isSystemIconMethod == null) {
                int flags = activityInfo.applicationInfo.flags;
                if ((flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    return true;
                }
                return (flags & ApplicationInfo.FLAG_SYSTEM) == 0;
            }

            // A failed resource lookup (for example, an uninstalled package) or a failed
            // invocation falls to the catch and returns false.
            Resources res = packageManager.getResourcesForApplication(activityInfo.applicationInfo);
            return (boolean) isSystemIconMethod.invoke(null, new Object[]{res, activityInfo.getIconResource()});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
