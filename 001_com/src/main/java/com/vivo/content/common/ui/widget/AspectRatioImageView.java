/*
 * Image view that forces its measured size to a width-to-height ratio and, when a corner radius is
 * set, paints a rounded rectangle over the image in the stroke color. XML attributes fill the
 * ratio, stroke and radius fields. loadAttributes then re-sets the current drawable, so
 * setImageDrawable styles strokePaint with those values. onMeasure turns the ratio into exact
 * specs, setFrame scales the image to cover the view under the MATRIX scale type, and onDraw draws
 * the rounded path after the image itself.
 */
package com.vivo.content.common.ui.widget;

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

import com.vivo.browser.ui.widget.GrayImageView;
import com.vivo.browser.uikit.R;

public class AspectRatioImageView extends GrayImageView {

    /**
     * Ratio terms. onMeasure applies the ratio only while both are above zero, so the default of 0
     * leaves measuring to ImageView.
     */
    public int ratioWidth;
    public int ratioHeight;
    /**
     * Stroke width in pixels, read as an integer attribute. Half of it insets the drawn path so
     * the line stays inside the view.
     */
    public int strokeWidth = 1;
    public int strokeColor;
    public int defaultStrokeColor = 0x0D000000;
    public final Paint strokePaint = new Paint();
    public final RectF strokeRect = new RectF();

    /**
     * Radius read from XML. A value of 0 or less turns off both the paint styling in
     * setImageDrawable and the drawing in onDraw.
     */
    public float strokeRadius = 0;

    /**
     * Eight values in the x/y-per-corner layout that Path.addRoundRect takes, filled by
     * setCornerRadii.
     */
    public float[] cornerRadii = new float[8];

    /**
     * Chooses STROKE (an outline) or FILL (a solid rounded rectangle over the image) when the
     * paint is styled.
     */
    public boolean needStroke = true;

    /**
     * Builds without attributes, so the ratio is 0, no radius is set and nothing is painted over
     * the image.
     */
    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyGrayFilter(true, false);
        loadAttributes(context, attrs);
    }

    public AspectRatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyGrayFilter(true, false);
        loadAttributes(context, attrs);
    }

    public final void loadAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, 0, 0);
            try {
                ratioWidth = a.getInteger(R.styleable.AspectRatioImageView_ratioWidth, 0);
                ratioHeight = a.getInteger(R.styleable.AspectRatioImageView_ratioHeight, 0);
                strokeColor = a.getColor(R.styleable.AspectRatioImageView_aStrokeColor, defaultStrokeColor);
                // The current field value, 1 unless changed before this point, is the default
                // width.
                strokeWidth = a.getInteger(R.styleable.AspectRatioImageView_aStrokeWidth, strokeWidth);

                // The same radius goes to all four corners.
                strokeRadius = a.getDimensionPixelSize(R.styleable.AspectRatioImageView_aStrokeRadius, 0);
                setCornerRadii(strokeRadius, strokeRadius, strokeRadius, strokeRadius);
            } finally {
                a.recycle();
            }
            // Styles the paint for an image set from layout before the radius was read.
            setImageDrawable(getDrawable());
        }
    }

    /**
     * Zero in either term leaves the stored ratio unchanged. A layout pass is requested only when
     * a value actually differs.
     */
    public void setRatio(int ratioWidth, int ratioHeight) {
        if (ratioWidth != 0 && ratioHeight != 0) {
            boolean changed = false;
            if (this.ratioWidth != ratioWidth || this.ratioHeight != ratioHeight) {
                changed = true;
            }

            this.ratioWidth = ratioWidth;
            this.ratioHeight = ratioHeight;
            if (changed) {
                requestLayout();
            }

        }
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    public int getRatioWidth() {
        return ratioWidth;
    }

    public Path clipPath = new Path();
    public RectF clipRect = new RectF();

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (strokeRadius > 0) {
            clipPath.reset();
            // The rectangle is recomputed on each draw from the current size. With a width of 1 in
            // a 200x100 view it runs from 0.5,0.5 to 199.5,99.5, so the centered stroke ends
            // exactly at the edge.
            clipRect.set(strokeWidth / 2.0F, strokeWidth / 2.0F,  getWidth() - (strokeWidth / 2.0F), getHeight()- (strokeWidth / 2.0F));
            clipPath.addRoundRect(clipRect, cornerRadii, Path.Direction.CW);
            canvas.drawPath(clipPath, strokePaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example with ratio 4:3, width AT_MOST 400 and height AT_MOST 200. maxWidth is 266 and
        // maxHeight is 300. Since 400 is not below 266, the size becomes 266x200, the largest 4:3
        // box within both limits.
        boolean ratioSet = ratioWidth > 0 && ratioHeight > 0;
        if (!ratioSet) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // UNSPECIFIED counts as unlimited, so the other dimension decides the size.
            int finalWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
            int finalHeight = heightMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(heightMeasureSpec);
            // When both specs are EXACTLY, their sizes pass through untouched and the ratio is
            // ignored.
            if (heightMode != MeasureSpec.EXACTLY || widthMode != MeasureSpec.EXACTLY) {
                if (heightMode == MeasureSpec.EXACTLY) {
                    finalWidth = this.ratioWidth * finalHeight / this.ratioHeight;
                } else if (widthMode == MeasureSpec.EXACTLY) {
                    // Example with ratio 16:9 and an exact width of 320: height = 9 * 320 / 16 =
                    // 180.
                    finalHeight = this.ratioHeight * finalWidth / this.ratioWidth;
                } else {
                    // Long arithmetic keeps the product from overflowing when one side is
                    // Integer.MAX_VALUE.
                    long maxHeight = (long) this.ratioHeight * finalWidth / this.ratioWidth;
                    long maxWidth = (long) this.ratioWidth * finalHeight / this.ratioHeight;
                    if (finalWidth < maxWidth) {
                        finalHeight = (int) maxHeight;
                    } else {
                        finalWidth = (int) maxWidth;
                    }
                }
            }

            // Both results are forced to EXACTLY so ImageView keeps them.
            super.onMeasure(MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY));

        }
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Cover scaling is pinned to the top-left corner. For a 100x50 image in a 200x200 view,
        // 100*200 > 50*200, so scale = 200/50 = 4. The 400x200 result fills the height while its
        // right side spills past the edge.
        if (ScaleType.MATRIX == getScaleType() && getDrawable() != null) {
            Matrix matrix = getImageMatrix();
            float intrisicHeight = (float) getDrawable().getIntrinsicHeight();
            float intrisicWidth = (float) getDrawable().getIntrinsicWidth();
            float scaleX = (float) getWidth();
            float scaleY = (float) getHeight();
            float scale;
            if (intrisicWidth * scaleY > intrisicHeight * scaleX) {
                scale = scaleY / intrisicHeight;
            } else {
                scale = scaleX / intrisicWidth;
            }
            matrix.setScale(scale, scale, 0.0F, 0.0F);
            setImageMatrix(matrix);
        }
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Paint settings are read from the fields only here. Changes made through setStrokeColor,
        // setStrokeWidth or setNeedStroke show only after the next drawable is set.
        if (!(strokeRadius <= 0)) {
            strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            Paint.Style style = needStroke ? Paint.Style.STROKE : Paint.Style.FILL;
            strokePaint.setStyle(style);
            strokePaint.setAntiAlias(true);
            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(strokeWidth);
            strokeRect.set(strokeWidth / 2.0F, strokeWidth / 2.0F, getWidth() - (strokeWidth / 2.0F), getHeight() - (strokeWidth / 2.0F));
            invalidate();
        }
    }

    public void setNeedStroke(boolean needStroke) {
        this.needStroke = needStroke;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /**
     * Each corner gets equal x and y radii, which gives circular corners. They are drawn only
     * while strokeRadius is above zero.
     */
    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        cornerRadii[0] = topLeft;
        cornerRadii[1] = topLeft;
        cornerRadii[2] = topRight;
        cornerRadii[3] = topRight;
        cornerRadii[4] = bottomRight;
        cornerRadii[5] = bottomRight;
        cornerRadii[6] = bottomLeft;
        cornerRadii[7] = bottomLeft;
    }
}
