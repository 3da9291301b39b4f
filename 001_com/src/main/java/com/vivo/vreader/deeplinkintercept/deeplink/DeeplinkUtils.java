/*
 * Decides whether a URI can be opened from an activity, and points its intent either at that
 * activity or at whatever handler the system picks. canOpen parses the URI as an intent and asks
 * interceptIntentSchemeUrl whether the blocked class-name or action sets reject it. It then sets
 * the target component. For links matching JsonMapUtils.pattern it also requires a resolved
 * activity whose filter declares both data authorities and data paths.
 */
package com.vivo.vreader.deeplinkintercept.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Patterns;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.JsonMapUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DeeplinkUtils {

    private static final String TAG = "DeeplinkUtils";

    /**
     * Matched against the component class name of intent: URIs; starts empty.
     */
    public static Set<String> blockedClassNames = new HashSet<>();

    /**
     * Matched against the action of intent: URIs, only when the class name has not already blocked
     * the URI.
     */
    public static Set<String> blockedActions = new HashSet<>();

    public static List<String> ignoredPackages = new ArrayList<>();

    static {
        ignoredPackages.add("com.android.packageinstaller");
    }

    public static boolean canOpen(Activity activity, String source) {
        Intent targetIntent;
        try {
            // URI_INTENT_SCHEME parses intent: URIs and ordinary URIs alike; any parse failure is
            // logged and reported as not openable.
            targetIntent = Intent.parseUri(source, Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            VivoLog.warn(TAG, "Bad URI " + source + ": " + e.getMessage());
            return false;
        }
        boolean shouldIntercept = interceptIntentSchemeUrl(source, targetIntent);
        if (shouldIntercept) {
            return false;
        }

        // RTSP links are never kept inside this activity
        boolean isRtspLink = source != null && source.length() > 6 && source.substring(0, 7).equalsIgnoreCase("rtsp://");
        if (JsonMapUtils.pattern.matcher(source).matches() || (Patterns.WEB_URL.matcher(source).matches() && !isRtspLink)) {
            targetIntent.setComponent((activity.getComponentName()));
        } else {
            targetIntent.setComponent(null);
        }

        // Here the intent already names this activity, so the query checks that activity's own
        // resolved filters. It returns false when nothing resolves or when no filter declares both
        // a data authority and a data path.
        if (JsonMapUtils.pattern.matcher(source).matches()) {
            PackageManager packageManager = activity.getPackageManager();
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(targetIntent, PackageManager.GET_RESOLVED_FILTER);
            if (resolveInfoList == null || resolveInfoList.size() == 0) {
                return false;
            } else {
                boolean findMatch = false;
                for (ResolveInfo resolveInfo : resolveInfoList) {
                    if (resolveInfo.filter != null &&
                        (resolveInfo.filter.countDataAuthorities() != 0 && resolveInfo.filter.countDataPaths() != 0)) {
                        findMatch = true;
                        break;
                    }
                }
                if (!findMatch) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns true only for intent: URIs whose component class name or action is in a blocked set;
     * null inputs and other schemes give false.
     */
    private static boolean interceptIntentSchemeUrl(String source, Intent targetIntent) {
        if (source != null && targetIntent != null && source.startsWith("intent:")) {
            boolean shouldIntercept = false;
            if (targetIntent.getComponent() != null) {
                String className = targetIntent.getComponent().getClassName();
                if (!TextUtils.isEmpty(className) && blockedClassNames.contains(className)) {
                    shouldIntercept = true;
                    VivoLog.debug(TAG, "intercept Intent: " + targetIntent);
                }
            }

            if (!shouldIntercept && targetIntent.getAction() != null) {
                String action = targetIntent.getAction();
                if (!TextUtils.isEmpty(action) && blockedActions.contains(action)) {
                    shouldIntercept = true;
                    VivoLog.debug(TAG, "intercept Intent: " + targetIntent);
                }
            }

            if (shouldIntercept) {
                VivoLog.debug(TAG, "intercept Intent scheme URL based jump, uri: " + source);
                return true;
            }
        }
        return false;
    }
}
