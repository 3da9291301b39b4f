/*
 * Style whose enabled flag is real, settable state; its other overrides return the same values as
 * AdUiStyle.
 */
package com.vivo.ad.adsdk.uinet;

import com.vivo.ad.adsdk.DrawableResources;
import com.vivo.ad.adsdk.StringIds;

public class ToggleUiStyle extends AdUiStyle {
    /**
     * Starts true; the instance in UiStyles is shared, so setEnabled changes it for every caller.
     */
    public boolean enabled = true;

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int getLayoutType() {
        return 0;
    }

    @Override
    public int getPlayButtonResId(boolean isFull) {
        return isFull ? DrawableResources.video_play_full : DrawableResources.video_play;
    }

    @Override
    public int getInstallButtonResId() {
        return StringIds.download_btn_install;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
