/*
 * Entry object the ad SDK queries for host services. It creates one instance of each handler when
 * it is constructed, and the getters return whatever the public fields hold. So state kept inside
 * a handler, such as AdHostImpl's capture set, lasts as long as the bridge. createAdDialog builds
 * a new cancelable dialog on each call, and getExposeMarker returns null.
 */
package com.vivo.vreader.ad;

import android.app.AlertDialog;
import android.content.Context;

import com.vivo.ad.adsdk.deeplink.DeepLinkHandler;
import com.vivo.ad.adsdk.expose.AdSdkInterface;
import com.vivo.ad.adsdk.expose.adinterface.AdExposeActions;
import com.vivo.ad.adsdk.expose.adinterface.AdExposeMarker;
import com.vivo.ad.adsdk.report.StatisticsReporter;
import com.vivo.ad.adsdk.safe.SafetyValidator;
import com.vivo.ad.adsdk.video.ReportListener;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.ContextClickListener;

public class AdSdkBridge implements AdSdkInterface, SkinManager.SkinChangedListener {
    /**
     * The fields are public and not final, so other code can swap a handler, and the matching
     * getter then returns the replacement.
     */
    public DeepLinkHandler deepLinkHandler = new AdDeepLinkHandler();
    public AdExposeActions adInterface = new AdHostImpl();
    public AdReportImpl reportHandler = new AdReportImpl();
    public ReportListener videoCallback = new AdVideoCallback();
    public AdSafeChecker safeChecker = new AdSafeChecker();
    public AdEmptyCallback placeholderCallback = new AdEmptyCallback();

    @Override
    public AdEmptyCallback getAdManager() {
        return placeholderCallback;
    }

    @Override
    public AlertDialog createAdDialog(Context context) {
        BrowserAlertDialog.BrowserAlertDialogBuilder builder = NovelUtils.buildStyledDialog(context);
        // Cancelable, so Back or an outside touch can close the dialog; the negative button has no
        // listener of its own.
        builder.params.cancelable = true;
        builder.titleRes(R.string.loadSuspendedTitle);
        builder.messageRes(R.string.loadSuspended);
        builder.negativeButtonRes(R.string.cancel, null);
        // The positive button's ContextClickListener gets the same context the dialog was built
        // with.
        builder.positiveButtonRes(R.string.set_network, new ContextClickListener(context));

        // A new dialog is returned on each call and is not shown here; the caller must show it.
        return builder.create();
    }

    @Override
    public SafetyValidator getSafetyHandler() {
        return safeChecker;
    }

    @Override
    public DeepLinkHandler getDeepLinkHandler() {
        return deepLinkHandler;
    }

    @Override
    public StatisticsReporter getReporter() {
        return reportHandler;
    }

    @Override
    public AdExposeActions getExposeActions() {
        return adInterface;
    }

    @Override
    public AdExposeMarker getExposeMarker() {
        return null;
    }

    @Override
    public void onSkinChanged() {
    }
}
