/*
 * An ImageView that draws itself in grayscale when the SDK's gray mode matches one of its XML
 * flags: mode 1 needs imageAppGray and mode 2 needs imageHomeGray. Each constructor reads the
 * flags and calls applyGrayFilter, which leaves grayPaint either as a zero-saturation filter paint
 * or as null. draw then renders either through an offscreen layer that uses that paint or
 * directly. The mode is only checked when applyGrayFilter runs, so a later mode change needs
 * another call.
 */
package com.vivo.ad.adsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vivo.ad.adsdk.AdStyleableAttrs;
import com.vivo.ad.adsdk.AdEnvironment.AdManagerHolder.AdSdkManager;

public class AdGrayImageView extends ImageView {
    public boolean isAppGray; // imageAppGray
    public boolean isHomeGray; // imageHomeGray
    public Paint grayPaint;

    public AdGrayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        grayPaint = new Paint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AdStyleableAttrs.AdGrayImageView);
        isAppGray = typedArray.getBoolean(AdStyleableAttrs.AdGrayImageView_imageAppGray, false);
        isHomeGray = typedArray.getBoolean(AdStyleableAttrs.AdGrayImageView_imageHomeGray, false);
        applyGrayFilter(isAppGray, isHomeGray);
        typedArray.recycle();
    }

    public AdGrayImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        grayPaint = new Paint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AdStyleableAttrs.AdGrayImageView);
        isAppGray = typedArray.getBoolean(AdStyleableAttrs.AdGrayImageView_imageAppGray, false);
        isHomeGray = typedArray.getBoolean(AdStyleableAttrs.AdGrayImageView_imageHomeGray, false);
        applyGrayFilter(isAppGray, isHomeGray);
        typedArray.recycle();
    }

    public void applyGrayFilter(boolean isAppGray, boolean isHomeGray) {
        // Either pairing is enough, and any other mode value turns graying off.
        if ((AdSdkManager.getInstance().getGrayMode() ==1 && isAppGray || (AdSdkManager.getInstance().getGrayMode() ==2 && isHomeGray))) {
            grayPaint = new Paint();
            ColorMatrix matrix = new ColorMatrix();
            //着色-去色操作，0.0 全灰 1.0 全彩
            matrix.setSaturation(0);
            //ColorMatrix矩阵有20个参数，每5个一组表示矩阵中的一行。
            ColorFilter filter = new ColorMatrixColorFilter(matrix);
            grayPaint.setColorFilter(filter);
        } else {
            // A null paint makes draw skip the layer and render normally.
            grayPaint = null;
        }
    }

    /**
     * 覆写该方法实现灰度
     */
    @Override
    public void draw(Canvas canvas) {
        if (grayPaint != null) {
            // Everything drawn into the layer is filtered through grayPaint when restore
            // composites it back, so the whole view, not just the bitmap, turns gray.
            canvas.saveLayer(null, grayPaint, Canvas.ALL_SAVE_FLAG);

            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }
}
