/*
 * A single access point to an ad's collaborators: the ad manager callback, the expose actions and
 * marker, the deep-link handler, the safety validator and the statistics reporter, plus a factory
 * for the ad's AlertDialog.
 */
package com.vivo.ad.adsdk.expose;

import android.app.AlertDialog;
import android.content.Context;

import com.vivo.ad.adsdk.deeplink.DeepLinkHandler;
import com.vivo.ad.adsdk.expose.adinterface.AdExposeActions;
import com.vivo.ad.adsdk.expose.adinterface.AdExposeMarker;
import com.vivo.ad.adsdk.report.StatisticsReporter;
import com.vivo.ad.adsdk.safe.SafetyValidator;
import com.vivo.vreader.ad.AdEmptyCallback;

public interface AdExposeDelegate {
    
    AdEmptyCallback getAdManager();
    
    AdExposeActions getExposeActions();
    
    AdExposeMarker getExposeMarker();
    
    DeepLinkHandler getDeepLinkHandler();
    
    SafetyValidator getSafetyHandler();
    
    StatisticsReporter getReporter();
    
    AlertDialog createAdDialog(Context context);
}
