package com.torviria.core.utils;

import android.content.Context;

/** Whether resource mapping is scoped to an activity: the context belongs to one. */
public class ActivityScopeUtils {
    public static boolean isActivityScoped(Context context) {
        return ViewUtils.getActivity(context) != null;
    }
}
