/*
 * Builds an ad view by casting the template to VivoAdTemplate and delegating; any other template
 * type throws ClassCastException.
 */
package com.vivo.adsdk.view;

import android.content.Context;

import com.vivo.adsdk.model.AdTemplateBase;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.vivo.VivoAdViewFactory;

public class AdViewsFactory {
    public static AdBaseLayout build(Context context, AdTemplateBase mTemplate) {
        return VivoAdViewFactory.build(context, (VivoAdTemplate) mTemplate);
    }
}
