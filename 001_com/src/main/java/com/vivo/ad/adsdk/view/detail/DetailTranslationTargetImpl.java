/*
 * Wraps an AdDetailBaseView as the TranslationTarget that WebViewTranslationFrameLayout casts back
 * to fade that view's layouts.
 */
package com.vivo.ad.adsdk.view.detail;

public final class DetailTranslationTargetImpl implements WebViewTranslationFrameLayout.TranslationTarget {

    public final AdDetailBaseView detailView;

    public DetailTranslationTargetImpl(AdDetailBaseView adDetailBaseView) {
        this.detailView = adDetailBaseView;
    }
}
