package com.vivo.vreader.ui.module.setting.common.activity;

import android.view.View;

/** The debug page's back button: closes the page. */
public class DebugBackClickListener implements View.OnClickListener {
    public final DebugActivity activity;

    public DebugBackClickListener(DebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
