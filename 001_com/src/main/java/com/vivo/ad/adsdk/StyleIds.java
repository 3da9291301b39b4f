package com.vivo.ad.adsdk;

import com.vivo.vreader.R;

/**
 * Style ids used by the ad feedback dialogs.
 */
public final class StyleIds {
    public static final int Theme_Dialog = R.style.Theme_Dialog;

    private StyleIds() {
    }
}
