package com.vivo.playengine.engine.util.base;

import android.content.Context;
import android.content.res.Configuration;

import com.vivo.playengine.model.PlayContext;

public class WindowUtils {

    /**
     * On a foldable, the inner (unfolded) screen is the large one: at least 600dp on its short side.
     */
    public static boolean isInnerScreen() {
        Context context = PlayContext.getAppCtx();
        if (context == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }
}
