/*
 * ImageView that clips its image to a shape whose four corners are sized separately from XML, and
 * can draw a stroke border over the image. onLayout caches the view size. Each onDraw builds a new
 * path from that size and the radii, clips the canvas, draws the image, then draws the border. The
 * border appears only with a positive border_width attribute and a non-zero colour set through
 * setBorderColor.
 */
package com.vivo.ad.adsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.vivo.ad.adsdk.AdStyleableAttrs;

public class RoundImageView extends AppCompatImageView {

    // 四个角的圆角半径，单位像素
    public int radiusTopLeft;
    public int radiusTopRight;
    public int radiusBottomLeft;
    public int radiusBottomRight;

    // 边框宽度
    public int borderWidth;
    // 边框颜色
    public int borderColor;

    /**
     * Created only when borderWidth is positive at construction, so without that the border can
     * never appear.
     */
    public Paint borderPaint;
    public RectF borderRect;
    /**
     * Cached in onLayout; onDraw builds the path from these values, not from getWidth.
     */
    public float viewWidth;
    public float viewHeight;

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 读取四个角的圆角半径和边框宽度
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AdStyleableAttrs.RoundImageView);
            radiusTopLeft = typedArray.getDimensionPixelSize(AdStyleableAttrs.RoundImageView_tl_radius, 0);
            radiusTopRight = typedArray.getDimensionPixelSize(AdStyleableAttrs.RoundImageView_tr_radius, 0);
            radiusBottomLeft = typedArray.getDimensionPixelSize(AdStyleableAttrs.RoundImageView_bl_radius, 0);
            radiusBottomRight = typedArray.getDimensionPixelSize(AdStyleableAttrs.RoundImageView_br_radius, 0);

            borderWidth = typedArray.getDimensionPixelSize(AdStyleableAttrs.RoundImageView_border_width, 0);
            typedArray.recycle();
        } else {
            radiusTopLeft = 0;
            radiusTopRight = 0;
            radiusBottomLeft = 0;
            radiusBottomRight = 0;

            borderWidth = 0;
        }

        if (borderWidth > 0) {
            borderRect = new RectF();
            borderPaint = new Paint();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Each corner is a quadratic curve whose control point is the corner itself, not a
        // circular arc. With width 200 and a top-right radius of 20, the edge runs to (180, 0) and
        // then curves to (200, 20).
        Path path = new Path();
        // 左上角
        path.moveTo(radiusTopLeft, 0);
        // 右上角
        path.lineTo(viewWidth - radiusTopRight, 0);
        // A zero radius skips the curve and leaves a square corner, because the line already ends
        // at the corner point.
        if (radiusTopRight != 0) {
            path.quadTo(viewWidth, 0, viewWidth, radiusTopRight);
        }

        // 右下角
        path.lineTo(viewWidth, viewHeight - radiusBottomRight);
        if (radiusBottomRight != 0) {
            path.quadTo(viewWidth, viewHeight, viewWidth - radiusBottomRight, viewHeight);
        }

        // 左下角
        path.lineTo(radiusBottomLeft, viewHeight);
        if (radiusBottomLeft != 0) {
            path.quadTo(0, viewHeight, 0, viewHeight - radiusBottomLeft);
        }

        // 回到左上角
        path.lineTo(0, radiusTopLeft);
        if (radiusTopLeft != 0) {
            path.quadTo(0, 0, radiusTopLeft, 0);
        }

        // 剪切形状
        canvas.clipPath(path);
        // The clip is set before super.onDraw, so the image is drawn only inside the shape, and
        // the border after it, so the image does not cover the border.
        super.onDraw(canvas);

        // 绘制边框，单纯的设置画笔的stroke width，由于会在图片大小里面，会被clipPath影响，所以边框的
        // 宽度实际为：borderWidth/2
        if (borderWidth > 0 && borderPaint != null && borderRect != null) {
            if (borderColor != 0) {
                // Inset by 1 px and sized from the measured size rather than from the cached
                // layout size.
                borderRect.set(1, 1, getMeasuredWidth() - 1, getMeasuredHeight() - 1);

                borderPaint.setColor(borderColor);
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setStrokeWidth(borderWidth);
                // Every corner of the border uses radiusTopLeft for both its x and y radius,
                // whatever the other three radii are.
                canvas.drawRoundRect(borderRect, radiusTopLeft, radiusTopLeft, borderPaint);
            }
        }
    }

    /**
     * 设置边框颜色，为 0 时不显示边框
     */
    public void setBorderColor(int color) {
        // This is the only place borderColor is set; the constructor reads no colour attribute, so
        // the default 0 keeps the border hidden until this is called.
        borderColor = color;
        invalidate();
    }
}
