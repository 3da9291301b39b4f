/*
 * Starts activities with a custom transition. getBundle builds ActivityOptions through reflection
 * on makeAnimation, passing the two constants as the enter and exit animation ids. Every start
 * method hands that bundle to the platform, or null when reflection failed, in which case the
 * launch has no custom animation. startActivity wraps startActivityThrowable and turns any
 * exception into a false result.
 */
package com.vivo.adsdk.utils;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.Method;

public class LaunchUtil {

    public final static int CUSTOM_TASK_OPEN_ENTER = 1;
    public final static int CUSTOM_TASK_OPEN_EXIT = 2;

    public static Bundle getBundle(Context context) {
        ActivityOptions option = null;
        try {
            Class<?> activityOptionsCls = null;
            activityOptionsCls = Class.forName("android.app.ActivityOptions");
            // makeAnimation is static, so the receiver passed to invoke is ignored. Any failure
            // leaves option null instead of aborting the launch.
            Method method = activityOptionsCls.getMethod("makeAnimation", Context.class, int.class, int.class);
            option = (ActivityOptions) method.invoke(activityOptionsCls, context, CUSTOM_TASK_OPEN_ENTER, CUSTOM_TASK_OPEN_EXIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = null;
        if (option != null) {
            bundle = option.toBundle();
        }
        return bundle;
    }

    public static boolean startActivity(Context context, Intent intent) {
        try {
            startActivityThrowable(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static void startActivityIfNeeded(Activity context, Intent intent) {
        Bundle bundle = getBundle(context);
        // Request code -1 means no result is delivered back to the activity.
        context.startActivityIfNeeded(intent, -1, bundle);
    }

    public static void startActivityThrowable(Context context, Intent intent) {
        // A null intent is a no-op, and startActivity still reports true for it.
        if (intent == null) {
            return;
        }
        Bundle bundle = getBundle(context);
        if (context instanceof Activity) {
            context.startActivity(intent, bundle);
        } else {
            // A non-activity context has no task to join, so the platform rejects the start unless
            // FLAG_ACTIVITY_NEW_TASK is set.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent, bundle);
        }
    }
}
