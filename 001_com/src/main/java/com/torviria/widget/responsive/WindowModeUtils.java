package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.Context;

/** Window mode queries for widgets; see ResponsiveState. */
public class WindowModeUtils {

    public static ResponsiveState getResponsiveState(Context context) {
        return new ResponsiveState(context);
    }

    /** 1 for a portrait (normal) window, 2 for landscape. */
    public static int getWindowStatusType(int windowStatus) {
        return (windowStatus & ResponsiveState.WINDOW_LANDSCAPE) != 0
                ? ResponsiveState.WINDOW_LANDSCAPE : ResponsiveState.WINDOW_NORMAL;
    }

    public static boolean isSplitScreen(int windowType) {
        return windowType == ResponsiveState.WINDOW_TYPE_SPLIT;
    }

    /** Free-form (floating) windows are the maker's own window mode; a plain system has none. */
    public static boolean isFreeFormMode(Activity activity) {
        return false;
    }
}
