/*
 * A plain View that can draw through a desaturating layer. Both constructors read two XML flags,
 * defaulting to false, and pass them to applyGrayFilter. That method keeps a colour-filter Paint
 * only for mode 1 with the app flag or mode 2 with the home flag. draw and dispatchDraw render
 * inside a layer using that Paint, so the output comes out in grayscale.
 */
package com.vivo.browser.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.browser.common.support.R;
import com.vivo.browser.ui.FloorModeManager;

public class GrayView extends View {
    /**
     * Null means normal drawing; otherwise the Paint carries a saturation-zero filter.
     */
    public Paint grayPaint;

    public GrayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The flags are local, so only their effect on grayPaint remains after construction.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GrayView);
        boolean appGray = a.getBoolean(R.styleable.GrayView_viewAppGray,
                false);
        boolean homeGray = a.getBoolean(R.styleable.GrayView_viewHomeGray, false);
        applyGrayFilter(appGray, homeGray);
        a.recycle();
    }

    /**
     * FloorModeManager's mode is read at call time. Calling again after it changes updates the
     * Paint, but a redraw is needed to see it.
     */
    public void applyGrayFilter(boolean appGray, boolean homeGray){
        if(FloorModeManager.getInstance().mode == 1 && appGray || FloorModeManager.getInstance().mode == 2 && homeGray){
            grayPaint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
            grayPaint.setColorFilter(f);

        }else {
            grayPaint = null;
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if(grayPaint != null){
            // The layer is composited through the Paint's filter on restore.
            canvas.saveLayer(null, grayPaint, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            canvas.restore();
        }else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if(grayPaint != null){
            // Wrapping draw also covers the background, so the whole view turns gray.
            canvas.saveLayer(null, grayPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.restore();
        }else {
            super.draw(canvas);
        }
    }

    public GrayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GrayView);
        boolean appGray = a.getBoolean(R.styleable.GrayView_viewAppGray,
                false);
        boolean homeGray = a.getBoolean(R.styleable.GrayView_viewHomeGray, false);
        applyGrayFilter(appGray, homeGray);
        a.recycle();
    }
}
