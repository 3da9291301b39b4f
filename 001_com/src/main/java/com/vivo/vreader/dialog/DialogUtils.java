/*
 * Static helpers for dialog building: a rectangle drawable with separate top and bottom corner
 * radii, the longer side of the real screen cached across calls, and a check that an Activity
 * context is still usable.
 */
package com.vivo.vreader.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DialogUtils {

    /**
     * Filled by the first successful getScreenMaxSide call and never cleared after that.
     */
    public static Integer cachedScreenSize;

    /**
     * 创建指定颜色 和上下圆角弧度的drawable
     */
    public static GradientDrawable createRoundedDrawable(int color, int topRadius, int bottomRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);

        // Each corner takes an x and a y radius in the order top-left, top-right, bottom-right,
        // bottom-left. For example, topRadius 8 and bottomRadius 0 round only the top two corners.
        float[] radii = new float[8];
        radii[0] = radii[1] = radii[2] = radii[3] = topRadius;
        radii[4] = radii[5] = radii[6] = radii[7] = bottomRadius;
        drawable.setCornerRadii(radii);
        return drawable;
    }

    public static int getScreenMaxSide(Context context) {
        // A null context or a missing window manager returns 0 without caching anything, so a
        // later call tries again.
        if (context == null) {
            return 0;
        }
        if (cachedScreenSize == null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return 0;
            }
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(metrics);
            // The longer side is kept, so the cached value holds in either orientation: a
            // 1080x2400 screen gives 2400.
            cachedScreenSize = metrics.heightPixels > metrics.widthPixels ? metrics.heightPixels : metrics.widthPixels;
        }

        return cachedScreenSize;
    }

    public static boolean isActivityAlive(Context context) {
        if (context == null) {
            return false;
        }
        // A context that is not an Activity always counts as alive.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }
}
