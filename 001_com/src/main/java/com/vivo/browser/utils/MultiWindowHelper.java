package com.vivo.browser.utils;

import android.app.Activity;
import android.view.View;

/**
 * Keeps a page fitted to multi-window mode: in a split window the page's content drops the status
 * bar space at its top.
 */
public class MultiWindowHelper {
    public final Activity activity;
    public boolean inMultiWindowMode;

    public MultiWindowHelper(Activity activity) {
        this.activity = activity;
    }

    public void updateMultiWindowMode(boolean inMultiWindowMode) {
        this.inMultiWindowMode = inMultiWindowMode;
        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.setFitsSystemWindows(!inMultiWindowMode);
            content.requestApplyInsets();
        }
    }
}
