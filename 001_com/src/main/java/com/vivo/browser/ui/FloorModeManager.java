package com.vivo.browser.ui;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

/**
 * The grey (mourning) display mode: 0 off, 1 the whole app grey, 2 only the home page grey.
 * Views that take part draw through a desaturating layer while their mode is on.
 */
public class FloorModeManager {
    public static final int MODE_NONE = 0;
    public static final int MODE_APP_GRAY = 1;
    public static final int MODE_HOME_GRAY = 2;

    private static final FloorModeManager INSTANCE = new FloorModeManager();

    public volatile int mode = MODE_NONE;

    public static FloorModeManager getInstance() {
        return INSTANCE;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Greys the view when the app mode and appGray, or the home mode and homeGray, meet. */
    public void applyFloorMode(View view, boolean appGray, boolean homeGray) {
        if (view == null) {
            return;
        }
        if (mode == MODE_APP_GRAY && appGray || mode == MODE_HOME_GRAY && homeGray) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else if (view.getLayerType() == View.LAYER_TYPE_HARDWARE) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}
