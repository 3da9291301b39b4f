package com.vivo.vreader.ui.module.setting.common.activity;

import android.view.View;
import android.widget.Checkable;

import com.vivo.browser.utils.PrefUtils;

/** A debug switch row's switch: stores its new state under the row's key. */
public class DebugItemClickListener implements View.OnClickListener {
    public final DebugActivity activity;
    public final String key;

    public DebugItemClickListener(DebugActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof Checkable) {
            PrefUtils.getInstance().putBoolean(key, ((Checkable) v).isChecked());
        }
    }
}
