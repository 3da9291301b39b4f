/*
 * Handles a click on an ad detail view and returns early unless the view has a controller and the
 * SDK's expose delegate supplies an ad manager.
 */
package com.vivo.ad.adsdk.view.detail;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.vivo.ad.adsdk.AdEnvironment;
import com.vivo.ad.adsdk.expose.AdExposeDelegate;
import com.vivo.ad.adsdk.vivo.AdDetailWebPage;
import com.vivo.vreader.ad.AdEmptyCallback;

import java.util.Objects;

public final class DetailAdClickListener implements View.OnClickListener {

    public final AdDetailView detailView;

    public DetailAdClickListener(AdDetailView adDetailView) {
        this.detailView = adDetailView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdDetailView adDetailView = this.detailView;
        if (adDetailView.controller == null) {
            return;
        }
        AdExposeDelegate exposeDelegate = AdEnvironment.holder.sdkManager.exposeDelegate;
        if (exposeDelegate == null || exposeDelegate.getAdManager() == null) {
            return;
        }
        AdEmptyCallback adManager = AdEnvironment.holder.sdkManager.exposeDelegate.getAdManager();
        // The view's context is cast to Activity, so the detail view must be hosted directly in an
        // Activity or a ClassCastException is thrown.
        Activity activity = (Activity) adDetailView.getContext();
        // The controller is cast to AdDetailWebPage, so any other controller type throws
        // ClassCastException; a null webView is tolerated.
        WebView urlWebView = ((AdDetailWebPage) adDetailView.controller).webView;
        if (urlWebView != null) {
            urlWebView.getUrl();
        }
        WebView titleWebView = ((AdDetailWebPage) adDetailView.controller).webView;
        if (titleWebView != null) {
            titleWebView.getTitle();
        }
        Objects.requireNonNull(adManager);
    }
}
