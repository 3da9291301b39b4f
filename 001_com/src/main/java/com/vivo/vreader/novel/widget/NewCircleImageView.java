/*
 * Clips the normal image drawing to a circle centred in the view, then draws an optional ring over
 * it, outside the clip. The ring is drawn only while the border colour has a non-zero alpha.
 */
package com.vivo.vreader.novel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that shows its picture in a circle, with a thin ring in the border colour
 * (transparent until setBorderColor is called). Used for avatars and book icons.
 */
public class NewCircleImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderColor = Color.TRANSPARENT;

    public NewCircleImageView(Context context) {
        this(context, null);
    }

    public NewCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics()));
        // CENTER_CROP makes the picture fill the whole box, so the circle cut from it has no empty
        // edges.
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setBorderColor(int color) {
        // An unchanged colour causes no redraw.
        if (borderColor != color) {
            borderColor = color;
            invalidate();
        }
    }

    public int getBorderColor() {
        return borderColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius comes from the smaller half, so in a view that is not square the circle still
        // fits. A 100x60 view gives centre (50, 30) and radius 30.
        float radius = Math.min(cx, cy);
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // The clip is saved and restored around super.onDraw alone, so the ring drawn afterwards
        // is not clipped by it.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        // A colour with zero alpha, the default TRANSPARENT included, skips the ring whatever its
        // RGB parts are.
        if (Color.alpha(borderColor) != 0) {
            borderPaint.setColor(borderColor);
            // The radius is shrunk by half the 1 dp stroke so the whole ring stays inside the
            // circle and is not cut at the view's edges.
            canvas.drawCircle(cx, cy, radius - borderPaint.getStrokeWidth() / 2f, borderPaint);
        }
    }
}
