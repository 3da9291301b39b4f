package com.vivo.vreader.skit.widget;

import android.view.View;

import com.vivo.vreader.skit.SkitActivity;
import com.vivo.vreader.skit.huoshan.common.HuoshanCashTaskManager;

/**
 * The bar at the bottom of the skit page that stands for a CPD app download begun from the
 * ad-free dialog: shown while such a download is kept (HuoshanCashTaskManager.cpdAd), hidden
 * otherwise. The activity sets bottomLayout once its views exist.
 */
public class SkitDownloadBarController {

    /** Hooks of the host page. */
    public interface Callback {
    }

    public final SkitActivity activity;
    public final Callback callback;
    public View bottomLayout;

    public SkitDownloadBarController(SkitActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** Shows or hides the bar after the kept download (restored from storage on first use). */
    public void refresh() {
        if (bottomLayout == null) {
            return;
        }
        HuoshanCashTaskManager manager = HuoshanCashTaskManager.getInstance();
        manager.restoreCpdDownload();
        bottomLayout.setVisibility(manager.cpdAd != null ? View.VISIBLE : View.GONE);
    }
}
