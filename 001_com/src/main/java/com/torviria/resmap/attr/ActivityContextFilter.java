/*
 * Accepts a context only when the object itself is an Activity, so a wrapper around an Activity is
 * rejected.
 */
package com.torviria.resmap.attr;

import android.app.Activity;
import android.content.Context;

public class ActivityContextFilter implements ContextFilter<Context> {
    @Override
    public boolean accept(Context context) {
        return context instanceof Activity;
    }
}
