/*
 * Opens the activity's more menu from onSafeClick, casting the stored adapter callback to
 * SkitActivity.AdapterCallback to reach the activity.
 */
package com.vivo.vreader.skit.viewholder;

import android.view.View;

import com.vivo.vreader.novel.utils.SafeClickListener;
import com.vivo.vreader.skit.SkitActivity;
import com.vivo.vreader.skit.SkitAdapter;

public class ReturnClickListener extends SafeClickListener {
    public final SkitAdapter.SkitAdapterListener callback;

    public ReturnClickListener(PlayerViewHolder holder, SkitAdapter.SkitAdapterListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSafeClick(View v) {
        ((SkitActivity.AdapterCallback) this.callback).activity.showMoreMenu();
    }
}
