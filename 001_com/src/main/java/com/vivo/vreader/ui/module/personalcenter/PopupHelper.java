package com.vivo.vreader.ui.module.personalcenter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** A popup laid over a page (its content view added to the page); dismiss() takes it away. */
public class PopupHelper {
    public Activity activity;
    public View contentView;

    public void dismiss() {
        if (contentView != null && contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        contentView = null;
        activity = null;
    }
}
