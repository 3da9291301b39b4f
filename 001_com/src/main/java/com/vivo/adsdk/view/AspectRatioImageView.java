/*
 * An ImageView on the gray-image base that sizes itself from a width-to-height ratio and can draw
 * a rounded border over the image. initialize reads the ratio, stroke color, width and radius from
 * XML attributes. setRadius fills radiusArray, and setup prepares the border paint whenever the
 * radius is positive. setup runs on init, in setImageDrawable and in getImageBgColor. onMeasure
 * forces exact sizes from the ratio. onDraw paints the border path after the image. setFrame
 * rescales the image matrix for MATRIX scale type.
 */
package com.vivo.adsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.vivo.adsdk.utils.LogUtils;
import com.vivo.browser.sdk.ad.R;

/**
 * <p>根据预设宽高比例调整自身尺寸的ImageView；该控件无论layout_width/layout_height如何设定,
 * 控件大小始终是按照xml中指定的宽高比尽量填充parent；通常用于对于一个parent中有多个尺寸相同的
 * 图片控件需求。</p>
 * <p>填充规则如下：</p>
 * <p>1.高度固定(exactly)，宽度非固定时，宽度根据指定宽高比例计算</p>
 * <p>2.宽度固定(exactly)，高度非固定时，高度根据指定宽高比例计算</p>
 * <p>3.高度、宽度均非固定时，按可用空间较小的一边计算另一边</p>
 * <p>4.高度、宽度均为固定时，直接使用parent的大小</p>
 */
public class AspectRatioImageView extends AdGrayImageView {

    public final String TAG = "AspectRatioImageView";

    /**
     * Ratio parts; either being 0 or negative makes onMeasure fall back to plain ImageView
     * measurement.
     */
    public int mRatioWidth;
    public int mRatioHeight;
    public int mstrokeColor;
    /**
     * Border stroke width in pixels, read as an integer attribute.
     */
    public int mstrokeWidth = 1;
    /**
     * Stroke color used when the XML gives no stroke color attribute.
     */
    public int mdefultColor = 0x0D000000;
    public final Paint mBorderPaint = new Paint();
    public final RectF mBorderRect = new RectF();
    /**
     * 圆角大小
     */
    public float mBorderRadius = 0;
    /**
     * Eight radii as x and y pairs for top-left, top-right, bottom-right and bottom-left, the
     * layout Path.addRoundRect expects.
     */
    public float radiusArray[] = {0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * True draws only the outline. False fills the rounded rectangle with the stroke color, and
     * since onDraw paints it after the image, the fill lies on top.
     */
    public boolean mIsNeedStroke = true;



    public AspectRatioImageView(Context context) {
        super(context);
    }

    /**
     * Only reruns setup, which re-applies the current color, style and width to the border paint.
     */
    public void getImageBgColor() {
        setup();
    }

    public AspectRatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Both attribute constructors enable gray mode and read attributes. The one-argument
        // constructor does neither, so it keeps the field defaults and has no border.
        setGray(true, false);
        initialize(context, attrs);
    }

    public AspectRatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGray(true, false);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {

        // Without attributes every field keeps its initial value.
        if (attrs != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, 0, 0);
            try {
                mRatioWidth = ta.getInteger(R.styleable.AspectRatioImageView_ratioWidth, 0);
                mRatioHeight = ta.getInteger(R.styleable.AspectRatioImageView_ratioHeight, 0);

                mstrokeColor = ta.getColor(R.styleable.AspectRatioImageView_aStrokeColor, mdefultColor);
                mstrokeWidth = ta.getInteger(R.styleable.AspectRatioImageView_aStrokeWidth, 1);
                mBorderRadius = ta.getDimensionPixelSize(R.styleable.AspectRatioImageView_aStrokeRadius, 0);
                // The XML offers one radius, so all four corners get it.
                setRadius(mBorderRadius, mBorderRadius, mBorderRadius, mBorderRadius);
                // At construction the width and height are usually still 0; onDraw rebuilds its
                // own rectangle from the current size on each draw.
                setup();

            } finally {
                ta.recycle();
            }
        }
    }

    public int getRatioHeight() {
        return mRatioHeight;
    }

    public int getRatioWidth() {
        return mRatioWidth;
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        boolean res = super.setFrame(l, t, r, b);
        // Only MATRIX scale type gets the cover scaling; other scale types keep ImageView's own
        // matrix handling.
        if (getScaleType() == ScaleType.MATRIX) {
            transFormMatrix();
        }
        return res;
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        setup();

    }

    private void setup() {
        // A zero radius leaves the paint untouched, and onDraw then draws no border either.
        if (mBorderRadius <= 0) {
            return;
        }
        mBorderPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);        //抗锯齿模式
        //描边或填充
        Paint.Style mStyle = Paint.Style.FILL;
        if (mIsNeedStroke) {
            mStyle = Paint.Style.STROKE;
        }
        mBorderPaint.setStyle(mStyle);
        //抗锯齿
        mBorderPaint.setAntiAlias(true);
        //颜色
        mBorderPaint.setColor(mstrokeColor);
        mBorderPaint.setStrokeWidth(mstrokeWidth);
        //边框矩形
        mBorderRect.set(mstrokeWidth / 2.0f, mstrokeWidth / 2.0f, getWidth() - mstrokeWidth / 2.0f, getHeight() - mstrokeWidth / 2.0f);
        //刷新画布
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtils.e(TAG, "onDraw ,mBorderRadius=" + mBorderRadius);
        if (mBorderRadius > 0) {
            //画圆角矩形
            mPath.reset();
            // Recomputed every draw, so the border follows size changes without another setup
            // call.
            mDrawRectF.set(mstrokeWidth / 2.0f, mstrokeWidth / 2.0f, getWidth() - mstrokeWidth / 2.0f, getHeight() - mstrokeWidth / 2.0f);
            mPath.addRoundRect(mDrawRectF, radiusArray, Path.Direction.CW);
            canvas.drawPath(mPath, mBorderPaint);
        }
    }

    public Path mPath = new Path();
    public RectF mDrawRectF = new RectF();

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (!hasValidRatio()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // An unspecified mode becomes an unlimited size, so in the last branch the other side's
        // limit decides.
        int widthSize = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = heightMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(heightMeasureSpec);
        // With both sides exact the sizes stay as given. With one exact side the other follows the
        // ratio: height 300 at 16:9 gives width 300*16/9 = 533 by integer division.
        if (heightMode == MeasureSpec.EXACTLY && widthMode == MeasureSpec.EXACTLY) {
            // Width and height are specified exactly
            // Do nothing, must keep same as parent and ratio will look skewed
        } else if (heightMode == MeasureSpec.EXACTLY) {
            // Height is specified exactly
            widthSize = heightSize * mRatioWidth / mRatioHeight;
        } else if (widthMode == MeasureSpec.EXACTLY) {
            // Width is specified exactly
            heightSize = widthSize * mRatioHeight / mRatioWidth;
        } else {
            // Neither width or height is specified exactly
            // Scale dimensions based on available space
            int w = heightSize * mRatioWidth / mRatioHeight;

            // Neither side is exact: take the width the height would imply and, if it exceeds the
            // available width, derive height from width instead. With 400 by 400 at most and 16:9,
            // w = 711 > 400, so height = 400*9/16 = 225.
            if (widthSize < w) {
                heightSize = widthSize * mRatioHeight / mRatioWidth;
            } else {
                widthSize = heightSize * mRatioWidth / mRatioHeight;
            }
        }

        // Both sides are handed on as exact so ImageView measures to exactly this size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
    }

    /**
     * 判断ratio是否为正确值
     */
    private boolean hasValidRatio() {
        return mRatioWidth > 0 && mRatioHeight > 0;
    }

    /**
     * 宽高比
     */
    public void setAspectRatio(int widthRatio, int heightRatio) {
        // A zero part is ignored, keeping the old ratio. requestLayout runs only when a value
        // actually changes.
        if (widthRatio != 0 && heightRatio != 0) {
            boolean needRequestLayout = mRatioWidth != widthRatio || mRatioHeight != heightRatio;
            mRatioWidth = widthRatio;
            mRatioHeight = heightRatio;
            if (needRequestLayout) {
                requestLayout();
            }
        }
    }

    private void transFormMatrix() {
        if (getDrawable() == null) {
            return;
        }
        Matrix m = getImageMatrix();
        float scale;
        float sh = getDrawable().getIntrinsicHeight();
        float sw = getDrawable().getIntrinsicWidth();
        float dw = getWidth();
        float dh = getHeight();

        // Cover scaling: compare aspect ratios by cross-multiplying and scale by the side that
        // must fill. A 200 by 100 image in a 100 by 100 view gives 20000 > 10000, so scale =
        // 100/100 = 1. The image fills the height and spills past the right edge.
        if (sw * dh > dw * sh) {
            scale = dh / sh;
        } else {
            scale = dw / sw;
        }
        // Scaling around 0,0 anchors the image at the top-left, so any excess is cut off at the
        // right or bottom.
        m.setScale(scale, scale, 0, 0);
        setImageMatrix(m);
    }

    /**
     * 设置圆角度数(xml和java代码),圆边必大于0
     *
     * @param borderRadius0 左上
     * @param borderRadius1 右上
     * @param borderRadius2 右下
     * @param borderRadius3 左下
     */
    public void setRadius(float borderRadius0, float borderRadius1, float borderRadius2, float borderRadius3) {
        // Each corner's value is used for both its x and y radius. Nothing is invalidated here;
        // the new radii appear on the next draw.
        radiusArray[0] = borderRadius0;
        radiusArray[1] = borderRadius0;
        radiusArray[2] = borderRadius1;
        radiusArray[3] = borderRadius1;

        radiusArray[4] = borderRadius2;
        radiusArray[5] = borderRadius2;
        radiusArray[6] = borderRadius3;
        radiusArray[7] = borderRadius3;
    }

    /**
     * Only stores the color; the paint takes it at the next setup, for example from
     * setImageDrawable or getImageBgColor.
     */
    public void setStrokeColor(int strokeColor) {
        this.mstrokeColor = strokeColor;
    }

    public void setNeedStroke(boolean corner) {
        this.mIsNeedStroke = corner;
    }
}
