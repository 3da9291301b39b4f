/*
 * ImageView that can force its measured size to a width:height ratio and draw a rounded border
 * over the image. In MATRIX scale type it also scales the image to cover the view from its
 * top-left corner. XML attributes set the ratio, stroke color, stroke width and corner radius
 * through initAttributes, and setRatio changes the ratio later. The border exists only while
 * borderRadius is above zero: applyBorderStyle, run on each setImageDrawable or getImageBgColor,
 * configures borderPaint, and onDraw rebuilds the rounded path from the current size and draws it
 * after the image. Both constructors apply the gray filter before reading attributes.
 */
package com.vivo.ad.adsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.vivo.ad.adsdk.AdStyleableAttrs;
import com.vivo.ad.adsdk.utils.AdLog;

/**
 * AdSDK基础封装的ImageView，加圆角，描边，灰色效果，宽高比测绘
 */
public class AspectRatioImageView extends AdGrayImageView {
    /**
     * Both parts must be above zero for onMeasure to enforce the ratio, and 0 means the view
     * measures normally.
     */
    public int ratioHeight;
    public int ratioWidth;

    public int strokeWidth = 1;

    public int strokeColor;
    /**
     * Stroke color used when the XML leaves the stroke color attribute unset.
     */
    public int defaultStrokeColor = 218103808;
    public final Paint borderPaint = new Paint();
    public final RectF borderRect = new RectF();
    public float borderRadius = 0.0f;
    /**
     * Eight entries, an x and a y radius for each corner, passed straight to Path.addRoundRect in
     * onDraw.
     */
    public float[] cornerRadii = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * True strokes the border outline, and false fills the rounded shape with the stroke color
     * over the image.
     */
    public boolean needStroke = true;
    public Path borderPath = new Path();
    public RectF clipRect = new RectF();

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyGrayFilter(true, false);
        initAttributes(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyGrayFilter(true, false);
        initAttributes(context, attrs);
    }

    /**
     * With null attrs every field keeps its initializer, so the ratio and the radius both stay 0,
     * which turns off ratio measuring and the border. The typed array is recycled in finally even
     * if a read throws.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, AdStyleableAttrs.AspectRatioImageView, 0, 0);
            try {
                this.ratioWidth = typedArray.getInteger(AdStyleableAttrs.AspectRatioImageView_ratioWidth, 0);
                this.ratioHeight = typedArray.getInteger(AdStyleableAttrs.AspectRatioImageView_ratioHeight, 0);
                this.strokeColor = typedArray.getColor(AdStyleableAttrs.AspectRatioImageView_aStrokeColor, this.defaultStrokeColor);
                this.strokeWidth = typedArray.getInteger(AdStyleableAttrs.AspectRatioImageView_aStrokeWidth, 1);
                // One radius, read as whole pixels, is used for all four corners and also decides
                // whether a border is drawn.
                float radius = typedArray.getDimensionPixelSize(AdStyleableAttrs.AspectRatioImageView_aStrokeRadius, 0);
                this.borderRadius = radius;
                setCornerRadii(radius, radius, radius, radius);
            } finally {
                typedArray.recycle();
            }
        }
    }

    public void setRatio(int ratioWidth, int ratioHeight) {
        boolean valid = true;
        // A zero in either part makes the call do nothing and keeps the old ratio. Negative parts
        // are stored, but onMeasure treats them as no ratio.
        if (ratioWidth == 0 || ratioHeight == 0) {
            valid = false;
        }
        if (valid) {
            boolean diff = false;
            if (this.ratioWidth != ratioWidth || this.ratioHeight != ratioHeight) {
                diff = true;
            }
            this.ratioWidth = ratioWidth;
            this.ratioHeight = ratioHeight;
            // Layout is requested only when the ratio really changed, so setting the same ratio
            // again costs no layout pass.
            if (diff) {
                requestLayout();
            }
        }
    }

    /**
     * Each corner gets the same x and y radius, written as consecutive pairs. This only updates
     * the array and does not redraw.
     */
    public void setCornerRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        float[] fArr = this.cornerRadii;
        fArr[0] = topLeft;
        fArr[1] = topLeft;
        fArr[2] = topRight;
        fArr[3] = topRight;
        fArr[4] = bottomLeft;
        fArr[5] = bottomLeft;
        fArr[6] = bottomRight;
        fArr[7] = bottomRight;
    }

    public final void applyBorderStyle() {
        // With no radius there is no border, so the paint is left as it is and nothing is
        // invalidated.
        if (this.borderRadius <= 0.0f) {
            return;
        }
        this.borderPaint.setFlags(3);
        this.borderPaint.setStyle(this.needStroke ? Paint.Style.STROKE : Paint.Style.FILL);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setColor(this.strokeColor);
        this.borderPaint.setStrokeWidth(this.strokeWidth);
        // Insetting by half the stroke width keeps a centered stroke inside the view: a width of 2
        // gives a 1 px inset on each side.
        this.borderRect.set(this.strokeWidth / 2.0f, this.strokeWidth / 2.0f, getWidth() - (this.strokeWidth / 2.0f), getHeight() - (this.strokeWidth / 2.0f));
        invalidate();
    }

    /**
     * Returns nothing; it reapplies the border style so that values stored by setNeedStroke or
     * setStrokeColor reach the paint.
     */
    public void getImageBgColor() {
        applyBorderStyle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize;
        int measuredHeight;
        int measuredWidth;
        boolean hasSpecifiedRatio = this.ratioWidth > 0 && this.ratioHeight > 0;
        if (!hasSpecifiedRatio) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // An unspecified mode (0) leaves that side unbounded as Integer.MAX_VALUE.
        int widthSize = widthMode == 0 ? Integer.MAX_VALUE : View.MeasureSpec.getSize(widthMeasureSpec);
        if (heightMode == 0) {
            heightSize = Integer.MAX_VALUE;
        } else {
            heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        }
        // When both sides are EXACTLY, the parent's sizes win and the ratio is ignored.
        if (heightMode == 1073741824 && widthMode == 1073741824) {
            measuredHeight = heightSize;
            measuredWidth = widthSize;
        } else if (heightMode == 1073741824) {
            // An exact height derives the width: 16:9 at height 90 gives 16*90/9 = 160.
            measuredWidth = (this.ratioWidth * heightSize) / this.ratioHeight;
            measuredHeight = heightSize;
        } else if (widthMode == 1073741824) {
            // An exact width derives the height: 16:9 at width 320 gives 9*320/16 = 180.
            measuredHeight = (this.ratioHeight * widthSize) / this.ratioWidth;
            measuredWidth = widthSize;
        } else {
            // With neither side exact, 16:9 in bounds of 300x100 gives the following. 300 is not
            // below 100*16/9 = 177, so the result is 177 wide and 100 high.
            int mw = this.ratioWidth;
            int mh = this.ratioHeight;
            // Long arithmetic keeps an unbounded height of Integer.MAX_VALUE times the ratio from
            // overflowing.
            long fitWidth = ((long) heightSize * mw) / mh;
            if (widthSize < fitWidth) {
                measuredHeight = (int) (((long) mh * widthSize) / mw);
                measuredWidth = widthSize;
            } else {
                measuredWidth = (int) fitWidth;
                measuredHeight = heightSize;
            }
        }
        // The chosen size goes down as EXACTLY specs, so the ImageView measures to exactly that
        // size.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // The matrix is rewritten only in MATRIX scale type with a drawable. getWidth and
        // getHeight already reflect the new frame here.
        if (getScaleType() == ImageView.ScaleType.MATRIX && getDrawable() != null) {
            Matrix matrix = getImageMatrix();
            float scale;
            float drawableHeight = getDrawable().getIntrinsicHeight();
            float drawableWidth = getDrawable().getIntrinsicWidth();
            float viewWidth = getWidth();
            float viewHeight = getHeight();
            // Picks the scale that makes the image cover the view, cropping the right or bottom
            // from a top-left anchor. A 200x100 image in a 100x100 view has 200*100 > 100*100, so
            // scale = 100/100 = 1 and the right half is cut off.
            if (drawableWidth * viewHeight > viewWidth * drawableHeight) {
                scale = viewHeight / drawableHeight;
            } else {
                scale = viewWidth / drawableWidth;
            }
            matrix.setScale(scale, scale, 0.0f, 0.0f);
            setImageMatrix(matrix);
            return changed;
        }
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Reapplies the border so the paint and borderRect match the view's current size each time
        // the image changes.
        applyBorderStyle();
    }

    public int getRatioHeight() {
        return this.ratioHeight;
    }

    public int getRatioWidth() {
        return this.ratioWidth;
    }

    public void setNeedStroke(boolean needStroke) {
        // The value is only stored here and reaches the paint on the next applyBorderStyle.
        this.needStroke = needStroke;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        StringBuilder sb = new StringBuilder("onDraw ,mBorderRadius=");
        sb.append(this.borderRadius);
        AdLog.e("AspectRatioImageView", sb.toString());
        // The border is drawn after super.onDraw so it sits on top of the image. Its path is
        // rebuilt on every draw from the current size, inset by half the stroke width.
        if (this.borderRadius > 0.0f) {
            this.borderPath.reset();
            this.clipRect.set(this.strokeWidth / 2.0f, this.strokeWidth / 2.0f, getWidth() - (this.strokeWidth / 2.0f), getHeight() - (this.strokeWidth / 2.0f));
            this.borderPath.addRoundRect(this.clipRect, this.cornerRadii, Path.Direction.CW);
            canvas.drawPath(this.borderPath, this.borderPaint);
        }
    }
}
