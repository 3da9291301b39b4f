/*
 * Base style with fixed defaults: reports disabled, ignores setEnabled, and returns the install
 * text, a play icon chosen by full-screen mode, and layout type 0.
 */
package com.vivo.ad.adsdk.uinet;

import com.vivo.ad.adsdk.DrawableResources;
import com.vivo.ad.adsdk.StringIds;

public abstract class AdUiStyle {
    public boolean isEnabled() {
        return false;
    }

    public void setEnabled(boolean enabled) {
    }

    public int getInstallButtonResId() {
        return StringIds.download_btn_install;
    }

    public int getPlayButtonResId(boolean isFull) {
        return isFull ? DrawableResources.video_play_full : DrawableResources.video_play;
    }

    public int getLayoutType() {
        return 0;
    }
}
