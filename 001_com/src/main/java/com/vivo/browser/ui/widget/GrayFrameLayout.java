/*
 * A FrameLayout that can draw itself and its children with zero colour saturation. applyGrayFilter
 * keeps a Paint with a desaturating colour filter only when FloorModeManager reports mode 1 with
 * appGray set, or mode 2 with homeGray set, and clears it otherwise. draw and dispatchDraw then
 * render through an offscreen layer with that Paint. The flags come from XML attributes that
 * default to false, and the two attribute constructors decide the filter once.
 */
package com.vivo.browser.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.browser.common.support.R;
import com.vivo.browser.ui.FloorModeManager;

/*
 * 在这里处理灰白色调
 */
public class GrayFrameLayout extends FrameLayout{
    /**
     * Non-null turns grayscale drawing on; null means normal drawing.
     */
    public Paint grayPaint;
    public boolean appGray;
    public boolean homeGray;
    
    /**
     * Built this way, no attributes are read, so grayPaint stays null until applyGrayFilter is
     * called.
     */
    public GrayFrameLayout(Context context) {
        super(context);
    }
    
    /**
     * The mode is read at call time, so calling this again after the mode changes updates the
     * Paint. The view still needs a redraw to show the change.
     */
    public void applyGrayFilter(boolean appGray,boolean homeGray){
        if(FloorModeManager.getInstance().mode == 1 && appGray || FloorModeManager.getInstance().mode == 2 && homeGray){
            grayPaint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            // Saturation 0 maps every colour to its luminance, giving shades of gray.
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
            // The children are drawn into a separate layer, and restore composites that layer back
            // through the Paint's colour filter, so they all come out gray.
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
            // draw wraps the whole view, background included, in the same kind of filtered layer.
            canvas.saveLayer(null, grayPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.restore();
        }else {
            super.draw(canvas);
        }
    }
    
    public GrayFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GrayFrameLayout);
        this.appGray = a.getBoolean(R.styleable.GrayFrameLayout_framAppGray, false);
        this.homeGray = a.getBoolean(R.styleable.GrayFrameLayout_framHomeGray, false);
        applyGrayFilter(appGray, homeGray);
        a.recycle();
    }
    
    public GrayFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GrayFrameLayout);
        this.appGray = a.getBoolean(R.styleable.GrayFrameLayout_framAppGray, false);
        this.homeGray = a.getBoolean(R.styleable.GrayFrameLayout_framHomeGray, false);
        applyGrayFilter(appGray, homeGray);
        a.recycle();
    }
    
    
    
    
}
