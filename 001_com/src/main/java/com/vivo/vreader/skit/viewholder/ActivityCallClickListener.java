package com.vivo.vreader.skit.viewholder;

import android.view.View;

import com.vivo.vreader.novel.utils.SafeClickListener;
import com.vivo.vreader.skit.SkitActivity;
import com.vivo.vreader.skit.SkitAdapter;

/**
 * Asks the hosting SkitActivity to release its player. The listener passed in must be a
 * SkitActivity.AdapterCallback.
 */
public class ActivityCallClickListener extends SafeClickListener {

    public final SkitAdapter.SkitAdapterListener activity;

    public ActivityCallClickListener(SkitViewHolder holder, SkitAdapter.SkitAdapterListener c) {
        this.activity = c;
    }

    @Override
    public void onSafeClick(View v) {
        ((SkitActivity.AdapterCallback) activity).activity.onPlayerRelease();
    }
}
