package com.torviria.resmap.attr;

import android.util.DisplayMetrics;
import android.view.View;

/**
 * The resource ids a view's size and spacing came from, kept on the view so they can be resolved
 * again when the resource map or the screen changes, and the screen they were resolved for.
 */
public class ViewConfigAttrs {

    /** The screen (size and ui mode) the attributes were last resolved for. */
    public static class ScreenKey {
        public String uiModeKey;
        public String screenSizeKey;

        /** "widthxheight" of the view's display in pixels. */
        public static String buildScreenSizeKey(View view) {
            DisplayMetrics metrics = view.getResources().getDisplayMetrics();
            return metrics.widthPixels + "x" + metrics.heightPixels;
        }
    }

    public final ScreenKey screenKey = new ScreenKey();
    public SpacingAttrs paddingAttrs = new SpacingAttrs();
    public SpacingAttrs marginAttrs = new SpacingAttrs();
    public int widthRes;
    public int heightRes;
    public int minWidthRes;
    public int minHeightRes;
}
