/*
 * A LinearLayout that can draw itself and its children in grayscale through an offscreen layer.
 * The attribute constructor reads the two XML flags and passes them straight to applyGrayFilter
 * without keeping them. The filter depends on the flags and FloorModeManager's mode at that
 * moment.
 */
package com.vivo.browser.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.vivo.browser.common.support.R;
import com.vivo.browser.ui.FloorModeManager;

/*
 * 在这里处理灰白色调
 */
public class GrayLinearLayout extends LinearLayout{
	/**
	 * Non-null selects layered grayscale drawing in both draw and dispatchDraw.
	 */
	public Paint grayPaint;

    /**
     * No attributes are read here, so gray stays off until applyGrayFilter is called.
     */
    public GrayLinearLayout(Context context) {
        super(context);
    }
	
	/**
	 * Example: mode 2 with appGray true and homeGray false gives null, so the layout draws
	 * normally.
	 */
	public void applyGrayFilter(boolean appGray,boolean homeGray){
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
	    // The layer's colour filter is applied when restore composites the children back.
	    if(grayPaint != null){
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
            canvas.saveLayer(null, grayPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.restore();
        }else {
            super.draw(canvas);
        }
    }
	
	public GrayLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GrayLinearLayout);
        // Missing attributes default to false, which leaves gray off.
        boolean appGray = a.getBoolean(R.styleable.GrayLinearLayout_linearAppGray, false);
        boolean homeGray = a.getBoolean(R.styleable.GrayLinearLayout_linearHomeGray, false);
        applyGrayFilter(appGray, homeGray);
        a.recycle();
    }
}
