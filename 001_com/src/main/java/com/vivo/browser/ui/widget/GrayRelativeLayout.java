/*
 * A RelativeLayout that can draw itself and its children in grayscale. applyGrayFilter picks a
 * desaturating Paint or null from two flags and FloorModeManager's mode. draw and dispatchDraw use
 * the Paint for an offscreen layer whose contents are filtered when restored. Both attribute
 * constructors read the flags from XML, defaulting to false, and apply them once. The flags are
 * not stored, so a later change needs an explicit applyGrayFilter call.
 */
package com.vivo.browser.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.browser.common.support.R;
import com.vivo.browser.ui.FloorModeManager;

/*
 * 在这里处理灰白色调
 */
public class GrayRelativeLayout extends RelativeLayout {
    /**
     * Null means normal drawing; otherwise it holds the desaturating filter used for the layers.
     */
    public Paint grayPaint;
    
    /**
     * Without attributes, grayPaint stays null until applyGrayFilter runs.
     */
    public GrayRelativeLayout(Context context) {
        super(context);
    }

    /**
     * && binds tighter than ||, so this reads as (mode 1 and appGray) or (mode 2 and homeGray).
     * Example: mode 1 with appGray false and homeGray true gives null.
     */
    public void applyGrayFilter(boolean appGray, boolean homeGray) {
        if (FloorModeManager.getInstance().mode == 1 && appGray
                || FloorModeManager.getInstance().mode == 2 && homeGray) {
            grayPaint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
            grayPaint.setColorFilter(f);
        } else {
            grayPaint = null;
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (grayPaint != null) {
            // Everything the children draw between saveLayer and restore passes through the colour
            // filter once the layer is composited.
            canvas.saveLayer(null, grayPaint, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (grayPaint != null) {
            // draw covers the background too, so the whole layout appears gray.
            canvas.saveLayer(null, grayPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    public GrayRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.GrayRelativeLayout);
        // Both attributes default to false, leaving gray off when absent.
        boolean appGray = a.getBoolean(R.styleable.GrayRelativeLayout_relativeAppGray,
                false);
        boolean homeGray = a.getBoolean(R.styleable.GrayRelativeLayout_relativeHomeGray,
                false);
        applyGrayFilter(appGray, homeGray);
        a.recycle();
    }

    public GrayRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.GrayRelativeLayout);
        boolean appGray = a.getBoolean(R.styleable.GrayRelativeLayout_relativeAppGray,
                false);
        boolean homeGray = a.getBoolean(R.styleable.GrayRelativeLayout_relativeHomeGray,
                false);
        applyGrayFilter(appGray, homeGray);
        a.recycle();
    }
}
