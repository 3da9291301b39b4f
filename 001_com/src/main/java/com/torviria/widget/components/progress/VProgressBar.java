/*
 * Draws an indeterminate spinner in its own Drawable: a thin circle plus a point placed by the
 * drawable's level, which ProgressBar advances while it animates. The colours are fields of the
 * outer view that the drawable reads each time it draws, so a colour change only needs a redraw.
 * When followSystemColor is on, the theme's colorAccent replaces pointColor at construction and
 * whenever following is switched on again.
 */
package com.torviria.widget.components.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Indeterminate loading spinner: a thin circle in circleColor with a point in pointColor that runs
 * round it. With followSystemColor on, the point takes the theme's accent colour; f(circle, point)
 * sets both colours and turns that off until setFollowSystemColor(true) is called again.
 */
public class VProgressBar extends ProgressBar {

    public int circleColor = 0x33000000;
    public int pointColor = 0xFF456FFF;
    public boolean followSystemColor = true;
    public final SpinnerDrawable spinner = new SpinnerDrawable();

    public VProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
        setIndeterminateDrawable(spinner);
        // This runs in the constructor, so with following on by default the theme accent replaces
        // the pointColor default before the first draw.
        applySystemColor();
    }

    /**
     * 是否跟随系统颜色
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        this.followSystemColor = followSystemColor;
        applySystemColor();
    }

    /**
     * Reads colorAccent from the current theme and keeps the current pointColor if the theme has
     * none. Turning following off leaves the last accent in place.
     */
    public final void applySystemColor() {
        if (!followSystemColor) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        pointColor = a.getColor(0, pointColor);
        a.recycle();
        spinner.invalidateSelf();
    }

    /**
     * 设置圆圈与转点的颜色
     */
    public void f(int circleColor, int pointColor) {
        // Leaves followSystemColor as it is, so a later setFollowSystemColor(true) overwrites this
        // pointColor with the accent.
        this.circleColor = circleColor;
        this.pointColor = pointColor;
        spinner.invalidateSelf();
        invalidate();
    }

    /**
     * Makes sure the spinner runs: it turns while indeterminate and shown.
     */
    public void startLoading() {
        setIndeterminate(true);
    }

    public void setColors(int circleColor, int pointColor) {
        f(circleColor, pointColor);
    }

    public void setProgressColors(int circleColor, int pointColor) {
        f(circleColor, pointColor);
    }

    /**
     * Draws the circle and the point; ProgressBar turns the level (0..10000) while it animates.
     */
    public final class SpinnerDrawable extends Drawable {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int spinnerAlpha = 255;

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float size = Math.min(b.width(), b.height());
            if (size <= 0) {
                return;
            }
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            // The sizes scale with the bounds. For a size of 64, stroke is 4, pointRadius is 6 and
            // radius is 26, so the point's outer edge reaches exactly 32 from the centre, the edge
            // of the bounds.
            float stroke = Math.max(1f, size / 16f);
            float pointRadius = stroke * 1.5f;
            float radius = size / 2f - pointRadius;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(circleColor);
            // The colour's own alpha is scaled by the drawable alpha. For example, 0x80 (128) with
            // setAlpha(128) gives 128*128/255 = 64. This call replaces the alpha that setColor
            // just set.
            paint.setAlpha((circleColor >>> 24) * spinnerAlpha / 255);
            canvas.drawCircle(cx, cy, radius, paint);
            // Level 0 maps to -90°, the top of the circle. Because screen y grows downward, level
            // 2500 maps to 0°, the right side, so the point moves clockwise.
            double angle = Math.toRadians(getLevel() * 360.0 / 10000.0 - 90.0);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(pointColor);
            paint.setAlpha((pointColor >>> 24) * spinnerAlpha / 255);
            canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), pointRadius, paint);
        }

        @Override
        public boolean onLevelChange(int level) {
            invalidateSelf();
            // Returning true tells the Drawable framework that the level change altered what is
            // drawn.
            return true;
        }

        @Override
        public void setAlpha(int alpha) {
            spinnerAlpha = alpha;
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
