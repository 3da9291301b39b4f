/*
 * Chooses which image child view to build for an ad from its file tag. Tag 2 gives the small
 * variant and tag 3 the group variant. Any other tag gives the standard view. All three receive
 * the same context, ad data and media play mode.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.content.Context;
import android.view.View;

import com.vivo.adsdk.ads.unified.nativead.view.image.AppbarGroupImageChildView;
import com.vivo.adsdk.ads.unified.nativead.view.image.AppbarImageChildView;
import com.vivo.adsdk.ads.unified.nativead.view.image.AppbarSmallImageChildView;
import com.vivo.adsdk.common.model.ADModel;

public class AppbarImageChildViewFactory {

    public View createAppbarImageView(Context context, ADModel data, int mediaPlayMode) {
        // A null context or null ad data returns null instead of a view, so callers must check the
        // result before adding it.
        if (context == null) {
            return null;
        }
        if (data == null) {
            return null;
        }
        if (data.getFileTag() == 2) {
            return new AppbarSmallImageChildView(context, data, mediaPlayMode);
        }
        if (data.getFileTag() == 3) {
            return new AppbarGroupImageChildView(context, data, mediaPlayMode);
        }
        return new AppbarImageChildView(context, data, mediaPlayMode);
    }
}
