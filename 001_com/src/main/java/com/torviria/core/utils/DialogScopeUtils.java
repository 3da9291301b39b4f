package com.torviria.core.utils;

/** Whether resource mapping is scoped to dialogs; an app turns it on with dialogScoped. */
public class DialogScopeUtils {
    public static boolean dialogScoped = false;

    public static boolean isDialogScoped() {
        return dialogScoped;
    }
}
