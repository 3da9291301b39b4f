/*
 * Base for theme providers, keeping the application context so subclasses never hold an Activity.
 */
package com.vivo.ic.crashcollector.theme;

import android.content.Context;

public abstract class BaseThemeUtil {
    public Context context;

    public BaseThemeUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public abstract int getAlertThemeId();

    public abstract int getDialogThemeId();

    public abstract int getThemeId();
}
