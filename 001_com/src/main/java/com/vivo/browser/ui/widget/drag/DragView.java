/*
 * A view that draws a bitmap, optionally blended with a second bitmap, and carries drag geometry
 * for the code that positions it. onMeasure sizes the view to the main bitmap. onDraw paints that
 * bitmap at an alpha lowered by crossFadeProgress, then draws crossFadeBitmap stretched to the
 * same size at the complementary alpha. The Paint is created only by setColor, and both onDraw and
 * setAlpha use it, so setColor must run before the view is drawn or its alpha is set. The drag
 * region getters need a non-null Rect from setDragRegion.
 */
package com.vivo.browser.ui.widget.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.view.View;

/**
 * A {@link android.view.View} that can be dragged around the screen.
 */
public class DragView extends View {
    /**
     * The bitmap to be dragged
     */
    public Bitmap bitmap;

    public Paint paint;

    /**
     * The visualized offset
     */
    public Point visualizeOffset;

    public Rect dragRegion;

    public float initialScale;

    public float offsetY;

    /**
     * Values of 0 or less turn the cross-fade off; at 1 only crossFadeBitmap shows.
     */
    public float crossFadeProgress;

    public Bitmap crossFadeBitmap;

    /**
     * Construct the drag view.
     *
     * @param context The application's context.
     */
    public DragView(Context context) {
        super(context);
        bitmap = null;
        paint = null;
        dragRegion = null;
        crossFadeBitmap = null;
    }

    public Rect getDragRegion() {
        return dragRegion;
    }

    public int getDragRegionHeight() {
        return dragRegion.height();
    }

    public int getDragRegionLeft() {
        return dragRegion.left;
    }

    public int getDragRegionTop() {
        return dragRegion.top;
    }

    public int getDragRegionWidth() {
        return dragRegion.width();
    }

    public Point getDragVisualizeOffset() {
        return visualizeOffset;
    }

    public float getInitialScale() {
        return initialScale;
    }

    public float getOffsetY() {
        return offsetY;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Cross-fading needs both a positive progress and a second bitmap. For example, progress
        // 0.25 draws the main bitmap at alpha 191 and the overlay at alpha 63.
        boolean crossFade = (crossFadeProgress > 0) && (crossFadeBitmap != null);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float alpha;
        if (crossFade) {
            alpha = 255f * (1 - crossFadeProgress);
        } else {
            alpha = 255f;
        }
        paint.setAlpha((int) alpha);
        canvas.drawBitmap(bitmap, 0f, 0f, paint);
        if (crossFade) {
            paint.setAlpha((int) (crossFadeProgress * 255f));
            canvas.save();
            // The scale maps the overlay onto the main bitmap's size, so a 50x50 overlay over a
            // 100x100 bitmap is scaled by 2. save and restore keep that scale from leaking into
            // later drawing.
            canvas.scale(width * 1.0f / crossFadeBitmap.getWidth(), height * 1.0f / crossFadeBitmap
                    .getHeight());
            canvas.drawBitmap(crossFadeBitmap, 0f, 0f, paint);
            canvas.restore();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the parent's constraints do not change the size.
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // A view alpha of 0.5 gives a paint alpha of 127 after truncation.
        paint.setAlpha((int) (alpha * 255));
        invalidate();
    }

    public void setColor(int color) {
        if (paint == null) {
            paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        }
        // A color of 0 removes any tint. Otherwise SRC_ATOP paints the color only over the
        // bitmap's non-transparent pixels.
        if (color != 0) {
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        } else {
            paint.setColorFilter(null);
        }
        invalidate();
    }

    public void setCrossFadeBitmap(Bitmap bitmap) {
        crossFadeBitmap = bitmap;
    }

    public void setDragRegion(Rect r) {
        dragRegion = r;
    }

    public void setDragVisualizeOffset(Point p) {
        visualizeOffset = p;
    }
}
