/*
 * Handles a click on the exit-reader ad. It closes the host's dialog if one is open, reports the
 * button event, and reports the ad click through the host. It then hands the ad to the shared
 * click handler, using the root view's context as the activity.
 */
package com.vivo.vreader.novel.reader.ad;

import android.app.Activity;
import android.view.View;

import com.vivo.android.base.log.LogUtils;
import com.vivo.vreader.novel.ad.AdClickHandler;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.utils.SingleClickListener;

public class ExitAdClickListener extends SingleClickListener {
    public final ExitAdManager host;
    public final String source;
    public final View rootView;
    public final AdObject adObject;

    /**
     * Instantiates a new Ad click listener.
     */
    public ExitAdClickListener(ExitAdManager theHost, String s, View view, AdObject adObj) {
        host = theHost;
        this.source = s;
        this.rootView = view;
        this.adObject = adObj;
    }

    @Override
    public void onSingleClick(View v) {
        LogUtils.info("NOVEL_ExitAdManager", "click rootView");
        // The dialog field is read at click time, so a dialog the host created after this listener
        // was built is still dismissed.
        if (host.dialog != null) {
            host.dialog.dismiss();
        }
        ExitAdManager.reportExitAdButton(this.source, 3);

        host.reportAdClick(rootView, adObject, false);
        // The cast requires the root view to carry an Activity context; any other context type
        // throws ClassCastException here.
        AdClickHandler.handleAdClick((Activity) rootView.getContext(), adObject,
                "BOOKSTORE_READER", 22, 9);
    }
}
