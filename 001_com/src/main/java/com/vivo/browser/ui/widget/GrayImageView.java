/*
 * An ImageView whose drawing can pass through a desaturating layer, so the image and its
 * background render in grayscale. applyGrayFilter sets or clears grayPaint from the two flags and
 * FloorModeManager's mode. The attribute constructors call it once with the flags read from XML.
 */
package com.vivo.browser.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vivo.browser.common.support.R;
import com.vivo.browser.ui.FloorModeManager;

/*
 * 在这里处理灰白色调
 */
public class GrayImageView extends ImageView{
	/**
	 * Starts as a plain Paint without a filter, so a view built with only a Context draws through
	 * an unfiltered layer. The attribute constructors replace it with a filtered Paint or null.
	 */
	public Paint grayPaint= new Paint();
	public boolean appGray;
    public boolean homeGray;
    
    
    public GrayImageView(Context context) {
        super(context);
    }
	
	/**
	 * Mode 1 turns gray on only with appGray and mode 2 only with homeGray; any other mode sets
	 * the Paint to null.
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
	public void draw(Canvas canvas) {
	    if(grayPaint != null){
            // Drawing into a layer and restoring it applies the Paint's colour filter to
            // everything drawn in between.
            canvas.saveLayer(null, grayPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.restore();
        }else {
            super.draw(canvas);
        }
	}
	
	public GrayImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both flags default to false when the attributes are absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GrayImageView);
        this.appGray = a.getBoolean(R.styleable.GrayImageView_imageAppGray, false);
        this.homeGray = a.getBoolean(R.styleable.GrayImageView_imageHomeGray, false);
        applyGrayFilter(appGray, homeGray);
        a.recycle();
    }
	
	public GrayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GrayImageView);
        this.appGray = a.getBoolean(R.styleable.GrayImageView_imageAppGray, false);
        this.homeGray = a.getBoolean(R.styleable.GrayImageView_imageHomeGray, false);
        applyGrayFilter(appGray, homeGray);
        a.recycle();
    }


}
