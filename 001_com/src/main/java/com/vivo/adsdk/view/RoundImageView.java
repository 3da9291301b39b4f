/*
 * Draws its image clipped to a shape whose four corners can each have a different radius. Radii
 * come from XML attributes or setRoundRadius, and the view size is recorded during layout; onDraw
 * combines both into a clip path before the image is drawn.
 */
package com.vivo.adsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.vivo.browser.sdk.ad.R;

public class RoundImageView extends AppCompatImageView {

    /**
     * Corner radii in pixels; 0 leaves that corner square.
     */
    public int mTLRadius, mTRRadius, mBLRadius, mBRRadius;

    /**
     * Cached in onLayout, so before the first layout they are 0 and the clip path collapses.
     */
    public float mWidth, mHeight;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            mTLRadius = array.getDimensionPixelSize(R.styleable.RoundImageView_tl_radius, 0);
            mTRRadius = array.getDimensionPixelSize(R.styleable.RoundImageView_tr_radius, 0);
            mBLRadius = array.getDimensionPixelSize(R.styleable.RoundImageView_bl_radius, 0);
            mBRRadius = array.getDimensionPixelSize(R.styleable.RoundImageView_br_radius, 0);
            array.recycle();
        } else {
            mTLRadius = 0;
            mTRRadius = 0;
            mBLRadius = 0;
            mBRRadius = 0;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Path path = new Path();
        // Traced clockwise from the top edge, each corner curving with the corner point as control
        // point; with width 100, height 50 and all radii 10 it runs (10,0) to (90,0), curves to
        // (100,10), down to (100,40), curves to (90,50), and so on.
        path.moveTo(mTLRadius, 0);
        path.lineTo(mWidth - mTRRadius, 0);
        // 右上角圆角
        if (mTRRadius != 0)
            path.quadTo(mWidth, 0, mWidth, mTRRadius);
        // 右边
        path.lineTo(mWidth, mHeight - mBRRadius);
        // 右下角圆角
        if (mBRRadius != 0)
            path.quadTo(mWidth, mHeight, mWidth - mBRRadius, mHeight);
        // 下边
        path.lineTo(mBLRadius, mHeight);
        // 左下角圆角
        if (mBLRadius != 0)
            path.quadTo(0, mHeight, 0, mHeight - mBLRadius);
        // 左边
        path.lineTo(0, mTLRadius);
        // 左上角圆角
        if (mTLRadius != 0)
            path.quadTo(0, 0, mTLRadius, 0);
        // The clip must be set before super.onDraw so the image is drawn inside it.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        /// 获取宽
        mWidth = getWidth();
        /// 获得高
        mHeight = getHeight();

    }

    /**
     * Arguments are in top-left, top-right, bottom-right, bottom-left order; no invalidate is
     * called, so the new radii show only on the next redraw.
     */
    public void setRoundRadius(int tlRadius, int trRadius, int brRadius, int blRadius) {
        mTLRadius = tlRadius;
        mTRRadius = trRadius;
        mBRRadius = brRadius;
        mBLRadius = blRadius;
    }

}
