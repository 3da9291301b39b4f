package com.vivo.vreader.common.ui.widget;

import android.app.Activity;

/** The web view that shows a privacy link inside {@link ElementDialog}. */
public class ElementWebController extends WebViewHolder {
    public ElementWebController(Activity activity) {
        super(activity);
    }
}
