/*
 * Video style whose overrides match the base values; it stays disabled because isEnabled is
 * inherited.
 */
package com.vivo.ad.adsdk.uinet;

import com.vivo.ad.adsdk.DrawableResources;

public class VideoUiStyle extends AdUiStyle {
    @Override
    public int getPlayButtonResId(boolean isFullScreen) {
        return isFullScreen ? DrawableResources.video_play_full : DrawableResources.video_play;
    }

    @Override
    public int getLayoutType() {
        return 0;
    }

}
