/*
 * When run, sets a light status bar on the hosting Activity's window through NovelUtils; the
 * detail view's context must be an Activity.
 */
package com.vivo.ad.adsdk.view.detail;

import android.app.Activity;

import com.vivo.vreader.common.utils.NovelUtils;

public final class DetailWindowStyleRunnable implements Runnable {

    public final AdDetailBaseView detailView;

    public DetailWindowStyleRunnable(AdDetailBaseView adDetailBaseView) {
        this.detailView = adDetailBaseView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NovelUtils.setLightStatusBar(((Activity) this.detailView.getContext()).getWindow(), true, true);
    }
}
