package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Pixel sizes and resource choices of the widget kit. The resolve... methods pick, when the
 * widget follows the system look and the system offers a resource of the given name, that system
 * resource; otherwise the widget's own resource.
 */
public class DisplayUtils {

    public static int dp2Px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The id of name/type in package pkg, 0 when there is none. */
    public static int getIdentifier(Context context, String name, String type, String pkg) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, pkg);
    }

    /** systemName/type in package pkg when useSystem is set and that exists, else resId. */
    public static int resolveResId(Context context, int resId, boolean useSystem, String systemName,
                                   String type, String pkg) {
        if (useSystem) {
            int systemId = getIdentifier(context, systemName, type, pkg);
            if (systemId != 0) {
                return systemId;
            }
        }
        return resId;
    }

    public static int getColorResId(Context context, int resId, boolean useSystem, String systemName,
                                    String type, String pkg) {
        return resolveResId(context, resId, useSystem, systemName, type, pkg);
    }

    public static int getResourceId(Context context, int resId, boolean useSystem, String systemName,
                                    String type, String pkg) {
        return resolveResId(context, resId, useSystem, systemName, type, pkg);
    }

    public static int getSystemResId(Context context, int resId, boolean useSystem, String systemName,
                                     String type, String pkg) {
        return resolveResId(context, resId, useSystem, systemName, type, pkg);
    }

    public static int resolveSystemColorId(Context context, int resId, boolean useSystem, String systemName,
                                           String type, String pkg) {
        return resolveResId(context, resId, useSystem, systemName, type, pkg);
    }

    public static int resolveThemeResId(Context context, int resId, boolean useSystem, String systemName,
                                        String type, String pkg) {
        return resolveResId(context, resId, useSystem, systemName, type, pkg);
    }

    /** A system colour of that name when useSystem is set and it exists, else resId. */
    public static int resolveColorId(Context context, int resId, boolean useSystem, String systemName) {
        return resolveResId(context, resId, useSystem, systemName, "color", "vivo");
    }

    public static int resolveColorRes(Context context, int resId, boolean useSystem, String systemName) {
        return resolveColorId(context, resId, useSystem, systemName);
    }

    public static int resolveThemeResIdByName(Context context, int resId, boolean useSystem, String systemName) {
        return resolveColorId(context, resId, useSystem, systemName);
    }

    /** Whether the widget follows the system look: a global theme is set. */
    public static boolean getStyleFlag(Context context) {
        return isGlobalThemeSet(context);
    }

    /** Whether a global (system-wide) theme is applied; a plain system has none. */
    public static boolean isGlobalThemeSet(Context context) {
        return false;
    }

    public static boolean isGlobalThemeEnabled(Context context) {
        return isGlobalThemeSet(context);
    }

    public static boolean isNightMode(Context context) {
        return NightModeUtils.isNightMode(context);
    }

    /** Whether the system blurs window backgrounds for the widgets. */
    public static boolean isBlurSupported(Context context) {
        return MaterialBlurUtils.isBlurSupported();
    }

    /** Whether the context can host the kit's dialogs (an activity). */
    public static boolean isCompatibleContext(Context context) {
        return ViewUtils.getActivity(context) != null;
    }

    /** Whether the strict (no remapping) resource mode is on; it is off unless set. */
    public static boolean strictMode = false;

    public static boolean isStrictMode(Context context) {
        return strictMode;
    }
}
