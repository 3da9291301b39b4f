/*
 * Click listener that routes the back control to the activity's onBackPressed through
 * SafeClickListener's onSafeClick.
 */
package com.vivo.vreader.skit;

import android.view.View;

import com.vivo.vreader.novel.utils.SafeClickListener;

public class SkitBackClickListener extends SafeClickListener {

    public final SkitActivity activity;

    public SkitBackClickListener(SkitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        activity.onBackPressed();
    }
}
