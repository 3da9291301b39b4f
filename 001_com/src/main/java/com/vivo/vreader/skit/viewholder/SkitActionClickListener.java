package com.vivo.vreader.skit.viewholder;

import android.view.View;

import com.vivo.vreader.novel.utils.SafeClickListener;
import com.vivo.vreader.skit.SkitActivity;
import com.vivo.vreader.skit.SkitAdapter;

/**
 * Forwards the click to SkitActivity.onActionClick with fixed arguments. The listener must be a
 * SkitActivity.AdapterCallback.
 */
public class SkitActionClickListener extends SafeClickListener {

    public final SkitAdapter.SkitAdapterListener activity;

    public SkitActionClickListener(SkitViewHolder holder, SkitAdapter.SkitAdapterListener c) {
        this.activity = c;
    }

    @Override
    public void onSafeClick(View v) {
        ((SkitActivity.AdapterCallback) activity).activity.toggleFavor(2, true, true);
    }
}
