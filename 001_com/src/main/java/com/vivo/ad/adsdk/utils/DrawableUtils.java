/*
 * Builds drawables for the ad views: resource drawables tinted with a solid colour, a selector
 * that fades a bitmap when pressed or disabled, and rounded rectangles with a radius for each
 * corner. The rounded-rectangle shape clips its drawing to its own outline.
 */
package com.vivo.ad.adsdk.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

public class DrawableUtils {

    /**
     * The shape draws its round rect through a clip made from the same rounded path.
     */
    public static class ClipRoundRectShape extends RoundRectShape {
        public Path mClipPath;
        public float[] radii;

        public ClipRoundRectShape(float[] radii, RectF inset, float[] innerRadii) {
            super(radii, null, null);
            this.radii = radii;
            this.mClipPath = new Path();
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            canvas.save();
            // The reused path is reset so outlines from earlier draws do not pile up; rect() gives
            // the size from the latest resize.
            this.mClipPath.reset();
            this.mClipPath.addRoundRect(rect(), this.radii, Path.Direction.CCW);
            canvas.clipPath(this.mClipPath);
            super.draw(canvas, paint);
            // Restoring drops the clip so it does not affect later drawing on the same canvas.
            canvas.restore();
        }
    }

    /** Like tintDrawable, with the colour itself instead of a colour resource. */
    public static Drawable tintDrawableWithColor(Context context, int drawableId, int color) {
        Drawable drawable = context.getResources().getDrawable(drawableId);
        if (drawable instanceof BitmapDrawable) {
            // A bitmap drawable is replaced by a new one over the same bitmap, so the filter goes
            // on a fresh object instead of the one getDrawable returned. Other drawable types are
            // filtered as returned.
            drawable = new BitmapDrawable(context.getResources(), ((BitmapDrawable) drawable).getBitmap());
        }
        // SRC_IN keeps the source's alpha and paints every visible pixel in the given colour.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    public static Drawable tintDrawable(Context context, int drawableId, int colorId) {
        Drawable drawable = context.getResources().getDrawable(drawableId);
        if (drawable instanceof BitmapDrawable) {
            drawable = new BitmapDrawable(context.getResources(), ((BitmapDrawable) drawable).getBitmap());
        }
        drawable.setColorFilter(context.getResources().getColor(colorId), PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    public static Drawable createSelector(Context context, int drawableId, int color) {
        Drawable drawable = context.getResources().getDrawable(drawableId);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        // A non-bitmap source throws below. For a bitmap, a faded copy (alpha 76 of 255) serves
        // the two state sets listed first. The empty set matches any state and holds the unfaded
        // drawable, so it must stay last, because StateListDrawable uses the first match.
        if (drawable instanceof BitmapDrawable) {
            Drawable bitmapDrawable = new BitmapDrawable(context.getResources(), ((BitmapDrawable) drawable).getBitmap());
            bitmapDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            bitmapDrawable.setAlpha(76);
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{16842919, 16842910}, bitmapDrawable);
            stateListDrawable.addState(new int[]{-16842910}, bitmapDrawable);
            stateListDrawable.addState(new int[0], drawable);
            return stateListDrawable;
        }
        throw new RuntimeException("createSelector src must be BitmapDrawable");
    }

    public static ShapeDrawable createRoundRect(int color, float topLeft, float topRight, float bottomRight, float bottomLeft, boolean fill) {
        // There are eight values, an x and a y radius for each corner, clockwise from top left;
        // e.g. (color, 8, 8, 0, 0, true) gives a filled shape with rounded top corners and square
        // bottom ones.
        float[] radii = {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        ClipRoundRectShape clipRoundRectShape = new ClipRoundRectShape(radii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(clipRoundRectShape);
        shapeDrawable.getPaint().setColor(color);
        if (!fill) {
            // Outline mode uses a 4-pixel stroke; fill mode keeps the paint's default width.
            shapeDrawable.getPaint().setStrokeWidth(4.0f);
        }
        shapeDrawable.getPaint().setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
        return shapeDrawable;
    }
}
