/*
 * Delayed task that hides the speed-skit card once its display time is over, but only while the
 * search fragment's activity context is still alive, so views of a finished activity are left
 * alone.
 */
package com.vivo.vreader.skit.tab;

import android.content.Context;
import android.view.View;

import com.vivo.ad.adsdk.utils.AdSdkUtils;

public final class HideSkitViewTask implements Runnable {

    public final SkitSearchFragment fragment;
    public final View view;

    public HideSkitViewTask(SkitSearchFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void run() {
        Context context = fragment.activity;
        View v = view;
        if (AdSdkUtils.isContextAlive(context)) {
            v.setVisibility(View.GONE);
        }
    }

}
