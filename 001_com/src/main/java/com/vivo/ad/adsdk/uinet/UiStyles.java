/*
 * Shared style instances selected by ad type, plus a list holding all three.
 */
package com.vivo.ad.adsdk.uinet;

import java.util.ArrayList;
import java.util.List;

public class UiStyles {
    public static final VideoUiStyle videoStyle = new VideoUiStyle();
    public static final ToggleUiStyle toggleStyle = new ToggleUiStyle();
    public static final DefaultUiStyle defaultStyle = new DefaultUiStyle();

    /**
     * 4096 gives the toggle style, 4097 the video style and 4099 the default style; any other
     * type, 4098 included, falls back to the video style.
     */
    public static AdUiStyle getStyleForType(int adType) {
        switch (adType) {
            case 4096:
                return toggleStyle;

            case 4097:
                return videoStyle;

            case 4099:
                return defaultStyle;
        }
        return videoStyle;
    }

    /**
     * Filled in the order video, toggle, default by the static block, which runs after the three
     * instances exist.
     */
    public static final List<AdUiStyle> styles = new ArrayList<AdUiStyle>();

    static {
        styles.add(videoStyle);
        styles.add(toggleStyle);
        styles.add(defaultStyle);
    }
}
