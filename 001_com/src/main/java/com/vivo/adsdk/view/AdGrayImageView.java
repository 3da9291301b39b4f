/*
 * An ImageView that can draw itself in grayscale: setGray picks a saturation-zero color filter
 * when the app-wide configured mode and the view's own flags agree, and draw renders the view
 * through an offscreen layer with that paint. The two attribute constructors read the flags from
 * the imageAppGray and imageHomeGray attributes.
 */
package com.vivo.adsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vivo.adsdk.AdSdk;
import com.vivo.browser.sdk.ad.R;

public class AdGrayImageView extends ImageView {


    /**
     * 默认不灰化的模式
     */
    public static final int DEFAULT = 0;

    /**
     * 整个app都灰化的模式
     */
    public static final int APP_GRAY = 1;

    /**
     * 仅首页 灰化的模式
     */
    public static final int HOME_PAGE_GRAY = 2;

    /**
     * Starts as a plain Paint with no filter; the one-argument constructor never calls setGray, so
     * such a view draws through a layer with unchanged colors until setGray is called.
     */
    public Paint mPaint = new Paint();
    public boolean isSetAppGray;
    public boolean isSetHomeGray;

    public AdGrayImageView(Context context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas) {
        /**
         * 这里进行过逻辑判断，不对灰化模式等于DEFAULT的图片进行矩阵计算
         */
        if (mPaint != null) {
            // The layer is composited back with mPaint on restore, so the color filter applies to
            // everything super.draw paints, background included.
            canvas.saveLayer(null, mPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    /**
     * A configured mode of APP_GRAY needs isSetAppGray, and HOME_PAGE_GRAY needs isSetHomeGray.
     * Example: mode 2 with flags (true, false) sets mPaint to null, so draw skips the layer. No
     * invalidate is called here, so a change shows on the next redraw.
     */
    public void setGray(boolean isSetAppGray, boolean isSetHomeGray) {
        if (
                (AdSdk.getInstance().getIConfig().imageGrayMode() == AdGrayImageView.APP_GRAY && isSetAppGray) ||
                        (AdSdk.getInstance().getIConfig().imageGrayMode() == AdGrayImageView.HOME_PAGE_GRAY && isSetHomeGray)
        ) {
            mPaint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            mPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        } else {
            mPaint = null;
        }
    }

    public AdGrayImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdGrayImageView);
        isSetAppGray = typedArray.getBoolean(R.styleable.AdGrayImageView_imageAppGray, false);
        isSetHomeGray = typedArray.getBoolean(R.styleable.AdGrayImageView_imageHomeGray, false);
        setGray(isSetAppGray, isSetHomeGray);
        typedArray.recycle();
    }

    public AdGrayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdGrayImageView);
        isSetAppGray = typedArray.getBoolean(R.styleable.AdGrayImageView_imageAppGray, false);
        isSetHomeGray = typedArray.getBoolean(R.styleable.AdGrayImageView_imageHomeGray, false);
        setGray(isSetAppGray, isSetHomeGray);
        typedArray.recycle();
    }

}
