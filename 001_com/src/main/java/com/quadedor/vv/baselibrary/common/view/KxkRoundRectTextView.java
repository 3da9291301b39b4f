/*
 * Extends KxkTextView by painting a filled, anti-aliased rounded rectangle of bgColor over the
 * measured size before the text is drawn. Radius and color come from XML in the constructor, after
 * KxkTextView has read its own attributes. setBgColor redraws only when the new color differs from
 * the current one.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.quadedor.vv.base.StyleableResIds;

/**
 * 带圆角背景色的文本控件
 */
public class KxkRoundRectTextView extends KxkTextView {
    public Paint paint;
    /**
     * Pixel offset from bg_radius, 0 when the attribute is absent, which gives square corners.
     */
    public int radius;
    /**
     * 背景色
     */
    public int bgColor;
    /**
     * 背景绘制区域
     */
    public final RectF bounds;

    public KxkRoundRectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableResIds.KxkRoundRectTextView);
        if (typedArray != null) {
            radius = typedArray.getDimensionPixelOffset(StyleableResIds.KxkRoundRectTextView_bg_radius, 0);
            // The default 0 is fully transparent, so without bg_color nothing visible is painted.
            bgColor = typedArray.getColor(StyleableResIds.KxkRoundRectTextView_bg_color, 0);
            typedArray.recycle();
        }
        bounds = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Created on the first draw and reused; only its color is reset on each frame, so
        // setBgColor takes effect on the next draw.
        if (paint == null) {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
        }
        paint.setColor(bgColor);
        // Covers the full measured size from the view's origin, so padding does not shrink the
        // shape; for example, a 200 by 60 view with radius 30 draws a pill with semicircular ends.
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(bounds, radius, radius, paint);
        // Drawn after the rectangle so the text lands on top; any background drawable was drawn
        // before onDraw and lies beneath both.
        super.onDraw(canvas);
    }

    /**
     * 修改控件背景色
     */
    public void setBgColor(int bgColor) {
        if (bgColor != this.bgColor) {
            this.bgColor = bgColor;
            invalidate();
        }
    }
}
